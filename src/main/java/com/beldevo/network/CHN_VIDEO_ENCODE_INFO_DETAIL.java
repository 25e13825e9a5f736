/*
 * Fixed 112-byte record describing one video stream's encoding options, turned into bytes and back
 * for the network layer. serialize and deserialize walk the same field order: stream, resolution,
 * the 20 bit-rate ints, rate, encodeType, quality, bCrrentUse, then reserver. Neither method
 * writes or reads nodeID, iCurrentRate or iCurrentBitrate, so these hold only local state.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CHN_VIDEO_ENCODE_INFO_DETAIL {
	public int 		stream;
	public byte[] 	resolution;
	/**
	 * Allocated with 20 entries, and both serialize and deserialize loop exactly 20 times, so
	 * resizing the array alone breaks the layout.
	 */
	public int[] 	lBitRateStream;
	public int 		rate; 
	public int  	encodeType;
	public int	 	quality;
	public byte 	bCrrentUse;
	public byte[]		reserver;
	public GUID nodeID;
	
	//current pc used value
	public int 	iCurrentRate;
	public int  iCurrentBitrate;
	
	public CHN_VIDEO_ENCODE_INFO_DETAIL()
	{
		resolution = new byte[12];
		lBitRateStream = new int[20];
		reserver = new byte[3];
		nodeID = new GUID();
		iCurrentRate = 0;
		iCurrentBitrate = 0;
	}
	
	public byte[] serialize() throws IOException
	{
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();  
         DataOutputStream dos = new DataOutputStream(baos);
         MyUtil m_util = new MyUtil();
         
         // Each int, every bit-rate entry included, is replaced in the object by MyUtil.ntohl's
         // result before it is written, so the object keeps the converted values after the call.
         stream = m_util.ntohl(stream);
         dos.writeInt(stream);
         dos.write(resolution);
         for(int i = 0;i<20;i++){
        	 lBitRateStream[i] = m_util.ntohl(lBitRateStream[i]);
        	 dos.writeInt(lBitRateStream[i]);
         }
         rate = m_util.ntohl(rate);
         dos.writeInt(rate);
         encodeType = m_util.ntohl(encodeType);
         dos.writeInt(encodeType);
         quality = m_util.ntohl(quality);
         dos.writeInt(quality);
         dos.writeByte(bCrrentUse);
         dos.write(reserver);
         baos.close();
         dos.close();
         return baos.toByteArray();
	}
	
	public static CHN_VIDEO_ENCODE_INFO_DETAIL deserialize(byte[] data,int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);  
        DataInputStream dis = new DataInputStream(bais);
        
        byte[] testbyte = new byte[8];
        MyUtil m_util = new MyUtil();
        CHN_VIDEO_ENCODE_INFO_DETAIL iReturn = new CHN_VIDEO_ENCODE_INFO_DETAIL();
        
        // Consumes iReadBefore bytes first, so parsing begins at that offset in data.
        dis.read(data, 0, iReadBefore);
        dis.read(testbyte, 0, 4);
        iReturn.stream = m_util.bytes2int(testbyte);
        dis.read(iReturn.resolution, 0, iReturn.resolution.length);
        for(int i = 0;i < 20;i++){
        	dis.read(testbyte, 0, 4);
            iReturn.lBitRateStream[i] = m_util.bytes2int(testbyte);
        }
        dis.read(testbyte, 0, 4);
        iReturn.rate = m_util.bytes2int(testbyte);
        System.out.println("CHN_VIDEO_ENCODE_INFO_DETAIL:deserialize:rate:"+iReturn.rate);
        dis.read(testbyte, 0, 4);
        iReturn.encodeType = m_util.bytes2int(testbyte);
        dis.read(testbyte, 0, 4);
        iReturn.quality = m_util.bytes2int(testbyte);
        iReturn.bCrrentUse = dis.readByte();
        dis.read(iReturn.reserver, 0, iReturn.reserver.length);
		return iReturn; 
	}
	
	public static int GetStructSize()
	{
		// 4 (stream) + 12 (resolution) + 80 (20 bit-rate ints) + 12 (rate, encodeType, quality) +
		// 1 (bCrrentUse) + 3 (reserver) = 112.
		return 112;
	}
}
