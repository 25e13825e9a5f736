/*
 * Plays back one recorded AVI file from a list passed in the launching Intent, drawing decoded
 * frames into an ImageView laid out in absolute pixels from the GlobalUnit screen size. A
 * java.util.Timer calls PlayFrame every lPeriod milliseconds on its own thread. Each tick reads
 * one frame through RecorderInterface, decodes it with NewH264Decode, turns it into image bytes
 * through BMPImage, and posts message 1001 so the UI thread builds and scales the bitmap. The
 * play/pause and speed buttons cancel and recreate the timer. The stop path closes the file and
 * decoder and posts 1000 to reset the controls. m_bitmapBuffer, m_bPStop and m_iCurPlayIndex are
 * written from both the timer thread and the UI thread.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.network.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PlayBackView extends Activity {

	/**
	 * Sizes are given for a 240x320 reference screen and scaled in initInterface, so on a 480x800
	 * screen the title is 800*30/320 = 75 pixels high.
	 */
	final int TITLE_HEIGHT 							= 30;
	final int RETURN_BUTTON_HEIGHT					= 24;
	final int RETURN_BUTTON_WIDTH					= 40;

	final int OPERATION_BACK_HEIGHT					= 30;
	final int CONTROL_BUTTON_WIDTH					= 20;
	final int CONTROL_BUTTON_HEIGHT					= 20;
	/**
	 * Only used to split the control bar width into evenly spaced gaps; four buttons and two text
	 * views are placed on that grid.
	 */
	final int CONTROL_BUUTON_COUNT					= 8;

	Handler									handler						= null;

	private AbsoluteLayout					layout						= null;
	private AbsoluteLayout					layoutTitle					= null;
    private AbsoluteLayout					layoutControl				= null;

	ImageView								m_ImageVideo				= null;
	Button									btnPlay						= null;

	RecorderInterface						m_Recorder					= null;
	private NewH264Decode					Decode						= null;

	int										m_iVideoWidth				= 0;
	int										m_iVideoHeight				= 0;
	int										m_iVideoFrameCounts			= 0;
	/**
	 * Index of the next frame PlayFrame will read. Zero also means nothing has been shown yet, and
	 * playAdd and playSub use that to ignore speed changes.
	 */
	int										m_iCurPlayIndex				= 0;
	int										m_iVideoFrameRate			= 0;
	boolean									m_bPause					= false;
	/**
	 * Set by stop and by file switching, cleared only after PlayAvi opens a file. StartDecode
	 * checks it to release the decoder instead of decoding.
	 */
	boolean									m_bPStop					= false;

	private Timer							m_PlayTimer					= null;
	private TimerTask						m_PlayTimerTask				= null;

	byte[]									m_DateBuffer				= null;

	BMPImage								bmp							= null;
	/**
	 * Encoded image bytes for the latest decoded frame. When this is null, imageInvalidate shows
	 * the placeholder picture instead.
	 */
	byte[]									m_bitmapBuffer				= null;
	Bitmap									bitmap						= null;

	/**
	 * Delay before the first timer tick. changeSpeed sets it to 0 so a new rate starts at once,
	 * and playStop restores the default.
	 */
	long									lDelay						= 100;
	static final long						DELAY_DEFAULT				= 100;
	/**
	 * Speed steps halve or double the period from 332 ms, so the limits are 332→166→83 (4X) and
	 * 332→664→1328 (1/4X).
	 */
	static long								PERIOD_MAX					= 1328;
	static long								PERIOD_MIN					= 83;
	static long								PERIOD_DEFAULT				= 332;//周期
	long									lPeriod						= PERIOD_DEFAULT;

	String									m_strFilePath				= null;
	private TextView						txtTitle;
	private TextView						txtSpeed;
	private TextView						txtShow;
	int										m_iCurSelectIndex			= 0;
	ArrayList<String>						m_RecordList				= new ArrayList<String>();

	private int		iTitleHeight;//标题区域高
	private int		iReturnButtonWidth;
	private int		iReturnButtonHeight;

	private int		iVideoPlayerHeight;//视频播放区域高

	private int		iOperationBackHeight;//操作区域高
	private int		iControlButtonWidth;
	private int		iControlButtonHeight;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
		GlobalUnit.HideStatusBar(this);

	    // Views may only be touched on the UI thread, so code running on the timer thread posts
	    // 1000 (show stopped state) or 1001 (redraw the frame) here.
	    handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
				   case 1000:
					   btnPlay.setBackgroundResource(R.drawable.playstart);
					   txtShow.setText(R.string.stop);
					   txtSpeed.setText("1x");
					   break;

				   case 1001:
					   imageInvalidate();
					   break;
				}
			}
		};

		// The views must exist before initData, because it may start playback, which writes
		// txtTitle, btnPlay and txtShow.
		initInterface();
		initData();
	}

	void initInterface()
	{
		// 初始化尺寸
		iTitleHeight 				= GlobalUnit.m_iScreenHeight * TITLE_HEIGHT / 320;
		iReturnButtonHeight 		= GlobalUnit.m_iScreenHeight * RETURN_BUTTON_HEIGHT / 320;
		iReturnButtonWidth 			= GlobalUnit.m_iScreenWidth * RETURN_BUTTON_WIDTH / 240;
		iOperationBackHeight	 	= GlobalUnit.m_iScreenHeight * OPERATION_BACK_HEIGHT / 320;

		iControlButtonWidth			= GlobalUnit.m_iScreenWidth * CONTROL_BUTTON_WIDTH / 240;
		iControlButtonHeight 		= GlobalUnit.m_iScreenWidth * CONTROL_BUTTON_HEIGHT / 240;

		// Forces the buttons square. Both values come from the screen width, so they are equal
		// anyway.
		iControlButtonWidth			= iControlButtonHeight;

		layout = new AbsoluteLayout(this);
		layout.setBackgroundResource(R.drawable.background);
		layout.setLayoutParams(
				new AbsoluteLayout.LayoutParams
				(
					GlobalUnit.m_iScreenWidth,
					GlobalUnit.m_iScreenHeight,
					0,
					0
				));
		setContentView(layout);

		addTitleArea();
		addVideoArea();
		addFunctionArea();
	}
	//标题区域
	void addTitleArea()
	{
		layoutTitle = new AbsoluteLayout( this );
		layout.addView
		(
			layoutTitle,
			new AbsoluteLayout.LayoutParams
			(
				GlobalUnit.m_iScreenWidth,
				iTitleHeight,
				0,
				0
			)
		);

		txtTitle = GlobalUnit.getTextView(
				this,
				R.drawable.toolbarback,
				getString(R.string.palyback),
				Color.WHITE,
				GlobalUnit.m_BigTextSize,
				Gravity.CENTER,
				null,
				layoutTitle,
				new AbsoluteLayout.LayoutParams
				(
					GlobalUnit.m_iScreenWidth,
					iTitleHeight,
					0,
					0
				));
		txtTitle.getPaint().setFakeBoldText(true);

		// Insets the return button from the top and left by half the spare title height. For
		// example, a 75 px title and a 60 px button give an offset of 7.
		GlobalUnit.getTextView(
				this,
				R.drawable.buttonback,
				getString(R.string.returns),
				Color.WHITE,
				GlobalUnit.m_SmallTextSize,
				Gravity.CENTER,
				ReturnClickListen,
				layoutTitle,
				new AbsoluteLayout.LayoutParams
				(
					iReturnButtonWidth,
					iReturnButtonHeight,
					(iTitleHeight - iReturnButtonHeight) / 2,
					(iTitleHeight - iReturnButtonHeight) / 2
				));
	}
	//视频区域--控件
	void addVideoArea()
	{
		//video player
		iVideoPlayerHeight = (GlobalUnit.m_iScreenHeight - iTitleHeight - iOperationBackHeight ) * 2 / 3;

		// The video takes 2/3 of the space between the title and the control bar and is centred by
		// a 1/6 offset. For example, with an 800 px screen and 75 px bars, the 650 px gap gives a
		// height of 433 at y = 75+108 = 183.
		m_ImageVideo = new ImageView( this );
		m_ImageVideo.setBackgroundResource(R.drawable.background);
		layout.addView
		(
			m_ImageVideo,
			new AbsoluteLayout.LayoutParams
			(
				GlobalUnit.m_iScreenWidth ,
				iVideoPlayerHeight,
				0,
				iTitleHeight + (GlobalUnit.m_iScreenHeight - iTitleHeight - iOperationBackHeight ) / 6
			)
		);
	}
	//功能区域--控件
	void addFunctionArea()
	{
		// The gap is (width - 8 buttons) / 9. For example, 480 px and 40 px buttons give 17, and
		// button i sits at x = gap*i + button*(i-1).
		int iHdistance = (GlobalUnit.m_iScreenWidth - iControlButtonWidth * CONTROL_BUUTON_COUNT ) / (CONTROL_BUUTON_COUNT + 1);
		layoutControl = new AbsoluteLayout( this );
		layoutControl.setBackgroundResource(R.drawable.toolbarback);
		layout.addView
		(
			layoutControl,
			new AbsoluteLayout.LayoutParams
			(
				GlobalUnit.m_iScreenWidth,
				iOperationBackHeight,
				0,
				GlobalUnit.m_iScreenHeight - iOperationBackHeight
			)
		);

		btnPlay = new Button(this);
		btnPlay.setBackgroundResource(R.drawable.playstart);
		btnPlay.setOnClickListener( new Button.OnClickListener()
		{
			@Override
			public void onClick( View arg0 )
			{
				playStartOrPause();
			}
		});
		layoutControl.addView(btnPlay,
				new AbsoluteLayout.LayoutParams
				(
					iControlButtonWidth,
				 	iControlButtonHeight,
					iHdistance ,
					(iOperationBackHeight - iControlButtonHeight) / 2
			 	));

		Button btnStop = new Button(this);
		btnStop.setBackgroundResource(R.drawable.playstop);
		btnStop.setOnClickListener( new Button.OnClickListener()
		{
			@Override
			public void onClick( View arg0 )
			{
				playStop();
			}
		});
		layoutControl.addView(btnStop, new AbsoluteLayout.LayoutParams( iControlButtonWidth, iControlButtonHeight, iHdistance * 2 + iControlButtonWidth * 1 , (iOperationBackHeight - iControlButtonHeight) / 2 ));

		Button btnPlayAdd = new Button(this);
		btnPlayAdd.setBackgroundResource(R.drawable.playadd);
		btnPlayAdd.setOnClickListener( new Button.OnClickListener()
		{
			@Override
			public void onClick( View arg0 )
			{
				playAdd();
			}
		});
		layoutControl.addView(btnPlayAdd, new AbsoluteLayout.LayoutParams( iControlButtonWidth, iControlButtonHeight, iHdistance * 3 + iControlButtonWidth * 2 , (iOperationBackHeight - iControlButtonHeight) / 2 ));

		Button btnPlaySub = new Button(this);
		btnPlaySub.setBackgroundResource(R.drawable.playsub);
		btnPlaySub.setOnClickListener( new Button.OnClickListener()
		{
			@Override
			public void onClick( View arg0 )
			{
				playSub();
			}
		});
		layoutControl.addView(btnPlaySub, new AbsoluteLayout.LayoutParams( iControlButtonWidth, iControlButtonHeight, iHdistance * 4 + iControlButtonWidth * 3 , (iOperationBackHeight - iControlButtonHeight) / 2 ));

		txtSpeed = GlobalUnit.getTextView(this, 0, "1X", Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, layoutControl,
						new AbsoluteLayout.LayoutParams( iControlButtonWidth * 3 / 2, iControlButtonHeight, iHdistance * 5 + iControlButtonWidth * 4 , (iOperationBackHeight - iControlButtonHeight) / 2 ));

		// Starts after 6 gaps and 5.5 button widths (four buttons plus the 1.5-wide speed label)
		// and stretches to one gap before the right edge.
		txtShow = GlobalUnit.getTextView(this, 0, getString(R.string.playing), Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, layoutControl,
				new AbsoluteLayout.LayoutParams
				(
					GlobalUnit.m_iScreenWidth - iHdistance * 7 - iControlButtonWidth * 11/2 ,
					iControlButtonHeight,
					iHdistance * 6 + iControlButtonWidth * 11/2 ,
					(iOperationBackHeight - iControlButtonHeight) / 2
				));
	}
	//视频区域刷新
	void imageInvalidate()
	{
		System.currentTimeMillis();
		// Uses the latest frame bytes if there are any, otherwise the placeholder resource.
		if(m_bitmapBuffer != null)
		{
			bitmap = BitmapFactory.decodeByteArray(m_bitmapBuffer,0,m_bitmapBuffer.length);
		}
		else
		{
			InputStream is = this.getResources().openRawResource(R.drawable.playerback);
			bitmap = BitmapFactory.decodeStream(is);
			try { is.close(); } catch (IOException e) {}
		}
		// Scales to the view's current layout params, which are explicit pixel sizes, so after
		// rotation the frame fits the new size.
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, m_ImageVideo.getLayoutParams().width, 	m_ImageVideo.getLayoutParams().height, false);
		m_ImageVideo.setImageBitmap(resizedBitmap);


	}
	//重力感应
	public void onConfigurationChanged(Configuration config)
	{
		try
		{
			super.onConfigurationChanged(config);
			// Landscape hides both bars (4 is INVISIBLE, 0 is VISIBLE) and lets the video fill the
			// screen with width and height swapped, because the GlobalUnit sizes are portrait
			// values. Any exception here is swallowed.
			if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			{
				layoutTitle.setVisibility( 4 );
				layoutControl.setVisibility( 4 );

				m_ImageVideo.setLayoutParams(
						new AbsoluteLayout.LayoutParams
						(
							GlobalUnit.m_iScreenHeight,
							GlobalUnit.m_iScreenWidth,
							0,
							0
						));
			}
			else if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
			{
				layoutTitle.setVisibility( 0 );
				layoutControl.setVisibility( 0 );
				m_ImageVideo.setLayoutParams(
						new AbsoluteLayout.LayoutParams
						(
							GlobalUnit.m_iScreenWidth,
							iVideoPlayerHeight,
							0,
							iTitleHeight + (GlobalUnit.m_iScreenHeight - iTitleHeight - iOperationBackHeight ) / 6
						));
			}
			// Redraws so the current frame is rescaled to the new view size.
			imageInvalidate();
		}
		catch (Exception e){}
	}

	void initData()
	{
		// Playback starts automatically only when the Intent carries the "Index" and "RecordList"
		// extras.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			m_iCurSelectIndex = bundle.getInt("Index");
			m_RecordList = bundle.getStringArrayList("RecordList");
			m_strFilePath = m_RecordList.get(m_iCurSelectIndex);
			playStartOrPause();
		}
	}
	//播放 / 暂停
	void playStartOrPause()
	{
		// Handles three states. With no file open, it opens the file and plays. While playing, it
		// pauses by cancelling the timer. While paused, it resumes with a new timer using the
		// current lPeriod and lDelay.
		if(m_Recorder == null)
		{
			// The title is the text after the last "/" up to the first ".", so "/rec/cam1.avi"
			// becomes "cam1".
			String strFileName = m_strFilePath.substring(m_strFilePath.lastIndexOf("/") + 1 , m_strFilePath.length());
			strFileName = strFileName.substring(0,  strFileName.indexOf("."));
			txtTitle.setText(strFileName);
			PlayAvi(m_strFilePath);
			// PlayAvi leaves m_Recorder null when the open fails, so this check decides whether
			// the button shows the playing or the stopped state.
			if(m_Recorder != null)
			{
				btnPlay.setBackgroundResource(R.drawable.playpause);txtShow.setText(R.string.playing);
			}
			else
			{
				btnPlay.setBackgroundResource(R.drawable.playstart);txtShow.setText(R.string.stop);
			}

		}
		else if(!m_bPause)
		{
			m_bPause = true;
			ClosePlayTimer();
			btnPlay.setBackgroundResource(R.drawable.playstart);
		txtShow.setText(R.string.pause);
		}
		else
		{
			m_bPause = false;
			CreatePlayTimer();
			btnPlay.setBackgroundResource(R.drawable.playpause);
			txtShow.setText(R.string.playing);
		}
	}
	//播放 停止
	void playStop()
	{
		// May run on the timer thread when PlayFrame reaches the end of the file, so all view
		// changes go through the handler. Message 1001 with a null buffer brings back the
		// placeholder.
		CloseAvi();
		m_bPause = false;
		m_bPStop = true;
		m_iCurPlayIndex = 0;
		m_bitmapBuffer = null;
		lPeriod = PERIOD_DEFAULT;
		lDelay = DELAY_DEFAULT;
		handler.sendEmptyMessage(1000);
		handler.sendEmptyMessage(1001);
	}
	//快进
	void playAdd()
	{

		// Speed changes are ignored while stopped or before the first frame has been decoded.
		if( m_bPStop || m_iCurPlayIndex == 0 || m_bitmapBuffer == null || lPeriod <= PERIOD_MIN ) return;
		lPeriod /= 2;
		changeSpeed();
	}
	//减速
	void playSub()
	{
		if( m_bPStop || m_iCurPlayIndex == 0 || m_bitmapBuffer == null || lPeriod >= PERIOD_MAX ) return;
		lPeriod *= 2;
		changeSpeed();
	}
	//改变播放速度
	void changeSpeed()
	{
		// Restarts the timer with no delay so the new period applies at once. While paused, only
		// lPeriod changes, and resuming picks it up.
		lDelay = 0;
		ClosePlayTimer();
		if(!m_bPause)
			CreatePlayTimer();

		String strSpeed = null;
		// Builds the label from the ratio to the default period. For example, 83 gives 332/83 = 4
		// ("4X") and 1328 gives "1/4X".
		if( PERIOD_DEFAULT >= lPeriod)
		{
			strSpeed = Integer.toString((int)(PERIOD_DEFAULT / lPeriod));
			strSpeed += "X";
		}
		else
		{
			strSpeed = "1/" + Integer.toString((int)(lPeriod / PERIOD_DEFAULT)) + "X";
		}
		txtSpeed.setText(strSpeed);
	}
	//下一个文件
	void playNext(boolean bNext)
	{
		// Steps through the record list and wraps past either end, then closes the current file
		// and plays the new one from frame 0.
		if(bNext)
		{
			m_iCurSelectIndex ++;
			if( m_iCurSelectIndex >= m_RecordList.size() ) m_iCurSelectIndex = 0;
		}
		else
		{
			m_iCurSelectIndex --;
			if( m_iCurSelectIndex < 0 ) m_iCurSelectIndex = m_RecordList.size() - 1;
		}

		CloseAvi();
		m_bPause = false;
		m_bPStop = true;
		m_iCurPlayIndex = 0;
		m_bitmapBuffer = null;

		m_strFilePath = m_RecordList.get( m_iCurSelectIndex );
		playStartOrPause();
	}
	//播放
	synchronized void PlayFrame()
	{
		// Synchronized with CloseAvi so the file is not closed in the middle of a read. After the
		// last frame it stops playback from inside the timer thread.
		if (m_Recorder != null)
		{
			if( m_iCurPlayIndex < m_iVideoFrameCounts )
			{
				long time = System.currentTimeMillis();
				m_Recorder.AviSetNewPosition(m_iCurPlayIndex);
				m_DateBuffer = m_Recorder.AviReadFrameData(m_iCurPlayIndex);
				int iFrameLen= m_Recorder.AviReadFrameLength(m_iCurPlayIndex);
				StartDecode( m_DateBuffer, iFrameLen);
				System.err.println("read time is " +  (System.currentTimeMillis() -time));

				m_iCurPlayIndex ++;
			}
			else
			{
				playStop();
			}
		}
	}
	//创建定时器
	public void CreatePlayTimer()
	{
		// A cancelled Timer cannot be reused, so each start builds a new Timer and task.
		// schedule() is fixed-delay, so decode time and the 10 ms sleep in StartDecode stretch the
		// real interval.
		m_PlayTimer = new Timer();
		m_PlayTimerTask = new TimerTask()
		{
			public void run()
			{
				PlayFrame();
			}
		};

		m_PlayTimer.schedule(m_PlayTimerTask, lDelay, lPeriod);
	}
	//关闭定时器
	public void ClosePlayTimer()
	{
		// Cancels both, so the timer thread ends and no queued task runs.
		if (m_PlayTimer != null)
			m_PlayTimer.cancel();
		if (m_PlayTimerTask != null)
			m_PlayTimerTask.cancel();
	}
	//播放文件
	public void PlayAvi(String strFileName)
	{
		if (m_Recorder == null)
		{
			m_Recorder = new RecorderInterface();

			// A result of -1 means the open failed. The frame count, size and rate are read only
			// after a successful open.
			if( m_Recorder.OpenReadAviFile( strFileName ) != -1 )
			{
				m_iVideoFrameCounts = m_Recorder.GetReadAviFileFrameCount();
				m_iVideoHeight = m_Recorder.GetReadAviFileHeight();
				m_iVideoWidth = m_Recorder.GetReadAviFileWidth();
				m_iVideoFrameRate = m_Recorder.GetReadAviFileFrameRate();

				System.err.println( "m_iVideoFrameRate is "+ m_iVideoFrameRate + " m_iVideoHeight is "+ m_iVideoHeight + ",m_iVideoWidth is "+m_iVideoWidth );

				int m_iProductType = 0;
				if( GlobalUnit.m_iNetDeviceType == 2 )
				{
					m_iProductType = GlobalUnit.m_iNetProductType;
				}
				// A new BMPImage and decoder are created for each file and sized to its video
				// dimensions.
				InitDecode();

				m_DateBuffer = new byte[ m_iVideoHeight * m_iVideoWidth ];
				CreatePlayTimer();
				m_bPStop = false;
			}
			else
			{
				if(m_Recorder != null)
				   m_Recorder = null;
			}
		}
	}
	//关闭文件
	public synchronized void CloseAvi()
	{
		// The timer is cancelled first so no new tick starts; then the file is closed and the
		// image and decoder are released.
		ClosePlayTimer();
		if (m_Recorder != null)
		{
			m_Recorder.CloseAviReadFrame();
			m_Recorder = null;
		}
		if (bmp != null )
			bmp =  null ;
		ReleaseDecoder();
	}

	public boolean InitDecode()
	{
   		bmp = null;
		bmp = new BMPImage( m_iVideoWidth, m_iVideoHeight );
		Decode = new NewH264Decode();
		int iReturn = Decode.initDecode();
		boolean bRet = true;
		// A non-zero result from initDecode counts as success.
		if( iReturn != 0 )
		{
			bRet = true;
			System.out.println( "Decode Init Succeed" );
		}
		else
		{
			bRet = false;
			System.out.println( "Decode Init Failed" );
		}
		return bRet;
	}

	public boolean StartDecode(byte[] iSourceBuffer,int iSourceLength)
	{
		boolean bRet = false;
		if(Decode != null)
		{
			// Once stopped, a pending tick releases the decoder instead of decoding.
			if(m_bPStop)
			{
				ReleaseDecoder();
			}
			else
			{

				// Three bytes per pixel, allocated on every frame. For example, 640x480 needs
				// 921600 bytes.
				byte[] iOutBuffer = new byte[ m_iVideoWidth * m_iVideoHeight * 3 ];
				System.currentTimeMillis();
				Decode.decodeOneFrame(iSourceBuffer, iSourceLength, m_iVideoWidth, m_iVideoHeight, iOutBuffer );
			  	int iResult = Decode.getDecodeResult();

			  	// A frame is shown only when the decoder reports it used the whole input.
			  	// Otherwise the previous image stays and nothing is posted.
			  	if(iResult == iSourceLength )
			  	{
			  		System.out.println("解码成功    "+ m_iCurPlayIndex);
			  		if( bmp != null )
			  		{
			  			bmp.BMPImagePutDate( iOutBuffer, m_iVideoWidth, m_iVideoHeight);
			  			m_bitmapBuffer = bmp.getByte();
			  			handler.sendEmptyMessage(1001);
			  		}
			  	}

                try {
                  // This runs on the timer thread and adds 10 ms to each frame interval.
                  Thread.sleep(10);
                } catch (InterruptedException e) {
                  e.printStackTrace();
                }
			  	bRet = true;
			}
		}
		return bRet;
	}

	public void ReleaseDecoder()
	{
		if(Decode != null)
		{
			Decode.cleanup();
			Decode = null;
		}
	}

	private View.OnClickListener ReturnClickListen = new Button.OnClickListener()
	{
		public void onClick( View arg0 )
		{
			returnPlayBackList();
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			// The back key stops playback and finishes the activity, and the event is still passed
			// on to super.
			case KeyEvent.KEYCODE_BACK :
			{
				returnPlayBackList();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	//返回 回放列表
	void returnPlayBackList()
	{
		playStop();
		Intent intent = new Intent();
		// Result code 0, the same value as RESULT_CANCELED, with an empty Intent.
		this.setResult( 0, intent );
		finish();
	}
}
