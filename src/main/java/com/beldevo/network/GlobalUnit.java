/*
 * Keeps the app's process-wide settings and helpers as static members: screen and text sizes,
 * storage paths, preference keys, session values and a stream-id counter, plus utilities for
 * files, time stamps, view building, unit conversion and network type. Screen dimensions come from
 * SharedPreferences, or from a fallback text file of four "@"-terminated values, into
 * m_iScreenWidth and m_iScreenHeight. getEditText and getToast then scale against a 240x320
 * baseline. File helpers create paths under PATH, or under RECORD_STORAGEPATH plus SOFTWARENAME,
 * and WriteLog appends only after createFile succeeds. The mutable statics carry no locking of
 * their own, and SetDisplayMetrics and the two bitmap getters cache whatever they compute on their
 * first call.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.other.DeviceItem;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The NewApi lint suppression applies to every member of the class, so API-level checks are not
 * reported for any call made here.
 */
@SuppressLint("NewApi")
public class GlobalUnit {

	/**
	 * Key strings grouped in a non-static inner class, reached as GlobalUnit.Configure_Key.NAME.
	 * FIRST_OPEN_APP is the one this class writes, in CancelFirstOpenApp.
	 * Configure_Key.GESTURE_PSW holds the same text as the outer GESTURE_PSW, so either constant
	 * names the same stored entry.
	 */
	public class Configure_Key{
		public final static String FIRST_ENTER_APP_VERSION_5 = "FirstEnterAppVersion5.0";//在当前版本的key；
		
		public final static String AUDIO_ALAMR = "AudioAlarm";
		public final static String SHAKE_ALAMR = "ShakeAlarm";
		public final static String RESERVED_SIZE = "ReservedSize";
		public final static String CLIP_SIZE = "ClipSize";
		
		public final static String OPEN_MAIN_CODE_STREAM = "MainCodeSream";
		public final static String MODE_OF_OPEN_MAIN_CODE_STREAM = "ModeOfMainCodeSream";
		public final static String SCREEN_SHOT_NUMBER = "ScreenShotNumber";
		public final static String SEGMENTATION_MODE_SCREEN_SHOT = "SegmentationModeScreenShot";
		
		public final static String RECORD_RECYCLE = "RecordRecycle";
		public final static String AUTO_SYN = "AutomaticSynchronization";
		public final static String FIRST_LOGIN_APP = "FirstEnterApp";
		public final static String FIRST_OPEN_APP = "FirstLoginApp1";
		
		public final static String FAV_GROUP = "FavGroup";
		public final static String DEFAULT_PREVIEW = "DefaultPreview";
		public final static String DECODE = "Decode";
		public final static String DEFAULT_MODE = "DefaultMode";
		
		public final static String LAST_EXIT_PLAYED_CHS = "LastExitPlayedChs";
		public final static String RECORD_FILES_SAVED_LOCATION = "recordfilessavedlocation";		
		public final static String CODE_SRTEAM_TYPE = "CodeStreamType";
		public final static String REMEMBVER_PLAY_MODE = "RememberMode";
		public final static String REMEMBVER_PLAY_MODE_VALUE = "RememberModeValue";
		public final static String GESTURE_PSW = "GesturePsw";
		
		public final static String LAUNCH_SET_INDEX = "LaunchSetIndex";
		public final static String LAUNCH_SET_VALUE = "LaunchSetValue";
		
		public final static String CUR_PLAY_CHANNEL = "CurPlayCh";
		public final static String NOTIFY_AND_PUSH = "NotifyAndPush";
		public final static String CONFIG_ORIENTATION = "OrientationValue";//orientation;
	}
	
	public static final String CONFIGURE = "ConfigureFile";
	public static final String KEY_ADDRESS = "ServerAddress";
	public static final String KEY_PORT = "ServerPort";
	public static final String KEY_TYPE = "ServerType";
	public static final String VERSION_SPECTRING = "VERSION:";
	public static final String JUMP_FROM_OTHER_MODULE = "JumpFromOtherModule";
	public static final String PLAY_CHANNEL_ONE = "PlayChannelOne";
	public static final String GUID_SPECTRING = "GUID:";
	public static final String NEED_SHOW_SERVERLIST = "NeedShowServerlist";
	
	public static final String GESTURE_PSW = "GesturePsw";
	public static final String INVALID_DEVICELIST_SPECTRING = "INVALID_DEVICELIST:";
	public static final String VALID_DEVICELIST_SPECTRING = "VALID_DEVICELIST:";
	
	public static final String DEFAULT_CHANNELS = "DEFAULTCHS:";
	public static final String DEFAULT_DISPLAY_MODE = "MODE:";
	/**
	 * Field separator used by WriteLog and by the screen file that readScreenContent and
	 * writeScreenContent share. Changing it changes the format of files already on disk.
	 */
	public static final String SPECSTRING = "@";
	public static final String FILE_SPECSTRING = "#@#";
	public static final String RECORD_FILE_SPECSTRING = "_";
	
	/**
	 * Path separator used by the file helpers, both to join path pieces and to split file names
	 * into directory segments.
	 */
	public static final String SEP_CHARACTER = "/";
	public static final int DEVICE_NO_LENGTH = 12;
	public static final String FAVORITEGROUP_SPECTRING = "GROUPLIST:";
	public static final String FAVORITE_ITEM_SPECTRING = "@@@\r\n";
	public static final String INSTALLATION = "INSTALLATION";
	/**
	 * Fallback portrait size, and also the baseline that getEditText and getToast scale against
	 * (for example m_iScreenWidth * 200 / 240).
	 */
	public static final int DEFAULT_SCREEN_WIDTH = 240;
	public static final int DEFAULT_SCREEN_HEIGHT = 320;
	public static final int MAX_FAVORITE_ITEMS = 10;
	public static final int MAX_BEST_PLAY_COUNTS = 9;
	public static final int MAX_PLAY_COUNTS = 16;
	
	public static final int MAX_SERVERNAME_LENGTH = 24;
	public static final int MAX_CHANNEL_COUNTS = 64;
	public static final int MAX_CLIENTS = 20;
	public static final int MAX_NVR_IPC_COUNT = 16;
	/**
	 * Evaluates to 60 * 60 * 24 * 7 = 604800, the number of seconds in seven days.
	 */
	public static final int ONE_DAY_TIME = 60 * 60 * 24 * 7;
	
	/**
	 * Return values of GetNetWorkType; NETWORKTYPE_INVALID also covers no context, no connected
	 * network, and connection types other than Wi-Fi and mobile.
	 */
	public static final int NETWORKTYPE_INVALID = 0;
	public static final int NETWORKTYPE_WAP = 1;
	public static final int NETWORKTYPE_2G = 2;
	public static final int	NETWORKTYPE_3G = 3;
	public static final int	NETWORKTYPE_WIFI = 4;
	
	public static final int NORMAL = 0;
	public static final int LOSS = 1;
	public static final int MOTION = 2;
	public static final int SENSOR = 3;
	public static final int SCHEDULEREC = 4;
	public static final int MANUALREC = 5;
	public static final int MOTIONREC = 6;
	public static final int SENSORREC = 7;
	public static final int INTELLIGENT = 8;
	public static final int INITAL = 9;
	public static final int SHELTER = 10;
	public static final int EXCEPTION = 11;
	
