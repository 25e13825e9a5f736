package com.beldevo.network;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.configure.ComboItem;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DropView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface,
		GestureDetector.OnDoubleTapListener, ServerListViewLayout2.ServerListViewInterface,
		AbsoluteLayoutInterface, LiveListItemAdaperInterface, VideoManageCallback, ImageViewPagerLayout.ImageViewPagerListener

{
	private int m_StrVideoClarity;
	private int m_iHDistance;

	private VideoManagerLayout m_iVideoManagerLayout;
	private ServerListViewLayout2 m_pServerList;
	Handler m_handler;
	private int m_iRateTextHeight, m_iRateDropHeight;
	private int iColorOperationHeight; 
	private Dialog m_iRateDialog;
	private DropView m_iRateView, m_iBitrateView;

	private CHN_VIDEO_ENCODE_INFO_DETAIL m_iModifyEncodeInfo;
	private AbsoluteLayoutWithClickEffect m_HardwareLayoutFS, m_ClaritylayoutFS,
			m_ColorlayoutFS, m_PTZlayoutFS;
	private AbsoluteLayoutWithClickEffect m_btnClarityLayout;

	/**
	 * Handles a double tap on a video: refreshes the clarity and toolbar state, shows the server
	 * name and requests fresh encode info.
	 */
	@Override
	public void VideoMana_DoubleTap(VideoView iVideoView) {
		CheckTalkNeedStop();
		if(iVideoView != null)
		{
			if (getResources().getConfiguration().orientation == 1)
			{
				HideButtonOnVideo();
			}

			if(m_iVideoManagerLayout.GetDisplayMode() == 1 && !GlobalUnit.m_bMainCodeStream)
			{
				if(iVideoView != null)
				{
					CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo = iVideoView.GetEncodeInfo();
					if(iEncodeInfo != null)
					{
						TrimResolution(iEncodeInfo.resolution);
					}
				}
			}
			
			Message msg = m_handler.obtainMessage();
			msg.obj = m_StrVideoClarity;
			msg.what = 36876;
			m_handler.sendMessage(msg);

			if(m_pServerList != null && m_iVideoManagerLayout != null)
			{
				// In display mode 1 each toolbar button gets its own selection state back; in any
				// other mode they show their disabled icons.
				if(m_iVideoManagerLayout.GetDisplayMode() == 1)
				{
					if(m_btnClarityLayout != null)
					{
						m_btnClarityLayout.SetViewSelected(m_btnClarityLayout.GetViewSelected());
					}
					if(m_ClaritylayoutFS != null)
					{
						m_ClaritylayoutFS.SetViewSelected(m_ClaritylayoutFS.GetViewSelected());
					}
					if(m_ColorlayoutFS != null)
					{
						m_ColorlayoutFS.SetViewSelected(m_ColorlayoutFS.GetViewSelected());
					}
					if(m_PTZlayoutFS != null)
					{
						m_PTZlayoutFS.SetViewSelected(m_PTZlayoutFS.GetViewSelected());
					}
					if(m_HardwareLayoutFS != null)
					{
						m_HardwareLayoutFS.SetViewSelected(m_HardwareLayoutFS.GetViewSelected());
					}
				}
				else
				{
					if(m_ClaritylayoutFS != null)
					{
						m_ClaritylayoutFS.SetViewDisable(R.drawable.clarity_disable);
					}
					if(m_ColorlayoutFS != null)
					{
						m_ColorlayoutFS.SetViewDisable(R.drawable.color_disable);
					}
					if(m_PTZlayoutFS != null)
					{
						m_PTZlayoutFS.SetViewDisable(R.drawable.ptz_disable);
					}
					if(m_HardwareLayoutFS != null)
					{
						m_HardwareLayoutFS.SetViewDisable(R.drawable.hardware_failed_with_land);
					}
				}
			}

			// The server name is shown only for a non-negative player index whose device is logged
			// in.
			if(iVideoView.getPlayerIndex() > -1){
				DeviceItem deviceitem = GlobalUnit.m_GlobalItem.getDeviceItem(iVideoView.getServerName(), false);
				if (deviceitem != null) {
					if (deviceitem.m_bLoginState && m_pServerList != null){
						m_pServerList.UpdateShowServername(iVideoView.getServerName());
					}
				}
			}
			
			// Encode info is requested every time except in display mode 1 while the main stream
			// is in use.
			if(m_iVideoManagerLayout == null || m_iVideoManagerLayout.GetDisplayMode() != 1 || GlobalUnit.m_bMainCodeStream!= true)
			{
				
				RequestChannelVideoEncodeInfo();	
			}
			
		}
	}

	/**
	 * Labels a resolution such as "1280X720" by its height: under 352 is CIF, under 720 is D1,
	 * under 1080 is 720P, anything else is 1080P. "1280X720" gives the HD label with
	 * "-720P(1280X720)". The separator must be an uppercase X, otherwise the result is "".
	 */
	private String GetBitrateName(String resolution)
	{
		resolution.trim();

		int iStartPos = resolution.indexOf("X");
		if(iStartPos == -1)
		{
			return "";
		}

		Integer.parseInt(resolution.substring(0, iStartPos));
		int iHeight = Integer.parseInt(resolution.substring(iStartPos+1));

		if(iHeight < 352)
		{
			return getResources().getString(R.string.LiveView_Low_Clearance)+"-CIF"+"("+resolution+")";
		}
		else if(iHeight < 720)
		{
			return getResources().getString(R.string.LiveView_SD)+"-D1"+"("+resolution+")";
		}
		else if(iHeight < 1080)
		{
			return getResources().getString(R.string.LiveView_HD)+"-720P"+"("+resolution+")";
		}
		else
		{
			return getResources().getString(R.string.LiveView_Ultra_Clear)+"-1080P"+"("+resolution+")";
		}
	}
	/**
	 * Opens a dialog under the video area for the selected player's frame rate and bitrate. It
	 * does nothing when there is no selected player or it has no encode info.
	 */
	public void SetupRateConfigView()
	{
		if(m_iVideoManagerLayout != null)
		{
			VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
			if(iVideoView != null)
			{
				CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo = iVideoView.GetEncodeInfo();
				if(iEncodeInfo != null)
				{
					m_iModifyEncodeInfo = iEncodeInfo;

					ArrayList<ComboItem> iRateList = new ArrayList<ComboItem>();
					// Frame-rate choices run from 1 to rate; a rate of 0 or less gives an empty
					// list.
					for(int i=0; i<iEncodeInfo.rate; i++)
					{
						ComboItem iComboItem = new ComboItem();
						iComboItem.iItemString = String.valueOf(i + 1);
						iComboItem.iItemValue = i + 1;
						iRateList.add(iComboItem);
					}
					
					byte[] iResolution = TrimResolution(iEncodeInfo.resolution); 
					// String.trim strips every char up to U+0020, including NUL padding.
					// Upper-casing lets the "X" search also match a lowercase separator.
					String iStringRes = new String(iResolution);
					iStringRes = iStringRes.trim();
					iStringRes = iStringRes.toUpperCase();
					int iStartPos = iStringRes.indexOf("X");
					if(iStartPos != -1)
					{
						Integer.parseInt(iStringRes.substring(iStartPos+1));
					}

					ArrayList<ComboItem> iBitrateList = new ArrayList<ComboItem>();
					for(int i=0; i<iEncodeInfo.lBitRateStream.length; i++)
					{
						int iBitrate = iEncodeInfo.lBitRateStream[i];
						// Zero entries in the bitrate table are left out of the choices.
						if(iBitrate != 0)
						{
							ComboItem iComboItem = new ComboItem();
							iComboItem.iItemString = String.valueOf(iBitrate)+"Kbps";
							iComboItem.iItemValue = iBitrate;
							iBitrateList.add(iComboItem);
						}
					}

					int iViewWidth = GlobalUnit.m_iScreenWidth;
					int iViewHeight = iColorOperationHeight;
					int iTextHeight = m_iRateTextHeight;
					int iHDistance = m_iHDistance * 3;
					// Four rows (resolution, frame rate, bitrate, Apply) share the panel height
					// with five equal gaps. For example, height 400 and text height 60 give (400 -
					// 240) / 5 = 32.
					int iVDistance = (iViewHeight-iTextHeight*4)/5;
					int iDropHeight = m_iRateDropHeight;
					// The label column takes one third and the value column two thirds of the
					// width left after three gaps. For example, width 720 and m_iHDistance 10 give
					// 630 / 3 = 210 and 420; the Apply button is then 336 wide.
					int iTextWidth = (iViewWidth-iHDistance*3)/3;
					int iEditWidth = (iViewWidth-iHDistance*3)*2/3;
					int iButtonWidth = iEditWidth*4/5;
					int iTopPosition = iVDistance;
					// Extra indent for the resolution value only, because the drop views in the
					// rows below sit at the same column without it. For example, 720 * 5 / 240 =
					// 15.
					int iTextLeft = GlobalUnit.m_iScreenWidth * 5/240;

					final BaseAbsoluteLayout iBaseLayout = new BaseAbsoluteLayout(this.getContext());
					// Full height is the white panel plus the transparent strip above it.
					iBaseLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth, iViewHeight + iDropHeight + iVDistance, 0, 0));

					// Transparent area above the panel: tapping it closes the dialog
					TextView iTextView = GlobalUnit.getTextView(getContext(), 0, "", Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, 
							null, iBaseLayout, new AbsoluteLayout.LayoutParams(iViewWidth, iDropHeight + iVDistance, 0, 0));

					iTextView.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							if(m_iRateDialog != null)
							{
								m_iRateDialog.cancel();
								m_iRateDialog = null;
							}
						}
					});

					BaseAbsoluteLayout iLayout = new BaseAbsoluteLayout(this.getContext());
					// The panel sits directly below the transparent strip.
					iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth, iViewHeight, 0, iDropHeight + iVDistance));
					iLayout.setBackgroundColor(Color.WHITE);
					iBaseLayout.addView(iLayout);

					TextView iConfigTextView = GlobalUnit.getTextView(getContext(), 0, getResources().getString(R.string.Configure_Record_MS_Resolution), Color.BLACK, GlobalUnit.m_NomalTextSize,
							Gravity.LEFT | Gravity.CENTER_VERTICAL, null, iLayout, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight, iHDistance, iTopPosition));

					iConfigTextView = GlobalUnit.getTextView(getContext(), 0, iStringRes, Color.BLACK, GlobalUnit.m_NomalTextSize,
							Gravity.LEFT | Gravity.CENTER_VERTICAL, null, iLayout, new AbsoluteLayout.LayoutParams(iEditWidth, iTextHeight, iHDistance*2+iTextWidth+iTextLeft, iTopPosition));

					iTopPosition += iTextHeight + iVDistance;//end resolution line
					iConfigTextView = GlobalUnit.getTextView(getContext(), 0, getResources().getString(R.string.Configure_Record_MS_FPS), Color.BLACK, GlobalUnit.m_NomalTextSize,
							Gravity.LEFT | Gravity.CENTER_VERTICAL, null, iLayout, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight, iHDistance, iTopPosition));

					m_iRateView = new DropView(this.getContext());
					m_iRateView.setLayoutParams(new AbsoluteLayout.LayoutParams(iEditWidth, iTextHeight, iHDistance*2+iTextWidth, iTopPosition));
					m_iRateView.setParameter(iEditWidth, 1, R.drawable.arrow_serverlist, true, 2, getResources().getColor(R.color.common_border_stroke), false, true);
					m_iRateView.SetupUI();
					m_iRateView.setValues(iRateList);
					m_iRateView.SetIntValue(iEncodeInfo.iCurrentRate);
					iLayout.addView(m_iRateView);

					iTopPosition += iTextHeight + iVDistance;//第二行结束
					iConfigTextView = GlobalUnit.getTextView(getContext(), 0, getResources().getString(R.string.Configure_NVMS_Record_Bitrate), Color.BLACK, GlobalUnit.m_NomalTextSize,
							Gravity.LEFT | Gravity.CENTER_VERTICAL, null, iLayout, new AbsoluteLayout.LayoutParams(iTextWidth, iTextHeight, iHDistance, iTopPosition));

					
					m_iBitrateView = new DropView(this.getContext());
					m_iBitrateView.setLayoutParams(new AbsoluteLayout.LayoutParams(iEditWidth, iTextHeight, iHDistance*2+iTextWidth, iTopPosition));
					m_iBitrateView.setParameter(iEditWidth, 1, R.drawable.arrow_serverlist, true, 2, getResources().getColor(R.color.common_border_stroke), false, true);
					m_iBitrateView.SetupUI();
					m_iBitrateView.setValues(iBitrateList);
					m_iBitrateView.SetIntValue(iEncodeInfo.iCurrentBitrate);
					iLayout.addView(m_iBitrateView);

					iTopPosition += iTextHeight + iVDistance;//第三行结束

					TextView iApplyView = GlobalUnit.getTextView(getContext(), 0, getResources().getString(R.string.LiveView_Apply), getResources().getColor(R.color.common_light_color), GlobalUnit.m_NomalTextSize,
							Gravity.CENTER, null, iLayout, new AbsoluteLayout.LayoutParams(iButtonWidth, iTextHeight, (iViewWidth-iButtonWidth)/2, iTopPosition));

					iApplyView.setOnTouchListener(new View.OnTouchListener(){
						@Override
						public boolean onTouch(View v, MotionEvent event)
						{		
							switch (event.getAction()) 
							{
								case MotionEvent.ACTION_DOWN:
									v.setBackgroundColor(getResources().getColor(R.color.gray_2));
									break;
								case MotionEvent.ACTION_UP:
									v.setBackgroundColor(getResources().getColor(R.color.live_channel_area));
									break;
								default:
									v.setBackgroundColor(getResources().getColor(R.color.live_channel_area));
									break;
							}

							// Returning false leaves the event unconsumed, so the click listener
							// below still fires.
							return false;
						}
					});

					iApplyView.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v){
							if(m_iRateDialog != null)
							{
								m_iRateDialog.cancel();
							}
							
							if(m_iVideoManagerLayout != null)
							{
								m_iVideoManagerLayout.RestoreSelectVideoSize();

								int iRate = m_iRateView.GetIntValue();
								int iBitrate = m_iBitrateView.GetIntValue();

								int iChannel = 0;
								VideoView iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
								if(iTempVideoView != null)
								{
									iChannel = iTempVideoView.getPlayerIndex();
								
									ServerBase iServerBase = iTempVideoView.getServerClient();
									CHN_VIDEO_ENCODE_INFO iChnInfo = new CHN_VIDEO_ENCODE_INFO();
									// The channel in the header and in the request is the player
									// index minus one.
									iChnInfo.iChannel = iChannel - 1;
									iChnInfo.iLength = CHN_VIDEO_ENCODE_INFO_DETAIL
											.GetStructSize();

									if (iServerBase != null) {

										try {
											CHN_VIDEO_ENCODE_INFO_DETAIL iModifyEncodeInfo = new CHN_VIDEO_ENCODE_INFO_DETAIL();
											// Builds a separate struct for the request. Each
											// arraycopy uses the destination's array length, so
											// the cached arrays must be at least that long.
											iModifyEncodeInfo.stream = m_iModifyEncodeInfo.stream;
											System.arraycopy(
													m_iModifyEncodeInfo.resolution,
													0,
													iModifyEncodeInfo.resolution,
													0,
													iModifyEncodeInfo.resolution.length);
											System.arraycopy(
													m_iModifyEncodeInfo.lBitRateStream,
													0,
													iModifyEncodeInfo.lBitRateStream,
													0,
													iModifyEncodeInfo.lBitRateStream.length);
											// Only the first bitrate slot carries the chosen
											// value; the other slots are sent as cached.
											iModifyEncodeInfo.lBitRateStream[0] = iBitrate;
											iModifyEncodeInfo.rate = iRate;
											iModifyEncodeInfo.encodeType = 1;
											// A cached quality of 0 is sent as 1; any other value
											// is sent unchanged.
											iModifyEncodeInfo.quality = m_iModifyEncodeInfo.quality == 0 ? 1
													: m_iModifyEncodeInfo.quality;
											iModifyEncodeInfo.bCrrentUse = m_iModifyEncodeInfo.bCrrentUse;
											ByteArrayOutputStream baos = new ByteArrayOutputStream();
											DataOutputStream dos = new DataOutputStream(
													baos);

											// The payload is the channel header followed by the
											// detail struct, each cut to its GetStructSize().
											// serialize() must return at least that many bytes.
											dos.write(iChnInfo.serialize(), 0,
													CHN_VIDEO_ENCODE_INFO
															.GetStructSize());
											dos.write(
													iModifyEncodeInfo.serialize(),
													0,
													CHN_VIDEO_ENCODE_INFO_DETAIL
															.GetStructSize());
											iServerBase
													.RequestModifyChannelVideoEncodeInfo(
															iChannel - 1,
															baos.toByteArray());
										} catch (IOException e) {
											e.printStackTrace();
										}
									}

									// m_iModifyEncodeInfo is the object taken from the view in
									// SetupRateConfigView, so the view's own info is updated here.
									// This happens even when there is no server client to send to.
									m_iModifyEncodeInfo.iCurrentRate = iRate;
									m_iModifyEncodeInfo.iCurrentBitrate = iBitrate;

									iTempVideoView.SetEncodeInfo(m_iModifyEncodeInfo, false);
								}
							}
						}
					});

					// A one-pixel divider along the bottom edge of the panel.
					iConfigTextView = GlobalUnit.getTextView(getContext(), 0, "", Color.BLACK, GlobalUnit.m_NomalTextSize,
							Gravity.CENTER, null, iLayout, new AbsoluteLayout.LayoutParams(iViewWidth, 1, 0, iViewHeight-1));

					// Closes any earlier rate dialog so that at most one is open.
					if(m_iRateDialog != null)
					{
						m_iRateDialog.cancel();
						m_iRateDialog = null;
					}

					m_iRateDialog = new Dialog(getContext(), R.style.NullDialog);
					m_iRateDialog.setCancelable(true);	
					m_iRateDialog.setCanceledOnTouchOutside(true);
					Window w = m_iRateDialog.getWindow();
					w.setGravity(Gravity.TOP | Gravity.LEFT);
					WindowManager.LayoutParams lp = w.getAttributes();
					
					if(m_iVideoManagerLayout != null)
					{
						int[] ilocation = new int[2];
						m_iVideoManagerLayout.getLocationOnScreen(ilocation);
						
						lp.width = iViewWidth;
						lp.height = iViewHeight + iDropHeight + iVDistance;
						lp.x = 0;
						// Places the dialog so the transparent strip overlaps the bottom of the
						// video area and the white panel starts exactly at its lower edge. For
						// example, screen top 200, height 600, drop 40 and gap 20 give y = 740, so
						// the panel starts at 740 + 60 = 800.
						lp.y = ilocation[1] + m_iVideoManagerLayout.getHeight() - (iDropHeight +iVDistance);
						m_iRateDialog.getWindow().setAttributes(lp);

						m_iRateDialog.setContentView(iBaseLayout);
						m_iRateDialog.show();
					}
				}
			}
		}
	}

}
