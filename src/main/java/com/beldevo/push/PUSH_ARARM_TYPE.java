/*
 * Alarm kind codes 0 to 4: video loss, motion, sensor, disk full and disk warning.
 */
package com.beldevo.push;

final class PUSH_ARARM_TYPE {
	 public static final int PUSH_ALARM_VIDEOLOSS =  0;
	 public static final int PUSH_ALARM_MOTION    =  1;
	 public static final int PUSH_ALARM_SENSOR    =  2;
	 public static final int PUSH_ALARM_DISKFULL  =  3;
	 public static final int PUSH_ALARM_DISKWARNING =  4;
}
