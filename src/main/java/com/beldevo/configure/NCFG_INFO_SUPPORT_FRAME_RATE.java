package com.beldevo.configure;

/**
 * Data of the read-only item 0xFC1F: u32 dwResolution, the mask of resolutions the sub stream
 * supports, 4 bytes.
 */
public class NCFG_INFO_SUPPORT_FRAME_RATE
{
	public int dwResolution;

	public static int GetSize()
	{
		return 4;
	}
}
