/*
 * Parses an XML message into the list of online channel GUIDs. It takes the first "content" node
 * and visits its children. For each child named "item" it strips braces from the id attribute, so
 * {A1} becomes A1, and converts the result with GUID.GetGUID. If no content list is found, the
 * result is an empty list.
 */
package com.beldevo.network;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ECMS_NET_ONLINE_CHNN {

	public  ArrayList<GUID>    iOnlineList = new ArrayList<GUID>();   //(GUID2CAMERAID*服务器在线通道列表)

	public static ECMS_NET_ONLINE_CHNN deserialize(String strMessage)
	{
		ECMS_NET_ONLINE_CHNN iOnlineList = new ECMS_NET_ONLINE_CHNN();
		NodeList iNodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
		
		if(iNodeList != null)
		{
			Node iContentNode = iNodeList.item(0);
			if (iContentNode.hasChildNodes()){
				iNodeList = iContentNode.getChildNodes();
				
				for (int i = 0; i < iNodeList.getLength(); i++) {
					if(iNodeList.item(i).getNodeName().equals("item")){
						
						GUID    iChannelID   = GUID.GetGUID(((Element)iNodeList.item(i)).getAttribute("id").replace("{", "").replace("}", ""));
						
						iOnlineList.iOnlineList.add(iChannelID);
					}
				}
				
			}
		}
		
		return iOnlineList;
	}
	
}
