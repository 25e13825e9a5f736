/*
 * Integer codes, numbered 0 to 4, for the device operations login, disk format, file deletion,
 * password change and backup.
 */
package com.beldevo.push;

final class PUSH_OPERATE_TYPE
{
	/**登录*/
	public static final int PUSH_OPERATE_LOGIN = 0;
	/**格式化硬盘*/
	public static final int PUSH_OPERATE_FORMAT_DISK = 1;
	/**删除文件*/
	public static final int PUSH_OPERATE_DELETE_FILE = 2;
	/**修改密码*/
	public static final int PUSH_OPERATE_CHANGE_PASS = 3;
	/**备份*/
	public static final int PUSH_OPERATE_BACKUP = 4;
}
