package com.beldevo.configure.NVMS;

/**
 * One stream setting of a channel (the ae, an, me, mn and sub elements): resolution, frame rate,
 * bitrate (attribute QoI), audio ("ON") and stream type (attribute type).
 */
class CONFIG_NODE_ENCODE_ITEM {
	public String res;
	
	public int fps;
	
	public int rate;
	
	public boolean audio;
	
	public String streamType;
}
