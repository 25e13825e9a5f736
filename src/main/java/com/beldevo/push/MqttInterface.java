/*
 * Callback that MQTTConnection uses to report connection state and to deliver parsed messages.
 */
package com.beldevo.push;

interface MqttInterface {
	void ConnectState(boolean state);

	void PublishArrived(PUSH_RECEIVE_MESSAGE_INFO info);
}
