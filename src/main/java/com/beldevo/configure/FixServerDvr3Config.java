/*
 * Runs a one-shot check and repair of a DVR3 server's encode settings through the ServerDVR3
 * delegate. startFixConfig enters configuration mode. onEnterConfigResult then asks either for
 * per-channel supported encodings (handled in ReplySupportEncInfo) or for default items -994/-993,
 * and both paths end by requesting encode items 1025, 1026 and 1027. ParseConfigureReply splits
 * each reply into items, and OnCheckConfigureCommand records in a bitmask which of the three items
 * came back with one entry per local channel. On the last item, a partly valid set is rebuilt and
 * saved. Every ending path goes through FixFinishFixServerDVR3Config, and setChannelNum must run
 * first because the channel count drives every check and buffer size.
 */
package com.beldevo.configure;

import android.util.Log;

import com.beldevo.network.ServerDVR3;
import com.beldevo.server.ServerTool;

import java.util.ArrayList;
import java.util.HashMap;

public class FixServerDvr3Config {

	/**
	 * Target of every request and of the final onLoginSuccess call; most callbacks do nothing
	 * while it is null.
	 */
	private ServerDVR3 delegate =null;
	
	/**
	 * Bitmask of encode items that came back well-formed: 1 for 1025, 2 for 1026, 4 for 1027, so 7
	 * means all three are valid. This class only ORs bits in and never clears it.
	 */
	private int m_iCheckState;
    private int m_iLocalChannelCount;
    private int m_iNetChannelCount;
    /**
     * Per-channel settings parsed from item 1025; when non-null they are written back as they are,
     * otherwise default values are built.
     */
    private ENCODE_INFO[] m_iEncodeInfo;
    /**
     * Default item whose arrival triggers the request for items 1025–1027; only -993 is ever
     * assigned.
     */
    private short m_iLastCommand;
    /**
     * Largest 4-byte value seen in item -994; it starts at 0 and only grows.
     */
    private int m_iMajorMaxBitrate;
    private boolean m_bEnterConfig = false;
    /**
     * Resolution bitmask taken from item -993, used to pick the default resolution for items 1026
     * and 1027.
     */
    private int m_lMinorSupportVideoResolution;
    private int m_lMajorSupportVideoResolution;
    /**
     * Supported encodings keyed by channel index 0..count-1, filled by ReplySupportEncInfo and
     * read by combinedMinorEncodeInfo when m_bFuncSupportFirstConvertRes is set.
     */
    private HashMap<Integer, SUPPORT_SUB_ENC_INFO[]> m_iSupportEncInfos;
    /**
     * True from startFixConfig until FixFinishFixServerDVR3Config clears it.
     */
    public boolean m_bStartFixConfig = false;
    
    public FixServerDvr3Config(ServerDVR3 delegate){
    	this.delegate = delegate;
    }
    
    public void startFixConfig(){
    	if (delegate != null) {
			m_bStartFixConfig = true;
			delegate.RequestEnterConfigure();
		}
    }
	
    // bCheck is ignored; the request is always sent without checking
    private void RequestConfigureItemParams( ArrayList<Integer> iConfgureItemArray, boolean bCheck)
    {
    	if (delegate != null) {
			delegate.RequestConfigureItemParams(iConfgureItemArray, false);
		}
    }
    
    /**
     * A failed enter goes straight to finish, so the login still completes without any check.
     */
    public void onEnterConfigResult(boolean bResult)
    {
    	if (delegate !=null) {
    		m_bEnterConfig = bResult;
    		if (m_bEnterConfig) {
    			if (delegate.m_bFuncSupportFirstConvertRes) {
    				// The reply is handled in ReplySupportEncInfo, which only acts on command type
    				// 393230.
    				delegate.RequestSupportEncInfo(1552);
				}else {
					// unsigned forms of the default items -994 (max bitrate) and -993 (supported frame rate)
					ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
	    			pConfigureList.add(64542);
	    			pConfigureList.add(64543);
	    			// -993 is added after -994, so the encode request in OnConfigureCommand fires
	    			// once both defaults have been parsed.
	    			m_iLastCommand = -993;
	    			RequestConfigureItemParams(pConfigureList,false);
				}
			}else {
				FixFinishFixServerDVR3Config();
			}
		}
    }
    
