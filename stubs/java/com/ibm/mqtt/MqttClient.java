/*
 * Replacement for the old IBM MQTT client (com.ibm.mqtt), which no registry serves: the types and
 * members MQTTConnection calls, handing on to the Eclipse Paho client (org.eclipse.paho.client.mqttv3).
 */
package com.ibm.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Wraps one Paho client that is made on the first connect and kept, so a later connect reuses the
 * first clientId, while the IBM client connects with the id it is given. The handler is looked up
 * when each lost connection or message arrives, so it may be registered after connect.
 */
public class MqttClient implements IMqttClient {
	private final String m_strServerUri;
	private org.eclipse.paho.client.mqttv3.MqttClient m_iClient = null;
	private MqttSimpleCallback m_iCallback = null;

	private MqttClient(String strServerUri) {
		m_strServerUri = strServerUri;
	}

	/** connSpec is "tcp://host@port"; the persistence is not kept. */
	public static IMqttClient createMqttClient(String connSpec, Object persistence) throws MqttException {
		int iAt = connSpec.lastIndexOf('@');
		return new MqttClient(iAt < 0 ? connSpec : connSpec.substring(0, iAt) + ":" + connSpec.substring(iAt + 1));
	}

	@Override
	public synchronized void connect(String clientId, boolean cleanStart, short keepAlive) throws MqttException {
		try {
			if (m_iClient == null) {
				m_iClient = new org.eclipse.paho.client.mqttv3.MqttClient(m_strServerUri, clientId, new MemoryPersistence());
				m_iClient.setCallback(new MqttCallback() {
					@Override
					public void connectionLost(Throwable cause) {
						try {
							if (m_iCallback != null)
								m_iCallback.connectionLost();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void messageArrived(String topic, MqttMessage message) throws Exception {
						if (m_iCallback != null)
							m_iCallback.publishArrived(topic, message.getPayload(), message.getQos(), message.isRetained());
					}

					@Override
					public void deliveryComplete(IMqttDeliveryToken token) {
					}
				});
			}
			MqttConnectOptions options = new MqttConnectOptions();
			options.setCleanSession(cleanStart);
			options.setKeepAliveInterval(keepAlive);
			m_iClient.connect(options);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	@Override
	public void registerSimpleHandler(MqttSimpleCallback callback) {
		m_iCallback = callback;
	}

	@Override
	public void subscribe(String[] topics, int[] qos) throws MqttException {
		try {
			m_iClient.subscribe(topics, qos);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	@Override
	public boolean isConnected() {
		return m_iClient != null && m_iClient.isConnected();
	}

	@Override
	public void disconnect() throws MqttPersistenceException {
		try {
			if (m_iClient != null && m_iClient.isConnected())
				m_iClient.disconnect();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttPersistenceException(e);
		}
	}
}
