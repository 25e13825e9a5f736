/*
 * Defines integer IDs for system data items, grouped by base values: low blocks from 0x0100 to
 * 0x0A00 where the second byte picks the group and the low byte the item, a 0x0200 resource block,
 * and two high-word blocks at 0x00010000 and 0x00020000. All are static final ints, so code
 * compares them with == or switch, and there is no need to create an instance.
 */
package com.beldevo.network;

/*系统数据项ID*/
class DATA_ITEM_ID
{
	/**
	 * 0x0010 lies outside every base block in this class.
	 */
	public static final int DATA_ITEM_REPLY_FAIL						= 0x0010;	// 回应失败
	/**
	 * Resource items count up from this base as 0x0201 to 0x020F, but are not listed in numeric
	 * order: 0x020A to 0x020F come before 0x0207 to 0x0209.
	 */
	public static final int DATA_ITEM_RESOURCE_BASE						= 0x0200;	// 系统资源信息基值
	
	public static final int DATA_ITEM_DEVICE_INFO						= 0x0201;	// 服务器信息;
	public static final int DATA_ITEM_CH_INFO							= 0x0202;	// 通道信息;
	public static final int DATA_ITEM_IP_CHANNEL_INFO					= 0x0203;	// 网络通道信息;

	public static final int DATA_ITEM_SCHEDULE_TIME_INFO				= 0x0204;	// 定时时间表信息 ;
	public static final int DATA_ITEM_SCHEDULE_NAME_INFO				= 0x0205;	// 定时时间名称信息;
	public static final int DATA_ITEM_AREA_INFO							= 0x0206;	// 区域信息;
	/**
	 * Each pair 0x020A/0x020B and 0x020C/0x020D shares one description and differs only by the
	 * FOR_EMAP variant, so only the value tells them apart.
	 */
	public static final int DATA_ITEM_BINARY_RELATION_LOGIC				= 0x020A;	// 二元逻辑关系信息;
	public static final int DATA_ITEM_BINARY_RELATION_LOGIC_FOR_EMAP	= 0x020B;	// 二元逻辑关系信息;
	public static final int DATA_ITEM_BINARY_RELATION_PHYSICS			= 0x020C;	// 二元物理关系信息;
	public static final int DATA_ITEM_BINARY_RELATION_PHYSICS_FOR_EMAP	= 0x020D;	// 二元物理关系信息;
	public static final int DATA_ITEM_TERNARY_RELATION_PHYSICS			= 0x020E;	// 三元物理关系信息;
	public static final int DATA_ITEM_BINARY_RELATION_PHYSICS_FOR_MPR	= 0x020F;//四媒体电子地图
	public static final int DATA_ITEM_SERVER_INFO						= 0x0207;	// 服务器列表信息;
	
	
	
	public static final int DATA_ITEM_ALARM_OUT_INFO					= 0x0208;	// 报警输出信息;
	public static final int DATA_ITEM_ALARM_IN_INFO						= 0x0209;	// 报警输入信息;
	/**
	 * Base of the 0x0002 block; every value from 0x00020001 to 0x00020022 is assigned somewhere in
	 * this class, spread across several groups.
	 */
	public static final int DATA_ITEM_BASEVALUE							= 0x00020000;
	
	

