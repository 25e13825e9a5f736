package com.beldevo.network;

import com.beldevo.server.ServerTool;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The NVMS header: 8 bytes that open the payload of every NVMS request and reply carrying XML
 * (after the packet header of ServerBase, and in a reply after its u32 result):
 * <pre>
 *    0   4  itemID   ECMS_CONFIG_ITEM_ID of the request; the reply carries the same id
 *    4   4  dataLen  length of the XML text that follows (UTF-8, no NUL)
 * </pre>
 * The XML of a request is &lt;request name="..."&gt; around its &lt;condition&gt; or &lt;content&gt;, with the
 * name from HTTP_PROTOCOL_TYPE; a reply is &lt;response name="..."&gt; holding &lt;status&gt; (success or
 * fail), and &lt;types&gt; and &lt;content&gt; as the CONFIG_* and ECMS_* parsers read them.
 */
public class ServerNVMSHeader
{
	public int itemID;
	public int dataLen;

	public static int GetStructSize()
	{
		return 4 + 4;
	}

	public byte[] serialize()
	{
		byte[] b = new byte[GetStructSize()];
		ServerTool.le_int2byteArray(itemID, b, 0);
		ServerTool.le_int2byteArray(dataLen, b, 4);
		return b;
	}

	public static ServerNVMSHeader deserialize(byte[] b, int iReadBefore)
	{
		ServerNVMSHeader iHeader = new ServerNVMSHeader();
		iHeader.itemID = ServerTool.le_byteArray2int(b, iReadBefore);
		iHeader.dataLen = ServerTool.le_byteArray2int(b, iReadBefore + 4);
		return iHeader;
	}

	// header + XML text, ready to be sent as a payload
	public static byte[] BuildBody(int iItemID, String strXml)
	{
		byte[] pXml = strXml.getBytes(StandardCharsets.UTF_8);
		ServerNVMSHeader iHeader = new ServerNVMSHeader();
		iHeader.itemID = iItemID;
		iHeader.dataLen = pXml.length;
		byte[] b = new byte[GetStructSize() + pXml.length];
		System.arraycopy(iHeader.serialize(), 0, b, 0, GetStructSize());
		System.arraycopy(pXml, 0, b, GetStructSize(), pXml.length);
		return b;
	}

	// a request named strName (HTTP_PROTOCOL_TYPE) around strBody (its condition or content)
	public static String BuildRequest(String strName, String strBody)
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request name=\"" + strName + "\">"
				+ (strBody != null ? strBody : "") + "</request>";
	}

	/**
	 * The elements named strTagName in the XML text, in document order; null when the text does
	 * not parse or holds no such element.
	 */
	public static NodeList GetNodeList(String strXml, String strTagName)
	{
		if (strXml == null)
		{
			return null;
		}
		try
		{
			DocumentBuilder iBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			iBuilder.setEntityResolver(new EntityResolver()
			{
				@Override
				public InputSource resolveEntity(String strPublicId, String strSystemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			Document iDocument = iBuilder.parse(new ByteArrayInputStream(strXml.getBytes(StandardCharsets.UTF_8)));
			NodeList iNodeList = iDocument.getElementsByTagName(strTagName);
			if (iNodeList == null || iNodeList.getLength() == 0)
			{
				return null;
			}
			return iNodeList;
		} catch (Exception e)
		{
			return null;
		}
	}

	// text of the first element named strTagName; null when there is none
	public static String GetNodeText(String strXml, String strTagName)
	{
		NodeList iNodeList = GetNodeList(strXml, strTagName);
		if (iNodeList == null)
		{
			return null;
		}
		return iNodeList.item(0).getTextContent();
	}
}
