package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.beldevo.other.DeviceItem;

import standin.RecorderStandIn;

/**
 * A recorder (the DVR3 stand-in on loopback) reached the way the app reaches it: Login probes
 * /server.js, makes a ServerDVR3 and reports the login through DeviceLoginInterface.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerDVR3LoginTest
{
	/** One login state report. */
	static class State
	{
		/**
		 * The three arguments of one callback, fixed at construction and read later on the test
		 * thread.
		 */
		final ServerBase m_Server;
		final DeviceItem m_Item;
		final int m_iCode;

		State(ServerBase server, DeviceItem item, int iCode)
		{
			m_Server = server;
			m_Item = item;
			m_iCode = iCode;
		}
	}

	private RecorderStandIn m_Device;
	private Login m_Login;
	/**
	 * Reports in arrival order; poll on this blocking queue lets a test wait for a report the
	 * callback adds.
	 */
	private final LinkedBlockingQueue<State> m_States = new LinkedBlockingQueue<State>();
	private final DeviceLoginInterface m_Interface = (server, device, iCode) -> m_States.add(new State(server, device, iCode));

	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception
	{
		// Login saves the device list: into a temp folder, not the default /data
		GlobalUnit.PATH = m_Folder.getRoot().getPath();
		// Recordings go to the same temp folder, so nothing is written outside it.
		GlobalUnit.RECORD_STORAGEPATH = GlobalUnit.PATH;
		m_Device = new RecorderStandIn(0, 0);
	}

	@After
	public void tearDown()
	{
		// Null when a test stopped before StartLogin returned.
		if (m_Login != null)
		{
			m_Login.ReleaseAllResource(false);
		}
		m_Device.close();
	}

	private Login StartLogin(String strPassword, boolean bNeedAdd, boolean bOnlyOnce)
	{
		return new Login(RuntimeEnvironment.getApplication(), m_Interface, "standin", m_Device.GetAddress(), "",
				"admin", strPassword, bNeedAdd, bOnlyOnce, 0);
	}

	private State NextState() throws InterruptedException
	{
		// Null after 15 s with no report, which fails the assert below with its message.
		State state = m_States.poll(15, TimeUnit.SECONDS);
		assertNotNull("no login state reported", state);
		return state;
	}

	@Test
	public void loginReportsTheDevicesChannelsAndRights() throws Exception
	{
		m_Login = StartLogin("123456", false, false);
		State state = NextState();
		assertEquals(0, state.m_iCode);
		DeviceItem item = state.m_Item;
		assertTrue(item.m_ServerClient instanceof ServerDVR3);
		// The server passed to the callback is the same object the item holds.
		assertSame(state.m_Server, item.m_ServerClient);
		assertEquals(6, item.m_ServerClient.getServerType());
		assertEquals(m_Device.GetChannelCount(), item.m_iTotalChannelCount);
		assertEquals(m_Device.GetChannelCount(), item.m_ServerClient.GetChannelCount());
		assertTrue(item.m_bAuthRemoteView);
		assertEquals(0xFL, item.m_authRemoteViewCH);
		assertTrue(item.m_bAuthPTZCtrl);
		assertTrue(item.m_bSupportPTZ);
		assertEquals("02-00-00-00-00-01", item.m_strMac);
		assertEquals("3.5.0", item.m_iSoftVersion);
		assertTrue(item.m_bLoginState);
		// the encode fix-up wrote the phone encode item the device lacked
		assertNotNull(m_Device.GetConfigItem(1027));
	}

	@Test
	public void wrongPasswordEndsInTheDevicesReason() throws Exception
	{
		// bOnlyOnce is true here, and the test reads exactly one report.
		m_Login = StartLogin("wrong", false, true);
		State state = NextState();
		assertEquals(NET_CTRL_FAIL.NETERR_LOGIN_FAIL_USERPWD_ERR, state.m_iCode);
		assertEquals(m_Device.GetAddress(), state.m_Item.m_strServerAddress);
		assertEquals(0, m_Device.GetLoginCount());
	}

	@Test
	public void lostConnectionIsReportedAndRetried() throws Exception
	{
		m_Login = StartLogin("123456", true, false);
		assertEquals(0, NextState().m_iCode);
		assertEquals(1, m_Device.GetLoginCount());

		m_Device.CloseSessions();
		State lost = NextState();
		assertEquals(3, lost.m_iCode);
		assertEquals(m_Device.GetAddress(), lost.m_Item.m_strServerAddress);

		State again = NextState();
		assertEquals(0, again.m_iCode);
		assertEquals(2, m_Device.GetLoginCount());
		assertTrue(again.m_Item.m_bLoginState);
	}
}
