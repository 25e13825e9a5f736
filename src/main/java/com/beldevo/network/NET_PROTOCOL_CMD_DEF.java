/*
 * Integer command numbers for a network protocol, with no methods or state. Each group of commands
 * has a base constant. Each command in the group is that base plus a small offset. Control-command
 * bases are multiples of 0x100 from 0x100 to 0xD00, and stream-data bases are 0x10000, 0x20000 and
 * 0x30000. Most groups also end with an END constant one past the group's highest offset, which
 * bounds the group. Declaration order does not follow numeric order, so the values in the trailing
 * comments are the reliable guide to the layout.
 */
package com.beldevo.network;

class NET_PROTOCOL_CMD_DEF 
{
		/**
		 * -1 lies below every base in this class, so it cannot collide with any defined command
		 * number.
		 */
		public static final int ECMS_CMD_NULL =-1;
		/**
		 * Written as a literal, 0x091B equals ECMS_CMD_BASENUM_CONFIG + 27 = 2331. It falls inside
		 * the configuration group, below ECMS_CMD_CONFIG_END (0x91C), but it will not move if that
		 * base is changed.
		 */
		public static final int ECMS_CMD_API_CONFIG_FOR_MOBILE = 0x091B;  //API配置接通终端界面， 让终端界面非交互不可操作

		/**
		 * The log base is 1024, so the three log commands below are 1025 to 1027. Unlike the other
		 * control groups, this one defines no end constant.
		 */
		public static final int ECMS_CMD_BASENUM_LOG =0x400;
	
		public static final int ECMS_CMD_REQUEST_ABNORMAL_LOG = (ECMS_CMD_BASENUM_LOG+1);
		public static final int ECMS_CMD_REQUEST_SERRCH_LOG = (ECMS_CMD_BASENUM_LOG+2); 
		public static final int ECMS_CMD_REQUEST_SEARCH_DEVICE_LOG = (ECMS_CMD_BASENUM_LOG + 3);

		/**
		 * Bases spaced 0x100 apart give each group 255 offsets before it would reach the next
		 * base. The login base 0x100 is declared after the log base 0x400 even though it is
		 * numerically lower.
		 */
		public static final int ECMS_CMD_BASENUM_LOGIN = 0x100;		//登陆相关的命令号基数
		public static final int ECMS_CMD_REQUEST_LOGIN = (ECMS_CMD_BASENUM_LOGIN+1);		//257	101H	请求登录
		public static final int ECMS_CMD_REQUEST_READY = (ECMS_CMD_BASENUM_LOGIN+2);		//258	102H	请求准备就绪，开始接收数据
		/**
		 * Base + 3 = 259 is one past the two login requests (257 and 258).
		 */
		public static final int ECMS_CMD_LOGIN_END = (ECMS_CMD_BASENUM_LOGIN+3);			//259	103H	登陆相关的命令结束号	
		
		public static final int ECMS_CMD_BASENUM_RIGHT_CHECK = 0x200; 	//权限检查相关的命令号基数
		public static final int ECMS_CMD_REQUEST_RIGHT_CHECK = (ECMS_CMD_BASENUM_RIGHT_CHECK + 1);  //513	201H	请求用户权限验证
		public static final int ECMS_CMD_RIGHT_CHECK_END = (ECMS_CMD_BASENUM_RIGHT_CHECK + 2);     //514	202H	权限检查相关命令结束号

		public static final int ECMS_CMD_BASENUM_ROUTE = 0x300;		//路由信息处理相关的命令号基数;
		public static final int ECMS_CMD_REQUEST_ROUTE_INFO = (ECMS_CMD_BASENUM_ROUTE+1);	//请求路由信息
		/**
		 * The end constant is base + 3 = 0x303, one past ECMS_CMD_REFRESH_ROUTE_INFO (+2),
		 * although it is declared before that command.
		 */
		public static final int ECMS_CMD_REQUEST_ROUTE_END = (ECMS_CMD_BASENUM_ROUTE+3);		//路由信息操作检查相关命令结束号
		public static final int ECMS_CMD_REFRESH_ROUTE_INFO = (ECMS_CMD_BASENUM_ROUTE+2);	//刷新路由信息
	
