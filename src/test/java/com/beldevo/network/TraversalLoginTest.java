package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import standin.TraversalStandIn;

/**
 * A device known only by its serial number: Login asks the traversal server (stand-in on loopback,
 * reached through the native NatTraveral stand-in) for its family, then logs in through the tunnel
 * the traversal server relays to the recorder stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TraversalLoginTest
{
	private static final String DEVICE_NO = "tsn0001a";

	private RecorderStandIn m_Device;
	private TraversalStandIn m_Traversal;
	private Login m_Login;
	private String m_strTraversalAddress;
	private final LinkedBlockingQueue<Object[]> m_States = new LinkedBlockingQueue<Object[]>();

	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception
	{
		// Login saves the device list: into a temp folder, not the default /data
		GlobalUnit.PATH = m_Folder.getRoot().getPath();
		GlobalUnit.RECORD_STORAGEPATH = GlobalUnit.PATH;
		m_Device = new RecorderStandIn(0, 0);
		m_Traversal = new TraversalStandIn(0);
		// 3 is the DVR3 family, which the recorder stand-in answers as by default
		m_Traversal.Register(DEVICE_NO, 3, "127.0.0.1", m_Device.GetCmdPort());
		m_strTraversalAddress = GlobalUnit.m_strTraversalAddress;
		GlobalUnit.m_strTraversalAddress = "127.0.0.1:" + m_Traversal.GetPort();
	}

	@After
	public void tearDown()
	{
		if (m_Login != null)
		{
			m_Login.ReleaseAllResource(false);
		}
		m_Traversal.close();
		m_Device.close();
		GlobalUnit.m_strTraversalAddress = m_strTraversalAddress;
	}

	@Test
	public void serialNumberLogsInThroughTraversal() throws Exception
	{
		m_Login = new Login(RuntimeEnvironment.getApplication(), (server, item, iCode) -> m_States.add(new Object[] { item, iCode }),
				"standin", DEVICE_NO, "", "admin", "123456", false, false, 0);
		Object[] state = m_States.poll(15, TimeUnit.SECONDS);
		assertNotNull("no login state reported", state);
		assertEquals(0, state[1]);
		DeviceItem item = (DeviceItem) state[0];
		assertTrue(item.m_ServerClient instanceof ServerDVR3);
		assertEquals(6, item.m_iServerType);
		assertEquals(DEVICE_NO.toUpperCase(), item.m_strServerAddress);
		assertEquals(1, m_Device.GetLoginCount());
	}
}
