package com.beldevo.configure;

/**
 * Head of one configuration item: u16 itemID (NCFG_ITEM_ID; the read-only ids from 0xFC01 read
 * back negative), u16 num (records), u16 subLen (size of one record), u16 padding, u32 len (data
 * bytes), 12 bytes.
 */
public class NCFG_ITEM_HEAD
{
	public short itemID;
	public short num;
	public short subLen;
	public int len;

	public static int GetSize()
	{
		return 12;
	}
}
