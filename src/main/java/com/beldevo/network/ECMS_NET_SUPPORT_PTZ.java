/*
 * Collects the GUIDs of PTZ-capable channels from an XML message. Only children of the first
 * "content" node named "item" count, and other nodes such as whitespace text are skipped. Braces
 * are removed from each id attribute before GUID.GetGUID parses it. If no content list is found,
 * the result is empty.
 */
package com.beldevo.network;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ECMS_NET_SUPPORT_PTZ {

	public ArrayList<GUID>   iSupportPtzList = new ArrayList<GUID>();
	
	
	public static ECMS_NET_SUPPORT_PTZ deserialize(String strMessage)
	{
		ECMS_NET_SUPPORT_PTZ iSupportPtzInfo = new ECMS_NET_SUPPORT_PTZ();
		NodeList iNodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
		
		if(iNodeList != null)
		{
			Node iContentNode = iNodeList.item(0);
			if (iContentNode.hasChildNodes()){
				iNodeList = iContentNode.getChildNodes();
				
				for (int i = 0; i < iNodeList.getLength(); i++) {
					if(iNodeList.item(i).getNodeName().equals("item")){
						
						GUID    iChannelID   = GUID.GetGUID(((Element)iNodeList.item(i)).getAttribute("id").replace("{", "").replace("}", ""));
						
						iSupportPtzInfo.iSupportPtzList.add(iChannelID);
					}
				}
				
			}
		}
		
		return iSupportPtzInfo;
	}
	
	
	
}
