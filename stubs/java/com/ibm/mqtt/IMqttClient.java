/*
 * Replacement for the old IBM MQTT client (com.ibm.mqtt), which no registry serves: the types and
 * members MQTTConnection calls, handing on to the Eclipse Paho client (org.eclipse.paho.client.mqttv3).
 */
package com.ibm.mqtt;

public interface IMqttClient {
	void connect(String clientId, boolean cleanStart, short keepAlive) throws MqttException;

	void registerSimpleHandler(MqttSimpleCallback callback);

	void subscribe(String[] topics, int[] qos) throws MqttException;

	boolean isConnected();

	void disconnect() throws MqttPersistenceException;
}
