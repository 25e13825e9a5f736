package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jallevan.network.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Acts as the ServerInterface sink for connection events and video data, as the BitmapNotify sink
 * for capture and record results, and as a gesture listener whose callbacks here all return false
 * or do nothing.
 */
public class  LiveView extends Activity implements  ServerInterface,GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,BitmapNotify {

	private GestureDetector detector;
	/**
	 * Kept so anonymous listeners, the connect thread and Toasts can pass the activity itself as
	 * Context or ServerInterface without writing LiveView.this each time.
	 */
	private LiveView _liveApp = this;
	
	/**
	 * Created on the connect thread and set back to null on close or reconnect, so it can be null
	 * or replaced at any moment; nearly every use below checks it for null first.
	 */
	private ServerBase  m_ServerClient=null;
	/**
	 * Indeterminate, non-cancelable dialog shown while connecting; handler codes 1001, 1004 and
	 * 1005 dismiss it.
	 */
	private ProgressDialog pd;
	/**
	 * The four panes form a 2x2 grid in portrait: 41 top-left, 42 top-right, 43 bottom-left, 44
	 * bottom-right.
	 */
	private VideoView m_Video41 = null;
	private VideoView m_Video42 = null;
	private VideoView m_Video43 = null;
	private VideoView m_Video44 = null;
	/**
	 * Each spinner is handed to its pane with setProgressBar but is added to the root layout as a
	 * sibling, not as a child. Resizing or moving a pane into the flipper therefore needs a
	 * matching call for its spinner.
	 */
	private ProgressBar loadingBar41 = null;
	private ProgressBar loadingBar42 = null;
	private ProgressBar loadingBar43 = null;
	private ProgressBar loadingBar44 = null;
	
	/**
	 * Created on the UI thread in onCreate; background callbacks post empty messages to it, so all
	 * widget changes for those events run on the main thread.
	 */
	private Handler handler = null;
	
	/**
	 * Root container. layoutStateAndFun, layoutChannelSwicth and layoutPTZControl cover the same
	 * rectangle below the video area, and showPtz, showChannelConfig and ClickReturn keep only one
	 * of them visible at a time.
	 */
	AbsoluteLayout layout = null;
	AbsoluteLayout layoutTitle = null;
	AbsoluteLayout layoutStateAndFun = null;
	AbsoluteLayout layoutChannelSwicth = null;
	AbsoluteLayout layoutPTZControl = null;
	
	private TextView txtTitle = null;

	/**
	 * Status lights indexed by channel number minus one; a slot stays null if addChannelStateArea
	 * did not create it, which requestLive checks before recolouring.
	 */
	private TextView[] ChannelView = new TextView[GlobalUnit.m_iTotalChannelCount];
	private TextView[] txtChannelView = null;

	/**
	 * Channel-configuration check boxes, index channel minus one, labelled with the channel number
	 * that changeChannel later parses back.
	 */
	private MyCheckBox[] myCbChannel = new MyCheckBox[GlobalUnit.m_iTotalChannelCount];
	private TextView[] txtChannelConfig = null;
	/**
	 * Sixteen numbered cells on the preset/cruise page; their text 1 to 16 is parsed to choose the
	 * preset or cruise number.
	 */
	private TextView[] txtPresetCruise = new TextView[16];

	private Button btnOneShow = null;
	private Button btnFourShow = null;
	private Button btnChannelConfig = null;
	private Button btnPTZ = null;
	private Button btnCapture = null;
	private Button btnRecord = null;
	private Button btnTalk = null;
	private Button btnAudio = null;
	private Button btnFullScreen = null;
	private Button btnHide = null;

	private Button btnPTZUp = null;
	private Button btnPTZLeft = null;
	private Button btnPTZRight = null;
	private Button btnPTZDown = null;
	private Button btnPTZStop = null;
	
	private Button btnFocusAdd = null;
	private Button btnFocusSub = null;
	private Button btnZoomAdd = null;
	private Button btnZoomSub = null;
	private Button btnIrisAdd = null;
	private Button btnIrisSub = null;

	private MyCheckBox cbPreset = null;
	private MyCheckBox cbCruise = null;
	private TextView txtPtz[] = null;
	private SeekBar ptzSpeedBar = null;
	private TextView txtSeekBarValue = null;

	private ViewFlipper viewFlipChannel = null;
	private ViewFlipper flipChannelSwitch = null;
	private ViewFlipper viewFlipPTZ = null;

	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;

	private CheckBox cbChannel[] = new CheckBox[GlobalUnit.m_iTotalChannelCount];
	
	/**
	 * Panes currently in use, in grid order in four-pane mode and only the selected pane in
	 * one-pane mode. getVideoField, getFreeVideoField, getSelectedPlayer and checkPlayerExist
	 * search only this list, so a pane outside it receives no data and no new channel.
	 */
	private Vector<VideoView>m_PlayList = new Vector<VideoView>();;//current displayed channel
	/**
	 * Fixed order 41, 42, 43, 44; its index is what m_iSelectedVideoOfFullScreenOfFourMode stores.
	 */
	private Vector<VideoView>m_AllVideoViewList = new Vector<VideoView>();;//all four video views
	/**
	 * Check boxes chosen in the channel panel, oldest first; selectChannel keeps its size no
	 * larger than the display mode (1 or 4).
	 */
	private Vector<MyCheckBox> m_CheckBoxList = new Vector<MyCheckBox>();;
	private int iCurrentIndex = -1;
	
	/**
	 * Set by onVideoDataFormatHead; checkConnectState uses it to tell a connection that never
	 * produced data from one that did.
	 */
	private boolean m_Receivedata = false;
	private Timer m_TimeOutTimer = null;
	private TimerTask m_TimeOutTimerTask = null;
	
	/**
	 * Guards m_iCheckSize, which onVideoData resets on the network side and checkCompute
	 * increments on the check-timer thread.
	 */
	private Object computemutex = new Object();
	private Timer m_PtzTimer = null;
	private TimerTask m_PtzTimerTask = null;
	
	private Timer m_CheckTimer = null;
	private TimerTask m_CheckTimerTask = null;
	
	/**
	 * Number of one-second check ticks since the last video packet; it reaching 11 triggers a
	 * reconnect in checkCompute.
	 */
	public int m_iCheckSize = 0;
	/**
	 * True from realHide until the next onResume; checkCompute stops counting while it is set, and
	 * writeAlarmLogAndAlarm shows alarms only while it is set.
	 */
	public boolean m_bInHideState = false;
	public boolean m_bInShowHideMessageState = false;
	
	/**
	 * Prevents a second alarm sound from starting while one is still playing; cleared in the
	 * player's completion callback.
	 */
	boolean m_bPlayingAlarm = false;
	
	MediaPlayer mediaPlayerAudio = null;
	MediaPlayer mediaPlayerCapture = null;
	
	boolean m_bAudioPlaying = false;
	private NotificationManager manager;
	
	/**
	 * Set by returnLive so that the onPause caused by finish() does not run realHide as well.
	 */
	boolean bExit = false;
	
	/**
	 * Exists only while the screen is landscape in one-pane mode; initFlipping creates it and
	 * cancelFlipping removes it and puts the panes back in the root layout.
	 */
	private ViewFlipper m_vfVideoView = null;
	/**
	 * Index into m_AllVideoViewList of the pane that was selected when four-pane mode was left, so
	 * changeOneToFour can put the channel back in the same grid cell.
	 */
	private int m_iSelectedVideoOfFullScreenOfFourMode = 0;
	/**
	 * Channel of the selected pane when leaving landscape one-pane mode; -1 means no channel was
	 * playing.
	 */
	private int m_iPlayChOfFullScreenOfOneMode = -1;
	/**
	 * True from the moment checkCompute starts a reconnect until the first format header arrives;
	 * while set, swipes only show a "reconnecting" toast.
	 */
	private boolean m_bReconnecting = false;
	
	/**
	 * Record and audio states carried across a landscape one-to-four switch, where the channel
	 * moves to a different pane; onVideoData reapplies them once data reaches that pane.
	 */
	boolean m_bSelectedVideoViewRecord = false;
	boolean m_bSelectedVideoViewAudio = false;
	/**
	 * Channel whose audio is on; 0 means none, which never matches a pane since panes hold -1 or a
	 * channel from 1 up.
	 */
	int iAudioPlayingIndex = 0;

	/**
	 * Startup order matters: the UI is built before the handler, and connectServer runs last
	 * because server callbacks post to the handler, which must already exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	    GlobalUnit.HideStatusBar(LiveView.this);
		this.getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Clears the hide and alarm notifications posted by realHide and writeAlarmLogAndAlarm in
		// an earlier session.
		manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);  
		manager.cancelAll();
		
		// Debug print of the free heap at start.
		System.out.println("Memory ------------:"+Runtime.getRuntime().freeMemory());
		
		m_bInHideState = false;
		m_bInShowHideMessageState = false;
		
		// Cannot be cancelled by the user; it stays up until the handler reports success (1005) or
		// failure (1001, 1004).
		pd = ProgressDialog.show(LiveView.this, "", getString(R.string.connectserver), true,false);
		
		initInterface();
		
		GlobalUnit.m_bFull = false;
		bExit = false;
		
		// The detector is created with this activity as its listener.
		detector = new GestureDetector(this);

		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this,
				R.anim.push_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this,
				R.anim.push_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.push_right_out);
		

		// Message codes: 1001 connect failed (connect thread, onInformation code 1), 1005
		// connected (code 0), 1004 connection broken (code 3), 1003 status bits changed (code 2),
		// 1002 talk started (changeTalkState), 1006 reset toolbar images before a reconnect
		// (checkCompute).
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 1001:
					if (pd != null) {
						pd.dismiss();
					}
					// No stream will come, so every pane in use stops showing its spinner before
					// the error box appears.
					for(int i=0;i<m_PlayList.size();i++)
					{
						VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
						if(iTempVideoView!=null)
						{
							iTempVideoView.showProgressBar(false);
						}
					}
					// showMessageBox only displays the alert; the screen stays open.
					showMessageBox(getString(R.string.connect_failed));
					break;
				case 1005:
					if (pd != null) {
						pd.dismiss();
					}
					// Which channels to request on connect, in priority order: channels the panes
					// held before a stop (reconnect or resume), then the saved display order, then
					// defaults.
					if(isExitPlaying())
					{
						for(int i=0;i<m_PlayList.size();i++)
						{
							VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
							if(iTempVideoView!=null)
							{
								// Re-requests what getPrePlayerIndex returns; a pane with no
								// earlier channel gives a negative value, which
								// startRequestChannel ignores.
								startRequestChannel(iTempVideoView.getPrePlayerIndex());
							}
						}
					}
					else if(isDisplayOrder())
					{
						for(int i=0;i<GlobalUnit.m_DisplayOrder.size();i++)
						{
							// Entries are decimal strings with "-1" for an empty slot;
							// startRequestChannel ignores the negative ones. Integer.parseInt
							// throws on any non-numeric entry.
							startRequestChannel(Integer.parseInt((String)GlobalUnit.m_DisplayOrder.elementAt(i)));
						}
					}
					else
					{
						// Defaults: channel 1 in one-pane mode or with a single channel, else
						// channels 1 to 4 capped by the channel count. With 2 channels in
						// four-pane mode only 1 and 2 are requested, and the other two panes stay
						// free.
						if(GlobalUnit.m_iDisPlayMode == 1||GlobalUnit.m_iTotalChannelCount==1)
						{
							startRequestChannel(1);
						}
						else if(GlobalUnit.m_iDisPlayMode == 4)
						{
							for(int i=1;i<5;i++)
							{
								if(i<=GlobalUnit.m_iTotalChannelCount)
								{
									startRequestChannel(i);
								}
							}
						}
					}
					// The data watchdog starts only after channels have been requested;
					// checkCompute also waits until the first request has gone out.
					createCheckMessageTimer();
					break;
				case 1004:
					if (pd != null) {
						pd.dismiss();
					}
					// Connection lost after it was up; only the alert is shown, and no reconnect
					// is started here.
					showMessageBox(getString(R.string.connect_broken));
					break;
				case 1003:
					// Repaints the status lights and raises alarms from the GlobalUnit bit masks
					// the server updated.
					updateStateMesssage();
					break;	
				case 1002:
					if(btnTalk!=null)
					{
						// The talk icon turns on only when the server confirms, not when talk()
						// sends the request.
						btnTalk.setBackgroundResource(R.drawable.talkon);
					}
					break;
				case 1006:
					// Posted by checkCompute from the timer thread so that the record, audio and
					// talk images are reset on the UI thread before reconnecting.
					if(btnRecord!=null&&btnRecord!=null)
					{
						btnRecord.setBackgroundResource(R.drawable.record);
					}
					if(btnAudio!=null)
					{
						btnAudio.setBackgroundResource(R.drawable.audio);
					}
					if(btnTalk!=null)
					{
						btnTalk.setBackgroundResource(R.drawable.talk);
					}
					break;
				}
			}
		};
		connectServer();
	}
	
	/**
	 * True when at least one saved display-order slot names a channel, i.e. differs from "-1";
	 * false for an empty list.
	 */
	boolean isDisplayOrder()
	{
		boolean bRecodeOrder = false;
		
		for(int i=0;i<GlobalUnit.m_DisplayOrder.size();i++)
		{
			if(Integer.parseInt((String)GlobalUnit.m_DisplayOrder.elementAt(i))!=-1)
			{
				bRecodeOrder = true;
				break;
			}
		}
		
		return bRecodeOrder;
	}
	
	/**
	 * True when any pane in use has a previous channel above 0, meaning streams were stopped and
	 * should be resumed. The local bExit hides the field of the same name.
	 */
	boolean isExitPlaying()
	{
		boolean bExit = false;
		for(int i=0;i<m_PlayList.size();i++)
		{
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			if(iTempVideoView!=null)
			{
				if(iTempVideoView.getPrePlayerIndex()>0)
				{
					bExit = true;
				}
			}
		}
		
		return bExit;
	}

	/**
	 * Does work only when coming back from realHide; other resumes leave the streams as they are.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		if(m_bInHideState)
		{
			manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);  
			manager.cancelAll();
			
			m_bInHideState = false;
			m_bInShowHideMessageState = false;
			// In one-pane mode, unselected panes lose their spinners, and m_PlayList is cut down
			// to the selected pane so only its channel is requested again.
			if(GlobalUnit.m_iDisPlayMode == 1)
			{
				for(int i=0;i<m_AllVideoViewList.size();i++)
				{
					VideoView iTempVideoView = (VideoView) m_AllVideoViewList.elementAt(i);
					if(!iTempVideoView.getSelectState())
					{
						iTempVideoView.showProgressBar(false);
					}
						
				}
				
				if(m_PlayList.size()>1)
				{
					int i_playsize = m_PlayList.size();
					for(int i=0;i<i_playsize;i++)
					{
						VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
						if(iTempVideoView.getSelectState())
						{
							m_PlayList.clear();
							m_PlayList.add(iTempVideoView);
							break;
						}
					}
				}
			}
			System.out.println("-------------m_PlayList.size = "+m_PlayList.size());
			// realHide freed every stream, and stopRequestChannel stored each channel with
			// setPrePlayIndex, so asking for getPrePlayerIndex restores the same channels in the
			// same panes.
			for(int i=0;i<m_PlayList.size();i++)
			{
				VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
				if(iTempVideoView!=null)
				{
					startRequestChannel(iTempVideoView.getPrePlayerIndex());
				}
			}
			
			// Restarts the watchdog that realHide closed.
			createCheckMessageTimer();
		}
	}
	/**
	 * Leaving the screen by any route other than returnLive or an earlier hide goes through
	 * realHide, so streams are freed and a notification is posted.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		if(!m_bInHideState)
		{
			if(!bExit)
			{
				realHide();
			}	
		}
	}
	
	/**
	 * Converts design units to pixels: heights are scaled against 320 and widths against 240.
	 * Title, two video rows, status strip and toolbar add up to 30 + 208 + 52 + 30 = 320 units,
	 * filling the screen height. Example at 480x800: title 800*30/320 = 75 px, each video row
	 * 800*104/320 = 260 px.
	 */
	void initInterface()
	{
		iTitleHeight = GlobalUnit.m_iScreenHeight * TITLE_HEIGHT/320;
		iReturnButtonHeight = GlobalUnit.m_iScreenHeight*RETURN_BUTTON_HEIGHT/320;
		iReturnButtonWidth = GlobalUnit.m_iScreenWidth*RETURN_BUTTON_WIDTH/240;
		iVideoPlayerHeight = GlobalUnit.m_iScreenHeight*VIDEO_PLAYER_HEIGHT/320;
		iLightControlHeight = GlobalUnit.m_iScreenHeight*LIGHT_CONTROL_HEIGHT/320;
		iOperationBackHeight = GlobalUnit.m_iScreenHeight*OPERATION_BACK_HEIGHT/320;
		
		iControlButtonWidth = GlobalUnit.m_iScreenWidth*CONTROL_BUTTON_WIDTH/240;
		// Toolbar buttons, status lights, flags and PTZ buttons are square, their side taken from
		// the width scale.
		iControlButtonHeight = iControlButtonWidth;
		iLightViewWidth = GlobalUnit.m_iScreenWidth*LIGHT_VIEW_WIDTH/240;
		iLightViewHeight = iLightViewWidth;
		iCheckBoxHeight = GlobalUnit.m_iScreenWidth*CHECK_BOX_HEIGHT/240;
		iFlagWidth = GlobalUnit.m_iScreenWidth*FLAG_WIDTH/240;
		iFlagHeight = iFlagWidth;
		iPTZButtonWidth = GlobalUnit.m_iScreenWidth*PTZ_BUTTON_WIDTH/240;
		iPTZButtonHeight = iPTZButtonWidth;
		iPTZTxtWidth = GlobalUnit.m_iScreenWidth*PTZ_TEXT_WIDTH/240;
		iSeekBarTxtWidth = GlobalUnit.m_iScreenWidth*SEEK_BAR_TXT_WIDTH/240;
		
		
		layout = new AbsoluteLayout(this);
		layout.setBackgroundResource(R.drawable.background);
		// Root sized to the stored screen size at origin 0,0; every child below is positioned in
		// pixels inside it.
		layout.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		setContentView(layout);
		
		// Order matters: setDifLayout needs the root layout, addChannelStateArea and
		// addFunctionArea fill layoutStateAndFun, addChannelConf and addPTZControl fill the other
		// two panels, and orientationchange must run last because it touches all of them.
		addTitleArea();
		addVideoArea();
		setDifLayout();
		addChannelStateArea();
		addFunctionArea();
		addChannelConf();
		addPTZControl();
		
		orientationchange();
	}
	
