/*
 * Shows one camera channel as an Android absolute layout. Frames from the network arrive through
 * onVideoData and are queued in m_iFrameList under m_iFrameListLock. A decode thread running
 * DecodeThread drains that queue. For each frame it drops backlog up to a keyframe, hands the
 * frame to recording, then to DecodeVideoFrame, which feeds either the GL renderer (m_OPGLView) or
 * the JHPlayer hardware surface depending on m_bHardware. Work that touches views is posted as
 * numeric codes to handler, which DoHandleMessage runs on the thread that built the view. Child
 * views exist only after the first SetupLayout call, and touch handling drives pinch zoom,
 * panning, long-press dragging and two-finger swipes through the delegate.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.hplayer.JHPlayer;
import com.beldevo.other.DeviceItem;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import com.beldevo.skin.PlaybackInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("NewApi")
@TargetApi(5)
public class VideoView extends BaseAbsoluteLayout implements JHPlayer.JHPlayerEventSink, GL2JNIView.PictureCallback
{
	private final static int BITMAPFILEHEADER_SIZE 	= 14;
	private final static int BITMAPINFOHEADER_SIZE 	= 40;
	/**
	 * View ids that m_iButtonClick compares against v.getId() to route a tap to the PTZ, colour or
	 * rate callback of the delegate.
	 */
	static final int CLICK_COLOR = 4098;
	static final int CLICK_PTZ = 4097;
	static final int CLICK_RATE = 4099;
	private String strRecordFirstFrame;									 // 录像缩略图路径
	private int 					m_iId 				= 0; 
	private ReentrantLock 			m_DecodeLock 		= new ReentrantLock();					 // 解码 
	private ReentrantLock			m_BmpLock			= new ReentrantLock();					 // 存储图片
	/**
	 * Read by onDraw to pick the border colour; setSelected stores it and calls invalidate so the
	 * border is redrawn at once.
	 */
	boolean 						m_bSelect 			= false;								 // 是否被选中
	private String 					m_strServerName 	= "";									 // 设备名称
	private String 					m_strServerAddress	= "";									 // 设备IP
	/**
	 * -1 means no channel is bound: frames are then ignored, gestures return early, ShowOpenGLView
	 * does nothing and DecodeThread exits. The status dot is shown only for values above 0.
	 */
	private int 					m_iPlayerIndex 		= -1; 									 // 通道
	/**
	 * Set by CleanVideoView to the channel being dropped, so onVideoData will not start a new
	 * decode thread for late frames of that same channel.
	 */
	private int                     m_iPrePlayerIndex   = -1;
	private String                  m_strPreServerAddress="";
	int                             m_iPrePlayerIndexOfFull = -1;
	ProgressBar 					m_myProgressBar 	= null;
	private boolean					m_bPlayVideo  		= false;
	private ViewGroup.LayoutParams	preShowlayout		= null;
	private ViewGroup.LayoutParams	preProgresslayout   = null;	
	private ServerBase           m_ServerClient     = null; 	
	// 抓图
	public boolean        			m_bCapture           = false;               
	// 解码
	private H264Decode				Decode              = null;  
	/**
	 * Timestamp of the last decoded frame (absolute time, or relative time when the absolute one
	 * is 0); used once to derive m_iFpsRate and exposed through GetPlayTime.
	 */
	private long					m_lTimeStamp        = 0;
	private long					m_lFirstRecordStamp = 0;
	private long					m_lPreviousRelativeStamp = 0;
	// 录像标志
	private boolean                 m_bRecording         = false;
	// 语音标志
	private boolean                 m_bAudioing          = false;
	// PTZ
	private boolean                 m_bPtzing            = false;
	private boolean                 m_bCanPtzShow        = false;
	// 是否可以显示PTZ标志
	private boolean                 m_bColoring          = false;
	private boolean                 m_bCanColorShow      = false;

	private boolean					m_bCornerBtnNeverShow	= false;
	// 录像
	private boolean					m_bWaittingIFrame		= false;
	/**
	 * Holds the path from getFileName, which ends in ".avi" followed by a NUL char; modifyFileName
	 * cuts everything after ".avi" and detectDisk trims before opening the file.
	 */
	private String                  m_strRecordFileName  = null;
	private Timer					m_RecordTimer		 = null;
	private TimerTask				m_RecordTimerTask	 = null;
	/**
	 * Bytes written to the current AVI. detectDisk converts it to MB to decide when to roll to a
	 * new file, and modifyFileName deletes files of 4096 bytes or less.
	 */
	private long                	m_RecordFileSize     = 0;
	private RecorderInterface       m_Recorder           = null;
	/**
	 * Guards m_Recorder between CloseAvi on the caller's thread and the writes NewRecordFrame
	 * makes on the decode thread, so a write never targets a recorder being closed.
	 */
	private ReentrantLock           m_iRecordLock        = new ReentrantLock();
	private Object mutex = new Object();  

	Matrix matrix = new Matrix();
	Rect   r     = new Rect();
	Paint  mPaint = new Paint();
	Paint  TextPaint = new Paint();
	Paint  recPaint = new Paint();
	Paint  PermissionPaint = new Paint();

	// Video Param
	private int						m_iVideoWidth		 = 0;
	private int						m_iVideoHeight		 = 0;
	private int						m_iEncodeType		 = 0;
	private int						m_iRecEncodeType	 = 0;			// 采集编码
	private int                     m_iFpsRate           = 0;           // 帧率
	/**
	 * onVideoData discards everything before the first keyframe while this is true;
	 * ReleaseAllResource sets it again so a rebound channel also starts on a keyframe.
	 */
	private boolean                 m_bNeedKeyFrame      = true;
	private DeviceItem              m_DeviceItem         = null;
	private boolean					m_bIsRemote			 = false;

	private ImageView				m_iFlashImageView 		= null;
	private GL2JNIView						m_OPGLView 				= null; 
	private TextView						m_iChanelTextView 		= null;
	private TextView						m_iTransparentTextView 	= null;
	private TextView						m_iAudioStateTextView 	= null;
	private TextView						m_iRECStateTextView 	= null;
	private TextView						m_iStatusImage 			= null;
	private TextView						m_iAuthorTextView 		= null;
	private TextView						m_iPTZBtn 				= null;
	private TextView						m_iColorBtn 			= null;
	private TextView						m_iAddBtn  				= null;
	private AbsoluteLayout					m_CoverLayout 			= null;

	/**
	 * These five sizes are set in InitLayout as fractions of the screen against a 240 x 320
	 * reference and used by SetupLayout and UpdateLayout to place overlays.
	 */
	private int						m_iStateTextHeight 	 = 0;
	private int						m_iChannelInfoHeight = 0;
	private int						m_iStateImageHeight  = 0;
	private int						m_iImageBtnWidth     = 0;
	private int						m_iHdistance 		 = 0;
	private int						m_iViewWidth 		 = 0;
	private int						m_iViewHeight 		 = 0;
	private boolean					m_iPreCodeStream 	 = false;	//上次码流
	private boolean					m_bInitLayout		 = false;
	ByteBuffer buffer = null; 
	// 手势操作下放大后的左右拖动的方法
	private float x_down=0;//手指按下和抬起时的x坐标
	private float x_up=0;
	private float y_down = 0;
	private float y_up =0;

	/**
	 * True while the software renderer is zoomed above 1; it blocks single-finger handling and
	 * flings, and makes a double tap reset the zoom instead of reaching the delegate.
	 */
	private boolean m_bEnlargedState=false;

	/**
	 * Set when a two-finger horizontal swipe was reported, so the matching single-finger ACTION_UP
	 * does not also report a drag release to the delegate.
	 */
	private boolean m_bFlingWithTwoFinger = false;
	
	private VideoViewInterface      m_iDelegate            = null;
	private GestureDetector         m_GestureHandle        = null;
	
	// 硬解
	private JHPlayer 				m_iJhPlayer 			= null;
	private HardwareManager 		m_iHardwareDevice 		= null;
	private SurfaceView 			m_iHPlayView 			= null;
	private Bitmap 					m_lLastBitmap 			= null;
	private long 					m_lBitrate 				= 0;
	private int 					m_iRate 				= 0;
	private long 					m_lLastFrameTime 		= 0;
	private long 					m_lNowFrameTime 		= 0;
	private String 					sHWstring  				= "O";
	private Timer                   m_ShowPtzImageTimer  = null;
	private TimerTask               m_ShowPtzImageTimerTask  = null;
	private Thread					m_HidePTZImageDelayThread	= null;
	private ShapeDrawable m_dialogDrawable = null;
	private int m_istrokewidth=0;
	
	/**
	 * Finger distance at two-finger down; compared with afterLenght on move and on lift to tell a
	 * pinch from a spread and to scale the software zoom.
	 */
	private float beforeLenght =0.0f;
	private float afterLenght =0.0f;
	
	private boolean bPlayback= false ;
	 private boolean m_bDecodeThreadRun = false;
	 private boolean m_bThreadCloseing = false;
	  private boolean  m_bPlayFrameState = true;
		private boolean  m_bPlaySingleFrame = false;
     /**
      * Queue between onVideoData (producer) and DecodeThread (consumer); StartDecodeThread
      * replaces it with a fresh list, so frames queued for an earlier thread are not carried over.
      */
     private ArrayList<Frame> m_iFrameList = null;//解码
     /**
      * Gets one entry per frame queued while the no-data timer is armed; ReceiveLiveDataThread
      * shows the no-data message only if it is still empty after 30 seconds.
      */
     private ArrayList<Integer> m_iFrameListForTimer= new ArrayList<Integer>();
     private boolean m_bReveiveLiveDataTimer=false;  //视频显示控件需要，不是僵死

	 private ReentrantLock m_iFrameListLock = new ReentrantLock();
	 
	 /**
	  * Queue length above which DropFrame discards frames up to the next keyframe; SetVideoState
	  * makes it 9 for live video and 20 for playback.
	  */
	 private int  MAX_DROP_COUNT = 9;//最多允许丢的帧
	 private Thread m_iDecodeThread = null;
	 private boolean m_bStartDecodeThreadSuc = false;
	 private int  m_iOrigPosition = 0;
	 private AbsoluteLayout.LayoutParams m_params = null;
	 private boolean    m_bLive = true;
	 private boolean    m_bWaitKeyFrame = false;
	 private int        m_iCurScreenShotNum = 0;
	 private boolean    m_bNeedShowRes      = false;
     /**
      * Divides the frame gap in DecodeThread's pacing, so 8 plays eight times faster;
      * SetPlaybackPlayState sets it.
      */
     private int        m_iPlaySpeed        = 1;
     private boolean    m_bDecodeFrame      = false;
     public float mpreDistanceX = 0.0f;
	 public float mpreDistanceY = 0.0f;
	 public float mpreScaleX = 1.0f;	
	 //4096空闲,4097双指按下,4098双指移动,4099放大完毕,4100缩小完毕
	 private int m_iTwoFingerTouchType=4096;//用于存储双指触摸事件处理过程中的touch事件响应。为了让滑动事件等待缩放动作的触点全部抬起后响应。
		private int m_iHardDecodeTwoFingerTouchType=4096;//用于存储硬解码双指触摸事件处理过程中的touch事件响应。为了让滑动事件等待缩放动作的触点全部抬起后响应。
	 private Timer               m_ReveiveLiveDataTimer  = null;
     private TimerTask          m_ReveiveLiveDataTimerTask  = null;
     
     /**
      * The Handler is bound to the looper of the thread constructing the view, so codes sent from
      * the decode or timer threads run their view changes there.
      */
     Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			DoHandleMessage(msg);
		}
	};
	void DoHandleMessage(Message msg)
	{
		// Each code is sent by another method here, mostly DecodeVideoFrame, the player callbacks
		// and the recording code; no code is acted on more than once per message.
		switch(msg.what)
		{
			case 4096://更新视频
				UpdateVideoImages();
				break;
			case 4104://开启硬解
				AutoStartHardware();
				break;
			case 4105://停止硬解
				StopHardware();
				ShowOpenGLView();
				break;
			case 4106://更新视频
				UpdateVideoImages();
				break;
			case 4101://硬解失败，切回软解显示
				HideOrShowHPlayer(true);
				ShowOpenGLView();
				break;
			case 4110://分辨率变化，重启硬解
			{
				// Clearing m_bHardware first makes a decode thread waiting in DecodeVideoFrame for
				// the hardware surface return rather than feed the player while it is being
				// re-initialised for the new size.
				m_bHardware = false;
				HideOpenGLView();
				HideOrShowHPlayer(true);
				if(m_iJhPlayer!=null)
				{
					m_iJhPlayer.Stop();
					m_iJhPlayer.UnInitialJHPlayer();
				}
				// The surface is hidden around the Stop/UnInitialJHPlayer pair and shown again
				// before Start, and only then is m_bHardware set back on.
				HideOrShowHPlayer(false);
				
				if(m_iJhPlayer!=null)
				{
					m_iJhPlayer.Start();
				}
				
				m_bHardware = true;
			}
				break;
			case 4117://重置双指触摸状态
			{
				m_iTwoFingerTouchType=4096;
			}
				break;
			case 4116://显示软解视图
			{
				ShowOpenGLView();
			}break;
		
			case 4098://录像停止
			{
				if(m_iDelegate!=null)
					m_iDelegate.VideoViewInterface_RecordStopNotify();//通知界面
			}
				break;
			case 4118:
				hideCorverLayout();
				break;
			case 4100://抓图闪光
				ShowCaptureFlashLightWithAnimation(m_iFlashImageView);
			break;
			case 4108://设备性能不足
			{
				hideCorverLayout();
				
				if(m_bHardware)
				{
					StopHardware();
				}
				
				String str = VideoView.this.getResources().getString(R.string.VideoView_Device_Poor);				
				ShowVideoInfo(str);
			}
			break;
			
			case 4109:
			{
				CloseVideoInfo();
			}
			break;
			case 4112:
				ShowRateConfigView();
				break;
			case 4113:
				// Arms one more capture for the next decoded frame and counts it against the
				// remaining screenshot number.
				m_bCapture = true;
				m_iCurScreenShotNum--;
				break;
			case 4114://硬解不支持抓图
				Toast.makeText(getContext(), getResources().getString(R.string.VideoView_Hardware_Not_Support_Capture), Toast.LENGTH_SHORT).show();
				break;
		
			default:
				break;
		}
	}
	
	public void setZOrderMediaOverlay(boolean bonTop)
	{
		if(m_OPGLView!=null)	
			m_OPGLView.setZOrderMediaOverlay(bonTop);		
	}
	
	/**
	 * Builds the JHPlayer and registers this view as its event sink; child views are not created
	 * here but on the first SetupLayout call.
	 */
	public VideoView(Context context,VideoViewInterface delegate) {
		super(context);
		
		m_iDelegate = delegate;
		
		m_iHardwareDevice=HardwareManager.GetHardwareManager();
          
		TextPaint.setColor(Color.WHITE);
		TextPaint.setTextSize(GlobalUnit.m_SmallerTextSize);	
		
		recPaint.setColor(Color.RED);
		recPaint.setTextSize(GlobalUnit.m_SmallerTextSize);
		
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1.0f);	
		
		PermissionPaint.setColor(Color.WHITE);
		
		setWillNotDraw(false);	
		
		if(m_iJhPlayer!=null)
		{
			m_iJhPlayer.UnInitialJHPlayer();
			m_iJhPlayer = null;
		}
		
		m_iJhPlayer = new JHPlayer(context);	
		// On platform level 16 and above the player gets decoder type 1 and the tag sHWstring
		// becomes "M"; lower levels keep the player default and "O".
		if(GlobalUnit.m_iPhoneVersion >= 16)
		{
			sHWstring = "M";
			m_iJhPlayer.SetVideoDecoderType(1);
		}

		m_iJhPlayer.InitialJHPlayer();
		
		m_iJhPlayer.SetPlayerEventSink(this);		
		
		int iTitleHeight=DefaultHeight.TITLE_HEIGHT*GlobalUnit.m_iScreenHeight/320;
		int iOperationBackHeight=30*GlobalUnit.m_iScreenHeight/320;
		int iVideoPlayerHeight=104*GlobalUnit.m_iScreenHeight/320;

		int iPlaybackTimeHeight = GlobalUnit.m_iScreenHeight-(iVideoPlayerHeight*2+iTitleHeight+iOperationBackHeight);
	}

	/**
	 * Creates every child view once. The addView order sets the stacking: hardware surface at the
	 * bottom, the GL view, the cover layer, then the label and status overlays, and the capture
	 * flash on top.
	 */
	private void InitLayout()
	{
		m_OPGLView = new GL2JNIView(getContext());
		m_OPGLView.setBackgroundDrawable(null);
		m_OPGLView.setDrawingCacheEnabled(false);  
		m_OPGLView.setWillNotCacheDrawing(false);
		m_OPGLView.SetPictureCallback(this);
		
		// Stroke width is rounded down to an even number so half of it is a whole pixel offset: a
		// 600 px wide screen gives 1200/240 = 5, and (5/2)*2 = 4.
		m_istrokewidth = GlobalUnit.m_iScreenWidth*2/240;
		m_istrokewidth = ((m_istrokewidth/2)*2);
				
		m_iStateTextHeight = (GlobalUnit.m_iScreenHeight*6 )/ 320 ;
		m_iStateImageHeight = (GlobalUnit.m_iScreenWidth*4 )/ 240 ;
		m_iChannelInfoHeight = (GlobalUnit.m_iScreenHeight*9)/320 ;
		m_iHdistance = GlobalUnit.m_iScreenWidth*2 /240;
		m_iImageBtnWidth = (GlobalUnit.m_iScreenWidth*20)/ 240 ;
		
		// Eight corner radii of 3 give all four corners the same rounding.
		m_dialogDrawable = new ShapeDrawable(new RoundRectShape(new float[] { 3, 3, 3, 3, 3, 3, 3,3 }, null, null));
		m_dialogDrawable.getPaint().setColor(this.getResources().getColor(R.color.live_video_bg));
		m_dialogDrawable.getPaint().setStyle(Paint.Style.STROKE);
		m_dialogDrawable.getPaint().setStrokeWidth(m_istrokewidth);
		
		m_iChanelTextView 		= new TextView(getContext());
		m_iTransparentTextView 	= new TextView(getContext());
		m_iAudioStateTextView 	= new TextView(getContext());
		m_iRECStateTextView 	= new TextView(getContext());
		m_iStatusImage 			= new TextView(getContext());
		m_iPTZBtn 				= new TextView(getContext());
		m_iColorBtn 				= new TextView(getContext());
		m_iHPlayView = m_iJhPlayer.GetPlayView();
		m_iHPlayView.setVisibility(View.INVISIBLE);
		m_CoverLayout = new AbsoluteLayout(getContext());
		m_CoverLayout.setBackgroundColor(getResources().getColor(R.color.black_1));
		
		// 刚添加VideoView 显示大加号
		m_iAddBtn = new TextView(getContext());
		m_iAddBtn.setBackgroundResource(R.drawable.logo_for_videoview);
		m_iAddBtn.setGravity(Gravity.CENTER);
		m_CoverLayout.addView(m_iAddBtn);
		
		m_myProgressBar = new ProgressBar(getContext());
		m_myProgressBar.setVisibility(View.INVISIBLE);
		m_CoverLayout.addView(m_myProgressBar);
		
		m_iAuthorTextView = new TextView(getContext());
		String sStr 	= getContext().getString(R.string.ServerList_Device_Offline_Alert);
		m_iAuthorTextView.setText(sStr);
		m_iAuthorTextView.setGravity(Gravity.CENTER);
		m_iAuthorTextView.setTextColor(getResources().getColor(R.color.gray_6));
		m_iAuthorTextView.setTextSize(GlobalUnit.m_NomalTextSize);
		m_iAuthorTextView.setVisibility(View.INVISIBLE);
		m_CoverLayout.addView(m_iAuthorTextView);
		
		m_iFlashImageView = new ImageView(getContext());
		m_iFlashImageView.setBackgroundResource(R.drawable.flashlight);
		m_iFlashImageView.setVisibility(View.INVISIBLE);
		
		addView(m_iHPlayView);
		addView(m_OPGLView);
		addView(m_CoverLayout);		
		addView(m_iChanelTextView);
		addView(m_iTransparentTextView);
		addView(m_iAudioStateTextView);
		addView(m_iRECStateTextView);
		addView(m_iStatusImage); 
		addView(m_iFlashImageView);

		m_iChanelTextView.setTextColor(Color.WHITE);
		m_iChanelTextView.setSingleLine();
		m_iChanelTextView.setEllipsize(TextUtils.TruncateAt.END);
		m_iChanelTextView.setTextSize(GlobalUnit.m_SmallerTextSize);
		// A long press on the channel label in display mode 1 makes the next UpdateLayout append
		// the video resolution; returning false lets the click also be handled as usual.
		m_iChanelTextView.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				if(m_iDelegate!=null)
				{
					int iDisplayMode = m_iDelegate.VideoViewInterface_getCurDisplayMode();
					if( iDisplayMode == 1)
					{
						m_bNeedShowRes = true;
					}
				}
				return false;
			}
		});

		m_iTransparentTextView.setBackgroundColor(Color.TRANSPARENT);
		m_iAudioStateTextView.setBackgroundResource(R.drawable.audiolittle);
		m_iRECStateTextView.setBackgroundResource(R.drawable.recordlittle);
		m_iStatusImage.setBackgroundResource(R.drawable.blackcircle);
		m_iStatusImage.setGravity(Gravity.CENTER);
		m_iStatusImage.setTextColor(Color.WHITE);
		m_iStatusImage.setTextSize(GlobalUnit.m_SmallerTextSize);

		m_GestureHandle = new GestureDetector(getContext(), new VideoViewGestureListener());
	}

	/**
	 * Must be called after the view has layout params; the first call creates the children, later
	 * calls only re-place them. Children fill the area inside the stroke, inset by half the
	 * stroke.
	 */
	public void SetupLayout()
	{		
		if(!m_bInitLayout)
		{
			InitLayout();
			m_bInitLayout = true;
		}
		
		if(getLayoutParams()==null)
			return;
		
		m_iViewWidth = getLayoutParams().width-m_istrokewidth;
		m_iViewHeight = getLayoutParams().height-m_istrokewidth;
		int ileftortop=m_istrokewidth/2;
		
		// The GL view is resized only while the area fits the original cell size, so the 3x
		// enlargement used for hardware zoom does not grow the GL surface.
		if(m_OPGLView !=null&&m_iViewWidth<=GlobalUnit.m_iVideoViewOrigWidth&&m_iViewHeight<=GlobalUnit.m_iVideoViewOrigHeight)
			SetViewAbsLayoutParams(m_OPGLView, m_iViewWidth, m_iViewHeight, ileftortop, ileftortop);
		if(m_iHPlayView != null)
			SetViewAbsLayoutParams(m_iHPlayView, m_iViewWidth, m_iViewHeight, ileftortop, ileftortop);
		SetViewAbsLayoutParams(m_iChanelTextView,  m_iViewWidth/2, 	  m_iChannelInfoHeight, 	     m_istrokewidth/2,          m_istrokewidth/2);
		SetViewAbsLayoutParams(m_iTransparentTextView, this.getLayoutParams().width,  this.getLayoutParams().height,   0, 		 		   0);
		
		int i = m_iViewWidth 	-  m_iStateTextHeight 			- m_iHdistance/2;
		int i2 = m_iViewHeight 	-  m_iStateTextHeight 			- m_iHdistance/2;
		
		// The status dot sits at the bottom-left corner, one gap in from the left and the bottom.
		SetViewAbsLayoutParams(m_iStatusImage, 	  	   m_iStateImageHeight, 			m_iStateImageHeight,          		     m_iHdistance+m_istrokewidth/2,                    m_iViewHeight-m_iStateImageHeight-m_istrokewidth/2-m_iHdistance+m_istrokewidth);
		SetViewAbsLayoutParams(m_iAuthorTextView, 	  m_iViewWidth, 			  m_iViewHeight,          		          m_istrokewidth/2,             m_istrokewidth/2);
		SetViewAbsLayoutParams(m_CoverLayout, 	  	  m_iViewWidth, 			  m_iViewHeight,          		          ileftortop, 	                ileftortop);
		// The plus button is centred: an inner area 300 px wide with a 40 px button puts its left
		// edge at (300 - 40) / 2 = 130.
		SetViewAbsLayoutParams(m_iAddBtn, 				  m_iImageBtnWidth, 	          m_iImageBtnWidth,               (m_iViewWidth - m_iImageBtnWidth)/2, (m_iViewHeight - m_iImageBtnWidth)/2); //动态添加VideoView
		// A bar 1/6 of the size is centred by a 5/12 offset, since (1 - 1/6) / 2 = 5/12; for a 300
		// px wide area that is width 50 at left 125.
		SetViewAbsLayoutParams(m_myProgressBar, 		  m_iViewWidth/6, 	          m_iViewHeight/6,                m_iViewWidth*5/12,   m_iViewHeight*5/12); //动态添加VideoView
		SetViewAbsLayoutParams(m_iFlashImageView, 		  this.getLayoutParams().width,  this.getLayoutParams().height,   0, 		 		   0);
		
		UpdateLayout();
	}
	/**
	 * Rebuilds the channel label and lays the REC and audio icons right to left from the right
	 * edge; both icons are hidden first, so only the active flags make them visible again.
	 */
	private void UpdateLayout()
	{
		m_iViewWidth = getLayoutParams().width-m_istrokewidth;
		m_iViewHeight = getLayoutParams().height-m_istrokewidth;
		int ileftortop=m_istrokewidth/2;
		
		StringBuilder strChannel = new StringBuilder();
		// With no server name only the optional resolution part is added, and trim removes the
		// leading comma from "," + size.
		if(!m_strServerName.equals(""))
		{
			strChannel.append (m_strServerName).append(":");
			strChannel.append (getContext().getString(R.string.Configure_Record_MS_Channel)).append(String.valueOf(m_iPlayerIndex));	
		}
		if(m_bNeedShowRes)
		{
			strChannel.append("," + String.valueOf(m_iVideoWidth) + "X" + String.valueOf(m_iVideoHeight));
		}
		m_iChanelTextView.setText(strChannel.toString().trim());
	
		if(m_iAudioStateTextView.getVisibility() == View.VISIBLE)
			m_iAudioStateTextView.setVisibility(View.INVISIBLE);
		if(m_iRECStateTextView.getVisibility() == View.VISIBLE)
			m_iRECStateTextView.setVisibility(View.INVISIBLE);
		
		// iViewLeft starts at the inner right edge and each active icon moves it left by its size
		// plus one gap, so REC ends up right-most and the audio icon to its left.
		int iViewLeft = m_iViewWidth + m_istrokewidth/2;
		int iViewTop = m_iViewHeight - m_iStateTextHeight- m_iHdistance/2;
		
		if (m_bRecording)
		{
			iViewLeft = iViewLeft - (m_iStateTextHeight + m_iHdistance);
			SetViewAbsLayoutParams(m_iRECStateTextView, 	  m_iStateTextHeight, 			m_iStateTextHeight,          iViewLeft, iViewTop);		
			m_iRECStateTextView.setVisibility(View.VISIBLE);
		}
		
		if (m_bAudioing)
		{
			iViewLeft = iViewLeft - (m_iStateTextHeight + m_iHdistance);	
			SetViewAbsLayoutParams(m_iAudioStateTextView, 	  m_iStateTextHeight, 			m_iStateTextHeight,          iViewLeft, iViewTop);		
			m_iAudioStateTextView.setVisibility(View.VISIBLE);
		}
			

		if( m_bLive &&  m_iPlayerIndex > 0)
		{
			m_iStatusImage.setVisibility(View.VISIBLE);
		}
		else
		{
			 m_iStatusImage.setVisibility(View.INVISIBLE);
		}
	}
	public void SetOPenGLInvisible()
	{
		if(m_OPGLView!= null)
			m_OPGLView.getHolder().setFormat(PixelFormat.TRANSPARENT);
	}
	/**
	 * Maps a channel state to a dot colour: 0, 1, 6, 7 and 11 each get their own drawable, 2, 9
	 * and 10 share yellow, 3 and 8 share red, and any other value shows black.
	 */
	public void UpdateChannelStatus(int iState)
	{
		if(m_iStatusImage != null)
		{
			switch (iState)
			{
				case 0:
					m_iStatusImage.setBackgroundResource(R.drawable.initcircle);
					break;
				case 1:
					m_iStatusImage.setBackgroundResource(R.drawable.darkbluecircle);
					break;
				case 2:
				case 9:
				case 10:
					m_iStatusImage.setBackgroundResource(R.drawable.yellowcircle);
					break;
				case 3:
				case 8:
					m_iStatusImage.setBackgroundResource(R.drawable.redcircle);
					break;
				case 6:
					m_iStatusImage.setBackgroundResource(R.drawable.lightgreencircle);
					break;
				case 7:
					m_iStatusImage.setBackgroundResource(R.drawable.manualgreencircle);
					break;
				case 11:
					m_iStatusImage.setBackgroundResource(R.drawable.pinkcircle);
					break;

				default:
					m_iStatusImage.setBackgroundResource(R.drawable.blackcircle);
					break;
			}
		}
	}

	
	private void ShowPTZImageTimer(boolean  bshowptz,boolean bshowcolor)
	{
		m_bPtzing = bshowptz;
		m_bColoring = bshowcolor;
		
		CancelPTZImageTimer();
		
		m_ShowPtzImageTimerTask=  new TimerTask()
		{
			@Override
			public void run()
			{
				m_bPtzing = false;
				m_bColoring = false;
			}
		};
		m_ShowPtzImageTimer = new Timer("ShowPTZImageTimer");
		m_ShowPtzImageTimer.schedule(m_ShowPtzImageTimerTask, 5000);
	}
	
	private void CancelPTZImageTimer()
	{
		if( m_ShowPtzImageTimer !=  null)
		{
			m_ShowPtzImageTimer.cancel();
			m_ShowPtzImageTimer = null;
		}
		if( m_ShowPtzImageTimerTask !=  null)
		{
			m_ShowPtzImageTimerTask.cancel();
			m_ShowPtzImageTimerTask =  null;
		}
	}
	
	/**
	 * Draws the selection border as four 3 px lines from 1 to size - 3, so the centred stroke
	 * stays inside the view's bounds.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{

		super.onDraw(canvas);
		// 画边框
		Paint iPaint = new Paint();
		iPaint.setColor(m_bSelect? getResources().getColor(R.color.video_selected) : getResources().getColor(R.color.video_unSelected));
		iPaint.setStyle(Paint.Style.STROKE);
		iPaint.setStrokeWidth(3);
		
		int iViewWidth = getLayoutParams().width - 3;
		int iViewHeight = getLayoutParams().height - 3;
		
		canvas.drawLine(1, 		1, 	         iViewWidth,  1,          iPaint); 
		canvas.drawLine(iViewWidth, 1, 	         iViewWidth,   iViewHeight,   iPaint); 
		canvas.drawLine(iViewWidth, iViewHeight, 1 ,         iViewHeight,   iPaint); 
		canvas.drawLine(1, 		iViewHeight, 1, 		  1,           iPaint); 
	}

	
	/** 获得通道ID */
	@Override
	public int getId()
	{
		return m_iId;
	}

	/** 设置通道ID */
	@Override
	public void setId(int id)
	{
		m_iId = id;
	}
	
	/**
	 * When false, ACTION_DOWN no longer schedules m_LongPressedThread, so the view cannot enter
	 * the long-press drag state.
	 */
	public void setLongPressResponse(boolean bresponse)
	{
		m_bLongPressResponse=bresponse;
	}

	public void setPreShowlayout(ViewGroup.LayoutParams ipreShowlayout)
	{
		this.preShowlayout = ipreShowlayout;
	}
	
	public ViewGroup.LayoutParams getPreShowlayout()
	{
		return preShowlayout;
	}
	
	public void setPreProgresslayout(ViewGroup.LayoutParams ipreProgresslayout)
	{
		this.preProgresslayout = ipreProgresslayout;
	}
	
	public ViewGroup.LayoutParams getPreProgresslayout()
	{
		return preProgresslayout;
	}
	
	public void ReleaseDecode()
	{
		if(m_OPGLView!= null)
			m_OPGLView.clearup();
	}
	
	/** 释放 */
	public void ReleaseAllResource()
	{
		m_bNeedKeyFrame = true;
		if(m_OPGLView!= null)
			m_OPGLView.clearup();
		
		ReleaseThread();
		
		EmptyRecordFrameList();	
		
		m_bCapture = false;
		m_bNeedShowRes = false;
		m_iChnEncodeInfo = null;
		m_ServerClient = null;
		m_DeviceItem = null;
		// Forces both the hardware and software paths of DecodeVideoFrame to wait for a keyframe,
		// and resets the hardware state, before decoding resumes.
		m_bWaitKeyFrame = true;
		m_iVideoWidth = 0;
		m_iVideoHeight  = 0;
		m_iEncodeType = 0;
		m_iLastFrameIndex = 0;
		m_bDecodeFrame = false;
		m_bHardware = false;
		m_bHardwareReturn = true;
		m_lSleepTime = 0;
		m_lPreFrameTime = 0 ;

	}
	void ClearGC()
	{
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				System.gc();
			}
		};
		thread.start();
	}
	public boolean getRecordState()
	{
		return m_bRecording;
	}
	
	/** 录像 Start */
	public void record()
	{
		if (!m_bRecording)
		{
			m_strRecordFileName = getFileName(true,false);
			if ( m_strRecordFileName != null)
			{
				m_Recorder = new RecorderInterface();
				if ( m_Recorder != null)
				{
					try
					{
						if ( m_Recorder.CreateWriteAVIFile( m_strRecordFileName, m_iRecPreviousWidth, m_iRecPreviousHeight, m_iFpsRate,m_iRecEncodeType) != -1)
						{
							// bFirst makes NewRecordFrame save a thumbnail from the first written
							// frame; the timer is replaced so only one disk check runs per
							// recording.
							bFirst = true ;
							 m_bRecording = true;
							 m_bWaittingIFrame = true;
							 m_RecordFileSize = 0 ;
							 closeRecordTimer();
							 createRecordTimer();
						}
					} catch (Exception e)
					{}
				}
			}
		} 
		else
		{
			CloseAvi();
		}
	}
	
	/**
	 * The disk timer is stopped first so detectDisk cannot call record during the close.
	 * m_Recorder is nulled under m_iRecordLock so a write already in progress on the decode thread
	 * finishes before the file closes.
	 */
	public void CloseAvi()
	{
		if (m_Recorder != null)
		{
			closeRecordTimer(); 
			
			m_bRecording = false;
			m_iRecEncodeType = 0;
			m_iRecordLock.lock();
			m_Recorder.CloseWriteAviFile();			
			m_Recorder = null;
			m_iRecordLock.unlock();
			modifyFileName();
			m_RecordFileSize = 0 ;
		}
	}
	
	/**
	 * Schedules detectDisk on the timer's own thread 1 second after start and then every 5 seconds
	 * until closeRecordTimer cancels it.
	 */
	public void createRecordTimer()
	{
		m_RecordTimer = new Timer("createRecordTimer");
		m_RecordTimerTask =  new TimerTask()
		{
			@Override
			public void run()
			{
				detectDisk();
			}
		};
		m_RecordTimer.schedule(m_RecordTimerTask, 1000, 5000);
	}
	
	public void closeRecordTimer()
	{
		if( m_RecordTimer !=  null)
		{
			m_RecordTimer.cancel();
			m_RecordTimer = null;
		}
		if( m_RecordTimerTask !=  null)
		{
			m_RecordTimerTask.cancel();
			 m_RecordTimerTask =  null;
		}
	}
	
	public void setBufferNull()
	{
		Message msg = new Message();
		msg.what = 4096;
		msg.obj  = true;
	}
	
	/**
	 * Acts only while one of the two video surfaces is visible. In display mode 1 and portrait it
	 * turns on the PTZ and colour flags the device supports, then hides the cover and refreshes
	 * the overlays.
	 */
	public void UpdateVideoImages()
	{
		if( ( m_OPGLView !=null&& m_OPGLView.getVisibility() ==View.VISIBLE) || (m_iHPlayView != null && m_iHPlayView.getVisibility() ==View.VISIBLE))
		{
			if( m_DeviceItem != null )
			{				
				if(m_iDelegate!=null)
				{
					int iDisplayMode = m_iDelegate.VideoViewInterface_getCurDisplayMode();					
					if ( iDisplayMode == 1)
					{
						Configuration cfg = getResources().getConfiguration(); 
						boolean portrait =cfg.orientation == Configuration.ORIENTATION_PORTRAIT;
						
						if( portrait )
						{
							if( m_DeviceItem.m_bSupportPTZ )
							{
								m_bCanPtzShow = true;
							}		
							if( m_DeviceItem.m_bSupportColor )
							{
								m_bCanColorShow = true;
							}
							if( (m_bCanPtzShow || m_bCanColorShow) && bfirstupdatevideo )
							{
								bfirstupdatevideo = false;
							}
						}						
					}
				}
			}
			hideCorverLayout();
			UpdateLayout();
		}		
	}
	
	// 视图变换后重置双指触摸状态
	public void CancelScaleWithTwoFinger()
	{
		m_iTwoFingerTouchType=4096;
		m_iHardDecodeTwoFingerTouchType=4096;
		m_bEnlargedState=false;
		
	}

	/** 设置音频标志 */
	public void setAudioState(boolean bAudio)
	{
		m_bAudioing = bAudio;	
	}
	
	/** 获取音频标志 */
	public boolean getAudioState()
	{
		return m_bAudioing;	
	}
	
	/** 设置角落按钮是否永不显示 */
	public void setCornerBtnNeverShow(boolean m_bCornerBtnNeverShow)
	{
		this.m_bCornerBtnNeverShow = m_bCornerBtnNeverShow;
	}
	
	/** 设置是否可以显示PTZ */
	public void setCanPtzShow(boolean m_bCanPtzShow)
	{
		this.m_bCanPtzShow = m_bCanPtzShow;	
	}
	
	/** 设置是否可以显示Color */
	public void setCanColorShow(boolean m_bCanColorShow)
	{
		this.m_bCanColorShow = m_bCanColorShow;	
	}
	
	/** PTZ是否在显示 */
	public void setPtzShowingState(boolean m_bPtzing)
	{
		this.m_bPtzing = m_bPtzing;	
	}
	
	/** Color是否在显示 */
	public void setColorShowingState(boolean m_bColoring)
	{
		this.m_bColoring = m_bColoring;	
	}
	
	/**
	 * One less than the configured number because the capture that starts the series is counted
	 * separately: with 3, the value 2 allows shot 1, rearm to 1, shot 2, rearm to 0, shot 3, which
	 * gives three images.
	 */
	public void setCurScreenShotNum()
	{
		m_iCurScreenShotNum =   GlobalUnit.m_iScreenShotNumber -1;
	}
	
	/** 设置是否被选择 */
	@Override
	public void setSelected(boolean bSelected)
	{
		m_bSelect = bSelected;
		invalidate();
	}
	/*是否是同一个视图*/
	public boolean isEqualTo(VideoView videoview){
		return m_strServerAddress.equals(videoview.getServerAddress())&&
				m_strServerName.equals(videoview.getServerName())&&
				m_iPlayerIndex==videoview.getPlayerIndex()&&
				m_iOrigPosition==videoview.getOrigPosition();
	}
	/** 获取视图是否被选择 */
	public boolean getSelectState()
	{
		return m_bSelect;
	}
	
	public void setOrigPosition(int iPosition)
	{
		m_iOrigPosition = iPosition;
	}
	
	public int getOrigPosition()
	{
		return (m_iOrigPosition);
	}
	
	/* Play Channel Index Start */
	
	public void setPlayerIndex(int iIndex)
	{
		 m_iPlayerIndex = iIndex;
	}
	
	public int getPlayerIndex()
	{		
		return (m_iPlayerIndex);
	}
	public void setPrePlayIndex(int iIndex)
	{
		 m_iPrePlayerIndex = iIndex;
	}
	public int getPrePlayerIndex()
	{		
		return (m_iPrePlayerIndex);
	}
	public void setPreServerAddr(String serveraddr)
	{
		m_strPreServerAddress = serveraddr == null? "":serveraddr;
	}
	
	public String getPreServerAddr()
	{		
		return (m_strPreServerAddress);
	}	
