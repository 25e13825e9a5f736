/*
 * Holds the numeric ids of device configuration items as int constants, grouped into blocks that
 * each begin at a *_BASE value and end at a matching *_END value, which for most blocks is one
 * past the last item. Ids inside a block are written as base plus offset, so changing a base moves
 * the whole block with it. The class has no state and no methods, so callers read the constants
 * directly. Each value is a compile-time constant, so Java copies it into every calling class, and
 * code that uses a changed id must be recompiled. Blocks occupy separate ranges from 0x101 up to
 * 0xfc3a, with read-only items from 0xfc00 and PTZ spans from 0xf800.
 */
package com.beldevo.network;

/**
 * 配置项编号
 */
public class NCFG_ITEM_ID {
    /**
     * The week schedule block starts at 1280 (0x500). Its items use offsets 1 to 7, and the base
     * value itself names no item.
     */
    public static final int NCFG_ITEM_SCHEDULE_BASE = 1280;
    public static final int NCFG_ITEM_REC_SCH_SCHEDULE_WEEK = (NCFG_ITEM_SCHEDULE_BASE + 1);
    public static final int NCFG_ITEM_REC_SCH_MOTION_WEEK = (NCFG_ITEM_SCHEDULE_BASE + 2);
    public static final int NCFG_ITEM_REC_SCH_SENSOR_WEEK = (NCFG_ITEM_SCHEDULE_BASE + 3);
    public static final int NCFG_ITEM_ALARMOUT_SCH_WEEK = (NCFG_ITEM_SCHEDULE_BASE + 5);
    public static final int NCFG_ITEM_MOTION_SCH_WEEK = (NCFG_ITEM_SCHEDULE_BASE + 6);
    /**
     * Offset 4 is declared after offsets 5 and 6. Declaration order has no effect because only the
     * added offset sets the id, so sensor-in week is 1284.
     */
    public static final int NCFG_ITEM_SENSOR_IN_SCH_WEEK = (NCFG_ITEM_SCHEDULE_BASE + 4);
    public static final int NCFG_ITEM_NET_ALARM_SCH_WEEK = (NCFG_ITEM_SCHEDULE_BASE + 7);
    /**
     * 1288 is one past the highest week item, 1287. The seven week ids are exactly the values
     * strictly between 1280 and 1288.
     */
    public static final int NCFG_ITEM_SCHEDULE_END = (NCFG_ITEM_SCHEDULE_BASE + 8);
    /**
     * The holiday block starts at 3072 (0xC00), which is 1792 above the week base, and reuses the
     * week block's offsets item for item. Each holiday id is therefore its week twin plus 1792;
     * for example, REC_SCH_MOTION_WEEK 1282 pairs with REC_SCH_MOTION_HOLIDAY 3074.
     */
    public static final int NCFG_ITEM_SCH_HOLIDAY_BASE = 3072;
    public static final int NCFG_ITEM_REC_SCH_SCHEDULE_HOLIDAY = (NCFG_ITEM_SCH_HOLIDAY_BASE + 1);
    public static final int NCFG_ITEM_REC_SCH_MOTION_HOLIDAY = (NCFG_ITEM_SCH_HOLIDAY_BASE + 2);
    public static final int NCFG_ITEM_REC_SCH_SENSOR_HOLIDAY = (NCFG_ITEM_SCH_HOLIDAY_BASE + 3);
    public static final int NCFG_ITEM_ALARMOUT_SCH_HOLIDAY = (NCFG_ITEM_SCH_HOLIDAY_BASE + 5);
    public static final int NCFG_ITEM_MOTION_SCH_HOLIDAY = (NCFG_ITEM_SCH_HOLIDAY_BASE + 6);
    public static final int NCFG_ITEM_SENSOR_IN_SCH_HOLIDAY = (NCFG_ITEM_SCH_HOLIDAY_BASE + 4);
    public static final int NCFG_ITEM_NET_ALARM_SCH_HOLIDAY = (NCFG_ITEM_SCH_HOLIDAY_BASE + 7);
    /**
     * 3080 is one past the highest holiday item, 3079, matching the week block's END shifted by
     * 1792.
     */
    public static final int NCFG_ITEM_SCH_HOLIDAY_END = (NCFG_ITEM_SCH_HOLIDAY_BASE + 8);
    /**
     * The channel block starts at 0x200 (512) and its items run from 513 to 533 with no gaps.
     */
    public static final int NCFG_ITEM_CHANNEL_BASE = 0x200;
    public static final int NCFG_ITEM_CAMERA_NAME = (NCFG_ITEM_CHANNEL_BASE + 1);
    public static final int NCFG_ITEM_SHOW_CAM_NAME = (NCFG_ITEM_CHANNEL_BASE + 2);
    public static final int NCFG_ITEM_PTZ_SERIAL = (NCFG_ITEM_CHANNEL_BASE + 3);
    public static final int NCFG_ITEM_VIEW_SPLIT_MODE = (NCFG_ITEM_CHANNEL_BASE + 4);
    public static final int NCFG_ITEM_VIEW_DWELL_TIME = (NCFG_ITEM_CHANNEL_BASE + 5);
    /**
     * The split layout ids are not one unbroken run. 1X1 to 6X6 cover 518 to 524, but 4X6 sits at
     * 532, so stepping by one from 1X1 reaches 6X6 and never reaches 4X6.
     */
    public static final int NCFG_ITEM_VIEW_SPLIT_1X1 = (NCFG_ITEM_CHANNEL_BASE + 6);
    public static final int NCFG_ITEM_VIEW_SPLIT_2X2 = (NCFG_ITEM_CHANNEL_BASE + 7);
    public static final int NCFG_ITEM_VIEW_SPLIT_2X3 = (NCFG_ITEM_CHANNEL_BASE + 8);
    public static final int NCFG_ITEM_VIEW_SPLIT_3X3 = (NCFG_ITEM_CHANNEL_BASE + 9);
    public static final int NCFG_ITEM_VIEW_SPLIT_4X4 = (NCFG_ITEM_CHANNEL_BASE + 10);
    public static final int NCFG_ITEM_VIEW_SPLIT_5X5 = (NCFG_ITEM_CHANNEL_BASE + 11);
    public static final int NCFG_ITEM_VIEW_SPLIT_6X6 = (NCFG_ITEM_CHANNEL_BASE + 12);
    public static final int NCFG_ITEM_SPOT_SPLIT_MODE = (NCFG_ITEM_CHANNEL_BASE + 13);
    public static final int NCFG_ITEM_SPOT_DWELL_TIME = (NCFG_ITEM_CHANNEL_BASE + 14);
    /**
     * SPOT_SPLIT_1X1 is 527. It follows the spot split mode and dwell time ids, 525 and 526,
     * rather than the view split run.
     */
    public static final int NCFG_ITEM_SPOT_SPLIT_1X1 = (NCFG_ITEM_CHANNEL_BASE + 15);
    public static final int NCFG_ITEM_VIDEO_COLOR = (NCFG_ITEM_CHANNEL_BASE + 16);
    public static final int NCFG_ITEM_TIME_STAMP_INFO = (NCFG_ITEM_CHANNEL_BASE + 17);
    public static final int NCFG_ITEM_CAM_NAME_STAMP_INFO = (NCFG_ITEM_CHANNEL_BASE + 18);
    public static final int NCFG_ITEM_CAM_COVER_INFO = (NCFG_ITEM_CHANNEL_BASE + 19);
    public static final int NCFG_ITEM_VIEW_SPLIT_4X6 = (NCFG_ITEM_CHANNEL_BASE + 20);
    public static final int NCFG_ITEM_PTZ_CURISE_TYPE = (NCFG_ITEM_CHANNEL_BASE + 21);
    /**
     * 534 (0x216) is one past the last channel item, PTZ_CURISE_TYPE at 533.
     */
    public static final int NCFG_ITEM_CHANNEL_END = (NCFG_ITEM_CHANNEL_BASE + 22);
    /**
     * The system block starts at 0x100 (256). Offsets are written sometimes in decimal and
     * sometimes in hex; for example, 0x0A is 10, so DATE_FORMAT is 266. Every offset from 1 to
     * 0x27 is used exactly once, in mixed declaration order.
     */
    public static final int NCFG_ITEM_SYSTEM_BASE = 0x100;
    public static final int NCFG_ITEM_DEVICE_ID = (NCFG_ITEM_SYSTEM_BASE + 2);
    public static final int NCFG_ITEM_DEVICE_NAME = (NCFG_ITEM_SYSTEM_BASE + 3);
    public static final int NCFG_ITEM_VIDEO_FORMAT = (NCFG_ITEM_SYSTEM_BASE + 4);
    public static final int NCFG_ITEM_LIVE_AUDIO_ENABLE = (NCFG_ITEM_SYSTEM_BASE + 6);
    public static final int NCFG_ITEM_LIVE_AUDIO_CHNN = (NCFG_ITEM_SYSTEM_BASE + 7);
    public static final int NCFG_ITEM_LIVE_AUDIO_VOLUME = (NCFG_ITEM_SYSTEM_BASE + 8);
    /**
     * MANUAL_REC is 0x101 (257), the lowest system id, even though it is declared after offsets 2
     * to 8.
     */
    public static final int NCFG_ITEM_MANUAL_REC = (NCFG_ITEM_SYSTEM_BASE + 0x01);
    public static final int NCFG_ITEM_AUTHORIZATION = (NCFG_ITEM_SYSTEM_BASE + 0x05);
    public static final int NCFG_ITEM_AUDIO_BROADCAST_ENABLE = (NCFG_ITEM_SYSTEM_BASE + 0x09);
    public static final int NCFG_ITEM_DATE_FORMAT = (NCFG_ITEM_SYSTEM_BASE + 0x0A);
    public static final int NCFG_ITEM_HOUR_FORMAT = (NCFG_ITEM_SYSTEM_BASE + 0x0B);
    public static final int NCFG_ITEM_LANGUAGE = (NCFG_ITEM_SYSTEM_BASE + 0x0C);
    public static final int NCFG_ITEM_TIME_ZONE = (NCFG_ITEM_SYSTEM_BASE + 0x0D);
    public static final int NCFG_ITEM_TIME_SYNC = (NCFG_ITEM_SYSTEM_BASE + 0x0E);
    public static final int NCFG_ITEM_TIME_SERVER = (NCFG_ITEM_SYSTEM_BASE + 0x0F);
    public static final int NCFG_ITEM_LIVE_TIME_INFO = (NCFG_ITEM_SYSTEM_BASE + 0x10);
    public static final int NCFG_ITEM_SCRENN_SAVE_ENABLE = (NCFG_ITEM_SYSTEM_BASE + 0x11);
    public static final int NCFG_ITEM_SCRENN_SAVE_TIME = (NCFG_ITEM_SYSTEM_BASE + 0x12);
    public static final int NCFG_ITEM_REC_RECYCLE = (NCFG_ITEM_SYSTEM_BASE + 0x13);
    public static final int NCFG_ITEM_VGA_RESOLUTION = (NCFG_ITEM_SYSTEM_BASE + 0x14);
    public static final int NCFG_ITEM_VGA_REFRESH = (NCFG_ITEM_SYSTEM_BASE + 0x15);
    public static final int NCFG_ITEM_DAYLIGHT_INFO = (NCFG_ITEM_SYSTEM_BASE + 0x17);
    public static final int NCFG_ITEM_MAX_CLIENT_NUM = (NCFG_ITEM_SYSTEM_BASE + 0x18);
    public static final int NCFG_ITEM_TRANSPARENCY = (NCFG_ITEM_SYSTEM_BASE + 0x19);
    public static final int NCFG_ITEM_SHOW_WIZZARD = (NCFG_ITEM_SYSTEM_BASE + 0x1a);
    /**
     * USER is 0x116 (278). Its value falls between VGA_REFRESH (0x115) and DAYLIGHT_INFO (0x117),
     * even though it is declared after offset 0x1a.
     */
    public static final int NCFG_ITEM_USER = (NCFG_ITEM_SYSTEM_BASE + 0x16);
    public static final int NCFG_ITEM_LIVE_REC_STATUS = (NCFG_ITEM_SYSTEM_BASE + 0x1E);
    public static final int NCFG_ITEM_NTP_PERIOD = (NCFG_ITEM_SYSTEM_BASE + 0x1d);
    /**
     * This line has no parentheses, but around a simple sum they make no difference: the value is
     * 0x11c (284), just like the bracketed lines.
     */
    public static final int NCFG_ITEM_NTP_PORT = NCFG_ITEM_SYSTEM_BASE + 0x1c;
    public static final int NCFG_ITEM_DISK_ALARM_FREE = (NCFG_ITEM_SYSTEM_BASE + 0x1b);
    public static final int NCFG_ITEM_TOOLBAR_POS = (NCFG_ITEM_SYSTEM_BASE + 0x20);
    public static final int NCFG_ITEM_CHANN_VISIBLE = (NCFG_ITEM_SYSTEM_BASE + 0x21);
    public static final int NCFG_ITEM_DODWELL = (NCFG_ITEM_SYSTEM_BASE + 0x1f);
    public static final int NCFG_ITEM_SEARCH_GROUP_ENABLE = (NCFG_ITEM_SYSTEM_BASE + 0x22);
    public static final int NCFG_ITEM_SEARCH_GROUP_ITEM = (NCFG_ITEM_SYSTEM_BASE + 0x23);
    public static final int NCFG_ITEM_CVBS_VO_ADJUST = (NCFG_ITEM_SYSTEM_BASE + 0x24);
    public static final int NCFG_ITEM_CVBS_TO_SPOT = (NCFG_ITEM_SYSTEM_BASE + 0x25);
    public static final int NCFG_ITEM_ENCODE_960H = (NCFG_ITEM_SYSTEM_BASE + 0x26);
    public static final int NCFG_ITEM_DAYLIGHT_TIME_ZONE = (NCFG_ITEM_SYSTEM_BASE + 0x27);
    /**
     * 0x128 (296) is one past DAYLIGHT_TIME_ZONE at 0x127, and it stays well below the channel
     * base of 512.
     */
    public static final int NCFG_ITEM_SYSTEM_END = (NCFG_ITEM_SYSTEM_BASE + 0x28);
    /**
     * The network block starts at 1536 (0x600). Offsets 1 to 19 are each used once, so the items
     * span 1537 to 1555.
     */
    public static final int NCFG_ITEM_NET_BASE = 1536;
    public static final int NCFG_ITEM_UPNP_ENABLE = (NCFG_ITEM_NET_BASE + 1);
    public static final int NCFG_ITEM_UPNP_FRIENDLY_NAME = (NCFG_ITEM_NET_BASE + 2);
    public static final int NCFG_ITEM_HTTP_PORT = (NCFG_ITEM_NET_BASE + 3);
    public static final int NCFG_ITEM_SERVER_PORT = (NCFG_ITEM_NET_BASE + 4);
    public static final int NCFG_ITEM_NETWORK_ADDR_INFO = (NCFG_ITEM_NET_BASE + 5);
    public static final int NCFG_ITEM_DNS_1 = (NCFG_ITEM_NET_BASE + 6);
    public static final int NCFG_ITEM_DNS_2 = (NCFG_ITEM_NET_BASE + 7);
    public static final int NCFG_ITEM_DDNS_INFO = (NCFG_ITEM_NET_BASE + 8);
    /**
     * DDNS_UPDATE_CYCLE is offset 14 (1550). It is declared among lower offsets, while offsets 9
     * to 13 follow it in reverse order.
     */
    public static final int NCFG_ITEM_DDNS_UPDATE_CYCLE = (NCFG_ITEM_NET_BASE + 14);
    public static final int NCFG_ITEM_PPPOE_INFO = (NCFG_ITEM_NET_BASE + 9);
    public static final int NCFG_ITEM_MULTI_NET_ADDR = (NCFG_ITEM_NET_BASE + 13);
    public static final int NCFG_ITEM_EMAIL_PIC_ACC = (NCFG_ITEM_NET_BASE + 12);
    public static final int NCFG_ITEM_EMAIL_RECV_INFO = (NCFG_ITEM_NET_BASE + 11);
    public static final int NCFG_ITEM_EMAIL_SEND_INFO = (NCFG_ITEM_NET_BASE + 10);
    /**
     * This id does not derive from the network base. 0xfc36 (64566) lies inside the read-only
     * range and takes offset 0x36 there, so range checks against the network block bounds will not
     * match it.
     */
    public static final int NCFG_ITEM_BAN_ALLOW_NUM = (0xfc36);
    /**
     * Type and list stay in the network block at 1551 and 1552, unlike the count id above.
     */
    public static final int NCFG_ITEM_BAN_ALLOW_TYPE = (NCFG_ITEM_NET_BASE + 15);
    public static final int NCFG_ITEM_BAN_ALLOW_LIST = (NCFG_ITEM_NET_BASE + 16);
    public static final int NCFG_ITEM_HRSST_SERVER_IP = (NCFG_ITEM_NET_BASE + 17);
    public static final int NCFG_ITEM_HRSST_SERVER_PORT = (NCFG_ITEM_NET_BASE + 18);
    public static final int NCFG_ITEM_HXHT_NET_PARAM = (NCFG_ITEM_NET_BASE + 19);
    /**
     * 1556 is one past HXHT_NET_PARAM at 1555.
     */
    public static final int NCFG_ITEM_NET_END = (NCFG_ITEM_NET_BASE + 20);

