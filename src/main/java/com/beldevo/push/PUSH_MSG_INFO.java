package com.beldevo.push;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class PUSH_MSG_INFO
{
	/**是否回复*/
	public int isRequest;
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
		// Three 4-byte ints, 12 bytes. This must match the output of serialize.
		return (4 + 4 + 4);  //3个int
	}
	
	
	/**
	 * Method Name: serialize<br>
	 * Description: 将对象以固定的格式序列化成byte<br>
	 * Throws: <br>
	 * @return<br>
	 * @throws IOException<br>
	 */
	public  byte[] serialize() throws IOException 
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil m_util = new MyUtil();
        // Each field is overwritten with its converted value before it is written. After this call
        // the object holds the converted values, not the ones that were set.
        isRequest = m_util.ntohl(isRequest);        
        dos.writeInt( isRequest );
        msgType = m_util.ntohl(msgType);
        dos.writeInt( msgType );
        msgLen = m_util.ntohl(msgLen);
        dos.writeInt(msgLen);
        
        // The output is always 12 bytes, in the order isRequest, msgType, msgLen.
        return baos.toByteArray();
   }
}
