/*
 * Stand-in for an NVMS network video recorder (ServerType 10): the NVMS answers of the recorder
 * stand-in, as the javadoc of com.beldevo.network.ServerNVMS writes them (ECMS command numbers,
 * ServerNVMSHeader + XML bodies, channel GUIDs, online and PTZ lists, remote configuration).
 * Use: new RecorderStandIn(10, httpPort, cmdPort, new NvmsFamily()).
 */
package standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The NVMS family. Channels 1..GetChannelCount() of the device are nodes with the GUIDs of
 * ChannelGUID; all are online and channel 1 is the only PTZ dome until changed. Live streams,
 * alarms, heartbeat, key frames, audio and 3D PTZ go to the device's shared commands.
 */
public class NvmsFamily implements RecorderStandIn.Family
{
	// ECMS command numbers (NET_PROTOCOL_CMD_DEF)
	public static final int CMD_LIVE_START = 0x501;
	public static final int CMD_LIVE_STOP = 0x502;
	public static final int CMD_TALK_BEGIN = 0x707;
	public static final int CMD_TALK_END = 0x708;
	public static final int CMD_CONFIG_START = 0x901;
	public static final int CMD_CONFIG_END = 0x902;
	public static final int CMD_CONFIG_INFO = 0x903;
	public static final int CMD_SAVE_INFO = 0x904;
	public static final int CMD_CONFIG_INFO_LOGIN = 0x912;
	public static final int CMD_SET_COLOR = 0x913;
	public static final int CMD_CONNECT_STATE = 0xA02;
	public static final int CMD_PTZ_MOVE = 0xB01;

	// item ids (ECMS_CONFIG_ITEM_ID)
	public static final int LOGIN_QUERY_BASIC = 0x100D;
	public static final int GET_CHANNEL_LIST = 0x1001;
	public static final int CONFIG_QUERY_ONLINE_CHNN = 0x102B;
	public static final int CONFIG_QUERY_NODE_LIST = 0x102A;
	public static final int CONFIG_QUERY_BASIC = 0x1025;
	public static final int CONFIG_EDIT_BASIC = 0x1015;
	public static final int CONFIG_QUERY_TIME = 0x100E;
	public static final int CONFIG_EDIT_TIME = 0x1016;
	public static final int CONFIG_QUERY_NODE_ENCODE = 0x100F;
	public static final int CONFIG_EDIT_ENCODE = 0x1012;
	public static final int LIVE_QUERY_COLOR = 0x1027;
	public static final int LIVE_SAVE_COLOR = 0x1028;

	static final int COLOR_DEFAULT = 0x80808080;

	private final Set<RecorderStandIn.Session> m_Sessions = new CopyOnWriteArraySet<RecorderStandIn.Session>();
	private final Map<RecorderStandIn.Session, long[]> m_LiveMasks = new ConcurrentHashMap<RecorderStandIn.Session, long[]>();
	private final Set<Integer> m_Offline = new CopyOnWriteArraySet<Integer>();
	private final Set<Integer> m_PtzChannels = new CopyOnWriteArraySet<Integer>();
	private final List<String[]> m_PtzActions = new CopyOnWriteArrayList<String[]>();
	private final Map<Integer, Integer> m_Colors = new ConcurrentHashMap<Integer, Integer>();
	private final Map<Integer, String> m_EncodeItems = new ConcurrentHashMap<Integer, String>();
	private volatile String m_strBasic = "<content><name>StandIn NVR</name><recordCoverSwitch>true</recordCoverSwitch>"
			+ "<language>en</language><videoType>PAL</videoType><bootWizardSwitch>false</bootWizardSwitch>"
			+ "<autoLogout>false</autoLogout><autoLogoutWaitTime>5</autoLogoutWaitTime>"
			+ "<resolution><item index=\"0\">1920x1080</item><item index=\"1\">1280x720</item></resolution>"
			+ "<deviceNumber>1</deviceNumber></content>";
	private volatile String m_strTime = "<content><timeZone>CET-1</timeZone></content>";
	private volatile String m_strLastSave = null;

	public NvmsFamily()
	{
		m_PtzChannels.add(1);
	}

	/*********************** settings and getters ***********************/

	/** The GUID of a channel (1-based), without braces. */
	public static String ChannelGUID(int iChannel)
	{
		return String.format("4E564D53-0000-4000-8000-%012X", iChannel);
	}

