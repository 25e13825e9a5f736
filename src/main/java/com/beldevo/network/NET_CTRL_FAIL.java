/*
 * Names the integer result codes of control requests, which run without gaps from 0 for success
 * through 18. Codes 1 to 4 refuse a login, 5 to 10 say why an operation could not be done, and 11
 * to 18 carry no description here.
 */
package com.beldevo.network;

class NET_CTRL_FAIL
{
	/*******************定义控制通讯失败错误代码*******************/
	public static final int NETERR_SUCCESS                      =  0;  //无错误发生
	public static final int NETERR_LOGIN_FAIL_VERSION_ERR       =  1;  //客户端版本错误
	public static final int NETERR_LOGIN_FAIL_USERPWD_ERR       =  2;  //用户密码错误
	public static final int NETERR_LOGIN_FAIL_OVERFLOW          =  3;  //用户连接过大，拒绝此用户登录
	public static final int NETERR_LOGIN_FAIL_REFUSE            =  4;  //拒绝此用户登录
	public static final int NETERR_OPERATE_FAIL_NOAUTHORITY     =  5;  //无操作权限
	public static final int NETERR_OPERATE_FAIL_OPERATING       =  6;  //操作失败
	public static final int NETERR_NO_DISK                      =  7;  //无硬盘信息
	public static final int NETERR_NO_EVENT                     =  8;  //无事件信息
	public static final int NETERR_FORMATERR_RECORDING          =  9;  //录象时格式化失败
	public static final int NETERR_NOTSUPPORT                   =  10; //功能暂不支持
	/**
	 * A received code above 18 matches none of these constants.
	 */
	public static final int NETERR_MUST_ENTER_CFG               =  11;
	public static final int NETERR_DISK_IO_ERR                  =  12;
	public static final int NETERR_MODIFY_PASS_ERR              =  13;
	public static final int NETERR_MODIFY_PASS_UFUSER           =  14;
	public static final int NETERR_MODIFY_PASS_ERR_SAVE         =  15;
	public static final int NETERR_FORMAT_DISK_FORMATING        =  16;
	public static final int NETERR_FORMAT_DISK_BACKUP_PLAY      =  17;
	public static final int NETERR_SYSTEM_BUSY                  =  18;
}
