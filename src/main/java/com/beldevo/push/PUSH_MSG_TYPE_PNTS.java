package com.beldevo.push;

/**
 * ClassName: PUSH_MSG_TYPE_PNTS<br>
 * Description: 服务器->客户端的推送信息类型, PNTS 发出的消息类型定义. <br>
 */
class PUSH_MSG_TYPE_PNTS {
	/**PUSH_MSG_TYPE_ALARM*/
	public static final int PUSH_MSG_TYPE_ALARM = 0;
	/**PUSH_MSG_TYPE_ADVERT*/
	public static final int PUSH_MSG_TYPE_ADVERT = 1;
}
