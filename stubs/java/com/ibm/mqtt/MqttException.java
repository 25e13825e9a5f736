/*
 * Replacement for the old IBM MQTT client (com.ibm.mqtt), which no registry serves: the types and
 * members MQTTConnection calls, handing on to the Eclipse Paho client (org.eclipse.paho.client.mqttv3).
 */
package com.ibm.mqtt;

public class MqttException extends Exception {
	private static final long serialVersionUID = 1L;

	public MqttException(Throwable cause) {
		super(cause);
	}
}
