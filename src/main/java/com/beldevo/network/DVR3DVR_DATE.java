/*
 * Decodes a fixed 8-byte date record (day byte, month byte, 2-byte year, 4-byte time) from a byte
 * array after skipping a caller-given count of leading bytes; GetStructSize returns that 8.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class DVR3DVR_DATE
{
	public byte mday;
	public byte month;
	public short year;
	public int time;
	
	
	public static int GetStructSize() 
	{
		//byte(1) byte(1) short(2) int(4)
		
		return 1 + 1 + 2 + 4;
	}
	
	public static DVR3DVR_DATE deserialize(byte[] data,int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
	    DataInputStream dis = new DataInputStream(bais);
	    
	    MyUtil m_util = new MyUtil();
	    
	    DVR3DVR_DATE info = new DVR3DVR_DATE();
	    
	    byte[] testbyte = new byte[Integer.SIZE / Byte.SIZE];
		
		// Reads the first iReadBefore bytes back into the same positions of data, leaving them
		// unchanged while moving the stream past the preceding fields.
		dis.read(data, 0, iReadBefore); 							// 读之前有用的数据
		info.mday	= dis.readByte();
		info.month	= dis.readByte();
		
		dis.read(testbyte,0, Short.SIZE / Byte.SIZE);	
		info.year = m_util.bytes2short(testbyte);
		
		dis.read(testbyte);
		info.time = m_util.bytes2int(testbyte);
		
		
		return info;
	}
}