    /**
     * The outcome is only logged: success and failure both end the flow.
     */
    public void onSaveConfigResult(boolean bResult){
    	Log.i("info", "onSaveConfigResult:"+bResult);
    	if (delegate != null) {
			FixFinishFixServerDVR3Config();
		}
    }
    
    /**
     * Must run before any reply is parsed, since every item count, buffer size and per-channel
     * loop uses m_iLocalChannelCount.
     */
    public void setChannelNum(int localChnNum,int netChnNum){
    	this.m_iLocalChannelCount = localChnNum;
    	this.m_iNetChannelCount = netChnNum;
    }
    
    /**
     * Shared exit for success and every failure: it clears the start flag, leaves configure mode
     * and then reports login success, so the caller's login proceeds whether or not anything was
     * saved.
     */
    private void FixFinishFixServerDVR3Config(){
    	m_bStartFixConfig = false;
		delegate.RequestLeaveConfigure();
		delegate.onLoginSuccess();
    }
    
    /**
     * Expected layout: one block head, then ItemNum item heads back to back, then the item
     * payloads concatenated in the same order.
     */
    public void ParseConfigureReply(int cmdType,byte[] pDataBuffer,int iDataLen){
    	// A null buffer, an empty or overlong length, or too few bytes for a block head ends the
    	// flow.
    	if ((pDataBuffer != null) && (iDataLen>0) && (iDataLen <= pDataBuffer.length)
    			&& (iDataLen >= NCFG_BLOCK_HEAD.GetSize())) {
    		
    		int iPosition=0;
			
			NCFG_BLOCK_HEAD pBlockHead=null;
			//解析块头结构
			pBlockHead = CombinedData.parseNcfgBlockHead(pDataBuffer, iPosition);
			
			if (pBlockHead.ItemNum<=0) {
				if (delegate != null) {
					FixFinishFixServerDVR3Config();
				}
			}else {
				iPosition+=NCFG_BLOCK_HEAD.GetSize();
				
				NCFG_ITEM_HEAD pItemHead=null;
				
				// Computed as long so a large ItemNum cannot overflow; for example, 3 items with
				// item head size H need the block head plus 3H bytes, or the reply is abandoned.
				long lItemHeadsLen = (long) pBlockHead.ItemNum * NCFG_ITEM_HEAD.GetSize();
				if (iPosition + lItemHeadsLen > iDataLen) {
					if (delegate != null) {
						FixFinishFixServerDVR3Config();
					}
					return;
				}
				
				byte[] pRealData = new byte[iDataLen-iPosition-pBlockHead.ItemNum*NCFG_ITEM_HEAD.GetSize()];
				int iRemainLen = pRealData.length;
				ServerTool.le_byteArray2Array(pDataBuffer, pRealData, iPosition+pBlockHead.ItemNum*NCFG_ITEM_HEAD.GetSize());
				for (int i = 0; i < pBlockHead.ItemNum; i++) {
					pItemHead = CombinedData.parseNcfgItemHead(pDataBuffer, iPosition);
					// Each item's length must fit in the payload bytes not yet consumed, so a
					// negative or oversized length ends the flow before any out-of-range read.
					if ((pItemHead.len < 0) || (pItemHead.len > iRemainLen)) {
						if (delegate != null) {
							FixFinishFixServerDVR3Config();
						}
						return;
					}
					iRemainLen -= pItemHead.len;
					 // bEndFlag is true only for the last item, which is where the save decision
					 // is made.
					 OnConfigureCommand(pItemHead.itemID, pRealData, pItemHead.len, pItemHead.num,i==pBlockHead.ItemNum-1 ? true : false);
					 ServerTool.le_byteArray2Array(pRealData, pRealData, pItemHead.len);
					 
					 // Item heads are contiguous, so stepping one head size reaches the next one.
					 iPosition+=NCFG_ITEM_HEAD.GetSize();
				}
			}
    		
		}else {
			if (delegate != null) {
				FixFinishFixServerDVR3Config();
			}
		}
    }
    
