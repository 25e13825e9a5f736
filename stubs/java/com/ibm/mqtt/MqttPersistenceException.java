/*
 * Replacement for the old IBM MQTT client (com.ibm.mqtt), which no registry serves: the types and
 * members MQTTConnection calls, handing on to the Eclipse Paho client (org.eclipse.paho.client.mqttv3).
 */
package com.ibm.mqtt;

public class MqttPersistenceException extends MqttException {
	private static final long serialVersionUID = 1L;

	public MqttPersistenceException(Throwable cause) {
		super(cause);
	}
}
