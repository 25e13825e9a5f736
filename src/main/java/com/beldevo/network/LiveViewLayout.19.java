package com.beldevo.network;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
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
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DropView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface, GestureDetector.OnDoubleTapListener,ServerListViewLayout2.ServerListViewInterface,
														AbsoluteLayoutInterface,LiveListItemAdaperInterface,VideoManageCallback,
														ImageViewPagerLayout.ImageViewPagerListener
{
	private int iServerListWidthOfFS;
	private int m_iRateDropHeight;
	private int m_iRateTextHeight;
	public boolean m_bInHideState=false;//true = 表示程序在后台
	public boolean m_bInShowHideMessageState=false;//true = 报警的时候是程序在后台的
	AbsoluteLayout layout;
	
	/**
	 * 选择码率窗口
	 */
	private Dialog m_iRateDialog;
	private DropView m_iRateView,m_iBitrateView;
	private CHN_VIDEO_ENCODE_INFO_DETAIL m_iModifyEncodeInfo;	
	public void SetupRateConfigView2()
	{
		VideoView iVideoView;
		if(m_iVideoManagerLayout==null)
			return;
        
        iVideoView=m_iVideoManagerLayout.GetSelectPlayer();
		if (iVideoView != null)
        {
		    CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo = iVideoView.GetEncodeInfo();

            if (iEncodeInfo == null)
            {
                return;
            }

            m_iModifyEncodeInfo = iEncodeInfo;
            ArrayList<ComboItem> iRateList = new ArrayList<ComboItem>();
            // Frame rate choices run from 1 to rate, so rate 25 gives 1..25. A rate of 0 or less
            // leaves the list empty.
            for (int i = 0; i < iEncodeInfo.rate; i++)
            {
                ComboItem iComboItem = new ComboItem();
                iComboItem.iItemString = String.valueOf(i + 1);
                iComboItem.iItemValue = i + 1;
                iRateList.add(iComboItem);
            }

            byte[] resolution=TrimResolution(iEncodeInfo.resolution);
            // The resolution is uppercased so indexOf finds the separator even if it is a
            // lowercase x. new String(byte[]) decodes with the platform default charset.
            String tipStr=new String(resolution).trim().toUpperCase();
            int iIndex=tipStr.indexOf("X");
            if(iIndex!=-1)
            {
            	Integer.parseInt(tipStr.substring(iIndex+1));           	
            }

            ArrayList<ComboItem> iBitrateList = new ArrayList<ComboItem>();
            for (int i = 0; i < iEncodeInfo.lBitRateStream.length; i++)
            {
            	int iBitrate = iEncodeInfo.lBitRateStream[i];
            	// Zero entries are skipped, so the list holds only non-zero bitrates. For example,
            	// 512 is shown as "512Kbps".
            	if(iBitrate!=0)
            	{
	                ComboItem iComboItem = new ComboItem();
	                iComboItem.iItemString = new StringBuilder(String.valueOf(String.valueOf(iBitrate))).append("Kbps").toString(); 
	                iComboItem.iItemValue = iBitrate;
	                iBitrateList.add(iComboItem);
            	}
            }
            
            int iViewWidth=iServerListWidthOfFS;
            int iViewHeight=GlobalUnit.m_iScreenHeight;
            int iTextHeight=m_iRateTextHeight;
            int iHDistance=m_iHDistance;
            // Screen height minus four text rows, split into five gaps. For example, height 720
            // and text height 60 give (720-240)/5 = 96.
            int iVDistance=(iViewHeight-iTextHeight*4)/5;
            int m_iRateDropHeight=this.m_iRateDropHeight;
            // After three horizontal gaps, labels get 2/5 and controls 3/5 of the width. For
            // example, width 400 and gap 10 give 148 and 222, and the button gets 222*4/5 = 177.
            int iTextWidth=(iViewWidth-iHDistance*3)*2/5;
            int iEditWidth=(iViewWidth-iHDistance*3)*3/5;
            int iButtonWidth=iEditWidth*4/5;
            int iTopPosition=iVDistance;
            int iTextLeft=GlobalUnit.m_iScreenHeight*5/240;

            //最外层布局
            BaseAbsoluteLayout iBaseLayout = new BaseAbsoluteLayout(getContext());
            iBaseLayout.setBackgroundColor(Color.WHITE); 
            iBaseLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth,iViewHeight,0,0));
            // Alpha 230 of 255 makes the white panel slightly see-through. setBackgroundColor
            // guarantees getBackground() is non-null here.
            iBaseLayout.getBackground().setAlpha(230);           

            BaseAbsoluteLayout iLayout = new BaseAbsoluteLayout(getContext()); 
            iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iViewWidth,iViewHeight,0,0));
            iBaseLayout.addView(iLayout);

            TextView iTextView = GlobalUnit.getTextView(getContext(), 0,  getResources().getString(R.string.Configure_Record_MS_Resolution), Color.BLACK, GlobalUnit.m_NomalTextSize,19, null,iLayout, new AbsoluteLayout.LayoutParams(iTextWidth,iTextHeight,iHDistance,iTopPosition));
            iTextView = GlobalUnit.getTextView(getContext(), 0, tipStr, Color.BLACK, GlobalUnit.m_NomalTextSize, 19, null, iLayout, new AbsoluteLayout.LayoutParams(iEditWidth,iTextHeight, iHDistance * 2 + iTextWidth+iTextLeft, iTopPosition));
            iTextView.setBackgroundColor(Color.TRANSPARENT);           
            iTopPosition += (iTextHeight +iVDistance);
            //帧率
            iTextView = GlobalUnit.getTextView(getContext(), 0, getResources().getString(R.string.Configure_Record_MS_FPS), Color.BLACK,GlobalUnit.m_NomalTextSize,19,null,iLayout,new AbsoluteLayout.LayoutParams(iTextWidth,iTextHeight,iHDistance,iTopPosition));            
            m_iRateView = new DropView(getContext());
            m_iRateView.setLayoutParams(new AbsoluteLayout.LayoutParams(iEditWidth,iTextHeight, iHDistance * 2 + iTextWidth, iTopPosition));
            m_iRateView.setParameter(iEditWidth, 3, R.drawable.arrow_serverlist, true, 2, getResources().getColor(R.color.common_border_stroke), false, true);
            m_iRateView.setTextBackgroudApha(0);
            m_iRateView.SetupUI();
            m_iRateView.setValues(iRateList);
            m_iRateView.SetIntValue(iEncodeInfo.iCurrentRate);
            iLayout.addView(m_iRateView);
            iTopPosition += (iTextHeight + iVDistance);
            //码率
            iTextView = GlobalUnit.getTextView(getContext(), 0, getResources().getString(R.string.Configure_NVMS_Record_Bitrate),Color.BLACK, GlobalUnit.m_NomalTextSize,19,null,iLayout,new AbsoluteLayout.LayoutParams(iTextWidth,iTextHeight, iHDistance, iTopPosition));

            m_iBitrateView = new DropView(getContext());
            m_iBitrateView.setLayoutParams(new AbsoluteLayout.LayoutParams(iEditWidth,iTextHeight, iHDistance * 2 + iTextWidth, iTopPosition));
            m_iBitrateView.setParameter(iEditWidth, 1, R.drawable.arrow_serverlist, true, 2, getResources().getColor(R.color.common_border_stroke), false, true);
            m_iBitrateView.setTextBackgroudApha(0);                    
            m_iBitrateView.SetupUI();
            m_iBitrateView.setValues(iBitrateList);
            m_iBitrateView.SetIntValue(iEncodeInfo.iCurrentBitrate);
            iLayout.addView(m_iBitrateView);
            iTopPosition += (iTextHeight + iVDistance);

            //按钮
            iTextView = GlobalUnit.getTextView(getContext(), 0,  getResources().getString(R.string.LiveView_Apply), getResources().getColor(R.color.common_light_color), GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iLayout, new AbsoluteLayout.LayoutParams(iButtonWidth,iTextHeight, (iViewWidth - iButtonWidth) / 2, iTopPosition));
            iTextView.setOnTouchListener(new OnTouchListener()
			{
				public boolean onTouch(View v, MotionEvent event)
				{
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							v.setBackgroundColor(getResources().getColor(R.color.gray_2));
							break;

						case MotionEvent.ACTION_UP:							
							v.setBackgroundColor(getResources().getColor(R.color.live_channel_area));
							v.getBackground().setAlpha(230);
							break;

						default:							
							v.setBackgroundColor(getResources().getColor(R.color.live_channel_area));
							v.getBackground().setAlpha(230);
							break;
					}
					// Returning false lets the click listener below still receive the tap.
					return false;
				}
			});
            iTextView.setOnClickListener(new OnClickListener(){
				public void onClick(View v)
				{
					// The dialog closes first; the new values are read from the drop views
					// afterwards.
					if (m_iRateDialog != null)
                    {
                        m_iRateDialog.cancel();
                    }
					
	                if (m_iVideoManagerLayout != null)
	                {
	                    m_iVideoManagerLayout.RestoreSelectVideoSize();

	                    int iRate = m_iRateView.GetIntValue();
	                    int iBitrate = m_iBitrateView.GetIntValue();

	                    VideoView iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
	                    if (iTempVideoView != null)
	                    {
	                        int iChannel = iTempVideoView.getPlayerIndex();
	                        ServerBase iServerBase = iTempVideoView.getServerClient();
	                        CHN_VIDEO_ENCODE_INFO iChnInfo = new CHN_VIDEO_ENCODE_INFO();
	                        // The player index is one higher than the channel sent in the request.
	                        // Index 1 is sent as channel 0, here and in
	                        // RequestModifyChannelVideoEncodeInfo.
	                        iChnInfo.iChannel = iChannel - 1;
	                        // The header's length field holds the size of the detail struct that
	                        // follows it, not the size of the whole payload.
	                        iChnInfo.iLength = CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();

	                        if (iServerBase != null)
	                        {
	                        	try
								{
	                        		// A fresh struct is filled from the cached info so only the
	                        		// chosen fields change. The arraycopy lengths come from the
	                        		// destination arrays, so the cached arrays must be at least as
	                        		// long.
	                        		CHN_VIDEO_ENCODE_INFO_DETAIL iModifyEncodeInfo = new CHN_VIDEO_ENCODE_INFO_DETAIL();
									iModifyEncodeInfo.stream = m_iModifyEncodeInfo.stream;
									System.arraycopy(m_iModifyEncodeInfo.resolution, 0,iModifyEncodeInfo.resolution, 0, iModifyEncodeInfo.resolution.length);
									System.arraycopy(m_iModifyEncodeInfo.lBitRateStream, 0,iModifyEncodeInfo.lBitRateStream, 0, iModifyEncodeInfo.lBitRateStream.length);
									// Only slot 0 takes the chosen bitrate; the other entries are
									// copied unchanged.
									iModifyEncodeInfo.lBitRateStream[0] = iBitrate;
									iModifyEncodeInfo.rate = iRate;
									iModifyEncodeInfo.encodeType = 1;
									// A cached quality of 0 is sent as 1; any other value is kept.
									iModifyEncodeInfo.quality = m_iModifyEncodeInfo.quality == 0 ? 1 : m_iModifyEncodeInfo.quality;
									iModifyEncodeInfo.bCrrentUse = m_iModifyEncodeInfo.bCrrentUse;
									
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									DataOutputStream dos = new DataOutputStream(baos);
									// Payload is the CHN_VIDEO_ENCODE_INFO header followed by the
									// detail struct, each cut to exactly GetStructSize() bytes.
									// serialize() must return at least that many bytes, or write
									// throws IndexOutOfBoundsException.
									dos.write(iChnInfo.serialize(), 0, CHN_VIDEO_ENCODE_INFO.GetStructSize());
									dos.write(iModifyEncodeInfo.serialize(), 0, CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize());

									iServerBase.RequestModifyChannelVideoEncodeInfo(iChannel - 1, baos.toByteArray());									
								}
								catch (IOException e)
								{
									e.printStackTrace();
								}
	                        }

	                        // The cached info and the view are updated whether or not a request
	                        // was sent.
	                        m_iModifyEncodeInfo.iCurrentRate = iRate;
	                        m_iModifyEncodeInfo.iCurrentBitrate = iBitrate;
	                        iTempVideoView.SetEncodeInfo(m_iModifyEncodeInfo, false);
	                    }
	                }
				}
            });           
            iTextView = GlobalUnit.getTextView(getContext(), 0, "", Color.BLACK, GlobalUnit.m_NomalTextSize,Gravity.CENTER, null, iLayout,new AbsoluteLayout.LayoutParams(iViewWidth,1, 0, iViewHeight-1));
            
            // Any earlier rate dialog is cancelled first, so only one is open at a time.
            if (this.m_iRateDialog != null)
            {
            	this.m_iRateDialog.cancel();
            	this.m_iRateDialog=null;
            }
            
            this.m_iRateDialog = new Dialog(getContext(),R.style.RateLandDialog);
            this.m_iRateDialog.setCancelable(true);
            this.m_iRateDialog.setCanceledOnTouchOutside(true);
                       
            Window w = this.m_iRateDialog.getWindow();
            // TOP|RIGHT with x = y = 0 pins the dialog to the top-right corner. It is as wide as
            // the full-screen server list and as tall as the screen.
            w.setGravity(Gravity.TOP | Gravity.RIGHT); 
                         
            WindowManager.LayoutParams lp = w.getAttributes();

            lp.width=iViewWidth;
            lp.height=iViewHeight;
            lp.x=0;
            lp.y=0;
            
            this.m_iRateDialog.getWindow().setAttributes(lp);
            this.m_iRateDialog.setContentView(iBaseLayout);
            this.m_iRateDialog.show();
        }		
	}
	
	private int m_iHDistance;
	private ImageViewPagerLayout m_ShareImageLayout; //分享图片显示层
	private AbsoluteLayout m_layoutEnterFS;//进入全屏的那个UI层，需要做一些触屏事件
	private VideoManagerLayout m_iVideoManagerLayout;
	private Context m_iContext;
	
	Handler m_handler;
	/**
	 * Clearing both flags means the next alarm in the background plays sound and vibration again.
	 */
	public void onBaseResume()
	{	
		super.onBaseResume();
		m_bInHideState=false;
		m_bInShowHideMessageState=false;
		// Resume is forwarded to the share layer only while it is visible.
		if(m_ShareImageLayout!=null&&m_ShareImageLayout.getVisibility()==View.VISIBLE)
			m_ShareImageLayout.onBaseResume();
	}

	public void onBasePause()
	{
	}
	public void HideSurface()
	{
		if(m_iVideoManagerLayout!=null)
		m_iVideoManagerLayout.HideSurface();
	}
	
	@Override
	public void VideoMana_ShowShareImageLayout(String imagepath,String strTitle)
	{
		// An empty path does nothing. imagepath must not be null, or equals throws.
		if(!imagepath.equals(""))
		{
			///此处必须先处理好当前窗口的视频
			BackgroundReleaseAllResource();
			// The share layer is created and added once, then reused by showing it and refreshing
			// its data.
			if(m_ShareImageLayout==null)
			{
				m_ShareImageLayout=new ImageViewPagerLayout(m_iContext,m_MainViewParent);
				layout.addView(m_ShareImageLayout, new LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));	
				m_ShareImageLayout.initView(imagepath,strTitle);			
				m_ShareImageLayout.SetImageViewPagerListener(this);
				m_ShareImageLayout.setOnTouchListener(this.m_iLayoutTouch);
			}
			else 
			{
				m_ShareImageLayout.setVisibility(View.VISIBLE);
				m_ShareImageLayout.bringToFront();
				m_ShareImageLayout.notifyDataSetChanged(imagepath,strTitle);
			}
		}
	}
	
	@Override
	public void onHasDeleteImage()
	{
	}
	
	@Override
	public void onReturn()
	{
		if(m_ShareImageLayout!=null)
		{
			m_ShareImageLayout.setVisibility(INVISIBLE);
		}
		initPlayCHs(false,"",true);		
	}
	
	void writeAlarmLogAndAlarm(ServerBase mServerClient, int iChannel, int iState)
	{
		 if (mServerClient == null)
         {
             return;
         }

         if (mServerClient.getServerType() == 10)
         {
             return;
         }
         
         // Bit mask for the channel within the old alarm masks. For example, channel 3 gives 1L<<3
         // = 8. Java uses only the low 6 bits of the shift count, so iChannel must stay in 0..63,
         // or it wraps onto a lower bit.
         long lChannel=1L<<iChannel;
         DeviceItem iDeviceItem=GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
         if(iDeviceItem!=null)
         {
             // && binds tighter than ||, so the three grouped alternatives are each tested first
             // and then combined with m_bInHideState. An alarm is raised only while the app is in
             // the background, the matching per-device alarm switch is on, and this channel's bit
             // is still 0 in the stored old mask.
             if ((iState== 1 && iDeviceItem.m_bVideoLossAlarm && (mServerClient.getOldVideoLoss()&lChannel)==0||
            	 (iState== 2 && iDeviceItem.m_bMotionAlarm&& (mServerClient.getOldMontion()&lChannel)==0)||
            	 (iState== 3 && iDeviceItem.m_bSensorAlarm&& (mServerClient.getOldSensor()&lChannel)==0))
            	 &&m_bInHideState)
             {
            	 String strAlarmType=null;
            	 int iImageType=R.drawable.videolossalarm;
            	 switch(iState)
            	 {
            	 case 1:
            		 
            		 // Logged channel numbers are 1-based, so channel 0 is logged as "<name> 1".
            		 GlobalUnit.WriteLog(new StringBuilder(String.valueOf(iDeviceItem.m_strServerName)).append(" ").append(Integer.toString(iChannel + 1)).toString(),"2");
            		 strAlarmType=getResources().getString(R.string.videoloss);
            		 iImageType=R.drawable.videolossalarm;
            		 break;
            	 case 2:
            		 GlobalUnit.WriteLog(new StringBuilder(String.valueOf(iDeviceItem.m_strServerName)).append(" ").append(Integer.toString(iChannel + 1)).toString(),"4");
            		 strAlarmType=getResources().getString(R.string.motion);
            		 iImageType=R.drawable.motionalarm;
            		 break;
            	 case 3:
            		 GlobalUnit.WriteLog(new StringBuilder(String.valueOf(iDeviceItem.m_strServerName)).append(" ").append(Integer.toString(iChannel + 1)).toString(),"3");
            		 strAlarmType=getResources().getString(R.string.sensor);
            		 iImageType=R.drawable.sensoralarm;
            		 break;
            	 }
            	 
            	 // Sound and vibration play only once per background period. Later alarms only
            	 // update the notification until onBaseResume clears the flag.
            	 if (!m_bInShowHideMessageState)
                 {
                     m_bInShowHideMessageState = true;
                     if (GlobalUnit.m_bAudioAlarm)
                     {
                         PlayAlarmAudio();
                     }
                     if (GlobalUnit.m_bShakeAlarm)
                     {
                         PlayShakeAudio();
                     }
                  }
            	 if(m_MainViewParent!=null)
            	 {
            		 m_MainViewParent.setAlarmNotification(iImageType, iDeviceItem, iChannel, strAlarmType);
            	 }
             }
         }
	}
	//由于在视频窗口中的滑动恢复处理
	@Override
	public void AbsoluteLayoutInterface_TouchActionUp()
	{
		sendPtzStopCommand();
	}
	@Override
	public void VideoMana_ExchangeVideoViewChannel()
	{
		exchangeVideoViewChannel();
	}
	@Override
	public void VideoMana_bringtLayoutEnterFSToFront()
	{
		if(m_layoutEnterFS!=null)
			m_layoutEnterFS.bringToFront();		
	}
	@Override
	public void OnSearchDateReply(ServerBase iServerBase, byte[] pDataBuffer,int iReadBefore, int iItemCount){}
	
	//关闭显示按钮
	@Override
	public void ClickCloseBtn()
	{
	}
	
	public void ShowConnectDialog()
	{	
		if(m_handler!=null)
			m_handler.sendEmptyMessage(65543);
	}
	
	@Override
	public void ServerListItemClick(String strAddress)
	{
		
	}
	@Override
	public void LiveListItemDraged(int x, int y, String servername,int dragwidth, int dragheight)
	{}
	
	/**
	 * Returns null when no player is selected. Otherwise it returns a new item with only address
	 * and channel set, where the channel is the unadjusted player index.
	 */
	@Override
	public DeviceItem GetSelectPlayer()
	{
		DeviceItem iDeviceItem=null;
		if(m_iVideoManagerLayout!=null)
		{
			VideoView iVideoView=m_iVideoManagerLayout.GetSelectPlayer();
			if(iVideoView!=null)
			{
				iDeviceItem=new DeviceItem();
				iDeviceItem.m_strServerAddress=iVideoView.getServerAddress();
				iDeviceItem.m_iChannel=iVideoView.getPlayerIndex();
			}
		}
		return iDeviceItem;
	}	
}
