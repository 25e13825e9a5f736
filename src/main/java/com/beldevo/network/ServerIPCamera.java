package com.beldevo.network;

import com.beldevo.other.DeviceItem;

import java.io.IOException;

/**
 * IP cameras, server type 7. They speak ServerBase's protocol and log in with the DVR3 record
 * (DVR3NET_LOGIN_SUCCESS_REPLY), without the recorders' encode check. Beside the DVR3 meaning of
 * the record, function[0] bit 7 marks a speed dome, and firmwareVersion "a.b.c" gives
 * IPCsoftwareVer a&lt;&lt;24 | b&lt;&lt;16 | c&lt;&lt;8: both decide whether the live view offers eight PTZ
 * directions.
 */
public class ServerIPCamera extends ServerDVR3
{
	static final int FUNC_SPEED_DOME = 0x80;

	public ServerIPCamera(Login login, String strUserName, String strPassword)
	{
		super(login, strUserName, strPassword);
	}

	@Override
	protected int ParseLoginReply(byte[] pData, int iOffset, int iLength, DeviceItem item)
	{
		int iResult = super.ParseLoginReply(pData, iOffset, iLength, item);
		if (iResult != NET_CTRL_FAIL.NETERR_SUCCESS)
		{
			return iResult;
		}
		try
		{
			DVR3NET_LOGIN_SUCCESS_REPLY iReply = DVR3NET_LOGIN_SUCCESS_REPLY.deserialize(pData, iOffset);
			bspeedDomePTZ = (iReply.function[0] & FUNC_SPEED_DOME) != 0;
		} catch (IOException e)
		{
			return NET_CTRL_FAIL.NETERR_LOGIN_FAIL_VERSION_ERR;
		}
		IPCsoftwareVer = GetVersionNumber(item.m_iSoftVersion);
		return iResult;
	}

	// "3.3.5" -> 0x03030500; a fourth part goes in the low byte
	static long GetVersionNumber(String strVersion)
	{
		long lVersion = 0;
		String[] pParts = strVersion.split("\\.");
		for (int i = 0; i < 4; i++)
		{
			int iPart = 0;
			if (i < pParts.length)
			{
				try
				{
					iPart = Integer.parseInt(pParts[i].replaceAll("[^0-9]", ""));
				} catch (NumberFormatException e)
				{
					iPart = 0;
				}
			}
			lVersion = (lVersion << 8) | (iPart & 0xff);
		}
		return lVersion;
	}

	// a camera has no encode check to run
	@Override
	protected void OnLoginAccepted()
	{
		onLoginSuccess();
	}
}