		public static final int ECMS_CMD_BASENUM_REQUEST_CTRL_REC = 0x600;				//录像远程控制命令基数
		public static final int ECMS_CMD_REQUEST_ALARM_NET_CTRL_REC_START = (ECMS_CMD_BASENUM_REQUEST_CTRL_REC+1);		//1537	601H	请求开始远程控制报警录像
		public static final int ECMS_CMD_REQUEST_ALARM_NET_CTRL_REC_STOP = (ECMS_CMD_BASENUM_REQUEST_CTRL_REC + 2);		//1538	602H	请求结束远程控制报警录像
		public static final int ECMS_CMD_REQUEST_NET_CTRL_REC_START = (ECMS_CMD_BASENUM_REQUEST_CTRL_REC + 3);			//1539	603H	请求开始远程控制录像
		public static final int ECMS_CMD_REQUEST_NET_CTRL_REC_STOP = (ECMS_CMD_BASENUM_REQUEST_CTRL_REC + 4);			//1540	604H	请求结束远程控制录像
		/**
		 * Base + 5 = 0x605 is one past the four recording start and stop requests, +1 to +4.
		 */
		public static final int ECMS_CMD_REQUEST_CTRL_REC_END = (ECMS_CMD_BASENUM_REQUEST_CTRL_REC + 5);				//1541	605H	远程控制录像相关命令结束号

		/**
		 * This 0x500 group holds the control requests that open and close live streams. The stream
		 * data itself uses the separate 0x10000 group further down.
		 */
		public static final int ECMS_CMD_BASENUM_REAL_STREAM = 0x500 ;
		public static final int ECMS_CMD_REQUEST_LIVE_STREAM_START = (ECMS_CMD_BASENUM_REAL_STREAM+1) ;		//1281	501H	***		实时音视频数据流传输开始
		public static final int ECMS_CMD_REQUEST_LIVE_STREAM_STOP = ( ECMS_CMD_BASENUM_REAL_STREAM + 2) ;  		//1282	502H	***		实时音视频数据流传输停止
		public static final int ECMS_CMD_REQUEST_REAL_STREAM_PREVIEW_OPEN = ( ECMS_CMD_BASENUM_REAL_STREAM + 3) ;	//1283	503H	***		网络实时预览开始  CMS内部使用
		public static final int ECMS_CMD_REQUEST_REAL_STREAM_PREVIEW_CLOSE = ( ECMS_CMD_BASENUM_REAL_STREAM + 4) ;	//1284	504H	***		网络实时预览停止  CMS内部使用
		public static final int ECMS_CMD_REAL_STREAM_END = ( ECMS_CMD_BASENUM_REAL_STREAM + 5) ;				//1285	505H	实时音视频数据流相关命令结束号

