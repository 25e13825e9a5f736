/*
 * Holds the push server connection for alarms. onCreate picks the device id, restores the saved
 * devices when the app has not loaded them, registers a PushMessageReceiver with a
 * PushAlarmListener and starts the first connect on a thread. Each false ConnectState schedules
 * another attempt after RETRY_INTERVAL ms, and PublishArrived rebroadcasts each message within the
 * package. m_bRunning, cleared in onDestroy, stops pending attempts from connecting.
 */
package com.beldevo.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.beldevo.network.GlobalUnit;

/**
 * Keeps the connection to the push server (PushMessageProduct.PNTS_ADDRESS/PORT) off the main
 * thread, connects again while it is down, and turns each message into the push broadcast that
 * PushMessageReceiver hands to its listener.
 */
public class PushMessageService extends Service implements MqttInterface {
	public static String m_strSingleID = null;
	/**
	 * Milliseconds between connect attempts.
	 */
	private static final int RETRY_INTERVAL = 5000;

	private MQTTConnection m_iMQTTConnection = null;
	private PushMessageReceiver m_iPushMessageReceiver = null;
	/**
	 * Volatile because the connect threads read it while the main thread clears it.
	 */
	private volatile boolean m_bRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// ANDROID_ID stays as the id only when GlobalUnit.m_GlobalItem is null.
		m_strSingleID = android.provider.Settings.System.getString(getContentResolver(), android.provider.Settings.System.ANDROID_ID);
		if (GlobalUnit.m_GlobalItem != null) {
			m_strSingleID = GlobalUnit.m_GlobalItem.GetSingleID(this);
			if (GlobalUnit.m_GlobalItem.getDeviceList().isEmpty()) {
				// started after a boot, without the app: the saved devices, as MainViewActivity loads them
				GlobalUnit.PATH = getApplication().getFilesDir().getAbsolutePath();
				GlobalUnit.m_GlobalItem.RestoreDevice5(false);
			}
		}
		m_iPushMessageReceiver = new PushMessageReceiver(null, new PushAlarmListener(this));
		IntentFilter filter = new IntentFilter(PushMessageReceiver.PUSH_MESSAGE_ACTION_STRING);
		filter.addAction(PushMessageReceiver.PUSH_MESSAGE_LOGIN_STRING);
		// Not exported, so only this app's broadcasts reach the receiver; PublishArrived sets the
		// package to match.
		registerReceiver(m_iPushMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		m_iMQTTConnection = new MQTTConnection(this);
		m_bRunning = true;
		Connect(0);
	}

	@Override
	public void onDestroy() {
		m_bRunning = false;
		unregisterReceiver(m_iPushMessageReceiver);
		// The disconnect runs on its own thread, after m_bRunning is cleared, so a retry that
		// wakes later does not connect again.
		new Thread() {
			@Override
			public void run() {
				m_iMQTTConnection.DisConnectServer();
			}
		}.start();
		super.onDestroy();
	}

	private void Connect(final int iDelay) {
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(iDelay);
				} catch (InterruptedException e) {
					return;
				}
				// Checked after the sleep, so an attempt that was scheduled before onDestroy does
				// not connect.
				if (m_bRunning) {
					m_iMQTTConnection.ConnectServer();
				}
			}
		}.start();
	}

	@Override
	public void ConnectState(boolean state) {
		// Only failures schedule an attempt; a true state ends the retries.
		if (!state) {
			Connect(RETRY_INTERVAL);
		}
	}

	@Override
	public void PublishArrived(PUSH_RECEIVE_MESSAGE_INFO info) {
		Intent intent = new Intent(PushMessageReceiver.PUSH_MESSAGE_ACTION_STRING);
		intent.setPackage(getPackageName());
		intent.putExtra("Receiver_Byte", info);
		sendBroadcast(intent);
	}
}
