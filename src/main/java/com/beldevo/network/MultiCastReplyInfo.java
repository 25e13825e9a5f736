/*
 * Decodes a device's reply record from a byte buffer into public fields. It reads each field in a
 * fixed wire order that starts after a caller-given offset. Scalars go through ServerTool
 * converters using one shared scratch array. Strings and reserved areas are copied raw into
 * fixed-size arrays that the constructor allocates, and deserialize takes each raw field's byte
 * count from those array lengths.
 */
package com.beldevo.network;

import com.beldevo.server.ServerTool;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class MultiCastReplyInfo implements Cloneable
{
    public int head, ver, cmd;
	public byte[] DevName, MacAddr;
	public short netport;
	public int ipaddr, netmask, route,softver,softbuilddate;
	public short nHttpPort,nRTSPPort;
	public byte[] reserved,reserved2,reserved3;
	public int deviceType;
	public int productType;
	public int kernelVersion;
	public int devVer;
	public int VideoFormat;
	public long ullSysStartTime; 
	public int ulSysRunningTime; 
	public int dwDNSServer1;
	public int dwDNSServer2;
	public int dwIPCameraNo; 
	public byte bTraversOnline;
	public byte ucIsWIFI; 
	public byte ucStartAutoSearch;
	public byte ucSupportAutoSearch;
	public int dwSecondIP;
	public int dwSecondMask;
	public byte ucDhcpcdStatus;
	public byte ucLanguage;
	public byte[] szProductType,szManufacturery;
	public byte ucStartPPPOE;
	public int iLostTime = 0;

	/**
	 * These array sizes set how many bytes deserialize copies for each raw field, so changing one
	 * shifts every field read after it.
	 */
	MultiCastReplyInfo()
	{	
		DevName=new byte[20];
		MacAddr = new byte[6];
		reserved = new byte[16];
		reserved2 = new byte[56];
		szProductType=new byte[16];
		szManufacturery = new byte[16];
		reserved3=new byte[12];

	}

	/**
	 * Fixed record length in bytes that this class reports; it is a constant, not computed from
	 * the fields.
	 */
	public static int GetStructSize()
	{
		return 240;
	} 

	// Skips the first iReadBefore bytes, then reads the reply fields in wire order
	public static MultiCastReplyInfo deserialize(byte[] b,int iReadBefore) throws IOException
	{ 
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis=new DataInputStream(bais);		
		ServerTool m_util=new ServerTool( );
		MultiCastReplyInfo info = new MultiCastReplyInfo();
		// Reading back into b only advances the stream, since it copies those leading bytes onto
		// themselves and leaves b unchanged; with iReadBefore 12, head comes from bytes 12 to 15.
		dis.read(b,0,iReadBefore);
		// One scratch buffer serves every scalar and is sized for the widest, the 8-byte start
		// time.
		byte[] testbyte=new byte[8];
		
		dis.read(testbyte,0,4);		
        info.head=m_util.bytes2int(testbyte);
             
        dis.read(testbyte,0,4);
        info.ver=m_util.bytes2int(testbyte);
       
        dis.read(testbyte,0,4);
        info.cmd=m_util.bytes2int(testbyte);
       
        dis.read(info.DevName,0,info.DevName.length);
      
        dis.read(info.MacAddr,0,info.MacAddr.length);
       
        dis.read(testbyte,0,2);
        info.netport=m_util.bytes2short(testbyte);
       
        dis.read(testbyte,0,4);
        info.ipaddr=m_util.bytes2int(testbyte);
       
        dis.read(testbyte,0,4);
        info.netmask=m_util.bytes2int(testbyte);
      
        dis.read(testbyte,0,4);
        info.route=m_util.bytes2int(testbyte);
      
        dis.read(testbyte,0,4);
        info.softver=m_util.bytes2int(testbyte);
      
        dis.read(testbyte,0,4);
        info.softbuilddate=m_util.bytes2int(testbyte); 
       
        dis.read(testbyte,0,2);
        info.nHttpPort=m_util.bytes2short(testbyte); 
     
        dis.read(testbyte,0,2);
        info.nRTSPPort=m_util.bytes2short(testbyte); 
      
        dis.read(testbyte,0,4);
        info.deviceType=m_util.bytes2int(testbyte); 
       
        dis.read(testbyte,0,4);
        info.productType=m_util.bytes2int(testbyte); 
     
        dis.read(testbyte,0,4);
        info.kernelVersion=m_util.bytes2int(testbyte); 
      
        dis.read(testbyte,0,4);
        // VideoFormat comes before devVer on the wire, although the fields are declared the other
        // way round.
        info.VideoFormat=m_util.bytes2int(testbyte);

        dis.read(testbyte,0,4);
        info.devVer=m_util.bytes2int(testbyte);

        dis.read(testbyte,0,8);
        info.ullSysStartTime=m_util.byte2long(testbyte);
        
        dis.read(testbyte,0,4);
        info.ulSysRunningTime=m_util.bytes2int(testbyte);  
        
        // These 16 reserved bytes sit between the running time and the DNS servers, apart from the
        // other reserved areas.
        dis.read(info.reserved,0,info.reserved.length); 
       
        dis.read(testbyte,0,4);
        info.dwDNSServer1=m_util.bytes2int(testbyte); 
        
        dis.read(testbyte,0,4);
        info.dwDNSServer2=m_util.bytes2int(testbyte); 
       
        dis.read(testbyte,0,4);
        info.dwIPCameraNo=m_util.bytes2int(testbyte); 
      
        // Single-byte flags are read directly with readByte instead of through the scratch buffer.
        info.bTraversOnline = dis.readByte();   
       
        info.ucIsWIFI = dis.readByte();
       
        info.ucStartAutoSearch = dis.readByte();
      
        info.ucSupportAutoSearch = dis.readByte();
      
        dis.read(testbyte,0,4);
        info.dwSecondIP=m_util.bytes2int(testbyte);
      
        dis.read(testbyte,0,4);
        info.dwSecondMask=m_util.bytes2int(testbyte);
      
        info.ucDhcpcdStatus = dis.readByte();
      
        info.ucLanguage = dis.readByte();
      
        // ucStartPPPOE is read here, before reserved2, although it is declared after the product
        // strings.
        info.ucStartPPPOE = dis.readByte();
      
        dis.read(info.reserved2,0,info.reserved2.length); 
       
        dis.read(info.szProductType,0,info.szProductType.length); 
     
        dis.read(info.szManufacturery,0,info.szManufacturery.length); 
     
        dis.read(info.reserved3,0,info.reserved3.length); 

        // iLostTime has no bytes on the wire, so each decoded reply starts with it at zero.
        info.iLostTime=0;     
        bais.close();
        dis.close();
        return info;
    }
}