		/**
		 * Offsets run without gaps from +1 to +17 (0x801 to 0x811), and the end constant follows
		 * at +18.
		 */
		public static final int ECMS_CMD_BASENUM_REC_STREAM_CTRL = 0x800 ;			//录像数据流远程控制命令基数 
		public static final int ECMS_CMD_REQUEST_REC_EVENT_SEARCH = (ECMS_CMD_BASENUM_REC_STREAM_CTRL +1) ;				//2049	0801H			事件类型录像搜索
		public static final int ECMS_CMD_REQUEST_REC_SECTION_SEARCH = (ECMS_CMD_BASENUM_REC_STREAM_CTRL +2 );			//2050	0802H			时间段录像搜索
		public static final int ECMS_CMD_REQUEST_REC_DATA_PLAY = (ECMS_CMD_BASENUM_REC_STREAM_CTRL +3);				//2051	0803H			录像回放开始 
		public static final int ECMS_CMD_REQUEST_REC_DATA_PAUSE = (ECMS_CMD_BASENUM_REC_STREAM_CTRL +4);				//2052	0804H			录像回放暂停 
		public static final int ECMS_CMD_REQUEST_REC_DATA_RESUME = (ECMS_CMD_BASENUM_REC_STREAM_CTRL +5 );			//2053	0805H			录像回放恢复 
		public static final int ECMS_CMD_REQUEST_REC_DATA_FF = (ECMS_CMD_BASENUM_REC_STREAM_CTRL +6);				//2054	0806H			录像回放快进/慢放 
		public static final int ECMS_CMD_REQUEST_REC_DATA_STOP = (ECMS_CMD_BASENUM_REC_STREAM_CTRL +7 );				//2055	0807H			录像回放停止 
		public static final int ECMS_CMD_REQUEST_REC_INDEX = (ECMS_CMD_BASENUM_REC_STREAM_CTRL +8);				//2056	0808H			录像索引 
		public static final int ECMS_CMD_REQUEST_REC_DATA_BACKUP = (ECMS_CMD_BASENUM_REC_STREAM_CTRL +9);				//2057	0809H		录像备份
		public static final int ECMS_CMD_REQUEST_REC_DATA_STOP_BACKUP = (ECMS_CMD_BASENUM_REC_STREAM_CTRL + 10);		//2058	080AH		录像无损备份
		public static final int ECMS_CMD_REQUEST_REC_OPEN_ONLY_KEY_FRAME = (ECMS_CMD_BASENUM_REC_STREAM_CTRL + 11);		//2059	080BH		录像只播放关键帧开始
		public static final int ECMS_CMD_REQUEST_REC_CLOSE_ONLY_KEY_FRAME = (ECMS_CMD_BASENUM_REC_STREAM_CTRL + 12);	//2060	080CH		录像只播放关键帧结束
		public static final int ECMS_CMD_REQUEST_REC_REWIND = (ECMS_CMD_BASENUM_REC_STREAM_CTRL + 13);				//2061	080DH			录像倒放开始 
		public static final int ECMS_CMD_REQUEST_REC_PREVIOUS = (ECMS_CMD_BASENUM_REC_STREAM_CTRL + 14);				//2062	080EH			录像上一帧 
		public static final int ECMS_CMD_REQUEST_REC_RESUME = (ECMS_CMD_BASENUM_REC_STREAM_CTRL + 15);				//2063	080FH			录像恢复 
		public static final int ECMS_CMD_REQUEST_REC_CANCEL_REWIND = (ECMS_CMD_BASENUM_REC_STREAM_CTRL + 16);			//2064	0810H			录像取消倒放 
		public static final int ECMS_CMD_REQUEST_REC_DATA_LEN = (ECMS_CMD_BASENUM_REC_STREAM_CTRL + 17);				//2065	0811H		录像回放数据总长度
		public static final int ECMS_CMD_END_REC_STREAM_CTRL = (ECMS_CMD_BASENUM_REC_STREAM_CTRL + 18);				//2066	0812H	录像数据流远程控制命令基结束


		/**
		 * PTZ base 0xB00 = 2816. It is declared before the 0xA00 state group below, although
		 * numerically higher.
		 */
		public static final int ECMS_CMD_BASENUM_PTZ_CONTROL = 0xB00;				//PTZ控制相关的命令基数 
		public static final int ECMS_CMD_PTZ_MOVE = (ECMS_CMD_BASENUM_PTZ_CONTROL +1);					//2817	B01H			PTZ控制命令
		public static final int ECMS_CMD_PTZ_CONTROL = (ECMS_CMD_BASENUM_PTZ_CONTROL + 2);				//2818	B02H			新的PTZ控制命令
		public static final int ECMS_CMD_GET_PTZ_PRESET = (ECMS_CMD_BASENUM_PTZ_CONTROL + 3);			//2819	B03H			请求获取指定云台的预置点
		public static final int ECMS_CMD_GET_PTZ_CRUISE = (ECMS_CMD_BASENUM_PTZ_CONTROL + 4);			//2820	B04H			请求获取指定云台的巡航路线 
		public static final int ECMS_CMD_PTZ_3DCONTROL = (ECMS_CMD_BASENUM_PTZ_CONTROL + 5);			//2821	B05H			3D定位相关操作
		/**
		 * Base + 6 = 0xB06 is one past the five PTZ commands at +1 to +5.
		 */
		public static final int ECMS_CMD_PTZ_CONTROL_END = (ECMS_CMD_BASENUM_PTZ_CONTROL + 6);			//2822	B06H		PTZ控制相关的结束


