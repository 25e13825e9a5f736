/*
 * Integer codes for where a server list is opened from. The values 1, 2, 3, 4 and 5 each belong to
 * two names, so a code alone cannot tell those two sources apart.
 */
package com.beldevo.other;

public class ServerListType
{
	//服务器列表来自哪里
	public final static int SERVER_LIST_TYPE_SERVER_LIST            = 1;
	public final static int SERVER_LIST_TYPE_LIVE_TOP_RIGHT_CORNER  = 1;
	public final static int SERVER_LIST_TYPE_LIVE_CHOOSE_MODE       = 2;   
	public final static int SERVER_LIST_TYPE_TALK                   = 2;
	public final static int SERVER_LIST_TYPE_GUIDE                  = 3;
	public final static int SERVER_LIST_TYPE_CLARITY                = 3;
	public final static int SERVER_LIST_TYPE_PLAY_FAV_GROUP         = 5;
	public final static int SERVER_LIST_TYPE_FAV_GROUP_SET          = 5;
	public final static int SERVER_LIST_TYPE_LIVE_CLICK_BLANK       = 6;
	public final static int SERVER_LIST_TYPE_FOCUS_ON_FAV_GROUP     = 4;
	public final static int SERVER_LIST_TYPE_LONG_PRESS_FAV_ONE_DEVICE     = 4;
}
