/*
 * Stand-in for the WeChat/QQ share SDK, a sign-in and share service that is not rebuilt here.
 * Only the types and members the app calls.
 */
package com.tencent.mm.sdk.openapi;

/** The service's answer to a request. */
public class BaseResp {
	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
