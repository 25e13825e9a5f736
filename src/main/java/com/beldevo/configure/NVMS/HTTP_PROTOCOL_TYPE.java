/*
 * String command names for requests to a recording device: basic device, PTZ preset and cruise,
 * and login calls; status queries; configuration queries and edits; and PTZ movement. In the
 * movement group, PTZ_MOVE_CALL names the call and the other PTZ_MOVE_ values name directions,
 * near and far, iris and zoom actions. Many constants share their names with the numeric ids in
 * ECMS_CONFIG_ITEM_ID, but each string here is an independent literal with no link to those
 * numbers.
 */
package com.beldevo.configure.NVMS;

/**
 * Holds only static constants, so it is used without an instance.
 */
public class HTTP_PROTOCOL_TYPE {
    /******************************basic*************************************/
    // 获取设备信息
    public static final String GET_DEVICE_INFO = "queryDev";
    // ptz 获取预设点
    public static final String PTZ_GET_PRESETS = "queryChlPresetList";
    // ptz 获取巡航
    public static final String PTZ_GET_CRUISES = "queryChlCruiseList";
    // ptz 云台转动到相应的预设点
    public static final String PTZ_GOTO_PRESET = "goToPtzPreset";
    // ptz 运行巡航
    public static final String PTZ_RUN_CRUISE = "runPtzCruise";
    // ptz 停止巡航
    public static final String PTZ_STOP_CRUISE = "stopPtzCruise";
    // 查询基本配置
    public static final String CONFIG_QUERY_BASIC = "queryBasicCfg";
    // 登录
    public static final String LOGIN = "doLogin";

    /***************************** info ***********************************/
    // 查询通道状态
    public static final String CONFIG_QUERY_CHL_STATUS = "queryChlStatus";
    // 获取通道列表
    public static final String GET_CHANNEL_LIST = "queryDevList";
    // 查询录像状态
    public static final String CONFIG_QUERY_REC_STATUS = "queryRecStatus";
    // 查询网络状态
    public static final String CONFIG_QUERY_NET_STATUS = "queryNetStatus";
    // 查询告警状态
    public static final String CONFIG_QUERY_ALARM_STATE = "queryAlarmStatus";
    // 查询存储类设备
    public static final String CONFIG_QUERY_STORAGE = "queryStorageDevInfo";
    // 查询磁盘状态
    public static final String CONFIG_QUERY_DISK = "queryDiskStatus";

    /******************************* config ***************************************/
    // 获取告警状态
    public static final String GET_ALARM_STATUS = "GetAlarmStatus";
    // 查询时间配置
    public static final String CONFIG_QUERY_TIME = "queryTimeCfg";
    // 修改时间配置
    public static final String CONFIG_EDIT_TIME = "editTimeCfg";
    // 修改编码配置
    public static final String CONFIG_EDIT_ENCODE = "editNodeEncodeInfo";
    // 查询录像分发
    public static final String CONFIG_QUERY_RECORD_DISTRIBUTE = "queryRecordDistributeInfo";
    // 编辑录像分发
    public static final String CONFIG_EDIT_RECORD_DISTRIBUTE = "editRecordDistributeInfo";
    // 查询磁盘录像配置
    public static final String CONFIG_QUERY_DISKDETAIL = "queryDiskDetailInfo";
    // 修改基本配置
    public static final String CONFIG_EDIT_BASIC = "editBasicCfg";
    // 查询配置网络端口
    public static final String CONFIG_QUERY_NETPORT = "queryNetPortCfg";
    // 查询节点编码信息
    public static final String CONFIG_QUERY_NODE_ENCODE = "queryNodeEncodeInfo";
    /**
     * Has the same value as CONFIG_EDIT_ENCODE, so both names send the identical command, and a
     * string comparison cannot tell which one was meant.
     */
    public static final String CONFIG_RECORD_EDIT_NODE_ENCODE = "editNodeEncodeInfo";
    /**
     * Pairs with LIVE_QUERY_COLOR and LIVE_SAVE_COLOR in ECMS_CONFIG_ITEM_ID rather than with a
     * CONFIG_ name there.
     */
    public static final String CONFIG_QUERY_COLOR="queryChlVideoParam";  // 查询颜色
    public static final String CONFIG_SAVE_COLOR="editChlVideoParam";  //设置颜色
    /**
     * Two date lookups: this per-channel query and PLAYBACK_SEARCH_REC_DATE1 below, which line up
     * with ids 0x1029 and 0x102D.
     */
    public static final String PLAYBACK_SEARCH_REC_DATE = "queryChlsExistRec"; // 查询通道的录像日期
    public static final String PLAYBACK_SEARCH_REC_DATE1 = "queryDatesExistRec"; // 查询录像日期

    /**
     * These three match ECMS_CONFIG_ITEM_ID ids 0x102A, 0x102B and 0x102C, in the same order.
     */
    public static final String CONFIG_QUERY_NODE_LIST = "queryNodeList";  //查询通道信息
    public static final String CONFIG_QUERY_ONLINE_CHNN = "queryOnlineChlList";  //查询在线通道
    public static final String CONFIG_QUERY_SYSTEM_CAPS = "querySystemCaps";  //查询系统能力


    /*********************************control**********************************/
    // Ptz
    // 云台控制呼叫
    public static final String PTZ_MOVE_CALL = "ptzMoveCall";
    // 方向：up
    public static final String PTZ_MOVE_UP = "Up";
    // 方向：down
    public static final String PTZ_MOVE_DOWN = "Down";
    // 方向：left
    public static final String PTZ_MOVE_LEFT = "Left";
    // 方向：Right
    public static final String PTZ_MOVE_RIGHT = "Right";
    // 方向：Left Up
    public static final String PTZ_MOVE_LEFTUP = "LeftUp";
    // 方向：Right Up
    public static final String PTZ_MOVE_RIGHT_UP = "RightUp";
    // 方向：Left Down
    public static final String PTZ_MOVE_LEFTDOWN = "LeftDown";
    // 方向：Right Down
    public static final String PTZ_MOVE_RIGHTDOWN = "RightDown";
    // 方向：Near
    public static final String PTZ_MOVE_NEAR = "Near";
    // 方向：Far
    public static final String PTZ_MOVE_FAR = "Far";
    /**
     * Iris and zoom actions use the same capitalised camel-case form as the direction tokens above
     * and belong to the same PTZ_MOVE_ group.
     */
    public static final String PTZ_MOVE_IRISOPEN = "IrisOpen";
    public static final String PTZ_MOVE_IRISCLOSE = "IrisClose";
    public static final String PTZ_MOVE_ZOOMOUT = "ZoomOut";
    public static final String PTZ_MOVE_ZOOMIN = "ZoomIn";

}
