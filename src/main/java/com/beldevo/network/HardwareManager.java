/*
 * Keeps a list of devices keyed by server address and mirrors it to a text file. Each device holds
 * channel entries made of a channel number, video width, video height and a hardware flag.
 * ReadDeviceHardware fills the list and must run before WriteDeviceHardware, which dereferences
 * it. Each write changes one entry and then rewrites the whole file. Write and lookup share one
 * lock and reuse the m_iSize and m_iIndex fields as loop counters.
 */
package com.beldevo.network;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class HardwareManager {
	private static HardwareManager iHardwareDevice = new HardwareManager();
	
	private ArrayList<HardwareDevice>	m_iHardList;
	/**
	 * These are scratch size and index fields used by the loops in several methods instead of
	 * locals, so those loops must not run at the same time.
	 */
	private int m_iSize;
	private int	m_iIndex;
	private static final String	HARDWARE_PATH = "hardware.txt";
	
	/**
	 * WriteDeviceHardware and GetHardwareState hold this lock; ReadDevice runs without it.
	 */
	private Object mutex;
	
	private HardwareManager()
	{
		m_iHardList = null;
		m_iSize = 0;
		m_iIndex = 0;
		mutex = new Object();
	}
	public static HardwareManager GetHardwareManager()
	{
		return iHardwareDevice;
	}
	
	public boolean ReadDeviceHardware()
	{
		return ReadDevice();
	}
	
	/**
	 * Returns true at once, without writing, when the stored flag already equals bHardware.
	 * Otherwise it updates that flag, appends a channel to the matching device, or appends a new
	 * device, and then returns WriteDevice's result.
	 */
	public boolean WriteDeviceHardware(String strAddress, int iChannel, int iVideoWidth, int iVideoHeight, boolean bHardware)
	{
		synchronized(mutex) {
			boolean bExist = false;
			m_iSize = m_iHardList.size();
			for(m_iIndex = 0; m_iIndex < m_iSize; m_iIndex++)
			{
				HardwareDevice iHardwareDevice = m_iHardList.get(m_iIndex);
				if(iHardwareDevice != null && iHardwareDevice.m_strServerAddress.equals(strAddress))
				{
					// Channel entries match only when number, width and height all agree, so
					// channel 2 at 640x480 and channel 2 at 1280x720 are stored as separate
					// entries.
					for(int i = 0; i < iHardwareDevice.m_iChannel.size(); i++)
					{
						HardwareChannel iChannelVideo = iHardwareDevice.m_iChannel.get(i);
						if(iChannelVideo == null)
						{
							HardwareChannel iChannelVideo1 = new HardwareChannel();
							iChannelVideo1.iChannel = iChannel;
							iChannelVideo1.m_iVideoWidth = iVideoWidth;
							iChannelVideo1.m_iVideoHeight = iVideoHeight;
							iChannelVideo1.m_bHardware = bHardware;
							iHardwareDevice.m_iChannel.add(iChannelVideo1);
							break;
						}
						else if(iChannelVideo.iChannel == iChannel && iChannelVideo.m_iVideoWidth == iVideoWidth && iChannelVideo.m_iVideoHeight == iVideoHeight)
						{
							if(iChannelVideo.m_bHardware == bHardware)
							{
								return true;
							}
							iChannelVideo.m_bHardware = bHardware;
							iHardwareDevice.m_iChannel.set(i, iChannelVideo);
							bExist = true;
							break;
						}
					}
					
					if(!bExist)
					{
						HardwareChannel iChannelVideo = new HardwareChannel();
						iChannelVideo.iChannel = iChannel;
						iChannelVideo.m_iVideoWidth = iVideoWidth;
						iChannelVideo.m_iVideoHeight = iVideoHeight;
						iChannelVideo.m_bHardware = bHardware;
						iHardwareDevice.m_iChannel.add(iChannelVideo);
					}
					
					m_iHardList.set(m_iIndex, iHardwareDevice);
					bExist = true;
					break;
				}
			}
			
			// No device had this address, so a new device is created that holds just this one
			// channel.
			if(!bExist)
			{
				HardwareDevice iHardwareDevice = new HardwareDevice();
				iHardwareDevice.m_strServerAddress = strAddress;
				HardwareChannel iChannelVideo = new HardwareChannel();
				iChannelVideo.iChannel = iChannel;
				iChannelVideo.m_iVideoWidth = iVideoWidth;
				iChannelVideo.m_iVideoHeight = iVideoHeight;
				iChannelVideo.m_bHardware = bHardware;
				iHardwareDevice.m_iChannel.add(iChannelVideo);
				m_iHardList.add(iHardwareDevice);
			}
			return WriteDevice();
		}
	}
	
	/**
	 * Writes each non-null device as one line: the address, then channel@width@height@flag@ groups
	 * with the flag as 1 or 0, then CRLF, e.g. host@2@640@480@1@. It overwrites the file (append
	 * false) and returns true, or false on any IOException.
	 */
	private boolean WriteDevice() {
		FileWriter writer = null;
		try
		{
			m_iSize = m_iHardList.size();
			writer = new FileWriter(GlobalUnit.PATH + HARDWARE_PATH, false);
			String strMessage = "";
			for(m_iIndex = 0; m_iIndex < m_iSize; m_iIndex++)
			{
				HardwareDevice item = m_iHardList.get(m_iIndex);
				if(item != null)
				{
					// 服务器地址
					strMessage += item.m_strServerAddress + "@";
					
					// 通道号 + 视频宽 + 视频高
					for(int iIndex = 0; iIndex < item.m_iChannel.size(); iIndex++)
					{
						HardwareChannel iChannelVideo = item.m_iChannel.get(iIndex);
						strMessage += iChannelVideo.iChannel + "@" + iChannelVideo.m_iVideoWidth + "@" + iChannelVideo.m_iVideoHeight +  "@" + ((iChannelVideo.m_bHardware) ? 1 : 0)  + "@";
					}
					strMessage += "\r\n";
				}
			}
			writer.write(strMessage);
			writer.close();
			return true;
		}
		catch(IOException exc)
		{
		}
		finally
		{
			if(writer != null)
			{
				try
				{
					writer.close();
				}
				catch(IOException exc)
				{
				}
			}
		}
		return false;
	}
	
	/**
	 * Rebuilds the list from the file. Returns false if GlobalUnit.createFile fails or the content
	 * is null or empty; otherwise it parses the lines and returns true.
	 */
	private boolean ReadDevice() {
		if(!GlobalUnit.createFile(HARDWARE_PATH))
		{
			return false;
		}
		
		if(m_iHardList == null)
		{
			m_iHardList = new ArrayList<HardwareDevice>();
		}
		else
		{
			m_iHardList.clear();
		}
		String strContent = GlobalUnit.ReadFile(GlobalUnit.PATH + HARDWARE_PATH);
		if(strContent != null && !strContent.equals(""))
		{
			String strFaveItem = "";
			int iIndex = 0;
			while(true)
			{
				// Only text ended by CRLF is parsed; a trailing fragment without CRLF is ignored.
				iIndex = strContent.indexOf("\r\n");
				if(iIndex == -1)
				{
					break;
				}
				
				HardwareDevice item = new HardwareDevice();
				strFaveItem = strContent.substring(0, iIndex);
				strContent = strContent.substring(iIndex+"\r\n".length(), strContent.length());
				iIndex = strFaveItem.indexOf("@");
				// A line without any @ stops the whole parse, leaving the devices read so far in
				// the list.
				if(iIndex == -1)
				{
					break;
				}
				item.m_strServerAddress = strFaveItem.substring(0, iIndex);
				strFaveItem = strFaveItem.substring(iIndex+"@".length(), strFaveItem.length());
				
				// Reads channel groups of four @-terminated fields. A group cut short ends the
				// line and is dropped, but the device is still added. Fields must be decimal
				// integers or Integer.parseInt throws.
				while(true)
				{
					iIndex = strFaveItem.indexOf("@");
					if(iIndex == -1)
					{
						break;
					}
					HardwareChannel iChannelVideo = new HardwareChannel();
					iChannelVideo.iChannel = Integer.parseInt(strFaveItem.substring(0, iIndex));
					strFaveItem = strFaveItem.substring(iIndex+"@".length(), strFaveItem.length());
					iIndex = strFaveItem.indexOf("@");
					if(iIndex == -1)
					{
						break;
					}
					iChannelVideo.m_iVideoWidth = Integer.parseInt(strFaveItem.substring(0, iIndex));
					strFaveItem = strFaveItem.substring(iIndex+"@".length(), strFaveItem.length());
					iIndex = strFaveItem.indexOf("@");
					if(iIndex == -1)
					{
						break;
					}
					iChannelVideo.m_iVideoHeight = Integer.parseInt(strFaveItem.substring(0, iIndex));
					strFaveItem = strFaveItem.substring(iIndex+"@".length(), strFaveItem.length());
					iIndex = strFaveItem.indexOf("@");
					if(iIndex == -1)
					{
						break;
					}
					iChannelVideo.m_bHardware = (Integer.parseInt(strFaveItem.substring(0, iIndex)) == 1);
					strFaveItem = strFaveItem.substring(iIndex+"@".length(), strFaveItem.length());
					
					item.m_iChannel.add(iChannelVideo);
				}
				m_iHardList.add(item);
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns false before any file is loaded. Returns the stored flag for a matching address and
	 * channel/width/height. Returns true in every other case, including an unknown address.
	 */
	public boolean GetHardwareState(String strAddress, int iChannel, int iVideoWidth, int iVideoHeight) {
		synchronized(mutex) {
			if(m_iHardList == null)
			{
				return false;
			}
			m_iIndex = 0;
			m_iSize = m_iHardList.size();
			for(m_iIndex = 0; m_iIndex < m_iSize; m_iIndex++)
			{
				HardwareDevice iHardwareDevice = m_iHardList.get(m_iIndex);
				if(iHardwareDevice != null && iHardwareDevice.m_strServerAddress.equals(strAddress))
				{
					for(int i = 0; i < iHardwareDevice.m_iChannel.size(); i++)
					{
						HardwareChannel iChannelVideo = iHardwareDevice.m_iChannel.get(i);
						if(iChannelVideo != null)
						{
							if(iChannelVideo.iChannel == iChannel && iChannelVideo.m_iVideoWidth == iVideoWidth && iChannelVideo.m_iVideoHeight == iVideoHeight)
							{
								return iChannelVideo.m_bHardware;
							}
						}
					}
					break;
				}
			}
			return true;
		}
	}
}
