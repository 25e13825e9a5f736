package com.beldevo.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import java.util.ArrayList;

public class LiveViewLayout extends BaseAbsoluteLayout 	
implements ServerInterface,GestureDetector.OnDoubleTapListener,ServerListViewLayout2.ServerListViewInterface,
AbsoluteLayoutInterface, LiveListItemAdaperInterface , VideoManageCallback, ImageViewPagerLayout.ImageViewPagerListener
{
	

	private int iTitleHeight;//标题栏高度
	private int iOperationBackHeight;//操作区域高度
	private TextView m_btnUser;
	private TextView m_btnAboutRedPoint;
	private PopupWindow m_MenuWindow;
	
	private int m_iHDistance;//控件水平距离的数值
	private int m_iMenuLineCount;//菜单一共显示几行
	private int m_iMenuItemHeight;//菜单项高度
	private TextView m_tvMenuArea;//菜单区域背景
	private TextView m_tvMenuLogo;//菜单logo 图片
	 
	AbsoluteLayout layout;//总布局

	private AbsoluteLayout m_iMenuLayout;//菜单布局
	private ScrollView m_iMenuScrollView;//菜单滑动view
	//六项菜单项
	private ArrayList<AbsoluteLayout> m_iMenuItemList;

	AbsoluteLayout m_layoutTitle;
	private AbsoluteLayout m_iBottomLayout;

	private AbsoluteLayoutWithClickEffect m_btnSegModelConfigLayout;
	private AbsoluteLayoutWithClickEffect m_btnCaptureLayout;
    private AbsoluteLayoutWithClickEffect m_btnClarityLayout;
	private AbsoluteLayoutWithClickEffect m_btnTalkLayout;
	private AbsoluteLayoutWithClickEffect m_btnRecordLayout;
	private AbsoluteLayoutWithClickEffect m_btnAudioLayout;
	private TextView m_tvHardwareBtn;
    private AbsoluteLayoutWithClickEffect m_HardwareLayoutFS;
	private AbsoluteLayoutWithClickEffect m_ClaritylayoutFS;
	private AbsoluteLayoutWithClickEffect m_ColorlayoutFS;
	private AbsoluteLayoutWithClickEffect m_PTZlayoutFS;

	private int m_iListType;

	private VideoManagerLayout m_iVideoManagerLayout;//视频管理

	private DeviceItem m_CurDeviceItem;
	private Context m_iContext;

    View.OnClickListener m_iButtonClick;

	
	/**
	 * 增加底部功能区域（共5按钮：抓拍、录像、分割模型标注、音频和对讲）
	 */
	void addFunctionArea()
	{
		// Five equal slots across the full width. On a 1080-pixel-wide screen each slot is 216
		// pixels, at x = 0, 216, 432, 648 and 864. Integer division drops any remainder at the
		// right edge.
		int iButtonBackWidth = GlobalUnit.m_iScreenWidth / 5;
		// Scales a height designed for a 320-pixel-tall screen. If BUTTON_HEIGHT_2 were 30 on a
		// 1920-pixel screen, the result is 30 * 1920 / 320 = 180. Multiplying first keeps rounding
		// to one division.
		int iButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenHeight / 320;

		//操作区域
		m_iBottomLayout = AddOneABSLayout(m_iContext, layout, GlobalUnit.m_iScreenWidth , iOperationBackHeight, 0, GlobalUnit.m_iScreenHeight - iOperationBackHeight);
		m_iBottomLayout.setBackgroundColor(getResources().getColor(R.color.live_bottom_op_area));
		
		
		
		//抓拍
		m_btnCaptureLayout = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_iBottomLayout, this, R.drawable.capturewhite, R.drawable.capture_themecolor, iButtonBackWidth,
				iOperationBackHeight - 1, 0, 1,	iButtonHeight, true);
		// Each button starts at y = 1 and is one pixel shorter than the area, so the area's top
		// pixel row shows as a line. Ids do not follow screen order: the middle slot uses 4106.
		m_btnCaptureLayout.setId(4100);

		//录像
		m_btnRecordLayout = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_iBottomLayout, this, R.drawable.recordwhite, R.drawable.record_themecolor, iButtonBackWidth,
				iOperationBackHeight - 1, iButtonBackWidth, 1,	iButtonHeight, false);
		m_btnRecordLayout.setId(4101);


		//分割模型标注
		m_btnSegModelConfigLayout = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_iBottomLayout, this, R.drawable.segmentation_model_white, R.drawable.segmentation_model_themecolor, iButtonBackWidth,
				iOperationBackHeight - 1, iButtonBackWidth * 2, 1,	iButtonHeight, false);
		m_btnSegModelConfigLayout.setId(4106);

		//语音
		m_btnAudioLayout = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_iBottomLayout, this, R.drawable.audiowhite, R.drawable.audio_themecolor, iButtonBackWidth,
				iOperationBackHeight - 1, iButtonBackWidth * 3, 1,	iButtonHeight, false);
		m_btnAudioLayout.setId(4102);
		
		//对讲
		m_btnTalkLayout = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_iBottomLayout, this, R.drawable.talkwhite, R.drawable.talk_themecolor, iButtonBackWidth,
				iOperationBackHeight - 1, iButtonBackWidth * 4, 1,	iButtonHeight, false);
		m_btnTalkLayout.setId(4103);
	}

	/**
	 * 增加菜单项
	 * @param index 项的序号
	 */
	void addMenuItem(int index)
	{
		// The list is only ever appended to here, so calling this twice for one index adds a
		// second layout.
		if(m_iMenuItemList == null)
		{
			m_iMenuItemList = new ArrayList<AbsoluteLayout>();
		}
		
		// Items sit two to a row, each half of this width, which is a quarter of the screen.
		int iViewWidth = GlobalUnit.m_iScreenWidth / 2;
		int iViewLeft = 0;
		String textstr = "";
		int iBgResourceId = 0;
		int iClickId = 0;

		int iButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenHeight / 320;
		// Centres the icon and its label, a block about two button heights tall, inside the row.
		int iVDistance = (m_iMenuItemHeight - iButtonHeight * 2) / 2;

		//奇数项放在右侧
		if(index % 2 == 1)
		{
			iViewLeft = iViewWidth / 2;
		}

		// Row 0 holds the logo, so items start one row down. Index 0 and 1 sit at top =
		// itemHeight, and index 4 and 5 at 3 * itemHeight, so six items need four rows.
		int iViewTop = (index / 2 + 1) * m_iMenuItemHeight;//距离顶部的距离
		// An index outside 0..5 leaves empty text, resource 0 and id 0.
		switch(index)
		{
			case 0:
			{
				textstr = getResources().getString(R.string.LiveView_Remote_Config);
				iBgResourceId = R.drawable.remoteset_cyan;
				iClickId = 4139;
			}
			break;
			case 1:
			{
				textstr = getResources().getString(R.string.LiveView_Local_Config);
				iBgResourceId = R.drawable.localset_cyan;
				iClickId = 4140;
			}
			break;
			case 2:
			{
				textstr = getResources().getString(R.string.LiveView_Device_Manager);
				iBgResourceId = R.drawable.devicemanager_cyan;
				iClickId = 4142;
			}
			break;
			case 3:
			{
				textstr = getResources().getString(R.string.LiveView_File_Manager);
				iBgResourceId = R.drawable.filemanager_cyan;
				iClickId = 4143;
			}
			break;
			case 4:
			{
				textstr = getResources().getString(R.string.LiveView_Help);
				iBgResourceId = R.drawable.helpfeedback_cyan;
				iClickId = 4145;
			}
			break;
			case 5:
			{
				textstr = getResources().getString(R.string.LiveView_About);
				iBgResourceId = R.drawable.about_cyan;
				iClickId = 4146;
			}
		}

		AbsoluteLayout iRemotePlaybackLayout = AddOneABSLayout(m_iContext, m_iMenuLayout, iViewWidth / 2, m_iMenuItemHeight, iViewLeft, iViewTop);
		iRemotePlaybackLayout.setId(iClickId);
		iRemotePlaybackLayout.setOnClickListener(m_iButtonClick);
		
		//背景
		final TextView tvRemotePlaybackBg = AddTextViewToLayOut(getContext(), iRemotePlaybackLayout, "", iViewWidth / 2, m_iMenuItemHeight, 0, 0, 1);
		tvRemotePlaybackBg.setBackgroundColor(Color.BLACK);
		tvRemotePlaybackBg.getBackground().setAlpha(25);
		tvRemotePlaybackBg.setVisibility(View.INVISIBLE);
		
		AddChangeColorImageViewToLayout(m_iContext, iRemotePlaybackLayout, iBgResourceId, iButtonHeight, iButtonHeight, (iViewWidth / 2 - iButtonHeight) / 2, iVDistance, 1);
	
		TextView tvRemotePlayback = AddTextViewToLayOut(getContext(), iRemotePlaybackLayout, textstr, iViewWidth / 2, (int)(iButtonHeight * 1.3), 0, iVDistance + iButtonHeight, 1);
		tvRemotePlayback.setGravity(Gravity.CENTER);
		tvRemotePlayback.setTextColor(getResources().getColor(R.color.common_text));
	
		//按下时显示背景
		iRemotePlaybackLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				{
					tvRemotePlaybackBg.setVisibility(View.VISIBLE);
				}
				break;
				case MotionEvent.ACTION_UP:
				{
					tvRemotePlaybackBg.setVisibility(View.INVISIBLE);
				}
				break;
				case MotionEvent.ACTION_CANCEL:
				{
					tvRemotePlaybackBg.setVisibility(View.INVISIBLE);
				}
				break;
				}
				// Returning false leaves the event unconsumed, so the layout's click listener
				// still receives the tap.
				return false;
			}
		});
	
	

		if(iClickId == 4146)
		{
			int m_iRedPointHeight = DefaultHeight.BUTTON_HEIGHT_1 * GlobalUnit.m_iScreenHeight / 320 / 2;
			// (column width + icon)/2 is the icon's right edge, so the dot sits on the icon's
			// top-right corner, shifted half a spacing up and left.
			m_btnAboutRedPoint = AddTextViewToLayOut(m_iContext, iRemotePlaybackLayout, "",
					m_iRedPointHeight,
					m_iRedPointHeight,
					(iViewWidth / 2 + iButtonHeight) / 2 - m_iHDistance / 2,
					iVDistance - m_iHDistance / 2, 1);
			m_btnAboutRedPoint.setGravity(Gravity.CENTER);
			m_btnAboutRedPoint.setBackgroundResource(R.drawable.update_red_point);
            m_btnAboutRedPoint.setVisibility(View.INVISIBLE);
		}

		m_iMenuItemList.add(iRemotePlaybackLayout);
	}

	/**
	 * 增加菜单栏
	 */
	void addMenuArea()
	{
		int iViewHeight = GlobalUnit.m_iScreenHeight - iTitleHeight - iOperationBackHeight;
		int iViewWidth = GlobalUnit.m_iScreenWidth / 2;

		// m_iMenuLineCount must be non-zero before this runs, and m_iMenuItemHeight must be set
		// here before addMenuItem reads it below.
		m_iMenuItemHeight = iViewHeight / m_iMenuLineCount;//菜单项高度
		
		int iButtonHeight = DefaultHeight.LOGO_HEIGHT * GlobalUnit.m_iScreenHeight / 320;//图标高度
		// The logo is half as high as it is wide, with two spacings of margin each side. A
		// 540-pixel half-screen with spacing 20 gives a logo 460 wide and 230 high.
		int iLogoHeight = (iViewWidth - m_iHDistance * 4) / 2;
		int iImageVDistance = (m_iMenuItemHeight - iButtonHeight * 2) / 2;
		
		m_iMenuScrollView = new ScrollView(m_iContext);
		m_iMenuScrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				m_iHDistance / 2 + iViewWidth,
				iViewHeight,
				0,
				0));
		
		m_iMenuScrollView.setBackgroundResource(R.drawable.live_menu_bg);
		m_iMenuScrollView.setHorizontalFadingEdgeEnabled(false);
		
		// Created without a parent because a ScrollView can host only one direct child.
		m_iMenuLayout = AddOneABSLayout(m_iContext, null, iViewWidth + m_iHDistance / 2, iViewHeight, 0, 0);
		m_iMenuLayout.setOnTouchListener(m_iLayoutTouch);
		m_iMenuScrollView.addView(m_iMenuLayout);

		//菜单背景
		m_tvMenuArea = AddTextViewToLayOut(getContext(), m_iMenuLayout, "",	iViewWidth + m_iHDistance / 2, iViewHeight, 0, 0, 1);
		m_tvMenuArea.setBackgroundColor(Color.TRANSPARENT);

		//LOGO
		m_tvMenuLogo = AddTextViewToLayOut(getContext(), m_iMenuLayout, "", iViewWidth - m_iHDistance * 4, iLogoHeight,
				m_iHDistance * 2,  (m_iMenuItemHeight + iImageVDistance - iLogoHeight) / 2, 1);
		m_tvMenuLogo.setBackgroundResource(R.drawable.logo);

		//增加六项菜单
		for(int i = 0; i < 6; i++)
		{
			addMenuItem(i);
		}

		m_MenuWindow = new PopupWindow(m_iMenuScrollView);
		m_MenuWindow.setWidth(m_iMenuScrollView.getLayoutParams().width);
		m_MenuWindow.setHeight(m_iMenuScrollView.getLayoutParams().height);
		// A non-null background drawable is needed for outside touches and the back key to dismiss
		// the popup on older Android versions.
		m_MenuWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击出口面消失
		m_MenuWindow.setOutsideTouchable(true);
		// 设置焦点有效
		m_MenuWindow.setFocusable(true);

		m_MenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
                // Any dismissal, including an outside touch, restores the user button icon and
                // resets m_iListType to 1.
                m_btnUser.setBackgroundResource(R.drawable.user);
				m_iListType = 1;
			}
		});
	}

    /**
     * 显示或隐藏菜单
     */
    void showOrCloseMenuArea()
    {
        // Requires addMenuArea to have run, since m_MenuWindow is created there.
        if(m_MenuWindow.isShowing())
        {
            m_MenuWindow.dismiss();
        }
        else
        {
            m_MenuWindow.showAsDropDown(m_layoutTitle, 0, 0);
        }
    }

	/**
	 * 切换视频区域的显示模式
	 * @param iDisplayMode 显示模式，1 为全屏
	 */
	boolean ShowVideoArea(int iDisplayMode)
	{
		// Stays false when there is no video manager, and no control changes then.
		boolean result = false;

		if(m_iVideoManagerLayout != null)
		{
			result = m_iVideoManagerLayout.ShowVideoArea(iDisplayMode, false);
			if(iDisplayMode == 1)
			{
				VideoView ivideoview=m_iVideoManagerLayout.GetSelectPlayer();
				if(ivideoview!=null)
				{
					DeviceItem deviceitem= GlobalUnit.m_GlobalItem.getDeviceItem(ivideoview.getServerAddress(), true);
					if(deviceitem!=null)
					{
						if(deviceitem.m_bSupportColor)
						{
							if(m_ColorlayoutFS!=null)
							{
								// Passing the current selection back re-applies the view's own
								// state without toggling it.
								m_ColorlayoutFS.SetViewSelected(m_ColorlayoutFS.GetViewSelected());
							}
						}
						else
						{
							if(m_ColorlayoutFS!=null)
							{
								m_ColorlayoutFS.SetViewDisable(R.drawable.color_disable);
							}
						}
						if(deviceitem.m_bSupportPTZ)
						{
							if(m_PTZlayoutFS!=null)
							{
								m_PTZlayoutFS.SetViewSelected(m_PTZlayoutFS.GetViewSelected());
							}
						}
						else
						{
							if(m_PTZlayoutFS!=null)
							{
								m_PTZlayoutFS.SetViewDisable(R.drawable.ptz_disable);
							}
						}
						int iHardwareState = ivideoview.GetHardwareState();
						// States 4096 and 4099 disable the hardware button, and the same pair
						// blocks the toggle in HardwareResponse.
						if(iHardwareState == 4096
								|| iHardwareState == 4099)
						{
							if(m_HardwareLayoutFS!=null)
							{
								m_HardwareLayoutFS.SetViewDisable(R.drawable.hardware_failed_with_land);

							}
						}
						else
						{
							if(m_HardwareLayoutFS!=null)
							{
								m_HardwareLayoutFS.SetViewSelected(m_HardwareLayoutFS.GetViewSelected());
							}
						}
					}
				}
				// Clarity buttons are refreshed even when no player is selected.
				if(m_btnClarityLayout!=null)
				{
					m_btnClarityLayout.SetViewSelected(m_btnClarityLayout.GetViewSelected());
				}
				if(m_ClaritylayoutFS!=null)
				{
					m_ClaritylayoutFS.SetViewSelected(m_ClaritylayoutFS.GetViewSelected());
				}
			}
			else {
				// Outside full screen, all four full-screen controls are disabled regardless of
				// device support.
				if(m_ClaritylayoutFS!=null)
				{
					m_ClaritylayoutFS.SetViewDisable(R.drawable.clarity_disable);
				}
				if(m_ColorlayoutFS!=null)
				{
					m_ColorlayoutFS.SetViewDisable(R.drawable.color_disable);
				}
				if(m_PTZlayoutFS!=null)
				{
					m_PTZlayoutFS.SetViewDisable(R.drawable.ptz_disable);

				}
				if(m_HardwareLayoutFS!=null)
				{
					m_HardwareLayoutFS.SetViewDisable(R.drawable.hardware_failed_with_land);
				}
            }
        }

        return result;
    }

    private void HardwareResponse()
    {
        if(m_iVideoManagerLayout != null)
        {
            // The selected video's size is restored before the hardware state is read or toggled.
            m_iVideoManagerLayout.RestoreSelectVideoSize();

            VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
            if(iVideoView != null)
            {
				int iHardwareState = iVideoView.GetHardwareState();
				// For states 4096 and 4099 the toggle is skipped and both icons are left as they
				// are.
				if(iHardwareState != 4096
						&& iHardwareState != 4099)
				{
					// The returned state picks the icon: themed when true, white when false.
					boolean bState = m_iVideoManagerLayout.HardwareResponse();
					if(!bState)
					{
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_white_with_shadow);
						if(m_HardwareLayoutFS!=null)
							m_HardwareLayoutFS.SetViewSelected(bState);
					}
					else
					{
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_themecolor_with_shadow);
						if(m_HardwareLayoutFS!=null)
							m_HardwareLayoutFS.SetViewSelected(bState);
					}
				}
            }
        }

    }

	@SuppressLint("NewApi")
	public BitmapDrawable getNewDrawable(Context context ,int restId,int dstWidth,int dstHeight) {
		Bitmap fromFile = BitmapFactory.decodeResource(
				context.getResources(),restId );

		fromFile=Bitmap.createScaledBitmap(fromFile, dstWidth, dstHeight, true);


    	BitmapDrawable d = new BitmapDrawable(fromFile);
    	// Refreshes GlobalUnit.m_dm before it is read, so the drawable's density matches the
    	// current display.
    	GlobalUnit.SetDisplayMetrics(context);
    	d.setTargetDensity(GlobalUnit.m_dm);
    	return d;
    } 

	boolean PTZEightDirectionSupport()
	{
		// Requires m_CurDeviceItem and its m_ServerClient to be non-null. Any one condition is
		// enough, and the version test is a plain numeric comparison on IPCsoftwareVer.
		if(m_CurDeviceItem.m_iServerType == 6
				|| m_CurDeviceItem.m_iServerType == 8
				|| m_CurDeviceItem.m_iServerType == 10
				|| m_CurDeviceItem.m_ServerClient.bspeedDomePTZ
				|| m_CurDeviceItem.m_ServerClient.IPCsoftwareVer > 50529536L)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
