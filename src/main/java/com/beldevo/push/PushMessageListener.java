package com.beldevo.push;

interface PushMessageListener
{
	/**
	 * Receives the decoded message from the broadcast. The value may be null.
	 */
	void PushReceiveMessage(PUSH_RECEIVE_MESSAGE_INFO _iPushMessageInfo);
	void PushDeviceMessage();
}
