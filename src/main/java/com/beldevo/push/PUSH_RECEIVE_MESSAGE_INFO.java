/*
 * Holds one push message decoded from a binary frame; it is Serializable so PushMessageReceiver
 * can read it back from an Intent extra. The constructor marks type, value and channel with -1 and
 * allocates fixed-size buffers. deserialize then reads the fields in wire order: IP, port, time,
 * type, value, a length-prefixed parameter, then length-prefixed provider id, prid and user name.
 * It counts down the bytes left in the frame, so whatever remains becomes the message text.
 */
package com.beldevo.push;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;

class PUSH_RECEIVE_MESSAGE_INFO implements Serializable
{
	/**
	 * Java serialization compares this value when reading an instance back, so changing it makes
	 * earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**产品固件IP*/
	public String IP;
	/**IP端口*/
	public short  port;
	/**时间*/
	public int time;
	/**消息类型*/
	public byte msgType;
	/**消息值*/
	public byte msgValue;
	/**参数长度*/
	public byte paramLen;
	/**通道标示*/
	public int iChannel;
	/**提供商ID长度*/
	public byte providerId_len;
	/**提供商ID数据*/
	public byte[] mac;
	
	
	public byte pridLen;
	public byte[] prid;
	
	public byte iUserLength;
	public byte[] userName;
	/**消息内容*/
	public byte[] msg;
	
	public byte[] advertMsg;
	
	public long localTime;
	
	/*本地获取的服务器地址*/
	public String m_strServerName;
	
	public PUSH_RECEIVE_MESSAGE_INFO()
	{
		IP="";
		// -1 in msgType, msgValue and iChannel means the field was never decoded; iChannel stays
		// -1 when the frame carries no parameter bytes.
		msgType = -1;
		msgValue = -1;
		iChannel = -1;
		// The buffer sizes cap the fields: deserialize copies at most 36 user-name bytes and 50
		// message bytes.
		userName = new byte[36];
		msg = new byte[50];
		advertMsg = new byte[256];
		localTime = 0;
		m_strServerName="";
	}
	/**
	 * Method Name: deserialize<br>
	 * Description: 根据固定的格式在字节数组中反序列化出PUSH_RECEIVE_MESSAGE_INFO对象数据<br>
	 * Throws: <br>
	 * @param iBufferSource 数据信息
	 * @param iReadBefore 数据开头需跳过的字节数
	 * @param iBufferLength 消息数据长度
	 * @return  PUSH_RECEIVE_MESSAGE_INFO对象
	 * @throws IOException<br>
	 */
	public static PUSH_RECEIVE_MESSAGE_INFO deserialize(byte[] iBufferSource, int iReadBefore, int iBufferLength) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(iBufferSource);
		DataInputStream dis = new DataInputStream(bais);
		
		MyUtil m_MyUtil = new  MyUtil();
		int iOffset;
		byte []testbyte = new byte[4];
		
		PUSH_RECEIVE_MESSAGE_INFO iMessageInfo = new PUSH_RECEIVE_MESSAGE_INFO();
		
		// iOffset starts at the frame length and loses each field's size as it is read, leaving
		// the size of the trailing message text.
		iOffset = iBufferLength;
		// Consumes the first iReadBefore bytes so that the stream is positioned at the IP field.
		dis.read(iBufferSource, 0, iReadBefore);
		
		//IP
		dis.read(testbyte, 0, 4);
		iMessageInfo.IP = ""+((testbyte[3]) & 0xff) + "." +
				 ((testbyte[2]) & 0xff) + "." +
				 ((testbyte[1]) & 0xff) + "."+
				 ((testbyte[0]) & 0xff);
		iOffset -= 4;

		// The two port bytes are stored in swapped order before bytes2short turns them into the
		// short.
		testbyte[1] = dis.readByte();
		testbyte[0] = dis.readByte();
		iMessageInfo.port = m_MyUtil.bytes2short(testbyte);
		iOffset -= 2;
		//时间
		dis.read(testbyte, 0, 4);
		iMessageInfo.time = m_MyUtil.bytes2int(testbyte);
		iOffset -= 4;
		
		//消息类型
		iMessageInfo.msgType = dis.readByte();
		iOffset -= 1;
		//消息值
		iMessageInfo.msgValue = dis.readByte();
		iOffset -= 1;

		//参数长度
		iMessageInfo.paramLen = dis.readByte();
		iOffset -= 1;
		//参数标识长度
		int iParamLen = iMessageInfo.paramLen & 0xff;
		iOffset -= iParamLen;
		if(iParamLen > 0 )
		{
			// Only the first four parameter bytes are kept; any beyond that are skipped so the
			// next field still starts at the right place.
			dis.read(testbyte, 0, Math.min(iParamLen, testbyte.length));
			if(iParamLen > testbyte.length)
			{
				dis.skipBytes(iParamLen - testbyte.length);
			}
			// A 1-byte parameter gives iChannel directly as a signed byte, a 2-byte one goes
			// through bytes2short, and any longer one through bytes2int.
			if(iParamLen == 1)
			{
				iMessageInfo.iChannel = testbyte[0];
			}
			else if (iParamLen == 2)
			{
				iMessageInfo.iChannel = m_MyUtil.bytes2short(testbyte);
			}
			else
			{
				iMessageInfo.iChannel = m_MyUtil.bytes2int(testbyte);
			}
		}
		
		iMessageInfo.providerId_len = dis.readByte();
		iOffset -= 1;
		// The provider id (mac) and prid arrays are sized exactly to their length bytes, so a zero
		// length yields an empty array.
		iMessageInfo.mac = new byte[iMessageInfo.providerId_len & 0xff];
		dis.read(iMessageInfo.mac, 0, iMessageInfo.mac.length);
		iOffset -= iMessageInfo.mac.length;
		
		iMessageInfo.pridLen = dis.readByte();
		iOffset -= 1;
		iMessageInfo.prid = new byte[iMessageInfo.pridLen & 0xff];
		dis.read(iMessageInfo.prid, 0, iMessageInfo.prid.length);
		iOffset -= iMessageInfo.prid.length;

		iMessageInfo.iUserLength = dis.readByte();
		// The user-name length is capped at 36, the size of userName, so the read below cannot
		// overflow that buffer.
		iMessageInfo.iUserLength = (byte) Math.min(iMessageInfo.iUserLength & 0xff, 36);
		iOffset -= 1;
		dis.read(iMessageInfo.userName, 0, iMessageInfo.iUserLength);
		// Worked example: with a frame length of 80, a 1-byte parameter, a 12-byte provider id, an
		// empty prid and a 5-byte user name, 80-13-1-13-1-6 leaves 46 bytes to read into msg.
		iOffset -= iMessageInfo.iUserLength;
		//剩余数据为消息内容
		dis.read(iMessageInfo.msg, 0, Math.max(0, Math.min(iOffset, iMessageInfo.msg.length)));
		// Records the receive time on this device, separately from the time field sent in the
		// frame.
		iMessageInfo.localTime = System.currentTimeMillis();
		return iMessageInfo;
	}
}
