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
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.ViberationMain;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.util.ArrayList;

public class LiveViewLayout extends BaseAbsoluteLayout implements
        ServerInterface, GestureDetector.OnDoubleTapListener, ServerListViewLayout2.ServerListViewInterface,
        AbsoluteLayoutInterface,LiveListItemAdaperInterface,VideoManageCallback,ImageViewPagerLayout.ImageViewPagerListener
{
    AbsoluteLayout m_layoutPTZControl;
    AbsoluteLayout layoutServerList;
    private TextView m_tvTitle;
    private AbsoluteLayout m_layoutPTZ;
    private AbsoluteLayout m_layoutColorBtn;//颜色
    private AbsoluteLayout m_layoutEnterFS;//右下角
    private AbsoluteLayout m_layoutRate;//码流
    private AbsoluteLayout m_layoutHardware;//防区
    private AbsoluteLayout m_pToolsLayout;
    private AbsoluteLayoutWithClickEffect m_btnClarityLayout;
    private AbsoluteLayoutWithClickEffect m_btnRecordLayout;
    private AbsoluteLayoutWithClickEffect m_RecordlayoutFS;
    private int m_iFuncButtonHeight;
    private int m_iHDistance;
    private VideoManagerLayout m_iVideoManagerLayout;
    private ViberationMain m_viberatiomain;
    Handler m_handler;
	private int iServerListWidthOfFS;

    public void exchangeVideoViewChannel()
    {
        VideoView iVideoView0 = m_iVideoManagerLayout.GetVideoViewByIndex(0);
        VideoView iVideoView1 = m_iVideoManagerLayout.GetVideoViewByIndex(1);
        boolean bPreAudioPlaying0 = false;
        boolean bPreAudioPlaying1 = false;
        boolean bPreRecordPlaying0 = false;
        boolean bPreRecordPlaying1 = false;

        bPreAudioPlaying0 = iVideoView0.getAudioState();
        // Record state is only read when a record button is enabled, in either the normal or the
        // full-screen layout. Otherwise the view counts as not recording and no recording is
        // restarted after the swap.
        if( (this.m_btnRecordLayout != null && this.m_btnRecordLayout.GetViewEnable()) || (this.m_RecordlayoutFS != null && this.m_RecordlayoutFS.GetViewEnable()))
            bPreRecordPlaying0 = iVideoView0.getRecordState();

        // View 1's state is read before either view is stopped or cleaned, because those calls
        // reset it. Each saved flag is later reapplied to the other view, following its channel.
        bPreAudioPlaying1 = iVideoView1.getAudioState();
        if( (this.m_btnRecordLayout != null && this.m_btnRecordLayout.GetViewEnable()) || (this.m_RecordlayoutFS != null && this.m_RecordlayoutFS.GetViewEnable()))
            bPreRecordPlaying1 = iVideoView1.getRecordState();

        DeviceItem iChannelItem0 = null;

        if (iVideoView0 != null && iVideoView1 != null)
        {
            DeviceItem item0 = GlobalUnit.m_GlobalItem.getDeviceItem(iVideoView0.getServerAddress(), true);
            DeviceItem item1 = GlobalUnit.m_GlobalItem.getDeviceItem(iVideoView1.getServerAddress(), true);
            if (item0 != null || item1 != null)
            {
                if (item0 != null)
                {
                    iChannelItem0 = new DeviceItem();
                    // The channel and server are copied into a new item before CleanVideoView
                    // runs, because view 1 is given them only after both views have been stopped.
                    iChannelItem0.m_iChannel = iVideoView0.getPlayerIndex();
                    iChannelItem0.m_strServerName = item0.m_strServerName;
                    iChannelItem0.m_ServerClient = item0.m_ServerClient;
                    iChannelItem0.m_strServerAddress = item0.m_strServerAddress;

                    stopRequestChannel(iVideoView0, iChannelItem0.m_ServerClient, iChannelItem0.m_iChannel, true);
                    m_iVideoManagerLayout.CleanVideoView(iVideoView0);
                }
                if (item1 != null)
                {
                    DeviceItem iChannelItem1 = new DeviceItem();
                    iChannelItem1.m_iChannel = iVideoView1.getPlayerIndex();
                    iChannelItem1.m_strServerName = item1.m_strServerName;
                    iChannelItem1.m_ServerClient = item1.m_ServerClient;
                    iChannelItem1.m_strServerAddress = item1.m_strServerAddress;

                    stopRequestChannel(iVideoView1, iChannelItem1.m_ServerClient, iChannelItem1.m_iChannel, true);
                    m_iVideoManagerLayout.CleanVideoView(iVideoView1);

                    // View 1's former channel moves into view 0, and view 0's former channel moves
                    // into view 1 further down. If a side has no known device, the receiving view
                    // is left cleaned.
                    m_iVideoManagerLayout.SetVideoViewInfo(iChannelItem1.m_strServerName, iChannelItem1.m_ServerClient, iChannelItem1.m_iChannel, iVideoView0,iChannelItem1.m_strServerAddress);
                    requestLive(iChannelItem1.m_ServerClient, iVideoView0, iChannelItem1.m_iChannel);
                }
                else
                {
                    m_iVideoManagerLayout.CleanVideoView(iVideoView0);
                }

                if (item0 != null)
                {
                    m_iVideoManagerLayout.SetVideoViewInfo(iChannelItem0.m_strServerName, iChannelItem0.m_ServerClient, iChannelItem0.m_iChannel, iVideoView1,iChannelItem0.m_strServerAddress);
                    requestLive(iChannelItem0.m_ServerClient, iVideoView1, iChannelItem0.m_iChannel);
                }
                else
                {
                    m_iVideoManagerLayout.CleanVideoView(iVideoView1);
                }

                // State is restored only after both new live requests are issued. Audio and
                // recording from view 0 now belong to view 1, and the reverse.
                if(bPreAudioPlaying0)
                    audio(iVideoView1.getServerClient(),iVideoView1);
                if(bPreRecordPlaying0)
                {
                    iVideoView1.record();
                    if(iVideoView1.getRecordState())
                    {
                        // A key frame is requested only if record() actually started recording, so
                        // the new recording has a full frame to begin from.
                        iVideoView1.getServerClient().requestIFrame(iVideoView1.getPlayerIndex());
                    }
                }
                if(bPreAudioPlaying1)
                    audio(iVideoView0.getServerClient(),iVideoView0);
                if(bPreRecordPlaying1)
                {
                    iVideoView0.record();
                    if(iVideoView0.getRecordState())
                    {
                        iVideoView0.getServerClient().requestIFrame(iVideoView0.getPlayerIndex());
                    }
                }
                RequestChannelVideoEncodeInfo();
            }
        }
    }

    @Override
    public void OnChangeMode(int iMode) {
        // In portrait, the overlay buttons are hidden whenever the mode changes.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            HideButtonOnVideo();
        if (m_layoutPTZ != null && m_layoutPTZ.getChildAt(0) != null) {
            m_layoutPTZ.getChildAt(0).setBackgroundResource(R.drawable.ptz_white_with_shadow);
            m_tvTitle.setText(getResources().getString(R.string.live));
        }

        if (m_layoutPTZControl != null && m_layoutPTZControl.getVisibility() == View.VISIBLE) {
            m_layoutPTZControl.setVisibility(View.INVISIBLE);
        }

        if (m_iVideoManagerLayout != null) {
            m_iVideoManagerLayout.RestoreSelectVideoSize();
            int iLastDisplayMode = m_iVideoManagerLayout.GetDisplayMode();
            // The global mode is updated before the branch; the comparison below uses the layout's
            // previous mode, read above.
            GlobalUnit.m_iDisPlayMode = iMode;
            ArrayList<DeviceItem> devicelist = m_iVideoManagerLayout.getPlayerDevice();
            if (GlobalUnit.m_GlobalItem.IfSingleDevice() || (!GlobalUnit.m_GlobalItem.IfSingleDevice() && (devicelist.size()==1))) {
                VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
                DeviceItem deviceitem = null;
                if (devicelist.size() == 0) {
                    deviceitem = (DeviceItem) GlobalUnit.m_GlobalItem.getDeviceList().get(0);
                } else {
                    deviceitem = GlobalUnit.m_GlobalItem.getDeviceItem(devicelist.get(0).m_strServerAddress, true);

                }

                if (deviceitem != null) {
                    int ichannel;
                    if (iVideoView.getPlayerIndex() == -1) {
                        ichannel = 1;
                    } else {
                        ichannel = iVideoView.getPlayerIndex();
                    }

                    // The channel is lowered by one because the fill loop increments before use. A
                    // view with no channel (-1) therefore starts the sequence at channel 1.
                    ichannel--;

                    m_iVideoManagerLayout.ExchangeVideoViewPositionForTwoMode();
                    StopRequestAll(false);
                    ShowVideoArea(iMode);

                    int iPlayCount;

                    // The number of views filled is the smaller of the mode and the device's
                    // channel count. For example, mode 9 on a 4-channel device fills 4 views.
                    if (deviceitem.m_iTotalChannelCount > (iMode))
                        iPlayCount = iMode;
                    else
                        iPlayCount = deviceitem.m_iTotalChannelCount;
                    for (int i = 0; i < iPlayCount; i++)
                    {
                        VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
                        if (iTempVideoView != null)
                        {
                            ichannel++;
                            // Channels wrap past the last one. For example, with 4 channels, the
                            // selected channel 3 and mode 4, the views get channels 3, 4, 1, 2.
                            if (deviceitem.m_iTotalChannelCount < ichannel)
                                ichannel -= deviceitem.m_iTotalChannelCount;
                            m_iVideoManagerLayout.SetVideoViewInfo(deviceitem.m_strServerName,
                                    deviceitem.m_ServerClient,
                                    ichannel,
                                    iTempVideoView,deviceitem.m_strServerAddress);

                        }
                    }

                    // 通知服务器发起媒体请求
                    RequestAllLive();
                }
            } else {
                // Streams are only torn down when the mode shrinks. When it grows, the existing
                // views keep playing and only the area is re-laid out.
                if (iLastDisplayMode > GlobalUnit.m_iDisPlayMode)
                {
                    int icountstart = 0;
                    DeviceItem deviceitem = null;
                    DeviceItem deviceitemIndexOne = null;
                    // Going to one view keeps the selected view's channel and replays it in view
                    // 0. Going to two views keeps view 1's channel, exchanges positions, and
                    // clears from index 1. Any other mode clears every view from index iMode
                    // upward.
                    if (GlobalUnit.m_iDisPlayMode == 1)
                    {
                        VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();

                        deviceitem = new DeviceItem();
                        deviceitem.m_strServerName = iVideoView.getServerName();
                        deviceitem.m_ServerClient = iVideoView.getServerClient();
                        deviceitem.m_iChannel = iVideoView.getPlayerIndex();
                        deviceitem.m_strServerAddress = iVideoView.getServerAddress();
                    }
                    else if (GlobalUnit.m_iDisPlayMode == 2)
                    {
                        VideoView iVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(1);

                        deviceitemIndexOne = new DeviceItem();
                        deviceitemIndexOne.m_strServerName = iVideoView.getServerName();
                        deviceitemIndexOne.m_ServerClient = iVideoView.getServerClient();
                        deviceitemIndexOne.m_iChannel = iVideoView.getPlayerIndex();
                        deviceitemIndexOne.m_strServerAddress = iVideoView.getServerAddress();

                        m_iVideoManagerLayout.ExchangeVideoViewPositionForTwoMode();

                        icountstart = 1;
                    }
                    else
                    {
                        icountstart = GlobalUnit.m_iDisPlayMode;
                    }
                    // 16 is the highest view index this loop visits. Views without a channel are
                    // hidden and cleaned without a stop request.
                    for (int i = icountstart; i < 16; i++)
                    {
                        VideoView iVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
                        if (iVideoView != null)
                        {
                            if (iVideoView.getPlayerIndex() != -1)
                            {
                                DeviceItem iChItem = new DeviceItem();
                                iChItem.m_strServerAddress = iVideoView.getServerAddress();
                                iChItem.m_iChannel = iVideoView.getPlayerIndex();
                                if (iVideoView.getServerClient() != null)
                                {
                                    stopRequestChannel(iVideoView, iVideoView.getServerClient(), iVideoView.getPlayerIndex(), true);
                                }
                            }

                            iVideoView.setVisibility(View.INVISIBLE);

                            m_iVideoManagerLayout.CleanVideoView(iVideoView);
                        }
                    }
                    // Kept channels are re-requested only after the area is shown for the new mode
                    // and the dropped views are cleaned.
                    ShowVideoArea(iMode);
                    if (GlobalUnit.m_iDisPlayMode == 1 && deviceitem != null)
                    {
                        m_iVideoManagerLayout.SetVideoViewInfo(deviceitem.m_strServerName,deviceitem.m_ServerClient, deviceitem.m_iChannel, m_iVideoManagerLayout.GetVideoViewByIndex(0), deviceitem.m_strServerAddress);
                        requestLive(deviceitem.m_ServerClient, m_iVideoManagerLayout.GetVideoViewByIndex(0), deviceitem.m_iChannel);
                    }
                    else if(GlobalUnit.m_iDisPlayMode == 2 && deviceitemIndexOne != null)
                    {
                        m_iVideoManagerLayout.SetVideoViewInfo(deviceitemIndexOne.m_strServerName,deviceitemIndexOne.m_ServerClient, deviceitemIndexOne.m_iChannel, m_iVideoManagerLayout.GetVideoViewByIndex(1), deviceitemIndexOne.m_strServerAddress);
                        requestLive(deviceitemIndexOne.m_ServerClient, m_iVideoManagerLayout.GetVideoViewByIndex(1), deviceitemIndexOne.m_iChannel);
                    }
                    // Talk is re-checked after views are removed, since the talking channel may no
                    // longer be on screen.
                    CheckTalkNeedStop();
                }
                else
                {
                    ShowVideoArea(iMode);
                }
                RequestChannelVideoEncodeInfo();
            }
        }
    }

    @Override
    public void AbsoluteLayoutInterface_BtnClick(int id) {
        switch(id) 
        {
        case 4099:

        	HideToolsView();
        	
    	    m_iVideoManagerLayout.RestoreSelectVideoSize();

            // The video area is sized to the screen width minus the server list width, so the list
            // shown next sits beside it.
            SetViewAbsLayoutParams(m_iVideoManagerLayout, GlobalUnit.m_iScreenWidth - iServerListWidthOfFS, GlobalUnit.m_iScreenHeight, 0, 0);
    	    m_iVideoManagerLayout.UpdateLayout(true);

    	    layoutServerList.setVisibility(View.VISIBLE);
    	    layoutServerList.bringToFront();
            m_layoutEnterFS.setVisibility(View.VISIBLE);
            m_layoutEnterFS.bringToFront();
			break;
        case 4100:
            // With m_bSegModeScreenShot set, every view is captured instead of only the selected
            // one. Message 1010 is posted one second later.
            if (GlobalUnit.m_bSegModeScreenShot)
                captureall();
            else
                capture();

			int delaytime = 1000;
            Message msg = m_handler.obtainMessage();
            msg.what = 1010;
            m_handler.sendMessageDelayed(msg, delaytime);
			break;
        case 4101:
			// A click while the tools bar is visible restarts its auto-hide timer.
			if (m_pToolsLayout != null && m_pToolsLayout.getVisibility() == View.VISIBLE)
				ShowToolsViewTimer();
	        if(m_iVideoManagerLayout != null)
	        {
	        	VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
	        	if (iVideoView != null) {
                    int iCount = m_iVideoManagerLayout.GetRecordCount();
					
					// If a recording is already running elsewhere and the selected view is not
					// recording, the tip is shown. The break then leaves the switch without
					// toggling recording, unless m_bRecordAlert is set.
					if(!GlobalUnit.m_bRecordAlert && iCount >= 1 && !iVideoView.getRecordState())
				    {
				        m_ShowMessageLayout.showMessageBox(getResources().getString(R.string.LiveView_Record_Tips), 4096);
				        break;
				    }

                    m_iVideoManagerLayout.record(iVideoView.getServerClient(),iVideoView);
	        		record(iVideoView);
	        	}
	        }
			break;
        case 4102:
        	if(m_pToolsLayout != null && m_pToolsLayout.getVisibility() == View.VISIBLE)
				ShowToolsViewTimer();

        	if(m_iVideoManagerLayout != null)
            {
            	VideoView ivideoView = m_iVideoManagerLayout.GetSelectPlayer();
            	audio(ivideoView.getServerClient(), ivideoView);
            }
			break;
        case 4103:
	        if(m_iVideoManagerLayout != null)
	        {
	        	VideoView ivideoview = m_iVideoManagerLayout.GetSelectPlayer();
	        	if(ivideoview!=null)
	        	{
	        		// Talk starts only when the selected view is decoding and its device is still
	        		// in the global list.
	        		if(ivideoview.GetDecodeState())
	        		{
	        			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(ivideoview.getServerAddress(), true);
	        			if(item!=null)
	        			{
	        				talk(item.m_ServerClient);
	        			}
	        		}
	        	}
	        }
			break;
        case 4105:
            HideToolsView();
			CancelPTZImageTimer();
			m_layoutPTZ.getChildAt(0).setBackgroundResource(R.drawable.ptz_themecolor_with_shadow);
            
            m_layoutPTZ.setVisibility(View.VISIBLE);
            m_layoutPTZ.bringToFront();
            
            VideoMana_PtzResponse();
			break;
        case 4104:
            HideToolsView();

            m_iVideoManagerLayout.RestoreSelectVideoSize();

            SetViewAbsLayoutParams(m_iVideoManagerLayout, GlobalUnit.m_iScreenWidth - iServerListWidthOfFS, GlobalUnit.m_iScreenHeight, 0, 0);
            m_iVideoManagerLayout.UpdateLayout(true);

            VideoMana_ColorResponse();

            m_layoutEnterFS.setVisibility(View.VISIBLE);
            m_layoutEnterFS.bringToFront();
            break;
        case 4106:
			ShowOrCloseModelUI(true);
            break;
        case 4107:
            HideToolsView();
            ShowOrCloseModelUI(true);
            break;
        case 4134:
			// The clarity list opens only in single-view mode, or when no video manager exists.
			if((m_iVideoManagerLayout != null && m_iVideoManagerLayout.GetDisplayMode() == 1) || m_iVideoManagerLayout == null)
			{
	            if(m_btnClarityLayout != null)
		    	{
	            	m_btnClarityLayout.SetViewSelected(true);
		        }
	        	ShowOrCloseListUI(3);
			}
            break;
        case 4147:
        {
            // The selected channel is taken before BackgroundReleaseAllResource, and then used to
            // open playback.
            DeviceItem iDeviceItem = GetSelectPlayer();
            BackgroundReleaseAllResource();
            if(iDeviceItem != null && m_MainViewParent != null)
            {
                m_MainViewParent.SetupPlaybackUI(true, iDeviceItem.m_strServerAddress, iDeviceItem.m_strServerName, iDeviceItem.m_iChannel);
            }
        }
            break;
        case 4148:
            HardwareResponse();
            break;
        default:
            break;
        }
        
    }
    
    @Override
    public void AbsoluteLayoutInterface_BtnLongClick(int id) {
        switch(id) 
        {
        // A long press gives vibration feedback and calls ShowOrCloseModelUI(false), where a plain
        // click passes true.
        case 4106:
            if(m_viberatiomain == null)
            	m_viberatiomain = new ViberationMain();
            m_viberatiomain.StartViberator(m_MainViewParent);
            ShowOrCloseModelUI(false);
            break;
        case 4107:
            if(m_viberatiomain == null)
            	m_viberatiomain = new ViberationMain();
            m_viberatiomain.StartViberator(m_MainViewParent);
            HideToolsView();
            ShowOrCloseModelUI(false);
            break;
        default:
        	break;
        }
    }

	public void HideButtonOnVideo()
	{
		// Only m_layoutPTZ is null-checked. The other four overlay buttons are expected to exist
		// whenever it does.
		if(m_layoutPTZ != null)
	    {
			m_layoutPTZ.setVisibility(View.INVISIBLE);
			m_layoutColorBtn.setVisibility(View.INVISIBLE);
			m_layoutEnterFS.setVisibility(View.INVISIBLE);
			m_layoutRate.setVisibility(View.INVISIBLE);
			m_layoutHardware.setVisibility(View.INVISIBLE);
		}
	}
    /**
     * The overlay buttons are created on first use, all hidden, and then only the requested ones
     * are shown. If bstartTimer is set, they are hidden again after 5 seconds.
     */
    public void ShowBtnOnVideoTimer(boolean bHardware, boolean bRate, boolean bColorShow, boolean bPTZShow, boolean bEnterFSShow, boolean bstartTimer)
    {

        if(m_layoutPTZ == null)
        {
            AddButtonOnVideo();
        }

        HideButtonOnVideo();

        // Buttons are laid out from the right edge towards the left
        int ibtnleft = GlobalUnit.m_iScreenWidth - m_iFuncButtonHeight - m_iHDistance * 2;

        if(bEnterFSShow)
        {
            // The full-screen button keeps its own position; it only reserves the rightmost slot.
            m_layoutEnterFS.setVisibility(View.VISIBLE);
            m_layoutEnterFS.bringToFront();
            ibtnleft -= m_iFuncButtonHeight + m_iHDistance * 2;
        }

        if(bPTZShow)
        {
            m_layoutPTZ.setVisibility(View.VISIBLE);
            m_layoutPTZ.bringToFront();
            SetViewAbsLayoutParams(m_layoutPTZ, -1, -1, ibtnleft, -1);         
            ibtnleft -= m_iFuncButtonHeight + m_iHDistance * 2;
        }

        if(bColorShow)
        {
            m_layoutColorBtn.setVisibility(View.VISIBLE);
            m_layoutColorBtn.bringToFront();
            SetViewAbsLayoutParams(m_layoutColorBtn, -1, -1, ibtnleft, -1);
            ibtnleft -= m_iFuncButtonHeight + m_iHDistance * 2;
        }

        if(bRate)
        {
            m_layoutRate.setVisibility(View.VISIBLE);
            m_layoutRate.bringToFront();
            SetViewAbsLayoutParams(m_layoutRate, -1, -1, ibtnleft, -1);
            ibtnleft -= m_iFuncButtonHeight + m_iHDistance * 2;
        }

        if(bHardware)
        {
            m_layoutHardware.setVisibility(View.VISIBLE);
            m_layoutHardware.bringToFront();
            SetViewAbsLayoutParams(m_layoutHardware, -1, -1, ibtnleft, -1);
            ibtnleft -= m_iFuncButtonHeight + m_iHDistance * 2;
        }

        if(bstartTimer)
        {
            // The pending hide is cancelled first, so repeated calls leave a single 5-second
            // timer.
            CancelPTZImageTimer();
            m_handler.postDelayed(m_HideBtnOnVideoThread, 5000);
        }
    }
	public void CancelPTZImageTimer()
	{
		m_handler.removeCallbacks(m_HideBtnOnVideoThread);
	}
	
    private ShowBtnOnVideoThread m_HideBtnOnVideoThread;

}
