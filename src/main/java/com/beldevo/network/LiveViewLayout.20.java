package com.beldevo.network;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.ViberationMain;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import java.util.ArrayList;

public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface,
		GestureDetector.OnDoubleTapListener, ServerListViewLayout2.ServerListViewInterface,
		AbsoluteLayoutInterface, LiveListItemAdaperInterface,
		VideoManageCallback, ImageViewPagerLayout.ImageViewPagerListener

{
	AbsoluteLayout layout;

	private BaseAbsoluteLayout m_iInstantLayout;
	private BaseAbsoluteLayout m_iLiveInstantLayout;
	private BaseAbsoluteLayout m_iPtzInstantLayout;

	private int m_iPreOrientation;
	private TextView m_tvHardwareBtn;

	private ArrayList<FavoriteItem> m_FavGroupItemList;

	private ImageViewPagerLayout m_ShareImageLayout;

	private VideoManagerLayout m_iVideoManagerLayout;
	private int m_iEditNameGroupIndex;

	class ChoiceItem {
		String m_strServerAddress;
		int m_iServerPort;
		String m_strServerName;
		int m_iChannel;
		CheckBox view;
	}

	private AbsoluteLayoutWithClickEffect m_HardwareLayoutFS;
	private int m_iListType;
	public boolean m_bInHideState;
	public boolean m_bInShowHideMessageState;

	private ViberationMain m_viberatiomain;

	Handler m_handler;

	/**
	 * Shows the one-time live-view guide unless the stored "Instant_Live" preference is exactly
	 * "true". Orientation changes stay disabled until the guide is dismissed through
	 * SaveLiveInstant.
	 */
	private void SetupInstantLayout() {
		SharedPreferences myPreferences = getContext()
				.getSharedPreferences(
						getResources().getString(R.string.app_name),
						Activity.MODE_PRIVATE);
		String retString = myPreferences.getString("Instant_Live", "");
		if (retString == null || !retString.equals("true")) {
			if (m_MainViewParent != null)
				m_MainViewParent.DisableOrientationListener();
			int iTextWidth = GlobalUnit.m_iScreenWidth / 2;
			// Sizes scale from a 240x320 reference screen; on an 800-pixel-high screen,
			// iTextHeight = 26 * 800 / 320 = 65.
			int iTextHeight = 26 * GlobalUnit.m_iScreenHeight / 320;
			int iButtonWidth = 2 * GlobalUnit.m_iScreenWidth / 5;
			int iVDistance = DefaultHeight.VDISTANCE_HEIGHT
					* GlobalUnit.m_iScreenHeight / 320;
			int iHDistance = DefaultHeight.HDISTANCE_WIDTH
					* GlobalUnit.m_iScreenWidth / 240;
			m_iInstantLayout = AddOneABSLayout(getContext(), layout,
					GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0,
					0);
			// The live page and the PTZ page share one parent, so hiding m_iInstantLayout
			// dismisses both at once.
			m_iLiveInstantLayout = AddOneABSLayout(getContext(),
					m_iInstantLayout, GlobalUnit.m_iScreenWidth,
					GlobalUnit.m_iScreenHeight, 0, 0);
			m_iLiveInstantLayout.setBackgroundResource(R.drawable.instant_listener_live2);
			// Tapping the first page swaps it for the PTZ page; only the button on the PTZ page
			// ends the guide.
			m_iLiveInstantLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_iLiveInstantLayout != null)
						m_iLiveInstantLayout.setVisibility(View.INVISIBLE);
					if (m_iPtzInstantLayout != null)
						m_iPtzInstantLayout.setVisibility(View.VISIBLE);
				}
			});

			m_iPtzInstantLayout = AddOneABSLayout(getContext(),
					m_iInstantLayout, GlobalUnit.m_iScreenWidth,
					GlobalUnit.m_iScreenHeight, 0, 0);
			m_iPtzInstantLayout.setBackgroundResource(R.drawable.instant_listener_live1);
			m_iPtzInstantLayout.setVisibility(View.INVISIBLE);
			// The empty listener makes the page clickable, so taps on the overlay are consumed
			// rather than reaching the views below it.
			m_iPtzInstantLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			TextView iTextView = AddTextViewToLayOut(getContext(),
					m_iLiveInstantLayout,
					getResources().getString(R.string.traversal_scan),
					(int) (iTextWidth * 1.2), iTextHeight, iHDistance * 8,
					GlobalUnit.m_iScreenHeight / 4 + iVDistance * 0, 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.CENTER);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);

			iTextView = AddTextViewToLayOut(
					getContext(),
					m_iLiveInstantLayout,
					getResources()
							.getString(
									R.string.LiveView_Instant_Left_Right_Switch_Channel),
					(int) (iTextWidth * 1.13), iTextHeight,
					GlobalUnit.m_iScreenWidth / 3 + (int) (iHDistance * 4.5),
					GlobalUnit.m_iScreenHeight * 3 / 5 - (int) (2.5 * iVDistance), 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);

			iTextView = AddTextViewToLayOut(getContext(), m_iLiveInstantLayout,
					getResources().getString(R.string.Playback_Remote),
					(int) (iTextWidth * 0.95), (int) (iTextHeight * 1.2),
					GlobalUnit.m_iScreenWidth / 2 + iHDistance,
					(int) (iVDistance * 6.1) + GlobalUnit.m_iScreenHeight / 4, 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);

		//播放设备
			iTextView = AddTextViewToLayOut(
					getContext(),
					m_iLiveInstantLayout,
					getResources().getString(
							R.string.LiveView_Instant_Play_Device),
					(int) (iTextWidth * 1.4), (int) (iTextHeight * 1.1),
					iHDistance * 2 + iTextWidth / 2, iVDistance * 3
							+ GlobalUnit.m_iScreenHeight * 3 / 5, 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.TOP | Gravity.LEFT);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);
			//播放前端通道
			iTextView = AddTextViewToLayOut(
					getContext(),
					m_iLiveInstantLayout,
					getResources().getString(
							R.string.LiveView_Instant_Play_Channel),
					(int) (iTextWidth * 1.4), (int) (iTextHeight * 1.1),
					iHDistance * 7, iVDistance * 5
							+ GlobalUnit.m_iScreenHeight * 2 / 3, 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.TOP | Gravity.LEFT);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);

			iTextView = AddTextViewToLayOut(getContext(), m_iPtzInstantLayout,
					getResources().getString(R.string.LiveView_Instant_PTZ),
					iTextWidth, iTextHeight, iHDistance * 7, iVDistance * 2, 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);

			iTextView = AddTextViewToLayOut(
					getContext(),
					m_iPtzInstantLayout,
					getResources().getString(
							R.string.Help_Live_Slide_Screen_Control_PTZ),
					iTextWidth, iTextHeight * 2, iTextWidth / 2,
					GlobalUnit.m_iScreenHeight / 4 - iVDistance * 3, 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.CENTER);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);

			// The button is centred horizontally and sits two text heights above the bottom edge.
			Button iButton = AddButtonToLayout(getContext(),
					m_iPtzInstantLayout,
					getResources().getString(R.string.Instant_Konw),
					iButtonWidth, iTextHeight,
					(GlobalUnit.m_iScreenWidth - iButtonWidth) / 2,
					GlobalUnit.m_iScreenHeight - iTextHeight * 2, 1);
			iButton.setGravity(Gravity.CENTER);
			iButton.setTextColor(Color.WHITE);
			iButton.setTextSize(GlobalUnit.m_BigTextSize);
			iButton.setBackgroundResource(R.layout.background_whitecolorbox_click);
			iButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_iInstantLayout != null)
						m_iInstantLayout.setVisibility(View.INVISIBLE);
					SaveLiveInstant();
				}
			});
		}
	}

	/**
	 * commit() writes synchronously, so the guide stays suppressed even if the process ends right
	 * after dismissal.
	 */
	private void SaveLiveInstant() {
		SharedPreferences myPreferences = getContext()
				.getSharedPreferences(
						getResources().getString(R.string.app_name),
						Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = myPreferences.edit();
		editor.putString("Instant_Live", "true");
		editor.commit();
		if (m_MainViewParent != null)
			m_MainViewParent.EnableOrientationListener();
	}

	//视频管理模式
	@Override
	public void VideoMana_UpDownFling(boolean bLeftArea, boolean bFlingUp,
			int totaly, boolean bActionUp) {
		if (m_MainViewParent != null)
			m_MainViewParent.UpDownFling(bLeftArea, bFlingUp, totaly,
					bActionUp);

	}



	@Override
	public void LiveListItemLongClicked(int position, String serveraddr) {
		// Only list types 4 and 5 hold favorite groups; other long clicks are ignored.
		if (m_iListType == 4 || m_iListType == 5) {
			// The size check rejects a position beyond the list before it is stored as the rename
			// index.
			if (m_FavGroupItemList != null
					&& m_FavGroupItemList.size() >= position + 1) {
				m_iEditNameGroupIndex = position;
				ShowFocusToNewGroupDialog(m_FavGroupItemList
						.get(m_iEditNameGroupIndex).m_strFaviriteName);
			}
		}
	}

	/**
	 * Skips the group being renamed, so keeping its current name does not count as a duplicate.
	 * This relies on m_iEditNameGroupIndex set by the last long click.
	 */
	public boolean IsGroupNameExistExceptFavItem() {
		boolean bResult = false;
		if (m_FavGroupItemList != null) {
			String groupname = GetNewGroupName();
			for (int i = 0; i < m_FavGroupItemList.size(); i++) {
				if (i != m_iEditNameGroupIndex) {
					FavoriteItem favitem = m_FavGroupItemList.get(i);
					if (favitem.m_strFaviriteName.equals(groupname)) {
						bResult = true;
						break;
					}
				}
			}
		}
		return bResult;
	}

	@Override
	public void VideoMana_SurfaceChanged(VideoView iVideoView) {

	}

	@Override
	public void VideoMana_HWDecode(boolean bSucceed) {
		// The result is posted as a message so the UI change runs on m_handler's thread instead of
		// the decoder callback's thread.
		m_handler
				.sendEmptyMessage(bSucceed ? 1016
						: 1018);

	}

	@Override
	public void LiveListItemLongClickStart() {

	}

	@Override
	public void LiveListItemTouchCancel() {

	}

	@Override
	public void VideoMana_StartViberator() {
		// The vibration helper is created on first use and reused afterwards.
		if (m_viberatiomain == null)
			m_viberatiomain = new ViberationMain();
		m_viberatiomain.StartViberator(m_MainViewParent);
	}

	@Override
	public void onRemoteVideoEnd(String strServerAddress, int iChannel,
			int iStreamID) {

	}

	@Override
	public void ServerReplyFail(String strServerAddress, int iChannel,
			int iFailType) {

	}

	@Override
	public void VideoMana_StopHardware() {
		if (m_iVideoManagerLayout != null) {
			VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
			if (iVideoView != null) {
				int iHardwareState = iVideoView.GetHardwareState();
				// In landscape the full-screen hardware control is updated; otherwise the portrait
				// text button is. States not listed leave the control unchanged.
				if (m_iPreOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (iHardwareState == 4096
							|| iHardwareState == 4099) {
						if (m_HardwareLayoutFS != null)
							m_HardwareLayoutFS
									.SetViewDisable(R.drawable.hardware_failed_with_land);
					} else if (iHardwareState == 4098) {
						if (m_HardwareLayoutFS != null)
							m_HardwareLayoutFS.SetViewSelected(false);
					}
				} else {
					if (m_tvHardwareBtn != null) {
						if (iHardwareState == 4098)
							m_tvHardwareBtn
									.setBackgroundResource(R.drawable.hardware_white_with_shadow);
						else if (iHardwareState == 4099)
							m_tvHardwareBtn
									.setBackgroundResource(R.drawable.hardware_failed_with_shadow);
					}
				}
			}
		}
	}

	@Override
	public void onSystemReturnKeyClick() {
		// Back first closes the shared-image viewer and restarts channel playback; only when it is
		// not showing does the default back handling run.
		if (m_ShareImageLayout != null
				&& m_ShareImageLayout.getVisibility() == View.VISIBLE) {
			m_ShareImageLayout.setVisibility(View.INVISIBLE);
			initPlayCHs(false, "", true);
		} else
			super.onSystemReturnKeyClick();
	}

	
	
	@Override
	public void VideoMana_CheckTalkNeedStop() {
		CheckTalkNeedStop();
		

	}

	@Override
	public void ReplyChannelState() {
		m_handler.sendEmptyMessage(65546);
	}
	private void UpdateVideoState()
	{
		if (m_iVideoManagerLayout != null)
		{
			int iDisplayMode = m_iVideoManagerLayout.GetDisplayMode();
			// In single-view mode the selected player is checked instead of index 0, so the
			// visible channel is the one tested.
			for (int i = 0; i < iDisplayMode; i++)
			{
				VideoView iVideoView = null;
				if (iDisplayMode == 1)
				{
					iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
				}else
				{
					iVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
				}
				if (iVideoView != null)
				{
					ServerBase iServerBase = iVideoView.getServerClient();
					// Only servers of type 10 report per-channel online state; other types are
					// left alone.
					if (iServerBase != null && iServerBase.getServerType() == 10)
					{
						boolean bChnnState = iServerBase.GetOnlienState(iVideoView.getPlayerIndex());
						if(!bChnnState){
							// An offline channel also stops its live-data timer, so it is not
							// treated as a stalled stream.
							iVideoView.ShowChnnOffline();
							iVideoView.StopReceiveLiveDataTimer();
						}
					}
				}
			}
		}
	}
	@Override
	public void VideoMana_RecordStopNotify() {
		m_handler.sendEmptyMessage(65547);
	}

	@Override
	public void VideoMana_UpdateRecordBtn(VideoView ivideoview) {
		record(ivideoview);
	}

	/**
	 * Both runnables only post a message, so they can run on any thread while the view work stays
	 * on m_handler's thread.
	 */
	public class ShowToolsViewThread implements Runnable {

		@Override
		public void run() {
			m_handler.sendEmptyMessage(1022);
		}

	}

	public class ShowBtnOnVideoThread implements Runnable {

		@Override
		public void run() {
			m_handler.sendEmptyMessage(1025);
		}

	}

	/**
	 * Alarms are surfaced only while the view is in its hidden state and the server maps to a
	 * known device.
	 */
	void NotifyAlarmState(ServerBase mServerClient, int iChannel, int iState) {
		DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem
				.getDeviceItem(mServerClient);
		if (iDeviceItem != null && m_bInHideState) {
			String strAlarmType = null;
			// An unrecognised state keeps the video-loss image with a null alarm text.
			int iImageType = R.drawable.videolossalarm;
			switch (iState) {
			case 1:
				strAlarmType = getResources().getString(R.string.videoloss);
				iImageType = R.drawable.videolossalarm;
				break;
			case 2:
				strAlarmType = getResources().getString(R.string.motion);
				iImageType = R.drawable.motionalarm;
				break;
			case 3:
				strAlarmType = getResources().getString(R.string.sensor);
				iImageType = R.drawable.sensoralarm;
				// Sensor alarms are not tied to a channel, so -1 is passed on.
				iChannel = -1;
				break;
			default:
				break;
			}
			// Sound and vibration fire once per hidden period. Later alarms update the
			// notification only until m_bInShowHideMessageState is cleared.
			if (!m_bInShowHideMessageState) {
				m_bInShowHideMessageState = true;
				if (GlobalUnit.m_bAudioAlarm)
					PlayAlarmAudio();
				if (GlobalUnit.m_bShakeAlarm)
					PlayShakeAudio();
			}
			if (m_MainViewParent != null)
				m_MainViewParent.setAlarmNotification(iImageType, iDeviceItem,
						iChannel, strAlarmType);

		}

	}

	@Override
	public void onAlarmState(ServerBase iServerBase, int iChannel, int iAlarmState) {
		if (iServerBase != null
				&& iServerBase.getServerType() == 10) {
			int arg1 = 0;
			int arg2 = 0;
			arg2 = iChannel;
			arg1 = iAlarmState;
			Message msg = m_handler.obtainMessage();
			msg.obj = iServerBase;
			msg.arg1 = arg2;
			// arg1 carries the channel and arg2 the alarm state, the reverse of the local names,
			// so the handler for 65548 must read them in this order.
			msg.arg2 = arg1;
			msg.what = 65548;
			m_handler.sendMessage(msg);
		}
	}

}
