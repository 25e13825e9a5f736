/*
 * Plain record of public fields with no serialization or size method; providerId holds 20 bytes,
 * serverIP 25 bytes and ulReserve six ints.
 */
package com.beldevo.push;

class PROVIDER_TYPE_INFO {
	public byte[] providerId=new byte[20];
	public int[] ulReserve=new int[6];
	public int areaId;
	public int configver;
	public int companyId;
	public int encryptType;
	public int encryptParam;
	public int producttype;
	public int devicetype;
	public int netprotrocolver;
	public int dwUDPDefaultVideoStream;
	public byte[] serverIP=new byte[25];
	public int serverPort;
	public int dwLG;
	
}
