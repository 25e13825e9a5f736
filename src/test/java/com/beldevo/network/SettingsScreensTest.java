package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.beldevo.configure.LocalConfigure;
import com.beldevo.skin.UICheckBoxNew;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.NvmsFamily;
import standin.RecorderStandIn;

/**
 * The settings screens as the live view's menu opens them from MainViewActivity: remote
 * configuration of an NVMS recorder stand-in on 127.0.0.1, local settings, file manager, about.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest
{
	RecorderStandIn m_iRecorder = null;
	MainViewActivity m_iActivity;

	interface Check { boolean Done(); }

	@Before
	public void StartApp()
	{
		GlobalUnit.m_bAutoSyn = false;
		GlobalUnit.m_bGesturePsw = false;
		GlobalUnit.m_StrPhoneGUID = "0123456789abcdef";	// Robolectric's ANDROID_ID is null
		RuntimeEnvironment.getApplication().getSharedPreferences(GlobalUnit.SOFTWARENAME, Context.MODE_PRIVATE).edit()
				.putInt("screenwidth", 480).putInt("screenheight", 800).commit();
		m_iActivity = Start();
	}

	@After
	public void Stop()
	{
		if (m_iRecorder != null)
			m_iRecorder.close();
	}

	MainViewActivity Start()
	{
		final MainViewActivity activity = Robolectric.buildActivity(MainViewActivity.class).setup().get();
		WaitFor(new Check() { public boolean Done() { return Find(Root(activity), GuideView.class) != null; } });
		return activity;
	}

	static void WaitFor(Check check)
	{
		long lEnd = System.currentTimeMillis() + 15000;
		while (!check.Done())
		{
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(50);
		}
	}

	static ViewGroup Root(MainViewActivity activity)
	{
		return (ViewGroup)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@SuppressWarnings("unchecked")
	static <T> T Find(View v, Class<T> type)
	{
		if (type.isInstance(v))
			return (T)v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			{
				T t = Find(((ViewGroup)v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	static void Tap(View v)
	{
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	ConfigureViewLayout OpenRemoteConfig()
	{
		m_iActivity.SetupRemoteConfigViewUI();
		ConfigureListLayout list = Find(Root(m_iActivity), ConfigureListLayout.class);
		ListView lv = Find(list, ListView.class);
		lv.getAdapter().getView(0, null, lv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ConfigureViewLayout cfg = Find(list, ConfigureViewLayout.class);
		assertNotNull(cfg);
		WaitFor(new Check() { public boolean Done() { return cfg.m_iConfig.HasBasic() && cfg.m_iConfig.GetChannelCount() > 0; } });
		return cfg;
	}

	@Test
	public void nvmsSettingIsSavedAndReadBack() throws Exception
	{
		m_iRecorder = new RecorderStandIn(10, 0, 0, new NvmsFamily());
		m_iRecorder.SetUser("admin", "4321");
		m_iActivity.SetupDeviceManagerUI();
		Find(Root(m_iActivity), DeviceManagerView.class).SaveDevice("NVR", "127.0.0.1", "" + m_iRecorder.GetHttpPort(), "admin", "4321");
		final String strAddress = "127.0.0.1:" + m_iRecorder.GetHttpPort();
		WaitFor(new Check() { public boolean Done() {
			return GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true) != null && GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true).m_bLoginState; } });

		final ConfigureViewLayout cfg = OpenRemoteConfig();
		assertFalse(cfg.m_iConfig.GetName().equals("Back door"));
		cfg.m_etName.setText("Back door");
		cfg.SaveConfigure();
		assertTrue(cfg.m_iPendingSaves > 0);
		WaitFor(new Check() { public boolean Done() { return cfg.m_iPendingSaves == 0; } });
		// leave, open again: a new screen reads the name from the recorder
		cfg.onSystemReturnKeyClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Back door", OpenRemoteConfig().m_iConfig.GetName());
	}

	@Test
	public void localSettingSurvivesRestart()
	{
		boolean bSound = GlobalUnit.m_bAudioAlarm;
		m_iActivity.SetupLocalConfigViewUI(false);
		LocalConfigure lc = Find(Root(m_iActivity), LocalConfigure.class);
		// the first switch is the alarm sound
		Tap(Find(lc, UICheckBoxNew.class));
		assertEquals(!bSound, GlobalUnit.m_bAudioAlarm);
		// a new start reads the settings file again
		GlobalUnit.m_bAudioAlarm = bSound;
		m_iActivity.finish();
		Start();
		assertEquals(!bSound, GlobalUnit.m_bAudioAlarm);
	}

	@Test
	public void fileManagerListsOneDayAndDeletes() throws Exception
	{
		File dir = new File(GlobalUnit.RECORD_STORAGEPATH + "/" + GlobalUnit.SOFTWARENAME + "/001122334455#@#127.0.0.1_80/1");
		assertTrue(dir.mkdirs() || dir.isDirectory());
		File f1 = new File(dir, "2026-12-16-06-30-00.bmp");
		File f2 = new File(dir, "2026-12-16-06-31-00.bmp");
		new FileOutputStream(f1).close();
		new FileOutputStream(f2).close();
		m_iActivity.SetupFileManagerViewUI();
		FileManagerLayout fm = Find(Root(m_iActivity), FileManagerLayout.class);
		assertEquals(1, fm.m_iDayList.size());
		assertEquals("2026-12-16", fm.m_iDayList.get(0).strDate);
		assertEquals(2, fm.m_iDayList.get(0).mList.size());
		// edit mode, pick the newer picture, delete it
		fm.SetEditMode(true);
		ListView lv = Find(fm, ListView.class);
		Find(lv.getAdapter().getView(1, null, lv), android.widget.ImageView.class).performClick();
		fm.ShowDeleteAlert();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(f2.exists());
		assertTrue(f1.exists());
		assertEquals(1, fm.m_iDayList.get(0).mList.size());
	}

	@Test
	public void aboutShowsVersion()
	{
		m_iActivity.SetupAboutViewUI();
		AboutViewLayout about = Find(Root(m_iActivity), AboutViewLayout.class);
		assertTrue(about.m_tvVersion.getText().toString().endsWith(" " + GlobalUnit.m_strVersionName));
		assertEquals(null, about.m_tvUpdate);
		// a newer version reported by the update service brings the update button
		GlobalUnit.m_strNewVersionName = "99.0";
		m_iActivity.SetupAboutViewUI();
		GlobalUnit.m_strNewVersionName = "";
		assertNotNull(Find(Root(m_iActivity), AboutViewLayout.class).m_tvUpdate);
	}
}
