/*
 * Integer identifiers for device requests: device and channel queries, PTZ preset and cruise
 * control, status, storage and time queries, encode and record settings, colour and playback date
 * lookups. Apart from CONFIG_NULL they run from 0x1000 to 0x102D with no gaps or repeats. Many
 * names reappear as string command constants in HTTP_PROTOCOL_TYPE, but nothing in either class
 * links the two.
 */
package com.beldevo.configure.NVMS;

public class ECMS_CONFIG_ITEM_ID {


    // 配置ID类型
    public static final int CONFIG_NULL = 0;
    /**
     * Real identifiers start at 0x1000, so none of them can equal CONFIG_NULL's zero.
     */
    public static final int GET_DEVICE_INFO = 0x1000;
    public static final int GET_CHANNEL_LIST = 0x1001;
    public static final int PTZ_GET_PRESETS = 0x1002;
    public static final int PTZ_GET_CRUISES = 0x1003;
    public static final int PTZ_GOTO_PRESET = 0x1004;
    public static final int PTZ_RUN_CRUISE = 0x1005;
    public static final int PTZ_STOP_CRUISE = 0x1006;
    public static final int CONFIG_QUERY_CHL_STATUS = 0x1007;
    public static final int CONFIG_QUERY_REC_STATUS = 0x1008;
    public static final int CONFIG_QUERY_NET_STATUS = 0x1009;
    public static final int CONFIG_QUERY_ALARM_STATE = 0x100A;
    public static final int CONFIG_QUERY_STORAGE = 0x100B;
    public static final int CONFIG_QUERY_DISK = 0x100C;
    public static final int LOGIN_QUERY_BASIC = 0x100D;
    public static final int CONFIG_QUERY_TIME = 0x100E;
    public static final int CONFIG_QUERY_NODE_ENCODE = 0x100F;
    public static final int CONFIG_QUERY_RECORD_DISTRIBUTE = 0x1010;
    public static final int LIVE_QUERY_NODE_ENCODE = 0x1011;
    /**
     * The block is declared out of numeric order: 0x1012 is assigned to CONFIG_EDIT_ENCODE further
     * down, so check the whole list before picking a value.
     */
    public static final int CONFIG_QUERY_NETPORT = 0x1013;
    public static final int CONFIG_QUERY_DISKDETAIL = 0x1014;
    public static final int CONFIG_QUERY_ENCODE = 0x1017;
    public static final int CONFIG_EDIT_BASIC = 0x1015;
    public static final int CONFIG_EDIT_TIME = 0x1016;
    public static final int CONFIG_EDIT_ENCODE = 0x1012;
    public static final int CONFIG_EDIT_RECORD_DISTRIBUTE = 0x1018;
    /**
     * Each record node-encode query is paired with an edit one above it, e.g. 0x1023 and 0x1024,
     * or 0x101F and 0x1020.
     */
    public static final int CONFIG_RECORD_SUB_QUERY_NODE_ENCODE = 0x1023;
    public static final int CONFIG_RECORD_SUB_EDIT_NODE_ENCODE = 0x1024;
    public static final int CONFIG_RECORD_TIME_QUERY_NODE_ENCODE = 0x1021;
    public static final int CONFIG_RECORD_TIME_EDIT_NODE_ENCODE = 0x1022;
    public static final int CONFIG_RECORD_EVENT_QUERY_NODE_ENCODE = 0x101F;
    public static final int CONFIG_RECORD_EVENT_EDIT_NODE_ENCODE = 0x1020;
    public static final int CONFIG_RECORD_QUERY_NODE_ENCODE = 0x1019;
    public static final int CONFIG_RECORD_EDIT_NODE_ENCODE = 0x101A;
    public static final int CONFIG_RECORD_PARAMETER_DISTRIBUTE = 0x101B;
    public static final int CONFIG_RECORD_EDIT_PARAMETER_DISTRIBUTE = 0x101C;
    public static final int CONFIG_RECORD_PARAMETER_QUERY_NODE_ENCODE = 0x101D;
    public static final int CONFIG_RECORD_PARAMETER_EDIT_NODE_ENCODE = 0x101E;
    /**
     * From here the values run in declaration order up to 0x102D, the highest id, so the next free
     * value is 0x102E.
     */
    public static final int CONFIG_QUERY_BASIC = 0x1025;
    public static final int INFO_QUERY_NET_STATUS = 0x1026;
    /**
     * The colour ids carry a LIVE_ prefix while their string counterparts are named
     * CONFIG_QUERY_COLOR and CONFIG_SAVE_COLOR, so pairing the two classes by name alone misses
     * them.
     */
    public static final int LIVE_QUERY_COLOR = 0x1027;
    public static final int LIVE_SAVE_COLOR = 0x1028;
    public static final int PLAYBACK_SEARCH_REC_DATE = 0x1029;
    public static final int CONFIG_QUERY_NODE_LIST = 0x102A;
    public static final int CONFIG_QUERY_ONLINE_CHNN = 0x102B;
    public static final int CONFIG_QUERY_SYSTEM_CAPS = 0x102C;
    public static final int PLAYBACK_SEARCH_REC_DATE1 = 0x102D;



}
