/*
 * Callback interface through which video views pass events and requests to their owner: starting
 * and stopping live streams, gestures such as taps, flings and long presses, PTZ and colour
 * responses, capture results, recording updates and hardware decoding changes. An implementer
 * supplies every method, including both StartRequestLive overloads, one for a single view and
 * channel, the other for a server with a list of chosen channels and an assist stream string.
 */
package com.beldevo.other;

import com.beldevo.network.ServerBase;
import com.beldevo.network.VideoView;

import java.util.ArrayList;

public interface VideoManageCallback 
{
	public abstract void VideoMana_StartRequestLive(VideoView iVideoView,ServerBase iServer, int iChannelNo, 
			                                         boolean isUnicast);
	public abstract void VideoMana_StopRequestLive(VideoView iVideoView, ServerBase iServer, int iChannelNo);
	public abstract boolean VideoMana_LongPress();
	public abstract void VideoMana_StartRequestLive(ServerBase iServer, ArrayList<Integer> alChoosedChannel, String strAssistStream);
	public abstract void VideoMana_PlayTime(VideoView iVideoView,int socket, long time); 
	public abstract void VideoMana_RecordStopNotify();
	public abstract void VideoMana_UpdateRecordBtn(VideoView iVideoView);
	public abstract void VideoMana_bringtToFront(VideoView iVideoView);
	public abstract void VideoMana_SingleTap(VideoView iVideoView);
	public abstract void VideoMana_FlingWithTwoFinger(boolean isResetImage);
	/**
	 * Returns a boolean to the code that reports the fling; what it means is up to the
	 * implementer.
	 */
	public abstract boolean VideoMana_Fling(VideoView iVideoView, int direction, boolean bShowBottomBar);
	public abstract void VideoMana_DoubleTap(VideoView iVideoView);
	public abstract void VideoMana_SurfaceChanged(VideoView iVideoView);
	public abstract void VideoMana_PtzResponse();
    public abstract void VideoMana_ColorResponse();
    public abstract void VideoMana_StopHardware();
    public abstract void VideoMana_UpdateChsView();
    public abstract void VideoMana_ShowShareImageLayout(String strCapturePath, String strPreviousActivityTag);
    public abstract void VideoMana_CheckTalkNeedStop();
    public abstract void VideoMana_StartViberator();
    public abstract void VideoMana_ExchangeVideoViewChannel();
    public abstract void VideoMana_UpDownFling(boolean isShow, boolean bShowUD, int iFading, boolean bLock);
    public abstract void VideoMana_CaptureSucc(String strCapturePath);
    public abstract void VideoMana_HWDecode(boolean isHardware);
    public abstract void VideoMana_sentToBack();
    public abstract void VideoMana_bringtLayoutEnterFSToFront();
}