	void addTitleArea()
	{
		// Title bar spans the full width and sits at the top of the root layout.
		layoutTitle = new AbsoluteLayout(this);
		layout.addView(layoutTitle, new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));

		txtTitle = GlobalUnit.getTextView(this, R.drawable.toolbarback, getString(R.string.live), Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER, null, layoutTitle,
				new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		txtTitle.getPaint().setFakeBoldText(true);

		// The return button is inset by the same margin on both axes, (title height - button
		// height) / 2; with 75 and 60 px that is 7 px from the top and left.
		GlobalUnit.getTextView(this, R.drawable.buttonback, getString(R.string.returns), Color.WHITE, GlobalUnit.m_SmallTextSize, Gravity.CENTER, ReturnClickListen, layoutTitle,
				new android.widget.AbsoluteLayout.LayoutParams(iReturnButtonWidth, iReturnButtonHeight, (iTitleHeight - iReturnButtonHeight) / 2, (iTitleHeight - iReturnButtonHeight) / 2));
	}
	
	void addVideoArea()
	{
		//-------add video 1-----------
		m_Video41 = new VideoView(this);
		// The top-left pane starts selected, so getSelectedPlayer has a target before any touch.
		m_Video41.setBackgroundColor(Color.GRAY);
		m_Video41.setSelected(true);
		// Each pane gets its own onDoubleClick instance, so tap counting and swipe tracking are
		// kept per pane.
		m_Video41.setOnTouchListener(new onDoubleClick());
		// Registers this activity for the pane's BitmapNotify callbacks (capture and record
		// results).
		m_Video41.setNotify(this);
		layout.addView(m_Video41, new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 2, iVideoPlayerHeight, 0, iTitleHeight));
		
