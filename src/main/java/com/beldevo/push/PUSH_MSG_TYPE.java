/*
 * Integer command codes for push protocol messages: each 0x01xx client request has a matching
 * 0x02xx server reply, 0x0300 and 0x0301 select the online or offline period, and 0x0400 registers
 * a push token.
 */
package com.beldevo.push;

final class PUSH_MSG_TYPE
{
	/**客户端向服务器请求推送信息*/
	public static final int PUSH_CMD_REQUEST_PUSH_MSG = 0x0100;
	/**推送推送信息*/
	public static final int PUSH_CMD_PUSH_MSG = 0x0200;
	/**客户端向服务器请求服务提供商信息*/
	public static final int PUSH_CMD_REQUEST_PROVIDER_INFO = 0x0101;	
	/**推送服务提供商信息*/
	public static final int PUSH_CMD_PROVIDER_INFO = 0x0201;
	/**注册推送ID地址到服务器*/
	public static final int APP_PUSH_DEVICE_TOKEN_INFO = 0x0400;
	/**选择设置有效时段：在线（0x0300），离线（0x0301）*/
	public static final int PUSH_DEVICE_TOKEN_INFO = 0x0300;
	public static final int PUSH_OFFLINE_TOKEN_INFO = 0x0301;	
}
