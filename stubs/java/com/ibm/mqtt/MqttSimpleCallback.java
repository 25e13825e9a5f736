/*
 * Replacement for the old IBM MQTT client (com.ibm.mqtt), which no registry serves: the types and
 * members MQTTConnection calls, handing on to the Eclipse Paho client (org.eclipse.paho.client.mqttv3).
 */
package com.ibm.mqtt;

/** Told of a lost connection and of each message that arrives on a subscribed topic. */
public interface MqttSimpleCallback {
	void connectionLost() throws Exception;

	void publishArrived(String topic, byte[] payload, int qos, boolean retained) throws Exception;
}
