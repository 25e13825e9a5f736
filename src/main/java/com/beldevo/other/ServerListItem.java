/*
 * Mutable record for one server or device entry, holding connection details, login and favourite
 * flags, playback counters and push settings. All fields are public and are set directly or
 * through setItem.
 */
package com.beldevo.other;

public class ServerListItem
{
	public String m_strServerName;
	public String m_strServerAddress;
	public String m_strUserName;
	public String m_strPassword;
	public boolean m_bLogin;
	public boolean m_bFavItem;
	public boolean m_bPlayStatus;           // 摄像回是否开始播放 
	public int m_iPlayCount;                // 当前播摄像回次数
	public int m_iTotalCount;               // 摄像机播最大次数
	/**
	 * Sized to 64 entries by the constructor; setItem leaves it untouched.
	 */
	public int m_iFavoriteChannels[];
	public boolean m_bLoginDevice;			//该设备是否处于登录状态
	public String m_LocalAddress;
	public int m_iDeviceType;
	public boolean m_bRadar;				//是否为雷达
	
	public String m_strMac; 				//设备mac地址
	public boolean m_bPushDevice; 			// 是否支持推送
   	
   	public long m_lOpenPushChannel;			// 设备有推送的通道
   	public boolean m_bOpenPushState;		// 设备的推送状态（开启/关闭）
   	
	/**
	 * Defaults: device type 3, 64 favourite channel slots, push channel -1 and push state on; the
	 * rest are null, false or 0.
	 */
	public ServerListItem()
	{
		m_strServerName = null;
		m_strServerAddress = null;
		m_strUserName = null;
		m_strPassword = null;
		m_bLogin = false;
		m_bFavItem = false;
		m_bPlayStatus = false;
		m_iPlayCount = 0;
		m_iTotalCount = 0;
		m_iFavoriteChannels = new int[64];
		m_bLoginDevice = false;            // 该设备登录状态
		m_LocalAddress = null;
		m_iDeviceType = 3;
		m_bRadar = false;
		m_strMac = null;
		m_bPushDevice = false;
		m_lOpenPushChannel = -1;
		m_bOpenPushState = true;
	}
	
	/**
	 * Overwrites connection, login, favourite, type and push fields; play status, play counters,
	 * favourite channels, the login-device flag and the radar flag keep their current values.
	 */
	public void setItem(String strServerName,
			String strServerAddress, String localAddr, String strUserName,
			String strPassword, boolean bLogin, boolean bFavItem, int iServerType, String strMac,
			boolean bPushDev,long lOpenPushCh,boolean bOpenPushSt)
	{
		m_strServerName = strServerName;
		m_strServerAddress = strServerAddress;
		m_strUserName = strUserName;
		m_strPassword = strPassword;
		m_bLogin = bLogin;
		m_bFavItem = bFavItem;
		m_LocalAddress = localAddr;
		m_iDeviceType = iServerType;
		m_strMac = strMac;
		m_bPushDevice = bPushDev;
		m_lOpenPushChannel = lOpenPushCh;
		m_bOpenPushState = bOpenPushSt;
	}
}
