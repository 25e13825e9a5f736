package com.beldevo.network;

/**
 * Whether hardware decoding works for one channel at one video size.
 */
public class HardwareChannel
{
	public int 		iChannel;
	public int 		m_iVideoWidth;
	public int 		m_iVideoHeight;
	public boolean 	m_bHardware;
}
