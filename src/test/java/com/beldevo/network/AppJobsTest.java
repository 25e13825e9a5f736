package com.beldevo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jallevan.network.R;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.RecorderStandIn;
import standin.WebServiceStandIn;

/**
 * The app's own screens as a user meets them: the launcher starts the app (res/xml/custom points
 * the web service at the stand-in on 127.0.0.1:8990), the recorder stand-in is added in the device
 * manager, and the screens are reached through their buttons, menu entries and Back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppJobsTest
{
	private WebServiceStandIn m_iWeb;
	private RecorderStandIn m_iRecorder;
	private ActivityController<MainViewActivity> m_iRun;

	@Before
	public void StartStandIns() throws Exception
	{
		m_iWeb = AppHost.StartWebService();
		m_iWeb.setHasAd(false);
		m_iRecorder = new RecorderStandIn(0, 0);
	}

	@After
	public void Stop()
	{
		try
		{
			// the system ends the run (release as in onDestroy), so the next test starts with no devices
			if (m_iRun != null && !m_iRun.get().isDestroyed())
				m_iRun.pause().stop().destroy();
		} finally
		{
			// the app's statics outlive a test; a new process would start with the flag clear
			GlobalUnit.m_bClickExitAppAlert = false;
			GlobalUnit.m_iLaunchSetIndex = 3;
			GlobalUnit.m_strLaunchSetValue = "";
			if (m_iRecorder != null)
				m_iRecorder.close();
			if (m_iWeb != null)
				m_iWeb.stop();
		}
	}

	/** The launcher, then MainViewActivity past its splash. */
	private MainViewActivity Launch()
	{
		m_iRun = AppHost.Launch();
		final MainViewActivity main = m_iRun.get();
		AppHost.WaitFor(main, () -> AppHost.Find(AppHost.Root(main), GuideView.class) != null || Live(main) != null, 20000);
		return main;
	}

	private static LiveViewLayout Live(MainViewActivity main)
	{
		LiveViewLayout live = AppHost.Find(AppHost.Root(main), LiveViewLayout.class);
		return live != null && live.getVisibility() == View.VISIBLE ? live : null;
	}

	private static void Back(MainViewActivity main)
	{
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.Run(200);
	}

	/** The live view (the guide's Back leads there), its menu's device manager entry. */
	private static DeviceManagerView OpenDeviceManager(MainViewActivity main)
	{
		if (Live(main) == null)
			Back(main);
		PopupEntry(main, Live(main), "m_btnUser", 4142);
		DeviceManagerView manager = AppHost.Find(AppHost.Root(main), DeviceManagerView.class);
		assertNotNull(manager);
		return manager;
	}

	/** An entry of a popup opened by a tap on the live view's button FIELD. */
	private static void PopupEntry(MainViewActivity main, LiveViewLayout live, String strButton, int iEntry)
	{
		// the touch goes to the button's area, which holds the listener
		AppHost.Tap((View) ((View) ReflectionHelpers.getField(live, strButton)).getParent());
		AppHost.Run(200);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View entry = popup.getContentView().findViewById(iEntry);
		assertNotNull(entry);
		entry.performClick();
		AppHost.Run(300);
	}

	private static AlertDialog ShownDialog(String strMessage)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(strMessage, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private static void Answer(AlertDialog dialog, int iButton)
	{
		dialog.getButton(iButton).performClick();
		AppHost.Run(200);
	}

	// ---------------------------------------------------------------- saved devices and favourite groups

	@Test
	public void deviceAndFavouriteGroupAreThereAfterARestart()
	{
		MainViewActivity main = Launch();
		Back(main);		// the guide's Back goes live: the next run starts there and logs the device in
		LiveViewLayout live = AppHost.WatchLive(main, m_iRecorder, null);
		// one device: the favourite button keeps its playing channels as the first group
		PopupEntry(main, live, "m_btnFavGroup", 4135);
		FavoriteItem group = GlobalUnit.m_GlobalItem.GetFavoriteList().get(0);
		String strGroup = group.m_strFaviriteName;
		String strChannels = Channels(group);
		assertTrue(strChannels, strChannels.contains(m_iRecorder.GetAddress() + "/1,"));
		// the launch setting: that group plays at start
		GlobalUnit.m_iLaunchSetIndex = 1;
		GlobalUnit.m_strLaunchSetValue = "0";
		GlobalUnit.m_GlobalItem.BackupLocalConfigureData();

		// the run ends; the lists in memory go with it
		m_iRun.pause().stop().destroy();
		assertTrue(GlobalUnit.m_GlobalItem.getDeviceList().isEmpty());

		// the next run reads them from its files and logs the device in again
		main = Launch();
		String strAddress = m_iRecorder.GetAddress();
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true);
		assertNotNull(item);
		assertEquals("Recorder", item.m_strServerName);
		assertEquals("admin", item.m_strUserName);
		group = GlobalUnit.m_GlobalItem.GetFavoriteList().get(0);
		assertEquals(strGroup, group.m_strFaviriteName);
		assertEquals(strChannels, Channels(group));
		AppHost.WaitFor(main, () -> AppHost.Online(strAddress), 20000);
		final String strPlaying = "Playing the favourite group " + strGroup;
		AppHost.WaitFor(main, () -> strPlaying.equals(ShadowToast.getTextOfLatestToast()), 20000);
	}

	@Test
	public void restoredDeviceKeepsItsVersionAndMac()
	{
		MainViewActivity main = Launch();
		AppHost.AddDevice(main, m_iRecorder, null);
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(m_iRecorder.GetAddress(), true);
		String strMac = item.m_strMac;
		int iVersion = item.m_iDeviceVersion;
		m_iRun.pause().stop().destroy();
		// the recorder's password changed: the next run shows the device as it saved it
		m_iRecorder.SetUser("admin", "changed");
		Launch();
		AppHost.Run(1000);
		item = GlobalUnit.m_GlobalItem.getDeviceItem(m_iRecorder.GetAddress(), true);
		assertEquals(strMac, item.m_strMac);
		assertEquals(iVersion, item.m_iDeviceVersion);
	}

	@Test
	public void deviceFileOfTheOldFormatIsTakenOverAtStart() throws Exception
	{
		// name@address@user@password, as earlier versions saved it
		FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "fav.txt"));
		writer.write("Shop@" + m_iRecorder.GetAddress() + "@admin@123456\r\n");
		writer.close();
		MainViewActivity main = Launch();
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(m_iRecorder.GetAddress(), true);
		assertNotNull(item);
		assertEquals("Shop", item.m_strServerName);
		assertTrue(GlobalUnit.ReadFile(GlobalUnit.PATH + "/fav.txt").startsWith("VERSION:"));
		// the live view logs it in with the taken-over password
		Back(main);
		AppHost.WaitFor(main, () -> AppHost.Online(m_iRecorder.GetAddress()), 20000);
	}

	@Test
	public void deletedDeviceStaysDeletedAfterARestart()
	{
		MainViewActivity main = Launch();
		DeviceManagerView manager = AppHost.AddDevice(main, m_iRecorder, null);
		ListView list = AppHost.Find(manager, ListView.class);
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		row.getChildAt(row.getChildCount() - 2).performClick();
		Answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(GlobalUnit.m_GlobalItem.getDeviceList().isEmpty());

		m_iRun.pause().stop().destroy();
		main = Launch();
		AppHost.Run(1000);
		assertTrue(GlobalUnit.m_GlobalItem.getDeviceList().isEmpty());
		assertEquals(1, m_iRecorder.GetLoginCount());
	}

	/** address/channel of each channel of a group */
	private static String Channels(FavoriteItem group)
	{
		StringBuilder sb = new StringBuilder();
		for (DeviceItem item : group.m_iServerItem)
			sb.append(item.m_strServerAddress).append('/').append(item.m_iChannel).append(',');
		return sb.toString();
	}

	// ---------------------------------------------------------------- rating the app

	private static String Appraise()
	{
		return GlobalUnit.ReadFile(GlobalUnit.PATH + "appraise.txt");
	}

	/** Device manager and back: the live view shows again and asks, if it should. */
	private static void LiveAgain(MainViewActivity main)
	{
		OpenDeviceManager(main);
		Back(main);
		assertNotNull(Live(main));
	}

	@Test
	public void rateThisAppOpensTheStorePageAndIsNotAskedAgain()
	{
		MainViewActivity main = Launch();
		Back(main);		// the guide's Back goes live
		AlertDialog ask = ShownDialog(main.getString(R.string.Main_Appraise_Alert));
		Answer(ask, DialogInterface.BUTTON_POSITIVE);
		Intent store = AppHost.NextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.jallevan.network", store.getDataString());
		assertTrue(Appraise().startsWith("1"));

		LiveAgain(main);
		assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void laterAsksAgainOnlyAfterSevenDays() throws Exception
	{
		MainViewActivity main = Launch();
		Back(main);
		AlertDialog ask = ShownDialog(main.getString(R.string.Main_Appraise_Alert));
		Answer(ask, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Appraise().startsWith("0@"));
		LiveAgain(main);
		assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());

		// eight days later
		FileWriter writer = new FileWriter(GlobalUnit.PATH + "appraise.txt", false);
		writer.write("0@" + (System.currentTimeMillis() - 8L * 24 * 3600 * 1000) + "\r\n");
		writer.close();
		LiveAgain(main);
		ShownDialog(main.getString(R.string.Main_Appraise_Alert));
	}

	// ---------------------------------------------------------------- device details and its code

	@Test
	public void infoIconShowsTheDeviceDetailsAndSavesItsCode() throws Exception
	{
		MainViewActivity main = Launch();
		DeviceManagerView manager = AppHost.AddDevice(main, m_iRecorder, null);
		ListView list = AppHost.Find(manager, ListView.class);
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		// icons: info, edit, delete, then the divider
		row.getChildAt(row.getChildCount() - 4).performClick();
		InformationLayout info = AppHost.Find(AppHost.Root(main), InformationLayout.class);
		assertNotNull(info);
		// the details the login brought from the recorder
		String strAddress = m_iRecorder.GetAddress();
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true);
		assertEquals(m_iRecorder.GetChannelCount(), item.m_iTotalChannelCount);
		assertFalse(item.m_strMac.isEmpty() || item.m_iSoftVersion.isEmpty());
		String strShown = Texts(info, new StringBuilder()).toString();
		for (String strDetail : new String[] { "Recorder", strAddress, "admin", String.valueOf(item.m_iTotalChannelCount),
				item.m_iSoftVersion, item.m_strMac })
			assertTrue(strDetail + " in " + strShown, strShown.contains("|" + strDetail + "|"));

		// the code picture: the address, user and name, as a scan in the device manager reads them
		File picture = new File(GlobalUnit.RECORD_STORAGEPATH + "/" + GlobalUnit.SOFTWARENAME + "/.QrcodeImage/"
				+ strAddress.replace(":", "_") + "#@#admin.png");
		assertEquals(picture.getPath(), item.m_strDeviceQrcodePath);
		BufferedImage image = ImageIO.read(picture);
		int[] iPixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		String strCode = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(image.getWidth(), image.getHeight(), iPixels)))).getText();
		assertEquals(InformationLayout.GetQrcodeText(item), strCode);
		assertFalse(strCode.contains("123456"));

		Back(main);
		assertNotNull(AppHost.Find(AppHost.Root(main), DeviceManagerView.class));
	}

	private static StringBuilder Texts(View v, StringBuilder sb)
	{
		if (v instanceof TextView)
			sb.append('|').append(((TextView) v).getText()).append('|');
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				Texts(((ViewGroup) v).getChildAt(i), sb);
		return sb;
	}

	// ---------------------------------------------------------------- help and feedback

	@Test
	public void helpShowsTheHelpTextAndFeedbackLoadsTheFeedbackPage()
	{
		MainViewActivity main = Launch();
		Back(main);
		PopupEntry(main, Live(main), "m_btnUser", 4145);
		HelpAndFeedbackLayout help = AppHost.Find(AppHost.Root(main), HelpAndFeedbackLayout.class);
		assertNotNull(help);
		WebView helpPage = ReflectionHelpers.getField(help, "m_iHelpWebView");
		WebView feedbackPage = ReflectionHelpers.getField(help, "m_iFeedbackWebView");
		assertEquals(View.VISIBLE, helpPage.getVisibility());
		assertTrue(shadowOf(helpPage).getLastLoadDataWithBaseURL().data.contains("This app shows live video"));

		((TextView) ReflectionHelpers.getField(help, "m_tvFeedbackTab")).performClick();
		assertEquals(View.VISIBLE, feedbackPage.getVisibility());
		assertEquals(View.INVISIBLE, helpPage.getVisibility());
		assertEquals("http://127.0.0.1:8990/feedback", shadowOf(feedbackPage).getLastLoadedUrl());
		// the page's file field: WebView asks the chrome client, the chooser opens, the picked picture goes to the page
		final Uri[][] picked = new Uri[1][];
		assertTrue(shadowOf(feedbackPage).getWebChromeClient().onShowFileChooser(feedbackPage, value -> picked[0] = value, null));
		Uri picture = Uri.parse("content://media/external/images/media/1");
		shadowOf(main).receiveResult(AppHost.NextStarted(), Activity.RESULT_OK, new Intent().setData(picture));
		assertArrayEquals(new Uri[] { picture }, picked[0]);

		Back(main);
		assertNull(AppHost.Find(AppHost.Root(main), HelpAndFeedbackLayout.class));
		assertNotNull(Live(main));
	}

	// ---------------------------------------------------------------- exit

	@Test
	public void backOnTheLiveViewAsksAndYesLogsOffAndClosesTheDevices()
	{
		final MainViewActivity main = Launch();
		AppHost.WatchLive(main, m_iRecorder, null);
		String strAddress = m_iRecorder.GetAddress();

		// no: the app stays, the device too
		Back(main);
		Answer(ShownDialog(main.getString(R.string.exitalarm)), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		assertTrue(AppHost.Online(strAddress));
		assertTrue(m_iRecorder.GetSessionCount() > 0);

		// yes: log-off at the web service, the device connections closed, the app ends
		Back(main);
		Answer(ShownDialog(main.getString(R.string.exitalarm)), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertTrue(GlobalUnit.m_GlobalItem.getDeviceList().isEmpty());
		AppHost.WaitFor(() -> m_iWeb.getActions().contains("Logoff") && m_iRecorder.GetSessionCount() == 0, 20000);
		// the system then destroys the finished activity: what the answer released is not released again
		m_iRun.pause().stop().destroy();
	}
}