    /**
     * The sensor trigger block starts at 2048 (0x800), with offsets 1 to 16 in order.
     */
    public static final int NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE = 2048;
    public static final int NCFG_ITEM_SENSOR_IN_ENABLE = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 1;
    public static final int NCFG_ITEM_SENSOR_IN_TYPE = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 2;
    public static final int NCFG_ITEM_SENSOR_IN_NAME = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 3;
    public static final int NCFG_ITEM_SENSOR_IN_HOLD_TIME = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 4;
    public static final int NCFG_ITEM_SENSOR_IN_BUZZ = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 5;
    public static final int NCFG_ITEM_SENSOR_IN_TO_ALARM_OUT = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 6;
    public static final int NCFG_ITEM_SENSOR_IN_TO_RECORD = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 7;
    public static final int NCFG_ITEM_SENSOR_TO_BIG_VIEW = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 8;
    public static final int NCFG_ITEM_SENSOR_IN_TO_EMAIL_ENABLE = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 9;
    public static final int NCFG_ITEM_SENSOR_TO_EMAIL_ADDR = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 10;
    public static final int NCFG_ITEM_SENSOR_IN_TO_FTP_ENABLE = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 11;
    public static final int NCFG_ITEM_SENSOR_IN_TO_FTP_ADDR = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 12;
    public static final int NCFG_ITEM_SENSOR_IN_TO_PTZ = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 13;

