package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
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

import com.beldevo.configure.NVMS.ECMS_CONFIG_ITEM_ID;
import com.beldevo.other.DeviceItem;

import standin.Dvr4Family;
import standin.NewCardFamily;
import standin.NvmsFamily;
import standin.RecorderStandIn;

/**
 * The device families besides DVR3, each logged in through Login against the recorder stand-in
 * answering as that family on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerFamiliesTest
{
	private RecorderStandIn m_Device;
	private NewCardFamily m_NewCard;
	private Login m_Login;
	/**
	 * Each entry is { DeviceItem, boxed Integer code } as the callback passed them.
	 */
	private final LinkedBlockingQueue<Object[]> m_States = new LinkedBlockingQueue<Object[]>();

	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	// the app in the foreground (Login asks); the device list it saves goes to a temp folder
	@Before
	public void setUp()
	{
		GlobalUnit.m_bInHideState = false;
		GlobalUnit.PATH = m_Folder.getRoot().getPath();
		GlobalUnit.RECORD_STORAGEPATH = GlobalUnit.PATH;
	}

	@After
	public void tearDown()
	{
		if (m_Login != null)
		{
			m_Login.ReleaseAllResource(false);
		}
		// Each of the three is released only if the test created it; m_NewCard exists only in the
		// NewCard test.
		if (m_Device != null)
		{
			m_Device.close();
		}
		if (m_NewCard != null)
		{
			m_NewCard.Close();
		}
	}

	// logs in through Login and returns the reported DeviceItem
	private DeviceItem LogIn(int iServerType, RecorderStandIn.Family family) throws Exception
	{
		m_Device = new RecorderStandIn(iServerType, 0, 0, family);
		m_Login = new Login(RuntimeEnvironment.getApplication(), (server, item, iCode) -> m_States.add(new Object[] { item, iCode }),
				"standin", m_Device.GetAddress(), "", "admin", "123456", false, false, 0);
		Object[] state = m_States.poll(15, TimeUnit.SECONDS);
		assertNotNull("no login state reported", state);
		// Code 0 as in a completed login; the code comes back boxed, so Integer 0 is compared with
		// it as an object.
		assertEquals(0, state[1]);
		DeviceItem item = (DeviceItem) state[0];
		assertEquals(iServerType, item.m_iServerType);
		return item;
	}

	// starts channel iChannel live and waits for a frame of the stand-in's 176x144 sample
	private Listener PlayLive(ServerBase server, int iChannel) throws Exception
	{
		Listener listener = new Listener();
		server.SetServerInterface(listener);
		server.setChannel(iChannel, true, false, true);
		// Layout { channel, width, height, frame length } as Listener.onVideoData stores it; null
		// after 15 s without a frame.
		int[] iFrame = listener.m_Frames.poll(15, TimeUnit.SECONDS);
		assertNotNull("no video frame", iFrame);
		assertEquals(iChannel, iFrame[0]);
		assertEquals(176, iFrame[1]);
		assertEquals(144, iFrame[2]);
		assertTrue(iFrame[3] > 0);
		return listener;
	}

	@Test
	public void newCardLogsInAndStreamsOverItsDataPort() throws Exception
	{
		m_NewCard = new NewCardFamily(0);
		// Type 4 with the NewCard family, kept in m_NewCard so its data port and connection can be
		// checked.
		DeviceItem item = LogIn(4, m_NewCard);
		assertTrue(item.m_ServerClient instanceof ServerNewCard);
		assertEquals(m_NewCard.GetDataPort(), item.m_iServerDataPort);
		PlayLive(item.m_ServerClient, 1);
		// Once a frame has arrived, the family reports a connection on its data port.
		assertTrue(m_NewCard.HasDataConnection());
		// logged in again from the saved list, it keeps its data port
		m_Login.ReleaseAllResource(false);
		// The first login's item, with its data port, goes into the global list before the second
		// Login starts.
		GlobalUnit.m_GlobalItem.AddDeviceItem(item);
		// Drops anything left from the first login so the poll below reads the second report.
		m_States.clear();
		m_Login = new Login(RuntimeEnvironment.getApplication(), (server, saved, iCode) -> m_States.add(new Object[] { saved, iCode }),
				"standin", m_Device.GetAddress(), "", "admin", "123456", false, false, 0);
		Object[] state = m_States.poll(15, TimeUnit.SECONDS);
		assertEquals(0, state[1]);
		assertEquals(m_NewCard.GetDataPort(), ((DeviceItem) state[0]).m_iServerDataPort);
	}

	@Test
	public void dvrDvsLogsInAndStreams() throws Exception
	{
		// Type 5 answered with the DVR3 family.
		DeviceItem item = LogIn(5, new RecorderStandIn.Dvr3Family());
		assertTrue(item.m_ServerClient instanceof ServerDVRDVS);
		assertEquals(4, item.m_iTotalChannelCount);
		PlayLive(item.m_ServerClient, 3);
	}

	@Test
	public void cameraLogsInWithItsPtzKindAndStreams() throws Exception
	{
		RecorderStandIn.Dvr3Family family = new RecorderStandIn.Dvr3Family();
		DeviceItem item = LogIn(7, family);
		assertTrue(item.m_ServerClient instanceof ServerIPCamera);
		// With rights left at their default, the test expects no speed-dome PTZ.
		assertFalse(item.m_ServerClient.bspeedDomePTZ);
		assertEquals(0x03050000L, item.m_ServerClient.IPCsoftwareVer);
		PlayLive(item.m_ServerClient, 1);

		// a speed dome says so in function[0] bit 7
		m_Login.ReleaseAllResource(false);
		m_Device.close();
		m_States.clear();
		m_Device = new RecorderStandIn(7, 0, 0, family);
		// ORs 0x80 into FUNC_ALL so that bit is set whatever FUNC_ALL holds.
		m_Device.SetRights(RecorderStandIn.RIGHT_ALL, RecorderStandIn.FUNC_ALL | 0x80);
		m_Login = new Login(RuntimeEnvironment.getApplication(), (server, i, iCode) -> m_States.add(new Object[] { i, iCode }),
				"dome", m_Device.GetAddress(), "", "admin", "123456", false, false, 0);
		Object[] state = m_States.poll(15, TimeUnit.SECONDS);
		assertEquals(0, state[1]);
		assertTrue(((DeviceItem) state[0]).m_ServerClient.bspeedDomePTZ);
	}

	@Test
	public void dvr4RecordFillsTheDeviceItem() throws Exception
	{
		// the login fills the DeviceItem from the device's record, then the record comes again with live video
		DeviceItem item = LogInDvr4();
		assertTrue(item.m_ServerClient instanceof ServerDVR4);
		assertEquals(2, item.m_localVideoInputNum);
		assertEquals(3, item.m_netVideoInputNum);
		assertEquals(5, item.m_iTotalChannelCount);
		assertEquals(2, item.m_iTotalAudioChannelCount);
		assertEquals("02-00-00-00-00-08", item.m_strMac);
		assertEquals("3.5.0", item.m_iSoftVersion);
		assertEquals("StandIn", item.m_strDeviceName);
		assertEquals(4, item.m_iDeviceID);
		assertTrue(item.m_bSupportAudioState && item.m_bSupportTalkState && item.m_bSupportPTZ && item.m_bSupportColor);
		assertEquals(2, item.m_ServerClient.getLocalVideoCount());
		// Channel 4 of the 5; PlayLive also installs the Listener that receives the repeated
		// record.
		Listener listener = PlayLive(item.m_ServerClient, 4);
		byte[] pLiveRecord = listener.m_DVR4Records.poll(15, TimeUnit.SECONDS);
		assertNotNull(pLiveRecord);
		// The copy starts at iReadBefore, so the record deserializes from offset 0.
		assertEquals(3, DVR4_TVT_DEVICE_PARAM.deserialize(pLiveRecord, 0).netVideoInNum);
	}

	private DeviceItem LogInDvr4() throws Exception
	{
		m_Device = new RecorderStandIn(8, 0, 0, new Dvr4Family());
		// Local 2, net 3, audio 2 as the assertions read them: 2 + 3 gives the 5 total channels,
		// and netVideoInNum is 3 in the later record.
		m_Device.SetChannels(2, 3, 2);
		m_Login = new Login(RuntimeEnvironment.getApplication(), (server, item, iCode) -> m_States.add(new Object[] { item, iCode }),
				"dvr4", m_Device.GetAddress(), "", "admin", "123456", false, false, 0);
		Object[] state = m_States.poll(15, TimeUnit.SECONDS);
		assertNotNull(state);
		assertEquals(0, state[1]);
		return (DeviceItem) state[0];
	}

	@Test
	public void nvmsLogsInWithChannelGuidsAndStreams() throws Exception
	{
		NvmsFamily family = new NvmsFamily();
		DeviceItem item = LogIn(10, family);
		ServerBase server = item.m_ServerClient;
		assertTrue(server instanceof ServerNVMS);
		assertEquals(4, item.m_iTotalChannelCount);
		// The GUID the family makes for channel 2, parsed by GUID.GetGUID, must match what the
		// server learned at login.
		assertEquals(GUID.GetGUID(NvmsFamily.ChannelGUID(2)), server.GetChannelGUID(2));
		assertTrue(server.GetOnlienState(2));
		assertTrue(server.GetChannelSupportPtz(1));
		assertFalse(server.GetChannelSupportPtz(2));
		Listener listener = PlayLive(server, 2);

		// a channel going offline
		family.SetOnline(m_Device, 2, false);
		// ReplyChannelState only adds true, so this waits for the callback; the state itself is
		// read from the server next.
		assertNotNull(listener.m_ChannelStates.poll(15, TimeUnit.SECONDS));
		assertFalse(server.GetOnlienState(2));

		// 3D positioning goes out as RequestControl(2821)
		NET_PTZ_3DCTRL_INFO info = new NET_PTZ_3DCTRL_INFO();
		info.chID = server.GetChannelGUID(1);
		info.dx = 500;
		server.RequestControl(1, 2821, info.serialize(), NET_PTZ_3DCTRL_INFO.GetStructSize());
		for (int i = 0; i < 150 && m_Device.GetPtz3DCommands().isEmpty(); i++)
		{
			Thread.sleep(100);
		}
		// Byte-for-byte equal to the struct serialized here.
		assertTrue(Arrays.equals(info.serialize(), m_Device.GetPtz3DCommands().get(0)));
	}

	@Test
	public void nvmsAlarmReachesOnAlarmState() throws Exception
	{
		DeviceItem item = LogIn(10, new NvmsFamily());
		Listener listener = new Listener();
		item.m_ServerClient.SetServerInterface(listener);
		// Mask 1L << 2 (value 4) sets bit 2, and the test expects it back as channel 3, so bit n
		// arrives as channel n + 1.
		m_Device.RaiseAlarm(RecorderStandIn.ALARM_MOTION, 1L << 2);
		int[] iAlarm = listener.m_Alarms.poll(15, TimeUnit.SECONDS);
		assertNotNull("no alarm", iAlarm);
		assertEquals(3, iAlarm[0]);		// channel 3
		assertEquals(2, iAlarm[1]);		// motion
	}

	@Test
	public void nvmsConfigItemIsReadAndSaved() throws Exception
	{
		DeviceItem item = LogIn(10, new NvmsFamily());
		ServerNVMS server = (ServerNVMS) item.m_ServerClient;
		Listener listener = new Listener();
		server.SetServerInterface(listener);
		// Entering configuration comes first; its result and the later save result share
		// m_Results, so they are read in call order.
		server.RequestEnterConfigure();
		assertEquals(Boolean.TRUE, listener.m_Results.poll(15, TimeUnit.SECONDS));

		ArrayList<Integer> items = new ArrayList<Integer>();
		items.add(ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_BASIC);
		server.RequestConfigureItemParams(items, false);
		Object[] reply = listener.m_Queries.poll(15, TimeUnit.SECONDS);
		assertNotNull(reply);
		assertEquals(ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_BASIC, reply[0]);
		// reply[1] is the callback buffer decoded as UTF-8; GetNodeText reads its name element.
		assertEquals("StandIn NVR", ServerNVMSHeader.GetNodeText((String) reply[1], "name"));

		server.RequestSaveConfigureItemParams(ECMS_CONFIG_ITEM_ID.CONFIG_EDIT_BASIC,
				"<content><name>Gate</name><deviceNumber>2</deviceNumber></content>");
		assertEquals(Boolean.TRUE, listener.m_Results.poll(15, TimeUnit.SECONDS));
		// Querying again after the save must read the name back as Gate.
		server.RequestConfigureItemParams(items, false);
		reply = listener.m_Queries.poll(15, TimeUnit.SECONDS);
		assertEquals("Gate", ServerNVMSHeader.GetNodeText((String) reply[1], "name"));
		// Leaves configuration; no result is awaited.
		server.RequestLeaveConfigure();
	}

	/** Keeps what the live view would get. */
	static class Listener implements ServerInterface
	{
		/**
		 * One queue per kind of callback, so a test can block for up to 15 s on the one it needs.
		 */
		final LinkedBlockingQueue<int[]> m_Frames = new LinkedBlockingQueue<int[]>();
		final LinkedBlockingQueue<int[]> m_Alarms = new LinkedBlockingQueue<int[]>();
		/**
		 * Fed by both the enter-configure and the save-configure results.
		 */
		final LinkedBlockingQueue<Boolean> m_Results = new LinkedBlockingQueue<Boolean>();
		final LinkedBlockingQueue<Object[]> m_Queries = new LinkedBlockingQueue<Object[]>();
		final LinkedBlockingQueue<Boolean> m_ChannelStates = new LinkedBlockingQueue<Boolean>();
		final LinkedBlockingQueue<byte[]> m_DVR4Records = new LinkedBlockingQueue<byte[]>();

		@Override
		public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame,
				int iVideoWidth, int ivideoheight, long relativeTime, ServerBase mServerClient, int frameIndex,
				int streamID, int iEncodeType)
		{
			// Keeps only channel, size and length, not the frame bytes.
			m_Frames.add(new int[] { iChannel, iVideoWidth, ivideoheight, iSourceLength });
		}

		@Override
		public void onAlarmState(ServerBase iServerBase, int iChannel, int iAlarmState)
		{
			m_Alarms.add(new int[] { iChannel, iAlarmState });
		}

		@Override
		public void Server_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen)
		{
			// Only the first iDataLen bytes are decoded.
			m_Queries.add(new Object[] { iCmdType, new String(pDataBuffer, 0, iDataLen, StandardCharsets.UTF_8) });
		}

		@Override
		public void Server_EnterConfigureResult(boolean bSucceed)
		{
			m_Results.add(bSucceed);
		}

		@Override
		public void Server_SaveConfigureResult(boolean bSucceed)
		{
			m_Results.add(bSucceed);
		}

		@Override
		public void ReplyChannelState()
		{
			m_ChannelStates.add(true);
		}

		@Override
		public void RequestDVR4LiveData(byte[] data, int iReadBefore)
		{
			// Copies from iReadBefore to the end, dropping what comes before the record.
			m_DVR4Records.add(Arrays.copyOfRange(data, iReadBefore, data.length));
		}

		/**
		 * Callbacks the tests don't check, left empty.
		 */
		@Override public void onVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoheight, ServerBase mServerClient,
				int iVideoEncodeType, int iFrameIndex, int iStreamId) {}
		@Override public void OnChannelColor(int lColor, int lMax, boolean bDefaultValue) {}
		@Override public void onInformation(ServerBase mServerClient, int iCode) {}
		@Override public void onAudioData(int iChannel, byte[] b, int iLength, long lTime, long lRelativeTime) {}
		@Override public void onAudioDataHeader(int iChannel, int iEncode) {}
		@Override public void changeTalkState() {}
		@Override public void onHeadFlag() {}
		@Override public void onRemoteVideoEnd(String strServerAddress, int iChannel, int iStreamID) {}
		@Override public void ServerReplyFail(String strServerAddress, int iChannel, int iFailType) {}
		@Override public void onSearchLiveData(ServerBase iServerBase, byte[] data, int iReadBefore, int iItemCount) {}
		@Override public void OnSearchDateReply(ServerBase iServerBase, byte[] data, int iReadBefore, int iItemCount) {}
		@Override public void Server_CheckEmailResult(boolean bSucceed) {}
		@Override public void RequestTalkResult(boolean bSucceed, String serveraddr) {}
		@Override public void ReplyDeviceData(int iReplyIndex, byte[] pData, int length) {}
		@Override public void ReplyChannelVideoEncodeInfo(byte[] pdata, int length, int icmdtype, ServerBase iServerBase) {}
		@Override public void ReplyServerEncodeCheck(int iCmdType, byte[] pDataBuffer, int iDataLen) {}
	}
}