    /**
     * Only command type 393230 is handled; other types are ignored without ending the flow, while
     * null or empty data ends it.
     */
    public void ReplySupportEncInfo(int iCmdType,byte[] pDataBuffer,int iDataLen){
    	if ((pDataBuffer != null) && (iDataLen > 0)) {
			switch (iCmdType) {
			case 393230:
			{
				m_iSupportEncInfos = new HashMap<Integer, SUPPORT_SUB_ENC_INFO[]>();
				int iItemLength = SUPPORT_SUB_ENC_INFO.GetSize();
				// Entries per channel; for example, 2 channels, entry size L and 6L bytes give 3
				// entries each.
				int iResNum=iDataLen/(m_iLocalChannelCount * iItemLength);
				SUPPORT_SUB_ENC_INFO[] infos;
				SUPPORT_SUB_ENC_INFO enc =null;
				int infoPos = 0;
				for (int iChnn = 0; iChnn < m_iLocalChannelCount; iChnn++) {
					infos = new SUPPORT_SUB_ENC_INFO[iResNum];
					for (int i = 0; i < iResNum; i++) {
						// Entries are grouped by channel: with 3 entries each, channel 1 entry 2
						// sits at (1*3 + 2)*L = 5L.
						infoPos = iResNum * iChnn * iItemLength + i * iItemLength;
						try {
							enc = CombinedData.parseSupportSubEncInfo(pDataBuffer, infoPos);
							infos[i] = enc;
						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure leaves this channel's remaining entries null.
							break;
						}
					}
					m_iSupportEncInfos.put(iChnn, infos);
				}
				ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
				pConfigureList.add(1025);
	    		pConfigureList.add(1026);
	    		pConfigureList.add(1027);
	    		// The replies for these items come back through ParseConfigureReply.
	    		RequestConfigureItemParams(pConfigureList, true);
			}
				break;
			default:
				break;
			}
			
		}else {
			if (delegate != null) {
				FixFinishFixServerDVR3Config();
			}
		}
    }
    