    /**
     * Snap is offset 14 (2062). The two lines after it complete the snap-related items at 2063 and
     * 2064.
     */
    public static final int NCFG_ITEM_SENSOR_IN_TO_SNAP = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 14;

    public static final int NCFG_ITEM_SENSOR_TO_FTP_SNAP = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 15;
    public static final int NCFG_ITEM_SENSOR_TO_EMAIL_SNAP = NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 16;

    /**
     * 2065 is one past the last sensor item. This name has no underscore before END, and the same
     * is true of MOTIONEND, VLOSSEND and SHELTEREND, so a search for "_END" misses all four.
     */
    public static final int NCFG_ITEM_ALARM_TRIGER_SENSOREND = (NCFG_ITEM_ALARM_TRIGER_SENSOR_BASE + 17);
    /**
     * The motion trigger block starts at 2304 (0x900), with offsets 1 to 15.
     */
    public static final int NCFG_ITEM_ALARM_TRIGER_MOTION_BASE = 2304;
    public static final int NCFG_ITEM_MOTION_ENABLE = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 1;
    public static final int NCFG_ITEM_MOTION_AREA_INFO = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 2;
    public static final int NCFG_ITEM_MOTION_HOLD_TIME = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 3;
    /**
     * Offsets are not shared across trigger blocks. Here record is +5 and alarm out is +4, while
     * the sensor block uses +7 and +6. So sensor-to-record is 2055 but motion-to-record is 2309,
     * and an id cannot be carried from one block to another by re-basing it.
     */
    public static final int NCFG_ITEM_MOTION_TO_RECORD = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 5;
    public static final int NCFG_ITEM_MOTION_TO_ALARM_OUT = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 4;
    public static final int NCFG_ITEM_MOTION_TO_BIG_VIEW = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 6;
    public static final int NCFG_ITEM_MOTION_TO_EMAIL_ENABLE = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 7;
    public static final int NCFG_ITEM_MOTION_TO_EMAIL_ADDR = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 8;
    public static final int NCFG_ITEM_MOTION_TO_PTZ = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 9;
    public static final int NCFG_ITEM_MOTION_TO_FTP_ENABLE = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 10;
    public static final int NCFG_ITEM_MOTION_TO_FTP_ADDR = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 11;
    public static final int NCFG_ITEM_MOTION_TO_BUZZ = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 12;
    public static final int NCFG_ITEM_MOTION_TO_SNAP = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 13;
    public static final int NCFG_ITEM_MOTION_TO_FTP_SNAP = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 14;
    public static final int NCFG_ITEM_MOTION_TO_EMAIL_SNAP = NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 15;
    /**
     * 2320 is one past MOTION_TO_EMAIL_SNAP at 2319.
     */
    public static final int NCFG_ITEM_ALARM_TRIGER_MOTIONEND = (NCFG_ITEM_ALARM_TRIGER_MOTION_BASE + 16);
    /**
     * The general alarm trigger block starts at 1792 (0x700) and holds five items, 1793 to 1797.
     */
    public static final int NCFG_ITEM_ALARM_TRIGER_BASE = 1792;
    public static final int NCFG_ITEM_BUZZER_ENABLE = NCFG_ITEM_ALARM_TRIGER_BASE + 1;
    public static final int NCFG_ITEM_BUZZER_HOLD_TIME = NCFG_ITEM_ALARM_TRIGER_BASE + 2;
    public static final int NCFG_ITEM_ALARM_OUT_NAME = NCFG_ITEM_ALARM_TRIGER_BASE + 3;
    public static final int NCFG_ITEM_ALARM_OUT_HOLD_TIME = NCFG_ITEM_ALARM_TRIGER_BASE + 4;
    public static final int NCFG_ITEM_ALARM_OUT_TYPE = NCFG_ITEM_ALARM_TRIGER_BASE + 5;
    /**
     * 1798 is one past ALARM_OUT_TYPE at 1797.
     */
    public static final int NCFG_ITEM_ALARM_TRIGER_END = (NCFG_ITEM_ALARM_TRIGER_BASE + 6);
    /**
     * The video-loss block starts at 2560 (0xA00) and has no enable or hold-time items. Offset 1
     * here is alarm out, whereas offset 1 in the sensor block is enable.
     */
    public static final int NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE = 2560;
    public static final int NCFG_ITEM_VL_TO_ALARM_OUT = NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE + 1;
    public static final int NCFG_ITEM_VL_TO_RECORD = NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE + 2;
    public static final int NCFG_ITEM_VL_TO_BIG_VIEW = NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE + 3;
    public static final int NCFG_ITEM_VL_TO_EMAIL_ENABLE = NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE + 4;
    public static final int NCFG_ITEM_VL_TO_EMAIL_ADDR = NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE + 5;
    public static final int NCFG_ITEM_VL_TO_PTZ = NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE + 6;
    public static final int NCFG_ITEM_VL_TO_FTP_ENABLE = NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE + 7;
    public static final int NCFG_ITEM_VL_TO_FTP_ADDR = NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE + 8;
    public static final int NCFG_ITEM_VL_TO_BUZZ = NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE + 9;
    public static final int NCFG_ITEM_VL_TO_SNAP = NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE + 10;
    public static final int NCFG_ITEM_VL_TO_FTP_SNAP = NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE + 11;
    public static final int NCFG_ITEM_VL_TO_EMAIL_SNAP = NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE + 12;
    /**
     * 2573 is one past VL_TO_EMAIL_SNAP at 2572.
     */
    public static final int NCFG_ITEM_ALARM_TRIGER_VLOSSEND = (NCFG_ITEM_ALARM_TRIGER_VLOSS_BASE + 13);

