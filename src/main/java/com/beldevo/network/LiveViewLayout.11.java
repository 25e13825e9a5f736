package com.beldevo.network;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;
import com.beldevo.other.LiveListItemAdaper;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.PTZ3DAnimationView;
import java.io.IOException;
import java.util.ArrayList;

public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface, GestureDetector.OnDoubleTapListener,
ServerListViewLayout2.ServerListViewInterface,
		AbsoluteLayoutInterface, LiveListItemAdaperInterface, VideoManageCallback, ImageViewPagerLayout.ImageViewPagerListener
{
	private Toast m_toast;
	private PopupWindow m_MenuWindow;
	private PopupWindow m_ListUIWindow;
	private PopupWindow m_FavGroupWindow;
	private PopupWindow m_ModelUIWindow;
	private Dialog m_iRateDialog;
	private VideoManagerLayout m_iVideoManagerLayout;
	private BaseAbsoluteLayout m_iInstantLayout;
	public boolean m_bInHideState; //标记是否处于按HOME键后的隐藏状态
	private Context m_iContext;
	private ArrayList<FavoriteItem> m_FavGroupItemList;
	private int m_iFavoriteGroupSelect; // 当前选中设置的收藏组索引
	private int m_iFavoriteSetIndex;	// 选中要设置的收藏组索引，-1为全不选中
	private LiveListItemAdaper m_ContentListAdapter;
	private int m_iListType;
	private int m_iEditNameGroupIndex;
	private DeviceItem m_CurDeviceItem;
	Handler m_handler;

	private ServerListViewLayout2 m_pServerList;

	private PTZ3DAnimationView m_PTZ3DAnimationView;

	AbsoluteLayout m_layoutPTZControl; // 用于PTZ的3D定位

	private int m_iFuncButtonHeight; // 功能按键高度
	private int m_iSavedColor;

	ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> m_VideoEncodeInfoList;


	private void RequestChannelVideoEncodeInfo()
	{
		if(m_iVideoManagerLayout != null)
		{
			if (m_VideoEncodeInfoList != null) {
				m_VideoEncodeInfoList.clear();
			}

			int iDisplayMode = m_iVideoManagerLayout.GetDisplayMode();
			for(int srci=0;srci < iDisplayMode; srci++)
			{
				VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(srci);
				// In single-view mode the selected player is used instead of the view at index 0.
				if (iDisplayMode == 1) {
					iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
				}

				if(iTempVideoView != null)
				{
					int iChannel = iTempVideoView.getPlayerIndex();
					ServerBase iServerBase = iTempVideoView.getServerClient();

					if(iServerBase != null)
					{
						// An index of -1 means no channel is bound, so nothing is requested.
						if(iChannel>=0)
						{
							if(iServerBase.getNeedControlSubstream())
							{
								iServerBase.RequestChannelVideoEncodeInfo(iChannel-1);
							}
						}
					}
				}
			}
		}
	}


	private void ModifyChannelVideoEncodeInfo(int iPosition,boolean bIsAutoSet) throws IOException
	{
		if ((m_VideoEncodeInfoList == null)
				|| (m_VideoEncodeInfoList.size() <= iPosition)
				|| (iPosition < 0)
				|| (m_iVideoManagerLayout == null))
		{
			return;
		}

		VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
		if(iVideoView == null) {
			return;
		}
		ServerBase iServerBase = iVideoView.getServerClient();
		if ((iServerBase == null) || (GlobalUnit.m_bMainCodeStream))
		{
			return;
		}
		int iDecodeFormat = iVideoView.GetDecodeFormat();
		byte[] iDataBuffer = new byte[CHN_VIDEO_ENCODE_INFO.GetStructSize()
				+ CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize()];
		CHN_VIDEO_ENCODE_INFO_DETAIL iModifyEncodeInfo = m_VideoEncodeInfoList.get(iPosition);

		// Login type 0 forces 3 fps. Any rate is then capped at 30.
		int iRate = iModifyEncodeInfo.rate;
		if (GlobalUnit.m_iLoginType == 0) {
			iRate = 3;
		}
		if (iRate > 30) {
			iRate = 30;
		}
		byte[] resolution = TrimResolution(iModifyEncodeInfo.resolution);
		String tipStr = new String(resolution).toUpperCase();

		int iBitrate = GetBitrate(tipStr);
		// For server type 10 the decode format comes from the device's own reserver[0], not from
		// the view.
		if (iServerBase.getServerType() == 10) {
			iDecodeFormat = iModifyEncodeInfo.reserver[0];
		}
		// Decode format 1 drops the resolution-based bitrate one step, e.g. 768 becomes 512. Other
		// values pass through unchanged.
		if (iDecodeFormat == 1) {
			if (iBitrate == 256) {
				iBitrate = 128;
			} else if (iBitrate == 384) {
				iBitrate = 256;
			} else if (iBitrate == 512) {
				iBitrate = 384;
			} else if (iBitrate == 768) {
				iBitrate = 512;
			}
			else if (iBitrate == 1536) {
				iBitrate = 1024;
			}
		}

		iBitrate = GetNearBitrate(iBitrate, iModifyEncodeInfo.lBitRateStream);

		CHN_VIDEO_ENCODE_INFO_DETAIL iTempEncodeInfo = new CHN_VIDEO_ENCODE_INFO_DETAIL();
		iTempEncodeInfo.stream = iModifyEncodeInfo.stream;
		// 保留分辨率和最大码流
		System.arraycopy(iModifyEncodeInfo.resolution, 0, iTempEncodeInfo.resolution, 0, iTempEncodeInfo.resolution.length);
		System.arraycopy(iModifyEncodeInfo.lBitRateStream, 0, iTempEncodeInfo.lBitRateStream, 0, iTempEncodeInfo.lBitRateStream.length);

		iTempEncodeInfo.rate = iRate;

		iTempEncodeInfo.lBitRateStream[0] = iBitrate;
		// A quality of 0 is sent as 1.
		iTempEncodeInfo.quality = iModifyEncodeInfo.quality == 0 ? 1 : iModifyEncodeInfo.quality;
		iTempEncodeInfo.encodeType = 1;
		System.arraycopy(iModifyEncodeInfo.reserver, 0, iTempEncodeInfo.reserver, 0, iTempEncodeInfo.reserver.length);

		// Player indexes start at 1, so the device receives a zero-based channel.
		// RequestChannelVideoEncodeInfo sends the same shift.
		int iChannel = iVideoView.getPlayerIndex() - 1;
		CHN_VIDEO_ENCODE_INFO videoEncodeInfo = new CHN_VIDEO_ENCODE_INFO();
		videoEncodeInfo.iChannel = iChannel;
		videoEncodeInfo.iLength = CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();
		// The buffer layout is the CHN_VIDEO_ENCODE_INFO header followed by one detail struct, and
		// iLength gives the detail size.
		System.arraycopy(videoEncodeInfo.serialize(), 0, iDataBuffer, 0, CHN_VIDEO_ENCODE_INFO.GetStructSize());
		System.arraycopy(iTempEncodeInfo.serialize(), 0, iDataBuffer, CHN_VIDEO_ENCODE_INFO.GetStructSize(), CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize());
		iServerBase.RequestModifyChannelVideoEncodeInfo(iChannel, iDataBuffer);

		// The cached entry is updated only after the request is sent, so the view shows the values
		// that were actually requested.
		iModifyEncodeInfo.iCurrentRate = iRate;
		iModifyEncodeInfo.iCurrentBitrate = iBitrate;
		iVideoView.SetEncodeInfo(iModifyEncodeInfo, false);
	}

	/**
	 * Returns the bytes before the first NUL, or the whole array if it has none.
	 */
	private byte[] TrimResolution(byte[] resolution)
	{
		int num = 0;

		for(int srci=0;srci<resolution.length; srci++)
		{
			if(resolution[srci] != '\0')
			{
				num++;
			}
			else
			{
				break;
			}
		}
		byte[] temb = new byte[num];
		for(int srci=0;srci<resolution.length; srci++)
		{
			if(resolution[srci] != '\0')
			{
				temb[srci] = resolution[srci];
			}
			else
			{
				break;
			}
		}
		return temb;
	}

	/**
	 * Resolutions that are not listed fall back to 256.
	 */
	private int GetBitrate(String resolution) {
		int iBitrate = 256;
		resolution.trim();
		if(resolution.equals("352X288") || resolution.equals("352X240") || resolution.equals("320X240") ||
           resolution.equals("192X144") || resolution.equals("176X144")) {
	    	iBitrate = 256;
        }
        else if(resolution.equals("704X576") || resolution.equals("704X480") || resolution.equals("640X480") || resolution.equals("640X360")) {
	    	iBitrate = 384;
        }
        else if(resolution.equals("1280X720") || resolution.equals("1280X1024") || resolution.equals("1280X960")) {
	    	iBitrate = 512;
        }
        else if(resolution.equals("1920X1080")) {
	    	iBitrate = 768;
        }
		return iBitrate;
	}

	/**
	 * Keeps the bitrate if it appears in the list. Otherwise it takes the first entry larger than
	 * it, in array order, or keeps it unchanged if none is larger. Example: 384 with
	 * {256,512,1024} becomes 512.
	 */
	private int GetNearBitrate(int bitrate, int[] bitrates) {
		if (bitrates != null) {
			int count = bitrates.length;
			for (int i = 0; i < count; i++) {
				if (bitrate == bitrates[i]) {
					return bitrate;
				}
			}
			for (int i = 0; i < count; i++) {
				if (bitrates[i] > bitrate) {
					bitrate = bitrates[i];
					break;
				}
			}
		}
		
		return bitrate;
	}

	@Override
	public void onAudioData(int iChannel,byte[] sourceAudioDataBuffer, int sourceAudioDataLength,long lTime, long lRelativeTime)
	{
		if (m_iVideoManagerLayout != null) {
			m_iVideoManagerLayout.OnAudioData(iChannel, sourceAudioDataBuffer, sourceAudioDataLength, lTime, lRelativeTime);
		}
	}

	@Override
	public void onAudioDataHeader(int iChannel,int iEncode)
	{
		if (m_iVideoManagerLayout != null) {
			m_iVideoManagerLayout.OnAudioDataHeader(iChannel, iEncode);
		}
	}

	//选择对话框确定点击后的执行动作
	@Override
	public void ChooseAlertDialog_Positive_Clicked(int m_iAlertDialogID)
	{
		super.ChooseAlertDialog_Positive_Clicked(m_iAlertDialogID);
		switch (m_iAlertDialogID)
		{
			case 0:
				{
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					// Opens GlobalUnit.m_strDimensionalCode with a VIEW intent.
					Uri content_url = Uri.parse(GlobalUnit.m_strDimensionalCode);
					intent.setData(content_url);
					m_iContext.startActivity(intent);
				}
				break;

			case 6:
				//替换原有组名并通知adapter
				if(IsGroupNameExistExceptFavItem())
				{
					Toast.makeText(m_iContext, getResources().getString(R.string.EditFavGroup_Fav_Group_Name_Exist), Toast.LENGTH_SHORT).show();
				}
				else
				{
					FavoriteItem favitem = m_FavGroupItemList.get(m_iEditNameGroupIndex);
					favitem.m_strFaviriteName = GetNewGroupName();
					GlobalUnit.m_GlobalItem.BackupFavGroup();
					m_ShowMessageLayout.closeMessageBox();
					getListData(m_iListType);
					m_ContentListAdapter.notifyDataSetChanged();
				}
				break;

			case 4096:
				{
					GlobalUnit.m_bRecordAlert = true;
					VideoView iTempVideoView = null;
					// Without a video manager, only the alert flags are set and nothing is
					// recorded.
					if(m_iVideoManagerLayout == null)
					{
						GlobalUnit.m_bBestPlayAlert = true;
						break;
					}
					iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
					if(iTempVideoView != null)
					{
						m_iVideoManagerLayout.record(iTempVideoView.getServerClient(),iTempVideoView);
						record(iTempVideoView);
					}
				}
				break;

			case 36865:
			case 36866:
				{
					GlobalUnit.m_bBestPlayAlert = true;
				}
		    	break;

			case 3:
				{
					GlobalUnit.m_bRecordAlert = true;
					recordorcancelall();
				}
				break;

			case 65537:
			case 65538:
			case 65539:
			case 65540:
			case 65541:
			case 65542:
			case 65543:
			case 65544:
			case 65545:
			case 65546:
			case 65547:
				GlobalUnit.m_bBestPlayAlert = true;
				break;

			default:
				break;
		}
	}

	//选择对话框取消点击后的执行动作
	@Override
	public void ChooseAlertDialog_Negative_Clicked(int m_iAlertDialogID) {}

	@Override
	public void ZeroFavoriteGroupSelect()
	{
		// -1 means no group was selected. The list must hold at least one group, because group 0
		// is always made the default.
		if(m_iFavoriteGroupSelect != -1)
		{
			m_FavGroupItemList.get(m_iFavoriteGroupSelect).m_bGroupFavSelect = false;
		}
		// 始终设置第一个组为默认选中对象
		m_FavGroupItemList.get(0).m_bGroupFavSelect = true;
		m_iFavoriteGroupSelect = 0;
		// -1 marks that no group is chosen for setting.
		m_iFavoriteSetIndex = -1;
	}

	public void SetCurrentDevice()
	{
		// 设置设备列表时，只有在多个设备状态下才更新
		if(m_pServerList.getDeviceCount() > 1)
		{
			VideoView iVideoView = null;
			if (m_iVideoManagerLayout != null) {
				iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
			}
			if(iVideoView != null && iVideoView.getServerClient() != null) {
				GlobalUnit.m_strServerAddress = iVideoView.getServerClient().m_strServerAddress;
			}
			else {
				GlobalUnit.m_strServerAddress = "";
				GlobalUnit.m_iServerPort = 80;
			}

			m_CurDeviceItem = GlobalUnit.m_GlobalItem.getCurrentDevice();
		}
		// 只有一个设备时直接取该设备
		else if(GlobalUnit.m_GlobalItem.getDeviceList().size() == 1)
		{
			m_CurDeviceItem = GlobalUnit.m_GlobalItem.getDeviceList().get(0);
		}
	}

	public void SwitchOneChannel(VideoView iVideoView, boolean bnext)
	{
		if(m_iVideoManagerLayout!=null && iVideoView != null)
		{
			ServerBase mServerClient = iVideoView.getServerClient();
			if(mServerClient != null)
			{
				DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
				if(item != null && item.m_bLoginState)
				{
					int iChannel = iVideoView.getPlayerIndex(); // 从1开始编号
					if(iChannel == -1)
					{
						m_toast.setText(R.string.vedionotsetchannel);
						m_toast.show();
					}
					else if(item.m_iTotalChannelCount == 1)
					{
						m_toast.setText(getResources().getString(R.string.LiveView_Device_Only_One_Channel));
						m_toast.show();
					}
					else
					{
						// The old stream is stopped before the index changes, because
						// stopRequestChannel needs the current channel.
						m_iVideoManagerLayout.CleanVideoView(iVideoView);
						stopRequestChannel(iVideoView, mServerClient, iChannel, true);

						if(bnext) // 下一个
						{
							// Channels wrap within 1..total. With 4 channels, next from 4 goes to
							// 1 and previous from 1 goes to 4.
							if(iChannel == item.m_iTotalChannelCount)
							{
								iChannel = 1;
							}
							else
							{
								iChannel ++;
							}
						}
						else // 前一个
						{
							if(iChannel == 1)
							{
								iChannel = item.m_iTotalChannelCount;
							}
							else
							{
								iChannel --;
							}
						}
						m_iVideoManagerLayout.SetVideoViewInfo(item.m_strServerName, mServerClient, iChannel, iVideoView, item.m_strServerAddress);
						requestLive(mServerClient, iVideoView, iChannel);
						// Encode info is refreshed because the newly shown channel can have
						// different stream settings.
						RequestChannelVideoEncodeInfo();

						if(m_pServerList != null)
						{
							m_pServerList.showChsView(false);
						}
					}
				}
			}
		}
	}


	@Override
	public void AbsoluteLayoutInterface_SingleTap(MotionEvent e)
	{
		if (m_layoutPTZControl == null ||m_layoutPTZControl.getVisibility() == View.INVISIBLE)
		{
			return;
		}
		if (m_iVideoManagerLayout == null) {
			return;
		}
		VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
		if(iVideoView == null)
		{
			return;
		}
		int iChannel = iVideoView.getPlayerIndex(); 	//无效索引为-1；
		if(iChannel == -1)
		{
			return;
		}

		ServerBase iServerBase = iVideoView.getServerClient();
		if(iServerBase == null)
		{
			return;
		}
		// Only server type 10 handles 3D positioning, and it needs the channel GUID.
		if(iServerBase.getServerType() != 10)
		{
			return;
		}

		GUID iChannelID = iServerBase.GetChannelGUID(iChannel);
		if(iChannelID == null)
		{
			return;
		}

		int sPointX = (int)e.getX();
		int sPointY = (int)e.getY();

		/************************需要将 屏幕的x,y 坐标转化为 nbmpSourX  nbmpSourY 坐标的 dx,dy*****************************/
		int bWidth = iVideoView.GetFrameWidth();
		int bHeight = iVideoView.GetFrameHeight();

		int nbmpSourX = bWidth / 2;
		int nbmpSourY = bHeight / 2;

		// Maps the tap from view pixels to frame pixels, then to an offset from the frame centre
		// scaled to -1000..1000, with y flipped so up is positive. Example: a 1920x1080 frame
		// shown in a 960x540 view, tapped at (720,135), gives dx = (1440-960)*1000/960 = 500 and
		// dy = (540-270)*1000/540 = 500.
		int dx =((sPointX*bWidth/iVideoView.getLayoutParams().width) - nbmpSourX)*1000/nbmpSourX;
		int dy =(nbmpSourY - (sPointY*bHeight/iVideoView.getLayoutParams().height))*1000/nbmpSourY;
        NET_PTZ_3DCTRL_INFO iPtzInfo = new NET_PTZ_3DCTRL_INFO();
        iPtzInfo.dx = dx;
        iPtzInfo.dy = dy;
        iPtzInfo.chID = iChannelID;             //guid

        iPtzInfo.zoom = 1;
        iPtzInfo.chNO = 0;
        try {
            iServerBase.RequestControl(iChannel, 2821, iPtzInfo.serialize(), NET_PTZ_3DCTRL_INFO.GetStructSize());
        } catch (IOException e1) {
            e1.printStackTrace();
        }

		// PTZ 3D定位动画效果
		if (m_PTZ3DAnimationView == null)
		{
			m_PTZ3DAnimationView = new PTZ3DAnimationView(m_iContext, null);
			m_PTZ3DAnimationView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iFuncButtonHeight,
					m_iFuncButtonHeight, sPointX - m_iFuncButtonHeight / 2, sPointY
							- m_iFuncButtonHeight / 2));
			m_layoutPTZControl.addView(m_PTZ3DAnimationView);
		}
		else
		{
			SetViewAbsLayoutParams(m_PTZ3DAnimationView, -1, -1, sPointX - m_iFuncButtonHeight / 2,
					sPointY - m_iFuncButtonHeight / 2);
			m_PTZ3DAnimationView.setToRestart();
		}

	}

	@Override
	public void AbsoluteLayoutInterface_Fling(int direction)
	{
		if (m_iVideoManagerLayout == null) {
			return;
		}

		// Fling PTZ works only in single-view mode, with a current device client and a bound
		// channel.
		if (direction != 0 && (m_iVideoManagerLayout.GetDisplayMode() == 1))
		{
			if ((m_CurDeviceItem != null && m_CurDeviceItem.m_ServerClient != null)
					&& (m_iVideoManagerLayout.GetSelectPlayerChannel() != -1))
			{
				boolean bsupporteightdir = PTZEightDirectionSupport();
				// 不支持八方向时，忽略斜向控制
				if (bsupporteightdir || ((direction != 7) && (direction !=8) && (direction != 5) && (direction != 6)))
				{
					ptzOperation(direction);
				}
			}
		}
	}

	@Override
	public void AbsoluteLayoutInterface_ZoomInOrOut(boolean bzoomin)
	{
		// Zoom in sends PTZ operation 12 and zoom out sends 11.
		if(bzoomin)
		{
			this.ptzOperation(12);
		}
		else
		{
			this.ptzOperation(11);
		}
	}

	@Override
	public void OnChannelColor(int lColor, int lMax, boolean bDefaultValue) {
		// Only non-default colours are remembered. The value is always passed to the handler so
		// the UI is updated through m_handler.
		if (!bDefaultValue) {
			m_iSavedColor = lColor;
		}

		Message msg = m_handler.obtainMessage();
		msg.obj = lColor;
		msg.arg1 = lMax;   // 最大范围
		msg.what = 0x0400;
		m_handler.sendMessage(msg);
	}



	@Override
	public void ReplyServerEncodeCheck(int iCmdType, byte[] pDataBuffer, int iDataLen){}


	@Override
	public void onBaseCompleteGesturePsw(int istate, boolean bIsClearGesturePsw) {

		if(m_MainViewParent != null)
		{
			// Orientation sensing stays off while instant playback is visible.
			if (m_iInstantLayout != null && (m_iInstantLayout.getVisibility() == View.VISIBLE)) /*即时回放可见时停掉重力感应*/
			{
				m_MainViewParent.DisableOrientationListener();
			}
			else
			{
				m_MainViewParent.EnableOrientationListener();
			}
		}

		// State 1 logs in and plays the locally saved channels. State 2 resumes the current live
		// view.
		if (istate == 1)
		{
			m_pServerList.LoginDevice();
			PlayChannelsByLocalSet();
		}
		else if (istate == 2)
		{
		   	startCurLive();
		}
	}

	@Override
	public void onSystemHomeKeyClick() {
		super.onSystemHomeKeyClick();
		// Popups are closed and the selected view size is restored before the layout is marked
		// hidden.
		CloseAllPopWinAndDialog();
		if(m_iVideoManagerLayout != null)
		{
			m_iVideoManagerLayout.RestoreSelectVideoSize();
		}
		m_bInHideState=true;
		if(m_handler != null) {
			m_handler.sendEmptyMessage(1023);
		}
	}

	public void CloseAllPopWinAndDialog()
	{
		// Each window is dismissed only if it exists and is showing.
		if (m_ListUIWindow != null && m_ListUIWindow.isShowing()) {
			m_ListUIWindow.dismiss();
		}
		if (m_MenuWindow != null && m_MenuWindow.isShowing()) {
			m_MenuWindow.dismiss();
		}
		if (m_FavGroupWindow != null && m_FavGroupWindow.isShowing()) {
			m_FavGroupWindow.dismiss();
		}
		if (m_iRateDialog != null && m_iRateDialog.isShowing()) {
			m_iRateDialog.dismiss();
		}
		if (m_ModelUIWindow != null && m_ModelUIWindow.isShowing()) {
			m_ModelUIWindow.dismiss();
		}
		if (m_iVideoManagerLayout != null)
		{
			m_iVideoManagerLayout.CloseAllPopWin();
		}
	}
}
