package com.beldevo.push;

/** 
 * ClassName:PushMessageProduct<br/> 
 * Description:产品常量<br/> 
 */  
final class PushMessageProduct
{
	/** Description:IPHONE推送密钥最大长度*/
	public static final int IPHONE_TOKEN_LEN = 32;
	/** Description:获取IP的最大长度*/
	public   static final int MAX_IP_LEN = 25;
	/** Description:消息内容最大长度*/
	public   static final int MAX_MSG_LEN = 50; 
	/** Description:最大的供应商ID长度*/
	public   static final int MAX_PROVIDER_ID_LEN = 20;
	/** Description:服务器地址*/
	public   static String PNTS_ADDRESS = null;	
	/** Description:服务器端端口*/
	public   static int PNTS_SERVER_PORT= 7020;
	/** Description:推送版本号*/
	public   static final byte[] DVR_PUSH_VERSION="1.0.0".getBytes();
}