	public static final int ECMS_CMD_BASENUM_REQUEST_STATE = 		0xA00;		//请求状态相关数据基数
	public static final int ECMS_CMD_REQUEST_ALARM_STATE_INFO = 	(ECMS_CMD_BASENUM_REQUEST_STATE+1);		//报警状态信息	2561 0xa01
	public static final int ECMS_CMD_REQUEST_CONNECT_STATE_INFO =	(ECMS_CMD_BASENUM_REQUEST_STATE+2);		//网络连接状态	2562 0xa02
	public static final int ECMS_CMD_REQUEST_RECORD_STATE_INFO =	(ECMS_CMD_BASENUM_REQUEST_STATE+3);		//录像状态信息	2563 0xa03
	public static final int ECMS_CMD_REQUEST_DEVRECORD_STATE_INFO =	(ECMS_CMD_BASENUM_REQUEST_STATE+4);		//设备录像状态信息	2564 0xa04
	/**
	 * Base + 5 = 0xA05 is one past the four state requests.
	 */
	public static final int ECMS_CMD_REQUEST_STATE_END = 			(ECMS_CMD_BASENUM_REQUEST_STATE+5);		//状态相关结束号	2565 0xa05


	/**
	 * Talk base 0x700 = 1792. Offsets +1 to +8 cover talkback, broadcast, alarm-linked audio and
	 * the NVMS talkback pair.
	 */
	public static final int ECMS_CMD_BASENUM_TALK =0x700	;	//语音广播
	public static final int ECMS_CMD_REQUEST_TALKBACK_BEGIN = 		(ECMS_CMD_BASENUM_TALK+1);		 //请求双向对讲开始	1793 0x701
	public static final int ECMS_CMD_REQUEST_TALKBACK_END =			(ECMS_CMD_BASENUM_TALK+2);		 //请求双向对讲结束	1794 0x702
	public static final int ECMS_CMD_REQUEST_BROADCAST_BEGIN =	(ECMS_CMD_BASENUM_TALK+3);		 //请求广播开始	1795 0x703
	public static final int ECMS_CMD_REQUEST_BROADCAST_END =		(ECMS_CMD_BASENUM_TALK+4);	 //请求广播结束	1796 0x704
	public static final int ECMS_CMD_REQUEST_ALARM_TRIGGER_AUDIO_BEGIN = (ECMS_CMD_BASENUM_TALK + 5);	//请求报警联动语音开始	1797 0x705
	public static final int ECMS_CMD_REQUEST_ALARM_TRIGGER_AUDIO_END = 	(ECMS_CMD_BASENUM_TALK + 6);	//请求报警联动语音结束 1798 0x706
	public static final int ECMS_CMD_REQUEST_TALKBACK_NVMS_BEGIN =  	(ECMS_CMD_BASENUM_TALK + 7);	//NVMS专用 请求双向对讲开始	1799 0x707
	public static final int ECMS_CMD_REQUEST_TALKBACK_NVMS_END =  		(ECMS_CMD_BASENUM_TALK + 8);	//NVMS专用 请求双向对讲结束	1800 0x708
	/**
	 * Base + 9 = 1801 is one past ECMS_CMD_REQUEST_TALKBACK_NVMS_END (+8).
	 */
	public static final int ECMS_CMD_TALK_END = (ECMS_CMD_BASENUM_TALK + 9);//语音结束	1801	709H 

	/**
	 * Configuration offsets are scattered through the rest of the class rather than declared in
	 * order. Traced, they fill +1 to +26, including +24 and +25 under NVMS names further down. The
	 * literal ECMS_CMD_API_CONFIG_FOR_MOBILE supplies +27.
	 */
	public static final int ECMS_CMD_BASENUM_CONFIG = 0x900;	//电视墙和系统参数设置相关命令基数
	public static final int ECMS_CMD_REQUEST_CONFIG_START =  			(ECMS_CMD_BASENUM_CONFIG+1);		 // 开始电视墙和系统参数设置相关通讯 2305 0x901
	public static final int ECMS_CMD_REQUEST_CONFIG_END =       (ECMS_CMD_BASENUM_CONFIG+2);	 //2306 0X902// 设置电视墙和系统参数结束
	public static final int ECMS_CMD_REQUEST_CONFIG_INFO =  (ECMS_CMD_BASENUM_CONFIG+3);			 //2307	0x903	请求网络设置
	public static final int ECMS_CMD_REQUEST_SAVE_INFO = (ECMS_CMD_BASENUM_CONFIG+4);			 //2308	0x904	网络设置保存
	public static final int ECMS_CMD_REQUEST_NEW_NODE_ID = (ECMS_CMD_BASENUM_CONFIG+5);			 //2309	0x905	客户端发起新建电视墙窗口请求，返回成功则添加窗口，失败不添加，弹出错误窗口

