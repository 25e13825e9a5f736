/*
 * Converts a 16-byte id between its dashed hex text, its four fields and a 16-byte little-endian
 * array. GetGUID parses text, serialize writes the bytes, and equals and hashCode compare field by
 * field, so GUIDs work as map keys. toString writes the same layout GetGUID reads.
 */
package com.beldevo.network;

import com.beldevo.server.ServerTool;

import java.util.Arrays;

/**
 * A 16-byte channel or node id: Data1 (4), Data2 (2), Data3 (2), Data4 (8), little-endian on the
 * wire. The text form is "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx" without braces.
 */
public class GUID
{
	public int Data1;
	public short Data2;
	public short Data3;
	public byte[] Data4 = new byte[8];

	public GUID()
	{
	}

	public static int GetStructSize()
	{
		return 16;
	}

	// parses "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx"; null when the text is not a GUID
	public static GUID GetGUID(String strGUID)
	{
		if (strGUID == null)
		{
			return null;
		}
		// Every dash is removed wherever it stands, so the 32 hex digits also parse with no dashes
		// at all; braces or other characters leave a length other than 32 or fail the hex parse.
		String strHex = strGUID.trim().replace("-", "");
		if (strHex.length() != 32)
		{
			return null;
		}
		try
		{
			GUID iGUID = new GUID();
			// Parsed as a long because values above 7FFFFFFF overflow Integer.parseInt; the cast
			// keeps the low 32 bits, e.g. "FFFFFFFF" becomes -1.
			iGUID.Data1 = (int) Long.parseLong(strHex.substring(0, 8), 16);
			// Four hex digits reach 65535, so the short cast wraps, e.g. "FFFF" becomes -1.
			iGUID.Data2 = (short) Integer.parseInt(strHex.substring(8, 12), 16);
			iGUID.Data3 = (short) Integer.parseInt(strHex.substring(12, 16), 16);
			for (int i = 0; i < 8; i++)
			{
				iGUID.Data4[i] = (byte) Integer.parseInt(strHex.substring(16 + i * 2, 18 + i * 2), 16);
			}
			return iGUID;
		} catch (NumberFormatException e)
		{
			return null;
		}
	}

	public byte[] serialize()
	{
		byte[] b = new byte[GetStructSize()];
		ServerTool.le_int2byteArray(Data1, b, 0);
		ServerTool.le_short2byteArray(Data2, b, 4);
		ServerTool.le_short2byteArray(Data3, b, 6);
		System.arraycopy(Data4, 0, b, 8, 8);
		return b;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof GUID))
		{
			return false;
		}
		GUID iOther = (GUID) o;
		return Data1 == iOther.Data1 && Data2 == iOther.Data2 && Data3 == iOther.Data3
				&& Arrays.equals(Data4, iOther.Data4);
	}

	@Override
	public int hashCode()
	{
		// Uses the same fields as equals, so equal GUIDs always hash alike.
		return Data1 ^ (Data2 << 16) ^ Data3 ^ Arrays.hashCode(Data4);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Masking with 0xffff keeps a negative short at four digits, e.g. Data2 of -1 prints
		// "FFFF" and not a sign-extended "FFFFFFFF".
		sb.append(String.format("%08X-%04X-%04X-", Data1, Data2 & 0xffff, Data3 & 0xffff));
		for (int i = 0; i < 8; i++)
		{
			// The dash after the second Data4 byte splits Data4 into a 4-digit group and a
			// 12-digit group.
			if (i == 2)
			{
				sb.append('-');
			}
			sb.append(String.format("%02X", Data4[i] & 0xff));
		}
		return sb.toString();
	}
}
