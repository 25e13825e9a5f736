/*
 * Converts DVR3 configuration records to and from byte arrays in little-endian order. The parse
 * methods read fields at fixed offsets from iOffset into a new record object. The combined methods
 * write a record at iOffset and return iOffset plus the record's GetSize(), so calls can be
 * chained to lay out a block head, then item heads, then item data. Bounds are not checked here;
 * the array must hold the whole record.
 */
package com.beldevo.configure;

import com.beldevo.server.ServerTool;

/**
 * Reads and writes the little-endian DVR3 configuration records at an offset. Each writer returns
 * the offset after what it wrote.
 */
public class CombinedData
{
	public static NCFG_BLOCK_HEAD parseNcfgBlockHead(byte[] pData, int iOffset)
	{
		NCFG_BLOCK_HEAD iHead = new NCFG_BLOCK_HEAD();
		iHead.biSize = ServerTool.le_byteArray2int(pData, iOffset);
		iHead.ItemNum = ServerTool.le_byteArray2int(pData, iOffset + 4);
		iHead.netcfgver = ServerTool.le_byteArray2int(pData, iOffset + 8);
		return iHead;
	}

	/**
	 * The u16 at offset 6 is padding and is skipped, so len is read from offset 8.
	 */
	public static NCFG_ITEM_HEAD parseNcfgItemHead(byte[] pData, int iOffset)
	{
		NCFG_ITEM_HEAD iHead = new NCFG_ITEM_HEAD();
		iHead.itemID = ServerTool.le_byteArray2short(pData, iOffset);
		iHead.num = ServerTool.le_byteArray2short(pData, iOffset + 2);
		iHead.subLen = ServerTool.le_byteArray2short(pData, iOffset + 4);
		iHead.len = ServerTool.le_byteArray2int(pData, iOffset + 8);
		return iHead;
	}

	public static ENCODE_INFO parseEncodeInfo(byte[] pData, int iOffset)
	{
		ENCODE_INFO iInfo = new ENCODE_INFO();
		iInfo.resolution = ServerTool.le_byteArray2int(pData, iOffset);
		iInfo.rate = ServerTool.le_byteArray2int(pData, iOffset + 4);
		iInfo.encodeType = ServerTool.le_byteArray2int(pData, iOffset + 8);
		iInfo.quality = ServerTool.le_byteArray2int(pData, iOffset + 12);
		iInfo.hBitStream = ServerTool.le_byteArray2int(pData, iOffset + 16);
		iInfo.lBitStream = ServerTool.le_byteArray2int(pData, iOffset + 20);
		return iInfo;
	}

	/**
	 * usMaxRate is a u16 at offset 4, and bytes 6–7 are skipped before the u32 at 8.
	 */
	public static SUPPORT_SUB_ENC_INFO parseSupportSubEncInfo(byte[] pData, int iOffset)
	{
		SUPPORT_SUB_ENC_INFO iInfo = new SUPPORT_SUB_ENC_INFO();
		iInfo.ulRes = ServerTool.le_byteArray2int(pData, iOffset);
		// The mask turns the signed short into an unsigned value, so bytes 0xFF 0xFF give 65535
		// rather than -1.
		iInfo.usMaxRate = ServerTool.le_byteArray2short(pData, iOffset + 4) & 0xffff;
		iInfo.ulDefBitrate = ServerTool.le_byteArray2int(pData, iOffset + 8);
		return iInfo;
	}

	public static NCFG_INFO_SUPPORT_FRAME_RATE parseNcfgInfoSupportFrameRate(byte[] pData, int iOffset)
	{
		NCFG_INFO_SUPPORT_FRAME_RATE iInfo = new NCFG_INFO_SUPPORT_FRAME_RATE();
		iInfo.dwResolution = ServerTool.le_byteArray2int(pData, iOffset);
		return iInfo;
	}

	/**
	 * Writes 12 bytes and returns iOffset + 12, where the first item head goes.
	 */
	public static int combinedNcfgBlockHead(NCFG_BLOCK_HEAD iHead, byte[] pOut, int iOffset)
	{
		ServerTool.le_int2byteArray(iHead.biSize, pOut, iOffset);
		ServerTool.le_int2byteArray(iHead.ItemNum, pOut, iOffset + 4);
		ServerTool.le_int2byteArray(iHead.netcfgver, pOut, iOffset + 8);
		return iOffset + NCFG_BLOCK_HEAD.GetSize();
	}

	public static int combinedNcfgItemHead(NCFG_ITEM_HEAD iHead, byte[] pOut, int iOffset)
	{
		ServerTool.le_short2byteArray(iHead.itemID, pOut, iOffset);
		ServerTool.le_short2byteArray(iHead.num, pOut, iOffset + 2);
		ServerTool.le_short2byteArray(iHead.subLen, pOut, iOffset + 4);
		// The padding at offset 6 is written as zero, so the written head is always fully set.
		ServerTool.le_short2byteArray((short) 0, pOut, iOffset + 6);
		ServerTool.le_int2byteArray(iHead.len, pOut, iOffset + 8);
		return iOffset + NCFG_ITEM_HEAD.GetSize();
	}

	/**
	 * Writes six u32 fields (24 bytes) and returns the offset of the next record.
	 */
	public static int combinedEncodeInfo(ENCODE_INFO iInfo, byte[] pOut, int iOffset)
	{
		ServerTool.le_int2byteArray(iInfo.resolution, pOut, iOffset);
		ServerTool.le_int2byteArray(iInfo.rate, pOut, iOffset + 4);
		ServerTool.le_int2byteArray(iInfo.encodeType, pOut, iOffset + 8);
		ServerTool.le_int2byteArray(iInfo.quality, pOut, iOffset + 12);
		ServerTool.le_int2byteArray(iInfo.hBitStream, pOut, iOffset + 16);
		ServerTool.le_int2byteArray(iInfo.lBitStream, pOut, iOffset + 20);
		return iOffset + ENCODE_INFO.GetSize();
	}
}