    /**
     * Routes each parsed item: default items feed ParseDefaultItem, and all others go to the
     * encode check and, on the last item, to the save decision.
     */
    private void OnConfigureCommand(short iConfigureItem,byte[] pData, int iLength, int iItemNum,boolean bEndFlag)
    {
    	if (delegate != null) {
    		// items in the default-parameter range
    		if ((iConfigureItem > -1024) && (iConfigureItem < -965))
    		{
    			// Both requested defaults, -994 and -993, fall inside this range.
    			ParseDefaultItem(iConfigureItem, pData, iLength);
    			if (m_iLastCommand == iConfigureItem)
    			{
    				ArrayList<Integer> pConfigureList = new ArrayList<Integer>();
    				pConfigureList.add(1025);
    	    		pConfigureList.add(1026);
    	    		pConfigureList.add(1027);
    	    		RequestConfigureItemParams(pConfigureList, true);
    			}
    		}else{
    			// Non-default items only set bits in m_iCheckState; nothing is saved until the
    			// last item of the reply.
    			OnCheckConfigureCommand(iConfigureItem, pData, iLength, iItemNum);
    			if (bEndFlag) {
					// Only states with the major bit set are repaired: 1 (minor and phone
					// missing), 5 (minor missing) and 3 (phone missing). Other states below 7 and
					// state 7 itself finish without saving.
					if (m_iCheckState < 7) {
						  // The block declares a single item; the other item heads are nested
						  // inside the first item's length.
						  NCFG_BLOCK_HEAD blockhead = new NCFG_BLOCK_HEAD();
	  	                  blockhead.biSize = NCFG_BLOCK_HEAD.GetSize();
	  	                  blockhead.ItemNum = 1;
	  	                  blockhead.netcfgver = 3;
	  	                  NCFG_ITEM_HEAD majorInformation = new NCFG_ITEM_HEAD();
	  	                  majorInformation.subLen =(short) ENCODE_INFO.GetSize();
	  	                  majorInformation.num =(short)m_iLocalChannelCount;
	  	                  NCFG_ITEM_HEAD minorInformation = new NCFG_ITEM_HEAD();
	  	                  minorInformation.subLen = (short) ENCODE_INFO.GetSize();
	  	                  minorInformation.num = (short)m_iLocalChannelCount;
	  	                  NCFG_ITEM_HEAD phoneInformation = new NCFG_ITEM_HEAD();
	  	                  phoneInformation.subLen =(short) ENCODE_INFO.GetSize();
	  	                  phoneInformation.num = (short)m_iLocalChannelCount;

	  	                  int iTotalLen;
	  	                  switch (m_iCheckState)
	  	                  {
	  	                      case 1:
	  	                          majorInformation.itemID = 1025;
	  	                          // With C channels, entry size S and item head size H, the major
	  	                          // item spans its own C entries plus the minor and phone heads
	  	                          // and entries: 3CS + 2H. iTotalLen then adds one block head and
	  	                          // one item head.
	  	                          majorInformation.len = majorInformation.subLen * majorInformation.num * 3 + NCFG_ITEM_HEAD.GetSize() * 2;
	  	                          iTotalLen = NCFG_BLOCK_HEAD.GetSize() + NCFG_ITEM_HEAD.GetSize() + majorInformation.len;
	  	                          byte[] pCommandBuffer = new byte[iTotalLen];
	  	
	  	                          int offset = 0;
	  	                          offset = CombinedData.combinedNcfgBlockHead(blockhead, pCommandBuffer, offset);
	  	                          offset = CombinedData.combinedNcfgItemHead(majorInformation, pCommandBuffer, offset);
	  	                          offset = combinedMajorEncodeInfo(pCommandBuffer, offset);
	  	
	  	                          minorInformation.itemID = 1026;
	  	                          minorInformation.len = minorInformation.subLen * minorInformation.num;
	 	                          offset = CombinedData.combinedNcfgItemHead(minorInformation, pCommandBuffer, offset);
	  	                          offset = combinedMinorEncodeInfo(pCommandBuffer, offset);
	  	
	  	                          phoneInformation.itemID = 1027;
	  	                          phoneInformation.len =phoneInformation.subLen * phoneInformation.num;
	  	                          offset = CombinedData.combinedNcfgItemHead(phoneInformation, pCommandBuffer, offset);
	  	                          // The phone item is built with the same minor builder as item
	  	                          // 1026.
	  	                          offset=combinedMinorEncodeInfo(pCommandBuffer, offset);
	  	
	  	                          delegate.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
	  	
	  	                          break;
	  	                      case 5:
	  	                          majorInformation.itemID = 1025;
	  	                          // Covers the major entries plus the nested minor head and
	  	                          // entries: 2CS + H.
	  	                          majorInformation.len = majorInformation.subLen * majorInformation.num * 2 + NCFG_ITEM_HEAD.GetSize();
	  	                          iTotalLen = NCFG_BLOCK_HEAD.GetSize() + NCFG_ITEM_HEAD.GetSize() + majorInformation.len;
	  	                          pCommandBuffer = new byte[iTotalLen];
	  	
	  	                          offset = 0;
	  	                          offset = CombinedData.combinedNcfgBlockHead(blockhead, pCommandBuffer, offset);
	  	                          offset = CombinedData.combinedNcfgItemHead(majorInformation, pCommandBuffer, offset);
	  	                          offset =combinedMajorEncodeInfo(pCommandBuffer, offset);
	  	
	  	                          minorInformation.itemID = 1026;
	  	                          minorInformation.len = minorInformation.subLen * minorInformation.num;
	  	                          offset = CombinedData.combinedNcfgItemHead(minorInformation, pCommandBuffer, offset);
	  	                          offset = combinedMinorEncodeInfo(pCommandBuffer, offset);
	  	
	  	                          delegate.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
	  	                          break;
	  	                      case 3:
	  	                          minorInformation.itemID = 1026;
	  	                          // Item 1026 is the outer item here and nests the phone head and
	  	                          // entries: 2CS + H.
	  	                          minorInformation.len = minorInformation.subLen * minorInformation.num * 2 + NCFG_ITEM_HEAD.GetSize();
	  	                          iTotalLen = NCFG_BLOCK_HEAD.GetSize() + NCFG_ITEM_HEAD.GetSize() + minorInformation.len;
	  	                          pCommandBuffer = new byte[iTotalLen];
	  	
	  	                          offset = 0;
	  	                          offset = CombinedData.combinedNcfgBlockHead(blockhead, pCommandBuffer, offset);
	  	                          offset = CombinedData.combinedNcfgItemHead(minorInformation, pCommandBuffer, offset);
	  	                          offset =combinedMinorEncodeInfo(pCommandBuffer, offset);
	  	
	  	                          phoneInformation.itemID = 1027;
	  	                          phoneInformation.len = phoneInformation.subLen * phoneInformation.num;
	  	                          offset = CombinedData.combinedNcfgItemHead(phoneInformation, pCommandBuffer, offset);
	  	                          offset = combinedMinorEncodeInfo(pCommandBuffer, offset);
	  	                          delegate.RequestSaveConfigureItemParams(pCommandBuffer, iTotalLen);
	  	                          break;
	  	                      default:
	  	                    	  FixFinishFixServerDVR3Config();
	  	                          break;
	  	                  }
					}else {
						FixFinishFixServerDVR3Config();
					}
    			}
    		}
		 }
    }
    
