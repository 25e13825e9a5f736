package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import com.beldevo.other.DeviceItem;
import com.jallevan.network.R;

import standin.RecorderStandIn;
import standin.WebServiceStandIn;

/**
 * The host's part under Robolectric: a phone on Wi-Fi, the main looper turned while the app works,
 * views found and touched as a user would, and screens drawn into PNG files under target/.
 */
public class AppHost
{
	public interface Check
	{
		boolean Done();
	}

	/** A phone on a Wi-Fi network, as the app expects a device to report it. */
	public static void UseWifi()
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/**
	 * The web-service stand-in on the port res/xml/custom names (8990); other runs on this machine
	 * may hold the port for a while.
	 */
	public static WebServiceStandIn StartWebService() throws Exception
	{
		long lEnd = System.currentTimeMillis() + 180000;
		while (true)
		{
			try
			{
				return new WebServiceStandIn(8990);
			}
			catch (java.net.BindException e)
			{
				if (System.currentTimeMillis() > lEnd)
					throw e;
				Thread.sleep(500);
			}
		}
	}

	private static final Set<GLSurfaceView> m_Surfaces = Collections.newSetFromMap(new WeakHashMap<GLSurfaceView, Boolean>());

	/**
	 * Does the GL thread's part, which Robolectric does not run: each GL view of the activity gets
	 * its surface created once, then a draw pass.
	 */
	public static void RunGlThread(Activity activity)
	{
		RunGlThread(activity.getWindow().getDecorView());
	}

	private static void RunGlThread(View v)
	{
		if (v instanceof GLSurfaceView)
		{
			GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(v, "mRenderer");
			if (renderer != null)
			{
				if (m_Surfaces.add((GLSurfaceView) v))
					renderer.onSurfaceCreated(null, null);
				renderer.onDrawFrame(null);
			}
		}
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				RunGlThread(((ViewGroup) v).getChildAt(i));
	}

	/** Turns the main looper, and the GL thread for the activity, until the check holds. */
	public static void WaitFor(Activity activity, Check check, long lTimeoutMs)
	{
		long lEnd = System.currentTimeMillis() + lTimeoutMs;
		while (!check.Done())
		{
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			shadowOf(Looper.getMainLooper()).idle();
			RunGlThread(activity);
			SystemClock.sleep(20);
		}
	}

	/**
	 * The phone starts an activity the app asked for, turned as the manifest declares it
	 * (MainActivity2 in landscape, the others as the phone is held: upright).
	 */
	public static <T extends Activity> ActivityController<T> Open(Class<T> activity, Intent intent)
	{
		try
		{
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
			RuntimeEnvironment.setQualifiers(info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new AssertionError(e);
		}
		return Robolectric.buildActivity(activity, intent).setup();
	}

	/** The app's statics outlive a test: its devices are closed as a new process would start without them. */
	public static void CloseDevices()
	{
		for (DeviceItem item : new ArrayList<DeviceItem>(GlobalUnit.m_GlobalItem.getDeviceList()))
			GlobalUnit.m_GlobalItem.CloseAllResourceOfDeviceItem(item);
	}

	/** The next activity the app asked the phone to start. */
	public static Intent NextStarted()
	{
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	/** The launcher (measuring the screen on a first run), then MainViewActivity. */
	public static ActivityController<MainViewActivity> Launch()
	{
		ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
		if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null)
			launcher.windowFocusChanged(true);
		Intent intent = NextStarted();
		if (intent.getComponent().getClassName().equals(MainActivity2.class.getName()))
		{
			Open(MainActivity2.class, intent);
			intent = NextStarted();
		}
		assertEquals(MainViewActivity.class.getName(), intent.getComponent().getClassName());
		return Open(MainViewActivity.class, intent);
	}

	/**
	 * A user's phone after the launcher's first run measured the screen and with
	 * the live view's first-time tips seen; MainViewActivity started and through its start-up.
	 */
	public static ActivityController<MainViewActivity> StartReturningUser()
	{
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
				.putString("Instant_Live", "true").commit();
		GlobalUnit.m_bGesturePsw = false;
		ActivityController<MainViewActivity> controller = Launch();
		final MainViewActivity main = controller.get();
		WaitFor(main, () -> Find(Root(main), GuideView.class) != null, 20000);
		return controller;
	}

	/** Told each screen a job shows on its way (AppStart saves them as pictures). */
	public interface Shown
	{
		void Screen(String strName) throws Exception;
	}

	private static void Show(Shown shown, String strName)
	{
		if (shown == null)
			return;
		try
		{
			shown.Screen(strName);
		} catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	public static boolean Online(String strAddress)
	{
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true);
		return item != null && item.m_bLoginState;
	}

	/**
	 * The recorder added in the device manager's form as a user types it. Returns the device manager
	 * once the recorder is online; the screens on the way go to shown, if given.
	 */
	public static DeviceManagerView AddDevice(final MainViewActivity main, final RecorderStandIn recorder, Shown shown)
	{
		main.SetupDeviceManagerUI();
		DeviceManagerView manager = Find(Root(main), DeviceManagerView.class);
		Show(shown, "device-manager");
		manager.findViewById(DeviceManagerView.ID_BTN_ADD).performClick();
		((EditText) manager.findViewById(DeviceManagerView.ID_FORM_NAME)).setText("Recorder");
		((EditText) manager.findViewById(DeviceManagerView.ID_FORM_ADDRESS)).setText("127.0.0.1");
		((EditText) manager.findViewById(DeviceManagerView.ID_FORM_PORT)).setText(String.valueOf(recorder.GetHttpPort()));
		((EditText) manager.findViewById(DeviceManagerView.ID_FORM_USER)).setText("admin");
		((EditText) manager.findViewById(DeviceManagerView.ID_FORM_PASSWORD)).setText("123456");
		Show(shown, "add-device");
		manager.findViewById(DeviceManagerView.ID_FORM_SAVE).performClick();
		WaitFor(main, () -> Online(recorder.GetAddress()), 20000);
		Show(shown, "device-online");
		return manager;
	}

	/**
	 * The recorder added (AddDevice); a tap on its row shows it live. Returns the live view when its
	 * selected view decodes.
	 */
	public static LiveViewLayout WatchLive(final MainViewActivity main, final RecorderStandIn recorder, Shown shown)
	{
		DeviceManagerView manager = AddDevice(main, recorder, shown);
		ListView list = Find(manager, ListView.class);
		list.getAdapter().getView(0, null, list).performClick();
		final LiveViewLayout live = Find(Root(main), LiveViewLayout.class);
		WaitFor(main, () -> ((VideoManagerLayout) ReflectionHelpers.getField(live, "m_iVideoManagerLayout")).GetSelectPlayer().GetDecodeState(), 20000);
		return live;
	}

	/** A finger drawn across the view by (dx, dy) in lMs, sent to the window. */
	public static void Drag(Activity activity, View v, float dx, float dy, long lMs, boolean bUp)
	{
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		float x = xy[0] + v.getWidth() / 2f - dx / 2, y = xy[1] + v.getHeight() / 2f - dy / 2;
		View root = Root(activity);
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + lMs * i / 5, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
		if (bUp)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + lMs, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		Pass(activity, 100);
	}

	/**
	 * Lets lMs pass on the main looper's clock too (a gesture's delayed steps, the buttons' timers),
	 * with the GL thread's part; real time passes for the network threads.
	 */
	public static void Pass(Activity activity, long lMs)
	{
		for (long l = 0; l < lMs; l += 20)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			RunGlThread(activity);
			try
			{
				Thread.sleep(20);	// SystemClock.sleep would move the looper's clock too
			} catch (InterruptedException e)
			{
			}
		}
	}

