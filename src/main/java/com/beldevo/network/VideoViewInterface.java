package com.beldevo.network;

import android.view.MotionEvent;

/**
 * Callbacks that a VideoView's host implements. The view uses them to report selection, layering
 * changes, taps, long presses, moves, flings and two-finger flings, screenshot and recording
 * events, playback time, hardware-decode support, surface changes, and taps on its color, PTZ and
 * rate controls. VideoViewInterface_getCurDisplayMode is the only callback that returns a value,
 * letting the view ask the host for the current display mode. Long press and fling pass a position
 * index instead of the VideoView itself.
 */
public interface VideoViewInterface{
	void VideoViewInterface_selectVideoView(VideoView pVideoView);//选中 VideoView
	void VideoViewInterface_sendToBack();//设置到底层
	void VideoViewInterface_bringtToFront(VideoView pVideoView);
	void VideoViewInterface_DoubleTap(VideoView pVideoView);
	void VideoViewInterface_LongPress(int iPosition);
	void VideoViewInterface_SingleTap(VideoView pVideoView);
	void VideoViewInterface_Move(VideoView pVideoView, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	void VideoViewInterface_Fling(int iPostion,int iCurScreenIndex, MotionEvent pEvent);
	void VideoViewInterface_setTranslation(VideoView pVideoView, int iScreenShotX, int iScreenShotY, int iCurIndex, int iPointCount, MotionEvent e2, boolean bMove);
	void VideoViewInterface_setLayoutParams(VideoView pVideoView, int iWidth, MotionEvent pEvent);
	int VideoViewInterface_getCurDisplayMode();
	void VideoViewInterface_UpdateChsView();
	void VideoViewInterface_PlayTime(VideoView pVideoView, int iYear, long lTimes);
	void VideoViewInterface_CaptureSucc(String strFileName,String strThumName);
	void VideoViewInterface_RecordStopNotify();
	void VideoView_HWDecode( boolean bSupport);
	void VideoViewInterface_StartViberator();
	void VideoViewInterface_StopHardware();
	void VideoViewInterface_SurfaceChanged(VideoView mVideoView);
	void VideoViewInterface_FlingWithTwoFinger(boolean status);
	void VideoViewInterface_ClickColor();
	void VideoViewInterface_ClickPTZ();
	void VideoViewInterface_ClickRate(CHN_VIDEO_ENCODE_INFO_DETAIL pCHN_VIDEO_ENCODE_INFO_DETAIL);
}
