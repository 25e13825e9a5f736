/*
 * Turns an XML reply string into one CONFIG_BASIC holding general device settings and the
 * resolution choices. The deserialize method first walks the types nodes to collect the allowed
 * resolution strings, split by output index into two lists. It then walks the content nodes to
 * fill the scalar fields and the selected resolution for each output. Both lookups go through
 * ServerNVMSHeader.GetNodeList, and the content pass runs only when a types list was found.
 */
package com.beldevo.configure.NVMS;

import com.beldevo.network.ServerNVMSHeader;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class CONFIG_BASIC {
	/**
	 * Filled from the text of the deviceNumber element in the content section.
	 */
	public int index;
	
	public String name;
	
	public boolean recordCoverSwitch;
	
	public String language;
	
	public String videoType;
	
	public boolean bootWizardSwitch;
	
	public boolean autoLogout;
	
	public int autoLogoutWaitTime;
	
	/**
	 * Allowed resolutions for output index 0, plus any enum placed directly under resolution
	 * without an output wrapper.
	 */
	public ArrayList<String> resolutionList = new ArrayList<String>();
	
	/**
	 * Allowed resolutions for output index 1; enums under outputs with any other index are
	 * dropped.
	 */
	public ArrayList<String> resolutionList2 = new ArrayList<String>();
	
	public String resolution;
	
	/**
	 * Selected resolution for output index 1; stays null when the content resolution has no item
	 * with index 1.
	 */
	public String resolution2;
	
	public static CONFIG_BASIC deserialize(String strMessage)
	{
		int i, j;
		
		CONFIG_BASIC iBasic = new CONFIG_BASIC();
		
		// Entries are appended across every types node, so repeated types nodes or repeated enums
		// put duplicate entries in the lists.
		NodeList nodeList1 = ServerNVMSHeader.GetNodeList(strMessage, "types");
		if(nodeList1 != null)
		{
			for(i = 0; i < nodeList1.getLength(); i++)
			{
				Node item1 = nodeList1.item(i);
				NodeList subNodeList1 = item1.getChildNodes();
				for(j =0; j < subNodeList1.getLength(); j++)
				{
					Node item2 = subNodeList1.item(j);
					String nodeName = item2.getNodeName();
					if(item2.getFirstChild() == null || !nodeName.equals("resolution"))
					{
						continue;
					}
					
					if(!item2.hasChildNodes())
					{
						continue;
					}
					
					NodeList iResolutionList = item2.getChildNodes();
					for(int k = 0; k < iResolutionList.getLength(); k++)
					{
						Node iResoluteNode = iResolutionList.item(k);
						if(iResoluteNode.getFirstChild() == null || !iResoluteNode.hasChildNodes())
						{
							continue;
						}
						
						String resoluteName = iResoluteNode.getNodeName();
						
						if(resoluteName.equals("output"))
						{
							Element iElement = (Element) iResolutionList.item(k);
							// The index attribute must be numeric: a missing or non-numeric value
							// makes parseInt throw NumberFormatException, which ends the whole
							// parse.
							int iIndex = Integer.parseInt(iElement.getAttribute("index"));
							NodeList resolutionList = iResoluteNode.getChildNodes();
							for(int l = 0; l < resolutionList.getLength(); l++)
							{
								Node resoluteNode = resolutionList.item(l);
								if(resoluteNode.getFirstChild() == null)
								{
									continue;
								}
								
								String resolutename = resoluteNode.getNodeName();
								if(resolutename.equals("enum"))
								{
									// Example: an output with index 1 holding an enum X adds X to
									// resolutionList2, while an output with index 2 adds nothing.
									if(iIndex == 0)
									{
										iBasic.resolutionList.add(resoluteNode.getFirstChild().getNodeValue());
									}
									else if(iIndex == 1)
									{
										iBasic.resolutionList2.add(resoluteNode.getFirstChild().getNodeValue());
									}
								}
							}
						}
						else if(resoluteName.equals("enum"))
						{
							iBasic.resolutionList.add(iResoluteNode.getFirstChild().getNodeValue());
						}
					}
				}
			}
			
			// This pass sits inside the types check, so a message without types returns an object
			// whose fields all keep their defaults.
			NodeList nodeList = ServerNVMSHeader.GetNodeList(strMessage, "content");
			if(nodeList != null)
			{
				for(i = 0; i < nodeList.getLength(); i++)
				{
					Node item1 = nodeList.item(i);
					NodeList subNodeList = item1.getChildNodes();
					for(j = 0; j < subNodeList.getLength(); j++)
					{
						Node item = subNodeList.item(j);
						String nodeName = item.getNodeName();
						if(item.getFirstChild() == null)
						{
							continue;
						}
						
						if(nodeName.equals("name"))
						{
							iBasic.name = item.getFirstChild().getNodeValue();
						}
						else if(nodeName.equals("recordCoverSwitch"))
						{
							// Only the exact lowercase text true gives true; TRUE, 1 or any other
							// text gives false.
							iBasic.recordCoverSwitch = item.getFirstChild().getNodeValue().equals("true");
						}
						else if(nodeName.equals("language"))
						{
							iBasic.language = item.getFirstChild().getNodeValue();
						}
						else if(nodeName.equals("videoType"))
						{
							iBasic.videoType = item.getFirstChild().getNodeValue();
						}
						else if(nodeName.equals("bootWizardSwitch"))
						{
							iBasic.bootWizardSwitch = item.getFirstChild().getNodeValue().equals("true");
						}
						else if(nodeName.equals("autoLogout"))
						{
							iBasic.autoLogout = item.getFirstChild().getNodeValue().equals("true");
						}
						else if(nodeName.equals("autoLogoutWaitTime"))
						{
							iBasic.autoLogoutWaitTime = Integer.parseInt(item.getFirstChild().getNodeValue());
						}
						else if(nodeName.equals("resolution"))
						{
							// getElementsByTagName also counts deeper item descendants, but the
							// loop reads only direct item children, and each item with index 0 or
							// 1 sets resolution or resolution2.
							if(((Element) item).getElementsByTagName("item").getLength() > 0)
							{
								NodeList resolutions = item.getChildNodes();
								for(int k = 0; k < resolutions.getLength(); k++)
								{
									Node resolution = resolutions.item(k);
									String resolutionName = resolution.getNodeName();
									if(resolutionName.equals("item") && resolution.getFirstChild() != null)
									{
										Element iElement = (Element) resolutions.item(k);
										int iIndex = Integer.parseInt(iElement.getAttribute("index"));
										if(iIndex == 0)
										{
											iBasic.resolution = resolution.getFirstChild().getNodeValue();
										}
										else if(iIndex == 1)
										{
											iBasic.resolution2 = resolution.getFirstChild().getNodeValue();
										}
									}
								}
							}
							else
							{
								// Without item children, the element's own first text becomes
								// resolution and resolution2 is left untouched.
								iBasic.resolution = item.getFirstChild().getNodeValue();
							}
						}
						else if(nodeName.equals("deviceNumber"))
						{
							iBasic.index = Integer.parseInt(item.getFirstChild().getNodeValue());
						}
					}
				}
			}
			
			return iBasic;
		}
		
		return iBasic;
	}
}
