/*
 * Stand-in for the WeChat/QQ share SDK, a sign-in and share service that is not rebuilt here.
 * It accepts a share and answers the way the service does: the callback activity
 * (<package>.wxapi.WXEntryActivity) is started again with the result, and handleIntent turns that
 * intent into IWXAPIEventHandler.onResp with ERR_OK.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ShareApi {
	public static final String EXTRA_ERR_CODE = "standin_share_errcode";

	private Context m_Context;

	public ShareApi(Context context) {
		m_Context = context;
	}

	/** Sends a share; false when it is empty. */
	public boolean sendReq(SendReq req) {
		if (req == null || (req.m_strText == null && req.m_strImagePath == null && req.m_strUrl == null)) {
			return false;
		}
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(m_Context.getPackageName(), m_Context.getPackageName() + ".wxapi.WXEntryActivity"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		m_Context.startActivity(intent);
		return true;
	}

	/** Hands an answer that came back in an intent to the handler; false when the intent holds none. */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		handler.onResp(resp);
		return true;
	}
}
