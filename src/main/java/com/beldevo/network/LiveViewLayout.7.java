package com.beldevo.network;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.network.camera.QrcodeLayout;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.AbsoluteLayoutWithTouchForPTZ;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface, GestureDetector.OnDoubleTapListener, ServerListViewLayout2.ServerListViewInterface, AbsoluteLayoutInterface, LiveListItemAdaperInterface, 
	VideoManageCallback, ImageViewPagerLayout.ImageViewPagerListener
{
	private int iColorOperationHeight;

	private int iTitleHeight;
	
	private int iVideoPlayerHeight;


	private TextView m_tvTitle;

	private AbsoluteLayout m_layoutPTZ;

	AbsoluteLayout m_layoutPTZControl;

	AbsoluteLayout layout;
	
	MediaPlayer mediaPlayerCapture;
	
	MediaPlayer mediaPlayerAlarm;

	AbsoluteLayoutWithTouchForPTZ m_layoutPTZGestureArea;

	boolean m_bAudioPlaying;

	boolean m_bTalkPlaying;

	private ReentrantLock m_bCanRequestTalkLock;

	private boolean m_bCanRequestTalk;

	private Toast m_toast;

	private ArrayList<FavoriteItem> m_FavGroupItemList;

	
	private RadarLayout m_iRadarLayout;

	private QrcodeLayout m_iQrcodeLayout;

	private Context m_iContext;

	private AbsoluteLayoutWithClickEffect m_btnCaptureLayout;
	

	private AbsoluteLayoutWithClickEffect m_btnTalkLayout;

	private AbsoluteLayoutWithClickEffect m_btnRecordLayout;
	
	private AbsoluteLayoutWithClickEffect m_btnAudioLayout;

	private AbsoluteLayoutWithClickEffect m_TalklayoutFS;

	private AbsoluteLayoutWithClickEffect m_RecordlayoutFS;
	
	private AbsoluteLayoutWithClickEffect m_AudiolayoutFS;

	private PopupWindow m_ListUIWindow;

	private int m_iHDistance;

	private AbsoluteLayout m_CaptureLayoutForFullScreen;
	
	private TextView m_CaptureImageForFullScreen;

	
	private int m_iPreOrientation;

	private VideoManagerLayout m_iVideoManagerLayout;
	
	private int m_iCurScreenShotNum;
	
	ServerBase m_TalkServerClient;

	int iAudioPlayingIndex;
	
	ServerBase m_AudioServerClient;

	Handler m_handler;

	/**
	 * Built only once. The control starts invisible below the title, and its gesture area spans
	 * twice the video player height.
	 */
	void addPTZControl()
	{
		if (m_layoutPTZControl == null)
		{
			int iButtonHeight = 0;
			int iJoyStickHeight = 0;
			int iJoyStickWidth = 0;
			int iDropViewHeight = 0;
			int iDropViewcornerRadius = 0;
			
			if (m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				// Sizes scale from a 320/240 baseline, using the screen side that matches the
				// current orientation.
				iButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenWidth / 320;
				iJoyStickHeight = 50 * GlobalUnit.m_iScreenHeight / 240;
				iJoyStickWidth = GlobalUnit.m_iScreenHeight - iJoyStickHeight - m_iHDistance * 6 - iButtonHeight * 2;
				iDropViewHeight = GlobalUnit.m_iScreenWidth / 320 * 25;
				iDropViewcornerRadius = GlobalUnit.m_iScreenWidth / 320 * 80;
			}
			else
			{
				iButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenHeight / 320;
				iJoyStickHeight = 50 * GlobalUnit.m_iScreenWidth / 240;
				iJoyStickWidth = GlobalUnit.m_iScreenWidth - iJoyStickHeight - m_iHDistance * 6 - iButtonHeight * 2;
				iDropViewHeight = GlobalUnit.m_iScreenHeight / 320 * 25;
				iDropViewcornerRadius = GlobalUnit.m_iScreenHeight / 320 * 80;
			}
			
			int iPaddingHeight = (iColorOperationHeight - 3 * iDropViewHeight) / 6;
			
			
			int igestureareaheight = iVideoPlayerHeight * 2;
			int iPTZTopY = m_iHDistance;
				
				
			m_layoutPTZControl = new AbsoluteLayout(m_iContext);
			m_layoutPTZControl.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, igestureareaheight, 0, iTitleHeight));
			m_layoutPTZControl.setBackgroundColor(Color.TRANSPARENT);
			m_layoutPTZControl.setVisibility(View.INVISIBLE);

			layout.addView(m_layoutPTZControl);
				
			m_layoutPTZGestureArea = new AbsoluteLayoutWithTouchForPTZ(m_iContext, this, false);
			m_layoutPTZGestureArea.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, igestureareaheight, 0, 0));
			m_layoutPTZGestureArea.SetupLayout();
			
			m_layoutPTZControl.addView(m_layoutPTZGestureArea);

			
		}
	}
	
	
	
	@Override
	public void onBaseConfigurationChanged(Configuration newConfig) 
	{
		
		// The orientation is read back from the resources rather than from newConfig and is kept
		// in m_iPreOrientation.
		m_iPreOrientation = m_iContext.getResources().getConfiguration().orientation;
		UpdateLayout(m_iPreOrientation == Configuration.ORIENTATION_LANDSCAPE);
		
	}
	private void ConfigureInDoubleTap()
	{
		if (m_iVideoManagerLayout != null)
		{
			// In landscape the video fills the whole screen. In portrait it covers the title plus
			// the video area.
			boolean bLandscape = (m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
			int iVideoWidth = 0, iVideoHeight = 0;
			if (bLandscape) 
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth;
				iVideoHeight = GlobalUnit.m_iScreenHeight;
				m_iVideoManagerLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, 0));
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth;
				iVideoHeight = iVideoPlayerHeight * 2;
				m_iVideoManagerLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iTitleHeight  + iVideoHeight, 0, 0));
			}

			m_iVideoManagerLayout.ConfigureInDoubleTap();
		}
	}
	
	/**
	 * Flips the stream choice, re-requests live on the selected player with it, and stores it as 1
	 * or 0 under "CodeStreamType". commit() writes synchronously.
	 */
	public void CodeStreamSwitchClick()
	{
		GlobalUnit.m_bMainCodeStream = !GlobalUnit.m_bMainCodeStream;
		VideoView iTempVideoView = null;
		if (m_iVideoManagerLayout != null)
		{
			iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
		}
		if (iTempVideoView != null)
		{
			startRequestLive(iTempVideoView.getServerName(), iTempVideoView.getServerClient(), iTempVideoView.getPlayerIndex(), iTempVideoView, iTempVideoView.getServerAddress(), true);
		}
		SharedPreferences MyPreferences = m_iContext.getSharedPreferences(getResources().getString(R.string.app_name),Context.MODE_PRIVATE); 
	    SharedPreferences.Editor editor = MyPreferences.edit();
	    editor.putInt("CodeStreamType",GlobalUnit.m_bMainCodeStream ? 1 : 0);
		editor.commit();
	}
	
	public void initFavListData() 
	{
		m_FavGroupItemList = GlobalUnit.m_GlobalItem.GetFavoriteList();
	}
	/**
	 * Brings the video back and returns orientation to sensor control.
	 */
	void ReturnToLive(boolean bShowFavChooseGroupView)
	{
		if (m_iVideoManagerLayout != null)
		{
			m_iVideoManagerLayout.setVisibility(View.VISIBLE);
		}
		UpdateFunctionArea();
		((Activity) m_iContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	/**
	 * Only restores the selected state. It never clears the talk buttons.
	 */
	public void UpdateFunctionArea()
	{
		if (m_bTalkPlaying)
		{
			if (m_btnTalkLayout != null)
			{
				m_btnTalkLayout.SetViewSelected(true);
			}
			if (m_TalklayoutFS != null)
			{
				m_TalklayoutFS.SetViewSelected(true);
			}
		}
	}
	
	
	@Override
	public void BaseReleaseAllResource()
	{
		HideButtonOnVideo();

		if (m_layoutPTZ != null)
		{
			if (m_layoutPTZ.getChildAt(0) != null)
			{
				m_layoutPTZ.getChildAt(0).setBackgroundResource(R.drawable.ptz_white_with_shadow);
				m_tvTitle.setText(getResources().getString(R.string.live));
			}
		}
		if (m_layoutPTZControl != null)
		{
			if (m_layoutPTZControl.getVisibility() == View.VISIBLE)
				m_layoutPTZControl.setVisibility(View.INVISIBLE);
		}
		
		// Default channels are read from the players and backed up before CleanAllVideoView
		// empties them.
		SetCurrentDevice();
		
		if (m_iVideoManagerLayout != null)
		{
			int iDisPlayMode = m_iVideoManagerLayout.GetDisplayMode();
			ArrayList<DeviceItem> chlist = GetPlayerVideoChs("");
			GlobalUnit.SetDefaultChannel(chlist);
			GlobalUnit.m_GlobalItem.BackupDefaultChannelsAndPosition(chlist, iDisPlayMode);
			m_iVideoManagerLayout.CleanAllVideoView();
		}
		
		if (m_btnRecordLayout != null)
		{
			m_btnRecordLayout.SetViewSelected(false);
		}

		// talk() toggles, so calling it while talk plays stops it.
		if (m_bTalkPlaying)
		{
			talk(m_TalkServerClient);
		}
		
		if (mediaPlayerAlarm != null)
			mediaPlayerAlarm.release();

		if (mediaPlayerCapture != null)
			mediaPlayerCapture.release();
		
		if (m_ShowMessageLayout != null)
		{
			m_ShowMessageLayout.closeConnectProgressDialog();
			m_ShowMessageLayout.closeMessageBox();
		}
		
		if (m_iQrcodeLayout != null)
		{
			m_iQrcodeLayout.ClickReturn();
		}
		
	
		if (m_iRadarLayout != null)
		{
			m_iRadarLayout.StopRadarSearch();
		}
	}
	

	/**
	 * Acts only while audio plays. bUIThread decides whether the buttons are reset here or by a
	 * handler message.
	 */
	void stopAudio(ServerBase mServerClient, boolean bUIThread)
	{
		if (m_bAudioPlaying)
		{
			if (mServerClient != null)
			{
				boolean bStream = false;
				// The main-stream flag is only sent when the stream switch applies, and false
				// otherwise.
				if (CheckNeedShowCodeStreamSwitch())
				{
					bStream = GlobalUnit.m_bMainCodeStream;
				}
				mServerClient.sendAudioCommand(iAudioPlayingIndex, false, bStream);
			}
			m_bAudioPlaying = false;
			iAudioPlayingIndex = 0;
			if (bUIThread)
			{
				if (m_btnAudioLayout != null)
				{
					m_btnAudioLayout.SetViewSelected(false);
				}
				if (m_AudiolayoutFS != null)
				{
					m_AudiolayoutFS.SetViewSelected(false);
				}
			}
			else
			{
				// off the UI thread: the handler resets the audio buttons
				m_handler.sendEmptyMessage(65541);
			}
			if (m_iVideoManagerLayout != null)
			{
				m_iVideoManagerLayout.setAudioState(mServerClient, iAudioPlayingIndex);
			}
		}
	}
	void stopRecord()
	{
		if (m_iVideoManagerLayout != null)
		{
			m_iVideoManagerLayout.StopRecord();
		}
		if (m_btnRecordLayout != null)
		{
			m_btnRecordLayout.SetViewSelected(false);
		}
		if (m_RecordlayoutFS != null)
		{
			m_RecordlayoutFS.SetViewSelected(false);
		}
	}
	void capture()
	{
		if (m_iVideoManagerLayout != null)
		{
			VideoView ivideoview = m_iVideoManagerLayout.GetSelectPlayer();
			// Nothing is captured unless the selected player is decoding and has a channel; -1
			// means none.
			if (ivideoview.GetDecodeState() == false || m_iVideoManagerLayout.GetSelectPlayerChannel() == -1)
			{
				return ;
			}
			// Capture() returns true when there is no space left.
			if (m_iVideoManagerLayout.Capture())
			{
				m_toast.setText(R.string.nospaceleft);
				m_toast.show();
			}
			else
			{
				// Outside segmented mode the capture buttons stay disabled, with
				// m_iCurScreenShotNum holding the expected shot count.
				if (GlobalUnit.m_bSegModeScreenShot == false)
				{
					m_iCurScreenShotNum = GlobalUnit.m_iScreenShotNumber;
					m_btnCaptureLayout.SetViewDisable(R.drawable.capture_disable);
					
					if (m_CaptureLayoutForFullScreen != null)
					{
						m_CaptureLayoutForFullScreen.setEnabled(false);
						m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capture_disable);
					}
				}
			}
		}
	}
	void captureall()
	{
		if (m_iVideoManagerLayout != null)
		{
			// With no playing channels, it returns before the buttons are disabled.
			m_iCurScreenShotNum = m_iVideoManagerLayout.getPlayChsCount();
			if (m_iCurScreenShotNum == 0)
			{
				return;
			}
			// Buttons are disabled before CaptureAll runs, even if it then reports no space.
			m_btnCaptureLayout.SetViewDisable(R.drawable.capture_disable);
			
			if (m_CaptureLayoutForFullScreen != null)
			{
				m_CaptureLayoutForFullScreen.setEnabled(false);
				m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capture_disable);
			}
			
			boolean bNospace = m_iVideoManagerLayout.CaptureAll();
			if (bNospace)
			{
				m_toast.setText(R.string.nospaceleft);
				m_toast.show();
			}
		}
	}
	/**
	 * After toggling recording on all players, the buttons follow the selected player's state.
	 */
	void recordorcancelall()
	{
		if (m_iVideoManagerLayout != null)
		{
			m_iVideoManagerLayout.RecordAll();
			VideoView iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
			if (iTempVideoView != null)
			{
				record(iTempVideoView);
			}
		}
	}
	/**
	 * Only syncs both record buttons with the view's recording state. A null view changes nothing.
	 */
	void record(VideoView iTempVideoView)
	{
		if (iTempVideoView != null)
		{
			if (iTempVideoView.getRecordState())
			{
				if (m_btnRecordLayout != null)
				{
					m_btnRecordLayout.SetViewSelected(true);
				}
				if (m_RecordlayoutFS != null)
				{
					m_RecordlayoutFS.SetViewSelected(true);
				}
			}
			else
			{
				if (m_btnRecordLayout != null)
				{
					m_btnRecordLayout.SetViewSelected(false);
				}
				if (m_RecordlayoutFS != null)
				{
					m_RecordlayoutFS.SetViewSelected(false);
				}
			}
		}
	}
	void talk(ServerBase mServerClient)
	{
		if (mServerClient != null)
		{
			DeviceItem mIDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if (mIDeviceItem == null)
			{
				return;
			}
			if (mIDeviceItem.m_bAuthAudioTalk == false)
			{
				m_toast.setText(R.string.no_talk);
				m_toast.show();
			}
			else if (mIDeviceItem.m_bSupportTalkState == false)
			{
				m_toast.setText(R.string.no_talk);
				m_toast.show();
			}
			else
			{
				
				// Talk and audio are not left running together, so any playing audio stops first.
				// Passing false sends the button reset through the handler instead of touching the
				// views here.
				stopAudio(m_AudioServerClient, false);


				// A talk request is refused while m_bCanRequestTalk is false. The flag is read
				// under the lock, and the lock is released on both paths before going on.
				m_bCanRequestTalkLock.lock();
				if (!m_bCanRequestTalk)
				{
					m_bCanRequestTalkLock.unlock();
					return;
				}
				m_bCanRequestTalkLock.unlock();

				if (!m_bTalkPlaying)
				{
					mServerClient.sendTalkCommand(true);
					m_TalkServerClient = mServerClient;
					m_bTalkPlaying = true;

					m_bCanRequestTalk = false;

					m_handler.sendEmptyMessage(1007);
				}
				else
				{
					// Turning talk off allows requests again before the stop command is sent.
					m_bCanRequestTalkLock.lock();
					m_bCanRequestTalk = true;
					m_bCanRequestTalkLock.unlock();

					m_TalkServerClient.sendTalkCommand(false);
					m_bTalkPlaying = false;

					m_handler.sendEmptyMessage(65542);
					// talk was running on another device: start it on the requested one
					if (m_TalkServerClient.GetServerAddress().equals(mServerClient.GetServerAddress()) == false)
					{
						talk(mServerClient);
					}
				}
			}
		}

	}
	void audio(ServerBase mServerClient, VideoView ivideoview)
	{
		if (mServerClient != null)
		{
			DeviceItem mIDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if (mIDeviceItem == null || mIDeviceItem.m_bLoginState == false)
			{
				return ;
			}
			if (m_iVideoManagerLayout == null)
			{
				return ;
			}
			boolean bDecodeState = false;
			int iChannel = 0;
			if (ivideoview == null)
			{
				iChannel = m_iVideoManagerLayout.GetSelectPlayerChannel();
			}
			else
			{
				iChannel = ivideoview.getPlayerIndex();
				bDecodeState = ivideoview.GetDecodeState();
			}
			// Type 10 devices only get audio when the view is decoding or the channel reports
			// online.
			if (mIDeviceItem.m_iServerType == 10)
			{
				if (bDecodeState || mServerClient.GetOnlienState(iChannel))
				{
					
				}
				else
				{
					return ;
				}
			}
			// Type 7 skips the channel-count checks. For type 8, channels above the local video
			// count may still get audio past the audio channel total.
			if (mIDeviceItem.m_iServerType != 7)
			{
				if (mIDeviceItem.m_iServerType == 6 && mIDeviceItem.m_localVideoInputNum > 0 && mIDeviceItem.m_netVideoInputNum > 0)
				{
					if (iChannel > mIDeviceItem.m_localAudioInputNum && iChannel <= mIDeviceItem.m_localAudioInputNum)
					{
						m_toast.setText(R.string.noaudio);
						m_toast.show();
						return ;
					}
				}
				else if (iChannel > mIDeviceItem.m_iTotalAudioChannelCount)
				{
					boolean bAllowAudio = false;
					if (mIDeviceItem.m_iServerType == 8)
					{
						if (mIDeviceItem.m_ServerClient != null)
						{
							if (iChannel > mIDeviceItem.m_ServerClient.getLocalVideoCount())
							{
								bAllowAudio = true;
							}
						}
					}
					if (bAllowAudio == false)
					{
						m_toast.setText(R.string.noaudio);
						m_toast.show();
						return ;
					}
				}
			}
			// The support check comes before the channel test, so a device without audio support
			// shows the permission message even for channel 0.
			if (mIDeviceItem.m_bSupportAudioState == false)
			{
				m_toast.setText(R.string.nopermisson);
				m_toast.show();
			}
			else if (iChannel > 0)
			{
				// Channels are numbered from 1, so channel n is checked against bit n-1 of the
				// remote-view mask. For example, channel 3 tests 1 << 2 = 0x4, and a mask of 0x5
				// allows channels 1 and 3 only.
				if (mIDeviceItem.m_bAuthRemoteView && (mIDeviceItem.m_authRemoteViewCH & (1 << (iChannel - 1))) != 0)
				{
					
				}
				else
				{
					m_toast.setText(R.string.nopermisson);
					m_toast.show();
					return ;
				}

				// Talk is toggled off before audio starts, the mirror of talk() stopping audio.
				if (m_bTalkPlaying)
				{
					talk(m_TalkServerClient);
				}

				boolean bStream = false;
				if (CheckNeedShowCodeStreamSwitch())
				{
					bStream = GlobalUnit.m_bMainCodeStream;
				}
				if (!m_bAudioPlaying)
				{
					if (mServerClient != null)
					{
						mServerClient.sendAudioCommand(iChannel, true, bStream);
						iAudioPlayingIndex = iChannel;
						m_bAudioPlaying = true;
						if (m_btnAudioLayout != null)
						{
							m_btnAudioLayout.SetViewSelected(true);
						}
						if (m_AudiolayoutFS != null)
						{
							m_AudiolayoutFS.SetViewSelected(true);
						}
						m_AudioServerClient = mServerClient;
					}
				}
				else
				{
					// Selecting the channel that is already playing toggles its audio off. Any
					// other channel stops the old one on its own client, then starts the new one.
					if (iAudioPlayingIndex == iChannel)
					{
						if (mServerClient != null)
						{
							m_AudioServerClient.sendAudioCommand(iAudioPlayingIndex, false, bStream);
							iAudioPlayingIndex = 0;
							m_bAudioPlaying = false;
							if (m_btnAudioLayout != null)
							{
								m_btnAudioLayout.SetViewSelected(false);
							}
							if (m_AudiolayoutFS != null)
							{
								m_AudiolayoutFS.SetViewSelected(false);
							}
						}

					}
					else
					{
						if (mServerClient != null)
						{
							m_AudioServerClient.sendAudioCommand(iAudioPlayingIndex, false, bStream);
							mServerClient.sendAudioCommand(iChannel, true, bStream);

							m_AudioServerClient = mServerClient;
							iAudioPlayingIndex = iChannel;
							m_bAudioPlaying = true;

							if (m_btnAudioLayout != null)
							{
								m_btnAudioLayout.SetViewSelected(true);
							}
							if (m_AudiolayoutFS != null)
							{
								m_AudiolayoutFS.SetViewSelected(true);
							}
						}
					}
				}
				// iAudioPlayingIndex is 0 when nothing plays, so the manager is told about either
				// the stop or the new channel.
				if (m_iVideoManagerLayout != null)
				{
					m_iVideoManagerLayout.setAudioState(mServerClient, iAudioPlayingIndex);
				}
			}
		}
	}
	/**
	 * Stops recording, audio and talk before dropping all live requests.
	 */
	void stopCurLive()
	{
		stopRecord();

		if (m_AudioServerClient != null)
		{
			stopAudio(m_AudioServerClient, true);
		}
		if (m_bTalkPlaying)
		{
			talk(m_TalkServerClient);
			// The list popup is dismissed only when talk was running.
			if (m_ListUIWindow.isShowing())
			{
				m_ListUIWindow.dismiss();
			}
		}

		StopRequestAll(true);
	}

	void startCurLive()
	{
		RequestAllLive();
	}

	@Override
	public void onInformation(ServerBase mServerClient, int iCode)
	{
		// Only codes 11 and 2 are forwarded to the handler, and code 2 carries the server client
		// as msg.obj. All other codes are ignored.
		switch (iCode)
		{
		case 11:
			m_handler.sendEmptyMessage(4109);
			break;
		case 2:
			
			Message msg = m_handler.obtainMessage();
			msg.obj = mServerClient;
			msg.what = 36864;
			m_handler.sendMessage(msg);
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoheight, ServerBase mServerClient, int iVideoEncodeType, int iFrameIndex, int iStreamId)
	{
		
		if (mServerClient == null || m_iVideoManagerLayout == null)
		{
			return;
		}
		m_iVideoManagerLayout.OnVideoDataFormatHead(iChannel, iVideoWidth, iVideoheight, mServerClient, iVideoEncodeType, iFrameIndex, iStreamId);
		// A key frame is requested on the channel as soon as its format header has been passed on.
		RequestIFrame(mServerClient, iChannel);
	}

	void RequestIFrame(ServerBase mServerClient, int iChannel)
	{
		if (mServerClient != null)
		{
			mServerClient.requestIFrame(iChannel);
		}
	}

	@Override
	public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame, int iVideoWidth, int ivideoheight, long relativeTime, ServerBase mServerClient, int frameIndex, int streamID, int iEncodeType)
	{
		// Frames from different server callbacks are handed to the manager one at a time.
		synchronized (this)
		{
			if (m_iVideoManagerLayout != null)
			{
				m_iVideoManagerLayout.OnVideoData(iChannel, iSourceBuffer, iSourceLength, lTime, bkeyFrame, iVideoWidth, ivideoheight, relativeTime, mServerClient, frameIndex, streamID, iEncodeType);
			}
		}
	}


	
}
