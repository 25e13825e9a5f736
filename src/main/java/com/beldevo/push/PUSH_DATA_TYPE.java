/*
 * Message type codes; MQTTConnection delivers only ALARM and OPERATE frames and relabels OPERATE
 * as ADVERT.
 */
package com.beldevo.push;

final class PUSH_DATA_TYPE {
	public static final int DATA_TYPE_ALARM   =  0;
	public static final int DATA_TYPE_OPERATE =  1;
	public static final int DATA_TYPE_FILE    =  2;
	public static final int DATA_TYPE_ADVERT  =  3;
}
