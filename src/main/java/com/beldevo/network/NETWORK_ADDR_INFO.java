/*
 * Packs and unpacks a fixed 16-byte address record of four 4-byte fields: DHCP flag, static IP,
 * gateway and netmask, in that order both ways.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class NETWORK_ADDR_INFO 
{	
	 public int bDHCP;
	 /**
	  * staticIP is a long and is converted by its own MyUtil helpers in both directions, unlike
	  * the three int fields.
	  */
	 public long staticIP; 
	 public int gateway;
	 public int netMask;

	 //实现序列化
	 public byte[] serialize() throws IOException 
	 {		
		 ByteArrayOutputStream baos=new ByteArrayOutputStream();
        
        DataOutputStream dos=new DataOutputStream(baos);
        MyUtil myUtil=new MyUtil();
        // Each int passes through myUtil.ntohl before writeInt, which writes big-endian, so the
        // final byte order depends on that helper.
        dos.writeInt(myUtil.ntohl(bDHCP));
		byte[] testbyte=myUtil.unsingedInt2byte(staticIP);
		dos.write(testbyte,0,4);
        dos.writeInt(myUtil.ntohl(gateway));
        dos.writeInt(myUtil.ntohl(netMask));
	        
        return baos.toByteArray();
	 }

	 //实现反序列化
	 public static NETWORK_ADDR_INFO deserialize(byte[] b,int iReadBefore)throws IOException 
	 { 	 			
		 ByteArrayInputStream bais = new ByteArrayInputStream(b);
		 DataInputStream dis = new DataInputStream(bais);		
		 MyUtil myUtil=new MyUtil( );
		 byte[] testbyte=new byte[4];
		 NETWORK_ADDR_INFO  iInfo=new NETWORK_ADDR_INFO();		 		
		 // Only advances past the first iReadBefore bytes; with 4, bDHCP comes from bytes 4 to 7
		 // and netMask from 16 to 19.
		 dis.read(b,0,iReadBefore);
	
        dis.read(testbyte,0,4);
        iInfo.bDHCP=myUtil.bytes2int(testbyte);           
        dis.read(testbyte,0,4);
        iInfo.staticIP=myUtil.byte2unsignedInt2(testbyte);       
        dis.read(testbyte,0,4);
        iInfo.gateway=myUtil.bytes2int(testbyte);     
        dis.read(testbyte,0,4);
        iInfo.netMask=myUtil.bytes2int(testbyte); 
       
		return iInfo;
	 }

	public static int GetStructSize()
	{
		return 16;
	}

}
