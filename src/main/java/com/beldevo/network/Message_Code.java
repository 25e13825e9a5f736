/*
 * Groups int message codes that are visible only inside this package. The values start at 0x1000
 * and rise by one per constant, giving each code a distinct number. The class is final and holds
 * only static constants, so nothing needs an instance of it.
 */
package com.beldevo.network;

final class Message_Code
{
    public static final int MESSAGE_CODE_UPDATE                     = 0x1000;
    public static final int MESSAGE_CODE_PROGRESS_STATE             = 0x1001;
    public static final int MESSAGE_CODE_RECORD_STOP                 = 0x1002;
    public static final int MESSAGE_CODE_RECORD_FAIL                 = 0x1003;
    public static final int MESSAGE_CODE_CAPTURE_SUCC                 = 0x1004;
    public static final int MESSAGE_CODE_HIDE_HPLAYER                 = 0x1005;
    public static final int MESSAGE_CODE_SHOW_HARDVIEW               = 0x1006;
    public static final int MESSAGE_CODE_UPDATE_BITMAP             = 0x1007;
    public static final int MESSAGE_CODE_HARDWARE                 = 0x1008;
    public static final int MESSAGE_CODE_NOT_HARDWARE             = 0x1009;
    public static final int MESSAGE_CODE_UPDATE_HARDWARE         = 0x100A;
    public static final int MESSAGE_CODE_UPDATE_RESOLUTION         = 0x100B;
    public static final int MESSAGE_CODE_SHOW_DEVICE_POOR          = 0x100C;
    public static final int MESSAGE_CODE_HIDE_DEVICE_POOR          = 0x100D;
    public static final int MESSAGE_CODE_RESTART_HARDWARE          = 0x100E;
    public static final int MESSAGE_CODE_HIDE_RATE_CONFIG          = 0x100F;
    public static final int MESSAGE_CODE_SHOW_RATE_CONFIG          = 0x1010;
    public static final int MESSAGE_CODE_SCRREN_SHOT              = 0x1011;
    public static final int MESSAGE_CODE_NOT_SUPPORT_CAPTURE      = 0x1012;
    /**
     * Follows 0x1012 directly, so 0x1013 has no name in this class.
     */
    public static final int MESSAGE_CODE_RECEIVE_HEAD            = 0x1014;
    public static final int MESSAGE_CODE_SET_TOUCH_ACTION_IDEL  = 0x1015;
    public static final int MESSAGE_CODE_CHANNEL_NO_DATA        = 0x1016;
}
