/*
 * Integer codes 0 to 13 for event and recording kinds: initial state, video loss, motion, sensor,
 * switch binding, several recording modes, occlusion, intelligent, exception, and 13 standing for
 * all.
 */
package com.beldevo.network;

class LIGHT_TYPE {
	//初始化
	static final int LIGHT_TYPE_INITIAL 		= 0;
	//视频丢失
	static final int LIGHT_TYPE_VIDEOLOSS 		= 1;
	//移动侦测
	static final int LIGHT_TYPE_MOTION 			= 2;
	//传感器
	static final int LIGHT_TYPE_SENSOR 			= 3;
	//开关量绑定
	static final int LIGHT_TYPE_SWITCH 			= 4;
	//录像
	static final int LIGHT_TYPE_REC 			= 5;
	//定时录像
	static final int LIGHT_TYPE_SCHEDULE_REC 	= 6;
	//手动录像
	static final int LIGHT_TYPE_MANUAL_REC		= 7;
	//传感器录像
	static final int LIGHT_TYPE_SENSOR_REC 		= 8;
	//移动录像
	static final int LIGHT_TYPE_MOTION_REC 		= 9;
	//遮挡
	static final int LIGHT_TYPE_SHELTER			= 10;
	//智能
	static final int LIGHT_TYPE_INTELLIGENT		= 11;
	//异常
	static final int LIGHT_TYPE_EXCEPTION		= 12;
	//所有
	static final int LIGHT_TYPE_ALL		= 13;
}