	public static final int VIDEO_QUALITY_NORMAL = 0;
	public static final int VIDEO_QUALITY_BETTER = 1;
	
	public static final String m_strTraversalAddressDefault = "traversal.example:8989";
	public static String SOFTWARENAME = "SuperLivePlus";
	public static final String CONFIGURENAME = "/config.txt";
	public static final String FAVNAME = "/fav.txt";
	public static final String FAVCHANNEL = "/favchannel.txt";
	public static final String PTZNAME = "/ptzcfg.txt";
	public static final String SETHISTORYNAME = "/his.txt";
	public static final String QRCODEIMAGEFILE = ".QrcodeImage";
	public static final String TRAVERSAL_CONFIGURE_FILE = "Traversal.properties";
	
	public static boolean m_bBestPlayAlert = false;
	public static final String ERRORFILE = "/error_log.txt";
	public static final String LOGNAME = "/log.txt";
	public static final String LOGIN = "/login.txt";
	public static final String LOCALCONFIGFILE = "/LocalConfig.properties";
	public static final String APPRAISEPATH = "appraise.txt";
	
	/**
	 * Current usable screen size in pixels. SetConfigurationChangedWidth, GetPortraitSize,
	 * GetLandscapeSize and GetAppProperties overwrite it, and in portrait they subtract
	 * m_iStatusBarHeight from the height.
	 */
	public static int m_iScreenWidth = DEFAULT_SCREEN_WIDTH;
	public static int m_iScreenHeight = DEFAULT_SCREEN_HEIGHT;
	/**
	 * Landscape size, stored under the "landscreenwidth"/"landscreenheight" preference keys and
	 * used as the default when those keys are absent.
	 */
	public static int m_iScreenWidth1 = DEFAULT_SCREEN_WIDTH;
	public static int m_iScreenHeight1 = DEFAULT_SCREEN_HEIGHT;
	
	public static int m_ActualEditTextSize = 16;
	public static int m_SmallestTextSize = 5;
	public static int m_SmallerTextSize = 7;
	public static int m_SmallTextSize = 9;
	public static int m_NomalTextSize = 11;
	public static int m_NomallerTextSize = 12;
	public static int m_BigTextSize = 13;
	public static int m_BiggestTextSize = 15;

	/**
	 * Root directory for createFile and WriteLog; GetAppProperties replaces it with the "path"
	 * preference.
	 */
	public static String PATH = "/data";
	/**
	 * These initialisers copy PATH's value at class load, so a later change to PATH does not move
	 * RECORD_STORAGEPATH, LOCAL_CONFIG_STORAGEPATH or BACKUP_STORAGEPATH.
	 */
	public static String RECORD_STORAGEPATH = PATH;
	public static String LOCAL_CONFIG_STORAGEPATH = PATH;
	public static String BACKUP_STORAGEPATH = PATH;
	public static String m_SdcardPath = "/sdcard";
	public static String SCREEN = "/screen.txt";
	public static String BACKUPPATH = "/SuperLivePlus_backup.txt";
	public static String SOFTWARE_PATH = "https://play.google.com/store/apps/details?id=com.beldevo.superliveplus";
	public static String DEFAULTCHSPATH = "/SuperLivePlus_defaultchsbackup.txt";
	public static String strShareFile = "/SuperLivePlus_shareinfo.txt";
	
	public static String m_strLanguage = "";
	public static String m_strServerAddress = "";
	public static int m_iServerPort = 80;
	public static String m_strUserName = "";
	public static String m_strPassword = "";
	public static int m_iDisPlayMode = 1;
	public static boolean m_bMainCodeStream = false;
	public static int m_iMainCodeStreamMode = 1;
	public static int m_iReserveredSize = 50;
	public static int m_iClipSize = 24;
	public static int m_iRecordFilesSavedLocationValue = 0;		//0:local   1: serverrecord 
	public static boolean m_bRecycleRecord = true;
	public static boolean m_bAudioAlarm = true;
	public static boolean m_bShakeAlarm = true;
	public static int m_iScreenShotNumber = 1;
	public static boolean m_bSegModeScreenShot = true;
	public static boolean m_bAutoSyn = true;
	public static boolean m_bGesturePsw = false;	//whether open the gesturepsd function	
	public static boolean m_bJumpFromOtherActivity = false;
	public static int m_iLaunchSetIndex = 3;
	public static String m_strLaunchSetValue = "";
	
	public static boolean m_bOrientation = false;	//true landscape model; false portrait model
	public static int m_iPreviewFavGroupSelectIndex = 0;
	public static String m_strPreviewDeviceSelectAddr = "";
	public static boolean m_bDeviceListSynchronous = false;
	
	public static String m_strPhoneVersion = "2.3.1";
	public static String m_strPhoneDate = "20120223";
	public static int m_strVersionCode = 1;
	public static String m_strVersionName = "1.1";
	
	// One-device state of the older Activity classes (HttpClient, InformationView, PictureView,
	// PlayBackView); the current program keeps these per device on DeviceItem.
	public static int m_iSeverType = 0;
	public static int m_iServerDataPort = 0;
	public static int m_iServerCmdPort = 0;
	public static String m_strDeviceName = "";
	public static int m_iDeviceID = 0;
	public static String m_iSoftVersion = "";
	public static String m_iSoftBuildDate = "";
	public static String m_strMac = "";
	public static int m_iNetDeviceType = -1;
	public static int m_iNetProductType = -1;
	
	/**
	 * Filled by searchRecord, which only appends, and put in order by sortRecordList.
	 */
	public static ArrayList<String> m_RecordList = new ArrayList<String>();
	/**
	 * Counter behind getStreamID; starting at 100 makes the first id handed out 101.
	 */
	public static int m_iStreamID = 100;
	public static ArrayList<FpsRate> m_iFpsRate = new ArrayList<FpsRate>();
	public static GlobalUnitItem m_GlobalItem = new GlobalUnitItem();
	public static DiskOperation m_diskoperation = new DiskOperation();
	
	public static String m_strDefServerName = "Server Default";
	public static String m_strDefServerAddress = "203.0.113.1:9001";
	public static String m_strDefUserName = "user";
	public static String m_strDefPassword = "PASSWORD_PLACEHOLDER";
	public static boolean m_bFirstEnterApp = false;
	public static int iLoginFailCode = 0;
	public static int m_iLoginType = 0;//login types: 0 normal login 1 playback login;
	public static boolean m_bCMSStatus = false;
	
	public static String[] m_strFavoriteNames = new String[MAX_FAVORITE_ITEMS];
	public static byte[] m_strPhoneMac = new byte[8];
	public static boolean m_bContentAuthority = true;
	public static String m_strDimensionalCode = "";
	// 获得屏幕宽高数据
	public static DisplayMetrics m_dm;
	
	/**
	 * Standard density buckets that GetRealDPI snaps a measured dpi onto.
	 */
	private static int DENSITY_LOW = 120;
	private static int DENSITY_MEDIUM = 160;
	private static int DENSITY_TV = 213;
	private static int DENSITY_HIGH = 240;
	private static int DENSITY_XHIGH = 320;
	private static int DENSITY_XXHIGH = 480;
	
	/**
	 * SetDisplayMetrics reads this value: below 4 it takes metrics from resources, otherwise from
	 * the Activity's default display.
	 */
	public static int m_iVersion = 0;
	public static int m_iPhoneVersion = 0;
	public static boolean m_bShowCodeStreamSwitch = false;
	public static boolean m_bRecordAlert = false;

