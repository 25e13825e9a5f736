package com.beldevo.push;

interface PushMessageInterface
{
	/**
	 * UI callback for a message the user clicked, with the login outcome.
	 */
	void MessageItemClick(final int iLogin, final String strProductIP, final String strMessage, final String strError, final int iErrorCode, long lMessageTime);	
	void MessageLoginFail();
}
