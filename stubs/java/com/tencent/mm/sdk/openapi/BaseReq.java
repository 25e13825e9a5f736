/*
 * Stand-in for the WeChat/QQ share SDK, a sign-in and share service that is not rebuilt here.
 * Only the types and members the app calls; a share is accepted and answered as the app would see it come back.
 */
package com.tencent.mm.sdk.openapi;

/** A request to the share service. */
public class BaseReq {
}
