/*
 * Drives the share flow end to end: the @Before writes a real PNG snapshot, opens it from the file
 * manager in the image pager, checks the intent its share button starts and builds WXEntryActivity
 * from that intent. Each test then taps a share target by its localized label through TapTarget
 * and checks the toast or the next started activity. The NATIVE graphics mode lets the compressed
 * bitmap decode with its real size, which the width check relies on. getNextStartedActivity
 * removes one intent from Robolectric's queue per call, so the checks depend on the order in which
 * intents were started.
 */
package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.network.R;
import com.jallevan.network.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sharing a snapshot: the file manager opens it in the image pager, whose share button opens the
 * share page (WXEntryActivity) with the picture; a target is tapped there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest
{
	Context m_Context;
	File m_Snapshot;
	/**
	 * The controller is kept, not just the activity, so a test can deliver a new intent to the
	 * same instance.
	 */
	ActivityController<WXEntryActivity> m_iSharePage;

	@Before
	public void OpenSharePage() throws Exception
	{
		m_Context = RuntimeEnvironment.getApplication();
		GlobalUnit.m_bAutoSyn = false;
		GlobalUnit.m_bGesturePsw = false;
		final MainViewActivity main = AppHost.Launch().get();
		AppHost.WaitFor(main, () -> AppHost.Find(AppHost.Root(main), GuideView.class) != null, 20000);

		// a snapshot on the phone
		File dir = new File(GlobalUnit.RECORD_STORAGEPATH + "/" + GlobalUnit.SOFTWARENAME + "/001122334455#@#127.0.0.1_80/1");
		assertTrue(dir.mkdirs() || dir.isDirectory());
		m_Snapshot = new File(dir, "2026-12-16-06-30-00.bmp");
		FileOutputStream out = new FileOutputStream(m_Snapshot);
		// Writes a 64 x 48 PNG under a .bmp name; the page's drawable is later checked for the
		// width 64.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// file manager → the picture → the pager's share button
		main.SetupFileManagerViewUI();
		FileManagerLayout fm = AppHost.Find(AppHost.Root(main), FileManagerLayout.class);
		ListView lv = AppHost.Find(fm, ListView.class);
		// Clicking the ImageView of adapter row 1 opens the picture in an ImageViewPagerLayout
		// inside the file manager.
		AppHost.Find(lv.getAdapter().getView(1, null, lv), ImageView.class).performClick();
		ImageViewPagerLayout pager = AppHost.Find(fm, ImageViewPagerLayout.class);
		assertNotNull(pager);
		// the page shows the picture read from its file
		shadowOf(Looper.getMainLooper()).idle();
		ImageView page = AppHost.Find(AppHost.Find(pager, ViewPager.class), ImageView.class);
		assertEquals(64, page.getDrawable().getIntrinsicWidth());
		((View) ReflectionHelpers.getField(pager, "m_ivShare")).performClick();

		// Takes the intent the share button started; share type 1 and the snapshot's absolute path
		// are what the share page is built with.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("share_type", 0));
		assertEquals(m_Snapshot.getAbsolutePath(), intent.getStringExtra("share_image_path"));
		// setup runs create, start and resume with this intent, as a real launch would.
		m_iSharePage = Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
	}

	/** Taps the share page's target with this name. */
	void TapTarget(int iName)
	{
		// Each item is built from the adapter and matched on its first TextView against the
		// localized label; the first match is clicked and AppHost.Run(100) lets posted work run. A
		// label with no item throws AssertionError.
		GridView grid = AppHost.Find(AppHost.Root(m_iSharePage.get()), GridView.class);
		String strName = m_Context.getString(iName);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			View item = grid.getAdapter().getView(i, null, grid);
			if (strName.equals(AppHost.Find(item, TextView.class).getText().toString()))
			{
				item.performClick();
				AppHost.Run(100);
				return;
			}
		}
		throw new AssertionError(strName + " not on the share page");
	}

	@Test
	public void weChatShareEndsInSuccess()
	{
		TapTarget(R.string.sharesdk_sharetype_weichat);
		// the SDK answers by starting the callback activity again: the one on top gets the intent
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(answer);
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// newIntent hands the answer to the existing instance, as onNewIntent would for the
		// activity on top, rather than building a second one.
		m_iSharePage.newIntent(answer);
		AppHost.Run(100);
		assertEquals(m_Context.getString(R.string.sharesdk_errcode_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherAppsGetTheSystemShare()
	{
		// The two arrays are paired by index: each target label with the package its system share
		// must name.
		int[] iNames = { R.string.sharesdk_sharetype_facebook, R.string.sharesdk_sharetype_twitter, R.string.sharesdk_sharetype_whatsapp };
		String[] strPackages = { "com.facebook.katana", "com.twitter.android", "com.whatsapp" };
		for (int i = 0; i < iNames.length; i++)
		{
			TapTarget(iNames[i]);
			Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull(send);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(strPackages[i], send.getPackage());
			assertEquals("image/*", send.getType());
			// The shared stream is the file Uri of the snapshot written in the @Before.
			assertEquals(Uri.fromFile(m_Snapshot), send.getParcelableExtra(Intent.EXTRA_STREAM));
		}
	}

	@Test
	public void shareWithoutPictureIsRefused()
	{
		// the picture is gone by the time a target is chosen
		assertTrue(m_Snapshot.delete());
		TapTarget(R.string.sharesdk_sharetype_weichat);
		assertEquals(m_Context.getString(R.string.WXEntry_Share_Failed), ShadowToast.getTextOfLatestToast());
		// The share-button intent was already taken in the @Before, so null here means the refused
		// tap started nothing.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
