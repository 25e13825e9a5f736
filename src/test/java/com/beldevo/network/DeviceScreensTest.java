package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jallevan.network.R;
import com.beldevo.network.camera.QrcodeLayout;
import com.beldevo.other.DeviceItem;
import com.beldevo.skin.GesturePswLock;
import com.beldevo.skin.WifiAnimationView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.RecorderStandIn;

/**
 * The device screens as the live view's menu opens them from MainViewActivity: the device manager
 * with the recorder stand-in on 127.0.0.1 (add and log in, refusals, LAN search, QR scan),
 * and the gesture lock.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest
{
	/**
	 * USER and PASSWORD are set on the recorder in StartApp and typed into the forms, so a login
	 * only succeeds when both match.
	 */
	static final String USER = "admin";
	static final String PASSWORD = "4321";
	RecorderStandIn m_iRecorder;
	DatagramSocket m_iSearchAnswer;
	MainViewActivity m_iActivity;

	@Before
	public void StartApp() throws Exception
	{
		m_iRecorder = new RecorderStandIn(0, 0);
		m_iRecorder.SetUser(USER, PASSWORD);
		m_iSearchAnswer = AnswerLanSearch(m_iRecorder.GetHttpPort());
		// Both statics are set before the launch, so a search started in any test goes to the
		// loopback answer socket.
		RadarLayout.m_strMultiCastAddress = "127.0.0.1";
		RadarLayout.m_iMultiCastPort = m_iSearchAnswer.getLocalPort();
		GlobalUnit.m_bAutoSyn = false;
		// The gesture flag is cleared before the launch; the lock test sets it and calls
		// initGesturePswLock itself.
		GlobalUnit.m_bGesturePsw = false;
		m_iActivity = AppHost.Launch().get();
		// the start ends on the guide (first run); the menu entries are opened from there
		AppHost.WaitFor(m_iActivity, () -> AppHost.Find(AppHost.Root(m_iActivity), GuideView.class) != null, 15000);
		AppHost.CloseDevices();
	}

	@After
	public void Stop()
	{
		m_iSearchAnswer.close();
		m_iRecorder.close();
	}

	/**
	 * The recorder's answer to the LAN search (RadarLayout's javadoc): a MultiCastReplyInfo record
	 * with 127.0.0.1 and the recorder's HTTP port, to the asker.
	 */
	static DatagramSocket AnswerLanSearch(final int iHttpPort) throws Exception
	{
		// Port 0 lets the system pick a free port; StartApp reads it back with getLocalPort.
		final DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread() {
			public void run() {
				try {
					while(true)
					{
						// Only 64 bytes are kept; longer requests are cut, and only the ints at
						// offsets 0 and 8 are read.
						DatagramPacket request = new DatagramPacket(new byte[64], 64);
						socket.receive(request);
						ByteBuffer in = ByteBuffer.wrap(request.getData()).order(ByteOrder.LITTLE_ENDIAN);
						// Both ints are read little-endian; a packet with any other head or
						// command gets no reply and the loop waits again.
						if(in.getInt(0) != RadarLayout.MULTICAST_HEAD || in.getInt(8) != RadarLayout.MULTICAST_CMD_SEARCH)
							continue;
						// The reply is sized by MultiCastReplyInfo.GetStructSize and filled at
						// fixed offsets: three ints at 0 to 11, the name from 12, six bytes at 32,
						// the IPv4 bytes at 40 and the port at 60. Bytes that are not written stay
						// zero.
						ByteBuffer out = ByteBuffer.allocate(MultiCastReplyInfo.GetStructSize()).order(ByteOrder.LITTLE_ENDIAN);
						out.putInt(RadarLayout.MULTICAST_HEAD).putInt(RadarLayout.MULTICAST_VER).putInt(RadarLayout.MULTICAST_CMD_REPLY);
						out.put("StandIn".getBytes("UTF-8"));
						out.position(32);
						out.put(new byte[]{0, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E});
						out.position(40);
						out.put(new byte[]{127, 0, 0, 1});
						out.position(60);
						// A port above 32767 is cast to a negative short but keeps its two low
						// bytes; for example, 40000 is stored as -25536.
						out.putShort((short)iHttpPort);
						// The reply goes back to the address and port the request came from.
						socket.send(new DatagramPacket(out.array(), out.capacity(), request.getSocketAddress()));
					}
				} catch (Exception e) {
				}
			}
		};
		// The thread is a daemon, so its blocked receive cannot keep the JVM alive; closing the
		// socket makes receive throw, and the empty catch ends the loop.
		thread.setDaemon(true);
		thread.start();
		return socket;
	}

	DeviceManagerView OpenDeviceManager()
	{
		// The device manager is opened through the activity's own method rather than the live
		// view's menu.
		m_iActivity.SetupDeviceManagerUI();
		DeviceManagerView dm = AppHost.Find(AppHost.Root(m_iActivity), DeviceManagerView.class);
		assertNotNull(dm);
		return dm;
	}

	/** Fills the open add form and saves it. */
	static void FillAndSave(DeviceManagerView dm, String strName, String strUser, String strPassword)
	{
		// A null name leaves the name field as the radar or scan filled it.
		if(strName != null)
			((EditText)dm.findViewById(DeviceManagerView.ID_FORM_NAME)).setText(strName);
		((EditText)dm.findViewById(DeviceManagerView.ID_FORM_USER)).setText(strUser);
		((EditText)dm.findViewById(DeviceManagerView.ID_FORM_PASSWORD)).setText(strPassword);
		dm.findViewById(DeviceManagerView.ID_FORM_SAVE).performClick();
	}

	static DeviceItem Item(String strAddress)
	{
		return GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true);
	}

	@Test
	public void addedDeviceLogsInAndShowsOnline()
	{
		final DeviceManagerView dm = OpenDeviceManager();
		dm.findViewById(DeviceManagerView.ID_BTN_ADD).performClick();
		((EditText)dm.findViewById(DeviceManagerView.ID_FORM_ADDRESS)).setText("127.0.0.1");
		((EditText)dm.findViewById(DeviceManagerView.ID_FORM_PORT)).setText("" + m_iRecorder.GetHttpPort());
		FillAndSave(dm, "Recorder", USER, PASSWORD);
		// Devices are keyed by "address:port", as this string builds it.
		final String strAddress = "127.0.0.1:" + m_iRecorder.GetHttpPort();
		assertNotNull(Item(strAddress));
		// the list shows the device logged in, with the online state icon
		final ListView list = AppHost.Find(dm, ListView.class);
		// The login runs after the save returns, so the test waits up to 15 s for the first row's
		// m_bLoginState.
		AppHost.WaitFor(m_iActivity, () -> ((DeviceItem)list.getAdapter().getItem(0)).m_bLoginState, 15000);
		assertTrue(Item(strAddress).m_bLoginState);
		View row = list.getAdapter().getView(0, null, list);
		WifiAnimationView state = AppHost.Find(row, WifiAnimationView.class);
		// The state icon's background is checked only after the view has been drawn once, here
		// onto an 8x8 bitmap.
		state.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertEquals(R.drawable.device_online, shadowOf(state.getBackground()).getCreatedFromResId());
	}

	@Test
	public void duplicateNameAndEmptyAddressAreRefused()
	{
		DeviceItem item = new DeviceItem();
		item.setItem("Front", "127.0.0.1:1", "", "admin", "", false, false, 0);
		GlobalUnit.m_GlobalItem.AddDeviceItem(item);
		DeviceManagerView dm = OpenDeviceManager();
		assertFalse(dm.SaveDevice("Front", "127.0.0.1", "2", "admin", ""));
		assertFalse(dm.SaveDevice("Back", "", "80", "admin", ""));
		assertFalse(dm.SaveDevice("Back", "127.0.0.1", "1", "admin", ""));
		assertEquals(1, GlobalUnit.m_GlobalItem.getDeviceList().size());
	}

	@Test
	public void deviceFoundBySearchIsAdded() throws Exception
	{
		final DeviceManagerView dm = OpenDeviceManager();
		dm.findViewById(DeviceManagerView.ID_BTN_RADAR).performClick();
		final RadarLayout radar = ReflectionHelpers.getField(dm, "m_iRadarLayout");
		// a found device shows on the radar
		AppHost.WaitFor(m_iActivity, () -> AppHost.Find(radar, WifiAnimationView.class) != null, 15000);
		// a tap on it opens the add form with its address
		((View)AppHost.Find(radar, WifiAnimationView.class).getParent()).performClick();
		assertEquals("127.0.0.1", ((EditText)dm.findViewById(DeviceManagerView.ID_FORM_ADDRESS)).getText().toString());
		assertEquals("" + m_iRecorder.GetHttpPort(), ((EditText)dm.findViewById(DeviceManagerView.ID_FORM_PORT)).getText().toString());
		FillAndSave(dm, null, USER, PASSWORD);
		assertNotNull(Item("127.0.0.1:" + m_iRecorder.GetHttpPort()));
	}

	@Test
	public void scannedCodeAddsDevice() throws Exception
	{
		DeviceManagerView dm = OpenDeviceManager();
		dm.findViewById(DeviceManagerView.ID_BTN_QRCODE).performClick();
		QrcodeLayout qr = ReflectionHelpers.getField(dm, "m_iQrcodeLayout");
		Camera camera = ReflectionHelpers.getField(qr, "m_iCamera");
		Camera.Parameters params = camera.getParameters();
		// The preview size must match the frame built below, or the frame would be read with the
		// wrong row width.
		params.setPreviewSize(320, 240);
		camera.setParameters(params);
		// a camera frame (NV21: the Y plane, then chroma) holding the code a device's details show
		DeviceItem shown = new DeviceItem();
		// a fixed text: zxing misreads a few synthetic codes (about 1 in 200 texts), real frames vary
		shown.setItem("Shop", "127.0.0.1:8000", "", USER, "", false, false, 0);
		BitMatrix code = new QRCodeWriter().encode(InformationLayout.GetQrcodeText(shown), BarcodeFormat.QR_CODE, 200, 200);
		// NV21 at 320x240 takes 320*240*3/2 = 115200 bytes, which is 76800 of Y followed by 38400
		// of chroma. Filling with 255 makes the Y plane white.
		byte[] frame = new byte[320 * 240 * 3 / 2];
		java.util.Arrays.fill(frame, (byte)255);
		for(int y = 0; y < 200; y++)
			for(int x = 0; x < 200; x++)
				frame[(y + 20) * 320 + x + 60] = (byte)(code.get(x, y) ? 0 : 255);
		// The frame goes to the camera's preview callback, which fills the add form from the
		// decoded text; the name check below shows that this happened.
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals("Shop", ((EditText)dm.findViewById(DeviceManagerView.ID_FORM_NAME)).getText().toString());
		FillAndSave(dm, null, USER, PASSWORD);
		assertNotNull(Item(shown.m_strServerAddress));
	}

	/** Draws a pattern (dot numbers) on the lock's 3x3 dots. */
	static void Draw(GesturePswLock.PatternView view, String strPattern)
	{
		long t = SystemClock.uptimeMillis();
		for(int i = 0; i < strPattern.length(); i++)
		{
			// A digit character minus '0' gives the dot index 0 to 8 that GetPointCenter takes.
			float[] c = view.GetPointCenter(strPattern.charAt(i) - '0');
			// All events share time t; the first dot gets ACTION_DOWN and each later dot gets
			// ACTION_MOVE.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, c[0], c[1], 0));
		}
		// The UP event ends the pattern; its coordinates are not at any dot.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void lockRefusesWrongPatternAndPassesRightOne()
	{
		// The saved pattern "0124" is the one the lock compares each drawn pattern against.
		GlobalUnit.SavePrefersharce(m_iActivity, GlobalUnit.SOFTWARENAME, GlobalUnit.GESTURE_PSW, "0124");
		GlobalUnit.m_bGesturePsw = true;
		m_iActivity.initGesturePswLock();
		GesturePswLock lock = AppHost.Find(AppHost.Root(m_iActivity), GesturePswLock.class);
		GesturePswLock.PatternView view = AppHost.Find(lock, GesturePswLock.PatternView.class);
		assertEquals(1, lock.getGesturePswLockState());
		// A wrong pattern leaves the lock visible; the right one then hides it.
		Draw(view, "3456");
		assertEquals(View.VISIBLE, lock.getVisibility());
		Draw(view, "0124");
		assertEquals(View.INVISIBLE, lock.getVisibility());
	}
}
