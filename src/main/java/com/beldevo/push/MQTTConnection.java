/*
 * Receives push frames over an MQTT subscription and hands parsed messages to an MqttInterface.
 * ConnectServer connects, registers this object as the callback, subscribes to one topic and
 * starts a consumer thread. publishArrived appends raw payloads to a shared 256000-byte buffer,
 * and the consumer cuts that stream into header-plus-body frames. Both sides lock this object, and
 * two indexes mark the unread bytes. Clearing the run flag through DisConnectServer stops the
 * consumer loop.
 */
package com.beldevo.push;

import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttPersistenceException;
import com.ibm.mqtt.MqttSimpleCallback;
import com.beldevo.network.GlobalUnit;
import com.beldevo.other.DeviceItem;

import java.io.IOException;

class MQTTConnection implements MqttSimpleCallback {

	private final static String MQTT_HOST = "192.168.8.251";
	private static final int MQTT_BROKER_PORT_NUM = 1883;
	/**
	 * 900 seconds, passed as the keep-alive interval on connect.
	 */
	private static final short MQTT_KEEP_ALIVE = 60 * 15;
	private static final int[] MQTT_QUALITIES_OF_SERVICE = { 0 };
	/**
	 * Used as the subscribed topic name and as a log prefix; the client ID sent on connect is
	 * m_strClientID.
	 */
	private static final String MQTT_CLIENT_ID = "SuperLivePro";
	/**
	 * Capacity of m_DataBuffer, and also the largest payload publishArrived accepts.
	 */
	private static final int MAX_VALUE = 256000;
	public static final int MESSAGE_COMMAND_SIZE = PUSH_MSG_COMMAND.GetStructSize();
	private String m_strMqttConnSpe = null;
	private String m_strClientID = null;
	private IMqttClient m_iMqttClient = null;
	private MqttInterface m_iMqttInterface = null;
	public String m_strSingleID = null;
	/**
	 * volatile because run sets it on the consumer thread while DisConnectServer clears it from
	 * its caller's thread.
	 */
	private volatile boolean m_bPushRunnable = false;
	/**
	 * Unread bytes occupy m_DataBuffer from m_iDataReadIndex up to m_iDataWriteIndex; both indexes
	 * change only while this object's monitor is held.
	 */
	private byte[] m_DataBuffer = new byte[MAX_VALUE];
	private int m_iDataReadIndex = 0;
	private int m_iDataWriteIndex = 0;

	public MQTTConnection(MqttInterface iMqttInterface) {
		m_iMqttInterface = iMqttInterface;
		m_strMqttConnSpe = "tcp://" + PushMessageProduct.PNTS_ADDRESS + "@"+ PushMessageProduct.PNTS_SERVER_PORT;
		m_strClientID = PushMessageService.m_strSingleID + String.valueOf(1);
	}

	public void ConnectServer() {
		try {
			if (m_iMqttClient == null) {
				m_iMqttClient = MqttClient.createMqttClient(m_strMqttConnSpe,null);
			}
			if (m_iMqttClient != null) {
				// cleanStart false asks the broker to keep this client ID's session across
				// connects.
				m_iMqttClient.connect(m_strClientID, false, MQTT_KEEP_ALIVE);
				System.out.println(MQTT_CLIENT_ID+"----mqtt connect succ");
				m_iMqttClient.registerSimpleHandler(this);
				subscribeToTopic(MQTT_CLIENT_ID);
				// Starts the consumer only when the flag is clear; the flag is set inside run, not
				// here.
				if (!m_bPushRunnable)
					new Thread(m_iPushMessageRunnable).start();
				if (m_iMqttInterface != null)
					m_iMqttInterface.ConnectState(true);
			}
		} catch (MqttException e) {
			System.out.println(MQTT_CLIENT_ID+"----mqtt connect failed,"+ e.toString());
			if (m_iMqttInterface != null)
				m_iMqttInterface.ConnectState(false);
			e.printStackTrace();
		}
		
		
	}


	private void subscribeToTopic(String topicName) throws MqttException {
		if (m_iMqttClient != null && m_iMqttClient.isConnected() == true) {
			String[] topics = { topicName };
			m_iMqttClient.subscribe(topics, MQTT_QUALITIES_OF_SERVICE);
		}
	}


