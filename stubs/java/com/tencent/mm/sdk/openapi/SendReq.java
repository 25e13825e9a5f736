/*
 * Stand-in for the WeChat/QQ share SDK, a sign-in and share service that is not rebuilt here.
 */
package com.tencent.mm.sdk.openapi;

/** A share: text, a picture file or a web page, to one scene (chat, moments or QQ). */
public class SendReq extends BaseReq {
	public int m_iScene;
	public String m_strText;
	public String m_strImagePath;
	public String m_strTitle;
	public String m_strDescription;
	public String m_strUrl;
}