    /**
     * The shelter block starts at 2816 (0xB00). Offsets 1 to 11 are declared out of order, for
     * example record at 2818 before alarm out at 2817.
     */
    public static final int NCFG_ITEM_ALARM_TRIGER_SHELTER_BASE = 2816;
    public static final int NCFG_ITEM_SHELTER_TO_RECORD = NCFG_ITEM_ALARM_TRIGER_SHELTER_BASE + 2;
    public static final int NCFG_ITEM_SHELTER_TO_ALARM_OUT = NCFG_ITEM_ALARM_TRIGER_SHELTER_BASE + 1;
    public static final int NCFG_ITEM_SHELTER_TO_EMAIL_ENABLE = NCFG_ITEM_ALARM_TRIGER_SHELTER_BASE + 4;
    public static final int NCFG_ITEM_SHELTER_TO_BIG_VIEW = NCFG_ITEM_ALARM_TRIGER_SHELTER_BASE + 3;
    public static final int NCFG_ITEM_SHELTER_TO_EMAIL_ADDR = NCFG_ITEM_ALARM_TRIGER_SHELTER_BASE + 5;
    /**
     * PTZ here is offset 8 (2824), after FTP enable at 6 and buzz at 7. This block declares no FTP
     * address item, so its offsets differ from the video-loss block, where offset 8 is FTP_ADDR.
     */
    public static final int NCFG_ITEM_SHELTER_TO_PTZ = NCFG_ITEM_ALARM_TRIGER_SHELTER_BASE + 8;
    public static final int NCFG_ITEM_SHELTER_TO_FTP_ENABLE = NCFG_ITEM_ALARM_TRIGER_SHELTER_BASE + 6;
    public static final int NCFG_ITEM_SHELTER_TO_BUZZ = NCFG_ITEM_ALARM_TRIGER_SHELTER_BASE + 7;
    public static final int NCFG_ITEM_SHELTER_TO_SNAP = NCFG_ITEM_ALARM_TRIGER_SHELTER_BASE + 9;
    public static final int NCFG_ITEM_SHELTER_TO_FTP_SNAP = NCFG_ITEM_ALARM_TRIGER_SHELTER_BASE + 10;
    public static final int NCFG_ITEM_SHELTER_TO_EMAIL_SNAP = NCFG_ITEM_ALARM_TRIGER_SHELTER_BASE + 11;
    /**
     * 2828 is one past SHELTER_TO_EMAIL_SNAP at 2827.
     */
    public static final int NCFG_ITEM_ALARM_TRIGER_SHELTEREND = (NCFG_ITEM_ALARM_TRIGER_SHELTER_BASE + 12);

