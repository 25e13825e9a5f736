package com.beldevo.network;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface, GestureDetector.OnDoubleTapListener,
		ServerListViewLayout2.ServerListViewInterface, AbsoluteLayoutInterface, LiveListItemAdaperInterface, VideoManageCallback, ImageViewPagerLayout.ImageViewPagerListener {
	private VideoManagerLayout m_iVideoManagerLayout;
	ServerBase m_TalkServerClient;
	ServerBase m_AudioServerClient;
	boolean m_bAudioPlaying;
	boolean m_bTalkPlaying;
	private ReentrantLock m_bCanRequestTalkLock;
	private boolean m_bCanRequestTalk;
	private int m_iFavoriteSetIndex;
	private int m_iFlingPlayFavorite;
	private int m_iFavoriteGroupSelect;
	private ArrayList<FavoriteItem> m_FavGroupItemList;
	AbsoluteLayout m_layoutPTZControl;
	private AbsoluteLayout m_layoutPTZ;
	private TextView m_tvTitle;
	private AbsoluteLayoutWithClickEffect m_btnRecordLayout;
	private AbsoluteLayoutWithClickEffect m_RecordlayoutFS;
	private ServerListViewLayout2 m_pServerList;
	private String m_strPreviewAddress;
	Object automutex;
	Handler m_handler;

	@Override
	public void AutoRequestLive(String strAddress) {
		synchronized (automutex) {
			if (m_iVideoManagerLayout != null && strAddress != null) {
				// A new or different address re-requests only the views already bound to that
				// device. A matching preview address plays channels 1..N as a fresh layout and
				// then clears the preview address.
				if (m_strPreviewAddress == null || !m_strPreviewAddress.equals(strAddress)) {
					ArrayList<Integer> iChannelList = new ArrayList<Integer>();
					DeviceItem mDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true);
					for (int j = 0; j < m_iVideoManagerLayout.GetDisplayMode(); j++) {
						VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(j);
						if (iTempVideoView != null && iTempVideoView.getPlayerIndex() >= 0
								&& iTempVideoView.getServerAddress() != null
								&& iTempVideoView.getServerAddress().equals(strAddress) && !GlobalUnit.m_bInHideState) {
							m_iVideoManagerLayout.SetVideoViewInfo(mDeviceItem.m_strServerName,
									mDeviceItem.m_ServerClient, iTempVideoView.getPlayerIndex(), iTempVideoView,
									strAddress);
							iChannelList.add(iTempVideoView.getPlayerIndex());
						}
					}
					if (iChannelList.size() > 0) {
						if (m_pServerList != null) {
							m_pServerList.UpdateShowServername(mDeviceItem.m_strServerName);
						}
						requestLive(mDeviceItem.m_ServerClient, iChannelList, strAddress);
						RequestChannelVideoEncodeInfo();
					}
				} else {
					DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true);
					if (iDeviceItem != null) {
						ArrayList<DeviceItem> iChannelList = new ArrayList<DeviceItem>();
						int iDisplayMode = JudgeDisplayModeForPreview(iDeviceItem);
						// -1 means no usable channel count. The list then stays empty and the
						// branch below sends the name message and clears the selected view.
						if (iDisplayMode != -1) {
							for (int i = 0; i < iDisplayMode; i++) {
								// Plays at most the device's channel count. A 12-channel device
								// gets mode 9, so channels 1..9 play.
								if (i >= iDeviceItem.m_iTotalChannelCount) {
									break;
								}
								DeviceItem chitem = new DeviceItem();
								chitem.m_strServerAddress = iDeviceItem.m_strServerAddress;
								chitem.m_iChannel = i + 1;
								chitem.m_bPlayStatus = true;
								iChannelList.add(chitem);
							}
							PlayFavoriteChannel(iChannelList, false, iDisplayMode);
							Message msg = m_handler.obtainMessage();
							msg.what = 65544;
							msg.obj = iDeviceItem.m_strServerName;
							m_handler.sendMessage(msg);
						}
						if (iChannelList.size() == 0) {
							Message msg = m_handler.obtainMessage();
							msg.what = 65544;
							msg.obj = iDeviceItem.m_strServerName;
							m_handler.sendMessage(msg);
							VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
							if (iVideoView != null) {
								m_iVideoManagerLayout.CleanVideoView(iVideoView);
							}
						}
					}
					m_strPreviewAddress = null;
				}
			}
		}
	}
	
	boolean m_bFirstRequest;
	
	/**
	 * 请求当前指定的视频窗口
	 * @param strServerName
	 * @param mServerClient
	 * @param iChannelIndex
	 * @param iTempVideoView
	 */
	void startRequestLive(String strServerName, ServerBase mServerClient, int iChannelIndex, VideoView iTempVideoView,String strServerAddress, boolean bKeepAdditionalFunc) {
		if(iTempVideoView != null) {
			// Audio and record state are read before the old channel is stopped, because stopping
			// and cleaning the view resets them. They are restored after the new request.
			boolean bTempPreAudioPlaying = false;
			boolean bTempPreRecordPlaying = false;
			if(bKeepAdditionalFunc) {
				bTempPreAudioPlaying = m_bAudioPlaying;
				if(m_btnRecordLayout != null && m_btnRecordLayout.GetViewEnable()
					|| m_RecordlayoutFS != null && m_RecordlayoutFS.GetViewEnable()) {
					bTempPreRecordPlaying = iTempVideoView.getRecordState();
				}
			}
			// Only a view already playing a channel (index > 0) with a client is stopped and
			// cleaned first.
			if (iTempVideoView.getPlayerIndex() > 0 && iTempVideoView.getServerClient() != null ) {
				ServerBase mClient = iTempVideoView.getServerClient();
				int iChannel = iTempVideoView.getPlayerIndex();
				stopRequestChannel(iTempVideoView, mClient, iChannel, true);
				if(m_iVideoManagerLayout != null) {
					m_iVideoManagerLayout.CleanVideoView(iTempVideoView);
				}
			}
			
			if(m_iVideoManagerLayout != null && m_iVideoManagerLayout.GetDisplayMode() == 1) {
				// In single-view mode a zoomed view is put back to its original size before it is
				// reused.
				if(iTempVideoView.getLayoutParams().width > m_iVideoManagerLayout.getLayoutParams().width) {//单画面下，放大的playerview重新恢复大小和缩小尺寸一样
					SetViewAbsLayoutParams(iTempVideoView, GlobalUnit.m_iVideoViewOrigWidth, GlobalUnit.m_iVideoViewOrigHeight, 0, 0);
				}
			}
			if(m_iVideoManagerLayout != null) {
				m_iVideoManagerLayout.SetVideoViewInfo(strServerName, mServerClient, iChannelIndex, iTempVideoView,strServerAddress);
			}
			requestLive(mServerClient, iTempVideoView, iChannelIndex);
			if(bTempPreAudioPlaying) {
				audio(mServerClient, null);
			}
			if(bTempPreRecordPlaying) {
				// Recording restarts on the new stream with an empty frame list. The buttons are
				// marked selected only if record() actually started it.
				iTempVideoView.EmptyRecordFrameList();
				iTempVideoView.record();
				if(iTempVideoView.getRecordState()) {
					if(m_btnRecordLayout != null) {
						m_btnRecordLayout.SetViewSelected(true);
					}
					if(m_RecordlayoutFS != null) {
						m_RecordlayoutFS.SetViewSelected(true);
					}
				}
			}
			CheckTalkBtnShowOn(iTempVideoView);
		}
	}
	
	/**
	 * 请求预览，传入iTempVideoView
	 * @param mServerClient
	 * @param iTempVideoView
	 * @param iChannelIndex
	 */
	void requestLive(ServerBase mServerClient, VideoView iTempVideoView, int iChannelIndex) {
		if (mServerClient != null && iChannelIndex >= 0) {
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if (item != null) {
				boolean bMainStream = false;
				if(CheckNeedShowCodeStreamSwitch()) {
					bMainStream = GlobalUnit.m_bMainCodeStream;
				}
				// Channel N is allowed when bit N-1 of m_authRemoteViewCH is set; channel 3 checks
				// bit 2 (value 4). The empty branch is the allowed case. A denied channel shows
				// the no-authority state and returns before setChannel, so nothing is requested
				// for it.
				if(item.m_bAuthRemoteView && (item.m_authRemoteViewCH & (1 << (iChannelIndex - 1))) != 0) {
				} else {
					iTempVideoView.ShowNoAuthority(true);
					return;
				}
				iTempVideoView.showProgressBarOrAddBtn(true);
				iTempVideoView.setPreCodeStream(bMainStream);
				updateStateMesssage(mServerClient, iChannelIndex);
				if(mServerClient != null) {
					mServerClient.setChannel(iChannelIndex, m_bFirstRequest, false, bMainStream);
					m_bFirstRequest = false;
				}
				iTempVideoView.ReceiveLiveDataTimer();
			}
		}
	}
	
	/**
	 * 请求预览，传入需要预览的通道列表+ServerBase
	 * @param mServerClient
	 * @param iChannelList
	 * @param strServerAddress
	 */
	void requestLive(ServerBase mServerClient, ArrayList<Integer> iChannelList, String strServerAddress) {
		if (mServerClient != null) {
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if (item != null && item.m_bLoginState) {
				boolean bMainStream = false;
				// Main stream is only used when one channel goes into single-view mode. Otherwise
				// bMainStream stays false.
				if(iChannelList.size() == 1 && CheckNeedShowCodeStreamSwitch()) {
					bMainStream = GlobalUnit.m_bMainCodeStream;
				}
				// Collects every allowed channel into one bitmask so the device gets a single
				// setChannel1 call. Channels 1 and 3 give 0b101 = 5. Denied channels are left out
				// of the mask.
				int iMask = 1;
				int iRequestChannel = 0;
				for(int i=0;i<iChannelList.size();i++) {
					int iChannel = iChannelList.get(i);
					VideoView iVideoView = m_iVideoManagerLayout.GetVideoField(strServerAddress, iChannel);
					if(iVideoView != null) {
						if(item.m_bAuthRemoteView && (item.m_authRemoteViewCH&(iMask << (iChannel - 1))) != 0) {
							iVideoView.showProgressBarOrAddBtn(true);
							iVideoView.ReceiveLiveDataTimer();
							iRequestChannel |= iMask << (iChannel - 1);
							updateStateMesssage(mServerClient, iChannel);
						} else {
							iVideoView.ShowNoAuthority(true);
						}
						iVideoView.setPreCodeStream(bMainStream);
					}
				}
				// Sent even when the mask is 0 (no allowed channels). m_bFirstRequest is passed
				// once and then cleared, so only the first request after it is set carries true.
				mServerClient.setChannel1(iRequestChannel, m_bFirstRequest, false, bMainStream);
				m_bFirstRequest = false;
			}
		}
	}
	
	@Override
	public void DisConnectDevice(String strAddress) {
		// An active talk to this device is ended through talk(). Otherwise audio from this device
		// is stopped. Only one of the two is handled per call.
		if (m_bTalkPlaying && m_TalkServerClient != null && m_TalkServerClient.GetServerAddress().equals(strAddress)) {
			talk(m_TalkServerClient);
		} else if (m_AudioServerClient != null && m_AudioServerClient.GetServerAddress().equals(strAddress)) {
			stopAudio(m_AudioServerClient,false);
		}
		// Walks all 16 view slots, not just the visible ones.
		for (int i = 0; i < 16; i++) {
			VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
			if (iTempVideoView != null) {
				String strServerAddress = iTempVideoView.getServerAddress();
				if (strServerAddress != null && strServerAddress.equals(strAddress)) {
					// record() is called while recording to stop it before the client is detached.
					if (iTempVideoView.getRecordState()) {
						iTempVideoView.record();
					}
					if (iTempVideoView.m_bCapture) {
						iTempVideoView.m_bCapture = false;
					}

					// The view is handed to the handler (1026) before its client is set to null.
					Message msg = m_handler.obtainMessage();
					msg.obj = iTempVideoView;
					msg.what = 1026;
					m_handler.sendMessage(msg);
					iTempVideoView.setServerClient(null);
					iTempVideoView.setCanPtzShow(false);
					iTempVideoView.setCanColorShow(false);
				}
			}
		}
	}

	void ModifyDevice(DeviceItem item, int position, boolean bFavModify) {

	}

	@Override
	public void Server_EnterConfigureResult(boolean bSucceed) {

	}

	@Override
	public void Server_SaveConfigureResult(boolean bSucceed) {

	}

	@Override
	public void Server_CheckEmailResult(boolean bSucceed) {

	}

	@Override
	public void RequestTalkResult(boolean bSucceed, String serveraddr) {
		// The talk-request flag is released under the lock before the result is handled, so a new
		// request is allowed whether this one failed or not.
		m_bCanRequestTalkLock.lock();
		m_bCanRequestTalk = true;
		m_bCanRequestTalkLock.unlock();
		if(!bSucceed) {
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(serveraddr, true);
			if ( item != null) {
				// On failure talk() is called again, as DisConnectDevice does to end an active
				// talk.
				talk(item.m_ServerClient);
			}
			m_handler.sendEmptyMessage(1008);
		}
	}
	
	@Override
	public void DeviceOnline(String strAddress) {
		m_handler.sendEmptyMessage(36865);
	}

	@Override
	public void OnReturnClick() {
		ReturnToLive(true);// 返回实时预览
	}
	
	@Override
	public void OnChannelClick(String strAddress, int iChannel, int ivideoindex) {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        	HideButtonOnVideo();
        }
        if(m_layoutPTZ != null && m_layoutPTZ.getChildAt(0) != null){
        	m_layoutPTZ.getChildAt(0).setBackgroundResource(R.drawable.ptz_white_with_shadow);
        	m_tvTitle.setText(getResources().getString(R.string.live));
        }
        if (m_layoutPTZControl != null && m_layoutPTZControl.getVisibility() == View.VISIBLE){
        	m_layoutPTZControl.setVisibility(View.INVISIBLE);
		}
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true);
		if (item != null && m_iVideoManagerLayout != null) {
			m_iVideoManagerLayout.RestoreSelectVideoSize();
			VideoView iTempVideoView;
			// -1 means use the currently selected player instead of a given view slot.
			if(ivideoindex != -1) {
				iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(ivideoindex);
			} else {
				iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
			}
			startRequestLive(item.m_strServerName, item.m_ServerClient, iChannel, iTempVideoView,item.m_strServerAddress, false);
			CheckTalkNeedStop();
            RequestChannelVideoEncodeInfo();
			m_iFlingPlayFavorite = -1;
		}
	}
	
	public boolean CheckNeedShowCodeStreamSwitch() {
		// The stream switch applies only in single-view mode.
		if(m_iVideoManagerLayout != null && m_iVideoManagerLayout.GetDisplayMode() == 1) {
			return true;
		}
		return false;
	}

	@Override
	public void OnChoiceClick(final ArrayList<DeviceItem> chitems, final int imode) {		
		// The work happens on the handler's thread. This thread only posts the message, with the
		// mode in arg1 and the channel list in obj.
		Thread iThread = new Thread() {
			public void run() {
				super.run();
				Message msg = m_handler.obtainMessage();
				msg.arg1 = imode;
				msg.obj = chitems;
				msg.what = 65540;
				m_handler.sendMessage(msg);
			}
		};
		iThread.start();
	}

	/**
	 * PLAY ALL通道时选择默认的屏数
	 * @param item
	 * @return
	 */
	public int JudgeDisplayModeForPreview(DeviceItem item) {
		// Maps channel count to a preview layout: 1 gives 1, 2-4 give 4, 5-8 give 8, more than 8
		// give 9. A count of 0 or less returns -1.
		int iModeCount = -1;
		if (item != null) {
			if(item.m_iTotalChannelCount == 1)
			{
				iModeCount = 1;
			}
			else if(item.m_iTotalChannelCount > 1 && item.m_iTotalChannelCount <= 4)
			{
				iModeCount = 4;
			}
			else if(item.m_iTotalChannelCount > 4 && item.m_iTotalChannelCount <= 8)
			{
				iModeCount = 8;
			}
			else if(item.m_iTotalChannelCount > 8)
			{
				iModeCount = 9;
			}
		}
		return iModeCount;
	}

	/**
	 * 预览计算出分屏的合适屏数
	 * @param iChannelCount
	 * @return
	 */
	public int JudgeDisplayMode(int iChannelCount) {
		// Picks the smallest layout that holds the count, e.g. 5 gives 6 and 10 gives 13. A count
		// of 1 or less gives 1.
		int iMode = 1;
		if (iChannelCount > 1) {
			if (iChannelCount <= 2) {
				iMode = 2;
			} else if (iChannelCount <= 4) {
				iMode = 4;
			} else if(iChannelCount <= 6) {
				iMode = 6;
			} else if(iChannelCount <= 8) {
				iMode = 8;
			} else if(iChannelCount <= 9) {
				iMode = 9;
			} else if(iChannelCount <= 13) {
				iMode = 13;
			} else if(iChannelCount <= 16) {
				iMode = 16;
			}
		}
		return iMode;
	}

	@Override
	public void OnModifyFavorite(String strName, int bSelected) {
		if (m_iFavoriteSetIndex != -1) {
			FavoriteItem iFavoriteItem = m_FavGroupItemList.get(m_iFavoriteSetIndex);
			// -1 means rename the group. Any other value is stored as its channel count.
			if (bSelected == -1) {
				iFavoriteItem.m_strFaviriteName = strName;
			} else {
				iFavoriteItem.m_iFavCHCount = bSelected;
			}
		}
	}
	
	/**
	 * 播放传入列表里面的所有通道
	 */
	boolean PlayFavoriteChannel(ArrayList<DeviceItem> iFavoriteChItems, boolean bJustEnterApp, int iMode) {
		if (iFavoriteChItems == null) {
			return false;
		}
		int iCount = iFavoriteChItems.size();
		if (iCount == 0) {
			return false;
		}

		if(m_iVideoManagerLayout == null) {
			return false;
		}
		// Mode 0 means pick the layout from the item count. Two items also swap view positions so
		// they sit side by side.
		if (iMode == 0) {//播放全部收藏进入，自动设置模式
			iMode = JudgeDisplayMode(iCount);
			if(iMode == 2)//相邻的两个
			{
				m_iVideoManagerLayout.ExchangeVideoViewPositionForTwoMode();
			}
		}
		// All running requests are stopped before the layout changes, so no stale stream is left
		// in a reused view.
		StopRequestAll(false);
		ShowVideoArea(iMode);
		// On app entry the views are only filled in with their channel info and no live request is
		// made. Item i always goes into view index i.
		if (bJustEnterApp) {
			for (int i = 0; i < iCount; i++) {
				DeviceItem chitem = iFavoriteChItems.get(i);
				VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
				if(iTempVideoView != null) {
					iTempVideoView.setPlayerIndex(chitem.m_iChannel);
					iTempVideoView.setServerAddress(chitem.m_strServerAddress);
					iTempVideoView.setServerName(chitem.m_strServerName);
					iTempVideoView.showProgressBarOrAddBtn(true);
					iTempVideoView.SetupLayout();
				}
			}
		} else {
			for (int i = 0; i < iCount; i++) {
				DeviceItem chitem = iFavoriteChItems.get(i);
				DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(chitem.m_strServerAddress, true);
				if (iDeviceItem != null) {
					VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
					if(iTempVideoView != null) {
						if (iDeviceItem.m_bLoginState) {
							m_iVideoManagerLayout.SetVideoViewInfo(iDeviceItem.m_strServerName, iDeviceItem.m_ServerClient, chitem.m_iChannel, iTempVideoView,
									iDeviceItem.m_strServerAddress);
							if(iTempVideoView.getSelectState()) {
								CheckTalkBtnShowOn(iTempVideoView);
							}
						} else {
							// A device that is not logged in keeps its channel and address on the
							// view but shows offline.
							iTempVideoView.setPlayerIndex(chitem.m_iChannel);
							iTempVideoView.setServerAddress(iDeviceItem.m_strServerAddress);
							iTempVideoView.ShowDeviceOffline(true);
						}
					}
				}
			}
			RequestAllLive();
			// Records which favorite group is now playing. OnChannelClick resets this to -1 once a
			// single channel replaces it.
			m_iFlingPlayFavorite = m_iFavoriteGroupSelect;
			CheckTalkNeedStop();
		}
		if (m_pServerList != null)
			m_pServerList.showChsView(false);
		return true;
	}

	public int CheckIfPlayedFavGroup(boolean bSingleDevice) {
		// Clears every group's selection first. Only the first matching group is then marked, and
		// its index returned, or -1.
		ZeroFavGroupListSelected();
		int bGroupMatchIndex = -1;
		ArrayList<DeviceItem> playchslist = GetPlayerVideoChs("");
		for (int i = 0; i < m_FavGroupItemList.size(); i++) {
			boolean bGroupMatch = true;
			FavoriteItem favitem = m_FavGroupItemList.get(i);
			// A match needs equal sizes and every favorite entry (address and channel) found among
			// the playing channels. The check runs in one direction only.
			if(playchslist.size() == favitem.m_iServerItem.size()) {
				for(int j=0;j<favitem.m_iServerItem.size();j++) {
					boolean bDeviceItemMatch = false;
					DeviceItem favdeviceitem = favitem.m_iServerItem.get(j);
					for(int m=0;m<playchslist.size();m++) {
						DeviceItem playdeviceitem = playchslist.get(m);
						if(playdeviceitem.m_strServerAddress.equals(favdeviceitem.m_strServerAddress)) {
							if(playdeviceitem.m_iChannel == favdeviceitem.m_iChannel) {
								bDeviceItemMatch = true;
								break;
							}
						}
					}
					if(!bDeviceItemMatch) {
						bGroupMatch = false;
						break;
					}
				}
				if(bGroupMatch) {
					bGroupMatchIndex = i;
					favitem.m_bGroupFavSelect = true;
					return bGroupMatchIndex;
				}
			}
			// With bSingleDevice only the first group is checked.
			if(bSingleDevice) {
				break;
			}
		}
		return bGroupMatchIndex;
	}

	@Override
	public void ReplyDeviceData(int iReplyIndex, byte[] pData, int length) {
		if (iReplyIndex == 4099) {
			m_handler.sendEmptyMessage(65539);
		}
	}

	@Override
	public void RequestDVR4LiveData(byte[] data, int iReadBefore) {
				
	}
}
