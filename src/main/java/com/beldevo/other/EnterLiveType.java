/*
 * Plain int codes 0–4 with no enum. Callers compare against these constants, so the values must
 * stay distinct.
 */
package com.beldevo.other;

//用来区分进入Live List、LivePreview的方式
public class EnterLiveType 
{
	public static final int Preview_Need_Connect_Device = 0;//打开预览需要Connect
	public static final int Preview_Online_Device = 1;//打开预览时设备已经在线
	public static final int Jump_From_Other_Module = 2;//从其他模块跳转进来
	public static final int Just_Open_App = 3;//正常开启app，不是从其他模块跳转进来
	public static final int Preview_Push_Message = 4;//从PUSH跳转进来
}
