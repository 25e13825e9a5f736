package com.beldevo.network;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithTouchForPTZ;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Live-view screen. The constructor resets the inherited fields, sets the CLICK_ ids, and builds
 * the touch, click, seekbar and handler callbacks used by the child views.
 */
public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface,GestureDetector.OnDoubleTapListener, ServerListViewLayout2.ServerListViewInterface,
AbsoluteLayoutInterface,LiveListItemAdaperInterface,VideoManageCallback,
ImageViewPagerLayout.ImageViewPagerListener
{	
    final int RECORD_ALERT = 0x1000;
	final int TITLE_HEIGHT = 25;
	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 45;
	
	final int VIDEO_PLAYER_HEIGHT = 104;
	final int LIGHT_CONTROL_HEIGHT = 48;
	final int OPERATION_BACK_HEIGHT = 30;
	final int CONTROL_BUTTON_WIDTH = 20;
	final int CONTROL_BUTTON_HEIGHT = 20;
	final int CONTROL_BUUTON_COUNT = 7;
	
	final int LIGHT_VIEW_WIDTH = 12;
	final int LIGHT_VIEW_HEIGHT = 12;
	final int CHECK_BOX_HEIGHT = 18;
	final int STATIC_VIEW_WIDTH = 18;
	
	final int FLAG_WIDTH = 6;
	final int FLAG_HTIGHT = 6;
	
	final int PTZ_BUTTON_WIDTH = 20;
	final int PTZ_BUTTON_HEIGHT = 20;
	
	final int PTZ_TEXT_WIDTH = 50;
	
	final int SEEK_BAR_TXT_WIDTH = 20;
	final int CHANNELBEGINID = 100;
	
	final int STOPRECORDID = 0x00010001;
	final int IPC_Old_Version_Max_Value = 0x03030500;
	
	private int iSeekbarLineHeight = 0;
	
	private int iColorSeekbarThumbHeight = 0;
	
	private int m_iVDistance = 0;
	
	private int m_iRateTextHeight = 0;
	
	private int m_iRateDropHeight = 0;
	
	AbsoluteLayout layout = null;
	AbsoluteLayout m_layoutTitle = null;
	AbsoluteLayout m_layoutFavGroupOption=null;
	
	AbsoluteLayout m_layoutPTZControl=null;

	AbsoluteLayoutWithTouchForPTZ m_layoutPTZGestureArea=null;
	
	AbsoluteLayout m_layoutPTZOperationOfFS=null;

	AbsoluteLayout m_layoutColorOperation=null;
	
	AbsoluteLayout m_layoutColorOperationOfFS=null;
	
	private AbsoluteLayout m_layoutColorControl = null;
	
	AbsoluteLayout layoutServerList = null;
	
	private TextView m_tvHardwareBtn = null;
	private TextView m_tvTitle = null;
	private TextView m_btnUser = null;
	private TextView m_btnUserRedPoint = null;
	private TextView m_btnAboutRedPoint = null;
	private TextView m_btnFavGroup = null;
	private AbsoluteLayout m_layoutUser = null;
	private AbsoluteLayout m_layoutFavGroup = null;
	private AbsoluteLayout m_layoutPTZ = null;
	private AbsoluteLayout m_layoutColorBtn=null;
	private AbsoluteLayout m_layoutEnterFS = null;
	private AbsoluteLayout m_layoutRate = null;
	private AbsoluteLayout m_layoutHardware = null;
	public int m_iCheckSize = 0;
	
	public boolean m_bInHideState = false;
	public boolean m_bInShowHideMessageState = false;
	
	boolean m_bPlayingAlarm=false;
	MediaPlayer mediaPlayerCapture=null;
	MediaPlayer mediaPlayerAlarm=null;
	
	boolean m_bAudioPlaying = false;
	boolean m_bTalkPlaying = false;
	
	boolean m_bSelectedVideoViewRecord = false;
	boolean m_bSelectedVideoViewAudio = false;
	
	private AbsoluteLayout m_pToolsLayout = null;
	private ArrayList<DeviceItem> m_iDoubleClickPlayedChannels = null;
	private ReentrantLock m_bCanRequestTalkLock = new ReentrantLock();
	private boolean m_bCanRequestTalk = true;
	
	private Toast m_toast = null;
	private ArrayList<FavoriteItem> m_FavGroupItemList=null;
	private int m_iFavoriteGroupSelect=-1;
	private int m_iFavoriteSetIndex=0;
	private DeviceItem m_CurDeviceItem=null;
	private int m_iFlingPlayFavorite=-1;
	private  int istartprogress = 0;
	private int  m_iMaxRate = 0;
	private int  m_levelNum = 0;
	private  long startime = 0;
	private  long endtime = 0;
	private long m_CurChannel = -1;
	
	float[][] m_linePosition = null;
	private boolean bFirstUpdateSB = false;
	
	byte[]m_Modifydatabuf = null;
	ImageView[] m_ivSeekbarNode = null;
	
	ServerBase m_CurServerBase = null;
	
	SeekBar m_subStreamSeekBar = null;
	TimerTask m_SeekbarTask = null;
	TimerTask m_EncodeInfoTask = null;

	/**
	 * One Timer thread runs the seekbar and encode-info tasks in order, so a slow task delays the
	 * others.
	 */
	Timer m_Timer =new Timer();
	CHN_VIDEO_ENCODE_INFO m_videoEncodeInfo =  new CHN_VIDEO_ENCODE_INFO();
	CHN_VIDEO_ENCODE_INFO_DETAIL  currvideoInfoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
	CHN_VIDEO_ENCODE_INFO_DETAIL  currvideoInfoDetailMain = new CHN_VIDEO_ENCODE_INFO_DETAIL();
	CHN_VIDEO_ENCODE_INFO_DETAIL  modifyvideoInfoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
	CHN_VIDEO_ENCODE_INFO_DETAIL  effectvideoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
	ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL>  m_VideoEncodeInfoList = new ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL>();
	
    ArrayList<Integer> m_SolutionLevelList =new ArrayList<Integer>();
    int ishowratenum = 0;
    final int CONST_RATE = 30;
    final int BITRATE_CIF = 256;
    final int BITRATE_D1 = 384;
    final int BITRATE_720P =  512;
    final int  BITRATE_1080P =  768;
    final int  BITRATE_3M =  1536;
    
    public TextView m_btnCancel = null;
    private EditText m_iServerAddress = null;
    
    public LiveViewLayout(MainViewActivity iView,Context context)
    {
        super(context,iView);
        
        m_iRadarLayout = null;
        m_bRadar = false;
        m_iBottomLayout = null;
        m_iQrcodeLayout = null;
        m_iMenuLayout = null;
        m_tvMenuArea = null;
        m_iMenuScrollView = null;
        m_iMenuItemList = null;
        m_tvMenuLogo = null;
        m_SeekbarBrightness = null;
        m_SeekbarTonal = null;
        m_SeekbarSaturation = null;
        m_SeekbarContrast = null;
        m_tvBrightnessProg = null;
        m_tvTonalProg = null;
        m_tvSaturationProg = null;
        m_tvContrastProg = null;
        m_tvColorSave = null;
        m_tvColorDefault = null;
        m_iSavedColor = 0;
        m_iContext = null;
        m_btnSegModelConfigLayout = null;
        m_btnCaptureLayout = null;
        m_btnClarityLayout = null;
        m_btnTalkLayout = null;
        m_btnRecordLayout = null;
        m_btnAudioLayout = null;
        m_CHConfiglayoutFS = null;
        m_SegModelConfiglayoutFS = null;
        m_HardwareLayoutFS = null;
        m_ClaritylayoutFS = null;
        m_TalklayoutFS = null;
        m_RecordlayoutFS = null;
        m_AudiolayoutFS = null;
        m_ColorlayoutFS = null;
        m_PTZlayoutFS = null;
        m_RemotePbFSlayoutFS = null;
        m_ListData = null;
        m_StrVideoClarity = 0;
        m_iListType = 0;
        m_ContentList = null;
        m_ContentListAdapter = null;
        m_ContentListLayout = null;
        m_ContentListParams = null;
        m_FavGroupWindow = null;
        m_ListUIWindow = null;
        m_ModelUIWindow = null;
        m_MenuWindow = null;
        m_ModelUILayout = null;
        m_iHDistance = 0;
        m_iModelBtnWidth = 0;
        m_iFavGroupWidth = 0;
        m_favgroupview = null;
        m_iTitleButtonHeight = 0;
        m_iFuncButtonHeight = 0;
        m_CaptureLayoutForFullScreen = null;
        m_CaptureImageForFullScreen = null;
        m_iPreOrientation = Configuration.ORIENTATION_PORTRAIT;
        m_iMenuLineCount = 4;
        m_iMenuItemHeight = 0;
        m_ShareImageLayout = null;
        CLICK_CHConfig_FS = 0x00001003;
        CLICK_Capture = 0x00001004;
        CLICK_Record = 0x00001005;
        CLICK_Audio = 0x00001006;
        CLICK_Talk = 0x00001007;
        CLICK_Color_OF_FULLSCREEN = 0x00001008;
        CLICK_PTZ_OF_FULLSCREEN = 0x00001009;
        CLICK_SegModel = 0x0000100a;
        CLICK_SegModel_FS = 0x0000100b;
        CLICK_Preset_Go = 0x00001014;
        CLICK_Cruise_Go = 0x00001015;
        CLICK_Cruise_Stop = 0x00001016;
        CLICK_Color_Save = 0x00001024;
        CLICK_Color_Default = 0x00001025;
        CLICK_Clarity = 0x00001026;
        CLICK_Foucus_Fav_Group = 0x00001027;
        CLICK_Foucus_To_New_Group = 0x00001028;
        CLICK_Play_Fav_Group = 0x00001029;
        CLICK_Edit_Fav_Group = 0x0000102a;
        CLICK_Remote_Config = 0x0000102b;
        CLICK_Local_Config = 0x0000102c;
        CLICK_Push_Config = 0x0000102d;
        CLICK_Device_Manager = 0x0000102e;
        CLICK_File_Manager = 0x0000102f;
        CLICK_Msg_Notify = 0x00001030;
        CLICK_Help_Feedback = 0x00001031;
        CLICK_About = 0x00001032;
        CLICK_REMOTE_PB_FS = 0x00001033;
        CLICK_HARDWARE_FS = 0x00001034;
        m_iVideoManagerLayout = null;
        m_iCurScreenShotNum = 0;
        m_strPreviewAddress = null;
        m_tvModeOne = null;
        m_tvModeFour = null;
        m_tvModeNine = null;
        m_tvModeSixteen = null;
        m_tvModeTwo = null;
        m_tvModeSix = null;
        m_tvModeEight = null;
        m_tvModeThirteen = null;
        m_animModeOne = null;
        m_animModeFour = null;
        m_animModeNine = null;
        m_animModeSixteen = null;
        m_animModeTwo = null;
        m_animModeSix = null;
        m_animModeEight = null;
        m_animModeThirteen = null;
        m_iEditNameGroupIndex = 0;
        m_viberatiomain = null;
        m_PTZ3DAnimationView = null;
        m_iGoldenValue = 0.618;
        isrcvideoindex = -1;
        idesvideoindex = -1;
        downtime = 0;
        movetime = 0;
        
        m_iHardSpeedClick = new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		HardwareResponse();
        	}
        };
        
        iCircleHeight = 0;
        iSeekBarTopWithHardBtn = 0;
        m_TalkServerClient = null;
        iAudioPlayingIndex = 0;
        m_AudioServerClient = null;
        m_bFirstLogin = true;
        
        m_iUserBtnPortraitTouch = new View.OnTouchListener()
        {
        	@Override
        	public boolean onTouch(View v, MotionEvent event)
        	{
        		switch(event.getAction())
        		{
        			case MotionEvent.ACTION_DOWN:
        			{
        				m_btnUser.setBackgroundResource(R.drawable.user_clicked);
        				break;
        			}
        			case MotionEvent.ACTION_UP:
        			{
        				// The tools timer is only restarted while the tools view is visible, so
        				// opening the menu keeps the tools shown.
        				if (m_pToolsLayout != null &&
        					m_pToolsLayout.getVisibility() == View.VISIBLE)
        				{
        					ShowToolsViewTimer();
        				}
        				showOrCloseMenuArea();
        				break;
        			}
        			case MotionEvent.ACTION_MOVE:
        			{
        				break;
        			}
        			case MotionEvent.ACTION_CANCEL:
        			{
        				m_btnUser.setBackgroundResource(R.drawable.user);
        				break;
        			}
        		}
        		// Returning true consumes ACTION_DOWN, which is needed for Android to deliver the
        		// later UP and CANCEL events to this listener.
        		return true;
        	}
        };
        
        m_iUserBtnLandscapeTouch = new View.OnTouchListener()
        {
        	@Override
        	public boolean onTouch(View v, MotionEvent event)
        	{
        		switch( event.getAction() )
        		{
        			case MotionEvent.ACTION_DOWN:
        			{
        				m_btnUser.setBackgroundResource(R.drawable.returnbtn_clicked);
        				break;
        			}
        			case MotionEvent.ACTION_UP:
        			{
        				// The normal image is restored before the orientation changes.
        				m_btnUser.setBackgroundResource(R.drawable.returnbtn_white);
        				if(m_MainViewParent != null)
        				{
        					m_MainViewParent.ChangeOrientation();
        				}
        				break;
        			}
        			case MotionEvent.ACTION_CANCEL:
        			{
        				m_btnUser.setBackgroundResource(R.drawable.returnbtn_white);
        				break;
        			}
        			default: break;
        		}
        		return true;
        	}
        };
        
        m_iSegModeTouch = new View.OnTouchListener(){

        	// normal and pressed background of the touched split-mode button
        	private int [] imageres = new int[2];
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		switch(event.getAction())
        		{
        			case MotionEvent.ACTION_DOWN:
        			{
        				// View ids equal the split count (1, 4, 9, 16, 2, 6, 8, 13), and ACTION_UP
        				// passes the id to OnChangeMode. An id outside this list keeps the
        				// previous pair in imageres.
        				if(v.getId() == 1){
        					imageres[0] = R.drawable.channelone_circlebg;
        					imageres[1] = R.drawable.channelone_circlebg_on;
        				}else if(v.getId() == 4){
        					imageres[0] = R.drawable.channelfour_circlebg;
        					imageres[1] = R.drawable.channelfour_circlebg_on;
        				}else if(v.getId() == 9){
        					imageres[0] = R.drawable.channelnine_circlebg;
        					imageres[1] = R.drawable.channelnine_circlebg_on;
        				}else if(v.getId() == 16){
        					imageres[0] = R.drawable.channelsixteen_circlebg;
        					imageres[1] = R.drawable.channelsixteen_circlebg_on;
        				}else if(v.getId() == 2){
        					imageres[0] = R.drawable.channeltwo_circlebg;
        					imageres[1] = R.drawable.channeltwo_circlebg_on;
        				}else if(v.getId() == 6){
        					imageres[0] = R.drawable.channelsix_circlebg;
        					imageres[1] = R.drawable.channelsix_circlebg_on;
        				}else if(v.getId() == 8){
        					imageres[0] = R.drawable.channeleight_circlebg;
        					imageres[1] = R.drawable.channeleight_circlebg_on;
        				}else if(v.getId() == 13){
        					imageres[0] = R.drawable.channelthirteen_circlebg;
        					imageres[1] = R.drawable.channelthirteen_circlebg_on;
        				}
        				((TextView)v).setBackgroundResource(imageres[1]);
        				break;
        			}
        			case MotionEvent.ACTION_UP:
        			{
        				((TextView)v).setBackgroundResource(imageres[0]);
        				
        				OnChangeMode(v.getId());
        				
        				if(m_pServerList != null)
        				{
        					m_pServerList.showChsView(false);
        				}
        				ShowOrCloseModelUI(false);
        				break;
        			}
        			case MotionEvent.ACTION_MOVE:
        			{
        				break;
        			}
        			case MotionEvent.ACTION_CANCEL:
        			{
        				((TextView)v).setBackgroundResource(imageres[0]);
        				break;
        			}
        		}
        		return true;
        	}
        };
        
        m_iButtonClick = new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v)
        	{
        		final int iId = v.getId();
        		
        		// The case labels are the decimal forms of the CLICK_ ids set above, for example
        		// 4132 = 0x1024. They must change together with those ids.
        		switch(iId)
        		{
        			case 4132: // CLICK_Color_Save
        			{
        				// The current colour is stored before the null check, so m_iSavedColor
        				// changes even when there is no video manager.
        				m_iSavedColor = getCurrentColor();
        				if (m_iVideoManagerLayout == null)
        				{
        					break;
        				}
        				int iChannel = m_iVideoManagerLayout.GetSelectPlayerChannel();
        				m_CurDeviceItem.m_ServerClient.RequestColor(
        						iChannel - 1,
        						m_iSavedColor,
        						3);
        			}
        			break;
        			case 4133: // CLICK_Color_Default
        			{
        				if (m_iVideoManagerLayout == null)
        				{
        					break;
        				}
        				int iChannel = m_iVideoManagerLayout.GetSelectPlayerChannel();
        				m_CurDeviceItem.m_ServerClient.RequestColor(
        						iChannel - 1, 
        						0,
        						2);
        			}
        			break;
        			case 4135: // CLICK_Foucus_Fav_Group
        			{
        				showOrCloseFavGroupOptionArea();
        				ArrayList<DeviceItem> devicelist = GetPlayerVideoChs("");
        				// A null list is not treated as empty. Only a non-null list with no
        				// entries stops here with a toast.
        				if (devicelist != null && devicelist.size() <= 0)
        				{
        					Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_None_Channel_Playing), Toast.LENGTH_SHORT).show();
        					break;
        				}
        				if (GlobalUnit.m_GlobalItem.IfSingleDevice())
        				{
        					ModifyFavoriteItem(devicelist, 0);
        					Toast.makeText(m_iContext, getResources().getString(R.string.Live_Focus_FavGroup_Suc), Toast.LENGTH_SHORT).show();
        				}else {
        					ShowOrCloseListUI(4);
        				}
        			}
        			break;
        			case 4136: // CLICK_Foucus_To_New_Group
        			{
        				showOrCloseFavGroupOptionArea();
        				// The cap of 10 groups is checked before the playing channels, so a full
        				// list shows the limit message even when nothing is playing.
        				if ((m_FavGroupItemList != null) && (m_FavGroupItemList.size() >= 10))
        				{
        					Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_Max_Favorite),
        						 Toast.LENGTH_SHORT).show();
        					break;
        				}
        				ArrayList<DeviceItem> devicelist = GetPlayerVideoChs("");
        				
        				if (devicelist != null && devicelist.size() <= 0)
        				{
        					Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_None_Channel_To_New_Group), Toast.LENGTH_SHORT).show();
        					break;
        				}
        				ShowFocusToNewGroupDialog("");
        				
        				if (m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        				{
        					HideToolsView();
        				}
        			}
        			break;
        			case 4137: // CLICK_Play_Fav_Group
        			{
        				showOrCloseFavGroupOptionArea();
        				if (GlobalUnit.m_GlobalItem.IfSingleDevice()){
        					// In single-device mode the checks run in order: no group has
        					// channels, then a group is already playing, and only then does group
        					// 0 start. Index 0 is read only after the emptiness check, and it
        					// plays only if it holds server items.
        					if (CheckIfAllFavGroupEmpty(true)) {
        						Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_None_Favorite_Group_For_Single_Device),Toast.LENGTH_SHORT).show();
        						break;
        					}
        					
        					if (CheckIfPlayedFavGroup(true) != -1) {
        						Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_Only_Favorite_Playing_For_Single_Device), Toast.LENGTH_SHORT).show();
        						break;
        					}
        					
        					FavoriteItem favitem = m_FavGroupItemList.get(0);
        					if (favitem.m_iServerItem.size() > 0)
        					{
        						PlayFavoriteChannel(favitem.m_iServerItem, false, 0);
        					}
        					
        				}else {
        					CheckIfPlayedFavGroup(false);
        					ShowOrCloseListUI(5);
        				}
        				
        			}
        			break;
        			case 4138: // CLICK_Edit_Fav_Group
        			{
        				HideButtonOnVideo();
        				// The PTZ button and title are reset and the PTZ panel is hidden before
        				// the edit area opens, so PTZ controls are not left over it.
        				if (m_layoutPTZ != null && m_layoutPTZ.getChildAt(0) != null)
        				{
        					m_layoutPTZ.getChildAt(0).setBackgroundResource(R.drawable.ptz_white_with_shadow);
        					m_tvTitle.setText(getResources().getString(R.string.live));
        				}
        				if (m_layoutPTZControl != null && m_layoutPTZControl.getVisibility() == View.VISIBLE)
        				{
        					m_layoutPTZControl.setVisibility(View.INVISIBLE);
        				}
        				
        				showOrCloseFavGroupOptionArea();
        				showEditFavGroupArea();
        			}
        			break;
        			case 4139: // CLICK_Remote_Config
        			{
        				// Live resources are released and the menu closed before the parent builds
        				// the next screen. Each menu entry below keeps this order.
        				BackgroundReleaseAllResource();
        				showOrCloseMenuArea();
        				if(m_MainViewParent != null)
        				{
        					m_MainViewParent.SetupRemoteConfigViewUI();
        				}
        			}
        			break;
        			case 4140: // CLICK_Local_Config
        			{
        				BackgroundReleaseAllResource();
        				showOrCloseMenuArea();
        				if(m_MainViewParent != null)
        				{
        					m_MainViewParent.SetupLocalConfigViewUI(false);
        				}
        			}
        			break;
        			case 4142: // CLICK_Device_Manager
        			{
        				BackgroundReleaseAllResource();
        				showOrCloseMenuArea();
        				if (m_MainViewParent != null)
        				{
        					m_MainViewParent.SetupDeviceManagerUI();
        				}
        			}
        			break;
        			case 4143: // CLICK_File_Manager
        			{
        				BackgroundReleaseAllResource();
        				showOrCloseMenuArea();
        				if (m_MainViewParent != null)
        				{
        					m_MainViewParent.SetupFileManagerViewUI();
        				}
        			}
        			break;
        			case 4145: // CLICK_Help_Feedback
        			{
        				BackgroundReleaseAllResource();
        				showOrCloseMenuArea();
        				if (m_MainViewParent != null)
        				{
        					m_MainViewParent.SetupHelpAndFeedbackUI();
        				}
        			}
        			break;
        			case 4146: // CLICK_About
        			{
        				BackgroundReleaseAllResource();
        				showOrCloseMenuArea();
        				if (m_MainViewParent != null)
        				{
        					m_MainViewParent.SetupAboutViewUI();
        				}
        			}
        			break;
        			default:
        			break;
        		}
        	}
        };
        
        m_bFirstRequest = true;
        m_pServerList = null;
        automutex = new Object();
        
        // The no-argument Handler is bound to the looper of the thread that runs this constructor.
        // Timer tasks and other threads change views by sending it messages.
        m_handler = new Handler() {
        	@Override
        	public void handleMessage(Message msg)
        	{
        		switch(msg.what)
        		{
        			case 1007:
        			{
        				if( m_btnTalkLayout != null)
        				{
        					// The talk button is only shown as selected while audio is not
        					// playing.
        					if(!m_bAudioPlaying)
        					{
        						m_btnTalkLayout.SetViewSelected(true);
        						if(m_TalklayoutFS != null)
        							m_TalklayoutFS.SetViewSelected(true);
        					}
        				}
        			}
        			break;
        			case 1008:
        			{
        				m_ShowMessageLayout.showMessageBox(getResources().getString(R.string.Live_Request_Talk_Fail));
        			}
        			break;
        			case 1010:
        			{
        				// The capture buttons come back to their normal, clickable state.
        				m_btnCaptureLayout.SetViewSelected(false);
        				m_btnCaptureLayout.SetClickEffect(true);
        				if(m_CaptureLayoutForFullScreen != null)
        				{
        					m_CaptureLayoutForFullScreen.setEnabled(true);
        					m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capturewhite);
        				}
        			}
        			break;
        			case 1013:
        			{
        				if (m_CurServerBase != null)
        				{
        					// The buffer and channel are sent only once a server is set.
        					m_CurServerBase.RequestModifyChannelVideoEncodeInfo(m_CurChannel, m_Modifydatabuf);
        				}
        			}
        			break;
        			case 1015:
        			{
        				boolean bEnabled = (Boolean)msg.obj;
        				if (bEnabled)
        				{
        					m_subStreamSeekBar.setEnabled(true);
        					break;
        				}
        				// keep the seekbar disabled for a second, then enable it again
        				m_subStreamSeekBar.setEnabled(false);
        				// Each release cancels the pending re-enable, so a quick second release
        				// restarts the one-second window instead of enabling early.
        				if (m_SeekbarTask != null)
        				{
        					m_SeekbarTask.cancel();
        				}
        				// The task runs on m_Timer's thread, so it posts 1015 with true back to
        				// m_handler instead of touching the seekbar itself.
        				m_SeekbarTask = new TimerTask() {
        					@Override
        					public void run() {
        						Message msg = m_handler.obtainMessage();
        						msg.obj = true;
        						msg.what = 1015;
        						m_handler.sendMessage(msg);
        					}
        				};
        				m_Timer.schedule(m_SeekbarTask, 1000L);
        			}
        			break;
        			case 1016:
        			{
        				if(m_tvHardwareBtn != null)
        				{
        					m_tvHardwareBtn.setVisibility(AbsoluteLayout.VISIBLE);
        					m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_themecolor_with_shadow);
        					m_tvHardwareBtn.setEnabled(true);
        				}
        				if(m_HardwareLayoutFS != null)
        				{
        					m_HardwareLayoutFS.SetViewSelected(true);
        				}
        			}
        			break;
        			case 1018:
        			{
        				if (m_tvHardwareBtn != null){
        					m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_failed_with_shadow);
        					m_tvHardwareBtn.setEnabled(false);
        				}
        				if (m_HardwareLayoutFS != null){
        					m_HardwareLayoutFS.SetViewDisable(R.drawable.hardware_failed_with_land);
        				}
        			}
        			break;
        			case 1019:
        			{
        				if (m_tvHardwareBtn != null){
        					m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_white_with_shadow);
        					m_tvHardwareBtn.setEnabled(true);
        				}
        			}
        			break;
        			case 1022:
        			{
        				HideToolsView();
        			}
        			break;
        			case 1023:
        			{
        				// Only one overlay closes per message, in the order QR layout, then radar
        				// search. Live view stops only when neither is open.
        				if (m_iQrcodeLayout != null)
        				{
        					m_iQrcodeLayout.ClickReturn();
        					m_iQrcodeLayout.setVisibility(View.INVISIBLE);

        					m_iQrcodeLayout.removeAllViews();
        					layout.removeView(m_iQrcodeLayout);
        					m_iQrcodeLayout = null;
        				}
        				else if (m_iRadarLayout != null)
        				{
        					m_iRadarLayout.StopRadarSearch();
        					m_iRadarLayout.setVisibility(View.INVISIBLE);
        					
        					layout.removeView(m_iRadarLayout);
        					m_iRadarLayout = null;
        					// Once the radar overlay is gone, the address field is enabled again
        					// and m_bRadar is cleared, so the next 1023 message moves on to the
        					// next branch.
        					if(m_iServerAddress != null)
        					{
        						m_iServerAddress.setEnabled(true);
        					}
        					m_bRadar = false;
        				}
        				else
        				{
        					stopCurLive();
        				}
        			}
        			break;
        			case 1024:
        			{
        				// color and maximum values are packed as brightness, contrast, saturation, tonal bytes
        				int lColor = (Integer)msg.obj;
        				int lMax = msg.arg1;
        				if (m_SeekbarBrightness != null)
        				{
        					// The shifts pick brightness from the top byte, then contrast,
        					// saturation and tonal, and the 0xFF mask drops the sign bits that >>
        					// copies in when the top byte is 0x80 or more. For example, 0x80402010
        					// gives brightness 128, contrast 64, saturation 32 and tonal 16.
        					m_SeekbarBrightness.setStartAndMax(0, (lMax >> 24) & 0xFF);
        					m_SeekbarTonal.setStartAndMax(0, (lMax >> 0) & 0xFF);
        					m_SeekbarSaturation.setStartAndMax(0, (lMax >> 8) & 0xFF);
        					m_SeekbarContrast.setStartAndMax(0, (lMax >> 16) & 0xFF);
        					
        					m_SeekbarBrightness.setProgress((lColor >> 24) & 0xFF);
        					m_SeekbarTonal.setProgress((lColor >> 0) & 0xFF);
        					m_SeekbarSaturation.setProgress((lColor >> 8) & 0xFF);
        					m_SeekbarContrast.setProgress((lColor >> 16) & 0xFF);
        					
        					m_tvBrightnessProg.setText(String.valueOf(((lColor >> 24) & 0xFF)));
        					m_tvTonalProg.setText(String.valueOf(((lColor >> 0) & 0xFF)));
        					m_tvSaturationProg.setText(String.valueOf(((lColor >> 8) & 0xFF)));
        					m_tvContrastProg.setText(String.valueOf(((lColor >> 16) & 0xFF)));
        				}
        				// After the seekbars take the device's values, the same packed colour is
        				// sent back with mode 1. Colour save uses 3 and default uses 2, so the
        				// three buttons must keep these codes apart.
        				if(m_iVideoManagerLayout != null)
        				{
        					int iChannel = m_iVideoManagerLayout.GetSelectPlayerChannel();
        					m_CurDeviceItem.m_ServerClient.RequestColor(
        							iChannel - 1,
        							lColor,
        							1);
        				}
        			}
        			break;
        			case 1025:
        			{
        				HideButtonOnVideo();
        			}
        			break;
        			case 1026:
        			{
        				VideoView videoview = (VideoView)msg.obj;
        				if (videoview != null)
        				{
        					// The record buttons are only cleared when the offline view is the
        					// selected one. Audio is stopped only if that view has a client and
        					// its audio is on.
        					if (videoview.getSelectState())
        					{
        						if (m_btnRecordLayout != null)
        							m_btnRecordLayout.SetViewSelected(false);
        						if (m_RecordlayoutFS != null)
        							m_RecordlayoutFS.SetViewSelected(false);
        					}
        					videoview.HideOpenGLView();
        					videoview.ShowDeviceOffline(true);
        					ServerBase mServerClient = videoview.getServerClient();
        					if (mServerClient != null && videoview.getAudioState())
        					{
        						stopAudio(mServerClient, false);
        					}
        				}
        			}
        			break;
        			case 4109:
        			{
        				audio(m_AudioServerClient, null);
        				m_toast.setText(R.string.noaudio);
        				m_toast.show();
        			}
        			break;
        			case 36864:
        			{
        				ServerBase mServerClient = (ServerBase)msg.obj;
        				updateStateMesssage(mServerClient);
        			}
        			break;
        			case 36865:
        			{
        				if (m_ShowMessageLayout != null)
        				{
        					m_ShowMessageLayout.closeMessageBox();
        				}
        			}
        			break;
        			case 36867:
        			{
        				m_ShowMessageLayout.showMessageBox(m_iContext.getString(R.string.channel_already_preview));
        			}
        			break;
        			case 36875:
        			{
        				m_ShowMessageLayout.showMessageBox(m_iContext.getString(R.string.Select_IPC_NVR_Linited_Number));
        			}
        			break;
        			case 65538:
        			{
        				BaseReleaseAllResource();
        			}
        			break;
        			case 65540:
        			{
        				// If the selected video size cannot be restored, the selected player is
        				// fetched before the favourite channels play.
        				if(m_iVideoManagerLayout != null && m_iVideoManagerLayout.RestoreSelectVideoSize() == false)
        				{
        					m_iVideoManagerLayout.GetSelectPlayer();
        				}
        				// The message carries the channel list in obj and the split mode in arg1.
        				ArrayList<DeviceItem> iChannelItems = (ArrayList<DeviceItem>)msg.obj;
        				int iMode = msg.arg1;
        				PlayFavoriteChannel(iChannelItems,false,iMode);
        				// An open PTZ panel is closed and its direction arrows hidden so the newly
        				// played channels do not start in PTZ mode.
        				if (m_layoutPTZControl != null && m_layoutPTZControl.getVisibility() == View.VISIBLE)
        				{
        					HideButtonOnVideo();
        					m_layoutPTZ.getChildAt(0).setBackgroundResource(R.drawable.ptz_white_with_shadow);
        					m_tvTitle.setText(getResources().getString(R.string.live));
        					m_layoutPTZGestureArea.HideAllPTZDir(0);
        					VideoMana_PtzResponse();
        				}
        			}
        			break;
        			case 65541:
        			{
        				if( m_btnAudioLayout != null)
        					m_btnAudioLayout.SetViewSelected(false);
        				if(m_AudiolayoutFS != null)
        					m_AudiolayoutFS.SetViewSelected(false);
        			}
        			break;
        			case 65542:
        			{
        				if( m_btnTalkLayout != null)
        					m_btnTalkLayout.SetViewSelected(false);
        				if(m_TalklayoutFS != null)
        					m_TalklayoutFS.SetViewSelected(false);
        			}
        			break;
        			case 65543:
        			{
        				if (m_ShowMessageLayout != null)
        				{
        					m_ShowMessageLayout.showConnectProgressDialog();
        				}
        			}
        			break;
        			case 65544:
        			{
        				if (m_ShowMessageLayout != null)
        				{
        					m_ShowMessageLayout.closeConnectProgressDialog();
        				}
        				String strname = (String)msg.obj;
        				// The server name is only updated for a non-null, non-empty string, but
        				// the progress dialog always closes.
        				if (m_pServerList != null && strname != null && !strname.equals(""))
        				{
        					m_pServerList.UpdateShowServername(strname);
        				}
        			}
        			break;
        			case 65546:
        			{
        				UpdateVideoState();
        			}
        			break;
        			case 65547:
        			{
        				if( m_btnRecordLayout != null)
        					m_btnRecordLayout.SetViewSelected(false);
        				if(m_RecordlayoutFS != null)
        					m_RecordlayoutFS.SetViewSelected(false);
        				m_toast.setText(R.string.nospaceleft);
        				m_toast.show();
        			}
        			break;
        			case 65548:
        			{
        				// arg1 carries the channel and arg2 the alarm state.
        				ServerBase iServerBase = (ServerBase)msg.obj;
        				int iChnn = msg.arg1;
        				int iState = msg.arg2;
        				NotifyAlarmState(iServerBase, iChnn, iState);
        			}
        			break;
        			default:
        			break;
        		}
        	}
        };
        
        m_ShowToolsViewThread = new ShowToolsViewThread();
        
        // main/sub stream switch: the bar snaps to 0 or 50
        seekBarListenerMain = new SeekBar.OnSeekBarChangeListener() {
        	@Override
        	public void onStopTrackingTouch(SeekBar seekBar) {
        		int iprogress = seekBar.getProgress();
        		// The bar's stops are 0 and 50, and a release lands on whichever side of 25 it
        		// falls. The stream only switches when the drag crosses that middle: from 50,
        		// releasing at 20 snaps to 0 and switches, while releasing at 30 snaps back to 50
        		// and does not. A drag that starts at exactly 25 never switches.
        		if (iprogress <= 25)
        		{
        			seekBar.setProgress(0);
        			if (istartprogress > 25)
        			{
        				CodeStreamSwitchClick();
        			}
        		}
        		else
        		{
        			seekBar.setProgress(50);
        			if (istartprogress < 25)
        			{
        				CodeStreamSwitchClick();
        			}
        		}
        	}

        	@Override
        	public void onStartTrackingTouch(SeekBar seekBar) {
        		istartprogress = seekBar.getProgress();
        	}

        	@Override
        	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        	}
        };
        
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        	@Override
        	public void onStopTrackingTouch(SeekBar seekBar) {
        		int iprogress = seekBar.getProgress();
        		endtime = System.currentTimeMillis();
        		long time = endtime - startime;
        		// Releasing the bar where the drag started does nothing, so no encode request goes
        		// out and the bar is not locked.
        		if (istartprogress != seekBar.getProgress())
        		{
        			int imainprogress;
        			// Above imainprogress the bar always snaps. imainprogress is the larger of
        			// m_levelNum - m_iMaxRate and ishowratenum, so m_levelNum 120, m_iMaxRate 30
        			// and ishowratenum 60 give 90.
        			if (m_levelNum - m_iMaxRate > ishowratenum)
        			{
        				imainprogress = m_levelNum - m_iMaxRate;
        			}
        			else
        			{
        				imainprogress = ishowratenum;
        			}
        			// snap the progress to the nearest resolution level
        			if (iprogress > imainprogress)
        			{
        				// This snaps to the nearest multiple of m_iMaxRate, and a tie rounds down.
        				// With m_iMaxRate 30, progress 100 gives index 3 and offset 10, so it
        				// becomes 90; progress 110 has offset 20 and becomes 120. m_iMaxRate must
        				// be non-zero by the time a drag ends, because it is divided by here.
        				int index = iprogress / m_iMaxRate;
        				int offset = iprogress % m_iMaxRate;
        				int ivalue;
        				if (offset <= m_iMaxRate / 2)
        				{
        					ivalue = m_iMaxRate * index;
        				}
        				else
        				{
        					ivalue = m_iMaxRate * (index + 1);
        				}
        				seekBar.setProgress(ivalue);
        			}
        			else if (time < 2000L)
        			{
        				int index = iprogress / m_iMaxRate;
        				int offset = iprogress % m_iMaxRate;
        				seekBar.setProgress(offset <= m_iMaxRate / 2
        						? m_iMaxRate * index : m_iMaxRate * (index + 1));
        			}
        			// The request uses the progress after snapping, so snapping has to happen
        			// first.
        			try
        			{
        				ModifyChannelVideoEncodeInfo(seekBar.getProgress(), false);
        			}
        			catch (IOException e)
        			{
        				e.printStackTrace();
        			}
        			// The bar is disabled for a second even when ModifyChannelVideoEncodeInfo
        			// throws, because the exception is only printed.
        			Message msg = m_handler.obtainMessage();
        			msg.obj = false;
        			msg.what = 1015;
        			m_handler.sendMessage(msg);
        		}
        	}

        	@Override
        	public void onStartTrackingTouch(SeekBar seekBar) {
        		istartprogress = seekBar.getProgress();
        	}

        	@Override
        	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        		if (m_iMaxRate != 0)
        		{
        			int offset = progress % m_iMaxRate;
        			int index = progress / m_iMaxRate;
        			if (progress <= m_levelNum - m_iMaxRate)
        			{
        				if (offset > 0)
        				{
        					int itag = m_VideoEncodeInfoList.get(index + 1).rate * offset % m_iMaxRate;
        					if (itag == 0)
        					{
        						int rate = m_VideoEncodeInfoList.get(index + 1).rate * offset / m_iMaxRate;
        					}
        					else
        					{
        						int rate = m_VideoEncodeInfoList.get(index + 1).rate * offset / m_iMaxRate + 1;
        					}
        				}
        				else
        				{
        					int rate = m_VideoEncodeInfoList.get(index).rate;
        				}
        			}
        			// startime is only refreshed when m_iMaxRate is non-zero, so the two-second
        			// window counts from the last such change.
        			startime = System.currentTimeMillis();
        		}
        	}
        };
        
        m_HideBtnOnVideoThread = new ShowBtnOnVideoThread();
        m_bCaptureState = false;
        m_iRateDialog = null;
        m_iRateView = null;
        m_iBitrateView = null;
        m_iModifyEncodeInfo = null;
        m_iInstantLayout = null;
        m_iLiveInstantLayout = null;
        m_iPtzInstantLayout = null;
        
        // m_iContext was nulled near the top and is only set here. The listeners built above read
        // it when they run, not when they are created.
        m_iContext = context;
        // One Toast is kept and reused through setText, so a new notice replaces the text instead
        // of queuing another toast. m_toast is null until this line, so handler cases that show it
        // rely on messages coming only after construction.
        m_toast =  Toast.makeText(m_iContext, "", Toast.LENGTH_SHORT);
		((Activity)m_iContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
	
}
