package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.RecorderStandIn;

/**
 * The live view as MainViewActivity builds it, with the recorder stand-in on 127.0.0.1: a device
 * chosen in the server list and two of its channels tapped play in two views; snapshot, record and
 * favourite group through the live view's buttons. The phone (Android ID, Wi-Fi) is the host
 * application's; AppHost.WaitFor does the GL thread's part.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewPartsTest
{
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();
	RecorderStandIn m_iRecorder;
	MainViewActivity m_iActivity;
	LiveViewLayout m_iLive;
	VideoManagerLayout m_iVideos;
	String m_strAddress;

	void WaitFor(AppHost.Check check)
	{
		AppHost.WaitFor(m_iActivity, check, 20000);
	}

	static Object Get(Object o, Class<?> c, String strField) throws Exception
	{
		Field f = c.getDeclaredField(strField);
		f.setAccessible(true);
		return f.get(o);
	}

	@Before
	public void StartLive() throws Exception
	{
		m_iRecorder = new RecorderStandIn(0, 0);
		m_iRecorder.SetUser("admin", "4321");
		GlobalUnit.m_bAutoSyn = false;
		GlobalUnit.m_bGesturePsw = false;
		m_iActivity = AppHost.Launch().get();
		// the start reads the stored data in the background and ends on the guide (first run)
		WaitFor(() -> AppHost.Find(AppHost.Root(m_iActivity), GuideView.class) != null);
		GlobalUnit.RECORD_STORAGEPATH = m_Folder.getRoot().getPath();
		AppHost.CloseDevices();
		m_strAddress = "127.0.0.1:" + m_iRecorder.GetHttpPort();
		DeviceItem item = new DeviceItem();
		item.setItem("Recorder", m_strAddress, "", "admin", "4321", false, false, 0);
		GlobalUnit.m_GlobalItem.AddDeviceItem(item);
		// a second, unreachable device: the split mode then does not fill itself with channels
		DeviceItem other = new DeviceItem();
		other.setItem("Other", "127.0.0.1:1", "", "admin", "", false, false, 0);
		GlobalUnit.m_GlobalItem.AddDeviceItem(other);

		m_iActivity.SetupLiveUI(true, "", false);
		m_iLive = AppHost.Find(AppHost.Root(m_iActivity), LiveViewLayout.class);
		m_iVideos = (VideoManagerLayout)Get(m_iLive, LiveViewLayout.class, "m_iVideoManagerLayout");
		m_iLive.OnChangeMode(4);
		WaitFor(() -> {
			DeviceItem d = GlobalUnit.m_GlobalItem.getDeviceItem(m_strAddress, true);
			return d != null && d.m_bLoginState; });
		shadowOf(Looper.getMainLooper()).idle();

		// choose the device in the list, then tap channels 1 and 2
		ServerListViewLayout2 list = (ServerListViewLayout2)Get(m_iLive, LiveViewLayout.class, "m_pServerList");
		list.LiveListItemClicked(0, m_strAddress);
		assertEquals(m_strAddress, list.getCurChooseDevice().m_strServerAddress);
		@SuppressWarnings("unchecked")
		ArrayList<TextView> channels = (ArrayList<TextView>)Get(list, ServerListViewLayout2.class, "m_ChannelViews");
		channels.get(0).performClick();
		channels.get(1).performClick();
		WaitForFrames();
	}

	void WaitForFrames()
	{
		WaitFor(() -> m_iVideos.GetVideoViewByIndex(0).GetDecodeState() && m_iVideos.GetVideoViewByIndex(1).GetDecodeState());
	}

	@After
	public void Stop()
	{
		m_iLive.StopRequestAll(false);
		m_iRecorder.close();
	}

	@Test
	public void twoChosenChannelsPlayInTwoViews()
	{
		assertEquals(1, m_iVideos.GetVideoViewByIndex(0).getPlayerIndex());
		assertEquals(2, m_iVideos.GetVideoViewByIndex(1).getPlayerIndex());
		assertEquals(m_strAddress, m_iVideos.GetVideoViewByIndex(1).getServerAddress());
		assertEquals(1, m_iVideos.getPlayerDevice().size());
		assertEquals(2, m_iVideos.getPlayChsCount());
	}

	static ArrayList<File> Files(File dir, String strEnd, ArrayList<File> found)
	{
		File[] files = dir.listFiles();
		for(int i = 0; files != null && i < files.length; i++)
		{
			if(files[i].isDirectory())
				Files(files[i], strEnd, found);
			else if(files[i].getName().endsWith(strEnd) && !files[i].getName().startsWith("."))
				found.add(files[i]);
		}
		return found;
	}

	@Test
	public void snapshotOfSelectedView()
	{
		// the local setting "split-mode screenshot" (on by default) would capture every view
		GlobalUnit.m_bSegModeScreenShot = false;
		assertEquals(1, m_iVideos.GetSelectPlayerChannel());
		m_iLive.AbsoluteLayoutInterface_BtnClick(4100);
		WaitFor(() -> Files(m_Folder.getRoot(), ".bmp", new ArrayList<File>()).size() > 0);
		File shot = Files(m_Folder.getRoot(), ".bmp", new ArrayList<File>()).get(0);
		// under <mac>#@#<address>/<channel>
		assertEquals("1", shot.getParentFile().getName());
		assertTrue(shot.length() > 0);
	}

	@Test
	public void snapshotAllSavesEachPlayingView()
	{
		// "split-mode screenshot" on: both views save at once into the new device folder
		GlobalUnit.m_bSegModeScreenShot = true;
		m_iLive.AbsoluteLayoutInterface_BtnClick(4100);
		WaitFor(() -> Files(m_Folder.getRoot(), ".bmp", new ArrayList<File>()).size() == 2);
		ArrayList<String> channels = new ArrayList<String>();
		for (File shot : Files(m_Folder.getRoot(), ".bmp", new ArrayList<File>()))
			channels.add(shot.getParentFile().getName());
		assertTrue(channels.toString(), channels.contains("1") && channels.contains("2"));
	}

	@Test
	public void recordGivesAviWithFrames()
	{
		m_iLive.AbsoluteLayoutInterface_BtnClick(4101);
		assertTrue(m_iVideos.GetSelectPlayer().getRecordState());
		// recording until more than 5 frames are written (the file starts at a key frame)
		final RecorderInterface writer = ReflectionHelpers.getField(m_iVideos.GetSelectPlayer(), "m_Recorder");
		WaitFor(() -> ((List<?>) ReflectionHelpers.getField(writer, "m_WriteIndex")).size() > 5);
		m_iLive.AbsoluteLayoutInterface_BtnClick(4101);
		assertEquals(0, m_iVideos.GetRecordCount());
		ArrayList<File> avis = Files(m_Folder.getRoot(), ".avi", new ArrayList<File>());
		assertEquals(1, avis.size());
		RecorderInterface reader = new RecorderInterface();
		assertEquals(0, reader.OpenReadAviFile(avis.get(0).getPath()));
		assertTrue(reader.GetReadAviFileFrameCount() > 5);
		assertEquals(176, reader.GetReadAviFileWidth());
		assertTrue(reader.AviReadFrameLength(0) > 0);
		reader.CloseAviReadFrame();
	}

	/** A tap on an entry of the favourite-group menu (its view id is the click id). */
	void ClickMenu(int iId)
	{
		View entry = new View(m_iActivity);
		entry.setId(iId);
		m_iLive.m_iButtonClick.onClick(entry);
	}

	AlertDialog OpenNewGroupBox()
	{
		ClickMenu(4136);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		return dialog;
	}

	static EditText Edit(AlertDialog dialog)
	{
		return AppHost.Find(dialog.getWindow().getDecorView(), EditText.class);
	}

	@Test
	public void favouriteGroupOfPlayingChannelsIsSavedAndPlayedAgain() throws Exception
	{
		ArrayList<FavoriteItem> groups = GlobalUnit.m_GlobalItem.GetFavoriteList();
		// ten groups is the most: the editor deletes the last one first
		if(groups.size() >= 10)
		{
			EditFavGroupView editor = new EditFavGroupView(m_iActivity, m_iLive);
			editor.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(480, 800, 0, 0));
			editor.SetupUI();
			editor.ListItemClicked(groups.size() - 1, 0);
			View delete = (View)Get(editor, EditFavGroupView.class, "m_ivDelete");
			delete.performClick();
		}
		int iCount = groups.size();
		AlertDialog dialog = OpenNewGroupBox();
		Edit(dialog).setText("Yard");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(iCount + 1, groups.size());
		FavoriteItem yard = groups.get(groups.size() - 1);
		assertEquals("Yard", yard.m_strFaviriteName);
		assertEquals(2, yard.m_iServerItem.size());
		String strSaved = GlobalUnit.ReadFile(GlobalUnit.PATH + "/favchannel.txt");
		assertTrue(strSaved.contains("Yard#@#"));

		// all views emptied, then the group plays its two channels again
		m_iLive.StopRequestAll(false);
		assertEquals(0, m_iVideos.getPlayChsCount());
		ClickMenu(4137);
		int iYard = -1;
		for(int i = 0; i < groups.size(); i++)
			if(groups.get(i).m_strFaviriteName.equals("Yard"))
				iYard = i;
		m_iLive.LiveListItemClicked(iYard, "");
		assertEquals(1, m_iVideos.GetVideoViewByIndex(0).getPlayerIndex());
		assertEquals(2, m_iVideos.GetVideoViewByIndex(1).getPlayerIndex());
		WaitForFrames();
	}
}
