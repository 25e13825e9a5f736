package com.beldevo.clientupdate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the maker's web service (address GlobalUnit.m_strServiceAddress, from res/xml/custom).
 * An action is a GET of {address}/{action}?AppId=..&ClientId=..&Version=..[&Content=..]; the body
 * of a 200 answer is the action's content and gives retCode 0, any other status is the retCode,
 * and a failed connection gives -1. "GetVersion" answers the newest version, "GetPushServerInfo"
 * the push server as JSON, "GetUpdateUrl" the update file's URL, "Logoff" nothing.
 */
public class ClientUpdate extends ServiceClient {
	public interface ClientActionCallback {
		void OnActionRet(String action, int retCode, String retContent);
	}

	private static ClientUpdate m_iClientUpdate = null;

	private boolean m_bInit = false;

	public static synchronized ClientUpdate GetClientUpdate() {
		if (m_iClientUpdate == null) {
			m_iClientUpdate = new ClientUpdate();
		}
		return m_iClientUpdate;
	}

	public boolean GetInitState() {
		return m_bInit;
	}

	public void Initial(String strClientId, String strAppId, String strVersion) {
		SetIdentity(strClientId, strAppId, strVersion);
		m_bInit = true;
	}

	/** Runs the action in the background and answers through the callback. */
	public void ReportAction(final String strAction, final String strContent, final ClientActionCallback callback) {
		new Thread() {
			@Override
			public void run() {
				String[] result = Request(strAction, strContent);
				if (callback != null) {
					callback.OnActionRet(strAction, Integer.parseInt(result[0]), result[1]);
				}
			}
		}.start();
	}

	/** Asks the service for the push server and answers through the callback. */
	public void SetCheckVerCallback(ClientActionCallback callback) {
		ReportAction("GetPushServerInfo", null, callback);
	}

	/** The update file's URL for the platform type, or "" when the service gives none. */
	public String GetUpdateUrl(final int iType) {
		final String[][] result = new String[1][];
		Thread thread = new Thread() {
			@Override
			public void run() {
				result[0] = Request("GetUpdateUrl", String.valueOf(iType));
			}
		};
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			return "";
		}
		return result[0][0].equals("0") ? result[0][1].trim() : "";
	}

	public void Logoff() {
		if (m_bInit) {
			ReportAction("Logoff", null, null);
		}
	}

	// {retCode, content}
	private String[] Request(String strAction, String strContent) {
		HttpURLConnection conn = null;
		try {
			String strUrl = ActionUrl(strAction);
			if (strContent != null) {
				strUrl += "&Content=" + URLEncoder.encode(strContent, "UTF-8");
			}
			conn = (HttpURLConnection) new URL(strUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int iCode = conn.getResponseCode();
			if (iCode != HttpURLConnection.HTTP_OK) {
				return new String[] { String.valueOf(iCode), "" };
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int iLen;
			while ((iLen = in.read(buffer)) > 0) {
				out.write(buffer, 0, iLen);
			}
			in.close();
			return new String[] { "0", out.toString("UTF-8") };
		} catch (Exception e) {
			return new String[] { "-1", "" };
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