	/** Marks a channel online or offline and tells every logged-in session (0xA02). */
	public void SetOnline(RecorderStandIn device, int iChannel, boolean bOnline)
	{
		if (bOnline)
		{
			m_Offline.remove(iChannel);
		} else
		{
			m_Offline.add(iChannel);
		}
		for (RecorderStandIn.Session session : m_Sessions)
		{
			if (session.IsLogined())
			{
				session.Send(CMD_CONNECT_STATE, Body(CONFIG_QUERY_ONLINE_CHNN,
						Response("queryOnlineChlList", ItemList(device, true, false))));
			}
		}
	}

	/** The channels (1-based) that are PTZ domes. */
	public void SetPtzChannels(int... iChannels)
	{
		m_PtzChannels.clear();
		for (int iChannel : iChannels)
		{
			m_PtzChannels.add(iChannel);
		}
	}

	/** Every ptzMoveCall received, as {chlId, actionType, speed}. */
	public List<String[]> GetPtzActions()
	{
		return new ArrayList<String[]>(m_PtzActions);
	}

	/** The packed colour of a channel (1-based), as the last edit left it. */
	public int GetColor(int iChannel)
	{
		Integer iColor = m_Colors.get(iChannel);
		return iColor != null ? iColor : COLOR_DEFAULT;
	}

	/** The &lt;content&gt; of the last saved item. */
	public String GetLastSave()
	{
		return m_strLastSave;
	}

	/*********************** family ***********************/

	@Override
	public byte[] LoginRecord(RecorderStandIn device)
	{
		int iFunction = device.m_iFunction;
		int iRight = device.m_iUserRight;
		long lAll = device.ChannelMask();
		// The MAC in this record is fixed, and sensorNum and alarmOutNum stay 4 and 1 whatever
		// SetChannels sets, so they do not change with the device's settings as a real recorder's
		// would.
		String strContent = "<content><name>" + device.m_strDeviceName + "</name><mac>02:00:00:00:00:0A</mac>"
				+ "<softwareVersion>" + device.m_strFirmware + "</softwareVersion><buildDate>20260101</buildDate>"
				+ "<hardwareVersion>1.0</hardwareVersion><kernelVersion>4.9.0</kernelVersion><deviceID>1</deviceID>"
				+ "<audio>" + ((iFunction & 0x02) != 0) + "</audio><talk>" + ((iFunction & 0x04) != 0) + "</talk>"
				+ "<ptz>" + ((iFunction & 0x08) != 0) + "</ptz><color>" + ((iFunction & 0x10) != 0) + "</color>"
				+ "<recordState>" + ((iFunction & 0x01) != 0) + "</recordState><sensorNum>4</sensorNum>"
				+ "<alarmOutNum>1</alarmOutNum><liveRight>" + Long.toHexString((iRight & 0x01) != 0 ? lAll : 0)
				+ "</liveRight><ptzRight>" + Long.toHexString((iRight & 0x10) != 0 ? lAll : 0) + "</ptzRight>"
				+ "<talkRight>" + ((iRight & 0x40) != 0) + "</talkRight></content>";
		return Body(LOGIN_QUERY_BASIC, Response("doLogin", strContent));
	}

	@Override
	public boolean OnCommand(RecorderStandIn.Session session, int iCmd, byte[] pData)
	{
		m_Sessions.add(session);
		switch (iCmd)
		{
			case CMD_LIVE_START:
			case CMD_LIVE_STOP:
			case CMD_TALK_BEGIN:
			case CMD_TALK_END:
			case CMD_CONFIG_START:
			case CMD_CONFIG_END:
			case CMD_CONFIG_INFO:
			case CMD_SAVE_INFO:
			case CMD_CONFIG_INFO_LOGIN:
			case CMD_SET_COLOR:
			case CMD_PTZ_MOVE:
				break;
			default:
				return false;
		}
		if (!session.IsLogined())
		{
			return true;
		}
		RecorderStandIn device = session.GetDevice();
		switch (iCmd)
		{
			case CMD_LIVE_START:
			case CMD_LIVE_STOP:
				OnLive(session, iCmd, pData);
				break;
			case CMD_TALK_BEGIN:
				session.Reply(iCmd, (device.m_iFunction & 0x04) != 0 ? RecorderStandIn.NETERR_SUCCESS
						: RecorderStandIn.NETERR_NOTSUPPORT, null);
				break;
			case CMD_CONFIG_START:
				session.Reply(iCmd, (device.m_iUserRight & RecorderStandIn.RIGHT_REMOTE_SETTING) != 0
						? RecorderStandIn.NETERR_SUCCESS : RecorderStandIn.NETERR_NOAUTHORITY, null);
				break;
			case CMD_CONFIG_INFO_LOGIN:
			case CMD_CONFIG_INFO:
				OnQuery(session, iCmd, pData);
				break;
			case CMD_SAVE_INFO:
			case CMD_SET_COLOR:
				OnSave(session, iCmd, pData);
				break;
			case CMD_PTZ_MOVE:
			{
				String strXml = Xml(pData);
				// A ptzMoveCall is only recorded for GetPtzActions; no camera moves.
				m_PtzActions.add(new String[] { Text(strXml, "chlId"), Text(strXml, "actionType"), Text(strXml, "speed") });
				break;
			}
			default:
				break;
		}
		return true;
	}

