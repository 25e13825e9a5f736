/*
 * Lays out a header with the chosen device's state icon, name and previous/next arrows, and below
 * it either the device list or a grid of that device's channels, swapped by visibility. The list
 * rows are copies rebuilt from the global device list. A tap chooses a device, a long tap asks the
 * live view to play up to 16 channels, and a name dropped on a video plays a channel there. Login
 * notices from any thread are posted to the main looper; there the device's server gets the live
 * view as its ServerInterface and the live view hears the result. SetupLayout must run first,
 * because the update methods return early while the views are missing.
 */
package com.beldevo.network;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.LiveListItemAdaper;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;

import java.util.ArrayList;

/**
 * Device and channel list of the live view: under the videos in portrait, a side list in
 * landscape. The device list shows online devices in one colour and offline ones in another; a tap
 * chooses a device and shows its channels, a long tap plays all of them, and a name dragged onto a
 * video plays the device there. A tapped channel plays in a free view, or in the selected one. It
 * logs the devices in, hands every logged-in server the live view's ServerInterface, and relays
 * login results to the live view.
 */
public class ServerListViewLayout2 extends BaseAbsoluteLayout implements LiveListItemAdaperInterface
{
	/**
	 * What the server list asks of the live view, and the connection notices it relays.
	 */
	public interface ServerListViewInterface
	{
		/**
		 * Called right after DeviceOnline for each device that logs in.
		 */
		void AutoRequestLive(String strAddress);
		void DeviceOnline(String strAddress);
		void DeviceConnectFail(String strAddress, String strFailReason);
		void DisConnectDevice(String strAddress);
		void ServerListItemClick(String strAddress);
		void ServerListView_ReleaseAllResource();
		void OnReturnClick();
		/**
		 * ivideoindex is -1 when PlayChannel found no free view or the display is single, and the
		 * live view then chooses.
		 */
		void OnChannelClick(String strAddress, int iChannel, int ivideoindex);
		void OnChoiceClick(ArrayList<DeviceItem> chitems, int imode);
		void OnModifyFavorite(String strName, int bSelected);
		void OnChangeMode(int iMode);
		void ClickCloseBtn();
		void ClickTurnNextBtn(boolean bnext);
		/**
		 * Gets the centre of the dragged text in raw screen coordinates and must be true before a
		 * view index is asked for.
		 */
		boolean CheckServerNameByLocatin(int rawx, int rawy);
		/**
		 * A negative result means no video there, and the drop is ignored.
		 */
		int GetVideoViewByLocatin(int rawx, int rawy);
		/**
		 * An empty address asks for the playing channels of every device; each item's channel,
		 * address and position are read.
		 */
		ArrayList<DeviceItem> GetPlayerVideoChs(String serveraddr);
		/**
		 * Values above 1 are split modes, whose positions 0 to mode-1 PlayChannel searches.
		 */
		int GetDisplayMode();
		DeviceItem GetSelectPlayer();
		void ZeroFavoriteGroupSelect();
	}

	/**
	 * If the live view also implements ServerInterface, it is what every server is given.
	 */
	private ServerListViewInterface		m_iInterface		= null;
	private LiveListItemAdaperInterface	m_iListItemInterface = null;
	private AbsoluteLayout				m_iLiveLayout		= null;	// where a dragged name is drawn
	/**
	 * Bound to the main looper, so login notices that arrive on other threads touch the views only
	 * on the UI thread.
	 */
	private Handler						m_handler			= new Handler(Looper.getMainLooper());

	private boolean						m_bLandscape		= false;
	/**
	 * Refers to the global DeviceItem, not a row copy, and is fetched again by address in
	 * InitDeviceData.
	 */
	private DeviceItem					m_CurChooseDevice	= null;
	private ArrayList<DeviceItem>		m_DeviceList		= new ArrayList<DeviceItem>();	// copies shown in the list
	/**
	 * Stays false whenever no device is chosen.
	 */
	private boolean						m_bShowChs			= false;

	private AbsoluteLayout				m_layoutHeader		= null;
	private ImageView					m_ivDeviceState		= null;
	private TextView					m_tvServerName		= null;
	private ImageView					m_ivPrevious		= null;
	private ImageView					m_ivNext			= null;
	private ListView					m_lvDevice			= null;
	private LiveListItemAdaper			m_DeviceAdapter		= null;
	private ScrollView					m_svChannel			= null;
	private AbsoluteLayout				m_layoutChannel		= null;
	private ArrayList<TextView>			m_ChannelViews		= new ArrayList<TextView>();

