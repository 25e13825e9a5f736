package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.beldevo.hplayer.JHPlayer;
import com.beldevo.other.DeviceItem;
import com.jallevan.network.R;

import standin.RecorderStandIn;

/**
 * The live view's jobs as a user drives them: MainViewActivity started, the recorder stand-in
 * added in the device manager and shown live (four views, channel 1 selected), then the bottom
 * bar, the buttons over the video, the list and mode popups, and gestures on the video. Channels
 * tapped in the server list, snapshot, record and favourite groups are LiveViewPartsTest's.
 * The screen is the 480x800 the app lays itself out for, so touches land where it draws.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class LiveJobsTest
{
	RecorderStandIn m_Recorder;
	ActivityController<MainViewActivity> m_Controller;
	MainViewActivity m_Main;
	LiveViewLayout m_Live;
	VideoManagerLayout m_Videos;
	DeviceItem m_Device;

	@Before
	public void StartApp() throws Exception
	{
		m_Recorder = new RecorderStandIn(0, 0);
		GlobalUnit.m_bInHideState = false;	// a static: the test before may have ended hidden
		m_Controller = AppHost.StartReturningUser();
		m_Main = m_Controller.get();
		// app statics outlive a test: devices of the one before are closed
		AppHost.CloseDevices();
	}

	/** Adds the recorder in the device manager, and a tap on its row shows it live. */
	void Play()
	{
		m_Live = AppHost.WatchLive(m_Main, m_Recorder, null);
		m_Videos = ReflectionHelpers.getField(m_Live, "m_iVideoManagerLayout");
		m_Device = GlobalUnit.m_GlobalItem.getDeviceItem(m_Recorder.GetAddress(), true);
	}

	@After
	public void Stop()
	{
		if (m_Live != null)
			m_Live.StopRequestAll(false);
		AppHost.CloseDevices();
		m_Recorder.close();
	}

	VideoView Selected()
	{
		return m_Videos.GetSelectPlayer();
	}

	/** Lets lMs pass on the main looper's clock too (a gesture's delayed steps, the buttons' timers). */
	void Run(long lMs)
	{
		AppHost.Pass(m_Main, lMs);
	}

	/** A tap on a button of the bottom bar. */
	void TapBottom(int iId)
	{
		View bar = ReflectionHelpers.getField(m_Live, "m_iBottomLayout");
		AppHost.TapOnScreen(m_Main, bar.findViewById(iId));
	}

	/** The split button, then a mode of its popup (the popup's views have the split count as id). */
	void ChooseMode(int iMode)
	{
		TapBottom(4106);
		PopupWindow modes = ReflectionHelpers.getField(m_Live, "m_ModelUIWindow");
		assertTrue(modes.isShowing());
		AppHost.Tap(modes.getContentView().findViewById(iMode));
		Run(200);
		assertEquals(iMode, m_Videos.GetDisplayMode());
	}

	/** A single tap on the video shows the buttons over it (the tap counts once the double-tap time is over). */
	void TapVideo()
	{
		AppHost.Touch(m_Main, Selected());
		Run(400);
	}

	void Drag(View v, float dx, float dy, long lMs, boolean bUp)
	{
		AppHost.Drag(m_Main, v, dx, dy, lMs, bUp);
	}

	/** The finger lifted. */
	void Lift()
	{
		long t = SystemClock.uptimeMillis();
		AppHost.Root(m_Main).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		Run(100);
	}

	String Toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	// ---------------------------------------------------------------- split screen and channel fling

	@Test
	public void splitButtonChangesTheLayoutAndFlingSwitchesTheChannel()
	{
		Play();
		ChooseMode(1);
		assertEquals(1, Selected().getPlayerIndex());
		// a fling to the left in single view plays the next channel in that view
		Drag(Selected(), -300, 0, 100, true);
		assertEquals(2, Selected().getPlayerIndex());
		AppHost.WaitFor(m_Main, () -> Selected().GetDecodeState(), 20000);

		// the split button offers 1/4/9/16: nine views
		ChooseMode(9);
		assertTrue(m_Videos.GetVideoViewByIndex(8).isShown());
	}

	@Test
	public void flingBackFromChannelOnePlaysTheLastOfThirtySixChannels()
	{
		// channel 36 lies beyond the first 32 bits of the device's channel mask
		m_Recorder.SetChannels(36, 0, 0);
		Play();
		ChooseMode(1);
		Drag(Selected(), 300, 0, 100, true);
		assertEquals(36, Selected().getPlayerIndex());
		AppHost.WaitFor(m_Main, () -> Selected().GetDecodeState(), 20000);
	}

	// ---------------------------------------------------------------- audio

	@Test
	public void audioButtonPlaysTheDeviceSoundInTheView()
	{
		Play();
		TapBottom(4102);
		assertTrue(Selected().getAudioState());
		JHPlayer player = ReflectionHelpers.getField(Selected(), "m_iJhPlayer");
		// the audio header sets G.711 on the view's player, which plays the frames on its track
		AppHost.WaitFor(m_Main, () -> {
			AudioTrack track = ReflectionHelpers.getField(player, "m_iAudioTrack");
			return track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
		}, 10000);
		assertEquals(JHPlayer.AUDIO_ENCODE_G711A, (int) (Integer) ReflectionHelpers.getField(player, "m_iAudioEncode"));
		TapBottom(4102);
		assertFalse(Selected().getAudioState());
	}

	@Test
	public void deviceWithoutAudioGivesTheToast()
	{
		m_Recorder.SetChannels(4, 0, 0);
		Play();
		TapBottom(4102);
		assertEquals(m_Main.getString(R.string.noaudio), Toast());
		assertFalse(Selected().getAudioState());
	}

	// ---------------------------------------------------------------- talk

	@Test
	public void talkButtonStartsAndStopsTalkOnTheDevice()
	{
		Play();
		TapBottom(4103);
		AppHost.WaitFor(m_Main, () -> m_Recorder.IsTalking() && m_Recorder.GetTalkBytes() > 0, 10000);
		Run(300);
		TapBottom(4103);
		AppHost.WaitFor(m_Main, () -> !m_Recorder.IsTalking(), 10000);
	}

	@Test
	public void talkWithoutTheRightIsRefused()
	{
		m_Recorder.SetRights(RecorderStandIn.RIGHT_ALL & ~0x40, RecorderStandIn.FUNC_ALL);
		Play();
		TapBottom(4103);
		assertEquals(m_Main.getString(R.string.no_talk), Toast());
		Run(300);
		assertFalse(m_Recorder.IsTalking());
	}

	// ---------------------------------------------------------------- PTZ

	void OpenPtz()
	{
		ChooseMode(1);
		TapVideo();
		View ptz = ReflectionHelpers.getField(m_Live, "m_layoutPTZ");
		assertEquals(View.VISIBLE, ptz.getVisibility());
		AppHost.TapOnScreen(m_Main, ptz);
		View control = ReflectionHelpers.getField(m_Live, "m_layoutPTZControl");
		assertEquals(View.VISIBLE, control.getVisibility());
	}

	@Test
	public void ptzDragMovesTheCameraAndFingerUpStopsIt()
	{
		Play();
		OpenPtz();
		View area = ReflectionHelpers.getField(m_Live, "m_layoutPTZGestureArea");
		// the finger drawn to the right, then lifted
		Drag(area, 250, 0, 300, false);
		AppHost.WaitFor(m_Main, () -> m_Recorder.GetPtzCommands().size() > 0, 5000);
		int[] move = m_Recorder.GetPtzCommands().get(0);
		assertEquals(1, move[0]);
		assertNotEquals(0, move[1]);
		Lift();
		AppHost.WaitFor(m_Main, () -> {
			int[] last = m_Recorder.GetPtzCommands().get(m_Recorder.GetPtzCommands().size() - 1);
			return last[1] == 0;
		}, 5000);
	}

	@Test
	public void ptzWithoutTheRightIsRefused()
	{
		m_Recorder.SetRights(RecorderStandIn.RIGHT_ALL & ~0x10, RecorderStandIn.FUNC_ALL);
		Play();
		OpenPtz();
		View area = ReflectionHelpers.getField(m_Live, "m_layoutPTZGestureArea");
		Drag(area, 250, 0, 300, true);
		assertEquals(m_Main.getString(R.string.nopermisson), Toast());
		Run(300);
		assertEquals(0, m_Recorder.GetPtzCommands().size());
	}

	// ---------------------------------------------------------------- colour

	@Test
	public void colourSliderChangesTheDeviceColour()
	{
		Play();
		ChooseMode(1);
		int iBefore = m_Recorder.GetColor(1);
		TapVideo();
		View colour = ReflectionHelpers.getField(m_Live, "m_layoutColorBtn");
		AppHost.TapOnScreen(m_Main, colour);
		Run(200);
		View slider = ReflectionHelpers.getField(m_Live, "m_SeekbarSaturation");
		assertTrue(slider.isShown());
		// the saturation thumb drawn to the right
		Drag(slider, 150, 0, 200, true);
		AppHost.WaitFor(m_Main, () -> m_Recorder.GetColor(1) != iBefore, 5000);
	}

	// ---------------------------------------------------------------- clarity

	@Test
	public void clarityListChangesTheSubStream()
	{
		Play();
		ChooseMode(1);
		String strBefore = m_Recorder.GetEncodeResolution(1, 1) + "/" + m_Recorder.GetEncodeRate(1, 1);
		TapVideo();
		View rate = ReflectionHelpers.getField(m_Live, "m_layoutRate");
		AppHost.TapOnScreen(m_Main, rate);
		PopupWindow list = ReflectionHelpers.getField(m_Live, "m_ListUIWindow");
		assertTrue(list.isShowing());
		ListView rows = AppHost.Find(list.getContentView(), ListView.class);
		// the encode info read from the device: its sub-stream settings, the main stream, custom
		assertTrue(rows.getAdapter().getCount() >= 3);
		int iPick = -1;
		for (int i = 0; i < rows.getAdapter().getCount() - 2 && iPick < 0; i++)
		{
			DeviceItem row = (DeviceItem) rows.getAdapter().getItem(i);
			if (!row.m_bCheckState)
				iPick = i;
		}
		assertTrue(iPick >= 0);
		rows.getAdapter().getView(iPick, null, rows).performClick();
		AppHost.WaitFor(m_Main, () -> !(m_Recorder.GetEncodeResolution(1, 1) + "/" + m_Recorder.GetEncodeRate(1, 1)).equals(strBefore), 10000);
	}

	// ---------------------------------------------------------------- hardware decoding

	/**
	 * Hardware decoding is offered for streams of 720 lines or more only: over the stand-in's
	 * 176x144 stream the buttons over the video leave it out.
	 */
	@Test
	public void hardwareDecodingIsNotOfferedForASmallStream()
	{
		Play();
		ChooseMode(1);
		TapVideo();
		assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(m_Live, "m_layoutColorBtn")).getVisibility());
		assertNotEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(m_Live, "m_layoutHardware")).getVisibility());
		assertEquals(4096, Selected().GetHardwareState());
		assertFalse(Selected().GetHardware());
	}

	// ---------------------------------------------------------------- rotation, zoom and swipes

	@Test
	public void rotationRelayoutsAndDoubleTapZooms()
	{
		Play();
		ChooseMode(4);
		VideoView first = m_Videos.GetVideoViewByIndex(0);
		int iQuarter = first.getWidth();
		// a double tap fills the area with that view
		AppHost.Touch(m_Main, first);
		Run(100);
		AppHost.Touch(m_Main, first);
		Run(300);
		assertEquals(1, m_Videos.GetDisplayMode());
		assertTrue(first.getWidth() > iQuarter);

		// to landscape: the video takes the whole screen and the tool bar is built; back to portrait: the bottom bar
		RuntimeEnvironment.setQualifiers("+land");
		m_Controller.configurationChange();
		Run(300);
		assertNotNull(ReflectionHelpers.getField(m_Live, "m_pToolsLayout"));
		assertTrue(GlobalUnit.m_iScreenWidth > GlobalUnit.m_iScreenHeight);
		assertEquals(GlobalUnit.m_iScreenWidth, m_Videos.getLayoutParams().width);
		RuntimeEnvironment.setQualifiers("+port");
		m_Controller.configurationChange();
		Run(300);
		assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(m_Live, "m_iBottomLayout")).getVisibility());
	}

	@Test
	public void swipeUpOnTheRightRaisesTheVolumeAndDownOnTheLeftDims()
	{
		Play();
		ChooseMode(4);
		AudioManager audio = (AudioManager) m_Main.getSystemService(Context.AUDIO_SERVICE);
		int iVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		Drag(m_Videos.GetVideoViewByIndex(1), 0, -120, 300, true);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > iVolume);
		// up again and again: the loudest level
		for (int i = 0; i < 5; i++)
			Drag(m_Videos.GetVideoViewByIndex(1), 0, -240, 300, true);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		float fBrightness = Settings.System.getInt(m_Main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) / 255f;
		Drag(m_Videos.GetVideoViewByIndex(0), 0, 120, 300, true);
		float fSet = m_Main.getWindow().getAttributes().screenBrightness;
		assertTrue(fSet + " of " + fBrightness, fSet >= 0 && fSet < fBrightness);
	}

	// ---------------------------------------------------------------- alarms and the app in the background

	ServiceController<AppStatusService> StartStatusService()
	{
		// the system starts the service the app asked for
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (intent != null && !AppStatusService.class.getName().equals(intent.getComponent().getClassName()))
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(intent);
		return Robolectric.buildService(AppStatusService.class, intent).create().startCommand(0, 1);
	}

	void SetForeground(boolean bForeground)
	{
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
				m_Main.getPackageName(), android.os.Process.myPid(), null);
		info.importance = bForeground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager am = (ActivityManager) m_Main.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(info));
	}

	@Test
	public void alarmShowsTheChannelIconAndWhileHiddenIsLoggedAndNotified()
	{
		Play();
		ServiceController<AppStatusService> service = StartStatusService();
		try
		{
			SetForeground(true);
			m_Recorder.RaiseAlarm(RecorderStandIn.ALARM_MOTION, 1);
			View icon = ReflectionHelpers.getField(Selected(), "m_iStatusImage");
			AppHost.WaitFor(m_Main, () -> shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.yellowcircle, 10000);
			// in sight, the alarm is not notified
			NotificationManager nm = (NotificationManager) m_Main.getSystemService(Context.NOTIFICATION_SERVICE);
			assertNull(shadowOf(nm).getNotification(2));

			// Home, then a motion on channel 1 again
			m_Recorder.RaiseAlarm(RecorderStandIn.ALARM_MOTION, 0);
			m_Controller.pause().stop();
			SetForeground(false);
			AppHost.WaitFor(m_Main, () -> GlobalUnit.m_bInHideState, 5000);
			m_Recorder.RaiseAlarm(RecorderStandIn.ALARM_MOTION, 1);
			AppHost.WaitFor(m_Main, () -> shadowOf(nm).getNotification(2) != null, 10000);
			String strLog = GlobalUnit.ReadFile(GlobalUnit.PATH + GlobalUnit.LOGNAME);
			assertTrue(strLog, strLog.contains("4@Recorder 1@"));
		} finally
		{
			service.destroy();
		}
	}

	/** The channels the app has asked the device to stream (bit ch-1). */
	static long LiveMask(ServerBase server)
	{
		return (Long) ReflectionHelpers.getField(server, "m_lMainStreamMask") | (Long) ReflectionHelpers.getField(server, "m_lSubStreamMask");
	}

	@Test
	public void homeStopsLiveAndReturnPlaysAgain()
	{
		Play();
		ServiceController<AppStatusService> service = StartStatusService();
		try
		{
			SetForeground(true);
			Run(300);
			ServerBase server = m_Device.m_ServerClient;
			long lPlaying = LiveMask(server);
			assertNotEquals(0, lPlaying);
			m_Controller.pause().stop();
			SetForeground(false);
			NotificationManager nm = (NotificationManager) m_Main.getSystemService(Context.NOTIFICATION_SERVICE);
			AppHost.WaitFor(m_Main, () -> shadowOf(nm).getNotification(0) != null, 5000);
			assertTrue(GlobalUnit.m_bInHideState);
			AppHost.WaitFor(m_Main, () -> LiveMask(server) == 0, 5000);

			SetForeground(true);
			m_Controller.restart().start().resume();
			AppHost.WaitFor(m_Main, () -> LiveMask(server) == lPlaying, 10000);
			AppHost.WaitFor(m_Main, () -> Selected().GetDecodeState(), 20000);
		} finally
		{
			service.destroy();
		}
	}
}
