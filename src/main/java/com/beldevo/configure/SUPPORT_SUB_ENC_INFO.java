package com.beldevo.configure;

/**
 * One resolution a channel's sub stream supports (reply 0x6000E to request 1552): u32 ulRes
 * (resolution bit), u16 usMaxRate (fps), u16 padding, u32 ulDefBitrate (kbit/s), 12 bytes.
 */
public class SUPPORT_SUB_ENC_INFO
{
	public int ulRes;
	public int usMaxRate;
	public int ulDefBitrate;

	public static int GetSize()
	{
		return 12;
	}
}