    /**
     * The encode block starts at 1024 (0x400). Its offsets 1 to 14 are split across two groups of
     * declarations: 1 to 3 here, and 4 to 14 after the channel recording block.
     */
    public static final int NCFG_ITEM_ENCODE_BASE = 1024;
    public static final int NCFG_ITEM_ENCODE_MAJOR = (NCFG_ITEM_ENCODE_BASE + 1);
    public static final int NCFG_ITEM_ENCODE_MINOR = (NCFG_ITEM_ENCODE_BASE + 2);
    public static final int NCFG_ITEM_ENCODE_PHONE = (NCFG_ITEM_ENCODE_BASE + 3);

    /**
     * The channel recording block starts at 768 (0x300), and its six items run from 769 to 774.
     */
    public static final int NCFG_ITEM_CHANNEL_REC_BASE = 768;
    // 是否录像
    public static final int NCFG_ITEM_REC_ENABLE = NCFG_ITEM_CHANNEL_REC_BASE + 1;
    // 前置录像时间
    public static final int NCFG_ITEM_PRE_ALARM_REC_TIME = NCFG_ITEM_CHANNEL_REC_BASE + 2;
    // 后置录像时间
    public static final int NCFG_ITEM_POST_ALARM_REC_TIME = NCFG_ITEM_CHANNEL_REC_BASE + 3;
    /**
     * Hold time is 772, audio is 773 and redundant is 774, completing the recording items.
     */
    public static final int NCFG_ITEM_REC_HOLD_TIME = NCFG_ITEM_CHANNEL_REC_BASE + 4;
    public static final int NCFG_ITEM_REC_AUDIO = NCFG_ITEM_CHANNEL_REC_BASE + 5;
    public static final int NCFG_ITEM_REC_REDUNDANT = NCFG_ITEM_CHANNEL_REC_BASE + 6;
    /**
     * 775 is one past REC_REDUNDANT. The encode declarations that follow still add to
     * NCFG_ITEM_ENCODE_BASE, not to this block.
     */
    public static final int NCFG_ITEM_CHANNEL_REC_END = NCFG_ITEM_CHANNEL_REC_BASE + 7;
    /**
     * Despite the recording-style name, this id is built from the encode base. At 1038 it is the
     * highest encode item.
     */
    public static final int NCFG_ITEM_MAJOR_CHANNEL_RECORD_PARAM_EX = (NCFG_ITEM_ENCODE_BASE + 14);
    public static final int NCFG_ITEM_ENCODE_MAJOR_EX = (NCFG_ITEM_ENCODE_BASE + 10);
    public static final int NCFG_ITEM_ENCODE_MINOR_EX = (NCFG_ITEM_ENCODE_BASE + 12);
    public static final int NCFG_ITEM_IPC_SUPPORT_ENCODE = (NCFG_ITEM_ENCODE_BASE + 11);
    public static final int NCFG_ITEM_BITRANGE_FOR_VIDEOSIZE = (NCFG_ITEM_ENCODE_BASE + 13);
    public static final int NCFG_ITEM_ENCODE_MAJOR_SPEC = (NCFG_ITEM_ENCODE_BASE + 9);
    /**
     * MAJOR_EVENT is offset 4 (1028), directly after ENCODE_PHONE at 1027. The JPEG items continue
     * at 1029 to 1032.
     */
    public static final int NCFG_ITEM_ENCODE_MAJOR_EVENT = (NCFG_ITEM_ENCODE_BASE + 4);
    public static final int NCFG_ITEM_JPEG_PERIOD = (NCFG_ITEM_ENCODE_BASE + 5);
    public static final int NCFG_ITEM_JPEG_SIZE = (NCFG_ITEM_ENCODE_BASE + 6);
    public static final int NCFG_ITEM_JPEG_QUALITY = (NCFG_ITEM_ENCODE_BASE + 7);
    public static final int NCFG_ITEM_JPEG_SNAP_NUM = (NCFG_ITEM_ENCODE_BASE + 8);
    /**
     * 1039 is base plus 15, one past the highest encode offset, 14.
     */
    public static final int NCFG_ITEM_ENCODE_END = (NCFG_ITEM_ENCODE_BASE + 15);

    /**
     * The mobile block starts at 3328 (0xD00). Only the two items below are built from this base;
     * the other mobile ids further down are plain numbers.
     */
    public static final int NCFG_ITEM_MOBILE_BASE = 3328;
    /**
     * NET_SERVER is 3333, the highest mobile id, and SHUT_DOWN_DELAY on the next line is 3332.
     */
    public static final int NCFG_ITEM_NET_SERVER = (NCFG_ITEM_MOBILE_BASE + 5);
    public static final int NCFG_ITEM_SHUT_DOWN_DELAY = (NCFG_ITEM_MOBILE_BASE + 4);

    /**
     * The wallop block starts at 3472 (0xD90) and holds 15 items from 3473 to 3487. It sits 16
     * above the low speed END of 3456.
     */
    public static final int NCFG_ITEM_WALLOP_BASE = 3472;
    public static final int NCFG_ITEM_WALLOP_INFO_X = (NCFG_ITEM_WALLOP_BASE + 1);
    public static final int NCFG_ITEM_WALLOP_INFO_Y = (NCFG_ITEM_WALLOP_BASE + 2);
    public static final int NCFG_ITEM_WALLOP_INFO_Z = (NCFG_ITEM_WALLOP_BASE + 3);
    /**
     * Alarm out is offset 5 and is declared before buzz at offset 4, so here too the offsets
     * follow the added number, not the line order.
     */
    public static final int NCFG_ITEM_WALLOP_TO_ALARM_OUT = (NCFG_ITEM_WALLOP_BASE + 5);
    public static final int NCFG_ITEM_WALLOP_BUZZ = (NCFG_ITEM_WALLOP_BASE + 4);
    public static final int NCFG_ITEM_WALLOP_TO_RECORD = (NCFG_ITEM_WALLOP_BASE + 6);
    public static final int NCFG_ITEM_WALLOP_BIG_VIEW = (NCFG_ITEM_WALLOP_BASE + 7);
    public static final int NCFG_ITEM_WALLOP_TO_EMAIL_ENABLE = (NCFG_ITEM_WALLOP_BASE + 8);
    public static final int NCFG_ITEM_WALLOP_TO_EMAIL_ADDR = (NCFG_ITEM_WALLOP_BASE + 9);
    /**
     * PTZ here is offset 12 (3484), after the FTP items at 10 and 11, whereas in the motion block
     * PTZ is offset 9.
     */
    public static final int NCFG_ITEM_WALLOP_TO_PTZ = (NCFG_ITEM_WALLOP_BASE + 12);
    public static final int NCFG_ITEM_WALLOP_TO_FTP_ENABLE = (NCFG_ITEM_WALLOP_BASE + 10);
    public static final int NCFG_ITEM_WALLOP_TO_FTP_ADDR = (NCFG_ITEM_WALLOP_BASE + 11);
    public static final int NCFG_ITEM_WALLOP_TO_SNAP = (NCFG_ITEM_WALLOP_BASE + 13);
    public static final int NCFG_ITEM_WALLOP_TO_FTP_SNAP = (NCFG_ITEM_WALLOP_BASE + 14);
    public static final int NCFG_ITEM_WALLOP_TO_EMAIL_SNAP = (NCFG_ITEM_WALLOP_BASE + 15);
    /**
     * 3488 (0xDA0) is one past WALLOP_TO_EMAIL_SNAP at 3487.
     */
    public static final int NCFG_ITEM_WALLOP_END = (NCFG_ITEM_WALLOP_BASE + 16);