	public void DisConnectServer() {
		m_bPushRunnable = false;
		try {
			if (m_iMqttClient != null) {
				
				
				m_iMqttClient.disconnect();
			}
		} catch (MqttPersistenceException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void connectionLost() throws Exception {
		// Nothing here reconnects; a new ConnectServer call is needed to resume receiving.
		DisConnectServer();
		if (m_iMqttInterface != null)
			m_iMqttInterface.ConnectState(false);

	}

	@Override
	public synchronized void publishArrived(String topic, byte[] iBufferSource,int iBufferLength, boolean retained) throws Exception {
		// The whole array length is used; iBufferLength is not consulted.
		int length = iBufferSource.length;
		if (length > MAX_VALUE) {
			System.out.println("publishArrived: message too large, length = " + length);
			return;
		}
		if ((m_iDataWriteIndex + length) >= MAX_VALUE) {
			// buffer full: move the unread bytes to the front before appending
			System.out.println("数据量已满，删除已用过的数据 m_iDataWriteIndex = "
					+ m_iDataWriteIndex + ",m_iDataReadIndex = "
					+ m_iDataReadIndex + ",iBufferLength = " + length);
			// Example: write index 250000, read index 249000 and 8000 incoming bytes. Since 258000
			// reaches the limit, the 1000 unread bytes move to the front, the payload lands at
			// offset 1000, and the indexes become read 0, write 9000.
			int iUnreadLen = m_iDataWriteIndex - m_iDataReadIndex;
			if (iUnreadLen < 0 || iUnreadLen + length > MAX_VALUE) {
				// unread bytes and the new message do not fit together: drop the unread bytes
				iUnreadLen = 0;
			}
			byte[] iBuffer = new byte[iUnreadLen];
			System.arraycopy(m_DataBuffer, m_iDataReadIndex, iBuffer, 0,
					iUnreadLen);

			System.arraycopy(iBuffer, 0, m_DataBuffer, 0, iUnreadLen);
			System.arraycopy(iBufferSource, 0, m_DataBuffer, iUnreadLen, length);

			m_iDataWriteIndex = iUnreadLen + length;
			m_iDataReadIndex = 0;
		} else {
			System.arraycopy(iBufferSource, 0, m_DataBuffer, m_iDataWriteIndex,
					length);
			m_iDataWriteIndex += length;
		}
	}

	private Runnable m_iPushMessageRunnable = new Runnable() {
		@Override
		public void run() {
			m_bPushRunnable = true;
			while (m_bPushRunnable) {
				// Shares the monitor with publishArrived, so header parsing never sees a
				// half-written append.
				synchronized (MQTTConnection.this) {
				int iDataWriteIndex = m_iDataWriteIndex;
				int iDataReadIndex = m_iDataReadIndex;

				if ((iDataWriteIndex - iDataReadIndex) < MESSAGE_COMMAND_SIZE) {
					try {
						// wait releases the monitor for up to 1 ms so publishArrived can append.
						MQTTConnection.this.wait(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				PUSH_MSG_COMMAND iMsgCommand = null;
				
				try {
					iMsgCommand = PUSH_MSG_COMMAND.deserialize(m_DataBuffer,iDataReadIndex);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A null header ends the loop and with it the consumer thread.
				if (iMsgCommand == null)
					break;
				// every message starts with the header flag "1111"
				if ((iMsgCommand.HeaderFlag[0] == 49)
						&& (iMsgCommand.HeaderFlag[1] == 49)
						&& (iMsgCommand.HeaderFlag[2] == 49)
						&& (iMsgCommand.HeaderFlag[3] == 49)) {

					// Rejects lengths whose header plus body could not fit in the buffer.
					if (iMsgCommand.msgLen < 0 || iMsgCommand.msgLen > MAX_VALUE - MESSAGE_COMMAND_SIZE) {
						System.out.println("-------数据长度错误----------- msgLen = " + iMsgCommand.msgLen);
						// Drops every buffered byte, so parsing resumes at the start of the next
						// payload.
						m_iDataReadIndex = m_iDataWriteIndex;
						continue;
					}

					// Waits for the whole frame: with header size H and msgLen 150, handling
					// starts only once H+150 unread bytes are present.
					if ((iDataWriteIndex - iDataReadIndex) >= MESSAGE_COMMAND_SIZE + iMsgCommand.msgLen) {

						PUSH_RECEIVE_MESSAGE_INFO iMessageInfo = null;

						
						try {
							
							// OPERATE frames are delivered as ADVERT messages, with at most
							// advertMsg.length body bytes copied. Types other than OPERATE and
							// ALARM leave iMessageInfo null and are skipped.
							if (iMsgCommand.msgType == PUSH_DATA_TYPE.DATA_TYPE_OPERATE) {
								iMessageInfo = new PUSH_RECEIVE_MESSAGE_INFO();
								iMessageInfo.msgType = PUSH_DATA_TYPE.DATA_TYPE_ADVERT;
								
								System.arraycopy(m_DataBuffer,m_iDataReadIndex+ MESSAGE_COMMAND_SIZE,iMessageInfo.advertMsg, 0, Math.min(iMsgCommand.msgLen, iMessageInfo.advertMsg.length));
							} else if (iMsgCommand.msgType == PUSH_DATA_TYPE.DATA_TYPE_ALARM) {
								iMessageInfo = PUSH_RECEIVE_MESSAGE_INFO.deserialize(m_DataBuffer,MESSAGE_COMMAND_SIZE + iDataReadIndex,iMsgCommand.msgLen);
							}

							if (m_iMqttInterface != null && iMessageInfo != null) {
								// Delivery needs the MAC to match a known device, whose server
								// name is copied into the message first.
								String strMAC = new String(iMessageInfo.mac,"UTF-8").toUpperCase().trim();
								DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItemFromMac(GlobalUnit.GetMacFormat(strMAC));
								if (iDeviceItem != null) {
									iMessageInfo.m_strServerName = iDeviceItem.m_strServerName;
									m_iMqttInterface.PublishArrived(iMessageInfo);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Advances past header and body only after handling, so a partial
						// frame is never consumed; a frame that fails to parse is skipped.
						m_iDataReadIndex = m_iDataReadIndex+ (MESSAGE_COMMAND_SIZE + iMsgCommand.msgLen);
					} else {

						try {
							MQTTConnection.this.wait(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					System.out
							.println("-------数据头错误----------- m_iDataReadIndex = "
									+ m_iDataReadIndex
									+ ",,"
									+ (int) iMsgCommand.HeaderFlag[0]
									+ ","
									+ (int) iMsgCommand.HeaderFlag[1]
									+ ","
									+ (int) iMsgCommand.HeaderFlag[2]
									+ ","
									+ (int) iMsgCommand.HeaderFlag[3]);
					// A bad header flag drops all buffered bytes, the same as a bad length.
					m_iDataReadIndex = m_iDataWriteIndex;
				}
				}
			}
		}
	};
}
