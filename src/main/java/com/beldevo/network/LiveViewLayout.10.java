package com.beldevo.network;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.io.IOException;
import java.util.ArrayList;

public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface, GestureDetector.OnDoubleTapListener, ServerListViewLayout2.ServerListViewInterface ,AbsoluteLayoutInterface,LiveListItemAdaperInterface, VideoManageCallback, ImageViewPagerLayout.ImageViewPagerListener {
    private ServerListViewLayout2 m_pServerList;
    private VideoManagerLayout m_iVideoManagerLayout;
    AbsoluteLayout layout;
    AbsoluteLayout m_layoutTitle=null;
    Handler  m_handler ;
    private AbsoluteLayout m_pToolsLayout = null;
    public boolean m_bRadar =false;
    /**
     * Shows the tools, title and capture overlay above the video. It then refreshes the
     * full-screen button states from the selected player and re-arms the 10 second timer.
     */
    public void ShowToolsViewTimer() {
        m_pToolsLayout.setVisibility(View.VISIBLE);
        m_pToolsLayout.bringToFront();
        m_layoutTitle.setVisibility(View.VISIBLE);
        m_layoutTitle.bringToFront();
        m_CaptureLayoutForFullScreen.setVisibility(View.VISIBLE);
        m_CaptureLayoutForFullScreen.bringToFront();
        if (m_iVideoManagerLayout != null) {
            VideoView videoview = m_iVideoManagerLayout.GetSelectPlayer();
            if (videoview.getRecordState()) {
                m_RecordlayoutFS.SetViewSelected(true);
            }
            if (videoview.getAudioState()) {
                m_AudiolayoutFS.SetViewSelected(true);
            }
            // The full-screen capture button follows the enabled state of the main capture button.
            if (!m_btnCaptureLayout.GetViewEnable()){
            	m_CaptureLayoutForFullScreen.setEnabled(false);
                m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capture_disable);
            }
            if (m_iVideoManagerLayout.GetDisplayMode() == 1) {
                VideoView ivideoview = m_iVideoManagerLayout.GetSelectPlayer();
                if (ivideoview != null) {
                    DeviceItem deviceitem = GlobalUnit.m_GlobalItem.getDeviceItem(ivideoview.getServerAddress(), true);
                    if (deviceitem != null) {
                        if(deviceitem.m_bSupportColor) {
                            if(m_ColorlayoutFS != null) {
                                // Passing the button its own selected state reapplies it. This
                                // brings back a button an earlier call had disabled.
                                m_ColorlayoutFS.SetViewSelected(m_ColorlayoutFS.GetViewSelected());
                            }
                        }else{
                            if(m_ColorlayoutFS != null) {
                                m_ColorlayoutFS.SetViewDisable(R.drawable.color_disable);
                            }
                        }
                        boolean bSupportPtz = false;
                        ServerBase iServerBase = ivideoview.getServerClient();
                        if (iServerBase != null) {
                            bSupportPtz = iServerBase.GetChannelSupportPtz(ivideoview.getPlayerIndex());
                        }
                        if (bSupportPtz) {
                            if (m_PTZlayoutFS != null) {
                                m_PTZlayoutFS.SetViewSelected(m_PTZlayoutFS.GetViewSelected());
                            }
                        }else{
                            if(m_PTZlayoutFS != null) {
                                m_PTZlayoutFS.SetViewDisable(R.drawable.ptz_disable);
                            }
                        }
                        int iHardwareState = ivideoview.GetHardwareState();
                        // Hardware states 4096 and 4099 show the failed icon. Every other state
                        // keeps the button's current selection.
                        if(iHardwareState==4096 ||iHardwareState==4099 ){
                            if(m_HardwareLayoutFS != null) {
                                m_HardwareLayoutFS.SetViewDisable(R.drawable.hardware_failed_with_land);
                            }
                        }else{
                            if(m_HardwareLayoutFS != null) {
                                m_HardwareLayoutFS.SetViewSelected(m_HardwareLayoutFS.GetViewSelected());
                            }                        }
                    }
                }
            } else {
                // With more than one view, colour, PTZ, clarity and hardware buttons are all
                // disabled.
                if(m_ColorlayoutFS != null) {
                    m_ColorlayoutFS.SetViewDisable(R.drawable.color_disable);
                }
                if(m_PTZlayoutFS != null) {
                    m_PTZlayoutFS.SetViewDisable(R.drawable.ptz_disable);
                }
                if(m_ClaritylayoutFS != null) {
                    m_ClaritylayoutFS.SetViewDisable(R.drawable.clarity_disable);
                }
                if(m_HardwareLayoutFS != null) {
                    m_HardwareLayoutFS.SetViewDisable(R.drawable.hardware_failed_with_land);
                }
            }
        }
        // Cancelling before posting keeps at most one pending callback. Each call restarts the
        // full 10 seconds.
        CancelToolsViewTimer();
        m_handler.postDelayed(m_ShowToolsViewThread, 10000);
    }
    public void CancelToolsViewTimer() {
        m_handler.removeCallbacks(m_ShowToolsViewThread);
    }

    public void HideToolsView() {
        // The pending timer is cancelled before hiding so it cannot fire afterwards. Open popups
        // are closed as well.
        CancelToolsViewTimer();
        m_pToolsLayout.setVisibility(View.INVISIBLE);
        m_layoutTitle.setVisibility(View.INVISIBLE);
        m_CaptureLayoutForFullScreen.setVisibility(View.INVISIBLE);
        if(m_FavGroupWindow.isShowing()){
            m_FavGroupWindow.dismiss();
        }
        if (m_MenuWindow.isShowing()) {
            m_MenuWindow.dismiss();
        }
    }

    private ShowToolsViewThread m_ShowToolsViewThread;
    private int m_StrVideoClarity;
    private AbsoluteLayoutWithClickEffect m_RecordlayoutFS;
    private AbsoluteLayoutWithClickEffect m_AudiolayoutFS;
    private AbsoluteLayoutWithClickEffect m_ColorlayoutFS;
    private AbsoluteLayoutWithClickEffect m_PTZlayoutFS;
    private AbsoluteLayoutWithClickEffect m_ClaritylayoutFS;
    private RadarLayout m_iRadarLayout;
    private EditText m_iServerAddress;
    private int m_iFlingPlayFavorite;
    private PopupWindow m_FavGroupWindow;
    private PopupWindow m_MenuWindow;
    private AbsoluteLayoutWithClickEffect m_HardwareLayoutFS;
    private AbsoluteLayoutWithClickEffect m_btnCaptureLayout;
    private AbsoluteLayout m_CaptureLayoutForFullScreen;
    private TextView m_CaptureImageForFullScreen;
    void SwitchFavGroup(boolean bNext) {
        int iPlayFavorite = m_iFlingPlayFavorite;
        int iFavoriteCounts = 0 ;
        for (int i = 0; i < 10; i++) {

            iPlayFavorite = bNext ? (iPlayFavorite + 1) : (iPlayFavorite - 1);
            // Group indices wrap within 0 to 9: next from 9 gives 0, previous from 0 gives 9.
            if (iPlayFavorite >= 10) {
                iPlayFavorite = 0;
            } else if (iPlayFavorite < 0) {
                iPlayFavorite = 9;
            }
            if(m_pServerList != null)
            {
                if ((iFavoriteCounts > 0)) {
                    break;
                }
            }


        }

        if(iFavoriteCounts <= 0)
        {
            m_ShowMessageLayout.showMessageBox(getResources().getString(R.string.LiveView_Null_Favorite_Group));
        }
        else {
            if ((! GlobalUnit.m_bBestPlayAlert && iFavoriteCounts > 9))
            {
                m_ShowMessageLayout.showMessageBox(getResources().getString(R.string.ServerList_Over_Best_Play),36866);
                m_iFlingPlayFavorite = iPlayFavorite;

            }else{
                m_iFlingPlayFavorite = iPlayFavorite;
            }
        }

    }
    void SwitchMoreChsOrFavGroup(boolean bPlayFromFirstCh,String serveraddr,boolean bNext) {
        if (m_pServerList != null&&m_iVideoManagerLayout != null) {
            int iDisplayMode = m_iVideoManagerLayout.GetDisplayMode();
            DeviceItem iPlayDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(serveraddr, true );
            if (iPlayDeviceItem != null) {
                int iPlayIndex = 0;
                if (bNext) {
                    iPlayIndex = m_iVideoManagerLayout.GetMaxChannelIndex();
                } else {
                    iPlayIndex = m_iVideoManagerLayout.GetMinChannelIndex();
                }
                int iPlayVideoViewCount = m_iVideoManagerLayout.getPlayChsCount();
                // Switching happens only when starting from channel 1 or when the device has more
                // channels than are playing. Otherwise a toast says all are already playing.
                if (bPlayFromFirstCh||iPlayDeviceItem.m_iTotalChannelCount>iPlayVideoViewCount) {
                    // All streams stop before views are reassigned, and RequestAllLive restarts
                    // them afterwards.
                    StopRequestAll(false);
                    if (bPlayFromFirstCh) {
                        // At most one channel per view. A 16-channel device in 4-view mode fills
                        // channels 1 to 4, and a 2-channel device fills only two views.
                        int iChannellistsize = iPlayDeviceItem.m_iTotalChannelCount >= iDisplayMode ? iDisplayMode : iPlayDeviceItem.m_iTotalChannelCount;
                        for (int i = 0; i < iChannellistsize; i++) {
                            VideoView iTempVideoView = null;
                            // In single-view mode the selected player is the only target.
                            if (iDisplayMode == 1) {
                                iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
                            } else {
                                iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
                            }
                            if(iTempVideoView != null ) {
                                m_iVideoManagerLayout.SetVideoViewInfo(iPlayDeviceItem.m_strServerName, iPlayDeviceItem.m_ServerClient, i + 1, iTempVideoView,iPlayDeviceItem.m_strServerAddress);
                            }
                        }
                    }else{
                        ArrayList<Integer> iChannelList = new ArrayList<Integer>();
                        for (int i = 0 ;i < iDisplayMode;i++ ) {
                            // Channel numbers wrap within 1 to the total. With 8 channels and a
                            // highest index of 7, next in 4-view mode gives 8, 1, 2, 3.
                            iPlayIndex = bNext?(iPlayIndex+1):(iPlayIndex-1);
                            if (iPlayIndex > iPlayDeviceItem.m_iTotalChannelCount) {
                                iPlayIndex = 1;
                            } else if (iPlayIndex <= 0) {
                                iPlayIndex = iPlayDeviceItem.m_iTotalChannelCount;
                            }
                            iChannelList.add(iPlayIndex);
                        }
                        for (int i = 0; i < iChannelList.size(); i++) {
                            // Going back, the list is filled in descending order and read in
                            // reverse so views stay ascending. From a lowest index of 1 with 8
                            // channels, the list is 8, 7, 6, 5 and views get 5, 6, 7, 8.
                            int iChannelIndex = bNext?iChannelList.get(i):iChannelList.get(iChannelList.size()-1-i);
                            VideoView iTempVideoView = null;
                            if (iDisplayMode == 1) {
                                iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
                            } else {
                                iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
                            }
                            if(iTempVideoView != null ) {
                                m_iVideoManagerLayout.SetVideoViewInfo(iPlayDeviceItem.m_strServerName, iPlayDeviceItem.m_ServerClient, iChannelIndex, iTempVideoView,iPlayDeviceItem.m_strServerAddress);
                            }
                        }
                    }
                    RequestAllLive();
                    m_pServerList.showChsView(false);
                }
                else
                {
                    Toast.makeText(getContext(), getResources().getString(R.string.LiveView_Device_All_Playing), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }
    CHN_VIDEO_ENCODE_INFO m_videoEncodeInfo;
    CHN_VIDEO_ENCODE_INFO_DETAIL  currvideoInfoDetail;
    CHN_VIDEO_ENCODE_INFO_DETAIL  currvideoInfoDetailMain;
    ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> m_VideoEncodeInfoList;
    byte []m_Modifydatabuf;
    @Override
    public void ReplyChannelVideoEncodeInfo( byte []pdata,int length ,int icmdtype,ServerBase iServerBase ) {
        // command types 1 and 2 are not handled
        if(icmdtype != 1 && icmdtype != 2)
        {
            m_VideoEncodeInfoList.clear();
            if(pdata != null && length != 0)
            {
                try {
                    ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> iVideoEncodeInfoListTemp = new ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL>();
                    // For server type 10, every record is kept as a choice whatever its bCrrentUse
                    // value. The other branch filters them.
                    if (iServerBase.getServerType() == 10) {
                        CHN_VIDEO_ENCODE_INFO_DETAIL iInfo = null;
                        // Any bytes after the header that don't fill a whole detail record are
                        // dropped by the integer division. With header size H and detail size D, a
                        // length of H + 3D + 5 gives three records.
                        int iCount = (length - CHN_VIDEO_ENCODE_INFO.GetStructSize()) / CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();
                        m_videoEncodeInfo = CHN_VIDEO_ENCODE_INFO.deserialize(pdata, 0);
                        for (int i = 0; i < iCount; i++) {
                            iInfo = CHN_VIDEO_ENCODE_INFO_DETAIL.deserialize(pdata, CHN_VIDEO_ENCODE_INFO.GetStructSize() + CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize() * i);
                            iVideoEncodeInfoListTemp.add(iInfo);
                        }
                        if (iVideoEncodeInfoListTemp.size() == 0) {
                            m_VideoEncodeInfoList.clear();
                            Message msg = m_handler.obtainMessage();
                            msg.obj = false;
                            msg.what = 1011;
                            m_handler.sendMessage(msg);
                            return ;
                        }
                    } else {
                        int iEncodeInfoSize = CHN_VIDEO_ENCODE_INFO.GetStructSize();
                        int iEncodeInfoDetailSize = CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();
                        int iencodedetailcount = (pdata.length - iEncodeInfoSize) / iEncodeInfoDetailSize;
                        m_videoEncodeInfo = CHN_VIDEO_ENCODE_INFO.deserialize(pdata, 0);
                        // A header reporting zero length ends the reply here. The list stays empty
                        // and message 1011 is posted with false.
                        if (m_videoEncodeInfo.iLength == 0) {
                            m_VideoEncodeInfoList.clear();
                            Message msg = m_handler.obtainMessage();
                            msg.obj = false;
                            msg.what = 1011;
                            m_handler.sendMessage(msg);

                            return ;
                        }
                        int ioffset = iEncodeInfoSize;
                        for (int i = 0; i < iencodedetailcount; i++) {
                            CHN_VIDEO_ENCODE_INFO_DETAIL videoInfoDetail = CHN_VIDEO_ENCODE_INFO_DETAIL.deserialize(pdata, ioffset);
                            ioffset += iEncodeInfoDetailSize;
                            // Records in use are not offered as choices. Stream 1 goes to
                            // currvideoInfoDetail and any other stream to currvideoInfoDetailMain.
                            // Only records not in use on stream 1 join the list.
                            if (videoInfoDetail.bCrrentUse == 1) {
                                if (videoInfoDetail.stream == 1) {
                                    currvideoInfoDetail = videoInfoDetail;
                                } else {
                                    currvideoInfoDetailMain = videoInfoDetail;
                                }
                            } else {
                                if (videoInfoDetail.stream == 1) {
                                    iVideoEncodeInfoListTemp.add(videoInfoDetail);
                                }
                            }
                        }
                    }
                    try {
                        //排序分辨率，从小到大
                        for (int i = 0; i < iVideoEncodeInfoListTemp.size(); i++) {
                            for (int j = i + 1; j < iVideoEncodeInfoListTemp.size(); j++) {
                                CHN_VIDEO_ENCODE_INFO_DETAIL iDetail = iVideoEncodeInfoListTemp.get(i);
                                CHN_VIDEO_ENCODE_INFO_DETAIL jDetail = iVideoEncodeInfoListTemp.get(j);
                                if (iDetail != null && jDetail != null) {
                                    byte[] iresolution = TrimResolution(iDetail.resolution);
                                    String itipStr = new String(iresolution).trim().toUpperCase();
                                    // The sort key is the number after "X", so "1280X720" sorts as
                                    // 720. With no "X", indexOf gives -1 and the whole string is
                                    // parsed.
                                    int ivalue = Integer.valueOf(itipStr.substring(itipStr.indexOf("X") + 1, itipStr.length()));
                                    byte[] jresolution = TrimResolution(jDetail.resolution);
                                    String jtipStr = new String(jresolution).trim().toUpperCase();
                                    int jvalue = Integer.valueOf(jtipStr.substring(jtipStr.indexOf("X") + 1, jtipStr.length()));
                                    if (jvalue < ivalue) {
                                        iVideoEncodeInfoListTemp.set(i, jDetail);
                                        iVideoEncodeInfoListTemp.set(j, iDetail);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure stops the sort partway, but the list is still published
                        // below in whatever order it reached.
                        e.printStackTrace();
                    }
                    m_VideoEncodeInfoList.clear();
                    m_VideoEncodeInfoList.addAll(iVideoEncodeInfoListTemp);

                    if (m_iVideoManagerLayout != null && m_iVideoManagerLayout.GetDisplayMode() != 1) {
                        // In multi-view mode the first entry, the smallest resolution after
                        // sorting, is requested at once.
                        RequestModifyEncodeInfo(m_VideoEncodeInfoList.get(0), m_videoEncodeInfo.iChannel, iServerBase);
                    } else {
                        // In single-view mode entry 0 is applied only when the main stream is not
                        // chosen, and clarity goes back to 0. Message 1011 is posted with true
                        // either way.
                        if (!GlobalUnit.m_bMainCodeStream) {
                            ModifyChannelVideoEncodeInfo(0, true);
                            m_StrVideoClarity = 0;
                        }
                        Message msg = m_handler.obtainMessage();
                        msg.obj = true;
                        msg.what = 1011;
                        m_handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                }
            }
        }
    }
    private void RequestModifyEncodeInfo(CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo,int iChannel,ServerBase iServerBase) {
        if (iServerBase != null && m_iVideoManagerLayout != null) {
        	// Type 10 servers look up the view with iChannel as given, others with iChannel + 1.
        	// The request below always sends iChannel - 1.
        	VideoView iVideoView = m_iVideoManagerLayout.GetVideoField(iServerBase.GetServerAddress(),iServerBase.getServerType()==10?iChannel:iChannel+1);
            if (iVideoView != null) {
                int iDecodeFormat = iVideoView.GetDecodeFormat();
                // This local array shadows the field of the same name, so the field is not written
                // here.
                byte[] m_Modifydatabuf = new byte[CHN_VIDEO_ENCODE_INFO.GetStructSize() + CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize()];
                CHN_VIDEO_ENCODE_INFO videoEncodeInfo = new CHN_VIDEO_ENCODE_INFO();
                CHN_VIDEO_ENCODE_INFO_DETAIL iModifyEncodeInfo = new CHN_VIDEO_ENCODE_INFO_DETAIL();
                iModifyEncodeInfo.stream = iEncodeInfo.stream;
                System.arraycopy(iEncodeInfo.resolution, 0, iModifyEncodeInfo.resolution, 0, iModifyEncodeInfo.resolution.length);
                System.arraycopy(iEncodeInfo.lBitRateStream, 0, iModifyEncodeInfo.lBitRateStream, 0, iModifyEncodeInfo.lBitRateStream.length);
                iModifyEncodeInfo.encodeType = 1;
                // A quality of 0 is sent as 1.
                iModifyEncodeInfo.quality = iEncodeInfo.quality == 0 ? 1 : iEncodeInfo.quality;
                iModifyEncodeInfo.bCrrentUse = iEncodeInfo.bCrrentUse;
                System.arraycopy(iEncodeInfo.reserver, 0, iModifyEncodeInfo.reserver, 0, iModifyEncodeInfo.reserver.length);
                byte[] resolution = TrimResolution(iEncodeInfo.resolution);
                String tipStr = new String(resolution).trim().toUpperCase();
                int iBitrate = GetBitrate(tipStr);
                int iBitrateType = iBitrate;
                int irate = 15;
                if(iServerBase.getServerType() == 10) {
                	// For type 10 servers the decode format comes from the first reserved byte
                	// instead of the view.
                	iDecodeFormat = iEncodeInfo.reserver[0];
                }
                // Frame rate is cut by the number of views. With a device rate of 25, four views
                // give 12 and more than four give 6. In both cases a bitrate of 256 is lowered to
                // 128.
                if ((GlobalUnit.m_iDisPlayMode) == 4) {
                    irate = iEncodeInfo.rate / 2;
                    if (iBitrateType == 256) {
                        iBitrate = 128;
                    }
                    if (iDecodeFormat == 1) {
                        iBitrate = 128;
                    }
                } else if ((GlobalUnit.m_iDisPlayMode) > 4) {
                    irate = iEncodeInfo.rate / 4;
                    if (iBitrate == 256) {
                        iBitrate = 128;
                    }
                }
                // decode format 1: lower the bitrate one step
                if (iDecodeFormat == 1) {
                    if (iBitrate == 384) {
                        iBitrate = 256;
                    } else if (iBitrate == 512) {
                        iBitrate = 384;
                    } else if (iBitrate == 768) {
                        iBitrate = 512;
                    } else if (iBitrate == 1536) {
                        iBitrate = 1024;
                    }
                }

                iBitrate = GetNearBitrate(iBitrate, iEncodeInfo.lBitRateStream);//pick the nearest supported bitrate
                // Steps run in this order: clamp to the device rate, force 3 for login type 0,
                // then cap at 30. Login type 0 therefore gets 3 even when the device rate is
                // lower.
                irate = irate > iEncodeInfo.rate ? iEncodeInfo.rate : irate;
                if (GlobalUnit.m_iLoginType == 0) {
                    irate = 3;
                }
                irate = irate > 30 ? 30 : irate;
                iModifyEncodeInfo.encodeType = 1;
                iModifyEncodeInfo.rate = irate;
                iModifyEncodeInfo.lBitRateStream[0] = iBitrate;
                videoEncodeInfo.iChannel = iChannel;
                videoEncodeInfo.iLength = CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();
                try {
                    System.arraycopy(videoEncodeInfo.serialize(), 0, m_Modifydatabuf, 0, CHN_VIDEO_ENCODE_INFO.GetStructSize());
                    System.arraycopy(iModifyEncodeInfo.serialize(), 0, m_Modifydatabuf, CHN_VIDEO_ENCODE_INFO.GetStructSize(), CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize());
                    iServerBase.RequestModifyChannelVideoEncodeInfo(iChannel-1,m_Modifydatabuf);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // These are stored on the entry and the view even if serialization threw, because
                // the catch only logs.
                iEncodeInfo.iCurrentRate = irate;
                iEncodeInfo.iCurrentBitrate = iBitrate;
                if (m_iVideoManagerLayout != null) {
                    iVideoView.SetEncodeInfo(iEncodeInfo,true);
                }
            }
        }
    }

    /**
     * Removes the radar view if one exists and re-enables the address field. The flag is cleared
     * and live view restarted even when no radar was shown.
     */
    public  void StopRadarSearch() {
        if (m_iRadarLayout != null) {
            m_iRadarLayout.setVisibility(View.INVISIBLE);
            layout.removeView(m_iRadarLayout);
            m_iRadarLayout = null;
            if (m_iServerAddress != null) {
                m_iServerAddress.setEnabled(true);
            }
        }
        m_bRadar = false;
        startCurLive();
    }


}