	/** bPlayback: the live view passes false; the device rows always use the online/offline colours. */
	public ServerListViewLayout2(Context context, ServerListViewInterface iInterface, LiveListItemAdaperInterface iListItemInterface,
			AbsoluteLayout iLiveLayout, MainViewActivity iParent, boolean bPlayback)
	{
		super(context, iParent);
		m_iInterface = iInterface;
		m_iListItemInterface = iListItemInterface;
		m_iLiveLayout = iLiveLayout;
		// Orientation is read once here; UpdateLayout replaces it later.
		m_bLandscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		// devices that logged in before the live view existed
		initServerInterfaceData();
	}

	public void SetupLayout()
	{
		SetupScreen(this, R.color.live_channel_area, null, null);

		m_layoutHeader = new AbsoluteLayout(getContext());
		// Views start with zero size; UpdateLayout places them.
		addView(m_layoutHeader, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		m_ivDeviceState = AddImageViewToLayOut(getContext(), m_layoutHeader, R.drawable.device_offline, 0, 0, 0, 0, 1);
		m_tvServerName = AddTextViewToLayOut(getContext(), m_layoutHeader, "", 0, 0, 0, 0, 1);
		m_tvServerName.setTextColor(getResources().getColor(R.color.live_serverlist_name));
		m_tvServerName.setTextSize(GlobalUnit.m_NomalTextSize);
		m_tvServerName.setGravity(Gravity.CENTER_VERTICAL);
		m_tvServerName.setSingleLine();
		// the name leads back to the device list
		m_tvServerName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Asking for true with no device chosen still shows the device list.
				showChsView(!m_bShowChs);
			}
		});
		m_ivPrevious = AddImageViewToLayOut(getContext(), m_layoutHeader, R.drawable.arrow_right, 0, 0, 0, 0, 1);
		// The same arrow image, turned 180 degrees to point left.
		m_ivPrevious.setRotation(180);
		m_ivPrevious.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_iInterface.ClickTurnNextBtn(false);
			}
		});
		m_ivNext = AddImageViewToLayOut(getContext(), m_layoutHeader, R.drawable.arrow_right, 0, 0, 0, 0, 1);
		m_ivNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_iInterface.ClickTurnNextBtn(true);
			}
		});

		m_lvDevice = new ListView(getContext());
		m_lvDevice.setDivider(null);
		m_lvDevice.setBackgroundColor(Color.WHITE);
		addView(m_lvDevice, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));

		m_svChannel = new ScrollView(getContext());
		m_svChannel.setBackgroundColor(Color.WHITE);
		addView(m_svChannel, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		m_layoutChannel = new AbsoluteLayout(getContext());
		// The content wraps its height; the minimum height set in UpdateChannelView gives the
		// scroll range.
		m_svChannel.addView(m_layoutChannel, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));

		UpdateLayout(m_bLandscape);
	}

	//----------------------------- layout -----------------------------

	private int GetItemHeight()
	{
		// Scales the title height by the screen side of the current orientation over 320: a title
		// height of 40 on a 640-pixel portrait height gives 80.
		return DefaultHeight.TITLE_HEIGHT * (m_bLandscape ? GlobalUnit.m_iScreenWidth : GlobalUnit.m_iScreenHeight) / 320;
	}

	public void UpdateLayout(boolean bLandscape)
	{
		m_bLandscape = bLandscape;
		// Until SetupLayout has run and layout params are set, only the orientation is stored.
		if (m_layoutHeader == null || getLayoutParams() == null)
			return;
		int iWidth = getLayoutParams().width;
		int iHeight = getLayoutParams().height;
		int iItemHeight = GetItemHeight();
		// Icons are 3/5 of the row and centred: a row of 80 gives 48-pixel icons placed 16 from
		// the top.
		int iImageHeight = iItemHeight * 3 / 5;
		int iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
		SetViewAbsLayoutParams(m_layoutHeader, iWidth, iItemHeight, 0, 0);
		SetViewAbsLayoutParams(m_ivDeviceState, iImageHeight, iImageHeight, iHDistance, (iItemHeight - iImageHeight) / 2);
		// The name gets what is left after three icons and five gaps.
		SetViewAbsLayoutParams(m_tvServerName, iWidth - iImageHeight * 3 - iHDistance * 5, iItemHeight, iImageHeight + iHDistance * 2, 0);
		SetViewAbsLayoutParams(m_ivPrevious, iImageHeight, iImageHeight, iWidth - iImageHeight * 2 - iHDistance * 2, (iItemHeight - iImageHeight) / 2);
		SetViewAbsLayoutParams(m_ivNext, iImageHeight, iImageHeight, iWidth - iImageHeight - iHDistance, (iItemHeight - iImageHeight) / 2);
		// The list and the channel grid share the area under the header; only one is visible.
		SetViewAbsLayoutParams(m_lvDevice, iWidth, iHeight - iItemHeight, 0, iItemHeight);
		SetViewAbsLayoutParams(m_svChannel, iWidth, iHeight - iItemHeight, 0, iItemHeight);

		// Rebuilt on each layout so it gets the new list height; it shares m_DeviceList, so
		// InitDeviceData's changes appear after notifyDataSetChanged.
		m_DeviceAdapter = new LiveListItemAdaper(getContext(), m_DeviceList, this, 1, iHeight - iItemHeight, true);
		m_DeviceAdapter.setTextViewCanDrag(m_iLiveLayout, m_lvDevice, iWidth / 2);
		m_lvDevice.setAdapter(m_DeviceAdapter);
		UpdateChannelView();
		m_lvDevice.setVisibility(m_bShowChs ? View.INVISIBLE : View.VISIBLE);
		m_svChannel.setVisibility(m_bShowChs ? View.VISIBLE : View.INVISIBLE);
	}

	//----------------------------- devices -----------------------------

	/** Copies of the devices for the list; m_bRecState marks online, m_bCheckState the chosen one. */
	public void InitDeviceData()
	{
		// The rows keep only name, address, login state (as m_bRecState) and whether the row is
		// the chosen device.
		m_DeviceList.clear();
		ArrayList<DeviceItem> devices = GlobalUnit.m_GlobalItem.getDeviceList();
		for (int i = 0; i < devices.size(); i++)
		{
			DeviceItem device = devices.get(i);
			DeviceItem item = new DeviceItem();
			item.m_strServerName = device.m_strServerName;
			item.m_strServerAddress = device.m_strServerAddress;
			item.m_bRecState = device.m_bLoginState;
			item.m_bCheckState = (m_CurChooseDevice != null && m_CurChooseDevice.m_strServerAddress.equals(device.m_strServerAddress));
			m_DeviceList.add(item);
		}
		if (m_CurChooseDevice != null)
			m_CurChooseDevice = GlobalUnit.m_GlobalItem.getDeviceItem(m_CurChooseDevice.m_strServerAddress, true);
		if (m_DeviceAdapter != null)
			m_DeviceAdapter.notifyDataSetChanged();
		UpdateHeader();
		UpdateChannelView();
	}

	/** Hands every logged-in server the live view's callbacks. */
	public void initServerInterfaceData()
	{
		// Does nothing when the live view does not implement ServerInterface.
		if (!(m_iInterface instanceof ServerInterface))
			return;
		ArrayList<DeviceItem> devices = GlobalUnit.m_GlobalItem.getDeviceList();
		for (int i = 0; i < devices.size(); i++)
		{
			DeviceItem device = devices.get(i);
			// Devices without a server client are skipped.
			if (device.m_ServerClient != null)
				device.m_ServerClient.SetServerInterface((ServerInterface)m_iInterface);
		}
	}

	/** Starts a Login for every device that has none yet. */
	public void LoginDevice()
	{
		GlobalUnit.m_GlobalItem.LoginDevice(getContext(), m_MainViewParent);
	}

	public DeviceItem getCurChooseDevice()
	{
		return m_CurChooseDevice;
	}

	public int getDeviceCount()
	{
		return GlobalUnit.m_GlobalItem.getDeviceList().size();
	}

	/** Logged-in devices that can talk, as list rows (name and address). */
	public ArrayList<DeviceItem> GetOnlineTalkDevicelist()
	{
		ArrayList<DeviceItem> list = new ArrayList<DeviceItem>();
		ArrayList<DeviceItem> devices = GlobalUnit.m_GlobalItem.getDeviceList();
		for (int i = 0; i < devices.size(); i++)
		{
			DeviceItem device = devices.get(i);
			// A device is listed only when it is logged in, supports talk and the user has the
			// talk right.
			if (device.m_bLoginState && device.m_bSupportTalkState && device.m_bAuthAudioTalk)
			{
				DeviceItem item = new DeviceItem();
				item.m_strServerName = device.m_strServerName;
				item.m_strServerAddress = device.m_strServerAddress;
				list.add(item);
			}
		}
		return list;
	}

	/** Shows the device of that name with its channels; "" only refreshes. */
	public void UpdateShowServername(String strServerName)
	{
		if (strServerName != null && !strServerName.equals(""))
		{
			// Looked up by name, as the drag handler does; an unknown name falls through to
			// refreshing the header.
			DeviceItem device = GlobalUnit.m_GlobalItem.getDeviceItem(strServerName, false);
			if (device != null)
			{
				ChooseDevice(device);
				return;
			}
		}
		UpdateHeader();
	}

	private void ChooseDevice(DeviceItem device)
	{
		m_CurChooseDevice = device;
		for (int i = 0; i < m_DeviceList.size(); i++)
			m_DeviceList.get(i).m_bCheckState = m_DeviceList.get(i).m_strServerAddress.equals(device.m_strServerAddress);
		if (m_DeviceAdapter != null)
			m_DeviceAdapter.notifyDataSetChanged();
		UpdateHeader();
		// Choosing a device always switches to its channel grid.
		showChsView(true);
	}

	private void UpdateHeader()
	{
		if (m_tvServerName == null)
			return;
		if (m_CurChooseDevice == null)
		{
			m_tvServerName.setText("");
			m_ivDeviceState.setVisibility(View.INVISIBLE);
			return;
		}
		m_tvServerName.setText(m_CurChooseDevice.m_strServerName);
		m_ivDeviceState.setImageResource(m_CurChooseDevice.m_bLoginState ? R.drawable.device_online : R.drawable.device_offline);
		m_ivDeviceState.setVisibility(View.VISIBLE);
	}

	//----------------------------- channels -----------------------------

	/** true: the chosen device's channels, false: the device list; both refresh the playing marks. */
	public void showChsView(boolean bShow)
	{
		m_bShowChs = bShow && m_CurChooseDevice != null;
		UpdateChannelView();
		if (m_lvDevice == null)
			return;
		m_lvDevice.setVisibility(m_bShowChs ? View.INVISIBLE : View.VISIBLE);
		m_svChannel.setVisibility(m_bShowChs ? View.VISIBLE : View.INVISIBLE);
	}

	/** One cell per channel: playing, online or offline colour. */
	private void UpdateChannelView()
	{
		if (m_layoutChannel == null || getLayoutParams() == null)
			return;
		// The grid is rebuilt from nothing on each call, together with m_ChannelViews.
		m_layoutChannel.removeAllViews();
		m_ChannelViews.clear();
		if (m_CurChooseDevice == null)
			return;
		final DeviceItem device = m_CurChooseDevice;
		int iColumns = m_bLandscape ? 3 : 4;
		int iWidth = getLayoutParams().width;
		int iCellHeight = GetItemHeight();
		int iCellWidth = iWidth / iColumns;
		// Only this device's playing channels, for the playing colour.
		ArrayList<DeviceItem> playing = m_iInterface.GetPlayerVideoChs(device.m_strServerAddress);
		int iCount = device.m_iTotalChannelCount;
		for (int i = 0; i < iCount; i++)
		{
			final int iChannel = i + 1;
			boolean bPlaying = false;
			for (int j = 0; j < playing.size(); j++)
			{
				if (playing.get(j).m_iChannel == iChannel)
					bPlaying = true;
			}
			boolean bOnline = device.m_bLoginState;
			// Servers of type 10 report each channel's online state; every other type uses the
			// device's login state for all channels.
			if (bOnline && device.m_ServerClient != null && device.m_ServerClient.getServerType() == 10)
				bOnline = device.m_ServerClient.GetOnlienState(iChannel);
			// Cell i goes to column i % columns and row i / columns: with 4 columns, i = 5 is
			// column 1, row 1, labelled "CH 06".
			TextView tvChannel = AddTextViewToLayOut(getContext(), m_layoutChannel, String.format("CH %02d", iChannel),
					iCellWidth, iCellHeight, (i % iColumns) * iCellWidth, (i / iColumns) * iCellHeight, 1);
			tvChannel.setGravity(Gravity.CENTER);
			tvChannel.setTextSize(GlobalUnit.m_SmallTextSize);
			tvChannel.setTextColor(getResources().getColor(bPlaying ? R.color.playback_selected
					: (bOnline ? R.color.playback_has_data : R.color.playback_no_data)));
			tvChannel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					PlayChannel(device, iChannel, -1);
				}
			});
			m_ChannelViews.add(tvChannel);
		}
		// Rows round up: 9 channels in 4 columns give 3 rows.
		int iRows = (iCount + iColumns - 1) / iColumns;
		m_layoutChannel.setMinimumHeight(iRows * iCellHeight);
	}

	/**
	 * Plays a channel of a logged-in device in view iVideoIndex, or (-1) in the first free view
	 * of the split mode, else the selected view. A channel already playing is left as it is.
	 */
	private void PlayChannel(DeviceItem device, int iChannel, int iVideoIndex)
	{
		// An offline device only gets a toast, and nothing is sent.
		if (!device.m_bLoginState)
		{
			Toast.makeText(getContext(), getResources().getString(R.string.ServerList_Device_Offline_Alert), Toast.LENGTH_SHORT).show();
			return;
		}
		// Playing channels of all devices, because any device may occupy a view.
		ArrayList<DeviceItem> playing = m_iInterface.GetPlayerVideoChs("");
		if (iVideoIndex == -1)
		{
			// The duplicate check runs only when no view was given; a drop onto a view plays there
			// even when the channel is already playing.
			for (int j = 0; j < playing.size(); j++)
			{
				DeviceItem item = playing.get(j);
				if (item.m_iChannel == iChannel && item.m_strServerAddress.equals(device.m_strServerAddress))
					return;
			}
			int iMode = m_iInterface.GetDisplayMode();
			// A single view skips the search and leaves -1.
			if (iMode > 1)
			{
				// Takes the lowest free position: in mode 4 with positions 0 and 2 in use, view 1
				// is picked.
				for (int i = 0; i < iMode && iVideoIndex == -1; i++)
				{
					boolean bUsed = false;
					for (int j = 0; j < playing.size(); j++)
					{
						if (playing.get(j).m_iPosition == i)
							bUsed = true;
					}
					if (!bUsed)
						iVideoIndex = i;
				}
			}
		}
		m_iInterface.OnChannelClick(device.m_strServerAddress, iChannel, iVideoIndex);
		// Redraws the grid so the playing colours follow.
		UpdateChannelView();
	}

	//----------------------------- login notices -----------------------------

	/**
	 * Login results (any thread), handled on the UI thread: 0 online, 3 disconnected, others
	 * failed.
	 */
	@Override
	public void onBaseDeviceLoginStateChanged(final ServerBase serverclient, final DeviceItem iItem, final int iCode)
	{
		super.onBaseDeviceLoginStateChanged(serverclient, iItem, iCode);
		String strAddress = null;
		// The item's address is preferred and the server's address is the fallback; with neither,
		// the notice is dropped.
		if (iItem != null && iItem.m_strServerAddress != null && !iItem.m_strServerAddress.equals(""))
			strAddress = iItem.m_strServerAddress;
		else if (serverclient != null)
			strAddress = serverclient.GetServerAddress();
		if (strAddress == null)
			return;
		final String strServerAddress = strAddress;
		m_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs on the UI thread through the main-looper handler.
				OnLoginState(serverclient, strServerAddress, iCode);
			}
		});
	}

	private void OnLoginState(ServerBase serverclient, String strAddress, int iCode)
	{
		switch (iCode)
		{
			case 0:
			{
				ServerBase server = serverclient;
				DeviceItem device = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true);
				// The server stored in the global item is preferred over the one that sent the
				// notice.
				if (device != null && device.m_ServerClient != null)
					server = device.m_ServerClient;
				if (server != null && m_iInterface instanceof ServerInterface)
					server.SetServerInterface((ServerInterface)m_iInterface);
				// Order: the server gets the callbacks, the rows are rebuilt, the live view hears
				// online and then auto-requests live, and the grid is redrawn.
				InitDeviceData();
				m_iInterface.DeviceOnline(strAddress);
				m_iInterface.AutoRequestLive(strAddress);
				UpdateChannelView();
			}
			break;
			case 3:
			{
				m_iInterface.DisConnectDevice(strAddress);
				InitDeviceData();
			}
			break;
			default:
			{
				// Codes 101 and 102 show the connect-failed text; any other code shows the
				// login-failed text.
				String strReason = getResources().getString(iCode == 101 || iCode == 102 ? R.string.connect_failed : R.string.login_failed);
				m_iInterface.DeviceConnectFail(strAddress, strReason);
				InitDeviceData();
			}
			break;
		}
	}

	//----------------------------- device rows (LiveListItemAdaperInterface) -----------------------------

	@Override
	public void LiveListItemClicked(int position, String serveraddr)
	{
		// A null address becomes "" before the lookup by address.
		DeviceItem device = GlobalUnit.m_GlobalItem.getDeviceItem(serveraddr == null ? "" : serveraddr, true);
		if (device == null)
			return;
		ChooseDevice(device);
		m_iInterface.ServerListItemClick(serveraddr);
	}

	/** Plays all channels of the device (up to 16) in a fitting split mode. */
	@Override
	public void LiveListItemLongClicked(int position, String serveraddr)
	{
		DeviceItem device = GlobalUnit.m_GlobalItem.getDeviceItem(serveraddr == null ? "" : serveraddr, true);
		// Offline devices and devices without channels ignore the long tap.
		if (device == null || !device.m_bLoginState || device.m_iTotalChannelCount <= 0)
			return;
		ChooseDevice(device);
		ArrayList<DeviceItem> chitems = new ArrayList<DeviceItem>();
		// Capped at 16, so a 32-channel device sends channels 1 to 16.
		for (int i = 1; i <= device.m_iTotalChannelCount && i <= 16; i++)
		{
			DeviceItem chitem = new DeviceItem();
			chitem.m_strServerName = device.m_strServerName;
			chitem.m_strServerAddress = device.m_strServerAddress;
			chitem.m_iChannel = i;
			chitem.m_bPlayStatus = true;
			chitems.add(chitem);
		}
		// Mode 0 is what the live view gets for this request.
		m_iInterface.OnChoiceClick(chitems, 0);
	}

	/** A name dropped on a video plays the device's first channel not yet playing there. */
	@Override
	public void LiveListItemDraged(int x, int y, String servername, int widthChannelContain, int widthServerContain)
	{
		// The tested drop point is (x, y) moved by half of each passed width.
		int iCenterX = x + widthChannelContain / 2;
		int iCenterY = y + widthServerContain / 2;
		if (!m_iInterface.CheckServerNameByLocatin(iCenterX, iCenterY))
			return;
		int iVideoIndex = m_iInterface.GetVideoViewByLocatin(iCenterX, iCenterY);
		if (iVideoIndex < 0)
			return;
		// the dragged text is the device name
		DeviceItem device = GlobalUnit.m_GlobalItem.getDeviceItem(servername == null ? "" : servername, false);
		if (device == null)
			return;
		ChooseDevice(device);
		ArrayList<DeviceItem> playing = m_iInterface.GetPlayerVideoChs(device.m_strServerAddress);
		// Stays 1 when every channel is already playing.
		int iChannel = 1;
		for (int ch = 1; ch <= device.m_iTotalChannelCount; ch++)
		{
			boolean bPlaying = false;
			for (int j = 0; j < playing.size(); j++)
			{
				if (playing.get(j).m_iChannel == ch)
					bPlaying = true;
			}
			if (!bPlaying)
			{
				iChannel = ch;
				break;
			}
		}
		PlayChannel(device, iChannel, iVideoIndex);
	}

	@Override
	public void LiveListItemLongClickStart()
	{
		// Forwarded only when a listener was given.
		if (m_iListItemInterface != null)
			m_iListItemInterface.LiveListItemLongClickStart();
	}

	@Override
	public void LiveListItemTouchCancel()
	{
		if (m_iListItemInterface != null)
			m_iListItemInterface.LiveListItemTouchCancel();
	}
}
