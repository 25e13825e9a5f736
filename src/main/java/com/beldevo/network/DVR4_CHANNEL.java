package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * One channel record of DVR4_TVT_DEVICE_PARAM (64 of them follow the fixed part). 440 bytes:
 * 64 * 440 + DVR4_DECODE (516) = 28676, so the whole record is 29432 bytes.
 */
class DVR4_CHANNEL
{
	public int chnnType;		// 0 local video input, 1 network video input
	public int chnnStatus;		// 0 not in use, 1 in use
	public byte[] chnnName = new byte[68];		// 通道名称
	public byte[] reserved = new byte[364];

	public static int GetStructSize()
	{
		// int(4) int(4) name(68) reserved(364)
		return 4 + 4 + 68 + 364;
	}

	public static DVR4_CHANNEL deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_CHANNEL info = new DVR4_CHANNEL();
		byte[] testbyte = new byte[4];

		dis.read(data, 0, iReadBefore);
		dis.read(testbyte, 0, 4);
		info.chnnType = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		info.chnnStatus = m_util.bytes2int(testbyte);
		dis.read(info.chnnName, 0, info.chnnName.length);
		dis.read(info.reserved, 0, info.reserved.length);

		bais.close();
		dis.close();
		return info;
	}
}
