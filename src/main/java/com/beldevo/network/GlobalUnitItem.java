/*
 * Keeps the app's in-memory registry of monitored devices, their login sessions and favourite
 * channel groups, and saves and reloads them as text files whose fields end in "#@#" and whose
 * records end in CRLF, both under GlobalUnit.PATH and on the SD card. RestoreDevice5 and the parse
 * methods fill the device lists. AddDeviceItem and CloseAllResourceOfDeviceItem move entries
 * between the valid list and the removed list, SynDeviceList merges an SD-card copy into them, and
 * BackupDevice writes the result back. Login objects live in their own list, and its accessors
 * lock on this instance. Many results go into static GlobalUnit fields, such as the phone GUID,
 * the display mode and the local settings kept in a Properties file. Helpers also build
 * thumbnails, QR code bitmaps and per-install identifiers.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jallevan.network.R;
import com.beldevo.clientupdate.ClientUpdate;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.ExitAppliation;
import com.beldevo.other.FavoriteItem;
import com.beldevo.other.ServerListItem;
import com.beldevo.server.MyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.UUID;

@SuppressLint("NewApi")
public class GlobalUnitItem {
	/**
	 * Devices the app currently manages; nearly every lookup below scans this list and matches
	 * entries by m_strServerAddress.
	 */
	private ArrayList<DeviceItem> m_ValidDeviceList = new ArrayList<DeviceItem>();    
	/**
	 * Devices the user has removed, kept as slim copies (name, address, user, password) so that
	 * SynDeviceList can drop them from a merged list; it is written to the backup files under
	 * INVALID_DEVICELIST.
	 */
	private ArrayList<DeviceItem> m_InvalidDeviceList = new ArrayList<DeviceItem>();
	/**
	 * Staging list filled from the SD-card backup during SynDeviceList and cleared once it has
	 * been merged into m_ValidDeviceList.
	 */
	private ArrayList<DeviceItem> m_SdcardValidDeviceList = new ArrayList<DeviceItem>();
	
	/**
	 * Created on first use by getOnlineDeviceList, then cleared and refilled on each later call,
	 * so a reference a caller kept from an earlier call changes too.
	 */
	private ArrayList<DeviceItem> m_OnlineDeviceList = null; 
	/**
	 * Scratch copy that SortDeviceList reuses on every call; its contents mean nothing between
	 * calls.
	 */
	private ArrayList<DeviceItem> m_tempdevicelist = null; 
	
	/**
	 * Login sessions, at most one per server address; the methods that touch it are synchronized
	 * on this object, and CloseConnection clears it under the same lock.
	 */
	private ArrayList<Login> m_LoginList = new ArrayList<Login>();
	/**
	 * Favourite groups, each holding DeviceItems that carry a channel number; BackupFavGroup and
	 * RestoreFavoriteGroup persist it to favchannel.txt.
	 */
	private ArrayList<FavoriteItem> m_iFavoriteItemList = new ArrayList<FavoriteItem>();  
	
	String m_strClassName = "GlobalUnitItem ";
	
	/**
	 * Resolves the current device by looking up GlobalUnit.m_strServerAddress by address; it
	 * returns null when that address is empty or not in the valid list.
	 */
	public DeviceItem getCurrentDevice()
	{
		DeviceItem iCurrentItem = getDeviceItem(GlobalUnit.m_strServerAddress,true);
		return iCurrentItem;
	}
	/**
	 * Makes the given item current and copies its type, MAC, device name, device ID and software
	 * version and build date onto the stored entry with the same address; a null argument changes
	 * nothing.
	 */
	public void setCurrentDevice(DeviceItem iCurrentItem)
	{
		if(iCurrentItem==null)
		{
			return;
		} 
		// The global address has to be set before getCurrentDevice runs, because that lookup reads
		// it.
		GlobalUnit.m_strServerAddress = iCurrentItem.m_strServerAddress;
		DeviceItem item = getCurrentDevice();
		if(item==null) return;
		if(item.m_strServerAddress.equals(iCurrentItem.m_strServerAddress))
		{ 
			item.m_iServerType = iCurrentItem.m_iServerType;
			item.m_strMac = iCurrentItem.m_strMac;
			item.m_strDeviceName = iCurrentItem.m_strDeviceName;
			item.m_iDeviceID = iCurrentItem.m_iDeviceID;
			item.m_iSoftVersion = iCurrentItem.m_iSoftVersion;
			item.m_iSoftBuildDate = iCurrentItem.m_iSoftBuildDate;
		}
		setDeviceItem(item);
	}
	
	/**
	 * Returns the server client of the first valid device whose address and user name both match;
	 * it returns null when none matches.
	 */
	public ServerBase getServerBase(String strAddress,int iServerPort,String strName)
	{
		ServerBase mBase = null;
		if(m_ValidDeviceList==null) return mBase;
		for(int k = 0; k < m_ValidDeviceList.size(); ++k)
		{	
			DeviceItem mItem = m_ValidDeviceList.get(k);
			if(strAddress.equals(mItem.m_strServerAddress) && mItem.m_strUserName.equals(strName))
			{
				return mItem.m_ServerClient;
			}
		}
		return mBase;
	}
	
	/**
	 * Sorts the valid list in place by server name on every call and returns the live list, so
	 * callers see the sorted order and any later changes.
	 */
	public ArrayList<DeviceItem> getDeviceList()
	{
		if(m_ValidDeviceList==null)
		{
			m_ValidDeviceList = new ArrayList<DeviceItem>();
		} 
		 
		SortDeviceList(m_ValidDeviceList);
		return m_ValidDeviceList;
	}
	
	public boolean IfSingleDevice()
	{
		boolean bSingle = false;
		if(m_ValidDeviceList==null) return bSingle;
		if(m_ValidDeviceList.size()==1)
		{
			bSingle = true;
		}
		return bSingle;
	}
	
	/**
	 * Rebuilds the shared online list from the valid devices whose m_bLoginState is set, then
	 * sorts it by server name.
	 */
	public ArrayList<DeviceItem> getOnlineDeviceList()
	{
		if(m_OnlineDeviceList==null)
		{
			m_OnlineDeviceList = new ArrayList<DeviceItem>();
		}
		else
		{
			m_OnlineDeviceList.clear();
		}
		for(int i=0;i<m_ValidDeviceList.size();i++)
		{  
			DeviceItem item = m_ValidDeviceList.get(i);
			if(item.m_bLoginState)
			{
				m_OnlineDeviceList.add(item);
			}
		}
		SortDeviceList(m_OnlineDeviceList); 
		return m_OnlineDeviceList;
	}
	
 	/**
 	 * Reorders the list in place by server name: it sorts a copy of the names, then fills each
 	 * slot with the first remaining device that has that name. For example, names [Gate, Attic,
 	 * Gate] become [Attic, Gate, Gate], and the two Gate items keep their original relative order.
 	 */
 	void SortDeviceList(ArrayList<DeviceItem> devicelist)
	{
 		if(devicelist==null || devicelist.size()<=1)
 		{
 			return;
 		}
 		
		String[] strnames = new String[devicelist.size()];

		for(int u = 0; u < devicelist.size(); ++u)
		{
			DeviceItem item = devicelist.get(u);
			
			strnames[u] = item.m_strServerName; 
		}
		// String natural order compares UTF-16 code units, so every uppercase ASCII letter sorts
		// before any lowercase one; "Zone" comes before "attic".
		Arrays.sort(strnames);
		
		if(m_tempdevicelist==null)
		{
			m_tempdevicelist  = new ArrayList<DeviceItem>();
		}
		else
		{
			m_tempdevicelist.clear();
		}
		m_tempdevicelist.addAll(devicelist);
		
		// Each sorted name picks a device out of the scratch copy; lists of one entry or fewer
		// return early and are left untouched.
		for(int u = 0; u < strnames.length; ++u)
		{

			for(int p = 0; p < m_tempdevicelist.size(); ++p)
			{
				DeviceItem item = m_tempdevicelist.get(p);
				
				if(item.m_strServerName.equals(strnames[u]))
				{
					devicelist.set(u, item); 
					// Removing the matched device from the scratch copy lets a duplicate name pick
					// the next device with that name instead of the same one again.
					m_tempdevicelist.remove(p);
					break;
				}
			}

		}
	}
    public ArrayList<FavoriteItem> GetFavoriteList(){
        return m_iFavoriteItemList;
    }
    public void SetFavoriteList(ArrayList<FavoriteItem> items){
    	m_iFavoriteItemList = items;
    }    
	/**
	 * Returns the first valid device flagged m_bLoginDevice, or null when the list is empty or no
	 * entry is flagged.
	 */
	public DeviceItem getLoginDevice()
	{
		if(m_ValidDeviceList==null || m_ValidDeviceList.size()<=0 )
		{
			return null;
		}
		for(int i=0;i<m_ValidDeviceList.size();i++)
		{
			DeviceItem iDeviceItem = m_ValidDeviceList.get(i);
			if(iDeviceItem!=null && iDeviceItem.m_bLoginDevice)
			{
				return iDeviceItem;
			}
		}
		return null;
	}
	/**
	 * Positional access into the valid list; an index at or past its size yields null rather than
	 * an exception.
	 */
	public DeviceItem getDeviceItem(int index)
	{
		if(m_ValidDeviceList == null ||index >= m_ValidDeviceList.size() ) 
		{ 
			return null;
		}
		DeviceItem item = m_ValidDeviceList.get(index);
		return item;
	}
	
	/**
	 * Finds the position of the first device with the given address and returns -1 when there is
	 * none; only the address is compared.
	 */
	public int getDeviceItemIndex(String strServerAddress,int iPort)
	{
		int iIndex = -1;
		if(m_ValidDeviceList == null) return iIndex;
		for(int k = 0; k < m_ValidDeviceList.size(); ++k)
		{	
			DeviceItem item = m_ValidDeviceList.get(k);
			if(item.m_strServerAddress.equals(strServerAddress))
			{ 
				iIndex = k;
				break;
			}
		}
		return iIndex;
	}
	
	
	/**
	 * Replaces every valid entry that has the item's address with the item itself; nothing is
	 * added when no entry matches.
	 */
	public void setDeviceItem(DeviceItem iItem)
	{		
		for(int k = 0; k < m_ValidDeviceList.size(); ++k)
		{	
			DeviceItem mItem = m_ValidDeviceList.get(k);
			if(mItem.m_strServerAddress.equals(iItem.m_strServerAddress))
			{ 
				m_ValidDeviceList.set(k, iItem);
			}
		}
	}
    /**
     * With bserveraddr set it matches the address exactly; otherwise it matches the server name
     * after trimming both sides. An empty search string returns null at once.
     */
    public DeviceItem getDeviceItem(String strServerAddress,boolean bserveraddr)
    {
    	if(m_ValidDeviceList == null || strServerAddress.equals("")) 
    	{ 
    		return null;
    	}
		for(int i=0;i<m_ValidDeviceList.size();i++)
		{
			DeviceItem item = m_ValidDeviceList.get(i);
			if(item!=null)
			{
				if(bserveraddr)
				{
					if(item.m_strServerAddress.equals(strServerAddress))
					{
						return item;
					}
				}
				else
				{
					// Trimming both sides lets " Hall " find a device named "Hall".
					if(item.m_strServerName.trim().equals(strServerAddress.trim()))
					{
						return item;
					}
				}
			}
		}
		return null;  
	}
	/**
	 * Maps a server client to the name of the first valid device whose address equals the client's
	 * address; it returns null when none matches.
	 */
	public String getServerName(ServerBase mServerClient)
	{
		String m_strServerName = null;
		if(m_ValidDeviceList == null) return m_strServerName;
		for(int i=0;i<m_ValidDeviceList.size();i++)
		{
			DeviceItem item = m_ValidDeviceList.get(i);
			if(item!=null && item.m_strServerAddress.equals(mServerClient.GetServerAddress()))
			{
				m_strServerName = item.m_strServerName;
				return m_strServerName;
			}
		}
		return m_strServerName;
	}
		
	/**
	 * Checks whether a server name is already in use. When iItem is given, entries whose name
	 * equals iItem's own name are skipped, so keeping a device's current name is not reported as a
	 * clash.
	 */
	public boolean isExistServerName(String strServerName,DeviceItem iItem)
	{ 
		boolean bResult = false;
		if(m_ValidDeviceList == null) return bResult;
		for(int k = 0; k < m_ValidDeviceList.size(); ++k)
		{	
			DeviceItem deviceitem = m_ValidDeviceList.get(k);
			if(iItem==null)
			{
				if(deviceitem.m_strServerName.equals(strServerName))
				{
					bResult = true;
					return bResult;
				}
			}
			else
			{
				// With names [Door, Hall] and iItem named Door, asking for "Door" skips the Door
				// entry and returns false, while asking for "Hall" returns true.
				if(!deviceitem.m_strServerName.equals(iItem.m_strServerName) && deviceitem.m_strServerName.equals(strServerName))
				{
					bResult = true;
					return bResult;
				}
			} 
		}
		return bResult;
	}
	
	/**
	 * Checks for a duplicate address the same way isExistServerName checks names; entries whose
	 * address equals iItem's address are ignored.
	 */
	public boolean isExistItem(String strServerAddress,DeviceItem iItem)
	{  
		boolean bResult = false;
		if(m_ValidDeviceList == null) return bResult;
		// An address without a dot is compared in uppercase, so "ab12cd" is matched as "AB12CD";
		// an address containing a dot is compared as given.
		if(strServerAddress.indexOf(".")==-1)
		{
			strServerAddress = strServerAddress.toUpperCase();
		}
		for(int i=0;i<m_ValidDeviceList.size();i++)
		{
			DeviceItem mItem = m_ValidDeviceList.get(i);
			if(iItem==null)
			{
				if(mItem.m_strServerAddress.equals(strServerAddress))
				{
					bResult = true;
					break;
				}
			}
			else
			{
				// When an existing item is being edited, a match on its own address is not a
				// duplicate.
				if(!iItem.m_strServerAddress.equals(mItem.m_strServerAddress) && mItem.m_strServerAddress.equals(strServerAddress))
				{
					bResult = true;
					break;
				}
			}
			
		}
		return bResult;  
	}

	/**
	 * Removes the device with the same address from the valid list, records it as removed, drops
	 * its login session and closes its server client, in that order.
	 */
	public void CloseAllResourceOfDeviceItem(DeviceItem item)
	{
		if(m_ValidDeviceList == null || item==null) return;
		for(int i=0;i<m_ValidDeviceList.size();i++)
		{
			DeviceItem iItem = m_ValidDeviceList.get(i);
			if(iItem!=null && iItem.m_strServerAddress.equals(item.m_strServerAddress))
			{ 
				// The break right after the removal stops the loop before the shifted indices
				// could be used again.
				m_ValidDeviceList.remove(i);
				AddInvalidDeviceItem(iItem);
				
				// deleteLoginItem also releases the session's timer before the client's resources
				// are closed.
				deleteLoginItem(item.m_strServerAddress);
				if(iItem.m_ServerClient!=null)
				{ 
					iItem.m_ServerClient.CloseAllResource();
				}
				break;
			} 
		}
	}
	
	/**
	 * Records a removed device once per address and keeps only its name, address, user name and
	 * password in a fresh DeviceItem.
	 */
	public void AddInvalidDeviceItem(DeviceItem item)
	{
		if(item==null || m_InvalidDeviceList ==null) return;
		boolean bexist = false;
		for(int i=0;i<m_InvalidDeviceList.size();i++)
		{
			DeviceItem deviceitem = m_InvalidDeviceList.get(i);
			if(deviceitem.m_strServerAddress.equals(item.m_strServerAddress))
			{ 
				bexist = true;
				break;
			}
		}
		if(!bexist)
		{
			// A new object is stored so later changes to the live DeviceItem do not alter the
			// removal record.
			DeviceItem deviceitem = new DeviceItem();
			deviceitem.m_strServerAddress = item.m_strServerAddress;
			deviceitem.m_strServerName = item.m_strServerName;
			deviceitem.m_strUserName = item.m_strUserName;
			deviceitem.m_strPassword = item.m_strPassword;
			m_InvalidDeviceList.add(deviceitem);
		}
	}
	
	/**
	 * Drops the removal record for the item's address, so a device added again is not removed by
	 * the next SynDeviceList.
	 */
	public void DeleteInvalidDeviceItem(DeviceItem item)
	{
		if(m_InvalidDeviceList ==null) return;
		for(int i=0;i<m_InvalidDeviceList.size();i++)
		{
			DeviceItem deviceitem = m_InvalidDeviceList.get(i);
			if(deviceitem.m_strServerAddress.equals(item.m_strServerAddress))
			{
				m_InvalidDeviceList.remove(i);
				break;
			} 
		}
	}
		    
	/**
	 * Drops the login session of every valid device and closes its server client, then empties the
	 * valid list and the login list.
	 */
	public void CloseConnection()
	{ 
	    if(m_ValidDeviceList == null) return;
	    for(int i=0;i<m_ValidDeviceList.size();i++)
		{
	    	DeviceItem item = m_ValidDeviceList.get(i);
	    	if(item!=null)
	    	{ 
	    		deleteLoginItem(item.m_strServerAddress);
	    		if(item.m_ServerClient!=null)
				{
	    			item.m_ServerClient.CloseAllResource();
	  			}
	    	}
	    }
	    
	    // The valid list is cleared only after the loop, because the loop still reads it.
	    if(m_ValidDeviceList!=null) m_ValidDeviceList.clear();
	    // The login list is cleared under the same lock that its synchronized accessors use.
	    synchronized (this) {
	    	if(m_LoginList!=null) m_LoginList.clear();
	    }
	}
	
 	/**
 	 * Finds the valid device whose address equals the server client's address; a null client or no
 	 * match gives null.
 	 */
 	public DeviceItem getDeviceItem(ServerBase mServerClient)
	{  
		DeviceItem item = null; 
		if(mServerClient==null)
		{
			return item;
		}
		
		if(m_ValidDeviceList == null) return item;
		for(int i=0;i<m_ValidDeviceList.size();i++)
		{
			item = m_ValidDeviceList.get(i);
			if(item!=null && item.m_strServerAddress.equals(mServerClient.GetServerAddress()))
			{
				return item;
			} 
		}
		return null;
	}
 	
 	/**
 	 * Deletes every file under strPath, descending into subfolders; the folders themselves are
 	 * kept. A path that is not a readable directory yields no listing and does nothing.
 	 */
 	public void ClearAllFiles(String strPath)
 	{
 		File dir = new File(strPath);  
 		File[] files = dir.listFiles();  
 		if(files!=null)
 		{
 			for(int i=0;i<files.length;i++)
 	 		{
 	 			if(files[i].isDirectory())
 	 			{
 	 				ClearAllFiles(files[i].getAbsolutePath());
 	 			}
 	 			else
 	 			{
 	 				files[i].delete();
 	 			}
 	 		}
 		}
 	}
 	
 	/**
 	 * Adds the device to the valid list and clears any removal record for its address, so the next
 	 * SynDeviceList does not delete it again.
 	 */
 	public void AddDeviceItem(DeviceItem item)
	{
 		m_ValidDeviceList.add(item);
 		// No duplicate check is made on the valid list; callers can use isExistItem first.
 		DeleteInvalidDeviceItem(item);
	}
 	
 	/**
 	 * Keeps at most one Login per server address; a second one for an address already present is
 	 * not stored.
 	 */
 	public synchronized void addLoginItem(Login login)
 	{ 
 		for(int i=0;i<m_LoginList.size();i++)
	 	{
 			if(login.GetServerAddress().equals(m_LoginList.get(i).GetServerAddress()))
 			{
 				return; 
 			}
	 	}
	 	m_LoginList.add(login);
 	}
 	
 	/**
 	 * Removes the first login for the address and releases its timer first.
 	 */
 	public synchronized void deleteLoginItem(String strAddress)
	{
	 	for(int i=0;i<m_LoginList.size();i++)
	 	{
	 		Login login = m_LoginList.get(i);
	 		if(login.GetServerAddress().equals(strAddress))
	 		{
	 			// The timer is released before removal, while the Login can still be reached
	 			// through the list.
	 			login.ReleaseTimer();
	 			m_LoginList.remove(i);
	 			break;
	 		}
	 	} 
	}
 	
 	/**
 	 * Calls Exit on every session but leaves them in the list; CloseConnection or deleteLoginItem
 	 * removes them.
 	 */
 	public synchronized void exitAllLogin()
 	{
 		for(int i=0;i<m_LoginList.size();i++)
	 	{
 			Login login = m_LoginList.get(i);
 			if(login!=null)
 			{
 				login.Exit();
 			}
	 	}
 	}
 	
 	/**
 	 * Returns the session for the address, or null.
 	 */
 	public synchronized Login GetLoginItem(String strAddress)
 	{ 
 		if(m_LoginList==null) return null;
 		for(int i=0;i<m_LoginList.size();i++)
	 	{
	 		Login login = m_LoginList.get(i);
	 		if(login!=null && login.GetServerAddress().equals(strAddress))
	 		{
	 			return login;
	 		}
	 	}
	 	return null;
 	}
 	
 	/**
 	 * Marks for reconnection every session whose device exists and is not logged in; sessions for
 	 * devices that are logged in or missing are left alone.
 	 */
 	public synchronized void RestoreDevicesReconnect()
 	{
 		if(m_LoginList==null) return;
 		for(int i=0;i<m_LoginList.size();i++)
	 	{
	 		Login login = m_LoginList.get(i);
	 		if(login!=null)
	 		{
	 			DeviceItem item = getDeviceItem(login.m_strServerAddress,true);
	 			if(item!=null && !item.m_bLoginState)
 				{
 					login.setReconnectState(true);
 				}
	 		}
	 	} 
 	}
 	
  	/**
  	 * True only when the device flagged m_bLoginDevice has exactly this address.
  	 */
  	public boolean IsLoginDevice(String strAddress)
	{
		boolean bloginDevice = false;
		DeviceItem item = getLoginDevice();
		if(item!=null && item.m_strServerAddress.equals(strAddress))
		{
			bloginDevice = true;
		}
		return bloginDevice;
	} 
 	
	/**
	 * Marks the device offline and zeroes its channel count, then decides how its session reacts.
	 * The whole method holds this object's lock, so it cannot interleave with the synchronized
	 * login methods.
	 */
	public void OnSocketDisconnect(String strAddress)
	{ 
		synchronized (this) {
			boolean bPreLoginState = false;
			for(int i=0;i<m_ValidDeviceList.size();i++)
			{
				DeviceItem item = m_ValidDeviceList.get(i);
				if(item.m_strServerAddress.equals(strAddress)){
					// The state has to be read before it is cleared, because the choice below
					// depends on it.
					bPreLoginState = item.m_bLoginState;
					item.m_bLoginState = false;
					item.m_iTotalChannelCount = 0;
					break;
				}
			} 
			// GetLoginItem is synchronized on the same object; the lock is reentrant, so calling
			// it while holding the lock is allowed.
			Login login = GetLoginItem(strAddress);
			if(login!=null)
			{
				// A device that was online reconnects at once through startConnect; one that was
				// already offline is only flagged for reconnection.
				if(bPreLoginState) login.startConnect();
				else login.setReconnectState(true);
			} 
		}
	}
	
	/**
	 * Overwrites the default-channel file on the SD card with one line per device and a closing
	 * mode line. For example, device Hall at address host on channel 2 in position 0 with mode 4
	 * gives "DEFAULTCHS:Hall#@#host#@#2#@#0#@#" CRLF "MODE:4#@#" CRLF. It returns false when an
	 * IOException occurs.
	 */
	public boolean BackupDefaultChannelsAndPosition(ArrayList<DeviceItem> list,int iMode)
	{  
		boolean bresult = false;
		try{ 
				FileWriter writer = new FileWriter(GlobalUnit.m_SdcardPath+"/"+GlobalUnit.SOFTWARENAME+GlobalUnit.DEFAULTCHSPATH, false);
				String strMessage = "DEFAULTCHS:";
				for(int i=0;i<list.size();i++)
				{
					DeviceItem item = list.get(i);
					if(item!=null)
					{
						// Every field, including the last, ends in "#@#";
						// RestoreDefaultChannelsAndPosition relies on that to find the end of each
						// field.
						strMessage += item.m_strServerName+"#@#"+item.m_strServerAddress+
						"#@#"+item.m_iChannel+"#@#"+item.m_iPosition+"#@#";
						strMessage += "\r\n"; 
					}
				}
				// The mode line is written last, and the reader cuts the channel block at "MODE:".
				strMessage += "MODE:"+iMode+"#@#";
				strMessage += "\r\n"; 
				
				writer.write(strMessage);
				writer.close();
				bresult = true;
			} catch (IOException e) {  
			}  
		    return bresult; 
	}
	
	/**
	 * Reads the file written by BackupDefaultChannelsAndPosition, sets GlobalUnit.m_iDisPlayMode
	 * and hands the parsed channels to GlobalUnit.SetDefaultChannel. A file without "MODE:" or
	 * without any "#@#" returns before the default channels are touched.
	 */
	public void RestoreDefaultChannelsAndPosition()
	{ 
		// When the SD-card file cannot be created, nothing is restored.
		if(!GlobalUnit.createSDCardFile(GlobalUnit.DEFAULTCHSPATH)) return;
		String strContent = GlobalUnit.ReadFile(GlobalUnit.m_SdcardPath+"/"+GlobalUnit.SOFTWARENAME+GlobalUnit.DEFAULTCHSPATH);
       	if(strContent==null)
       	{
       		strContent = "";
       	}
       	String strDisMode = "";
		int indexmode = strContent.indexOf("MODE:");
		if(indexmode!=-1)
		{
			String specString = "#@#";
			int iIndexlast = strContent.lastIndexOf(specString);
			if(iIndexlast!=-1)
			{
				// The mode is the text between "MODE:" and the last "#@#" in the file; for
				// "MODE:4#@#" CRLF that gives "4". Text that is not a number makes Integer.valueOf
				// throw.
				strDisMode = strContent.substring(indexmode+"MODE:".length(),iIndexlast);
				GlobalUnit.m_iDisPlayMode = Integer.valueOf(strDisMode);
			}
			else
			{
				return;
			}
		}
		else
		{
			return;
		}
		int index = strContent.indexOf("DEFAULTCHS:");
		if(index!=-1)
		{
			// The channel block runs from just after "DEFAULTCHS:" up to "MODE:", so it holds only
			// the device lines.
			String strDefaultChsContent = strContent.substring(index+"DEFAULTCHS:".length(), indexmode);
			 ArrayList<DeviceItem> addchannellist = new ArrayList<DeviceItem>();
			 while(true)
				{ 
					int iIndex = strDefaultChsContent.indexOf("\r\n");
					if(iIndex==-1)
					{
						break;
					}
					DeviceItem item = new DeviceItem();
					// Each CRLF-ended line gives name, address, channel and position in that
					// order; the first line that lacks one of the four separators stops parsing,
					// and the devices read so far are still applied.
					String strFaveItem = strDefaultChsContent.substring(0,iIndex);
					strDefaultChsContent = strDefaultChsContent.substring(iIndex+2,strDefaultChsContent.length());		
					String specString = "#@#";
					iIndex = strFaveItem.indexOf(specString); 
					if(iIndex==-1)
					{ 
						break;
					}
					item.m_strServerName = strFaveItem.substring(0,iIndex);
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					iIndex = strFaveItem.indexOf(specString); 
					if(iIndex==-1)
					{
						break;
					}
					item.m_strServerAddress = strFaveItem.substring(0,iIndex);
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					iIndex = strFaveItem.indexOf(specString);
					if(iIndex==-1)
					{ 
						break;
					}
					item.m_iChannel = Integer.valueOf(strFaveItem.substring(0,iIndex));
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					iIndex = strFaveItem.indexOf(specString);
					if(iIndex==-1)
					{
						break;
					}
					item.m_iPosition = Integer.valueOf(strFaveItem.substring(0,iIndex));
					addchannellist.add(item);
				} 
			GlobalUnit.SetDefaultChannel(addchannellist);
		} 
	}
	 
	// Each device is written as one line of "#@#"-separated fields.
	public boolean BackupDevice(boolean bSyn)
	{
		// Writes the VERSION and GUID header and then both device lists; bSyn selects the SD-card
		// backup file instead of fav.txt in GlobalUnit.PATH. It returns true only when the whole
		// text has been written.
		boolean bresult = false;
		try{ 
			FileWriter writer = null;
			// Each target file is created first, and the method returns false when that fails.
			if(bSyn)
			{
				if(!GlobalUnit.createSDCardFile(GlobalUnit.BACKUPPATH))
				{
					return bresult;
				} 
				writer = new FileWriter(GlobalUnit.m_SdcardPath+"/"+GlobalUnit.SOFTWARENAME+GlobalUnit.BACKUPPATH, false);
			}
			else
			{
				if(!GlobalUnit.createFile("/fav.txt"))
				{
					return bresult;
				}
				writer = new FileWriter(GlobalUnit.PATH+"/fav.txt", false);
			}
			
				String strMessage = "";
				// RestoreDevice5 takes the version from between "VERSION:" and "GUID:", so these
				// markers must keep this order.
				strMessage = "VERSION:"+GlobalUnit.m_strVersionName.trim()+ 
						"\r\n";
				strMessage += "GUID:"+ GlobalUnit.m_StrPhoneGUID.trim(); 
				
				strMessage += "\r\nVALID_DEVICELIST:";
				// Ten fields per line: name, address, user name, password, local address, server
				// type, valid flag (1 or 0), device version, command port and MAC.
				// ParseNewVersionDevice reads them back in exactly this order.
				for(int i=0;i<m_ValidDeviceList.size();i++)
				{
					DeviceItem item = m_ValidDeviceList.get(i);
					if(item!=null)
					{
						strMessage +=item.m_strServerName+
						"#@#"+item.m_strServerAddress+"#@#"; 
						strMessage += item.m_strUserName+ "#@#"+item.m_strPassword+"#@#";
						strMessage += item.m_strLocalAddress+ "#@#";
						strMessage += item.m_iServerType+ "#@#";
						strMessage += (item.m_bValid? 1:0)+"#@#";
						strMessage += item.m_iDeviceVersion+ "#@#";
						strMessage += item.m_iServerCmdPort+ "#@#";
						strMessage += item.m_strMac+ "#@#";
						strMessage += "\r\n"; 
					}
				}
				// The removed list follows straight after the last CRLF. Because
				// "VALID_DEVICELIST:" is written first, the reader's search for that text finds it
				// before the same letters inside "INVALID_DEVICELIST:".
				strMessage +="INVALID_DEVICELIST:";
				for(int i=0;i<m_InvalidDeviceList.size();i++)
				{
					DeviceItem item = m_InvalidDeviceList.get(i);
					if(item!=null)
					{
						strMessage +=item.m_strServerName+
						"#@#"+item.m_strServerAddress+"#@#";
						strMessage += item.m_strUserName+ "#@#"+item.m_strPassword+"#@#";
						strMessage += item.m_strLocalAddress+ "#@#";
						strMessage += item.m_iServerType+ "#@#";
						strMessage += (item.m_bValid? 1:0)+"#@#";
						strMessage += item.m_iDeviceVersion+ "#@#";
						strMessage += item.m_iServerCmdPort+ "#@#";
						strMessage += item.m_strMac+ "#@#";
					
						strMessage += "\r\n"; 
					}
				}

				writer.write(strMessage);
				writer.close();
				bresult = true;
			} catch (IOException e) {
			}
		return bresult;
	}
	 
	/**
	 * Writes favourite groups to favchannel.txt as a VERSION and GUID header followed by
	 * "GROUPLIST:". Each group is a name, a selection flag and one line per device, and it ends
	 * with "@@@" and CRLF.
	 */
	public boolean BackupFavGroup()
	{
		boolean bresult = false;
		try{
			
			if(GlobalUnit.createFile("/favchannel.txt"))
			{
				FileWriter writer = new FileWriter(GlobalUnit.PATH+"/favchannel.txt", false);  
				
				String strMessage = "";
				strMessage = "VERSION:"+GlobalUnit.m_strVersionName.trim()+ 
						"\r\n";
				strMessage += "GUID:"+ GlobalUnit.m_StrPhoneGUID.trim();
				strMessage += "\r\nGROUPLIST:";
				
				for(int i=0;i<m_iFavoriteItemList.size();i++)
				{ 
					FavoriteItem iFavoriteItem = m_iFavoriteItemList.get(i);
					if(iFavoriteItem!=null)
					{  
						// The first device of a group goes on the same line as the group name and
						// flag; RestoreFavoriteGroup reads the devices from right after the flag.
						strMessage +=iFavoriteItem.m_strFaviriteName+
						"#@#"+(iFavoriteItem.m_bGroupFavSelect? 1:0)+"#@#"; 
						for(int j=0;j<iFavoriteItem.m_iServerItem.size();j++)
						{
							DeviceItem item = iFavoriteItem.m_iServerItem.get(j);
							if(item!=null)
							{
								strMessage+=item.m_strServerName+
								"#@#"+item.m_strServerAddress+"#@#"
								+item.m_strUserName+
								"#@#"+item.m_strPassword+"#@#"; 
								strMessage+=item.m_iChannel+"#@#"; 
								strMessage+=item.m_strLocalAddress+"#@#"; 
								strMessage+=item.m_iServerType+"#@#"; 
								strMessage+=item.m_iDeviceVersion+"#@#"; 
								strMessage+=item.m_iServerDataPort+"#@#";
								strMessage+=item.m_strMac+"#@#";
								
							}
							// A CRLF is written for every slot, even a null one, so a null entry
							// leaves an empty line that the reader treats as the end of the group.
							strMessage+="\r\n";
						}
						// "@@@" CRLF is the group terminator that RestoreFavoriteGroup and
						// ReadOldVersionFavGroup split on.
						strMessage+="@@@\r\n";
					}
				}
				writer.write(strMessage);
				writer.close();
				bresult = true;
			}
			
		} catch (IOException e) {
		}
		return bresult;
	}
	
	
	/**
	 * Sets the phone GUID only when it is still empty: phones whose version string starts with
	 * "2.2" get a random UUID, and others get ANDROID_ID from the system settings.
	 */
	public void SetPhoneGUID(Context context)
	{
		if(GlobalUnit.m_StrPhoneGUID.equals(""))
		{
			if(GlobalUnit.m_strPhoneVersion.startsWith("2.2"))
			{
				GlobalUnit.m_StrPhoneGUID = UUID.randomUUID().toString(); 
				// A UUID string has 36 characters in 8-4-4-4-12 groups, so the first 16 keep eight
				// hex digits, a hyphen, four hex digits, a hyphen and two more.
				if(GlobalUnit.m_StrPhoneGUID.length()>16)
	    		{
					GlobalUnit.m_StrPhoneGUID = GlobalUnit.m_StrPhoneGUID.substring(0, 16);
	    		} 
			} 
		
			else
			{
				// The ANDROID_ID value is stored as returned and is not truncated.
				GlobalUnit.m_StrPhoneGUID =  android.provider.Settings.System.getString(context.getContentResolver(), 
	            		android.provider.Settings.System.ANDROID_ID);
			}
		}
	}
	
	/**
	 * Merges the SD-card backup into the valid list, drops devices recorded as removed, then
	 * writes both backup files; the result is that of the SD-card write.
	 */
	public boolean SynDeviceList()
	{
		boolean bresult = false;
		// RestoreDevice5(true) fills only m_SdcardValidDeviceList and leaves the valid list and
		// the removed list as they are.
		RestoreDevice5(true);
    	if(m_SdcardValidDeviceList!=null && m_ValidDeviceList!=null && m_InvalidDeviceList!=null)
    	{
    		// Adds SD-card devices whose address is not yet valid. For example, valid {A, B} and
    		// SD card {B, C} give {A, B, C}.
    		AddOneToAnotherDeviceList(m_SdcardValidDeviceList,m_ValidDeviceList);
    		// Removal runs after the merge, so a device both on the SD card and recorded as
    		// removed ends up gone: with removed {A}, the list {A, B, C} becomes {B, C}.
    		MinusOneFromAnotherDeviceList(m_InvalidDeviceList,m_ValidDeviceList);
    		m_SdcardValidDeviceList.clear();
    		m_InvalidDeviceList.clear();
    	}
    	else
    	{
    		return bresult;
    	}
    	// The local fav.txt is written first, and only the SD-card write decides the return value.
    	BackupDevice(false); 
    	bresult = BackupDevice(true); 
		return bresult;
	}
	
	/**
	 * Starts a background login for each valid device that has no session yet, using its stored
	 * credentials and type, and asks for connect failures to be reported to the activity.
	 */
	public void LoginDevice(Context context, MainViewActivity m_MainViewParent)
	{
		for(int i=0;i<m_ValidDeviceList.size();i++)
		{
			DeviceItem item = m_ValidDeviceList.get(i);
			Login login = GlobalUnit.m_GlobalItem.GetLoginItem(item.m_strServerAddress);
	          
	        // Devices that already have a session are skipped, so calling this again does not add
	        // a second session for an address.
	        if(login==null)
	        { 
	        	Login(item.m_strServerName,item.m_strServerAddress,item.m_strLocalAddress,item.m_strUserName, 
	        			item.m_strPassword,false,false,item.m_iServerType,true, context, m_MainViewParent);
	        }
		}
	}
	
   	/**
   	 * Builds the Login on a new thread so that its constructor does not run on the caller's
   	 * thread, then registers the session with addLoginItem.
   	 */
   	void Login(final String strServerName,final String strServerAddress,final String strLocalAddress,final String strName,
			final String strPassword, final boolean bNeedAdd,final boolean bOnlyConnectOneTime,final int iDeviceType,final boolean bNeedShowConnectFailReason,
			final Context context,final MainViewActivity m_MainViewParent)
	{   
        // The thread is fire-and-forget; no handle is kept, and the session shows up in the list
        // only once run has finished constructing it.
        Thread thread = new Thread(){  
	            @Override  
	            public void run() { 
	                	Login m_ConnectLogin = new Login( 
			    				context,
			    				m_MainViewParent,
			    				strServerName,
			    				strServerAddress,
			    				strLocalAddress,
			    				strName,
			    				strPassword,
			    				bNeedAdd,
			    				bOnlyConnectOneTime,
			    				iDeviceType
	                );
                    
	    			if(bNeedShowConnectFailReason)
	    			{	 
	    				m_ConnectLogin.SetDeviceLoginInterface(m_MainViewParent);
	    			}  
	    			// addLoginItem keeps the first Login per address, so a second construction for
	    			// the same address is not stored.
	    			GlobalUnit.m_GlobalItem.addLoginItem(m_ConnectLogin);
	    			
	            }  
	        }; 
	        
        thread.start();
       
	} 	
    
	/**
	 * Appends to the second list every item of the first whose address it does not contain yet;
	 * the same objects are shared, not copied.
	 */
	public void AddOneToAnotherDeviceList(ArrayList<DeviceItem> devicelistfirst,ArrayList<DeviceItem> devicelistsecond)
	{
		for(int i=0;i<devicelistfirst.size();i++)
		{
			boolean bexist = false;
			DeviceItem firstitem = devicelistfirst.get(i);
			for(int j=0;j<devicelistsecond.size();j++)
			{
				DeviceItem seconditem = devicelistsecond.get(j);
				if(firstitem.m_strServerAddress.equals(seconditem.m_strServerAddress))
				{
					bexist = true;
					break;
				}
			}
			if(!bexist)
			{
				// Items appended here are compared against later items of the first list too, so
				// duplicates within the first list are added once.
				devicelistsecond.add(firstitem);
			}
		}
		
	}
	
	/**
	 * Removes from the second list every item whose address appears in the first list.
	 */
	public void MinusOneFromAnotherDeviceList(ArrayList<DeviceItem> devicelistfirst,ArrayList<DeviceItem> devicelistsecond)
	{
		ArrayList<DeviceItem> tempdevicelist = new ArrayList<DeviceItem>();
		for(int i=0;i<devicelistsecond.size();i++)
		{
			boolean bexist = false;
			DeviceItem invaliditem = devicelistsecond.get(i);
			for(int j=0;j<devicelistfirst.size();j++)
			{
				DeviceItem validitem = devicelistfirst.get(j);
				if(invaliditem.m_strServerAddress.equals(validitem.m_strServerAddress))
				{
					bexist = true;
					break;
				}
			}
			if(bexist)
			{
				tempdevicelist.add(invaliditem);
			}
		}
		// Matches are collected first and removed afterwards, so the loop's indices never shift
		// while it runs.
		devicelistsecond.removeAll(tempdevicelist);
	}
	
    /**
     * Loads the device backup, from the SD card when bsyn is set and from fav.txt otherwise, and
     * returns the number of valid devices parsed. It returns -1 when the file cannot be created,
     * is empty or has no device list marker.
     */
    public int RestoreDevice5(boolean bsyn)
    {
    		int i = -1;
    		String strInvalieContent = "";
    		int ivaliddevicecount = -1;
    		String strDevicelistSpectring = "DEVICELIST:";
           	String strContent = null;
           	// bsyn picks both the file and, further down, the list the parser fills.
           	if(bsyn)
           	{
           		if(!GlobalUnit.createSDCardFile(GlobalUnit.BACKUPPATH)) return i;
           		strContent = GlobalUnit.ReadFile(GlobalUnit.m_SdcardPath+"/"+GlobalUnit.SOFTWARENAME+GlobalUnit.BACKUPPATH);
           	}
           	else
           	{
           		if(!GlobalUnit.createFile("/fav.txt"))  return i;
           		strContent = GlobalUnit.ReadFile(GlobalUnit.PATH+"/fav.txt");
           	}
        
        if(strContent!=null && !strContent.equals(""))
        {
        	boolean boldversion = false;
        	if(strContent.indexOf("VERSION:")!=-1)
        	{
        		int indextemp1 = strContent.indexOf("VERSION:");
        		int indextemp2 = strContent.indexOf("GUID:");
        		int indextemp3 = strContent.indexOf("VALID_DEVICELIST:");
        		int indextemp4 = strContent.indexOf("INVALID_DEVICELIST:");
        		// Files without "VALID_DEVICELIST:" may use a plain "DEVICELIST:" marker; a file
        		// with neither returns -1 before any global is changed.
        		if(indextemp3==-1)
        		{
        			indextemp3 = strContent.indexOf(strDevicelistSpectring);
        			if(indextemp3==-1)
        			{
        				return i;
        			}
        		}
        		if(indextemp3==-1){
        			return i;
        		}
        		// The backup version and the phone GUID are the trimmed text between consecutive
        		// markers, which overwrites the GUID the app already holds.
        		GlobalUnit.m_StrBackupFileVersion =  strContent.substring(indextemp1+"VERSION:".length(),indextemp2);
        		GlobalUnit.m_StrBackupFileVersion = GlobalUnit.m_StrBackupFileVersion.trim();
        		GlobalUnit.m_StrPhoneGUID =  strContent.substring(indextemp2+"GUID:".length(),indextemp3);
        		GlobalUnit.m_StrPhoneGUID = GlobalUnit.m_StrPhoneGUID.trim();
        		
        		// When the removed-device marker is present, the valid part ends at it and the
        		// rest of the file is the removed part.
        		if(indextemp4==-1)
        		{
        			strContent = strContent.substring(indextemp3+strDevicelistSpectring.length(),strContent.length());	
        		} 
        		else
        		{
        			strInvalieContent = strContent.substring(indextemp4+"INVALID_DEVICELIST:".length(),strContent.length());
        			strContent = strContent.substring(indextemp3+"VALID_DEVICELIST:".length(),indextemp4); 
        		}
        	}
        	else
        	{
        		// Content with no "VERSION:" marker is treated as the older format and parsed by
        		// ParseOldVersionDevice.
        		boldversion = true;
        		ivaliddevicecount = ParseOldVersionDevice(strContent,bsyn);
        	}
        	
        	if(!boldversion)
        	{
        		ivaliddevicecount = ParseNewVersionDevice(strContent,bsyn,true); 
        		// The removed list is restored only from the local file; during a sync the SD-card
        		// removals are not read, so SynDeviceList applies only removals known locally.
        		if(!bsyn)
        		{
        			ParseNewVersionDevice(strInvalieContent,bsyn,false);
        		}
        	}
        	// The count excludes removed devices, and for the older format it is whatever
        	// ParseOldVersionDevice returned.
        	i = ivaliddevicecount;  
        } 
        return i;
    }
    
    
    /**
     * Parses older-format device lines into a new list and leaves this object's lists untouched. A
     * null input gives an empty list, and parsing stops at the first line without its name,
     * address, user and password fields.
     */
    public ArrayList<DeviceItem> RestoreOldVersionDevice(String strContent)
    {
    	ArrayList<DeviceItem> idevicelist = new ArrayList<DeviceItem>();
    	
    	if(strContent == null)
        {
        	strContent = "";
        }
	    while(true)
	    { 
			int iIndex = strContent.indexOf("\r\n");
			if(iIndex==-1)
			{
				break;
			}
			DeviceItem item = new DeviceItem();
			String strFaveItem = strContent.substring(0,iIndex);
			strContent = strContent.substring(iIndex+2,strContent.length());		
			String specString = "#@#";
			// Lines with no "#@#" are split on a single "@", which is the separator the older
			// files used.
			if(strFaveItem.indexOf(specString)==-1)
			{
				specString = "@";
			}
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex==-1)
			{ 
				break;
			}
			item.m_strServerName = strFaveItem.substring(0,iIndex);
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex==-1)
			{
				break;
			}
			item.m_strServerAddress = strFaveItem.substring(0,iIndex);
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length()); 
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex==-1)
			{
				break;
			}
			item.m_strUserName = strFaveItem.substring(0,iIndex);
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex==-1)
			{ 
				break;
			}
			item.m_strPassword = strFaveItem.substring(0,iIndex);
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length()); 
			
			// One numeric flag is read per entry of m_iFavoriteChannels; a value that is not a
			// number keeps the array's existing value.
			int icharcount =  item.m_iFavoriteChannels.length;
			for(int i=0;i<icharcount;i++)
			{
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex==-1)
				{
					break;
				}
		    	try{ 
		    		item.m_iFavoriteChannels[i] = Integer.parseInt(strFaveItem.substring(0,iIndex));
			    }catch (NumberFormatException e){
			    	 
			    }
				strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			} 
			 
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex==-1)
			{
			}
			else
			{
				item.m_strLocalAddress = strFaveItem.substring(0,iIndex);
			}
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			
			
			
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex == -1)
			{
			}
			else
			{
				try{
				item.m_iDeviceType = Integer.parseInt(strFaveItem.substring(0,iIndex));
				}catch (NumberFormatException e){
					item.m_iDeviceType = 0;
				}
			}
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			
			
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex == -1)
			{
			}
			else
			{
				item.m_strMac = strFaveItem.substring(0,iIndex);
			
				strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex == -1)
				{
				}
				else
				{
					try{
					item.m_bPushDevice = Integer.parseInt(strFaveItem.substring(0,iIndex))==1;
					}catch (Exception e){
					
					}
				}
				
				strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex == -1)
				{
				}
				else
				{
					item.m_lOpenPushChannel = Long.parseLong(strFaveItem.substring(0,iIndex));
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				}
				
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex == -1)
				{
				}
				else
				{
			    	try{
			    		item.m_bOpenPushState = Integer.parseInt(strFaveItem.substring(0,iIndex))==1;
				    }catch (NumberFormatException e){
				    	 
				    }
				    
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				}
				
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex == -1)
				{
				}
				else
				{
			    	try{
			    		item.m_iServerType = Integer.parseInt(strFaveItem.substring(0,iIndex));
				    }catch (NumberFormatException e){
				    	 
				    } 
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					
					iIndex = strFaveItem.indexOf(specString); 
					if(iIndex == -1)
					{
					}
					else
					{
						try{
							item.m_iServerDataPort= Integer.parseInt(strFaveItem.substring(0,iIndex));
					    }catch (NumberFormatException e){
					    	 
					    } 
						strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					}
				}
			}
			idevicelist.add(item);
		}
	    return idevicelist;
    }
    
    /**
     * Parses the older device format into the SD-card staging list when bsyn is set, or into the
     * valid list otherwise, and returns how many devices it holds. Empty or null content returns
     * -1 before any list is cleared.
     */
    public int ParseOldVersionDevice(String strContent,boolean bsyn)
    {  
         
           	if(strContent == null ||  strContent.equals(""))
        	{ 
           		return -1;
        	}
           	
           	ArrayList<DeviceItem> additemlist = null;
           	// The target list is cleared before parsing, so content that yields no devices leaves
           	// it empty.
           	if(bsyn)
           	{
           		if(m_SdcardValidDeviceList==null) return -1;
           		m_SdcardValidDeviceList.clear();
           		additemlist = m_SdcardValidDeviceList;
           	}
           	else
           	{
           		if(m_ValidDeviceList==null) return -1;
        		m_ValidDeviceList.clear();
        		additemlist = m_ValidDeviceList;
           	}
            while(true)
			{ 
				int iIndex = strContent.indexOf("\r\n");
				if(iIndex==-1)
				{
					break;
				}
				DeviceItem item = new DeviceItem();
				String strFaveItem = strContent.substring(0,iIndex);
				strContent = strContent.substring(iIndex+"\r\n".length(),strContent.length());		
				String specString = "#@#";
				if(strFaveItem.indexOf(specString)==-1)
				{
					specString = "@";
				}
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex==-1)
				{ 
					break;
				}
				item.m_strServerName = strFaveItem.substring(0,iIndex);
				// Names longer than 24 characters keep their last 24:
				// "Warehouse-North-Entrance-Cam1" (29) becomes "ouse-North-Entrance-Cam1".
				if(item.m_strServerName.length()>24)
				{
					item.m_strServerName  = item.m_strServerName.substring(item.m_strServerName.length()-24,item.m_strServerName.length());
				}
				strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex==-1)
				{
					break;
				}
				item.m_strServerAddress = strFaveItem.substring(0,iIndex);
				strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length()); 
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex==-1)
				{
					break;
				}
				item.m_strUserName = strFaveItem.substring(0,iIndex);
				strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex==-1)
				{ 
					// the rest of the line is the password
					item.m_strPassword = strFaveItem;
					additemlist.add(item);
					continue;
				}
				item.m_strPassword = strFaveItem.substring(0,iIndex);
				strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length()); 
				
				// After the password come one flag per favourite channel, then local address,
				// device type, MAC, push flag, push channel mask, push state, server type and data
				// port. Each field from the local address on may be missing.
				int icharcount =  item.m_iFavoriteChannels.length;
				for(int i=0;i<icharcount;i++)
				{
					iIndex = strFaveItem.indexOf(specString); 
					if(iIndex==-1)
					{
						break;
					}
			    	try{ 
			    		item.m_iFavoriteChannels[i] = Integer.parseInt(strFaveItem.substring(0,iIndex));
				    }catch (NumberFormatException e){
				    	item.m_iFavoriteChannels[i] = 0;
				    }
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				} 
				 
				iIndex = strFaveItem.indexOf(specString); 
				// An empty local address field (separator at position 0) leaves m_strLocalAddress
				// as the DeviceItem has it.
				if(iIndex==-1 || iIndex==0)
				{
				}
				else
				{
					item.m_strLocalAddress = strFaveItem.substring(0,iIndex);
				}
				strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				
				
				
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex == -1)
				{
				}
				else
				{
					try{
					item.m_iDeviceType = Integer.parseInt(strFaveItem.substring(0,iIndex));
					}catch (NumberFormatException e){
						item.m_iDeviceType = 0;
					}
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				}
				
				
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex == -1)
				{
				}
				else
				{
					item.m_strMac = strFaveItem.substring(0,iIndex);
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());

					iIndex = strFaveItem.indexOf(specString); 
					if(iIndex == -1)
					{
					}
					else
					{
						try{
						item.m_bPushDevice = Integer.parseInt(strFaveItem.substring(0,iIndex))==1;
						}catch (Exception e){
						
						}
					}
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					
					
					iIndex = strFaveItem.indexOf(specString); 
					if(iIndex == -1)
					{
					}
					else
					{
						try {
							item.m_lOpenPushChannel = Long.parseLong(strFaveItem.substring(0,iIndex));
						} catch (NumberFormatException e) {
						}

						strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					}
						
		
					iIndex = strFaveItem.indexOf(specString); 
					if(iIndex == -1)
					{
					}
					else
					{
				    	try{
				    		item.m_bOpenPushState = Integer.parseInt(strFaveItem.substring(0,iIndex))==1;
					    }catch (NumberFormatException e){
					    	 
					    }
						strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					}
					
					
					iIndex = strFaveItem.indexOf(specString); 
					if(iIndex == -1)
					{
					}
					else
					{
				    	try{
				    		item.m_iServerType = Integer.parseInt(strFaveItem.substring(0,iIndex));
					    }catch (NumberFormatException e){
					    	 
					    } 
						strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
						
						iIndex = strFaveItem.indexOf(specString); 
						if(iIndex == -1)
						{
						}
						else
						{
							try{
								item.m_iServerDataPort= Integer.parseInt(strFaveItem.substring(0,iIndex));
						    }catch (NumberFormatException e){
						    	 
						    } 
							strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
						}
					}
				}
				// An item is added whenever the name, address and user fields were found, even
				// when later optional fields are absent.
				additemlist.add(item);
			} 
           return additemlist.size(); 
     }
    

    
    /**
     * Parses lines in the layout BackupDevice writes and fills the target list chosen by bsyn and
     * bvaliddevicelist, clearing it first; it returns the list size, or -1 for empty content or a
     * null target list.
     */
    public int ParseNewVersionDevice(String strContent,boolean bsyn,boolean bvaliddevicelist)
    { 
       	if(strContent == null ||  strContent.equals(""))
    	{ 
       		return -1;
    	}
       	
       	ArrayList<DeviceItem> additemlist = null;
       	// During a sync only the valid part is parsed, into the SD-card staging list;
       	// RestoreDevice5 does not call it for the removed part in that mode.
       	if(bsyn)
       	{
       		if(bvaliddevicelist)
       		{
       			if(m_SdcardValidDeviceList==null) return -1;
           		m_SdcardValidDeviceList.clear();
           		additemlist = m_SdcardValidDeviceList;
       		} 
       	}
       	else
       	{
       		if(bvaliddevicelist)
       		{
   				if(m_ValidDeviceList==null) return -1;
   				m_ValidDeviceList.clear();
   				additemlist = m_ValidDeviceList;
       		}
       		else
       		{
   				if(m_InvalidDeviceList==null) return -1;
   				m_InvalidDeviceList.clear();
   				additemlist = m_InvalidDeviceList;
       		}
       	}
        while(true)
		{ 
			int iIndex = strContent.indexOf("\r\n");
			if(iIndex==-1)
			{
				break;
			}
			DeviceItem item = new DeviceItem();
			String strFaveItem = strContent.substring(0,iIndex);
			strContent = strContent.substring(iIndex+2,strContent.length());		
			String specString = "#@#";
			if(strFaveItem.indexOf(specString)==-1)
			{
				specString = "@";
			}
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex==-1)
			{ 
				break;
			}
			item.m_strServerName = strFaveItem.substring(0,iIndex);
			if(item.m_strServerName.length()>24)
			{
				item.m_strServerName  = item.m_strServerName.substring(item.m_strServerName.length()-24,item.m_strServerName.length());
			}
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex==-1)
			{
				break;
			}
			item.m_strServerAddress = strFaveItem.substring(0,iIndex);
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length()); 
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex==-1)
			{
				break;
			}
			item.m_strUserName = strFaveItem.substring(0,iIndex);
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex==-1)
			{ 
				break;
			}
			item.m_strPassword = strFaveItem.substring(0,iIndex);
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());  
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex==-1 )
			{
			}
			else
			{
				item.m_strLocalAddress = strFaveItem.substring(0,iIndex);
			}
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex == -1)
			{
			}
			else
			{
		    	try{
		    		item.m_iServerType = Integer.parseInt(strFaveItem.substring(0,iIndex));
			    }catch (NumberFormatException e){
			    	item.m_iServerType = 0;
			    }
			}
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			iIndex = strFaveItem.indexOf(specString); // the valid flag
			// The valid flag is stepped over without being stored, so m_bValid is not taken from
			// the file.
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			
			
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex == -1)
			{
			}
			else
			{
		    	try{
		    		item.m_iDeviceVersion = Integer.parseInt(strFaveItem.substring(0,iIndex));
			    }catch (NumberFormatException e){
			    	item.m_iDeviceVersion = 0;
			    }
			}
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex == -1)
			{
			}
			else
			{
		    	try{
		    		item.m_iServerCmdPort= Integer.parseInt(strFaveItem.substring(0,iIndex));
			    }catch (NumberFormatException e){
			    	item.m_iServerCmdPort = 0;
			    }
			}
			strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
			
			
			iIndex = strFaveItem.indexOf(specString); 
			if(iIndex == -1)
			{
			}
			else
			{
				item.m_strMac = strFaveItem.substring(0,iIndex);
			}
			// A device is added once its first four fields have been read; a bad server type,
			// version or command port becomes 0 instead of stopping the parse.
			additemlist.add(item);
		} 
       return additemlist.size(); 
    }
    
    /**
     * Rebuilds the favourite groups from favchannel.txt and returns true when the file has any
     * content, even if no group parses; older files without "VERSION:" go to
     * ReadOldVersionFavGroup.
     */
    public boolean RestoreFavoriteGroup()
    {
    		// The list is cleared first, so a missing or empty file leaves no groups;
    		// KeepFavGroupCount can then pad it back to ten.
    		if(m_iFavoriteItemList!=null) m_iFavoriteItemList.clear();
    		boolean bresult = false;
           	if(!GlobalUnit.createFile("/favchannel.txt"))  return bresult; 
           	String strContent = GlobalUnit.ReadFile(GlobalUnit.PATH+"/favchannel.txt");
           	
        if(strContent!=null && !strContent.equals(""))
        {
        	bresult = true;
         boolean boldversion = false;
        	if(strContent.indexOf("VERSION:") != -1)
        	{
        		int indextemp1 = strContent.indexOf("VERSION:");
        		int indextemp2 = strContent.indexOf("GUID:");
        		int indextemp3 = strContent.indexOf("GROUPLIST:");
        		
        		GlobalUnit.m_StrBackupFileVersion =  strContent.substring(indextemp1+"VERSION:".length(),indextemp2);
        		GlobalUnit.m_StrBackupFileVersion = GlobalUnit.m_StrBackupFileVersion.trim();
        		GlobalUnit.m_StrPhoneGUID =  strContent.substring(indextemp2+"GUID:".length(),indextemp3);
        		GlobalUnit.m_StrPhoneGUID = GlobalUnit.m_StrPhoneGUID.trim();
        		
        		strContent = strContent.substring(indextemp3+"GROUPLIST:".length(),strContent.length()); 
        	} 
        	else
        	{
        		boldversion = true;
        		ReadOldVersionFavGroup(strContent);
        	}

        	if(!boldversion)
        	{
       	    while(true)
       		{ 
       	    	FavoriteItem iFavoriteItem = new FavoriteItem();
       			// Each group ends in "@@@" CRLF, and the text after the last terminator is
       			// ignored.
       			int iIndex = strContent.indexOf("@@@\r\n");
       			if(iIndex==-1)
       			{
       				break;
       			}
       			String strFavoriteItem = strContent.substring(0,iIndex);
       			strContent = strContent.substring(iIndex+"@@@\r\n".length(),strContent.length());		
       			String specString = "#@#";
       			iIndex = strFavoriteItem.indexOf(specString); 
       			if(iIndex==-1)
       			{
       				 specString = "@"; 
               			 // A group with no "#@#" falls back to "@" as its separator, and that
               			 // separator is used for its device lines too.
               			 iIndex = strFavoriteItem.indexOf(specString); 
               			if(iIndex==-1)
               			{
               				break;
               			}
       			}
       			
       			iFavoriteItem.m_strFaviriteName = strFavoriteItem.substring(0,iIndex);
       			if(iFavoriteItem.m_strFaviriteName.length()>24)
       				{
       					iFavoriteItem.m_strFaviriteName  = iFavoriteItem.m_strFaviriteName.substring(iFavoriteItem.m_strFaviriteName.length()-24,iFavoriteItem.m_strFaviriteName.length());
       				}
       			strFavoriteItem = strFavoriteItem.substring(iIndex+specString.length(),strFavoriteItem.length());

       			iIndex = strFavoriteItem.indexOf(specString); 
       			if(iIndex==-1)
       			{
       				break;
       			} 
       			
       			// The selection flag, channel, server type, version and data port use
       			// Integer.parseInt without a catch, so a non-numeric value throws
       			// NumberFormatException out of this method.
       			iFavoriteItem.m_bGroupFavSelect = Integer.parseInt(strFavoriteItem.substring(0,iIndex))==1;
       			strFavoriteItem = strFavoriteItem.substring(iIndex+specString.length(),strFavoriteItem.length()); 
       			 
       			ArrayList<DeviceItem> items = new ArrayList<DeviceItem>(); 
       			// Device lines are read until no CRLF is left or a line lacks one of its ten
       			// fields, and a short line ends the group's device list there.
       			while(true)
       			{
       				iIndex = strFavoriteItem.indexOf("\r\n");
       				if(iIndex==-1)
       				{
       					break;
       				}
           			String strDeviceItem = strFavoriteItem.substring(0,iIndex);
           			strFavoriteItem = strFavoriteItem.substring(iIndex+"\r\n".length(),strFavoriteItem.length());		
           			
           			DeviceItem item = new DeviceItem(); 
       				iIndex = strDeviceItem.indexOf(specString); 
           			if(iIndex==-1)
           			{
           				break;
           			}
       				item.m_strServerName = strDeviceItem.substring(0,iIndex);
       				strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
       				iIndex = strDeviceItem.indexOf(specString); 
           			if(iIndex==-1)
           			{
           				break;
           			}
           			item.m_strServerAddress = strDeviceItem.substring(0,iIndex); 
           			strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
           			
           			iIndex = strDeviceItem.indexOf(specString); 
               		if(iIndex==-1)
               		{
           				break;
           			}
               		item.m_strUserName = strDeviceItem.substring(0,iIndex); 
               		strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
               		
               		iIndex = strDeviceItem.indexOf(specString); 
               		if(iIndex==-1)
           			{
           				break;
           			}
               		item.m_strPassword = strDeviceItem.substring(0,iIndex); 
               		strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
               		
               		iIndex = strDeviceItem.indexOf(specString); 
               		if(iIndex==-1)
           			{
           				break;
           			}
               		item.m_iChannel = Integer.parseInt(strDeviceItem.substring(0,iIndex)); 
               		strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
               		
                   	iIndex = strDeviceItem.indexOf(specString); 
               		if(iIndex==-1)
           			{
           				break;
           			}
               		item.m_strLocalAddress = strDeviceItem.substring(0,iIndex); 
               		strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
               		
               		iIndex = strDeviceItem.indexOf(specString); 
               		if(iIndex==-1)
           			{
           				break;
           			}
               		item.m_iServerType = Integer.parseInt(strDeviceItem.substring(0,iIndex)); 
               		strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
           			
               		iIndex = strDeviceItem.indexOf(specString); 
               		if(iIndex==-1)
           			{
           				break;
           			}
               		item.m_iDeviceVersion = Integer.parseInt(strDeviceItem.substring(0,iIndex)); 
               		strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
           			
               		iIndex = strDeviceItem.indexOf(specString); 
               		if(iIndex==-1)
           			{
           				break;
           			}
               		item.m_iServerDataPort = Integer.parseInt(strDeviceItem.substring(0,iIndex)); 
               		strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
           			
               		iIndex = strDeviceItem.indexOf(specString); 
               		if(iIndex==-1)
           			{
           				break;
           			}
               		item.m_strMac = strDeviceItem.substring(0,iIndex); 
               		items.add(item);
       			}
       			// The group's channel count is set from the devices that parsed fully.
       			iFavoriteItem.m_iServerItem = items;
       			iFavoriteItem.m_iFavCHCount = items.size();
       			m_iFavoriteItemList.add(iFavoriteItem);
    		}
      	}
        }
        return bresult;
    }
    
    /**
     * When exactly one valid device exists, every group after the first is reset: deselected,
     * renamed to the default name at the same index, and emptied. The first group is left as it
     * is.
     */
    public void SetOnlyFavGroupOneHasData()
    {
    	if(m_ValidDeviceList==null || m_ValidDeviceList.size()!=1 || 
    			m_iFavoriteItemList==null) return;
    	if(m_iFavoriteItemList.size()>1)
    	{
    		for(int i=1;i<m_iFavoriteItemList.size();i++)
        	{
    			FavoriteItem favitem = m_iFavoriteItemList.get(i);
    			if(favitem != null)
    			{
    				favitem.m_bGroupFavSelect = false;
    				favitem.m_strFaviriteName = GlobalUnit.m_strFavoriteNames[i];
    				
    				favitem.m_iServerItem.clear();
    				favitem.m_iFavCHCount = 0;
    			}
        	}
    	}
    }
    
    /**
     * Pads or trims the favourite list to exactly ten groups. Twelve groups lose the last two;
     * seven gain three, named from m_strFavoriteNames entries 7, 8 and 9 when that array is long
     * enough, otherwise left as a new FavoriteItem has them.
     */
    public void KeepFavGroupCount()
    {
    	if(m_iFavoriteItemList!=null)
		{
			if(m_iFavoriteItemList.size()>10)
			{
				// Extra groups are removed from the end, so the first ten keep their positions.
				int icount = m_iFavoriteItemList.size() - 10;
				for(int i=0;i<icount;i++)
				{
					m_iFavoriteItemList.remove(m_iFavoriteItemList.size()-1);
				}
			}
			else if(m_iFavoriteItemList.size()<10)
			{
				int icount = 10-m_iFavoriteItemList.size();
				for(int i=0;i<icount;i++)
				{
					FavoriteItem item = new FavoriteItem();
					// The list size before each add is the index of the new group, which picks the
					// matching default name.
					if(m_iFavoriteItemList.size()<GlobalUnit.m_strFavoriteNames.length)
					{
						item.m_strFaviriteName = GlobalUnit.m_strFavoriteNames[m_iFavoriteItemList.size()];
					}
					m_iFavoriteItemList.add(item);
				} 
			} 
		}
    }
    
    /**
     * Reads the older favourite format, where each device line has per-channel flags instead of a
     * channel number, and appends one group per "@@@"-ended block to the favourite list.
     */
    void ReadOldVersionFavGroup(String strFavorite)
    {
    	int iPosition = 0;
    	while(true)
		{ 
	    	FavoriteItem iFavoriteItem = new FavoriteItem();
			int iIndex = strFavorite.indexOf("@@@\r\n");
			if(iIndex==-1)
			{
				break;
			}
			String strFavoriteItem = strFavorite.substring(0,iIndex);
			strFavorite = strFavorite.substring(iIndex+"@@@\r\n".length(),strFavorite.length());		
			String specString = "#@#";
			if(strFavoriteItem.indexOf(specString)==-1)
			{
				specString = "@";
			}
			iIndex = strFavoriteItem.indexOf(specString); 
			if(iIndex==-1)
			{
				break;
			}
			iFavoriteItem.m_strFaviriteName = strFavoriteItem.substring(0,iIndex);
			if(iFavoriteItem.m_strFaviriteName.length()>24)
				{
				iFavoriteItem.m_strFaviriteName  = iFavoriteItem.m_strFaviriteName.substring(iFavoriteItem.m_strFaviriteName.length()-24,iFavoriteItem.m_strFaviriteName.length());
				}
			strFavoriteItem = strFavoriteItem.substring(iIndex+specString.length(),strFavoriteItem.length());

			
			// The second header field is stepped over, so the older format's group flag is not
			// stored.
			iIndex = strFavoriteItem.indexOf(specString); 
			if(iIndex==-1)
			{
				break;
			} 
			strFavoriteItem = strFavoriteItem.substring(iIndex+specString.length(),strFavoriteItem.length()); 
			 
			ArrayList<ServerListItem> items = new ArrayList<ServerListItem>(); 
			// Each CRLF-ended line becomes a ServerListItem with name, address, user, password and
			// channel flags; a line missing any of the first four fields ends the group.
			while(true)
			{
				
				iIndex = strFavoriteItem.indexOf("\r\n");
			
				if(iIndex==-1)
				{
					break;
				}
    			String strDeviceItem = strFavoriteItem.substring(0,iIndex);
    			strFavoriteItem = strFavoriteItem.substring(iIndex+"\r\n".length(),strFavoriteItem.length());		
    			
    			ServerListItem item = new ServerListItem(); 
				iIndex = strDeviceItem.indexOf(specString); 
    			if(iIndex==-1)
    			{
    				break;
    			}
				item.m_strServerName = strDeviceItem.substring(0,iIndex);
				strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
				iIndex = strDeviceItem.indexOf(specString); 
	    		if(iIndex==-1)
	    		{
	    			break;
	    		}
				item.m_strServerAddress = strDeviceItem.substring(0,iIndex); 
				strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
				
				iIndex = strDeviceItem.indexOf(specString); 
		    	if(iIndex==-1)
		    	{
	    			break;
	    		}
		    	item.m_strUserName = strDeviceItem.substring(0,iIndex); 
		    	strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
		    	
		    	iIndex = strDeviceItem.indexOf(specString); 
	    		if(iIndex==-1)
	    		{
	    			break;
	    		}
		    	item.m_strPassword = strDeviceItem.substring(0,iIndex); 
		    	strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
		    	
 
				int icharcount =  item.m_iFavoriteChannels.length;
				for(int i=0;i<icharcount;i++)
				{
					iIndex = strDeviceItem.indexOf(specString); 
					if(iIndex==-1)
			    	{
		    			break;
		    		}
			    	try{ 
			    		item.m_iFavoriteChannels[i] = Integer.parseInt(strDeviceItem.substring(0,iIndex));
				    }catch (NumberFormatException e){ 
				    }
					strDeviceItem = strDeviceItem.substring(iIndex+specString.length(),strDeviceItem.length());
				} 
				items.add(item); 
			}
			
			// Each flag equal to 1 at index j becomes a DeviceItem for channel j+1; flags [0, 1,
			// 1, 0] give channels 2 and 3.
			for(int i=0;i<items.size();i++)
			{
				ServerListItem serverlistitem = items.get(i);
				for(int j=0;j<serverlistitem.m_iFavoriteChannels.length;j++)
				{
					if(serverlistitem.m_iFavoriteChannels[j]==1)
					{
						DeviceItem deviceitem = new DeviceItem(); 
						deviceitem.m_strServerName = serverlistitem.m_strServerName;
						deviceitem.m_strServerAddress = serverlistitem.m_strServerAddress; 
						deviceitem.m_strUserName = serverlistitem.m_strUserName;
						deviceitem.m_strPassword = serverlistitem.m_strPassword;	 
						
						// Channel numbers are 1-based while the flag array is 0-based.
						deviceitem.m_iChannel = j+1;
						deviceitem.m_strLocalAddress = serverlistitem.m_LocalAddress;
						
						deviceitem.m_strMac = serverlistitem.m_strMac;
						
						iFavoriteItem.m_iServerItem.add(deviceitem);
					}
				}
			}
			
			iFavoriteItem.m_iFavCHCount = iFavoriteItem.m_iServerItem.size();
			m_iFavoriteItemList.add(iFavoriteItem); 
			iPosition+=1;
    	}
    }
    
	/**
	 * Returns the text between the first strToFind and the next strSepChar, or an empty string
	 * when either is missing. For example, ("A=1;B=2;", "B=", ";") gives "2".
	 */
	public String GetSubString(String strSouce,String strToFind,String strSepChar)
	{
		String strSub = "";
		int iIndex = strSouce.indexOf(strToFind);
		if(iIndex==-1)
		{
			return strSub;
		}
		else
		{
			// The separator search starts at the match itself, not after it, so a separator inside
			// strToFind ends the slice there.
			int iIndexEnd = strSouce.indexOf(strSepChar,iIndex);
			if(iIndexEnd==-1)
			{
				return strSub;
			}
			else
			{
				strSub = strSouce.substring(iIndex+strToFind.length(),iIndexEnd);
				return strSub;
			}
		}
	}
	
	/**
	 * Strips leading zeros from each dot-separated part: "01.002.3" becomes "1.2.3", "0100"
	 * becomes "100", and an all-zero part such as "000" keeps one "0".
	 */
	String RemoveOver0(String string)
	{
		String strIndex = "";	
		String strReturn[] = string.split("\\.");
		string = "";
		for(int i=0;i<strReturn.length;i++)
		{
			strIndex = strReturn[i];
			for(int j=0;j<strIndex.length();j++)
			{ 
				// strReturn[i] is re-tested on each pass while the cut is always taken from the
				// unchanged strIndex at offset j, so one more leading zero goes per pass until a
				// non-zero digit leads.
				if(strReturn[i].startsWith("0"))
				{
					strReturn[i] = strIndex.substring(j,strIndex.length());
				}
				else
				{
					j = strIndex.length();
				} 
			} 
			
			if(i==strReturn.length-1)
			{
				string += strReturn[i];
			}
			else
			{
				string += strReturn[i]+".";
			}
			
		}
		return string;
	}

    /**
     * Saves the local settings as a Properties file, with booleans stored as 1 or 0 and numbers as
     * text, overwriting the file; it returns false when the file or its folder cannot be made or
     * written.
     */
    public boolean BackupLocalConfigureData()
    {
    	boolean bresult = false;
    	Properties iProps = new Properties();
    	iProps.put("ReservedSize", String.valueOf(GlobalUnit.m_iReserveredSize));
    	iProps.put("RecordRecycle", String.valueOf(GlobalUnit.m_bRecycleRecord?1:0));
    	iProps.put("AudioAlarm", String.valueOf(GlobalUnit.m_bAudioAlarm?1:0));
    	iProps.put("ShakeAlarm", String.valueOf(GlobalUnit.m_bShakeAlarm?1:0));
    	iProps.put("ScreenShotNumber", String.valueOf(GlobalUnit.m_iScreenShotNumber));
    	iProps.put("SegmentationModeScreenShot", String.valueOf(GlobalUnit.m_bSegModeScreenShot?1:0));
    	iProps.put("AutomaticSynchronization", String.valueOf(GlobalUnit.m_bAutoSyn?1:0));
    	iProps.put("OrientationValue", String.valueOf(GlobalUnit.m_bOrientation?1:0));

    	iProps.put("LaunchSetIndex", String.valueOf(GlobalUnit.m_iLaunchSetIndex));
    	iProps.put("LaunchSetValue", GlobalUnit.m_strLaunchSetValue);
    	
    	iProps.put("GesturePsw", String.valueOf(GlobalUnit.m_bGesturePsw?1:0));
    	
    	// The file is created through GlobalUnit first, and the write target then comes from
    	// GetLocalConfigFile.
    	if(!GlobalUnit.createFile("/LocalConfig.properties"))  return bresult;
    	FileOutputStream iOutputStream;  
        try{   
	        String strFilePath = GetLocalConfigFile();
	        if(strFilePath==null) return bresult;
            iOutputStream= new FileOutputStream( strFilePath,false); 
            
            iProps.store(iOutputStream, "");  
            iOutputStream.close();
            bresult = true;
        }catch(FileNotFoundException e){
        }catch(IOException e){
        }   
    	return bresult;  
    }
    /**
     * Chooses where recordings go: 0 is GlobalUnit.PATH, and 1 and 2 are the two SD card paths
     * from m_diskoperation; any other value leaves RECORD_STORAGEPATH as it was.
     */
    public void SetRecordStoragePath()
    { 
	    if(GlobalUnit.m_iRecordFilesSavedLocationValue ==0)
	    {
	    	GlobalUnit.RECORD_STORAGEPATH = GlobalUnit.PATH;
	    }
	    else if(GlobalUnit.m_iRecordFilesSavedLocationValue ==1)
	    {
	    	GlobalUnit.RECORD_STORAGEPATH = GlobalUnit.m_diskoperation.getSDCard1FileName();
	    }
	    else if(GlobalUnit.m_iRecordFilesSavedLocationValue == 2)
	    { 
	    	{ 
	    		GlobalUnit.RECORD_STORAGEPATH = GlobalUnit.m_diskoperation.getSDCard2FileName();
	    	} 
	    }
    }

    /**
     * Loads the settings written by BackupLocalConfigureData into GlobalUnit; keys missing from
     * the file leave their globals unchanged. It returns false only when no settings file could be
     * read, and a non-numeric value makes Integer.valueOf throw.
     */
    public boolean RestoreLocalConfigureData()
    {
    	boolean bresult = true;
 		 
    	Properties iProp = ReadLocalConfigureFile();
    	if(iProp==null) { 
    		bresult = false;
    	}
    	else
    	{ 
    		String strKey = (String) iProp.get("ReservedSize");
    		if(strKey!=null)
    		{
    			GlobalUnit.m_iReserveredSize = Integer.valueOf(strKey);
    			// Only 50, 100, 200, 500 and 1024 are accepted for the reserved size; any other
    			// stored value such as 300 resets it to 50.
    			if(GlobalUnit.m_iReserveredSize!=50 && GlobalUnit.m_iReserveredSize!=100 && GlobalUnit.m_iReserveredSize!=200 && GlobalUnit.m_iReserveredSize!= 500
    					&& GlobalUnit.m_iReserveredSize!=1024
    					)
    			{
    				GlobalUnit.m_iReserveredSize = 50;
    			}
    		}
    		 
    		String strKey1 = (String) iProp.get("RecordRecycle");
    		if(strKey1!=null)
    		{
    			GlobalUnit.m_bRecycleRecord = Integer.valueOf(strKey1)==1;
    		}
    		
    		String strKey2 = (String) iProp.get("AudioAlarm");
    		if(strKey2!=null)
    		{
    			GlobalUnit.m_bAudioAlarm = Integer.valueOf(strKey2)==1;
    		}
    		
    		String strKey3 = (String) iProp.get("ShakeAlarm");
    		if(strKey3!=null)
    		{
    			GlobalUnit.m_bShakeAlarm = Integer.valueOf(strKey3)==1;
    		}
    		
    		String strKey4 = (String) iProp.get("ScreenShotNumber");
    		if(strKey4!=null)
    		{

    			GlobalUnit.m_iScreenShotNumber = Integer.valueOf(strKey4);
    		
    		}
    		
    		String strKey5 = (String) iProp.get("SegmentationModeScreenShot");
    		if(strKey5!=null)
    		{ 
    			GlobalUnit.m_bSegModeScreenShot = Integer.valueOf(strKey5)==1;
    		 
    		}
    		
    		String strKey6 = (String) iProp.get("AutomaticSynchronization");
    		if(strKey6!=null)
    		{ 
    			GlobalUnit.m_bAutoSyn = Integer.valueOf(strKey6)==1;
    		}
    		
    		String strKey7 = (String) iProp.get("GesturePsw");
    		if(strKey7!=null)
    		{ 
    			GlobalUnit.m_bGesturePsw = Integer.valueOf(strKey7)==1;
    		}

    		String strKey8 = (String) iProp.get("LaunchSetIndex");
    		if(strKey8!=null)
    		{
    			GlobalUnit.m_iLaunchSetIndex = Integer.valueOf(strKey8);

    		}
    		String strKey9 = (String) iProp.get("LaunchSetValue");
    		if(strKey9!=null)
    		{
    			GlobalUnit.m_strLaunchSetValue = strKey9.toString().trim();
   
    		}
    		String strKey10 = (String) iProp.get("OrientationValue");
    		if(strKey10!=null)
    		{
    			GlobalUnit.m_bOrientation = (Integer.valueOf(strKey10.toString().trim())==1)?true:false;
    		}
    	}
    	// A file that loads but holds none of these keys still returns true.
    	return bresult;
    }
    
    /**
     * File.mkdir makes only the last path level and fails when the parent is missing, so callers
     * build nested paths one level at a time; an existing path counts as success.
     */
    boolean creatDirectory(String strPath) 
    { 
        File pFileDir = new File(strPath); 
        if (pFileDir.exists())
        	return true;
        
        boolean blResult = pFileDir.mkdir(); 
        return blResult; 
    }
    
   /**
    * Returns LocalConfig.properties inside LOCAL_CONFIG_STORAGEPATH, creating that folder when
    * needed, or null when it cannot be created.
    */
   public String GetLocalConfigFile()
   {
	   String strPath = GlobalUnit.LOCAL_CONFIG_STORAGEPATH;
	   if(!creatDirectory(strPath))
	   {	
		   strPath = null;
	   }
	   else
	   { 
		   strPath = strPath+"/LocalConfig.properties";
	   }
	   return strPath;
   }
   
   /**
    * Builds the older settings path under BACKUP_STORAGEPATH one folder at a time, creating each
    * level, and returns null as soon as one level cannot be created.
    */
   public String GetOldLocalConfigFilePath()
   {
	    String strPath = null; 
		strPath = GlobalUnit.BACKUP_STORAGEPATH;
	    if(!creatDirectory(strPath)){	
	    	strPath = null;
	    }
	    else
	    {
			strPath = strPath+"/SuperCam";
			if(!creatDirectory(strPath)){	
				strPath = null; 
			}
			else
			{
				strPath = strPath+"/ConfigureFile";
				if(!creatDirectory(strPath)){	 
					strPath = null;
				}
				else
				{
					strPath = strPath+"/Local.properties";
				}
			}	
	    }
	    return strPath;
   }
    /**
     * Loads the current settings file or, when that does not exist, the file at the older path; it
     * returns null when neither exists or loading fails.
     */
    public Properties ReadLocalConfigureFile()
    {
    	Properties iProperties = null;
                
        String strFilePath = GetLocalConfigFile();
        if(strFilePath==null) return iProperties;
        File pFileDir = new File(strFilePath);
        InputStream iInputStream;
        // fall back to the configuration file of older versions
        if(!pFileDir.exists()){
        	// The older path is tried only when the current file is missing, not when it fails to
        	// load.
        	strFilePath = GetOldLocalConfigFilePath();
            if(strFilePath==null) return iProperties;
        	pFileDir = new File(strFilePath);
        	if(!pFileDir.exists()) return iProperties;
        }
        
		if(pFileDir.exists())  
		{     
		    try{  
		 
		        iProperties = new Properties();  
		        iInputStream = new FileInputStream(strFilePath);   
		        iProperties.load(iInputStream);  
		        iInputStream.close();  
		    }catch(Exception e){  
		    	// Any failure while reading discards the partly loaded Properties and returns
		    	// null.
		    	iProperties = null;
		    }      
		}
		return iProperties; 
    }
    /**
     * Turns the int into bytes with MyUtil and compares the resulting string with "H265" and
     * "HEVC"; it returns 1 on a match and 0 otherwise.
     */
    public int JudgeVideoEncodeType(int ibicompression)
	{
		int iencode = 0;
		MyUtil m_util = new MyUtil();
		byte[] b = m_util.int2bytesReverse(ibicompression);
		// The String is built with the platform default charset.
		String s = new String(b);
		if(s.equals("H265")||s.equals("HEVC"))
		{
            iencode = 1;			
		}
		return iencode;
	}
	/**
	 * Shuts the app down in order: logs off the update client, exits every session, closes all
	 * device connections, resets the connection and display globals to their defaults, and then
	 * exits the application.
	 */
	public void ExitApp()
	{
		ClientUpdate iClientUpdate = ClientUpdate.GetClientUpdate();
	    iClientUpdate.Logoff();
		exitAllLogin();
		CloseConnection();
		GlobalUnit.ClearDefaultChannel();
		GlobalUnit.m_strServerAddress = "";
		GlobalUnit.m_iServerPort = 80;
	    GlobalUnit.m_iDisPlayMode = 1;
	    GlobalUnit.m_bCMSStatus = false;
	    GlobalUnit.m_bBestPlayAlert = false;
	    GlobalUnit.m_bMainCodeStream = false;
	    GlobalUnit.m_bRecordAlert = false;
	    GlobalUnit.m_bInHideState = false;
	     
		// The globals are reset before exitApp, so any code that runs during shutdown sees the
		// defaults.
		ExitAppliation.getInstance().exitApp();
	}
	
    /**
     * XOR with the key, so the same call applied twice with the same key gives back the original
     * character.
     */
    public char MakecodeChar(char c,int key)
    {
    	return (char) ((int) c ^ key);
    }
    public char CutcodeChar(char c,int key)
    {
    	return (char) ((int) c ^ key);
    }
    // XORs each character with the key, cycling over its first five entries
    public String Makecode(String pstr, int[] pkey)
    {
    	int len = pstr.length();
    	char[] deschars = new char[len];
    	pstr.getChars(0, pstr.length(), deschars, 0);  
    	
    	for (int i = 0; i < len; i++)
    	{
    		deschars[i] = MakecodeChar(deschars[i], pkey[i % 5]);
    	}
    	return String.valueOf(deschars);
    }   
    /**
     * Same XOR as Makecode, so Cutcode(Makecode(s, k), k) returns s; for example 'A' (65) XOR 3 is
     * 'B' (66), and 'B' XOR 3 is 'A'. pkey needs at least five entries, or i % 5 reaches past its
     * end once the string is long enough.
     */
    public String Cutcode(String pstr, int[] pkey)
    {
    	int i = 0;
    	int len = pstr.length();
    	char[] deschars = new char[len];
    	pstr.getChars(0, pstr.length(), deschars, 0);
    	for (i = 0; i < len; i++)
    	{
    		deschars[i] = CutcodeChar(deschars[i], pkey[i % 5]);
    	}
    	return String.valueOf(deschars);
   }  

   /**
    * Returns a device identifier: a stored per-install value on phones whose version starts with
    * "2.2", and ANDROID_ID from the system settings on others.
    */
   public String GetSingleID(Context context)
   {
	   String bReturn = null;  
	   if(GlobalUnit.m_strPhoneVersion.startsWith("2.2"))
	   { 
		   bReturn = GetUUID();
	   } 
	   else
	   { 
		   bReturn = android.provider.Settings.System.getString(context.getContentResolver(), 
           		android.provider.Settings.System.ANDROID_ID);
	   }
	   return bReturn;
   } 
   
   /**
    * Returns the per-install ID kept in the INSTALLATION file, creating that file with a random
    * UUID the first time. The result is cut to 16 characters.
    */
   public String GetUUID()
   {
	   File installation = new File(GlobalUnit.LOCAL_CONFIG_STORAGEPATH, "INSTALLATION");
	   if (!installation.exists())
	   {
		   WriteInstallationFile(installation);
	   }
	   String mDeviceID = ReadInstallationFile(installation);
	   // An empty read, for example after an IO error, gives a fresh random UUID that is not
	   // saved, so later calls can return a different ID.
	   if(mDeviceID.length()==0)
	   {
		   mDeviceID = UUID.randomUUID().toString();
	   }
	   // A 36-character UUID keeps its first 16 characters, in the form 8 hex digits, hyphen, 4
	   // hex digits, hyphen, 2 hex digits.
	   if(mDeviceID.length()>16)
   		{
		   mDeviceID = mDeviceID.substring(0, 16);
   		}
       return mDeviceID;
   }
   
   /**
    * Writes a new random UUID into the file, replacing any content; failures are only printed.
    */
   public void WriteInstallationFile(File installation)
   {
	   try
	   {
		   FileOutputStream out = new FileOutputStream(installation);
		   String id = UUID.randomUUID().toString();
		   out.write(id.getBytes());
		   out.close();
	   }
	   catch (IOException e)
	   {
    	   e.printStackTrace();
	   }
   }
   
   
   /**
    * Reads the whole file as a string with the default charset, and returns an empty string on IO
    * failure.
    */
   public String ReadInstallationFile(File installation)
   {
	   String s = "";
	   try
	   {
		   RandomAccessFile f = new RandomAccessFile(installation, "r");
		   byte[] bytes = new byte[(int) f.length()];
		   f.readFully(bytes);
		   f.close();
		   s = new String(bytes);  
	   }
	   catch(IOException e)
	   {
		   e.printStackTrace();
	   } 
       return s;
   }
   
   /**
    * Returns the first valid device whose MAC equals strMac, or null.
    */
   public DeviceItem getDeviceItemFromMac(String strMac)
   {
	   DeviceItem item = null;
	   if(m_ValidDeviceList == null) return item;
		for(int i=0;i<m_ValidDeviceList.size();i++)
		{
			item = m_ValidDeviceList.get(i);
			if(item!=null)
			{
				if(item.m_strMac.equals(strMac))
				{
					return item;
				}
			}
		}
		return null; 
   }
   
   /**
    * Reports whether push is on for a channel of the device with this MAC: the device's push state
    * must be set and bit iChannel-1 of its channel mask must be 1. A channel of 0 or less, or an
    * unknown MAC, gives false.
    */
   public boolean GetPushChannelState(String strMac,int iChannel)
   {
	   if(m_ValidDeviceList==null || iChannel<=0)
	   { 
		   return false;
	   }
	   
		for(int i=0;i<m_ValidDeviceList.size();i++)
		{
			DeviceItem item = m_ValidDeviceList.get(i);
			if(item!=null)
			{
				if(item.m_strMac.equals(strMac))
				{
					// With a mask of 5 (binary 101), channels 1 and 3 give true and channel 2
					// gives false.
					return item.m_bOpenPushState && ((item.m_lOpenPushChannel >> (iChannel - 1)) & 1) == 1;
				}
			}
		} 
		return false;
   }
   
   /**
    * Decodes an image and crops and scales it to width by height. An empty path, a missing file or
    * any exception gives the playback_error drawable.
    */
   public Bitmap getImageThumbnail(Context context,String imagePath,int width,int height,boolean bRecordFirstFrame)
   { 
	   Bitmap output = null;
	   try {  
		   if(imagePath.equals(""))
			{
				output = BitmapFactory.decodeResource(context.getResources(), R.drawable.playback_error); 
			}
			else
			{
				
				File file = new File(imagePath);
				
				if(!file.exists())
				{
					output = BitmapFactory.decodeResource(context.getResources(), R.drawable.playback_error);
				  
				}
				else
				{
					InputStream is = new FileInputStream(imagePath);
					BitmapFactory.Options opts=new BitmapFactory.Options();  
					opts.inPreferredConfig = Bitmap.Config.RGB_565;   
					opts.inPurgeable = true;  
					// A sample size of 2 decodes at half width and half height, a quarter of the
					// pixels, and RGB_565 uses two bytes per pixel.
					opts.inSampleSize = 2;   
					opts.inInputShareable = true; 
					
					Bitmap bit;
					try {
						bit = BitmapFactory.decodeStream(is,null,opts);
					} finally {
						is.close();
					}
					  
					// extractThumbnail centre-crops and scales to the requested size, and
					// OPTIONS_RECYCLE_INPUT recycles the half-size decode.
					output  = ThumbnailUtils.extractThumbnail(
					bit,
					width,
					height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  
					
				// For a recording's first frame a null result is returned as null, so
				// getVideoThumbnail can try other sources; in other cases the error drawable
				// replaces it.
				if(!bRecordFirstFrame)
				{ 
					if (output == null)
					{
						 output = BitmapFactory.decodeResource(context.getResources(), R.drawable.playback_error);
					}
				}
				} 
			}
	      } catch(Exception ex) { 
	    	  ex.printStackTrace();
	    	  output = BitmapFactory.decodeResource(context.getResources(), R.drawable.playback_error);
	      } 
		
		return output; 
   }
   
	/**
	 * Produces a thumbnail for a recording. It tries a hidden first-frame image beside the file,
	 * then the media retriever's embedded picture and a frame, and finally the playback_error
	 * drawable. A missing file gives the drawable at once.
	 */
	public Bitmap getVideoThumbnail(Context context,String videoPath, int width, int height)
	{
		Bitmap bitmap = null;
		try
		{
			File file = new File(videoPath);
			
			if(!file.exists())
			{ 
				bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.playback_error);
				return bitmap;
			}
			else
			{
				bitmap = null;
				String strparent = file.getParent();
				String strImagename = file.getName();
				// a hidden first-frame image may sit next to the recording
				String strFirstFramePath = strparent+"/."+strImagename.replace(".avi", ".bmp");
				// For "/d/rec/a.avi" the first-frame image looked for is "/d/rec/.a.bmp".
				File ff = new File(strFirstFramePath);
				if(ff.exists())
				{
					bitmap = getImageThumbnail(context,strFirstFramePath,width,height,true);
				} 
				// The retriever is tried only when no first-frame image exists or it failed to
				// decode.
				if(bitmap == null)
				{
					final String TAG = "info";
					Class<?> clazz = null;
					Object instance = null;
					// MediaMetadataRetriever is reached through reflection
					try {
						clazz = Class.forName("android.media.MediaMetadataRetriever");
						instance = clazz.newInstance();

						Method method = clazz.getMethod("setDataSource", String.class);
						method.invoke(instance, videoPath);
						// On API level 9 or lower captureFrame is used and its result is returned
						// directly.
						if (Build.VERSION.SDK_INT <= 9){
							return (Bitmap) clazz.getMethod("captureFrame").invoke(instance);
						}else {
							byte[] data = (byte[]) clazz.getMethod("getEmbeddedPicture").invoke(instance);
							if (data != null) {
								Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
								if(bm != null) 
									return bm;
							}

							// getFrameAtTime with no arguments asks the retriever for a
							// representative frame.
							bitmap = (Bitmap) clazz.getMethod("getFrameAtTime").invoke(instance);
						}

					} catch (IllegalArgumentException ex) {
					} catch (RuntimeException ex) {
					} catch (InstantiationException ex) {
						Log.e(TAG, "createVideoThumbnail", ex);
					} catch (InvocationTargetException ex) {
						Log.e(TAG, "createVideoThumbnail", ex);
					} catch (ClassNotFoundException ex) {
						Log.e(TAG, "createVideoThumbnail", ex);
					} catch (NoSuchMethodException ex) {
						Log.e(TAG, "createVideoThumbnail", ex);
					} catch (IllegalAccessException ex) {
						Log.e(TAG, "createVideoThumbnail", ex);
					} finally {
						// The retriever is released whichever path was taken, and errors from
						// release are ignored.
						try {
							if (instance != null) {
								clazz.getMethod("release").invoke(instance);
							}
						} catch (Exception ignored) {
						}
					} 
					
				}
				
				if(bitmap == null) bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.playback_error); 
			}

		} catch (Exception e)
		{
			e.printStackTrace();
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.playback_error); 
		}
		return bitmap;
	}
	
	/**
	 * Renders qrText into a black-and-white bitmap of the requested size and can overlay a logo at
	 * its centre. It returns null for empty text or when encoding fails.
	 */
	public Bitmap createQrcodeImage(String qrText,int iQrWidth,int iQrHeight,boolean bAddLogo,Resources res) {
        try {
            if (qrText == null || "".equals(qrText) || qrText.length() < 1 ) {
                return null;
            }
            QRCodeWriter writer = new QRCodeWriter();
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // Level H is the highest QR error-correction level, which lets the code still scan
            // with its centre covered by the logo; the text is encoded as UTF-8.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = writer.encode(qrText, BarcodeFormat.QR_CODE, iQrWidth, iQrHeight, hints);
           
            // Pixels are stored row by row at y * width + x; in a 200-wide code, (3, 2) is index
            // 403.
            int[] pixels = new int[iQrWidth * iQrHeight]; 
            for (int y = 0; y < iQrHeight; y++) {
                for (int x = 0; x < iQrWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y *  iQrWidth + x] = 0xff000000;
                    } else {
                    	pixels[y *  iQrWidth + x] = 0xffffffff; 
                    }
                }
            }

            Bitmap bitmap_res = Bitmap.createBitmap(iQrWidth, iQrHeight, Bitmap.Config.ARGB_8888);
            bitmap_res.setPixels(pixels, 0, iQrWidth, 0, 0, iQrWidth, iQrHeight);
            if(bAddLogo && res!=null)
            {
            		// the logo covers a fifth of the code, centred
            		int h = iQrWidth/5;
                    int w = iQrHeight/5;
                    Bitmap loBM = BitmapFactory.decodeResource(res, R.drawable.tvtlogo);
                    Matrix m = new Matrix();
                    // The logo is scaled to a fifth of the code's size, using the height fifth
                    // across and the width fifth down.
                    m.setScale((float) h/loBM.getWidth(), (float) w/loBM.getHeight());
                    Bitmap newLogoBit = Bitmap.createBitmap(loBM, 0, 0, loBM.getWidth(), loBM.getHeight(), m, true);
                    
                    // For a 250 by 250 code the 50 by 50 logo is drawn at (100, 100), which
                    // centres it.
                    int startW = iQrWidth/2 - h/2;
                    int starH = iQrHeight/2 - w/2;
                    
                    Canvas cv = new Canvas(bitmap_res);
                    cv.drawBitmap(newLogoBit, startW, starH,null);
                    cv.save(Canvas.ALL_SAVE_FLAG); 
                    
                    cv.restore(); 
            }
            return bitmap_res;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
	
    /**
     * Reads a device file in the older format straight into the valid list, clearing it first. It
     * returns 1 once the content has been parsed, whatever the number of devices, and -1 for a
     * null path or an empty file.
     */
    public int ReadOldVersionDevice(String file)
    {
    	int i = -1;
       	if(file==null) return i; 
       	String strContent = GlobalUnit.ReadFile(file);
	       	if(strContent == null ||  strContent.equals(""))
	       	{
	       		return i;
	       	}
	       	
	       	// The list is cleared only after the file has been read successfully, so a missing or
	       	// empty file keeps the current devices.
	       	if(m_ValidDeviceList!=null) m_ValidDeviceList.clear();
         while(true)
			{ 
				int iIndex = strContent.indexOf("\r\n");
				if(iIndex==-1)
				{
					break;
				}
				DeviceItem item = new DeviceItem();
				String strFaveItem = strContent.substring(0,iIndex);
				strContent = strContent.substring(iIndex+"\r\n".length(),strContent.length());		
				String specString = "#@#";
				if(strFaveItem.indexOf(specString)==-1)
				{
					specString = "@";
				}
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex==-1)
				{ 
					break;
				}
				item.m_strServerName = strFaveItem.substring(0,iIndex);
				if(item.m_strServerName.length()>24)
				{
					item.m_strServerName  = item.m_strServerName.substring(item.m_strServerName.length()-24,item.m_strServerName.length());
				}
				strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex==-1)
				{
					break;
				}
				item.m_strServerAddress = strFaveItem.substring(0,iIndex);
				strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length()); 
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex==-1)
				{
					break;
				}
				item.m_strUserName = strFaveItem.substring(0,iIndex);
				strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex==-1)
				{ 
					// the rest of the line is the password
					item.m_strPassword = strFaveItem;
					m_ValidDeviceList.add(item);
					continue;
				}
				item.m_strPassword = strFaveItem.substring(0,iIndex);
				strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length()); 
				
				int icharcount =  item.m_iFavoriteChannels.length;
				for(int i1=0;i1<icharcount;i1++)
				{
					iIndex = strFaveItem.indexOf(specString); 
					if(iIndex==-1)
					{
						break;
					}
			    	try{ 
			    		item.m_iFavoriteChannels[i1] = Integer.parseInt(strFaveItem.substring(0,iIndex));
				    }catch (NumberFormatException e){
				    	item.m_iFavoriteChannels[i1] = 0;
				    }
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				} 
				 
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex==-1 || iIndex==0)
				{
				}
				else
				{
					item.m_strLocalAddress = strFaveItem.substring(0,iIndex);
				}
				strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				
				
				
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex == -1)
				{
				}
				else
				{
					try{
					item.m_iDeviceType = Integer.parseInt(strFaveItem.substring(0,iIndex));
					}catch (NumberFormatException e){
						item.m_iDeviceType = 0;
					}
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
				}
				
				
				iIndex = strFaveItem.indexOf(specString); 
				if(iIndex == -1)
				{
				}
				else
				{
					item.m_strMac = strFaveItem.substring(0,iIndex);
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());

					iIndex = strFaveItem.indexOf(specString); 
					if(iIndex == -1)
					{
					}
					else
					{
						try{
						item.m_bPushDevice = Integer.parseInt(strFaveItem.substring(0,iIndex))==1;
						}catch (Exception e){
						
						}
					}
					strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					
					
					iIndex = strFaveItem.indexOf(specString); 
					if(iIndex == -1)
					{
					}
					else
					{
						try {
							item.m_lOpenPushChannel = Long.parseLong(strFaveItem.substring(0,iIndex));
						} catch (NumberFormatException e) {
						}

						strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					}
						
		
					iIndex = strFaveItem.indexOf(specString); 
					if(iIndex == -1)
					{
					}
					else
					{
				    	try{
				    		item.m_bOpenPushState = Integer.parseInt(strFaveItem.substring(0,iIndex))==1;
					    }catch (NumberFormatException e){
					    	 
					    }
						strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
					}
					
					
					iIndex = strFaveItem.indexOf(specString); 
					if(iIndex == -1)
					{
					}
					else
					{
				    	try{
				    		item.m_iServerType = Integer.parseInt(strFaveItem.substring(0,iIndex));
					    }catch (NumberFormatException e){
					    	 
					    } 
						strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
						
						iIndex = strFaveItem.indexOf(specString); 
						if(iIndex == -1)
						{
						}
						else
						{
							try{
								item.m_iServerDataPort= Integer.parseInt(strFaveItem.substring(0,iIndex));
						    }catch (NumberFormatException e){
						    	 
						    } 
							strFaveItem = strFaveItem.substring(iIndex+specString.length(),strFaveItem.length());
						}
					}
				}
				m_ValidDeviceList.add(item);
			} 
        
        // The return value does not reflect how many devices were parsed.
        return 1;
    }
    /**
     * Saves the device's QR bitmap as a PNG under RECORD_STORAGEPATH/SOFTWARENAME/.QrcodeImage and
     * stores the path on the item. It returns false for a missing bitmap, a folder that cannot be
     * created or a failed write.
     */
    public boolean SaveDeviceInfoQrcodeBitmap(DeviceItem deviceitem)
    {
      	boolean bresult = false; 
      	if(deviceitem==null||deviceitem.m_BitmapQrcode==null) return bresult;
    	String strPath = GlobalUnit.RECORD_STORAGEPATH;
	    if(!creatDirectory(strPath))
	    	return bresult;
	    strPath = strPath+"/";
	    strPath = strPath+GlobalUnit.SOFTWARENAME;
	    if(!creatDirectory(strPath))
	    	return bresult;
	    strPath = strPath+"/";
	    strPath = strPath+".QrcodeImage";
	    if(!creatDirectory(strPath))
	    	return bresult;
	   
	    String strOldQrcodePath = deviceitem.m_strDeviceQrcodePath;
	    try {
	    	// Colons in the address become underscores; address "cam.local:8000" with user "admin"
	    	// gives ".../.QrcodeImage/cam.local_8000#@#admin.png".
	    	deviceitem.m_strDeviceQrcodePath = strPath+"/"+deviceitem.m_strServerAddress.replace(":", "_")+"#@#"+deviceitem.m_strUserName+".png";
		 
	        File f = new File(deviceitem.m_strDeviceQrcodePath);
	        f.createNewFile();
	
	        FileOutputStream fOut = new FileOutputStream(f);
	        deviceitem.m_BitmapQrcode.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	        fOut.flush();
	        fOut.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	        // On failure the item keeps the path it had before the attempt.
	        deviceitem.m_strDeviceQrcodePath = strOldQrcodePath;
	        return bresult;
	    }  
	    bresult = true;
	    return bresult;
    }
    
    
	/**
	 * Saves the app's QR bitmap once as download.png in the same hidden folder; an existing file
	 * is kept as it is and reported as success.
	 */
	public boolean SaveAppQrcodeBitmap(Bitmap bitmap)
    {
      	boolean bresult = false; 
      	if(bitmap==null) return bresult;
    	String strPath = GlobalUnit.RECORD_STORAGEPATH;
	    if(!creatDirectory(strPath))
	    	return bresult;
	    strPath = strPath+"/";
	    strPath = strPath+GlobalUnit.SOFTWARENAME;
	    if(!creatDirectory(strPath))
	    	return bresult;
	    strPath = strPath+"/";
	    strPath = strPath+".QrcodeImage";
	    if(!creatDirectory(strPath))
	    	return bresult;
	   
	    try {
	    	String m_strQrcodePath = strPath+"/"+"download"+".png";
	    	File f = new File(m_strQrcodePath);
	    	// The image is written only when no file exists yet.
	    	if(f.exists()) return true;
	        f.createNewFile();
	        FileOutputStream fOut = new FileOutputStream(f);
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	        fOut.flush();
	        fOut.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }  
	    bresult = true;
	    return bresult;
    }
    
    
    /**
     * Deletes the PNG that SaveDeviceInfoQrcodeBitmap wrote, rebuilding the same name from address
     * and user name; it returns false when no such file exists or deletion fails.
     */
    public boolean deleteQrcodeBitmap(DeviceItem deviceitem)
	{
     	boolean bresult = false;
     	if(deviceitem != null)
     	{
 	    	String m_strDeviceQrcodePath = GlobalUnit.RECORD_STORAGEPATH+"/"+GlobalUnit.SOFTWARENAME+"/.QrcodeImage/"+deviceitem.m_strServerAddress.replace(":", "_")+"#@#"+deviceitem.m_strUserName+".png";
			File file = new File(m_strDeviceQrcodePath);    
			if (file.exists() && file.isFile()) {    
			    bresult = file.delete();  
			} 
     	}
		return bresult;
	}
    
     
    /**
     * Creates the valid list when it is null, then returns its size.
     */
    public int getDeviceListCount()
    {
    	if(m_ValidDeviceList==null)
		{
			m_ValidDeviceList = new ArrayList<DeviceItem>(); 
		} 
    	return m_ValidDeviceList.size();
    }
    
    
    /**
     * Loads the "address" property from Traversal.properties into
     * GlobalUnit.m_strTraversalAddress. A missing file, an empty value or any error leaves the
     * current address unchanged.
     */
    public void ReadTraversalFile()
    { 
           String strFilePath = GetTraversalFilePath();
           if( strFilePath != null )
           {
        	   File pFileDir = new File(strFilePath);
        	   if( pFileDir.exists() )
        	   { 
                   try{ 
                	   Properties props = new Properties(); 
                       InputStream iInputStream= new FileInputStream(strFilePath);   
                       props.load(iInputStream);  
                       iInputStream.close();  
                   	   String strTraversal = props.getProperty("address");
                   	   // A missing key makes getProperty return null, and the equals call then
                   	   // throws into the catch below, which leaves the address unchanged.
                   	   if(!strTraversal.equals(""))
                   	   {
                   		   GlobalUnit.m_strTraversalAddress = strTraversal;
                   	   }
                   }catch(Exception e){  
                   }  
        	   } 
           } 
    } 
    
    /**
     * Overwrites Traversal.properties with the given properties, and returns false when the path
     * cannot be built or the write fails.
     */
    public boolean WriteTraversalFile(Properties iProps)
    {
    	boolean bresult = false; 
   
        FileOutputStream iOutputStream;
        String strFilePath = GetTraversalFilePath();
        if(strFilePath==null) return bresult;
        try{   
        	
            iOutputStream= new FileOutputStream( strFilePath,false);  
            
            iProps.store(iOutputStream, "");  
            iOutputStream.close();
            bresult = true;
        }catch(FileNotFoundException e){
            
        }catch(IOException e){
            
        }   
    	return bresult;  
    }
    
    /**
     * Returns PATH/SOFTWARENAME/Traversal.properties after creating both folders one level at a
     * time, or null when either folder cannot be created.
     */
    public String GetTraversalFilePath()
    {
    	String strFilePath = null; 
    	 String strPath = GlobalUnit.PATH; 
 	   if(!creatDirectory(strPath)) return strFilePath;
 	   strPath = strPath+"/"+GlobalUnit.SOFTWARENAME;
 	   if(!creatDirectory(strPath)) return strFilePath;
 	   strFilePath = strPath+"/Traversal.properties";
 	   return strFilePath;
    }
}
