/*
 * OS codes, with zero for iOS and one for Android.
 */
package com.beldevo.push;

final class CLIENT_OS_TYPE {
	public final static int CLIENT_OS_IOS 			= 0;
	public final static int CLIENT_OS_ANDROID 			= 1;
}
