/*
 * Holds one device's server settings, credentials, capabilities, channel counts, alarm flags and
 * session state as public fields, filled in directly or through the setters. The class is
 * Serializable, but the transient login flag and ServerBase client are skipped. Set345AboveDevice
 * stores a flag computed from the software version string through compareVersion, which compares
 * the dot-separated numeric parts as strings instead of parsing them into ints.
 */
package com.beldevo.other;

import android.graphics.Bitmap;

import com.beldevo.network.ServerBase;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceItem implements Serializable 
{
	public int m_iPlayCount = 0;

	public boolean m_bCheckState = false;//打开或者关闭video
	public int m_iChannel = -1;//打开或者关闭channel
	public boolean bFavState = false;//收藏或不收藏

	public boolean m_bPlayStatus = false;

	public int m_iPosition = 0;

	public boolean m_bLoginDevice = false;
	public ArrayList<Integer> m_iPlayCHList = new ArrayList<Integer>();
	public int m_iEncryptType = 0;
	public int m_iEncryptParam = 0;
	public int m_iNetprotocolVer = 0;
	public int m_iNetDeviceType = -1; //NDT_NVR_SDK2 or NDT_DVR_SDK2, or -1(Unavailable)
	public int m_iNetProductType = -1;
	public String m_strServerName = "";			// 主服务器名称
	public String m_strServerAddress = "";		// 主服务器地址
	public String m_strUserName = "";			// 主服务的用户名
	public String m_strPassword = "";			// 主服务的密码
	public int m_iServerType = 0;  // 0 NETWORK TYPE  1 P2P D type  2 IP D type  3 dddns type
	public String m_strMac = "";
	public String m_iSoftVersion = "";			// 软件版本号
	public String m_sHardVersion = "";			// 硬件版本号
	public String m_iSoftBuildDate = "";
	public String m_iMCUVersion = "";			//	MCU 版本号
	public String m_iKernelVersion = "";		// kernel 版本号
	public int m_iUserAuthority = -1;			// 用户权限
	public boolean m_bAuthAudioTalk = true;			// 用户权限
	public boolean m_bAuthRemoteView = true;
	public boolean m_bAuthPTZCtrl = true;
	public long m_authRemoteViewCH = -1;
	public long m_authPTZCtrlCH = -1;
	public boolean m_bSupportRecordState = false;
	public boolean m_bSupportAudioState = false;
	public boolean m_bSupportTalkState = false;
	public boolean m_bSupportPTZ = false;
	public boolean m_bSupportColor = false;
	public int m_iTotalChannelCount = 0;
	public int m_iTotalAudioChannelCount = 0;

	public int m_localVideoInputNum = 0;//本地输入视频路数
	public int m_localAudioInputNum = 0;
	public int m_netVideoInputNum = 0;  //net 输入视频路数
	public int m_iVideoWidth = 0;
	public int m_iVideoHeight = 0;
	public int m_iDeviceID = 0;
	public String m_strDeviceName = "";
	public boolean m_bVideoLossAlarm = true;			// 丢失视频报警
	public boolean m_bMotionAlarm = true;				// 移动报警
	public boolean m_bSensorAlarm = true;				// 传感器报警
	/**
	 * Because it is transient, this flag is not serialized and reads false in a deserialized copy.
	 */
	public transient boolean m_bLoginState = false;// 登陆成功后主服务器状态


	public int m_iTotalAlarmOutputChannelCount = 0;
	public int m_iTotalSensorChannelCount = 0;
	public int m_iSensorInputChannelCount = 0;
	public boolean m_bServerDVR3NeedRequestPTZInLive = false;

	/**
	 * Has a fixed 64 slots, so an index above 63 throws.
	 */
	public int m_iFavoriteChannels[] = new int [64];

	public String m_strLocalAddress = ""; //设备的局域网地址
	public int m_iDeviceVersion = 0;//登录设备的类型


	public boolean m_bFavItem = false;			// 收藏设备对象
	/**
	 * Because it is transient, this client is not serialized and comes back null in a deserialized
	 * copy.
	 */
	public transient ServerBase m_ServerClient;		// 登录后的对象
	public int m_iServerCmdPort;
	public int m_iServerDataPort;
	public String m_strServerType = null;
	public int m_iDeviceType = 0;			// 设备类型
	public boolean m_b345AboveDevice = false;//软件是否是3.4.5以上版本
	public String m_strQrMessage = "";
	public Bitmap m_BitmapQrcode = null;
	public boolean m_bPushDevice = false;//checked if device is push device or not
	public long m_lOpenPushChannel = -1;
	public boolean m_bOpenPushState = true;
	public boolean m_bRecState = false;//当前状态是否为录像状态
	public boolean m_bValid = true;//当前设备是否有效
	public String m_strDeviceQrcodePath;//路径-存储二维码
	/**
	 * Besides the credentials, this also sets the login state, favorite flag, local address and
	 * server type. SetServer below changes only the name, address, user and password.
	 */
	public void setItem(String strServerName, String strServerAddress,
			String localAddress, String strUsername, String strPassword,
			boolean bLogin, boolean bFav, int iServerType) {
		m_strServerName = strServerName;
		m_strServerAddress = strServerAddress;
		m_strUserName = strUsername;
		m_strPassword = strPassword;
		m_bLoginState = bLogin;
		m_bFavItem = bFav;
		m_strLocalAddress = localAddress;
		m_iServerType = iServerType;
	}

	public void SetServer(String strServerName, String strServerAddress,
			String strServerUser, String strServerPassword) {

		m_strServerName = strServerName;
		m_strServerAddress = strServerAddress;
		m_strUserName = strServerUser;
		m_strPassword = strServerPassword;

	}

	public void SetServerType(int deviceType,int iServerType, String strServerType) {
		m_iDeviceType = deviceType;
		this.m_iServerType = iServerType;
		this.m_strServerType = strServerType;
	}
	/**
	 * Must run after m_iSoftVersion is set, since get345AboveDevice only returns the stored
	 * result. The dot-separated parts are compared as numbers, so "3.4.6", "3.5" and "3.10" all count
	 * as at or above "3.4.5".
	 */
	public void Set345AboveDevice()
	{
		// The default empty version compares below 3.4.5, so the flag stays false until a real
		// version string is set.
		if(compareVersion(m_iSoftVersion, "3.4.5")>=0)
			m_b345AboveDevice =true;
		else
			m_b345AboveDevice = false;
	}
	public boolean get345AboveDevice()
	{
		return m_b345AboveDevice;
	}
	/**
	 * Returns a negative, zero or positive value in the same way as compareTo. Each part keeps
	 * only its digits and loses its leading zeros, so a longer digit string is the larger number
	 * and parts of equal length compare character by character, which avoids int overflow on long
	 * parts.
	 */
	private static int compareVersion(String a, String b)
	{
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		// A missing trailing part counts as empty. For 3.4 against 3.4.5, the parts 3 and 4 match,
		// then empty against 5 gives 0 minus 1, which is -1. The version 3.4.0 equals 3.4 because
		// 0 strips to empty.
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// Non-digit text is ignored, so v3.4.5-beta compares equal to 3.4.5.
			String x = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			String y = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			// For 3.10 against 3.4.5, the first parts are equal, then 10 and 4 differ in length,
			// so the result is 1.
			if (x.length() != y.length())
				return x.length() - y.length();
			int c = x.compareTo(y);
			if (c != 0)
				return c;
		}
		return 0;
	}
}
