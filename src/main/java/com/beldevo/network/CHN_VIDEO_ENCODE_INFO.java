/*
 * Fixed 20-byte record of one channel's video encode info, turned into bytes and back for the
 * network layer. serialize writes the fields in declaration order, and deserialize reads them back
 * in that same order, starting iReadBefore bytes into the buffer.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class CHN_VIDEO_ENCODE_INFO {
	public int			iChannel;
	public int			iLength;
	public byte[]		pVideoEncodeInfo;
	public byte			bValid;
	public byte[]		reserver;
	
	public CHN_VIDEO_ENCODE_INFO()
	{
		pVideoEncodeInfo = new byte[4];
		reserver = new byte[7];
	}
	
	public static int GetStructSize()
	{
		// 4 (iChannel) + 4 (iLength) + 4 (pVideoEncodeInfo) + 1 (bValid) + 7 (reserver) = 20,
		// which matches what serialize writes.
		return 20;
	}
	
	public byte[] serialize() throws IOException
	{
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();  
         DataOutputStream dos = new DataOutputStream(baos);
         MyUtil m_util = new MyUtil();
         
         // Each int field is overwritten with MyUtil.ntohl's result before it is written, so the
         // object keeps the converted values after the call.
         iChannel = m_util.ntohl(iChannel);
         dos.writeInt(iChannel);
         iLength = m_util.ntohl(iLength);
         dos.writeInt(iLength);
         dos.write(pVideoEncodeInfo);
         dos.writeByte(bValid);
         dos.write(reserver);

         baos.close();
         dos.close();
         return baos.toByteArray();
	}
	
	public static CHN_VIDEO_ENCODE_INFO deserialize(byte[] data,int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);  
        DataInputStream dis = new DataInputStream(bais);
        
        byte[] testbyte = new byte[8];
        MyUtil m_util = new MyUtil();
        CHN_VIDEO_ENCODE_INFO iReturn = new CHN_VIDEO_ENCODE_INFO();
        
        // Consumes the first iReadBefore bytes so that field parsing starts at that offset within
        // data.
        dis.read(data, 0, iReadBefore);
        dis.read(testbyte, 0, 4);
        iReturn.iChannel = m_util.bytes2int(testbyte);
        dis.read(testbyte, 0, 4);
        iReturn.iLength = m_util.bytes2int(testbyte);
        dis.read(iReturn.pVideoEncodeInfo, 0, iReturn.pVideoEncodeInfo.length);
        iReturn.bValid = dis.readByte();
        dis.read(iReturn.reserver, 0, iReturn.reserver.length);
        
		return iReturn; 
	}
}