	/*********************** commands ***********************/

	// live start and stop become the shared LIVE (and AUDIO) of the session
	private void OnLive(RecorderStandIn.Session session, int iCmd, byte[] pData)
	{
		RecorderStandIn device = session.GetDevice();
		int iChannel0 = RecorderStandIn.GetInt(pData, 16);
		byte[] pReply = new byte[4];
		RecorderStandIn.PutInt(pReply, 0, iChannel0);
		if (iChannel0 < 0 || iChannel0 >= device.GetChannelCount() || !GuidText(pData).equals(ChannelGUID(iChannel0 + 1))
				|| m_Offline.contains(iChannel0 + 1))
		{
			session.Reply(iCmd, RecorderStandIn.NETERR_NOTSUPPORT, pReply);
			return;
		}
		long lBit = 1L << iChannel0;
		long[] lMasks = m_LiveMasks.computeIfAbsent(session, k -> new long[2]);
		byte[] pLive = new byte[24];
		synchronized (lMasks)
		{
			lMasks[0] &= ~lBit;
			lMasks[1] &= ~lBit;
			if (iCmd == CMD_LIVE_START)
			{
				lMasks[RecorderStandIn.GetInt(pData, 20) == 0 ? 0 : 1] |= lBit;
			}
			RecorderStandIn.PutLong(pLive, 0, lMasks[0]);
			RecorderStandIn.PutLong(pLive, 8, lMasks[1]);
		}
		RecorderStandIn.PutLong(pLive, 16, iCmd == CMD_LIVE_START ? lBit : 0);
		session.OnSharedCommand(RecorderStandIn.CMD_LIVE, pLive);
		if (iCmd == CMD_LIVE_START)
		{
			byte[] pAudio = new byte[12];
			RecorderStandIn.PutInt(pAudio, 0, iChannel0);
			RecorderStandIn.PutInt(pAudio, 4, RecorderStandIn.GetInt(pData, 24));
			RecorderStandIn.PutInt(pAudio, 8, RecorderStandIn.GetInt(pData, 20));
			session.OnSharedCommand(RecorderStandIn.CMD_AUDIO, pAudio);
		}
		session.Reply(iCmd, RecorderStandIn.NETERR_SUCCESS, pReply);
	}

	private void OnQuery(RecorderStandIn.Session session, int iCmd, byte[] pData)
	{
		RecorderStandIn device = session.GetDevice();
		int iItemID = RecorderStandIn.GetInt(pData, 0);
		String strXml = Xml(pData);
		String strName = Attribute(strXml, "request", "name");
		String strBody = null;
		switch (iItemID)
		{
			case GET_CHANNEL_LIST:
				strBody = ItemList(device, false, false);
				break;
			case CONFIG_QUERY_ONLINE_CHNN:
				strBody = ItemList(device, true, false);
				break;
			case CONFIG_QUERY_NODE_LIST:
				strBody = ItemList(device, false, "true".equals(Text(strXml, "supportPtz")));
				break;
			case CONFIG_QUERY_BASIC:
				strBody = "<types><resolution><output index=\"0\"><enum>1920x1080</enum><enum>1280x720</enum>"
						+ "<enum>1024x768</enum></output><output index=\"1\"><enum>1280x720</enum><enum>1024x768</enum>"
						+ "</output></resolution></types>" + m_strBasic;
				break;
			case CONFIG_QUERY_TIME:
				strBody = m_strTime;
				break;
			case CONFIG_QUERY_NODE_ENCODE:
				strBody = EncodeList(device);
				break;
			case LIVE_QUERY_COLOR:
				strBody = ColorContent(Text(strXml, "chlId"), "true".equals(Text(strXml, "default")));
				break;
			default:
				break;
		}
		if (strBody == null)
		{
			session.Reply(iCmd, RecorderStandIn.NETERR_NOTSUPPORT, Body(iItemID, ""));
			return;
		}
		session.Reply(iCmd, RecorderStandIn.NETERR_SUCCESS, Body(iItemID, Response(strName, strBody)));
	}