/*全屏双击记录索引*/
	
	public int getPrePlayerIndexOfFull() {
		return m_iPrePlayerIndexOfFull;
	}

	public void setPrePlayerIndexOfFull(int prePlayerIndexOfFull) {
		m_iPrePlayerIndexOfFull = prePlayerIndexOfFull;
	}
	
	/* Play Channel Index End */
	
	public void setProgressBar( ProgressBar myProgressBar)
	{
		m_myProgressBar = myProgressBar;
	}
	public ProgressBar  getProgressBar()
	{
		return  m_myProgressBar;
	}

	public ImageView getM_iFlashImageView()
	{
		return m_iFlashImageView;
	}

	public void setM_iFlashImageView(ImageView m_iFlashImageView)
	{
		this.m_iFlashImageView = m_iFlashImageView;
	}


	public void setParams(AbsoluteLayout.LayoutParams params)
	{
		m_params =  params;
		this.setLayoutParams(m_params);
	}
	
	/** 显示是进度条圈圈还是加号圈圈 **/
	public void showProgressBarOrAddBtn(boolean bShowPBar)
	{
		if( m_CoverLayout != null )
		{
			m_CoverLayout.setVisibility(VISIBLE);
			m_CoverLayout.bringToFront();
		}
		
		CloseVideoInfo();
		
		if(  m_myProgressBar!=null )
		{
			int iVisible = bShowPBar?View.VISIBLE:View.INVISIBLE;
			m_myProgressBar.setVisibility(iVisible);
		}
		
		if( m_iAddBtn != null )
		{
			int iVisible = bShowPBar?View.INVISIBLE:View.VISIBLE;
			m_iAddBtn.setVisibility(iVisible);
		}
	}
	
	/** 隐藏遮盖层 */
	public void hideCorverLayout()
	{
		if( m_CoverLayout != null  && m_CoverLayout.getVisibility() == View.VISIBLE )
		{
			m_CoverLayout.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * Does nothing while no channel is bound, so a cleaned view keeps its GL surface hidden.
	 */
	public void ShowOpenGLView()
	{
		if(m_iPlayerIndex == -1)
			 return ;
		if(  m_OPGLView!=null &&  m_OPGLView.getVisibility() == View.INVISIBLE)
		{
			 m_OPGLView.setVisibility(View.VISIBLE);
			m_iAuthorTextView.setVisibility(View.INVISIBLE);
		}
	}
	
	@SuppressLint("NewApi")
	public void HideOpenGLView()
	{
		if(m_OPGLView!=null&& m_OPGLView.getVisibility() == View.VISIBLE)
		{			
			  m_OPGLView.setVisibility(View.INVISIBLE);
			   m_iPTZBtn.setVisibility(View.INVISIBLE);
			 
			   m_iColorBtn.setVisibility(View.INVISIBLE);			
		}
		
		if( m_iStatusImage != null)
		{
			 m_iStatusImage.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setPlayVideoState(boolean bPlay)
	{
		m_bPlayVideo = bPlay;			
	}
	
	public boolean getPlayVideoState()
	{
		return m_bPlayVideo;	
	}
	
	/**
	 * Handles a stream format header for this channel. In playback it acknowledges the header's
	 * frame index plus one. In live mode, or when no decoder runs, it rebuilds the decoder: sets
	 * the encode type, stops and waits for the old thread, empties the queue and starts a fresh
	 * thread.
	 */
	public void onVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoHeight, int iVideoEncodeType,int iIFrameIndex,int iStreamID)
	{
		if(m_iPlayerIndex == iChannel)
		{
			if(iVideoWidth!=0&&iVideoHeight!=0)
			{				
				if(!m_bLive)
				{ 
					//回放时回复帧序号
					ReplyFrameIndex(m_ServerClient,true,iChannel,iIFrameIndex+1,iStreamID);	
				}

				if(m_bLive||!m_bDecodeThreadRun)
				{
					// Init Decode
					if( m_OPGLView != null )
					{						
						 m_OPGLView.SetVideoEncodeType(iVideoEncodeType);
					}
					// Clearing the run flag makes DecodeThread leave its loop; the caller then
					// polls every 1 ms until the old thread has ended, so two decode threads never
					// share the queue.
					m_bDecodeThreadRun = false;
					if(m_iDecodeThread!=null)
					{
						while(m_iDecodeThread.isAlive())
						{
							try {
								Thread.sleep(1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					ReleaseThread();
					if(iVideoWidth!=0 && iVideoHeight!=0)
					{
						EmptyFrameList();
						m_bStartDecodeThreadSuc = StartDecodeThread();		
					}			
				}
			}
		}
	}
	/**
	 * Acknowledges playback progress to the server; live video sends nothing. Server types 6 and 9
	 * get every index. Type 10 gets only frames of the current stream id, and only keyframes or
	 * frames at least 7 past the last reply: with the last reply at 100, frames 101 to 106 are
	 * skipped and 107 is sent.
	 */
	private void ReplyFrameIndex(ServerBase iServerBase,boolean bKeyFrame,int iChannel,int iFrameIndex, int iStreamID)
	{
		if (!m_bLive&& iServerBase!=null)
		{
			int iServerType=iServerBase.getServerType();
			switch(iServerType)
			{
				case 6:
				case 9:
					iServerBase.replyRemoteLiveData(iChannel, iFrameIndex,iStreamID);
					m_iLastFrameIndex=iFrameIndex;
					break;
				case 10:
				{
					if(m_iStreamID != iStreamID)
						return;
					if (bKeyFrame||iFrameIndex-m_iLastFrameIndex>=7)
					{
						iServerBase.replyRemoteLiveData(iChannel, iFrameIndex,iStreamID);
						m_iLastFrameIndex=iFrameIndex;
					}
					break;
				}
			}
		}
	}
	/**
	 * Lock that serialises onVideoData, so the thread-start check and the queue append happen as
	 * one step per frame.
	 */
	Object obj = new Object();
	/** 视频解码 */
	public boolean onVideoData(int iChannel, byte [] iSourceBuffer, int iSourceLength,long lTime,boolean bkeyFrame,int iVideoWidth,int iVideoHeight,long lRelativeTime,int iFrameIndex,int iStreamID,int iEncodeType)
	{
		synchronized(obj)
		{
			if(m_iPlayerIndex == iChannel)
			{
				if(iVideoWidth!=0&&iVideoHeight!=0)
				{
					// Starts the decode thread on demand, except for frames of the channel
					// CleanVideoView just released.
					if(!m_bDecodeThreadRun)
					{
						if(iChannel == m_iPrePlayerIndex)
							return false;
						m_bStartDecodeThreadSuc = StartDecodeThread();
					}
					
					// Until the first keyframe, frames are dropped and the queue cleared; in
					// playback each dropped frame is still acknowledged and reported as play time
					// so the server and the timeline keep moving.
					if(m_bNeedKeyFrame)
					{
						if(bkeyFrame)
							m_bNeedKeyFrame  = false;
						else
						{
							EmptyFrameList();
							if(!m_bLive)
							{
							  ReplyFrameIndex(m_ServerClient,bkeyFrame,iChannel,iFrameIndex,iStreamID);
							  if( m_iDelegate != null)
							  {
								  m_iDelegate.VideoViewInterface_PlayTime(this,iChannel,lTime);
							  }
							}				
							return false;							
						}					
					}
					if(m_iFrameList!=null)
					{
						Frame tmpFrame = new Frame();	
						tmpFrame.setInit(iChannel, iSourceBuffer, iSourceLength, lTime,bkeyFrame,iVideoWidth,iVideoHeight, lRelativeTime,null,iFrameIndex, iStreamID,iEncodeType);
						m_iFrameListLock.lock();
						m_iFrameList.add(tmpFrame);
						m_iFrameListLock.unlock();
						
						// Counts arrivals for the no-data timer; ReceiveLiveDataThread reads the
						// count 30 seconds after ReceiveLiveDataTimer arms it.
						if( m_bReveiveLiveDataTimer){
							if(m_iFrameListForTimer==null)
								m_iFrameListForTimer=new ArrayList<Integer>();
							m_iFrameListForTimer.add(1);
						}
					}
					return  true;
				}
			}		
			return false;
		}
		
	}

	/** 采用单线程，解码收到的视频帧 */
	public boolean DecodeVideoFrame(int iChannel, byte [] iSourceBuffer, int iSourceLength,long lTime,boolean bkeyFrame,int iVideoWidth,int iVideoHeight,long lRelativeTime,int iFrameIndex,int iStreamID,int iEncodeType)
	{		
		if(m_iPlayerIndex != iChannel)
			return false;

		if(m_iVideoWidth != iVideoWidth ||  m_iVideoHeight != iVideoHeight || m_iEncodeType != iEncodeType)
		{		
			m_iVideoWidth = iVideoWidth;
			m_iVideoHeight  = iVideoHeight;
			m_iEncodeType = iEncodeType;

			// A frame wider or taller than the GL texture limit counts as too heavy: 4108 shows
			// the low-performance message and stops hardware, and the same test further down skips
			// the frame.
			boolean bPerformance = (iVideoWidth > GlobalUnit.m_iTextureWidth || iVideoHeight>GlobalUnit.m_iTextureWidth )?true:false;
			
			if(bPerformance)
			{
				handler.sendEmptyMessage(4108);
			}
			else
			{
				handler.sendEmptyMessage(4109);
			}
			
			if(!bPerformance&&m_iDelegate!=null &&(m_iDelegate.VideoViewInterface_getCurDisplayMode())==1)
			{
				 System.out.println( iVideoHeight+ ";" + m_iVideoWidth + ";" + 720 + ";" + 720);
				 // Hardware decoding is chosen only in display mode 1, for encode type 0 with
				 // either side at least 720. If hardware is already active, 4110 restarts it for
				 // the new size; otherwise 4104 starts it. Anything else falls back to software
				 // through 4105, as does a channel and size the user turned hardware off for.
				 if( iEncodeType == 0 &&( iVideoHeight >= 720 || m_iVideoWidth >= 720 )
						 && m_iHardwareDevice.GetHardwareState(m_strServerAddress, m_iPlayerIndex-1, iVideoWidth, iVideoHeight))
				 {
					 if(m_bHardware)
					 {
						 if(m_iJhPlayer!=null)
							 m_iJhPlayer.SetSurfaceInit(false);
						
						handler.sendEmptyMessage( 4110 );
					 }
					 else
					 {
						 handler.sendEmptyMessage( 4104 );
					 }
					 
					 m_bHardware = true;			
				 }
				 else
				 {
					 if(m_bHardware)
					 {
						 handler.sendEmptyMessage( 4105 );									
					 }				 
					 m_bHardware = false;
				 }				
			}
			m_bWaitKeyFrame = true;
		}
		m_iVideoWidth = iVideoWidth;
		m_iVideoHeight  = iVideoHeight;
		m_iEncodeType = iEncodeType; 

		// Frame rate is measured once, from the first two distinct timestamps, which are in
		// microseconds: a gap of 40000 gives 40 ms and 1000 / 40 = 25 fps. Gaps under 1 ms give 0
		// and are skipped.
		if( m_iFpsRate == 0 &&  m_lTimeStamp != 0 && lTime != m_lTimeStamp)
		{
			int temp = (int)((lTime - m_lTimeStamp)/1000);//此处为毫秒单位
			if(0 != temp)
			{
				m_iFpsRate = 1000/temp;//单位变成秒
			}
		}
		
		if ( lTime > 0 )  m_lTimeStamp = lTime;
		else
			m_lTimeStamp = lRelativeTime;
		//视频开始显示后停止定时器
		if(!m_bDecodeFrame)
		{
			StopReceiveLiveDataTimer();
		}
		m_bDecodeFrame = true;		
		boolean bPerformance = (iVideoWidth > GlobalUnit.m_iTextureWidth || iVideoHeight>GlobalUnit.m_iTextureWidth )?true:false;
		
		if(bPerformance)
		{
			handler.sendEmptyMessage(4108);
			return false;
		}
		else
		{
			handler.sendEmptyMessage(4109);
		}
		
		if(m_bHardware)
		{
			// Polls every 1 ms until the player's surface is ready, and gives up if hardware is
			// switched off or the thread is told to stop, so a restart never leaves it blocked.
			if(m_iJhPlayer!=null)
			{					
				while(!m_iJhPlayer.GetSurfaceInit())
				{
					if(!m_bHardware || !m_bDecodeThreadRun)
						return true;	
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if(m_bWaitKeyFrame&&!bkeyFrame)
	    			return false;
				else if(bkeyFrame&&m_bWaitKeyFrame)
				{
					m_bWaitKeyFrame = false;
				}		
				//使用硬件解码
				m_iJhPlayer.ProcessVideoFrame(iSourceBuffer,iSourceLength, lTime,lRelativeTime);
				// Hardware frames carry no renderer sleep, so the pacing in DecodeThread subtracts
				// nothing for them.
				m_lSleepTime = 0;
				// Captures are not taken from hardware frames: the request is counted down, then
				// 4114 shows the not-supported message and the delegate is called with empty path
				// and title.
				if(m_bCapture)
				{
					if(!GlobalUnit.m_bSegModeScreenShot) 
					{
						m_iCurScreenShotNum --;
						if(m_iCurScreenShotNum == -1)
						{
							m_bCapture = false;
							handler.sendEmptyMessage(4114);
						}						
					}
					else
					{
						m_bCapture = false;
						handler.sendEmptyMessage(4114);
					}	
					
					if(m_iDelegate!=null)
						m_iDelegate.VideoViewInterface_CaptureSucc("","");
				}
			}	
	
			if(iChannel == m_iPlayerIndex)
			{
				handler.sendEmptyMessage(4106);
			}

			return true;
		}		
		
        if(m_bWaitKeyFrame&&!bkeyFrame)
				return false;
		else if(bkeyFrame&&m_bWaitKeyFrame)
		{
			m_bWaitKeyFrame = false;
		}
		
		m_bPlayVideo =true;
		// 解码
		if(  m_OPGLView!=null )
		{		
			// 判断渲染器是否可以用
			while(!( m_OPGLView.GetRendererState() && m_OPGLView.GetInitSucc()) && !m_bHardware && m_bDecodeThreadRun)
			{				
				try
				{
					Thread.sleep(1);
				}
				catch (InterruptedException e)
				{
					Log.e("videoview.DecodeVideoFrame", e.toString());
				}
			}
			if(!m_bDecodeThreadRun)
				return true;

			// Saves the current GL picture; outside segment mode the names carry a series number
			// and the flag is re-armed until m_iCurScreenShotNum reaches 0, after which the series
			// number restarts at 1.
			if( m_bCapture)
			{
				//抓图
				 m_OPGLView.SaveCapture(getFileName(false,!GlobalUnit.m_bSegModeScreenShot));
				 m_bCapture =  false;
				 if(!GlobalUnit.m_bSegModeScreenShot)
				 {
					if( m_iCurScreenShotNum >0 )
					{
						m_bCapture = true;
						 m_iCurScreenShotNum --;
					}else
					{
						m_iSegModeShotIndex = 1;
					}
				 }					
			}
			
			if(  m_bDecodeThreadRun )
			{
				int iDisplayMode = 0;
				if( m_iDelegate != null )
					iDisplayMode =  m_iDelegate.VideoViewInterface_getCurDisplayMode();					
				 m_OPGLView.playVideoData(iChannel, iSourceBuffer, iSourceLength,iVideoWidth,iVideoHeight, lTime,lRelativeTime,iEncodeType,m_DeviceItem.m_strServerName,iDisplayMode);
			}

			if(iChannel == m_iPlayerIndex)
			{
				handler.sendEmptyMessage(4096);
			}
		}
		return true;
	}

	/** 修改文件名 */
	public void modifyFileName()
	{
		int iIndex = m_strRecordFileName.indexOf(".avi");
		if(iIndex != -1)
		{
			m_strRecordFileName = m_strRecordFileName.substring(0,iIndex + ".avi".length());
		}

		File pFile = new File( m_strRecordFileName);
		if ((pFile.length() > 4096)&&( m_RecordFileSize > 4096 ))
		{
			return;
		}
		
		if(pFile.exists())
		{
			pFile.delete();
		}
	}

	/** 格式化路径 */
	String getFileName(boolean  m_bRecord ,boolean bSeriesCapture)
	{
		if (  m_DeviceItem == null) return ( null);
		String strPath = GlobalUnit.RECORD_STORAGEPATH;
		
		if (!creatDirectory(strPath)) return ( null);

		strPath = strPath + "/";
		strPath = strPath + GlobalUnit.SOFTWARENAME;
		if (!creatDirectory(strPath)) return ( null);
		
		strPath = strPath + "/";
		strPath = strPath + (  m_DeviceItem.m_strMac + "#@#" 
							+   m_DeviceItem.m_strServerAddress.replace(":", "_"));
		if (!creatDirectory(strPath)) return ( null);
		
		strPath = strPath + "/";
		strPath = strPath + ( m_iPlayerIndex );
		if (!creatDirectory(strPath)) return ( null);
		
		strPath = strPath + "/";

		if (m_bRecord)
		{
			String time = GlobalUnit.getCurrentDate("-") + "-" +GlobalUnit.getCurrentTime("-");
			strRecordFirstFrame = strPath + "."+ time +".bmp";
			strPath += time ;		
			strPath += ".avi";
			// The returned recording name ends with a NUL char after ".avi"; modifyFileName and
			// detectDisk strip or trim it before using the path as a file.
			strPath += "\0";
			return strPath;
		}
		else
		{
			strPath += GlobalUnit.getCurrentDate("-");
			strPath += "-";
			strPath += GlobalUnit.getCurrentTime("-");
			if(bSeriesCapture)
			{
				// Series captures get a two-digit suffix, so index 3 produces "-03.bmp", and the
				// index then moves on to the next shot.
				strPath += String.format("-%02d", m_iSegModeShotIndex);
				m_iSegModeShotIndex++;
			}
			strPath += ".bmp";

			return strPath;
		}
	}

	/** 创建文件夹 */
	boolean creatDirectory(String strPath)
	{
		// Creates one level only, which is why getFileName calls it after each path segment.
		File pFileDir = new File(strPath);
		if (pFileDir.exists())
		{
			return (true);
		}
	
		if (pFileDir.mkdir() || pFileDir.isDirectory())	// another view may have made it a moment before
		{
			return (true);
		}
		return (false);
	}
	
	/** 检查磁盘 */
	void detectDisk()
	{
		if ( !m_bRecording || m_strRecordFileName == null)
			return;

		if(!GlobalUnit.m_diskoperation.CheckRecordStorageDisk(GlobalUnit.m_iReserveredSize))
		{
			RecordStorageDiskNotEnough();
			return;
		}
		//文件大小
		File pFile = new File(m_strRecordFileName.trim());
		if (pFile.exists())
		{		
			int iFileSize = GlobalUnit.m_diskoperation.formatSizeToMB(m_RecordFileSize);
			if(iFileSize >= GlobalUnit.m_iClipSize)	
			{
				record();
				record();
			}
		}
	}
	
	/** 存储空间不足 */
	public void RecordStorageDiskNotEnough()
	{
		//1.循环
		if(GlobalUnit.m_bRecycleRecord)
		{
			//1.1先停录像
			record();
			
			//1.2清空链表
			GlobalUnit.m_RecordList.clear();
			
			//2.1 搜索SD路径录像文件
			GlobalUnit.searchRecord(GlobalUnit.m_SdcardPath + "/" + GlobalUnit.SOFTWARENAME + "/" + m_DeviceItem.m_strMac);
			// Recordings are gathered from both the mac-only and the mac#@#address folders, under
			// both the SD card root and PATH, into GlobalUnit.m_RecordList before sorting.
			GlobalUnit.searchRecord(GlobalUnit.PATH + "/" +  GlobalUnit.SOFTWARENAME + "/" + m_DeviceItem.m_strMac);
			GlobalUnit.searchRecord(GlobalUnit.m_SdcardPath + "/" + GlobalUnit.SOFTWARENAME + "/" + m_DeviceItem.m_strMac + "#@#" 
					+ m_DeviceItem.m_strServerAddress.replace(":", "_"));
			GlobalUnit.searchRecord(GlobalUnit.PATH + "/" + GlobalUnit.SOFTWARENAME + "/" + m_DeviceItem.m_strMac + "#@#"
					+ m_DeviceItem.m_strServerAddress.replace(":", "_"));
			
			//2.2 排序
			GlobalUnit.sortRecordList();
			
			//3.循环删除录像
			while(true)
			{
				// Deletes files from the head of the sorted list one at a time until the space
				// check passes, then restarts recording; if the list runs out first, 4098 tells
				// the delegate recording stopped.
				if(GlobalUnit.m_diskoperation.CheckRecordStorageDisk(GlobalUnit.m_iReserveredSize))
				{
					record();
					return;
				}
				else
				{
					if(GlobalUnit.m_RecordList.size() < 1)
					{
						//没有录像可删，通知界面录像停止
						handler.sendEmptyMessage(4098);
						return;
					}
					else
					{
						String strFilePath = GlobalUnit.m_RecordList.get(0);
						
						File DelFile  = new File(strFilePath);
						DelFile.delete();
						
						GlobalUnit.m_RecordList.remove(0);
					}
				}
			}			
		}
		else
		{
			//2.停止录像
			record();
			
			//3.通知界面录像停止
			handler.sendEmptyMessage(4098);
		}
	}

	public void setServerName(String strName)
	{
		m_strServerName = strName;
	}

	public String getServerName()
	{
		return m_strServerName;
	}

	public void setServerAddress(String strServerAddress)
	{
		m_strServerAddress = strServerAddress;
	}

	public String getServerAddress()
	{
		return m_strServerAddress;
	}
	
	/**
	 * True while the software view is zoomed or a hardware zoom has completed, which the state
	 * value 4099 marks.
	 */
	public boolean getIfScaleWithTwoFingers()
	{
		boolean bScaleWithTwoFingers=false;
		if(m_bEnlargedState)
		{
			bScaleWithTwoFingers=true;
		}else
		{
			if(m_iHardDecodeTwoFingerTouchType==4099)
			{
				bScaleWithTwoFingers=true;
			}
		}
		return bScaleWithTwoFingers;
	}
	
	/**
	 * Resets the software zoom to 1 with no offset, both in the stored values and in the renderer.
	 */
	public void setIdentityMatrix()
	{		
		if(  null !=m_OPGLView )
		{
			mScale =1.0f;
			mpreScaleX =1.0f;
			mpreDistanceX =0;
			mpreDistanceY =0;
			m_OPGLView.SurfaceMove(1.0f, 0, 0);
		}
	}
	
	/**
	 * Looks up the device item for the new client and re-arms the first-update flag; passing null
	 * keeps the previous device item.
	 */
	public void setServerClient(ServerBase mServerBase)
	{
		m_ServerClient = mServerBase;
		if( m_ServerClient != null)
		{
			m_DeviceItem =  GlobalUnit.m_GlobalItem.getDeviceItem(m_ServerClient);		
			this.bfirstupdatevideo = true ;
		}
	}
	
	public ServerBase getServerClient()
	{
		return m_ServerClient;
	}
	
	public void setRemoteLive(boolean isRemote)
	{
		m_bIsRemote = isRemote;
	}
	
	/**
	 * Fades the view from 0.8 to 0 alpha over 500 ms and hides the flash image when the fade ends.
	 */
	public void ShowCaptureFlashLightWithAnimation(View view)
	{
		AlphaAnimation iAnimation = new AlphaAnimation(0.8f, 0.0f);
		iAnimation.setDuration(500);
		iAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			@Override
			public void onAnimationEnd(Animation animation)
			{
				HideCaptureFlashLight();			
			}
		});
		view.clearAnimation();
		view.startAnimation(iAnimation);
	}
	
	public void HideCaptureFlashLight()
	{
		if(m_iFlashImageView != null)
		{			
			m_iFlashImageView.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * Same pattern as the other Show* methods: spinner and plus button hidden, cover layer shown,
	 * and the message text set and made visible.
	 */
	public void ShowDeviceOffline(boolean bShow)
	{
		if(  m_myProgressBar!= null)
		{
			m_myProgressBar.setVisibility(View.INVISIBLE);
		}	
		
		if( m_iAddBtn != null )
		{
			m_iAddBtn.setVisibility(View.INVISIBLE);
		}
		if( m_CoverLayout != null )
		{
			m_CoverLayout.setVisibility(View.VISIBLE);
		}
		String str = getContext().getResources().getString(R.string.ServerList_Device_Offline_Alert);
		m_iAuthorTextView.setText(str);
		m_iAuthorTextView.setVisibility(VISIBLE);		
	}
	
	/** 通道没权限 */
	public void ShowNoAuthority(boolean bShow)
	{
		if(  m_myProgressBar!= null)
		{
			m_myProgressBar.setVisibility(View.INVISIBLE);
		}	
		if( m_iAddBtn != null )
		{
			m_iAddBtn.setVisibility(View.INVISIBLE);
		}
		if( m_CoverLayout != null )
		{
			m_CoverLayout.setVisibility(View.VISIBLE);
		}
		String str = getContext().getResources().getString(R.string.nopermisson);
		m_iAuthorTextView.setText(str);
		m_iAuthorTextView.setVisibility(VISIBLE);
	}
	
	/** 通道不在线   Start */
	public void ShowChnnOffline()
	{
		if(  m_myProgressBar!= null)
		{
			m_myProgressBar.setVisibility(View.INVISIBLE);
		}	
		if( m_iAddBtn != null )
		{
			m_iAddBtn.setVisibility(View.INVISIBLE);
		}
		if( m_CoverLayout != null )
		{
			m_CoverLayout.setVisibility(View.VISIBLE);
		}
		String str = getContext().getResources().getString(R.string.LiveView_Chnn_Offline);
		m_iAuthorTextView.setText(str);
		m_iAuthorTextView.setVisibility(VISIBLE);
	}
	
	/** 显示视频信息 */
	public void ShowVideoInfo(String str)
	{
		if( m_myProgressBar != null && m_myProgressBar.getVisibility() == View.VISIBLE  )
		{
			m_myProgressBar.setVisibility(View.INVISIBLE);
		}
		if( m_iAddBtn != null && m_iAddBtn.getVisibility() == View.VISIBLE )
		{
			m_iAddBtn.setVisibility(View.INVISIBLE);
		}
		if( m_CoverLayout != null && m_CoverLayout.getVisibility() == View.INVISIBLE )
		{
			m_CoverLayout.setVisibility(View.VISIBLE);
		}
		
		m_iAuthorTextView.setText(str);
		if( m_iAuthorTextView.getVisibility() == View.INVISIBLE)
		{
			m_iAuthorTextView.setVisibility(View.VISIBLE);
		}		
	}
	/** 关闭视频信息提示 */
	public void CloseVideoInfo()
	{
		if( m_iAuthorTextView != null && m_iAuthorTextView.getVisibility() == View.VISIBLE)
		{
			m_iAuthorTextView.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * @return the m_iPreCodeStream
	 */
	public boolean getPreCodeStream() {
		return m_iPreCodeStream;
	}
	/**
	 * @param type
	 * the PreCodeStream to set
	 */
	public void setPreCodeStream(boolean type) {
		this.m_iPreCodeStream = type;
	}

	public void HideStatusView()
	{
		if(  m_iStatusImage != null )
		{
			 m_iStatusImage.setVisibility(View.INVISIBLE);
		}
	}	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);		
	}
	
	//触摸事件
	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		
		boolean result = true;
		// Two-finger events run a small state machine. Down records the start distance, positions
		// and scale. Lift decides between pinch, spread and swipe. Move applies the software zoom
		// in display mode 1.
		if(event.getPointerCount() ==2)
		{	   
			int m_iCurrentTouchState=event.getAction() & MotionEvent.ACTION_MASK;    
			switch (m_iCurrentTouchState) {
				// Pending long-press and idle-reset runnables are cancelled so neither fires in
				// the middle of a pinch.
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_2_DOWN:
					  removeCallbacks( m_LongPressedThread);
					  removeCallbacks( m_SetTouchActionIdelThread);
					  if(m_bHardware)//硬解码逻辑
					  {
						  m_iHardDecodeTwoFingerTouchType=4097;//点落下
					  }else
					  {
						  //当两个手指点落下时，记录点落下状态
						  m_iTwoFingerTouchType=4097;
					  }
					  beforeLenght=spacing(event);
					   //作为缩放的起点
					   m_flingbeginx0 = event.getX(0);
					   m_flingbeginx1 = event.getX(1);
					   m_flingbeginy = event.getY(0);
					   mMoveScale = mScale;
					  break;
			   case MotionEvent.ACTION_POINTER_UP:// 多点松开 
			   case MotionEvent.ACTION_POINTER_2_UP:
				    afterLenght =spacing(event);
				    m_flingendx0 = event.getX(0);
				    m_flingendx1 = event.getX(1);
				    m_flingendy =  event.getY(0);
				    // A pinch counts when the fingers end more than 200 px closer: from 500 px
				    // apart to 250 px is -250.
				    if(afterLenght-beforeLenght<-200)//两指捏合手势
				    {
				    	if(m_iPlayerIndex==-1)
				    	{
				    		beforeLenght = 0;
				    		afterLenght = 0;
				    		m_flingbeginx0 = 0;
				    		m_flingendx0 = 0;
				    		m_flingbeginx1 = 0;
				    		m_flingendx1 = 0;
				    		m_flingbeginy =0;
				    		m_flingendy = 0;
				    		return result;
				    	}
				    	// In display mode 1 with hardware decoding the enlarged view goes back to
				    	// its original size and position; state 4100 lets the following ACTION_UP
				    	// finish the reset.
				    	if(m_iDelegate.VideoViewInterface_getCurDisplayMode()==1&&m_bHardware)
				    	{
				    		m_iDelegate.VideoViewInterface_sendToBack();//重置zoder属性
				    		SetViewAbsLayoutParams(VideoView.this, GlobalUnit.m_iVideoViewOrigWidth, GlobalUnit.m_iVideoViewOrigHeight, 0, 0);//重置视图大小
					    	SetupLayout();
					    	VideoView.this.setTranslationX(0);//重置
					    	VideoView.this.setTranslationY(0);
				    		m_iHardDecodeTwoFingerTouchType=4100;
				    	}
				    	
				    }else
				    	
				    	if(afterLenght-beforeLenght>200)
						{
				    		//判断为放大操作
				    		if(m_iPlayerIndex==-1)
				    		{
				    			beforeLenght = 0;
					    		afterLenght = 0;
					    		m_flingbeginx0 = 0;
					    		m_flingendx0 = 0;
					    		m_flingbeginx1 = 0;
					    		m_flingendx1 = 0;
					    		m_flingbeginy =0;
					    		m_flingendy = 0;
				    			return result;
				    		}
				    		if(m_iDelegate.VideoViewInterface_getCurDisplayMode()==1&&m_bHardware)
				    		{
				    			m_iDelegate.VideoViewInterface_sendToBack();//重置zoder属性
				    			// Hardware zoom enlarges the whole view to 3x and shifts it by one
				    			// cell to stay centred: a 320 x 240 cell becomes 960 x 720 at
				    			// (-320, -240).
				    			SetViewAbsLayoutParams(VideoView.this, 3*GlobalUnit.m_iVideoViewOrigWidth, 3*GlobalUnit.m_iVideoViewOrigHeight, -1*GlobalUnit.m_iVideoViewOrigWidth, -1*GlobalUnit.m_iVideoViewOrigHeight);//重置视图大小
						    	SetupLayout();
				    		m_iHardDecodeTwoFingerTouchType=4099;//放大完毕			
				    		}
				    		
						}else if(!m_bEnlargedState&&m_iHardDecodeTwoFingerTouchType==4096)//当触点全部离开，则切换到正常滑动事件的等待或响应状态
						{
							if (m_flingendx0-m_flingbeginx0 > 100&&m_flingendx1-m_flingbeginx1>100&&Math.abs(m_flingendy-m_flingbeginy)<100)
							{
								//判断为向右滑动操作
								m_bFlingWithTwoFinger = true;
								m_iDelegate.VideoViewInterface_FlingWithTwoFinger(false);
								
							}else if(m_flingbeginx0-m_flingendx0>100 && m_flingbeginx1-m_flingendx1>100&&Math.abs(m_flingendy-m_flingbeginy)<100)
							{
								//判断为向左滑动操作
								m_bFlingWithTwoFinger = true;
								m_iDelegate.VideoViewInterface_FlingWithTwoFinger(true);
							}
						}
				    
				    beforeLenght = 0;
		    		afterLenght = 0;
		    		m_flingbeginx0 = 0;
		    		m_flingendx0 = 0;
		    		m_flingbeginx1 = 0;
		    		m_flingendx1 = 0;
		    		m_flingbeginy =0;
		    		m_flingendy = 0;
					//延时恢复双指触摸状态
					m_bFlingWithTwoFinger = false;
		    		// The two-finger state is cleared 200 ms later, so single-finger events that
		    		// arrive while the fingers lift are not taken as a tap or drag.
		    		postDelayed(m_SetTouchActionIdelThread, 200);
				    break;
					case MotionEvent.ACTION_MOVE:  
						if(m_iDelegate.VideoViewInterface_getCurDisplayMode() ==1  && !m_bHardware)
						{
							m_iTwoFingerTouchType=4098;							
					        if(m_iPlayerIndex == -1)
					           break ;
							//当两指移动时，代表要拖动
						   afterLenght =spacing(event);
						  float gapLenght = afterLenght-beforeLenght;
						  // Changes under 100 px in finger distance are ignored to filter jitter.
						  if(Math.abs(gapLenght) < 100)
						  {
							  break;
						  }						
						  
						  // Pinching from a start scale of 3 with distance 400 to 200 gives 3 -
						  // 400/300 = 1.67. Spreading from scale 1 with 200 to 500 gives 1 + ((500
						  // - 100) / 200) / 2 = 2. The result is then clamped to 1..6.
						  if(gapLenght < 0 )
			              {
			            	 mScale =  mMoveScale - beforeLenght /(afterLenght+100);
			            	 bEnlargeState = false;  
			              }
						  else
						  {
						     mScale =  mMoveScale+((afterLenght-100) / beforeLenght) / 2;
						     bEnlargeState = true; 
						  }			              
		                if(mScale < 1)
		                {
		                	mScale = 1;
		                	mpreDistanceX=0.0f;
			         	    mpreDistanceY=0.0f;
		                }else if(mScale > 6)
		                {
		                	mScale = 6;
		                }		         
						  // 没有解码的时候不进行任何变换
						  if ( !m_bDecodeFrame || m_OPGLView == null)
						  {               	
							 break;
						  }   
	                    if ( mScale == 1)
	               	    {
	               		  m_bEnlargedState=false;
	               		  m_OPGLView.SurfaceMove(mScale, 0, 0);
	               	    }else
	               	    {
	               		    m_bEnlargedState=true;
	               		    // Offsets are scaled by the ratio of new to old zoom and clamped to
	               		    // half the overflow: a 320 px cell at scale 2 is 640 wide, so the
	               		    // offset stays within ±160.
	               		    mpreDistanceX=(mpreDistanceX*mScale)/mpreScaleX;
		               		mpreDistanceY=(mpreDistanceY*mScale)/mpreScaleX;
		               		float curwidth= mScale*GlobalUnit.m_iVideoViewOrigWidth;
		               		float curheight =mScale*GlobalUnit.m_iVideoViewOrigHeight;		               		
			                if(mpreDistanceX >=0 && mpreDistanceX >=Math.abs(((curwidth -GlobalUnit.m_iVideoViewOrigWidth)) /2))
			                {
			               		 mpreDistanceX =Math.abs(((curwidth -GlobalUnit.m_iVideoViewOrigWidth)) /2);
			                }
			                else
			                if(mpreDistanceX < 0 && Math.abs(mpreDistanceX) >=Math.abs(((curwidth -GlobalUnit.m_iVideoViewOrigWidth)) /2))
			                {
			                	mpreDistanceX =-Math.abs(((curwidth -GlobalUnit.m_iVideoViewOrigWidth)) /2);
			                }		         
			                if(mpreDistanceY >=0 &&  mpreDistanceY >=Math.abs(((curheight -GlobalUnit.m_iVideoViewOrigHeight)) /2))
			                {
			               		 mpreDistanceY =Math.abs(((curheight -GlobalUnit.m_iVideoViewOrigHeight)) /2);
			                }
			                else
			                if(mpreDistanceY < 0 &&  Math.abs(mpreDistanceY) >=Math.abs(((curheight -GlobalUnit.m_iVideoViewOrigHeight)) /2))
			                {
			                	mpreDistanceY =-Math.abs(((curheight -GlobalUnit.m_iVideoViewOrigHeight)) /2);
			                }
			                mpreScaleX=mScale;	//记录当前控件视频尺寸缩放比例		               
			                // Offsets go to the renderer in -1..1 units (offset * 2 / size); y is
			                // negated because screen y grows downward while GL y grows upward.
			                m_OPGLView.SurfaceMove(mScale, mpreDistanceX*2/GlobalUnit.m_iVideoViewOrigWidth, -mpreDistanceY*2/GlobalUnit.m_iVideoViewOrigHeight);//操作画面尺寸和位移
	               	    }			  
						}	
					break;
			  
					default:
					 break;	
		    }	
		}else if(event.getPointerCount() ==1)
		{			
			int m_iCurrentTouchState=event.getAction() & MotionEvent.ACTION_MASK;
			// By operator precedence the test is (all two-finger states idle, not zoomed, no
			// swipe) OR ACTION_UP, so a lift is always handled while other events wait until the
			// gesture states are idle.
			if(m_iTwoFingerTouchType==4096 
				&& !m_bEnlargedState&&m_iHardDecodeTwoFingerTouchType ==4096  &&
				!m_bFlingWithTwoFinger||(m_iCurrentTouchState==MotionEvent.ACTION_UP))//当触点全部离开，则切换到正常滑动事件的等待或响应状态	,并且不是缩放手势触发的事件
			{ 			
				switch (m_iCurrentTouchState) { 
					case MotionEvent.ACTION_DOWN://点落下
						// The long-press runnable fires after 150 ms unless a move or lift cancels
						// it first.
						if(m_bLongPressResponse){
							postDelayed( m_LongPressedThread, 150);
						}
						m_beginx = event.getRawX();
						m_beginy = event.getRawY();
                        //作为这个移动阶段的垂直移动最总的起点参考
						m_origbeginx = event.getRawX();
                        m_origbeginy = event.getRawY();
						if (  m_iDelegate != null)
						{						
							// In display mode 2 a touch selects the view; in other modes it brings
							// the view to the front.
							if(GlobalUnit.m_iDisPlayMode !=2)
							{							   
								m_iDelegate.VideoViewInterface_bringtToFront(this);
							}else
							{
								m_iDelegate.VideoViewInterface_selectVideoView(this);
							}
						}				
					break;
					case MotionEvent.ACTION_UP://抬起时，若刚完成缩小操作则让硬解码界面回到原始状态
					case MotionEvent.ACTION_CANCEL:
						removeCallbacks(m_LongPressedThread);
						// The first lift after a hardware zoom-out resets translation, size and
						// layout, then ends handling for that event.
						if(m_iHardDecodeTwoFingerTouchType==4100){
					    	m_iHardDecodeTwoFingerTouchType=4096;
					    	if(m_iDelegate.VideoViewInterface_getCurDisplayMode()==1)
					    	{
					    		 VideoView.this.setTranslationX(0);
								  VideoView.this.setTranslationY(0);
					    		SetViewAbsLayoutParams(VideoView.this, GlobalUnit.m_iVideoViewOrigWidth, GlobalUnit.m_iVideoViewOrigHeight, 0, 0);//重置视图大小
						    	SetupLayout();
					    	}
					    	break;
					     }
						// Unless a hardware zoom is held, the lift reports the largest single-step
						// move to the delegate so it can place a dragged view, skipped when the
						// gesture was a two-finger swipe.
						if(m_iHardDecodeTwoFingerTouchType !=4099){
							m_iHardDecodeTwoFingerTouchType=4096;
							
						if(m_iDelegate!= null && !m_bFlingWithTwoFinger){
							m_iDelegate.VideoViewInterface_setLayoutParams(this,  m_imovedistance, event);
						}	
						
						// 这个状态，需要让flingWithTwofinger响应。
						if( m_bFlingWithTwoFinger)
						{
							m_bFlingWithTwoFinger = false;
							break;
						}	
						else
						// 这个状态，需要是当前解码控件在拖动状态中
						if( m_blongpressed == true )
						{
							VideoView.this.setTranslationX(0);
							VideoView.this.setTranslationY(0);
						}		
						// reset params
						// 作为这个移动阶段的垂直移动最总的起点参考
						m_beginx =0;
						m_beginy =0;
						m_endx =0;
						m_endy =0;
						
						
						m_imovedistance = 0; 
						m_blongpressed = false;
		                }
				break;
				case MotionEvent.ACTION_MOVE://点移动
					m_endx = event.getRawX();
					m_endy = event.getRawY();
				if(m_beginx !=0 || m_beginy !=0 )
				{					
					//每次变化x,y的坐标
					int dex =  ((int)( m_endx - m_beginx));
					int dey = ((int)( m_endy - m_beginy));
		            //总共的偏移量
					int totalx=	(int)( m_endx -m_origbeginx);
					int totaly= (int)( m_endy -m_origbeginy);
					
					if(m_iDelegate!=null)
						m_iDelegate.VideoViewInterface_setTranslation(VideoView.this,dex, dey,totalx ,totaly, event, m_blongpressed); 
					
						// 移动超过10像素，取消LongPressResponse						
						if((  m_blongpressed==false   &&  Math.abs(dex) > 10 )  ||  Math.abs(dey) > 10 )
						{
							removeCallbacks( m_LongPressedThread);
						}	
						
					//获取移动的总距离	
					m_imovedistance = ( Math.abs(dex) >  m_imovedistance  ? Math.abs(dex) :  m_imovedistance );
					m_imovedistance = ( Math.abs(dey) >  m_imovedistance  ? Math.abs(dey) :  m_imovedistance );
					
				}				
					m_beginx = m_endx;            
                    m_beginy = m_endy;
	            break;				
				default:
			       break;
			   }
		  }
		   //硬解码移动逻辑
			if(m_bHardware)
			{
				if((this.getWidth() > GlobalUnit.m_iVideoViewOrigWidth) || (this.getHeight() > GlobalUnit.m_iVideoViewOrigHeight))
				{
					if(m_iDelegate.VideoViewInterface_getCurDisplayMode() ==1)
					{
					if( (this.getWidth() > GlobalUnit.m_iVideoViewOrigWidth) || (this.getHeight() > GlobalUnit.m_iVideoViewOrigHeight))
					{					
						switch (m_iCurrentTouchState) {
						case MotionEvent.ACTION_DOWN:						
							GlobalUnit.m_iVideoViewMove = true;				   
							m_onscrollbeginx = event.getRawX();
							m_onscrollbeginy = event.getRawY();
						    break;
						case MotionEvent.ACTION_MOVE:
							GlobalUnit.m_iVideoViewMove = true;
							m_onscrollendx = event.getRawX();
						    m_onscrollendy = event.getRawY();
						    if(m_onscrollbeginx !=0 || m_onscrollbeginy !=0 )
						    {
						    	float dex = (m_onscrollendx - m_onscrollbeginx);
							    float dey = (m_onscrollendy - m_onscrollbeginy);
							    if(Math.abs(dex) < 10 && Math.abs(dey) <10)
								    break;	
							    if(  m_bDecodeFrame)
							    {
							    	
									if( VideoView.this.getTranslationX()+dex > GlobalUnit.m_iVideoViewOrigWidth)
									{
										dex= GlobalUnit.m_iVideoViewOrigWidth-VideoView.this.getTranslationX();
									}			
									else
									if(VideoView.this.getTranslationX()+dex < -GlobalUnit.m_iVideoViewOrigWidth)
									{
										dex=-GlobalUnit.m_iVideoViewOrigWidth-VideoView.this.getTranslationX();
									}					
									if( VideoView.this.getTranslationY()+dey > GlobalUnit.m_iVideoViewOrigHeight)
									{
										dey= GlobalUnit.m_iVideoViewOrigHeight-VideoView.this.getTranslationY();
									}			
									else
									if(VideoView.this.getTranslationY()+dey < -GlobalUnit.m_iVideoViewOrigHeight)
									{
										dey=-GlobalUnit.m_iVideoViewOrigHeight-VideoView.this.getTranslationY();
									}				
					               
									VideoView.this.setTranslationX(VideoView.this.getTranslationX()+dex); 
									VideoView.this.setTranslationY(VideoView.this.getTranslationY()+dey); 							
							    }
						    	
						    }						                   
						   	m_onscrollbeginx = m_onscrollendx;
                            m_onscrollbeginy = m_onscrollendy;
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:	
							m_onscrollbeginx =0;
							m_onscrollbeginy =0;
						    m_onscrollendx = 0;
						    m_onscrollendy =0;
							if(GlobalUnit.m_iVideoViewMove )
							{
								GlobalUnit.m_iVideoViewMove = false;
							}						
							break;
						default:
							break;
					     }
					   }
					}
				}			
			}
			 //软解码移动逻辑		
			else if(mScale > 1 && m_iDelegate.VideoViewInterface_getCurDisplayMode() ==1 && m_iTwoFingerTouchType==4096)//放大状态下单指拖动
			{
			 switch (m_iCurrentTouchState) {
			 case MotionEvent.ACTION_DOWN:
				 GlobalUnit.m_iVideoViewMove = true;				   
				 m_onscrollbeginx = event.getRawX();
				 m_onscrollbeginy = event.getRawY();
			     break;
			 case MotionEvent.ACTION_MOVE:
				  GlobalUnit.m_iVideoViewMove = true;				   
				  m_onscrollendx = event.getRawX();
				  m_onscrollendy = event.getRawY();
			      if(m_onscrollbeginx !=0 || m_onscrollbeginy !=0 )
			      {
				      float dex = (m_onscrollendx - m_onscrollbeginx);
					  float dey = (m_onscrollendy - m_onscrollbeginy);
					  if(Math.abs(dex) < 10 && Math.abs(dey) <10)
						  break;	
					  
					  // 没有解码时，不进行任何平移
					  if( m_bDecodeFrame && m_OPGLView != null )
					  {
					  // 平移量是否超出了边距
					  float curwidth= mpreScaleX*GlobalUnit.m_iVideoViewOrigWidth;
		              float curheight =mpreScaleX*GlobalUnit.m_iVideoViewOrigHeight;				
					  if(mpreDistanceX +dex  >=0 && mpreDistanceX+dex >=Math.abs(((curwidth -GlobalUnit.m_iVideoViewOrigWidth)) /2))
	                  {
						  dex = Math.abs(((curwidth -GlobalUnit.m_iVideoViewOrigWidth)) /2) -mpreDistanceX;	                      
	                  }
	                  else
	                  if(mpreDistanceX +dex < 0 &&  Math.abs(mpreDistanceX+dex ) >=Math.abs(((curwidth -GlobalUnit.m_iVideoViewOrigWidth)) /2))
	                  {
	                	  dex = -Math.abs(((curwidth -GlobalUnit.m_iVideoViewOrigWidth)) /2)-mpreDistanceX;	                	  
	                  }
	                  if(mpreDistanceY+dey >=0 &&   mpreDistanceY+dey >=Math.abs(((curheight -GlobalUnit.m_iVideoViewOrigHeight)) /2))
	                  {
	                	  dey=Math.abs(((curheight -GlobalUnit.m_iVideoViewOrigHeight)) /2)-mpreDistanceY; 
	                	  
	                  }
	                  else
	                  if(mpreDistanceY+dey < 0 &&  Math.abs(mpreDistanceY+dey ) >=Math.abs(((curheight -GlobalUnit.m_iVideoViewOrigHeight)) /2))
	                  {
	                	  dey=-Math.abs(((curheight -GlobalUnit.m_iVideoViewOrigHeight)) /2)-mpreDistanceY;	                	 
	                  }	
					  // 平移画面
					  m_OPGLView.TranslateMatrix((mpreDistanceX+dex)*2/GlobalUnit.m_iVideoViewOrigWidth, -(mpreDistanceY+dey)*2/GlobalUnit.m_iVideoViewOrigHeight);	                  
					  mpreDistanceX +=dex;
				      mpreDistanceY +=dey;          
					  }
			      }					                  
				  m_onscrollbeginx = m_onscrollendx;
				  m_onscrollbeginy = m_onscrollendy;
				break;			
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				   m_onscrollbeginx =0;
				   m_onscrollbeginy =0;
				   m_onscrollendx = 0;
				   m_onscrollendy =0;
				   if(GlobalUnit.m_iVideoViewMove )
				   {
					   GlobalUnit.m_iVideoViewMove = false;
				   }						
				  break;
				default:
				break;					
			     }
			  }
			   // Only single-finger events reach the gesture detector, and its answer becomes the
			   // return value; other pointer counts return true without it.
			   result = false;
			   if( m_GestureHandle != null )
		    	{
		    		result = m_GestureHandle.onTouchEvent(event);
		    	}
		  }			  
	      return result;
	}

	/** 手势监听器 */
	class VideoViewGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		//长按
		@Override
		public void onLongPress(MotionEvent e)
		{
		}
		
		//快速滑动
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// Ignored with no channel; consumed without action while zoomed or mid two-finger
			// gesture. Otherwise a move over 100 px right with vertical drift under 100 and
			// velocity above 1000 reports direction 2, and the same to the left reports 1.
			if( m_iPlayerIndex == -1 )
				return false;

			if(e1 == null || e2 == null)
				return false;

			if( m_bEnlargedState || m_iTwoFingerTouchType!=4096)
				return true;
			
			x_down=e1.getX();//获取手指按下x坐标
    		x_up=e2.getX();//获取手指抬起x坐标
    		
    		y_down=e1.getY();
    		y_up = e2.getY();	
    		
            if (x_down-x_up<-100&&Math.abs(y_down-y_up)<100&&velocityX>1000)
            {
            	//判断为向右滑动操作
            	HandleFlingEvent(2,e1);
            	 
            }else if(Math.abs(y_down-y_up)<100&&x_down-x_up>100&&velocityX<-1000)
            {
            	//判断为向左滑动操作
            	HandleFlingEvent(1,e1);
            }
    		x_down=0;
    		x_up=0;  
    		y_down=0;
    		y_up = 0;		
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			// Returning true for the down event keeps the detector's result true, so the view goes
			// on receiving the rest of the gesture.
			return true;
		}

		//点击
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			HandleSingleTapEvent();
			return true;
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			return true;
		}
		
		//双击
		long m_lDoubleTapTime = 0;
		@Override
		public boolean onDoubleTap(MotionEvent event)
		{
			int i = event.getAction() & MotionEvent.ACTION_MASK;
			long time=System.currentTimeMillis();
			if(m_lDoubleTapTime==0){
				HandleDoubleTapEvent();
			}else if((time-m_lDoubleTapTime)>1000){
				HandleDoubleTapEvent();
			}
			m_lDoubleTapTime = time;
			return true;
		}
		
		@Override
		public boolean onDoubleTapEvent(MotionEvent event)
		{
			return true;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			HandleMoveEvent(e1, e2, distanceX, distanceY);
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e)
		{
			
		}
	}

	// 点击
	void HandleSingleTapEvent()
	{
		if(  m_iDelegate != null )
			m_iDelegate.VideoViewInterface_SingleTap(this);
	}
	
	// 双击
	void HandleDoubleTapEvent()
	{		
		if(  m_iDelegate != null )
		{
			if(!m_bEnlargedState && m_iHardDecodeTwoFingerTouchType!=4099){
		    	m_iDelegate.VideoViewInterface_DoubleTap(this);
			}else if(m_iDelegate.VideoViewInterface_getCurDisplayMode() ==1)
			{
				m_iDelegate.VideoViewInterface_sendToBack();
				VideoView.this.setTranslationX(0);
				VideoView.this.setTranslationY(0);
				SetViewAbsLayoutParams(VideoView.this, GlobalUnit.m_iVideoViewOrigWidth, GlobalUnit.m_iVideoViewOrigHeight, 0, 0);//重置视图大小
				SetupLayout();
				//将相关的标志位值恢复默认值
				m_iHardDecodeTwoFingerTouchType=4096;
				m_bEnlargedState=false;
	    		m_OPGLView.SurfaceMove(1, 0, 0);
	    		mpreScaleX =1.0f;
	    		mScale = 1.0f;
	    		mpreDistanceX =0;
	    		mpreDistanceY =0;
			}
		}
	}
	
	//长按
	void HandleLongPressEvent()
	{
		if(  m_iDelegate != null && m_iPlayerIndex !=-1)
		{			
			m_iDelegate.VideoViewInterface_LongPress(m_iPlayerIndex);
		}
	}
	
	//移动
	void HandleMoveEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		
	}
	
	void HandleFlingEvent(int direction,MotionEvent e1)
	{
		if(  m_iDelegate != null && m_iPlayerIndex !=-1)
		{
			m_iDelegate.VideoViewInterface_Fling(direction, m_iPlayerIndex,e1);
		}
	}
	//硬解失败,重新获取I帧，切回软解
	@Override
	public void OnDecodeErr()
	{
		m_bHardware = false;
		m_bWaitKeyFrame = true;
		m_bHardwareReturn = false;
		if(m_iDelegate!=null)
			m_iDelegate.VideoView_HWDecode(false);
		if(m_ServerClient!=null)
		{
			m_ServerClient.requestIFrame(m_iPlayerIndex);
			m_ServerClient.SetHardware(m_iPlayerIndex,false);
		}
		if(m_iJhPlayer!=null)
		{
			m_iJhPlayer.Stop();
			m_iJhPlayer.UnInitialJHPlayer();
		}
		handler.sendEmptyMessage(4101);	
	}	
	
	//停止硬解
	public void ReleaseHPlayer()
	{
		if(m_iJhPlayer!=null)
		{
			m_iJhPlayer.Stop();
			m_iJhPlayer.UnInitialJHPlayer();
		}
	}
	
	public void HideOrShowHPlayer(boolean bHide)
	{
		if(m_iHPlayView!=null)
		{
			if(bHide)
			{
				if(m_iHPlayView.getVisibility()==View.VISIBLE)
				m_iHPlayView.setVisibility(View.INVISIBLE);
			}
			else
			{
				if(m_iHPlayView.getVisibility()==View.INVISIBLE)
					m_iHPlayView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Returns 4096 unless the encode type is not 1 and one side is at least 720. In that case it
	 * returns 4099 after a hardware failure, 4097 while hardware is on, and 4098 otherwise.
	 */
	public int GetHardwareState()
	{
		if( m_iEncodeType != 1 && ( m_iVideoWidth >= 720 || m_iVideoHeight >= 720 ) )
		{
			if(!m_bHardwareReturn)
				return 4099;
			else
				if( m_bHardware )
				{
					return 4097;
				}
				else
				{
					if(m_iVideoHeight >= 720 || m_iVideoWidth >= 720)
						return 4098;
					else
						return 4096;
				}
		}
		else
		{
			return 4096;
		}
	}
	
	public boolean GetHardware()
	{
		return m_bHardware;
	}
	
	//音频数据处理
	public void onAudioData(int iChannel, byte [] iSourceBuffer, final int iSourceLength,long lTime,long lRelativeTime)
	{
		if(m_iJhPlayer!=null)
		{
			m_iJhPlayer.ProcessAudioFrame(iSourceBuffer, iSourceLength,lTime,lRelativeTime);
		}
	}
	/**
	 * Audio format codes from the stream header: code 6 sets player encode 0, code 17 sets 2, and
	 * any other code also falls back to 0, and the player's audio is opened in each case.
	 */
	final int AUDIO_FORMAT_G711 = 6;
	final int AUDIO_FORMAT_ADPCM = 17;
	public void onAudioDataHeader(int iChannel, int iEncode)
	{
		if(iChannel==m_iPlayerIndex)
		{
			
			if(iEncode==AUDIO_FORMAT_G711)
			{
				if(m_iJhPlayer!=null)
				{
					m_iJhPlayer.SetAudioEncode(0);
					m_iJhPlayer.OpenAudio();
				}
			}else if(iEncode==AUDIO_FORMAT_ADPCM){
				
				if(m_iJhPlayer!=null)
				{
					m_iJhPlayer.SetAudioEncode(2);
					m_iJhPlayer.OpenAudio();
				}
			}else
			{
				if(m_iJhPlayer!=null)
				{
					m_iJhPlayer.SetAudioEncode(0);
					m_iJhPlayer.OpenAudio();
				}
			}
		}
	}
	public void CloseAudio() 
	 {
		 if(m_iJhPlayer!=null&&m_bHardware)
		 {
			 m_iJhPlayer.CloseAudio();
		 }
	 }
	//硬解成功
	@Override
	public void OnDecodeSuc(int width ,int height)
	{
		m_bHardwareReturn = true;
		handler.sendEmptyMessage(4106);	
		m_iHardwareDevice.WriteDeviceHardware(m_strServerAddress,m_iPlayerIndex-1,m_iVideoWidth,m_iVideoHeight,true);
		if(m_iDelegate!=null)
			m_iDelegate.VideoView_HWDecode(true);
	}
	/**
	 * Run from message 4104 after DecodeVideoFrame has already set m_bHardware; it swaps the
	 * visible surface, starts the player, requires a keyframe and tells the delegate.
	 */
	private void AutoStartHardware()
	{
		HideOpenGLView();
		HideOrShowHPlayer(false);
		if(m_iJhPlayer!=null)
		{
			m_iJhPlayer.Start();
		}
		m_bDecodeFrame = false;
		m_bHardwareReturn = true;
		m_bWaitKeyFrame = true;
		if(m_iDelegate!=null)
			m_iDelegate.VideoView_HWDecode(true);
	}
    /**
     * Public entry that does the same swap but sets m_bHardware itself and clears the pacing
     * reference, without notifying the delegate.
     */
    public void StartHardware()
	{
        HideOpenGLView();
		HideOrShowHPlayer(false);
		if(m_iJhPlayer!=null)
		{
			m_iJhPlayer.Start();
		}
		m_bDecodeFrame = false;
		m_bHardwareReturn = true;
		m_bWaitKeyFrame = true;
		m_bHardware = true;
		m_lPreFrameTime = 0 ;
	}
    /**
     * Shows neither surface; the caller decides which view to show next, as message 4105 does with
     * ShowOpenGLView.
     */
    public void StopHardware()
    {
		HideOrShowHPlayer(true);
		m_bDecodeFrame = false;
		m_bHardware = false;
		m_bWaitKeyFrame = true;
		m_bHardwareReturn = true;
		if(m_iJhPlayer!=null)
		{
			m_iJhPlayer.Stop();
			m_iJhPlayer.UnInitialJHPlayer();
		}
    	if(m_iDelegate != null)
    		m_iDelegate.VideoViewInterface_StopHardware();
    }
	/**
	 * Callback from the GL view after a capture; a success plays the flash through 4100 and passes
	 * the saved path and title to the delegate.
	 */
	@Override
	public void OnPictureAction(boolean bSucc,String strUrl,String strTitle)
	{		
		if(bSucc)
		{
			handler.sendEmptyMessage(4100);
			if(m_iDelegate!=null)
				m_iDelegate.VideoViewInterface_CaptureSucc(strUrl,strTitle);
		}
	}
	
	/**
	 * Distance between the first two pointers: points (0,0) and (300,400) give 500.
	 */
	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1); 
		float y = event.getY(0) - event.getY(1); 
		return FloatMath.sqrt(x * x + y * y); 
	}
	
	public void playbackHide()
	{
		if(m_iAddBtn != null)
			m_iAddBtn.setVisibility(View.INVISIBLE);
		if(m_iStatusImage != null)
			m_iStatusImage.setVisibility(View.INVISIBLE);	
		bPlayback = true ;  
	}	

	public Runnable VideoDecodeThread = new Runnable()
	{
		@Override
		public void run()
		{
			DecodeThread();
		}
	};
	/**
	 * Body of the decode thread. Each loop honours pause and single-step, takes the queue head
	 * under the lock, records it, decodes it, acknowledges playback and sleeps to keep frame
	 * timing. It ends when the run flag clears, a close is requested, or the channel is unbound.
	 */
	public void DecodeThread()
	{
		try
		{
			m_bDecodeThreadRun = true;
			while(m_bDecodeThreadRun)
			{
				// While paused it polls every 1 ms; PlaySingleFrame lets exactly one frame through
				// before pausing again.
				if(!m_bPlayFrameState)
				{
					if(!m_bPlaySingleFrame)
					{
						Thread.sleep(1);
						continue;	
					}else{
						m_bPlaySingleFrame = false;
					}
				}
				if (m_bThreadCloseing)
					break;
				
				if(m_iFrameList!=null)
				{
					m_iFrameListLock.lock();
					int iFrameCount = m_iFrameList.size();	
					m_iFrameListLock.unlock();
						
					if(iFrameCount>0)
					{
						long time=System.currentTimeMillis();
		
						DropFrame();
						
						
						Frame iFrameAtom = null;
						m_iFrameListLock.lock();
						if(m_iFrameList!=null&&m_iFrameList.size()>0){
							iFrameAtom = m_iFrameList.get(0);
							m_iFrameList.remove(0);
						}
						m_iFrameListLock.unlock();
						
						if(iFrameAtom!=null){
							NewRecordFrame(iFrameAtom);
							DecodeVideoFrame(iFrameAtom.m_iChannel, iFrameAtom.m_iSourceBuffer, iFrameAtom.m_iSourceLength, iFrameAtom.m_lTime, iFrameAtom.m_bkeyFrame, iFrameAtom.m_iVideoWidth, iFrameAtom.m_iVideoHeight,iFrameAtom.m_lRelativeTime,iFrameAtom.m_iFrameIndex,iFrameAtom.m_iStreamID,iFrameAtom.m_iEncodeType);
							iFrameAtom.ReleaseFrame();	 
													
							if(!m_bLive)
							{
								ReplyFrameIndex(m_ServerClient,iFrameAtom.m_bkeyFrame,iFrameAtom.m_iChannel,iFrameAtom.m_iFrameIndex,iFrameAtom.m_iStreamID);	
								if( m_iDelegate != null  && iFrameAtom.m_iStreamID == m_iStreamID)
								{
									m_iDelegate.VideoViewInterface_PlayTime(this,iFrameAtom.m_iChannel,iFrameAtom.m_lTime);
								}
							}
							
							long lDecodeTime = System.currentTimeMillis() - time;
							long lFrameTime = 0;
							// Pacing uses the relative time when present, otherwise the absolute
							// time; both are in microseconds.
							if (iFrameAtom.m_lRelativeTime == 0)
							{
								lFrameTime = iFrameAtom.m_lTime;
							}
							else
							{
								lFrameTime = iFrameAtom.m_lRelativeTime;
							}
							//处理同步
							if (m_lPreFrameTime != 0 && ( lFrameTime - m_lPreFrameTime) < (1000*1500) )
							{
								long lSleepTime = ((lFrameTime-m_lPreFrameTime) /1000 / m_iPlaySpeed) - lDecodeTime - m_lSleepTime;
	
								if (lSleepTime > 0 && lSleepTime < 1000 && m_bDecodeThreadRun)
								{
									Thread.sleep(lSleepTime);							
								}
							}
							m_lPreFrameTime = lFrameTime;
						}
						
					}
					else
					{
						Thread.sleep(1);
						if(m_iPlayerIndex==-1)
							break;
					}
				}else if(m_iPlayerIndex==-1)
				{
					break;
				}	
			}

			// Clearing the closing flag ends the wait in ReleaseThread early, then any frames
			// still queued are released.
			m_bThreadCloseing = false;
			EmptyFrameList();
		}
		catch (InterruptedException e)
		{
			Log.v(e.getStackTrace()[0].getMethodName(), e.toString());
		}		
	}
	long m_lTime2 = 0;
	private long m_lPreFrameTime = 0;//上一帧时间
	/**
	 * While the queue is longer than MAX_DROP_COUNT it drops frames from the head up to the first
	 * keyframe, acknowledging each in playback. With 12 frames and a keyframe at index 5, frames 0
	 * to 4 go and true is returned. With no keyframe queued, or a keyframe at the head, nothing is
	 * dropped.
	 */
	boolean DropFrame()
	{
		boolean bDropFrame = false;
		m_iFrameListLock.lock();
		int iFrameCount = m_iFrameList.size();
		m_iFrameListLock.unlock();
		while(iFrameCount> MAX_DROP_COUNT)
		{
			int iKeyFrameCount = 0;
			m_iFrameListLock.lock();
			iFrameCount = m_iFrameList.size();
			for(int i = 0 ;i < iFrameCount;i++)
			{
				Frame iFrameAtom = null;
			       try{
			       	     iFrameAtom = m_iFrameList.get(i);
			       }catch(Exception e)
			       {
			    	   m_iFrameListLock.unlock();
			    	   return false;
			       }
			       if( iFrameAtom.m_bkeyFrame)
			       {
			       	iKeyFrameCount ++;
			       	break;
			       }
			      
			}
			m_iFrameListLock.unlock();
			
			if(iKeyFrameCount == 0)
			{
				break ;
			}
			else
			{
				while(true)
				{
					Frame iFrameAtom = null;
					m_iFrameListLock.lock();
					if(m_iFrameList.size() > 0)
						iFrameAtom = m_iFrameList.get(0);
					
					m_iFrameListLock.unlock();
					
					if(iFrameAtom == null)
					    break;
					
					if(iFrameAtom.m_bkeyFrame)					
					   return bDropFrame;
					
					if(!m_bLive)
					    ReplyFrameIndex(m_ServerClient,iFrameAtom.m_bkeyFrame,iFrameAtom.m_iChannel,iFrameAtom.m_iFrameIndex,iFrameAtom.m_iStreamID);

					iFrameAtom.ReleaseFrame();
					
					m_iFrameListLock.lock();
					m_iFrameList.remove(0);
					m_iFrameListLock.unlock();
				
					bDropFrame = true;
				}
			}		
		}
		return bDropFrame;
	}
	private int m_iRecPreviousWidth = 0;// AVI文件中单帧视频的宽度
	private int m_iRecPreviousHeight = 0;// AVI文件中单帧视频的高度
	private ReentrantLock m_iRECFrameListLock = new ReentrantLock();
	private ArrayList<Frame> m_iRECFrameList = new ArrayList<Frame>();
	private H264Decode m_Decode = null;
	/**
	 * Called for every dequeued frame before decoding. While idle it only remembers the frame's
	 * size and encode type for the next record call. While recording, a format change rolls to a
	 * new file; frames are written only after a keyframe and while disk space allows, and the
	 * first written frame is also saved as the thumbnail.
	 */
	void NewRecordFrame(Frame iAtom)
	{
		if(!m_bRecording){
			m_iRecPreviousWidth = iAtom.m_iVideoWidth;
			m_iRecPreviousHeight = iAtom.m_iVideoHeight;
			m_iRecEncodeType = iAtom.m_iEncodeType;
		}
		
		//录像
		if( m_bRecording)
		{	
			// A change of size or encode type closes the AVI and opens a new one with the new
			// format, which then waits for its own keyframe.
			if (m_iRecPreviousWidth != 0 && m_iRecPreviousHeight != 0 
					&& (iAtom.m_iVideoWidth != m_iRecPreviousWidth 
					|| iAtom.m_iVideoHeight != m_iRecPreviousHeight || iAtom.m_iEncodeType != m_iRecEncodeType) 
					&&  m_bRecording  )
			{							
				record();						
				m_iRecPreviousWidth = iAtom.m_iVideoWidth;
				m_iRecPreviousHeight = iAtom.m_iVideoHeight;
				m_iRecEncodeType = iAtom.m_iEncodeType;
				record();
				m_bWaittingIFrame = true; 
			}
			m_iRecPreviousWidth = iAtom.m_iVideoWidth;
			m_iRecPreviousHeight = iAtom.m_iVideoHeight;
			m_iRecEncodeType = iAtom.m_iEncodeType;
			
			if( iAtom.m_bkeyFrame)
			{			
				m_bWaittingIFrame = false;
			}	
			
			m_iRecordLock.lock();
			if ( m_Recorder == null)
			{
				m_iRecordLock.unlock();
				return;
			}
			m_iRecordLock.unlock();
			
		   	if( m_Recorder != null && !m_bWaittingIFrame && GlobalUnit.m_diskoperation.CheckRecordStorageDisk(GlobalUnit.m_iReserveredSize))
		   	{
		   		
		   		// A separate decoder is created just for the thumbnail and freed once SaveImage
		   		// succeeds; if it fails, the next written frame tries again.
		   		if(  m_Decode == null && bFirst )
			   	{ 
			   		m_Decode = new H264Decode();		
			   		m_Decode.initH264Decode(iAtom.m_iEncodeType, iAtom.m_iVideoWidth, iAtom.m_iVideoHeight);	 
			   	}
		   		
		   		//存录像拍略图
		   		if(bFirst)
		   		{			   		
		   			String  recordFileName  = strRecordFirstFrame; 
		   			int iResult = m_Decode.SaveImage(iAtom.m_iSourceBuffer, iAtom.m_iSourceLength, iAtom.m_iVideoWidth, iAtom.m_iVideoHeight, recordFileName);
					if(iResult >=0)
					{
						m_Decode.cleanup();
						m_Decode=null;   			
						bFirst = false ; 							
					}
		   		}
		   		
		   		long lRecordTime = iAtom.m_lTime;
		   		if (iAtom.m_lTime == 0)
		   		{
		   			lRecordTime = iAtom.m_lRelativeTime;
		   		}
		   		m_iRecordLock.lock();
		   		if ( m_Recorder != null)
		   		{  
					 m_Recorder.WriteAviFile(iAtom.m_iSourceBuffer, iAtom.m_iSourceLength,  iAtom.m_bkeyFrame?1:0, lRecordTime);//此处参数1代表帧标识关键帧用
					 m_RecordFileSize += iAtom.m_iSourceLength;
		   		}
		   		m_iRecordLock.unlock();
		   	}
		}
	}
	void RecordFrame(Frame iAtom)
	{
		if(iAtom.m_bkeyFrame){
			EmptyRecordFrameList();			
		}
			
		
		m_iRECFrameListLock.lock();
		if(m_iRECFrameList!=null)
		{
			m_iRECFrameList.add(iAtom.clone());//为防止上层释放
		}		
		m_iRECFrameListLock.unlock();
		
		if ( (m_iRecPreviousWidth != 0 && m_iRecPreviousHeight != 0) 
				&& ( (iAtom.m_iVideoWidth != m_iRecPreviousWidth 
						|| iAtom.m_iVideoHeight != m_iRecPreviousHeight
						|| iAtom.m_iEncodeType != m_iRecEncodeType) 
				&&  m_bRecording  ))
		{
			record();	
			m_iRecPreviousWidth = iAtom.m_iVideoWidth;
			m_iRecPreviousHeight = iAtom.m_iVideoHeight;
			m_iRecEncodeType = iAtom.m_iEncodeType;
			record();	
			m_bWaittingIFrame = true;				
		}
		m_iRecPreviousWidth = iAtom.m_iVideoWidth;
		m_iRecPreviousHeight = iAtom.m_iVideoHeight;
		m_iRecEncodeType = iAtom.m_iEncodeType;
			
		//录像
		if( m_bRecording)
		{		
			if (m_bWaittingIFrame)
			{   
				if (m_Decode == null)	
				{
					m_Decode = new H264Decode();			
				}
				
				boolean bInitSucc=false;
				m_iRECFrameListLock.lock();
				int iCount = m_iRECFrameList.size();//此处需要重新获取链表帧数，保证数组下标不越界
				m_iRECFrameListLock.unlock();
				
				for (int i = 0; i < iCount-1; i++)
				{
					m_iRECFrameListLock.lock();
					Frame iFrameAtom = m_iRECFrameList.get(i);
					m_iRECFrameListLock.unlock();
					
					if (iFrameAtom.m_bkeyFrame || !m_bWaittingIFrame)
					{
						
						if(!bInitSucc)
						{
							m_Decode.initH264Decode(iFrameAtom.m_iEncodeType, iFrameAtom.m_iVideoWidth, iFrameAtom.m_iVideoHeight);	
							bInitSucc=true;
						}					
						m_bWaittingIFrame = false;
						
						if(bFirst)
				   		{
				      						   			
				   			String  recordFileName  = strRecordFirstFrame; 
				   			int iResult = m_Decode.SaveImage(iFrameAtom.m_iSourceBuffer, iFrameAtom.m_iSourceLength, iFrameAtom.m_iVideoWidth, iFrameAtom.m_iVideoHeight, recordFileName);
							if(iResult >=0)
							{
								m_Decode.cleanup();
								m_Decode=null;   			
								bFirst = false ; 
							}
				   		}
						if(GlobalUnit.m_diskoperation.CheckRecordStorageDisk(GlobalUnit.m_iReserveredSize))
						{
							if(iFrameAtom.m_lRelativeTime == 0){
								if(m_lFirstRecordStamp==0)
								{
								   m_lFirstRecordStamp = iFrameAtom.m_lTime;
								}
								else
								{
									m_lFirstRecordStamp = m_lFirstRecordStamp + iFrameAtom.m_lTime - m_lPreviousRelativeStamp;
								}
								m_lPreviousRelativeStamp = iFrameAtom.m_lTime;
							}else{
								if(m_lFirstRecordStamp==0)
								{
									m_lFirstRecordStamp = iFrameAtom.m_lTime;
								}
								else
								{
									m_lFirstRecordStamp = m_lFirstRecordStamp + iFrameAtom.m_lRelativeTime - m_lPreviousRelativeStamp;
								}
								m_lPreviousRelativeStamp = iFrameAtom.m_lRelativeTime;
							}
							m_iRecordLock.lock();
							if ( m_Recorder != null)
							{		
								//此处参数1代表帧标识关键帧用
								m_Recorder.WriteAviFile(iFrameAtom.m_iSourceBuffer, iFrameAtom.m_iSourceLength,  iFrameAtom.m_bkeyFrame?1:0,  iFrameAtom.m_lTime );
								m_RecordFileSize += iFrameAtom.m_iSourceLength;
							}
							m_iRecordLock.unlock();
						}
						else
						{
							RecordStorageDiskNotEnough();
						}
					}
				}
			}
			
			if(bFirst)
	   		{
	      						   			
	   			String  recordFileName  = strRecordFirstFrame; 
	   			int iResult = m_Decode.SaveImage(iAtom.m_iSourceBuffer, iAtom.m_iSourceLength, iAtom.m_iVideoWidth, iAtom.m_iVideoHeight, recordFileName);
				if(iResult >=0)
				{
					m_Decode.cleanup();
					m_Decode=null;   			
					bFirst = false ; 
				}
	   		}	   		
			if(GlobalUnit.m_diskoperation.CheckRecordStorageDisk(GlobalUnit.m_iReserveredSize))
			{
				if(iAtom.m_lRelativeTime == 0){
					if(m_lFirstRecordStamp==0)
					{
					   m_lFirstRecordStamp = iAtom.m_lTime;
					}
					else
					{
						m_lFirstRecordStamp = m_lFirstRecordStamp + iAtom.m_lTime - m_lPreviousRelativeStamp;
					}
					m_lPreviousRelativeStamp = iAtom.m_lTime;
				}else{
					if(m_lFirstRecordStamp==0)
					{
						m_lFirstRecordStamp = iAtom.m_lTime;
					}
					else
					{
						m_lFirstRecordStamp = m_lFirstRecordStamp + iAtom.m_lRelativeTime - m_lPreviousRelativeStamp;
					}
					m_lPreviousRelativeStamp = iAtom.m_lRelativeTime;
				}
				m_iRecordLock.lock();
				if ( m_Recorder != null)
				{		
					//此处参数1代表帧标识关键帧用
					m_Recorder.WriteAviFile(iAtom.m_iSourceBuffer, iAtom.m_iSourceLength,  iAtom.m_bkeyFrame?1:0,  iAtom.m_lTime );
					m_RecordFileSize += iAtom.m_iSourceLength;
				}
				m_iRecordLock.unlock();
			}
			else
			{
				RecordStorageDiskNotEnough();
			}
		}
			
	}
	
	/**
	 * Releases every buffered recording frame under its lock; ReleaseAllResource calls it when the
	 * view is reset.
	 */
	void EmptyRecordFrameList()
	{
		if(m_iRECFrameListLock!=null)
		{
			m_iRECFrameListLock.lock();
			if(m_iRECFrameList!=null)
			{
				while(m_iRECFrameList.size() > 0)
				{
					Frame iFrameAtom = m_iRECFrameList.get(0);
					if(iFrameAtom!=null)
					{
						iFrameAtom.ReleaseFrame();
					}
					m_iRECFrameList.remove(0);
				}
			}
			m_iRECFrameListLock.unlock();
		}
	}
	
	/**
	 * Releases every queued frame; in playback each is acknowledged first so the server's flow of
	 * frames is not held back by discarded ones.
	 */
	public void EmptyFrameList()
	{
		try
		{	
			if(m_iFrameListLock!=null)
			{
				m_iFrameListLock.lock();
				if(m_iFrameList!=null)
				{
					while(m_iFrameList.size() > 0)
					{
						Frame iFrameAtom = m_iFrameList.get(0);
						if(iFrameAtom!=null)
						{
							if(!m_bLive)					
								ReplyFrameIndex(m_ServerClient,iFrameAtom.m_bkeyFrame,iFrameAtom.m_iChannel,iFrameAtom.m_iFrameIndex,iFrameAtom.m_iStreamID);
							
							iFrameAtom.ReleaseFrame();
						}
						m_iFrameList.remove(0);
					}
				}
				m_iFrameListLock.unlock();				
			}			
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

	/**
	 * Signals stop and waits for DecodeThread to clear m_bThreadCloseing, giving up after about 51
	 * sleeps of 1 ms, so it returns within roughly 50 ms even if a decode is still running.
	 */
	void ReleaseThread()
	{
		if(m_bDecodeThreadRun)
		{
			m_bDecodeThreadRun = false;
			m_bThreadCloseing = true;
			int iCount = 0;
			while(m_bThreadCloseing)
			{
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					Log.v(e.getStackTrace()[0].getMethodName(), e.toString());
				}
				if(iCount>50)
					break;				
				iCount++;
			}		
			m_bThreadCloseing = false;
		}
	}
	/**
	 * Posts 4116 to show the GL view, installs an empty queue, and starts a thread named after the
	 * address and channel. The pacing references are reset so the first frame is not delayed.
	 */
	private boolean StartDecodeThread()
	{
		boolean bFlag = false;
		handler.sendEmptyMessage(4116);		
		m_iFrameList = new ArrayList<Frame>();	
		
		if(m_iFrameList!=null)
		{
			m_bDecodeThreadRun = true;

			m_iDecodeThread = new Thread(null, VideoDecodeThread, m_strServerAddress + ",Channel:" + String.valueOf(m_iPlayerIndex) + " Decode Thread");
			if(m_iDecodeThread!=null)
			{
				m_iDecodeThread.setPriority(Thread.NORM_PRIORITY);
				m_iDecodeThread.start();
				m_lTime2 = 0;
				m_lPreFrameTime = 0;
				bFlag = true;
			}
		}
		return bFlag;
	}
	
	public void SetVideoState(boolean bLive)
	{
		m_bLive = bLive;
		if(bLive)
			MAX_DROP_COUNT = 9;
		else
			MAX_DROP_COUNT = 20;
	}
	
	public boolean GetVideoState()
	{
		return m_bLive;
	}
	
	public void SetPlayState(boolean bPlayState)
	{	
		m_bPlayFrameState = bPlayState;	
	}
	
	public boolean GetPlayState()
	{
		return m_bPlayFrameState;
	}
	public void PlaySingleFrame()
	{  
		m_bPlaySingleFrame=true;
	}
	private int m_iSpeedModel = 0;
	private int m_iNowTime = 0;
	private int m_iStreamID = 0;
	private ArrayList<PlaybackInfo> m_iPlaybackInfos = new ArrayList<PlaybackInfo>();
	private long m_iMaxPlayTime = 0;
	/**
	 * Stores the playback speed mode; only two mode values select 8x pacing, and the speed is left
	 * unchanged while the GL view does not exist yet.
	 */
	public void SetPlaybackPlayState(int iSpeedModel)
	{
		m_iSpeedModel = iSpeedModel;
		if(m_OPGLView!=null){
			if(m_iSpeedModel ==4610     || m_iSpeedModel ==4611)
				m_iPlaySpeed = 8;
			else
				 m_iPlaySpeed = 1;
		}
	}
	
	public int GetPlaybackPlayState()
	{
		return m_iSpeedModel;
	}
	
	public void SetCurrentTime(int iTime)
	{
		m_iNowTime = iTime;
	}
	
	public int  GetCurrentTime()
	{
		return m_iNowTime;
	}
	
	public void SetPlayTime(long time)
	{
		m_lTimeStamp = time;
	}
	
	public long  GetPlayTime()
	{
		return m_lTimeStamp;
	}
	
	public void SetStreamID(int iStreamID)
	{
		m_iStreamID = iStreamID;
	}
	
	public int  GetStreamID()
	{
		return m_iStreamID;
	}
	
	/**
	 * Copies the segments and keeps the latest end time; GetMinPlayTime starts from that value, so
	 * an empty list gives 0 for both.
	 */
	public void SetPlaybackTime(ArrayList<PlaybackInfo> infos)
	{
		m_iPlaybackInfos.clear();
		m_iPlaybackInfos.addAll(infos);
		int iCount = m_iPlaybackInfos.size();
		m_iMaxPlayTime = 0;
		for(int i=0;i<iCount;i++)
		{
			PlaybackInfo info = m_iPlaybackInfos.get(i);
			if(info!=null && info.lEndTime>m_iMaxPlayTime)
				m_iMaxPlayTime = info.lEndTime;
		}
	}
	
	public long GetMaxPlayTime()
	{
		return m_iMaxPlayTime;
	}
	
	public long GetMinPlayTime()
	{
		int iCount = m_iPlaybackInfos.size();
		long lMinTime = m_iMaxPlayTime;
		for(int i=0;i<iCount;i++)
		{
			PlaybackInfo info = m_iPlaybackInfos.get(i);
			if(info!=null && info.lStartTime<lMinTime)
				lMinTime = info.lStartTime;
		}
		return lMinTime;
	}
	public ArrayList<PlaybackInfo> GetPlaybackTime()
	{
		return m_iPlaybackInfos;
	}
	
	public void SetDeviceItem(DeviceItem iDeviceItem)
	{
		m_DeviceItem = iDeviceItem;
	}
	private CHN_VIDEO_ENCODE_INFO_DETAIL  m_iChnEncodeInfo = null;
	public void SetEncodeInfo(CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo,boolean bShow)
	{
		m_iChnEncodeInfo = iEncodeInfo;
	}
	public CHN_VIDEO_ENCODE_INFO_DETAIL GetEncodeInfo()
	{
		return m_iChnEncodeInfo;
	}
	private void ShowRateConfigView()
	{
	}
	public int GetFrameWidth()
	{
		return m_iVideoWidth;
	}
	public int GetFrameHeight()
	{
		return m_iVideoHeight;
	}
	
	public void SetNeedKeyFrame()
	{
		m_bWaitKeyFrame = true;
	}
	/**
	 * Sleep the GL renderer reports through OnDecodeSucc; DecodeThread subtracts it from its own
	 * pacing delay.
	 */
	private long m_lSleepTime = 0;
	@Override
	public void OnDecodeSucc(long lSleepTime) {
		
		m_lSleepTime = lSleepTime;	
	}
	@Override
	public void OnSurfaceChanged() {
		if(m_iDelegate != null)
		{
			m_iDelegate.VideoViewInterface_SurfaceChanged(this);	
		}
	}
	public long GetSleepTime()
	{
		return m_lSleepTime;
	}
	
	public void ShowNoPlaybackDate()
	{
		if(  m_myProgressBar!= null)
		{
			m_myProgressBar.setVisibility(View.INVISIBLE);
		}	
		
		if( m_iAddBtn != null )
		{
			m_iAddBtn.setVisibility(View.INVISIBLE);
		}
		if( m_CoverLayout != null )
		{
			m_CoverLayout.setVisibility(View.VISIBLE);
		}
		String str = getContext().getResources().getString(R.string.nodata);
		m_iAuthorTextView.setText(str);
		m_iAuthorTextView.setVisibility(VISIBLE);
	}
	
	public void ShowPlaybackEnd()
	{
		if(  m_myProgressBar!= null)
		{
			m_myProgressBar.setVisibility(View.INVISIBLE);
		}	
		
		if( m_iAddBtn != null )
		{
			m_iAddBtn.setVisibility(View.INVISIBLE);
		}
		if( m_CoverLayout != null )
		{
			m_CoverLayout.setVisibility(View.VISIBLE);
		}
		String str = getContext().getResources().getString(R.string.Playback_Play_End);
		m_iAuthorTextView.setText(str);
		m_iAuthorTextView.setVisibility(VISIBLE);
	}
	
	public void ShowDeviceBusy()
	{
		if(  m_myProgressBar!= null)
		{
			m_myProgressBar.setVisibility(View.INVISIBLE);
		}	
		
		if( m_iAddBtn != null )
		{
			m_iAddBtn.setVisibility(View.INVISIBLE);
		}
		if( m_CoverLayout != null )
		{
			m_CoverLayout.setVisibility(View.VISIBLE);
		}
		String str = getContext().getResources().getString(R.string.Login_FAIL_SYSTEM_BUSY);
		m_iAuthorTextView.setText(str);
		m_iAuthorTextView.setVisibility(VISIBLE);
	}
	/**
	 * The old channel and address are saved as previous before the channel is cleared, so
	 * onVideoData refuses late frames for it. Then decoding, hardware and views are reset and the
	 * plus button is shown.
	 */
	public void CleanVideoView()
	{
		StopReceiveLiveDataTimer();
		
		setPrePlayIndex(this.getPlayerIndex());
		setPlayerIndex(-1);
		setPreServerAddr(this.getServerAddress());
		ReleaseAllResource();
		StopHardware();
		HideOpenGLView();
		showProgressBarOrAddBtn(false);
		setServerAddress("");
		setServerName("");
		setCanPtzShow(false);
		setCanColorShow(false);
		SetupLayout();
	}
	
	public void StopReceiveLiveDataTimer(){
		m_bReveiveLiveDataTimer=false;
		removeCallbacks(m_ReceiveLiveDataThread);
	}
	
	/**
	 * Runs on the view's thread 30 seconds after ReceiveLiveDataTimer; if no frame was counted in
	 * that time it shows the no-data message.
	 */
	private class ReceiveLiveDataThread implements Runnable{
        @Override
        public void run() {
        	if(m_iFrameListForTimer!=null&&m_iFrameListForTimer.size()<=0){
        		m_bReveiveLiveDataTimer=false;
        		ShowVideoInfo(VideoView.this.getResources().getString(R.string.VideoView_Info_No_Data));
       		}
        }
 }
	 private ReceiveLiveDataThread m_ReceiveLiveDataThread= new ReceiveLiveDataThread();
	 /**
	  * Cancels any pending check, clears the frame count and schedules a new check after 30
	  * seconds.
	  */
	 public void ReceiveLiveDataTimer(){
		 StopReceiveLiveDataTimer();
		if(m_iFrameListForTimer!=null)
			m_iFrameListForTimer.clear();
		m_bReveiveLiveDataTimer=true;
		postDelayed(m_ReceiveLiveDataThread, 30000);
	 }
	 
	public boolean GetDecodeState()
	{
	    return m_bDecodeFrame;	
	}
	
	public void SetDecodeState(boolean bDecodeState)
	{
		m_bDecodeFrame = bDecodeState;
	}
	
	
	private int m_iRewindIndex = 0;
	public void SetRewindIndex(int iRewindIndex)
	{
		m_iRewindIndex = iRewindIndex;
	}
	
	/**
	 * Decrements before returning and never goes below 0: after setting 3, calls return 2, 1, 0,
	 * 0.
	 */
	public int GetRewindIndex()
	{
		m_iRewindIndex--;		
		if(m_iRewindIndex<0)
			m_iRewindIndex=0;
		
		return m_iRewindIndex;
	}
	
	/**
	 * Scaled by the software zoom, so a 1280-wide stream at zoom 2 reports 2560.
	 */
	public int GetVideoWidth()
	{
		//获取缩放后的视频宽度
		return (int)( m_iVideoWidth *mScale);
	}
	
	public int GetVideoHeight()
	{
		//获取缩放后的视频高度
		return  (int)(m_iVideoHeight * mScale);
	}
	public int GetDecodeFormat()
	{
		return  m_iEncodeType ;
	}
	
	private int m_iSegModeShotIndex = 1;
	
	/**
	 * Posted 200 ms after a two-finger lift to return the software gesture state to idle, and the
	 * hardware state too if it is still at 4100.
	 */
	public class SetTouchActionIdelThread implements Runnable{
		@Override
		public void run() {
			m_iTwoFingerTouchType=4096;
			if(m_iHardDecodeTwoFingerTouchType==4100){
				  m_iHardDecodeTwoFingerTouchType=4096;
			}
		}	 
	} 
	View.OnClickListener m_iButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id=v.getId();	
			switch (id)
			{
			   case CLICK_PTZ:				
				   if( m_iDelegate != null )
					   m_iDelegate.VideoViewInterface_ClickPTZ();
				   break;
			   case CLICK_COLOR:	   
					if( m_iDelegate != null )
						m_iDelegate.VideoViewInterface_ClickColor();
					break;
			   case CLICK_RATE:
					if(m_iDelegate != null)
						m_iDelegate.VideoViewInterface_ClickRate(m_iChnEncodeInfo);
					break;
			   default:
			   break;
		 }
		}
	};
	
	//获取原来的坐标
	
	private float m_beginx =0; //作为这个移动阶段的水平移动的总的起点参考坐标
	private float m_beginy =0;//作为这个移动阶段的垂直移动最总的起点参考
	private float m_endx =0;
	private float m_endy =0;
	
	private float m_origbeginx =0; //作为这个移动阶段的水平移动的总的起点参考坐标
	private float m_origbeginy =0;//作为这个移动阶段的垂直移动最总的起点参考
	 
	 private float  m_onscrollbeginx = 0;
	 private float  m_onscrollbeginy = 0;
	 private float  m_onscrollendx = 0;
	 private float  m_onscrollendy = 0;
		   
	 private int m_imovedistance = 0;
	 private boolean  m_blongpressed = false ;
	
	 //反映VideoView移动信息的变量
	 private float m_flingbeginx0 = 0,m_flingendx0 = 0;
	 private float m_flingbeginx1 = 0,m_flingendx1 = 0;
	 private float m_flingbeginy = 0,m_flingendy = 0;
	 private float mScale=1.0f;
	 private float mMoveScale=0.0f;
	 private boolean bEnlargeState = false;
	
	 private LongPressedThread m_LongPressedThread = new LongPressedThread();
	    //移动中进行height和width的变换
	 public class LongPressedThread implements Runnable { 
	        @Override
	        public void run() {
            	m_blongpressed = true ;
            	VideoView.this.setTranslationY(VideoView.this.getTranslationY()+10);
            	VideoView.this.setTranslationX(VideoView.this.getTranslationX()+10);
            	 if(m_iDelegate != null&&m_iDelegate.VideoViewInterface_getCurDisplayMode() ==1)
					 m_iDelegate.VideoViewInterface_StartViberator();
	        }		
 } 
	/**
	 * Set when recording starts; stays true until a thumbnail image has been saved for the current
	 * file.
	 */
	private boolean bFirst = false;
	private boolean bfirstupdatevideo = true;
	private boolean m_bInitHardware = false;
	/**
	 * Chooses the hardware or software path in DecodeVideoFrame; written by the decode thread, by
	 * handler messages and by player callbacks.
	 */
	private boolean m_bHardware = false;
	private long m_lRelativeTime = 0 ;
	private boolean m_bHardwareReturn = true;
	/**
	 * Index of the last frame acknowledged to a type 10 server, used to space replies 7 frames
	 * apart.
	 */
	private int  m_iLastFrameIndex = 0 ;
	private SetTouchActionIdelThread m_SetTouchActionIdelThread=new SetTouchActionIdelThread();
	private boolean  m_bLongPressResponse = true;//长按标志
}
