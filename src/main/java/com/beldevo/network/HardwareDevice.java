package com.beldevo.network;

import java.util.ArrayList;

/**
 * One line of hardware.txt: a device address and its channels' hardware-decoding flags.
 */
public class HardwareDevice
{
	public String 						m_strServerAddress 	= "";
	public ArrayList<HardwareChannel> 	m_iChannel 			= new ArrayList<HardwareChannel>();
}
