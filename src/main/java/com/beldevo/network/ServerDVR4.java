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
		FillDeviceCapability(item, iParam.localVideoInNum & 0xff, iParam.netVideoInNum & 0xff, iParam.localAudioNum & 0xff,
				iParam.localSensorInNum & 0xff, (iParam.localSensorInNum & 0xff) + (iParam.netSensorInNum & 0xff),
				(iParam.localRelayOutNum & 0xff) + (iParam.netRelayOutNum & 0xff), iParam.function[0],
				iParam.mac, iParam.deviceName, iParam.firmwareVersion,
				GetString(iParam.firmwareBuildDate, 0, iParam.firmwareBuildDate.length),
				iParam.hardwareVersion, iParam.kernelVersion, iParam.mcuVersion, iParam.deviceID);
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