		loadingBar41 = new ProgressBar(this);
		loadingBar41.setVisibility(View.INVISIBLE);
		// Spinner is 1/12 of the width and 1/6 of a row, centred in its cell: x = width*5/24 =
		// width/4 - width/24. At 480 px width it is 40 px wide at x = 100, centred on 120, a
		// quarter of the width.
		layout.addView(loadingBar41, new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/12, iVideoPlayerHeight/6, GlobalUnit.m_iScreenWidth * 5 / 24,iTitleHeight + iVideoPlayerHeight * 5 / 12));
		m_Video41.setProgressBar(loadingBar41);
		// Saves the grid layout so changeOneToFour can put the pane back after it was enlarged.
		m_Video41.setPreShowlayout(m_Video41.getLayoutParams());
		m_Video41.setPreProgresslayout(m_Video41.getProgressBar().getLayoutParams());
		//-------add video 2-----------
		m_Video42 = new VideoView(this);
		m_Video42.setBackgroundColor(Color.GRAY);
		m_Video42.setSelected(false);
		m_Video42.setOnTouchListener(new onDoubleClick());
		m_Video42.setNotify(this);
		layout.addView(m_Video42, new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 2, iVideoPlayerHeight, GlobalUnit.m_iScreenWidth / 2, iTitleHeight));
		
		loadingBar42 = new ProgressBar(this);
		loadingBar42.setVisibility(View.INVISIBLE);
		layout.addView(loadingBar42, new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/12, iVideoPlayerHeight/6, GlobalUnit.m_iScreenWidth * 17 / 24, iTitleHeight + iVideoPlayerHeight * 5 / 12));

		m_Video42.setProgressBar(loadingBar42);
		m_Video42.setPreShowlayout(m_Video42.getLayoutParams());
		m_Video42.setPreProgresslayout(m_Video42.getProgressBar().getLayoutParams());
		//-------add video 3-----------
		m_Video43 = new VideoView(this);
		m_Video43.setBackgroundColor(Color.GRAY);
		m_Video43.setSelected(false);
		m_Video43.setOnTouchListener(new onDoubleClick());
		m_Video43.setNotify(this);
		layout.addView(m_Video43, new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 2, iVideoPlayerHeight, 0, iTitleHeight + iVideoPlayerHeight));
		
		loadingBar43 = new ProgressBar(this);
		loadingBar43.setVisibility(View.INVISIBLE);
		layout.addView(loadingBar43, new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/12, iVideoPlayerHeight/6, GlobalUnit.m_iScreenWidth * 5 / 24, iTitleHeight + iVideoPlayerHeight * 17 / 12));

		m_Video43.setProgressBar(loadingBar43);
		m_Video43.setPreShowlayout(m_Video43.getLayoutParams());
		m_Video43.setPreProgresslayout(m_Video43.getProgressBar().getLayoutParams());
		
		//-------add video 4-----------
		m_Video44 = new VideoView(this);
		m_Video44.setBackgroundColor(Color.GRAY);
		m_Video44.setSelected(false);
		m_Video44.setOnTouchListener(new onDoubleClick());
		m_Video44.setNotify(this);
		layout.addView(m_Video44, new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 2, iVideoPlayerHeight, GlobalUnit.m_iScreenWidth / 2,
				iTitleHeight + iVideoPlayerHeight));
		
		loadingBar44 = new ProgressBar(this);
		loadingBar44.setVisibility(View.INVISIBLE);
		layout.addView(loadingBar44, new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/12, iVideoPlayerHeight/6, GlobalUnit.m_iScreenWidth * 17 / 24, iTitleHeight + iVideoPlayerHeight * 17 / 12));

		m_Video44.setProgressBar(loadingBar44);
		m_Video44.setPreShowlayout(m_Video44.getLayoutParams());
		m_Video44.setPreProgresslayout(m_Video44.getProgressBar().getLayoutParams());
		
		//-----player list----
		m_AllVideoViewList.clear();
		m_AllVideoViewList.add(m_Video41);
		m_AllVideoViewList.add(m_Video42);
		m_AllVideoViewList.add(m_Video43);
		m_AllVideoViewList.add(m_Video44);
		
		// With a single channel, four-pane mode is forced to one-pane mode: only 41 is in use,
		// enlarged to full width and two rows high, and the mode is rewritten to 1 so later
		// toggles start from the right state.
		if(GlobalUnit.m_iDisPlayMode==1||GlobalUnit.m_iTotalChannelCount==1)
		{
			m_PlayList.addElement(m_Video41);
			m_Video41.getProgressBar();
			m_Video42.setVisibility(View.INVISIBLE);
			m_Video43.setVisibility(View.INVISIBLE);
			m_Video44.setVisibility(View.INVISIBLE);
			m_Video41.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iVideoPlayerHeight*2, 0, iTitleHeight));
			// Spinner for the large pane: 1/6 width and 1/3 row, at 5/12 width and 5/6 row, so its
			// centre lands at the middle of the two-row area.
			loadingBar41.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/6, iVideoPlayerHeight/3, GlobalUnit.m_iScreenWidth * 5 / 12,iTitleHeight + iVideoPlayerHeight * 5 / 6));
			GlobalUnit.m_iDisPlayMode = 1;
		}
		else if(GlobalUnit.m_iDisPlayMode==4)
		{
			// Four-pane mode: all panes in use in grid order, so getFreeVideoField fills them
			// top-left first.
			m_PlayList.addElement(m_Video41);
			m_PlayList.addElement(m_Video42);
			m_PlayList.addElement(m_Video43);
			m_PlayList.addElement(m_Video44);
		}
	}
	
	void setDifLayout()
	{
		// The three lower panels share the rectangle from the bottom of the video rows down to the
		// screen bottom; only the status/toolbar panel starts visible (0 is View.VISIBLE).
		layoutStateAndFun = new AbsoluteLayout(this);
		layout.addView(layoutStateAndFun, new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iLightControlHeight+iOperationBackHeight, 0,
				iTitleHeight+iVideoPlayerHeight*2));
		layoutStateAndFun.setVisibility(0);

		layoutChannelSwicth = new AbsoluteLayout(this);
		layout.addView(layoutChannelSwicth, new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iLightControlHeight+iOperationBackHeight, 0,
				iTitleHeight+iVideoPlayerHeight*2));
		layoutChannelSwicth.setVisibility(View.INVISIBLE);

		layoutPTZControl = new AbsoluteLayout(this);
		layout.addView(layoutPTZControl, new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iLightControlHeight+iOperationBackHeight, 0,
				iTitleHeight+iVideoPlayerHeight*2));
		layoutPTZControl.setVisibility(View.INVISIBLE);
	}

	/**
	 * Sizes in design units on the 240x320 grid; initInterface turns them into pixels.
	 */
	final int TITLE_HEIGHT = 30;
	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 45;
	final int VIDEO_PLAYER_HEIGHT = 104;
	final int LIGHT_CONTROL_HEIGHT = 52;
	final int OPERATION_BACK_HEIGHT = 30;
	final int CONTROL_BUTTON_WIDTH = 20;
	final int CONTROL_BUTTON_HEIGHT = 20;
	/**
	 * The toolbar spacing is always computed for this many slots, however many buttons are
	 * actually shown.
	 */
	final int CONTROL_BUUTON_COUNT = 9;
	final int LIGHT_VIEW_WIDTH = 12;
	final int LIGHT_VIEW_HEIGHT = 12;
	final int CHECK_BOX_HEIGHT = 16;
	final int STATIC_VIEW_WIDTH = 18;
	final int FLAG_WIDTH = 6;
	final int FLAG_HTIGHT = 6;
	
	final int PTZ_BUTTON_WIDTH = 20;
	final int PTZ_BUTTON_HEIGHT = 20;
	final int PTZ_TEXT_WIDTH = 50;
	final int SEEK_BAR_TXT_WIDTH = 20;
	
	/**
	 * Status lights get view ids starting past this base (channel 1 has id 101), so
	 * setChannelState can find them with findViewById.
	 */
	final int CHANNELBEGINID = 100;
	
	/**
	 * Pixel sizes computed once in initInterface from GlobalUnit's screen size.
	 */
	private int iTitleHeight;
	private int iReturnButtonHeight;
	private int iReturnButtonWidth;
	private int iVideoPlayerHeight;
	private int iLightControlHeight;
	private int iOperationBackHeight;
	private int iControlButtonHeight;
	private int iControlButtonWidth;
	private int iLightViewHeight;
	private int iLightViewWidth;
	private int iCheckBoxHeight;
	/**
	 * Set to width/8 by addChannelConf and later overwritten with width/3 by addPTZControl, which
	 * runs after it.
	 */
	private int iCheckBoxWidth;
	private int iFlagHeight;
	private int iFlagWidth;
	
	private int iPTZButtonWidth;
	private int iPTZButtonHeight;
	private int iPTZTxtWidth;
	private int iSeekBarTxtWidth;
	
	/**
	 * add channel display to show video status.
	 */
	void addChannelStateArea() 
	{
		// Lights sit in rows of 16 with equal gaps: gap = (width - 16*light) / 17. At 480 px width
		// with 24 px lights the gap is (480 - 384) / 17 = 5 px.
		int iColumnCount = 16;
		int iHDistance = 0;
		int iVDistance = 0;
		
		iHDistance = (GlobalUnit.m_iScreenWidth-iLightViewWidth*iColumnCount) / (iColumnCount + 1);
		
		int iRowCount = 0;
		// Rows are rounded up: 20 channels give 2 rows, 16 give 1.
		if(GlobalUnit.m_iTotalChannelCount%iColumnCount==0)
		{
			iRowCount = GlobalUnit.m_iTotalChannelCount/iColumnCount;
		}
		else
		{
			iRowCount = GlobalUnit.m_iTotalChannelCount/iColumnCount+1;
		}
		
		// Vertical gap shares what the rows leave of the strip height across rows + 1 gaps.
		iVDistance = (iLightControlHeight-iLightViewHeight*iRowCount)/(iRowCount+1);
		for(int i=0;i<iRowCount;i++)
		{
			for(int j=0;j<iColumnCount;j++)
			{
				if((i*iColumnCount + j)<GlobalUnit.m_iTotalChannelCount)
				{
					// Each light's label is its 1-based channel number.
					ChannelView[i*iColumnCount + j] = GlobalUnit.getTextView(this, R.drawable.graya, Integer.toString(i*iColumnCount + j+1), Color.WHITE,GlobalUnit.m_SmallerTextSize, Gravity.CENTER, null,
					layoutStateAndFun,
					new android.widget.AbsoluteLayout.LayoutParams(iLightViewWidth, iLightViewHeight, (j + 1) * iHDistance + iLightViewWidth * j,
				              (i+1)* iVDistance +iLightViewHeight*i));
					// Id = base + channel number, the same formula setChannelState uses with a
					// 0-based index plus 1.
					ChannelView[i*iColumnCount + j].setId(i*iColumnCount + CHANNELBEGINID+j+1);
				}
			}
		}
	}

	/**
	 * add function button area
	 */

	void addFunctionArea() {
		// i is the next free slot, so buttons left out for unsupported features leave no hole. The
		// gap is always computed for 9 slots, so a shorter row keeps 9-slot spacing from the left
		// with space free on the right. Example: width 480, button 40 gives gap (480 - 360) / 10 =
		// 12, and slot 2 sits at 3*12 + 2*40 = 116.
		int i = 0;
		int iHdistance = (GlobalUnit.m_iScreenWidth - iControlButtonWidth * CONTROL_BUUTON_COUNT) / (CONTROL_BUUTON_COUNT + 1);

		AbsoluteLayout layoutControl = new AbsoluteLayout(this);
		layoutControl.setBackgroundResource(R.drawable.toolbarback);
		layoutStateAndFun.addView(layoutControl, new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iOperationBackHeight, 0, iLightControlHeight));

		// One/four/config buttons exist only with more than one channel; otherwise btnOneShow,
		// btnFourShow and btnChannelConfig stay null.
		if(GlobalUnit.m_iTotalChannelCount>1)
		{
			// The starting image shows the current display mode as active.
			btnOneShow = GlobalUnit.getButton(this,  GlobalUnit.m_iDisPlayMode==1?R.drawable.channeloneon:R.drawable.channelone, ShowOneListen, layoutControl, getFunctionParams(i, iHdistance));
			i++;
			btnFourShow = GlobalUnit.getButton(this,  GlobalUnit.m_iDisPlayMode==4?R.drawable.channelfouron:R.drawable.channelfour, ShowFourListen, layoutControl, getFunctionParams(i, iHdistance));
			i++;
			btnChannelConfig = GlobalUnit.getButton(this, R.drawable.channelconfigure, ConfigChannelListen, layoutControl, getFunctionParams(i, iHdistance));
			i++;
		}
		
		if(GlobalUnit.m_bSupportPTZ)
		{
			btnPTZ = GlobalUnit.getButton(this, R.drawable.ptz, PtzClickListen, layoutControl, getFunctionParams(i, iHdistance));
			i++;
		}
		
		// Capture is always shown; record, talk and audio depend on the server's support flags.
		btnCapture = GlobalUnit.getButton(this, R.drawable.capture, CaptureClickListen, layoutControl, getFunctionParams(i, iHdistance));
		i++;
		if(GlobalUnit.m_bSupportRecordState)
		{
			btnRecord = GlobalUnit.getButton(this, R.drawable.record, RecordClickListen, layoutControl, getFunctionParams(i, iHdistance));
			i++;
		}
		if(GlobalUnit.m_bSupportTalkState)
		{
			btnTalk = GlobalUnit.getButton(this, R.drawable.talk, TalkClickListen, layoutControl, getFunctionParams(i, iHdistance));
			i++;
		}
		if(GlobalUnit.m_bSupportAudioState)
		{
			btnAudio = GlobalUnit.getButton(this, R.drawable.audio, AudioClickListen, layoutControl, getFunctionParams(i, iHdistance));
			i++;
		}
		
		// Hide always takes the last used slot.
		btnHide = GlobalUnit.getButton(this, R.drawable.hide, HideClickListen, layoutControl, getFunctionParams(i, iHdistance));
	}

	/**
	 * get function button layoutparams
	 */

	AbsoluteLayout.LayoutParams getFunctionParams(int iNum, int iHdistance) {
		// Slot n starts at (n + 1) gaps plus n button widths and is centred vertically in the
		// toolbar.
		return new android.widget.AbsoluteLayout.LayoutParams(iControlButtonWidth, iControlButtonHeight, (iNum + 1) * iHdistance + iControlButtonWidth * iNum,
		        (iOperationBackHeight - iControlButtonHeight) / 2);
	}

	/**
	 * add channel configure
	 */

	void addChannelConf() {
		// Check boxes sit 8 per row; (count - 1) / 8 + 1 rounds up, so 20 channels give 3 rows and
		// 8 give 1.
		int iColumns = 8;
		int iRows = 0;
		iRows = (GlobalUnit.m_iTotalChannelCount - 1) / iColumns + 1;

		int iHDistance = 0;
		int iVDistance = 0;
		// Spacing is sized for four rows filling the panel height.
		iVDistance = (iLightControlHeight + iOperationBackHeight - iCheckBoxHeight * 4) / 4;

		// Past four rows, the panel grows upward by one row height plus gap per extra row and
		// starts that much higher, overlapping the video area. Example: 40 channels give 5 rows,
		// so it grows by one row.
		if(iRows>4)
		{
			layoutChannelSwicth.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iLightControlHeight
					+ iOperationBackHeight + (iRows-4)*(iCheckBoxHeight+iVDistance), 0, iTitleHeight + iVideoPlayerHeight * 2-(iRows-4)*(iCheckBoxHeight+iVDistance)));
		}
		
		// Each box takes an eighth of the width with no gap, so the horizontal step equals the box
		// width.
		iHDistance = iCheckBoxWidth = GlobalUnit.m_iScreenWidth / iColumns;
		
		for (int i = 0; i < iRows; i++) {
			for (int j = 0; j < iColumns; j++) {
				if ((i * iColumns + j) < GlobalUnit.m_iTotalChannelCount) {
					myCbChannel[i * iColumns + j] = new MyCheckBox(this, Integer.toString(i * iColumns + j + 1));
					layoutChannelSwicth.addView(myCbChannel[i * iColumns + j], new AbsoluteLayout.LayoutParams(iCheckBoxWidth, iCheckBoxHeight, j * iHDistance, (i + 1) * iVDistance
					        + iCheckBoxHeight * i));
					myCbChannel[i * iColumns + j].setOnClickListener(ChannelConfListen);
				}
			}
		}
	}

	/**
	 * initialize the PTZ interface
	 */

	void addPTZControl() {
		// add ViewFlipper
		int iVDistance = (iLightControlHeight + iOperationBackHeight - iPTZButtonHeight * 4) / 5;
		// Two pages in a ViewFlipper: page 0 holds the direction pad, focus/zoom/iris buttons and
		// speed bar, page 1 the preset/cruise choice and 16 numbered cells. ClickReturn and
		// showNextViewFiler move between them.
		viewFlipPTZ = new ViewFlipper(this);
		layoutPTZControl.addView(viewFlipPTZ, new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iLightControlHeight + iOperationBackHeight, 0, 0));

		AbsoluteLayout layoutPTZ = new AbsoluteLayout(this);
		viewFlipPTZ.addView(layoutPTZ, new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iLightControlHeight + iOperationBackHeight, 0, 0));

		AbsoluteLayout layoutPresetAndCruise = new AbsoluteLayout(this);
		viewFlipPTZ.addView(layoutPresetAndCruise, new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iLightControlHeight + iOperationBackHeight, 0, 0));

		// add buttons
		int iPTZWidth = (iLightControlHeight + iOperationBackHeight - iVDistance * 2) / 3;
		int iPTZHeight = iPTZWidth;
		// Width left after the pad, the two +/- buttons, the label and the speed value is split
		// into 4 equal horizontal gaps.
		int iHDistance = (GlobalUnit.m_iScreenWidth - iPTZButtonWidth * 2 - iPTZWidth * 3 - iPTZTxtWidth - iSeekBarTxtWidth) / 4;

		ImageView iImage = new ImageView(this);
		iImage.setBackgroundResource(R.drawable.ptzback);
		layoutPTZ.addView(iImage, new AbsoluteLayout.LayoutParams(iPTZWidth * 3, iPTZHeight * 3, iHDistance, iVDistance));

		btnPTZUp = GlobalUnit.getButton(this, R.drawable.ptzup, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZWidth, iPTZHeight, iHDistance + iPTZWidth, iVDistance));
		// Pad and lens buttons act on touch, not on click: on press they send their code once and
		// show the pressed image, and on release they restore the image. Codes sent: up 3, left 1,
		// stop 0, right 2, down 4, focus 10/9, zoom 11/12, iris 13/14.
		btnPTZUp.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Nothing happens unless the selected pane is playing a channel (index above 0).
				if(getSelectedPlayerIndex()>0)
				{
					// Permission is one bit per channel in m_authPTZCtrlCH, bit channel - 1;
					// channel 3 needs bit 1 << 2 = 4.
					if(GlobalUnit.m_bAuthPTZCtrl&&(GlobalUnit.m_authPTZCtrlCH&(1 << (getSelectedPlayerIndex()-1)))!=0)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN) 
						{
							v.setBackgroundResource(R.drawable.up);
							// The command is sent with type 0, so ptzOperation schedules an
							// automatic stop 500 ms later.
							ptzOperation(3,0);
						} 
						else if (event.getAction() == MotionEvent.ACTION_UP) 
						{
							v.setBackgroundResource(R.drawable.ptzup);
						}
					}
					else
					{
						if(event.getAction() == MotionEvent.ACTION_DOWN)
						{
							// Only the press shows the toast, so one touch gives one message.
							Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
						}
					}
				}
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});
		btnPTZLeft = GlobalUnit.getButton(this, R.drawable.ptzleft, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZWidth, iPTZHeight, iHDistance, iVDistance + iPTZHeight));
		btnPTZLeft.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(getSelectedPlayerIndex()>0)
				{
					if(GlobalUnit.m_bAuthPTZCtrl&&(GlobalUnit.m_authPTZCtrlCH&(1 << (getSelectedPlayerIndex()-1)))!=0)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN) 
						{
							v.setBackgroundResource(R.drawable.left);
							ptzOperation(1,0);
						}
						else if (event.getAction() == MotionEvent.ACTION_UP)
						{
							v.setBackgroundResource(R.drawable.ptzleft);
						}
					}
					else
					{
						if(event.getAction() == MotionEvent.ACTION_DOWN) 
						{
							Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return false;
			}
		});
		// The centre cell sends code 0, which ptzOperation does not follow with a timed stop.
		btnPTZStop = GlobalUnit.getButton(this, R.drawable.ptzstop, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZWidth, iPTZHeight, iHDistance + iPTZWidth, iVDistance
		        + iPTZHeight));
		btnPTZStop.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(getSelectedPlayerIndex()>0)
				{
					if(GlobalUnit.m_bAuthPTZCtrl&&(GlobalUnit.m_authPTZCtrlCH&(1 << (getSelectedPlayerIndex()-1)))!=0)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN) 
						{
							v.setBackgroundResource(R.drawable.stop);
							ptzOperation(0,0);
						}
						else if (event.getAction() == MotionEvent.ACTION_UP) 
						{
							v.setBackgroundResource(R.drawable.ptzstop);
						}
					}
					else
					{
						if(event.getAction() == MotionEvent.ACTION_DOWN)
						{
							Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return false;
			}
		});
		btnPTZRight = GlobalUnit.getButton(this, R.drawable.ptzright, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZWidth, iPTZHeight, iPTZWidth * 2 + iHDistance, iVDistance
		        + iPTZHeight));
		btnPTZRight.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(getSelectedPlayerIndex()>0)
				{
					if(GlobalUnit.m_bAuthPTZCtrl&&(GlobalUnit.m_authPTZCtrlCH&(1 << (getSelectedPlayerIndex()-1)))!=0)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN) 
						{
							v.setBackgroundResource(R.drawable.right);
							ptzOperation(2,0);
						}
						else if (event.getAction() == MotionEvent.ACTION_UP) 
						{
							v.setBackgroundResource(R.drawable.ptzright);
						}
					}
					else
					{
						if(event.getAction() == MotionEvent.ACTION_DOWN)
						{
							Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return false;
			}
		});
		btnPTZDown = GlobalUnit.getButton(this, R.drawable.ptzdown, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZWidth, iPTZHeight, iHDistance + iPTZWidth, iPTZHeight * 2
		        + iVDistance));
		btnPTZDown.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(getSelectedPlayerIndex()>0)
				{
					if(GlobalUnit.m_bAuthPTZCtrl&&(GlobalUnit.m_authPTZCtrlCH&(1 << (getSelectedPlayerIndex()-1)))!=0)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN)
						{
							v.setBackgroundResource(R.drawable.down);
							ptzOperation(4,0);
						} 
						else if (event.getAction() == MotionEvent.ACTION_UP)
						{
							v.setBackgroundResource(R.drawable.ptzdown);
						}
					}
					else
					{
						if(event.getAction() == MotionEvent.ACTION_DOWN)
						{
							Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return false;
			}
		});

		// Lens controls sit in three rows to the right of the pad: focus on the first row, zoom on
		// the second, iris on the third, each as +, label, -.
		btnFocusAdd = GlobalUnit.getButton(this, R.drawable.ptzadd, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZButtonWidth, iPTZButtonHeight, iHDistance * 2 + iPTZWidth * 3,
		        iVDistance));
		btnFocusAdd.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(getSelectedPlayerIndex()>0)
				{
					if(GlobalUnit.m_bAuthPTZCtrl&&(GlobalUnit.m_authPTZCtrlCH&(1 << (getSelectedPlayerIndex()-1)))!=0)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundResource(R.drawable.add);
							ptzOperation(10,0);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							v.setBackgroundResource(R.drawable.ptzadd);
						}
					}
					else
					{
						if(event.getAction() == MotionEvent.ACTION_DOWN)
						{
							Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return false;
			}
		});
		GlobalUnit.getTextView(this, 0, getString(R.string.focus), Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, layoutPTZ, new AbsoluteLayout.LayoutParams(
		        iPTZTxtWidth, iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth * 1 + iPTZWidth * 3, iVDistance));
		btnFocusSub = GlobalUnit.getButton(this, R.drawable.ptzsub, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZButtonWidth, iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth
		        * 1 + iPTZWidth * 3 + iPTZTxtWidth, iVDistance));
		btnFocusSub.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(getSelectedPlayerIndex()>0)
				{
					if(GlobalUnit.m_bAuthPTZCtrl&&(GlobalUnit.m_authPTZCtrlCH&(1 << (getSelectedPlayerIndex()-1)))!=0)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundResource(R.drawable.sub);
							ptzOperation(9,0);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							v.setBackgroundResource(R.drawable.ptzsub);
						}
					}
					else
					{
						if(event.getAction() == MotionEvent.ACTION_DOWN)
						{
							Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return false;
			}
		});

		btnZoomAdd = GlobalUnit.getButton(this, R.drawable.ptzadd, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZButtonWidth, iPTZButtonHeight, iHDistance * 2 + iPTZWidth * 3,
		        iVDistance * 2 + iPTZButtonHeight));
		btnZoomAdd.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(getSelectedPlayerIndex()>0)
				{
					if(GlobalUnit.m_bAuthPTZCtrl&&(GlobalUnit.m_authPTZCtrlCH&(1 << (getSelectedPlayerIndex()-1)))!=0)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN) 
						{
							v.setBackgroundResource(R.drawable.add);
							ptzOperation(11,0);
						} 
						else if (event.getAction() == MotionEvent.ACTION_UP)
						{
							v.setBackgroundResource(R.drawable.ptzadd);
						}
					}
					else
					{
						if(event.getAction() == MotionEvent.ACTION_DOWN) 
						{
							Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return false;
			}
		});
		GlobalUnit.getTextView(this, 0, getString(R.string.zoom), Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, layoutPTZ, new AbsoluteLayout.LayoutParams(
		        iPTZTxtWidth, iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth * 1 + iPTZWidth * 3, iVDistance * 2 + iPTZButtonHeight));
		btnZoomSub = GlobalUnit.getButton(this, R.drawable.ptzsub, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZButtonWidth, iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth
		        * 1 + iPTZWidth * 3 + iPTZTxtWidth, iVDistance * 2 + iPTZButtonHeight));
		btnZoomSub.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(getSelectedPlayerIndex()>0)
				{
					if(GlobalUnit.m_bAuthPTZCtrl&&(GlobalUnit.m_authPTZCtrlCH&(1 << (getSelectedPlayerIndex()-1)))!=0)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN) 
						{
							v.setBackgroundResource(R.drawable.sub);
							ptzOperation(12,0);
						} 
						else if (event.getAction() == MotionEvent.ACTION_UP) 
						{
							v.setBackgroundResource(R.drawable.ptzsub);
						}
					}
					else
					{
						if(event.getAction() == MotionEvent.ACTION_DOWN) 
						{
							Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return false;
			}
		});

		btnIrisAdd = GlobalUnit.getButton(this, R.drawable.ptzadd, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZButtonWidth, iPTZButtonHeight, iHDistance * 2 + iPTZWidth * 3,
		        iVDistance * 3 + iPTZButtonHeight * 2));
		btnIrisAdd.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(getSelectedPlayerIndex()>0)
				{
					if(GlobalUnit.m_bAuthPTZCtrl&&(GlobalUnit.m_authPTZCtrlCH&(1 << (getSelectedPlayerIndex()-1)))!=0)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundResource(R.drawable.add);
							ptzOperation(13,0);
						} else if (event.getAction() == MotionEvent.ACTION_UP)
						{
							v.setBackgroundResource(R.drawable.ptzadd);
						}
					}
					else
					{
						if(event.getAction() == MotionEvent.ACTION_DOWN)
						{
							Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return false;
			}
		});
		GlobalUnit.getTextView(this, 0, getString(R.string.iris), Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, layoutPTZ, new AbsoluteLayout.LayoutParams(
		        iPTZTxtWidth, iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth * 1 + iPTZWidth * 3, iVDistance * 3 + iPTZButtonHeight * 2));
		btnIrisSub = GlobalUnit.getButton(this, R.drawable.ptzsub, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iPTZButtonWidth, iPTZButtonHeight, iHDistance * 2 + iPTZButtonWidth
		        * 1 + iPTZWidth * 3 + iPTZTxtWidth, iVDistance * 3 + iPTZButtonHeight * 2));
		btnIrisSub.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(getSelectedPlayerIndex()>0)
				{
					if(GlobalUnit.m_bAuthPTZCtrl&&(GlobalUnit.m_authPTZCtrlCH&(1 << (getSelectedPlayerIndex()-1)))!=0)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN)
						{
							v.setBackgroundResource(R.drawable.sub);
							ptzOperation(14,0);
						} 
						else if (event.getAction() == MotionEvent.ACTION_UP) 
						{
							v.setBackgroundResource(R.drawable.ptzsub);
						}
					}
					else
					{
						if(event.getAction() == MotionEvent.ACTION_DOWN) 
						{
							Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
						}
					}
				}
				return false;
			}
		});

		// Arrow button on the zoom row that slides to the preset/cruise page.
		GlobalUnit.getButton(this, R.drawable.playstart, NextViewFilerListen, layoutPTZ, new AbsoluteLayout.LayoutParams(iSeekBarTxtWidth, iPTZButtonHeight, iHDistance
		        * 3 + iPTZButtonWidth * 2 + iPTZWidth * 3 + iPTZTxtWidth, iVDistance * 2 + iPTZButtonHeight * 1));

		// Speed bar spanning under the lens controls; its left and right padding of one button
		// width keeps the thumb off the edges.
		ptzSpeedBar = new SeekBar(this);
		layoutPTZ
		        .addView(
		                ptzSpeedBar,
		                new android.widget.AbsoluteLayout.LayoutParams(iPTZButtonWidth * 4 + iPTZTxtWidth, iPTZButtonHeight + 3, iHDistance * 2 + iPTZWidth * 3 - iPTZButtonWidth, iVDistance
		                        * 4 + iPTZButtonHeight * 3 - 3));
		// Range 0 to 100, start 40, which the formula in ptzOperation turns into speed 40*8/100 +
		// 1 = 4, matching the initial label "4".
		ptzSpeedBar.setMax(100);

		ptzSpeedBar.setProgress(40);
		ptzSpeedBar.setPadding(iPTZButtonWidth, 0, iPTZButtonWidth, 0);
		ptzSpeedBar.setOnSeekBarChangeListener(SeekBarChangeListener);

		txtSeekBarValue = GlobalUnit.getTextView(this, 0, "4", Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, layoutPTZ, new AbsoluteLayout.LayoutParams(iSeekBarTxtWidth,
		        iPTZButtonHeight + 3, iHDistance * 3 + iPTZButtonWidth * 2 + iPTZWidth * 3 + iPTZTxtWidth, iVDistance * 4 + iPTZButtonHeight * 3 - 3));

		// add check button and layout
		iCheckBoxWidth = GlobalUnit.m_iScreenWidth / 3;

		iHDistance = (GlobalUnit.m_iScreenWidth - iCheckBoxWidth * 2) / 3;
		iVDistance = ((iLightControlHeight + iOperationBackHeight - iPTZButtonHeight * 2 - iCheckBoxHeight - iFlagHeight)) * 2 / 9;

		cbPreset = new MyCheckBox(this,getString(R.string.preset));
		cbPreset.setOnClickListener(BtnPresetListen);
		// Preset starts checked, and clickPreset and clickCruise keep exactly one of the two
		// checked afterwards.
		cbPreset.setChecked(true);
		layoutPresetAndCruise.addView(cbPreset, new AbsoluteLayout.LayoutParams(iCheckBoxWidth, iCheckBoxHeight, iHDistance, iVDistance));

		cbCruise = new MyCheckBox(this,getString(R.string.cruise));
		cbCruise.setOnClickListener(BtnCruiseListen);
		cbCruise.setChecked(false);
		layoutPresetAndCruise.addView(cbCruise, new AbsoluteLayout.LayoutParams(iCheckBoxWidth, iCheckBoxHeight, iHDistance * 2 + iCheckBoxWidth, iVDistance));

		int iColumn = 8;
		// Cells sit in two rows of 8 with equal gaps, numbered 1 to 16 row by row.
		iHDistance = (GlobalUnit.m_iScreenWidth - iPTZButtonWidth * iColumn) / (iColumn + 1);
		for (int i = 0; i < 2; i++)
		{
			for (int j = 0; j < iColumn; j++) 
			{
				txtPresetCruise[i * iColumn + j] = GlobalUnit.getTextView(this, R.drawable.channelback, Integer.toString(i * iColumn + j + 1), Color.WHITE,
						GlobalUnit.m_NomalTextSize, Gravity.CENTER, PresetAndCruiseListen, layoutPresetAndCruise, new AbsoluteLayout.LayoutParams(iPTZButtonWidth, iPTZButtonHeight,
						(j + 1) * iHDistance + iPTZButtonWidth * j, iVDistance * 2 + iCheckBoxHeight + i * iVDistance + iPTZButtonHeight * i));
			}
		}
	}
	
	/**
	 * Rotation re-lays out the existing views instead of rebuilding them; any exception is printed
	 * and ignored so a layout failure does not end the activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) 
	{ 
		try 
		{
			super.onConfigurationChanged(config);
			orientationchange();
		} 
		catch (Exception ex) 
		{
			System.out.println("onConfigurationChanged error is "+ex.toString());
		}
	}
	
	void orientationchange()
	{
		// Landscape takes its width from m_iScreenHeight and its height from m_iScreenWidth, so
		// the same stored pair serves both orientations. The title and all lower panels are hidden
		// and the grid fills the screen.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			layoutTitle.setVisibility(View.INVISIBLE);
			layoutStateAndFun.setVisibility(View.INVISIBLE);
			layoutChannelSwicth.setVisibility(View.INVISIBLE);					
			layoutPTZControl.setVisibility(View.INVISIBLE);
			GlobalUnit.m_bFull = true;
			m_Video41.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/2, GlobalUnit.m_iScreenWidth/2, 0, 0));
			loadingBar41.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/12, GlobalUnit.m_iScreenWidth/12, GlobalUnit.m_iScreenHeight * 5 / 24,GlobalUnit.m_iScreenWidth * 5 / 24));

			m_Video42.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/2, GlobalUnit.m_iScreenWidth/2, GlobalUnit.m_iScreenHeight / 2, 0));
			loadingBar42.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/12, GlobalUnit.m_iScreenWidth/12, GlobalUnit.m_iScreenHeight * 17 / 24, GlobalUnit.m_iScreenWidth * 5 / 24));

			m_Video43.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/2, GlobalUnit.m_iScreenWidth/2, 0, GlobalUnit.m_iScreenWidth / 2));
			loadingBar43.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/12, GlobalUnit.m_iScreenWidth/12, GlobalUnit.m_iScreenHeight * 5 / 24, GlobalUnit.m_iScreenWidth * 17 / 24));

			m_Video44.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/2, GlobalUnit.m_iScreenWidth/2, GlobalUnit.m_iScreenHeight / 2, GlobalUnit.m_iScreenWidth / 2));
			loadingBar44.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/12, GlobalUnit.m_iScreenWidth/12, GlobalUnit.m_iScreenHeight * 17 / 24, GlobalUnit.m_iScreenWidth * 17 / 24));
			
			// The landscape grid becomes the saved layout that changeOneToFour restores.
			m_Video41.setPreShowlayout(m_Video41.getLayoutParams());
			m_Video41.setPreProgresslayout(m_Video41.getProgressBar().getLayoutParams());
			m_Video42.setPreShowlayout(m_Video42.getLayoutParams());
			m_Video42.setPreProgresslayout(m_Video42.getProgressBar().getLayoutParams());
			m_Video43.setPreShowlayout(m_Video43.getLayoutParams());
			m_Video43.setPreProgresslayout(m_Video43.getProgressBar().getLayoutParams());
			m_Video44.setPreShowlayout(m_Video44.getLayoutParams());
			m_Video44.setPreProgresslayout(m_Video44.getProgressBar().getLayoutParams());
			
			// In one-pane mode the selected pane fills the screen. The current channel is
			// remembered for the selected pane and the previous channel for the others, so a later
			// four-pane switch can restore them; initFlipping then puts the selected pane into the
			// swipe flipper.
			if(GlobalUnit.m_iDisPlayMode==1)
			{
				VideoView iTempVideoView = getSelectedPlayer();
				if(iTempVideoView!=null)
				{
					iTempVideoView.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth, 0, 0));
					
					if(iTempVideoView.getProgressBar()!=null)
					{
						iTempVideoView.getProgressBar().setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/6, GlobalUnit.m_iScreenWidth/6, GlobalUnit.m_iScreenHeight * 5 / 12, GlobalUnit.m_iScreenWidth * 5 / 12));
					}
				}
				
				iTempVideoView.setPrePlayerIndexOfFull(iTempVideoView.getPlayerIndex());
				
				for (int i = 0; i < m_AllVideoViewList.size(); i++)
				{
					VideoView iTemp = (VideoView) m_AllVideoViewList.elementAt(i);
					if(!iTemp.getSelectState())
					{
						iTemp.setPrePlayerIndexOfFull(iTemp.getPrePlayerIndex());
					}
				}
				
				initFlipping();
			}
			else
			{
				// In four-pane mode each pane remembers its current channel for the later restore.
				m_Video41.setPrePlayerIndexOfFull(m_Video41.getPlayerIndex());
				m_Video42.setPrePlayerIndexOfFull(m_Video42.getPlayerIndex());
				m_Video43.setPrePlayerIndexOfFull(m_Video43.getPlayerIndex());
				m_Video44.setPrePlayerIndexOfFull(m_Video44.getPlayerIndex());
			}
		}
		else
		{
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				// Pending record/audio carry-overs only apply to the landscape switch, so portrait
				// clears them.
				m_bSelectedVideoViewRecord = false;
				m_bSelectedVideoViewAudio = false;
				// Only the title and status/toolbar panel return; the channel and PTZ panels stay
				// hidden.
				layoutTitle.setVisibility(View.VISIBLE);
				layoutStateAndFun.setVisibility(View.VISIBLE);
				GlobalUnit.m_bFull = false;
				m_Video41.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 2, iVideoPlayerHeight, 0, iTitleHeight));
				loadingBar41.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/12, iVideoPlayerHeight/6, GlobalUnit.m_iScreenWidth * 5 / 24,
						iTitleHeight + iVideoPlayerHeight * 5 / 12));

				m_Video42.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 2, iVideoPlayerHeight, GlobalUnit.m_iScreenWidth / 2, iTitleHeight));
				loadingBar42.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/12, iVideoPlayerHeight/6, GlobalUnit.m_iScreenWidth * 17 / 24,
						iTitleHeight + iVideoPlayerHeight * 5 / 12));

				m_Video43.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 2, iVideoPlayerHeight, 0, iTitleHeight + iVideoPlayerHeight));
				loadingBar43.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/12, iVideoPlayerHeight/6, GlobalUnit.m_iScreenWidth * 5 / 24,
						iTitleHeight + iVideoPlayerHeight * 17 / 12));

				m_Video44.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth / 2, iVideoPlayerHeight, GlobalUnit.m_iScreenWidth / 2,
						iTitleHeight + iVideoPlayerHeight));
				loadingBar44.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/12, iVideoPlayerHeight/6, GlobalUnit.m_iScreenWidth * 17 / 24,
						iTitleHeight + iVideoPlayerHeight * 17 / 12));
				
				// The portrait grid becomes the saved layout again, replacing the landscape one.
				m_Video41.setPreShowlayout(m_Video41.getLayoutParams());
				m_Video41.setPreProgresslayout(m_Video41.getProgressBar().getLayoutParams());
				m_Video42.setPreShowlayout(m_Video42.getLayoutParams());
				m_Video42.setPreProgresslayout(m_Video42.getProgressBar().getLayoutParams());
				m_Video43.setPreShowlayout(m_Video43.getLayoutParams());
				m_Video43.setPreProgresslayout(m_Video43.getProgressBar().getLayoutParams());
				m_Video44.setPreShowlayout(m_Video44.getLayoutParams());
				m_Video44.setPreProgresslayout(m_Video44.getProgressBar().getLayoutParams());

				// One-pane portrait: the selected pane takes the full width and both rows, and
				// cancelFlipping returns all panes from the flipper to the root layout.
				if(GlobalUnit.m_iDisPlayMode==1)
				{
					VideoView iTempVideoView = getSelectedPlayer();
					if(iTempVideoView!=null)
					{
						iTempVideoView.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iVideoPlayerHeight*2, 0, iTitleHeight));
						if(iTempVideoView.getProgressBar()!=null)
						{
							iTempVideoView.getProgressBar().setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/6, iVideoPlayerHeight/3, GlobalUnit.m_iScreenWidth * 5 / 12, iTitleHeight + iVideoPlayerHeight * 5 / 6));
						}
					}
					cancelFlipping();
				}
			}
		}
	}

	void ClickReturn() {
		// Return acts on whichever lower panel is visible: on the main panel it asks to leave, on
		// the channel panel it applies the selection, and on the PTZ panel it closes it or goes
		// back a page.
		if ((layoutStateAndFun != null) && (layoutChannelSwicth != null) && (layoutPTZControl != null)) {
			if (layoutStateAndFun.getVisibility() == android.view.View.VISIBLE) {
				showExitAlarm();
			} else if (layoutChannelSwicth.getVisibility() == android.view.View.VISIBLE) {
				showChannelConfig(false);
				// Exchange sort by channel label, so changeChannel fills free panes in ascending
				// channel order; picks 7, 2, 5 become 2, 5, 7.
				for (int i = 0; i < m_CheckBoxList.size(); i++) {
					for (int j = i + 1; j < m_CheckBoxList.size(); j++) {
						MyCheckBox myCheckBox1 = (MyCheckBox) m_CheckBoxList.elementAt(i);
						MyCheckBox myCheckBox2 = (MyCheckBox) m_CheckBoxList.elementAt(j);
						int iChannelIndex1 = Integer.parseInt(myCheckBox1.getText());
						int iChannelIndex2 = Integer.parseInt(myCheckBox2.getText());
						if (iChannelIndex1 > iChannelIndex2) {
							m_CheckBoxList.set(i, myCheckBox2);
							m_CheckBoxList.set(j, myCheckBox1);
						}
					}
				}
				changeChannel(m_CheckBoxList);
			} else if (layoutPTZControl.getVisibility() == android.view.View.VISIBLE) {
				// On PTZ page 0 the panel closes; on page 1 it slides back to page 0 with the
				// right-hand animation.
				if (viewFlipPTZ.getDisplayedChild() == 0) {
					showPtz(false);
				} else {
					viewFlipPTZ.setInAnimation(slideRightIn);
					viewFlipPTZ.setOutAnimation(slideRightOut);
					viewFlipPTZ.showPrevious();
				}
			}
		} else {
			// Only reached if the panels were never built.
			returnLive();
		}
	}
	
	void returnLive()
	{
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~exit");
		// The watchdog stops first so no reconnect starts during teardown; talk, audio and record
		// stop while the connection is still open so their off commands can be sent.
		closeCheckMessageTimer();
		stopTalk();
		stopAudio();
		stopRecord();
		
		// Saves exactly four slots from m_PlayList in its order, with "-1" for free or missing
		// panes. One-pane mode on channel 3 stores "3", "-1", "-1", "-1", which isDisplayOrder and
		// handler code 1005 read at the next start.
		if(GlobalUnit.m_bDisplayOrder)
		{
			GlobalUnit.m_DisplayOrder.clear();
			
			for(int i=0;i<4;i++)
			{
				if(i<m_PlayList.size())
				{
					VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
					if(iTempVideoView!=null)
					{
						if(iTempVideoView.getPlayerIndex()!=-1)
						{
							GlobalUnit.m_DisplayOrder.add(Integer.toString(iTempVideoView.getPlayerIndex()));
						}
						else
						{
							GlobalUnit.m_DisplayOrder.add("-1");
						}
					}
					else
					{
						GlobalUnit.m_DisplayOrder.add("-1");
					}
				}
				else
				{
					GlobalUnit.m_DisplayOrder.add("-1");
				}
			}
		}
		
		if(m_ServerClient!=null)
		{
			// Every stream is stopped before the connection is closed, and the field is cleared so
			// later callbacks see no client.
			freeAllPlayer();
			m_ServerClient.closeConnection();
			m_ServerClient = null;
		}
		
		// Must be set before finish() so the resulting onPause skips realHide.
		bExit = true;
		
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		LiveView.this.finish();
	}

	/**
	 * Does nothing when no audio is on; otherwise sends the off command for the current channel,
	 * resets the index to 0 and clears the audio mark on every pane.
	 */
	void stopAudio() {
		if(m_bAudioPlaying)
		{
			if(m_ServerClient!=null)
			{
				m_ServerClient.sendAudioCommand(iAudioPlayingIndex, false);
			}
			m_bAudioPlaying = false;
			iAudioPlayingIndex = 0;
			if(btnAudio!=null)
			{
				btnAudio.setBackgroundResource(R.drawable.audio);
			}
			setAudioState();
		}
		
	}
	
	/**
	 * Goes by the server object's own m_bTalkPlaying flag rather than a field of this class.
	 */
	void stopTalk()
	{
		if((m_ServerClient!=null)&&(m_ServerClient.m_bTalkPlaying))
		{
			m_ServerClient.sendTalkCommand(false);
			if(btnTalk!=null)
			{
				btnTalk.setBackgroundResource(R.drawable.talk);
			}
		}
		
	}
	
	void stopRecord()
	{
		// VideoView.record toggles recording, so it is called only for panes that are recording,
		// which turns them off.
		for (int i = 0; i < m_PlayList.size(); i++)
		{
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			if(iTempVideoView!=null)
			{
				if(iTempVideoView.getRecordState())
				{
					iTempVideoView.record();
				}
			}
		}
		
		if(btnRecord!=null)
		{
			btnRecord.setBackgroundResource(R.drawable.record);
		}
	}

	/**
	 * No switch when already in the wanted mode.
	 */
	void showOneScreen() {
		if (GlobalUnit.m_iDisPlayMode != 1) {
			changeFourToOne();
		}
	}

	void showFourScreen() {
		if (GlobalUnit.m_iDisPlayMode != 4) {
			changeOneToFour();
		}
	}

	/**
	 * Clears every box, then checks and lists the channels shown in the panes in m_PlayList order,
	 * so the panel opens showing the current selection.
	 */
	void configChannel() {
		for (int j = 0; j < GlobalUnit.m_iTotalChannelCount; j++) {
			myCbChannel[j].setChecked(false);
		}

		m_CheckBoxList.removeAllElements();
		for (int i = 0; i < m_PlayList.size(); i++) {
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			if (iTempVideoView.getPlayerIndex() > 0) {
				myCbChannel[iTempVideoView.getPlayerIndex() - 1].setChecked(true);
				m_CheckBoxList.addElement(myCbChannel[iTempVideoView.getPlayerIndex() - 1]);
			}
		}

		showChannelConfig(true);
	}

	void ptz() 
	{
		// The PTZ panel always opens on page 0.
		if (viewFlipPTZ.getDisplayedChild() != 0) 
		{
			viewFlipPTZ.setDisplayedChild(0);
		}
		showPtz(true);
	}

	void capture() 
	{
		VideoView iTempVideoView = getSelectedPlayer();
		
		// A capture needs the selected pane to have a channel and at least one frame in
		// m_bitmapBuffer, plus free disk space above the reserved size.
		if ((iTempVideoView != null) && (iTempVideoView.getPlayerIndex() > -1)&&(iTempVideoView.m_bitmapBuffer!=null)){
			if(DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH,GlobalUnit.m_ReserveredSize))
			{
				// The capture icon stays lit until captureSuccessNotify or captureFailNotify
				// resets it.
				btnCapture.setBackgroundResource(R.drawable.captureon);
				btnCapture.invalidate();
				iTempVideoView.m_bCapture = true;
			}
			else
			{
				Toast.makeText(this, R.string.nospaceleft, Toast.LENGTH_SHORT).show();
			}
		} 
	}

	void record() 
	{
		// Needs a client and record support; with m_RecycleRecord set, recording starts even when
		// the disk check reports too little space.
		if((m_ServerClient!=null)&&(GlobalUnit.m_bSupportRecordState))
		{
			VideoView iTempVideoView = getSelectedPlayer();
			if(iTempVideoView!=null)
			{
				if ((iTempVideoView.getPlayerIndex() > -1) && (iTempVideoView.m_bitmapBuffer!=null)){
					if(DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH,GlobalUnit.m_ReserveredSize)||GlobalUnit.m_RecycleRecord)
					{
						// record() toggles, so getRecordState afterwards tells whether recording
						// just started or just stopped, and the icon follows it.
						iTempVideoView.record();
						if(iTempVideoView.getRecordState())
						{
							System.out.println("--------------record on----------");
							// Right after recording starts, the server is asked for an I-frame on
							// that channel.
							m_ServerClient.requestIFrame(iTempVideoView.getPlayerIndex());
							
							if(btnRecord!=null)
							{
								btnRecord.setBackgroundResource(R.drawable.recordon);
							}
						}
						else
						{
							if(btnRecord!=null)
							{
								btnRecord.setBackgroundResource(R.drawable.record);
							}
						}
					}
					else
					{
						Toast.makeText(this, R.string.nospaceleft, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					System.out.println("--------------record fail----------");
				}
			}
		}
	}
	
	/**
	 * Same as record() but for a given pane instead of the selected one; onVideoData uses it to
	 * resume recording after a pane switch.
	 */
	void record(VideoView iTempVideoView) 
	{
		if((m_ServerClient!=null)&&(GlobalUnit.m_bSupportRecordState))
		{
			if(iTempVideoView!=null)
			{
				if ((iTempVideoView.getPlayerIndex() > -1) && (iTempVideoView.m_bitmapBuffer!=null)){
					if(DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH,GlobalUnit.m_ReserveredSize)||GlobalUnit.m_RecycleRecord)
					{
						iTempVideoView.record();
						if(iTempVideoView.getRecordState())
						{
							System.out.println("--------------record on----------");
							m_ServerClient.requestIFrame(iTempVideoView.getPlayerIndex());
							
							if(btnRecord!=null)
							{
								btnRecord.setBackgroundResource(R.drawable.recordon);
							}
						}
						else
						{
							if(btnRecord!=null)
							{
								btnRecord.setBackgroundResource(R.drawable.record);
							}
						}
					}
					else
					{
						Toast.makeText(this, R.string.nospaceleft, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					System.out.println("--------------record fail----------");
				}
			}
		}
	}
	
	void talk()
	{
		// The talk permission check comes first, then talk support; talk and audio are exclusive
		// here, so audio is stopped before talk is toggled.
		if(!GlobalUnit.m_bAuthAudioTalk)
		{
			Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
		}
		else
		{
			if(GlobalUnit.m_bSupportTalkState)
			{
				stopAudio();
				
				if(m_ServerClient!=null&&m_ServerClient.m_bTalkPlaying==false)
				{
					if(m_ServerClient!=null)
					{
						// Starting talk only sends the request; the icon changes when the server
						// calls changeTalkState.
						m_ServerClient.sendTalkCommand(true);
					}
				}
				else
				{
					if(m_ServerClient!=null)
					{
						// Stopping clears the flag and icon right away instead of waiting for the
						// server.
						m_ServerClient.sendTalkCommand(false);
						m_ServerClient.m_bTalkPlaying = false;
						if(btnTalk!=null)
						{
							btnTalk.setBackgroundResource(R.drawable.talk);
						}
					}
				}
			}
		}
		
	}

	void audio()
	{
		// Audio follows the selected pane's channel and needs its bit (channel - 1) in
		// m_authRemoteViewCH. Off turns on; on for the same channel turns off; on for another
		// channel sends off for the old one and on for the new one. Example: audio on channel 2,
		// select channel 5, press: off 2, on 5.
		if(GlobalUnit.m_bSupportAudioState)
		{
			if(getSelectedPlayerIndex()>0)
			{
				if(GlobalUnit.m_bAuthRemoteView&&(GlobalUnit.m_authRemoteViewCH&(1 << (getSelectedPlayerIndex()-1)))!=0)
				{
					// Talk and audio are kept exclusive, so talk stops first.
					stopTalk();
					if(!m_bAudioPlaying)
					{
						if(m_ServerClient!=null)
						{
							System.out.println("--------------audio on---------------");
							m_ServerClient.sendAudioCommand(getSelectedPlayerIndex(), true);
							iAudioPlayingIndex = getSelectedPlayerIndex();
							m_bAudioPlaying = true;
							if(btnAudio!=null)
							{
								btnAudio.setBackgroundResource(R.drawable.audioon);
							}
						}
					}
					else
					{
						System.out.println("--------------audio off---------------");
						if(iAudioPlayingIndex==getSelectedPlayerIndex())
						{
							if(m_ServerClient!=null)
							{
								m_ServerClient.sendAudioCommand(iAudioPlayingIndex, false);
								iAudioPlayingIndex = 0;
								m_bAudioPlaying = false;
								if(btnAudio!=null)
								{
									btnAudio.setBackgroundResource(R.drawable.audio);
								}
							}
						}
						else
						{
							if(m_ServerClient!=null)
							{
								m_ServerClient.sendAudioCommand(iAudioPlayingIndex, false);
								m_ServerClient.sendAudioCommand(getSelectedPlayerIndex(), true);
								iAudioPlayingIndex = getSelectedPlayerIndex();
								m_bAudioPlaying = true;
								if(btnAudio!=null)
								{
									btnAudio.setBackgroundResource(R.drawable.audioon);
								}
							}
						}
					}
					// Repaints which pane shows the audio mark.
					setAudioState();
				}
				else
				{
					Toast.makeText(this, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Same state machine as audio() but for the given pane; onVideoData calls it after a landscape
	 * one-to-four switch to turn audio back on in the new pane.
	 */
	void audio(VideoView iTempVideoView)
	{
		if(GlobalUnit.m_bSupportAudioState)
		{
			if(iTempVideoView.getPlayerIndex()>0)
			{
				if(GlobalUnit.m_bAuthRemoteView&&(GlobalUnit.m_authRemoteViewCH&(1 << (iTempVideoView.getPlayerIndex()-1)))!=0)
				{
					stopTalk();
					if(!m_bAudioPlaying)
					{
						if(m_ServerClient!=null)
						{
							System.out.println("--------------audio on---------------");
							m_ServerClient.sendAudioCommand(iTempVideoView.getPlayerIndex(), true);
							iAudioPlayingIndex = iTempVideoView.getPlayerIndex();
							m_bAudioPlaying = true;
							if(btnAudio!=null)
							{
								btnAudio.setBackgroundResource(R.drawable.audioon);
							}
						}
					}
					else
					{
						System.out.println("--------------audio off---------------");
						if(iAudioPlayingIndex==iTempVideoView.getPlayerIndex())
						{
							if(m_ServerClient!=null)
							{
								m_ServerClient.sendAudioCommand(iAudioPlayingIndex, false);
								iAudioPlayingIndex = 0;
								m_bAudioPlaying = false;
								if(btnAudio!=null)
								{
									btnAudio.setBackgroundResource(R.drawable.audio);
								}
							}
						}
						else
						{
							if(m_ServerClient!=null)
							{
								m_ServerClient.sendAudioCommand(iAudioPlayingIndex, false);
								m_ServerClient.sendAudioCommand(iTempVideoView.getPlayerIndex(), true);
								iAudioPlayingIndex = iTempVideoView.getPlayerIndex();
								m_bAudioPlaying = true;
								if(btnAudio!=null)
								{
									btnAudio.setBackgroundResource(R.drawable.audioon);
								}
							}
						}
					}
					
					setAudioState();
				}
				else
				{
					Toast.makeText(this, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	void setAudioState()
	{
		// Marks only the pane playing iAudioPlayingIndex; with the index at 0 no pane matches,
		// because panes hold -1 or a channel from 1 up.
		for(int i=0;i<m_PlayList.size();i++)
		{
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			if(iTempVideoView.getPlayerIndex()==iAudioPlayingIndex)
			{
				iTempVideoView.setAudioState(true);
			}
			else
			{
				iTempVideoView.setAudioState(false);
			}
		}
	}

	void fullScreen() {
		layoutTitle.setVisibility(View.INVISIBLE);
		layoutStateAndFun.setVisibility(View.INVISIBLE);
		GlobalUnit.m_bFull = true;
		
		for (int i = 0; i < m_PlayList.size(); i++) {
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			if (iTempVideoView.getSelectState()) {
				preFulllayout = iTempVideoView.getLayoutParams();
				iTempVideoView.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
			} else {
				iTempVideoView.setVisibility(View.INVISIBLE);
			}
		}
	}

	private ViewGroup.LayoutParams preFulllayout = null;

	void hide() {
		boolean bRecording = false;
		// Recording stops when the screen is hidden, so any pane still recording prompts a
		// confirmation before realHide.
		for (int i = 0; i < m_PlayList.size(); i++) 
		{
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			if(iTempVideoView.getRecordState())
			{
				bRecording = true;
				break;
			}
		}

		if(bRecording)
		{
			new AlertDialog.Builder(this).setTitle(R.string.recordhide)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					realHide();
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton) 
				{
				}
			}).show();
		}
		else
		{
			realHide();
		}
	}
	
	
	void realHide()
	{
		// Set first so checkCompute stops counting and alarms turn into notifications from now on.
		// Streams are freed but the connection stays open, so status alarms keep arriving.
		m_bInHideState = true;
		closeCheckMessageTimer();
		stopTalk();
		stopAudio();
		stopRecord();
		if(m_ServerClient!=null)
		{
			// freeAllPlayer stores each channel with setPrePlayIndex, which onResume uses to
			// restore the same streams.
			freeAllPlayer();
		}
		
		// Brings up the home screen with a new-task intent, sending this activity to the
		// background.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
		
		// Ongoing notification id 1 reopens LiveView when tapped; alarm notifications use id 2, so
		// writeAlarmLogAndAlarm replacing them never removes this one.
		Notification notification = new Notification(R.drawable.icon,"", System.currentTimeMillis());  
		notification.setLatestEventInfo(getApplicationContext(), getString(R.string.app_name),  
		            "Hide", PendingIntent.getActivity(this, 0, new Intent(this,LiveView.class), 0));  
		notification.flags |=Notification.FLAG_ONGOING_EVENT;  
		manager.notify(1,notification);
	}

	/**
	 * hide or display some ui component
	 */

	void showPtz(boolean m_bShow) {
		// Swaps the PTZ panel with the status/toolbar panel and sets the title to match.
		if (m_bShow) {
			layoutStateAndFun.setVisibility(View.INVISIBLE);
			layoutPTZControl.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.ptzcontrol));
		} else {
			layoutPTZControl.setVisibility(View.INVISIBLE);
			layoutStateAndFun.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.live));
		}
	}

	void showChannelConfig(boolean m_bShow) {
		// Swaps the channel panel with the status/toolbar panel and sets the title to match.
		if (m_bShow) {
			layoutStateAndFun.setVisibility(View.INVISIBLE);
			layoutChannelSwicth.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.channelconf));
		} else {
			layoutChannelSwicth.setVisibility(View.INVISIBLE);
			layoutStateAndFun.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.live));
		}
	}

	/**
	 * connect to the server on a background thread
	 */

	public void connectServer() 
	{
		
		// Connection work runs off the UI thread. An existing client is freed and closed first, so
		// this also serves as reconnect; freeAllPlayer runs here with bUIThread false so no
		// widgets are touched from this thread.
		Thread m_connectThread = new Thread("Connect Thread") {
			@Override
			public void run() {
				if (m_ServerClient != null) {
					freeAllPlayer();
					m_ServerClient.closeConnection();
					m_ServerClient = null;
				}
				// Server types 4 to 7 each pick a ServerBase subclass built with this activity as
				// its callback; any other type leaves the client null and nothing is reported.
				if (GlobalUnit.m_iSeverType == 4)
				{
					m_ServerClient = new ServerNewCard(_liveApp);
				}
				else if (GlobalUnit.m_iSeverType == 5)
				{
					m_ServerClient = new ServerDVRDVS(_liveApp);
				}
				else if (GlobalUnit.m_iSeverType == 6)
				{
					m_ServerClient = new ServerDVR3(_liveApp);
				}
				else if (GlobalUnit.m_iSeverType == 7)
				{
					m_ServerClient = new ServerIPCamera(_liveApp);
				}
				
				if (m_ServerClient != null) 
				{
					// Only a false return is handled here (code 1001); the success path continues
					// when the client reports code 0 to onInformation.
					if (!(m_ServerClient.createConnection(GlobalUnit.m_strServerAddress,
							GlobalUnit.m_iServerDataPort, GlobalUnit.m_iServerCmdPort))) 
					{
						handler.sendEmptyMessage(1001);
						System.out.println("Connect server failed");
					}
				}
			
			}
		};
		m_connectThread.start();
	}

	@Override
	public void onInformation(int iCode)
	{
		// Called by the server client off the UI thread; each known code becomes a handler
		// message, and unknown codes are ignored.
		switch (iCode) {
		
		case 0:
			handler.sendEmptyMessage(1005);
			break;
		case 1:
			handler.sendEmptyMessage(1001);
			break;
		case 2:
			handler.sendEmptyMessage(1003);
			break;
		case 3:
			handler.sendEmptyMessage(1004);
			break;
			
		}
	}

	@Override
	public void onVideoDataFormatHead(int iChannel)
	{
		// The first format header proves the link works again: it ends reconnect mode, marks data
		// as received and cancels the timeout timer before handing the header to the pane showing
		// that channel.
		m_bReconnecting = false;
		m_Receivedata = true;
		closeTimeOutCheck();
		// Headers for a channel no pane in m_PlayList is showing are dropped.
		VideoView m_Video = getVideoField(iChannel);
		if(m_Video!=null)
		{
			m_Video.onVideoDataFormatHead(iChannel);
		}
		
	}

	@Override
	public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame)
	{
		// Each packet resets the watchdog count under the shared lock, so the timer only sees gaps
		// longer than its threshold.
		synchronized (computemutex) 
		{
			m_iCheckSize = 0;
		}
		// Packets are routed by channel to the pane in m_PlayList showing it; unknown channels are
		// dropped.
		VideoView m_Video = getVideoField(iChannel);
		if(m_Video!=null)
		{
			m_Video.onVideoData(iChannel, iSourceBuffer, iSourceLength, lTime,bkeyFrame);
		}
		
		// Recording carried over from a landscape one-to-four switch is resumed only once the new
		// pane holds a frame, because record requires m_bitmapBuffer.
		if(m_bSelectedVideoViewRecord)
		{
			VideoView iTempVideoView = (VideoView)m_AllVideoViewList.elementAt(m_iSelectedVideoOfFullScreenOfFourMode);
			if(iTempVideoView.m_bitmapBuffer!=null)
			{
				record(iTempVideoView);
				m_bSelectedVideoViewRecord = false;
			}
			
		}
		
		// m_bAudioPlaying is cleared so audio() takes its turn-on branch for the new pane instead
		// of switching off.
		if(m_bSelectedVideoViewAudio)
		{
			VideoView iTempVideoView = (VideoView)m_AllVideoViewList.elementAt(m_iSelectedVideoOfFullScreenOfFourMode);
			m_bAudioPlaying = false;
			audio(iTempVideoView);
			m_bSelectedVideoViewAudio = false;
		}
	}

	/**
	 * time out message
	 */
	public void createTimeOutMessageTimer() 
	{
		m_TimeOutTimer = new Timer();
		m_TimeOutTimerTask = new TimerTask() {
			@Override
			public void run() {
				checkConnectState();
			}
		};

		m_TimeOutTimer.schedule(m_TimeOutTimerTask, 30000L);
	}

	/**
	 * Both the Timer and its task are cancelled; either may still be null if no timeout timer was
	 * started.
	 */
	public void closeTimeOutCheck() 
	{
		if (m_TimeOutTimer != null) {
			m_TimeOutTimer.cancel();
		}

		if (m_TimeOutTimerTask != null) {
			m_TimeOutTimerTask.cancel();
		}

	}

	void checkConnectState() 
	{
		if((m_Receivedata==false))
		{
			handler.sendEmptyMessage(1001);
			if(m_ServerClient!=null)
			{
				freeAllPlayer();
				m_ServerClient.closeConnection();
				m_ServerClient = null;
			}
		}
	}

	/**
	 * The check boxes are toggled by hand here. Checking a new box first unchecks and drops the
	 * oldest picks until there is room for one more, so at most the display mode count stays
	 * picked. Example: four-pane mode with 1, 2, 3, 4 picked, click 6: 1 is dropped, leaving 2, 3,
	 * 4, 6.
	 */
	void selectChannel(View v) {
		MyCheckBox checkBox = (MyCheckBox) v;

		if (!checkBox.isChecked()) 
		{
			while (m_CheckBoxList.size() >= GlobalUnit.m_iDisPlayMode) {
				((MyCheckBox) m_CheckBoxList.elementAt(0)).setChecked(false);
				m_CheckBoxList.remove(0);
			}
			checkBox.setChecked(true);
			m_CheckBoxList.addElement(checkBox);
		} else {
			// Unchecking only removes that box, so the picks keep their order.
			m_CheckBoxList.removeElement(checkBox);
			checkBox.setChecked(false);
		}
	}

	/**
	 * Choose the preset and cruise
	 */

	private int iSelectPreset = -1;

	/**
	 * clickPreset and clickCruise behave as a radio pair, leaving only the clicked one checked.
	 * iSelectPreset holds the number of the cell last sent, or -1 before any.
	 */
	void clickPreset() {
		if (cbCruise.isChecked()) {
			cbCruise.setChecked(false);
		}
		if (!cbPreset.isChecked()) {
			cbPreset.setChecked(true);
		}

	}

	void clickCruise() {
		if (cbPreset.isChecked()) {
			cbPreset.setChecked(false);
		}
		if (!cbCruise.isChecked()) {
			cbCruise.setChecked(true);
		}

	}

	void changePresetOrCruise(View v) 
	{
		// Permission is checked against the selected pane's channel bit, as for the pad buttons.
		if( GlobalUnit.m_bAuthPTZCtrl&&
				(GlobalUnit.m_authPTZCtrlCH&(1 << (getSelectedPlayerIndex()-1)))!=0)
		{
			// Cell n sends operation n - 1 with type 2 for preset or 4 for cruise; cell 5 in
			// preset mode sends ptzOperation(4, 2). Types 2 and 4 are never followed by a timed
			// stop.
			ptzOperation(Integer.parseInt(((TextView) v).getText().toString()) - 1, cbPreset.isChecked() ? 2 : 4);
			// The previously chosen cell goes back to white and the new one turns black, so one
			// cell is highlighted at a time.
			if (iSelectPreset > 0) 
			{
				for (int i = 0; i < 16; i++)
				{
					if (Integer.parseInt(txtPresetCruise[i].getText().toString()) == iSelectPreset)
					{
						txtPresetCruise[i].setTextColor(Color.WHITE);
						break;
					}
				}
			}
			iSelectPreset = Integer.parseInt(((TextView) v).getText().toString());
			((TextView) v).setTextColor(Color.BLACK);
		}
		else
		{
			Toast.makeText(_liveApp, getString(R.string.nopermisson), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Moves forward only when not already on the last page.
	 */
	void showNextViewFiler(View v) {
		if (viewFlipPTZ.getDisplayedChild() != viewFlipPTZ.getChildCount() - 1) {
			viewFlipPTZ.setInAnimation(slideLeftIn);
			viewFlipPTZ.setOutAnimation(slideLeftOut);
			viewFlipPTZ.showNext();
		}
	}

	//---------------------------------------------------------------------------------------

	void changeChannel(Vector iChooseList)
	{
		// Three passes: chosen channels already shown go into existList and the rest into
		// changeList. Panes whose channel was not kept are stopped, freeing them. Then the new
		// channels fill the free panes. Example: panes on 1, 2, 3, 4 with picks 2 and 5: 2 stays,
		// 1, 3 and 4 stop, and 5 goes into the first free pane, the one that had 1.
		Vector existList = new Vector(); 
		Vector changeList = new Vector(); 
		
		for(int i=0;i<iChooseList.size();i++)
		{
			int iChannelIndex = Integer.parseInt(((MyCheckBox)iChooseList.elementAt(i)).getText());
			boolean bExist = false;
			
			for(int j=0;j<m_PlayList.size();j++)
			{
				VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(j);
				if(iTempVideoView.getPlayerIndex()==iChannelIndex)
				{
					bExist = true;
					existList.addElement(new Integer(iChannelIndex));
				}
			}
			
			if(!bExist)
			{
				changeList.addElement(new Integer(iChannelIndex));
			}
		}
		
		for(int i=0;i<m_PlayList.size();i++)
		{
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			int iChannelIndex = iTempVideoView.getPlayerIndex();
			
			boolean bExist = false;
			
			for(int j=0;j<existList.size();j++)
			{
				Integer iChannel = (Integer)existList.elementAt(j);
				if(iChannelIndex==iChannel.intValue())
				{
					bExist = true;
				}
			}
			
			if(!bExist)
			{
				// A pane that is already free passes -1, which stopRequestChannel ignores.
				stopRequestChannel(iChannelIndex,true);
			}
		}
		
		for(int i=0;i<changeList.size();i++)
		{
			Integer iChannel = (Integer)changeList.elementAt(i);
			// Auto-unboxed to int; startRequestChannel skips it if no pane is free.
			startRequestChannel(iChannel);
		}
		
	}

	//---------------------------------------------
	
	VideoView getSelectedPlayer()
	{
		// First pane in m_PlayList that reports itself selected; null when the selected pane is
		// not in use.
		VideoView iTempVideoView = null;
		for(int i=0;i<m_PlayList.size();i++)
		{
			iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			
			if(iTempVideoView.getSelectState())
			{
				return iTempVideoView;
			}
		}
		
		return null;
	}

	int getSelectedPlayerIndex()
	{
		// Returns the channel of the selected pane: 0 when no pane in use is selected, -1 when the
		// selected pane is free. Callers test for a value above 0.
		int iChannelSelected = 0;
		for(int i=0;i<m_PlayList.size();i++)
		{
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			
			if(iTempVideoView.getSelectState())
			{
				iChannelSelected = iTempVideoView.getPlayerIndex();
				
			}
		}
		
		return iChannelSelected;
	}

	VideoView getFreeVideoField()
	{
		// Free panes hold channel -1; the first one in m_PlayList order is returned, so in
		// four-pane mode the grid fills top-left first.
		for(int i=0;i<m_PlayList.size();i++)
		{
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			
			if(iTempVideoView.getPlayerIndex()==-1)
			{
				// Debug print of the free pane's position.
				System.out.println(i);
				return iTempVideoView;
			}
		}
		
		return null;
	}
	
	VideoView getVideoField(int iChannel)
	{
		// Lookup used to route headers and packets; returns null when no pane in use shows the
		// channel.
		for(int i=0;i<m_PlayList.size();i++)
		{
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			
			if(iTempVideoView.getPlayerIndex()==iChannel)
			{
				return iTempVideoView;
			}
		}
		
		return null;
	}
	
	boolean checkPlayerExist(int iChannel)
	{
		// Used to avoid showing the same channel in two panes.
		boolean bExist = false;
		
		for(int i=0;i<m_PlayList.size();i++)
		{
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			
			if(iTempVideoView.getPlayerIndex()==iChannel)
			{
				bExist = true;
			}
		}
		
		return bExist;
	}
	
	void startRequestChannel(int iChannelIndex)
	{
		// Negative channels, channels already shown and the case of no free pane are all skipped
		// silently.
		if(iChannelIndex>=0)
		{
			if(!checkPlayerExist(iChannelIndex))
			{
				VideoView iTempVideoView = getFreeVideoField();
				if(iTempVideoView!=null)
				{
					requestLive(iChannelIndex, iTempVideoView);
				}
			}
		}
	}
	
	void requestLive(int iChannelIndex,VideoView iTempVideoView)
	{
		// The pane takes the channel before the permission check, so a pane without permission
		// still counts as occupied and shows the no-permission text instead of video.
		if(iChannelIndex>=0)
		{
			iTempVideoView.setPlayerIndex(iChannelIndex);
			// Channel numbers start at 1; the light for channel c is slot c - 1, and black text
			// marks it as displayed.
			if(ChannelView[iChannelIndex-1]!=null)
			{
				ChannelView[iChannelIndex-1].setTextColor(Color.BLACK);
			}
			// View permission is bit channel - 1 of m_authRemoteViewCH.
			if(GlobalUnit.m_bAuthRemoteView&&(GlobalUnit.m_authRemoteViewCH&(1 << (iChannelIndex-1)))!=0)
			{
				iTempVideoView.setPermission(null);
				iTempVideoView.showProgressBar(true);
				if(m_ServerClient!=null)
				{
					// m_bFirstRequest is true only for the first channel asked for after all
					// streams stopped; stopLive sets it back.
					m_ServerClient.setChannel(iChannelIndex, m_bFirstRequest, false);
					m_bFirstRequest = false;
				}
			}
			else
			{
				iTempVideoView.setPermission(getString(R.string.nopermisson));
			}
		}
	}
	
	void stopRequestChannel(int iChannelIndex,boolean bUIThread)
	{
		// bUIThread is false when called from freeAllPlayer on the connect thread, so button
		// images are then left untouched; setAudioState still runs.
		if(iChannelIndex>=0)
		{
			VideoView iTempVideoView = getVideoField(iChannelIndex);
			if(iTempVideoView!=null)
			{
				// Audio playing on this channel is turned off first, since the channel is about to
				// go.
				if(iAudioPlayingIndex == iChannelIndex)
				{
					m_ServerClient.sendAudioCommand(iAudioPlayingIndex, false);
					m_bAudioPlaying = false;
					iAudioPlayingIndex = 0;
					if(bUIThread)
					{
						if(btnAudio!=null)
						{
							btnAudio.setBackgroundResource(R.drawable.audio);
						}
					}
					setAudioState();
				}
				
				// A recording pane is toggled off before its decoder is released.
				if(iTempVideoView.getRecordState())
				{
					iTempVideoView.record();
					if(bUIThread)
					{
						if(btnRecord!=null)
						{
							btnRecord.setBackgroundResource(R.drawable.record);
						}
					}
				}
				
				iTempVideoView.showProgressBar(false);
				// The pane is released and marked free (-1), its channel stored with
				// setPrePlayIndex for resume and reconnect, and its frame buffer cleared before
				// the server is told to stop the channel.
				iTempVideoView.ReleaseDecode();
				iTempVideoView.setPlayerIndex(-1);
				iTempVideoView.setPrePlayIndex(iChannelIndex);
				iTempVideoView.setBuffer(null);
				stopLive(iChannelIndex,bUIThread);
			}
		}
		
		
	}
	
	void stopLive(int iChannelIndex, boolean bUIThread)
	{
		if(m_ServerClient!=null)
		{
			// Tells the server to stop this channel, passing the current first-request flag, and
			// turns its light back to white on the UI thread.
			m_ServerClient.setChannel(iChannelIndex, m_bFirstRequest, true);
			if(bUIThread)
			{
				ChannelView[iChannelIndex - 1].setTextColor(Color.WHITE);
			}
		}
		// Once no pane shows a channel, the server's frame thread is stopped and m_bFirstRequest
		// goes back to true, which also pauses the watchdog in checkCompute.
		if(!isPlayExit())
		{
			if(m_ServerClient!=null)
			{
				m_ServerClient.stopFrameThread();
			}
			m_bFirstRequest = true;
		}
		
	}

	public boolean isPlayExit()
	{
		// True when any pane in m_PlayList holds a channel.
		boolean bPlayExit = false;
		
		for (int j = 0; j < m_PlayList.size(); j++) {
			VideoView iTempVideo = (VideoView) m_PlayList.elementAt(j);
			if(iTempVideo.getPlayerIndex()!=-1)
			{
				bPlayExit = true;
				break;
			}
		}
		return bPlayExit;
	}
	
	public void freeAllPlayer()
	{
		// Stops every pane's channel without touching buttons (bUIThread false), since it also
		// runs on the connect thread; free panes only lose their spinner.
		if(m_PlayList!=null)
		{
			for (int i = 0; i < m_PlayList.size(); i++)
			{
				VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
				if(iTempVideoView!=null)
				{
					iTempVideoView.showProgressBar(false);
					int iChannelIndex = iTempVideoView.getPlayerIndex();
					if(iChannelIndex>0)
					{
						stopRequestChannel(iChannelIndex,false);
					}
				}
			}
		}
	}
	
	///////////////////////////////////////////////////////////////
	void ptzOperation(int iOperationCode, int iCodeCommand) 
	{
		// Speed comes from the bar: progress p below 100 gives p*8/100 + 1, so 0 gives 1, 40 gives
		// 4 and 99 gives 8; exactly 100 gives 8 as well, keeping the range 1 to 8.
		if(m_ServerClient!=null)
		{
			m_ServerClient.sendPtzCommand(iOperationCode, iCodeCommand, getSelectedPlayerIndex(), ptzSpeedBar.getProgress() < 100 ? (ptzSpeedBar
			        .getProgress()
			        * 8 / ptzSpeedBar.getMax() + 1) : 8);
			// Only plain commands (type 0) can get a timed stop; preset and cruise types 2 and 4
			// never do.
			if ((iCodeCommand != 2) && (iCodeCommand != 4))
			{
				if (iCodeCommand == 0)
				{
					// movement commands are stopped automatically after a short delay
					if ((iOperationCode == 3) || (iOperationCode == 4) || (iOperationCode == 1) || (iOperationCode == 2)
					        || (iOperationCode == 14) || (iOperationCode == 13) || (iOperationCode == 9)
					        || (iOperationCode == 10) || (iOperationCode == 12) || (iOperationCode == 11)) 
					{
						// Movement and lens codes are followed by a stop after 500 ms, so each
						// press moves the camera for a short burst. Code 0 itself is not in the
						// list, so the stop sent by sendPtzStopCommand does not schedule another.
						createPtzMessageTimer();
					}
				}
			}
		}
	}
	
	void sendPtzStopCommand()
	{
		// Runs on the PTZ timer thread: sends stop code 0, then cancels that timer.
		ptzOperation(0, 0);
		closePtzMessageTimer();
	}

	public void createPtzMessageTimer() 
	{
		// Each call makes a new one-shot Timer and overwrites the fields, so closePtzMessageTimer
		// reaches only the latest one.
		m_PtzTimer = new Timer();
		m_PtzTimerTask = new TimerTask() {
			@Override
			public void run() {
				sendPtzStopCommand();
			}
		};

		m_PtzTimer.schedule(m_PtzTimerTask, 500);
	}

	public void closePtzMessageTimer() 
	{
		if (m_PtzTimer != null) {
			m_PtzTimer.cancel();
		}

		if (m_PtzTimerTask != null) {
			m_PtzTimerTask.cancel();
		}

	}
	
	///////////////////////////////////////////////////////////////

	public void updateStateMesssage()
	{
		// Bit i of each GlobalUnit mask stands for channel i + 1. Alarms are raised for every
		// alarm bit that is set, while the light shows one state by priority: video loss, sensor,
		// motion, then the four record kinds, then switch, else idle. Channel 3 with motion and
		// manual-record bits gets a motion alarm and a yellow light.
		if (m_ServerClient != null) 
		{
			for (int i = 0; i < GlobalUnit.m_iTotalChannelCount; i++) {
				// Built as a long so shifting past bit 31 stays within the 64-bit masks.
				long temp = 0x01;
				long iChanel = temp << i;

				if ((GlobalUnit.iVideoLoss & iChanel) != 0) {
					writeAlarmLogAndAlarm(i,1);
				}
				if ((GlobalUnit.iSensor & iChanel) != 0) {
					writeAlarmLogAndAlarm(i,3);
				}
				if ((GlobalUnit.iMontion & iChanel) != 0) {
					writeAlarmLogAndAlarm(i,2);
				}

				if ((GlobalUnit.iVideoLoss & iChanel) != 0) {
					setChannelState(i, 1);
				} 
				else if ((GlobalUnit.iSensor & iChanel) != 0) 
				{
					setChannelState(i, 3);
				}
				else if ((GlobalUnit.iMontion & iChanel) != 0)
				{
					setChannelState(i, 2);
				} 
				else if ((GlobalUnit.iScheduleRec & iChanel) != 0)
				{
					setChannelState(i, 4);
				} 
				else if ((GlobalUnit.iManualRec & iChanel) != 0) 
				{
					setChannelState(i, 5);
				} 
				else if ((GlobalUnit.iMontionRec & iChanel) != 0) 
				{
					setChannelState(i, 6);
				} 
				else if ((GlobalUnit.iSensorRec & iChanel) != 0) 
				{
					setChannelState(i, 7);
				} 
				else if ((GlobalUnit.iSwitch & iChanel) != 0) 
				{
					setChannelState(i, 8);
				} 
				else {
					setChannelState(i, 0);
				}
			}

			// The masks are saved after the loop so writeAlarmLogAndAlarm can compare each bit
			// with the previous update and alarm only on a 0-to-1 change.
			m_oldiVideoLoss = GlobalUnit.iVideoLoss;
			m_oldiMontion = GlobalUnit.iMontion;
			m_oldiSensor = GlobalUnit.iSensor;
		}
	}

	void setChannelState(int iChannel, int iState) {
		// Finds the light by the id assigned in addChannelStateArea; channels without a light are
		// skipped.
		TextView txtView = (TextView) findViewById(iChannel + CHANNELBEGINID + 1);

		if (txtView != null) {
			switch (iState) {
			case 1:
				txtView.setBackgroundResource(R.drawable.bluea);
				break;
			case 2:
				txtView.setBackgroundResource(R.drawable.yellowa);
				break;
			case 3:
				txtView.setBackgroundResource(R.drawable.reda);
				break;
			// States 4 to 7 share one image, so the record kinds look the same.
			case 4:
				txtView.setBackgroundResource(R.drawable.greena);
				break;
			case 5:
				txtView.setBackgroundResource(R.drawable.greena);
				break;
			case 6:
				txtView.setBackgroundResource(R.drawable.greena);
				break;
			case 7:
				txtView.setBackgroundResource(R.drawable.greena);
				break;
			case 8:
				txtView.setBackgroundResource(R.drawable.bluegreena);
				break;
			default:
				txtView.setBackgroundResource(R.drawable.graya);
				break;
			}
		}
	}
	
	/**
	 * Masks from the previous status update, all 0 at start, so any bit set in the first update
	 * counts as new.
	 */
	long m_oldiVideoLoss = 0;
	long m_oldiMontion = 0;
	long m_oldiSensor = 0;

	/**
	 * True until the first channel request after a start or after all streams stopped.
	 */
	boolean m_bFirstRequest = true;
	
	void writeAlarmLogAndAlarm(int iChannel,int iState)
	{
		// An alarm fires only for an enabled alarm type whose bit was 0 at the previous update; a
		// bit that stays set does not repeat it.
		long lChannel = 0x01 << iChannel;
		if(((iState==1)&&GlobalUnit.m_bVideoLossAlarm&&((m_oldiVideoLoss&lChannel)==0))
				||((iState==2)&&GlobalUnit.m_bMotionAlarm&&((m_oldiMontion&lChannel)==0))
				||((iState==3)&&GlobalUnit.m_bSensorAlarm&&((m_oldiSensor&lChannel)==0)))
		{
			// Alarms only produce log entries, sound, vibration and notifications while hidden; in
			// the foreground only the lights change.
			if(m_bInHideState)
			{
				String strAlarmType = null;
				int iImageType = R.drawable.videolossalarm;
				
				switch(iState)
				{
					case 1:
					{
						// Each alarm type writes its own code with the 1-based channel number.
						GlobalUnit.WriteLog(Integer.toString(iChannel+1), "2");
						strAlarmType = getString(R.string.videoloss);
						iImageType = R.drawable.videolossalarm;
						break;
					}
					case 2:
					{
						GlobalUnit.WriteLog(Integer.toString(iChannel+1), "4");
						strAlarmType = getString(R.string.motion);
						iImageType = R.drawable.motionalarm;
						break;
					}
					case 3:
					{
						GlobalUnit.WriteLog(Integer.toString(iChannel+1), "3");
						strAlarmType = getString(R.string.sensor);
						iImageType = R.drawable.sensoralarm;
						break;
					}
				}
				
				m_bInShowHideMessageState = true;
				
				if(GlobalUnit.m_bAudioAlarm)
				{
					PlayAlarmAudio();
				}
				
				if(GlobalUnit.m_bShakeAlarm)
				{
					PlayShakeAudio();
				}
				// The previous alarm notification is removed and replaced, so only the latest
				// alarm is listed; auto-cancel removes it when tapped.
				manager.cancel(2);
				Notification notification = new Notification(iImageType, getString(R.string.alarm), System.currentTimeMillis());
				notification.setLatestEventInfo(getApplicationContext(), getString(R.string.alarm), getString(R.string.channel)+" "+Integer.toString(iChannel+1)+" "+strAlarmType, PendingIntent.getActivity(this, 0, new Intent(this,LiveView.class), 0));
				notification.flags |=Notification.FLAG_AUTO_CANCEL;  
				manager.notify(2,notification);
			}
		}
	}
	
	//----------------------keydown------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation; returning true for every key consumes all key presses,
		// not only Back.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			{
				showExitAlarm();
				break;
			}
			default:
				break;
		}
		return true;
	}

	void showExitAlarm() {
		// OK leaves via returnLive; Cancel just closes the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.exitalarm).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				returnLive();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}
	
	//--------------------showMessageBox-------------------------------
	public void showMessageBox(String strMessage) {
		// OK only sets RESULT_OK and keeps the screen open; an exception from show() is printed
		// and swallowed.
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				setResult(RESULT_OK);
			}
		});
		try 
		{
			ad.show();
		} 
		catch (Exception e) 
		{
			System.out.println("showMessageBox "+e.toString());
		}
	}

	// ---------------------------------------------------------
	// ------------------GestureDetector.OnGestureListener-------
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return false;

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		if (e1.getX() - e2.getX() > 100)
		{
	        // 执行向左滑的效果
			Toast.makeText(this, "---------Fling to left -----------", Toast.LENGTH_SHORT).show();
			if(GlobalUnit.m_iDisPlayMode==1)
			{
				if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				{	
					for(int j=0;j<m_PlayList.size();j++)
					{
						VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(j);
						int ichannel = iTempVideoView.getPlayerIndex();
						
						if(ichannel!=-1)
						{
							stopRequestChannel(ichannel, true);
							if (ichannel == GlobalUnit.m_iTotalChannelCount)
							{
								startRequestChannel(1);
							}
							else
							{
								startRequestChannel(ichannel+1);
							}
						}
					}
				}
			}
	    }
	    else if (e1.getX() - e2.getX() < -100)
	    {
	        // 执行向右滑动的效果 
	    	Toast.makeText(this, "---------Fling to right -----------", Toast.LENGTH_SHORT).show();
			if(GlobalUnit.m_iDisPlayMode==1)
			{
				if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				{	
					for(int j=0;j<m_PlayList.size();j++)
					{
						VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(j);
						int ichannel = iTempVideoView.getPlayerIndex();
						
						if(ichannel!=-1)
						{
							stopRequestChannel(ichannel, true);
							if (ichannel == 1)
							{
								startRequestChannel(GlobalUnit.m_iTotalChannelCount);
							}
							else
							{
								startRequestChannel(ichannel-1);
							}
						}
					}
				}
			}
	    }
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// ---------------------------------------------------

	private OnClickListener ReturnClickListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ClickReturn();
		}
	};

	private OnClickListener ShowOneListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showOneScreen();
		}
	};

	private OnClickListener ShowFourListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showFourScreen();
		}
	};
	private OnClickListener ConfigChannelListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			configChannel();
		}
	};
	private OnClickListener PtzClickListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ptz();
		}
	};
	private OnClickListener CaptureClickListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			capture();
		}
	};
	private OnClickListener RecordClickListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			record();
		}
	};
	private OnClickListener TalkClickListen = new OnClickListener() {

		@Override
		public void onClick(View v) {
			talk();
		}
	};
	
	private OnClickListener AudioClickListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			audio();
		}
	};
	
	private OnClickListener FullScreenListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			fullScreen();
		}
	};
	private OnClickListener HideClickListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			hide();
		}
	};

	private OnClickListener ChannelConfListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			selectChannel(v);
		}
	};

	private OnClickListener PtzUpListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setBackgroundResource(R.drawable.up);
			ptzOperation(3,0);
		}
	};
	private OnClickListener PtzDownListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setBackgroundResource(R.drawable.down);
			ptzOperation(4,0);
		}
	};
	private OnClickListener PtzLeftListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setBackgroundResource(R.drawable.left);
			ptzOperation(1,0);
		}
	};
	private OnClickListener PtzRightListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setBackgroundResource(R.drawable.right);
			ptzOperation(2,0);
		}
	};
	private OnClickListener PtzStopListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setBackgroundResource(R.drawable.stop);
			ptzOperation(0,0);
		}
	};

	private OnClickListener IrisAddListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setBackgroundResource(R.drawable.add);
			ptzOperation(13,0);
		}
	};
	private OnClickListener IrisSubListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setBackgroundResource(R.drawable.sub);
			ptzOperation(14,0);
		}
	};
	private OnClickListener FocusAddListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setBackgroundResource(R.drawable.add);
			ptzOperation(10,0);
		}
	};
	private OnClickListener FocusSubListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setBackgroundResource(R.drawable.sub);
			ptzOperation(9,0);
		}
	};
	private OnClickListener ZoomAddListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setBackgroundResource(R.drawable.add);
			ptzOperation(11,0);
		}
	};
	private OnClickListener ZoomSubListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setBackgroundResource(R.drawable.sub);
			ptzOperation(12,0);
		}
	};

	private OnClickListener BtnPresetListen = new OnClickListener() {

		@Override
		public void onClick(View v) {
			clickPreset();
		}
	};

	private OnClickListener BtnCruiseListen = new OnClickListener() {

		@Override
		public void onClick(View v) {
			clickCruise();
		}
	};

	private OnClickListener PresetAndCruiseListen = new OnClickListener() {

		@Override
		public void onClick(View v) {
			changePresetOrCruise(v);
		}
	};
	private OnClickListener NextViewFilerListen = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showNextViewFiler(v);
		}
	};

	/**
	 * Keeps the speed label in step with the bar using the same 1 to 8 formula as ptzOperation.
	 */
	private OnSeekBarChangeListener SeekBarChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			txtSeekBarValue.setText(Integer.toString(ptzSpeedBar.getProgress() < 100 ? (ptzSpeedBar.getProgress()
			        * 8 / ptzSpeedBar.getMax() + 1) : 8));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};
	
	/**
	 * Static listener shared by any view given it. The first matrix, in ColorMatrix's 4x5 row
	 * layout, adds 50 to red, green and blue to brighten the background on press; the second is
	 * the identity, restoring it on release. Returning false lets click handling go on.
	 */
	public final static OnTouchListener TouchLight = new OnTouchListener() {
		public final float BT_SELECTED[] = new float[] { 1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0 };
		public final float BT_NOT_SELECTED[] = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
			}

			return false;
		}
	};
	//-------------BitmapNotify---------------------------------
	@Override
	public void captureSuccessNotify() {
		// Restores the capture icon lit by capture() and plays the shutter sound.
		if(btnCapture!=null)
		{
			btnCapture.setBackgroundResource(R.drawable.capture);
		}
		
		PlayCaptureAudio();
	}

	@Override
	public void captureFailNotify() 
	{
		// A failed capture is reported with the no-space message.
		if(btnCapture!=null)
		{
			btnCapture.setBackgroundResource(R.drawable.capture);
		}
		Toast.makeText(this, R.string.nospaceleft, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void recordStopNoritfy() 
	{
		// When recording stops on its own, the record icon resets and the no-space message is
		// shown.
		if(btnRecord!=null)
		{
			btnRecord.setBackgroundResource(R.drawable.record);
		}
		Toast.makeText(this, R.string.nospaceleft, Toast.LENGTH_SHORT).show();
	}
	
	void changeOneToFour()
	{
		// Flipper panes go back to the root layout first. With a single channel the whole switch
		// is skipped and the mode stays 1.
		cancelFlipping();
		if(GlobalUnit.m_iTotalChannelCount!=1)
		{
			btnOneShow.setBackgroundResource(R.drawable.channelone);
			btnFourShow.setBackgroundResource(R.drawable.channelfouron);
			
			// All four panes are back in use, in grid order.
			m_PlayList.removeAllElements();
			m_PlayList.addElement(m_Video41);
			m_PlayList.addElement(m_Video42);
			m_PlayList.addElement(m_Video43);
			m_PlayList.addElement(m_Video44);
			
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{	
				// In landscape the one-pane channel was shown by a flipper pane, not necessarily
				// its grid cell; its channel, record and audio states are taken from the selected
				// pane before it is stopped.
				for(int i=0;i<m_PlayList.size();i++)
				{
					VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
					
					if(iTempVideoView.getSelectState())
					{
						m_iPlayChOfFullScreenOfOneMode = iTempVideoView.getPlayerIndex();
						iTempVideoView.setSelected(false);
						m_bSelectedVideoViewRecord = iTempVideoView.getRecordState();
						m_bSelectedVideoViewAudio = iTempVideoView.getAudioState();
					}
				}
				
				if(m_iPlayChOfFullScreenOfOneMode!=-1)
				{
					stopRequestChannel(m_iPlayChOfFullScreenOfOneMode, true);
				}
				// The channel is requested again in the pane that was selected when four-pane mode
				// was left, so it returns to its grid cell. Example: pane 43 on channel 7 went to
				// one-pane mode and a swipe moved to channel 8 in another pane; going back stops 8
				// there and shows it in pane 43.
				VideoView iTempVideoView = (VideoView)m_AllVideoViewList.elementAt(m_iSelectedVideoOfFullScreenOfFourMode);
				iTempVideoView.setSelected(true);
				
				if(m_iPlayChOfFullScreenOfOneMode!=-1)
				{
					requestLive(m_iPlayChOfFullScreenOfOneMode, iTempVideoView);
					iTempVideoView.setPrePlayerIndexOfFull(m_iPlayChOfFullScreenOfOneMode);
				}
				
				// Every pane becomes visible with its saved grid layout, and the others re-request
				// the channel remembered when one-pane mode began, unless that channel is already
				// shown.
				for(int i=0;i<m_AllVideoViewList.size();i++)
				{
					VideoView iiTempVideoView = (VideoView) m_AllVideoViewList.elementAt(i);
					iiTempVideoView.setVisibility(View.VISIBLE);
					if(iiTempVideoView.getPreShowlayout()!=null)
					{
						iiTempVideoView.setLayoutParams(iiTempVideoView.getPreShowlayout());
					}
					
					if(iiTempVideoView.getProgressBar()!=null)
					{
						if(iiTempVideoView.getPreProgresslayout()!=null)
						{
							iiTempVideoView.getProgressBar().setLayoutParams(iiTempVideoView.getPreProgresslayout());
						}
					}
					
					if(i!=m_iSelectedVideoOfFullScreenOfFourMode)
					{
						if(iiTempVideoView.getPrePlayerIndexOfFull()>-1)
						{
							if(!checkPlayerExist(iiTempVideoView.getPrePlayerIndexOfFull()))
							{
								requestLive(iiTempVideoView.getPrePlayerIndexOfFull(),iiTempVideoView);
							}
						}
					}
				}
			}
			else
			{
				// Portrait: the saved layouts come back, and unselected panes become visible again
				// and re-request their previous channel if no pane shows it yet.
				for(int i=0;i<m_PlayList.size();i++)
				{
					VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
					
					if(iTempVideoView.getPreShowlayout()!=null)
					{
						iTempVideoView.setLayoutParams(iTempVideoView.getPreShowlayout());
					}
					
					if(iTempVideoView.getProgressBar()!=null)
					{
						if(iTempVideoView.getPreProgresslayout()!=null)
						{
							iTempVideoView.getProgressBar().setLayoutParams(iTempVideoView.getPreProgresslayout());
						}
					}
					
					if (!iTempVideoView.getSelectState()) {
						iTempVideoView.setVisibility(View.VISIBLE);
						if(iTempVideoView.getPrePlayerIndex()>-1)
						{
							if(!checkPlayerExist(iTempVideoView.getPrePlayerIndex()))
							{
								requestLive(iTempVideoView.getPrePlayerIndex(),iTempVideoView);
							}
						}
					}

				}
			}

			// The mode flag changes only after the panes have been set up.
			GlobalUnit.m_iDisPlayMode = 4;
		}
	}
	
	void changeFourToOne()
	{
		// Pending carry-overs from a previous switch are dropped.
		m_bSelectedVideoViewRecord = false;
		m_bSelectedVideoViewAudio = false;
		
		btnFourShow.setBackgroundResource(R.drawable.channelfour);
		btnOneShow.setBackgroundResource(R.drawable.channeloneon);
		
		// Remembers the selected pane's grid index for the later return to four-pane mode.
		for(int i=0;i<m_AllVideoViewList.size();i++)
		{
			VideoView iTempVideoView = (VideoView) m_AllVideoViewList.elementAt(i);
			if(iTempVideoView.getSelectState())
			{
				m_iSelectedVideoOfFullScreenOfFourMode = i;
			}
		}
		
		VideoView iSelectedVideoView = null;
		
		for(int i=0;i<m_PlayList.size();i++)
		{
			VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
			if(iTempVideoView.getSelectState())
			{
				iSelectedVideoView = iTempVideoView; 
				
				iTempVideoView.getProgressBar();
				// The selected pane is enlarged to the whole landscape screen when m_bFull is set,
				// else to the full width and both rows below the title.
				if(GlobalUnit.m_bFull)
				{
					iTempVideoView.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth, 0, 0));
					if(iTempVideoView.getProgressBar()!=null)
					{
						iTempVideoView.getProgressBar().setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/6, GlobalUnit.m_iScreenWidth/6, GlobalUnit.m_iScreenHeight * 5 / 12, GlobalUnit.m_iScreenWidth * 5 / 12));
					}
				}
				else
				{
					iTempVideoView.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iVideoPlayerHeight*2, 0, iTitleHeight));
					if(iTempVideoView.getProgressBar()!=null)
					{
						iTempVideoView.getProgressBar().setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth/6, iVideoPlayerHeight/3, GlobalUnit.m_iScreenWidth * 5 / 12, iTitleHeight + iVideoPlayerHeight * 5 / 6));
					}
				}
			}
			else
			{
				// Other panes are hidden and their channels stopped; the stopped channel is stored
				// again with setPrePlayIndex for the later return.
				iTempVideoView.setVisibility(View.INVISIBLE);
				int iChannelIndex = iTempVideoView.getPlayerIndex();
				if(iChannelIndex>0)
				{
					stopRequestChannel(iChannelIndex, true);
					iTempVideoView.setPrePlayIndex(iChannelIndex);
				}
			}
		}
		
		// From now on only the selected pane is in use, so it alone receives data and is found by
		// the lookups.
		m_PlayList.removeAllElements();
		m_PlayList.add(iSelectedVideoView);
		
		System.out.println("----------one mode play ch = "+iSelectedVideoView.getPlayerIndex());
		
		// In landscape the selected pane moves into the swipe flipper.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{	
			initFlipping();	
		}
		
		GlobalUnit.m_iDisPlayMode = 1;
	}

	void PlayButtonAudio()
	{
		if(mediaPlayerAudio!=null)
		{
			mediaPlayerAudio.release();
			mediaPlayerAudio = null;
		}
		
		if(mediaPlayerAudio==null)
		{
			mediaPlayerAudio = MediaPlayer.create(this, R.raw.press);
		}
	
		mediaPlayerAudio.setOnCompletionListener(new OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
			}	
		});
		mediaPlayerAudio.start();
	}
	
	void PlayCaptureAudio()
	{
		// The previous shutter player is released before a new one is created, so only one is held
		// at a time.
		if(mediaPlayerCapture!=null)
		{
			mediaPlayerCapture.release();
			mediaPlayerCapture = null;
		}
		
		if(mediaPlayerCapture==null)
		{
			mediaPlayerCapture = MediaPlayer.create(this, R.raw.captureaudio);
		}
		mediaPlayerCapture.start();
	}
	
	void PlayAlarmAudio()
	{
		// Only one alarm sound plays at a time; each player releases itself and clears the flag
		// when it completes.
		if(m_bPlayingAlarm==false)
		{
			m_bPlayingAlarm = true;
			MediaPlayer mediaPlayer01 = MediaPlayer.create(this, R.raw.hifi);
			mediaPlayer01.start();
			mediaPlayer01.setOnCompletionListener(new OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer arg0)
				{
					arg0.release();
					m_bPlayingAlarm = false;
				}
			});
		}
	}
	
	void PlayShakeAudio()
	{
		Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
		// Pattern in milliseconds: wait 100, vibrate 10, pause 100, vibrate 1000; -1 means play
		// once without repeating.
		vibrator.vibrate(new long[]{100, 10, 100, 1000}, -1);	
	}
	
	//---------------------------------------------
	public void createCheckMessageTimer() 
	{
		// Ticks every 1000 ms after a 10 ms delay on its own thread. Each call creates a new Timer
		// and overwrites the fields, so closeCheckMessageTimer reaches only the latest one; the
		// count restarts at 0.
		m_CheckTimer = new Timer();
		m_CheckTimerTask = new TimerTask() 
		{
			@Override
			public void run() 
			{
				checkCompute();
			}
		};

		m_CheckTimer.schedule(m_CheckTimerTask, 10,1000);
		
		synchronized (computemutex) 
		{
			m_iCheckSize = 0;
		}
	}

	public void closeCheckMessageTimer() 
	{
		// Cancels the timer and its task, then resets the count under the lock.
		if (m_CheckTimer != null) {
			m_CheckTimer.cancel();
			m_CheckTimer = null;
		}

		if (m_CheckTimerTask != null) {
			m_CheckTimerTask.cancel();
			m_CheckTimer = null;
		}
		
		synchronized (computemutex) 
		{
			m_iCheckSize = 0;
		}
	}

	public void checkCompute() 
	{
		// reconnect when no video data has arrived for more than ten checks
		if( (m_bInHideState == false) && (m_bFirstRequest == false))
		{
			synchronized (computemutex) 
			{
				m_iCheckSize++;
				if(m_iCheckSize>10)
				{
					// Cancelling from inside its own task is allowed by java.util.Timer. Code 1006
					// resets the toolbar images on the UI thread, and connectServer frees every
					// pane, so when code 1005 arrives the stored previous channels are requested
					// again.
					m_bReconnecting = true;
					m_iCheckSize = 0;
					closeCheckMessageTimer();
					handler.sendEmptyMessage(1006);
					connectServer();
				}
			}
		}
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void changeTalkState() 
	{
		// Server callback confirming talk started; the icon changes through handler code 1002 on
		// the UI thread.
		handler.sendEmptyMessage(1002);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
	
	//--------------------Double tap switches between one and four screens, swipe changes channel--------------------------------------
	class onDoubleClick implements OnTouchListener
	{
		/**
		 * Per-pane touch handler. A press selects the touched pane among those in use and syncs
		 * the audio and record icons to it. Two presses within 1000 ms and 25 px switch between
		 * one and four panes. In landscape one-pane mode, a release more than 100 px left or right
		 * of its press within 3 s swipes to the next or previous channel. count keeps presses in
		 * pairs.
		 */
		int count = 0;
		long firClick = -1;
		long secClick = -1;
		float firx_down = 0;
		float firy_down = 0;
		float secx_down = 0;
		float secy_down = 0;
		
		float x_down = 0;
		float y_down = 0;
		float x_up = 0;
		float y_up = 0;
		long downTime = -1;
		long upTime = -1;
		
		boolean doubleclick = false;
		
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			float x = event.getX();
			float y = event.getY();
			if (MotionEvent.ACTION_DOWN == event.getAction())
			{
				x_down = x;
				y_down = y;
				downTime = System.currentTimeMillis();
				//-------------Set up selected play state-----
				for(int i=0;i<m_PlayList.size();i++)
				{
					VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
					// Every pane in use is selected or deselected here, so exactly one pane in
					// m_PlayList is selected after a press on one of them.
					if(iTempVideoView==(VideoView)v)
					{
						iTempVideoView.setSelected(true);
						
						// The audio icon is lit only when this pane's channel is the one with
						// audio on; the record icon follows this pane's record state.
						if(iTempVideoView.getPlayerIndex()!=-1)
						{
							if(iAudioPlayingIndex==iTempVideoView.getPlayerIndex())
							{
								if(btnAudio!=null)
								{
									btnAudio.setBackgroundResource(R.drawable.audioon);
								}
							}
							else
							{
								if(btnAudio!=null)
								{
									btnAudio.setBackgroundResource(R.drawable.audio);
								}
							}
						}
						else
						{
							if(btnAudio!=null)
							{
								btnAudio.setBackgroundResource(R.drawable.audio);
							}
						}
						
						if(btnRecord!=null)
						{
							if(iTempVideoView.getRecordState())
							{
								btnRecord.setBackgroundResource(R.drawable.recordon);
							}
							else
							{
								btnRecord.setBackgroundResource(R.drawable.record);
							}
						}
					}
					else
					{
						iTempVideoView.setSelected(false);
					}
				}
				//-----------------------------------------------------
				count++;
				// A third press starts a new pair, becoming the first press again.
				if(count>2)
				{
					count = 1;
				}
				
				if(count == 1)
				{
					firClick = System.currentTimeMillis();
					firx_down = x;
					firy_down = y;
				}
				else if (count == 2)
				{
					secClick = System.currentTimeMillis();
					secx_down = x;
					secy_down = y;
				}
				
				// Both times must be set, under one second apart, and within 25 px on each axis.
				// The double tap toggles the display mode and clears the pair, and the flag stops
				// the following release from also being taken as a swipe.
				if ((firClick >= 0) && (secClick >= 0) && (Math.abs(secClick - firClick) < 1000) && (Math.abs(secx_down-firx_down)<25)&&(Math.abs(secy_down-firy_down)<25))
				{
					doubleclick = true;
					if (GlobalUnit.m_iDisPlayMode == 1)
					{
						changeOneToFour();
					}
					else if(GlobalUnit.m_iDisPlayMode == 4)
					{
						changeFourToOne();
					}
					//-----reset click info---
					count = 0;
					firClick = -1;
					secClick = -1;
					firx_down = 0;
					firy_down = 0;
					secx_down = 0;
					secy_down = 0;
				}
				return true;
			}
			else if(MotionEvent.ACTION_UP== event.getAction())
			{
				x_up = event.getX();
				y_up = event.getY();
				upTime = System.currentTimeMillis();
 
				// Swipes count only when the release comes within 3 s of its press; coordinates
				// left at 0 mean no press was recorded, and the lists are cleared after every
				// release.
				if(Math.abs(upTime-downTime)<3000)
				{
					if((x_down!=0)&&(y_down!=0)&&(x_up!=0)&&(y_up!=0)&&(!doubleclick))
					{
						// Leftward swipe of more than 100 px; the channel changes only when not
						// reconnecting and in landscape one-pane mode.
						if((x_down-x_up)>100)
						{
							if(m_bReconnecting)
							{
								if(GlobalUnit.m_iDisPlayMode==1)
								{
									if(_liveApp.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
									{	
										Toast.makeText(_liveApp, _liveApp.getString(R.string.livereconnecting), Toast.LENGTH_SHORT).show();
									}
								}
							}
							else
							{
								count = 0;
								if(GlobalUnit.m_iDisPlayMode==1)
								{
									if(_liveApp.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
									{	
										// The flipper holds the selected pane and one free pane.
										// The view flips to the other pane, the old channel stops,
										// and the next channel starts in the newly shown pane,
										// wrapping from the last channel to 1. Example: 8
										// channels, on 8, swipe left shows 1.
										VideoView iTempVideoView = (VideoView)m_vfVideoView.getCurrentView();
										int ichannel = iTempVideoView.getPlayerIndex();
										if(ichannel!=-1)
										{
											//设置切换动画
											m_vfVideoView.setInAnimation(AnimationUtils.loadAnimation(_liveApp, R.anim.push_left_in));
											m_vfVideoView.setOutAnimation(AnimationUtils.loadAnimation(_liveApp, R.anim.push_left_out));
											m_vfVideoView.showNext();
											
											stopRequestChannel(ichannel, true);
											
											VideoView iNextVideoView = (VideoView)m_vfVideoView.getCurrentView();
											
											
											if (ichannel == GlobalUnit.m_iTotalChannelCount)
											{
												requestLive(1, iNextVideoView);
											}
											else
											{
												requestLive(ichannel+1, iNextVideoView);
											}
											
											// Selection moves to the newly shown pane, and
											// m_PlayList is pointed at it so its data is routed
											// there; the old pane is now free and waits in the
											// flipper for the next swipe.
											iTempVideoView.setSelected(false);
											iNextVideoView.setSelected(true);
											
											if(iNextVideoView.getProgressBar()!=null)
											{
												// The spinner is centred on the full landscape
												// screen, 1/6 of each side at 5/12 offsets.
												iNextVideoView.getProgressBar().setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/6, GlobalUnit.m_iScreenWidth/6, GlobalUnit.m_iScreenHeight * 5 / 12, GlobalUnit.m_iScreenWidth * 5 / 12));
											}
											
											for(int i=0;i<m_AllVideoViewList.size();i++)
											{
												VideoView iTemp = (VideoView) m_AllVideoViewList.get(i);
												if(iTemp.getSelectState())
												{
													m_PlayList.clear();
													m_PlayList.add(iTemp);
													
													break;
												}
											}
										}
										else
										{
											Toast.makeText(_liveApp, _liveApp.getString(R.string.vedionotsetchannel), Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						}
						else if((x_down-x_up)<-100)
						{
							if(m_bReconnecting)
							{
								if(GlobalUnit.m_iDisPlayMode==1)
								{
									if(_liveApp.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
									{	
										Toast.makeText(_liveApp, _liveApp.getString(R.string.livereconnecting), Toast.LENGTH_SHORT).show();
									}
								}
							}
							else
							{
								count = 0;
								if(GlobalUnit.m_iDisPlayMode==1)
								{
									if(_liveApp.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
									{	
										VideoView iTempVideoView = (VideoView)m_vfVideoView.getCurrentView();
										int ichannel = iTempVideoView.getPlayerIndex();
										
										if(ichannel!=-1)
										{
											//设置切换动画
											m_vfVideoView.setInAnimation(AnimationUtils.loadAnimation(_liveApp, R.anim.push_right_in));
											m_vfVideoView.setOutAnimation(AnimationUtils.loadAnimation(_liveApp, R.anim.push_right_out));
											m_vfVideoView.showPrevious();
											
											stopRequestChannel(ichannel, true);
											
											VideoView iPreVideoView = (VideoView)m_vfVideoView.getCurrentView();
											
											if (ichannel == 1)
											{
												requestLive(GlobalUnit.m_iTotalChannelCount, iPreVideoView);
											}
											else
											{
												requestLive(ichannel-1, iPreVideoView);
											}
											
											iTempVideoView.setSelected(false);
											iPreVideoView.setSelected(true);
											
											if(iPreVideoView.getProgressBar()!=null)
											{
												iPreVideoView.getProgressBar().setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/6, GlobalUnit.m_iScreenWidth/6, GlobalUnit.m_iScreenHeight * 5 / 12, GlobalUnit.m_iScreenWidth * 5 / 12));
											}
											
											for(int i=0;i<m_AllVideoViewList.size();i++)
											{
												VideoView iTemp = (VideoView) m_AllVideoViewList.get(i);
												if(iTemp.getSelectState())
												{
													m_PlayList.clear();
													m_PlayList.add(iTemp);
													
													break;
												}
											}
										}
										else
										{
											Toast.makeText(_liveApp, _liveApp.getString(R.string.vedionotsetchannel), Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						}
					}
				}
				
				// Press and release data are cleared after every release, so the next gesture
				// starts fresh.
				x_down = 0;
				y_down = 0;
				x_up = 0;
				y_up = 0;
				downTime = -1;
				upTime = -1;
				
				doubleclick = false;
			}
			return true;
		}
	}
	
	//----------------------Viewfirp-----------------------------------------------------------------
	
	
	public void initFlipping()
	{
		// Builds the flipper only once. All panes and spinners leave the root layout; the flipper
		// fills the landscape screen and receives the selected pane and the first free unselected
		// pane. Spinners are added back after the flipper so they draw over it. With no free pane,
		// the flipper holds only the selected one.
		if(m_vfVideoView==null)
		{
			layout.removeView(m_Video41);
			layout.removeView(m_Video42);
			layout.removeView(m_Video43);
			layout.removeView(m_Video44);
			
			layout.removeView(loadingBar41);
			layout.removeView(loadingBar42);
			layout.removeView(loadingBar43);
			layout.removeView(loadingBar44);

			m_vfVideoView = new ViewFlipper(_liveApp);
			
			m_vfVideoView.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth, 0, 0));
			layout.addView(m_vfVideoView);
			
			for(int i=0;i<m_PlayList.size();i++)
			{
				VideoView iTempVideoView = (VideoView) m_PlayList.elementAt(i);
				if(iTempVideoView.getSelectState())
				{
					m_vfVideoView.addView(iTempVideoView);
					layout.addView(iTempVideoView.getProgressBar());
				}
			}
			
			for(int i=0;i<m_AllVideoViewList.size();i++)
			{
				VideoView iTempVideoView = (VideoView) m_AllVideoViewList.elementAt(i);
				if((iTempVideoView.getPlayerIndex()==-1)&&(!iTempVideoView.getSelectState()))
				{
					iTempVideoView.setLayoutParams(new  android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth, 0, 0));
					
					if(iTempVideoView.getProgressBar()!=null)
					{
						iTempVideoView.getProgressBar().setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenHeight/6, GlobalUnit.m_iScreenWidth/6, GlobalUnit.m_iScreenHeight * 5 / 12, GlobalUnit.m_iScreenWidth * 5 / 12));
					}
					
					m_vfVideoView.addView(iTempVideoView);
					layout.addView(iTempVideoView.getProgressBar());
					
					break;
				}
			}
		}
	}
	
	public void cancelFlipping()
	{
		if(m_vfVideoView!=null)
		{
			// Empties and removes the flipper, then re-adds the four panes before the four
			// spinners so the spinners stay drawn on top, and clears the field so initFlipping can
			// build a new one.
			m_vfVideoView.removeAllViews();
			layout.removeView(m_vfVideoView);
			
			layout.removeView(loadingBar41);
			layout.removeView(loadingBar42);
			layout.removeView(loadingBar43);
			layout.removeView(loadingBar44);

			layout.addView(m_Video41);
			layout.addView(m_Video42);
			layout.addView(m_Video43);
			layout.addView(m_Video44);	
			
			layout.addView(loadingBar41);
			layout.addView(loadingBar42);
			layout.addView(loadingBar43);
			layout.addView(loadingBar44);
			
			m_vfVideoView = null;
		}
	}

	/**
	 * ServerInterface callbacks that this screen has no use for; they do nothing.
	 */
	@Override
	public void onHeadFlag() {
		
	}

	@Override
	public void onRemoteVideoEnd() {
		
	}

	@Override
	public void onReplyRemoteLive(int iChannel, int frameIndex, int streamID) {
		
	}

	@Override
	public void onSearchLiveData(ArrayList<DVR3NET_SECTION_INFO> iDataList) {
		
	}
}