	/** Turns the main looper until the check holds; fails after the timeout. */
	public static void WaitFor(Check check, long lTimeoutMs)
	{
		long lEnd = System.currentTimeMillis() + lTimeoutMs;
		while (!check.Done())
		{
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(20);
		}
	}

	public static void WaitFor(Check check)
	{
		WaitFor(check, 20000);
	}

	/** Turns the main looper for a while. */
	public static void Run(long lMs)
	{
		long lEnd = System.currentTimeMillis() + lMs;
		while (System.currentTimeMillis() < lEnd)
		{
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(20);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T Find(View v, Class<T> type)
	{
		if (type.isInstance(v))
			return (T) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				T t = Find(((ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	public static View Root(Activity activity)
	{
		return activity.getWindow().getDecorView();
	}

	/** A finger down and up in the middle of the view. */
	public static void Tap(View v)
	{
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down and up on the middle of the view, sent to the window as the screen would. */
	public static void TapOnScreen(Activity activity, View v)
	{
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
		View root = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down and up on the middle of the view, sent to the window; the clock moves on with it. */
	public static void Touch(Activity activity, View v)
	{
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		Root(activity).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		Pass(activity, 60);
		Root(activity).dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void FindSurfaces(View v, java.util.List<View> found)
	{
		if (v instanceof SurfaceView)
			found.add(v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				FindSurfaces(((ViewGroup) v).getChildAt(i), found);
	}

	/**
	 * Draws what the activity shows, with the given windows over it, into target/screens/NAME.png.
	 * Surfaces (the video) are put together by the system outside the window, so the window is
	 * drawn without them.
	 */
	public static File Snapshot(Activity activity, String strName, View... iWindows) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		int iWidth = GlobalUnit.m_iScreenWidth > 0 ? GlobalUnit.m_iScreenWidth : 480;
		int iHeight = GlobalUnit.m_iScreenHeight > 0 ? GlobalUnit.m_iScreenHeight : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(iWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(iHeight, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, iWidth, iHeight);
		Bitmap bitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
		java.util.List<View> surfaces = new java.util.ArrayList<View>();
		FindSurfaces(root, surfaces);
		int[] iVisibility = new int[surfaces.size()];
		for (int i = 0; i < surfaces.size(); i++)
		{
			iVisibility[i] = surfaces.get(i).getVisibility();
			surfaces.get(i).setVisibility(View.INVISIBLE);
		}
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		// windows over the activity (popups, dialogs), each where the screen shows it
		for (View window : iWindows)
		{
			View top = window.getRootView();
			int[] xy = new int[2];
			top.getLocationOnScreen(xy);
			canvas.save();
			canvas.translate(xy[0], xy[1]);
			top.draw(canvas);
			canvas.restore();
		}
		for (int i = 0; i < surfaces.size(); i++)
			surfaces.get(i).setVisibility(iVisibility[i]);
		File file = new File("target/screens/" + strName + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
