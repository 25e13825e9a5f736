package com.beldevo.network;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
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
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.AbsoluteLayoutWithTouchForPTZ;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.util.ArrayList;

public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface, GestureDetector.OnDoubleTapListener,
		ServerListViewLayout2.ServerListViewInterface, AbsoluteLayoutInterface, LiveListItemAdaperInterface,
		VideoManageCallback, ImageViewPagerLayout.ImageViewPagerListener {
	private int iColorOperationHeight;
	private int iTitleHeight;
	AbsoluteLayout layout;
	
	private TextView m_tvTitle;// 标题

	private Context m_iContext;
	
	private AbsoluteLayout m_layoutPTZ; 
	private TextView m_tvHardwareBtn;
	private AbsoluteLayout m_layoutColorBtn, m_layoutEnterFS;
	private AbsoluteLayout m_layoutHardware; // 硬解
	private AbsoluteLayout m_layoutRate; // 清晰度
	private AbsoluteLayout m_layoutColorControl;
	AbsoluteLayout layoutServerList;

	private AbsoluteLayoutWithClickEffect m_btnClarityLayout;
	private AbsoluteLayoutWithClickEffect m_btnTalkLayout;
	private AbsoluteLayoutWithClickEffect m_TalklayoutFS;

	private ArrayList<DeviceItem> m_ListData;// 功能列表数据

	private ListView m_ContentList; // 功能列表
	private LiveListItemAdaper m_ContentListAdapter; // 功能列表数据适配
	private AbsoluteLayout m_ContentListLayout;
	
	private AbsoluteLayout.LayoutParams m_ContentListParams;
	private VideoManagerLayout m_iVideoManagerLayout;
	private int m_iHDistance, m_iFuncButtonHeight;

	boolean m_bTalkPlaying;

	private TextView m_tvModeOne;
	private TextView m_tvModeFour;
	private TextView m_tvModeNine;
	private TextView m_tvModeSixteen;
	private TextView m_tvModeTwo;
	private TextView m_tvModeSix;
	private TextView m_tvModeEight;
	private TextView m_tvModeThirteen;

	Handler m_handler;
	AbsoluteLayout m_layoutPTZControl;
	
	AbsoluteLayoutWithTouchForPTZ m_layoutPTZGestureArea;

	private int m_iListType;
	private PopupWindow m_ListUIWindow;

	private View.OnClickListener m_iHardSpeedClick;

	private ShowBtnOnVideoThread m_HideBtnOnVideoThread;

	/**
	 * List type 3 is set before the adapter is built, because the adapter takes m_iListType at
	 * construction. The same type is passed to getListData first.
	 */
	void AddListUI() {
		getListData(3);
		m_iListType = 3;
		m_ContentList = new ListView(getContext());//

		m_ContentListParams = new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				iColorOperationHeight, 0, 0);

		m_ContentList.setLayoutParams(m_ContentListParams);
		m_ContentList.setCacheColorHint(0);
		m_ContentList.setDivider(null);
		m_ContentList.setSelector(R.layout.info_listview_shape);

		m_ContentList.setVerticalScrollBarEnabled(true);
		m_ContentList.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		m_ContentListAdapter = new LiveListItemAdaper(getContext(), m_ListData,
				this, m_iListType, iColorOperationHeight, false);
		m_ContentList.setAdapter(m_ContentListAdapter);
		m_ContentList.setBackgroundColor(0);

		m_ContentListLayout = new AbsoluteLayout(getContext());

		m_ContentListLayout.setBackgroundColor(Color.WHITE);
		m_ContentListLayout.addView(m_ContentList);
		m_ContentListLayout.setOnTouchListener(m_iLayoutTouch);

		// The popup is built only once, on the first call, and is reused after that. Its width
		// matches the screen and its height matches the color-operation panel.
		if (m_ListUIWindow == null) {
			m_ListUIWindow = new PopupWindow(m_ContentListLayout);
			m_ListUIWindow.setWidth(GlobalUnit.m_iScreenWidth);
			m_ListUIWindow.setHeight(iColorOperationHeight);
			// With setOutsideTouchable, a background drawable is what lets a touch outside the
			// popup dismiss it, so keep this line even though the drawable is empty.
			m_ListUIWindow.setBackgroundDrawable(new BitmapDrawable());
			m_ListUIWindow.setOutsideTouchable(true);
			m_ListUIWindow.setFocusable(true);
			// On every dismissal, the clarity button is unselected and both talk buttons are set
			// to match m_bTalkPlaying. m_btnTalkLayout must already exist by then. The list type
			// goes back to 1.
			m_ListUIWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					if (m_btnClarityLayout != null&&m_btnClarityLayout.GetViewSelected()) {
						m_btnClarityLayout.SetViewSelected(false);
					}
					if(m_bTalkPlaying)
					{
						m_btnTalkLayout.SetViewSelected(true);
						if(m_TalklayoutFS != null)
							m_TalklayoutFS.SetViewSelected(true);
					}
					else
					{
						m_btnTalkLayout.SetViewSelected(false);
						if(m_TalklayoutFS != null)
							m_TalklayoutFS.SetViewSelected(false);
					}
					m_iListType = 1;
				}
			});
		}
	}

	public void AddButtonOnVideo()
	{
		// Every button cell is 2*m_iHDistance + m_iFuncButtonHeight square. For example, with
		// m_iHDistance 10 and m_iFuncButtonHeight 40, a cell is 60 px. The x offsets are W-180
		// here and for rate and PTZ, W-120 for color, and W-60 for fullscreen.
		m_layoutHardware = AddOneABSLayout(getContext(), layout, m_iHDistance * 2
				+ m_iFuncButtonHeight, m_iHDistance * 2
				+ m_iFuncButtonHeight, GlobalUnit.m_iScreenWidth
				- m_iHDistance * 6 - m_iFuncButtonHeight * 3,
				iTitleHeight);
		m_layoutHardware.setBackgroundColor(0x00000000);
		m_tvHardwareBtn = AddTextViewToLayOut(m_iContext, m_layoutHardware, "",
				m_iFuncButtonHeight, m_iFuncButtonHeight, m_iHDistance,
				m_iHDistance, 1);
		m_tvHardwareBtn.setGravity(Gravity.CENTER);
		m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_white_with_shadow);
		m_layoutHardware.setOnClickListener(m_iHardSpeedClick);

		// 创建画质窗口
		m_layoutRate = AddOneABSLayout(getContext(), layout, m_iHDistance * 2
				+ m_iFuncButtonHeight, m_iHDistance * 2
				+ m_iFuncButtonHeight, GlobalUnit.m_iScreenWidth
				- m_iHDistance * 6 - m_iFuncButtonHeight * 3,
				iTitleHeight);
		m_layoutRate.setBackgroundColor(0x00000000);
		TextView m_btnRate = AddTextViewToLayOut(m_iContext, m_layoutRate, "",
				m_iFuncButtonHeight, m_iFuncButtonHeight, m_iHDistance,
				m_iHDistance, 1);
		m_btnRate.setGravity(Gravity.CENTER);
		m_btnRate.setBackgroundResource(R.drawable.clarity_white_with_shadow);

		// 画质事件监听
		m_layoutRate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.clarity_themecolor_with_shadow);
					break;
				case MotionEvent.ACTION_UP:
					
					// Opening the clarity list first leaves PTZ mode. The icon goes back to white,
					// the title goes back to live, and the button-hide task is posted again to run
					// in 5000 ms.
					if(null==m_layoutPTZControl || m_layoutPTZControl.getVisibility() == View.VISIBLE )
					{
						CancelPTZImageTimer();
						m_handler.postDelayed(m_HideBtnOnVideoThread, 5000);
						m_layoutPTZ.getChildAt(0).setBackgroundResource(
								R.drawable.ptz_white_with_shadow);
						m_tvTitle.setText(getResources().getString(
								R.string.live));
						m_layoutPTZGestureArea.HideAllPTZDir(0);
						VideoMana_PtzResponse();
					}

					// The clarity list opens only when there is no video manager or its display
					// mode is 1.
					if (m_iVideoManagerLayout != null
							&& m_iVideoManagerLayout.GetDisplayMode() != 1) {
						break;
					}
					ShowOrCloseListUI(3);
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.clarity_white_with_shadow);
					break;
				case MotionEvent.ACTION_CANCEL:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.clarity_white_with_shadow);
					break;

				default:
					break;
				}
				return true;
			}
		});

		// 创建PTZ窗口
		m_layoutPTZ = AddOneABSLayout(getContext(), layout, m_iHDistance * 2
				+ m_iFuncButtonHeight, m_iHDistance * 2
				+ m_iFuncButtonHeight, GlobalUnit.m_iScreenWidth
				- m_iHDistance * 6 - m_iFuncButtonHeight * 3,
				iTitleHeight);
		m_layoutPTZ.setBackgroundColor(0x00000000);
		TextView m_btnPTZ = AddTextViewToLayOut(m_iContext, m_layoutPTZ, "",
				m_iFuncButtonHeight, m_iFuncButtonHeight, m_iHDistance,
				m_iHDistance, 1);
		m_btnPTZ.setGravity(Gravity.CENTER);
		m_btnPTZ.setBackgroundResource(R.drawable.ptz_white_with_shadow);

		// PTZ事件监听
		m_layoutPTZ.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.ptz_themecolor_with_shadow);
					break;
				case MotionEvent.ACTION_UP:
					
					// This is a toggle. Any state other than INVISIBLE counts as PTZ being shown,
					// so that branch exits PTZ. Both branches call VideoMana_PtzResponse; the
					// branch only decides the timer, the icon and the title.
					if(null!=m_layoutPTZControl && m_layoutPTZControl.getVisibility() != View.INVISIBLE)
					{
						CancelPTZImageTimer();
						m_handler.postDelayed(m_HideBtnOnVideoThread, 5000);
						
						m_layoutPTZ.getChildAt(0).setBackgroundResource(
								R.drawable.ptz_white_with_shadow);
						m_tvTitle.setText(getResources().getString(
								R.string.live));
						m_layoutPTZGestureArea.HideAllPTZDir(0);
						VideoMana_PtzResponse();
					}
					else
					{
						// When entering PTZ, no hide task is posted, so the buttons stay on screen
						// while PTZ is active.
						CancelPTZImageTimer();

						m_layoutPTZ.getChildAt(0).setBackgroundResource(
								R.drawable.ptz_themecolor_with_shadow);
						m_tvTitle.setText(getResources().getString(
								R.string.Configure_Account_User_PTZ));
						m_layoutPTZGestureArea.HideAllPTZDir(0);
						VideoMana_PtzResponse();
					}

					break;
				case MotionEvent.ACTION_CANCEL:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.ptz_white_with_shadow);
					break;

				default:
					break;
				}
				return true;
			}
		});

		// 创建色彩操作窗口
		m_layoutColorBtn = AddOneABSLayout(getContext(), layout, m_iHDistance * 2
				+ m_iFuncButtonHeight, m_iHDistance * 2
				+ m_iFuncButtonHeight, GlobalUnit.m_iScreenWidth
				- m_iHDistance * 4 - m_iFuncButtonHeight * 2,
				iTitleHeight);
		m_layoutColorBtn.setBackgroundColor(0x00000000);
		TextView m_btnColor = AddTextViewToLayOut(m_iContext, m_layoutColorBtn,
				"", m_iFuncButtonHeight, m_iFuncButtonHeight, m_iHDistance,
				m_iHDistance, 1);
		m_btnColor.setGravity(Gravity.CENTER);
		m_btnColor.setBackgroundResource(R.drawable.color_white_with_shadow);

		// 色彩操作事件监听
		m_layoutColorBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.color_themecolor_with_shadow);
					break;
				case MotionEvent.ACTION_UP:
					// An open PTZ panel is closed before the color response runs, so the two
					// panels are never left active at once.
					if (null!=m_layoutPTZControl && m_layoutPTZControl.getVisibility() == View.VISIBLE) {
						CancelPTZImageTimer();
						m_handler.postDelayed(m_HideBtnOnVideoThread, 5000);
						m_layoutPTZ.getChildAt(0).setBackgroundResource(
								R.drawable.ptz_white_with_shadow);
						m_tvTitle.setText(getResources().getString(
								R.string.live));
						m_layoutPTZGestureArea.HideAllPTZDir(0);
						VideoMana_PtzResponse();

					} 

					VideoMana_ColorResponse();
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.color_white_with_shadow);
					break;
				case MotionEvent.ACTION_CANCEL:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.color_white_with_shadow);
					break;

				default:
					break;
				}
				return true;
			}
		});


		// 创建全屏窗口
		m_layoutEnterFS = AddOneABSLayout(getContext(), layout, m_iHDistance * 2
				+ m_iFuncButtonHeight, m_iHDistance * 2
				+ m_iFuncButtonHeight, GlobalUnit.m_iScreenWidth
				- m_iHDistance * 2 - m_iFuncButtonHeight,
				iTitleHeight);
		m_layoutEnterFS.setBackgroundColor(0x00000000);
		TextView m_btnEnterFS = AddTextViewToLayOut(m_iContext, m_layoutEnterFS,
				"", m_iFuncButtonHeight, m_iFuncButtonHeight, m_iHDistance,
				m_iHDistance, 1);
		m_btnEnterFS.setGravity(Gravity.CENTER);
		m_btnEnterFS.setBackgroundResource(R.drawable.enterfs_white_with_shadow);

		// 全屏监听
		m_layoutEnterFS.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.enterfs_themecolor_with_shadow);
					break;
				case MotionEvent.ACTION_UP:
					// In landscape, the selected video is restored to normal size first, and then
					// the manager is stretched over the whole screen and raised above its
					// siblings. After that, the server list, PTZ, color and fullscreen controls
					// are hidden.
					if(m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					{
						m_iVideoManagerLayout.RestoreSelectVideoSize();
						
						SetViewAbsLayoutParams(m_iVideoManagerLayout,
								GlobalUnit.m_iScreenWidth,
								GlobalUnit.m_iScreenHeight, 0,
								0);
						m_iVideoManagerLayout.UpdateLayout(true);	
						m_iVideoManagerLayout.bringToFront();
						
						layoutServerList.setVisibility(View.INVISIBLE);
						m_layoutPTZControl.setVisibility(View.INVISIBLE);
						m_layoutColorControl.setVisibility(View.INVISIBLE);
						m_layoutEnterFS.setVisibility(View.INVISIBLE);
						
					}
					else
					{
						// In portrait, going fullscreen is handed to the parent as an orientation
						// change.
						if(m_MainViewParent != null )
						{
							m_MainViewParent.ChangeOrientation();
						}
					}
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.enterfs_white_with_shadow);
					break;
				case MotionEvent.ACTION_CANCEL:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.enterfs_white_with_shadow);
					break;
				default:
					break;
				}
				return true;
			}
		});

		
	}

	void unselectedMode(boolean bsetModeAsViewPositionNull) {
		// The eight mode views are treated as a set: only m_tvModeOne is checked, and the others
		// are expected to exist whenever it does. Each one is reset to its unselected circle
		// background.
		if (m_tvModeOne != null) {
			m_tvModeOne.setBackgroundResource(R.drawable.channelone_circlebg);
			m_tvModeFour.setBackgroundResource(R.drawable.channelfour_circlebg);
			m_tvModeNine.setBackgroundResource(R.drawable.channelnine_circlebg);
			m_tvModeSixteen
					.setBackgroundResource(R.drawable.channelsixteen_circlebg);
			m_tvModeTwo.setBackgroundResource(R.drawable.channeltwo_circlebg);
			m_tvModeSix.setBackgroundResource(R.drawable.channelsix_circlebg);
			m_tvModeEight
					.setBackgroundResource(R.drawable.channeleight_circlebg);
			m_tvModeThirteen
					.setBackgroundResource(R.drawable.channelthirteen_circlebg);
		}
	}

}
