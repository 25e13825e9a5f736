package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.beldevo.hplayer.JHPlayer;
import com.jallevan.network.R;

import standin.RecorderStandIn;

/**
 * Hardware decoding on/off, over a 1280x720 stream (the stand-in plays
 * stubs/servers/sample720.h264): single view starts the view's MediaCodec player by itself, and the
 * button over the video turns it off and on. Robolectric gives the player's SurfaceView no surface,
 * so the player never gets to a decoder: after its wait it reports OnDecodeErr and the view goes
 * back to software decoding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class HardwareDecodeTest
{
	RecorderStandIn m_Recorder;
	MainViewActivity m_Main;
	LiveViewLayout m_Live;
	VideoManagerLayout m_Videos;

	@Before
	public void StartApp() throws Exception
	{
		System.setProperty("standin.sample", "stubs/servers/sample720.h264");
		m_Recorder = new RecorderStandIn(0, 0);
		m_Main = AppHost.StartReturningUser().get();
		// the recorder added in the device manager, a tap on its row shows it live, then single view
		m_Live = AppHost.WatchLive(m_Main, m_Recorder, null);
		m_Videos = ReflectionHelpers.getField(m_Live, "m_iVideoManagerLayout");
		AppHost.TapOnScreen(m_Main, ((View) ReflectionHelpers.getField(m_Live, "m_iBottomLayout")).findViewById(4106));
		PopupWindow modes = ReflectionHelpers.getField(m_Live, "m_ModelUIWindow");
		AppHost.Tap(modes.getContentView().findViewById(1));
		Run(200);
		assertEquals(1, m_Videos.GetDisplayMode());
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

	void Run(long lMs)
	{
		AppHost.Pass(m_Main, lMs);
	}

	/** A single tap on the video shows the buttons over it (the tap counts once the double-tap time is over). */
	View ShowButtons()
	{
		AppHost.Touch(m_Main, Selected());
		Run(400);
		View button = ReflectionHelpers.getField(m_Live, "m_layoutHardware");
		assertEquals(View.VISIBLE, button.getVisibility());
		return button;
	}

	/** The hardware button over the video. */
	void TapHardwareButton()
	{
		View button = ReflectionHelpers.getField(m_Live, "m_layoutHardware");
		AppHost.TapOnScreen(m_Main, button != null && button.getVisibility() == View.VISIBLE ? button : ShowButtons());
	}

	int HardwareIcon()
	{
		View icon = ReflectionHelpers.getField(m_Live, "m_tvHardwareBtn");
		return shadowOf(icon.getBackground()).getCreatedFromResId();
	}

	JHPlayer Player()
	{
		return ReflectionHelpers.getField(Selected(), "m_iJhPlayer");
	}

	/** The software decoder's last decoded picture (ms). */
	long SoftwarePicture()
	{
		Object gl = ReflectionHelpers.getField(Selected(), "m_OPGLView");
		return (Long) ReflectionHelpers.getField(gl, "m_WaitTime");
	}

	/** Single view of a 720-line stream starts hardware decoding; the button turns it off and on again. */
	@Test
	public void hardwareButtonTurnsHardwareDecodingOffAndOn()
	{
		assertEquals(4097, Selected().GetHardwareState());
		assertTrue((Boolean) ReflectionHelpers.getField(Player(), "m_bStart"));

		// off, before the player gives up waiting for its surface: software decodes, hardware.txt keeps the flag
		TapHardwareButton();
		assertFalse(Selected().GetHardware());
		assertEquals(4098, Selected().GetHardwareState());
		assertFalse((Boolean) ReflectionHelpers.getField(Player(), "m_bStart"));
		assertEquals(R.drawable.hardware_white_with_shadow, HardwareIcon());
		assertEquals(Selected().getServerAddress() + "@0@1280@720@0@\r\n", GlobalUnit.ReadFile(GlobalUnit.PATH + "hardware.txt"));
		long lOff = System.currentTimeMillis();
		AppHost.WaitFor(m_Main, () -> SoftwarePicture() > lOff, 10000);

		// on again: the MediaCodec player is started and shown
		TapHardwareButton();
		assertTrue(Selected().GetHardware());
		assertEquals(4097, Selected().GetHardwareState());
		assertTrue((Boolean) ReflectionHelpers.getField(Player(), "m_bStart"));
		assertEquals(View.VISIBLE, Player().GetPlayView().getVisibility());
		assertEquals(R.drawable.hardware_themecolor_with_shadow, HardwareIcon());
	}

	/** Turned off for two channels of one size, hardware decoding stays off when each plays again. */
	@Test
	public void channelTurnedOffPlaysAgainInSoftware()
	{
		TapHardwareButton();
		assertEquals(4098, Selected().GetHardwareState());
		// a fling to the next channel, off there too, and one back
		AppHost.Drag(m_Main, Selected(), -300, 0, 100, true);
		assertEquals(2, Selected().getPlayerIndex());
		AppHost.WaitFor(m_Main, () -> Selected().GetHardwareState() == 4097, 10000);
		TapHardwareButton();
		assertEquals(Selected().getServerAddress() + "@0@1280@720@0@1@1280@720@0@\r\n", GlobalUnit.ReadFile(GlobalUnit.PATH + "hardware.txt"));
		AppHost.Drag(m_Main, Selected(), 300, 0, 100, true);
		assertEquals(1, Selected().getPlayerIndex());
		AppHost.WaitFor(m_Main, () -> Selected().GetHardwareState() != 4096, 10000);
		Run(500);
		assertEquals(4098, Selected().GetHardwareState());
		AppHost.Drag(m_Main, Selected(), -300, 0, 100, true);
		AppHost.WaitFor(m_Main, () -> Selected().GetHardwareState() != 4096, 10000);
		Run(500);
		assertEquals(4098, Selected().GetHardwareState());
	}

	/** The player gets no picture: JHPlayer reports OnDecodeErr, the view decodes in software and the button shows the failure. */
	@Test
	public void hardwareWithoutAPictureFallsBackToSoftware()
	{
		assertTrue(Selected().GetHardware());
		ShowButtons();
		assertEquals(R.drawable.hardware_themecolor_with_shadow, HardwareIcon());
		long lOn = System.currentTimeMillis();
		AppHost.WaitFor(m_Main, () -> Selected().GetHardwareState() == 4099 && !(Boolean) ReflectionHelpers.getField(Player(), "m_bStart"), 10000);
		assertFalse(Selected().GetHardware());
		AppHost.WaitFor(m_Main, () -> SoftwarePicture() > lOn, 10000);
		assertEquals(View.INVISIBLE, Player().GetPlayView().getVisibility());
		assertEquals(R.drawable.hardware_failed_with_shadow, HardwareIcon());
		// the failed state blocks the button
		TapHardwareButton();
		assertEquals(4099, Selected().GetHardwareState());
	}
}
