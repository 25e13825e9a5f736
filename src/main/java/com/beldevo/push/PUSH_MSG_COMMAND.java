package com.beldevo.push;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class PUSH_MSG_COMMAND
{
	/**头标识*/
	public byte[] HeaderFlag = new byte[4];;
	/**信息类型*/
	public int msgType;
	/**信息长度*/
	public int msgLen;
	
	
	
	/**
	 * Method Name: GetStructSize<br>
	 * Description: 获取该类的实际大小 <br>
	 * Throws: <br>
	 * @return<br>
	 */
	public static int GetStructSize()
	{
		// 4 header-flag bytes plus two 4-byte ints is 12. This must match what deserialize reads
		// after the skipped prefix.
		return ((1*4) + 4 + 4);  //4个char + int + int
	}
	/**
	 * Method Name: deserialize<br>
	 * Description: 根据固定的格式在字节数组中反序列化出PUSH_MSG_COMMAND对象数据<br>
	 * Throws: <br>
	 * @param data 数据信息
	 * @param iReadBefore 数据开头需跳过的字节数
	 * @return  PUSH_MSG_COMMAND对象
	 * @throws IOException<br>
	 */
	public static PUSH_MSG_COMMAND deserialize(byte[] data, int iReadBefore) throws IOException
	{
		// The stream reads straight from data. Every field is read in order after the first
		// iReadBefore bytes.
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		
		MyUtil m_MyUtil = new  MyUtil();
		byte []testbyte = new byte[4];
		
		PUSH_MSG_COMMAND iMessageInfo = new PUSH_MSG_COMMAND();
		
		// This only moves the stream past the prefix. It copies those bytes onto the same
		// positions of data, so the array does not change.
		dis.read(data, 0, iReadBefore);

		//头标识
		dis.read(iMessageInfo.HeaderFlag, 0, iMessageInfo.HeaderFlag.length);
		//信息类型
		dis.read(testbyte, 0, 4);
		// The four raw bytes are handed to MyUtil for conversion, not read with readInt.
		iMessageInfo.msgType = m_MyUtil.bytes2int(testbyte);

		//信息长度
		dis.read(testbyte, 0, 4);
		iMessageInfo.msgLen = m_MyUtil.bytes2int(testbyte);
		return iMessageInfo;
	}
}
