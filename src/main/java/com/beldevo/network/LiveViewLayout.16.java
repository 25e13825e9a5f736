package com.beldevo.network;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;
import com.beldevo.other.LiveListItemAdaper;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.AbsoluteLayoutWithTouchForPTZ;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.UISeekbar;
import java.util.ArrayList;

public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface,
														GestureDetector.OnDoubleTapListener,
														ServerListViewLayout2.ServerListViewInterface,
														AbsoluteLayoutInterface,
														LiveListItemAdaperInterface,
														VideoManageCallback,
														ImageViewPagerLayout.ImageViewPagerListener
{
	private int iTitleHeight;
	private int iOperationBackHeight;
	
	private int iServerListWidthOfFS;
	
	private int iSeekbarLineHeight;
	private int iColorSeekbarThumbHeight;
	
	AbsoluteLayout layout;
	
	AbsoluteLayout m_layoutPTZControl;
	
	AbsoluteLayoutWithTouchForPTZ m_layoutPTZGestureArea;
	
	AbsoluteLayout m_layoutColorOperation;
	
	private AbsoluteLayout m_layoutColorControl;
	AbsoluteLayout layoutServerList;
	
	private TextView m_tvTitle;
	
	private TextView m_btnUser;
	private AbsoluteLayout m_layoutUser;
	
	private AbsoluteLayout m_layoutPTZ;
	
	private AbsoluteLayout m_layoutEnterFS;
	
	private AbsoluteLayout m_pToolsLayout;
		
	private ArrayList<FavoriteItem> m_FavGroupItemList;
	
	private AbsoluteLayout m_iMenuLayout;
	private TextView m_tvMenuArea;
	private ArrayList<AbsoluteLayout> m_iMenuItemList;
	private TextView m_tvMenuLogo;
	
	private UISeekbar m_SeekbarBrightness;
	private UISeekbar m_SeekbarTonal;
	private UISeekbar m_SeekbarSaturation;
	private UISeekbar m_SeekbarContrast;
	private TextView m_tvBrightnessProg;
	private TextView m_tvTonalProg;
	private TextView m_tvSaturationProg;
	private TextView m_tvContrastProg;
	private TextView m_tvColorSave;
	private TextView m_tvColorDefault;
	
	private Context m_iContext;
	
	private AbsoluteLayoutWithClickEffect m_HardwareLayoutFS;
	
	private ListView m_ContentList;
	private LiveListItemAdaper m_ContentListAdapter;
	private AbsoluteLayout m_ContentListLayout;
	
	private PopupWindow m_ListUIWindow;

	private PopupWindow m_ModelUIWindow;
	private AbsoluteLayout m_ModelUILayout;
	private PopupWindow m_MenuWindow;
	
	private int m_iHDistance;
	private int m_iFuncButtonHeight;
	private int m_iModelBtnWidth;
	
	private int m_iMenuItemHeight;

	private AbsoluteLayout m_CaptureLayoutForFullScreen;
	private ImageViewPagerLayout m_ShareImageLayout;
	
	private EditFavGroupView m_favgroupview;
		
	private VideoManagerLayout m_iVideoManagerLayout;
	
	private String m_strPreviewAddress;
	
	private TextView m_tvModeOne;
	private TextView m_tvModeFour;
	private TextView m_tvModeNine;
	private TextView m_tvModeSixteen;
	private TextView m_tvModeTwo;
	private TextView m_tvModeSix;
	private TextView m_tvModeEight;
	private TextView m_tvModeThirteen;
	
	View.OnTouchListener m_iUserBtnLandscapeTouch;
	
	private ServerListViewLayout2 m_pServerList;
	
	Handler m_handler;
	
	/**
	 * Handles a two-finger fling. When exactly one device is playing, it shifts the shown channels
	 * forward or back. Otherwise it switches to the next or previous favorite group that has
	 * channels.
	 */
	@Override
	public void VideoMana_FlingWithTwoFinger(boolean bNext)
	{
		if(m_iVideoManagerLayout == null)
		{
			return;
		}

		int iDisPlayMode = m_iVideoManagerLayout.GetDisplayMode();
		ArrayList<DeviceItem> devicelist = m_iVideoManagerLayout.getPlayerDevice();
		if(devicelist.size() == 1)
		{
			DeviceItem deviceitem = null;
			if(devicelist.size() == 0)
			{
				deviceitem = (DeviceItem) GlobalUnit.m_GlobalItem.getDeviceList().get(0);
			}
			else
			{
				deviceitem = GlobalUnit.m_GlobalItem.getDeviceItem(devicelist.get(0).m_strServerAddress, true);
			}
			
			if(deviceitem == null)
			{
				return;
			}
			
			int ichannel = 0;
			if(bNext == true)
			{
				ichannel = m_iVideoManagerLayout.GetMaxChannelIndex();
			}
			else
			{
				ichannel = m_iVideoManagerLayout.GetMinChannelIndex();		
			}
				
			// Every current stream is stopped before the views are rebound to new channels.
			// RequestAllLive below then starts them again.
			StopRequestAll(false);

			int iPlayCount;
			// Plays no more channels than the device has, so a 9-view layout on a 4-channel device
			// fills only 4 views.
			if(deviceitem.m_iTotalChannelCount > iDisPlayMode)
			{
				iPlayCount = iDisPlayMode;
			}
			else
			{
				iPlayCount = deviceitem.m_iTotalChannelCount;
			}
			
			for(int i = 0; i < iPlayCount; i++)
			{
				VideoView iTempVideoView = null;
				// A single view reuses the selected player rather than view index 0, so the
				// channel change lands where the user is looking.
				if(iPlayCount == 1)
				{
					iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
				}
				else
				{
					iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
				}
				
				if(iTempVideoView != null)
				{
					if(bNext == true)
					{
						ichannel++;
						// Channels are numbered from 1. Going forward wraps past the last channel
						// back to the start. With 16 channels and a maximum index of 15, four
						// views get 16, 1, 2, 3.
						if(deviceitem.m_iTotalChannelCount < ichannel)
						{
							ichannel -= deviceitem.m_iTotalChannelCount;
						}
					}
					else
					{
						ichannel--;
						// Going back wraps from channel 1 to the last channel. With 16 channels
						// and a minimum index of 1, four views get 16, 15, 14, 13.
						if(ichannel <= 0)
						{
							ichannel = deviceitem.m_iTotalChannelCount;
						}
					}

					m_iVideoManagerLayout.SetVideoViewInfo(deviceitem.m_strServerName, 
							deviceitem.m_ServerClient, 
							ichannel, 
							iTempVideoView, 
							deviceitem.m_strServerAddress);
				}
			}

			RequestAllLive();
			
			if(m_pServerList != null)
			{
				m_pServerList.showChsView(false);
			}
		}
		else
		{
			int iIndexPlayedFavGroup = -1;
			
			if(GlobalUnit.m_GlobalItem.IfSingleDevice() == true)
			{
				if(CheckIfAllFavGroupEmpty(true) == true)
				{
					Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_None_Favorite_Channel_For_Single_Device), Toast.LENGTH_SHORT).show();
					return;
				}

				// On a single device, any favorite group that is already playing blocks the fling.
				iIndexPlayedFavGroup = CheckIfPlayedFavGroup(true);
				if(iIndexPlayedFavGroup != -1)
				{
					Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_Only_Favorite_Playing_For_Single_Device), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			else
			{					
				if(CheckIfAllFavGroupEmpty(false) == true)
				{
					Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_None_Favorite_Channel_For_More_Devices), Toast.LENGTH_SHORT).show();
					return;
				}
	
				iIndexPlayedFavGroup = CheckIfPlayedFavGroup(false);
				// With several devices, the fling is refused only when a favorite group is already
				// playing and CheckIfOnlyOneAvailableFavGroup reports a single usable group, since
				// there is nothing else to switch to.
				if(iIndexPlayedFavGroup != -1 && CheckIfOnlyOneAvailableFavGroup() != -1)
				{
					Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_Only_Favorite_Playing_For_More_Devices), Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// Step to the next (or previous) favorite group that has channels
			while(true)
			{
				if(bNext == true)
				{
					iIndexPlayedFavGroup += 1;
					if(iIndexPlayedFavGroup >= m_FavGroupItemList.size())
					{
						iIndexPlayedFavGroup = 0;
					}		
				}
				else
				{
					// When no group is playing, both directions start at group 0. Otherwise the
					// index steps by one and wraps at either end of the list.
					if(iIndexPlayedFavGroup == -1)
					{
						iIndexPlayedFavGroup = 0;
					}
					else
					{
						iIndexPlayedFavGroup -= 1;
						if(iIndexPlayedFavGroup <= -1)
						{
							iIndexPlayedFavGroup = m_FavGroupItemList.size() - 1;
						}
					}
				}
				
				FavoriteItem favitem = m_FavGroupItemList.get(iIndexPlayedFavGroup);
				if(favitem.m_iServerItem.size() != 0)
				{
					PlayFavoriteChannel(favitem.m_iServerItem, false, 0);
					CheckTalkNeedStop();
			
					break;
				}
			}
		}
	}
	
	public void BackgroundReleaseAllResource()
	{
		if(m_iVideoManagerLayout != null)
		{
			m_iVideoManagerLayout.RestoreSelectVideoSize();
		}
		
		StopRequestAll(true);
		
		// The release is sent from a separate thread after a 50 ms pause, not done inline, so it
		// reaches the handler only after StopRequestAll has returned. If the sleep is interrupted,
		// the message is still sent.
		Thread iThread = new Thread(){
			
			@Override
			public void run()
			{
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// Ask the handler to release all live view resources
				m_handler.sendEmptyMessage(65538);
			}
		};

		iThread.start();
	}
	
	@Override
	public void ServerListView_ReleaseAllResource()
	{
		BackgroundReleaseAllResource();
	}
	
	@Override
	public void onBaseDeviceLoginStateChanged(ServerBase serverclient, DeviceItem iItem, int iCode)
	{
		super.onBaseDeviceLoginStateChanged(serverclient, iItem, iCode);
		
		if(m_pServerList != null)
		{
			m_pServerList.onBaseDeviceLoginStateChanged(serverclient, iItem, iCode);
		}
	}

	@Override
	public void DeviceConnectFail(String strAddress, String strFailReason)
	{
		// A null address is ignored. Otherwise every view bound to the failed address shows the
		// failure reason.
		if(strAddress != null)
		{
			for(int i = 0; i < m_iVideoManagerLayout.GetDisplayMode(); i++)
			{
				VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
				if(iTempVideoView.getServerAddress().equals(strAddress))
				{
					iTempVideoView.ShowVideoInfo(strFailReason);
				}
			}
			
			if(m_strPreviewAddress != null)
			{
				// Only a failure of the device being previewed clears the preview address.
				if(m_strPreviewAddress.equals(strAddress))
				{
					m_strPreviewAddress = null;
					
					// Reset the server list to the favorite groups
					m_handler.sendEmptyMessage(65544);
				}
			}
		}
	}
	
	public void UpdateLandscapeLayout()
	{
		// Tool and capture views are created lazily on the first switch to landscape, then only
		// repositioned on later calls.
		if(m_pToolsLayout == null)
		{
			AddToolsViewOfFullScreen();
		}
		
		if(m_CaptureLayoutForFullScreen == null)
		{
			addCaptureImageForFullScreen();
		}
		
		// The side panels are 65% of the screen height wide. For example, a height of 1080 gives
		// 702, and the panel sits at the right edge at x = screen width - 702.
		iServerListWidthOfFS = (int)(GlobalUnit.m_iScreenHeight * 0.65);
		
		m_tvTitle.getBackground().setAlpha(230);
		m_tvTitle.setText("");
		
		m_btnUser.setBackgroundResource(R.drawable.returnbtn_white);
		m_layoutUser.setOnTouchListener(m_iUserBtnLandscapeTouch);
		
		SetViewAbsLayoutParams(layoutServerList,  
				iServerListWidthOfFS, 
				GlobalUnit.m_iScreenHeight,
				GlobalUnit.m_iScreenWidth - iServerListWidthOfFS,
				0);
		
		layoutServerList.setVisibility(View.INVISIBLE);

		SetViewAbsLayoutParams(m_pServerList, iServerListWidthOfFS, GlobalUnit.m_iScreenHeight, 0, 0);
		m_pServerList.UpdateLayout(true);
		
		if(m_iVideoManagerLayout != null)
		{
			VideoView ivideoview = m_iVideoManagerLayout.GetSelectPlayer();
			// The hardware button's look follows the selected player's hardware state. Any state
			// not listed leaves the button unchanged.
			int iHardwareState = ivideoview.GetHardwareState();
			if(iHardwareState == 4098)
			{
				m_HardwareLayoutFS.SetViewSelected(false);
			}
			else if((iHardwareState == 4099) || (iHardwareState == 4096))
			{
				m_HardwareLayoutFS.SetViewDisable(R.drawable.hardware_failed_with_land);
			}
			else if(iHardwareState == 4097)
			{
				m_HardwareLayoutFS.SetViewSelected(true);
			}
		}
		
		int iViewWidth = GlobalUnit.m_iScreenHeight / 2;
		int iViewLeft =  0;
		int iViewHeight = GlobalUnit.m_iScreenHeight - iTitleHeight - iOperationBackHeight;
		int iViewTop = 0;

		m_MenuWindow.setWidth(iViewWidth);
		m_MenuWindow.setHeight(iViewHeight);
		
		m_tvMenuLogo.setVisibility(View.INVISIBLE);
		// The menu area is half the screen height wide plus half the usual gap.
		SetViewAbsLayoutParams(m_tvMenuArea, iViewWidth + m_iHDistance / 2, iViewHeight, iViewLeft, iViewTop);
		
		if(m_iMenuItemList != null)
		{
			for(int i = 0; i < m_iMenuItemList.size(); i++)
			{
				// In landscape only menu item 3 is kept, centred at half the menu width. All other
				// items are removed from the menu layout.
				if(i == 3)
				{
					int iViewLeft1 = iViewWidth / 4;
					int iViewTop1 = (iViewHeight - m_iMenuItemHeight) / 2;
					AbsoluteLayout itemlayout = m_iMenuItemList.get(i);
					SetViewAbsLayoutParams(itemlayout, iViewWidth / 2, m_iMenuItemHeight, iViewLeft1, iViewTop1);
				}
				else
				{
					m_iMenuLayout.removeView(m_iMenuItemList.get(i));
				}
			}
		}
		
		if(m_layoutPTZ == null)
		{
			AddButtonOnVideo();
		}
		
		HideButtonOnVideo();

		SetViewAbsLayoutParams(m_layoutEnterFS, -1, -1,
				GlobalUnit.m_iScreenWidth - iServerListWidthOfFS - m_iHDistance * 2 - m_iFuncButtonHeight, 0);
		
		int iTextHeight = m_iFuncButtonHeight;
		// The colour panel is split into four equal columns, one per seekbar, with each thumb
		// centred in its column. For example, a width of 702 gives columns of 175; a thumb of 41
		// gives an offset of 67.
		int iColorItemWidth = iServerListWidthOfFS / 4;
		int iColorSeekbarHeight = GlobalUnit.m_iScreenHeight - iTitleHeight - m_iHDistance - iTextHeight;
		
		int iHDistance = (iColorItemWidth - iColorSeekbarThumbHeight) / 2;
		
		addColorControl();
		
		m_layoutColorControl.setVisibility(View.INVISIBLE);
		
		SetViewAbsLayoutParams(m_layoutColorControl,  
				iServerListWidthOfFS, 
				GlobalUnit.m_iScreenHeight,
				GlobalUnit.m_iScreenWidth - iServerListWidthOfFS,
				0);
		
		SetViewAbsLayoutParams(m_layoutColorOperation, iServerListWidthOfFS, GlobalUnit.m_iScreenHeight, 0, 0);
		
		SetViewAbsLayoutParams(m_SeekbarBrightness, iColorItemWidth, iColorSeekbarHeight, iHDistance, m_iHDistance);
		SetViewAbsLayoutParams(m_tvBrightnessProg,  iColorItemWidth, iTextHeight, 0, m_iHDistance + iColorSeekbarHeight);
		
		SetViewAbsLayoutParams(m_SeekbarTonal, iColorItemWidth, iColorSeekbarHeight, iColorItemWidth + iHDistance, m_iHDistance);
		SetViewAbsLayoutParams(m_tvTonalProg, iColorItemWidth, iTextHeight, iColorItemWidth, m_iHDistance + iColorSeekbarHeight);
		
		SetViewAbsLayoutParams(m_SeekbarSaturation, iColorItemWidth, iColorSeekbarHeight, iColorItemWidth * 2 + iHDistance, m_iHDistance);
		SetViewAbsLayoutParams(m_tvSaturationProg, iColorItemWidth, iTextHeight, iColorItemWidth * 2, m_iHDistance + iColorSeekbarHeight);
		
		SetViewAbsLayoutParams(m_SeekbarContrast, iColorItemWidth, iColorSeekbarHeight, iColorItemWidth * 3 + iHDistance, m_iHDistance);
		SetViewAbsLayoutParams(m_tvContrastProg, iColorItemWidth, iTextHeight, iColorItemWidth * 3, m_iHDistance + iColorSeekbarHeight);
		
		m_SeekbarBrightness.setPortrait(false, iSeekbarLineHeight, iColorSeekbarThumbHeight);
		m_SeekbarTonal.setPortrait(false, iSeekbarLineHeight, iColorSeekbarThumbHeight);
		m_SeekbarSaturation.setPortrait(false, iSeekbarLineHeight, iColorSeekbarThumbHeight);
		m_SeekbarContrast.setPortrait(false, iSeekbarLineHeight, iColorSeekbarThumbHeight);
		
		// Save and Default share the bottom row, half the panel width each.
		SetViewAbsLayoutParams(m_tvColorSave, iServerListWidthOfFS / 2, iTitleHeight, 0, GlobalUnit.m_iScreenHeight - iTitleHeight);
		SetViewAbsLayoutParams(m_tvColorDefault, iServerListWidthOfFS / 2, iTitleHeight, iServerListWidthOfFS / 2, GlobalUnit.m_iScreenHeight - iTitleHeight);
		
		SetViewAbsLayoutParams(m_layoutPTZControl, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
		
		SetViewAbsLayoutParams(m_layoutPTZGestureArea, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
		m_layoutPTZGestureArea.UpdateLayout(true);
		
		SetViewAbsLayoutParams(m_layoutPTZ, -1, -1, GlobalUnit.m_iScreenWidth - m_iHDistance * 2 - m_iFuncButtonHeight * 2, 0);
		// The PTZ button is shown again only if the PTZ control was already open.
		if(m_layoutPTZControl != null &&
				m_layoutPTZControl.getVisibility() == View.VISIBLE)
		{
			m_layoutPTZ.setVisibility(View.VISIBLE);
		}
		
		SetViewAbsLayoutParams(m_ContentList, iServerListWidthOfFS, GlobalUnit.m_iScreenHeight, -1, -1);
		m_ContentList.setCacheColorHint(0);
		m_ContentList.setBackgroundColor(0);
		m_ContentListLayout.getBackground().setAlpha(230);
		m_ContentListAdapter.updateLayout(true, GlobalUnit.m_iScreenHeight);
		m_ContentListAdapter.setTransparentBG(true);
		
		m_ListUIWindow.setWidth(iServerListWidthOfFS);
		m_ListUIWindow.setHeight(GlobalUnit.m_iScreenHeight);
		
		SetViewAbsLayoutParams(m_ModelUILayout, iServerListWidthOfFS, GlobalUnit.m_iScreenHeight, -1, -1);
		m_ModelUILayout.getBackground().setAlpha(230);
		
		// iHDistance is reused here for the two-column, four-row mode grid, with equal gaps around
		// buttons. For example, a width of 702 and buttons of 150 give gaps of 134; a height of
		// 1080 gives vertical gaps of 96.
		iHDistance = (iServerListWidthOfFS - m_iModelBtnWidth * 2) / 3;
		int iVDistance = (GlobalUnit.m_iScreenHeight - m_iModelBtnWidth * 4) / 5;
		
		SetViewAbsLayoutParams(m_tvModeOne, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance, iVDistance);
		SetViewAbsLayoutParams(m_tvModeFour, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance, iVDistance * 2 + m_iModelBtnWidth);
		SetViewAbsLayoutParams(m_tvModeNine, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance, iVDistance * 3 + m_iModelBtnWidth * 2);
		SetViewAbsLayoutParams(m_tvModeSixteen, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance, iVDistance * 4 + m_iModelBtnWidth * 3);

		SetViewAbsLayoutParams(m_tvModeTwo, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance * 2 + m_iModelBtnWidth, iVDistance);
		SetViewAbsLayoutParams(m_tvModeSix, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance * 2 + m_iModelBtnWidth, iVDistance * 2 + m_iModelBtnWidth);
		SetViewAbsLayoutParams(m_tvModeEight, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance * 2 + m_iModelBtnWidth, iVDistance * 3 + m_iModelBtnWidth * 2);
		SetViewAbsLayoutParams(m_tvModeThirteen, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance * 2 + m_iModelBtnWidth, iVDistance * 4 + m_iModelBtnWidth * 3);
		
		m_ModelUIWindow.setWidth(iServerListWidthOfFS);
		m_ModelUIWindow.setHeight(GlobalUnit.m_iScreenHeight);
		
		// The favorite-group editor is added once at full screen size and starts hidden. Later
		// calls only resize it.
		if(m_favgroupview == null)
		{
			m_favgroupview = new EditFavGroupView(m_iContext, this);
			layout.addView(m_favgroupview, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
			m_favgroupview.SetupUI();
			m_favgroupview.setVisibility(View.INVISIBLE);
		}

		SetViewAbsLayoutParams(m_favgroupview, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, -1, -1);
		m_favgroupview.UpdateLayout(true);

		HideToolsView();
		
		if(m_ShareImageLayout != null){
			SetViewAbsLayoutParams(m_ShareImageLayout,  
					GlobalUnit.m_iScreenWidth, 
					GlobalUnit.m_iScreenHeight,
					-1,
					-1);
			m_ShareImageLayout.onBaseConfigurationChanged(getContext().getResources().getConfiguration());
		}
		// The video area is laid out last, over the full screen.
		SetViewAbsLayoutParams(m_iVideoManagerLayout, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
		m_iVideoManagerLayout.UpdateLayout(true);
	}
}
