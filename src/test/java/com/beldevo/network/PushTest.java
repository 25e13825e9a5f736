package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.jallevan.network.R;
import com.beldevo.other.DeviceItem;
import com.beldevo.push.PushMessageReceiver;
import com.beldevo.push.PushMessageService;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.net.InetAddress;
import java.util.Properties;
import java.util.Random;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import standin.WebServiceStandIn;

/**
 * Push alarms as on boot: PushMessageReceiver asks the web service stand-in (127.0.0.1:8990) for
 * the push server, which points at an MQTT broker on 127.0.0.1; PushMessageService connects and
 * turns what the broker delivers into the push broadcast and the alarm notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest
{
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();
	WebServiceStandIn m_iWeb;
	Server m_iBroker;
	ServiceController<PushMessageService> m_iService;
	int m_iPort;
	volatile boolean m_bSubscribed = false;

	@Before
	public void Start() throws Exception
	{
		GlobalUnit.RECORD_STORAGEPATH = m_Folder.getRoot().getPath();
		m_iWeb = AppHost.StartWebService();
		// a port above 32767, as a push server may report
		Random random = new Random();
		while (m_iPort == 0)
		{
			int iPort = 40000 + random.nextInt(20000);
			try (ServerSocket s = new ServerSocket(iPort, 1, InetAddress.getByName("127.0.0.1")))
			{
				m_iPort = iPort;
			}
			catch (java.io.IOException e)
			{
			}
		}
		m_iWeb.setPushServer("127.0.0.1", m_iPort);
		// a device an earlier run saved, its push on for every channel; the process the boot starts has none in memory
		GlobalUnit.PATH = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
		DeviceItem item = new DeviceItem();
		item.setItem("Gate", "127.0.0.1:80", "", "admin", "", false, false, 0);
		item.m_strMac = "00-11-22-AA-BB-CC";
		GlobalUnit.m_GlobalItem.AddDeviceItem(item);
		GlobalUnit.m_GlobalItem.BackupDevice(false);
		GlobalUnit.m_GlobalItem.getDeviceList().clear();
	}

	@After
	public void Stop()
	{
		if (m_iService != null)
			m_iService.destroy();
		if (m_iBroker != null)
			m_iBroker.stopServer();
		m_iWeb.stop();
	}

	void StartBroker() throws Exception
	{
		Properties props = new Properties();
		props.setProperty("host", "127.0.0.1");
		props.setProperty("port", String.valueOf(m_iPort));
		props.setProperty("allow_anonymous", "true");
		props.setProperty("persistence_enabled", "false");
		props.setProperty("telemetry_enabled", "false");
		props.setProperty("data_path", m_Folder.newFolder().getPath());
		m_iBroker = new Server();
		m_iBroker.startServer(new MemoryConfig(props));
		m_iBroker.addInterceptHandler(new AbstractInterceptHandler()
		{
			@Override
			public String getID()
			{
				return "test";
			}

			@Override
			public void onSessionLoopError(Throwable error)
			{
			}

			@Override
			public void onSubscribe(InterceptSubscribeMessage msg)
			{
				m_bSubscribed = true;
			}
		});
	}

	/** The boot broadcast reaches the receiver; it asks for the push server and starts the service, as the system then does. */
	void Boot()
	{
		Context app = RuntimeEnvironment.getApplication();
		new PushMessageReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		final Intent[] started = new Intent[1];
		AppHost.WaitFor(() -> {
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (intent != null && intent.getComponent().getClassName().equals(PushMessageService.class.getName()))
				started[0] = intent;
			return started[0] != null;
		}, 20000);
		m_iService = Robolectric.buildService(PushMessageService.class, started[0]).create().startCommand(0, 1);
	}

	/** A motion alarm on channel 1 of the device with this MAC, as the push server publishes it. */
	static byte[] AlarmMessage(String strMac)
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(new byte[] { 1, 0, 0, 127 }, 0, 4);	// IP
		body.write(new byte[] { 0, 80 }, 0, 2);			// port
		body.write(new byte[4], 0, 4);					// time
		body.write(1);	// motion
		body.write(1);	// value
		body.write(1);	// one parameter byte: the channel
		body.write(1);
		body.write(strMac.length());
		body.write(strMac.getBytes(), 0, strMac.length());
		body.write(0);	// prid
		body.write(0);	// user
		ByteArrayOutputStream msg = new ByteArrayOutputStream();
		msg.write("1111".getBytes(), 0, 4);
		msg.write(new byte[] { 0, 0, 0, 0 }, 0, 4);		// alarm
		msg.write(new byte[] { (byte) body.size(), 0, 0, 0 }, 0, 4);
		msg.write(body.toByteArray(), 0, body.size());
		return msg.toByteArray();
	}

	void Publish(byte[] payload) throws Exception
	{
		MqttClient server = new MqttClient("tcp://127.0.0.1:" + m_iPort, "pushserver", new MemoryPersistence());
		server.connect();
		server.publish("SuperLivePro", payload, 0, false);
		server.disconnect();
		server.close();
	}

	Notification Alarm()
	{
		NotificationManager nm = (NotificationManager) m_iService.get().getSystemService(Service.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(2);
	}

	@Test
	public void alarmPublishedOnBrokerIsNotified() throws Exception
	{
		StartBroker();
		Boot();
		AppHost.WaitFor(() -> m_bSubscribed, 20000);
		Publish(AlarmMessage("001122AABBCC"));
		AppHost.WaitFor(() -> Alarm() != null, 20000);
		boolean bBroadcast = false;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			bBroadcast |= PushMessageReceiver.PUSH_MESSAGE_ACTION_STRING.equals(intent.getAction()) && intent.hasExtra("Receiver_Byte");
		assertTrue(bBroadcast);
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(app.getString(R.string.alarm), Alarm().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Gate " + app.getString(R.string.channel) + " 1 " + app.getString(R.string.motion),
				Alarm().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void brokerDownIsRetried() throws Exception
	{
		Boot();
		// nothing listens: the service keeps trying, and connects once the broker is up
		AppHost.Run(1500);
		assertNotNull(m_iService.get());
		StartBroker();
		AppHost.WaitFor(() -> m_bSubscribed, 20000);
	}
}