	public static final int ECMS_CMD_REQUEST_CONFIG_INFO_UPDATE = (ECMS_CMD_BASENUM_CONFIG+6);		//2310	0x906	添加或删除电视墙窗口信息实时更新
	/**
	 * The jump from +6 to +8 skips +7, which is defined a few constants later as
	 * ECMS_CMD_REQUEST_UPDATE_PARTITION_INFO.
	 */
	public static final int ECMS_CMD_REQUEST_CONFIG_REBOOT = 	(ECMS_CMD_BASENUM_CONFIG+8);			//2312	0x908	请求重启
	public static final int ECMS_CMD_REQUEST_CONFIG_RESTORE = 	(ECMS_CMD_BASENUM_CONFIG+9);			//2313	0x909	请求恢复默认硬件设置
	public static final int ECMS_CMD_REQUEST_BEGIN_IMPORT_SYS_CONFIG =(ECMS_CMD_BASENUM_CONFIG+10);//2314	0x90a	NVMS专用 请求开始导入系统参数
	public static final int ECMS_CMD_REQUEST_IMPORT_SYS_CONFIG_DATA =(ECMS_CMD_BASENUM_CONFIG+11);//2315	0x90b	NVMS专用 请求导入系统参数数据
	public static final int ECMS_CMD_REQUEST_END_IMPORT_SYS_CONFIG =(ECMS_CMD_BASENUM_CONFIG+12);//	2316	0x90c	NVMS专用 请求结束导入系统参数
		public static final int ECMS_CMD_REQUEST_UPDATE_PARTITION_INFO = (ECMS_CMD_BASENUM_CONFIG+7);//	2311	0x907	请求修改分区信息

	public static final int ECMS_CMD_REQUEST_DISK_INFO = (ECMS_CMD_BASENUM_CONFIG+13);//2317	0x90d	请求磁盘信息

	public static final int ECMS_CMD_REQUEST_MODIFY_PW= (ECMS_CMD_BASENUM_CONFIG+14);//2318	0x90e	请求修改登陆用户密码

		/**
		 * Offset +18 follows +14 here. Offsets +15 to +17 appear further down, among the e-map and
		 * channel-name update commands.
		 */
		public static final int ECMS_CMD_REQUEST_CONFIG_INFO_LOGIN = (ECMS_CMD_BASENUM_CONFIG+18);				//2322	0x912	客户端登录时，向服务器请求通道和节点信息


	public static final int ECMS_CMD_REQUEST_ONLINE_USERS = (ECMS_CMD_BASENUM_CONFIG + 23);				//2327	0x917	已经登录的用户请求到新列表（如在线管理）

	public static final int ECMS_CMD_REQUEST_SETCHANNLE_COLOR = (ECMS_CMD_BASENUM_CONFIG + 19);//2323	0x913	客户端更改通道颜色，通知用户配置中心更新颜色，更新成功发给客户端ok

	public static final int ECMS_CMD_REQUEST_CHANGE_TIME = (ECMS_CMD_BASENUM_CONFIG + 20);//2324	0x914	请求修改服务器时间
		public static final int ECMS_CMD_REQUEST_CHANGE_TIME_BY_OSTIME = (ECMS_CMD_BASENUM_CONFIG + 26);// 2330	0x91a	请求修改服务器时间


