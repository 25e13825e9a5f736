/*
 * Stand-in for the WeChat/QQ share SDK, a sign-in and share service that is not rebuilt here.
 * Only the types and members the app calls.
 */
package com.tencent.mm.sdk.openapi;

/** Receives the requests and answers the share service sends back to the app. */
public interface IWXAPIEventHandler {
	void onReq(BaseReq baseReq);

	void onResp(BaseResp baseResp);
}
