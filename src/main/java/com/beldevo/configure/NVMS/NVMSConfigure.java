package com.beldevo.configure.NVMS;

import com.beldevo.network.ServerNVMSHeader;

import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * The NVMS settings the remote configure screen (network.ConfigureViewLayout) shows and edits.
 * Parses the replies of the query items of ECMS_CONFIG_ITEM_ID with CONFIG_BASIC and
 * CONFIG_NODE_ENCODE_INFO, which are not visible outside this package, and builds the
 * &lt;content&gt; XML of the matching edit requests. The encode row edits a channel's main record
 * stream: the first of the an, mn, ae and me elements the device sent.
 */
public class NVMSConfigure
{
	private CONFIG_BASIC m_Basic = null;
	private ArrayList<CONFIG_NODE_ENCODE_INFO> m_EncodeList = new ArrayList<CONFIG_NODE_ENCODE_INFO>();
	private String m_strTimeZone = null;

	/**
	 * iItemID is the query item (CONFIG_QUERY_BASIC, CONFIG_QUERY_TIME, CONFIG_QUERY_NODE_ENCODE);
	 * false for another item or a reply the parsers reject.
	 */
	public boolean ParseReply(int iItemID, String strXml)
	{
		if (strXml == null || strXml.equals(""))
		{
			return false;	// the query failed
		}
		try
		{
			switch (iItemID)
			{
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_BASIC:
				m_Basic = CONFIG_BASIC.deserialize(strXml);
				return true;
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_NODE_ENCODE:
				m_EncodeList = CONFIG_NODE_ENCODE_INFO.deserialize(strXml);
				return true;
			case ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_TIME:
				NodeList iNodes = ServerNVMSHeader.GetNodeList(strXml, "timeZone");
				if (iNodes != null && iNodes.getLength() > 0 && iNodes.item(0).getFirstChild() != null)
				{
					m_strTimeZone = iNodes.item(0).getFirstChild().getNodeValue();
				}
				return true;
			}
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	//------------------------------ basic ------------------------------
	public boolean HasBasic()
	{
		return m_Basic != null;
	}

	public String GetName()
	{
		return m_Basic.name == null ? "" : m_Basic.name;
	}

	public void SetName(String strName)
	{
		m_Basic.name = strName;
	}

	public String GetVideoType()
	{
		return m_Basic.videoType == null ? "" : m_Basic.videoType;
	}

	public void SetVideoType(String strType)
	{
		m_Basic.videoType = strType;
	}

	public boolean GetRecordCover()
	{
		return m_Basic.recordCoverSwitch;
	}

	public void SetRecordCover(boolean bCover)
	{
		m_Basic.recordCoverSwitch = bCover;
	}

	/** The resolutions output iOutput (0 or 1) may take. */
	public ArrayList<String> GetResolutionList(int iOutput)
	{
		return iOutput == 0 ? m_Basic.resolutionList : m_Basic.resolutionList2;
	}

	public String GetResolution(int iOutput)
	{
		String strRes = iOutput == 0 ? m_Basic.resolution : m_Basic.resolution2;
		return strRes == null ? "" : strRes;
	}

	public void SetResolution(int iOutput, String strRes)
	{
		if (iOutput == 0)
		{
			m_Basic.resolution = strRes;
		}
		else
		{
			m_Basic.resolution2 = strRes;
		}
	}

	//------------------------------ time ------------------------------
	/** The POSIX rule of TimeZoneTable, null until the time item was read. */
	public String GetTimeZone()
	{
		return m_strTimeZone;
	}

	public void SetTimeZone(String strTimeZone)
	{
		m_strTimeZone = strTimeZone;
	}

	//------------------------------ encode ------------------------------
	public int GetChannelCount()
	{
		return m_EncodeList.size();
	}

	public String GetChannelName(int iIndex)
	{
		CONFIG_NODE_ENCODE_INFO iInfo = m_EncodeList.get(iIndex);
		return iInfo.name != null ? iInfo.name : iInfo.nodeID;
	}

	private CONFIG_NODE_ENCODE_ITEM GetEncodeItem(int iIndex)
	{
		CONFIG_NODE_ENCODE_INFO iInfo = m_EncodeList.get(iIndex);
		if (iInfo.an != null)
			return iInfo.an;
		if (iInfo.mn != null)
			return iInfo.mn;
		if (iInfo.ae != null)
			return iInfo.ae;
		return iInfo.me;
	}

	public boolean HasEncode(int iIndex)
	{
		return GetEncodeItem(iIndex) != null;
	}

	/** Resolutions of the main stream's capabilities, in the device's order. */
	public ArrayList<String> GetResList(int iIndex)
	{
		ArrayList<String> iList = new ArrayList<String>();
		ArrayList<CONFIG_NODE_ENCODE_CAPS> iCaps = m_EncodeList.get(iIndex).mainCaps;
		for (int i = 0; i < iCaps.size(); i++)
		{
			iList.add(iCaps.get(i).res);
		}
		return iList;
	}

	/** Highest frame rate of a resolution; 30 when the capabilities do not name it. */
	public int GetMaxFps(int iIndex, String strRes)
	{
		ArrayList<CONFIG_NODE_ENCODE_CAPS> iCaps = m_EncodeList.get(iIndex).mainCaps;
		for (int i = 0; i < iCaps.size(); i++)
		{
			if (iCaps.get(i).res != null && iCaps.get(i).res.equals(strRes) && iCaps.get(i).fps > 0)
			{
				return iCaps.get(i).fps;
			}
		}
		return 30;
	}

	/** Bitrates the main stream may take (mainStreamQualityNote). */
	public ArrayList<Integer> GetRateList(int iIndex)
	{
		return m_EncodeList.get(iIndex).mainStreamQualityNote;
	}

	public String GetRes(int iIndex)
	{
		return GetEncodeItem(iIndex).res;
	}

	public int GetFps(int iIndex)
	{
		return GetEncodeItem(iIndex).fps;
	}

	public int GetRate(int iIndex)
	{
		return GetEncodeItem(iIndex).rate;
	}

	public void SetEncode(int iIndex, String strRes, int iFps, int iRate)
	{
		CONFIG_NODE_ENCODE_ITEM iItem = GetEncodeItem(iIndex);
		iItem.res = strRes;
		iItem.fps = iFps;
		iItem.rate = iRate;
	}

	//------------------------------ edit requests ------------------------------
	static String Escape(String strText)
	{
		if (strText == null)
			return "";
		return strText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Content of CONFIG_EDIT_BASIC: the fields of the query's content, as read or changed. */
	public String BuildBasicXml()
	{
		StringBuilder sb = new StringBuilder("<content>");
		sb.append("<name>").append(Escape(m_Basic.name)).append("</name>");
		sb.append("<recordCoverSwitch>").append(m_Basic.recordCoverSwitch).append("</recordCoverSwitch>");
		if (m_Basic.language != null)
			sb.append("<language>").append(Escape(m_Basic.language)).append("</language>");
		if (m_Basic.videoType != null)
			sb.append("<videoType>").append(Escape(m_Basic.videoType)).append("</videoType>");
		sb.append("<bootWizardSwitch>").append(m_Basic.bootWizardSwitch).append("</bootWizardSwitch>");
		sb.append("<autoLogout>").append(m_Basic.autoLogout).append("</autoLogout>");
		sb.append("<autoLogoutWaitTime>").append(m_Basic.autoLogoutWaitTime).append("</autoLogoutWaitTime>");
		sb.append("<resolution>");
		if (m_Basic.resolution != null)
			sb.append("<item index=\"0\">").append(Escape(m_Basic.resolution)).append("</item>");
		if (m_Basic.resolution2 != null)
			sb.append("<item index=\"1\">").append(Escape(m_Basic.resolution2)).append("</item>");
		sb.append("</resolution>");
		sb.append("<deviceNumber>").append(m_Basic.index).append("</deviceNumber>");
		return sb.append("</content>").toString();
	}

	/** Content of CONFIG_EDIT_TIME. */
	public String BuildTimeXml()
	{
		return "<content><timeZone>" + Escape(m_strTimeZone) + "</timeZone></content>";
	}

	private static void AppendItem(StringBuilder sb, String strTag, CONFIG_NODE_ENCODE_ITEM iItem, boolean bFull)
	{
		if (iItem == null)
			return;
		sb.append('<').append(strTag).append(" res=\"").append(Escape(iItem.res)).append("\" fps=\"").append(iItem.fps)
				.append("\" QoI=\"").append(iItem.rate).append('"');
		if (bFull)
		{
			sb.append(" audio=\"").append(iItem.audio ? "ON" : "OFF").append("\" type=\"").append(Escape(iItem.streamType)).append('"');
		}
		sb.append("/>");
	}

	/** Content of CONFIG_EDIT_ENCODE for one channel, with all its stream elements. */
	public String BuildEncodeXml(int iIndex)
	{
		CONFIG_NODE_ENCODE_INFO iInfo = m_EncodeList.get(iIndex);
		StringBuilder sb = new StringBuilder("<content><item id=\"{").append(Escape(iInfo.nodeID)).append("}\">");
		AppendItem(sb, "ae", iInfo.ae, true);
		AppendItem(sb, "an", iInfo.an, true);
		AppendItem(sb, "me", iInfo.me, true);
		AppendItem(sb, "mn", iInfo.mn, true);
		AppendItem(sb, "sub", iInfo.sub, false);
		return sb.append("</item></content>").toString();
	}
}