    /**
     * Writes one encode entry per local channel at offset and returns the offset after the last
     * entry. It uses device values from item 1025 when they were parsed, otherwise fixed defaults.
     */
    private int combinedMajorEncodeInfo(byte[] pCommandBuffer,int offset)
    {
    	int iChannelCount = m_iLocalChannelCount;

        if (m_iEncodeInfo != null)
        {
            for (int i = 0; i < iChannelCount; ++i)
            {
                ENCODE_INFO iChannelEncodeInfo = new ENCODE_INFO();
                iChannelEncodeInfo.resolution =(byte) m_iEncodeInfo[i].resolution;
                iChannelEncodeInfo.rate = m_iEncodeInfo[i].rate;
                iChannelEncodeInfo.encodeType = m_iEncodeInfo[i].encodeType;
                iChannelEncodeInfo.quality = m_iEncodeInfo[i].quality;
                iChannelEncodeInfo.hBitStream = m_iEncodeInfo[i].hBitStream;
                iChannelEncodeInfo.lBitStream = m_iEncodeInfo[i].lBitStream;
                offset=CombinedData.combinedEncodeInfo(iChannelEncodeInfo, pCommandBuffer, offset);
            }
        }
        else
        {
        	for (int i = 0; i < iChannelCount; ++i)
            {
        		ENCODE_INFO iChannelEncodeInfo = new ENCODE_INFO();
            	int bitFlag = 1;
            	// pick the lowest supported resolution bit
                for (int n = 0; n < 8; n++) {
					// For example, a mask of 0x0C stops at n = 2 and gives resolution 4; with no
					// bit set in the low 8 bits, resolution is left unassigned.
					if ((m_lMajorSupportVideoResolution & (bitFlag << n)) != 0) {
						iChannelEncodeInfo.resolution = (bitFlag << n);
						break;
					}
				}
                // Fixed defaults used for every channel when no device values exist.
                iChannelEncodeInfo.rate = 7;
                iChannelEncodeInfo.encodeType = 1;
                iChannelEncodeInfo.quality = 5;
                iChannelEncodeInfo.hBitStream = 512;
                iChannelEncodeInfo.lBitStream = 0;
                offset=CombinedData.combinedEncodeInfo(iChannelEncodeInfo, pCommandBuffer, offset);
            }
        }
        return offset;
    }
    
