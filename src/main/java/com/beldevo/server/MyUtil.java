package com.beldevo.server;

/**
 * Little-endian byte helpers for the device structs. The wire is little-endian, while
 * DataOutputStream writes big-endian, so ntohl swaps the bytes before writeInt.
 * Input arrays may be longer than needed; only their leading bytes are read.
 */
public class MyUtil
{
	public MyUtil()
	{
	}

	// 4 bytes LE to int
	public int bytes2int(byte[] b)
	{
		return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
	}

	// 2 bytes LE to short
	public short bytes2short(byte[] b)
	{
		return (short) ((b[0] & 0xff) | ((b[1] & 0xff) << 8));
	}

	// 8 bytes LE to long
	public long byte2long(byte[] b)
	{
		long lValue = 0;
		for (int i = 7; i >= 0; i--)
		{
			lValue = (lValue << 8) | (b[i] & 0xff);
		}
		return lValue;
	}

	// 4 bytes LE to an unsigned value
	public long byte2unsignedInt2(byte[] b)
	{
		return bytes2int(b) & 0xffffffffL;
	}

	// swaps the byte order, so DataOutputStream.writeInt puts LE bytes on the wire
	public int ntohl(int iValue)
	{
		return Integer.reverseBytes(iValue);
	}

	// long to 8 bytes LE
	public byte[] long2bytes(long lValue)
	{
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++)
		{
			b[i] = (byte) (lValue >>> (8 * i));
		}
		return b;
	}

	// low 32 bits to 4 bytes LE
	public byte[] unsingedInt2byte(long lValue)
	{
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++)
		{
			b[i] = (byte) (lValue >>> (8 * i));
		}
		return b;
	}

	// int to 4 bytes LE; a FOURCC int gives its characters in order
	public byte[] int2bytesReverse(int iValue)
	{
		return unsingedInt2byte(iValue);
	}
}
