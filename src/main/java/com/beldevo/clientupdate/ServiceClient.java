package com.beldevo.clientupdate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.beldevo.network.GlobalUnit;

/**
 * What ClientUpdate and ClientAds share as clients of the maker's web service: the app's identity,
 * set once by Initial, and the address of an action, {address}/{action}?AppId=..&ClientId=..&Version=..
 */
public class ServiceClient {
	protected String m_strClientId = "";
	protected String m_strAppId = "";
	protected String m_strVersion = "";

	public String GenAppId(String strAppName, int iPlatform) {
		return strAppName.replace(" ", "") + "_" + iPlatform;
	}

	protected void SetIdentity(String strClientId, String strAppId, String strVersion) {
		m_strClientId = strClientId == null ? "" : strClientId;
		m_strAppId = strAppId;
		m_strVersion = strVersion;
	}

	protected String ActionUrl(String strAction) throws UnsupportedEncodingException {
		return GlobalUnit.m_strServiceAddress + "/" + strAction + "?AppId=" + URLEncoder.encode(m_strAppId, "UTF-8")
				+ "&ClientId=" + URLEncoder.encode(m_strClientId, "UTF-8") + "&Version=" + URLEncoder.encode(m_strVersion, "UTF-8");
	}
}