    /**
     * The speed block starts at 3392 (0xD40) and has two items, 3393 and 3394.
     */
    public static final int NCFG_ITEM_SPEED_BASE = 3392;
    public static final int NCFG_ITEM_SPEED_SOURCE = (NCFG_ITEM_SPEED_BASE + 1);
    public static final int NCFG_ITEM_SPEED_UNIT = (NCFG_ITEM_SPEED_BASE + 2);
    /**
     * 3395 is one past SPEED_UNIT. The values from 3396 to 3407 are unused before the high speed
     * base of 3408.
     */
    public static final int NCFG_ITEM_SPEED_END = (NCFG_ITEM_SPEED_BASE + 3);

    /**
     * The exception block starts at 3840 (0xF00). Its 15 items form five groups of three, in the
     * order buzzer, alarm out and email; for example, the disconnect group uses offsets 7, 8 and
     * 9, giving 3847 to 3849.
     */
    public static final int NCFG_ITEM_EXCEPTION_BASE = 3840;
    public static final int NCFG_ITEM_DISK_FULL_BUZZER = NCFG_ITEM_EXCEPTION_BASE + 1;
    public static final int NCFG_ITEM_DISK_FULL_TO_ALARM_OUT = NCFG_ITEM_EXCEPTION_BASE + 2;
    public static final int NCFG_ITEM_DISK_FULL_TO_EMAIL = NCFG_ITEM_EXCEPTION_BASE + 3;
    public static final int NCFG_ITEM_IP_CONFLICT_BUZZER = NCFG_ITEM_EXCEPTION_BASE + 4;
    public static final int NCFG_ITEM_IP_CONFLICT_TO_ALARM_OUT = NCFG_ITEM_EXCEPTION_BASE + 5;
    public static final int NCFG_ITEM_IP_CONFLICT_TO_EMAIL = NCFG_ITEM_EXCEPTION_BASE + 6;
    public static final int NCFG_ITEM_DISCONNECT_BUZZER = NCFG_ITEM_EXCEPTION_BASE + 7;
    public static final int NCFG_ITEM_DISCONNECT_TO_ALARM_OUT = NCFG_ITEM_EXCEPTION_BASE + 8;
    public static final int NCFG_ITEM_DISCONNECT_TO_EMAIL = NCFG_ITEM_EXCEPTION_BASE + 9;
    /**
     * The parentheses on these lines do not change the sum, so disk warning buzzer is 3850.
     */
    public static final int NCFG_ITEM_DISK_WARNING_BUZZER = (NCFG_ITEM_EXCEPTION_BASE + 10);
    public static final int NCFG_ITEM_DISK_WARNING_TO_ALARM_OUT = (NCFG_ITEM_EXCEPTION_BASE + 11);
    public static final int NCFG_ITEM_DISK_WARNING_TO_EMAIL = (NCFG_ITEM_EXCEPTION_BASE + 12);
    public static final int NCFG_ITEM_DISK_DISCONNECT_BUZZER = (NCFG_ITEM_EXCEPTION_BASE + 13);
    public static final int NCFG_ITEM_DISK_DISCONNECT_TO_ALARM_OUT = (NCFG_ITEM_EXCEPTION_BASE + 14);
    public static final int NCFG_ITEM_DISK_DISCONNECT_TO_EMAIL = (NCFG_ITEM_EXCEPTION_BASE + 15);
    /**
     * 3856 is one past DISK_DISCONNECT_TO_EMAIL at 3855.
     */
    public static final int NCFG_ITEM_EXCEPTION_END = NCFG_ITEM_EXCEPTION_BASE + 16;

    /**
     * The high speed block starts at 3408 (0xD50) and uses the same offsets 1 to 15 as the low
     * speed block, which begins 32 higher. Each low speed id is therefore its high speed twin plus
     * 32; for example, HIGH_SPEED_TO_PTZ 3420 pairs with LOW_SPEED_TO_PTZ 3452.
     */
    public static final int NCFG_ITEM_HIGH_SPEED_BASE = 3408;
    public static final int NCFG_ITEM_HIGH_SPEED_ENABLE = (NCFG_ITEM_HIGH_SPEED_BASE + 1);
    public static final int NCFG_ITEM_HIGH_SPEED_VALUE = (NCFG_ITEM_HIGH_SPEED_BASE + 2);
    public static final int NCFG_ITEM_HIGH_SPEED_HOLD_TIME = (NCFG_ITEM_HIGH_SPEED_BASE + 3);
    public static final int NCFG_ITEM_HIGH_SPEED_BUZZ = (NCFG_ITEM_HIGH_SPEED_BASE + 4);
    public static final int NCFG_ITEM_HIGH_SPEED_TO_ALARM_OUT = (NCFG_ITEM_HIGH_SPEED_BASE + 5);
    public static final int NCFG_ITEM_HIGH_SPEED_TO_RECORD = (NCFG_ITEM_HIGH_SPEED_BASE + 6);
    public static final int NCFG_ITEM_HIGH_SPEED_BIG_VIEW = (NCFG_ITEM_HIGH_SPEED_BASE + 7);
    public static final int NCFG_ITEM_HIGH_SPEED_TO_EMAIL_ENABLE = (NCFG_ITEM_HIGH_SPEED_BASE + 8);
    public static final int NCFG_ITEM_HIGH_SPEED_TO_EMAIL_ADDR = (NCFG_ITEM_HIGH_SPEED_BASE + 9);
    public static final int NCFG_ITEM_HIGH_SPEED_TO_FTP_ENABLE = (NCFG_ITEM_HIGH_SPEED_BASE + 10);
    public static final int NCFG_ITEM_HIGH_SPEED_TO_FTP_ADDR = (NCFG_ITEM_HIGH_SPEED_BASE + 11);
    public static final int NCFG_ITEM_HIGH_SPEED_TO_PTZ = (NCFG_ITEM_HIGH_SPEED_BASE + 12);
    public static final int NCFG_ITEM_HIGH_SPEED_TO_SNAP = (NCFG_ITEM_HIGH_SPEED_BASE + 13);
    public static final int NCFG_ITEM_HIGH_SPEED_TO_FTP_SNAP = (NCFG_ITEM_HIGH_SPEED_BASE + 14);
    public static final int NCFG_ITEM_HIGH_SPEED_TO_EMAIL_SNAP = (NCFG_ITEM_HIGH_SPEED_BASE + 15);
    /**
     * 3424 is one past HIGH_SPEED_TO_EMAIL_SNAP and stays below the low speed base of 3440.
     */
    public static final int NCFG_ITEM_HIGH_SPEED_END = (NCFG_ITEM_HIGH_SPEED_BASE + 16);

