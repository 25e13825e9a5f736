/*
 * Reads the type 6 and 9 recorders' login record into the DeviceItem and this server's capability
 * flags. When the device has local video inputs, it hands control to a FixServerDvr3Config before
 * the login is reported. While that fixer is running, the replies to configuration enter, get and
 * save, and the supported-encoding table, go to the fixer instead of the live view's
 * ServerInterface. The request methods send the commands whose replies come back through
 * OnDeviceCommand.
 */
package com.beldevo.network;

import com.beldevo.configure.CombinedData;
import com.beldevo.configure.FixServerDvr3Config;
import com.beldevo.configure.NCFG_BLOCK_HEAD;
import com.beldevo.configure.NCFG_ITEM_HEAD;
import com.beldevo.other.DeviceItem;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Recorders of server types 6 and 9 (traversal device type 3). The login record is
 * DVR3NET_LOGIN_SUCCESS_REPLY; after it the encode settings are checked and completed through
 * FixServerDvr3Config before the login is reported. The wire format is in ServerBase.
 */
public class ServerDVR3 extends ServerBase
{
	// UserRight bits (ServerBase, section 3)
	static final int RIGHT_LIVE = 0x01;
	static final int RIGHT_PTZ = 0x10;
	static final int RIGHT_TALK = 0x40;
	// function[0] bit besides ServerBase's
	static final int FUNC_FIRST_CONVERT_RES = 0x40;

	// the device answers request 1552 with its sub-stream encodings
	public boolean m_bFuncSupportFirstConvertRes = false;
	/**
	 * Created in OnLoginAccepted only when there are local inputs; while it is null,
	 * IsFixingConfig is false and every configuration reply goes to the interface.
	 */
	private FixServerDvr3Config m_FixConfig = null;

	public ServerDVR3(Login login, String strUserName, String strPassword)
	{
		super(login, strUserName, strPassword);
	}

	@Override
	protected int ParseLoginReply(byte[] pData, int iOffset, int iLength, DeviceItem item)
	{
		// A reply shorter than the fixed record is reported as a version mismatch instead of being
		// read past its end.
		if (iLength < DVR3NET_LOGIN_SUCCESS_REPLY.GetStructSize())
		{
			return NET_CTRL_FAIL.NETERR_LOGIN_FAIL_VERSION_ERR;
		}
		DVR3NET_LOGIN_SUCCESS_REPLY iReply;
		try
		{
			iReply = DVR3NET_LOGIN_SUCCESS_REPLY.deserialize(pData, iOffset);
		} catch (IOException e)
		{
			return NET_CTRL_FAIL.NETERR_LOGIN_FAIL_VERSION_ERR;
		}
		// Only the first function word feeds the capability bits and flags below.
		int iFunction = iReply.function[0];

		item.m_iDeviceType = iReply.deviceType;
		// Counts are unsigned bytes through & 0xff, so a byte 0x90 gives 144, not -112.
		FillDeviceCapability(item, iReply.localVideoInputNum & 0xff, iReply.netVideoInputNum & 0xff, iReply.audioInputNum & 0xff,
				iReply.sensorInputNum & 0xff, iReply.sensorInputNum & 0xff, iReply.relayOutputNum & 0xff, iFunction,
				iReply.deviceMAC, iReply.deviceName, iReply.firmwareVersion, String.valueOf(iReply.buildDate),
				iReply.hardwareVersion, iReply.kernelVersion, iReply.MCUVersion, iReply.deviceID);

		item.m_iUserAuthority = iReply.UserRight;
		// Each right is one bit of UserRight: 0x51 is 0x40|0x10|0x01, which sets live, PTZ and
		// talk.
		item.m_bAuthRemoteView = (iReply.UserRight & RIGHT_LIVE) != 0;
		item.m_authRemoteViewCH = iReply.authRemoteViewCH;
		item.m_bAuthPTZCtrl = (iReply.UserRight & RIGHT_PTZ) != 0;
		item.m_authPTZCtrlCH = iReply.authPTZCtrlCH;
		item.m_bAuthAudioTalk = (iReply.UserRight & RIGHT_TALK) != 0;

		m_bNeedControlSubstream = (iFunction & FUNC_SUBSTREAM_CONTROL) != 0;
		m_bFuncSupportFirstConvertRes = (iFunction & FUNC_FIRST_CONVERT_RES) != 0;
		return NET_CTRL_FAIL.NETERR_SUCCESS;
	}

	// the encode check runs before the login is reported; it ends in onLoginSuccess
	@Override
	protected void OnLoginAccepted()
	{
		if (m_iLocalVideoCount > 0)
		{
			m_FixConfig = new FixServerDvr3Config(this);
			// The second count is the network channels, for example 16 channels with 8 local gives
			// 8 and 8.
			m_FixConfig.setChannelNum(m_iLocalVideoCount, m_iChannelCount - m_iLocalVideoCount);
			// From here OnDeviceCommand feeds the fixer's replies until its start flag drops.
			m_FixConfig.startFixConfig();
		} else
		{
			onLoginSuccess();
		}
	}