	public static String m_strTraversalAddress = m_strTraversalAddressDefault;
	public static Object Record_Mutex  = new Object();
	
	public static boolean m_bPlaybackView = false;
	public static int m_iFingerCounts = 0;
	public static boolean m_bTraversalVizable = false;
	public static boolean m_bRadarVisiable = false;
	public static String m_strTraversalName = "natsetting";
	public static String m_strTraversalPassword = "PASSWORD_PLACEHOLDER";
	public static int m_iVideoViewOrigWidth = 0;
	public static int m_iVideoViewOrigHeight = 0;
	public static boolean m_bScaleWithTwoFinger = false;
	
	public static boolean m_iVideoViewMove = false;
	public static String m_strNewVersionName = "";
	/**
	 * Shared touch listener that brightens a view's background while pressed. Because it returns
	 * false, the event still reaches the view's own handlers, such as its click listener.
	 */
	public static final View.OnTouchListener TouchLight = new View.OnTouchListener() {
        
        @SuppressWarnings("deprecation")
		@Override
        public boolean onTouch(View v, MotionEvent event){
            // A 4x5 color matrix that multiplies R, G, B and alpha by 10. Any channel above 25
            // saturates at 255; for example, a channel of 20 becomes 200.
            final float BT_SELECTED[] = new float[] {10, 0, 0, 0, 0, 0, 10, 0, 0, 0,
            					 0,  0, 10, 0, 0, 0, 0, 0, 10, 0};
            // Identity matrix: every channel is kept as it is, which undoes the pressed tint.
            final float BT_NOT_SELECTED[] = new float[] {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};

            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // The filter is set on the existing background drawable itself; setting that same
                // drawable again makes the view redraw with the filter.
                v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
                v.setBackgroundDrawable(v.getBackground());
            } 
            else 
	            if (event.getAction() == android.view.MotionEvent.ACTION_UP)
	            {
					// Only ACTION_UP restores the identity matrix; other actions leave whatever
					// filter was last applied.
					v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
	            	v.setBackgroundDrawable(v.getBackground());
	            }
            return false;
        }
	};
	
	
	 public static int m_iMaxTextureWidth = 4095;
	 public static String m_StrPhoneGUID = "";
	 public static String m_StrBackupFileVersion = "";
	 public static boolean m_bInHideState = false;
	 public static int[] m_icodekey = {0, 0, 0, 0, 0};

	 public static int m_iTextureWidth = 0;
	 
	 public static Bitmap mThemeColorBmp;
	 
	 public static Bitmap mYellow2ColorBmp;
	 
	 /**
	  * Subtracted from the portrait height read from preferences, so m_iScreenHeight then excludes
	  * the status bar.
	  */
	 public static int m_iStatusBarHeight = 0;
	 
	 public static boolean m_bClickExitAppAlert = false;
	 
	 public static boolean m_bExtendPath = true;//whether extend the path;
	 
	 public static boolean m_bSupportAppraise = false;//是否支持评论
	 
	 public static boolean m_bSupportImageBGColor = false;//设备图片背景色
	 
	 public static boolean m_bSupportAddServerBg = false;//设备列表添加图片
	 
	 public static boolean m_bTencent = true;//腾讯腾腾开关
	 
	 public static boolean m_bUpdate = true;//检查更新
	 
	 public static boolean m_bFeedback = false;//问题反馈
	 
	 public static String m_strFeedbackPath = "";//feedback page, from res/xml/custom
	 
	 public static String m_strServiceAddress = "";//update, ads and push-server lookup service, from res/xml/custom
	 
	 public static boolean m_bGuideH264 = true;
	 
	 public static boolean m_bDownloadQRCODE = true;//下载二维码
	 
	/**
	 * Sets FLAG_FULLSCREEN using that same flag as the mask, so no other window flags change;
	 * ShowStatusBar clears only this flag.
	 */
	public static void HideStatusBar(Activity m_activity){
		m_activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	}
	
	public static void ShowStatusBar(Activity m_activity){
		m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * Fills m_dm only on the first call. When m_iVersion is 4 or more, the context is cast to
	 * Activity, so the caller must pass an Activity on that path.
	 */
	public static void SetDisplayMetrics(Context context)
	{
		if(m_dm == null)
		{
			// 获得屏幕实例
			if(m_iVersion < 4)
				m_dm = context.getResources().getDisplayMetrics();
			else
			{
				m_dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(m_dm);
			}
		}
	}
	
	/**
	 * Returns the whole file with "\r\n" after every line, including the last, so a file holding
	 * one line "a" gives "a\r\n" and an empty file gives "". Returns null when opening or reading
	 * fails.
	 */
	public static String ReadFile(String strPath) 
	{	
		try 
		{
		    BufferedReader br = new BufferedReader(new FileReader(strPath));									    
		    StringBuffer sb = new StringBuffer();															    
		    String line = br.readLine(); 																		    
		    while (line != null) 
		    {  																								       
		    	sb.append(line + "\r\n");																     
		    	line = br.readLine();  												
		    } 																		    
		    br.close();																						  
		    return sb.toString() ;
		} 
		catch (IOException e) 
		{  	
			e.printStackTrace();
		}	
		return null;
	}

	/**
	 * Builds a 24-hour "HH<sep>MM<sep>SS" string in the default time zone. For example, 3:05:09 PM
	 * with ":" gives "15:05:09", and midnight gives hour "00".
	 */
	public static final String getCurrentTime(String strLink)
	{
		TimeZone timeZone = TimeZone.getDefault();
		Calendar calendar = Calendar.getInstance(timeZone);
		Date date = new Date();
		calendar.setTime(date);

		// Calendar.HOUR runs from 0 to 11, so adding 12 for PM turns noon into 12 and 11 PM into
		// 23.
		int iHour = calendar.get(Calendar.HOUR);
		int iMin = calendar.get(Calendar.MINUTE);
		int iSec = calendar.get(Calendar.SECOND);
		int iFlag = calendar.get(Calendar.AM_PM);

		if (iFlag == Calendar.PM)
			iHour += 12;
		StringBuffer sbTime = new StringBuffer();
		sbTime.append(iHour < 10 ? "0" : "").append(iHour).append(strLink);
		sbTime.append((iMin < 10 ? "0" : "")).append(iMin).append(strLink);
		sbTime.append((iSec < 10 ? "0" : "")).append(iSec);
		return sbTime.toString();
	}

	// date like "2010-02-23" or "2010/02/23"
	public static final String getCurrentDate(String strLink)
	{
		TimeZone timeZone = TimeZone.getDefault();
		Calendar calendar = Calendar.getInstance(timeZone);
		Date date = new Date();								
		calendar.setTime(date);
		int iYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so the 1 is added before padding; January becomes "01".
		int iMonth = (calendar.get(Calendar.MONTH)) + 1;
		int iDay = calendar.get(Calendar.DAY_OF_MONTH);
		StringBuffer sbTime = new StringBuffer();
		sbTime.append(iYear).append(strLink);
		sbTime.append((iMonth < 10 ? "0" : "")).append(iMonth).append(strLink);
		sbTime.append((iDay < 10 ? "0" : "")).append(iDay);
		return sbTime.toString();
	}
	

	/**
	 * Appends one line of the form "type@information@yyyy-MM-dd HH:mm:ss" to PATH + LOGNAME. If
	 * createFile cannot make the directory or the file, nothing is written.
	 */
	public static void WriteLog(String strInformation, String strInforType)
	{															
		 if(! createFile(GlobalUnit.LOGNAME))					
		{														
			return;												
		}  														
		
		String strLog = strInforType + "@" + strInformation + "@" + getCurrentDate("-") + " " +  getCurrentTime(":");  
		try 																		
		{  																			
			// The true flag opens the log for append, so each call adds one line and earlier lines
			// stay in place.
			FileWriter writer = new FileWriter(GlobalUnit.PATH + GlobalUnit.LOGNAME, true);
			try
			{
			strLog += ("\r\n");														       
		    writer.write(strLog);													       
		    writer.flush();
			}
			finally
			{
		    writer.close();
			}
		} 
		catch (IOException e) 
		{  																				       
			e.printStackTrace();													       
		}																			       
	}		
	
	/**
	 * Makes sure PATH, each directory segment of strFileName and the file itself exist, and
	 * returns false if any step fails. strFileName must start with a separator, because its first
	 * character is dropped before the segments are split.
	 */
	static  public boolean createFile(String strFileName)					
	{ 																																										
		int iIndex;															
		File pFileDir = new File(PATH); 									
		 																	
		if (!pFileDir.exists())												
		{																	
			try																
			{																
				 // mkdir makes only one level, so PATH's parent directory must already exist.
				 boolean result = (pFileDir.mkdir());		 			
				 if(!result)		 											
				return false;												
			}																
			catch (SecurityException e)										
			{																
			}																
		} 
		
		// For each separator left in the name, the segment before it is made as a directory
		// directly under PATH, and then that segment is cut off. A bare name like "/log.txt" skips
		// the loop.
		String strName = strFileName.substring(1, strFileName.length());			
		while (true)																
		{   																		
			iIndex = strName.indexOf(SEP_CHARACTER);								
			 if(iIndex == -1)														
				break;															
			 File file = new File(PATH + SEP_CHARACTER + strName.substring(0, iIndex));		
			 if (file.exists())																						
				 strName = strName.substring(iIndex + 1, strName.length());		
			 else																
				 if (file.mkdir())												
					 strName = strName.substring(iIndex + 1, strName.length());	
				 else															
					return false;												
		  } 																	
																				
		File pFile = new File(PATH + strFileName);							
		boolean bSuccess = true;												
		 																	
		try {																	
				if(!pFile.exists())												
				{																
					// An existing file keeps bSuccess true; createNewFile's result is used only
					// when the file has to be created.
					bSuccess = pFile.createNewFile();							
				}																
			}																
			catch (SecurityException e)										
			{																
			}																
			catch (IOException e)											
			{																
				bSuccess = false;											
			}																
																				
		return bSuccess; 
	}
	
	  /**
	   * Builds RECORD_STORAGEPATH + "/" + SOFTWARENAME + strFileName, making the two base
	   * directories one level at a time, and then the file. strFileName must start with a
	   * separator, as in createFile.
	   */
	  static  public boolean createSDCardFile(String strFileName)				
	  {																			
		  int iIndex;															
			
			String strPath = RECORD_STORAGEPATH;
			
			// creatDirectory makes only one level, so RECORD_STORAGEPATH's parent must exist
			// before the SOFTWARENAME folder can be made under it.
			if(creatDirectory(strPath))											
				strPath += SEP_CHARACTER + SOFTWARENAME;						
			else																
				return false;													
			
			if(creatDirectory(strPath))											
				strPath += strFileName;											
			else										
				return false;													
			
			String strName = strFileName.substring(1, strFileName.length());	
			while (true)														
			{																	
				iIndex = strName.indexOf(SEP_CHARACTER);						
				if(iIndex == -1)												
					break;														
				// Each leading segment of the name is made as a directory directly under the
				// SOFTWARENAME folder, in the same way createFile does under PATH.
				File file = new File(RECORD_STORAGEPATH + SEP_CHARACTER +  SOFTWARENAME + SEP_CHARACTER +  strName.substring(0, iIndex));			
				if (file.exists())												
					strName = strName.substring(iIndex + 1, strName.length());	
				else															
					if (file.mkdir())											
						strName = strName.substring(iIndex + 1, strName.length());	
					else														
						return false;											
			}	    															
																				
			File pFile = new File(strPath);
			
		    try 
		    {  	
		    	// An existing file counts as success, so repeated calls return true without
		    	// touching the file.
		    	if (pFile.exists())
		    	{ 							
		    		return true;	
		    	}
		    	
		    	
		    	try {
		    		if (pFile.createNewFile())
		    		{
		    			return true;		
		    		}
				}
				catch (IOException e) 
				{
				}					
		    } 
		    catch (SecurityException e) 
		    { 
		    	// A SecurityException from the checks above is reported as true; an IOException
		    	// from createNewFile falls through to the false below.
		    	return true;
		    } 
				
		    return false;              
	 }
	 
	/**
	 * Builds the path only and creates nothing. For "/log.txt" with the default fields it gives
	 * "/sdcard/SuperLivePlus/log.txt". The base here is m_SdcardPath, while createSDCardFile uses
	 * RECORD_STORAGEPATH.
	 */
	public static String getSDCardFile(String strFileName)
	{
		return m_SdcardPath + SEP_CHARACTER + SOFTWARENAME + strFileName;
	}
		
 	/**
 	 * Returns true if the directory already exists, otherwise the result of a single-level mkdir.
 	 */
 	static	boolean creatDirectory(String strPath)						
	{																	
		File pFileDir = new File(strPath); 							
		 															
		if (pFileDir.exists())										
		{															
			return true;											
		}															
			return pFileDir.mkdir(); 																					
	} 
 	
 	/**
 	 * Walks the tree depth-first and appends the absolute path of every file whose path contains
 	 * ".avi" anywhere to m_RecordList. The list is never cleared here, so calling twice adds
 	 * duplicates.
 	 */
 	public static void searchRecord(String strFilePath)
 	{
 		 File dir = new File(strFilePath);
 		 File[] files = dir.listFiles();
 		 // listFiles returns null for a path that is not a readable directory; that ends this
 		 // branch of the walk quietly.
 		 if (files == null)
 		      return;
 		 
 		 for (int i = 0; i < files.length; i++) 
 		 {
 			 if (files[i].isDirectory())
 			 {
 				 searchRecord(files[i].getAbsolutePath());
 			 }

 			 else
 			 {
 				 String strFileName = files[i].getAbsolutePath(); 
 				 int iIndex = strFileName.indexOf(".avi");				 
 				 
 				 if (iIndex != -1)
 				 {
 					 m_RecordList.add(strFileName);
 				 }
 			 } 
 		} 
 	}
	
 	/**
 	 * Exchange sort, in place and ascending, on the text between each path's last "/" and its
 	 * first ".avi". For example, ".../cam2.avi" and ".../cam1.avi" compare "cam2" with "cam1", so
 	 * they swap. The comparison is lexicographic, so "10" sorts before "9".
 	 */
 	public static void sortRecordList()
 	{
 		if (m_RecordList.size() > 1)
 		{
	 		for (int i = 0; i < m_RecordList.size(); i++)
	 		{
	 			for (int j = i + 1; j < m_RecordList.size(); j++)
	 			{
	 				// Both paths are read again on every inner step because a swap at i changes
	 				// which path the next comparison uses.
	 				String strFilePath1 = m_RecordList.get(i);
	 				String strFilePath2 = m_RecordList.get(j);
	 				
	 				int iPos1 = strFilePath1.lastIndexOf(SEP_CHARACTER);
	 				int iPos2 = strFilePath1.indexOf(".avi");
	 				String strFileTime1 = strFilePath1.substring(iPos1 + 1, iPos2);
	 				
	 				iPos1 = strFilePath2.lastIndexOf(SEP_CHARACTER);
	 				iPos2 = strFilePath2.indexOf(".avi");
	 				String strFileTime2 = strFilePath2.substring(iPos1 + 1, iPos2);
	 				
	 				int n = strFileTime1.compareTo(strFileTime2);
	 				if (n > 0)
	 				{
	 					m_RecordList.set(i, strFilePath2);
	 					m_RecordList.set(j, strFilePath1);
	 				}
	 			}
	 		}
 		}
 	}
 	
 	
 	
    /**
     * Formats the first six bytes as upper-case, dash-separated hex, so b must hold at least six
     * bytes. For example, bytes 0x0A and 0xFF come out as "0A-FF-...".
     */
    public static String bytes2HexString(byte[] b)                                                                            
	{                                                
	     String ret = "";                                                                                                     
	    for (int i = 0; i < 6; i++)                                   
	     {                                                                                                                    
	         // Masking with 0xFF turns a negative byte such as -1 into 255 before the hex
	         // conversion, which gives "ff" rather than a sign-extended value.
	         String hex = Integer.toHexString(b[i] & 0xFF);                           
			if (hex.length() == 1)                             
			{                                                                                                                
	             hex = '0' + hex;                                                                                             
			}                                  
			if(ret == "")
				ret += hex.toUpperCase();                       
			else
				ret = ret + "-" + hex.toUpperCase();                             
	     }                                                  
	     return ret;                                        
	}
    
    /**
     * Returns "language-country" from the default locale, such as "en-US"; a locale with no
     * country gives "en-".
     */
    static public String getLocaleLanguage()
	{
		Locale l = Locale.getDefault();
		String strLanguage = String.format("%s-%s", l.getLanguage(), l.getCountry());
		return strLanguage;
	}		

    /**
     * Each getButton overload creates the button, adds it to the layout and returns it, so the
     * caller gets a view that is already attached.
     */
    public static Button getButton(Context context, int resId, View.OnClickListener clickListener, ViewGroup layout, LayoutParams params)
	{
		Button btn = new Button(context);
		btn.setBackgroundResource(resId);
		btn.setOnClickListener(clickListener);
		layout.addView(btn, params);
		
		return btn;
	}
	public static Button getButton(Context context, int resId, int tag, View.OnClickListener clickListener, ViewGroup layout, LayoutParams params)
	{
		Button btn = new Button(context);
		btn.setBackgroundResource(resId);
		// The tag is stored as a boxed Integer, so a shared click listener can read it back to
		// tell the buttons apart.
		btn.setTag(Integer.valueOf(tag));
		btn.setOnClickListener(clickListener);
		if(params != null)
		{
			layout.addView(btn, params);
		}
		else
		{
			layout.addView(btn);
		}
		
		return btn;
	}
	public static Button getButton(Context context, int resId, String text, int textColor, View.OnClickListener clickListener, ViewGroup layout, LayoutParams params)
	{
		Button btn = new Button(context);
		btn.setBackgroundResource(resId);
		btn.setOnClickListener(clickListener);
		// The text color is applied only together with text; a null text leaves both at their
		// defaults.
		if(text != null)
		{
			btn.setTextColor(textColor);
			btn.setText(text);
		}
		layout.addView(btn, params);
		
		return btn;
	}
	
	/**
	 * Color, size and gravity are applied only when strText is not null, and a resId of 0 leaves
	 * the default background.
	 */
	public static TextView getTextView(Context context, int resId, String strText,
			int color, float size, int gravity, View.OnClickListener clickListener, ViewGroup layout, LayoutParams params)
	  {
			TextView txt = new TextView(context);
			if(resId != 0)
				txt.setBackgroundResource(resId);
			if(strText != null)
			{
				txt.setText(strText);
				txt.setTextColor(color);
				// The single-argument setTextSize takes its value in scaled pixels (sp).
				txt.setTextSize(size);
				txt.setGravity(gravity);
			}
			if(clickListener != null)
			{
				txt.setOnClickListener(clickListener);
			}
			layout.addView(txt, params);
			
			return txt;
	  }
	
	public static ImageView getImageView(Context context, int resId,
			ImageView.ScaleType type, View.OnClickListener clickListener, ViewGroup layout,
			LayoutParams params)
	{
		ImageView iv = new ImageView(context);
		if(resId != 0)
		{
			iv.setImageResource(resId);
		}
		iv.setScaleType(type);
		if(clickListener != null)
		{
			iv.setOnClickListener(clickListener);
		}
		if(params == null)
		{
			layout.addView(iv);
		}
		else
		{
			layout.addView(iv, params);
		}
		
		return iv;
	}
	

	
	/**
	 * Unlike the other builders, this one sets the text size in dip and replaces the plain
	 * background with a white rounded rectangle.
	 */
	public static EditText getEditText(Context context, String strText,
			int color, float size, int gravity, int iInputType, ViewGroup layout, LayoutParams params)
	{
		EditText iEidtView = new EditText(context);

		iEidtView.setText(strText);
		iEidtView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		iEidtView.setInputType(iInputType);
		iEidtView.setTextColor(color);
		iEidtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		iEidtView.setPadding(5, -1, 0, -1);
		
	    // Corner radius scales with screen width against the 240-pixel baseline; for example, a
	    // width of 720 gives 720 * 3 / 240 = 9 pixels on every corner.
	    int iRoundRect = m_iScreenWidth * 3 / 240 ;
	    
	    float[] roundRect = {iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect, iRoundRect};
	    RoundRectShape rr = new RoundRectShape(roundRect, null, null);
	    ShapeDrawable dialogDrawable = new ShapeDrawable(rr);
	    // SRC_ATOP with white paints the whole shape white, whatever the drawable's own paint
	    // color.
	    dialogDrawable.setColorFilter(android.graphics.Color.WHITE,  PorterDuff.Mode.SRC_ATOP);	    
	    iEidtView.setBackgroundDrawable(dialogDrawable);
	    
		// The params are set on the view before addView(view), so the layout uses them just as
		// addView(view, params) would.
		iEidtView.setLayoutParams(params);
		layout.addView(iEidtView);
		return iEidtView;
	}
	
	/**
	 * Builds a custom Toast whose view is a LinearLayout holding one TextView. showToast depends
	 * on that layout. Sizes scale from the 240x320 baseline; for example, a 720x1280 screen gives
	 * a 600x100 pixel label shown 120 pixels below the top.
	 */
	public static Toast getToast(Context context)
	{
		LinearLayout layout = new LinearLayout(context);
		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setBackgroundResource(R.drawable.toast_backgroud);
		title.setLayoutParams(new LinearLayout.LayoutParams(GlobalUnit.m_iScreenWidth * 200 / 240, GlobalUnit.m_iScreenHeight * 25 / 320));		
		// An alpha of 170 out of 255 leaves the background partly see-through.
		title.getBackground().setAlpha(170);
		title.setTextSize(GlobalUnit.m_SmallTextSize);
		title.setTextColor(Color.WHITE);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, GlobalUnit.m_iScreenHeight * 30 / 320);
		layout.addView(title);
		toast.setView(layout);
		return toast;
	}
	
	 /**
	  * Expects a Toast from getToast, since it casts the view to LinearLayout and takes child 0 as
	  * the TextView. A null toast is ignored.
	  */
	 public static void showToast(Toast toast, String strText, int duration)
	 {
		if( toast != null )
		{
			TextView title = (TextView) (((LinearLayout) toast.getView())
					.getChildAt(0));
			title.setText(strText);
			toast.setDuration(duration);
			toast.show();
		}
	 } 

    
    /**
     * Pre-increments the shared counter and returns the new value, so from the initial 100 the
     * first call returns 101. A counter at 0 is bumped first, so that call returns 2. At
     * Integer.MAX_VALUE the call returns 1 and leaves the counter unchanged.
     */
    public static int getStreamID()
    {
    	if(GlobalUnit.m_iStreamID == 0)
    		++GlobalUnit.m_iStreamID;
    	int iStreamID;
    	if(GlobalUnit.m_iStreamID < Integer.MAX_VALUE)
    	{
    		iStreamID = ++GlobalUnit.m_iStreamID;
    	}
    	else
    	{
    		iStreamID = 1;
    	}
    	return iStreamID;
    }
    
    public static int getCurrentStreamID()
    {
    	return GlobalUnit.m_iStreamID;
    }
    
    /**
     * Writes both portrait and landscape sizes under the keys that GetAppProperties,
     * SetConfigurationChangedWidth and the Get*Size methods read back; commit writes
     * synchronously.
     */
    public static void SaveAppScreenSize(SharedPreferences sp)
    {
    	SharedPreferences.Editor edit = sp.edit();
        edit.putInt("screenwidth", m_iScreenWidth);
        edit.putInt("screenheight", m_iScreenHeight);
        edit.putInt("landscreenwidth", m_iScreenWidth1);
        edit.putInt("landscreenheight", m_iScreenHeight1);
        edit.commit();
    }
    
    /**
     * Parses lines of four "@"-terminated integers in the order portrait width, portrait height,
     * landscape width, landscape height, as written by writeScreenContent. An empty field keeps
     * the current value. A missing file is created empty, so nothing changes.
     */
    public static void readScreenContent(String strFile)
    {
 	   File pFile = new File(strFile);									
 	   if(!pFile.exists())   											
 	   {																   		
 		   try {															
 			   if(!pFile.createNewFile())									
 			   {															
 				  return; 													
 			   }    														
 		   } 																
 		   catch (IOException e)
 		   {																   
 			   e.printStackTrace();    										  
 			   return;														   
 		   } 																
 	 
 	   } 																
  
 	 String strContent = ReadFile(strFile);	 									 
 	 if(strContent == null)  
 		 return;                                                                
 	  
 	 while(true)                                                               
 	 { 
 		 // ReadFile adds "\r\n" after every line, so even a single-line file yields one complete
 		 // line here; the loop ends when no line ending is left.
 		 int iIndex = strContent.indexOf("\r\n");	
 		 if(iIndex == -1)
 			 return;
 		 
 		 String strFaveItem = strContent.substring(0, iIndex);
 		 int len = strContent.length();
 		 strContent = strContent.substring(iIndex + "\r\n".length(), len);  

 		 iIndex = strFaveItem.indexOf(SPECSTRING);   	
 		 if(iIndex == -1)								
 			 return;  									
 		  
 		 String strScreenWidth = strFaveItem.substring(0, iIndex);																
 		 strFaveItem = strFaveItem.substring(iIndex + SPECSTRING.length(),
 				 	strFaveItem.length());				
 		  												
 		 iIndex = strFaveItem.indexOf(SPECSTRING); 		
 		 if(iIndex == -1)								
 			 return;  									
 		 
 		 String strScreenHeight = strFaveItem.substring(0, iIndex);	
 		 strFaveItem = strFaveItem.substring(iIndex + SPECSTRING.length(),
 				 	strFaveItem.length());				
 		  												
 		 iIndex = strFaveItem.indexOf(SPECSTRING);		
 		 if(iIndex == -1)								
 			 return;  									
 		   
 		 String strScreenWidth1 = strFaveItem.substring(0, iIndex);	
 		 strFaveItem = strFaveItem.substring(iIndex + SPECSTRING.length(),
 				 	strFaveItem.length());				
 		  
 		 // The fourth value needs its own trailing "@"; without it the loop stops and none of the
 		 // four values from this line are applied.
 		 iIndex = strFaveItem.indexOf(SPECSTRING);		
 		 if(iIndex == -1)								
 			 break; 									
 		   
 		 String strScreenHeight1 = strFaveItem.substring(0, iIndex);	
 		                                                        
  
 		// Integer.parseInt throws NumberFormatException on a field that is not a number, and
 		// nothing here catches it.
 		m_iScreenWidth = strScreenWidth.equals("") ? m_iScreenWidth : Integer.parseInt(strScreenWidth);
 		m_iScreenHeight = strScreenHeight.equals("") ? m_iScreenHeight : Integer.parseInt(strScreenHeight);
 		m_iScreenWidth1 = strScreenWidth1.equals("") ? m_iScreenWidth1 : Integer.parseInt(strScreenWidth1);
 		m_iScreenHeight1 = strScreenHeight1.equals("") ? m_iScreenHeight1 : Integer.parseInt(strScreenHeight1);
 	 }
    }
    
    /**
     * Creates the file if it is missing and then overwrites it, because append is false. It writes
     * one line "w@h@w1@h1@" with no line break, which readScreenContent can still parse because
     * ReadFile adds the "\r\n".
     */
    public static void writeScreenContent(String strFile)
    {
    	File pFile = new File(strFile);							    
    	if(!pFile.exists())            							    
 	    {														    
 	    	try {												    
 	    		if(!pFile.createNewFile())						    
 	    		{												    
 	    		return; 										    
 	    		}    											    
 	    	} 													    
 	    	catch (IOException e)								    
 	    	{													    
 	    		e.printStackTrace();   						    
 	    			return;										    
 	    	}  													    
 	        													    
 	    }														    
    	
	   	try
		{
	   		FileWriter writer = new FileWriter(strFile, false);
	   		String string = new String();
	   		string += m_iScreenWidth + SPECSTRING;
	   		string += m_iScreenHeight + SPECSTRING;
	   		string += m_iScreenWidth1 + SPECSTRING;
	   		string += m_iScreenHeight1 + SPECSTRING;
		   	writer.write(string);
		   	writer.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
    	
    }
    
    /**
     * Stores the string "false", not a boolean, so readers must use getString for this key.
     */
    public static void CancelFirstOpenApp(SharedPreferences sp)
    {
    	SharedPreferences.Editor editor = sp.edit();
		editor.putString(Configure_Key.FIRST_OPEN_APP, "false");
		editor.commit();
    }
    
    /**
     * Loads the screen size, version fields, text sizes, language and PATH from preferences. The
     * portrait height loses m_iStatusBarHeight.
     */
    public static void GetAppProperties(SharedPreferences sp)
    {
    	GlobalUnit.m_iScreenWidth = sp.getInt("screenwidth", 0);
    	GlobalUnit.m_iScreenHeight = sp.getInt("screenheight", 0) - m_iStatusBarHeight;
    	// A width of 0 means no size was ever saved, so the screen file is tried and its values
    	// are written back to preferences.
    	if(GlobalUnit.m_iScreenWidth == 0)
    	{
    		readScreenContent(PATH + SCREEN);
    		SaveAppScreenSize(sp);
    	}
    	GlobalUnit.m_strPhoneVersion =  sp.getString("phoneversion", m_strPhoneVersion);
    	GlobalUnit.m_strVersionName = sp.getString("versionname", m_strVersionName);
    	GlobalUnit.m_strVersionCode = sp.getInt("versioncode", m_strVersionCode);
    	GlobalUnit.m_SmallTextSize = sp.getInt("smalltextsize", m_SmallTextSize);
    	GlobalUnit.m_NomalTextSize = sp.getInt("nomaltextsize", m_NomalTextSize);
    	GlobalUnit.m_BigTextSize = sp.getInt("bigtextsize", m_BigTextSize);
    	GlobalUnit.m_SmallerTextSize = sp.getInt("smallertextsize", m_SmallerTextSize);
    	GlobalUnit.m_strLanguage = sp.getString("language", m_strLanguage);
    	// PATH is loaded last, so the screen-file fallback above reads from the PATH in effect
    	// before this call.
    	PATH = sp.getString("path", PATH);
    }
    
    /**
     * Holds its own copy of the caller's list, so later changes to the list passed to
     * SetDefaultChannel do not show up here.
     */
    private static ArrayList<DeviceItem> m_DefaultChannelList = new ArrayList<DeviceItem>();
    
    public static void SetDefaultChannel(ArrayList<DeviceItem> DeviceChannelList)
    {
    	m_DefaultChannelList.clear();
    	m_DefaultChannelList.addAll(DeviceChannelList);
    }
    
    /**
     * Returns the live internal list, so a caller that changes it changes the stored default
     * channels.
     */
    public static ArrayList<DeviceItem> GetDefaultChanne()
    {
    	return m_DefaultChannelList;
    }
    
    public static void ClearDefaultChannel()
    {
    	m_DefaultChannelList.clear();
    }
    
    public static String LongToIPString( long lIP)
    {
    	return (""+(lIP&0xFF)+"."+((lIP>>8)&0xFF)+"."+((lIP>>16)&0xFF)+"."+((lIP>>24)&0xFF));
    }
    
    /**
     * Fills all ten slots of m_strFavoriteNames (MAX_FAVORITE_ITEMS) from string resources in the
     * current locale.
     */
    public static void InitFavoriteNames(Context context)
    {	
    	m_strFavoriteNames[0] = context.getString(R.string.ServerList_Group_1);
    	m_strFavoriteNames[1] = context.getString(R.string.ServerList_Group_2);
    	m_strFavoriteNames[2] = context.getString(R.string.ServerList_Group_3);
    	m_strFavoriteNames[3] = context.getString(R.string.ServerList_Group_4);
    	m_strFavoriteNames[4] = context.getString(R.string.ServerList_Group_5);
    	m_strFavoriteNames[5] = context.getString(R.string.ServerList_Group_6);
    	m_strFavoriteNames[6] = context.getString(R.string.ServerList_Group_7);
    	m_strFavoriteNames[7] = context.getString(R.string.ServerList_Group_8);
    	m_strFavoriteNames[8] = context.getString(R.string.ServerList_Group_9);
    	m_strFavoriteNames[9] = context.getString(R.string.ServerList_Group_10);
    }
    
    /**
     * Snaps a measured dpi to the nearest of 120, 160, 213, 240, 320 and 480, and an exact
     * midpoint goes to the lower value. For example, 200 is 13 from 213 and 40 from 160, so it
     * gives 213, while 140 is 20 from each and gives 120. Anything below 120 gives 120, and 480 or
     * more gives 480.
     */
    public static int GetRealDPI(float xdpi)
    {
    	int realDPI = 0;
    	
    	if(xdpi < DENSITY_LOW)
    	{
    		realDPI = DENSITY_LOW;
    	}
    	else
    	if(xdpi < DENSITY_MEDIUM && xdpi >= DENSITY_LOW)
    	{
    		float left = DENSITY_MEDIUM - xdpi;
    		float right = xdpi - DENSITY_LOW;
    		if(left < right)
    		{
    			realDPI = DENSITY_MEDIUM;
    		}
    		else
    		{
    			realDPI = DENSITY_LOW;
    		}
    	}
    	else
    	if(xdpi < DENSITY_TV && xdpi >= DENSITY_MEDIUM)
    	{
    		float left = DENSITY_TV - xdpi;
    		float right = xdpi - DENSITY_MEDIUM;
    		if(left < right)
    		{
    			realDPI = DENSITY_TV;
    		}
    		else
    		{
    			realDPI = DENSITY_MEDIUM;
    		}
    	}
    	else
    	if(xdpi < DENSITY_HIGH && xdpi >= DENSITY_TV)
    	{
    		float left = DENSITY_HIGH - xdpi;
    		float right = xdpi - DENSITY_TV;
    		if(left < right)
    		{
    			realDPI = DENSITY_HIGH;
    		}
    		else
    		{
    			realDPI = DENSITY_TV;
    		}
    	}
    	else
    	if(xdpi < DENSITY_XHIGH && xdpi >= DENSITY_HIGH)
    	{
    		float left = DENSITY_XHIGH - xdpi;
    		float right = xdpi - DENSITY_HIGH;
    		if(left < right)
    		{
    			realDPI = DENSITY_XHIGH;
    		}
    		else
    		{
    			realDPI = DENSITY_HIGH;
    		}
    	}
    	else
    	if(xdpi < DENSITY_XXHIGH && xdpi >= DENSITY_XHIGH)
    	{
    		float left = DENSITY_XXHIGH - xdpi;
    		float right = xdpi - DENSITY_XHIGH;
    		if(left < right)
    		{
    			realDPI = DENSITY_XXHIGH;
    		}
    		else
    		{
    			realDPI = DENSITY_XHIGH;
    		}
    	}
    	else
    	{
    		realDPI = DENSITY_XXHIGH;
    	}
    	return realDPI;
    }
    
    /**
     * Landscape takes the stored landscape size, defaulting to m_iScreenWidth1/m_iScreenHeight1.
     * Any other orientation takes the portrait size minus m_iStatusBarHeight. For example, a
     * stored portrait height of 1280 with a 50-pixel status bar sets m_iScreenHeight to 1230.
     */
    public static void SetConfigurationChangedWidth(int orientation, Context context)
    {
    	SharedPreferences sp = context.getSharedPreferences(SOFTWARENAME, Context.MODE_PRIVATE);
    	if(orientation == Configuration.ORIENTATION_LANDSCAPE)
    	{
    		m_iScreenWidth = sp.getInt("landscreenwidth", m_iScreenWidth1);
    		m_iScreenHeight = sp.getInt("landscreenheight", m_iScreenHeight1);
    	}
    	else
    	{
    		m_iScreenWidth = sp.getInt("screenwidth", m_iScreenWidth);
    		m_iScreenHeight = sp.getInt("screenheight", m_iScreenHeight) - m_iStatusBarHeight;
    	}		
    }
    
    /**
     * Same portrait read as SetConfigurationChangedWidth: the current values serve as defaults,
     * and the status bar height is subtracted.
     */
    public static void GetPortraitSize(Context context)
    {
    	SharedPreferences sp = context.getSharedPreferences( SOFTWARENAME,  Context.MODE_PRIVATE);
    	m_iScreenWidth = sp.getInt("screenwidth", m_iScreenWidth);
		m_iScreenHeight = sp.getInt("screenheight", m_iScreenHeight) - m_iStatusBarHeight;
    }
    
    public static void GetLandscapeSize(Context context)
    {
    	SharedPreferences sp = context.getSharedPreferences(SOFTWARENAME, Context.MODE_PRIVATE);
    	m_iScreenWidth = sp.getInt("landscreenwidth", m_iScreenWidth1);
    	m_iScreenHeight = sp.getInt("landscreenheight", m_iScreenHeight1);
    }
    
    /**
     * Writes one string into the named preferences file, which may differ from the SOFTWARENAME
     * file used elsewhere here; commit writes synchronously.
     */
    public static void SavePrefersharce(Context context, String name, String keyValue,
			String value) {
		SharedPreferences MyPreferences = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putString(keyValue, value);
		editor.commit();
	}
    
    /**
     * Divides by scaledDensity and rounds to the nearest int; for example, 30 px at scaledDensity
     * 1.5 gives 20.
     */
    static public int px2sp(Context context, float pxValue) {  
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;  
        return (int) (pxValue / fontScale + 0.5f);  
    }  
    
    static public float sp2px(Context context, float d) 
    {                                                                                   	
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;  
        // Adding 0.5 rounds to the nearest value before the int cast, so 14 at scaledDensity 2 gives 28.0.
        return (int) (d * fontScale + 0.5f);
    }
    

    /**
     * Multiplies by density and rounds; for example, 10 dp at density 3.0 gives 30 px.
     */
    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    } 
	
	/**
	 * Decodes the bitmap on first use and returns the same instance to every later caller,
	 * whichever context they pass.
	 */
	public static Bitmap getThemeColorBmp(Context context)
	{
		if(mThemeColorBmp == null)
        {
			mThemeColorBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_red);
        }
		return mThemeColorBmp;
	}
	
	public static Bitmap getYellow2ColorBmp(Context context)
	{
		if(mYellow2ColorBmp == null)
        {
			mYellow2ColorBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.yellow2);
        }
		return mYellow2ColorBmp;
	}
	
	 /**
	  * Inserts a dash after each pair of characters except the last, so "001122334455" becomes
	  * "00-11-22-33-44-55". The input is expected to have an even length.
	  */
	 public static String GetMacFormat(String mac)
     {
         String retMac = "";
         
         int iLength = mac.length();
         for(int i = 0; i < iLength; i += 2){
             retMac+=(mac.substring(0, 2));
             
             if(i != (iLength -2)){
                 retMac+=("-");
             }
             mac = mac.substring(2);
         }
         return retMac;
     }
	 
	 public static String LongToIPString2( long lIP)
	 {
		 return (""+(lIP>>24&0xFF)+"."+((lIP>>16)&0xFF)+"."+((lIP>>8)&0xFF)+"."+((lIP)&0xFF));
	 }

	 /**
	  * Writes the bitmap as PNG only when the file does not exist yet; an existing file is left
	  * untouched. _file must contain File.separator, because the parent path is cut at its last
	  * occurrence.
	  */
	 public static void saveBitmapToFile(Bitmap bitmap, String _file)
	 {
		 BufferedOutputStream os = null; 
		 try {
			File file = new File(_file);
			if (false == file.exists()) {
				int end = _file.lastIndexOf(File.separator);
				String _filePath = _file.substring(0, end);
				File filePath = new File(_filePath);
				if (false == filePath.exists()) {
					filePath.mkdirs();
				}
				file.createNewFile();
			}
			else{
				return;
			}
		    os = new BufferedOutputStream(new FileOutputStream(file));
			// PNG is lossless, so Android ignores the quality argument of 100 for this format.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	 }
	 
	/**
	 * Wi-Fi gives NETWORKTYPE_WIFI. Mobile gives WAP when a default proxy host is set, otherwise
	 * 3G or 2G according to isFastMobileNetwork. Any other connected type, or no connection, gives
	 * NETWORKTYPE_INVALID.
	 */
	public static int GetNetWorkType(Context context)
	{
		if(context == null)
			return NETWORKTYPE_INVALID;
		ConnectivityManager conn =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = conn.getActiveNetworkInfo();
	    if (net != null && net.isConnected()) 
	    {
	    	String type = net.getTypeName();              
            if(type.equalsIgnoreCase("WIFI"))
            {
            	return NETWORKTYPE_WIFI;
            }
            if(type.equalsIgnoreCase("MOBILE"))
            {
            	String proxyHost = Proxy.getDefaultHost();              
            	return !TextUtils.isEmpty(proxyHost) ? NETWORKTYPE_WAP
					: (isFastMobileNetwork(context) ? NETWORKTYPE_3G
							: NETWORKTYPE_2G);
        	}	    	
	    }
	    return NETWORKTYPE_INVALID;
	}

	
	/**
	 * Treats EVDO, HSPA-family, UMTS, EHRPD and LTE as fast and 1xRTT, CDMA, EDGE and GPRS as
	 * slow; any type not listed, including unknown, counts as slow.
	 */
	public static boolean isFastMobileNetwork(Context context) 
	{                
	    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);                
	        
	    switch (telephonyManager.getNetworkType()) 
	    {                    
	        case TelephonyManager.NETWORK_TYPE_1xRTT:              
	            return false; // ~ 50-100 kbps      
	        case TelephonyManager.NETWORK_TYPE_CDMA:   
	            return false; // ~ 14-64 kbps 
	        case TelephonyManager.NETWORK_TYPE_EDGE: 
	            return false; // ~ 50-100 kbps 
	        case TelephonyManager.NETWORK_TYPE_EVDO_0: 
	            return true; // ~ 400-1000 kbps   
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:  
	            return true; // ~ 600-1400 kbps  
	        case TelephonyManager.NETWORK_TYPE_GPRS: 
	            return false; // ~ 100 kbps                      
	        case TelephonyManager.NETWORK_TYPE_HSDPA:  
	            return true; // ~ 2-14 Mbps         
	        case TelephonyManager.NETWORK_TYPE_HSPA:   
	            return true; // ~ 700-1700 kbps    
	        case TelephonyManager.NETWORK_TYPE_HSUPA: 
	            return true; // ~ 1-23 Mbps
	        case TelephonyManager.NETWORK_TYPE_UMTS:   
	            return true; // ~ 400-7000 kbps                      
	        case TelephonyManager.NETWORK_TYPE_EHRPD:
	            return true; // ~ 1-2 Mbps    
	        case TelephonyManager.NETWORK_TYPE_EVDO_B:
	            return true; // ~ 5 Mbps     
	        case TelephonyManager.NETWORK_TYPE_LTE:
	            return true; // ~ 10+ Mbps  
	        default:                    
	            return false;  
	        }
	}
}