	public static final int ECMS_CMD_REQUEST_DOWNLOAD_EMAPFILE = (ECMS_CMD_BASENUM_CONFIG + 17);//2321	0x911	下载eMapFile文件 +保存，保存成功发给客户端ok
	public static final int ECMS_CMD_REQUEST_EMAP_USER_RIGHT_UPDATE = (ECMS_CMD_BASENUM_CONFIG + 16);//2320	0x910	请求更新用户权限(在白名单中才更新) ，更新成功发给客户端ok
	public static final int ECMS_CMD_REQUEST_CH_NAME_UPDATE_INFO = (ECMS_CMD_BASENUM_CONFIG + 15);//2319	0x90f	Ipc名称，虚拟码流等属性有变化 ，更新成功发给客户端ok
	/**
	 * Offset +21 = 2325 (0x915). The doubled semicolon is only an empty declaration and has no
	 * effect on the value.
	 */
	public static final int ECMS_CMD_REQUEST_NODE_APPEND_INFO_UPDATE = (ECMS_CMD_BASENUM_CONFIG + 21);;//2325	0x915	节点附加信息更新


	public static final int ECMS_CMD_REQUEST_WIFI_LIST   =  (ECMS_CMD_BASENUM_CONFIG+22);//2326	0x916	请求WIFI列表
	/**
	 * Base + 28 = 0x91C is one past the highest configuration offset in use, +27 (0x91B), held by
	 * the literal-valued ECMS_CMD_API_CONFIG_FOR_MOBILE.
	 */
	public static final int ECMS_CMD_CONFIG_END  =  (ECMS_CMD_BASENUM_CONFIG+28);//2332	0x91c	配置相关命令结束


	/**
	 * System-control base 0xC00 = 3072. The transparent-transport constant declared right after it
	 * is ECMS_CMD_BASENUM_CONFIG + 24 = 2328 (0x918), so that number lies in the configuration
	 * group, not this one.
	 */
	public static final int ECMS_CMD_BASENUM_OTHER_SYS_CTRL = 0xC00;//系统控制相关的命令基数
	//NVMS远程控制
	public static final int NVMS_CMD_REQUEST_TRANSPARENT_TRANSPORT = ECMS_CMD_BASENUM_CONFIG+24;

	/**
	 * Base + 9 = 3081 is one past ECMS_CMD_UPLOAD_FILE_STOP (+8), the highest file-transfer offset
	 * declared below.
	 */
	public static final int ECMS_CMD_OTHER_SYS_CTRL_END = ECMS_CMD_BASENUM_OTHER_SYS_CTRL+9;//3081

	/**
	 * Config base + 25 = 2329 (0x919) sits in the configuration group even though it is declared
	 * among the system-control constants.
	 */
	public static final int NVMS_CMD_REQUEST_SNAP_PICTURE =  (ECMS_CMD_BASENUM_CONFIG + 25);//2329	0x919	NVMS触发终端抓图  2329 0x919

	//远程文件下载命令
	public static final int ECMS_CMD_REQUEST_DOWN_FILE = (ECMS_CMD_BASENUM_OTHER_SYS_CTRL+1);		//下载文件请求
	/**
	 * Download constants take offsets +1 to +4 of the 0xC00 base, and upload constants take +5 to
	 * +8.
	 */
	public static final int ECMS_CMD_DOWN_FILE_DATA = (ECMS_CMD_BASENUM_OTHER_SYS_CTRL+2);			//下载文件数据
	public static final int ECMS_CMD_DOWN_FILE_COMPLETE = (ECMS_CMD_BASENUM_OTHER_SYS_CTRL+3);		//服务器下载文件完毕
	public static final int ECMS_CMD_DOWN_FILE_STOP = (ECMS_CMD_BASENUM_OTHER_SYS_CTRL+4);			//手动下载文件停止
	public static final int ECMS_CMD_UPLOAD_FILE_DATA =  (ECMS_CMD_BASENUM_OTHER_SYS_CTRL+6);		//上传文件数据
	public static final int ECMS_CMD_UPLOAD_FILE_COMPLETE = (ECMS_CMD_BASENUM_OTHER_SYS_CTRL +7);	//服务器上传文件完毕

	/**
	 * Offset +5 (3077) is declared after +6 and +7 but sits between ECMS_CMD_DOWN_FILE_STOP (+4)
	 * and ECMS_CMD_UPLOAD_FILE_DATA (+6).
	 */
	public static final int ECMS_CMD_REQUEST_UPLOAD_FILE =  (ECMS_CMD_BASENUM_OTHER_SYS_CTRL + 5);	//上传文件请求
	public static final int ECMS_CMD_UPLOAD_FILE_STOP =  (ECMS_CMD_BASENUM_OTHER_SYS_CTRL + 8);	//手动上传文件停止

