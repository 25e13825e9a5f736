/*
 * Drives four settings screens of a launched MainViewActivity under Robolectric and checks that
 * their changes reach GlobalUnit, the recorder or the file system. Each test launches through
 * StartApp, and Start treats the appearance of GuideView as the end of start-up. OpenRemoteConfig
 * opens the remote configuration list, clicks its first entry and waits until that screen has read
 * its data. The tests change static GlobalUnit fields directly, so a test that needs a fresh read
 * overwrites them before relaunching.
 */
package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.beldevo.configure.LocalConfigure;
import com.beldevo.skin.DialogSpinner;
import com.beldevo.skin.UICheckBoxNew;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.NvmsFamily;
import standin.RecorderStandIn;

/**
 * The settings screens as the live view's menu opens them from MainViewActivity: remote
 * configuration of an NVMS recorder stand-in on 127.0.0.1, local settings, file manager, about.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest
{
	/**
	 * Stays null unless a test creates a recorder; Stop closes it only in that case, so tests
	 * without one need no cleanup.
	 */
	RecorderStandIn m_iRecorder = null;
	MainViewActivity m_iActivity;

	@Before
	public void StartApp()
	{
		// Both static flags are cleared before the activity is launched, so every test starts with
		// them off.
		GlobalUnit.m_bAutoSyn = false;
		GlobalUnit.m_bGesturePsw = false;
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
		final MainViewActivity activity = AppHost.Launch().get();
		// Start-up counts as finished once a GuideView is in the view tree; the wait gives up
		// after 15000 ms.
		AppHost.WaitFor(activity, () -> AppHost.Find(AppHost.Root(activity), GuideView.class) != null, 15000);
		return activity;
	}

	ConfigureViewLayout OpenRemoteConfig()
	{
		m_iActivity.SetupRemoteConfigViewUI();
		ConfigureListLayout list = AppHost.Find(AppHost.Root(m_iActivity), ConfigureListLayout.class);
		ListView lv = AppHost.Find(list, ListView.class);
		// The row view is built fresh from the adapter rather than taken from the laid-out list,
		// so the click depends only on the row's own listener.
		lv.getAdapter().getView(0, null, lv).performClick();
		// Runs the work the click posted to the main looper, so the ConfigureViewLayout exists
		// before Find looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		final ConfigureViewLayout cfg = AppHost.Find(list, ConfigureViewLayout.class);
		assertNotNull(cfg);
		// The screen reads from the recorder asynchronously; waiting for basic data and a channel
		// count above zero keeps the tests from reading empty fields.
		AppHost.WaitFor(m_iActivity, () -> cfg.m_iConfig.HasBasic() && cfg.m_iConfig.GetChannelCount() > 0, 15000);
		return cfg;
	}

	@Test
	public void nvmsSettingIsSavedAndReadBack() throws Exception
	{
		// The credentials set on the recorder must match the ones saved for the device on the next
		// lines, or the login state never turns true.
		m_iRecorder = new RecorderStandIn(10, 0, 0, new NvmsFamily());
		m_iRecorder.SetUser("admin", "4321");
		m_iActivity.SetupDeviceManagerUI();
		AppHost.Find(AppHost.Root(m_iActivity), DeviceManagerView.class).SaveDevice("NVR", "127.0.0.1", "" + m_iRecorder.GetHttpPort(), "admin", "4321");
		final String strAddress = "127.0.0.1:" + m_iRecorder.GetHttpPort();
		AppHost.WaitFor(m_iActivity, () ->
			GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true) != null && GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true).m_bLoginState, 15000);

		final ConfigureViewLayout cfg = OpenRemoteConfig();
		// Makes sure the name really changes, so the final read-back cannot pass on the old value.
		assertFalse(cfg.m_iConfig.GetName().equals("Back door"));
		cfg.m_etName.setText("Back door");
		cfg.SaveConfigure();
		// SaveConfigure counts its outstanding writes in m_iPendingSaves; the wait for zero makes
		// the second screen read only after every save has been answered.
		assertTrue(cfg.m_iPendingSaves > 0);
		AppHost.WaitFor(m_iActivity, () -> cfg.m_iPendingSaves == 0, 15000);
		// leave, open again: a new screen reads the name from the recorder
		cfg.onSystemReturnKeyClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A second OpenRemoteConfig builds a new screen, so the name asserted here comes from the
		// recorder and not from the old screen's text field.
		assertEquals("Back door", OpenRemoteConfig().m_iConfig.GetName());
	}

	@Test
	public void localSettingSurvivesRestart()
	{
		// Remembers the current alarm setting, so the test works whichever value the stored
		// settings start with.
		boolean bSound = GlobalUnit.m_bAudioAlarm;
		m_iActivity.SetupLocalConfigViewUI(false);
		LocalConfigure lc = AppHost.Find(AppHost.Root(m_iActivity), LocalConfigure.class);
		// the first switch is the alarm sound
		AppHost.Tap(AppHost.Find(lc, UICheckBoxNew.class));
		assertEquals(!bSound, GlobalUnit.m_bAudioAlarm);
		// the clip size row (id 4): 8M, the first entry of its list
		View row = lc.findViewById(4);
		DialogSpinner clip = (DialogSpinner) row.getParent();
		AppHost.Tap(row);
		// The drop list is a private field read by reflection, so its name must match
		// DialogSpinner; clicking row 0 picks the list's first entry.
		clip.getAdapter().getView(0, null, (ListView) ReflectionHelpers.getField(clip, "m_iDropListView")).performClick();
		assertEquals(8, GlobalUnit.m_iClipSize);
		// a new start reads the settings again
		GlobalUnit.m_bAudioAlarm = bSound;
		GlobalUnit.m_iClipSize = 24;
		m_iActivity.finish();
		// The new activity is not kept because the asserts read only the static globals.
		Start();
		assertEquals(!bSound, GlobalUnit.m_bAudioAlarm);
		assertEquals(8, GlobalUnit.m_iClipSize);
	}

	@Test
	public void fileManagerListsOneDayAndDeletes() throws Exception
	{
		// Both file names carry the date 2026-12-16, so the file manager groups them into a single
		// day, as the asserts below expect.
		File dir = new File(GlobalUnit.RECORD_STORAGEPATH + "/" + GlobalUnit.SOFTWARENAME + "/001122334455#@#127.0.0.1_80/1");
		// mkdirs returns false when the folder already exists, for example from an earlier test,
		// so isDirectory covers that case.
		assertTrue(dir.mkdirs() || dir.isDirectory());
		File f1 = new File(dir, "2026-12-16-06-30-00.bmp");
		File f2 = new File(dir, "2026-12-16-06-31-00.bmp");
		// Empty files are enough, since the listing and the day grouping come from the file names.
		new FileOutputStream(f1).close();
		new FileOutputStream(f2).close();
		m_iActivity.SetupFileManagerViewUI();
		FileManagerLayout fm = AppHost.Find(AppHost.Root(m_iActivity), FileManagerLayout.class);
		assertEquals(1, fm.m_iDayList.size());
		assertEquals("2026-12-16", fm.m_iDayList.get(0).strDate);
		assertEquals(2, fm.m_iDayList.get(0).mList.size());
		// edit mode, pick the newer picture, delete it
		fm.SetEditMode(true);
		ListView lv = AppHost.Find(fm, ListView.class);
		// The row is built fresh from the adapter; clicking its ImageView while in edit mode
		// selects that picture.
		AppHost.Find(lv.getAdapter().getView(1, null, lv), android.widget.ImageView.class).performClick();
		fm.ShowDeleteAlert();
		// Confirms the delete dialog; the deletion finishes on the main looper, hence the idle
		// before the file checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(f2.exists());
		assertTrue(f1.exists());
		// The day group stays with one item, f1, after f2 is removed.
		assertEquals(1, fm.m_iDayList.get(0).mList.size());
	}

	@Test
	public void aboutShowsVersion()
	{
		m_iActivity.SetupAboutViewUI();
		AboutViewLayout about = AppHost.Find(AppHost.Root(m_iActivity), AboutViewLayout.class);
		// The version text ends with a space followed by the app's version name.
		assertTrue(about.m_tvVersion.getText().toString().endsWith(" " + GlobalUnit.m_strVersionName));
		// With no newer version known, the screen never creates its update view, so the field
		// stays null.
		assertEquals(null, about.m_tvUpdate);
		// a newer version reported by the update service brings the update button
		GlobalUnit.m_strNewVersionName = "99.0";
		m_iActivity.SetupAboutViewUI();
		// Reset right after the second screen is built, so later tests do not see a newer version;
		// the screen already created keeps its update view.
		GlobalUnit.m_strNewVersionName = "";
		assertNotNull(AppHost.Find(AppHost.Root(m_iActivity), AboutViewLayout.class).m_tvUpdate);
	}
}
