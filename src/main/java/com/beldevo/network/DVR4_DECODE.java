package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The decode record closing DVR4_TVT_DEVICE_PARAM (设备通道解码参数). 516 bytes, see
 * DVR4_CHANNEL for how the sizes add up to 29432.
 */
class DVR4_DECODE
{
	public int decodeChnnNum;		// channels the device can decode at once
	public byte[] reserved = new byte[512];

	public static int GetStructSize()
	{
		// int(4) reserved(512)
		return 4 + 512;
	}

	public static DVR4_DECODE deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_DECODE info = new DVR4_DECODE();
		byte[] testbyte = new byte[4];

		dis.read(data, 0, iReadBefore);
		dis.read(testbyte, 0, 4);
		info.decodeChnnNum = m_util.bytes2int(testbyte);
		dis.read(info.reserved, 0, info.reserved.length);

		bais.close();
		dis.close();
		return info;
	}
}
