/*
 * Converts an 8-byte record of channel, hide flag and colour between bytes and fields. deserialize
 * reads 2, 2 and 4 bytes after a caller-given offset, and serialize writes the same layout
 * little-endian into an array of GetStructSize bytes.
 */
package com.beldevo.network;

import com.beldevo.server.ServerTool;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class NET_CHNN_COLOR 
{
	short chnn;
	short hide;
	int color;
	
	public static int GetStructSize()
	{
		return 8;
	}

	//反序列化
    public static NET_CHNN_COLOR deserialize(byte[] b,int iReadBefore) throws IOException
    { 
    	ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis=new DataInputStream(bais);		
		ServerTool m_util=new ServerTool( );
		NET_CHNN_COLOR dNetChannelColor=new NET_CHNN_COLOR();
		
		// Only advances the stream; with iReadBefore 8, the record is read from bytes 8 to 15.
		dis.read(b,0,iReadBefore);
		byte[] testbyte=new byte[4];
		
		dis.read(testbyte,0,2);		
        dNetChannelColor.chnn=m_util.bytes2short(testbyte);
        dis.read(testbyte,0,2);		
        dNetChannelColor.hide=m_util.bytes2short(testbyte);
        dis.read(testbyte,0,4);		
        dNetChannelColor.color=m_util.bytes2int(testbyte);
        
        bais.close();
        dis.close();
		return dNetChannelColor;  
    }   
    
	//序列化
	public byte[] serialize() throws IOException 
	{ 
		int size=GetStructSize();
		byte[] b = new byte[size];
		int offset =0;
		
		ServerTool.le_short2byteArray(chnn, b, offset);
		offset +=2;
		
		ServerTool.le_short2byteArray(hide, b, offset);
		offset +=2;
		
		ServerTool.le_int2byteArray(color, b, offset);
		// offset ends at 8, equal to the array size, so every byte of b is written.
		offset +=4;
		return b;
     } 

}