	/**
	 * Listed in descending order from 0x00020022, so the highest item in the block is at the top.
	 */
	public static final int DATA_ITEM_DEV_DEFAULT_PASSWORD				= 0x00020022;//默认密码
	public static final int DATA_ITEM_BLACK_WHITE_LIST				    = 0x00020021;//黑白
	public static final int DATA_ITEM_CRUISE							= 0x00020020;	//轮巡信息
	public static final int DATA_ITEM_PRESET							= 0x0002001F;	//预置点信息
	public static final int DATA_ITEM_WEB_LISTEN_PORT					= 0x0002001E;	//web服务端口
	public static final int DATA_ITEM_EMAIL								= 0x0002001D;	//email
	/**
	 * Same value as DATA_ITEM_ALARM_OUTPUT_DISTRIBUTE_INFO, so a comparison cannot tell the two
	 * names apart, and both cannot label cases of one switch.
	 */
	public static final int DATA_ITEM_OUTPUT_DISTRIBUTE_INFO			= 0x0002001C;//输出报警//推屏报警
	public static final int DATA_ITEM_RECORD_DISTRIBUTE_INFO			= 0x0002001B;	//录像分布信息
	public static final int DATA_ITEM_NEW_RESOURCE_DEFAULT_RIGHT_SET_INFO = 0x0002001A;	//新增默认权限
	public static final int DATA_ITEM_SYSTEM_INFO						= 0x00020019;	//系统信息
	public static final int DATA_ITEM_TIME								= 0x00020018;//时间信息
	public static final int DATA_ITEM_P2P								= 0x00020017;//P2P功能信息
	public static final int DATA_ITEM_PPPOE								= 0x00020016;//pppoe
	public static final int DATA_ITEM_FTP								= 0x00020015;//FTP
	public static final int DATA_ITEM_UPNP								= 0x00020014;//UPNP
	public static final int DATA_ITEM_DDNS								= 0x00020013;//DDNS
	public static final int DATA_ITEM_NET_PORT							= 0x00020012;//服务器端口信息
	public static final int DATA_ITEM_IP								= 0x00020011;//本地IP信息
	public static final int DATA_ITEM_DISK_ARRAYS						= 0x00020010;	//硬盘组
	public static final int DATA_ITEM_LOCAL_LOG_MAINTAIN_INFO			= 0x0002000D;	  //本地日志维护信息
	public static final int DATA_ITEM_SERVER_MAINTAIN_SET_INFO			= 0x0002000C;//服务器日志维护信息
	public static final int DATA_ITEM_DEFAULT_CH_STREAM_INFO			= 0x0002000B; //默认通道信息 
	public static final int DATA_ITEM_EMAP_VIEW_SET_INFO				= 0x00020005;	//网络电子地图视频设置
	public static final int DATA_ITEM_ALARM_PREVIEW_PARAM				= 0x00020006;	//报警预览参数
	public static final int DATA_ITEM_ALARM_EMAP_PARAM					= 0x00020004;
	/**
	 * 0x0600 has only one item in this class, 0x0601.
	 */
	public static final int DATA_ITEM_ALARM_BASE						= 0x00000600;	  //报警设置基础值
	public static final int DATA_ITEM_ALARM_TRIGGER						= 0x00000601;
	/**
	 * Despite the ALARM prefix, these two belong to the 0x0002 block and not to the 0x0600 alarm
	 * block above.
	 */
	public static final int DATA_ITEM_ALARM_MANUAL_TRIGGER_INFO			= 0x0002000E;	  //手动触发报警
	public static final int DATA_ITEM_ALARM_LIST_INFO					= 0x0002000F;	  //报警列表
	/**
	 * Belongs to the 0x0300 block with 0x0301 and 0x0302, whose base is defined further down.
	 */
	public static final int DATA_ITEM_RECORD_SCHEDULE					= 0x00000303;	  //录像计划
	
	public static final int DATA_ITEM_PAGE_INFO							= 0x00020009;      //页面信息
	public static final int DATA_ITEM_PAGE_INFO_EXTENSION				= 0x0002000A;      //页面信息扩展
	/**
	 * Part of the 0x0001 block, which uses every value from 0x00010000 to 0x0001000D; 0x00010000
	 * itself is an item here, not a base.
	 */
	public static final int DATA_ITEM_ALARM_CONFIG_INFO					= 0x00010007;	//报警配置信息
	public static final int DATA_ITEM_DWELL_ITEM_INFO					= 0x00020007;	  //轮询轮组项目
	public static final int DATA_ITEM_DWELL_RELATE_INFO					= 0x00020008;	  //轮询组轮巡项目信息
	public static final int DATA_ITEM_VIDEO_DISPLAY_PARAM				= 0x00020002;//视频显示参数
	public static final int DATA_ITEM_STORAGE_MEDIA_GROUPS				= 0x00000302;	//存储介质组(新增)
	public static final int DATA_ITEM_MSU_PARTITION_STATE				= 0x00000301;	//硬盘分区状态信息
	/**
	 * Marks a run of IDs from 0x0104 up to 0x010E inside the 0x0100 block, starting right after
	 * the single items 0x0101 to 0x0103.
	 */
	public static final int DATA_ITEM_EXPORT_FILE_SECTION_ID_RANGE_BEGIN = 0x00000104; //录像导出相关
	public static final int DATA_ITEM_EXPORT_FILE_SECTION_ID_RANGE_END  = 0x0000010E;
	
	/**
	 * Together with 0x0401 and 0x0402 these fall within the EMAP_INFO_BASE to EMAP_INFO_END span.
	 */
	public static final int DATA_ITEM_EMAP_HOT_SPOT_EVENT				= 0x00000403;	//电子地图热点事件
	public static final int DATA_ITEM_EMAP_FILE_INFO					= 0x00000401;  	//电子地图文件信息
	public static final int DATA_ITEM_SYSTEM_BASE						= 0x00000100;	//系统包缓冲基值
	public static final int DATA_ITEM_RSU_INI							= 0x00000101;	//设备配置文件

	//电子地图信息
	public static final int DATA_ITEM_EMAP_INFO_BASE					= 0x00000400;
	/**
	 * With the low byte at 0xFF, the span 0x0400 to 0x04FF covers the whole 0x0400 block;
	 * DATA_ITEM_EMAP_INFO at 0x00010009 lies outside it.
	 */
	public static final int DATA_ITEM_EMAP_INFO_END						= 0x000004FF;