	private void OnSave(RecorderStandIn.Session session, int iCmd, byte[] pData)
	{
		int iItemID = RecorderStandIn.GetInt(pData, 0);
		String strXml = Xml(pData);
		String strContent = Part(strXml, "content");
		int iResult = RecorderStandIn.NETERR_SUCCESS;
		if (strContent == null)
		{
			iResult = RecorderStandIn.NETERR_NOTSUPPORT;
		} else
		{
			switch (iItemID)
			{
				case CONFIG_EDIT_BASIC:
					m_strBasic = strContent;
					break;
				case CONFIG_EDIT_TIME:
					m_strTime = strContent;
					break;
				case CONFIG_EDIT_ENCODE:
					SaveEncode(session.GetDevice(), strContent);
					break;
				case LIVE_SAVE_COLOR:
				{
					int iChannel = ChannelOf(Text(strXml, "chlId"));
					if (iChannel > 0)
					{
						m_Colors.put(iChannel, (Int(Text(strXml, "bright")) << 24) | (Int(Text(strXml, "contrast")) << 16)
								| (Int(Text(strXml, "saturation")) << 8) | Int(Text(strXml, "hue")));
					}
					break;
				}
				default:
					iResult = RecorderStandIn.NETERR_NOTSUPPORT;
					break;
			}
		}
		if (iResult == RecorderStandIn.NETERR_SUCCESS)
		{
			m_strLastSave = strContent;
		}
		session.Reply(iCmd, iResult, Body(iItemID, ""));
	}

	/*********************** XML ***********************/

	// <content> with one <item id="{GUID}"> per channel: all, the online ones, or the PTZ domes
	private String ItemList(RecorderStandIn device, boolean bOnlineOnly, boolean bPtzOnly)
	{
		StringBuilder sb = new StringBuilder("<content>");
		for (int iChannel = 1; iChannel <= device.GetChannelCount(); iChannel++)
		{
			if ((bOnlineOnly && m_Offline.contains(iChannel)) || (bPtzOnly && !m_PtzChannels.contains(iChannel)))
			{
				continue;
			}
			sb.append("<item id=\"{").append(ChannelGUID(iChannel)).append("}\"><name>Camera ").append(iChannel)
					.append("</name></item>");
		}
		return sb.append("</content>").toString();
	}

	private String EncodeItem(int iChannel)
	{
		return m_EncodeItems.computeIfAbsent(iChannel, k -> "<item id=\"{" + ChannelGUID(k) + "}\"><name>Camera " + k
				+ "</name><mainCaps><res fps=\"25\">1920x1080</res><res fps=\"30\">1280x720</res></mainCaps>"
				+ "<subCaps><res fps=\"30\">704x576</res><res fps=\"30\">352x288</res></subCaps>"
				+ "<an res=\"1920x1080\" fps=\"25\" QoI=\"4096\" audio=\"ON\" type=\"main\"/>"
				+ "<sub res=\"352x288\" fps=\"15\" QoI=\"512\"/>"
				+ "<mainStreamQualityNote>1024,2048,4096,6144</mainStreamQualityNote>"
				+ "<subStreamQualityNote>256,512,768</subStreamQualityNote><rec per=\"5\" post=\"30\"/>"
				+ "<preRecordTimeNote>0,5,10</preRecordTimeNote><delayedRecordTimeNote>10,30,60</delayedRecordTimeNote>"
				+ "<main enct=\"h264\"/></item>");
	}

	private String EncodeList(RecorderStandIn device)
	{
		StringBuilder sb = new StringBuilder("<content>");
		for (int iChannel = 1; iChannel <= device.GetChannelCount(); iChannel++)
		{
			sb.append(EncodeItem(iChannel));
		}
		return sb.append("</content>").toString();
	}

