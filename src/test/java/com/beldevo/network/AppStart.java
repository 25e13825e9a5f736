package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.RecorderStandIn;
import standin.TraversalStandIn;
import standin.WebServiceStandIn;

/**
 * The start: the launcher under Robolectric, the app's host, with the stand-ins on 127.0.0.1 where
 * res/xml/custom points (traversal 8989, web service 8990) and a recorder. It goes through
 * MainActivity2 on the first run and straight on the second, through the splash to the guide,
 * then, as a user would, adds the recorder in the device manager, watches it live and opens each
 * menu screen. Every screen shown is saved as target/screens/NN-name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	private int m_iShot = 0;

	private void Shot(Activity activity, String strName, View... iWindows) throws Exception
	{
		AppHost.Snapshot(activity, String.format("%02d-%s", ++m_iShot, strName), iWindows);
	}

	private static Intent NextStarted()
	{
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	private static void Back(Activity activity)
	{
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.Run(200);
	}

	@Test
	public void start() throws Exception
	{
		try (RecorderStandIn recorder = new RecorderStandIn(0, 0);
				TraversalStandIn traversal = new TraversalStandIn(8989))
		{
			WebServiceStandIn web = new WebServiceStandIn(8990);
			traversal.Register("N4D2C8F1", 6, "127.0.0.1", recorder.GetHttpPort());
			try
			{
				Run(recorder);
			} finally
			{
				web.stop();
			}
		}
	}

	private void Run(RecorderStandIn recorder) throws Exception
	{
		// first run: the launcher measures the screen when its window gets the focus
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		first.windowFocusChanged(true);
		Shot(first.get(), "launcher-first-run");
		Intent intent = NextStarted();
		assertEquals(MainActivity2.class.getName(), intent.getComponent().getClassName());
		ActivityController<MainActivity2> measure = AppHost.Open(MainActivity2.class, intent);
		Shot(measure.get(), "measure");
		assertEquals(MainViewActivity.class.getName(), NextStarted().getComponent().getClassName());

		// second run: straight on
		ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
		intent = NextStarted();
		assertEquals(MainViewActivity.class.getName(), intent.getComponent().getClassName());
		Shot(second.get(), "launcher-second-run");

		final MainViewActivity main = AppHost.Open(MainViewActivity.class, intent).get();
		Shot(main, "splash");
		AppHost.WaitFor(main, () -> AppHost.Find(AppHost.Root(main), GuideView.class) != null, 20000);
		Shot(main, "guide");

		// the guide's device manager entry, the add form, then a tap on the device's row shows it live
		final LiveViewLayout live = AppHost.WatchLive(main, recorder, strName -> Shot(main, strName));
		AppHost.Run(500);
		Shot(main, "live-playing");

		// the tips of a first live view: a tap on the first page, then its button on the second
		View tip = ReflectionHelpers.getField(live, "m_iLiveInstantLayout");
		tip.performClick();
		AppHost.Run(200);
		Shot(main, "live-tips");
		AppHost.Find((View) ReflectionHelpers.getField(live, "m_iPtzInstantLayout"), Button.class).performClick();
		AppHost.Run(200);
		Shot(main, "live");

		// each screen of the live view's menu (the user button opens it), and back
		int[] iMenu = { 4139, 4140, 4142, 4143, 4145, 4146 };
		String[] strNames = { "remote-config", "local-config", "device-manager-again", "file-manager", "help", "about" };
		for (int i = 0; i < iMenu.length; i++)
		{
			AppHost.TapOnScreen(main, (View) ReflectionHelpers.getField(live, "m_btnUser"));
			AppHost.Run(200);
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			if (i == 0)
				Shot(main, "menu", menu.getContentView());
			View entry = menu.getContentView().findViewById(iMenu[i]);
			assertNotNull(strNames[i], entry);
			entry.performClick();
			AppHost.Run(300);
			Shot(main, strNames[i]);
			Back(main);
		}
		Shot(main, "live-again");
	}
}
