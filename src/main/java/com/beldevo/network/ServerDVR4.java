package com.beldevo.network;

import com.beldevo.other.DeviceItem;

import java.io.IOException;

/**
 * Recorders of server type 8 (traversal device type 4). The wire format is ServerBase's; the
 * login record after the result word is DVR4_TVT_DEVICE_PARAM (29432 bytes). That record carries
 * no user rights, so the user may use every channel. function[0] uses the bits of the DVR3 record
 * (ServerBase, section 3): 0 record state, 1 audio, 2 talk, 3 PTZ, 4 colour, 5 sub-stream encode
 * control. Channels 1..localVideoInNum are the recorder's own inputs, the netVideoInNum after them
 * network cameras. The record is handed on with RequestDVR4LiveData when live video is asked for.
 */
public class ServerDVR4 extends ServerBase
{
	// function[0] bits
	static final int FUNC_RECORD_STATE = 0x01;
	static final int FUNC_AUDIO = 0x02;
	static final int FUNC_TALK = 0x04;
	static final int FUNC_PTZ = 0x08;
	static final int FUNC_COLOR = 0x10;
	static final int FUNC_SUBSTREAM_CONTROL = 0x20;

	// the device record of the last login
	private byte[] m_DeviceParam = null;

	public ServerDVR4(Login login, String strUserName, String strPassword)
	{
		super(login, strUserName, strPassword);
	}

	@Override
	protected int ParseLoginReply(byte[] pData, int iOffset, int iLength, DeviceItem item)
	{
		if (iLength < DVR4_TVT_DEVICE_PARAM.GetStructSize())
		{
			return NET_CTRL_FAIL.NETERR_LOGIN_FAIL_VERSION_ERR;
		}
		byte[] pParam = new byte[DVR4_TVT_DEVICE_PARAM.GetStructSize()];
		System.arraycopy(pData, iOffset, pParam, 0, pParam.length);
		DVR4_TVT_DEVICE_PARAM iParam;
		try
		{
			iParam = DVR4_TVT_DEVICE_PARAM.deserialize(pParam, 0);
		} catch (IOException e)
		{
			return NET_CTRL_FAIL.NETERR_LOGIN_FAIL_VERSION_ERR;
		}
		m_DeviceParam = pParam;
		FillDeviceItem(iParam, item);
		m_bNeedControlSubstream = (iParam.function[0] & FUNC_SUBSTREAM_CONTROL) != 0;
		return NET_CTRL_FAIL.NETERR_SUCCESS;
	}

	// the DeviceItem capability fields of a DVR4 record
	static void FillDeviceItem(DVR4_TVT_DEVICE_PARAM iParam, DeviceItem item)
	{
		int iLocalVideo = iParam.localVideoInNum & 0xff;
		int iNetVideo = iParam.netVideoInNum & 0xff;
		long lFunction = iParam.function[0];

		item.m_localVideoInputNum = iLocalVideo;
		item.m_netVideoInputNum = iNetVideo;
		item.m_iTotalChannelCount = iLocalVideo + iNetVideo;
		item.m_localAudioInputNum = iParam.localAudioNum & 0xff;
		item.m_iTotalAudioChannelCount = iParam.localAudioNum & 0xff;
		item.m_iSensorInputChannelCount = iParam.localSensorInNum & 0xff;
		item.m_iTotalSensorChannelCount = (iParam.localSensorInNum & 0xff) + (iParam.netSensorInNum & 0xff);
		item.m_iTotalAlarmOutputChannelCount = (iParam.localRelayOutNum & 0xff) + (iParam.netRelayOutNum & 0xff);

		item.m_bSupportRecordState = (lFunction & FUNC_RECORD_STATE) != 0;
		item.m_bSupportAudioState = (lFunction & FUNC_AUDIO) != 0;
		item.m_bSupportTalkState = (lFunction & FUNC_TALK) != 0;
		item.m_bSupportPTZ = (lFunction & FUNC_PTZ) != 0;
		item.m_bSupportColor = (lFunction & FUNC_COLOR) != 0;

		item.m_strMac = GlobalUnit.bytes2HexString(iParam.mac);
		item.m_strDeviceName = GetString(iParam.deviceName, 0, iParam.deviceName.length);
		item.m_iSoftVersion = GetString(iParam.firmwareVersion, 0, iParam.firmwareVersion.length);
		item.m_iSoftBuildDate = GetString(iParam.firmwareBuildDate, 0, iParam.firmwareBuildDate.length);
		item.m_sHardVersion = GetString(iParam.hardwareVersion, 0, iParam.hardwareVersion.length);
		item.m_iKernelVersion = GetString(iParam.kernelVersion, 0, iParam.kernelVersion.length);
		item.m_iMCUVersion = GetString(iParam.mcuVersion, 0, iParam.mcuVersion.length);
		item.m_iDeviceID = iParam.deviceID;
		item.Set345AboveDevice();
	}

	// the live view gets the device record with each answered live request
	@Override
	protected boolean OnDeviceCommand(int iCmd, byte[] pData, int iOffset, int iLength)
	{
		if (iCmd == REPLY_BASE + CMD_LIVE && GetResult(iCmd, pData, iOffset, iLength) == 0)
		{
			ServerInterface iInterface = m_ServerInterface;
			byte[] pParam = m_DeviceParam;
			if (iInterface != null && pParam != null)
			{
				iInterface.RequestDVR4LiveData(pParam, 0);
			}
		}
		return false;
	}
}
