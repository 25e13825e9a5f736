/*
 * Converts a 74-byte message record, 50 bytes of msg text followed by six ints, to and from bytes.
 * serialize sends each int through MyUtil.ntohl and writes it. deserialize reads each 4-byte group
 * through MyUtil.bytes2int, starting at an offset the caller gives into the array.
 */
package com.beldevo.push;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class PROVIDER_PUSH_MSG {
	public byte[] msg=new byte[50];
	public int msgLen;
	public int badage;
	public int msgType;
	public int msgValue;
	public int paramLen;
	public int time;
	
	public byte[] serialize() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		MyUtil m_util = new MyUtil();
		dos.write(msg, 0, msg.length);
		
		// msgLen and the ints after it are overwritten with their ntohl results, so serializing
		// changes the object.
		msgLen=m_util.ntohl(msgLen);
		dos.writeInt(msgLen);
		badage=m_util.ntohl(badage);
		dos.writeInt(badage);
		msgType=m_util.ntohl(msgType);
		dos.writeInt(msgType);
		msgValue=m_util.ntohl(msgValue);
		dos.writeInt(msgValue);
		paramLen=m_util.ntohl(paramLen);
		dos.writeInt(paramLen);
		time=m_util.ntohl(time);
		dos.writeInt(time);
		return baos.toByteArray();
	}
	
	/**
	 * iReadBefore is the offset of the record inside data; reading starts from index zero of the
	 * array.
	 */
	public static PROVIDER_PUSH_MSG deserialize(byte[] data,int iReadBefore) throws IOException {

		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		PROVIDER_PUSH_MSG daHead = new PROVIDER_PUSH_MSG();

		MyUtil m_util=new MyUtil();
		// Reading the first iReadBefore bytes back onto themselves leaves data unchanged and only
		// advances the stream to the record. With iReadBefore 10, the record is taken from
		// data[10] through data[83].
		dis.read(data, 0, iReadBefore);
		byte[] testbyte = new byte[4];
		dis.read(daHead.msg, 0, daHead.msg.length);
		dis.read(testbyte,0,4);
		daHead.msgLen=m_util.bytes2int(testbyte);
		dis.read(testbyte,0,4);
		daHead.badage=m_util.bytes2int(testbyte);
		
        dis.read(testbyte,0,4);
         daHead.msgType=m_util.bytes2int(testbyte);
        
         dis.read(testbyte,0,4);
         daHead.msgValue=m_util.bytes2int(testbyte);

         dis.read(testbyte,0,4);
         daHead.paramLen=m_util.bytes2int(testbyte);

         dis.read(testbyte,0,4);
         daHead.time=m_util.bytes2int(testbyte);
		
		bais.close();
		dis.close();
		return daHead;
	}
	
	public static int GetStructSize() {
		return 50 + 4 + 4 + 4 + 4+4+4;
	}
	

}
