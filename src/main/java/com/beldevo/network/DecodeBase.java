/*
 * A decoder base whose methods do nothing: initialisation, per-frame decoding and the result query
 * each return 0.
 */
package com.beldevo.network;

public class DecodeBase
{
	public int initDecode()
	{
		return 0 ;
	}
	public void cleanup()
	{
		
	}
	public int decodeOneFrame(byte []pInputBuffer, int iInputLength, int iVideoWidth, int iVideoHeight, byte []pOutBuffer)
	{
		return 0 ;
	}
	public int getDecodeResult()
	{
		return 0 ;
	}
}
