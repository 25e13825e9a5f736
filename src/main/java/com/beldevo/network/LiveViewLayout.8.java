package com.beldevo.network;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface, GestureDetector.OnDoubleTapListener,
		ServerListViewLayout2.ServerListViewInterface, AbsoluteLayoutInterface, LiveListItemAdaperInterface,
		VideoManageCallback, ImageViewPagerLayout.ImageViewPagerListener {
	ServerBase m_TalkServerClient;
	private Context m_iContext;
	boolean m_bTalkPlaying;
	boolean m_bPlayingAlarm;
	int iAudioPlayingIndex;
	boolean m_bFirstRequest;
	private ServerListViewLayout2 m_pServerList;

	private int iColorOperationHeight;
	private int iTitleHeight;
	private int iVideoPlayerHeight;

    private Timer m_PtzTimer;
    private TimerTask m_PtzTimerTask;

	private VideoManagerLayout m_iVideoManagerLayout;
	private AbsoluteLayoutWithClickEffect m_btnRecordLayout;
	private AbsoluteLayoutWithClickEffect m_RecordlayoutFS;

	ServerBase m_AudioServerClient;
	private DeviceItem m_CurDeviceItem;
	private ArrayList<DeviceItem> m_iDoubleClickPlayedChannels;

	private ArrayList<FavoriteItem> m_FavGroupItemList;

	private Toast m_toast;
    AbsoluteLayout layout;
    AbsoluteLayout layoutServerList;
	MediaPlayer mediaPlayerCapture;//拍照声音播放器
	MediaPlayer mediaPlayerAlarm;//报警声音播放器
	
	public void ptzOperation(int iOperationCode) {
		if (m_CurDeviceItem != null && m_iVideoManagerLayout != null) {
			int iChannel = m_iVideoManagerLayout.GetSelectPlayerChannel();
			if (m_CurDeviceItem.m_bAuthPTZCtrl
					&& (m_CurDeviceItem.m_authPTZCtrlCH & (1 << (iChannel - 1))) != 0) {
				int iSpeedIndex = 0x04;
				if(m_iContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){//2
				}
				if (m_CurDeviceItem.m_ServerClient != null) {
					m_CurDeviceItem.m_ServerClient.sendPtzCommand(iOperationCode, 0, iChannel, iSpeedIndex);
				}
			} else if(iOperationCode!=0){//停止命令(0)不提示
				m_toast.setText(m_iContext.getString(R.string.nopermisson));
				m_toast.show();
			}
		}

	}
	/**
	 * Returns true for a null or empty list. With bSingleDevice only the first group is checked.
	 */
	public boolean CheckIfAllFavGroupEmpty(boolean bSingleDevice){
		if(m_FavGroupItemList==null || m_FavGroupItemList.size()==0)
			return true;

		if(!bSingleDevice){
			for(int i=0;i<m_FavGroupItemList.size();i++){
				FavoriteItem favitem = m_FavGroupItemList.get(i);
				if(favitem.m_iServerItem.size()>0)
					return false;
			}
		}
		else{
			FavoriteItem favitem = m_FavGroupItemList.get(0);
			if(favitem.m_iServerItem.size()>0)
				return false;
		}
		return true;
	}
	/**
	 * Returns the index of the only group that holds servers. It returns -1 when the list is null,
	 * when no group has servers, or when more than one does.
	 */
	public int CheckIfOnlyOneAvailableFavGroup(){
		if(m_FavGroupItemList!=null){
			int icount = 0,index=-1;
			for(int i=0;i<m_FavGroupItemList.size();i++){
				FavoriteItem favitem = m_FavGroupItemList.get(i);
				if(favitem.m_iServerItem.size()>0){
					icount++;
					index = i;
				}
			}
			if(icount!=1){
				index = -1;
			}
			return index;
		}
		return -1;
	}


	boolean SelectChannel(boolean bFavChannel, CheckBox v, String strServerName, String strServerAddress,
			int iPort, int iChannel) {
		return true;
	}
	void updateRemain(){

	}
	boolean isSelectChannel(View view, String strServerAddress, int iPort, int iChannel){
		return false;
	}
		void ModifyChannelView(View view, String strServerName, String strServerAddress,
			int iPort, int iChannel) {
	}

			/**
			 * Does nothing for a negative channel, a channel already shown by a player, or when no
			 * free player is left. The view info is set before the live request so the player is
			 * bound to this server.
			 */
			void startRequestChannel(ServerBase mServerClient, String serverName, int iChannelIndex, String strServerAddress, boolean m_bMainStream) {
			if (iChannelIndex >= 0 && m_iVideoManagerLayout != null
					&& !m_iVideoManagerLayout.CheckPlayerExist(mServerClient, iChannelIndex)) {
				VideoView iTempVideoView = m_iVideoManagerLayout.GetFreePlayer();
				if (iTempVideoView != null) {
					m_iVideoManagerLayout.SetVideoViewInfo(serverName, mServerClient,
							iChannelIndex, iTempVideoView, strServerAddress);
					
					// request data from server
					requestLive(mServerClient, iTempVideoView, iChannelIndex);
					
					RequestChannelVideoEncodeInfo();					
				}
			}
		}

	void StopRequestChannelList(ServerBase mServerClient, ArrayList<Integer> iChannelList, boolean bUIThread) {
		if (mServerClient != null && iChannelList != null) {
			int iReqeustChannel = 0, iCount = iChannelList.size();
			int iChannel, iChannelTemp = 1;
			VideoView iTempVideoView;
			boolean bMainStream=false;	
			// The main-stream flag is only taken from the global setting when exactly one channel
			// is being changed. Otherwise it stays false.
			if(iChannelList.size()==1){
				if (CheckNeedShowCodeStreamSwitch()) {
					bMainStream = GlobalUnit.m_bMainCodeStream;
				}
			}
				
			for (int i = 0; i < iCount; i++) {
				iChannel = iChannelList.get(i).intValue();
				if (iChannel > 0) {
					// Audio is stopped only when it belongs to the same server address and the
					// same channel as the one being released.
					if (m_AudioServerClient != null
							&& m_AudioServerClient.GetServerAddress().equals(mServerClient.GetServerAddress())
							&& iAudioPlayingIndex == iChannel) {
						stopAudio(m_AudioServerClient, bUIThread);
					}

					iTempVideoView = m_iVideoManagerLayout.GetVideoField(mServerClient.GetServerAddress(), iChannel);
					// record() runs only while a recording is active, so that the recording ends
					// before the channel is released.
					if (iTempVideoView != null && iTempVideoView.getRecordState() == true) {
						iTempVideoView.record();
						// The record buttons are only touched when running on the UI thread and
						// the released view is the selected one.
						if (bUIThread && iTempVideoView.getSelectState() && m_btnRecordLayout != null) {
							m_btnRecordLayout.SetViewSelected(false);
							if (m_RecordlayoutFS != null) {
								m_RecordlayoutFS.SetViewSelected(false);
							}
						}
					}
					// Collects every positive channel into one bitmask so a single setChannel1
					// call covers the whole list. For example, channels 1 and 3 give 0b101 = 5.
					iReqeustChannel = iReqeustChannel | (iChannelTemp << (iChannel - 1));
				}
			}
			mServerClient.setChannel1(iReqeustChannel, m_bFirstRequest, true, bMainStream);
		}
	}

	void stopRequestChannel(VideoView iTempVideoView, ServerBase mServerClient, int iChannelIndex, boolean bUIThread) {
		if (iTempVideoView != null && mServerClient != null && iChannelIndex >= 0) {
			if (m_AudioServerClient != null
					&& m_AudioServerClient.GetServerAddress().equals(mServerClient.GetServerAddress())
					&& iAudioPlayingIndex == iChannelIndex) {
				stopAudio(m_AudioServerClient, bUIThread);
			}
			if(iTempVideoView.getRecordState()==true){//停止录像
				iTempVideoView.record();
				if(bUIThread && iTempVideoView.getSelectState()&& m_btnRecordLayout != null) {
					m_btnRecordLayout.SetViewSelected(false);
					if(m_RecordlayoutFS != null){
						m_RecordlayoutFS.SetViewSelected(false);
					}
				}
			}
			if(mServerClient!=null){
				// The channel is switched using the code stream the view had before.
				mServerClient.setChannel(iChannelIndex, m_bFirstRequest, true, iTempVideoView.getPreCodeStream());
			}
		}

	}
	/**
	 * Talk is kept while any playing device still uses the talk server's address. Otherwise talk()
	 * is called with that server.
	 */
	public void CheckTalkNeedStop(){
		if(m_iVideoManagerLayout!=null && m_bTalkPlaying && m_TalkServerClient!=null){
			DeviceItem deviceitem;
			ArrayList<DeviceItem> devicelist = m_iVideoManagerLayout.getPlayerDevice();
			for (int i = 0; i < devicelist.size(); i++) {
				deviceitem = devicelist.get(i);
				if (deviceitem.m_strServerAddress.equals(m_TalkServerClient.GetServerAddress())) {
					return;
				}
			}
			talk(m_TalkServerClient);
		}

	}

	void stopLive(ServerBase mServerClient, ArrayList<Integer> iChannelList, boolean bMainStream) {
		if (mServerClient != null){
			int iReqeustChannel = 0, iCount = iChannelList.size();
			int iChannel, iChannelTemp = 1;
			VideoView iVideoView;
			for (int i = 0; i < iCount; i++) {
				iChannel = iChannelList.get(i).intValue();
				if (iChannel >= 0) {
					iVideoView=m_iVideoManagerLayout.GetVideoField(mServerClient.GetServerAddress(), iChannel);
					if(iVideoView!=null){
						bMainStream = GlobalUnit.m_bMainCodeStream;
					}
					iReqeustChannel = iReqeustChannel | (iChannelTemp << (iChannel - 1));
				}
			}
			mServerClient.setChannel1(iReqeustChannel, m_bFirstRequest, true, bMainStream);
		}
	}
	void sendPtzStopCommand(){
		ptzOperation(0);
	}
	
	/**
	 * One-shot timer that sends the PTZ stop code (0) 500 ms after it is scheduled. It runs on the
	 * Timer thread, and because the code is 0 the no-permission branch never shows a toast from
	 * here.
	 */
	public void createPtzMessageTimer(){
		m_PtzTimer = new Timer();
		m_PtzTimerTask = new TimerTask() {
			@Override
			public void run() {
				sendPtzStopCommand();
			}
		};
		m_PtzTimer.schedule(m_PtzTimerTask, 500);
	}
	
	/**
	 * Cancels both the timer and the task but leaves the fields set, so a later
	 * createPtzMessageTimer simply replaces them.
	 */
	public void closePtzMessageTimer(){
		if(m_PtzTimer!=null){
			m_PtzTimer.cancel();
		}
		if(m_PtzTimerTask!=null){
			m_PtzTimerTask.cancel();
		}
	}

	public void updateStateMesssage(ServerBase mServerBase) {
		if (mServerBase != null) {
			int iChannelCount = mServerBase.GetChannelCount();
			int srci;
			long iChanel;
			for (srci = 0; srci < iChannelCount; srci++) {
				// Channel bits are 0-based here and built as a long, so up to 64 channels fit. For
				// example, srci 5 tests 0x20.
				iChanel = (long) 1 << srci;
				
				//写相机报警通知到告警日志
				if((mServerBase.getVideoLoss()&iChanel)!=0){
					writeAlarmLogAndAlarm(mServerBase, srci, 1);
				}
				if((mServerBase.getSensor()&iChanel)!=0){
					writeAlarmLogAndAlarm(mServerBase, srci, 3);
				}
				if((mServerBase.getMontion()&iChanel)!=0){
					writeAlarmLogAndAlarm(mServerBase, srci, 2);
				}
				if((mServerBase.getiVS()&iChanel)!=0){					
					writeAlarmLogAndAlarm(mServerBase, srci, 9);
				}
				if((mServerBase.getSensor()&iChanel)!=0){					
					writeAlarmLogAndAlarm(mServerBase, srci, 10);
				}
				if((mServerBase.getMontion()&iChanel)!=0){
					writeAlarmLogAndAlarm(mServerBase, srci, 11);
				}
                
				//判断是什么报警状态,设置相应的通道状态
				if ((mServerBase.getVideoLoss() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 1);

				} else if ((mServerBase.getSensor() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 3);

				} else if ((mServerBase.getMontion() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 2);

				} else if((mServerBase.getManualRec() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 7);

				} else if ((mServerBase.getScheduleRec() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 6);

				} else if ((mServerBase.getMontionRec() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 9);

				} else if ((mServerBase.getSensorRec() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 8);

                } else if ((mServerBase.getiVS()&iChanel)!= 0) {//智能
					setChannelState(mServerBase, srci, 13);

				} else if((mServerBase.getShelter()&iChanel)!= 0) {
					setChannelState(mServerBase, srci, 10);

				} else if((mServerBase.getException()&iChanel)!= 0) {//ABNORMAL
					setChannelState(mServerBase, srci, 12);

				} else {
					setChannelState(mServerBase, srci, 0);

				}			
			}
		}
	}
	
	public void updateStateMesssage(ServerBase mServerBase, int iChannel) {
		if (mServerBase != null) {
			// iChannel is 1-based here and is passed on 0-based. For example, channel 2 tests bit
			// 0x2 and sets state for index 1.
			long iChanel= (long) 1 << (iChannel - 1);			

            if ((mServerBase.getVideoLoss() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 1);

            } else if ((mServerBase.getSensor() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 3);

            } else if ((mServerBase.getMontion() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 2);

            } else if((mServerBase.getManualRec() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 7);

            } else if ((mServerBase.getScheduleRec() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 6);

            } else if ((mServerBase.getMontionRec() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 9);

            } else if ((mServerBase.getSensorRec() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 8);

            } else if ((mServerBase.getiVS()&iChanel)!= 0) {//智能
                setChannelState(mServerBase, iChannel - 1, 13);

            } else if((mServerBase.getShelter()&iChanel)!= 0) {
                setChannelState(mServerBase, iChannel - 1, 10);

            } else if((mServerBase.getException()&iChanel)!= 0) {//ABNORMAL
                setChannelState(mServerBase, iChannel - 1, 12);

            } else {
                setChannelState(mServerBase, iChannel - 1, 0);

            }

		}
	}
	
	void setChannelState(ServerBase iServerClient, int iChannel, int iState) {
		if (m_iVideoManagerLayout != null)
			m_iVideoManagerLayout.setChannelState(iServerClient, iChannel, iState);
		
	}

	/**
	 * Null device entries are skipped. Encode info is requested once, after every device's live
	 * request.
	 */
	public void RequestAllLive() {
		if (m_iVideoManagerLayout != null) {
			ArrayList<DeviceItem> mDevices = m_iVideoManagerLayout.getPlayerDevice();
			DeviceItem deviceitem;
			for (int i = 0; i < mDevices.size(); i++) {
				deviceitem = mDevices.get(i);
				if (deviceitem == null) {
					continue;
				}
				requestLive(deviceitem.m_ServerClient, deviceitem.m_iPlayCHList, deviceitem.m_strServerAddress);
			}
			RequestChannelVideoEncodeInfo();
		}
	}

//	 停止实时视频
	public void StopRequestAll(boolean bRemainVideoInfo) {
		if (m_iVideoManagerLayout != null) {
			ArrayList<DeviceItem> iDeviceItems = m_iVideoManagerLayout.getPlayerDevice();
			int iCount = iDeviceItems.size();
			DeviceItem iDeviceItem;
			ServerBase iServerBase;
			int i; 
			for (i = 0; i < iCount; i++) {
				iDeviceItem = iDeviceItems.get(i);
				if (iDeviceItem != null) {
					iServerBase = iDeviceItem.m_ServerClient;
					if (iServerBase != null) {
						StopRequestChannelList(iServerBase, iDeviceItem.m_iPlayCHList, true);
					}
				}
			}
			if (!bRemainVideoInfo) {
				m_iVideoManagerLayout.CleanAllVideoView();
			}
		}
	}

	/**
	 * Removes only the first entry matching both server address and player index.
	 */
	void RemoveExistPlayerChannel(VideoView iVideoView) {
		if (iVideoView != null) {
			DeviceItem iChItem;
			int srci;
			for (srci = 0; srci < m_iDoubleClickPlayedChannels.size(); srci++) {
				iChItem = m_iDoubleClickPlayedChannels.get(srci);
				if (iVideoView.getServerAddress().equals(iChItem.m_strServerAddress)
						&& iVideoView.getPlayerIndex() == iChItem.m_iChannel) {
					m_iDoubleClickPlayedChannels.remove(srci);
					break;
				}
			}
		}
	}

	private void PlayCaptureAudio(){
		if(mediaPlayerCapture==null){
			mediaPlayerCapture = MediaPlayer.create(m_iContext,R.raw.captureaudio);
			mediaPlayerCapture.start();

		}else{
			// A player in a bad state throws IllegalStateException on start. It is then released
			// and rebuilt from the raw resource.
			try {
				mediaPlayerCapture.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mediaPlayerCapture.release();
				mediaPlayerCapture=null;
				mediaPlayerCapture = MediaPlayer.create(m_iContext,R.raw.captureaudio);
				mediaPlayerCapture.start();
			}
		}
	}
	private void PlayAlarmAudio(){
		// The flag blocks overlapping alarm sounds until the completion listener clears it. A
		// player that starts again without an exception keeps the listener it was given when
		// created.
		if(!m_bPlayingAlarm){
			m_bPlayingAlarm = true;
			if(mediaPlayerAlarm==null){
				mediaPlayerAlarm = MediaPlayer.create(m_iContext, R.raw.hifi);
				mediaPlayerAlarm.start();
				mediaPlayerAlarm.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					@Override
					public void onCompletion(MediaPlayer mp){
						m_bPlayingAlarm = false;
					}
				});
			}else{
				try {
					mediaPlayerAlarm.start();
				} catch (IllegalStateException e) {
					mediaPlayerAlarm.release();
					mediaPlayerAlarm = MediaPlayer.create(m_iContext, R.raw.hifi);
					mediaPlayerAlarm.start();
					mediaPlayerAlarm.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
						@Override
						public void onCompletion(MediaPlayer mp){
							m_bPlayingAlarm = false;
						}
					});
				}
			}
		}
	}
	
	void PlayShakeAudio(){
		Vibrator vibrator = (Vibrator) m_iContext.getSystemService(Context.VIBRATOR_SERVICE);  
		// The first value is the delay before vibrating and the rest alternate on and off, in
		// milliseconds. The whole pattern lasts 100+10+100+1000 = 1210 ms.
		long [] pattern = {100,10,100,1000}; // 停止 开启 停止 开启  
        vibrator.vibrate(pattern,-1);           //-1 表示不重复
	}
	
	@Override
	public void changeTalkState() {

	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	public void onReplyRemoteLive(int iChannel, int frameIndex, int streamID) {
		
	}

	@Override
	public void onHeadFlag() {
		
	}

    void addServerList() {
        layoutServerList = new AbsoluteLayout(m_iContext);
        // The server list sits below the title and two video player rows, full screen width, with
        // the colour operation height.
        layout.addView(layoutServerList, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                iColorOperationHeight, 0, iTitleHeight + iVideoPlayerHeight * 2));

        m_pServerList = new ServerListViewLayout2(m_iContext, this, this, layout, m_MainViewParent, false);
        // Positioned at 0,0 inside its own container, not inside the outer layout.
        m_pServerList.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                iColorOperationHeight, 0, 0));
        m_pServerList.SetupLayout();
        layoutServerList.addView(m_pServerList);
    }
}
