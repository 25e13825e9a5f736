package com.beldevo.network;

import com.beldevo.configure.NVMS.ECMS_CONFIG_ITEM_ID;
import com.beldevo.configure.NVMS.HTTP_PROTOCOL_TYPE;
import com.beldevo.other.DeviceItem;
import com.beldevo.server.ServerTool;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * NVMS recorders, server type 10 (traversal device type 20001). They use ServerBase's packet, login
 * request, heartbeat, frame header and alarm masks, with the ECMS command numbers of
 * NET_PROTOCOL_CMD_DEF for everything ECMS names, and XML bodies opened by a ServerNVMSHeader
 * (itemID from ECMS_CONFIG_ITEM_ID, request names from HTTP_PROTOCOL_TYPE). Channels are the
 * device's nodes, each known by a GUID; channel n is the n-th item of the channel list.
 * <pre>
 * cmd     direction  payload                                       reply after the result
 * 0x101   c-&gt;d       LOGIN (ServerBase)                            ServerNVMSHeader + doLogin XML:
 *           &lt;content&gt;&lt;name/&gt;&lt;mac/&gt;&lt;softwareVersion/&gt;&lt;buildDate/&gt;&lt;hardwareVersion/&gt;&lt;kernelVersion/&gt;
 *           &lt;deviceID/&gt;&lt;audio/&gt;&lt;talk/&gt;&lt;ptz/&gt;&lt;color/&gt;&lt;recordState/&gt; (true or false)
 *           &lt;sensorNum/&gt;&lt;alarmOutNum/&gt;&lt;liveRight/&gt;&lt;ptzRight/&gt; (hex channel masks) &lt;talkRight/&gt;&lt;/content&gt;
 * 0x912   c-&gt;d       header + XML request                          header + XML reply
 *           the login steps, in this order: queryDevList (GET_CHANNEL_LIST), queryOnlineChlList
 *           (CONFIG_QUERY_ONLINE_CHNN), queryNodeList (CONFIG_QUERY_NODE_LIST) with the condition
 *           &lt;supportPtz&gt;true&lt;/supportPtz&gt;; each answers &lt;content&gt;&lt;item id="{GUID}"/&gt;...&lt;/content&gt;.
 *           The login is reported once the three lists are in.
 * 0x501   c-&gt;d       GUID, u32 ch, u32 stream (0 main, 1 sub), u32 audio (1 with audio)
 *           start a live stream, or change a running one; the frames come as LIVE_DATA (0x10001)
 *           as in ServerBase, the audio format and frames too when audio is 1.  reply: u32 ch
 * 0x502   c-&gt;d       GUID, u32 ch                                  u32 ch
 * 0x707 / 0x708   talk begin / end (ServerBase's TALK_START / TALK_STOP); data 0x30001
 * 0xB01   c-&gt;d       header + ptzMoveCall: &lt;content&gt;&lt;chlId/&gt;&lt;actionType/&gt;&lt;speed/&gt;&lt;/content&gt;   no reply
 *           actionType Stop, Left, Right, Up, Down, LeftUp, LeftDown, RightUp, RightDown, Near, Far,
 *           ZoomOut, ZoomIn, IrisOpen, IrisClose for sendPtzCommand's op 0 to 14
 * 0xB05   c-&gt;d       NET_PTZ_3DCTRL_INFO                           no reply
 * 0x901 / 0x902   enter / leave the remote configuration (0x902 has no reply)
 * 0x903   c-&gt;d       header + query request                        header + reply XML
 *           also queryChlVideoParam (LIVE_QUERY_COLOR), &lt;condition&gt;&lt;chlId/&gt;&lt;default/&gt;&lt;/condition&gt;,
 *           answered by &lt;content&gt;&lt;bright max=""/&gt;&lt;contrast/&gt;&lt;saturation/&gt;&lt;hue/&gt;&lt;/content&gt;
 * 0x904   c-&gt;d       header + edit request with its &lt;content&gt;      header (the same itemID)
 * 0x913   c-&gt;d       header + editChlVideoParam (LIVE_SAVE_COLOR): chlId and the four values
 * 0xA01   d-&gt;c       alarm masks as in ServerBase; a raised video loss, motion or sensor bit also
 *                    comes to the live view as onAlarmState(channel, 1, 2 or 3)
 * 0xA02   d-&gt;c       header + the online list as queryOnlineChlList answers it, whenever it changes
 * 0x802, 0x803, 0x804, 0x805, 0x807   record search, play, pause, resume and stop: ServerBase's
 *           payloads of SEARCH_RECORD, PLAY, PAUSE, RESUME and STOP_PLAY under the ECMS numbers
 * </pre>
 * The other commands (heartbeat, key frame, audio, play acknowledgement, record dates, logout) keep
 * ServerBase's numbers. ECMS names none of them as a command but 0x102 (ready), which the app
 * never sends, so 0x102 stays the logout. The encode requests are not used: an NVMS device offers
 * no sub-stream control.
 */
public class ServerNVMS extends ServerBase
{
	private static final String[] PTZ_ACTIONS = { "Stop", HTTP_PROTOCOL_TYPE.PTZ_MOVE_LEFT,
			HTTP_PROTOCOL_TYPE.PTZ_MOVE_RIGHT, HTTP_PROTOCOL_TYPE.PTZ_MOVE_UP, HTTP_PROTOCOL_TYPE.PTZ_MOVE_DOWN,
			HTTP_PROTOCOL_TYPE.PTZ_MOVE_LEFTUP, HTTP_PROTOCOL_TYPE.PTZ_MOVE_LEFTDOWN,
			HTTP_PROTOCOL_TYPE.PTZ_MOVE_RIGHT_UP, HTTP_PROTOCOL_TYPE.PTZ_MOVE_RIGHTDOWN,
			HTTP_PROTOCOL_TYPE.PTZ_MOVE_NEAR, HTTP_PROTOCOL_TYPE.PTZ_MOVE_FAR, HTTP_PROTOCOL_TYPE.PTZ_MOVE_ZOOMOUT,
			HTTP_PROTOCOL_TYPE.PTZ_MOVE_ZOOMIN, HTTP_PROTOCOL_TYPE.PTZ_MOVE_IRISOPEN,
			HTTP_PROTOCOL_TYPE.PTZ_MOVE_IRISCLOSE };

	// channel GUIDs, channel n at n-1
	private volatile ArrayList<GUID> m_ChannelList = new ArrayList<GUID>();
	private volatile ECMS_NET_ONLINE_CHNN m_OnlineList = new ECMS_NET_ONLINE_CHNN();
	private volatile ECMS_NET_SUPPORT_PTZ m_SupportPtzList = new ECMS_NET_SUPPORT_PTZ();
	// live channels (bit ch-1), their stream and audio
	private long m_lLiveMask = 0;
	private final boolean[] m_bSubStream = new boolean[MAX_CHANNEL];
	private final boolean[] m_bAudioOpen = new boolean[MAX_CHANNEL];
	private boolean m_bColorDefault = false;

	public ServerNVMS(Login login, String strUserName, String strPassword)
	{
		super(login, strUserName, strPassword);
	}

	/*********************** login ***********************/

	@Override
	protected int ParseLoginReply(byte[] pData, int iOffset, int iLength, DeviceItem item)
	{
		String strXml = GetXml(pData, iOffset, iLength);
		if (strXml == null || ServerNVMSHeader.GetNodeList(strXml, "content") == null)
		{
			return NET_CTRL_FAIL.NETERR_LOGIN_FAIL_VERSION_ERR;
		}
		item.m_strDeviceName = GetText(strXml, "name", "");
		item.m_strMac = GlobalUnit.GetMacFormat(GetText(strXml, "mac", "").replace(":", "").replace("-", "").toUpperCase());
		item.m_iSoftVersion = GetText(strXml, "softwareVersion", "");
		item.m_iSoftBuildDate = GetText(strXml, "buildDate", "");
		item.m_sHardVersion = GetText(strXml, "hardwareVersion", "");
		item.m_iKernelVersion = GetText(strXml, "kernelVersion", "");
		item.m_iDeviceID = GetInt(strXml, "deviceID");
		item.m_bSupportAudioState = GetText(strXml, "audio", "").equals("true");
		item.m_bSupportTalkState = GetText(strXml, "talk", "").equals("true");
		item.m_bSupportPTZ = GetText(strXml, "ptz", "").equals("true");
		item.m_bSupportColor = GetText(strXml, "color", "").equals("true");
		item.m_bSupportRecordState = GetText(strXml, "recordState", "").equals("true");
		item.m_iTotalSensorChannelCount = GetInt(strXml, "sensorNum");
		item.m_iSensorInputChannelCount = item.m_iTotalSensorChannelCount;
		item.m_iTotalAlarmOutputChannelCount = GetInt(strXml, "alarmOutNum");
		item.m_authRemoteViewCH = GetMask(strXml, "liveRight");
		item.m_bAuthRemoteView = item.m_authRemoteViewCH != 0;
		item.m_authPTZCtrlCH = GetMask(strXml, "ptzRight");
		item.m_bAuthPTZCtrl = item.m_authPTZCtrlCH != 0;
		item.m_bAuthAudioTalk = GetText(strXml, "talkRight", "").equals("true");
		item.Set345AboveDevice();
		return NET_CTRL_FAIL.NETERR_SUCCESS;
	}

	// the channel lists come before the login is reported
	@Override
	protected void OnLoginAccepted()
	{
		m_ChannelList = new ArrayList<GUID>();
		SendXml(NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_CONFIG_INFO_LOGIN, ECMS_CONFIG_ITEM_ID.GET_CHANNEL_LIST, "");
	}

	private void OnLoginListReply(int iResult, int iItemID, String strXml)
	{
		if (iResult != NET_CTRL_FAIL.NETERR_SUCCESS || strXml == null || m_DeviceItem == null)
		{
			CloseConnection();
			ReportLoginState(iResult != 0 ? iResult : NET_CTRL_FAIL.NETERR_OPERATE_FAIL_OPERATING, NewDeviceItem());
			return;
		}
		switch (iItemID)
		{
			case ECMS_CONFIG_ITEM_ID.GET_CHANNEL_LIST:
			{
				// same shape as the online list: <content><item id="{GUID}">
				ArrayList<GUID> iList = ECMS_NET_ONLINE_CHNN.deserialize(strXml).iOnlineList;
				while (iList.size() > MAX_CHANNEL)
				{
					iList.remove(iList.size() - 1);
				}
				m_ChannelList = iList;
				m_iChannelCount = iList.size();
				m_DeviceItem.m_iTotalChannelCount = iList.size();
				m_DeviceItem.m_netVideoInputNum = iList.size();
				m_DeviceItem.m_iTotalAudioChannelCount = m_DeviceItem.m_bSupportAudioState ? iList.size() : 0;
				SendXml(NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_CONFIG_INFO_LOGIN,
						ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_ONLINE_CHNN, "");
				break;
			}
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_ONLINE_CHNN:
				m_OnlineList = ECMS_NET_ONLINE_CHNN.deserialize(strXml);
				SendXml(NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_CONFIG_INFO_LOGIN,
						ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_NODE_LIST, "<condition><supportPtz>true</supportPtz></condition>");
				break;
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_NODE_LIST:
				m_SupportPtzList = ECMS_NET_SUPPORT_PTZ.deserialize(strXml);
				// a view still set from before a reconnect learns the channel states first
				if (m_ServerInterface != null)
				{
					m_ServerInterface.ReplyChannelState();
				}
				onLoginSuccess();
				break;
			default:
				break;
		}
	}

	/*********************** channels ***********************/

	@Override
	public GUID GetChannelGUID(int iChannel)
	{
		ArrayList<GUID> iList = m_ChannelList;
		if (iChannel < 1 || iChannel > iList.size())
		{
			return null;
		}
		return iList.get(iChannel - 1);
	}

	@Override
	public boolean GetOnlienState(int iChannel)
	{
		GUID iID = GetChannelGUID(iChannel);
		return iID != null && m_OnlineList.iOnlineList.contains(iID);
	}

	@Override
	public boolean GetChannelSupportPtz(int iChannel)
	{
		GUID iID = GetChannelGUID(iChannel);
		return iID != null && m_SupportPtzList.iSupportPtzList.contains(iID);
	}

	/*********************** live ***********************/

	@Override
	public void setChannel1(long lChannelMask, boolean bFirstRequest, boolean bStop, boolean bMainStream)
	{
		for (int i = 0; i < MAX_CHANNEL; i++)
		{
			if ((lChannelMask & (1L << i)) == 0)
			{
				continue;
			}
			GUID iID = GetChannelGUID(i + 1);
			if (iID == null)
			{
				continue;
			}
			if (bStop)
			{
				synchronized (this)
				{
					m_lLiveMask &= ~(1L << i);
				}
				SendEcms(NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_LIVE_STREAM_STOP, LiveBody(iID, i, 0, 0, false));
			} else
			{
				synchronized (this)
				{
					m_lLiveMask |= 1L << i;
					m_bSubStream[i] = !bMainStream;
				}
				SendLiveStart(i);
			}
		}
	}

	private void SendLiveStart(int iChannel0)
	{
		GUID iID = GetChannelGUID(iChannel0 + 1);
		if (iID != null)
		{
			SendEcms(NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_LIVE_STREAM_START, LiveBody(iID, iChannel0,
					m_bSubStream[iChannel0] ? 1 : 0, m_bAudioOpen[iChannel0] ? 1 : 0, true));
		}
	}

	// start: GUID, ch, stream, audio; stop: GUID, ch
	private static byte[] LiveBody(GUID iID, int iChannel0, int iStream, int iAudio, boolean bStart)
	{
		byte[] b = new byte[GUID.GetStructSize() + (bStart ? 12 : 4)];
		System.arraycopy(iID.serialize(), 0, b, 0, GUID.GetStructSize());
		ServerTool.le_int2byteArray(iChannel0, b, 16);
		if (bStart)
		{
			ServerTool.le_int2byteArray(iStream, b, 20);
			ServerTool.le_int2byteArray(iAudio, b, 24);
		}
		return b;
	}

	// the audio rides on the channel's live stream: a running stream is started again with it
	@Override
	public void sendAudioCommand(int iChannel, boolean bOpen, boolean bMainStream)
	{
		if (iChannel < 1 || iChannel > MAX_CHANNEL)
		{
			return;
		}
		boolean bLive;
		synchronized (this)
		{
			m_bAudioOpen[iChannel - 1] = bOpen;
			bLive = (m_lLiveMask & (1L << (iChannel - 1))) != 0;
		}
		if (bLive)
		{
			SendLiveStart(iChannel - 1);
		}
	}

	@Override
	public void CloseConnection()
	{
		synchronized (this)
		{
			m_lLiveMask = 0;
		}
		super.CloseConnection();
	}

	/*********************** PTZ and colour ***********************/

	@Override
	public void sendPtzCommand(int iOperation, int iKind, int iChannel, int iSpeed)
	{
		GUID iID = GetChannelGUID(iChannel);
		if (iID == null || iOperation < 0 || iOperation >= PTZ_ACTIONS.length)
		{
			return;
		}
		String strContent = "<content><chlId>{" + iID + "}</chlId><actionType>" + PTZ_ACTIONS[iOperation]
				+ "</actionType><speed>" + iSpeed + "</speed></content>";
		SendEcms(NET_PROTOCOL_CMD_DEF.ECMS_CMD_PTZ_MOVE, ServerNVMSHeader.BuildBody(ECMS_CONFIG_ITEM_ID.CONFIG_NULL,
				ServerNVMSHeader.BuildRequest(HTTP_PROTOCOL_TYPE.PTZ_MOVE_CALL, strContent)));
	}

	// get and default are answered by OnChannelColor; set and save are sent as an edit
	@Override
	public void RequestColor(int iChannel0, int iColor, int iOperation)
	{
		GUID iID = GetChannelGUID(iChannel0 + 1);
		if (iID == null)
		{
			return;
		}
		if (iOperation == COLOR_OPERATION.COLOR_OP_GET || iOperation == COLOR_OPERATION.COLOR_OP_DEFAULT)
		{
			m_bColorDefault = iOperation == COLOR_OPERATION.COLOR_OP_DEFAULT;
			SendXml(NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_CONFIG_INFO, ECMS_CONFIG_ITEM_ID.LIVE_QUERY_COLOR,
					"<condition><chlId>{" + iID + "}</chlId><default>" + m_bColorDefault + "</default></condition>");
		} else
		{
			String strContent = "<content><chlId>{" + iID + "}</chlId><bright>" + ((iColor >> 24) & 0xff)
					+ "</bright><contrast>" + ((iColor >> 16) & 0xff) + "</contrast><saturation>"
					+ ((iColor >> 8) & 0xff) + "</saturation><hue>" + (iColor & 0xff) + "</hue></content>";
			SendXml(NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_SETCHANNLE_COLOR, ECMS_CONFIG_ITEM_ID.LIVE_SAVE_COLOR, strContent);
		}
	}

	private void OnColorReply(String strXml)
	{
		int iColor = 0;
		int iMax = 0;
		String[] pNames = { "bright", "contrast", "saturation", "hue" };
		for (int i = 0; i < pNames.length; i++)
		{
			org.w3c.dom.NodeList iNodes = ServerNVMSHeader.GetNodeList(strXml, pNames[i]);
			if (iNodes == null)
			{
				return;
			}
			org.w3c.dom.Element iElement = (org.w3c.dom.Element) iNodes.item(0);
			iColor |= (ParseInt(iElement.getTextContent()) & 0xff) << (24 - 8 * i);
			iMax |= (ParseInt(iElement.getAttribute("max")) & 0xff) << (24 - 8 * i);
		}
		if (m_ServerInterface != null)
		{
			m_ServerInterface.OnChannelColor(iColor, iMax, m_bColorDefault);
		}
	}

	/*********************** remote configuration ***********************/

	// answered by Server_EnterConfigureResult
	public void RequestEnterConfigure()
	{
		SendEcms(NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_CONFIG_START, null);
	}

	public void RequestLeaveConfigure()
	{
		SendEcms(NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_CONFIG_END, null);
	}

	/**
	 * Queries each item of iItemList (ECMS_CONFIG_ITEM_ID); each reply's XML comes to
	 * Server_QueryConfigureParams(item id, UTF-8 bytes, length), an empty buffer on failure. bCheck
	 * is not used by NVMS.
	 */
	public void RequestConfigureItemParams(ArrayList<Integer> iItemList, boolean bCheck)
	{
		if (iItemList == null)
		{
			return;
		}
		for (int i = 0; i < iItemList.size(); i++)
		{
			SendXml(NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_CONFIG_INFO, iItemList.get(i), "");
		}
	}

	// saves item iItemID (an edit id of ECMS_CONFIG_ITEM_ID) with its <content>; answered by Server_SaveConfigureResult
	public boolean RequestSaveConfigureItemParams(int iItemID, String strContent)
	{
		return SendXml(NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_SAVE_INFO, iItemID, strContent);
	}

	// the request name of an item id; null for an item the app does not send
	static String GetRequestName(int iItemID)
	{
		switch (iItemID)
		{
			case ECMS_CONFIG_ITEM_ID.GET_CHANNEL_LIST:
				return HTTP_PROTOCOL_TYPE.GET_CHANNEL_LIST;
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_ONLINE_CHNN:
				return HTTP_PROTOCOL_TYPE.CONFIG_QUERY_ONLINE_CHNN;
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_NODE_LIST:
				return HTTP_PROTOCOL_TYPE.CONFIG_QUERY_NODE_LIST;
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_SYSTEM_CAPS:
				return HTTP_PROTOCOL_TYPE.CONFIG_QUERY_SYSTEM_CAPS;
			case ECMS_CONFIG_ITEM_ID.LIVE_QUERY_COLOR:
				return HTTP_PROTOCOL_TYPE.CONFIG_QUERY_COLOR;
			case ECMS_CONFIG_ITEM_ID.LIVE_SAVE_COLOR:
				return HTTP_PROTOCOL_TYPE.CONFIG_SAVE_COLOR;
			case ECMS_CONFIG_ITEM_ID.GET_DEVICE_INFO:
				return HTTP_PROTOCOL_TYPE.GET_DEVICE_INFO;
			case ECMS_CONFIG_ITEM_ID.LOGIN_QUERY_BASIC:
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_BASIC:
				return HTTP_PROTOCOL_TYPE.CONFIG_QUERY_BASIC;
			case ECMS_CONFIG_ITEM_ID.CONFIG_EDIT_BASIC:
				return HTTP_PROTOCOL_TYPE.CONFIG_EDIT_BASIC;
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_TIME:
				return HTTP_PROTOCOL_TYPE.CONFIG_QUERY_TIME;
			case ECMS_CONFIG_ITEM_ID.CONFIG_EDIT_TIME:
				return HTTP_PROTOCOL_TYPE.CONFIG_EDIT_TIME;
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_NODE_ENCODE:
			case ECMS_CONFIG_ITEM_ID.LIVE_QUERY_NODE_ENCODE:
				return HTTP_PROTOCOL_TYPE.CONFIG_QUERY_NODE_ENCODE;
			case ECMS_CONFIG_ITEM_ID.CONFIG_EDIT_ENCODE:
				return HTTP_PROTOCOL_TYPE.CONFIG_EDIT_ENCODE;
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_CHL_STATUS:
				return HTTP_PROTOCOL_TYPE.CONFIG_QUERY_CHL_STATUS;
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_REC_STATUS:
				return HTTP_PROTOCOL_TYPE.CONFIG_QUERY_REC_STATUS;
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_NET_STATUS:
			case ECMS_CONFIG_ITEM_ID.INFO_QUERY_NET_STATUS:
				return HTTP_PROTOCOL_TYPE.CONFIG_QUERY_NET_STATUS;
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_DISK:
				return HTTP_PROTOCOL_TYPE.CONFIG_QUERY_DISK;
			default:
				return null;
		}
	}

	/*********************** packets ***********************/

	// header + <request name> around strBody, as command iCmd
	private boolean SendXml(int iCmd, int iItemID, String strBody)
	{
		String strName = GetRequestName(iItemID);
		if (strName == null)
		{
			return false;
		}
		return SendEcms(iCmd, ServerNVMSHeader.BuildBody(iItemID, ServerNVMSHeader.BuildRequest(strName, strBody)));
	}

	// an ECMS command as it is; 0x501 and 0x502 would otherwise be taken for ServerBase's
	private boolean SendEcms(int iCmd, byte[] pData)
	{
		return super.SendCommand(iCmd, pData, pData != null ? pData.length : 0);
	}

	// ServerBase's talk and record commands under their ECMS numbers
	@Override
	protected boolean SendCommand(int iCmd, byte[] pData, int iLength)
	{
		switch (iCmd)
		{
			case CMD_TALK_START:
				iCmd = NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_TALKBACK_NVMS_BEGIN;
				break;
			case CMD_TALK_STOP:
				iCmd = NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_TALKBACK_NVMS_END;
				break;
			case CMD_SEARCH_RECORD:
				iCmd = NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_REC_SECTION_SEARCH;
				break;
			case CMD_PLAY:
				iCmd = NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_REC_DATA_PLAY;
				break;
			case CMD_PAUSE:
				iCmd = NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_REC_DATA_PAUSE;
				break;
			case CMD_RESUME:
				iCmd = NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_REC_DATA_RESUME;
				break;
			case CMD_STOP_PLAY:
				iCmd = NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_REC_DATA_STOP;
				break;
			default:
				break;
		}
		return super.SendCommand(iCmd, pData, iLength);
	}

	// the XML behind the ServerNVMSHeader at iOffset; null when the header is incomplete
	private static String GetXml(byte[] pData, int iOffset, int iLength)
	{
		if (iLength < ServerNVMSHeader.GetStructSize())
		{
			return null;
		}
		ServerNVMSHeader iHeader = ServerNVMSHeader.deserialize(pData, iOffset);
		int iXmlLength = Math.min(iHeader.dataLen, iLength - ServerNVMSHeader.GetStructSize());
		if (iXmlLength < 0)
		{
			return null;
		}
		return new String(pData, iOffset + ServerNVMSHeader.GetStructSize(), iXmlLength, StandardCharsets.UTF_8);
	}

	@Override
	protected void OnPacket(int iCmd, byte[] pData, int iOffset, int iLength)
	{
		int iResult = GetResult(iCmd, pData, iOffset, iLength);
		ServerInterface iInterface = m_ServerInterface;
		switch (iCmd)
		{
			case REPLY_BASE + NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_CONFIG_INFO_LOGIN:
			{
				int iItemID = iLength >= 8 ? ServerTool.le_byteArray2int(pData, iOffset + 4) : 0;
				OnLoginListReply(iResult, iItemID, GetXml(pData, iOffset + 4, iLength - 4));
				break;
			}
			case REPLY_BASE + NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_LIVE_STREAM_START:
			case REPLY_BASE + NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_LIVE_STREAM_STOP:
				if (iInterface != null && iResult != 0 && iLength >= 8)
				{
					iInterface.ServerReplyFail(GetServerAddress(), ServerTool.le_byteArray2int(pData, iOffset + 4) + 1, iResult);
				}
				break;
			case REPLY_BASE + NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_CONFIG_START:
				if (iInterface != null)
				{
					iInterface.Server_EnterConfigureResult(iResult == 0);
				}
				break;
			case REPLY_BASE + NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_CONFIG_INFO:
			{
				int iItemID = iLength >= 8 ? ServerTool.le_byteArray2int(pData, iOffset + 4) : 0;
				String strXml = iResult == 0 ? GetXml(pData, iOffset + 4, iLength - 4) : null;
				if (iItemID == ECMS_CONFIG_ITEM_ID.LIVE_QUERY_COLOR)
				{
					if (strXml != null)
					{
						OnColorReply(strXml);
					}
				} else if (iInterface != null)
				{
					byte[] pXml = strXml != null ? strXml.getBytes(StandardCharsets.UTF_8) : new byte[0];
					iInterface.Server_QueryConfigureParams(iItemID, pXml, pXml.length);
				}
				break;
			}
			case REPLY_BASE + NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_SAVE_INFO:
				if (iInterface != null)
				{
					iInterface.Server_SaveConfigureResult(iResult == 0);
				}
				break;
			case REPLY_BASE + NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_SETCHANNLE_COLOR:
				break;
			case NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_CONNECT_STATE_INFO:
			{
				String strXml = GetXml(pData, iOffset, iLength);
				if (strXml != null)
				{
					m_OnlineList = ECMS_NET_ONLINE_CHNN.deserialize(strXml);
					if (iInterface != null)
					{
						iInterface.ReplyChannelState();
					}
				}
				break;
			}
			case NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_ALARM_STATE_INFO:
				super.OnPacket(iCmd, pData, iOffset, iLength);
				NotifyAlarms(iInterface);
				break;
			case REPLY_BASE + NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_TALKBACK_NVMS_BEGIN:
				super.OnPacket(REPLY_BASE + CMD_TALK_START, pData, iOffset, iLength);
				break;
			case NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_TALKBACK_NVMS_END:
				super.OnPacket(CMD_TALK_STOP, pData, iOffset, iLength);
				break;
			case REPLY_BASE + NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_REC_SECTION_SEARCH:
				super.OnPacket(REPLY_BASE + CMD_SEARCH_RECORD, pData, iOffset, iLength);
				break;
			case REPLY_BASE + NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_REC_DATA_PLAY:
				super.OnPacket(REPLY_BASE + CMD_PLAY, pData, iOffset, iLength);
				break;
			default:
				super.OnPacket(iCmd, pData, iOffset, iLength);
				break;
		}
	}

	// each newly raised video loss (1), motion (2) or sensor (3) bit, with its 1-based channel
	private void NotifyAlarms(ServerInterface iInterface)
	{
		if (iInterface == null)
		{
			return;
		}
		long[] pNew = { getVideoLoss(), getMontion(), getSensor() };
		long[] pOld = { getOldVideoLoss(), getOldMontion(), getOldSensor() };
		for (int iType = 0; iType < 3; iType++)
		{
			long lRaised = pNew[iType] & ~pOld[iType];
			for (int i = 0; i < MAX_CHANNEL; i++)
			{
				if ((lRaised & (1L << i)) != 0)
				{
					iInterface.onAlarmState(this, i + 1, iType + 1);
				}
			}
		}
	}

	/*********************** XML helpers ***********************/

	private static String GetText(String strXml, String strTag, String strDefault)
	{
		String strText = ServerNVMSHeader.GetNodeText(strXml, strTag);
		return strText != null ? strText.trim() : strDefault;
	}

	private static int GetInt(String strXml, String strTag)
	{
		return ParseInt(GetText(strXml, strTag, "0"));
	}

	// a hex channel mask; 0 when absent or not hex
	private static long GetMask(String strXml, String strTag)
	{
		try
		{
			return Long.parseUnsignedLong(GetText(strXml, strTag, "0"), 16);
		} catch (NumberFormatException e)
		{
			return 0;
		}
	}

	private static int ParseInt(String strText)
	{
		try
		{
			return Integer.parseInt(strText.trim());
		} catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
