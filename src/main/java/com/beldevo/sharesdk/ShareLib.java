package com.beldevo.sharesdk;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendReq;
import com.tencent.mm.sdk.openapi.ShareApi;

/**
 * The app's share code: WeChat (2), QQ (3) and WeChat moments (4) go to their SDK (the other
 * targets are shared by WXEntryActivity itself). The share calls return 0 when the share was
 * handed on and 2 when it failed.
 */
public class ShareLib {
	public static final int SHARE_OK = 0;
	public static final int SHARE_FAILED = 2;

	private ShareApi m_ShareApi;
	private int m_iCurrentShare = 2;

	public ShareLib(Activity activity) {
		m_ShareApi = new ShareApi(activity);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		m_ShareApi = null;
	}

	public void onRestart() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// the SDK's answer comes back in a new intent
	public void onNewIntent(Intent intent, IWXAPIEventHandler handler) {
		if (m_ShareApi != null) {
			m_ShareApi.handleIntent(intent, handler);
		}
	}

	public void setCurrentShare(int iType) {
		m_iCurrentShare = iType;
	}

	public int ShareImage(String strImagePath) {
		if (strImagePath == null || !new File(strImagePath).exists()) {
			return SHARE_FAILED;
		}
		SendReq req = new SendReq();
		req.m_strImagePath = strImagePath;
		return Send(req);
	}

	public int ShareWeb(String strTitle, String strDescription, String strUrl, String strImagePath) {
		if (strUrl == null || strUrl.equals("")) {
			return SHARE_FAILED;
		}
		SendReq req = new SendReq();
		req.m_strTitle = strTitle;
		req.m_strDescription = strDescription;
		req.m_strUrl = strUrl;
		req.m_strImagePath = strImagePath;
		return Send(req);
	}

	public int ShareText(String strText, String strImagePath) {
		if (strText == null || strText.equals("")) {
			return SHARE_FAILED;
		}
		SendReq req = new SendReq();
		req.m_strText = strText;
		req.m_strImagePath = strImagePath;
		return Send(req);
	}

	private int Send(SendReq req) {
		req.m_iScene = m_iCurrentShare;
		return m_ShareApi != null && m_ShareApi.sendReq(req) ? SHARE_OK : SHARE_FAILED;
	}
}