    /**
     * The low speed block starts at 3440 (0xD70), and its items run from 3441 to 3455.
     */
    public static final int NCFG_ITEM_LOW_SPEED_BASE = 3440;
    public static final int NCFG_ITEM_LOW_SPEED_ENABLE = (NCFG_ITEM_LOW_SPEED_BASE + 1);
    public static final int NCFG_ITEM_LOW_SPEED_VALUE = (NCFG_ITEM_LOW_SPEED_BASE + 2);
    public static final int NCFG_ITEM_LOW_SPEED_HOLD_TIME = (NCFG_ITEM_LOW_SPEED_BASE + 3);
    public static final int NCFG_ITEM_LOW_SPEED_BUZZ = (NCFG_ITEM_LOW_SPEED_BASE + 4);
    public static final int NCFG_ITEM_LOW_SPEED_TO_ALARM_OUT = (NCFG_ITEM_LOW_SPEED_BASE + 5);
    public static final int NCFG_ITEM_LOW_SPEED_TO_RECORD = (NCFG_ITEM_LOW_SPEED_BASE + 6);
    public static final int NCFG_ITEM_LOW_SPEED_BIG_VIEW = (NCFG_ITEM_LOW_SPEED_BASE + 7);
    public static final int NCFG_ITEM_LOW_SPEED_TO_EMAIL_ENABLE = (NCFG_ITEM_LOW_SPEED_BASE + 8);
    public static final int NCFG_ITEM_LOW_SPEED_TO_EMAIL_ADDR = (NCFG_ITEM_LOW_SPEED_BASE + 9);
    public static final int NCFG_ITEM_LOW_SPEED_TO_FTP_ENABLE = (NCFG_ITEM_LOW_SPEED_BASE + 10);
    public static final int NCFG_ITEM_LOW_SPEED_TO_FTP_ADDR = (NCFG_ITEM_LOW_SPEED_BASE + 11);
    public static final int NCFG_ITEM_LOW_SPEED_TO_PTZ = (NCFG_ITEM_LOW_SPEED_BASE + 12);
    public static final int NCFG_ITEM_LOW_SPEED_TO_SNAP = (NCFG_ITEM_LOW_SPEED_BASE + 13);
    public static final int NCFG_ITEM_LOW_SPEED_TO_FTP_SNAP = (NCFG_ITEM_LOW_SPEED_BASE + 14);
    public static final int NCFG_ITEM_LOW_SPEED_TO_EMAIL_SNAP = (NCFG_ITEM_LOW_SPEED_BASE + 15);
    /**
     * 3456 is one past LOW_SPEED_TO_EMAIL_SNAP and stays below the wallop base of 3472.
     */
    public static final int NCFG_ITEM_LOW_SPEED_END = (NCFG_ITEM_LOW_SPEED_BASE + 16);

    /**
     * The wireless block starts at 3584 (0xE00) and has two items, 3585 and 3586.
     */
    public static final int NCFG_ITEM_WIRELESS_BASE = 3584;
    public static final int NCFG_ITEM_WIRELESS_WIFI = (NCFG_ITEM_WIRELESS_BASE + 1);
    public static final int NCFG_ITEM_WIRELESS_COMM = (NCFG_ITEM_WIRELESS_BASE + 2);
    /**
     * 3587 is one past WIRELESS_COMM.
     */
    public static final int NCFG_ITEM_WIRELESS_END = (NCFG_ITEM_WIRELESS_BASE + 3);