    /**
     * Builds the entries for items 1026 and 1027, one per local channel, and returns the advanced
     * offset.
     */
    private int combinedMinorEncodeInfo(byte[] pCommandBuffer,int offset)
    {
        int iChannelCount = m_iLocalChannelCount;

        if (delegate.m_bFuncSupportFirstConvertRes) {
        	int maxResolution = 0;
        	int maxRate = 0;
        	int maxBit = 0;
        	SUPPORT_SUB_ENC_INFO[] sups;
        	for (int i = 0;i < iChannelCount; ++i) {
        		maxResolution = 0;
        		maxRate = 0;
        		maxBit = 0;
        		// Relies on ReplySupportEncInfo having filled an entry for every channel index.
        		sups = m_iSupportEncInfos.get(i);
        		for (int n = 0; n < sups.length; n++) {
					// Strict comparison keeps the first entry among equal resolutions, and rate
					// and bitrate always come from that same entry.
					if (maxResolution < sups[n].ulRes) {
						maxResolution = sups[n].ulRes;
						maxRate = sups[n].usMaxRate;
						maxBit = sups[n].ulDefBitrate;
					}
				}
        		
        		ENCODE_INFO iChannelEncodeInfo = new ENCODE_INFO();
                iChannelEncodeInfo.resolution =(byte) maxResolution;
                iChannelEncodeInfo.rate = (byte) maxRate;
                iChannelEncodeInfo.encodeType = 1;
                iChannelEncodeInfo.quality = 5;
                iChannelEncodeInfo.hBitStream = maxBit;
                iChannelEncodeInfo.lBitStream = 0;
                offset=CombinedData.combinedEncodeInfo(iChannelEncodeInfo, pCommandBuffer, offset);
        	}
        }
        else
        {
        	for (int i = 0; i < iChannelCount; ++i)
        	{
        		ENCODE_INFO iChannelEncodeInfo = new ENCODE_INFO();
        		int bitFlag = 1;
        		// pick the lowest supported resolution bit
        		for (int n = 0; n < 8; n++) {
        			if ((m_lMinorSupportVideoResolution & (bitFlag << n)) != 0) {
        				iChannelEncodeInfo.resolution = (bitFlag << n);
        				break;
        			}
        		}
        		iChannelEncodeInfo.rate = 7;
        		iChannelEncodeInfo.encodeType = 1;
        		iChannelEncodeInfo.quality = 5;
        		iChannelEncodeInfo.lBitStream = 0;
        		iChannelEncodeInfo.hBitStream =512;
        		offset=CombinedData.combinedEncodeInfo(iChannelEncodeInfo, pCommandBuffer, offset);
        	}
        }

        return offset;
    }
    
    private void OnCheckConfigureCommand(short iConfigureItem,byte[] pData, int iLength, int iItemNum)
    {
    	 switch (iConfigureItem)
         {
             case 1025:
             {
                 // The item counts as valid only if both its byte length and its declared count
                 // equal one entry per local channel; a short reply leaves its bit unset.
                 int iCount = iLength / ENCODE_INFO.GetSize();
                 if ((iCount == m_iLocalChannelCount) && (iItemNum == m_iLocalChannelCount))
                 {
                	 // Only item 1025 keeps its parsed data; for items 1026 and 1027 the check
                	 // just records a bit.
                	 m_iEncodeInfo = new ENCODE_INFO[iCount];
                     for (int i = 0; i < iCount; i++) {
						m_iEncodeInfo[i] = CombinedData.parseEncodeInfo(pData, i*ENCODE_INFO.GetSize());
					}
                     m_iCheckState |= 1;
                     Log.i("info", "NCFG_ITEM_ENCODE_MAJOR:"+ m_iCheckState);
                 }
                 break;
             }
             case 1026:
             {
                 int iCount = iLength / ENCODE_INFO.GetSize();
                 if ((iCount == m_iLocalChannelCount) && (iItemNum == m_iLocalChannelCount))
                 {
                     m_iCheckState |= 2;
                     Log.i("info", "NCFG_ITEM_ENCODE_MINOR:"+ m_iCheckState);
                 }
                 break;
             }
             case 1027:
             {
                 int iCount = iLength / ENCODE_INFO.GetSize();
                 if ((iCount == m_iLocalChannelCount) && (iItemNum == m_iLocalChannelCount))
                 {
                     m_iCheckState |= 4;
                     
                     Log.i("info", "NCFG_ITEM_ENCODE_PHONE:"+ m_iCheckState);
                 }
                 break;
             }
             default:
                 break;
         }
    }
    
    private  void  ParseDefaultItem( short iConfigureItem, byte[] pData,  int iLength)
    {
    	switch (iConfigureItem)
        {
            case -994:
            {
                // The payload is read as consecutive little-endian 4-byte values; trailing bytes
                // short of 4 are ignored.
                int iCount = iLength / 4;
                for (int i = 0; i < iCount; i++)
                {
                    int deviceItemInfo = ServerTool.le_byteArray2int(pData, i*4);
                    if (m_iMajorMaxBitrate < deviceItemInfo)
                    {
                        m_iMajorMaxBitrate =deviceItemInfo;
                    }
                }
                break;
            }
            case -993:
            {
            	// Only dwResolution is kept, as the minor resolution mask.
            	NCFG_INFO_SUPPORT_FRAME_RATE m_iSupportFrameRate = CombinedData.parseNcfgInfoSupportFrameRate(pData, 0);
            	m_lMinorSupportVideoResolution = m_iSupportFrameRate.dwResolution;
                break;
            }
            default:
                break;
        }
    }
}
