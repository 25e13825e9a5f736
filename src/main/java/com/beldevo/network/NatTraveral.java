/*
 * Wraps a native library loaded when the class initializes. The constructor stores a handle from
 * Initialize. Set, send and receive forward that handle to native calls. Destroy passes it on and
 * resets it to -1.
 */
package com.beldevo.network;

public class NatTraveral {

	static {
		System.loadLibrary("NatTraveral");
	}


	private static native long Initialize();
	private static native int SetValue(long nHandle,String pDeviceNO,String strServerIP,int iServerPort,int iDirectType);
	private static native int SendData(long nHandle,byte[] pBuffer,int iLen);
	private static native int RecvData(long nHandle,byte[] pBuffer,int iLen);
	private static native int Destroy(long nHandle);


	private static native int GetVersionType(long nHandle,String pDeviceNO,String strServerIP,int iServerPort,byte[] pNatInfo,int iWifi);

	/**
	 * The value -1 stands for no handle, whether Initialize returned it or Destroy reset it. The
	 * guarded methods then return 0 without calling native code.
	 */
	private long NatTraveralDecode=-1;

	public NatTraveral(){
		NatTraveralDecode=Initialize();
	}

	public int SetContent(String pDeviceNO,String strServerIP,int iServerPort,int iDirectType){
		if(NatTraveralDecode == -1){
			return 0;
		}
		int result=SetValue(NatTraveralDecode, pDeviceNO, strServerIP, iServerPort, iDirectType);
		return result;
	}

	public int SendData(byte[] pBuffer,int iLen){
		if(NatTraveralDecode == -1){
			return 0;
		}

		int result=SendData(NatTraveralDecode, pBuffer, iLen);
		return result;
	}

	public int GetRecvData(byte[] pBuffer,int iLen){
		if(NatTraveralDecode == -1){
			return 0;
		}
		int result=RecvData(NatTraveralDecode, pBuffer, iLen);
		return result;
	}

	public void Destroy(){
		Destroy( NatTraveralDecode);
		NatTraveralDecode = -1;
	}

	public int GetHandle(){
		// The cast keeps only the low 32 bits of the 64-bit handle.
		return (int)NatTraveralDecode;
	}
	public int GetVersionType(String pDeviceNO, String strServerIP,
							  int iServerPort, byte[] pNatInfo, boolean isWifi) {
		// This method has no -1 guard. The boolean reaches native code as 1 or 0.
		return	GetVersionType(NatTraveralDecode,pDeviceNO,strServerIP,iServerPort,pNatInfo,isWifi?1:0);
	}

}
