package com.beldevo.configure.NVMS;

/**
 * One resolution a channel can encode, from &lt;res fps="25"&gt;1920x1080&lt;/res&gt; under mainCaps or
 * subCaps.
 */
class CONFIG_NODE_ENCODE_CAPS {
	public String res;
	
	public int fps;
}
