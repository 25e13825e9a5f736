package com.beldevo.server;

/**
 * Static little-endian read and write helpers at an offset, beside the instance helpers of
 * MyUtil.
 */
public class ServerTool extends MyUtil
{
	public ServerTool()
	{
	}

	public static void le_short2byteArray(short sValue, byte[] b, int iOffset)
	{
		b[iOffset] = (byte) sValue;
		b[iOffset + 1] = (byte) (sValue >> 8);
	}

	public static void le_int2byteArray(int iValue, byte[] b, int iOffset)
	{
		b[iOffset] = (byte) iValue;
		b[iOffset + 1] = (byte) (iValue >> 8);
		b[iOffset + 2] = (byte) (iValue >> 16);
		b[iOffset + 3] = (byte) (iValue >> 24);
	}

	public static void le_long2byteArray(long lValue, byte[] b, int iOffset)
	{
		for (int i = 0; i < 8; i++)
		{
			b[iOffset + i] = (byte) (lValue >>> (8 * i));
		}
	}

	public static int le_byteArray2int(byte[] b, int iOffset)
	{
		return (b[iOffset] & 0xff) | ((b[iOffset + 1] & 0xff) << 8)
				| ((b[iOffset + 2] & 0xff) << 16) | ((b[iOffset + 3] & 0xff) << 24);
	}

	public static short le_byteArray2short(byte[] b, int iOffset)
	{
		return (short) ((b[iOffset] & 0xff) | ((b[iOffset + 1] & 0xff) << 8));
	}

	public static long le_byteArray2long(byte[] b, int iOffset)
	{
		long lValue = 0;
		for (int i = 7; i >= 0; i--)
		{
			lValue = (lValue << 8) | (b[iOffset + i] & 0xff);
		}
		return lValue;
	}

	/**
	 * Copies src[iSrcOffset..] into dst[0..dst.length); the bytes past the end of src are left as
	 * they are. Used in place (src == dst) to shift the data left.
	 */
	public static void le_byteArray2Array(byte[] src, byte[] dst, int iSrcOffset)
	{
		int iLen = Math.min(dst.length, src.length - iSrcOffset);
		if (iLen > 0)
		{
			System.arraycopy(src, iSrcOffset, dst, 0, iLen);
		}
	}
}
