package com.beldevo.network;
import android.content.Context;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import java.util.ArrayList;

// 叠加LiveView 接口
public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface, GestureDetector.OnDoubleTapListener
		, ServerListViewLayout2.ServerListViewInterface, AbsoluteLayoutInterface, LiveListItemAdaperInterface, VideoManageCallback
		, ImageViewPagerLayout.ImageViewPagerListener{

	private int iTitleHeight; // 标题栏
	private int iVideoPlayerHeight; // videoplayer高度
	private int iCheckBoxHeight; // 全屏声音图标+截图图标大小
	private int iOperationBackHeight; // 操作区域背景
	private int iSeekbarLineHeight; // seekbar line图标大小
	private int iColorSeekbarThumbHeight; // seekbar thumb图标大小

	private int iColorOperationHeight; // 颜色选择区域大小
	private int iColorOperationItemHeight; // 颜色选择中每条高度（总高度/5）

	AbsoluteLayout layout;

	// 根据屏幕设定高度
	private int m_iTitleButtonHeight; // title button size
	private int m_iFuncButtonHeight; // func button size

	// title
	AbsoluteLayout m_layoutTitle;
	private TextView m_tvTitle;
	private TextView m_btnUser;
	private TextView m_btnUserRedPoint; // 用户信息按钮右上角小红点
	private TextView m_btnAboutRedPoint; // 关于信息按钮右上角小红点
	private TextView m_btnFavGroup;
	private AbsoluteLayout m_layoutUser;
	private AbsoluteLayout m_layoutFavGroup;
    private AbsoluteLayout m_pToolsLayout;
	
	private Toast m_toast;
	private ArrayList<FavoriteItem> m_FavGroupItemList;
	
	private DeviceItem m_CurDeviceItem; //provide current device
	private Context m_iContext;
	private PopupWindow m_FavGroupWindow;
	
	private int m_iVDistance;
	private int m_iHDistance;
	private int m_iFavGroupWidth;

	private int m_iRateTextHeight; // text size
	private int m_iRateDropHeight;

	private EditFavGroupView m_favgroupview;
	
	private int m_iPreOrientation; // record last orientation

	private VideoManagerLayout m_iVideoManagerLayout;
	private String m_strPreviewAddress;
	View.OnTouchListener m_iUserBtnPortraitTouch;
	private ServerListViewLayout2 m_pServerList;


	public void initServerInterfaceData()	{
		if(m_pServerList != null)
		{
			m_pServerList.initServerInterfaceData();
			m_pServerList.InitDeviceData();
			m_pServerList.UpdateShowServername("");
		}
	}
	
	public void initPlayCHs(boolean bStartConnAllDevice, String serveraddr, boolean bJumpFromOtherModule) {
		// serveraddr must not be null. An empty string selects the local launch settings instead
		// of a single device.
		if (!serveraddr.equals("")) {// 当设备列表进入直播
			if(bStartConnAllDevice)
			{
				if(m_pServerList != null)
					m_pServerList.LoginDevice();
			}
			PlayDeviceCHOne(serveraddr);
			// The preview address is recorded even when no matching device item was found.
			m_strPreviewAddress = serveraddr;
		} else {// 使用本地设置
			if(bJumpFromOtherModule)
			{
				// The orientation is synced first, so default channels are placed in a layout
				// matching the screen.
				CheckOrientation();
				PlayDefaultChannels();
			}
			else
			{
				if (m_pServerList != null) {
					m_pServerList.LoginDevice();
				}
				PlayChannelsByLocalSet();
			}

		}
	}
	
	public void CheckOrientation() {
		// The layout is rebuilt only when the orientation differs from the last one recorded. The
		// int field starts at 0, which is ORIENTATION_UNDEFINED, so the first call always
		// rebuilds.
		if (this.getResources().getConfiguration().orientation != m_iPreOrientation) {
			m_iPreOrientation = this.getResources().getConfiguration().orientation;
			boolean bLandscape;
			
			if (m_iPreOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				bLandscape = true;
			} else {
				bLandscape = false;
			}

			// The view is resized to the current screen size before the child layout is updated
			// for the new orientation.
			SetViewAbsLayoutParams(LiveViewLayout.this, GlobalUnit.m_iScreenWidth,
					GlobalUnit.m_iScreenHeight, 0, 0);
			UpdateLayout(bLandscape);
		}
	}
	
	void PlayChannelsByLocalSet()
	{
		switch (GlobalUnit.m_iLaunchSetIndex) {
		case 0://open camera
			ShowVideoArea(1);
			break;
		case 1://open favorite group
             // Integer.valueOf throws NumberFormatException if the stored value is not numeric.
             // Indexes outside the favorite group list are ignored silently.
             int index=Integer.valueOf(GlobalUnit.m_strLaunchSetValue);
             if(index>-1&&index<m_FavGroupItemList.size())
             {
            	 FavoriteItem favitem=m_FavGroupItemList.get(index);
            	 // An empty group only gets a warning toast. The play attempt still runs, and a
            	 // success toast would replace this text.
            	 if(favitem!=null&&favitem.m_iFavCHCount==0)
            	 {
        			m_toast.setText(favitem.m_strFaviriteName+" "+getResources().getString(R.string.Live_FavGroup_No_CHs));
					m_toast.show();
            	 }
            	 if(favitem!=null&&PlayFavoriteChannel(favitem.m_iServerItem, true, 0))
            	 {
            		 m_toast.setText(getResources().getString(R.string.Live_Play_FavGroup_Suc)+favitem.m_strFaviriteName);
					 m_toast.show();
            	 }
             }
			break;
		case 2://open preview
			 if(!GlobalUnit.m_strLaunchSetValue.equals(""))
			 {
				 PlayDeviceCHOne(GlobalUnit.m_strLaunchSetValue);
				 m_strPreviewAddress = GlobalUnit.m_strLaunchSetValue;
			 }	
			break;
		case 3://default settings
		    // Defaults are restored before the default channel list is read, so the list reflects
		    // them.
		    GlobalUnit.m_GlobalItem.RestoreDefaultChannelsAndPosition();
			ArrayList<DeviceItem> channellist = GlobalUnit.GetDefaultChanne();
			// A stored mode of zero or less is forced to a single view, so ShowVideoArea always
			// gets at least one cell.
			if(GlobalUnit.m_iDisPlayMode <= 0){ 
				GlobalUnit.m_iDisPlayMode = 1;
			}
			ShowVideoArea(GlobalUnit.m_iDisPlayMode);
			if(m_iVideoManagerLayout != null){
				for (int i = 0; i < channellist.size(); i++) {
					DeviceItem item = channellist.get(i);
					// Unassigned channels (-1) are skipped. Positions of 16 or more are skipped
					// too, so only indexes 0 to 15 reach GetVideoViewByIndex.
					if(item.m_iChannel != -1&&item.m_iPosition<16){
						VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(item.m_iPosition);
						if(iTempVideoView != null)
						{
							iTempVideoView.setPlayerIndex(item.m_iChannel);
							iTempVideoView.setServerAddress(item.m_strServerAddress);
							iTempVideoView.setServerName(item.m_strServerName);
							iTempVideoView.showProgressBarOrAddBtn(true);
							iTempVideoView.SetupLayout();     
						}					
					}
				}
			}				
			break;
		}
	}
	
	void PlayDeviceCHOne(String serveraddr)
	{
		DeviceItem deviceitem=GlobalUnit.m_GlobalItem.getDeviceItem(serveraddr, true);
		if(deviceitem!=null)
		{
			// This overwrites the shared device item so that channel 1 plays in position 0 in
			// single-view mode.
			deviceitem.m_iChannel=1;
			deviceitem.m_iPosition=0;
			GlobalUnit.m_iDisPlayMode = 1;
			ShowVideoArea(GlobalUnit.m_iDisPlayMode);
			if(m_iVideoManagerLayout != null){
					VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(deviceitem.m_iPosition);
					if(iTempVideoView != null)
					{
						iTempVideoView.setPlayerIndex(deviceitem.m_iChannel);
						iTempVideoView.setServerAddress(deviceitem.m_strServerAddress);
						iTempVideoView.setServerName(deviceitem.m_strServerName);
						iTempVideoView.showProgressBarOrAddBtn(true);
						iTempVideoView.SetupLayout();     
					}
			}				
		}
	}
	
	void PlayDefaultChannels()
	{
		if(m_iVideoManagerLayout != null)
		{
			// The manager's current split mode is kept rather than the stored one.
			GlobalUnit.m_iDisPlayMode = m_iVideoManagerLayout.GetDisplayMode();
			// clear videoplayer
			ShowVideoArea(GlobalUnit.m_iDisPlayMode);
			
			ArrayList<DeviceItem> channellist = GlobalUnit.GetDefaultChanne();
			if(channellist.size()>0)
			{
				for (int srci = 0; srci < channellist.size(); srci++) { 

					DeviceItem item = channellist.get(srci);
					DeviceItem mDeviceItem=GlobalUnit.m_GlobalItem.getDeviceItem(item.m_strServerAddress, true);
					if (mDeviceItem != null&&item.m_iChannel!=-1) {
						
						m_iVideoManagerLayout.SetVideoViewInfo(mDeviceItem.m_strServerName, 
								mDeviceItem.m_ServerClient, item.m_iChannel,  
								m_iVideoManagerLayout.GetVideoViewByIndex(item.m_iPosition),
								mDeviceItem.m_strServerAddress
								);
						
						if(!mDeviceItem.m_bLoginState)
						{
							m_iVideoManagerLayout.GetVideoViewByIndex(item.m_iPosition).ShowDeviceOffline(true);
						}
					}
				}
				// Live streams are requested only when at least one default channel exists.
				RequestAllLive();
				
				if (m_pServerList!=null) {
					m_pServerList.showChsView(false);
				}
			}
		}		
	}

	boolean isDisplayOrder() {
		return false;
	}

	/**
	 * 设置每个View，BaseABSLayout内包含的组件 只执行一次
	 */
	void initInterface() {

		// 根据屏幕设定高度
		iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		// Sizes are scaled from a 240 x 320 reference, multiplying before dividing to keep integer
		// precision. For example, a width of 720 gives iCheckBoxHeight = 18 * 720 / 240 = 54 and
		// iSeekbarLineHeight = 6.
		iVideoPlayerHeight = GlobalUnit.m_iScreenWidth / 3;

		iCheckBoxHeight = 18 * GlobalUnit.m_iScreenWidth / 240;
		iOperationBackHeight = DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320; // 操作区域背景
		iSeekbarLineHeight = 2 * GlobalUnit.m_iScreenWidth / 240;
		iColorSeekbarThumbHeight = DefaultHeight.BUTTON_HEIGHT_3 * GlobalUnit.m_iScreenWidth / 240;

		// The colour area takes the height left after the title, two player heights and the
		// operation bar, and is split into five rows.
		iColorOperationHeight = GlobalUnit.m_iScreenHeight - iTitleHeight - (iVideoPlayerHeight * 2)
				- iOperationBackHeight;
		iColorOperationItemHeight = iColorOperationHeight / 5;

		// The seekbar thumb is shrunk so it never exceeds one colour row.
		if (iColorOperationItemHeight < iColorSeekbarThumbHeight) // 如果高度小于拖动条高度时
		{
			iColorSeekbarThumbHeight = iColorOperationItemHeight;
		}

		// All sizes above must be set before the add* calls below, which lay out with them.
		m_CurDeviceItem = GlobalUnit.m_GlobalItem.getCurrentDevice();

		m_iVDistance = 10 * GlobalUnit.m_iScreenHeight / 320;
		m_iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;

		m_iFavGroupWidth = GlobalUnit.m_iScreenWidth / 4;
		m_iFuncButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenHeight / 320;

		m_iRateTextHeight = DefaultHeight.BUTTON_HEIGHT_3 * GlobalUnit.m_iScreenHeight / 320;
		m_iRateDropHeight = DefaultHeight.PTZ_DROPVIEW_WIDTH * GlobalUnit.m_iScreenHeight / 320;

		layout = new AbsoluteLayout(m_iContext);
		layout.setBackgroundColor(this.getResources().getColor(R.color.live_channel_area)); //level1背景色
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		this.addView(layout);
		
		// title area
		addTitleArea();
		
		// server list area
		addServerList();
		
		// video player area
		addVideoArea();
		
		// favorite group option area
		addFavGroupOptionArea();
		
		// function button area
		addFunctionArea();
		
		// 带标题的列表
		AddListUI();
		
		// segmentation model
		AddSegmentationModelUI();
		
		// menu area
		addMenuArea();
		
		// PTZ control area
		addPTZControl();

        
        // m_iPreOrientation starts at 0 unless CheckOrientation already ran, so anything but
        // landscape gets the instant layout.
        if (m_iPreOrientation != Configuration.ORIENTATION_LANDSCAPE) {
        	SetupInstantLayout();
        }
		
        // show red points when a newer version is available
    	boolean bNewSoft = m_MainViewParent.CheckUpdateVersion(GlobalUnit.m_strNewVersionName, GlobalUnit.m_strVersionName);
    	if(bNewSoft)
    	{
    		m_btnUserRedPoint.setVisibility(View.VISIBLE);
    		m_btnAboutRedPoint.setVisibility(View.VISIBLE);
    	}
	}
	
	void addTitleArea() {
		m_iTitleButtonHeight = DefaultHeight.BUTTON_HEIGHT_4 * GlobalUnit.m_iScreenHeight / 320;
		
		m_layoutTitle = new AbsoluteLayout(m_iContext);
		
		layout.addView(m_layoutTitle, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		m_layoutTitle.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Title touches only restart the tools timer while the tools are visible.
				// Returning true consumes every touch, so none reaches views beneath.
				if (m_pToolsLayout != null && m_pToolsLayout.getVisibility() == View.VISIBLE) {
					ShowToolsViewTimer();
				}
				return true;
			}});		

		// title
		m_tvTitle = AddTextViewToLayOut(m_iContext, m_layoutTitle, m_iContext.getString(R.string.live), GlobalUnit.m_iScreenWidth,
				iTitleHeight, 0, 0, 1);
		
		m_tvTitle.setTextSize(GlobalUnit.m_BiggestTextSize);
		m_tvTitle.setTextColor(getResources().getColor(R.color.title_text));
		m_tvTitle.setGravity(Gravity.CENTER);
		m_tvTitle.setBackgroundColor((this.getResources().getColor(R.color.title_background)));
	
		// user button
		m_layoutUser = AddOneABSLayout(getContext(), m_layoutTitle, m_iTitleButtonHeight + m_iHDistance * 2,
				iTitleHeight, 0, 0);
		
		// user button
		m_btnUser = AddTextViewToLayOut(m_iContext, m_layoutUser, "",  
				m_iTitleButtonHeight, m_iTitleButtonHeight, m_iHDistance, (iTitleHeight - m_iTitleButtonHeight) / 2,
				1);
		m_btnUser.setGravity(Gravity.CENTER);
		m_btnUser.setBackgroundResource(R.drawable.user);
		
        m_layoutUser.setOnTouchListener(m_iUserBtnPortraitTouch);

		//red point
		int iRedPointHeight = DefaultHeight.BUTTON_HEIGHT_1 * GlobalUnit.m_iScreenHeight / 320 / 2;
		m_btnUserRedPoint = AddTextViewToLayOut(m_iContext, m_layoutTitle, "",
				iRedPointHeight, iRedPointHeight, m_iTitleButtonHeight + m_iHDistance / 2,
				(iTitleHeight - m_iTitleButtonHeight) / 2 - m_iHDistance / 2, 1);
		m_btnUserRedPoint.setGravity(Gravity.CENTER);
		m_btnUserRedPoint.setBackgroundResource(R.drawable.update_red_point);
		m_btnUserRedPoint.setVisibility(View.INVISIBLE);

		// favorite option area button
		m_layoutFavGroup = AddOneABSLayout(getContext(), m_layoutTitle, m_iTitleButtonHeight + m_iHDistance * 2,
				iTitleHeight, GlobalUnit.m_iScreenWidth - m_iTitleButtonHeight - m_iHDistance * 2, 0);

		m_btnFavGroup = AddTextViewToLayOut(m_iContext, m_layoutFavGroup, "", m_iTitleButtonHeight,
				m_iTitleButtonHeight, m_iHDistance, (iTitleHeight - m_iTitleButtonHeight) / 2, 1);
		m_btnFavGroup.setGravity(Gravity.CENTER);
		m_btnFavGroup.setBackgroundResource(R.drawable.favch);

		m_layoutFavGroup.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true after ACTION_DOWN is what lets this listener receive the
				// ACTION_UP that opens the window.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					m_btnFavGroup.setBackgroundResource(R.drawable.favch_clicked);
					break;
				case MotionEvent.ACTION_UP:
	                   if (m_pToolsLayout != null && m_pToolsLayout.getVisibility() == View.VISIBLE) {
	                            ShowToolsViewTimer();
	                    }
					   showOrCloseFavGroupOptionArea();
					break;
				case MotionEvent.ACTION_CANCEL:
					m_btnFavGroup.setBackgroundResource(R.drawable.favch);
					break;
				}

				return true;
			}

		});

	}
	
	/**
	 * 编辑收藏列表
	 */
	private void showEditFavGroupArea()
	{
		// The edit view is built and set up once. Later calls only re-show it, raise it above
		// siblings and refresh its list.
		if(m_favgroupview == null){
			m_favgroupview = new EditFavGroupView(m_iContext,this);
			layout.addView(m_favgroupview,new AbsoluteLayout.LayoutParams
					(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
			m_favgroupview.SetupUI();

		}else{
			m_favgroupview.setVisibility(View.VISIBLE);
			m_favgroupview.bringToFront() ;
			m_favgroupview.UpdataFavGroupList(true);
		}
	}
	
	/**
	 * 选择收藏列表窗口
	 */
	private void showOrCloseFavGroupOptionArea(){		
		// This toggles the window. m_FavGroupWindow must already exist before the first touch.
		if (m_FavGroupWindow.isShowing()) {
			m_FavGroupWindow.dismiss();
		} else {

			boolean bLandscape;
			if (m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				bLandscape = true;
			} else {
				bLandscape = false;
			}

			if (bLandscape) {
				// In landscape the window is placed at absolute coordinates, flush right and just
				// below the title.
				m_FavGroupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, GlobalUnit.m_iScreenWidth - m_iFavGroupWidth, iTitleHeight);
			} else {
				// In portrait it drops down under the title, shifted right by the screen width
				// minus the window width.
				m_FavGroupWindow.showAsDropDown(m_layoutTitle, GlobalUnit.m_iScreenWidth - m_iFavGroupWidth, 0);
			}

		}
	}
}
