/*
 * Parses an XML reply into a list of encoding settings for each node, one CONFIG_NODE_ENCODE_INFO
 * for each item element under the first content node. For each item, deserialize reads the id
 * attribute and then dispatches on the name of each child element. The res lists become
 * CONFIG_NODE_ENCODE_CAPS entries, and the ae, an, mn, me and sub elements become
 * CONFIG_NODE_ENCODE_ITEM objects built from their attributes. Comma-separated note texts become
 * integer lists, and rec and main fill single fields. Items are appended in document order, and a
 * malformed number in any item throws and stops the whole parse.
 */
package com.beldevo.configure.NVMS;

import com.beldevo.network.ServerNVMSHeader;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One record per item element; the list fields start empty and the five item fields stay null
 * unless the matching element appears.
 */
class CONFIG_NODE_ENCODE_INFO {
	/**
	 * The item's id attribute with every { and } removed; for example {A1-B2} becomes A1-B2.
	 */
	public String nodeID;
	
	public String name;
	
	/**
	 * Pairs of resolution text and fps read from the res children of mainCaps, in document order.
	 */
	public ArrayList<CONFIG_NODE_ENCODE_CAPS> mainCaps = new ArrayList<CONFIG_NODE_ENCODE_CAPS>();
	
	/**
	 * Filled the same way as mainCaps, from the res children of subCaps.
	 */
	public ArrayList<CONFIG_NODE_ENCODE_CAPS> subCaps = new ArrayList<CONFIG_NODE_ENCODE_CAPS>();
	
	/**
	 * Integers parsed from the comma-separated text of mainStreamQualityNote; the other three Note
	 * lists use the same format.
	 */
	public ArrayList<Integer> mainStreamQualityNote = new ArrayList<Integer>();
	
	public ArrayList<Integer> subStreamQualityNote = new ArrayList<Integer>();
	
	public ArrayList<Integer> preRecordTimeNote = new ArrayList<Integer>();
	
	public ArrayList<Integer> delayedRecordTimeNote = new ArrayList<Integer>();
	
	/**
	 * Each of these five stays null when its element is absent, and a repeated element replaces
	 * the earlier object.
	 */
	public CONFIG_NODE_ENCODE_ITEM ae = null;
	
	public CONFIG_NODE_ENCODE_ITEM an = null;
	
	public CONFIG_NODE_ENCODE_ITEM me = null;
	
	public CONFIG_NODE_ENCODE_ITEM mn = null;
	
	public CONFIG_NODE_ENCODE_ITEM sub = null;
	
	/**
	 * Value of the enct attribute of the main element; stays empty when no main element is
	 * present.
	 */
	public String main = "";

	/**
	 * Values of the per and post attributes of rec; they are 0 when an attribute is missing or
	 * empty, or when there is no rec element.
	 */
	public int recPer;
	
	public int recPost;
	
