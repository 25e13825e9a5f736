package com.beldevo.configure;

/**
 * One channel's encoding in the items NCFG_ITEM_ENCODE_MAJOR/MINOR/PHONE: resolution (one bit of
 * the resolution mask), rate (fps), encodeType, quality, hBitStream and lBitStream (kbit/s), six
 * little-endian u32, 24 bytes.
 */
public class ENCODE_INFO
{
	public int resolution;
	public int rate;
	public int encodeType;
	public int quality;
	public int hBitStream;
	public int lBitStream;

	public static int GetSize()
	{
		return 24;
	}
}