	// the stream elements of each edited item replace those the channel had
	private void SaveEncode(RecorderStandIn device, String strContent)
	{
		Matcher items = Pattern.compile("<item id=\"\\{([^}]*)\\}\">(.*?)</item>").matcher(strContent);
		while (items.find())
		{
			int iChannel = ChannelOf(items.group(1));
			if (iChannel <= 0 || iChannel > device.GetChannelCount())
			{
				continue;
			}
			String strItem = EncodeItem(iChannel);
			Matcher elements = Pattern.compile("<(ae|an|me|mn|sub) [^>]*/>").matcher(items.group(2));
			while (elements.find())
			{
				Matcher old = Pattern.compile("<" + elements.group(1) + " [^>]*/>").matcher(strItem);
				strItem = old.find() ? old.replaceFirst(Matcher.quoteReplacement(elements.group()))
						: strItem.replace("<mainStreamQualityNote>", elements.group() + "<mainStreamQualityNote>");
			}
			m_EncodeItems.put(iChannel, strItem);
		}
	}

	private String ColorContent(String strChlId, boolean bDefault)
	{
		int iChannel = ChannelOf(strChlId);
		if (bDefault)
		{
			m_Colors.remove(iChannel);
		}
		int iColor = GetColor(iChannel);
		return "<content><chlId>" + strChlId + "</chlId><bright max=\"255\">" + ((iColor >> 24) & 0xff)
				+ "</bright><contrast max=\"255\">" + ((iColor >> 16) & 0xff) + "</contrast><saturation max=\"255\">"
				+ ((iColor >> 8) & 0xff) + "</saturation><hue max=\"255\">" + (iColor & 0xff) + "</hue></content>";
	}

	static String Response(String strName, String strBody)
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response name=\"" + strName + "\"><status>success</status>"
				+ strBody + "</response>";
	}

	// ServerNVMSHeader (u32 itemID, u32 length) + the XML
	static byte[] Body(int iItemID, String strXml)
	{
		byte[] pXml = strXml.getBytes(StandardCharsets.UTF_8);
		byte[] b = new byte[8 + pXml.length];
		RecorderStandIn.PutInt(b, 0, iItemID);
		RecorderStandIn.PutInt(b, 4, pXml.length);
		System.arraycopy(pXml, 0, b, 8, pXml.length);
		return b;
	}

	static String Xml(byte[] pData)
	{
		int iLength = Math.min(RecorderStandIn.GetInt(pData, 4), pData.length - 8);
		return iLength > 0 ? new String(pData, 8, iLength, StandardCharsets.UTF_8) : "";
	}

	// the GUID at the start of a live request, as text
	static String GuidText(byte[] pData)
	{
		StringBuilder sb = new StringBuilder(String.format("%08X-%04X-%04X-", RecorderStandIn.GetInt(pData, 0),
				RecorderStandIn.GetShort(pData, 4), RecorderStandIn.GetShort(pData, 6)));
		for (int i = 8; i < 16; i++)
		{
			if (i == 10)
			{
				sb.append('-');
			}
			sb.append(String.format("%02X", pData[i] & 0xff));
		}
		return sb.toString();
	}

	// 1-based channel of a GUID text (braces allowed); 0 when unknown
	static int ChannelOf(String strGUID)
	{
		if (strGUID == null)
		{
			return 0;
		}
		String strId = strGUID.replace("{", "").replace("}", "").trim().toUpperCase();
		if (!strId.startsWith("4E564D53-0000-4000-8000-"))
		{
			return 0;
		}
		return Integer.parseInt(strId.substring(24), 16);
	}

	static Document Parse(String strXml)
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(strXml.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e)
		{
			return null;
		}
	}

	static String Text(String strXml, String strTag)
	{
		Document doc = Parse(strXml);
		NodeList nodes = doc != null ? doc.getElementsByTagName(strTag) : null;
		return nodes != null && nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
	}

	static String Attribute(String strXml, String strTag, String strAttribute)
	{
		Document doc = Parse(strXml);
		NodeList nodes = doc != null ? doc.getElementsByTagName(strTag) : null;
		return nodes != null && nodes.getLength() > 0 ? ((Element) nodes.item(0)).getAttribute(strAttribute) : "";
	}

	// the element strTag with its tags, as written
	static String Part(String strXml, String strTag)
	{
		int iStart = strXml.indexOf("<" + strTag + ">");
		int iEnd = strXml.lastIndexOf("</" + strTag + ">");
		return iStart >= 0 && iEnd > iStart ? strXml.substring(iStart, iEnd + strTag.length() + 3) : null;
	}

	static int Int(String strText)
	{
		try
		{
			return Integer.parseInt(strText.trim()) & 0xff;
		} catch (Exception e)
		{
			return 0;
		}
	}
}
