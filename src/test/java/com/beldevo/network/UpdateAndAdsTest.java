/*
 * Runs MainViewActivity against WebServiceStandIn and checks what start-up does with its answers:
 * the update prompt, the red dot on About, the update view, the download service with its
 * notification, and the start-up ad dialog. StartService starts the service before each test and
 * StopService stops it after. Launch waits until either a GuideView or any dialog appears, since
 * with an ad the dialog comes first; Start does not wait, for tests that wait on their own
 * condition. Download tests press the prompt's positive button, find the MyDownloadService intent
 * among started services and create the service themselves, because Robolectric only records
 * started services.
 */
package com.beldevo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.jallevan.network.R;
import com.beldevo.ads.ClientAds;
import com.beldevo.other.MyDownloadService;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.WebServiceStandIn;

/**
 * Update check, update download and the start-up ad, with the web service stand-in where
 * res/xml/custom points (127.0.0.1:8990), as MainViewActivity starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndAdsTest
{
	WebServiceStandIn m_iWeb;
	Context m_Context;

	@Before
	public void StartService() throws Exception
	{
		// The service is started before any launch, so the requests start-up makes find it already
		// running.
		m_iWeb = AppHost.StartWebService();
		m_Context = RuntimeEnvironment.getApplication();
		GlobalUnit.m_bAutoSyn = false;
		GlobalUnit.m_bGesturePsw = false;
	}

	@After
	public void StopService()
	{
		m_iWeb.stop();
	}

	/** The launcher opens the hub: splash, then the ad or the guide. */
	MainViewActivity Start()
	{
		return AppHost.Launch().get();
	}

	MainViewActivity Launch()
	{
		final MainViewActivity main = Start();
		// Either condition ends the wait: a GuideView when no ad is shown, or a dialog for the ad
		// or prompt, with a 20000 ms limit.
		AppHost.WaitFor(main, () -> AppHost.Find(AppHost.Root(main), GuideView.class) != null || ShadowDialog.getLatestDialog() != null, 20000);
		return main;
	}

	String AppVersion() throws Exception
	{
		// The installed package's own versionName, so the service can report exactly the current
		// version.
		return m_Context.getPackageManager().getPackageInfo(m_Context.getPackageName(), 0).versionName;
	}

	/** The update prompt, once the service answered. */
	AlertDialog WaitForPrompt(MainViewActivity main)
	{
		// Waits for any alert dialog, then checks its message is the update tip, so an unrelated
		// dialog fails the test instead of passing as the prompt.
		AppHost.WaitFor(main, () -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(m_Context.getString(R.string.Main_Update_Tip), shadowOf(prompt).getMessage().toString());
		return prompt;
	}

	/** Whether the About entry of the live view's menu carries the red dot. */
	boolean AboutRedDot(MainViewActivity main)
	{
		// Builds the live view only to read the dot, a private field reached by reflection.
		main.SetupLiveUI(true, "", false);
		LiveViewLayout live = AppHost.Find(AppHost.Root(main), LiveViewLayout.class);
		View dot = ReflectionHelpers.getField(live, "m_btnAboutRedPoint");
		return dot.getVisibility() == View.VISIBLE;
	}

	/** "Download now" in the prompt starts the download service; it runs as the system creates it. */
	MyDownloadService StartDownload(AlertDialog prompt)
	{
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Skips other services started during launch; if MyDownloadService was never started the
		// loop ends on null and assertNotNull fails.
		while (intent != null && !intent.getComponent().getClassName().equals(MyDownloadService.class.getName()))
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(intent);
		assertEquals(MyDownloadService.class.getName(), intent.getComponent().getClassName());
		// buildService with create calls only onCreate, with the started intent attached;
		// onStartCommand is not called here.
		return Robolectric.buildService(MyDownloadService.class, intent).create().get();
	}

	@Test
	public void newerVersionPromptsMarksAboutAndDownloads() throws Exception
	{
		// 100000 bytes from Random seeded with 7 give fixed content that is compared byte for byte
		// with the downloaded file.
		byte[] apk = new byte[100000];
		new Random(7).nextBytes(apk);
		m_iWeb.setNewestVersion("99.0");
		m_iWeb.setUpdateFile(apk);
		MainViewActivity main = Launch();
		AlertDialog prompt = WaitForPrompt(main);
		assertTrue(AboutRedDot(main));
		main.SetupAboutViewUI();
		assertNotNull(AppHost.Find(AppHost.Root(main), AboutViewLayout.class).m_tvUpdate);

		MyDownloadService service = StartDownload(prompt);
		// the notification shows the download until the installer opens
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		// Right after onCreate the progress notification, id 0x1000, shows "0%".
		assertEquals("0%", shadowOf(nm).getNotification(0x1000).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Peeks rather than takes, so the installer intent stays queued for the next line.
		AppHost.WaitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File file = new File(installer.getData().getPath());
		// The APK is saved as m_SdcardPath, SOFTWARENAME and the app name plus ".apk".
		assertEquals(GlobalUnit.m_SdcardPath + "/" + GlobalUnit.SOFTWARENAME + "/" + m_Context.getString(R.string.app_name) + ".apk", file.getPath());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		// Once the installer is started the progress notification is gone.
		assertNull(shadowOf(nm).getNotification(0x1000));
	}

	@Test
	public void equalVersionNoPrompt() throws Exception
	{
		m_iWeb.setNewestVersion(AppVersion());
		MainViewActivity main = Launch();
		// Seeing "GetVersion" in the service's action log proves the check was made; Run(500) then
		// gives its answer time to be handled, so the missing prompt is not just a reply still in
		// flight.
		AppHost.WaitFor(main, () -> m_iWeb.getActions().contains("GetVersion"), 20000);
		AppHost.Run(500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(AboutRedDot(main));
		main.SetupAboutViewUI();
		assertNull(AppHost.Find(AppHost.Root(main), AboutViewLayout.class).m_tvUpdate);
	}

	@Test
	public void missingUpdateFileReportsError() throws Exception
	{
		m_iWeb.setNewestVersion("99.0");
		// With no update file the download fails: the expected toast is the app name followed by "
		// Download failed", the notification is removed and no installer starts.
		m_iWeb.setUpdateFile(null);
		MyDownloadService service = StartDownload(WaitForPrompt(Launch()));
		final String strFail = m_Context.getString(R.string.app_name) + " Download failed";
		AppHost.WaitFor(() -> strFail.equals(ShadowToast.getTextOfLatestToast()), 20000);
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(0x1000));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The first launch caches the service's ad; the second shows it, and closing it leads to the guide. */
	@Test
	public void adShownOnSecondLaunch()
	{
		MainViewActivity first = Launch();
		// The first launch shows no ad dialog, since nothing is cached yet.
		assertNull(ShadowDialog.getLatestDialog());
		// Waits until ClientAds holds the service's ad info, which the second launch shows.
		AppHost.WaitFor(first, () -> ClientAds.GetClientAds().GetAdsInfo() != null, 20000);
		first.finish();

		final MainViewActivity second = Start();
		AppHost.WaitFor(second, () -> ShadowDialog.getLatestDialog() != null, 20000);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		// While the ad is showing, the guide is not yet added.
		assertNull(AppHost.Find(AppHost.Root(second), GuideView.class));
		// the service's picture (the stand-in's is 120 x 160)
		ImageView picture = AppHost.Find(ad.getWindow().getDecorView(), ImageView.class);
		assertTrue(picture.getBackground() instanceof BitmapDrawable);
		assertEquals(120, ((BitmapDrawable) picture.getBackground()).getBitmap().getWidth());
		assertEquals(160, ((BitmapDrawable) picture.getBackground()).getBitmap().getHeight());
		// the close button
		ImageView close = null;
		android.view.ViewGroup layout = (android.view.ViewGroup) picture.getParent();
		// The close button is taken as an ImageView sibling of the picture; if several match, the
		// last one wins.
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof ImageView && layout.getChildAt(i) != picture)
				close = (ImageView) layout.getChildAt(i);
		close.performClick();
		AppHost.Run(200);
		assertFalse(ad.isShowing());
		assertNotNull(AppHost.Find(AppHost.Root(second), GuideView.class));
	}

	@Test
	public void noAdWhenServiceHasNone()
	{
		// With no ad on the service, the wait below needs both the GetAds request and ClientAds
		// reporting a false client state.
		m_iWeb.setHasAd(false);
		MainViewActivity first = Launch();
		AppHost.WaitFor(first, () -> m_iWeb.getActions().contains("GetAds") && !ClientAds.GetClientAds().GetClientState(), 20000);
		first.finish();
		MainViewActivity second = Launch();
		// Without a cached ad the second launch goes straight to the guide, with no dialog.
		assertNull(ShadowDialog.getLatestDialog());
		assertNotNull(AppHost.Find(AppHost.Root(second), GuideView.class));
	}
}