	//报警设置
	public static final int ECMS_CMD_BASENUM_ALARMOUT_CTRL = 0xd00;				//报警控制相关的命令基数 
	public static final int ECMS_CMD_REQUEST_SETALARMOUT = (ECMS_CMD_BASENUM_ALARMOUT_CTRL+1);		//	3329	0xd01 设置报警输出
	public static final int ECMS_CMD_REQUEST_CLEARALARMOUT = (ECMS_CMD_BASENUM_ALARMOUT_CTRL + 2);		//	3330	0xd02清除报警输出
	/**
	 * Despite the BASENUM in its name, this is the group's end value: base + 3 = 3331, one past
	 * the two alarm-output requests.
	 */
	public static final int ECMS_CMD_BASENUM_ALARMOUT_CTRL_END = (ECMS_CMD_BASENUM_ALARMOUT_CTRL + 3);	//	3331	0xd03 报警结束


	//实时音视频数据协议；
	public static final int ECMS_CMD_BASENUM_REAL_STREAM_DATA		= 0x10000;			//10000H			实时音视频数据传输流相关命令基数

	/**
	 * 0x10000 + 1 = 65537. Codes in the stream-data groups exceed 16 bits, so any field holding a
	 * command number needs more than 16 bits.
	 */
	public static final int ECMS_CMD_LIVE_STREAM_DATA		 =	(ECMS_CMD_BASENUM_REAL_STREAM_DATA + 1);			//10001H			服务器 实时音视频数据发送		1 命令ID 2 InfoStreamData 3音视频数据
	public static final int ECMS_CMD_LIVE_STREAM_DATA_COMPLETE =	(ECMS_CMD_BASENUM_REAL_STREAM_DATA + 2);		//10002H			服务器 实时音视频数据发送完毕 
	public static final int ECMS_CMD_REAL_STREAM_DATA_END = (ECMS_CMD_BASENUM_REAL_STREAM_DATA+3);					//10003H	实时音视频数据相关命令结束号


	//录像（回放）数据协议命令
	public static final int ECMS_CMD_BASENUM_PLAY_STREAM_DATA	=0x20000;			//20000H				录像回放数据流相关命令基数 
	/**
	 * 0x20000 + 1 = 131073 is the recorded-playback counterpart of ECMS_CMD_LIVE_STREAM_DATA. Its
	 * complete and end constants follow at +2 and +3.
	 */
	public static final int ECMS_CMD_PLAY_STREAM_DATA			 =	(ECMS_CMD_BASENUM_PLAY_STREAM_DATA+1);				//20001H			录像回放音视频数据发送		1 命令ID 2 InfoStreamData 3音视频数据
	public static final int ECMS_CMD_PLAY_STREAM_DATA_COMPLETE = (ECMS_CMD_BASENUM_PLAY_STREAM_DATA + 2);			//20002H				服务器 录像回放音视频数据发送完毕 
	public static final int ECMS_CMD_PLAY_STREAM_DATA_END	=	(ECMS_CMD_BASENUM_PLAY_STREAM_DATA+3);				//20003H			录像回放数据相关命令结束号	

	//双向对讲数据协议。命令
	public static final int ECMS_CMD_BASENUM_TALKBACK_STREAM_DATA =0x30000;		//30000H				双向对讲数据流相关基数 
	/**
	 * 0x30000 + 1 = 196609. Talkback data keeps the same +1 data, +2 complete and +3 end pattern
	 * as the live and playback data groups.
	 */
	public static final int ECMS_CMD_TALKBACK_STREAM_DATA =		(ECMS_CMD_BASENUM_TALKBACK_STREAM_DATA+1) ;			//30001H			双向对讲双向数据流发送	1 数据格式 2 音视频数据/命令数据 
	public static final int ECMS_CMD_TALKBACK_STREAM_DATA_COMPLETE  = (ECMS_CMD_BASENUM_TALKBACK_STREAM_DATA + 2);				//30002H				取流显示完毕		1 考虑双向对讲可能需要 
	public static final int ECMS_CMD_TALKBACK_STREAM_DATA_END = 	(ECMS_CMD_BASENUM_TALKBACK_STREAM_DATA+3);			//30003H		双向对讲相关命令结束号

};
