package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.jallevan.network.R;
import com.beldevo.other.DeviceItem;
import com.beldevo.skin.PlaybackInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.RecorderStandIn;

/**
 * The playback screen as the live view opens it (remote, with the recorder stand-in on
 * 127.0.0.1) and as the file manager opens it (a recording saved on the phone).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest
{
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();
	RecorderStandIn m_Device;
	Login m_Login;
	MainViewActivity m_Activity;

	/** Turns the main looper and the activity's GL thread until the check holds. */
	void WaitFor(AppHost.Check check)
	{
		AppHost.WaitFor(m_Activity, check, 30000);
	}

	PlaybackViewLayout Find()
	{
		return AppHost.Find(AppHost.Root(m_Activity), PlaybackViewLayout.class);
	}

	@Before
	public void StartApp() throws Exception
	{
		m_Device = new RecorderStandIn(0, 0);
		GlobalUnit.m_bAutoSyn = false;
		GlobalUnit.m_bGesturePsw = false;
		m_Activity = AppHost.Launch().get();
		// the start-up (splash, then the guide) is over before the user goes on
		WaitFor(() -> AppHost.Find(AppHost.Root(m_Activity), GuideView.class) != null);
		AppHost.CloseDevices();
	}

	@After
	public void Stop()
	{
		PlaybackViewLayout p = Find();
		if (p != null)
			p.Release();
		if (m_Login != null)
			m_Login.ReleaseAllResource(false);
		m_Device.close();
	}

	/** Logs the stand-in in as a saved device and opens its channel 1 in playback. */
	PlaybackViewLayout OpenRemote()
	{
		final String strAddress = m_Device.GetAddress();
		m_Login = new Login(org.robolectric.RuntimeEnvironment.getApplication(), (server, item, iCode) -> {}, "Recorder", strAddress, "", "admin", "123456", true, false, 0);
		WaitFor(() -> {
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true);
			return item != null && item.m_ServerClient != null && item.m_bLoginState;
		});
		m_Activity.SetupPlaybackUI(true, strAddress, "Recorder", 1);
		final PlaybackViewLayout p = Find();
		assertNotNull(p);
		// the newest day with recordings is searched at once
		WaitFor(() -> p.m_RecordList != null);
		return p;
	}

	@Test
	public void dayWithRecordingsIsShownOnTheTimeBar() throws Exception
	{
		PlaybackViewLayout p = OpenRemote();
		assertFalse(p.m_RecordList.isEmpty());
		for (PlaybackInfo info : p.m_RecordList)
		{
			assertTrue(info.lEndTime > info.lStartTime && info.eventType != 0);
		}
		assertEquals(p.m_RecordList, ReflectionHelpers.getField(p.m_TimeBar, "m_iPlaybackList"));
		assertEquals(p.m_RecordList.size(), p.m_VideoView.GetPlaybackTime().size());
	}

	@Test
	public void dayWithoutRecordingsSaysSo()
	{
		final PlaybackViewLayout p = OpenRemote();
		p.SearchDay(1995, 0, 1);
		WaitFor(() -> p.m_RecordList != null);
		assertTrue(p.m_RecordList.isEmpty());
		assertEquals(m_Activity.getString(R.string.nodata), p.m_StateText.getText().toString());
	}

	@Test
	public void playbackFromATimeBringsFramesUntilTheEnd() throws Exception
	{
		final PlaybackViewLayout p = OpenRemote();
		// the last 3 s of the day's last recording
		p.PlayFrom(p.m_lDayStart + p.m_RecordList.get(p.m_RecordList.size() - 1).lEndTime - 3);
		assertEquals(1, p.m_iPlayState);
		WaitFor(() -> p.m_bPlayEnd);
		assertTrue(p.m_iFrameCount > 0);
		assertEquals(0, p.m_iPlayState);
	}

	@Test
	public void localRecordingPlaysBack() throws Exception
	{
		// the first 20 frames of the recorder's 176 x 144 sample
		List<byte[]> frames = new ArrayList<byte[]>();
		for (int i = 0; i < 20; i++)
			frames.add(m_Device.GetSampleFrame(i));
		File dir = new File(m_Folder.getRoot(), "020000000001#@#127.0.0.1_80/1");
		assertTrue(dir.mkdirs());
		File file = new File(dir, "clip.avi");
		RecorderInterface writer = new RecorderInterface();
		assertTrue(writer.CreateWriteAVIFile(file.getPath(), 176, 144, 25, 0) != -1);
		for (int i = 0; i < frames.size(); i++)
			writer.WriteAviFile(frames.get(i), frames.get(i).length, i == 0 ? 1 : 0, i * 40000L);
		writer.CloseWriteAviFile();

		m_Activity.SetupPlaybackUI(false, file.getPath(), file.getName(), 1);
		final PlaybackViewLayout p = Find();
		assertNotNull(p);
		assertEquals(1, p.m_RecordList.size());
		WaitFor(() -> p.m_bPlayEnd);
		assertEquals(frames.size(), p.m_iFrameCount);
		assertEquals(m_Activity.getString(R.string.playend), p.m_StateText.getText().toString());
	}
}
