package com.beldevo.network;
import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.LiveListItemAdaper;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithTouchForPTZ;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.UISeekbar;
import java.util.ArrayList;

public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface,
		GestureDetector.OnDoubleTapListener, ServerListViewLayout2.ServerListViewInterface, AbsoluteLayoutInterface,
		LiveListItemAdaperInterface, VideoManageCallback, ImageViewPagerLayout.ImageViewPagerListener
{	
	private int iTitleHeight;
	private int iOperationBackHeight;
	private int iColorOperationHeight;
	private int iVideoPlayerHeight;
	private int iColorOperationItemHeight;
	private int iColorSeekbarThumbHeight;
	private int iSeekbarLineHeight;
	
	AbsoluteLayout layout;
		
	AbsoluteLayout m_layoutTitle;
	AbsoluteLayout m_layoutPTZControl;
	AbsoluteLayoutWithTouchForPTZ m_layoutPTZGestureArea;
	AbsoluteLayout m_layoutColorOperation;
	private AbsoluteLayout m_layoutColorControl;
	
	AbsoluteLayout layoutServerList;
	private TextView m_tvHardwareBtn;
	
	private TextView m_tvTitle;
	private TextView m_btnUser;
	private AbsoluteLayout m_layoutUser;
	private AbsoluteLayout m_layoutFavGroup;
	private AbsoluteLayout m_layoutPTZ;
	private AbsoluteLayout m_layoutEnterFS;
	private AbsoluteLayout m_pToolsLayout;
	private AbsoluteLayout m_iMenuLayout;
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
	
	private ListView m_ContentList;
	private LiveListItemAdaper m_ContentListAdapter;
	private AbsoluteLayout m_ContentListLayout;
	private PopupWindow m_FavGroupWindow;
	private PopupWindow m_ListUIWindow;
	private PopupWindow m_ModelUIWindow;
	private PopupWindow m_MenuWindow;
	
	private AbsoluteLayout m_ModelUILayout;
	
	private int m_iHDistance;
	private int m_iModelBtnWidth;
	
	private EditFavGroupView m_favgroupview;
	private int m_iTitleButtonHeight;
	private int m_iFuncButtonHeight;
	private int m_iMenuItemHeight;
	
	private ImageViewPagerLayout m_ShareImageLayout;
	
	private VideoManagerLayout m_iVideoManagerLayout;
	
	private int m_iCurScreenShotNum;
	
	private TextView m_tvModeOne;
	private TextView m_tvModeFour;
	private TextView m_tvModeNine;
	private TextView m_tvModeSixteen;
	private TextView m_tvModeTwo;
	private TextView m_tvModeSix;
	private TextView m_tvModeEight;
	private TextView m_tvModeThirteen;
	
	View.OnTouchListener m_iUserBtnPortraitTouch;
	private ServerListViewLayout2 m_pServerList;
	boolean m_bCaptureState;
	private Dialog m_iRateDialog;
	
	/**
	 * Lays out every portrait view. The title sits on top, the video area is iVideoPlayerHeight*2
	 * tall under it, and panels of iColorOperationHeight go below.
	 */
	public void UpdatePortraitLayout()
	{
		CancelToolsViewTimer();
		
		if(m_pToolsLayout != null)
		{
			m_pToolsLayout.setVisibility(INVISIBLE);
		}
		
		//配置标题栏按钮
		m_layoutTitle.setVisibility(VISIBLE);		
		// Portrait always makes the title and the list backgrounds fully opaque.
		m_tvTitle.getBackground().setAlpha(255);
		m_tvTitle.setText(m_iContext.getString(R.string.live));
		
		m_btnUser.setBackgroundResource(R.drawable.user);
		m_layoutUser.setOnTouchListener(m_iUserBtnPortraitTouch);
		
		//设备编辑		
		SetViewAbsLayoutParams(layoutServerList,GlobalUnit.m_iScreenWidth, iColorOperationHeight, 0, iTitleHeight+iVideoPlayerHeight*2);
		layoutServerList.setVisibility(VISIBLE);
		SetViewAbsLayoutParams(m_pServerList, GlobalUnit.m_iScreenWidth, iColorOperationHeight, 0, 0);
		m_pServerList.UpdateLayout(false);
		
		//菜单		
		int iViewWidth = GlobalUnit.m_iScreenWidth/2;
		// The menu window is half the screen plus half a margin. The items inside only span
		// iViewWidth, which is also half the screen.
		m_MenuWindow.setWidth((int)(GlobalUnit.m_iScreenWidth*0.5)+m_iHDistance/2);
		m_MenuWindow.setHeight(GlobalUnit.m_iScreenHeight - iTitleHeight - iOperationBackHeight);
		
		m_tvMenuLogo.setVisibility(VISIBLE);
		
		if(m_iMenuItemList != null)
		{
			for (int i=0; i<m_iMenuItemList.size(); i++)
	    	{
	    		// Item 3 is never removed or re-added here. Every other item is removed first,
	    		// because adding a view that already has a parent throws. Re-adding it moves it to
	    		// the end of the child order. Item 3 is still positioned below.
	    		if(i != 3)
	    		{
	    			m_iMenuLayout.removeView(m_iMenuItemList.get(i));
	    			m_iMenuLayout.addView(m_iMenuItemList.get(i));
	    		}
	    		
	    		int iLeft;
	    		if(i%2 == 1)
	    		{
	    			iLeft = iViewWidth/2;
	    		}
	    		else
	    		{
	    			iLeft = 0;
	    		}
	    				
	    		// Items fill two columns, each a quarter of the screen wide. The first row is left
	    		// empty. Example: with width 1080 and item height 100, i=0 goes to (0,100), i=1 to
	    		// (270,100) and i=2 to (0,200).
	    		int iTop = (i/2+1)*m_iMenuItemHeight;
	    		AbsoluteLayout itemlayout = m_iMenuItemList.get(i);
	    		SetViewAbsLayoutParams(itemlayout, iViewWidth/2, m_iMenuItemHeight, iLeft, iTop);
	    	}
		}
    	
    	//全屏按钮
		if(m_layoutPTZ != null)
    	{
			HideButtonOnVideo();//隐藏所有按钮
			SetViewAbsLayoutParams(m_layoutEnterFS, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
					GlobalUnit.m_iScreenWidth-m_iHDistance*2-m_iFuncButtonHeight, iTitleHeight);
    	}
		
    	//颜色调节
    	if(m_layoutColorControl != null)
    	{
    		final int iProgressHeight = iSeekbarLineHeight;
    		final int iProgressCircleHeight = iColorSeekbarThumbHeight;
    		// Centres the thumb vertically in its row. Example: a row of 60 with a thumb of 40
    		// gives a padding of 10.
    		final int iPadding = (iColorOperationItemHeight-iProgressCircleHeight)/2;
    		// Multiplies before dividing so integer division does not drop to zero. Example:
    		// 1080*35/240 = 157.
    		final int iProgressTextWidth = GlobalUnit.m_iScreenWidth*35/240;
    		m_layoutColorControl.setVisibility(INVISIBLE);
    		SetViewAbsLayoutParams(m_layoutColorControl, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
    		
    		SetViewAbsLayoutParams(m_layoutColorOperation, GlobalUnit.m_iScreenWidth, iColorOperationHeight, 0, iTitleHeight+iVideoPlayerHeight*2);
    		// Four rows, each iColorOperationItemHeight tall. Each seekbar runs from the left
    		// margin to the value text column on the right.
    		SetViewAbsLayoutParams(m_SeekbarBrightness, GlobalUnit.m_iScreenWidth-m_iHDistance-iProgressTextWidth, iProgressCircleHeight, m_iHDistance, iPadding);
    		SetViewAbsLayoutParams(m_tvBrightnessProg, iProgressTextWidth, iColorOperationItemHeight, GlobalUnit.m_iScreenWidth-iProgressTextWidth,0);
    		SetViewAbsLayoutParams(m_SeekbarTonal, GlobalUnit.m_iScreenWidth-m_iHDistance-iProgressTextWidth, iProgressCircleHeight, m_iHDistance, iColorOperationItemHeight+iPadding);
    		SetViewAbsLayoutParams(m_tvTonalProg, iProgressTextWidth, iColorOperationItemHeight, GlobalUnit.m_iScreenWidth-iProgressTextWidth,iColorOperationItemHeight);
    		SetViewAbsLayoutParams(m_SeekbarSaturation, GlobalUnit.m_iScreenWidth-m_iHDistance-iProgressTextWidth, iProgressCircleHeight, m_iHDistance, iColorOperationItemHeight*2+iPadding);
    		SetViewAbsLayoutParams(m_tvSaturationProg, iProgressTextWidth, iColorOperationItemHeight, GlobalUnit.m_iScreenWidth-iProgressTextWidth,iColorOperationItemHeight*2);
    		SetViewAbsLayoutParams(m_SeekbarContrast, GlobalUnit.m_iScreenWidth-m_iHDistance-iProgressTextWidth, iProgressCircleHeight, m_iHDistance, iColorOperationItemHeight*3+iPadding);
    		SetViewAbsLayoutParams(m_tvContrastProg, iProgressTextWidth, iColorOperationItemHeight, GlobalUnit.m_iScreenWidth-iProgressTextWidth,iColorOperationItemHeight*3);
    		m_SeekbarBrightness.setPortrait(true, iProgressHeight, iProgressCircleHeight);
    		m_SeekbarTonal.setPortrait(true, iProgressHeight, iProgressCircleHeight);
    		m_SeekbarSaturation.setPortrait(true, iProgressHeight, iProgressCircleHeight);
    		m_SeekbarContrast.setPortrait(true, iProgressHeight, iProgressCircleHeight);
    		
    		// Save and Default split the bottom iTitleHeight strip of the colour panel in half.
    		SetViewAbsLayoutParams(m_tvColorSave, GlobalUnit.m_iScreenWidth/2, iTitleHeight, 0, iColorOperationHeight - iTitleHeight);
    		SetViewAbsLayoutParams(m_tvColorDefault, GlobalUnit.m_iScreenWidth/2, iTitleHeight, GlobalUnit.m_iScreenWidth/2, iColorOperationHeight - iTitleHeight);
    		
    		//配置转屏
    		if(m_ShareImageLayout != null)
        	{
    			SetViewAbsLayoutParams(m_ShareImageLayout,GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, -1, -1);
    			m_ShareImageLayout.onBaseConfigurationChanged(getContext().getResources().getConfiguration());
        	}
    	}
		
		//PTZ
    	if(m_layoutPTZControl != null)
    	{
    		// The gesture area covers both video rows under the title.
    		final int igestureareaheight = iVideoPlayerHeight*2;
    		SetViewAbsLayoutParams(m_layoutPTZControl, GlobalUnit.m_iScreenWidth,igestureareaheight, 0, iTitleHeight);
    		SetViewAbsLayoutParams(m_layoutPTZGestureArea, GlobalUnit.m_iScreenWidth, igestureareaheight, 0 , 0);
    		m_layoutPTZGestureArea.UpdateLayout(false);
    		
			// Sits three buttons and six margins in from the right. This places it left of the
			// full-screen button, which is one button and two margins in.
			SetViewAbsLayoutParams(m_layoutPTZ, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
					GlobalUnit.m_iScreenWidth-m_iHDistance*6-m_iFuncButtonHeight*3, iTitleHeight);
    		
    		//硬解标示按钮
    		if(m_layoutPTZControl != null && m_layoutPTZControl.getVisibility() == VISIBLE)
    		{
    			// Buttons are reconfigured only in display mode 1 with a selected player.
    			if(m_iVideoManagerLayout.GetDisplayMode() == 1)
    			{
    				VideoView ivideoview = m_iVideoManagerLayout.GetSelectPlayer();
    				if(ivideoview != null)
    				{
    					boolean bHardware = true;
        				// Any state other than 4096 counts as hardware. The icon below changes
        				// only for 4097, 4098 and 4099. Other states keep the current background.
        				if(ivideoview.GetHardwareState() != 4096)
        				{
        					bHardware = true;
        				}
        				else
        				{
        					bHardware = false;
        				}
        				
        				boolean bRate = true;
        				boolean bSupportPtz = false;
        				ServerBase iServerBase = ivideoview.getServerClient();
        				if(iServerBase != null)
        				{
        					bSupportPtz = iServerBase.GetChannelSupportPtz(ivideoview.getPlayerIndex());
        				}    				
        				DeviceItem deviceitem = GlobalUnit.m_GlobalItem.getDeviceItem(ivideoview.getServerAddress(), true);
        				// On-video buttons are shown only if a device item matches the server
        				// address. The hardware icon is updated either way.
        				if(deviceitem != null)
        				{
        					ShowBtnOnVideoTimer(bHardware,bRate, deviceitem.m_bSupportColor,bSupportPtz,true,false);
        				}   	    				
        				int iHardwareState = ivideoview.GetHardwareState();       				
        				if(iHardwareState == 4098)
        				{
        					m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_white_with_shadow);
        				}
        				else if(iHardwareState == 4099)
        				{
        					m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_failed_with_shadow);
        				}
        				else if(iHardwareState == 4097)
        				{
        					m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_themecolor_with_shadow);
        				}
    				}
    			}
    		}
    	}

		//分组列表界面
		SetViewAbsLayoutParams(m_ContentList, GlobalUnit.m_iScreenWidth, iColorOperationHeight, 0, 0);
		m_ContentListLayout.getBackground().setAlpha(255);
		m_ContentList.setCacheColorHint(getResources().getColor(R.color.live_channel_area));
		m_ContentList.setBackgroundColor(getResources().getColor(R.color.live_channel_area));
		m_ContentListAdapter.updateLayout(false, iColorOperationHeight);
		m_ContentListAdapter.setTransparentBG(false);
		m_ListUIWindow.setWidth(GlobalUnit.m_iScreenWidth);
		m_ListUIWindow.setHeight(iColorOperationHeight);
		
		//预览模式转屏
		SetViewAbsLayoutParams(m_ModelUILayout,GlobalUnit.m_iScreenWidth, iColorOperationHeight, -1, -1);
		m_ModelUILayout.getBackground().setAlpha(255);
		
		// Eight mode buttons sit in a 4x2 grid with equal gaps: five gaps across and three down.
		// Example: width 1080 and button 200 give (1080-800)/5 = 56. If the buttons are wider than
		// the area, the gap goes negative and they overlap.
		final int iDynamicsHDistance = (GlobalUnit.m_iScreenWidth-m_iModelBtnWidth*4)/5;
		final int iDynamicsVDistance = (iColorOperationHeight-m_iModelBtnWidth*2)/3;
		SetViewAbsLayoutParams(m_tvModeOne, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance, iDynamicsVDistance);
		SetViewAbsLayoutParams(m_tvModeFour, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance*2+m_iModelBtnWidth, iDynamicsVDistance);
		SetViewAbsLayoutParams(m_tvModeNine, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance*3+m_iModelBtnWidth*2, iDynamicsVDistance);
		SetViewAbsLayoutParams(m_tvModeSixteen, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance*4+m_iModelBtnWidth*3, iDynamicsVDistance);
		SetViewAbsLayoutParams(m_tvModeTwo, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance, iDynamicsVDistance*2+m_iModelBtnWidth);
		SetViewAbsLayoutParams(m_tvModeSix, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance*2+m_iModelBtnWidth, iDynamicsVDistance*2+m_iModelBtnWidth);		
		SetViewAbsLayoutParams(m_tvModeEight, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance*3+m_iModelBtnWidth*2, iDynamicsVDistance*2+m_iModelBtnWidth);
		SetViewAbsLayoutParams(m_tvModeThirteen, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance*4+m_iModelBtnWidth*3, iDynamicsVDistance*2+m_iModelBtnWidth);
		m_ModelUIWindow.setWidth(GlobalUnit.m_iScreenWidth);
		m_ModelUIWindow.setHeight(iColorOperationHeight);
		
		//分组编辑界面
		if(m_favgroupview != null)
		{
			SetViewAbsLayoutParams(m_favgroupview,GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, -1, -1);
			m_favgroupview.UpdateLayout(false);
		}
		
		if(m_ShareImageLayout != null)
    	{    			
    		SetViewAbsLayoutParams(m_ShareImageLayout,GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight,-1, -1);
			m_ShareImageLayout.onBaseConfigurationChanged(getContext().getResources().getConfiguration());
    	}

		///主窗口视频
		AbsoluteLayout.LayoutParams VideoManagerParams = (AbsoluteLayout.LayoutParams) m_iVideoManagerLayout.getLayoutParams();
		VideoManagerParams.width = GlobalUnit.m_iScreenWidth;
		VideoManagerParams.height = iVideoPlayerHeight*2+iTitleHeight;
		
		m_iVideoManagerLayout.UpdateLayout(false);
	}
	
	/**
	 * Popups and the rate dialog are dismissed first, since their size and anchor belong to the
	 * old orientation. The selected video is restored before sizes are recomputed.
	 */
	public void UpdateLayout(boolean bLandscape)
	{
		if (m_ListUIWindow != null && m_ListUIWindow.isShowing())
		{
			m_ListUIWindow.dismiss();
		}
		if (m_MenuWindow != null && m_MenuWindow.isShowing())
		{
			m_MenuWindow.dismiss();
		}
		if (m_FavGroupWindow != null && m_FavGroupWindow.isShowing())
		{
			m_FavGroupWindow.dismiss();
		}
		if (m_iRateDialog!=null && m_iRateDialog.isShowing())
		{
			m_iRateDialog.dismiss();
		}
		if (m_ModelUIWindow != null && m_ModelUIWindow.isShowing())
		{
			m_ModelUIWindow.dismiss();
		}
		//恢复选中视频的尺寸
		if(m_iVideoManagerLayout != null)
		{
			m_iVideoManagerLayout.RestoreSelectVideoSize();
		}
		
		SetViewAbsLayoutParams(layout,GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
		// Passing the same params back makes the layout request a new pass.
		layout.setLayoutParams(layout.getLayoutParams());
		
		//标题栏
		SetViewAbsLayoutParams(m_layoutTitle, GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0);	
		SetViewAbsLayoutParams(m_tvTitle, GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0);
		// Right-aligned: x equals the screen width minus the button's own width.
		SetViewAbsLayoutParams(m_layoutFavGroup, m_iTitleButtonHeight+m_iHDistance*2, iTitleHeight, GlobalUnit.m_iScreenWidth-m_iTitleButtonHeight-m_iHDistance*2, 0);
		
		if(bLandscape)
    	{
    		UpdateLandscapeLayout();
    		
    		if(m_ShareImageLayout != null)
        	{
    			SetViewAbsLayoutParams(m_ShareImageLayout,GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight,-1, -1);
    			m_ShareImageLayout.onBaseConfigurationChanged(getContext().getResources().getConfiguration());
        	}
    	}
    	else
    	{
    		//切换到竖屏
    		UpdatePortraitLayout();
    	}
		
		//双击模式下重新配置一次按钮状态
		if(m_iVideoManagerLayout.GetDoublTapState())
		{
			ConfigureInDoubleTap();
		}
	}

	/**
	 * The play time is not used by this layout.
	 */
	@Override
	public void VideoMana_PlayTime(VideoView iVideoView, int iChannel,
			long lPlayTime) 
	{
		
	}
	
	/**
	 * Counts down pending screenshots. An empty url still counts but does not mark success. The
	 * sound plays once, and only when the counter reaches exactly zero after at least one
	 * non-empty url. A null url throws.
	 */
	@Override
	public void VideoMana_CaptureSucc(String url) {
		if(!url.equals(""))
		{
			m_bCaptureState = true;
		}
		m_iCurScreenShotNum--;
		if(m_iCurScreenShotNum == 0 && m_bCaptureState)
		{
			PlayCaptureAudio();
			m_bCaptureState = false;
		}

	}
	
	@Override
	public void onSearchLiveData(ServerBase iServerBase, byte[] data,
			int iReadBefore, int iItemCount)
	{
	}
	
	@Override
	public void Server_QueryConfigureParams(int iCmdType, byte[] pDataBuffer,
			int iDataLen)
	{
		
	}

}
