/*
 * Sequential ids 1 to 8 for the client settings sections, plus the NVMS ids 0x64 and 0x65 (100 and
 * 101); these are plain values, not bit flags.
 */
package com.beldevo.network;

/**  
 * 客户端设置项目的定义
 */
class CONFIGURE_ITEM{
	static final int BASIC = 0x00000001;
	static final int LIVE = 0x00000002;
	static final int RECORD = 0x00000003;
	static final int SCHEDULE = 0x00000004;
	static final int ALARM = 0x00000005;
	static final int NETWORK = 0x00000006;
	static final int PTZ = 0x00000007;
	static final int USER = 0x00000008;

	static final int NVMS_BASIC = 0x00000064;// NVMS
	static final int NVMS_RECORD = 0x00000065;// NVMS
}