    // 只读配置项
    public static final int NCFG_ITEM_SUPPORT_QUADMODE = (0xfc10);
    /**
     * Read-only ids are written as absolute hex values, not as base plus offset. Together with the
     * ones declared below, plus BAN_ALLOW_NUM and HOLIDAY_MAX_NUM, they use every value from
     * 0xfc01 to 0xfc3a exactly once.
     */
    public static final int NCFG_ITEM_SUPPORT_VIDEOFORMAT = 0xfc0f;
    public static final int NCFG_ITEM_SUPPORT_LANGUAGE = 0xfc12;
    public static final int NCFG_ITEM_SUPPORT_MAXCLIENTNUM = 0xfc13;
    public static final int NCFG_ITEM_VGA_SUPPORT_RESOLUTION = 0xfc17;
    public static final int NCFG_ITEM_VGA_SUPPORT_REFRESH = 0xfc18;
    public static final int NCFG_ITEM_WIRELESS_SSID_MAX_LEN = (0xfc0c);
    public static final int NCFG_ITEM_WIRELESS_KEY_MAX_LEN = (0xfc0d);
    public static final int NCFG_ITEM_TIME_SERVER_MAX_LEN = (0xfc02);
    public static final int NCFG_ITEM_USER_MAXNUM = 0xfc11;
    public static final int NCFG_ITEM_TIME_STAMP_SUPPORT_POS = (0xfc0e);
    public static final int NCFG_ITEM_MAX_PRE_ALARM_TIME = 0xfc1a;
    public static final int NCFG_ITEM_SUPPORT_SYNC_TIME = 0xfc2d;
    public static final int NCFG_ITEM_SUPPORT_DST = 0xfc2e;
    public static final int NCFG_ITEM_DEFAULT_COLOR = 0xfc2b;
    public static final int NCFG_ITEM_PTZ_SUPPORT_INFO = 0xfc2a;
    public static final int NCFG_ITEM_DEVICE_SUPPORT_REDUNDANCY = 0xfc26;
    public static final int NCFG_ITEM_MAJOR_SUPPORT_QULITY_LEVELNUM = (0xfc1c);
    public static final int NCFG_ITEM_MAJOR_SUPPORT_ENCODEMODE = (0xfc1d);
    public static final int NCFG_ITEM_MAJOR_SUPPORT_BITRATE_RANGE = (0xfc1e);
    public static final int NCFG_ITEM_MINOR_SUPPORT_QULITY_LEVELNUM = (0xfc20);
    public static final int NCFG_ITEM_MINOR_SUPPORT_ENCODEMODE = (0xfc21);
    public static final int NCFG_ITEM_MINOR_SUPPORT_BITRATE_RANGE = (0xfc22);
    public static final int NCFG_ITEM_ENCODE_SIZE_MAJOR_ALL_CH = (0xfc23);
    public static final int NCFG_ITEM_ENCODE_SIZE_MINOR_ALL_CH = (0xfc24);
    public static final int NCFG_ITEM_ENCODE_SIZE_PHONE_ALL_CH = (0xfc25);
    public static final int NCFG_ITEM_MAJOR_HAVE_ENCODE_AND_MAXBIT = (0xfc31);
    public static final int NCFG_ITEM_SPPORT_SIMPLE_USER_MANAGE = (0xfc33);
    // 主码流是否支持属性设定
    public static final int NCFG_ITEM_ENCODE_MAJOR_SUPPORT_PROPERTY = (0xfc1b);
    // 子码流是否支持属性设置
    public static final int NCFG_ITEM_ENCODE_MINOR_SUPPORT_PROPERTY = (0xfc1f);
    /**
     * This pairs with MAJOR_HAVE_ENCODE_AND_MAXBIT at 0xfc31, but its name ends in MAXBI. A search
     * for the full major-stream name with MINOR swapped in will not find it.
     */
    public static final int NCFG_ITEM_MINOR_HAVE_ENCODE_AND_MAXBI = (0xfc32);
    public static final int NCFG_ITEM_EMAIL_IMG_NUM_RANGE = (0xfc34);
    public static final int NCFG_ITEM_EMAIL_SNAP_TIME_RANGE = (0xfc35);
    public static final int NCFG_ITEM_SNAP_SIZE_RANGE = (0xfc37);
    public static final int NCFG_ITEM_SUPPORT_MASK_AREA = (0xfc2f);
    public static final int NCFG_ITEM_SUPPORT_MAIN_MONITOR_SPORT = (0xfc30);
    public static final int NCFG_ITEM_SNAP_QULITY_LEVELNUM = (0xfc38);
    public static final int NCFG_ITEM_SNAP_IMG_NUM_RANGE = (0xfc39);
    public static final int NCFG_ITEM_SNAP_TIME_RANGE = (0xfc3a);
    // 用户名最大长度
    public static final int NCFG_ITEM_DEVUSER_NAME_MAX_LEN = (0xfc15);
    // 密码最大长度
    public static final int NCFG_ITEM_DEVUSER_PWD_MAX_LEN = (0xfc16);
    /**
     * The DDNS server info id is 0xfc19, so it lies in the read-only range even though the other
     * DDNS items below are length limits.
     */
    public static final int NCFG_ITEM_DDNS_SERVER_INFO = (0xfc19);
    public static final int NCFG_ITEM_DDNS_DOMAIN_MAX_LEN = (0xfc0b);
    public static final int NCFG_ITEM_DDNS_USER_NAME_MAX_LEN = (0xfc09);
    public static final int NCFG_ITEM_DDNS_PASSWORD_MAX_LEN = (0xfc0a);
    public static final int NCFG_ITEM_PPPOE_USER_NAME_MAX_LEN = (0xfc07);
    public static final int NCFG_ITEM_PPPOE_PASSWORD_MAX_LEN = (0xfc08);
    public static final int NCFG_ITEM_UPNP_FRIENDLY_NAME_MAX_LEN = (0xfc03);
    /**
     * These three mobile ids are plain numbers equal to the mobile base plus 1, 3 and 2, so they
     * do not move if NCFG_ITEM_MOBILE_BASE is changed.
     */
    public static final int NCFG_ITEM_COMPANY_NAME = 3329;
    public static final int NCFG_ITEM_CAR_NUMBER = 3331;
    public static final int NCFG_ITEM_DRIVER_NAME = 3330;
    /**
     * 3334 is written as a plain number equal to the mobile base plus 6, one past NET_SERVER at
     * 3333.
     */
    public static final int NCFG_ITEM_MOBILE_END = 3334;

    /**
     * 0xfc14 fills offset 0x14 in the read-only range, between the 0xfc13 and 0xfc15 items.
     */
    public static final int NCFG_ITEM_HOLIDAY_MAX_NUM = (0xfc14);

    /**
     * 0xfc00 is 64512. The base value itself names no item; the read-only items start at 0xfc01.
     */
    public static final int NCFG_ITEM_ONLYREAD_BASE = 0xfc00;
    public static final int NCFG_ITEM_ALARM_OUT_NAME_MAX_LEN = 0xfc06;
    public static final int NCFG_ITEM_CAMERA_NAME_MAX_LEN = 0xfc04;
    public static final int NCFG_ITEM_CRUISE_PRESET_MAXNUM = 0xfc27;
    public static final int NCFG_ITEM_CHNN_PRESET_MAX_NUM = 0xfc28;
    public static final int NCFG_ITEM_CHNN_CRUISE_MAX_NUM = 0xfc29;
    public static final int NCFG_ITEM_DEVICE_NAME_MAX_LEN = (0xfc01);
    public static final int NCFG_ITEM_SENSOR_IN_NAME_MAX_LEN = (0xfc05);
    public static final int NCFG_ITEM_SPEED_VALUE_MUX_LEN = (0xfc2c);
    /**
     * 0xfc3b (64571) is one past the highest read-only item, SNAP_TIME_RANGE at 0xfc3a.
     */
    public static final int NCFG_ITEM_ONLYREAD_END = 0xfc3b;
    /**
     * The PTZ info ids start at 0xf800 (63488), 1024 below the read-only base, so the whole PTZ
     * range up to 0xf881 stays below 0xfc00.
     */
    public static final int NCFG_ITEM_PTZ_INFO_BASE = 0xf800;
    /**
     * The preset span has the same start value as the PTZ base, so both names refer to 0xf800.
     */
    public static final int NCFG_ITEM_PTZ_INFO_PRESET_INFO_CHBASE = NCFG_ITEM_PTZ_INFO_BASE;
    /**
     * 0xf840 (63552) is 64 above the base and is the same value as the cruise span start on the
     * next line. Treating it as an exclusive end, as the other END values are, keeps the two
     * 64-wide spans apart; for example, base plus 5 (0xf805) falls in the preset span.
     */
    public static final int NCFG_ITEM_PTZ_INFO_PRESET_INFO_CHEND = (NCFG_ITEM_PTZ_INFO_BASE + 64);
    public static final int NCFG_ITEM_PTZ_INFO_CRUISE_INFO_CHBASE = (NCFG_ITEM_PTZ_INFO_BASE + 64);
    /**
     * The cruise span covers the next 64 values, from 0xf840 up to this end at 0xf880.
     */
    public static final int NCFG_ITEM_PTZ_INFO_CRUISE_INFO_CHEND = (NCFG_ITEM_PTZ_INFO_BASE + 64 + 64);
    /**
     * This is base plus 129, which gives 0xf881, one past the cruise end of 0xf880.
     */
    public static final int NCFG_ITEM_PTZ_INFO_END = (NCFG_ITEM_PTZ_INFO_BASE + 64 + 64 + 1);

}
