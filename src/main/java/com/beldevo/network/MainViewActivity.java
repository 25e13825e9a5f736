/*
 * Hosts every screen of the app inside one full-screen AbsoluteLayout, keeping exactly one current
 * screen in m_iChildView, which receives the forwarded pause, resume, back key, home key,
 * configuration, login and gesture-password events. At startup a splash image covers the layout
 * while a background task fills GlobalUnit with settings, paths, devices and metrics for at least
 * two seconds, after which either a full-screen ad dialog or the guide screen appears. Pressing
 * Home sets GlobalUnit.m_bInHideState and posts an ongoing notification, and onResume then shows
 * the gesture lock or reconnects devices. An orientation listener and ChangeOrientation share four
 * flags to follow either the sensor or a manual toggle. The activity also checks for a newer
 * version, asks for a rating after a postponed week, and turns vertical swipes into volume or
 * brightness changes.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.jallevan.network.R;
import com.beldevo.ads.AdsInfo;
import com.beldevo.ads.ClientAds;
import com.beldevo.clientupdate.ClientUpdate;
import com.beldevo.configure.LocalConfigure;
import com.beldevo.other.BrightnessTools;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.ExitAppliation;
import com.beldevo.other.HomeWatcherReceiverInterface;
import com.beldevo.other.MyDownloadService;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import com.beldevo.skin.GesturePswLock;
import com.beldevo.skin.GesturePswLockInterface;
import com.beldevo.skin.ShowMessageClickInterface;
import com.beldevo.skin.ShowMessageLayout;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;

@SuppressLint("NewApi")
public class MainViewActivity extends Activity implements HomeWatcherReceiverInterface,GesturePswLockInterface,DeviceLoginInterface  {
	private FileManagerLayout 	m_iFileManagerView 		= null;
	private AbsoluteLayout 			layout							= null;
	private GuideView 				m_iGuideView			= null;
	private LiveViewLayout 			m_iLiveView				= null;
	private InformationLayout 		m_iInfoView				= null;
	private ConfigureListLayout 	m_iRemoteConfigView		= null;
	private LocalConfigure 			m_iLocalConfigView		= null;
	private DeviceManagerView 		m_iDeviceManagerView	= null;
	private PlaybackViewLayout 		m_iPlaybackLayout		= null;
	private AboutViewLayout 		m_iAboutViewLayout		= null;
	private HelpAndFeedbackLayout 	m_iHelpAndFeedbackView	= null;
	/**
	 * The screen that currently receives forwarded events. CleanSubView sets it to null and each
	 * Setup method assigns it again, so it is null in between and during startup until
	 * SetupGuideUI runs.
	 */
	private BaseAbsoluteLayout 		m_iChildView			= null;
	private HardwareManager 		m_iHardwareManager		= null;
	private GesturePswLock 			m_gesturePswLock		= null;
	private AudioManager 			m_iAudioManager			= null;
	/**
	 * Music-stream volume bounds cached in InitSource; the current value is re-read after each
	 * volume key and set from the last swipe value when a swipe ends.
	 */
	private int 					m_iMaxAudioValoume		= 0;
	private int 					m_iCurAudioValoume		= 0;
	private BrightnessTools 		m_iBrightnessTools		= null;
	/**
	 * Brightness range used by UpDownFling; the maximum is fixed at 255 in InitSource and the
	 * current value is read from BrightnessTools.
	 */
	private int 					m_iMaxBrightness		= 0;
	private int 					m_iCurBrightness		= 0;
	private NotificationManager 	m_NotifyManager;
	/**
	 * Whether automatic brightness was on at startup; if so, a swipe pauses it while dragging and
	 * restarts it when the finger lifts.
	 */
	private boolean 				m_bAutoBright			= false;
	private Intent 					m_AppStatusServiceIntent= null;
	private AppStatusRecevier		m_iAppStatusRecevier	= null;	

	
	 /**
	  * Looks up the platform dimension named status_bar_height by name; getIdentifier yields 0
	  * when no such resource exists, in which case the method returns 0.
	  */
	 public int getStatusBarHeight() {
		  int result = 0;
		  int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		  if (resourceId > 0) {
		  result = getResources().getDimensionPixelSize(resourceId);
		  }
		  return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("loginType", GlobalUnit.m_iLoginType);
		Log.i("info", "onSaveInstanceState:"+GlobalUnit.m_iStatusBarHeight);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt yields 0 when the key is missing from the bundle.
		GlobalUnit.m_iLoginType = savedInstanceState.getInt("loginType");
		Log.i("info", "onRestoreInstanceState:"+GlobalUnit.m_iStatusBarHeight);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first so every resource read after this point, including the layout colour and
		// strings, uses the adjusted locale.
		AdaptiveLanguage();	// change language by mobile language
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		// GlobalUnit is static, so the status bar height is looked up once per process and kept
		// across activity recreation.
		if(GlobalUnit.m_iStatusBarHeight==0) {
			 int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		     if (resourceId > 0) {
		    	 GlobalUnit.m_iStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
		     }
		}
		// The listener is only created here; SetupLiveUI and SetupFileManagerViewUI enable it, and
		// CleanSubView or the gesture lock disable it.
		StartOrientationListener();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		// Seeds the orientation flag from the real configuration so the first sensor callback
		// compares against the actual state.
		m_bLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		SharedPreferences sp = getSharedPreferences(GlobalUnit.SOFTWARENAME, MODE_PRIVATE);
		GlobalUnit.GetAppProperties(sp);
		layout = new AbsoluteLayout(this);
		layout.setBackgroundColor(getResources().getColor(R.color.title_background));
		// The root layout is sized from GlobalUnit's screen size as it stands now;
		// SetDisplayMetrics is called later inside InitSource on the worker thread.
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		setContentView(layout);
		final GL2JNIView iGl2jniView = new GL2JNIView(this);
		// The GL2JNIView is attached at 1x1 pixels at the origin, so it is in the view hierarchy
		// without taking visible space.
		iGl2jniView.setLayoutParams(new AbsoluteLayout.LayoutParams(1, 1, 0, 0));
		layout.addView(iGl2jniView);
		m_iChildView = new BaseAbsoluteLayout(this);
		
		// Splash image covering the whole screen while InitSource runs; onPostExecute removes it
		// from the layout.
		m_iImageView = new ImageView(this);
		m_iImageView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth,
				GlobalUnit.m_iScreenHeight, 0, 0));
		m_iImageView.setBackgroundResource(R.drawable.sflash);
		layout.addView(m_iImageView);	
		
		// InitSource runs off the UI thread and the splash stays up for at least 2000 ms in total.
		// Example: InitSource taking 700 ms sleeps 1300 ms; taking 2500 ms sleeps 0. onPostExecute
		// runs on the UI thread, ignores the result, and shows the guide screen only when
		// AddAdsArea did not open an ad dialog.
		new AsyncTask<Void, Void, Integer>(){
			@Override
			protected Integer doInBackground(Void... params) {
				long time = System.currentTimeMillis();
				int result = InitSource();
				long lSleepTime =  System.currentTimeMillis() - time;
				if(lSleepTime < 2000)lSleepTime = 2000 - lSleepTime; else lSleepTime = 0;
				try {
					Thread.sleep(lSleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}				
				return result;
			}
            protected void onPostExecute(Integer result) 
            {
            	if(!AddAdsArea()) {
            		SetupGuideUI();
            	}
            	layout.removeView(m_iImageView);
            }
		}.execute();
		// The status service and receiver started here are stopped and unregistered in
		// ReleaseAllResource; the receiver calls onHomeKeyClick when Home is pressed.
		m_AppStatusServiceIntent = new Intent(this,AppStatusService.class);
		startService(m_AppStatusServiceIntent);		
		m_iAppStatusRecevier = new AppStatusRecevier(this, new HomeKeyListener() {
			public void HomeKeyClick() {	// 当用户点击了Home键是回调
				onHomeKeyClick();
			}
		});
		m_iAppStatusRecevier.RegisterReceiver();
		System.out.println("screenx:"+GlobalUnit.m_iScreenWidth+";screenY:"+GlobalUnit.m_iScreenHeight+";"+GlobalUnit.m_iStatusBarHeight);
	}

	/**
	 * Calls Display.getRotation through reflection and returns 0 when the lookup or call throws.
	 */
	private int getScreenRotation() {
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int i = 0;
		try {
			Method m = display.getClass().getDeclaredMethod("getRotation");
			i= (Integer)m.invoke(display);
		} catch (Exception e) {
		}
		return i;
	}
	
	/**
	 * Runs on the AsyncTask worker thread and fills GlobalUnit; the order matters because later
	 * steps read paths, devices and metrics set by earlier ones. It always returns 0.
	 */
	private int InitSource(){
		ExitAppliation.getInstance().addActivity(this);
		GlobalUnit.InitFavoriteNames(this);
		GlobalUnit.m_strPhoneVersion = Build.VERSION.RELEASE;
		GlobalUnit.m_iPhoneVersion = Build.VERSION.SDK_INT;
		// Reports Android 4.1.0 and 4.1.1 as SDK 15. Example: SDK 16 with release 4.1.1 becomes
		// 15; any release starting with 4.1.0 becomes 15 whatever its SDK number.
		if((GlobalUnit.m_iPhoneVersion == 16 && GlobalUnit.m_strPhoneVersion.startsWith("4.1.1"))||GlobalUnit.m_strPhoneVersion.startsWith("4.1.0")){
			GlobalUnit.m_iPhoneVersion = 15;
		}
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			GlobalUnit.m_strVersionName = pinfo.versionName;
			GlobalUnit.m_strVersionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// PATH is the app's internal files directory and also serves as the local config path.
		GlobalUnit.PATH = getApplication().getFilesDir()
				.getAbsolutePath();// /data/data/packagename/files
		GlobalUnit.LOCAL_CONFIG_STORAGEPATH = GlobalUnit.PATH;
		GlobalUnit.m_strLanguage = GlobalUnit.getLocaleLanguage();
		GlobalUnit.m_diskoperation.getSDCardFiles(this);
		// Backups go to external storage when available, otherwise to the internal directory with
		// an empty SD card path.
		if (!GlobalUnit.m_diskoperation.externalMemoryAvailable()) {
			GlobalUnit.BACKUP_STORAGEPATH = GlobalUnit.PATH;
			GlobalUnit.m_SdcardPath ="";
		}else{
			GlobalUnit.BACKUP_STORAGEPATH=Environment.getExternalStorageDirectory().toString();
			GlobalUnit.m_SdcardPath=Environment.getExternalStorageDirectory().toString();
		}

		// The local configuration is restored and then written back, before devices and favourites
		// are loaded.
		GlobalUnit.m_GlobalItem.RestoreLocalConfigureData();
		GlobalUnit.m_GlobalItem.BackupLocalConfigureData();
		GlobalUnit.m_GlobalItem.ReadTraversalFile();
		// Recordings go to the second SD card when getSDCard1FileName returns a non-empty name,
		// otherwise to the internal directory.
		if (!GlobalUnit.m_diskoperation.getSDCard1FileName().equals("")) {
			// record path is on the second sd card
			GlobalUnit.RECORD_STORAGEPATH = GlobalUnit.m_diskoperation.getSDCard1FileName();
		}else{
			GlobalUnit.RECORD_STORAGEPATH = GlobalUnit.PATH;
		}
		LocalConfigure.RestoreSavedSettings(this);
		GlobalUnit.m_GlobalItem.RestoreDevice5(false);
		GlobalUnit.m_GlobalItem.RestoreFavoriteGroup();	// must when RestoreDevice5 invoke after call
		GlobalUnit.m_GlobalItem.SetOnlyFavGroupOneHasData();
		GlobalUnit.m_GlobalItem.KeepFavGroupCount();
		GlobalUnit.m_GlobalItem.SetPhoneGUID(this);
		// After favourites are trimmed and the phone GUID is set, the device and favourite lists
		// are written back.
		GlobalUnit.m_GlobalItem.BackupDevice(false);
		GlobalUnit.m_GlobalItem.BackupFavGroup();
		// Must run before the text sizes below, which divide by GlobalUnit.m_dm.scaledDensity.
		GlobalUnit.SetDisplayMetrics(this);
		//--------------------------------------------------------------
		GlobalUnit.m_SmallestTextSize = (int) (GlobalUnit.m_iScreenWidth * 5 / 240/ GlobalUnit.m_dm.scaledDensity);
		GlobalUnit.m_SmallerTextSize = (int) (GlobalUnit.m_iScreenWidth * 7 / 240/ GlobalUnit.m_dm.scaledDensity);
		GlobalUnit.m_SmallTextSize = (int) (GlobalUnit.m_iScreenWidth * 9 / 240/ GlobalUnit.m_dm.scaledDensity);
		GlobalUnit.m_NomalTextSize = (int) (GlobalUnit.m_iScreenWidth * 11 / 240/ GlobalUnit.m_dm.scaledDensity);
		GlobalUnit.m_NomallerTextSize = (int) (GlobalUnit.m_iScreenWidth * 12 / 240/ GlobalUnit.m_dm.scaledDensity);
		GlobalUnit.m_BigTextSize = (int) (GlobalUnit.m_iScreenWidth * 13 / 240/ GlobalUnit.m_dm.scaledDensity);
		GlobalUnit.m_BiggestTextSize = (int) (GlobalUnit.m_iScreenWidth * 15 / 240/ GlobalUnit.m_dm.scaledDensity);
		//--------------------------------------------------------------
		GlobalUnit.m_strLanguage = GlobalUnit.getLocaleLanguage();
		m_iHardwareManager = HardwareManager.GetHardwareManager();
		m_iHardwareManager.ReadDeviceHardware();
		m_NotifyManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Removes any notifications left from an earlier run, including the hide and alarm
		// notifications.
		m_NotifyManager.cancelAll();
		// The MAC string is split on colons and each of the first six fields parsed as hex into a
		// byte; "ff" gives 255, stored as byte -1. It expects at least six colon-separated hex
		// fields, and nothing is written when getMac returns null.
		String mac = getMac(this);
		if (mac != null) {
			String[] mac1 = mac.split(":");
			GlobalUnit.m_strPhoneMac[0] = (byte) Integer.parseInt(mac1[0], 16);
			GlobalUnit.m_strPhoneMac[1] = (byte) Integer.parseInt(mac1[1], 16);
			GlobalUnit.m_strPhoneMac[2] = (byte) Integer.parseInt(mac1[2], 16);
			GlobalUnit.m_strPhoneMac[3] = (byte) Integer.parseInt(mac1[3], 16);
			GlobalUnit.m_strPhoneMac[4] = (byte) Integer.parseInt(mac1[4], 16);
			GlobalUnit.m_strPhoneMac[5] = (byte) Integer.parseInt(mac1[5], 16);
		}	
		m_iAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Caches the music-stream volume range and current value used by volume keys and swipes.
		m_iMaxAudioValoume = m_iAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		m_iCurAudioValoume = m_iAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		m_iBrightnessTools = new BrightnessTools(this);
		m_iMaxBrightness = 255;
		m_iCurBrightness = m_iBrightnessTools.getScreenBrightness();
		m_bAutoBright = m_iBrightnessTools.isAutoBrightness();
		
		// The version check runs only when GlobalUnit.m_bUpdate is set; its result reaches the UI
		// through m_handler.
		if (GlobalUnit.m_bUpdate) {
			CheckUpdate();
		}
		return 0;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (GlobalUnit.m_bInHideState) {
			if (GlobalUnit.m_bGesturePsw&&!GlobalUnit.m_bJumpFromOtherActivity) {
				// Rotates back to portrait and stops sensor rotation so the lock is drawn in
				// portrait.
				if (m_bLandscape) {
					ChangeOrientation();
				}
				DisableOrientationListener();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// The first time, the lock is created and added full screen; later it is removed
				// and re-added so it becomes the last child and draws above every screen.
				if (m_gesturePswLock == null) {
					m_gesturePswLock = new GesturePswLock(MainViewActivity.this, this, this);
					if(layout!=null&&m_gesturePswLock!=null){
						layout.addView(m_gesturePswLock, new AbsoluteLayout.LayoutParams(
								GlobalUnit.m_iScreenWidth,
								GlobalUnit.m_iScreenHeight, 0, 0));
					}
					m_gesturePswLock.SetupLayout();
				} else {
					if(layout!=null&&m_gesturePswLock!=null){
						layout.removeView(m_gesturePswLock);
						layout.addView(m_gesturePswLock);
					}
					m_gesturePswLock.SetupToDrawView();
					m_gesturePswLock.setVisibility(View.VISIBLE);
					m_gesturePswLock.bringToFront();
				}
				m_gesturePswLock.initTitle();
				m_gesturePswLock.setGesturePswLockState(2);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				GlobalUnit.m_bInHideState = false;
			} else {
				if (m_NotifyManager != null) {
					// The manager is fetched again only when it is already non-null, and all
					// notifications, including the hide notification, are cancelled.
					m_NotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					m_NotifyManager.cancelAll();
				}
				if (m_iChildView != null) {
					m_iChildView.onBaseCompleteGesturePsw(2,false);
				}
				GlobalUnit.m_bInHideState = false;
				GlobalUnit.m_GlobalItem.RestoreDevicesReconnect();
			}
			// The jump flag is only consumed here, when the hidden flag was set.
			GlobalUnit.m_bJumpFromOtherActivity = false;
		}
		if(m_iChildView != null){
			m_iChildView.onBaseResume();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_iChildView.onBasePause();
	}
	
	private void registerHomeKeyReceiver(Context context) {
	}
	
	private void unregisterHomeKeyReceiver(Context context) {
	}
	
	/**
	 * Shows the gesture lock with state 1, which onCompleteGesturePsw passes to the current
	 * screen. It is used by SetupLiveUI before channels start, and it forces portrait first, like
	 * the resume path.
	 */
	public void initGesturePswLock() { 
		if (m_bLandscape) {
			ChangeOrientation();
		}
		DisableOrientationListener();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (m_gesturePswLock == null) {
			m_gesturePswLock = new GesturePswLock(MainViewActivity.this, this, this);		
			if(layout!=null){
				layout.removeView(m_gesturePswLock);
				layout.addView(m_gesturePswLock,  new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth,
						GlobalUnit.m_iScreenHeight, 0, 0));				
			}
			m_gesturePswLock.SetupLayout();
		} else {
			if(layout!=null){
				layout.removeView(m_gesturePswLock);
				layout.addView(m_gesturePswLock, 	 new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth,
						GlobalUnit.m_iScreenHeight, 0, 0));
			}
			m_gesturePswLock.setVisibility(View.VISIBLE);
		}
		m_gesturePswLock.initTitle();
		m_gesturePswLock.setGesturePswLockState(1);
		
	}
	
	
    @SuppressWarnings("deprecation")
	public void SetupGuideUI(){
    	// Every Setup method follows the same order: CleanSubView drops the previous screen, the
    	// new one is added full screen, its layout is built, and it becomes m_iChildView.
    	CleanSubView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		m_iGuideView  = new GuideView(MainViewActivity.this,this);
		layout.addView(m_iGuideView,  new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));	
		m_iChildView = m_iGuideView;
		m_iGuideView.initLayout();	
    }
    
	/**
	 * Serveraddr must be non-null because equals is called on it. The live view is the only screen
	 * reused, since CleanSubView only hides it.
	 */
	public void SetupLiveUI(boolean bStartConnAllDevice, String Serveraddr, boolean bJumpFromOtherModule){
		CleanSubView();
		EnableOrientationListener();
		// The first time, the live view is built and added; later its favourites and server data
		// are refreshed and it is made visible again.
		if(m_iLiveView == null){
			m_iLiveView = new LiveViewLayout(MainViewActivity.this,this);
			m_iLiveView.initFavListData();
			m_iLiveView.initInterface();
			layout.addView(m_iLiveView,  new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		}else{
			m_iLiveView.initFavListData();
			m_iLiveView.initServerInterfaceData();
			m_iLiveView.setVisibility(View.VISIBLE);
		}		
		m_iLiveView.setId(MainViewActivity.ID_LIVE);
		m_iChildView = m_iLiveView;
		// With an empty server address, not coming from another module, and gesture password on,
		// channels are not started here; the lock appears instead and the screen continues after
		// onCompleteGesturePsw.
		if(Serveraddr.equals("") && !bJumpFromOtherModule&&GlobalUnit.m_bGesturePsw){
			initGesturePswLock();
		}else{
			m_iLiveView.initPlayCHs(bStartConnAllDevice, Serveraddr, bJumpFromOtherModule);
		}
		// after the live view display, then show the appraise tip
		m_handler.sendEmptyMessage(MESSAGE_ID_APPRAISE);
			
	}
	
	public void SetupInfoUI(String strServerAddress){
		CleanSubView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		m_iInfoView = new InformationLayout(MainViewActivity.this,this);
		m_iInfoView.setId(MainViewActivity.ID_INFORMATION);
		layout.addView(m_iInfoView, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,GlobalUnit.m_iScreenHeight,0,0));
		m_iInfoView.initData(strServerAddress);
		m_iInfoView.initInterface();
		m_iChildView = m_iInfoView;
	}
    
	public void SetupRemoteConfigViewUI(){	
		CleanSubView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		m_iRemoteConfigView = new ConfigureListLayout(MainViewActivity.this,this);
		m_iRemoteConfigView.setId(MainViewActivity.ID_REMOTE_CONFIG);
		// The remote config and file manager screens use MATCH_PARENT, while the other screens use
		// the cached screen size.
		layout.addView(m_iRemoteConfigView,  new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
		m_iChildView = m_iRemoteConfigView;
	}
	
	public void SetupFileManagerViewUI(){		
		CleanSubView();
		m_iFileManagerView = new FileManagerLayout(MainViewActivity.this,this);
		// The file manager follows the sensor, unlike the portrait-only screens.
		EnableOrientationListener();
		m_iFileManagerView.setId(MainViewActivity.ID_FILE_MANAGER);
		layout.addView(m_iFileManagerView,  new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
		m_iChildView = m_iFileManagerView;
	}
	
	public void SetupPlaybackUI(boolean bRemote,String strAddress, String strServerName, int iChannel){
		CleanSubView();
		m_iPlaybackLayout = new PlaybackViewLayout(MainViewActivity.this,this, bRemote, strAddress, strServerName, iChannel,null);
		m_iPlaybackLayout.setId(MainViewActivity.ID_PLAYBACK);
		layout.addView(m_iPlaybackLayout,  new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		m_iPlaybackLayout.SetupLayout();
		m_iChildView = m_iPlaybackLayout;
	}
	
    public void SetupLocalConfigViewUI(boolean bInGuideView)
    {
    	// Inside the guide flow the guide screen is kept underneath, and CleanLocalConfigView
    	// later hands control back to it.
    	if(!bInGuideView){
    		CleanSubView();
    	}
    	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		m_iLocalConfigView = new LocalConfigure(MainViewActivity.this,this, bInGuideView);
		m_iLocalConfigView.setId(MainViewActivity.ID_LOCAL_CONFIG);
		layout.addView(m_iLocalConfigView,  new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
    	m_iLocalConfigView.SetupLayout();
		m_iChildView = m_iLocalConfigView;
    }

    public void SetupHelpAndFeedbackUI()
    {
		CleanSubView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		m_iHelpAndFeedbackView = new HelpAndFeedbackLayout(MainViewActivity.this,this);
		m_iHelpAndFeedbackView.setId(MainViewActivity.ID_HELP_AND_FEEDBACK);
		layout.addView(m_iHelpAndFeedbackView,  new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
    	m_iHelpAndFeedbackView.SetupLayout();
		m_iChildView = m_iHelpAndFeedbackView;
    }
    
    
    @SuppressWarnings("deprecation")
	public void SetupDeviceManagerUI(){
    	CleanSubView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		m_iDeviceManagerView = new DeviceManagerView(MainViewActivity.this,this,false);
		m_iDeviceManagerView.setId(MainViewActivity.ID_DEVICE_MANAGER);
		layout.addView(m_iDeviceManagerView,  new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		m_iDeviceManagerView.SetupUI();	
		m_iChildView = m_iDeviceManagerView;
	}
    
    @SuppressWarnings("deprecation")
	public void SetupDeviceManagerQrcodeUI(){
    	// Unlike the other Setup methods this does not call CleanSubView; an existing device
    	// manager is reused, and a new one is created with the flag set to true and its login UI
    	// shown before the QR action starts.
    	DisableOrientationListener();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if(m_iDeviceManagerView == null){
			m_iDeviceManagerView = new DeviceManagerView(MainViewActivity.this,this,true);
			m_iDeviceManagerView.setId(MainViewActivity.ID_DEVICE_MANAGER);
			layout.addView(m_iDeviceManagerView,  new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
			m_iDeviceManagerView.SetupUI();		
			m_iDeviceManagerView.SetDataAndShowLoginUI(false);
		}
		m_iDeviceManagerView.ClickQrcode();
		m_iChildView = m_iDeviceManagerView;
	}
    
    public void SetupAboutViewUI(){	
		CleanSubView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		m_iAboutViewLayout = new AboutViewLayout(MainViewActivity.this,this);
		m_iAboutViewLayout.setId(MainViewActivity.ID_ABOUT);
		layout.addView(m_iAboutViewLayout,  new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		m_iAboutViewLayout.SetupLayout();
		m_iChildView = m_iAboutViewLayout;
	}
    
    /**
     * Removes only the local config screen and, when the guide screen still exists, makes it
     * current again.
     */
    public void CleanLocalConfigView(){
    	if(m_iLocalConfigView!=null){
    		m_iLocalConfigView.removeAllViews();
    		layout.removeView(m_iLocalConfigView);
    		m_iLocalConfigView = null;
    		if(m_iGuideView!=null){
    			m_iChildView = m_iGuideView;
    		}
    	}
    }
    /**
     * Every screen except the live view is released, removed and set to null; the live view is
     * only hidden, and the orientation listener is disabled when it was visible. The guide screen
     * also gets BaseReleaseAllResource.
     */
    void CleanSubView(){ 
    	m_iChildView = null;
    	if(m_iLiveView!=null && m_iLiveView.getVisibility()==View.VISIBLE){
    		m_iLiveView.setVisibility(View.INVISIBLE);
    		DisableOrientationListener();
    	}
    	if(m_iGuideView!=null){
    		m_iGuideView.BaseReleaseAllResource();
    		m_iGuideView.removeAllViews();
    		layout.removeView(m_iGuideView);
    		m_iGuideView = null;
    	}
    	if(m_iInfoView!=null){
    		m_iInfoView.removeAllViews();
    		layout.removeView(m_iInfoView);
    		m_iInfoView = null;
    	}
    	if(m_iRemoteConfigView!=null){
    		m_iRemoteConfigView.removeAllViews();
    		layout.removeView(m_iRemoteConfigView);
    		m_iRemoteConfigView = null;
    	}
    	if(m_iLocalConfigView!=null){
    		m_iLocalConfigView.removeAllViews();
    		layout.removeView(m_iLocalConfigView);
    		m_iLocalConfigView = null;
    	}
    	if(m_iDeviceManagerView!=null){
    		m_iDeviceManagerView.removeAllViews();
    		layout.removeView(m_iDeviceManagerView);
    		m_iDeviceManagerView = null;
    	}
    	if(m_iFileManagerView!=null){
    		m_iFileManagerView.removeAllViews();
    		layout.removeView(m_iFileManagerView);
    		m_iFileManagerView = null;
    	}    
    	if(m_iPlaybackLayout!=null){
    		m_iPlaybackLayout.removeAllViews();
    		layout.removeView(m_iPlaybackLayout);
    		m_iPlaybackLayout = null;
    	}  
    	if(m_iAboutViewLayout!=null){
    		m_iAboutViewLayout.removeAllViews();
    		layout.removeView(m_iAboutViewLayout);
    		m_iAboutViewLayout = null;
    	}
    	if(m_iHelpAndFeedbackView!=null){
    		m_iHelpAndFeedbackView.removeAllViews();
    		layout.removeView(m_iHelpAndFeedbackView);
    		m_iHelpAndFeedbackView = null;
    	}
    }
    
    void ReleaseView(BaseAbsoluteLayout iCleanView){
    	
    }
    @Override
	public void onConfigurationChanged(Configuration newConfig){
    	super.onConfigurationChanged(newConfig);
	    // Landscape hides the status bar to give the live view the whole screen; GlobalUnit then
	    // updates its width and height for the new orientation, and the current screen is resized
	    // to those values before being notified.
	    if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	    {//auto big to show the all info of live view at landscape,let the status bar hide;
	    	GlobalUnit.HideStatusBar(this);
	    }else{
	    	GlobalUnit.ShowStatusBar(this);
	    }
	    GlobalUnit.SetConfigurationChangedWidth(newConfig.orientation, this);
	    if(m_iChildView != null){
	    	m_iChildView.SetViewAbsLayoutParams(m_iChildView, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
	    	m_iChildView.onBaseConfigurationChanged(newConfig);
	    }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		switch (keyCode) { 
		case KeyEvent.KEYCODE_VOLUME_UP: 
			if(m_iAudioManager!=null)
			{
				m_iAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
				m_iCurAudioValoume = m_iAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN: 
			if(m_iAudioManager!=null)
			{
				m_iAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);
				m_iCurAudioValoume = m_iAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			break;
		case KeyEvent.KEYCODE_BACK: 
			if(m_iChildView!=null){
				m_iChildView.onSystemReturnKeyClick();
			}
			break; 
		} 
		return true;
	}
    
    @Override
	public void onCompleteGesturePsw(boolean bIsClearGesturePsw) {
    	if(m_iFileManagerView!=null){
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    	}
    	if(m_gesturePswLock != null){
			m_gesturePswLock.setVisibility(View.INVISIBLE);
    		if (m_NotifyManager != null) {
				m_NotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				m_NotifyManager.cancelAll();
			}
    		if(m_iChildView!=null){
    			int istate = m_gesturePswLock.getGesturePswLockState();
    			m_iChildView.onBaseCompleteGesturePsw(istate,bIsClearGesturePsw);
    		}
    		GlobalUnit.m_bInHideState = false;
    		GlobalUnit.m_GlobalItem.RestoreDevicesReconnect();
    	}
	}
	
	/**
	 * View IDs given to each screen, plus dialog IDs that the message-box callbacks compare
	 * against.
	 */
	private final static int ID_LIVE					= 0x0100;
	private final static int ID_PLAYBACK				= 0x0101;
	private final static int ID_INFORMATION			= 0x0102;
	private final static int ID_REMOTE_CONFIG		= 0x0103;
	private final static int ID_LOCAL_CONFIG			= 0x0104;
	private final static int ID_DEVICE_MANAGER		= 0x0105;
	private final static int ID_FILE_MANAGER			= 0x0106;
	private final static int ID_ABOUT				= 0x0107;
	private final static int ID_HELP_AND_FEEDBACK	= 0x0108;
	private final static int ID_DOWNLOAD				= 0x0200;
	private final static int ID_NEXT_TIME			= 0x0202;
	private final static int ID_APPRAISE				= 0x0201;
	
	
	/**
	 * Message codes for m_handler.
	 */
	private final static int MESSAGE_ID_CLEAN_VIEW	= 0x1000;
	private final static int MESSAGE_ID_UPDATE_SOFT	= 0x1001;
	private final static int MESSAGE_ID_DOWNLOAD		= 0x1002;
	private final static int MESSAGE_ID_INIT_SUCC	= 0x1003;
	private final static int MESSAGE_ID_APPRAISE		= 0x1004;
	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * update callback or other threads are handled on the UI thread.
	 */
	Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what)
			{	
			case MESSAGE_ID_CLEAN_VIEW:
				break;
			case MESSAGE_ID_UPDATE_SOFT:
				SetupNewSoftTip();
				break;
			case MESSAGE_ID_DOWNLOAD:
				String strUrl = (String)msg.obj;
				break;
			// Hides the splash image.
			case MESSAGE_ID_INIT_SUCC:
				m_iImageView.setVisibility(View.INVISIBLE);
				break;
			case MESSAGE_ID_APPRAISE:
				ReadAppraise();
				break;
			}
		}
	};

	@Override
	public void onHomeKeyClick() {
		if (m_gesturePswLock!=null&&m_gesturePswLock.getVisibility() == View.VISIBLE) {
			m_gesturePswLock.onSystemHomeKeyClick();
		}
		if (m_iChildView != null) {
			m_iChildView.onSystemHomeKeyClick();
		}
		GlobalUnit.m_bInHideState = true;
	    Notification notification = new Notification(R.drawable.icon58,"", System.currentTimeMillis());
	    notification.flags |= Notification.FLAG_ONGOING_EVENT;  
	    notification.flags |=Notification.FLAG_AUTO_CANCEL;
	    CharSequence contentTitle = getString(R.string.app_name);
		CharSequence contentText = getString(R.string.LiveView_Hide);
		Intent notificationIntent = new Intent(this, MainViewActivity.class);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, contentTitle, contentText,contentIntent);
		
	    if (m_NotifyManager != null) {
	    	m_NotifyManager.notify(0,notification); 
	    }
	}

	/**
	 * Alarm notifications use id 2, so a new alarm replaces the previous one. The channel is shown
	 * 1-based: iChannel 0 gives the word for channel followed by 1, and -1 leaves the channel out,
	 * e.g. server name, blank, then the alarm type.
	 */
	public void setAlarmNotification(int iImageType,DeviceItem iDeviceItem,int iChannel,String strAlarmType){
		if (m_NotifyManager != null)
			m_NotifyManager.cancel(2);
		//拿到notification对象
		Notification n=new Notification(iImageType, getResources().getString(R.string.alarm), System.currentTimeMillis());
		n.setLatestEventInfo(getApplicationContext(), getResources().getString(R.string.alarm), iDeviceItem.m_strServerName+" "+
				(iChannel == -1?"":getResources().getString(R.string.channel)+" "+Integer.toString(iChannel+1))+" "+strAlarmType, PendingIntent.getActivity(MainViewActivity.this, 0, new Intent(MainViewActivity.this, MainViewActivity.class), 0));
		n.flags|=Notification.FLAG_AUTO_CANCEL;
		if (m_NotifyManager != null)
			m_NotifyManager.notify(2,n);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	private OrientationEventListener m_iOrientationListener = null;
	public void DisableOrientationListener(){
		if(m_iOrientationListener!=null){
			m_iOrientationListener.disable();
		}
	}
	
	public void EnableOrientationListener(){
		if(m_iOrientationListener!=null){
			m_iOrientationListener.enable();
		}
	}
	/**
	 * Shared between the sensor listener and ChangeOrientation. m_bClick marks a manual toggle
	 * that is still pending, and the two click flags mark which manual target the device has
	 * physically reached.
	 */
	private boolean m_bLandscape = false;
	private boolean m_bClick = false;
	private boolean m_bClickLandscape = true;
	private boolean m_bClickPortrait = true;
	/**
	 * Angles of -1 (device lying flat) are ignored. Portrait counts below 15, 165-194 or from 345;
	 * landscape counts 75-104 or 255-284; other angles do nothing. Without a pending toggle, the
	 * requested orientation changes only when the state differs, and GlobalUnit.m_bOrientation
	 * swaps the two targets.
	 */
	private void StartOrientationListener(){
		m_iOrientationListener = new OrientationEventListener(this) {
		    public void onOrientationChanged(int rotation) {
		    	if (rotation < 0) {
		    		return;
		    	}
		        if ((rotation < 15) || ((rotation >= 165) && (rotation < 195)) || (rotation >= 345)) {
		        	// device held in portrait
		        	if(m_bClick)
		        	{
			        	// After a manual switch to landscape, m_bLandscape is true and
			        	// m_bClickLandscape false, so holding the phone upright changes nothing.
			        	// Once it is turned to landscape, the branch below sets m_bClickLandscape
			        	// and clears m_bClick, and sensor control resumes.
			        	if(!m_bLandscape || m_bClickLandscape)
			        	{
			        		m_bClickPortrait = true;
			        		m_bClick = false;
			        		m_bLandscape = false;
			        	}
		        	}else{
		        		if(m_bLandscape){
		    	        		if(!GlobalUnit.m_bOrientation){
		    	        			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		    	        		}else{
		    	        			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		    	        		}
		    	        		m_bLandscape = false;
		    	        		m_bClick = false;
		    	        	}
		       		}
		        } else if (((rotation >= 75) && (rotation < 105)) || ((rotation >= 255) && (rotation < 285))) 
		        {
		        	// device held in landscape
		        	if(m_bClick)
		        	{
			        	if(m_bLandscape || m_bClickPortrait)
			        	{
			        		m_bClickLandscape = true;
			        		m_bClick = false;
			        		m_bLandscape = true;
			        	}
		        	}else{
			        	if(!m_bLandscape){
			        		if(!GlobalUnit.m_bOrientation){
			        			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			        		}else{
			        			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			        		}
			        		m_bLandscape = true;
			        		m_bClick = false;
			        	}
		        	}
		        }
		    }
		};

	}
	
	/**
	 * Flips between sensor-landscape and sensor-portrait and records a pending manual toggle,
	 * which the listener honours until the device is physically turned to match it.
	 */
	public void ChangeOrientation(){
        m_bClick = true;
        if(!m_bLandscape)
        {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        	m_bLandscape = true;
        	m_bClickLandscape = false;
        }else{
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        	m_bLandscape = false;
        	m_bClickPortrait = false;
        }
	}
	
	@Override
	public void onDeviceLoginStateChanged(ServerBase serverclient, DeviceItem iItem, int iCode) {	
		switch(iCode){
		case 3:
			iItem = GlobalUnit.m_GlobalItem.getDeviceItem(iItem.m_strServerAddress, true);
			if (iItem != null) {
				iItem.m_bLoginState = false;
				GlobalUnit.m_GlobalItem.BackupDevice(false);
			}
			break;
		}
		if(m_iChildView!=null){
			m_iChildView.onBaseDeviceLoginStateChanged(serverclient,iItem,iCode);
		}
		if(m_gesturePswLock!=null&&m_gesturePswLock.getVisibility() == View.VISIBLE){
			m_gesturePswLock.onBaseDeviceLoginStateChanged(serverclient,iItem,iCode);
		}	
	}	
	/**
	 * Stops every live request, disables the orientation listener, unregisters the receiver and
	 * stops the status service started in onCreate.
	 */
	public void ReleaseAllResource() {
		if(m_NotifyManager!=null){
			m_NotifyManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			m_NotifyManager.cancelAll();
		}
		if(m_iLiveView!=null){
			m_iLiveView.StopRequestAll(true);
		}
		DisableOrientationListener();
		if (m_iAppStatusRecevier != null) {
			m_iAppStatusRecevier.UnRegisterReceiver();
		}
		stopService(m_AppStatusServiceIntent);
    }
	
	/**
	 * Sets the whole window's alpha; 1 is opaque and lower values make it more transparent.
	 */
	public void backgroundAlpha(float bgAlpha) {
	   WindowManager.LayoutParams lp = getWindow().getAttributes();
	   lp.alpha = bgAlpha;
	   getWindow().setAttributes(lp);
	}
	
	/**
	 * Initialises the update client once, using the Android ID, an app ID made from the app name,
	 * and the current version name. A successful GetVersion reply stores the server's version and,
	 * when CheckUpdateVersion finds it newer, posts MESSAGE_ID_UPDATE_SOFT so the tip is shown on
	 * the UI thread.
	 */
	public void CheckUpdate(){
		final ClientUpdate iClientUpdate = ClientUpdate.GetClientUpdate();
		boolean bInit = iClientUpdate.GetInitState();
		if(!bInit)
		{
			String appID = iClientUpdate.GenAppId(this.getString(R.string.app_name),0);
			iClientUpdate.Initial(Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID), appID, GlobalUnit.m_strVersionName);
		}
		
		iClientUpdate.ReportAction("GetVersion", null, new ClientUpdate.ClientActionCallback() {
			
			@Override
			public void OnActionRet(String action, int retCode, String retContent) {
				if(action.compareTo("GetVersion") == 0 && retCode == 0)
				{
					GlobalUnit.m_strNewVersionName = retContent;
					if(CheckUpdateVersion(retContent, GlobalUnit.m_strVersionName))
					{
						m_handler.sendEmptyMessage(MESSAGE_ID_UPDATE_SOFT);
					}
				}
			}
		});
		
	}
	
	
	/********************************
	 * 
	 * @param strNewVersion
	 * @param strOldVersion
	 * @return true: need update
	 *         false: not need update
	 */
	public boolean CheckUpdateVersion(String strNewVersion, String strOldVersion)
	{
		int iOldVersion;
		int iNewVersion;
		boolean bUpdate = true;
    	int iOldIndex = strOldVersion.indexOf(".");
    	int iNewIndex = strNewVersion.indexOf(".");
    	String[] strOldVerionItem = strOldVersion.split("\\.");
    	String[] strNewVersionItem = strNewVersion.split("\\.");
    	// Compares major, then minor, then a third part when both have exactly three. Examples:
    	// "3.0" vs "2.9" gives true; "2.3" vs "2.1" gives true; "2.1.5" vs "2.1" gives true
    	// because there are more parts; "2.1.5" vs "2.1.4" gives true; equal versions, or any side
    	// with fewer than two parts, give false. A non-numeric part throws NumberFormatException.
    	if(strOldVerionItem.length >= 2 && strNewVersionItem.length >= 2)
    	{
    		iOldVersion = Integer.parseInt(strOldVerionItem[0]);
    		iNewVersion = Integer.parseInt(strNewVersionItem[0]);
    		if(iNewVersion > iOldVersion)
    		{
    			
    		}else if(iNewVersion < iOldVersion)
    		{
    			return false;
    		}else
    		{
    			iOldVersion = Integer.parseInt(strOldVerionItem[1]);
    			iNewVersion = Integer.parseInt(strNewVersionItem[1]);
    			if(iNewVersion > iOldVersion)
        		{
        			
        		}else if(iNewVersion < iOldVersion)
        		{
        			return false;
        		}else
        		{
        			if(strNewVersionItem.length > strOldVerionItem.length)
        			{
        				return true;
        			}
        			if(strNewVersionItem.length == 3 &&
        					strOldVerionItem.length == 3)
        			{
        				
        				iOldVersion = Integer.parseInt(strOldVerionItem[2]);
        				iNewVersion = Integer.parseInt(strNewVersionItem[2]);
        				if(iNewVersion > iOldVersion)
                		{
                			return true;
                		}
        			}
        			return false;
        		}
    		}
    	}else{
    		return false;
    	}
		return bUpdate;
	}
	/**
	 * Asks whether to download the new version; only the positive button with ID_DOWNLOAD acts, by
	 * starting the download service.
	 */
	public void SetupNewSoftTip()
	{
        ShowMessageLayout showMessageLayout = new ShowMessageLayout(this,new ShowMessageClickInterface() {
			@Override
			public void ChooseAlertDialog_Positive_Clicked(int m_iAlertDialogID) {
				if(m_iAlertDialogID == ID_DOWNLOAD){
					StartDownloadNewApp();
				}
			}
			@Override
			public void ChooseAlertDialog_Negative_Clicked(int m_iAlertDialogID) {
			}
        });
        showMessageLayout.showMessageBox(getResources().getString(R.string.Main_Update_Tip), getResources().getString(R.string.Main_Download_Now), getResources().getString(R.string.Main_Download_Later), ID_DOWNLOAD);
	}
	
	public void StartDownloadNewApp(){
    	Intent intent = new Intent(this, MyDownloadService.class);  
         startService(intent);  
	}
	
	public void SetupDownloadUI()
	{
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(!GlobalUnit.m_bClickExitAppAlert){
			ReleaseAllResource();
			if (m_iChildView != null) {
				m_iChildView.BaseReleaseAllResource();
			}
			GlobalUnit.m_GlobalItem.ExitApp();
		}
		
	}
	
	public void ShowLiveViewConnectDialog()
	{
		if(m_iLiveView != null)
		{
			m_iLiveView.ShowConnectDialog();
		}
	}
	
	/**
	 * Returns the Wi-Fi MAC as reported by WifiInfo, which InitSource checks for null before
	 * parsing.
	 */
	private String getMac(Context context) {
		 WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
		 WifiInfo info = wifi.getConnectionInfo();
		 String macAddress = info.getMacAddress();
		 return macAddress;
	}
	
	public int GetMaxAudioValume(){
		return m_iMaxAudioValoume;
	}
	
	public int GetCurAudioValume()
	{
		return m_iCurAudioValoume;
	}
	
	/**
	 * Sets the volume silently to tempVolume, then moves one step in the swipe direction with the
	 * system UI shown. Example: tempVolume 7 with bLower true ends one step below, at 6, within
	 * the stream's range.
	 */
	public void ChangeAudioVolume(boolean bLower,int tempVolume)
	{
		if(m_iAudioManager!=null)
		{
			 if(bLower)
			 {
				 m_iAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC ,tempVolume , 0); 
				 m_iAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);
            }
            else
            {
            	m_iAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempVolume, 0); 
				m_iAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
            }
    	}
		
	}
	
	private int m_iTemporaryValue = 0;
	/**
	 * The right area controls volume and the left area brightness. A drag of two thirds of the
	 * screen height spans the whole range. Example: height 1920 gives 1280 px; max volume 15 and
	 * totaly 640 give 15*640/1280 = 7, so current 5 dragged up becomes 12, clamped to 0..max. For
	 * brightness the same drag gives 255*640/1280 = 127, clamped to 10..255.
	 */
	public void UpDownFling(boolean bLeftArea,boolean bFlingUp,int totaly,boolean bActionUp)
	{
		if(!bLeftArea)
		{
			if(!bActionUp)
			{
				int iVolume = m_iMaxAudioValoume * totaly / ((GlobalUnit.m_iScreenHeight * 2)/3);
                if(bFlingUp)
                {
                	iVolume = m_iCurAudioValoume + iVolume;
                }else
                {
                	iVolume = m_iCurAudioValoume-iVolume;
                }
                if(iVolume > m_iMaxAudioValoume)
                {
                	iVolume = m_iMaxAudioValoume;
                }else if (iVolume < 0)
                {
                	iVolume = 0;
                }
                // Volume changes only when the computed level differs from the last one applied,
                // so small moves within one step cause no calls.
                if (m_iTemporaryValue != iVolume) {
					m_iTemporaryValue = iVolume;
					ChangeAudioVolume(!bFlingUp, iVolume);
				}
			}else
			{
				// When the finger lifts, the cached level becomes the last swipe value;
				// m_iTemporaryValue is shared by the volume and brightness paths.
				m_iCurAudioValoume = m_iAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				m_iCurAudioValoume = m_iTemporaryValue;
			}
		}else
		{
			if(m_iBrightnessTools != null)
			{
				if(!bActionUp)
				{
					if(m_bAutoBright){
						m_iBrightnessTools.stopAutoBrightness();
					}
					int iVolume = m_iMaxBrightness * totaly / ((GlobalUnit.m_iScreenHeight * 2)/3);
					if(bFlingUp)
                	{
						iVolume = m_iCurBrightness + iVolume;
                	}else
                	{
                		iVolume = m_iCurBrightness - iVolume;
                	}
					
					if(iVolume > m_iMaxBrightness)
					{
						iVolume = m_iMaxBrightness;
					}else if(iVolume < 10)
					{
						iVolume= 10;
					}
					
					m_iBrightnessTools.setBrightness(iVolume);
					m_iTemporaryValue = iVolume;
				}else
				{
					if(m_bAutoBright){
						m_iBrightnessTools.startAutoBrightness();
					}
					m_iCurBrightness = m_iBrightnessTools.getScreenBrightness();
					m_iCurBrightness = m_iTemporaryValue;
				}
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the file manager when it is visible, else to the device manager when it is
		// visible, else to the help and feedback screen.
		if (m_iFileManagerView != null && m_iFileManagerView.getVisibility() == View.VISIBLE) {
			m_iFileManagerView.onActivityResult(requestCode, resultCode, data);
		}else if (m_iDeviceManagerView != null && m_iDeviceManagerView.getVisibility() == View.VISIBLE) {
			m_iDeviceManagerView.onActivityResult(requestCode, resultCode, data);
		}else if (getHelpAndFeedBackLayout() != null) {
			getHelpAndFeedBackLayout().onActivityResult(requestCode, resultCode, data);
		}
		// If onResume then finds the hidden flag set, this makes it skip the gesture lock and
		// clear the flag.
		GlobalUnit.m_bJumpFromOtherActivity = true;
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	

	/************************************************************
	 *                          ads start                       *
	 ************************************************************/
	private ClientAds 			m_iClientAds		= null;
	private AdsInfo 			m_iAdsInfo			= null;
	private BaseAbsoluteLayout 	m_iAdsLayout		= null;
	private Dialog 				m_iAdsDialog		= null;
	private ImageView 			m_iAdsImageView		= null;
	private WebView 			m_iAdsWebView		= null;

    @SuppressLint("NewApi")
	private boolean AddAdsArea()
	{
		if(m_iClientAds == null)
		{
			m_iClientAds = ClientAds.GetClientAds();
		}
		boolean bGetAds = false;
		boolean bGetClientState =  m_iClientAds.GetClientState();
		if(bGetClientState)
		{
			return bGetAds;
		}
		String appID = m_iClientAds.GenAppId(getResources().getString(R.string.app_name),0);
		m_iClientAds.Initial(Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
				appID,GlobalUnit.m_strVersionName,GlobalUnit.m_SdcardPath + "/" + GlobalUnit.SOFTWARENAME);
		m_iAdsInfo = m_iClientAds.GetAdsInfo();
		if(m_iAdsInfo == null)
		{
			m_iClientAds.UpdateAds();
			return bGetAds;
		}
		if(m_iAdsLayout != null)
		{
			m_iAdsLayout.removeAllViews();
		}
		int iLayoutWidth = GlobalUnit.m_iScreenWidth;
		int iLayoutHeight = GlobalUnit.m_iScreenHeight;
		// Close button side is width*20/240, e.g. 90 px on a 1080 px screen, placed at the top
		// right, inset by HDISTANCE_WIDTH_LONG scaled the same way.
		int iButtonWidth = GlobalUnit.m_iScreenWidth*20/240;
		m_iAdsLayout = new BaseAbsoluteLayout(this);
		m_iAdsLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iLayoutWidth,iLayoutHeight,0,0));
		m_iAdsImageView = m_iAdsLayout.AddImageViewToLayOut(this, m_iAdsLayout, 0, iLayoutWidth, iLayoutHeight, 0, 0, 1);
		m_iAdsImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_iAdsInfo != null && m_iAdsInfo.ClickJumpLink != null &&
						!m_iAdsInfo.ClickJumpLink.equals(""))
				{
					String strUrl = m_iAdsInfo.ClickJumpLink;
					if(!strUrl.toUpperCase().startsWith("HTTP://") && !strUrl.toUpperCase().startsWith("HTTPS://"))
					{
						strUrl = "HTTP://" + strUrl; 
					}
					Intent intent = new Intent(); 
					intent.setAction("android.intent.action.VIEW"); 
					Uri content_url = Uri.parse(strUrl); 
					intent.setData(content_url); 
					startActivity(intent);
					CloseAdsDialog();
				}
			}
		});
		m_iAdsWebView = m_iAdsLayout.AddWetviewToLayout(this, m_iAdsLayout, iLayoutWidth, iLayoutHeight, 0, 0, 1);
		m_iAdsWebView.clearCache(true);
		m_iAdsWebView.setWebViewClient(new WebViewClient()
		{
			// Links clicked in the ad page load in the same web view.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		WebSettings webSettings = m_iAdsWebView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);		
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("UTF-8");  
		
		int iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG* GlobalUnit.m_iScreenWidth / 240;
		ImageView iCloseImageView = m_iAdsLayout.AddImageViewToLayOut(this, m_iAdsLayout, R.drawable.ad_close, iButtonWidth, iButtonWidth, iLayoutWidth - iButtonWidth - iHDistance,iHDistance, 1);
		iCloseImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CloseAdsDialog();
			}
		});
		if(m_iAdsInfo.AdsType.equals("picture"))
		{
			m_iAdsWebView.setVisibility(View.INVISIBLE);
			Bitmap bitmap = getLoacalBitmap(m_iAdsInfo.ResFile);
			if(bitmap != null)
			{
				Drawable drawable = new BitmapDrawable(bitmap);	
				m_iAdsImageView.setBackgroundDrawable(drawable);
			}
		}else if(m_iAdsInfo.AdsType.equals("video"))
		{
			
		}else if(m_iAdsInfo.AdsType.equals("webLink"))
		{
			m_iAdsImageView.setVisibility(View.INVISIBLE);
			m_iAdsWebView.loadUrl(m_iAdsInfo.AdsContent);
		}else
		{
			return bGetAds;
		}
		if (m_iAdsDialog != null) {
			m_iAdsDialog.dismiss();
			m_iAdsDialog = null;
		}
		// Not cancelable, so the dialog closes only through the close button or an ad click, both
		// of which go through CloseAdsDialog.
		m_iAdsDialog = new Dialog(this, R.style.FullScreenDialog);
		m_iAdsDialog.setContentView(m_iAdsLayout);
		m_iAdsDialog.setCancelable(false);
		m_iAdsDialog.show();
		bGetAds = true;
		return bGetAds;
	}
	
	
    /**
     * Shows the guide screen, asks the ad client to refresh for next time, then dismisses the
     * dialog.
     */
    void CloseAdsDialog(){
		SetupGuideUI();
    	if(m_iClientAds != null)
    	{
    		m_iClientAds.UpdateAds();
    	}
		if(m_iAdsDialog != null)
		{
	    	m_iAdsDialog.dismiss();
	    	m_iAdsDialog = null;
		}
    }
    //将本地图片为bitmap  
    public Bitmap getLoacalBitmap(String url)
    {
         // Returns null when the file does not exist, and the stream is closed in every case;
         // decodeStream can also return null for data it cannot decode.
         try {  
               FileInputStream fis = new FileInputStream(url);  
               try {
                     return BitmapFactory.decodeStream(fis);  
               } finally {
                     try {
                           fis.close();
                     } catch (IOException e) {
                     }
               }
         } catch (FileNotFoundException e) {  
        	 	e.printStackTrace(); 
               return null;  
         }  
    }
    
	public HelpAndFeedbackLayout getHelpAndFeedBackLayout()
	{
		return m_iHelpAndFeedbackView;
	}
	/**
	 * Splash image shown over the layout during startup.
	 */
	private ImageView m_iImageView = null;
	/*************************************
	 *
	 *             ads end
	 *
	 *************************************/
	
	/*************************************
	 *        appraise start             *
	 *************************************/
	void ReadAppraise(){
		// Content "1" means the user already rated. "0@" followed by milliseconds means postponed,
		// and the prompt returns once more than 7*24*60*60 = 604800 seconds have passed since
		// then. An empty or unreadable file prompts at once. Only the text before the first CRLF
		// is parsed.
		if(GlobalUnit.m_bSupportAppraise){
			if(GlobalUnit.createFile("appraise.txt"))
			{
				String strContent = GlobalUnit.ReadFile(GlobalUnit.PATH+"appraise.txt");
				if(strContent == null||strContent.equals(""))
				{
					AddAppraiseView();
					return;
				}
				int iIndex = strContent.indexOf("\r\n");
				if(iIndex == -1)
				{
					
				}else
				{
					strContent = strContent.substring(0,iIndex);
					iIndex = strContent.indexOf("@");
					if(iIndex != -1)
					{
						String string = strContent.substring(0,iIndex);
						boolean bState = Integer.parseInt(string) == 1;
						if(!bState)
						{
							String string1 = strContent.substring(iIndex + "@".length());
							long lTime = Long.parseLong(string1);
							if((System.currentTimeMillis() - lTime) / 1000 > 7*24*60*60)
							{
								AddAppraiseView();
								return;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Overwrites the file with "1" after rating, or with "0@" plus the current milliseconds after
	 * postponing, which restarts the week-long wait read by ReadAppraise.
	 */
	void WriteAppraise(boolean bAppraised){
		FileWriter writer;
		try {
			writer = new FileWriter(GlobalUnit.PATH+"appraise.txt", false);
			String strMessage = "";
			strMessage += (bAppraised?1:"0@"+System.currentTimeMillis());
				writer.write(strMessage);
			writer.close();
		} catch (IOException e) {
		}
	}
	/**
	 * The positive button with ID_APPRAISE opens GlobalUnit.SOFTWARE_PATH and records the rating;
	 * the negative button records a postponement.
	 */
	void AddAppraiseView(){
        ShowMessageLayout showMessageLayout = new ShowMessageLayout(this,new ShowMessageClickInterface() {
			@Override
			public void ChooseAlertDialog_Positive_Clicked(int m_iAlertDialogID) {
				if(m_iAlertDialogID == ID_APPRAISE){
					Uri uri = Uri.parse(GlobalUnit.SOFTWARE_PATH);
			        Intent it = new Intent(Intent.ACTION_VIEW,uri);
			        startActivity(it);
			        WriteAppraise(true);
				}
			}
			@Override
			public void ChooseAlertDialog_Negative_Clicked(int m_iAlertDialogID) {
				WriteAppraise(false);
			}
        });
        showMessageLayout.showMessageBox(getResources().getString(R.string.Main_Appraise_Alert), getResources().getString(R.string.Main_Appraise_Appraise), getResources().getString(R.string.Main_Appraise_Next), ID_APPRAISE);
	}
	
	/*************************************
	 *             appraise end           *
	 *************************************/
	
	/*************************************
	 *        adaptive language start    *
	 *************************************/
	@SuppressWarnings("deprecation")
	private void AdaptiveLanguage() {
		// Changes the locale only for these languages: Chinese in Hong Kong becomes the Taiwan
		// locale, Portuguese outside Brazil becomes pt-PT, and Dutch, Italian, Spanish, German and
		// Hungarian become their home-country locales; other languages stay as they are.
		// updateConfiguration applies the change to resources read afterwards.
		Locale locale = getResources().getConfiguration().locale;
		String language=locale.getLanguage();
		Log.i("info1",language+";"+locale.getCountry());
		if (language.endsWith("zh") && locale.getCountry().endsWith("HK")) {//china hk
			getResources().getConfiguration().locale = java.util.Locale.TAIWAN;//transfrom to china Taiwan
			getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
		}else if(language.endsWith("pt")){// pt-BR is(巴西) pt-PT(葡萄牙) 
			if(!locale.getCountry().equals("BR")){//international :set to pt-PT
				getResources().getConfiguration().locale = new java.util.Locale("pt", "PT");
				getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
			}
		}else if(language.endsWith("nl")){ 
			getResources().getConfiguration().locale = new java.util.Locale("nl", "NL");
			getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
		}else if(language.endsWith("it")){ 
			getResources().getConfiguration().locale = new java.util.Locale("it", "IT");
			getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
		}else if(language.endsWith("es")){ 
			getResources().getConfiguration().locale = new java.util.Locale("es", "ES");
			getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
		}else if(language.endsWith("de")){ 
			getResources().getConfiguration().locale = new java.util.Locale("de", "DE");
			getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
		}else if(language.endsWith("hu")){ 
			getResources().getConfiguration().locale = new java.util.Locale("hu", "HU");
			getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
		}
	}
	/*************************************
	 *        adaptive language end      *
	 *************************************/

}
