package com.beldevo.ads;

/** One ad: its type ("picture", "video" or "webLink"), the cached file, its content URL and the link a tap opens. */
public class AdsInfo {
	public String AdsType = "";
	public String ResFile = "";
	public String AdsContent = "";
	public String ClickJumpLink = "";
}