	/**
	 * Returns an empty list, never null, when there is no content node or it has no item children.
	 * Only the first content node is read, and any later ones are ignored.
	 */
	public static ArrayList<CONFIG_NODE_ENCODE_INFO> deserialize(String strMessage)
	{
		ArrayList<CONFIG_NODE_ENCODE_INFO> iEncodeInfoList = new ArrayList<CONFIG_NODE_ENCODE_INFO>();
		
		NodeList iContentNodes = ServerNVMSHeader.GetNodeList(strMessage, "content");
		if(iContentNodes != null)
		{
			Node iItemNode = iContentNodes.item(0);
			if(iItemNode != null)
			{
				if(iItemNode.hasChildNodes())
				{
					NodeList iItemNodes = iItemNode.getChildNodes();
					for(int i = 0; i < iItemNodes.getLength(); i++)
					{
						Node iNode =iItemNodes.item(i);
						// Children of content that are not item elements, such as whitespace text
						// nodes, are skipped, and so are items with no children.
						if(iNode.getNodeName().equals("item"))
						{
							if(iNode.hasChildNodes())
							{
								CONFIG_NODE_ENCODE_INFO iEncodeInfo = new CONFIG_NODE_ENCODE_INFO();
							
								Element iNodeElement = (Element) iItemNodes.item(i);
								iEncodeInfo.nodeID = iNodeElement.getAttribute("id");
								// Braces are removed anywhere in the string, not only at the ends.
								iEncodeInfo.nodeID = iEncodeInfo.nodeID.replace("{", "");
								iEncodeInfo.nodeID = iEncodeInfo.nodeID.replace("}", "");
								
								NodeList items = iNode.getChildNodes();
								
								String element = null;
								String qualityNode = null;
								String[] qualityNodes = null;
								String preRecordTimeNote = null;
								String[] preRecordTimeNotes = null;
								String delayedRecordTimeNote = null;
								String[] delayedRecordTimeNotes = null;
								
								int j = 0;
								for( j = 0; j < items.getLength(); j++)
								{
									Node node = items.item(j);
									String nodeName = node.getNodeName();
									if(nodeName.equals("name"))
									{
										// The text is read without a null check, so an empty name
										// element throws NullPointerException.
										iEncodeInfo.name = node.getFirstChild().getNodeValue();
									}
									else if(nodeName.equals("mainCaps"))
									{
										if(node.hasChildNodes())
										{
											NodeList caps = node.getChildNodes();
											int k = 0;
											for(k = 0; k < caps.getLength(); k++)
											{
												Node capNode = caps.item(k);
												if(capNode.getFirstChild() == null)
												{
													continue;
												}
												
												String capName = capNode.getNodeName();
												
												if(capName.equals("res"))
												{
													CONFIG_NODE_ENCODE_CAPS info = new CONFIG_NODE_ENCODE_CAPS();
													
													Element capElement = (Element) caps.item(k);
													// Only res children that have text are kept, and
													// each needs a numeric fps attribute or parseInt
													// throws.
													info.fps = Integer.parseInt(capElement.getAttribute("fps"));
													info.res = capNode.getFirstChild().getNodeValue();
													iEncodeInfo.mainCaps.add(info);
												}
											}
										}
									}
									else if(nodeName.equals("subCaps"))
									{
										// subCaps has no hasChildNodes guard, but an empty child
										// list just skips the loop, which gives the same empty
										// result as mainCaps.
										NodeList caps = node.getChildNodes();
										int k = 0;
										for(k = 0; k < caps.getLength(); k++)
										{
											Node capNode = caps.item(k);
											if(capNode.getFirstChild() == null)
											{
												continue;
											}
											
											String capName = capNode.getNodeName();
											
											if(capName.equals("res"))
											{
												CONFIG_NODE_ENCODE_CAPS info = new CONFIG_NODE_ENCODE_CAPS();
												
												Element capElement = (Element) caps.item(k);
												info.fps = Integer.parseInt(capElement.getAttribute("fps"));
												info.res = capNode.getFirstChild().getNodeValue();
												iEncodeInfo.subCaps.add(info);
											}
										}
									}
									else if(nodeName.equals("ae"))
									{
										iEncodeInfo.ae = new CONFIG_NODE_ENCODE_ITEM();
										Element iElement = (Element) items.item(j);
										
										iEncodeInfo.ae.res = iElement.getAttribute("res");
										if(iEncodeInfo.ae.res == null)
										{
											iEncodeInfo.ae.res = "";
										}
										// A missing or empty fps or QoI attribute maps to 0
										// instead of failing, but other non-numeric text still
										// throws.
										element = iElement.getAttribute("fps");
										if(element.equals(""))
										{
											iEncodeInfo.ae.fps = 0;
										}
										else
										{
											iEncodeInfo.ae.fps = Integer.parseInt(element);
										}
										
										element = iElement.getAttribute("QoI");
										if(element.equals(""))
										{
											iEncodeInfo.ae.rate = 0;
										}
										else
										{
											iEncodeInfo.ae.rate = Integer.parseInt(element);
										}
										
										// audio is true only for the exact text ON; off, on or an
										// absent attribute all give false.
										iEncodeInfo.ae.audio = iElement.getAttribute("audio").equals("ON");
										iEncodeInfo.ae.streamType = iElement.getAttribute("type");
									}
									else if(nodeName.equals("an"))
									{
										iEncodeInfo.an = new CONFIG_NODE_ENCODE_ITEM();
										Element iElement = (Element) items.item(j);
										
										iEncodeInfo.an.res = iElement.getAttribute("res");
										if(iEncodeInfo.an.res == null)
										{
											iEncodeInfo.an.res = "";
										}
										
										element = iElement.getAttribute("fps");
										if(element.equals(""))
										{
											iEncodeInfo.an.fps = 0;
										}
										else
										{
											iEncodeInfo.an.fps = Integer.parseInt(element);
										}
										
										element = iElement.getAttribute("QoI");
										if(element.equals(""))
										{
											iEncodeInfo.an.rate = 0;
										}
										else
										{
											iEncodeInfo.an.rate = Integer.parseInt(element);
										}
										
										iEncodeInfo.an.audio = iElement.getAttribute("audio").equals("ON");
										iEncodeInfo.an.streamType = iElement.getAttribute("type");
									}
									else if(nodeName.equals("mn"))
									{
										iEncodeInfo.mn = new CONFIG_NODE_ENCODE_ITEM();
										Element iElement = (Element) items.item(j);
										
										iEncodeInfo.mn.res = iElement.getAttribute("res");
										if(iEncodeInfo.mn.res == null)
										{
											iEncodeInfo.mn.res = "";
										}
										
										element = iElement.getAttribute("fps");
										if(element.equals(""))
										{
											iEncodeInfo.mn.fps = 0;
										}
										else
										{
											iEncodeInfo.mn.fps = Integer.parseInt(element);
										}
										
										element = iElement.getAttribute("QoI");
										if(element.equals(""))
										{
											iEncodeInfo.mn.rate = 0;
										}
										else
										{
											iEncodeInfo.mn.rate = Integer.parseInt(element);
										}
										
										iEncodeInfo.mn.audio = iElement.getAttribute("audio").equals("ON");
										iEncodeInfo.mn.streamType = iElement.getAttribute("type");
									}
									else if(nodeName.equals("me"))
									{
										iEncodeInfo.me = new CONFIG_NODE_ENCODE_ITEM();
										Element iElement = (Element) items.item(j);
										
										iEncodeInfo.me.res = iElement.getAttribute("res");
										if(iEncodeInfo.me.res == null)
										{
											iEncodeInfo.me.res = "";
										}
										
										element = iElement.getAttribute("fps");
										if(element.equals(""))
										{
											iEncodeInfo.me.fps = 0;
										}
										else
										{
											iEncodeInfo.me.fps = Integer.parseInt(element);
										}
										
										element = iElement.getAttribute("QoI");
										if(element.equals(""))
										{
											iEncodeInfo.me.rate = 0;
										}
										else
										{
											iEncodeInfo.me.rate = Integer.parseInt(element);
										}
										
										iEncodeInfo.me.audio = iElement.getAttribute("audio").equals("ON");
										iEncodeInfo.me.streamType = iElement.getAttribute("type");
									}
									else if(nodeName.equals("sub"))
									{
										// Unlike the other four, sub reads only res, fps and QoI;
										// its audio and streamType are not assigned here.
										iEncodeInfo.sub = new CONFIG_NODE_ENCODE_ITEM();
										Element iElement = (Element) items.item(j);
										
										iEncodeInfo.sub.res = iElement.getAttribute("res");
										if(iEncodeInfo.sub.res == null)
										{
											iEncodeInfo.sub.res = "";
										}
										
										element = iElement.getAttribute("fps");
										if(element.equals(""))
										{
											iEncodeInfo.sub.fps = 0;
										}
										else
										{
											iEncodeInfo.sub.fps = Integer.parseInt(element);
										}
										
										element = iElement.getAttribute("QoI");
										if(element.equals(""))
										{
											iEncodeInfo.sub.rate = 0;
										}
										else
										{
											iEncodeInfo.sub.rate = Integer.parseInt(element);
										}
									}
									else if(nodeName.equals("mainStreamQualityNote"))
									{
										qualityNode = node.getFirstChild().getNodeValue();
										// split drops trailing empty strings, so 5,10, gives [5,
										// 10], but a space as in 5, 10 makes parseInt throw on the
										// second part.
										qualityNodes = qualityNode.split(",");
										for(int k = 0; k < qualityNodes.length; k++)
										{
											iEncodeInfo.mainStreamQualityNote.add(Integer.parseInt(qualityNodes[k]));
										}
									}
									else if(nodeName.equals("subStreamQualityNote"))
									{
										qualityNode = node.getFirstChild().getNodeValue();
										qualityNodes = qualityNode.split(",");
										for(int k = 0; k < qualityNodes.length; k++)
										{
											iEncodeInfo.subStreamQualityNote.add(Integer.parseInt(qualityNodes[k]));
										}
									}
									else if(nodeName.equals("rec"))
									{
										Element iElement = (Element) items.item(j);
									
										// per and post follow the same rule as fps, where empty
										// means 0.
										element = iElement.getAttribute("per");
										if(element.equals(""))
										{
											iEncodeInfo.recPer = 0;
										}
										else
										{
											iEncodeInfo.recPer = Integer.parseInt(element);
										}
										
										element = iElement.getAttribute("post");
										if(element.equals(""))
										{
											iEncodeInfo.recPost = 0;
										}
										else
										{
											iEncodeInfo.recPost = Integer.parseInt(element);
										}
									}
									else if(nodeName.equals("preRecordTimeNote"))
									{
										// Same comma parsing as the quality notes; an element with
										// no text throws NullPointerException here.
										preRecordTimeNote = node.getFirstChild().getNodeValue();
										preRecordTimeNotes = preRecordTimeNote.split(",");
										for(int k = 0; k < preRecordTimeNotes.length; k++)
										{
											iEncodeInfo.preRecordTimeNote.add(Integer.parseInt(preRecordTimeNotes[k]));
										}
									}
									else if(nodeName.equals("delayedRecordTimeNote"))
									{
										delayedRecordTimeNote = node.getFirstChild().getNodeValue();
										delayedRecordTimeNotes = delayedRecordTimeNote.split(",");
										for(int k = 0; k < delayedRecordTimeNotes.length; k++)
										{
											iEncodeInfo.delayedRecordTimeNote.add(Integer.parseInt(delayedRecordTimeNotes[k]));
										}
									}
									else if(nodeName.equals("main"))
									{
										Element iElement = (Element) items.item(j);
										
										iEncodeInfo.main = iElement.getAttribute("enct");
									}
								}
								
								// Added after all its children are read, so the list order matches
								// the order of the item elements.
								iEncodeInfoList.add(iEncodeInfo);
							}
						}
					}
				}
			}
		}
		
		return iEncodeInfoList;
	}
}
