package com.beldevo.configure;

/**
 * Head of a DVR3 configuration block: biSize (this head's size), ItemNum, netcfgver, as three
 * little-endian u32, 12 bytes. The item heads and then the items' data follow it.
 */
public class NCFG_BLOCK_HEAD
{
	public int biSize;
	public int ItemNum;
	public int netcfgver;

	public static int GetSize()
	{
		return 12;
	}
}