	private boolean IsFixingConfig()
	{
		// Needs both conditions; after the fixer clears its flag, replies go back to the
		// interface.
		return m_FixConfig != null && m_FixConfig.m_bStartFixConfig;
	}

	@Override
	protected boolean OnDeviceCommand(int iCmd, byte[] pData, int iOffset, int iLength)
	{
		// Read once, so the null check and the call use the same listener.
		ServerInterface iInterface = m_ServerInterface;
		int iResult = GetResult(iCmd, pData, iOffset, iLength);
		switch (iCmd)
		{
			case REPLY_BASE + CMD_CONFIG_ENTER:
				if (IsFixingConfig())
				{
					m_FixConfig.onEnterConfigResult(iResult == 0);
				} else if (iInterface != null)
				{
					iInterface.Server_EnterConfigureResult(iResult == 0);
				}
				return true;
			case REPLY_BASE + CMD_CONFIG_GET:
			{
				byte[] pBlock = null;
				int iBlockLength = 0;
				// The payload starts with a 4-byte result word: iLength 68 gives a 64-byte block
				// copied from iOffset + 4. A failure or a short reply still passes a null block
				// with length 0, so the waiting side gets an answer.
				if (iResult == 0 && iLength > 4)
				{
					iBlockLength = iLength - 4;
					pBlock = new byte[iBlockLength];
					System.arraycopy(pData, iOffset + 4, pBlock, 0, iBlockLength);
				}
				if (IsFixingConfig())
				{
					m_FixConfig.ParseConfigureReply(iCmd, pBlock, iBlockLength);
				} else if (iInterface != null)
				{
					iInterface.Server_QueryConfigureParams(iCmd, pBlock, iBlockLength);
				}
				return true;
			}
			case REPLY_BASE + CMD_CONFIG_SAVE:
				if (IsFixingConfig())
				{
					m_FixConfig.onSaveConfigResult(iResult == 0);
				} else if (iInterface != null)
				{
					iInterface.Server_SaveConfigureResult(iResult == 0);
				}
				return true;
			case CMD_SUPPORT_ENC_REPLY:
			{
				// Unlike the configuration get reply, the whole payload is copied and no result
				// word is stripped.
				byte[] pTable = new byte[iLength];
				System.arraycopy(pData, iOffset, pTable, 0, iLength);
				if (IsFixingConfig())
				{
					m_FixConfig.ReplySupportEncInfo(iCmd, pTable, iLength);
				} else if (iInterface != null)
				{
					iInterface.ReplyServerEncodeCheck(iCmd, pTable, iLength);
				}
				return true;
			}
			default:
				// Other commands are reported as not handled here.
				return false;
		}
	}

	/*********************** configuration (FixServerDvr3Config) ***********************/

	public void RequestEnterConfigure()
	{
		SendCommand(CMD_CONFIG_ENTER, null, 0);
	}

	public void RequestLeaveConfigure()
	{
		SendCommand(CMD_CONFIG_LEAVE, null, 0);
	}

	// asks the items' data: a block of item heads without data
	public void RequestConfigureItemParams(ArrayList<Integer> iItemList, boolean bCheck)
	{
		if (iItemList == null)
		{
			return;
		}
		NCFG_BLOCK_HEAD iBlockHead = new NCFG_BLOCK_HEAD();
		iBlockHead.biSize = NCFG_BLOCK_HEAD.GetSize();
		iBlockHead.ItemNum = iItemList.size();
		// One block head followed by one item head per ID, and no item data; 3 items give a buffer
		// of the block head size plus 3 item head sizes.
		iBlockHead.netcfgver = 3;
		byte[] pData = new byte[NCFG_BLOCK_HEAD.GetSize() + iItemList.size() * NCFG_ITEM_HEAD.GetSize()];
		int iOffset = CombinedData.combinedNcfgBlockHead(iBlockHead, pData, 0);
		for (int i = 0; i < iItemList.size(); i++)
		{
			NCFG_ITEM_HEAD iItemHead = new NCFG_ITEM_HEAD();
			// The item ID is narrowed to a short on the wire.
			iItemHead.itemID = (short) iItemList.get(i).intValue();
			iOffset = CombinedData.combinedNcfgItemHead(iItemHead, pData, iOffset);
		}
		SendCommand(CMD_CONFIG_GET, pData);
	}

	public void RequestSaveConfigureItemParams(byte[] pData, int iLength)
	{
		// A null buffer sends nothing; iLength is passed on unchecked.
		if (pData == null)
		{
			return;
		}
		SendCommand(CMD_CONFIG_SAVE, pData, iLength);
	}

	// 1552: the sub-stream encodings per channel, answered by 0x6000E
	public void RequestSupportEncInfo(int iCmd)
	{
		SendCommand(iCmd, null, 0);
	}
}