	//用户信息
	public static final int DATA_ITEM_USER_BASE							= 0x00000500;	//用户基础
	/**
	 * User items are the base plus 1 and plus 2.
	 */
	public static final int DATA_ITEM_USER_INFO							= 0x00000501;	//用户信息
	public static final int DATA_ITEM_USER_RIGHT						= 0x00000502;	//用户权限
	
	//日志信息
	public static final int DATA_ITEM_LOG_BASE							= 0x00000800;	//日志基础
	/**
	 * Log items are the base plus 1 and plus 2.
	 */
	public static final int DATA_ITEM_LOG_INFO							= 0x00000801;	//日志信息	
	public static final int DATA_ITEM_LOG_SEARCH_INFO					= 0x00000802;//日志查询信息
	
	public static final int DATA_ITEM_LOGIN_BASE						= 0x00000900;	//登录基础
	/**
	 * Login items follow the same base-plus-offset pattern, 0x0901 and 0x0902.
	 */
	public static final int DATA_ITEM_LOGIN_INFO						= 0x00000901;	//登录信息	
	public static final int DATA_ITEM_LOGIN_SUCCESS						= 0x00000902;//登录成功

	
	/**
	 * Base of the 0x0300 block, listed after its items 0x0301 to 0x0303.
	 */
	public static final int DATA_ITEM_MSU_PARTITION_BASE				= 0x00000300;	//硬盘分区状态
	/**
	 * TV wall items run 0x0701 to 0x070A, including the two OUTPUT entries further down that lack
	 * the TVWALL prefix.
	 */
	public static final int DATA_ITEM_TVWALL_BASE						= 0x00000700;	
	public static final int DATA_ITEM_SYSTEM_PACKET						= 0x00000102;	
	public static final int DATA_ITEM_EMAP_PACKET						= 0x00000103;	
	public static final int DATA_ITEM_LIVE_INFO							= 0x00010002;   //实时浏览信息
	public static final int DATA_ITEM_DWELL_GROUP						= 0x00010001;	
	public static final int DATA_ITEM_DWELL_CHANNEL						= 0x00010000;
	public static final int DATA_ITEM_ALARM_INFO						= 0x00010006;	
	public static final int DATA_ITEM_ITEM_STATE						= 0x00010004;
	public static final int DATA_ITEM_STATE_INFO						= 0x0001000A;	
	
	public static final int DATA_ITEM_TVWALL_INFO						= 0x00000701;
	public static final int DATA_ITEM_TVWALL_OUTPUT						= 0x00000702;
	public static final int DATA_ITEM_TVWALL_FRAME						= 0x00000703;
	public static final int DATA_ITEM_TVWALL_LIVE						= 0x00000704;
	public static final int DATA_ITEM_TVWALL_PLAN						= 0x00000705;
	public static final int DATA_ITEM_TVWALL_RELATE						= 0x00000706;	
	public static final int DATA_ITEM_TVWALL_USED						= 0x00000707;	
	public static final int DATA_ITEM_TVWALL_PLAIN						= 0x00000708;
	
	public static final int DATA_ITEM_OUTPUT							= 0x00000709;
	public static final int DATA_ITEM_OUTPUT_FRAME						= 0x0000070A;

	public static final int DATA_ITEM_DWELL_SCHEME_GROUP				= 0x00010008;	
	public static final int DATA_ITEM_PATH_INFO							= 0x00020003;	
	public static final int DATA_ITEM_PLAY_BACK_INFO					= 0x00010005;   //回放信息
	public static final int DATA_ITEM_SNAP_FRAME_COUNT					= 0x00020001;	
	public static final int DATA_ITEM_CHANNEL_GROUP_RELATE				= 0x0001000B;	
	public static final int DATA_ITEM_CHANNEL_GROUP						= 0x00010003;	 
	public static final int DATA_ITEM_CHANNEL_GROUP_MPR					= 0x0001000C;//四媒体电子地图信息
	public static final int DATA_ITEM_CHANNEL_PROGRAM_RELATE_MPR		= 0x0001000D;//四媒体电子地图信息
	public static final int DATA_ITEM_EMAP_INFO							= 0x00010009;
    /**
     * Fills 0x0402, between the emap file info and hot-spot event items.
     */
    public static final int DATA_ITEM_EMAP_HOT_SPOT_AREA_INFO			= 0x00000402;
	/**
	 * Repeats 0x0002001C, the value of DATA_ITEM_OUTPUT_DISTRIBUTE_INFO.
	 */
	public static final int DATA_ITEM_ALARM_OUTPUT_DISTRIBUTE_INFO= 0x0002001C;

	/*设备本地远程配置*/
	public static final int DATA_ITEM_DEVICE_LOCAL_CFG_BASE				= 0x00000A00;  //基值
	/**
	 * The only item shown for the 0x0A00 block.
	 */
	public static final int DATA_ITEM_DEVICE_LOCAL_CFG_INFO				= 0x00000A01;				
};
