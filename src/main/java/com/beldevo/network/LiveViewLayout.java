package com.beldevo.network;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.beldevo.network.camera.QrcodeLayout;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;
import com.beldevo.other.LiveListItemAdaper;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.ViberationMain;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.AbsoluteLayoutWithTouchForPTZ;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DropView;
import com.beldevo.skin.PTZ3DAnimationView;
import com.beldevo.skin.UISeekbar;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow.OnDismissListener;
import com.beldevo.configure.ComboItem;
import com.beldevo.skin.DefaultHeight;
import com.jallevan.network.R;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// 叠加LiveView 接口
/**
 * Live-view screen. The constructor resets the inherited fields, sets the CLICK_ ids, and builds
 * the touch, click, seekbar and handler callbacks used by the child views.
 */
public class LiveViewLayout extends BaseAbsoluteLayout implements
        ServerInterface, GestureDetector.OnDoubleTapListener,
        ServerListViewLayout2.ServerListViewInterface,
        AbsoluteLayoutInterface,
        LiveListItemAdaperInterface,
        VideoManageCallback,
        ImageViewPagerLayout.ImageViewPagerListener {
    /**
     * Blank finals. Java requires every constructor to assign each of them exactly once before it
     * completes.
     */
    final int RECORD_ALERT;

    final int TITLE_HEIGHT;
    final int RETURN_BUTTON_HEIGHT;
    final int RETURN_BUTTON_WIDTH;

    final int VIDEO_PLAYER_HEIGHT;
    final int LIGHT_CONTROL_HEIGHT;
    final int OPERATION_BACK_HEIGHT;
    final int CONTROL_BUTTON_WIDTH;
    final int CONTROL_BUTTON_HEIGHT;
    final int CONTROL_BUUTON_COUNT;
    final int LIGHT_VIEW_WIDTH;
    final int LIGHT_VIEW_HEIGHT;

    final int CHECK_BOX_HEIGHT;

    final int STATIC_VIEW_WIDTH;
    final int FLAG_WIDTH;
    final int FLAG_HTIGHT;

    // PTZ command buttons.
    final int PTZ_BUTTON_WIDTH;
    final int PTZ_BUTTON_HEIGHT;
    final int PTZ_TEXT_WIDTH;

    final int SEEK_BAR_TXT_WIDTH;

    private Timer m_PtzTimer;
    private TimerTask m_PtzTimerTask;
    final int CHANNELBEGINID;
    final int STOPRECORDID;

    final int IPC_Old_Version_Max_Value;

    /**
     * 36865 is the decimal form of 0x9001, so it is the same id as BEST_PLAY_ALERT.
     */
    static final int LOGIN_SUCCEED = 36865;
    final static int INDEX_CHECK = 2;

    /**
     * 1015 falls inside the range of the seekbar message ids that follow.
     */
    final static int ENABLED_SEEKBAR = 1015;

    final static int UPDATE_VIDEO_CLARITY = 36876;

    static final int PTZ_ENLARGE_DEGREE = 3;

    /**
     * Handler message ids in the 1011 to 1019 range. 1012 and 1017 are not used here, so reuse any
     * of these values only with care.
     */
    static final int UPDATE_SUBSTREAM_SEEKBAR = 1011;
    static final int REQUEST_MODIFY_CHANNEL_VIDEO_ENCODEINFO = 1013;
    static final int SHOW_CURRENT_RESOLUTION = 1014;
    static final int SHOW_HARDWARE_SPEED = 1016;
    static final int SHOW_HARDWARE_SPEED_FAIL = 1018;
    static final int SHOW_HARDWARE_UN_SPEED = 1019;

    private static final int UNSUPORT_AUDIO = 4109;

    private int iSeekbarLineHeight; // seekbar line图标大小
    private int iColorSeekbarThumbHeight; // seekbar thumb图标大小
    private int iCheckBoxHeight; // 全屏声音图标+截图图标大小
    private int iColorOperationHeight; // 颜色选择区域大小
    private int iColorOperationItemHeight; // 颜色选择中每条高度（总高度/5）
    private int iVideoPlayerHeight; // videoplayer高度
    private int iTitleHeight; // 标题栏 / 标题栏高度
    private int iOperationBackHeight; // 操作区域背景 / 操作区域高度
    private int iServerListWidthOfFS;

    private int m_iVDistance;
    private int m_iRateTextHeight; // text size
    private int m_iRateDropHeight;

    AbsoluteLayout layout; // 总布局
    // PART: TITLE
    AbsoluteLayout m_layoutTitle;
    private TextView m_tvTitle; // 标题
    private TextView m_btnUser;
    private TextView m_btnUserRedPoint; // 用户信息按钮右上角小红点
    private TextView m_btnAboutRedPoint; // 关于信息按钮右上角小红点

    private TextView m_btnFavGroup; // 按钮-Favorite Group

    private AbsoluteLayout m_layoutUser;
    private AbsoluteLayout m_layoutFavGroup;
    private AbsoluteLayout m_layoutPTZ;
    private TextView m_tvHardwareBtn;
    private AbsoluteLayout m_layoutColorBtn; // 颜色
    private AbsoluteLayout m_layoutEnterFS; // 右下角 / 进入全屏的那个UI层，需要做一些触屏事件
    private AbsoluteLayout m_layoutRate; // 码流 / 清晰度
    private AbsoluteLayout m_layoutHardware; // 防区 / 硬解

    AbsoluteLayoutWithTouchForPTZ m_layoutPTZGestureArea;
    AbsoluteLayout m_layoutPTZOperationOfFS;
    AbsoluteLayout m_layoutColorOperation;
    AbsoluteLayout m_layoutColorOperationOfFS;
    private AbsoluteLayout m_layoutColorControl;
    AbsoluteLayout layoutServerList;

    public int m_iCheckSize;

    public boolean m_bInHideState; // 标记是否处于按HOME键后的隐藏状态 / true = 表示程序在后台
    public boolean m_bInShowHideMessageState; // true = 报警的时候是程序在后台的

    // For Play alarm when there is video alarm.
    boolean m_bPlayingAlarm;
    MediaPlayer mediaPlayerCapture; // 拍照声音播放器
    MediaPlayer mediaPlayerAlarm; // 报警声音播放器

    boolean m_bAudioPlaying;
    boolean m_bTalkPlaying;

    boolean m_bSelectedVideoViewRecord;
    boolean m_bSelectedVideoViewAudio;

    // utility.

    private Context m_iContext; // 主界面的上下文

    /**
     * 0x9001 equals 36865, the same value as LOGIN_SUCCEED.
     */
    public final static int BEST_PLAY_ALERT = 0x9001;
    public final static int FAVORITE_SETTING = 36864;
    public final static int BEST_PLAY_FAVORITE_ALERT = 36866;
    public final static int BEST_PLAY_CMS_ALERT = 36867;
    public final static int PLAY_CLICK_REMAIN = 36868;
    /**
     * Shares 36867 with BEST_PLAY_CMS_ALERT. The two cannot both be case labels in one switch, and
     * a receiver cannot tell which one was sent.
     */
    final static int SELECT_CLICK_ERROR = 36867;
    static final int DELETE_FAVORITE_ITEM = 36871;
    static final int DELETE_SERVER_ITEM = 36872;
    static final int MODIFY_FAVORITE_ITEM = 36873;
    static final int MODIFY_SERVER_ITEM = 36874;
    /**
     * 0x10001 through 0x10004 are 65537 to 65540. The decimal ids that follow (65541 to 65548)
     * continue the same run, so a new id in this group has to be 65549 or higher to avoid a
     * collision.
     */
    public final static int BEST_PLAY_GROUPNAME_ALERT = 0x10001;
    public final static int BEST_PLAY_MOVE_ALERT = 36869;
    public final static int RELEASE_RESOURCE = 0x10002;
    public final static int RECEIVE_PTZ_PRESET_CRUISE = 0x10003;
    private final static int PLAY_CHOICE_CHANNEL = 0X10004;

    /**
     * Shares 36864 with FAVORITE_SETTING, so these two cannot be distinguished by value.
     */
    static final int UPDATE_ALARM = 36864;
    /**
     * Shares 36866 with BEST_PLAY_FAVORITE_ALERT.
     */
    static final int SELECT_CLICK_OK = 36866;
    /**
     * Shares 36869 with BEST_PLAY_MOVE_ALERT.
     */
    static final int UPDATE_FAVORITE_LIST = 36869;
    static final int UPDATE_SERVER_LIST = 36870;
    static final int NOT_PLAY = 36875;

    /**
     * Values 1 and 2 select which side a DropView is aligned to. Zero is not one of the defined
     * alignments.
     */
    public final static int DROPVIEW_ALIGN_LEFT = 1;
    public final static int DROPVIEW_ALIGN_RIHGT= 2;

    private final static int PREVIEW_SHOW_CONNECT_DIALOG = 65543;
    private final static int PREVIEW_HIDE_CONNECT_DIALOG = 65544;
    private final static int UPDATE_LAYOUT = 65545;
    private final static int UPDATE_VIDEO_STATE = 65546;
    private final static int RECORD_STOP_NOTIFY = 65547;
    private final static int NVMS_ALARM_NOTIFY = 65548;

    /**
     * 65541 and 65542 sit between the 0x1000x ids and the 65543 to 65548 ids, so the whole group
     * forms one unbroken sequence.
     */
    private final static int UPDATE_AUDIO_BTN = 65541;
    private final static int UPDATE_TALK_BTN = 65542;

    private AbsoluteLayout m_pToolsLayout;
    private ArrayList<DeviceItem> m_iDoubleClickPlayedChannels;

    private ReentrantLock m_bCanRequestTalkLock;
    private boolean m_bCanRequestTalk;

    private Toast m_toast;

    private ArrayList<FavoriteItem> m_FavGroupItemList; // Favorite Item

    private int m_iFavoriteGroupSelect; // chosen favorite group by Play/Focus Favorite Group / 当前选中设置的收藏组索引
    private int m_iFavoriteSetIndex; // 选中要设置的收藏组索引，-1为全不选中

    private DeviceItem m_CurDeviceItem; // provide current device
    private int m_iFlingPlayFavorite;
    private int istartprogress;

    private int m_iMaxRate;
    private int m_levelNum;
    private long startime;
    private long endtime;

    private long m_CurChannel;

    float[][] m_linePosition;

    private boolean bFirstUpdateSB;

    byte[] m_Modifydatabuf;
    ImageView[] m_ivSeekbarNode;

    ServerBase m_CurServerBase;
    SeekBar m_subStreamSeekBar;

    TimerTask m_SeekbarTask;
    TimerTask m_EncodeInfoTask;

    Timer m_Timer;

    CHN_VIDEO_ENCODE_INFO m_videoEncodeInfo;
    CHN_VIDEO_ENCODE_INFO_DETAIL currvideoInfoDetail;
    CHN_VIDEO_ENCODE_INFO_DETAIL currvideoInfoDetailMain;
    CHN_VIDEO_ENCODE_INFO_DETAIL modifyvideoInfoDetail;
    CHN_VIDEO_ENCODE_INFO_DETAIL effectvideoDetail;
    ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> m_VideoEncodeInfoList;
    ArrayList<Integer> m_SolutionLevelList;

    int ishowratenum;

    final int CONST_RATE;
    final int BITRATE_CIF;
    final int BITRATE_D1;
    final int BITRATE_720P;
    final int BITRATE_1080P;
    final int BITRATE_3M;

    public TextView m_btnCancel;
    private EditText m_iServerAddress;

    // qrcodelayout
    private QrcodeLayout m_iQrcodeLayout;

    // raderLayout
    private RadarLayout m_iRadarLayout;
    public boolean m_bRadar;

    private AbsoluteLayout m_iBottomLayout;

    private AbsoluteLayout m_iMenuLayout; // 菜单布局
    private TextView m_tvMenuArea; // 菜单区域背景
    private ScrollView m_iMenuScrollView; // 菜单滑动view
    private ArrayList<AbsoluteLayout> m_iMenuItemList;
    private TextView m_tvMenuLogo; // 菜单logo 图片
    private UISeekbar m_SeekbarBrightness;
    private UISeekbar m_SeekbarTonal;
    private UISeekbar m_SeekbarSaturation;
    private UISeekbar m_SeekbarContrast;
    private TextView m_tvBrightnessProg;
    private TextView m_tvTonalProg;
    private TextView m_tvSaturationProg;
    private TextView m_tvContrastProg;
    private TextView m_tvColorSave;
    private TextView m_tvColorDefault;
    private int m_iSavedColor;

    private AbsoluteLayoutWithClickEffect m_btnSegModelConfigLayout;
    private AbsoluteLayoutWithClickEffect m_btnCaptureLayout;
    private AbsoluteLayoutWithClickEffect m_btnClarityLayout;
    private AbsoluteLayoutWithClickEffect m_btnTalkLayout;
    private AbsoluteLayoutWithClickEffect m_btnRecordLayout;
    private AbsoluteLayoutWithClickEffect m_btnAudioLayout;

    // special for full screen
    private AbsoluteLayoutWithClickEffect m_CHConfiglayoutFS;
    private AbsoluteLayoutWithClickEffect m_SegModelConfiglayoutFS;
    private AbsoluteLayoutWithClickEffect m_HardwareLayoutFS;
    private AbsoluteLayoutWithClickEffect m_ClaritylayoutFS;
    private AbsoluteLayoutWithClickEffect m_TalklayoutFS;
    private AbsoluteLayoutWithClickEffect m_RecordlayoutFS;
    private AbsoluteLayoutWithClickEffect m_AudiolayoutFS;
    private AbsoluteLayoutWithClickEffect m_ColorlayoutFS;
    private AbsoluteLayoutWithClickEffect m_PTZlayoutFS;
    private AbsoluteLayoutWithClickEffect m_RemotePbFSlayoutFS;

    private ArrayList<DeviceItem> m_ListData; // 功能列表数据
    private int m_iVideoClarity; // 清晰度

    private int m_iListType; // 列表类型：对讲设备0x02，清晰度0x03，收藏分组0x04/0x05

    private ListView m_ContentList; // 功能列表
    private LiveListItemAdaper m_ContentListAdapter; // 功能列表数据适配
    private AbsoluteLayout m_ContentListLayout;
    private AbsoluteLayout.LayoutParams m_ContentListParams;

    private PopupWindow m_FavGroupWindow; // Favorite Group弹出窗口

    private PopupWindow m_ListUIWindow;
    private PopupWindow m_ModelUIWindow;
    private PopupWindow m_MenuWindow;

    private AbsoluteLayout m_ModelUILayout;
    private int m_iHDistance; // 控件水平距离的数值
    private int m_iModelBtnWidth;

    private int m_iFavGroupWidth;
    private EditFavGroupView m_favgroupview;

    private int m_iTitleButtonHeight; // title button size
    private int m_iFuncButtonHeight; // func button size / 功能按键高度

    private AbsoluteLayout m_CaptureLayoutForFullScreen;
    private TextView m_CaptureImageForFullScreen;

    private int m_iPreOrientation; // record last orientation

    private int m_iMenuLineCount; // 菜单一共显示几行
    private int m_iMenuItemHeight; // 菜单项高度

    // for image share
    private ImageViewPagerLayout m_ShareImageLayout; // 分享图片显示层
    /**
     * Button click ids.
     */
    final int CLICK_SegModel;
    final int CLICK_SegModel_FS;
    final int CLICK_Capture;
    final int CLICK_Clarity;
    final int CLICK_Talk;
    final int CLICK_Record;
    final int CLICK_Audio;
    final int CLICK_CHConfig_FS;

    final int CLICK_Color_OF_FULLSCREEN;
    final int CLICK_PTZ_OF_FULLSCREEN;
    final int CLICK_REMOTE_PB_FS;
    final int CLICK_HARDWARE_FS;

    final int CLICK_Preset_Go;
    final int CLICK_Cruise_Go;
    final int CLICK_Cruise_Stop;
    final int CLICK_Color_Save;
    final int CLICK_Color_Default;
    final int CLICK_Foucus_Fav_Group;
    final int CLICK_Foucus_To_New_Group;
    final int CLICK_Play_Fav_Group;
    final int CLICK_Edit_Fav_Group;
    final int CLICK_Remote_Config;
    final int CLICK_Local_Config;
    final int CLICK_Push_Config;
    final int CLICK_Device_Manager;
    final int CLICK_File_Manager;
    final int CLICK_Msg_Notify;
    final int CLICK_Help_Feedback;
    final int CLICK_About;

    private VideoManagerLayout m_iVideoManagerLayout; // 视频管理
    private int m_iCurScreenShotNum;
    private String m_strPreviewAddress;

    private TextView m_tvModeOne;
    private TextView m_tvModeFour;
    private TextView m_tvModeNine;
    private TextView m_tvModeSixteen;
    private TextView m_tvModeTwo;
    private TextView m_tvModeSix;
    private TextView m_tvModeEight;
    private TextView m_tvModeThirteen;
    private TranslateAnimation m_animModeOne;
    private Animation m_animModeFour;
    private Animation m_animModeNine;
    private Animation m_animModeSixteen;
    private Animation m_animModeTwo;
    private Animation m_animModeSix;
    private Animation m_animModeEight;
    private Animation m_animModeThirteen;

    private int m_iEditNameGroupIndex;

    private ViberationMain m_viberatiomain;
    private PTZ3DAnimationView m_PTZ3DAnimationView;
    private double m_iGoldenValue; // 黄金分割值

    int isrcvideoindex;
    int idesvideoindex;
    long downtime;
    long movetime;

    private View.OnClickListener m_iHardSpeedClick;
    private int iCircleHeight;
    private int iSeekBarTopWithHardBtn;
    ServerBase m_TalkServerClient;
    int iAudioPlayingIndex;
    ServerBase m_AudioServerClient;
    boolean m_bFirstLogin;
    View.OnTouchListener m_iUserBtnPortraitTouch;
    View.OnTouchListener m_iUserBtnLandscapeTouch;
    View.OnTouchListener m_iSegModeTouch;
    View.OnClickListener m_iButtonClick;
    boolean m_bFirstRequest;
    private ServerListViewLayout2 m_pServerList;
    Object automutex;
    Handler m_handler;
    private ShowToolsViewThread m_ShowToolsViewThread;
    private SeekBar.OnSeekBarChangeListener seekBarListenerMain;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private ShowBtnOnVideoThread m_HideBtnOnVideoThread;
    boolean m_bCaptureState;
    private Dialog m_iRateDialog;

    AbsoluteLayout m_layoutPTZControl; // 用于PTZ的3D定位
    AbsoluteLayout m_layoutFavGroupOption;

    private DropView m_iRateView;
    private DropView m_iBitrateView;
    private CHN_VIDEO_ENCODE_INFO_DETAIL m_iModifyEncodeInfo;
    private BaseAbsoluteLayout m_iInstantLayout;
    private BaseAbsoluteLayout m_iLiveInstantLayout;
    private BaseAbsoluteLayout m_iPtzInstantLayout;
    private static final String PATH_LIVE_INSTANT = "Instant_Live";

    /**
     * Shared by every view it is attached to. It keeps no per-view state apart from the two
     * constant matrices, so one instance is enough. The touched view must have a background
     * drawable, or getBackground() throws a NullPointerException.
     */
    public final static OnTouchListener TouchLight = new OnTouchListener() {
        // Color matrices that brighten the background while it is pressed.

        public final float[] BT_SELECTED = new float[] { 1, 0, 0, 0, 50, 0, 1, 0, 0,
                50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0 };

        // The identity matrix with no offset, which restores the drawable's original colors.
        public final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0, 0, 1, 0,
                0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

        public boolean onTouch(View v, MotionEvent event) {

            // Only DOWN and UP change the filter. Any other action leaves the current filter in
            // place.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // pressed: apply the brightened filter
                v.getBackground().setColorFilter(
                        new ColorMatrixColorFilter(BT_SELECTED));
                v.setBackgroundDrawable(v.getBackground());

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // released: restore the normal image
                v.getBackground().setColorFilter(
                        new ColorMatrixColorFilter(BT_NOT_SELECTED));
                v.setBackgroundDrawable(v.getBackground());
            }

            // Returning false leaves the event unconsumed, so the view's own click and press
            // handling still runs after the tint is applied.
            return false;
        }
    };

    public LiveViewLayout(MainViewActivity iView,Context context)
    {
        super(context,iView);

        // Initial field values, assigned first and in declaration order, just as field
        // initializers would run. The blank finals among them get their only assignment here.
        RECORD_ALERT = 0x1000;
        TITLE_HEIGHT = 25;
        RETURN_BUTTON_HEIGHT = 24;
        RETURN_BUTTON_WIDTH = 45;
        VIDEO_PLAYER_HEIGHT = 104;
        LIGHT_CONTROL_HEIGHT = 48;
        OPERATION_BACK_HEIGHT = 30;
        CONTROL_BUTTON_WIDTH = 20;
        CONTROL_BUTTON_HEIGHT = 20;
        CONTROL_BUUTON_COUNT = 7;
        LIGHT_VIEW_WIDTH = 12;
        LIGHT_VIEW_HEIGHT = 12;
        CHECK_BOX_HEIGHT = 18;
        STATIC_VIEW_WIDTH = 18;
        FLAG_WIDTH = 6;
        FLAG_HTIGHT = 6;
        PTZ_BUTTON_WIDTH = 20;
        PTZ_BUTTON_HEIGHT = 20;
        PTZ_TEXT_WIDTH = 50;
        SEEK_BAR_TXT_WIDTH = 20;
        CHANNELBEGINID = 100;
        STOPRECORDID = 0x00010001;
        IPC_Old_Version_Max_Value = 0x03030500;
        iSeekbarLineHeight = 0;
        iColorSeekbarThumbHeight = 0;
        m_iVDistance = 0;
        m_iRateTextHeight = 0;
        m_iRateDropHeight = 0;
        layout = null;
        m_layoutTitle = null;
        m_layoutFavGroupOption = null;
        m_layoutPTZControl = null;
        m_layoutPTZGestureArea = null;
        m_layoutPTZOperationOfFS = null;
        m_layoutColorOperation = null;
        m_layoutColorOperationOfFS = null;
        m_layoutColorControl = null;
        layoutServerList = null;
        m_tvHardwareBtn = null;
        m_tvTitle = null;
        m_btnUser = null;
        m_btnUserRedPoint = null;
        m_btnAboutRedPoint = null;
        m_btnFavGroup = null;
        m_layoutUser = null;
        m_layoutFavGroup = null;
        m_layoutPTZ = null;
        m_layoutColorBtn = null;
        m_layoutEnterFS = null;
        m_layoutRate = null;
        m_layoutHardware = null;
        m_iCheckSize = 0;
        m_bInHideState = false;
        m_bInShowHideMessageState = false;
        m_bPlayingAlarm = false;
        mediaPlayerCapture = null;
        mediaPlayerAlarm = null;
        m_bAudioPlaying = false;
        m_bTalkPlaying = false;
        m_bSelectedVideoViewRecord = false;
        m_bSelectedVideoViewAudio = false;
        m_pToolsLayout = null;
        m_iDoubleClickPlayedChannels = null;
        m_bCanRequestTalkLock = new ReentrantLock();
        m_bCanRequestTalk = true;
        m_toast = null;
        m_FavGroupItemList = null;
        m_iFavoriteGroupSelect = -1;
        m_iFavoriteSetIndex = 0;
        m_CurDeviceItem = null;
        m_iFlingPlayFavorite = -1;
        istartprogress = 0;
        m_iMaxRate = 0;
        m_levelNum = 0;
        startime = 0;
        endtime = 0;
        m_CurChannel = -1;
        m_linePosition = null;
        bFirstUpdateSB = false;
        m_Modifydatabuf = null;
        m_ivSeekbarNode = null;
        m_CurServerBase = null;
        m_subStreamSeekBar = null;
        m_SeekbarTask = null;
        m_EncodeInfoTask = null;
        // One Timer thread runs the seekbar and encode-info tasks in order, so a slow task delays
        // the others.
        m_Timer = new Timer();
        m_videoEncodeInfo = new CHN_VIDEO_ENCODE_INFO();
        currvideoInfoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
        currvideoInfoDetailMain = new CHN_VIDEO_ENCODE_INFO_DETAIL();
        modifyvideoInfoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
        effectvideoDetail = new CHN_VIDEO_ENCODE_INFO_DETAIL();
        m_VideoEncodeInfoList = new ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL>();
        m_SolutionLevelList = new ArrayList<Integer>();
        ishowratenum = 0;
        CONST_RATE = 30;
        BITRATE_CIF = 256;
        BITRATE_D1 = 384;
        BITRATE_720P = 512;
        BITRATE_1080P = 768;
        BITRATE_3M = 1536;
        m_btnCancel = null;
        m_iServerAddress = null;
        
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
        m_iVideoClarity = 0;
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
        			case REQUEST_MODIFY_CHANNEL_VIDEO_ENCODEINFO:
        			{
        				if (m_CurServerBase != null)
        				{
        					// The buffer and channel are sent only once a server is set.
        					m_CurServerBase.RequestModifyChannelVideoEncodeInfo(m_CurChannel, m_Modifydatabuf);
        				}
        			}
        			break;
        			case ENABLED_SEEKBAR:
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
        						msg.what = ENABLED_SEEKBAR;
        						m_handler.sendMessage(msg);
        					}
        				};
        				m_Timer.schedule(m_SeekbarTask, 1000L);
        			}
        			break;
        			case SHOW_HARDWARE_SPEED:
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
        			case SHOW_HARDWARE_SPEED_FAIL:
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
        			case SHOW_HARDWARE_UN_SPEED:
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
        			case UNSUPORT_AUDIO:
        			{
        				audio(m_AudioServerClient, null);
        				m_toast.setText(R.string.noaudio);
        				m_toast.show();
        			}
        			break;
        			case UPDATE_ALARM:
        			{
        				ServerBase mServerClient = (ServerBase)msg.obj;
        				updateStateMesssage(mServerClient);
        			}
        			break;
        			case LOGIN_SUCCEED:
        			{
        				if (m_ShowMessageLayout != null)
        				{
        					m_ShowMessageLayout.closeMessageBox();
        				}
        			}
        			break;
        			case SELECT_CLICK_ERROR:
        			{
        				m_ShowMessageLayout.showMessageBox(m_iContext.getString(R.string.channel_already_preview));
        			}
        			break;
        			case NOT_PLAY:
        			{
        				m_ShowMessageLayout.showMessageBox(m_iContext.getString(R.string.Select_IPC_NVR_Linited_Number));
        			}
        			break;
        			case RELEASE_RESOURCE:
        			{
        				BaseReleaseAllResource();
        			}
        			break;
        			case PLAY_CHOICE_CHANNEL:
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
        			case UPDATE_AUDIO_BTN:
        			{
        				if( m_btnAudioLayout != null)
        					m_btnAudioLayout.SetViewSelected(false);
        				if(m_AudiolayoutFS != null)
        					m_AudiolayoutFS.SetViewSelected(false);
        			}
        			break;
        			case UPDATE_TALK_BTN:
        			{
        				if( m_btnTalkLayout != null)
        					m_btnTalkLayout.SetViewSelected(false);
        				if(m_TalklayoutFS != null)
        					m_TalklayoutFS.SetViewSelected(false);
        			}
        			break;
        			case PREVIEW_SHOW_CONNECT_DIALOG:
        			{
        				if (m_ShowMessageLayout != null)
        				{
        					m_ShowMessageLayout.showConnectProgressDialog();
        				}
        			}
        			break;
        			case PREVIEW_HIDE_CONNECT_DIALOG:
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
        			case UPDATE_VIDEO_STATE:
        			{
        				UpdateVideoState();
        			}
        			break;
        			case RECORD_STOP_NOTIFY:
        			{
        				if( m_btnRecordLayout != null)
        					m_btnRecordLayout.SetViewSelected(false);
        				if(m_RecordlayoutFS != null)
        					m_RecordlayoutFS.SetViewSelected(false);
        				m_toast.setText(R.string.nospaceleft);
        				m_toast.show();
        			}
        			break;
        			case NVMS_ALARM_NOTIFY:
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
        			msg.what = ENABLED_SEEKBAR;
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

	public void initServerInterfaceData()	{
		if(m_pServerList != null)
		{
			m_pServerList.initServerInterfaceData();
			m_pServerList.InitDeviceData();
			m_pServerList.UpdateShowServername("");
		}
	}

	public void initPlayCHs(boolean bStartConnAllDevice, String serveraddr, boolean bJumpFromOtherModule) {
		// serveraddr must not be null. An empty string selects the local launch settings instead
		// of a single device.
		if (!serveraddr.equals("")) {// 当设备列表进入直播
			if(bStartConnAllDevice)
			{
				if(m_pServerList != null)
					m_pServerList.LoginDevice();
			}
			PlayDeviceCHOne(serveraddr);
			// The preview address is recorded even when no matching device item was found.
			m_strPreviewAddress = serveraddr;
		} else {// 使用本地设置
			if(bJumpFromOtherModule)
			{
				// The orientation is synced first, so default channels are placed in a layout
				// matching the screen.
				CheckOrientation();
				PlayDefaultChannels();
			}
			else
			{
				if (m_pServerList != null) {
					m_pServerList.LoginDevice();
				}
				PlayChannelsByLocalSet();
			}

		}
	}

	public void CheckOrientation() {
		// The layout is rebuilt only when the orientation differs from the last one recorded. The
		// int field starts at 0, which is ORIENTATION_UNDEFINED, so the first call always
		// rebuilds.
		if (this.getResources().getConfiguration().orientation != m_iPreOrientation) {
			m_iPreOrientation = this.getResources().getConfiguration().orientation;
			boolean bLandscape;
			
			if (m_iPreOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				bLandscape = true;
			} else {
				bLandscape = false;
			}

			// The view is resized to the current screen size before the child layout is updated
			// for the new orientation.
			SetViewAbsLayoutParams(LiveViewLayout.this, GlobalUnit.m_iScreenWidth,
					GlobalUnit.m_iScreenHeight, 0, 0);
			UpdateLayout(bLandscape);
		}
	}

	void PlayChannelsByLocalSet()
	{
		switch (GlobalUnit.m_iLaunchSetIndex) {
		case 0://open camera
			ShowVideoArea(1);
			break;
		case 1://open favorite group
             // Integer.valueOf throws NumberFormatException if the stored value is not numeric.
             // Indexes outside the favorite group list are ignored silently.
             int index=Integer.valueOf(GlobalUnit.m_strLaunchSetValue);
             if(index>-1&&index<m_FavGroupItemList.size())
             {
            	 FavoriteItem favitem=m_FavGroupItemList.get(index);
            	 // An empty group only gets a warning toast. The play attempt still runs, and a
            	 // success toast would replace this text.
            	 if(favitem!=null&&favitem.m_iFavCHCount==0)
            	 {
        			m_toast.setText(favitem.m_strFaviriteName+" "+getResources().getString(R.string.Live_FavGroup_No_CHs));
					m_toast.show();
            	 }
            	 if(favitem!=null&&PlayFavoriteChannel(favitem.m_iServerItem, true, 0))
            	 {
            		 m_toast.setText(getResources().getString(R.string.Live_Play_FavGroup_Suc)+favitem.m_strFaviriteName);
					 m_toast.show();
            	 }
             }
			break;
		case 2://open preview
			 if(!GlobalUnit.m_strLaunchSetValue.equals(""))
			 {
				 PlayDeviceCHOne(GlobalUnit.m_strLaunchSetValue);
				 m_strPreviewAddress = GlobalUnit.m_strLaunchSetValue;
			 }	
			break;
		case 3://default settings
		    // Defaults are restored before the default channel list is read, so the list reflects
		    // them.
		    GlobalUnit.m_GlobalItem.RestoreDefaultChannelsAndPosition();
			ArrayList<DeviceItem> channellist = GlobalUnit.GetDefaultChanne();
			// A stored mode of zero or less is forced to a single view, so ShowVideoArea always
			// gets at least one cell.
			if(GlobalUnit.m_iDisPlayMode <= 0){ 
				GlobalUnit.m_iDisPlayMode = 1;
			}
			ShowVideoArea(GlobalUnit.m_iDisPlayMode);
			if(m_iVideoManagerLayout != null){
				for (int i = 0; i < channellist.size(); i++) {
					DeviceItem item = channellist.get(i);
					// Unassigned channels (-1) are skipped. Positions of 16 or more are skipped
					// too, so only indexes 0 to 15 reach GetVideoViewByIndex.
					if(item.m_iChannel != -1&&item.m_iPosition<16){
						VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(item.m_iPosition);
						if(iTempVideoView != null)
						{
							iTempVideoView.setPlayerIndex(item.m_iChannel);
							iTempVideoView.setServerAddress(item.m_strServerAddress);
							iTempVideoView.setServerName(item.m_strServerName);
							iTempVideoView.showProgressBarOrAddBtn(true);
							iTempVideoView.SetupLayout();     
						}					
					}
				}
			}				
			break;
		}
	}

	void PlayDeviceCHOne(String serveraddr)
	{
		DeviceItem deviceitem=GlobalUnit.m_GlobalItem.getDeviceItem(serveraddr, true);
		if(deviceitem!=null)
		{
			// This overwrites the shared device item so that channel 1 plays in position 0 in
			// single-view mode.
			deviceitem.m_iChannel=1;
			deviceitem.m_iPosition=0;
			GlobalUnit.m_iDisPlayMode = 1;
			ShowVideoArea(GlobalUnit.m_iDisPlayMode);
			if(m_iVideoManagerLayout != null){
					VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(deviceitem.m_iPosition);
					if(iTempVideoView != null)
					{
						iTempVideoView.setPlayerIndex(deviceitem.m_iChannel);
						iTempVideoView.setServerAddress(deviceitem.m_strServerAddress);
						iTempVideoView.setServerName(deviceitem.m_strServerName);
						iTempVideoView.showProgressBarOrAddBtn(true);
						iTempVideoView.SetupLayout();     
					}
			}				
		}
	}

	void PlayDefaultChannels()
	{
		if(m_iVideoManagerLayout != null)
		{
			// The manager's current split mode is kept rather than the stored one.
			GlobalUnit.m_iDisPlayMode = m_iVideoManagerLayout.GetDisplayMode();
			// clear videoplayer
			ShowVideoArea(GlobalUnit.m_iDisPlayMode);
			
			ArrayList<DeviceItem> channellist = GlobalUnit.GetDefaultChanne();
			if(channellist.size()>0)
			{
				for (int srci = 0; srci < channellist.size(); srci++) { 

					DeviceItem item = channellist.get(srci);
					DeviceItem mDeviceItem=GlobalUnit.m_GlobalItem.getDeviceItem(item.m_strServerAddress, true);
					if (mDeviceItem != null&&item.m_iChannel!=-1) {
						
						m_iVideoManagerLayout.SetVideoViewInfo(mDeviceItem.m_strServerName, 
								mDeviceItem.m_ServerClient, item.m_iChannel,  
								m_iVideoManagerLayout.GetVideoViewByIndex(item.m_iPosition),
								mDeviceItem.m_strServerAddress
								);
						
						if(!mDeviceItem.m_bLoginState)
						{
							m_iVideoManagerLayout.GetVideoViewByIndex(item.m_iPosition).ShowDeviceOffline(true);
						}
					}
				}
				// Live streams are requested only when at least one default channel exists.
				RequestAllLive();
				
				if (m_pServerList!=null) {
					m_pServerList.showChsView(false);
				}
			}
		}		
	}

	boolean isDisplayOrder() {
		return false;
	}

	/**
	 * 设置每个View，BaseABSLayout内包含的组件 只执行一次
	 */
	void initInterface() {

		// 根据屏幕设定高度
		iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		// Sizes are scaled from a 240 x 320 reference, multiplying before dividing to keep integer
		// precision. For example, a width of 720 gives iCheckBoxHeight = 18 * 720 / 240 = 54 and
		// iSeekbarLineHeight = 6.
		iVideoPlayerHeight = GlobalUnit.m_iScreenWidth / 3;

		iCheckBoxHeight = 18 * GlobalUnit.m_iScreenWidth / 240;
		iOperationBackHeight = DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320; // 操作区域背景
		iSeekbarLineHeight = 2 * GlobalUnit.m_iScreenWidth / 240;
		iColorSeekbarThumbHeight = DefaultHeight.BUTTON_HEIGHT_3 * GlobalUnit.m_iScreenWidth / 240;

		// The colour area takes the height left after the title, two player heights and the
		// operation bar, and is split into five rows.
		iColorOperationHeight = GlobalUnit.m_iScreenHeight - iTitleHeight - (iVideoPlayerHeight * 2)
				- iOperationBackHeight;
		iColorOperationItemHeight = iColorOperationHeight / 5;

		// The seekbar thumb is shrunk so it never exceeds one colour row.
		if (iColorOperationItemHeight < iColorSeekbarThumbHeight) // 如果高度小于拖动条高度时
		{
			iColorSeekbarThumbHeight = iColorOperationItemHeight;
		}

		// All sizes above must be set before the add* calls below, which lay out with them.
		m_CurDeviceItem = GlobalUnit.m_GlobalItem.getCurrentDevice();

		m_iVDistance = 10 * GlobalUnit.m_iScreenHeight / 320;
		m_iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;

		m_iFavGroupWidth = GlobalUnit.m_iScreenWidth / 4;
		m_iFuncButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenHeight / 320;

		m_iRateTextHeight = DefaultHeight.BUTTON_HEIGHT_3 * GlobalUnit.m_iScreenHeight / 320;
		m_iRateDropHeight = DefaultHeight.PTZ_DROPVIEW_WIDTH * GlobalUnit.m_iScreenHeight / 320;

		layout = new AbsoluteLayout(m_iContext);
		layout.setBackgroundColor(this.getResources().getColor(R.color.live_channel_area)); //level1背景色
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		this.addView(layout);
		
		// title area
		addTitleArea();
		
		// server list area
		addServerList();
		
		// video player area
		addVideoArea();
		
		// favorite group option area
		addFavGroupOptionArea();
		
		// function button area
		addFunctionArea();
		
		// 带标题的列表
		AddListUI();
		
		// segmentation model
		AddSegmentationModelUI();
		
		// menu area
		addMenuArea();
		
		// PTZ control area
		addPTZControl();

        
        // m_iPreOrientation starts at 0 unless CheckOrientation already ran, so anything but
        // landscape gets the instant layout.
        if (m_iPreOrientation != Configuration.ORIENTATION_LANDSCAPE) {
        	SetupInstantLayout();
        }
		
        // show red points when a newer version is available
    	boolean bNewSoft = m_MainViewParent.CheckUpdateVersion(GlobalUnit.m_strNewVersionName, GlobalUnit.m_strVersionName);
    	if(bNewSoft)
    	{
    		m_btnUserRedPoint.setVisibility(View.VISIBLE);
    		m_btnAboutRedPoint.setVisibility(View.VISIBLE);
    	}
	}

	void addTitleArea() {
		m_iTitleButtonHeight = DefaultHeight.BUTTON_HEIGHT_4 * GlobalUnit.m_iScreenHeight / 320;
		
		m_layoutTitle = new AbsoluteLayout(m_iContext);
		
		layout.addView(m_layoutTitle, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		m_layoutTitle.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Title touches only restart the tools timer while the tools are visible.
				// Returning true consumes every touch, so none reaches views beneath.
				if (m_pToolsLayout != null && m_pToolsLayout.getVisibility() == View.VISIBLE) {
					ShowToolsViewTimer();
				}
				return true;
			}});		

		// title
		m_tvTitle = AddTextViewToLayOut(m_iContext, m_layoutTitle, m_iContext.getString(R.string.live), GlobalUnit.m_iScreenWidth,
				iTitleHeight, 0, 0, 1);
		
		m_tvTitle.setTextSize(GlobalUnit.m_BiggestTextSize);
		m_tvTitle.setTextColor(getResources().getColor(R.color.title_text));
		m_tvTitle.setGravity(Gravity.CENTER);
		m_tvTitle.setBackgroundColor((this.getResources().getColor(R.color.title_background)));
	
		// user button
		m_layoutUser = AddOneABSLayout(getContext(), m_layoutTitle, m_iTitleButtonHeight + m_iHDistance * 2,
				iTitleHeight, 0, 0);
		
		// user button
		m_btnUser = AddTextViewToLayOut(m_iContext, m_layoutUser, "",  
				m_iTitleButtonHeight, m_iTitleButtonHeight, m_iHDistance, (iTitleHeight - m_iTitleButtonHeight) / 2,
				1);
		m_btnUser.setGravity(Gravity.CENTER);
		m_btnUser.setBackgroundResource(R.drawable.user);
		
        m_layoutUser.setOnTouchListener(m_iUserBtnPortraitTouch);

		//red point
		int iRedPointHeight = DefaultHeight.BUTTON_HEIGHT_1 * GlobalUnit.m_iScreenHeight / 320 / 2;
		m_btnUserRedPoint = AddTextViewToLayOut(m_iContext, m_layoutTitle, "",
				iRedPointHeight, iRedPointHeight, m_iTitleButtonHeight + m_iHDistance / 2,
				(iTitleHeight - m_iTitleButtonHeight) / 2 - m_iHDistance / 2, 1);
		m_btnUserRedPoint.setGravity(Gravity.CENTER);
		m_btnUserRedPoint.setBackgroundResource(R.drawable.update_red_point);
		m_btnUserRedPoint.setVisibility(View.INVISIBLE);

		// favorite option area button
		m_layoutFavGroup = AddOneABSLayout(getContext(), m_layoutTitle, m_iTitleButtonHeight + m_iHDistance * 2,
				iTitleHeight, GlobalUnit.m_iScreenWidth - m_iTitleButtonHeight - m_iHDistance * 2, 0);

		m_btnFavGroup = AddTextViewToLayOut(m_iContext, m_layoutFavGroup, "", m_iTitleButtonHeight,
				m_iTitleButtonHeight, m_iHDistance, (iTitleHeight - m_iTitleButtonHeight) / 2, 1);
		m_btnFavGroup.setGravity(Gravity.CENTER);
		m_btnFavGroup.setBackgroundResource(R.drawable.favch);

		m_layoutFavGroup.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true after ACTION_DOWN is what lets this listener receive the
				// ACTION_UP that opens the window.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					m_btnFavGroup.setBackgroundResource(R.drawable.favch_clicked);
					break;
				case MotionEvent.ACTION_UP:
	                   if (m_pToolsLayout != null && m_pToolsLayout.getVisibility() == View.VISIBLE) {
	                            ShowToolsViewTimer();
	                    }
					   showOrCloseFavGroupOptionArea();
					break;
				case MotionEvent.ACTION_CANCEL:
					m_btnFavGroup.setBackgroundResource(R.drawable.favch);
					break;
				}

				return true;
			}

		});

	}

	/**
	 * 编辑收藏列表
	 */
	private void showEditFavGroupArea()
	{
		// The edit view is built and set up once. Later calls only re-show it, raise it above
		// siblings and refresh its list.
		if(m_favgroupview == null){
			m_favgroupview = new EditFavGroupView(m_iContext,this);
			layout.addView(m_favgroupview,new AbsoluteLayout.LayoutParams
					(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
			m_favgroupview.SetupUI();

		}else{
			m_favgroupview.setVisibility(View.VISIBLE);
			m_favgroupview.bringToFront() ;
			m_favgroupview.UpdataFavGroupList(true);
		}
	}

	/**
	 * 选择收藏列表窗口
	 */
	private void showOrCloseFavGroupOptionArea(){		
		// This toggles the window. m_FavGroupWindow must already exist before the first touch.
		if (m_FavGroupWindow.isShowing()) {
			m_FavGroupWindow.dismiss();
		} else {

			boolean bLandscape;
			if (m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				bLandscape = true;
			} else {
				bLandscape = false;
			}

			if (bLandscape) {
				// In landscape the window is placed at absolute coordinates, flush right and just
				// below the title.
				m_FavGroupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, GlobalUnit.m_iScreenWidth - m_iFavGroupWidth, iTitleHeight);
			} else {
				// In portrait it drops down under the title, shifted right by the screen width
				// minus the window width.
				m_FavGroupWindow.showAsDropDown(m_layoutTitle, GlobalUnit.m_iScreenWidth - m_iFavGroupWidth, 0);
			}

		}
	}

    // The live view screen: the video area, the full-screen capture button and tool bar, and the
    // Favorite Group popup with its selection state.

	private void addFavGroupOptionArea()
	{
		// Each menu row is 1.3 title heights and the popup holds two rows. A title of 80 gives
		// rows of 104 and a popup of 208.
		int iItemHeight = (int)(iTitleHeight * 1.3);
		int iHDistance = m_iHDistance / 2;
		int iFavGroupHeight = iItemHeight * 2;
		
		m_layoutFavGroupOption = new AbsoluteLayout(m_iContext);
		m_layoutFavGroupOption.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iFavGroupWidth, iFavGroupHeight, 0, 0));
		m_layoutFavGroupOption.setBackgroundColor(Color.WHITE);
		m_layoutFavGroupOption.getBackground().setAlpha(230);
		
		//Focus Favorite Group
		final AbsoluteLayout m_layoutFocusFavGroup = AddOneABSLayout(getContext(), m_layoutFavGroupOption, m_iFavGroupWidth, iItemHeight, 0, 0);
		m_layoutFocusFavGroup.setId(4135);
		m_layoutFocusFavGroup.setOnClickListener(m_iButtonClick);
		final TextView tvFocusFavGroupBack = AddTextViewToLayOut(getContext(), m_layoutFocusFavGroup, "", m_iFavGroupWidth, iItemHeight, 0, 0, 1);
		tvFocusFavGroupBack.setBackgroundColor(Color.BLACK);
		// A black overlay at alpha 25 of 255 serves as the pressed shade. It stays invisible until
		// ACTION_DOWN.
		tvFocusFavGroupBack.getBackground().setAlpha(25);
		tvFocusFavGroupBack.setVisibility(View.INVISIBLE);
		final TextView tvFocusFavGroup = AddTextViewToLayOut(getContext(), m_layoutFocusFavGroup, getResources().getString(R.string.LiveView_Attention_Favorite_Group), m_iFavGroupWidth, iItemHeight, 0, 0, 1);
		tvFocusFavGroup.setTextSize(GlobalUnit.m_SmallTextSize);
		tvFocusFavGroup.setTextColor(getResources().getColor(R.color.title_background));
		tvFocusFavGroup.setGravity(Gravity.CENTER);
		m_layoutFocusFavGroup.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
				// 捕获手指触摸按下动作
				case MotionEvent.ACTION_DOWN:
					tvFocusFavGroupBack.setVisibility(View.VISIBLE);
					break;
					// 捕获手指触摸离开动作
				case MotionEvent.ACTION_UP:
					tvFocusFavGroupBack.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so m_iButtonClick still gets the
				// click. This listener only shows and hides the pressed shade.
				return false;
			}
		});
		
		// A 1-pixel divider along the bottom edge of the focus row, inset by half of m_iHDistance
		// on each side.
		final TextView tvDivideFocusFavGroup = AddTextViewToLayOut(getContext(), m_layoutFocusFavGroup, "", m_iFavGroupWidth - iHDistance * 2, 1, iHDistance, iItemHeight - 1, 1);
		tvDivideFocusFavGroup.setBackgroundColor(getResources().getColor(R.color.title_background));
		tvDivideFocusFavGroup.setGravity(Gravity.CENTER);
		
		//Play Favorite Group
		final AbsoluteLayout m_layoutPlayFavGroup = AddOneABSLayout(getContext(), m_layoutFavGroupOption, m_iFavGroupWidth, iItemHeight, 0, iItemHeight);
		m_layoutPlayFavGroup.setId(4137);
		m_layoutPlayFavGroup.setOnClickListener(m_iButtonClick);
		final TextView tvPlayFavGroupBack = AddTextViewToLayOut(getContext(), m_layoutPlayFavGroup, "", m_iFavGroupWidth, iItemHeight, 0, 0, 1);
		tvPlayFavGroupBack.setBackgroundColor(Color.BLACK);
		tvPlayFavGroupBack.getBackground().setAlpha(25);
		tvPlayFavGroupBack.setVisibility(View.INVISIBLE);
		final TextView tvPlayFavGroup = AddTextViewToLayOut(getContext(), m_layoutPlayFavGroup, getResources().getString(R.string.LiveView_Play_Favorite_Group), m_iFavGroupWidth, iItemHeight, 0, 0, 1);
		tvPlayFavGroup.setTextSize(GlobalUnit.m_SmallTextSize);
		tvPlayFavGroup.setTextColor(getResources().getColor(R.color.title_background));
		tvPlayFavGroup.setGravity(Gravity.CENTER);
		m_layoutPlayFavGroup.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
				// 捕获手指触摸按下动作
				case MotionEvent.ACTION_DOWN:
					tvPlayFavGroupBack.setVisibility(View.VISIBLE);
					break;
					// 捕获手指触摸离开动作
				case MotionEvent.ACTION_UP:
					tvPlayFavGroupBack.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
				// Returning false here, as for the focus row, lets the click listener still fire.
				return false;
			}
		});
		
		// The popup is created only once. Later calls keep the existing window and its dismiss
		// listener.
		if(m_FavGroupWindow == null){
			m_FavGroupWindow = new PopupWindow(m_layoutFavGroupOption);
			m_FavGroupWindow.setWidth(m_layoutFavGroupOption.getLayoutParams().width);
			m_FavGroupWindow.setHeight(m_layoutFavGroupOption.getLayoutParams().height);
			// Without a background drawable, PopupWindow does not dismiss on an outside touch on
			// older Android versions.
			m_FavGroupWindow.setBackgroundDrawable(new BitmapDrawable());
			m_FavGroupWindow.setOutsideTouchable(true);
			m_FavGroupWindow.setFocusable(true);
			m_FavGroupWindow.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Dismissing the popup restores the normal icon on the Favorite Group button.
					m_btnFavGroup.setBackgroundResource(R.drawable.favch);
				}
			});
		}
	}

	private void addVideoArea()
	{
		m_iVideoManagerLayout = new VideoManagerLayout(getContext(), this, this, false);
		// Height covers two player heights plus a title height.
		m_iVideoManagerLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iVideoPlayerHeight * 2 + iTitleHeight, 0, 0));
		m_iVideoManagerLayout.SetupLayout();
		ShowVideoArea(1);
		layout.addView(m_iVideoManagerLayout);
		
		// The recorded original video size leaves out the title height.
		GlobalUnit.m_iVideoViewOrigWidth = GlobalUnit.m_iScreenWidth;
		GlobalUnit.m_iVideoViewOrigHeight = iVideoPlayerHeight * 2;
	}

	public void addCaptureImageForFullScreen(){
		// Centers the capture button vertically in the space between the title and two
		// operation-bar heights, then shifts it below the title. For example, screen height 1280,
		// bar 100 and title 80 give (1280-200-80)/2+80 = 580.
		int iCaptureLayoutTop = (GlobalUnit.m_iScreenHeight - iOperationBackHeight * 2 - iTitleHeight)/2 + iTitleHeight;
		// Scales the button from a 320-pixel-wide baseline. The multiplication runs before the
		// division, so integer rounding happens only once. For example, a base of 30 on a
		// 1080-wide screen gives 101.
		int iButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenWidth/320;
		m_CaptureLayoutForFullScreen = AddOneABSLayout(getContext(), layout, iOperationBackHeight, iOperationBackHeight,
				GlobalUnit.m_iScreenWidth - m_iHDistance - iOperationBackHeight, iCaptureLayoutTop);
		m_CaptureLayoutForFullScreen.setBackgroundResource(R.layout.background_circle);
		m_CaptureLayoutForFullScreen.getBackground().setAlpha(178);
		m_CaptureLayoutForFullScreen.setVisibility(View.INVISIBLE);
		m_CaptureLayoutForFullScreen.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
				// 捕获手指触摸按下动作
				case MotionEvent.ACTION_DOWN:
					m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capturewhite);
					break;
				case MotionEvent.ACTION_CANCEL:
					m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capturewhite);
					break;
				// 捕获手指触摸离开动作
				case MotionEvent.ACTION_UP:
					// Touching capture while the tool bar is shown restarts its timer, so the bar
					// stays up during repeated captures.
					if (LiveViewLayout.this.m_pToolsLayout != null && LiveViewLayout.this.m_pToolsLayout.getVisibility() == View.VISIBLE){
						ShowToolsViewTimer();
					}
					m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capturewhite);
					if(GlobalUnit.m_bSegModeScreenShot){
						captureall();
					}else
						capture();
					// Message 1010 is posted to m_handler one second after the capture call.
					Message msg = m_handler.obtainMessage();
					msg.what = 1010;
					m_handler.sendMessageDelayed(msg, 1000);
					break;
				default:
					
					break;
				}
				// Returning true consumes every event on the capture button. Capture is driven
				// from ACTION_UP here, not from a click listener.
				return true;
			}
		});
		
		// Centers the icon inside the circular background, raised 6 pixels above true center.
		m_CaptureImageForFullScreen = AddTextViewToLayOut(m_iContext, m_CaptureLayoutForFullScreen, "", iButtonHeight, iButtonHeight, (iOperationBackHeight - iButtonHeight)/2, (iOperationBackHeight - iButtonHeight)/2 - 6, 1);
		m_CaptureImageForFullScreen.setGravity(Gravity.CENTER);
		m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capturewhite);
	}

	@SuppressLint("NewApi")
	private void AddToolsViewOfFullScreen()
    {
        // The full-screen tool bar is built only once. Later calls return without changes.
        if(m_pToolsLayout == null)
        {
            int iButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenWidth/320;
            // Ten buttons share the width, each one tenth of the screen, placed at multiples of
            // that width. A 1080 screen gives 108-pixel buttons. Any remainder from the division
            // stays empty at the right edge.
            int iButtonBackWidth = GlobalUnit.m_iScreenWidth/10;
            // Pins the bar to the bottom edge of the screen.
            int iTopPosition = GlobalUnit.m_iScreenHeight - iOperationBackHeight;
            m_pToolsLayout = new AbsoluteLayout(m_iContext);
            m_pToolsLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iOperationBackHeight, 0, iTopPosition));
            m_pToolsLayout.setBackgroundColor(Color.WHITE);
            m_pToolsLayout.getBackground().setAlpha(230);
            layout.addView(m_pToolsLayout);
            m_pToolsLayout.setOnTouchListener(new OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the bar restarts its timer while it is visible. Returning true
                    // keeps the touch from reaching the views beneath.
                    if (m_pToolsLayout != null && m_pToolsLayout.getVisibility() == View.VISIBLE){
                        ShowToolsViewTimer();
                    }
                    return true;
                }
            });
            // The bar starts hidden until full-screen controls are shown.
            m_pToolsLayout.setVisibility(View.INVISIBLE);
            m_CHConfiglayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.chconfig_gray,  R.drawable.chconfig_themecolor, iButtonBackWidth, iOperationBackHeight - 1, 0, 1, iButtonHeight, true);
	        m_CHConfiglayoutFS.SetBackgroundAlpha(230);
	        m_CHConfiglayoutFS.setId(4099);
                
            m_SegModelConfiglayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.segmentation_model_gray, 
                    R.drawable.segmentation_model_themecolor, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth, 1, iButtonHeight, true);
            m_SegModelConfiglayoutFS.SetBackgroundAlpha(230);
            m_SegModelConfiglayoutFS.setId(4107);
            
            m_RecordlayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this,  R.drawable.recordgray, R.drawable.record_themecolor, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 2, 1, iButtonHeight, true);
            m_RecordlayoutFS.SetBackgroundAlpha(230);
            m_RecordlayoutFS.setId(4101);
            
            
            m_AudiolayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.audiogray, R.drawable.audio_themecolor, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 3, 1, iButtonHeight, true);
            m_AudiolayoutFS.SetBackgroundAlpha(230);
            m_AudiolayoutFS.setId(4102);
            
            m_TalklayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.talkgray, R.drawable.talk_themecolor, iButtonBackWidth, iOperationBackHeight, iButtonBackWidth * 4, 1, iButtonHeight, true);
            m_TalklayoutFS.SetBackgroundAlpha(230);
            m_TalklayoutFS.setId(4103);
            
            m_HardwareLayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.hardware_gray_with_shadow, R.drawable.hardware_themecolor_land, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 5, 1, iButtonHeight, true); 
            m_HardwareLayoutFS.SetBackgroundAlpha(230);
            m_HardwareLayoutFS.setId(4148);
            
            m_ClaritylayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.clarity_gray, R.drawable.clarity_themecolor, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 6, 1, iButtonHeight, true); 
            m_ClaritylayoutFS.SetBackgroundAlpha(230);
            m_ClaritylayoutFS.setId(4134);
            
            m_ColorlayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.color_gray, R.drawable.color_themecolor, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 7, 1, iButtonHeight, true); 
            m_ColorlayoutFS.SetBackgroundAlpha(230);
            m_ColorlayoutFS.setId(4104);
            
            
            m_PTZlayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.ptz_gray, R.drawable.ptz_themecolor, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 8, 1, iButtonHeight, true); 
            m_PTZlayoutFS.SetBackgroundAlpha(230);
            m_PTZlayoutFS.setId(4105);
            
            
            m_RemotePbFSlayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this,  R.drawable.remote_playback_gray,  R.drawable.remote_playback_on, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 9, 1, iButtonHeight, true);
            m_RemotePbFSlayoutFS.SetBackgroundAlpha(230);
            m_RemotePbFSlayoutFS.setId(4147);
        }
    }

//---------------------------------------------------------------
// Favorite Group -- Start
//---------------------------------------------------------------
	
    /**
	 * 设置Favorite Group选中图标
	 * @param iPosition
	 */
	void GroupFavImageClick(int iPosition){
		// At most one group holds the favorite mark: the previous selection is cleared before the
		// clicked item is toggled. Clicking the same index twice unmarks it and sets
		// m_iFavoriteGroupSelect back to -1. iPosition must be a valid index of
		// m_FavGroupItemList, or get throws.
		if (m_iFavoriteGroupSelect != -1 && m_iFavoriteGroupSelect != iPosition){
			FavoriteItem tmpItem = m_FavGroupItemList.get(m_iFavoriteGroupSelect);
			if (tmpItem.m_bGroupFavSelect){
				tmpItem.m_bGroupFavSelect = false;
			}
		}
		
		FavoriteItem tmpTempItem = m_FavGroupItemList.get(iPosition);
		tmpTempItem.m_bGroupFavSelect = !tmpTempItem.m_bGroupFavSelect;
		m_iFavoriteGroupSelect = tmpTempItem.m_bGroupFavSelect ? iPosition : -1;
	}

	/**
	 * 设置Select Group选中图标
	 * @param iPosition
	 */
	void GroupSelectImageClick(int iPosition){
		//设置Select Group选中图标
		for (int i = 0; i < m_FavGroupItemList.size(); i++){
			FavoriteItem tmpTempItem = m_FavGroupItemList.get(i);
			// Only the clicked row toggles. Every other non-null row is forced off, so at most one
			// row keeps m_bGroupTempSelect.
			if (i == iPosition){
				if (tmpTempItem != null){
					tmpTempItem.m_bGroupTempSelect = !tmpTempItem.m_bGroupTempSelect;
					if (tmpTempItem.m_bGroupTempSelect){
						// m_iFavoriteSetIndex is only set when an item becomes selected.
						// Deselecting leaves it on the last selected index.
						m_iFavoriteSetIndex = i;
					}
				}
			}
			else{
				if (tmpTempItem != null){
					tmpTempItem.m_bGroupTempSelect = false;
					m_FavGroupItemList.set(i, tmpTempItem);
				}
			}
		}
		
		// After the loop, the favorite mark of the clicked item follows its temporary mark, so
		// both selections end up on the same index or are both cleared to -1.
		if (m_iFavoriteGroupSelect != -1 && m_iFavoriteGroupSelect != iPosition){
			FavoriteItem tmpItem = m_FavGroupItemList.get(m_iFavoriteGroupSelect);
			if (tmpItem.m_bGroupFavSelect){
				tmpItem.m_bGroupFavSelect = false;
			}
		}
		FavoriteItem tmpItem = m_FavGroupItemList.get(iPosition);
		tmpItem.m_bGroupFavSelect = tmpItem.m_bGroupTempSelect;
		m_iFavoriteGroupSelect = (tmpItem.m_bGroupFavSelect) ? iPosition : -1;
	}

	/**
	 * 增加底部功能区域（共5按钮：抓拍、录像、分割模型标注、音频和对讲）
	 */
	void addFunctionArea()
	{
		// Five equal slots across the full width. On a 1080-pixel-wide screen each slot is 216
		// pixels, at x = 0, 216, 432, 648 and 864. Integer division drops any remainder at the
		// right edge.
		int iButtonBackWidth = GlobalUnit.m_iScreenWidth / 5;
		// Scales a height designed for a 320-pixel-tall screen. If BUTTON_HEIGHT_2 were 30 on a
		// 1920-pixel screen, the result is 30 * 1920 / 320 = 180. Multiplying first keeps rounding
		// to one division.
		int iButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenHeight / 320;

		//操作区域
		m_iBottomLayout = AddOneABSLayout(m_iContext, layout, GlobalUnit.m_iScreenWidth , iOperationBackHeight, 0, GlobalUnit.m_iScreenHeight - iOperationBackHeight);
		m_iBottomLayout.setBackgroundColor(getResources().getColor(R.color.live_bottom_op_area));
		
		
		
		//抓拍
		m_btnCaptureLayout = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_iBottomLayout, this, R.drawable.capturewhite, R.drawable.capture_themecolor, iButtonBackWidth,
				iOperationBackHeight - 1, 0, 1,	iButtonHeight, true);
		// Each button starts at y = 1 and is one pixel shorter than the area, so the area's top
		// pixel row shows as a line. Ids do not follow screen order: the middle slot uses 4106.
		m_btnCaptureLayout.setId(4100);

		//录像
		m_btnRecordLayout = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_iBottomLayout, this, R.drawable.recordwhite, R.drawable.record_themecolor, iButtonBackWidth,
				iOperationBackHeight - 1, iButtonBackWidth, 1,	iButtonHeight, false);
		m_btnRecordLayout.setId(4101);


		//分割模型标注
		m_btnSegModelConfigLayout = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_iBottomLayout, this, R.drawable.segmentation_model_white, R.drawable.segmentation_model_themecolor, iButtonBackWidth,
				iOperationBackHeight - 1, iButtonBackWidth * 2, 1,	iButtonHeight, false);
		m_btnSegModelConfigLayout.setId(4106);

		//语音
		m_btnAudioLayout = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_iBottomLayout, this, R.drawable.audiowhite, R.drawable.audio_themecolor, iButtonBackWidth,
				iOperationBackHeight - 1, iButtonBackWidth * 3, 1,	iButtonHeight, false);
		m_btnAudioLayout.setId(4102);
		
		//对讲
		m_btnTalkLayout = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_iBottomLayout, this, R.drawable.talkwhite, R.drawable.talk_themecolor, iButtonBackWidth,
				iOperationBackHeight - 1, iButtonBackWidth * 4, 1,	iButtonHeight, false);
		m_btnTalkLayout.setId(4103);
	}

	/**
	 * 增加菜单项
	 * @param index 项的序号
	 */
	void addMenuItem(int index)
	{
		// The list is only ever appended to here, so calling this twice for one index adds a
		// second layout.
		if(m_iMenuItemList == null)
		{
			m_iMenuItemList = new ArrayList<AbsoluteLayout>();
		}
		
		// Items sit two to a row, each half of this width, which is a quarter of the screen.
		int iViewWidth = GlobalUnit.m_iScreenWidth / 2;
		int iViewLeft = 0;
		String textstr = "";
		int iBgResourceId = 0;
		int iClickId = 0;

		int iButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenHeight / 320;
		// Centres the icon and its label, a block about two button heights tall, inside the row.
		int iVDistance = (m_iMenuItemHeight - iButtonHeight * 2) / 2;

		//奇数项放在右侧
		if(index % 2 == 1)
		{
			iViewLeft = iViewWidth / 2;
		}

		// Row 0 holds the logo, so items start one row down. Index 0 and 1 sit at top =
		// itemHeight, and index 4 and 5 at 3 * itemHeight, so six items need four rows.
		int iViewTop = (index / 2 + 1) * m_iMenuItemHeight;//距离顶部的距离
		// An index outside 0..5 leaves empty text, resource 0 and id 0.
		switch(index)
		{
			case 0:
			{
				textstr = getResources().getString(R.string.LiveView_Remote_Config);
				iBgResourceId = R.drawable.remoteset_cyan;
				iClickId = 4139;
			}
			break;
			case 1:
			{
				textstr = getResources().getString(R.string.LiveView_Local_Config);
				iBgResourceId = R.drawable.localset_cyan;
				iClickId = 4140;
			}
			break;
			case 2:
			{
				textstr = getResources().getString(R.string.LiveView_Device_Manager);
				iBgResourceId = R.drawable.devicemanager_cyan;
				iClickId = 4142;
			}
			break;
			case 3:
			{
				textstr = getResources().getString(R.string.LiveView_File_Manager);
				iBgResourceId = R.drawable.filemanager_cyan;
				iClickId = 4143;
			}
			break;
			case 4:
			{
				textstr = getResources().getString(R.string.LiveView_Help);
				iBgResourceId = R.drawable.helpfeedback_cyan;
				iClickId = 4145;
			}
			break;
			case 5:
			{
				textstr = getResources().getString(R.string.LiveView_About);
				iBgResourceId = R.drawable.about_cyan;
				iClickId = 4146;
			}
		}

		AbsoluteLayout iRemotePlaybackLayout = AddOneABSLayout(m_iContext, m_iMenuLayout, iViewWidth / 2, m_iMenuItemHeight, iViewLeft, iViewTop);
		iRemotePlaybackLayout.setId(iClickId);
		iRemotePlaybackLayout.setOnClickListener(m_iButtonClick);
		
		//背景
		final TextView tvRemotePlaybackBg = AddTextViewToLayOut(getContext(), iRemotePlaybackLayout, "", iViewWidth / 2, m_iMenuItemHeight, 0, 0, 1);
		tvRemotePlaybackBg.setBackgroundColor(Color.BLACK);
		tvRemotePlaybackBg.getBackground().setAlpha(25);
		tvRemotePlaybackBg.setVisibility(View.INVISIBLE);
		
		AddChangeColorImageViewToLayout(m_iContext, iRemotePlaybackLayout, iBgResourceId, iButtonHeight, iButtonHeight, (iViewWidth / 2 - iButtonHeight) / 2, iVDistance, 1);
	
		TextView tvRemotePlayback = AddTextViewToLayOut(getContext(), iRemotePlaybackLayout, textstr, iViewWidth / 2, (int)(iButtonHeight * 1.3), 0, iVDistance + iButtonHeight, 1);
		tvRemotePlayback.setGravity(Gravity.CENTER);
		tvRemotePlayback.setTextColor(getResources().getColor(R.color.common_text));
	
		//按下时显示背景
		iRemotePlaybackLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				{
					tvRemotePlaybackBg.setVisibility(View.VISIBLE);
				}
				break;
				case MotionEvent.ACTION_UP:
				{
					tvRemotePlaybackBg.setVisibility(View.INVISIBLE);
				}
				break;
				case MotionEvent.ACTION_CANCEL:
				{
					tvRemotePlaybackBg.setVisibility(View.INVISIBLE);
				}
				break;
				}
				// Returning false leaves the event unconsumed, so the layout's click listener
				// still receives the tap.
				return false;
			}
		});
	
	

		if(iClickId == 4146)
		{
			int m_iRedPointHeight = DefaultHeight.BUTTON_HEIGHT_1 * GlobalUnit.m_iScreenHeight / 320 / 2;
			// (column width + icon)/2 is the icon's right edge, so the dot sits on the icon's
			// top-right corner, shifted half a spacing up and left.
			m_btnAboutRedPoint = AddTextViewToLayOut(m_iContext, iRemotePlaybackLayout, "",
					m_iRedPointHeight,
					m_iRedPointHeight,
					(iViewWidth / 2 + iButtonHeight) / 2 - m_iHDistance / 2,
					iVDistance - m_iHDistance / 2, 1);
			m_btnAboutRedPoint.setGravity(Gravity.CENTER);
			m_btnAboutRedPoint.setBackgroundResource(R.drawable.update_red_point);
            m_btnAboutRedPoint.setVisibility(View.INVISIBLE);
		}

		m_iMenuItemList.add(iRemotePlaybackLayout);
	}

	/**
	 * 增加菜单栏
	 */
	void addMenuArea()
	{
		int iViewHeight = GlobalUnit.m_iScreenHeight - iTitleHeight - iOperationBackHeight;
		int iViewWidth = GlobalUnit.m_iScreenWidth / 2;

		// m_iMenuLineCount must be non-zero before this runs, and m_iMenuItemHeight must be set
		// here before addMenuItem reads it below.
		m_iMenuItemHeight = iViewHeight / m_iMenuLineCount;//菜单项高度
		
		int iButtonHeight = DefaultHeight.LOGO_HEIGHT * GlobalUnit.m_iScreenHeight / 320;//图标高度
		// The logo is half as high as it is wide, with two spacings of margin each side. A
		// 540-pixel half-screen with spacing 20 gives a logo 460 wide and 230 high.
		int iLogoHeight = (iViewWidth - m_iHDistance * 4) / 2;
		int iImageVDistance = (m_iMenuItemHeight - iButtonHeight * 2) / 2;
		
		m_iMenuScrollView = new ScrollView(m_iContext);
		m_iMenuScrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				m_iHDistance / 2 + iViewWidth,
				iViewHeight,
				0,
				0));
		
		m_iMenuScrollView.setBackgroundResource(R.drawable.live_menu_bg);
		m_iMenuScrollView.setHorizontalFadingEdgeEnabled(false);
		
		// Created without a parent because a ScrollView can host only one direct child.
		m_iMenuLayout = AddOneABSLayout(m_iContext, null, iViewWidth + m_iHDistance / 2, iViewHeight, 0, 0);
		m_iMenuLayout.setOnTouchListener(m_iLayoutTouch);
		m_iMenuScrollView.addView(m_iMenuLayout);

		//菜单背景
		m_tvMenuArea = AddTextViewToLayOut(getContext(), m_iMenuLayout, "",	iViewWidth + m_iHDistance / 2, iViewHeight, 0, 0, 1);
		m_tvMenuArea.setBackgroundColor(Color.TRANSPARENT);

		//LOGO
		m_tvMenuLogo = AddTextViewToLayOut(getContext(), m_iMenuLayout, "", iViewWidth - m_iHDistance * 4, iLogoHeight,
				m_iHDistance * 2,  (m_iMenuItemHeight + iImageVDistance - iLogoHeight) / 2, 1);
		m_tvMenuLogo.setBackgroundResource(R.drawable.logo);

		//增加六项菜单
		for(int i = 0; i < 6; i++)
		{
			addMenuItem(i);
		}

		m_MenuWindow = new PopupWindow(m_iMenuScrollView);
		m_MenuWindow.setWidth(m_iMenuScrollView.getLayoutParams().width);
		m_MenuWindow.setHeight(m_iMenuScrollView.getLayoutParams().height);
		// A non-null background drawable is needed for outside touches and the back key to dismiss
		// the popup on older Android versions.
		m_MenuWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击出口面消失
		m_MenuWindow.setOutsideTouchable(true);
		// 设置焦点有效
		m_MenuWindow.setFocusable(true);

		m_MenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
                // Any dismissal, including an outside touch, restores the user button icon and
                // resets m_iListType to 1.
                m_btnUser.setBackgroundResource(R.drawable.user);
				m_iListType = 1;
			}
		});
	}

    /**
     * 显示或隐藏菜单
     */
    void showOrCloseMenuArea()
    {
        // Requires addMenuArea to have run, since m_MenuWindow is created there.
        if(m_MenuWindow.isShowing())
        {
            m_MenuWindow.dismiss();
        }
        else
        {
            m_MenuWindow.showAsDropDown(m_layoutTitle, 0, 0);
        }
    }

	/**
	 * 切换视频区域的显示模式
	 * @param iDisplayMode 显示模式，1 为全屏
	 */
	boolean ShowVideoArea(int iDisplayMode)
	{
		// Stays false when there is no video manager, and no control changes then.
		boolean result = false;

		if(m_iVideoManagerLayout != null)
		{
			result = m_iVideoManagerLayout.ShowVideoArea(iDisplayMode, false);
			if(iDisplayMode == 1)
			{
				VideoView ivideoview=m_iVideoManagerLayout.GetSelectPlayer();
				if(ivideoview!=null)
				{
					DeviceItem deviceitem= GlobalUnit.m_GlobalItem.getDeviceItem(ivideoview.getServerAddress(), true);
					if(deviceitem!=null)
					{
						if(deviceitem.m_bSupportColor)
						{
							if(m_ColorlayoutFS!=null)
							{
								// Passing the current selection back re-applies the view's own
								// state without toggling it.
								m_ColorlayoutFS.SetViewSelected(m_ColorlayoutFS.GetViewSelected());
							}
						}
						else
						{
							if(m_ColorlayoutFS!=null)
							{
								m_ColorlayoutFS.SetViewDisable(R.drawable.color_disable);
							}
						}
						if(deviceitem.m_bSupportPTZ)
						{
							if(m_PTZlayoutFS!=null)
							{
								m_PTZlayoutFS.SetViewSelected(m_PTZlayoutFS.GetViewSelected());
							}
						}
						else
						{
							if(m_PTZlayoutFS!=null)
							{
								m_PTZlayoutFS.SetViewDisable(R.drawable.ptz_disable);
							}
						}
						int iHardwareState = ivideoview.GetHardwareState();
						// States 4096 and 4099 disable the hardware button, and the same pair
						// blocks the toggle in HardwareResponse.
						if(iHardwareState == 4096
								|| iHardwareState == 4099)
						{
							if(m_HardwareLayoutFS!=null)
							{
								m_HardwareLayoutFS.SetViewDisable(R.drawable.hardware_failed_with_land);

							}
						}
						else
						{
							if(m_HardwareLayoutFS!=null)
							{
								m_HardwareLayoutFS.SetViewSelected(m_HardwareLayoutFS.GetViewSelected());
							}
						}
					}
				}
				// Clarity buttons are refreshed even when no player is selected.
				if(m_btnClarityLayout!=null)
				{
					m_btnClarityLayout.SetViewSelected(m_btnClarityLayout.GetViewSelected());
				}
				if(m_ClaritylayoutFS!=null)
				{
					m_ClaritylayoutFS.SetViewSelected(m_ClaritylayoutFS.GetViewSelected());
				}
			}
			else {
				// Outside full screen, all four full-screen controls are disabled regardless of
				// device support.
				if(m_ClaritylayoutFS!=null)
				{
					m_ClaritylayoutFS.SetViewDisable(R.drawable.clarity_disable);
				}
				if(m_ColorlayoutFS!=null)
				{
					m_ColorlayoutFS.SetViewDisable(R.drawable.color_disable);
				}
				if(m_PTZlayoutFS!=null)
				{
					m_PTZlayoutFS.SetViewDisable(R.drawable.ptz_disable);

				}
				if(m_HardwareLayoutFS!=null)
				{
					m_HardwareLayoutFS.SetViewDisable(R.drawable.hardware_failed_with_land);
				}
            }
        }

        return result;
    }

    private void HardwareResponse()
    {
        if(m_iVideoManagerLayout != null)
        {
            // The selected video's size is restored before the hardware state is read or toggled.
            m_iVideoManagerLayout.RestoreSelectVideoSize();

            VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
            if(iVideoView != null)
            {
				int iHardwareState = iVideoView.GetHardwareState();
				// For states 4096 and 4099 the toggle is skipped and both icons are left as they
				// are.
				if(iHardwareState != 4096
						&& iHardwareState != 4099)
				{
					// The returned state picks the icon: themed when true, white when false.
					boolean bState = m_iVideoManagerLayout.HardwareResponse();
					if(!bState)
					{
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_white_with_shadow);
						if(m_HardwareLayoutFS!=null)
							m_HardwareLayoutFS.SetViewSelected(bState);
					}
					else
					{
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_themecolor_with_shadow);
						if(m_HardwareLayoutFS!=null)
							m_HardwareLayoutFS.SetViewSelected(bState);
					}
				}
            }
        }

    }

	@SuppressLint("NewApi")
	public BitmapDrawable getNewDrawable(Context context ,int restId,int dstWidth,int dstHeight) {
		Bitmap fromFile = BitmapFactory.decodeResource(
				context.getResources(),restId );

		fromFile=Bitmap.createScaledBitmap(fromFile, dstWidth, dstHeight, true);


    	BitmapDrawable d = new BitmapDrawable(fromFile);
    	// Refreshes GlobalUnit.m_dm before it is read, so the drawable's density matches the
    	// current display.
    	GlobalUnit.SetDisplayMetrics(context);
    	d.setTargetDensity(GlobalUnit.m_dm);
    	return d;
    } 

	boolean PTZEightDirectionSupport()
	{
		// Requires m_CurDeviceItem and its m_ServerClient to be non-null. Any one condition is
		// enough, and the version test is a plain numeric comparison on IPCsoftwareVer.
		if(m_CurDeviceItem.m_iServerType == 6
				|| m_CurDeviceItem.m_iServerType == 8
				|| m_CurDeviceItem.m_iServerType == 10
				|| m_CurDeviceItem.m_ServerClient.bspeedDomePTZ
				|| m_CurDeviceItem.m_ServerClient.IPCsoftwareVer > 50529536L)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private void addColorControl() {
		if (m_layoutColorControl == null) {
			// Local offset that centres the thumb vertically in its row, unlike the field
			// m_iHDistance used for the left margin. Example: row 60, thumb 30 gives 15.
			int iHDistance = (iColorOperationItemHeight - iColorSeekbarThumbHeight) / 2;

			int iProgressTextWidth;
			if (m_iContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				// Progress label width is scaled from a base of 240. Example: 480 gives 35 * 480 /
				// 240 = 70.
				iProgressTextWidth = 35 * GlobalUnit.m_iScreenWidth / 240;
			} else {
				iProgressTextWidth = 35 * GlobalUnit.m_iScreenHeight / 240;
			}

			// Built only once. Later calls keep the existing views and their seekbar positions.
			m_layoutColorControl = AddOneABSLayout(m_iContext, layout,
					GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
			m_layoutColorControl.setBackgroundColor(0);
			m_layoutColorControl.setVisibility(View.INVISIBLE);
			// A full-screen transparent overlay, so a tap anywhere outside the white panel hides
			// it.
			m_layoutColorControl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					m_layoutColorControl.setVisibility(View.INVISIBLE);
				}
			});

			// The panel sits below the title and two player heights.
			m_layoutColorOperation = AddOneABSLayout(m_iContext,
					m_layoutColorControl, GlobalUnit.m_iScreenWidth,
					iColorOperationHeight, 0, iVideoPlayerHeight * 2
							+ iTitleHeight);
			m_layoutColorOperation.setBackgroundColor(Color.WHITE);
			m_layoutColorOperation.setOnTouchListener(m_iLayoutTouch);

			// 产生Brightness
			m_SeekbarBrightness = AddColorSeekbarToLayout(m_iContext,
					m_layoutColorOperation, R.drawable.color_brightness,
					iSeekbarLineHeight, iColorSeekbarThumbHeight, true, true,
					GlobalUnit.m_iScreenWidth - m_iHDistance - iProgressTextWidth,
					iColorSeekbarThumbHeight, m_iHDistance, iHDistance,
					1);
			m_SeekbarBrightness
					.setRemoteRecTouched(new UISeekbar.RemoteRecTouched() {
						@Override
						public void onRemoteRecTouchedUp(int progress) {
							m_tvBrightnessProg.setText(progress + "");
							if (m_iVideoManagerLayout != null) {
								int iChannel = m_iVideoManagerLayout
										.GetSelectPlayerChannel();
								// These callbacks do not null-check m_CurDeviceItem or its client.
								// They rely on the panel becoming visible only after
								// showOrCloseColorControl has checked both, since an invisible
								// panel receives no touches.
								m_CurDeviceItem.m_ServerClient.RequestColor(
										iChannel - 1, getCurrentColor(), 1);
							}
						}

						@Override
						public void onRemoteRecTouchedMove(int progress) {
							m_tvBrightnessProg.setText(progress + "");
							if (m_iVideoManagerLayout != null) {
								int iChannel = m_iVideoManagerLayout
										.GetSelectPlayerChannel();
								// Server type 10 gets no request while dragging, so only the value
								// on release reaches it. Other types are updated on every move as
								// well.
								if (m_CurDeviceItem.m_iServerType != 10) {
									m_CurDeviceItem.m_ServerClient
											.RequestColor(iChannel - 1,
													getCurrentColor(), 1);
								}
							}
						}
					});

			// Each label fills the right end of its row. Rows stack at multiples of
			// iColorOperationItemHeight, 0 to 3, matching the seekbar order.
			m_tvBrightnessProg = AddTextViewToLayOut(m_iContext,
					m_layoutColorOperation, "", iProgressTextWidth,
					iColorOperationItemHeight, GlobalUnit.m_iScreenWidth
							- iProgressTextWidth, 0,
					1);
			m_tvBrightnessProg.setGravity(Gravity.CENTER);
			m_tvBrightnessProg.setTextColor(getResources().getColor(
					R.color.common_light_color));
			m_tvBrightnessProg.setTextSize(GlobalUnit.m_NomalTextSize);
			m_tvBrightnessProg.setText("0");

			// Tonal

			m_SeekbarTonal = AddColorSeekbarToLayout(m_iContext,
					m_layoutColorOperation, R.drawable.color_tonal,
					iSeekbarLineHeight, iColorSeekbarThumbHeight, true, true,
					GlobalUnit.m_iScreenWidth - m_iHDistance - iProgressTextWidth,
					iColorSeekbarThumbHeight, m_iHDistance, iColorOperationItemHeight
							+ iHDistance, 1);
			m_SeekbarTonal.setRemoteRecTouched(new UISeekbar.RemoteRecTouched() {
				@Override
				public void onRemoteRecTouchedUp(int progress) {
					m_tvTonalProg.setText(progress + "");
					if (m_iVideoManagerLayout != null) {
						int iChannel = m_iVideoManagerLayout
								.GetSelectPlayerChannel();
						m_CurDeviceItem.m_ServerClient.RequestColor(
								iChannel - 1, getCurrentColor(), 1);
					}
				}

				@Override
				public void onRemoteRecTouchedMove(int progress) {
					m_tvTonalProg.setText(progress + "");
					if (m_iVideoManagerLayout != null) {
						int iChannel = m_iVideoManagerLayout
								.GetSelectPlayerChannel();
						if (m_CurDeviceItem.m_iServerType != 10) {
							m_CurDeviceItem.m_ServerClient.RequestColor(
									iChannel - 1, getCurrentColor(), 1);
						}
					}
				}
			});
			m_tvTonalProg = AddTextViewToLayOut(m_iContext,
					m_layoutColorOperation, "", iProgressTextWidth,
					iColorOperationItemHeight, GlobalUnit.m_iScreenWidth
							- iProgressTextWidth, iColorOperationItemHeight,
					1);
			m_tvTonalProg.setGravity(Gravity.CENTER);
			m_tvTonalProg.setTextColor(getResources().getColor(
					R.color.common_light_color));
			m_tvTonalProg.setTextSize(GlobalUnit.m_NomalTextSize);
			m_tvTonalProg.setText("0");

			// Saturation

			m_SeekbarSaturation = AddColorSeekbarToLayout(m_iContext,
					m_layoutColorOperation, R.drawable.color_saturation,
					iSeekbarLineHeight, iColorSeekbarThumbHeight, true, true,
					GlobalUnit.m_iScreenWidth - m_iHDistance - iProgressTextWidth,
					iColorSeekbarThumbHeight, m_iHDistance,
					iColorOperationItemHeight * 2 + iHDistance,
					1);
			m_SeekbarSaturation
					.setRemoteRecTouched(new UISeekbar.RemoteRecTouched() {
						@Override
						public void onRemoteRecTouchedUp(int progress) {
							m_tvSaturationProg.setText(progress + "");
							if (m_iVideoManagerLayout != null) {
								int iChannel = m_iVideoManagerLayout
										.GetSelectPlayerChannel();
								m_CurDeviceItem.m_ServerClient.RequestColor(
										iChannel - 1, getCurrentColor(), 1);
							}
						}

						@Override
						public void onRemoteRecTouchedMove(int progress) {
							m_tvSaturationProg.setText(progress + "");
							if (m_iVideoManagerLayout != null) {
								int iChannel = m_iVideoManagerLayout
										.GetSelectPlayerChannel();
								if (m_CurDeviceItem.m_iServerType != 10) {
									m_CurDeviceItem.m_ServerClient
											.RequestColor(iChannel - 1,
													getCurrentColor(), 1);
								}
							}
						}
					});
			m_tvSaturationProg = AddTextViewToLayOut(m_iContext,
					m_layoutColorOperation, "", iProgressTextWidth,
					iColorOperationItemHeight, GlobalUnit.m_iScreenWidth
							- iProgressTextWidth,
					iColorOperationItemHeight * 2,
					1);
			m_tvSaturationProg.setGravity(Gravity.CENTER);
			m_tvSaturationProg.setTextColor(getResources().getColor(
					R.color.common_light_color));
			m_tvSaturationProg.setTextSize(GlobalUnit.m_NomalTextSize);
			m_tvSaturationProg.setText("0");

			// Contrast

			m_SeekbarContrast = AddColorSeekbarToLayout(m_iContext,
					m_layoutColorOperation, R.drawable.color_contrast,
					iSeekbarLineHeight, iColorSeekbarThumbHeight, true, true,
					GlobalUnit.m_iScreenWidth - m_iHDistance - iProgressTextWidth,
					iColorSeekbarThumbHeight, m_iHDistance,
					iColorOperationItemHeight * 3 + iHDistance,
					1);
			m_SeekbarContrast
					.setRemoteRecTouched(new UISeekbar.RemoteRecTouched() {
						@Override
						public void onRemoteRecTouchedUp(int progress) {
							m_tvContrastProg.setText(progress + "");
							if (m_iVideoManagerLayout != null) {
								int iChannel = m_iVideoManagerLayout
										.GetSelectPlayerChannel();
								m_CurDeviceItem.m_ServerClient.RequestColor(
										iChannel - 1, getCurrentColor(), 1);
							}
						}

						@Override
						public void onRemoteRecTouchedMove(int progress) {
							m_tvContrastProg.setText(progress + "");
							if (m_iVideoManagerLayout != null) {
								int iChannel = m_iVideoManagerLayout
										.GetSelectPlayerChannel();
								if (m_CurDeviceItem.m_iServerType != 10) {
									m_CurDeviceItem.m_ServerClient
											.RequestColor(iChannel - 1,
													getCurrentColor(), 1);
								}
							}
						}
					});
			m_tvContrastProg = AddTextViewToLayOut(m_iContext,
					m_layoutColorOperation, "", iProgressTextWidth,
					iColorOperationItemHeight, GlobalUnit.m_iScreenWidth
							- iProgressTextWidth, iColorOperationItemHeight * 3,
					1);
			m_tvContrastProg.setGravity(Gravity.CENTER);
			m_tvContrastProg.setTextColor(getResources().getColor(
					R.color.common_light_color));
			m_tvContrastProg.setTextSize(GlobalUnit.m_NomalTextSize);
			m_tvContrastProg.setText("0");

			// Save and Default share the bottom fifth of the panel, half the width each. Example:
			// a 300-pixel panel gives 60-pixel buttons at top 240.
			int iSaveBtnHeight = iColorOperationHeight / 5;

			int iSaveBtnTop = iColorOperationHeight - iSaveBtnHeight;
			m_tvColorSave = AddTextViewToLayOut(m_iContext,
					m_layoutColorOperation, "", GlobalUnit.m_iScreenWidth / 2,
					iSaveBtnHeight, 0, iSaveBtnTop,
					1);
			m_tvColorSave.setGravity(Gravity.CENTER);
			m_tvColorSave.setTextColor(Color.BLACK);
			m_tvColorSave.setTextSize(GlobalUnit.m_NomalTextSize);
			m_tvColorSave.setId(4132);
			m_tvColorSave
					.setText(getResources().getString(R.string.save));
			// Only shows a pressed shade. Returning false lets the event go on to the click
			// listener.
			m_tvColorSave.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundColor(getResources().getColor(R.color.gray_2));
						break;
					case MotionEvent.ACTION_UP:
						v.setBackgroundColor(Color.WHITE);
						break;

					default:
						break;
					}
					
					return false;
				}
			});
			// Save and Default use the same listener, so their ids 4132 and 4133 are what
			// distinguish them.
			m_tvColorSave.setOnClickListener(m_iButtonClick);

			m_tvColorDefault = AddTextViewToLayOut(m_iContext,
					m_layoutColorOperation, "", GlobalUnit.m_iScreenWidth / 2,
					iSaveBtnHeight, GlobalUnit.m_iScreenWidth / 2, iSaveBtnTop,
					1);
			m_tvColorDefault.setGravity(Gravity.CENTER);
			m_tvColorDefault.setTextColor(getResources().getColor(
					R.color.common_light_color));
			m_tvColorDefault.setTextSize(GlobalUnit.m_NomalTextSize);
			m_tvColorDefault.setId(4133);
			m_tvColorDefault.setText(getResources().getString(
					R.string.Configure_Base_Default));
			m_tvColorDefault.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundColor(getResources().getColor(R.color.gray_2));
						break;
					case MotionEvent.ACTION_UP:
						v.setBackgroundColor(Color.WHITE);
						break;

					default:
						break;
					}
					
					return false;
				}
			});
			m_tvColorDefault.setOnClickListener(m_iButtonClick);
		}
	}

	/**
	 * Does nothing until addColorControl has created the panel. Opening needs a current device
	 * with a server client.
	 */
	void showOrCloseColorControl() {
		if (m_layoutColorControl != null) {
			if (m_layoutColorControl.getVisibility() == View.VISIBLE) {
				m_layoutColorControl.setVisibility(View.INVISIBLE);
			} else {
				// Refreshes m_CurDeviceItem before the null checks, so the panel targets the
				// device selected now.
				SetCurrentDevice();
				if (m_CurDeviceItem != null) {
					if (m_CurDeviceItem.m_ServerClient != null) {
						m_layoutColorControl.bringToFront();
						m_layoutColorControl.setVisibility(View.VISIBLE);
						if (m_iVideoManagerLayout != null) {
							int iChannel = m_iVideoManagerLayout
									.GetSelectPlayerChannel();
							// Sent each time the panel opens, with color 0 and a last argument of
							// 0. The slider callbacks instead pass the packed value and 1.
							m_CurDeviceItem.m_ServerClient.RequestColor(
									iChannel - 1, 0, 0);
						}
					}
				}
			}
		}
	}

	// Packs brightness, contrast, saturation and tonal into one int, one byte each
	private int getCurrentColor(){
		int color = 0;
		
		if(m_SeekbarBrightness != null){
			int iBright = m_SeekbarBrightness.getProgress();
			int iTonal = m_SeekbarTonal.getProgress();
			int iSaturation = m_SeekbarSaturation.getProgress();
			int iContrast = m_SeekbarContrast.getProgress();
 

			color = (iBright << 24) | (iContrast << 16) | (iSaturation << 8)
					| iTonal;
			
		}
		
		return color;
	}

	/**
	 * Toggles the PTZ panel. A device without PTZ support gets a toast and the panel stays hidden.
	 */
	void showOrClosePtzControl() {
		if (m_layoutPTZControl != null) {
			if (m_layoutPTZControl.getVisibility() == View.VISIBLE) {
				m_layoutPTZControl.setVisibility(View.INVISIBLE);
			} else {
				SetCurrentDevice();
				if (m_CurDeviceItem != null) {
					if (m_CurDeviceItem.m_ServerClient != null) {
						if (!m_CurDeviceItem.m_bSupportPTZ) {
							m_toast.setText(R.string.no_ptz);
							m_toast.show();
						} else {
							m_layoutPTZGestureArea
									.setCurDeviceItem(m_CurDeviceItem);
							m_layoutPTZControl.bringToFront();
							m_layoutPTZControl.setVisibility(View.VISIBLE);
							m_layoutPTZGestureArea.ShowAllPTZDir();
							// Server type 10 also gets the 3D animation view.
							if (m_CurDeviceItem.m_iServerType == 10) {
								// Centred at the golden-ratio point, measured from the left and
								// top. Example: width 1000, golden value 0.618, button 80 gives
								// 382 - 40 = 342. getWidth and getHeight are 0 before the first
								// layout pass, which would give a negative position.
								int x = (int) (m_layoutPTZControl.getWidth() * (1.0 - m_iGoldenValue))
										- m_iFuncButtonHeight / 2;
								int y = (int) (m_layoutPTZControl.getHeight() * (1.0 - m_iGoldenValue))
										- m_iFuncButtonHeight / 2;
								// Created and added only once. Later openings only move and
								// restart it.
								if (m_PTZ3DAnimationView == null) {
									m_PTZ3DAnimationView = new PTZ3DAnimationView(
											m_iContext, null);
									m_PTZ3DAnimationView
											.setLayoutParams(new AbsoluteLayout.LayoutParams(
													m_iFuncButtonHeight,
													m_iFuncButtonHeight, x, y));
									m_layoutPTZControl.addView(
											m_PTZ3DAnimationView);
								} else {
									SetViewAbsLayoutParams(
											m_PTZ3DAnimationView, -1, -1, x, y);
									m_PTZ3DAnimationView.setToRestart();
								}
							}
							
							// Raised after the PTZ panel so these controls stay above it and
							// clickable. The last one raised ends up on top.
							if(m_layoutEnterFS != null){
								m_layoutEnterFS.bringToFront();
							}
							if (m_layoutPTZ != null) {
								m_layoutPTZ.bringToFront();
							}
							if(m_layoutColorBtn != null){
								m_layoutColorBtn.bringToFront();
							}
							if(m_layoutRate != null){
								m_layoutRate.bringToFront();
							}
							
							if (m_layoutHardware != null) {
								m_layoutHardware.bringToFront();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Built only once. The control starts invisible below the title, and its gesture area spans
	 * twice the video player height.
	 */
	void addPTZControl()
	{
		if (m_layoutPTZControl == null)
		{
			int iButtonHeight = 0;
			int iJoyStickHeight = 0;
			int iJoyStickWidth = 0;
			int iDropViewHeight = 0;
			int iDropViewcornerRadius = 0;
			
			if (m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				// Sizes scale from a 320/240 baseline, using the screen side that matches the
				// current orientation.
				iButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenWidth / 320;
				iJoyStickHeight = 50 * GlobalUnit.m_iScreenHeight / 240;
				iJoyStickWidth = GlobalUnit.m_iScreenHeight - iJoyStickHeight - m_iHDistance * 6 - iButtonHeight * 2;
				iDropViewHeight = GlobalUnit.m_iScreenWidth / 320 * 25;
				iDropViewcornerRadius = GlobalUnit.m_iScreenWidth / 320 * 80;
			}
			else
			{
				iButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenHeight / 320;
				iJoyStickHeight = 50 * GlobalUnit.m_iScreenWidth / 240;
				iJoyStickWidth = GlobalUnit.m_iScreenWidth - iJoyStickHeight - m_iHDistance * 6 - iButtonHeight * 2;
				iDropViewHeight = GlobalUnit.m_iScreenHeight / 320 * 25;
				iDropViewcornerRadius = GlobalUnit.m_iScreenHeight / 320 * 80;
			}
			
			int iPaddingHeight = (iColorOperationHeight - 3 * iDropViewHeight) / 6;
			
			
			int igestureareaheight = iVideoPlayerHeight * 2;
			int iPTZTopY = m_iHDistance;
				
				
			m_layoutPTZControl = new AbsoluteLayout(m_iContext);
			m_layoutPTZControl.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, igestureareaheight, 0, iTitleHeight));
			m_layoutPTZControl.setBackgroundColor(Color.TRANSPARENT);
			m_layoutPTZControl.setVisibility(View.INVISIBLE);

			layout.addView(m_layoutPTZControl);
				
			m_layoutPTZGestureArea = new AbsoluteLayoutWithTouchForPTZ(m_iContext, this, false);
			m_layoutPTZGestureArea.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, igestureareaheight, 0, 0));
			m_layoutPTZGestureArea.SetupLayout();
			
			m_layoutPTZControl.addView(m_layoutPTZGestureArea);

			
		}
	}

	@Override
	public void onBaseConfigurationChanged(Configuration newConfig) 
	{
		
		// The orientation is read back from the resources rather than from newConfig and is kept
		// in m_iPreOrientation.
		m_iPreOrientation = m_iContext.getResources().getConfiguration().orientation;
		UpdateLayout(m_iPreOrientation == Configuration.ORIENTATION_LANDSCAPE);
		
	}

	private void ConfigureInDoubleTap()
	{
		if (m_iVideoManagerLayout != null)
		{
			// In landscape the video fills the whole screen. In portrait it covers the title plus
			// the video area.
			boolean bLandscape = (m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
			int iVideoWidth = 0, iVideoHeight = 0;
			if (bLandscape) 
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth;
				iVideoHeight = GlobalUnit.m_iScreenHeight;
				m_iVideoManagerLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iVideoHeight, 0, 0));
			}
			else
			{
				iVideoWidth = GlobalUnit.m_iScreenWidth;
				iVideoHeight = iVideoPlayerHeight * 2;
				m_iVideoManagerLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(iVideoWidth, iTitleHeight  + iVideoHeight, 0, 0));
			}

			m_iVideoManagerLayout.ConfigureInDoubleTap();
		}
	}

	/**
	 * Flips the stream choice, re-requests live on the selected player with it, and stores it as 1
	 * or 0 under "CodeStreamType". commit() writes synchronously.
	 */
	public void CodeStreamSwitchClick()
	{
		GlobalUnit.m_bMainCodeStream = !GlobalUnit.m_bMainCodeStream;
		VideoView iTempVideoView = null;
		if (m_iVideoManagerLayout != null)
		{
			iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
		}
		if (iTempVideoView != null)
		{
			startRequestLive(iTempVideoView.getServerName(), iTempVideoView.getServerClient(), iTempVideoView.getPlayerIndex(), iTempVideoView, iTempVideoView.getServerAddress(), true);
		}
		SharedPreferences MyPreferences = m_iContext.getSharedPreferences(getResources().getString(R.string.app_name),Context.MODE_PRIVATE); 
	    SharedPreferences.Editor editor = MyPreferences.edit();
	    editor.putInt("CodeStreamType",GlobalUnit.m_bMainCodeStream ? 1 : 0);
		editor.commit();
	}

	public void initFavListData() 
	{
		m_FavGroupItemList = GlobalUnit.m_GlobalItem.GetFavoriteList();
	}

	/**
	 * Brings the video back and returns orientation to sensor control.
	 */
	void ReturnToLive(boolean bShowFavChooseGroupView)
	{
		if (m_iVideoManagerLayout != null)
		{
			m_iVideoManagerLayout.setVisibility(View.VISIBLE);
		}
		UpdateFunctionArea();
		((Activity) m_iContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	/**
	 * Only restores the selected state. It never clears the talk buttons.
	 */
	public void UpdateFunctionArea()
	{
		if (m_bTalkPlaying)
		{
			if (m_btnTalkLayout != null)
			{
				m_btnTalkLayout.SetViewSelected(true);
			}
			if (m_TalklayoutFS != null)
			{
				m_TalklayoutFS.SetViewSelected(true);
			}
		}
	}

	@Override
	public void BaseReleaseAllResource()
	{
		HideButtonOnVideo();

		if (m_layoutPTZ != null)
		{
			if (m_layoutPTZ.getChildAt(0) != null)
			{
				m_layoutPTZ.getChildAt(0).setBackgroundResource(R.drawable.ptz_white_with_shadow);
				m_tvTitle.setText(getResources().getString(R.string.live));
			}
		}
		if (m_layoutPTZControl != null)
		{
			if (m_layoutPTZControl.getVisibility() == View.VISIBLE)
				m_layoutPTZControl.setVisibility(View.INVISIBLE);
		}
		
		// Default channels are read from the players and backed up before CleanAllVideoView
		// empties them.
		SetCurrentDevice();
		
		if (m_iVideoManagerLayout != null)
		{
			int iDisPlayMode = m_iVideoManagerLayout.GetDisplayMode();
			ArrayList<DeviceItem> chlist = GetPlayerVideoChs("");
			GlobalUnit.SetDefaultChannel(chlist);
			GlobalUnit.m_GlobalItem.BackupDefaultChannelsAndPosition(chlist, iDisPlayMode);
			m_iVideoManagerLayout.CleanAllVideoView();
		}
		
		if (m_btnRecordLayout != null)
		{
			m_btnRecordLayout.SetViewSelected(false);
		}

		// talk() toggles, so calling it while talk plays stops it.
		if (m_bTalkPlaying)
		{
			talk(m_TalkServerClient);
		}
		
		if (mediaPlayerAlarm != null)
			mediaPlayerAlarm.release();

		if (mediaPlayerCapture != null)
			mediaPlayerCapture.release();
		
		if (m_ShowMessageLayout != null)
		{
			m_ShowMessageLayout.closeConnectProgressDialog();
			m_ShowMessageLayout.closeMessageBox();
		}
		
		if (m_iQrcodeLayout != null)
		{
			m_iQrcodeLayout.ClickReturn();
		}
		
	
		if (m_iRadarLayout != null)
		{
			m_iRadarLayout.StopRadarSearch();
		}
	}

	/**
	 * Acts only while audio plays. bUIThread decides whether the buttons are reset here or by a
	 * handler message.
	 */
	void stopAudio(ServerBase mServerClient, boolean bUIThread)
	{
		if (m_bAudioPlaying)
		{
			if (mServerClient != null)
			{
				boolean bStream = false;
				// The main-stream flag is only sent when the stream switch applies, and false
				// otherwise.
				if (CheckNeedShowCodeStreamSwitch())
				{
					bStream = GlobalUnit.m_bMainCodeStream;
				}
				mServerClient.sendAudioCommand(iAudioPlayingIndex, false, bStream);
			}
			m_bAudioPlaying = false;
			iAudioPlayingIndex = 0;
			if (bUIThread)
			{
				if (m_btnAudioLayout != null)
				{
					m_btnAudioLayout.SetViewSelected(false);
				}
				if (m_AudiolayoutFS != null)
				{
					m_AudiolayoutFS.SetViewSelected(false);
				}
			}
			else
			{
				// off the UI thread: the handler resets the audio buttons
				m_handler.sendEmptyMessage(UPDATE_AUDIO_BTN);
			}
			if (m_iVideoManagerLayout != null)
			{
				m_iVideoManagerLayout.setAudioState(mServerClient, iAudioPlayingIndex);
			}
		}
	}

	void stopRecord()
	{
		if (m_iVideoManagerLayout != null)
		{
			m_iVideoManagerLayout.StopRecord();
		}
		if (m_btnRecordLayout != null)
		{
			m_btnRecordLayout.SetViewSelected(false);
		}
		if (m_RecordlayoutFS != null)
		{
			m_RecordlayoutFS.SetViewSelected(false);
		}
	}

	void capture()
	{
		if (m_iVideoManagerLayout != null)
		{
			VideoView ivideoview = m_iVideoManagerLayout.GetSelectPlayer();
			// Nothing is captured unless the selected player is decoding and has a channel; -1
			// means none.
			if (ivideoview.GetDecodeState() == false || m_iVideoManagerLayout.GetSelectPlayerChannel() == -1)
			{
				return ;
			}
			// Capture() returns true when there is no space left.
			if (m_iVideoManagerLayout.Capture())
			{
				m_toast.setText(R.string.nospaceleft);
				m_toast.show();
			}
			else
			{
				// Outside segmented mode the capture buttons stay disabled, with
				// m_iCurScreenShotNum holding the expected shot count.
				if (GlobalUnit.m_bSegModeScreenShot == false)
				{
					m_iCurScreenShotNum = GlobalUnit.m_iScreenShotNumber;
					m_btnCaptureLayout.SetViewDisable(R.drawable.capture_disable);
					
					if (m_CaptureLayoutForFullScreen != null)
					{
						m_CaptureLayoutForFullScreen.setEnabled(false);
						m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capture_disable);
					}
				}
			}
		}
	}

	void captureall()
	{
		if (m_iVideoManagerLayout != null)
		{
			// With no playing channels, it returns before the buttons are disabled.
			m_iCurScreenShotNum = m_iVideoManagerLayout.getPlayChsCount();
			if (m_iCurScreenShotNum == 0)
			{
				return;
			}
			// Buttons are disabled before CaptureAll runs, even if it then reports no space.
			m_btnCaptureLayout.SetViewDisable(R.drawable.capture_disable);
			
			if (m_CaptureLayoutForFullScreen != null)
			{
				m_CaptureLayoutForFullScreen.setEnabled(false);
				m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capture_disable);
			}
			
			boolean bNospace = m_iVideoManagerLayout.CaptureAll();
			if (bNospace)
			{
				m_toast.setText(R.string.nospaceleft);
				m_toast.show();
			}
		}
	}

	/**
	 * After toggling recording on all players, the buttons follow the selected player's state.
	 */
	void recordorcancelall()
	{
		if (m_iVideoManagerLayout != null)
		{
			m_iVideoManagerLayout.RecordAll();
			VideoView iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
			if (iTempVideoView != null)
			{
				record(iTempVideoView);
			}
		}
	}

	/**
	 * Only syncs both record buttons with the view's recording state. A null view changes nothing.
	 */
	void record(VideoView iTempVideoView)
	{
		if (iTempVideoView != null)
		{
			if (iTempVideoView.getRecordState())
			{
				if (m_btnRecordLayout != null)
				{
					m_btnRecordLayout.SetViewSelected(true);
				}
				if (m_RecordlayoutFS != null)
				{
					m_RecordlayoutFS.SetViewSelected(true);
				}
			}
			else
			{
				if (m_btnRecordLayout != null)
				{
					m_btnRecordLayout.SetViewSelected(false);
				}
				if (m_RecordlayoutFS != null)
				{
					m_RecordlayoutFS.SetViewSelected(false);
				}
			}
		}
	}

	void talk(ServerBase mServerClient)
	{
		if (mServerClient != null)
		{
			DeviceItem mIDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if (mIDeviceItem == null)
			{
				return;
			}
			if (mIDeviceItem.m_bAuthAudioTalk == false)
			{
				m_toast.setText(R.string.no_talk);
				m_toast.show();
			}
			else if (mIDeviceItem.m_bSupportTalkState == false)
			{
				m_toast.setText(R.string.no_talk);
				m_toast.show();
			}
			else
			{
				
				// Talk and audio are not left running together, so any playing audio stops first.
				// Passing false sends the button reset through the handler instead of touching the
				// views here.
				stopAudio(m_AudioServerClient, false);


				// A talk request is refused while m_bCanRequestTalk is false. The flag is read
				// under the lock, and the lock is released on both paths before going on.
				m_bCanRequestTalkLock.lock();
				if (!m_bCanRequestTalk)
				{
					m_bCanRequestTalkLock.unlock();
					return;
				}
				m_bCanRequestTalkLock.unlock();

				if (!m_bTalkPlaying)
				{
					mServerClient.sendTalkCommand(true);
					m_TalkServerClient = mServerClient;
					m_bTalkPlaying = true;

					m_bCanRequestTalk = false;

					m_handler.sendEmptyMessage(1007);
				}
				else
				{
					// Turning talk off allows requests again before the stop command is sent.
					m_bCanRequestTalkLock.lock();
					m_bCanRequestTalk = true;
					m_bCanRequestTalkLock.unlock();

					m_TalkServerClient.sendTalkCommand(false);
					m_bTalkPlaying = false;

					m_handler.sendEmptyMessage(UPDATE_TALK_BTN);
					// talk was running on another device: start it on the requested one
					if (m_TalkServerClient.GetServerAddress().equals(mServerClient.GetServerAddress()) == false)
					{
						talk(mServerClient);
					}
				}
			}
		}

	}

	void audio(ServerBase mServerClient, VideoView ivideoview)
	{
		if (mServerClient != null)
		{
			DeviceItem mIDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if (mIDeviceItem == null || mIDeviceItem.m_bLoginState == false)
			{
				return ;
			}
			if (m_iVideoManagerLayout == null)
			{
				return ;
			}
			boolean bDecodeState = false;
			int iChannel = 0;
			if (ivideoview == null)
			{
				iChannel = m_iVideoManagerLayout.GetSelectPlayerChannel();
			}
			else
			{
				iChannel = ivideoview.getPlayerIndex();
				bDecodeState = ivideoview.GetDecodeState();
			}
			// Type 10 devices only get audio when the view is decoding or the channel reports
			// online.
			if (mIDeviceItem.m_iServerType == 10)
			{
				if (bDecodeState || mServerClient.GetOnlienState(iChannel))
				{
					
				}
				else
				{
					return ;
				}
			}
			// Type 7 skips the channel-count checks. For type 8, channels above the local video
			// count may still get audio past the audio channel total.
			if (mIDeviceItem.m_iServerType != 7)
			{
				if (mIDeviceItem.m_iServerType == 6 && mIDeviceItem.m_localVideoInputNum > 0 && mIDeviceItem.m_netVideoInputNum > 0)
				{
					if (iChannel > mIDeviceItem.m_localAudioInputNum && iChannel <= mIDeviceItem.m_localVideoInputNum)
					{
						m_toast.setText(R.string.noaudio);
						m_toast.show();
						return ;
					}
				}
				else if (iChannel > mIDeviceItem.m_iTotalAudioChannelCount)
				{
					boolean bAllowAudio = false;
					if (mIDeviceItem.m_iServerType == 8)
					{
						if (mIDeviceItem.m_ServerClient != null)
						{
							if (iChannel > mIDeviceItem.m_ServerClient.getLocalVideoCount())
							{
								bAllowAudio = true;
							}
						}
					}
					if (bAllowAudio == false)
					{
						m_toast.setText(R.string.noaudio);
						m_toast.show();
						return ;
					}
				}
			}
			// The support check comes before the channel test, so a device without audio support
			// shows the permission message even for channel 0.
			if (mIDeviceItem.m_bSupportAudioState == false)
			{
				m_toast.setText(R.string.nopermisson);
				m_toast.show();
			}
			else if (iChannel > 0)
			{
				// Channels are numbered from 1, so channel n is checked against bit n-1 of the
				// remote-view mask. For example, channel 3 tests 1 << 2 = 0x4, and a mask of 0x5
				// allows channels 1 and 3 only.
				if (mIDeviceItem.m_bAuthRemoteView && (mIDeviceItem.m_authRemoteViewCH & (1L << (iChannel - 1))) != 0)
				{
					
				}
				else
				{
					m_toast.setText(R.string.nopermisson);
					m_toast.show();
					return ;
				}

				// Talk is toggled off before audio starts, the mirror of talk() stopping audio.
				if (m_bTalkPlaying)
				{
					talk(m_TalkServerClient);
				}

				boolean bStream = false;
				if (CheckNeedShowCodeStreamSwitch())
				{
					bStream = GlobalUnit.m_bMainCodeStream;
				}
				if (!m_bAudioPlaying)
				{
					if (mServerClient != null)
					{
						mServerClient.sendAudioCommand(iChannel, true, bStream);
						iAudioPlayingIndex = iChannel;
						m_bAudioPlaying = true;
						if (m_btnAudioLayout != null)
						{
							m_btnAudioLayout.SetViewSelected(true);
						}
						if (m_AudiolayoutFS != null)
						{
							m_AudiolayoutFS.SetViewSelected(true);
						}
						m_AudioServerClient = mServerClient;
					}
				}
				else
				{
					// Selecting the channel that is already playing on the same device toggles its
					// audio off. Any other channel stops the old one on its own client, then starts
					// the new one.
					if (iAudioPlayingIndex == iChannel && m_AudioServerClient == mServerClient)
					{
						if (mServerClient != null)
						{
							m_AudioServerClient.sendAudioCommand(iAudioPlayingIndex, false, bStream);
							iAudioPlayingIndex = 0;
							m_bAudioPlaying = false;
							if (m_btnAudioLayout != null)
							{
								m_btnAudioLayout.SetViewSelected(false);
							}
							if (m_AudiolayoutFS != null)
							{
								m_AudiolayoutFS.SetViewSelected(false);
							}
						}

					}
					else
					{
						if (mServerClient != null)
						{
							m_AudioServerClient.sendAudioCommand(iAudioPlayingIndex, false, bStream);
							mServerClient.sendAudioCommand(iChannel, true, bStream);

							m_AudioServerClient = mServerClient;
							iAudioPlayingIndex = iChannel;
							m_bAudioPlaying = true;

							if (m_btnAudioLayout != null)
							{
								m_btnAudioLayout.SetViewSelected(true);
							}
							if (m_AudiolayoutFS != null)
							{
								m_AudiolayoutFS.SetViewSelected(true);
							}
						}
					}
				}
				// iAudioPlayingIndex is 0 when nothing plays, so the manager is told about either
				// the stop or the new channel.
				if (m_iVideoManagerLayout != null)
				{
					m_iVideoManagerLayout.setAudioState(mServerClient, iAudioPlayingIndex);
				}
			}
		}
	}

	/**
	 * Stops recording, audio and talk before dropping all live requests.
	 */
	void stopCurLive()
	{
		stopRecord();

		if (m_AudioServerClient != null)
		{
			stopAudio(m_AudioServerClient, true);
		}
		if (m_bTalkPlaying)
		{
			talk(m_TalkServerClient);
			// The list popup is dismissed only when talk was running.
			if (m_ListUIWindow.isShowing())
			{
				m_ListUIWindow.dismiss();
			}
		}

		StopRequestAll(true);
	}

	void startCurLive()
	{
		RequestAllLive();
	}

	@Override
	public void onInformation(ServerBase mServerClient, int iCode)
	{
		// Only codes 11 and 2 are forwarded to the handler, and code 2 carries the server client
		// as msg.obj. All other codes are ignored.
		switch (iCode)
		{
		case 11:
			m_handler.sendEmptyMessage(UNSUPORT_AUDIO);
			break;
		case 2:
			
			Message msg = m_handler.obtainMessage();
			msg.obj = mServerClient;
			msg.what = UPDATE_ALARM;
			m_handler.sendMessage(msg);
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoheight, ServerBase mServerClient, int iVideoEncodeType, int iFrameIndex, int iStreamId)
	{
		
		if (mServerClient == null || m_iVideoManagerLayout == null)
		{
			return;
		}
		m_iVideoManagerLayout.OnVideoDataFormatHead(iChannel, iVideoWidth, iVideoheight, mServerClient, iVideoEncodeType, iFrameIndex, iStreamId);
		// A key frame is requested on the channel as soon as its format header has been passed on.
		RequestIFrame(mServerClient, iChannel);
	}

	void RequestIFrame(ServerBase mServerClient, int iChannel)
	{
		if (mServerClient != null)
		{
			mServerClient.requestIFrame(iChannel);
		}
	}

	@Override
	public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame, int iVideoWidth, int ivideoheight, long relativeTime, ServerBase mServerClient, int frameIndex, int streamID, int iEncodeType)
	{
		// Frames from different server callbacks are handed to the manager one at a time.
		synchronized (this)
		{
			if (m_iVideoManagerLayout != null)
			{
				m_iVideoManagerLayout.OnVideoData(iChannel, iSourceBuffer, iSourceLength, lTime, bkeyFrame, iVideoWidth, ivideoheight, relativeTime, mServerClient, frameIndex, streamID, iEncodeType);
			}
		}
	}

	public void ptzOperation(int iOperationCode) {
		if (m_CurDeviceItem != null && m_iVideoManagerLayout != null) {
			int iChannel = m_iVideoManagerLayout.GetSelectPlayerChannel();
			if (m_CurDeviceItem.m_bAuthPTZCtrl
					&& (m_CurDeviceItem.m_authPTZCtrlCH & (1L << (iChannel - 1))) != 0) {
				int iSpeedIndex = 0x04;
				if(m_iContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){//2
				}
				if (m_CurDeviceItem.m_ServerClient != null) {
					m_CurDeviceItem.m_ServerClient.sendPtzCommand(iOperationCode, 0, iChannel, iSpeedIndex);
				}
			} else if(iOperationCode!=0){//停止命令(0)不提示
				m_toast.setText(m_iContext.getString(R.string.nopermisson));
				m_toast.show();
			}
		}

	}

	/**
	 * Returns true for a null or empty list. With bSingleDevice only the first group is checked.
	 */
	public boolean CheckIfAllFavGroupEmpty(boolean bSingleDevice){
		if(m_FavGroupItemList==null || m_FavGroupItemList.size()==0)
			return true;

		if(!bSingleDevice){
			for(int i=0;i<m_FavGroupItemList.size();i++){
				FavoriteItem favitem = m_FavGroupItemList.get(i);
				if(favitem.m_iServerItem.size()>0)
					return false;
			}
		}
		else{
			FavoriteItem favitem = m_FavGroupItemList.get(0);
			if(favitem.m_iServerItem.size()>0)
				return false;
		}
		return true;
	}

	/**
	 * Returns the index of the only group that holds servers. It returns -1 when the list is null,
	 * when no group has servers, or when more than one does.
	 */
	public int CheckIfOnlyOneAvailableFavGroup(){
		if(m_FavGroupItemList!=null){
			int icount = 0,index=-1;
			for(int i=0;i<m_FavGroupItemList.size();i++){
				FavoriteItem favitem = m_FavGroupItemList.get(i);
				if(favitem.m_iServerItem.size()>0){
					icount++;
					index = i;
				}
			}
			if(icount!=1){
				index = -1;
			}
			return index;
		}
		return -1;
	}

	boolean SelectChannel(boolean bFavChannel, CheckBox v, String strServerName, String strServerAddress,
			int iPort, int iChannel) {
		return true;
	}

	void updateRemain(){

	}

	boolean isSelectChannel(View view, String strServerAddress, int iPort, int iChannel){
		return false;
	}

		void ModifyChannelView(View view, String strServerName, String strServerAddress,
			int iPort, int iChannel) {
	}

			/**
			 * Does nothing for a negative channel, a channel already shown by a player, or when no
			 * free player is left. The view info is set before the live request so the player is
			 * bound to this server.
			 */
			void startRequestChannel(ServerBase mServerClient, String serverName, int iChannelIndex, String strServerAddress, boolean m_bMainStream) {
			if (iChannelIndex >= 0 && m_iVideoManagerLayout != null
					&& !m_iVideoManagerLayout.CheckPlayerExist(mServerClient, iChannelIndex)) {
				VideoView iTempVideoView = m_iVideoManagerLayout.GetFreePlayer();
				if (iTempVideoView != null) {
					m_iVideoManagerLayout.SetVideoViewInfo(serverName, mServerClient,
							iChannelIndex, iTempVideoView, strServerAddress);
					
					// request data from server
					requestLive(mServerClient, iTempVideoView, iChannelIndex);
					
					RequestChannelVideoEncodeInfo();					
				}
			}
		}

	void StopRequestChannelList(ServerBase mServerClient, ArrayList<Integer> iChannelList, boolean bUIThread) {
		if (mServerClient != null && iChannelList != null) {
			long iReqeustChannel = 0;
			int iCount = iChannelList.size();
			int iChannel, iChannelTemp = 1;
			VideoView iTempVideoView;
			boolean bMainStream=false;	
			// The main-stream flag is only taken from the global setting when exactly one channel
			// is being changed. Otherwise it stays false.
			if(iChannelList.size()==1){
				if (CheckNeedShowCodeStreamSwitch()) {
					bMainStream = GlobalUnit.m_bMainCodeStream;
				}
			}
				
			for (int i = 0; i < iCount; i++) {
				iChannel = iChannelList.get(i).intValue();
				if (iChannel > 0) {
					// Audio is stopped only when it belongs to the same server address and the
					// same channel as the one being released.
					if (m_AudioServerClient != null
							&& m_AudioServerClient.GetServerAddress().equals(mServerClient.GetServerAddress())
							&& iAudioPlayingIndex == iChannel) {
						stopAudio(m_AudioServerClient, bUIThread);
					}

					iTempVideoView = m_iVideoManagerLayout.GetVideoField(mServerClient.GetServerAddress(), iChannel);
					// record() runs only while a recording is active, so that the recording ends
					// before the channel is released.
					if (iTempVideoView != null && iTempVideoView.getRecordState() == true) {
						iTempVideoView.record();
						// The record buttons are only touched when running on the UI thread and
						// the released view is the selected one.
						if (bUIThread && iTempVideoView.getSelectState() && m_btnRecordLayout != null) {
							m_btnRecordLayout.SetViewSelected(false);
							if (m_RecordlayoutFS != null) {
								m_RecordlayoutFS.SetViewSelected(false);
							}
						}
					}
					// Collects every positive channel into one bitmask so a single setChannel1
					// call covers the whole list. For example, channels 1 and 3 give 0b101 = 5.
					iReqeustChannel = iReqeustChannel | ((long) iChannelTemp << (iChannel - 1));
				}
			}
			mServerClient.setChannel1(iReqeustChannel, m_bFirstRequest, true, bMainStream);
		}
	}

	void stopRequestChannel(VideoView iTempVideoView, ServerBase mServerClient, int iChannelIndex, boolean bUIThread) {
		if (iTempVideoView != null && mServerClient != null && iChannelIndex >= 0) {
			if (m_AudioServerClient != null
					&& m_AudioServerClient.GetServerAddress().equals(mServerClient.GetServerAddress())
					&& iAudioPlayingIndex == iChannelIndex) {
				stopAudio(m_AudioServerClient, bUIThread);
			}
			if(iTempVideoView.getRecordState()==true){//停止录像
				iTempVideoView.record();
				if(bUIThread && iTempVideoView.getSelectState()&& m_btnRecordLayout != null) {
					m_btnRecordLayout.SetViewSelected(false);
					if(m_RecordlayoutFS != null){
						m_RecordlayoutFS.SetViewSelected(false);
					}
				}
			}
			if(mServerClient!=null){
				// The channel is switched using the code stream the view had before.
				mServerClient.setChannel(iChannelIndex, m_bFirstRequest, true, iTempVideoView.getPreCodeStream());
			}
		}

	}

	/**
	 * Talk is kept while any playing device still uses the talk server's address. Otherwise talk()
	 * is called with that server.
	 */
	public void CheckTalkNeedStop(){
		if(m_iVideoManagerLayout!=null && m_bTalkPlaying && m_TalkServerClient!=null){
			DeviceItem deviceitem;
			ArrayList<DeviceItem> devicelist = m_iVideoManagerLayout.getPlayerDevice();
			for (int i = 0; i < devicelist.size(); i++) {
				deviceitem = devicelist.get(i);
				if (deviceitem.m_strServerAddress.equals(m_TalkServerClient.GetServerAddress())) {
					return;
				}
			}
			talk(m_TalkServerClient);
		}

	}

	void stopLive(ServerBase mServerClient, ArrayList<Integer> iChannelList, boolean bMainStream) {
		if (mServerClient != null){
			long iReqeustChannel = 0;
			int iCount = iChannelList.size();
			int iChannel, iChannelTemp = 1;
			VideoView iVideoView;
			for (int i = 0; i < iCount; i++) {
				iChannel = iChannelList.get(i).intValue();
				if (iChannel >= 0) {
					iVideoView=m_iVideoManagerLayout.GetVideoField(mServerClient.GetServerAddress(), iChannel);
					if(iVideoView!=null){
						bMainStream = GlobalUnit.m_bMainCodeStream;
					}
					iReqeustChannel = iReqeustChannel | ((long) iChannelTemp << (iChannel - 1));
				}
			}
			mServerClient.setChannel1(iReqeustChannel, m_bFirstRequest, true, bMainStream);
		}
	}

	void sendPtzStopCommand(){
		ptzOperation(0);
	}

	/**
	 * One-shot timer that sends the PTZ stop code (0) 500 ms after it is scheduled. It runs on the
	 * Timer thread, and because the code is 0 the no-permission branch never shows a toast from
	 * here.
	 */
	public void createPtzMessageTimer(){
		m_PtzTimer = new Timer();
		m_PtzTimerTask = new TimerTask() {
			@Override
			public void run() {
				sendPtzStopCommand();
			}
		};
		m_PtzTimer.schedule(m_PtzTimerTask, 500);
	}

	/**
	 * Cancels both the timer and the task but leaves the fields set, so a later
	 * createPtzMessageTimer simply replaces them.
	 */
	public void closePtzMessageTimer(){
		if(m_PtzTimer!=null){
			m_PtzTimer.cancel();
		}
		if(m_PtzTimerTask!=null){
			m_PtzTimerTask.cancel();
		}
	}

	public void updateStateMesssage(ServerBase mServerBase) {
		if (mServerBase != null) {
			int iChannelCount = mServerBase.GetChannelCount();
			int srci;
			long iChanel;
			for (srci = 0; srci < iChannelCount; srci++) {
				// Channel bits are 0-based here and built as a long, so up to 64 channels fit. For
				// example, srci 5 tests 0x20.
				iChanel = (long) 1 << srci;
				
				//写相机报警通知到告警日志
				if((mServerBase.getVideoLoss()&iChanel)!=0){
					writeAlarmLogAndAlarm(mServerBase, srci, 1);
				}
				if((mServerBase.getSensor()&iChanel)!=0){
					writeAlarmLogAndAlarm(mServerBase, srci, 3);
				}
				if((mServerBase.getMontion()&iChanel)!=0){
					writeAlarmLogAndAlarm(mServerBase, srci, 2);
				}
				if((mServerBase.getiVS()&iChanel)!=0){					
					writeAlarmLogAndAlarm(mServerBase, srci, 9);
				}
				if((mServerBase.getSensor()&iChanel)!=0){					
					writeAlarmLogAndAlarm(mServerBase, srci, 10);
				}
				if((mServerBase.getMontion()&iChanel)!=0){
					writeAlarmLogAndAlarm(mServerBase, srci, 11);
				}
                
				//判断是什么报警状态,设置相应的通道状态
				if ((mServerBase.getVideoLoss() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 1);

				} else if ((mServerBase.getSensor() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 3);

				} else if ((mServerBase.getMontion() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 2);

				} else if((mServerBase.getManualRec() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 7);

				} else if ((mServerBase.getScheduleRec() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 6);

				} else if ((mServerBase.getMontionRec() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 9);

				} else if ((mServerBase.getSensorRec() & iChanel) != 0) {
					setChannelState(mServerBase, srci, 8);

                } else if ((mServerBase.getiVS()&iChanel)!= 0) {//智能
					setChannelState(mServerBase, srci, 13);

				} else if((mServerBase.getShelter()&iChanel)!= 0) {
					setChannelState(mServerBase, srci, 10);

				} else if((mServerBase.getException()&iChanel)!= 0) {//ABNORMAL
					setChannelState(mServerBase, srci, 12);

				} else {
					setChannelState(mServerBase, srci, 0);

				}			
			}
		}
	}

	public void updateStateMesssage(ServerBase mServerBase, int iChannel) {
		if (mServerBase != null) {
			// iChannel is 1-based here and is passed on 0-based. For example, channel 2 tests bit
			// 0x2 and sets state for index 1.
			long iChanel= (long) 1 << (iChannel - 1);			

            if ((mServerBase.getVideoLoss() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 1);

            } else if ((mServerBase.getSensor() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 3);

            } else if ((mServerBase.getMontion() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 2);

            } else if((mServerBase.getManualRec() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 7);

            } else if ((mServerBase.getScheduleRec() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 6);

            } else if ((mServerBase.getMontionRec() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 9);

            } else if ((mServerBase.getSensorRec() & iChanel) != 0) {
                setChannelState(mServerBase, iChannel - 1, 8);

            } else if ((mServerBase.getiVS()&iChanel)!= 0) {//智能
                setChannelState(mServerBase, iChannel - 1, 13);

            } else if((mServerBase.getShelter()&iChanel)!= 0) {
                setChannelState(mServerBase, iChannel - 1, 10);

            } else if((mServerBase.getException()&iChanel)!= 0) {//ABNORMAL
                setChannelState(mServerBase, iChannel - 1, 12);

            } else {
                setChannelState(mServerBase, iChannel - 1, 0);

            }

		}
	}

	void setChannelState(ServerBase iServerClient, int iChannel, int iState) {
		if (m_iVideoManagerLayout != null)
			m_iVideoManagerLayout.setChannelState(iServerClient, iChannel, iState);
		
	}

	/**
	 * Null device entries are skipped. Encode info is requested once, after every device's live
	 * request.
	 */
	public void RequestAllLive() {
		if (m_iVideoManagerLayout != null) {
			ArrayList<DeviceItem> mDevices = m_iVideoManagerLayout.getPlayerDevice();
			DeviceItem deviceitem;
			for (int i = 0; i < mDevices.size(); i++) {
				deviceitem = mDevices.get(i);
				if (deviceitem == null) {
					continue;
				}
				requestLive(deviceitem.m_ServerClient, deviceitem.m_iPlayCHList, deviceitem.m_strServerAddress);
			}
			RequestChannelVideoEncodeInfo();
		}
	}

//	 停止实时视频
	public void StopRequestAll(boolean bRemainVideoInfo) {
		if (m_iVideoManagerLayout != null) {
			ArrayList<DeviceItem> iDeviceItems = m_iVideoManagerLayout.getPlayerDevice();
			int iCount = iDeviceItems.size();
			DeviceItem iDeviceItem;
			ServerBase iServerBase;
			int i; 
			for (i = 0; i < iCount; i++) {
				iDeviceItem = iDeviceItems.get(i);
				if (iDeviceItem != null) {
					iServerBase = iDeviceItem.m_ServerClient;
					if (iServerBase != null) {
						StopRequestChannelList(iServerBase, iDeviceItem.m_iPlayCHList, true);
					}
				}
			}
			if (!bRemainVideoInfo) {
				m_iVideoManagerLayout.CleanAllVideoView();
			}
		}
	}

	/**
	 * Removes only the first entry matching both server address and player index.
	 */
	void RemoveExistPlayerChannel(VideoView iVideoView) {
		if (iVideoView != null) {
			DeviceItem iChItem;
			int srci;
			for (srci = 0; srci < m_iDoubleClickPlayedChannels.size(); srci++) {
				iChItem = m_iDoubleClickPlayedChannels.get(srci);
				if (iVideoView.getServerAddress().equals(iChItem.m_strServerAddress)
						&& iVideoView.getPlayerIndex() == iChItem.m_iChannel) {
					m_iDoubleClickPlayedChannels.remove(srci);
					break;
				}
			}
		}
	}

	private void PlayCaptureAudio(){
		if(mediaPlayerCapture==null){
			mediaPlayerCapture = MediaPlayer.create(m_iContext,R.raw.captureaudio);
			mediaPlayerCapture.start();

		}else{
			// A player in a bad state throws IllegalStateException on start. It is then released
			// and rebuilt from the raw resource.
			try {
				mediaPlayerCapture.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mediaPlayerCapture.release();
				mediaPlayerCapture=null;
				mediaPlayerCapture = MediaPlayer.create(m_iContext,R.raw.captureaudio);
				mediaPlayerCapture.start();
			}
		}
	}

	private void PlayAlarmAudio(){
		// The flag blocks overlapping alarm sounds until the completion listener clears it. A
		// player that starts again without an exception keeps the listener it was given when
		// created.
		if(!m_bPlayingAlarm){
			m_bPlayingAlarm = true;
			if(mediaPlayerAlarm==null){
				mediaPlayerAlarm = MediaPlayer.create(m_iContext, R.raw.hifi);
				mediaPlayerAlarm.start();
				mediaPlayerAlarm.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					@Override
					public void onCompletion(MediaPlayer mp){
						m_bPlayingAlarm = false;
					}
				});
			}else{
				try {
					mediaPlayerAlarm.start();
				} catch (IllegalStateException e) {
					mediaPlayerAlarm.release();
					mediaPlayerAlarm = MediaPlayer.create(m_iContext, R.raw.hifi);
					mediaPlayerAlarm.start();
					mediaPlayerAlarm.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
						@Override
						public void onCompletion(MediaPlayer mp){
							m_bPlayingAlarm = false;
						}
					});
				}
			}
		}
	}

	void PlayShakeAudio(){
		Vibrator vibrator = (Vibrator) m_iContext.getSystemService(Context.VIBRATOR_SERVICE);  
		// The first value is the delay before vibrating and the rest alternate on and off, in
		// milliseconds. The whole pattern lasts 100+10+100+1000 = 1210 ms.
		long [] pattern = {100,10,100,1000}; // 停止 开启 停止 开启  
        vibrator.vibrate(pattern,-1);           //-1 表示不重复
	}

	@Override
	public void changeTalkState() {

	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	public void onReplyRemoteLive(int iChannel, int frameIndex, int streamID) {
		
	}

	@Override
	public void onHeadFlag() {
		
	}

    void addServerList() {
        layoutServerList = new AbsoluteLayout(m_iContext);
        // The server list sits below the title and two video player rows, full screen width, with
        // the colour operation height.
        layout.addView(layoutServerList, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                iColorOperationHeight, 0, iTitleHeight + iVideoPlayerHeight * 2));

        m_pServerList = new ServerListViewLayout2(m_iContext, this, this, layout, m_MainViewParent, false);
        // Positioned at 0,0 inside its own container, not inside the outer layout.
        m_pServerList.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                iColorOperationHeight, 0, 0));
        m_pServerList.SetupLayout();
        layoutServerList.addView(m_pServerList);
    }

	@Override
	public void AutoRequestLive(String strAddress) {
		synchronized (automutex) {
			if (m_iVideoManagerLayout != null && strAddress != null) {
				// A new or different address re-requests only the views already bound to that
				// device. A matching preview address plays channels 1..N as a fresh layout and
				// then clears the preview address.
				if (m_strPreviewAddress == null || !m_strPreviewAddress.equals(strAddress)) {
					ArrayList<Integer> iChannelList = new ArrayList<Integer>();
					DeviceItem mDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true);
					for (int j = 0; j < m_iVideoManagerLayout.GetDisplayMode(); j++) {
						VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(j);
						if (iTempVideoView != null && iTempVideoView.getPlayerIndex() >= 0
								&& iTempVideoView.getServerAddress() != null
								&& iTempVideoView.getServerAddress().equals(strAddress) && !GlobalUnit.m_bInHideState) {
							m_iVideoManagerLayout.SetVideoViewInfo(mDeviceItem.m_strServerName,
									mDeviceItem.m_ServerClient, iTempVideoView.getPlayerIndex(), iTempVideoView,
									strAddress);
							iChannelList.add(iTempVideoView.getPlayerIndex());
						}
					}
					if (iChannelList.size() > 0) {
						if (m_pServerList != null) {
							m_pServerList.UpdateShowServername(mDeviceItem.m_strServerName);
						}
						requestLive(mDeviceItem.m_ServerClient, iChannelList, strAddress);
						RequestChannelVideoEncodeInfo();
					}
				} else {
					DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true);
					if (iDeviceItem != null) {
						ArrayList<DeviceItem> iChannelList = new ArrayList<DeviceItem>();
						int iDisplayMode = JudgeDisplayModeForPreview(iDeviceItem);
						// -1 means no usable channel count. The list then stays empty and the
						// branch below sends the name message and clears the selected view.
						if (iDisplayMode != -1) {
							for (int i = 0; i < iDisplayMode; i++) {
								// Plays at most the device's channel count. A 12-channel device
								// gets mode 9, so channels 1..9 play.
								if (i >= iDeviceItem.m_iTotalChannelCount) {
									break;
								}
								DeviceItem chitem = new DeviceItem();
								chitem.m_strServerAddress = iDeviceItem.m_strServerAddress;
								chitem.m_iChannel = i + 1;
								chitem.m_bPlayStatus = true;
								iChannelList.add(chitem);
							}
							PlayFavoriteChannel(iChannelList, false, iDisplayMode);
							Message msg = m_handler.obtainMessage();
							msg.what = PREVIEW_HIDE_CONNECT_DIALOG;
							msg.obj = iDeviceItem.m_strServerName;
							m_handler.sendMessage(msg);
						}
						if (iChannelList.size() == 0) {
							Message msg = m_handler.obtainMessage();
							msg.what = PREVIEW_HIDE_CONNECT_DIALOG;
							msg.obj = iDeviceItem.m_strServerName;
							m_handler.sendMessage(msg);
							VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
							if (iVideoView != null) {
								m_iVideoManagerLayout.CleanVideoView(iVideoView);
							}
						}
					}
					m_strPreviewAddress = null;
				}
			}
		}
	}

	/**
	 * 请求当前指定的视频窗口
	 * @param strServerName
	 * @param mServerClient
	 * @param iChannelIndex
	 * @param iTempVideoView
	 */
	void startRequestLive(String strServerName, ServerBase mServerClient, int iChannelIndex, VideoView iTempVideoView,String strServerAddress, boolean bKeepAdditionalFunc) {
		if(iTempVideoView != null) {
			// Audio and record state are read before the old channel is stopped, because stopping
			// and cleaning the view resets them. They are restored after the new request.
			boolean bTempPreAudioPlaying = false;
			boolean bTempPreRecordPlaying = false;
			if(bKeepAdditionalFunc) {
				bTempPreAudioPlaying = m_bAudioPlaying;
				if(m_btnRecordLayout != null && m_btnRecordLayout.GetViewEnable()
					|| m_RecordlayoutFS != null && m_RecordlayoutFS.GetViewEnable()) {
					bTempPreRecordPlaying = iTempVideoView.getRecordState();
				}
			}
			// Only a view already playing a channel (index > 0) with a client is stopped and
			// cleaned first.
			if (iTempVideoView.getPlayerIndex() > 0 && iTempVideoView.getServerClient() != null ) {
				ServerBase mClient = iTempVideoView.getServerClient();
				int iChannel = iTempVideoView.getPlayerIndex();
				stopRequestChannel(iTempVideoView, mClient, iChannel, true);
				if(m_iVideoManagerLayout != null) {
					m_iVideoManagerLayout.CleanVideoView(iTempVideoView);
				}
			}
			
			if(m_iVideoManagerLayout != null && m_iVideoManagerLayout.GetDisplayMode() == 1) {
				// In single-view mode a zoomed view is put back to its original size before it is
				// reused.
				if(iTempVideoView.getLayoutParams().width > m_iVideoManagerLayout.getLayoutParams().width) {//单画面下，放大的playerview重新恢复大小和缩小尺寸一样
					SetViewAbsLayoutParams(iTempVideoView, GlobalUnit.m_iVideoViewOrigWidth, GlobalUnit.m_iVideoViewOrigHeight, 0, 0);
				}
			}
			if(m_iVideoManagerLayout != null) {
				m_iVideoManagerLayout.SetVideoViewInfo(strServerName, mServerClient, iChannelIndex, iTempVideoView,strServerAddress);
			}
			requestLive(mServerClient, iTempVideoView, iChannelIndex);
			if(bTempPreAudioPlaying) {
				audio(mServerClient, null);
			}
			if(bTempPreRecordPlaying) {
				// Recording restarts on the new stream with an empty frame list. The buttons are
				// marked selected only if record() actually started it.
				iTempVideoView.EmptyRecordFrameList();
				iTempVideoView.record();
				if(iTempVideoView.getRecordState()) {
					if(m_btnRecordLayout != null) {
						m_btnRecordLayout.SetViewSelected(true);
					}
					if(m_RecordlayoutFS != null) {
						m_RecordlayoutFS.SetViewSelected(true);
					}
				}
			}
			CheckTalkBtnShowOn(iTempVideoView);
		}
	}

	/**
	 * 请求预览，传入iTempVideoView
	 * @param mServerClient
	 * @param iTempVideoView
	 * @param iChannelIndex
	 */
	void requestLive(ServerBase mServerClient, VideoView iTempVideoView, int iChannelIndex) {
		if (mServerClient != null && iChannelIndex >= 0) {
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if (item != null) {
				boolean bMainStream = false;
				if(CheckNeedShowCodeStreamSwitch()) {
					bMainStream = GlobalUnit.m_bMainCodeStream;
				}
				// Channel N is allowed when bit N-1 of m_authRemoteViewCH is set; channel 3 checks
				// bit 2 (value 4). The empty branch is the allowed case. A denied channel shows
				// the no-authority state and returns before setChannel, so nothing is requested
				// for it.
				if(item.m_bAuthRemoteView && (item.m_authRemoteViewCH & (1L << (iChannelIndex - 1))) != 0) {
				} else {
					iTempVideoView.ShowNoAuthority(true);
					return;
				}
				iTempVideoView.showProgressBarOrAddBtn(true);
				iTempVideoView.setPreCodeStream(bMainStream);
				updateStateMesssage(mServerClient, iChannelIndex);
				if(mServerClient != null) {
					mServerClient.setChannel(iChannelIndex, m_bFirstRequest, false, bMainStream);
					m_bFirstRequest = false;
				}
				iTempVideoView.ReceiveLiveDataTimer();
			}
		}
	}

	/**
	 * 请求预览，传入需要预览的通道列表+ServerBase
	 * @param mServerClient
	 * @param iChannelList
	 * @param strServerAddress
	 */
	void requestLive(ServerBase mServerClient, ArrayList<Integer> iChannelList, String strServerAddress) {
		if (mServerClient != null) {
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(mServerClient);
			if (item != null && item.m_bLoginState) {
				boolean bMainStream = false;
				// Main stream is only used when one channel goes into single-view mode. Otherwise
				// bMainStream stays false.
				if(iChannelList.size() == 1 && CheckNeedShowCodeStreamSwitch()) {
					bMainStream = GlobalUnit.m_bMainCodeStream;
				}
				// Collects every allowed channel into one bitmask so the device gets a single
				// setChannel1 call. Channels 1 and 3 give 0b101 = 5. Denied channels are left out
				// of the mask.
				long iMask = 1;
				long iRequestChannel = 0;
				for(int i=0;i<iChannelList.size();i++) {
					int iChannel = iChannelList.get(i);
					VideoView iVideoView = m_iVideoManagerLayout.GetVideoField(strServerAddress, iChannel);
					if(iVideoView != null) {
						if(item.m_bAuthRemoteView && (item.m_authRemoteViewCH&(iMask << (iChannel - 1))) != 0) {
							iVideoView.showProgressBarOrAddBtn(true);
							iVideoView.ReceiveLiveDataTimer();
							iRequestChannel |= iMask << (iChannel - 1);
							updateStateMesssage(mServerClient, iChannel);
						} else {
							iVideoView.ShowNoAuthority(true);
						}
						iVideoView.setPreCodeStream(bMainStream);
					}
				}
				// Sent even when the mask is 0 (no allowed channels). m_bFirstRequest is passed
				// once and then cleared, so only the first request after it is set carries true.
				mServerClient.setChannel1(iRequestChannel, m_bFirstRequest, false, bMainStream);
				m_bFirstRequest = false;
			}
		}
	}

	@Override
	public void DisConnectDevice(String strAddress) {
		// An active talk to this device is ended through talk(). Otherwise audio from this device
		// is stopped. Only one of the two is handled per call.
		if (m_bTalkPlaying && m_TalkServerClient != null && m_TalkServerClient.GetServerAddress().equals(strAddress)) {
			talk(m_TalkServerClient);
		} else if (m_AudioServerClient != null && m_AudioServerClient.GetServerAddress().equals(strAddress)) {
			stopAudio(m_AudioServerClient,false);
		}
		// Walks all 16 view slots, not just the visible ones.
		for (int i = 0; i < 16; i++) {
			VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
			if (iTempVideoView != null) {
				String strServerAddress = iTempVideoView.getServerAddress();
				if (strServerAddress != null && strServerAddress.equals(strAddress)) {
					// record() is called while recording to stop it before the client is detached.
					if (iTempVideoView.getRecordState()) {
						iTempVideoView.record();
					}
					if (iTempVideoView.m_bCapture) {
						iTempVideoView.m_bCapture = false;
					}

					// The view is handed to the handler (1026) before its client is set to null.
					Message msg = m_handler.obtainMessage();
					msg.obj = iTempVideoView;
					msg.what = 1026;
					m_handler.sendMessage(msg);
					iTempVideoView.setServerClient(null);
					iTempVideoView.setCanPtzShow(false);
					iTempVideoView.setCanColorShow(false);
				}
			}
		}
	}

	void ModifyDevice(DeviceItem item, int position, boolean bFavModify) {

	}

	@Override
	public void Server_EnterConfigureResult(boolean bSucceed) {

	}

	@Override
	public void Server_SaveConfigureResult(boolean bSucceed) {

	}

	@Override
	public void Server_CheckEmailResult(boolean bSucceed) {

	}

	@Override
	public void RequestTalkResult(boolean bSucceed, String serveraddr) {
		// The talk-request flag is released under the lock before the result is handled, so a new
		// request is allowed whether this one failed or not.
		m_bCanRequestTalkLock.lock();
		m_bCanRequestTalk = true;
		m_bCanRequestTalkLock.unlock();
		if(!bSucceed) {
			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(serveraddr, true);
			if ( item != null) {
				// On failure talk() is called again, as DisConnectDevice does to end an active
				// talk.
				talk(item.m_ServerClient);
			}
			m_handler.sendEmptyMessage(1008);
		}
	}

	@Override
	public void DeviceOnline(String strAddress) {
		m_handler.sendEmptyMessage(LOGIN_SUCCEED);
	}

	@Override
	public void OnReturnClick() {
		ReturnToLive(true);// 返回实时预览
	}

	@Override
	public void OnChannelClick(String strAddress, int iChannel, int ivideoindex) {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        	HideButtonOnVideo();
        }
        if(m_layoutPTZ != null && m_layoutPTZ.getChildAt(0) != null){
        	m_layoutPTZ.getChildAt(0).setBackgroundResource(R.drawable.ptz_white_with_shadow);
        	m_tvTitle.setText(getResources().getString(R.string.live));
        }
        if (m_layoutPTZControl != null && m_layoutPTZControl.getVisibility() == View.VISIBLE){
        	m_layoutPTZControl.setVisibility(View.INVISIBLE);
		}
		DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(strAddress, true);
		if (item != null && m_iVideoManagerLayout != null) {
			m_iVideoManagerLayout.RestoreSelectVideoSize();
			VideoView iTempVideoView;
			// -1 means use the currently selected player instead of a given view slot.
			if(ivideoindex != -1) {
				iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(ivideoindex);
			} else {
				iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
			}
			startRequestLive(item.m_strServerName, item.m_ServerClient, iChannel, iTempVideoView,item.m_strServerAddress, false);
			CheckTalkNeedStop();
            RequestChannelVideoEncodeInfo();
			m_iFlingPlayFavorite = -1;
		}
	}

	public boolean CheckNeedShowCodeStreamSwitch() {
		// The stream switch applies only in single-view mode.
		if(m_iVideoManagerLayout != null && m_iVideoManagerLayout.GetDisplayMode() == 1) {
			return true;
		}
		return false;
	}

	@Override
	public void OnChoiceClick(final ArrayList<DeviceItem> chitems, final int imode) {		
		// The work happens on the handler's thread. This thread only posts the message, with the
		// mode in arg1 and the channel list in obj.
		Thread iThread = new Thread() {
			public void run() {
				super.run();
				Message msg = m_handler.obtainMessage();
				msg.arg1 = imode;
				msg.obj = chitems;
				msg.what = PLAY_CHOICE_CHANNEL;
				m_handler.sendMessage(msg);
			}
		};
		iThread.start();
	}

	/**
	 * PLAY ALL通道时选择默认的屏数
	 * @param item
	 * @return
	 */
	public int JudgeDisplayModeForPreview(DeviceItem item) {
		// Maps channel count to a preview layout: 1 gives 1, 2-4 give 4, 5-8 give 8, more than 8
		// give 9. A count of 0 or less returns -1.
		int iModeCount = -1;
		if (item != null) {
			if(item.m_iTotalChannelCount == 1)
			{
				iModeCount = 1;
			}
			else if(item.m_iTotalChannelCount > 1 && item.m_iTotalChannelCount <= 4)
			{
				iModeCount = 4;
			}
			else if(item.m_iTotalChannelCount > 4 && item.m_iTotalChannelCount <= 8)
			{
				iModeCount = 8;
			}
			else if(item.m_iTotalChannelCount > 8)
			{
				iModeCount = 9;
			}
		}
		return iModeCount;
	}

	/**
	 * 预览计算出分屏的合适屏数
	 * @param iChannelCount
	 * @return
	 */
	public int JudgeDisplayMode(int iChannelCount) {
		// Picks the smallest layout that holds the count, e.g. 5 gives 6 and 10 gives 13. A count
		// of 1 or less gives 1.
		int iMode = 1;
		if (iChannelCount > 1) {
			if (iChannelCount <= 2) {
				iMode = 2;
			} else if (iChannelCount <= 4) {
				iMode = 4;
			} else if(iChannelCount <= 6) {
				iMode = 6;
			} else if(iChannelCount <= 8) {
				iMode = 8;
			} else if(iChannelCount <= 9) {
				iMode = 9;
			} else if(iChannelCount <= 13) {
				iMode = 13;
			} else if(iChannelCount <= 16) {
				iMode = 16;
			}
		}
		return iMode;
	}

	@Override
	public void OnModifyFavorite(String strName, int bSelected) {
		if (m_iFavoriteSetIndex != -1) {
			FavoriteItem iFavoriteItem = m_FavGroupItemList.get(m_iFavoriteSetIndex);
			// -1 means rename the group. Any other value is stored as its channel count.
			if (bSelected == -1) {
				iFavoriteItem.m_strFaviriteName = strName;
			} else {
				iFavoriteItem.m_iFavCHCount = bSelected;
			}
		}
	}

	/**
	 * 播放传入列表里面的所有通道
	 */
	boolean PlayFavoriteChannel(ArrayList<DeviceItem> iFavoriteChItems, boolean bJustEnterApp, int iMode) {
		if (iFavoriteChItems == null) {
			return false;
		}
		int iCount = iFavoriteChItems.size();
		if (iCount == 0) {
			return false;
		}

		if(m_iVideoManagerLayout == null) {
			return false;
		}
		// Mode 0 means pick the layout from the item count. Two items also swap view positions so
		// they sit side by side.
		if (iMode == 0) {//播放全部收藏进入，自动设置模式
			iMode = JudgeDisplayMode(iCount);
			if(iMode == 2)//相邻的两个
			{
				m_iVideoManagerLayout.ExchangeVideoViewPositionForTwoMode();
			}
		}
		// All running requests are stopped before the layout changes, so no stale stream is left
		// in a reused view.
		StopRequestAll(false);
		ShowVideoArea(iMode);
		// On app entry the views are only filled in with their channel info and no live request is
		// made. Item i always goes into view index i.
		if (bJustEnterApp) {
			for (int i = 0; i < iCount; i++) {
				DeviceItem chitem = iFavoriteChItems.get(i);
				VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
				if(iTempVideoView != null) {
					iTempVideoView.setPlayerIndex(chitem.m_iChannel);
					iTempVideoView.setServerAddress(chitem.m_strServerAddress);
					iTempVideoView.setServerName(chitem.m_strServerName);
					iTempVideoView.showProgressBarOrAddBtn(true);
					iTempVideoView.SetupLayout();
				}
			}
		} else {
			for (int i = 0; i < iCount; i++) {
				DeviceItem chitem = iFavoriteChItems.get(i);
				DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(chitem.m_strServerAddress, true);
				if (iDeviceItem != null) {
					VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
					if(iTempVideoView != null) {
						if (iDeviceItem.m_bLoginState) {
							m_iVideoManagerLayout.SetVideoViewInfo(iDeviceItem.m_strServerName, iDeviceItem.m_ServerClient, chitem.m_iChannel, iTempVideoView,
									iDeviceItem.m_strServerAddress);
							if(iTempVideoView.getSelectState()) {
								CheckTalkBtnShowOn(iTempVideoView);
							}
						} else {
							// A device that is not logged in keeps its channel and address on the
							// view but shows offline.
							iTempVideoView.setPlayerIndex(chitem.m_iChannel);
							iTempVideoView.setServerAddress(iDeviceItem.m_strServerAddress);
							iTempVideoView.ShowDeviceOffline(true);
						}
					}
				}
			}
			RequestAllLive();
			// Records which favorite group is now playing. OnChannelClick resets this to -1 once a
			// single channel replaces it.
			m_iFlingPlayFavorite = m_iFavoriteGroupSelect;
			CheckTalkNeedStop();
		}
		if (m_pServerList != null)
			m_pServerList.showChsView(false);
		return true;
	}

	public int CheckIfPlayedFavGroup(boolean bSingleDevice) {
		// Clears every group's selection first. Only the first matching group is then marked, and
		// its index returned, or -1.
		ZeroFavGroupListSelected();
		int bGroupMatchIndex = -1;
		ArrayList<DeviceItem> playchslist = GetPlayerVideoChs("");
		for (int i = 0; i < m_FavGroupItemList.size(); i++) {
			boolean bGroupMatch = true;
			FavoriteItem favitem = m_FavGroupItemList.get(i);
			// A match needs equal sizes and every favorite entry (address and channel) found among
			// the playing channels. The check runs in one direction only.
			if(playchslist.size() == favitem.m_iServerItem.size()) {
				for(int j=0;j<favitem.m_iServerItem.size();j++) {
					boolean bDeviceItemMatch = false;
					DeviceItem favdeviceitem = favitem.m_iServerItem.get(j);
					for(int m=0;m<playchslist.size();m++) {
						DeviceItem playdeviceitem = playchslist.get(m);
						if(playdeviceitem.m_strServerAddress.equals(favdeviceitem.m_strServerAddress)) {
							if(playdeviceitem.m_iChannel == favdeviceitem.m_iChannel) {
								bDeviceItemMatch = true;
								break;
							}
						}
					}
					if(!bDeviceItemMatch) {
						bGroupMatch = false;
						break;
					}
				}
				if(bGroupMatch) {
					bGroupMatchIndex = i;
					favitem.m_bGroupFavSelect = true;
					return bGroupMatchIndex;
				}
			}
			// With bSingleDevice only the first group is checked.
			if(bSingleDevice) {
				break;
			}
		}
		return bGroupMatchIndex;
	}

	@Override
	public void ReplyDeviceData(int iReplyIndex, byte[] pData, int length) {
		if (iReplyIndex == 4099) {
			m_handler.sendEmptyMessage(RECEIVE_PTZ_PRESET_CRUISE);
		}
	}

	@Override
	public void RequestDVR4LiveData(byte[] data, int iReadBefore) {
				
	}

    /**
     * Shows the tools, title and capture overlay above the video. It then refreshes the
     * full-screen button states from the selected player and re-arms the 10 second timer.
     */
    public void ShowToolsViewTimer() {
        m_pToolsLayout.setVisibility(View.VISIBLE);
        m_pToolsLayout.bringToFront();
        m_layoutTitle.setVisibility(View.VISIBLE);
        m_layoutTitle.bringToFront();
        m_CaptureLayoutForFullScreen.setVisibility(View.VISIBLE);
        m_CaptureLayoutForFullScreen.bringToFront();
        if (m_iVideoManagerLayout != null) {
            VideoView videoview = m_iVideoManagerLayout.GetSelectPlayer();
            if (videoview.getRecordState()) {
                m_RecordlayoutFS.SetViewSelected(true);
            }
            if (videoview.getAudioState()) {
                m_AudiolayoutFS.SetViewSelected(true);
            }
            // The full-screen capture button follows the enabled state of the main capture button.
            if (!m_btnCaptureLayout.GetViewEnable()){
            	m_CaptureLayoutForFullScreen.setEnabled(false);
                m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capture_disable);
            }
            if (m_iVideoManagerLayout.GetDisplayMode() == 1) {
                VideoView ivideoview = m_iVideoManagerLayout.GetSelectPlayer();
                if (ivideoview != null) {
                    DeviceItem deviceitem = GlobalUnit.m_GlobalItem.getDeviceItem(ivideoview.getServerAddress(), true);
                    if (deviceitem != null) {
                        if(deviceitem.m_bSupportColor) {
                            if(m_ColorlayoutFS != null) {
                                // Passing the button its own selected state reapplies it. This
                                // brings back a button an earlier call had disabled.
                                m_ColorlayoutFS.SetViewSelected(m_ColorlayoutFS.GetViewSelected());
                            }
                        }else{
                            if(m_ColorlayoutFS != null) {
                                m_ColorlayoutFS.SetViewDisable(R.drawable.color_disable);
                            }
                        }
                        boolean bSupportPtz = false;
                        ServerBase iServerBase = ivideoview.getServerClient();
                        if (iServerBase != null) {
                            bSupportPtz = iServerBase.GetChannelSupportPtz(ivideoview.getPlayerIndex());
                        }
                        if (bSupportPtz) {
                            if (m_PTZlayoutFS != null) {
                                m_PTZlayoutFS.SetViewSelected(m_PTZlayoutFS.GetViewSelected());
                            }
                        }else{
                            if(m_PTZlayoutFS != null) {
                                m_PTZlayoutFS.SetViewDisable(R.drawable.ptz_disable);
                            }
                        }
                        int iHardwareState = ivideoview.GetHardwareState();
                        // Hardware states 4096 and 4099 show the failed icon. Every other state
                        // keeps the button's current selection.
                        if(iHardwareState==4096 ||iHardwareState==4099 ){
                            if(m_HardwareLayoutFS != null) {
                                m_HardwareLayoutFS.SetViewDisable(R.drawable.hardware_failed_with_land);
                            }
                        }else{
                            if(m_HardwareLayoutFS != null) {
                                m_HardwareLayoutFS.SetViewSelected(m_HardwareLayoutFS.GetViewSelected());
                            }                        }
                    }
                }
            } else {
                // With more than one view, colour, PTZ, clarity and hardware buttons are all
                // disabled.
                if(m_ColorlayoutFS != null) {
                    m_ColorlayoutFS.SetViewDisable(R.drawable.color_disable);
                }
                if(m_PTZlayoutFS != null) {
                    m_PTZlayoutFS.SetViewDisable(R.drawable.ptz_disable);
                }
                if(m_ClaritylayoutFS != null) {
                    m_ClaritylayoutFS.SetViewDisable(R.drawable.clarity_disable);
                }
                if(m_HardwareLayoutFS != null) {
                    m_HardwareLayoutFS.SetViewDisable(R.drawable.hardware_failed_with_land);
                }
            }
        }
        // Cancelling before posting keeps at most one pending callback. Each call restarts the
        // full 10 seconds.
        CancelToolsViewTimer();
        m_handler.postDelayed(m_ShowToolsViewThread, 10000);
    }

    public void CancelToolsViewTimer() {
        m_handler.removeCallbacks(m_ShowToolsViewThread);
    }

    public void HideToolsView() {
        // The pending timer is cancelled before hiding so it cannot fire afterwards. Open popups
        // are closed as well.
        CancelToolsViewTimer();
        m_pToolsLayout.setVisibility(View.INVISIBLE);
        m_layoutTitle.setVisibility(View.INVISIBLE);
        m_CaptureLayoutForFullScreen.setVisibility(View.INVISIBLE);
        if(m_FavGroupWindow.isShowing()){
            m_FavGroupWindow.dismiss();
        }
        if (m_MenuWindow.isShowing()) {
            m_MenuWindow.dismiss();
        }
    }

    void SwitchFavGroup(boolean bNext) {
        int iPlayFavorite = m_iFlingPlayFavorite;
        int iFavoriteCounts = 0 ;
        for (int i = 0; i < 10; i++) {

            iPlayFavorite = bNext ? (iPlayFavorite + 1) : (iPlayFavorite - 1);
            // Group indices wrap within 0 to 9: next from 9 gives 0, previous from 0 gives 9.
            if (iPlayFavorite >= 10) {
                iPlayFavorite = 0;
            } else if (iPlayFavorite < 0) {
                iPlayFavorite = 9;
            }
            if(m_pServerList != null)
            {
                if ((iFavoriteCounts > 0)) {
                    break;
                }
            }


        }

        if(iFavoriteCounts <= 0)
        {
            m_ShowMessageLayout.showMessageBox(getResources().getString(R.string.LiveView_Null_Favorite_Group));
        }
        else {
            if ((! GlobalUnit.m_bBestPlayAlert && iFavoriteCounts > 9))
            {
                m_ShowMessageLayout.showMessageBox(getResources().getString(R.string.ServerList_Over_Best_Play),BEST_PLAY_FAVORITE_ALERT);
                m_iFlingPlayFavorite = iPlayFavorite;

            }else{
                m_iFlingPlayFavorite = iPlayFavorite;
            }
        }

    }

    void SwitchMoreChsOrFavGroup(boolean bPlayFromFirstCh,String serveraddr,boolean bNext) {
        if (m_pServerList != null&&m_iVideoManagerLayout != null) {
            int iDisplayMode = m_iVideoManagerLayout.GetDisplayMode();
            DeviceItem iPlayDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(serveraddr, true );
            if (iPlayDeviceItem != null) {
                int iPlayIndex = 0;
                if (bNext) {
                    iPlayIndex = m_iVideoManagerLayout.GetMaxChannelIndex();
                } else {
                    iPlayIndex = m_iVideoManagerLayout.GetMinChannelIndex();
                }
                int iPlayVideoViewCount = m_iVideoManagerLayout.getPlayChsCount();
                // Switching happens only when starting from channel 1 or when the device has more
                // channels than are playing. Otherwise a toast says all are already playing.
                if (bPlayFromFirstCh||iPlayDeviceItem.m_iTotalChannelCount>iPlayVideoViewCount) {
                    // All streams stop before views are reassigned, and RequestAllLive restarts
                    // them afterwards.
                    StopRequestAll(false);
                    if (bPlayFromFirstCh) {
                        // At most one channel per view. A 16-channel device in 4-view mode fills
                        // channels 1 to 4, and a 2-channel device fills only two views.
                        int iChannellistsize = iPlayDeviceItem.m_iTotalChannelCount >= iDisplayMode ? iDisplayMode : iPlayDeviceItem.m_iTotalChannelCount;
                        for (int i = 0; i < iChannellistsize; i++) {
                            VideoView iTempVideoView = null;
                            // In single-view mode the selected player is the only target.
                            if (iDisplayMode == 1) {
                                iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
                            } else {
                                iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
                            }
                            if(iTempVideoView != null ) {
                                m_iVideoManagerLayout.SetVideoViewInfo(iPlayDeviceItem.m_strServerName, iPlayDeviceItem.m_ServerClient, i + 1, iTempVideoView,iPlayDeviceItem.m_strServerAddress);
                            }
                        }
                    }else{
                        ArrayList<Integer> iChannelList = new ArrayList<Integer>();
                        for (int i = 0 ;i < iDisplayMode;i++ ) {
                            // Channel numbers wrap within 1 to the total. With 8 channels and a
                            // highest index of 7, next in 4-view mode gives 8, 1, 2, 3.
                            iPlayIndex = bNext?(iPlayIndex+1):(iPlayIndex-1);
                            if (iPlayIndex > iPlayDeviceItem.m_iTotalChannelCount) {
                                iPlayIndex = 1;
                            } else if (iPlayIndex <= 0) {
                                iPlayIndex = iPlayDeviceItem.m_iTotalChannelCount;
                            }
                            iChannelList.add(iPlayIndex);
                        }
                        for (int i = 0; i < iChannelList.size(); i++) {
                            // Going back, the list is filled in descending order and read in
                            // reverse so views stay ascending. From a lowest index of 1 with 8
                            // channels, the list is 8, 7, 6, 5 and views get 5, 6, 7, 8.
                            int iChannelIndex = bNext?iChannelList.get(i):iChannelList.get(iChannelList.size()-1-i);
                            VideoView iTempVideoView = null;
                            if (iDisplayMode == 1) {
                                iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
                            } else {
                                iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
                            }
                            if(iTempVideoView != null ) {
                                m_iVideoManagerLayout.SetVideoViewInfo(iPlayDeviceItem.m_strServerName, iPlayDeviceItem.m_ServerClient, iChannelIndex, iTempVideoView,iPlayDeviceItem.m_strServerAddress);
                            }
                        }
                    }
                    RequestAllLive();
                    m_pServerList.showChsView(false);
                }
                else
                {
                    Toast.makeText(getContext(), getResources().getString(R.string.LiveView_Device_All_Playing), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    @Override
    public void ReplyChannelVideoEncodeInfo( byte []pdata,int length ,int icmdtype,ServerBase iServerBase ) {
        // command types 1 and 2 are not handled
        if(icmdtype != 1 && icmdtype != 2)
        {
            m_VideoEncodeInfoList.clear();
            if(pdata != null && length != 0)
            {
                try {
                    ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> iVideoEncodeInfoListTemp = new ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL>();
                    // For server type 10, every record is kept as a choice whatever its bCrrentUse
                    // value. The other branch filters them.
                    if (iServerBase.getServerType() == 10) {
                        CHN_VIDEO_ENCODE_INFO_DETAIL iInfo = null;
                        // Any bytes after the header that don't fill a whole detail record are
                        // dropped by the integer division. With header size H and detail size D, a
                        // length of H + 3D + 5 gives three records.
                        int iCount = (length - CHN_VIDEO_ENCODE_INFO.GetStructSize()) / CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();
                        m_videoEncodeInfo = CHN_VIDEO_ENCODE_INFO.deserialize(pdata, 0);
                        for (int i = 0; i < iCount; i++) {
                            iInfo = CHN_VIDEO_ENCODE_INFO_DETAIL.deserialize(pdata, CHN_VIDEO_ENCODE_INFO.GetStructSize() + CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize() * i);
                            iVideoEncodeInfoListTemp.add(iInfo);
                        }
                        if (iVideoEncodeInfoListTemp.size() == 0) {
                            m_VideoEncodeInfoList.clear();
                            Message msg = m_handler.obtainMessage();
                            msg.obj = false;
                            msg.what = UPDATE_SUBSTREAM_SEEKBAR;
                            m_handler.sendMessage(msg);
                            return ;
                        }
                    } else {
                        int iEncodeInfoSize = CHN_VIDEO_ENCODE_INFO.GetStructSize();
                        int iEncodeInfoDetailSize = CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();
                        int iencodedetailcount = (pdata.length - iEncodeInfoSize) / iEncodeInfoDetailSize;
                        m_videoEncodeInfo = CHN_VIDEO_ENCODE_INFO.deserialize(pdata, 0);
                        // A header reporting zero length ends the reply here. The list stays empty
                        // and message 1011 is posted with false.
                        if (m_videoEncodeInfo.iLength == 0) {
                            m_VideoEncodeInfoList.clear();
                            Message msg = m_handler.obtainMessage();
                            msg.obj = false;
                            msg.what = UPDATE_SUBSTREAM_SEEKBAR;
                            m_handler.sendMessage(msg);

                            return ;
                        }
                        int ioffset = iEncodeInfoSize;
                        for (int i = 0; i < iencodedetailcount; i++) {
                            CHN_VIDEO_ENCODE_INFO_DETAIL videoInfoDetail = CHN_VIDEO_ENCODE_INFO_DETAIL.deserialize(pdata, ioffset);
                            ioffset += iEncodeInfoDetailSize;
                            // Records in use are not offered as choices. Stream 1 goes to
                            // currvideoInfoDetail and any other stream to currvideoInfoDetailMain.
                            // Only records not in use on stream 1 join the list.
                            if (videoInfoDetail.bCrrentUse == 1) {
                                if (videoInfoDetail.stream == 1) {
                                    currvideoInfoDetail = videoInfoDetail;
                                } else {
                                    currvideoInfoDetailMain = videoInfoDetail;
                                }
                            } else {
                                if (videoInfoDetail.stream == 1) {
                                    iVideoEncodeInfoListTemp.add(videoInfoDetail);
                                }
                            }
                        }
                    }
                    try {
                        //排序分辨率，从小到大
                        for (int i = 0; i < iVideoEncodeInfoListTemp.size(); i++) {
                            for (int j = i + 1; j < iVideoEncodeInfoListTemp.size(); j++) {
                                CHN_VIDEO_ENCODE_INFO_DETAIL iDetail = iVideoEncodeInfoListTemp.get(i);
                                CHN_VIDEO_ENCODE_INFO_DETAIL jDetail = iVideoEncodeInfoListTemp.get(j);
                                if (iDetail != null && jDetail != null) {
                                    byte[] iresolution = TrimResolution(iDetail.resolution);
                                    String itipStr = new String(iresolution).trim().toUpperCase();
                                    // The sort key is the number after "X", so "1280X720" sorts as
                                    // 720. With no "X", indexOf gives -1 and the whole string is
                                    // parsed.
                                    int ivalue = Integer.valueOf(itipStr.substring(itipStr.indexOf("X") + 1, itipStr.length()));
                                    byte[] jresolution = TrimResolution(jDetail.resolution);
                                    String jtipStr = new String(jresolution).trim().toUpperCase();
                                    int jvalue = Integer.valueOf(jtipStr.substring(jtipStr.indexOf("X") + 1, jtipStr.length()));
                                    if (jvalue < ivalue) {
                                        iVideoEncodeInfoListTemp.set(i, jDetail);
                                        iVideoEncodeInfoListTemp.set(j, iDetail);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure stops the sort partway, but the list is still published
                        // below in whatever order it reached.
                        e.printStackTrace();
                    }
                    m_VideoEncodeInfoList.clear();
                    m_VideoEncodeInfoList.addAll(iVideoEncodeInfoListTemp);

                    if (m_iVideoManagerLayout != null && m_iVideoManagerLayout.GetDisplayMode() != 1) {
                        // In multi-view mode the first entry, the smallest resolution after
                        // sorting, is requested at once when the list has one.
                        if (!m_VideoEncodeInfoList.isEmpty()) {
                            RequestModifyEncodeInfo(m_VideoEncodeInfoList.get(0), m_videoEncodeInfo.iChannel, iServerBase);
                        }
                    } else {
                        // In single-view mode entry 0 is applied only when the main stream is not
                        // chosen, and clarity goes back to 0. Message 1011 is posted with true
                        // either way.
                        if (!GlobalUnit.m_bMainCodeStream) {
                            ModifyChannelVideoEncodeInfo(0, true);
                            m_iVideoClarity = 0;
                        }
                        Message msg = m_handler.obtainMessage();
                        msg.obj = true;
                        msg.what = UPDATE_SUBSTREAM_SEEKBAR;
                        m_handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    private void RequestModifyEncodeInfo(CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo,int iChannel,ServerBase iServerBase) {
        if (iServerBase != null && m_iVideoManagerLayout != null) {
        	// Type 10 servers look up the view with iChannel as given, others with iChannel + 1.
        	// The request below always sends iChannel - 1.
        	VideoView iVideoView = m_iVideoManagerLayout.GetVideoField(iServerBase.GetServerAddress(),iServerBase.getServerType()==10?iChannel:iChannel+1);
            if (iVideoView != null) {
                int iDecodeFormat = iVideoView.GetDecodeFormat();
                // This local array shadows the field of the same name, so the field is not written
                // here.
                byte[] m_Modifydatabuf = new byte[CHN_VIDEO_ENCODE_INFO.GetStructSize() + CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize()];
                CHN_VIDEO_ENCODE_INFO videoEncodeInfo = new CHN_VIDEO_ENCODE_INFO();
                CHN_VIDEO_ENCODE_INFO_DETAIL iModifyEncodeInfo = new CHN_VIDEO_ENCODE_INFO_DETAIL();
                iModifyEncodeInfo.stream = iEncodeInfo.stream;
                System.arraycopy(iEncodeInfo.resolution, 0, iModifyEncodeInfo.resolution, 0, iModifyEncodeInfo.resolution.length);
                System.arraycopy(iEncodeInfo.lBitRateStream, 0, iModifyEncodeInfo.lBitRateStream, 0, iModifyEncodeInfo.lBitRateStream.length);
                iModifyEncodeInfo.encodeType = 1;
                // A quality of 0 is sent as 1.
                iModifyEncodeInfo.quality = iEncodeInfo.quality == 0 ? 1 : iEncodeInfo.quality;
                iModifyEncodeInfo.bCrrentUse = iEncodeInfo.bCrrentUse;
                System.arraycopy(iEncodeInfo.reserver, 0, iModifyEncodeInfo.reserver, 0, iModifyEncodeInfo.reserver.length);
                byte[] resolution = TrimResolution(iEncodeInfo.resolution);
                String tipStr = new String(resolution).trim().toUpperCase();
                int iBitrate = GetBitrate(tipStr);
                int iBitrateType = iBitrate;
                int irate = 15;
                if(iServerBase.getServerType() == 10) {
                	// For type 10 servers the decode format comes from the first reserved byte
                	// instead of the view.
                	iDecodeFormat = iEncodeInfo.reserver[0];
                }
                // Frame rate is cut by the number of views. With a device rate of 25, four views
                // give 12 and more than four give 6. In both cases a bitrate of 256 is lowered to
                // 128.
                if ((GlobalUnit.m_iDisPlayMode) == 4) {
                    irate = iEncodeInfo.rate / 2;
                    if (iBitrateType == 256) {
                        iBitrate = 128;
                    }
                    if (iDecodeFormat == 1) {
                        iBitrate = 128;
                    }
                } else if ((GlobalUnit.m_iDisPlayMode) > 4) {
                    irate = iEncodeInfo.rate / 4;
                    if (iBitrate == 256) {
                        iBitrate = 128;
                    }
                }
                // decode format 1: lower the bitrate one step
                if (iDecodeFormat == 1) {
                    if (iBitrate == 384) {
                        iBitrate = 256;
                    } else if (iBitrate == 512) {
                        iBitrate = 384;
                    } else if (iBitrate == 768) {
                        iBitrate = 512;
                    } else if (iBitrate == 1536) {
                        iBitrate = 1024;
                    }
                }

                iBitrate = GetNearBitrate(iBitrate, iEncodeInfo.lBitRateStream);//pick the nearest supported bitrate
                // Steps run in this order: clamp to the device rate, force 3 for login type 0,
                // then cap at 30. Login type 0 therefore gets 3 even when the device rate is
                // lower.
                irate = irate > iEncodeInfo.rate ? iEncodeInfo.rate : irate;
                if (GlobalUnit.m_iLoginType == 0) {
                    irate = 3;
                }
                irate = irate > 30 ? 30 : irate;
                iModifyEncodeInfo.encodeType = 1;
                iModifyEncodeInfo.rate = irate;
                iModifyEncodeInfo.lBitRateStream[0] = iBitrate;
                videoEncodeInfo.iChannel = iChannel;
                videoEncodeInfo.iLength = CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize();
                try {
                    System.arraycopy(videoEncodeInfo.serialize(), 0, m_Modifydatabuf, 0, CHN_VIDEO_ENCODE_INFO.GetStructSize());
                    System.arraycopy(iModifyEncodeInfo.serialize(), 0, m_Modifydatabuf, CHN_VIDEO_ENCODE_INFO.GetStructSize(), CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize());
                    iServerBase.RequestModifyChannelVideoEncodeInfo(iChannel-1,m_Modifydatabuf);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // These are stored on the entry and the view even if serialization threw, because
                // the catch only logs.
                iEncodeInfo.iCurrentRate = irate;
                iEncodeInfo.iCurrentBitrate = iBitrate;
                if (m_iVideoManagerLayout != null) {
                    iVideoView.SetEncodeInfo(iEncodeInfo,true);
                }
            }
        }
    }

    /**
     * Removes the radar view if one exists and re-enables the address field. The flag is cleared
     * and live view restarted even when no radar was shown.
     */
    public  void StopRadarSearch() {
        if (m_iRadarLayout != null) {
            m_iRadarLayout.setVisibility(View.INVISIBLE);
            layout.removeView(m_iRadarLayout);
            m_iRadarLayout = null;
            if (m_iServerAddress != null) {
                m_iServerAddress.setEnabled(true);
            }
        }
        m_bRadar = false;
        startCurLive();
    }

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

			case 5:
				//新建收藏组
				AddFavoriteItem(GetPlayerVideoChs(""));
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

			case BEST_PLAY_ALERT:
			case BEST_PLAY_FAVORITE_ALERT:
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

			case BEST_PLAY_GROUPNAME_ALERT:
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

    public void exchangeVideoViewChannel()
    {
        VideoView iVideoView0 = m_iVideoManagerLayout.GetVideoViewByIndex(0);
        VideoView iVideoView1 = m_iVideoManagerLayout.GetVideoViewByIndex(1);
        boolean bPreAudioPlaying0 = false;
        boolean bPreAudioPlaying1 = false;
        boolean bPreRecordPlaying0 = false;
        boolean bPreRecordPlaying1 = false;

        bPreAudioPlaying0 = iVideoView0.getAudioState();
        // Record state is only read when a record button is enabled, in either the normal or the
        // full-screen layout. Otherwise the view counts as not recording and no recording is
        // restarted after the swap.
        if( (this.m_btnRecordLayout != null && this.m_btnRecordLayout.GetViewEnable()) || (this.m_RecordlayoutFS != null && this.m_RecordlayoutFS.GetViewEnable()))
            bPreRecordPlaying0 = iVideoView0.getRecordState();

        // View 1's state is read before either view is stopped or cleaned, because those calls
        // reset it. Each saved flag is later reapplied to the other view, following its channel.
        bPreAudioPlaying1 = iVideoView1.getAudioState();
        if( (this.m_btnRecordLayout != null && this.m_btnRecordLayout.GetViewEnable()) || (this.m_RecordlayoutFS != null && this.m_RecordlayoutFS.GetViewEnable()))
            bPreRecordPlaying1 = iVideoView1.getRecordState();

        DeviceItem iChannelItem0 = null;

        if (iVideoView0 != null && iVideoView1 != null)
        {
            DeviceItem item0 = GlobalUnit.m_GlobalItem.getDeviceItem(iVideoView0.getServerAddress(), true);
            DeviceItem item1 = GlobalUnit.m_GlobalItem.getDeviceItem(iVideoView1.getServerAddress(), true);
            if (item0 != null || item1 != null)
            {
                if (item0 != null)
                {
                    iChannelItem0 = new DeviceItem();
                    // The channel and server are copied into a new item before CleanVideoView
                    // runs, because view 1 is given them only after both views have been stopped.
                    iChannelItem0.m_iChannel = iVideoView0.getPlayerIndex();
                    iChannelItem0.m_strServerName = item0.m_strServerName;
                    iChannelItem0.m_ServerClient = item0.m_ServerClient;
                    iChannelItem0.m_strServerAddress = item0.m_strServerAddress;

                    stopRequestChannel(iVideoView0, iChannelItem0.m_ServerClient, iChannelItem0.m_iChannel, true);
                    m_iVideoManagerLayout.CleanVideoView(iVideoView0);
                }
                if (item1 != null)
                {
                    DeviceItem iChannelItem1 = new DeviceItem();
                    iChannelItem1.m_iChannel = iVideoView1.getPlayerIndex();
                    iChannelItem1.m_strServerName = item1.m_strServerName;
                    iChannelItem1.m_ServerClient = item1.m_ServerClient;
                    iChannelItem1.m_strServerAddress = item1.m_strServerAddress;

                    stopRequestChannel(iVideoView1, iChannelItem1.m_ServerClient, iChannelItem1.m_iChannel, true);
                    m_iVideoManagerLayout.CleanVideoView(iVideoView1);

                    // View 1's former channel moves into view 0, and view 0's former channel moves
                    // into view 1 further down. If a side has no known device, the receiving view
                    // is left cleaned.
                    m_iVideoManagerLayout.SetVideoViewInfo(iChannelItem1.m_strServerName, iChannelItem1.m_ServerClient, iChannelItem1.m_iChannel, iVideoView0,iChannelItem1.m_strServerAddress);
                    requestLive(iChannelItem1.m_ServerClient, iVideoView0, iChannelItem1.m_iChannel);
                }
                else
                {
                    m_iVideoManagerLayout.CleanVideoView(iVideoView0);
                }

                if (item0 != null)
                {
                    m_iVideoManagerLayout.SetVideoViewInfo(iChannelItem0.m_strServerName, iChannelItem0.m_ServerClient, iChannelItem0.m_iChannel, iVideoView1,iChannelItem0.m_strServerAddress);
                    requestLive(iChannelItem0.m_ServerClient, iVideoView1, iChannelItem0.m_iChannel);
                }
                else
                {
                    m_iVideoManagerLayout.CleanVideoView(iVideoView1);
                }

                // State is restored only after both new live requests are issued. Audio and
                // recording from view 0 now belong to view 1, and the reverse.
                if(bPreAudioPlaying0)
                    audio(iVideoView1.getServerClient(),iVideoView1);
                if(bPreRecordPlaying0)
                {
                    iVideoView1.record();
                    if(iVideoView1.getRecordState())
                    {
                        // A key frame is requested only if record() actually started recording, so
                        // the new recording has a full frame to begin from.
                        iVideoView1.getServerClient().requestIFrame(iVideoView1.getPlayerIndex());
                    }
                }
                if(bPreAudioPlaying1)
                    audio(iVideoView0.getServerClient(),iVideoView0);
                if(bPreRecordPlaying1)
                {
                    iVideoView0.record();
                    if(iVideoView0.getRecordState())
                    {
                        iVideoView0.getServerClient().requestIFrame(iVideoView0.getPlayerIndex());
                    }
                }
                RequestChannelVideoEncodeInfo();
            }
        }
    }

    @Override
    public void OnChangeMode(int iMode) {
        // In portrait, the overlay buttons are hidden whenever the mode changes.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            HideButtonOnVideo();
        if (m_layoutPTZ != null && m_layoutPTZ.getChildAt(0) != null) {
            m_layoutPTZ.getChildAt(0).setBackgroundResource(R.drawable.ptz_white_with_shadow);
            m_tvTitle.setText(getResources().getString(R.string.live));
        }

        if (m_layoutPTZControl != null && m_layoutPTZControl.getVisibility() == View.VISIBLE) {
            m_layoutPTZControl.setVisibility(View.INVISIBLE);
        }

        if (m_iVideoManagerLayout != null) {
            m_iVideoManagerLayout.RestoreSelectVideoSize();
            int iLastDisplayMode = m_iVideoManagerLayout.GetDisplayMode();
            // The global mode is updated before the branch; the comparison below uses the layout's
            // previous mode, read above.
            GlobalUnit.m_iDisPlayMode = iMode;
            ArrayList<DeviceItem> devicelist = m_iVideoManagerLayout.getPlayerDevice();
            if (GlobalUnit.m_GlobalItem.IfSingleDevice() || (!GlobalUnit.m_GlobalItem.IfSingleDevice() && (devicelist.size()==1))) {
                VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
                DeviceItem deviceitem = null;
                if (devicelist.size() == 0) {
                    deviceitem = GlobalUnit.m_GlobalItem.getDeviceList().get(0);
                } else {
                    deviceitem = GlobalUnit.m_GlobalItem.getDeviceItem(devicelist.get(0).m_strServerAddress, true);

                }

                if (deviceitem != null) {
                    int ichannel;
                    if (iVideoView.getPlayerIndex() == -1) {
                        ichannel = 1;
                    } else {
                        ichannel = iVideoView.getPlayerIndex();
                    }

                    // The channel is lowered by one because the fill loop increments before use. A
                    // view with no channel (-1) therefore starts the sequence at channel 1.
                    ichannel--;

                    m_iVideoManagerLayout.ExchangeVideoViewPositionForTwoMode();
                    StopRequestAll(false);
                    ShowVideoArea(iMode);

                    int iPlayCount;

                    // The number of views filled is the smaller of the mode and the device's
                    // channel count. For example, mode 9 on a 4-channel device fills 4 views.
                    if (deviceitem.m_iTotalChannelCount > (iMode))
                        iPlayCount = iMode;
                    else
                        iPlayCount = deviceitem.m_iTotalChannelCount;
                    for (int i = 0; i < iPlayCount; i++)
                    {
                        VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
                        if (iTempVideoView != null)
                        {
                            ichannel++;
                            // Channels wrap past the last one. For example, with 4 channels, the
                            // selected channel 3 and mode 4, the views get channels 3, 4, 1, 2.
                            if (deviceitem.m_iTotalChannelCount < ichannel)
                                ichannel -= deviceitem.m_iTotalChannelCount;
                            m_iVideoManagerLayout.SetVideoViewInfo(deviceitem.m_strServerName,
                                    deviceitem.m_ServerClient,
                                    ichannel,
                                    iTempVideoView,deviceitem.m_strServerAddress);

                        }
                    }

                    // 通知服务器发起媒体请求
                    RequestAllLive();
                }
            } else {
                // Streams are only torn down when the mode shrinks. When it grows, the existing
                // views keep playing and only the area is re-laid out.
                if (iLastDisplayMode > GlobalUnit.m_iDisPlayMode)
                {
                    int icountstart = 0;
                    DeviceItem deviceitem = null;
                    DeviceItem deviceitemIndexOne = null;
                    // Going to one view keeps the selected view's channel and replays it in view
                    // 0. Going to two views keeps view 1's channel, exchanges positions, and
                    // clears from index 1. Any other mode clears every view from index iMode
                    // upward.
                    if (GlobalUnit.m_iDisPlayMode == 1)
                    {
                        VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();

                        deviceitem = new DeviceItem();
                        deviceitem.m_strServerName = iVideoView.getServerName();
                        deviceitem.m_ServerClient = iVideoView.getServerClient();
                        deviceitem.m_iChannel = iVideoView.getPlayerIndex();
                        deviceitem.m_strServerAddress = iVideoView.getServerAddress();
                    }
                    else if (GlobalUnit.m_iDisPlayMode == 2)
                    {
                        VideoView iVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(1);

                        deviceitemIndexOne = new DeviceItem();
                        deviceitemIndexOne.m_strServerName = iVideoView.getServerName();
                        deviceitemIndexOne.m_ServerClient = iVideoView.getServerClient();
                        deviceitemIndexOne.m_iChannel = iVideoView.getPlayerIndex();
                        deviceitemIndexOne.m_strServerAddress = iVideoView.getServerAddress();

                        m_iVideoManagerLayout.ExchangeVideoViewPositionForTwoMode();

                        icountstart = 1;
                    }
                    else
                    {
                        icountstart = GlobalUnit.m_iDisPlayMode;
                    }
                    // 16 is the highest view index this loop visits. Views without a channel are
                    // hidden and cleaned without a stop request.
                    for (int i = icountstart; i < 16; i++)
                    {
                        VideoView iVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
                        if (iVideoView != null)
                        {
                            if (iVideoView.getPlayerIndex() != -1)
                            {
                                DeviceItem iChItem = new DeviceItem();
                                iChItem.m_strServerAddress = iVideoView.getServerAddress();
                                iChItem.m_iChannel = iVideoView.getPlayerIndex();
                                if (iVideoView.getServerClient() != null)
                                {
                                    stopRequestChannel(iVideoView, iVideoView.getServerClient(), iVideoView.getPlayerIndex(), true);
                                }
                            }

                            iVideoView.setVisibility(View.INVISIBLE);

                            m_iVideoManagerLayout.CleanVideoView(iVideoView);
                        }
                    }
                    // Kept channels are re-requested only after the area is shown for the new mode
                    // and the dropped views are cleaned.
                    ShowVideoArea(iMode);
                    if (GlobalUnit.m_iDisPlayMode == 1 && deviceitem != null)
                    {
                        m_iVideoManagerLayout.SetVideoViewInfo(deviceitem.m_strServerName,deviceitem.m_ServerClient, deviceitem.m_iChannel, m_iVideoManagerLayout.GetVideoViewByIndex(0), deviceitem.m_strServerAddress);
                        requestLive(deviceitem.m_ServerClient, m_iVideoManagerLayout.GetVideoViewByIndex(0), deviceitem.m_iChannel);
                    }
                    else if(GlobalUnit.m_iDisPlayMode == 2 && deviceitemIndexOne != null)
                    {
                        m_iVideoManagerLayout.SetVideoViewInfo(deviceitemIndexOne.m_strServerName,deviceitemIndexOne.m_ServerClient, deviceitemIndexOne.m_iChannel, m_iVideoManagerLayout.GetVideoViewByIndex(1), deviceitemIndexOne.m_strServerAddress);
                        requestLive(deviceitemIndexOne.m_ServerClient, m_iVideoManagerLayout.GetVideoViewByIndex(1), deviceitemIndexOne.m_iChannel);
                    }
                    // Talk is re-checked after views are removed, since the talking channel may no
                    // longer be on screen.
                    CheckTalkNeedStop();
                }
                else
                {
                    ShowVideoArea(iMode);
                }
                RequestChannelVideoEncodeInfo();
            }
        }
    }

    @Override
    public void AbsoluteLayoutInterface_BtnClick(int id) {
        switch(id) 
        {
        case 4099:

        	HideToolsView();
        	
    	    m_iVideoManagerLayout.RestoreSelectVideoSize();

            // The video area is sized to the screen width minus the server list width, so the list
            // shown next sits beside it.
            SetViewAbsLayoutParams(m_iVideoManagerLayout, GlobalUnit.m_iScreenWidth - iServerListWidthOfFS, GlobalUnit.m_iScreenHeight, 0, 0);
    	    m_iVideoManagerLayout.UpdateLayout(true);

    	    layoutServerList.setVisibility(View.VISIBLE);
    	    layoutServerList.bringToFront();
            m_layoutEnterFS.setVisibility(View.VISIBLE);
            m_layoutEnterFS.bringToFront();
			break;
        case 4100:
            // With m_bSegModeScreenShot set, every view is captured instead of only the selected
            // one. Message 1010 is posted one second later.
            if (GlobalUnit.m_bSegModeScreenShot)
                captureall();
            else
                capture();

			int delaytime = 1000;
            Message msg = m_handler.obtainMessage();
            msg.what = 1010;
            m_handler.sendMessageDelayed(msg, delaytime);
			break;
        case 4101:
			// A click while the tools bar is visible restarts its auto-hide timer.
			if (m_pToolsLayout != null && m_pToolsLayout.getVisibility() == View.VISIBLE)
				ShowToolsViewTimer();
	        if(m_iVideoManagerLayout != null)
	        {
	        	VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
	        	if (iVideoView != null) {
                    int iCount = m_iVideoManagerLayout.GetRecordCount();
					
					// If a recording is already running elsewhere and the selected view is not
					// recording, the tip is shown. The break then leaves the switch without
					// toggling recording, unless m_bRecordAlert is set.
					if(!GlobalUnit.m_bRecordAlert && iCount >= 1 && !iVideoView.getRecordState())
				    {
				        m_ShowMessageLayout.showMessageBox(getResources().getString(R.string.LiveView_Record_Tips), 4096);
				        break;
				    }

                    m_iVideoManagerLayout.record(iVideoView.getServerClient(),iVideoView);
	        		record(iVideoView);
	        	}
	        }
			break;
        case 4102:
        	if(m_pToolsLayout != null && m_pToolsLayout.getVisibility() == View.VISIBLE)
				ShowToolsViewTimer();

        	if(m_iVideoManagerLayout != null)
            {
            	VideoView ivideoView = m_iVideoManagerLayout.GetSelectPlayer();
            	audio(ivideoView.getServerClient(), ivideoView);
            }
			break;
        case 4103:
	        if(m_iVideoManagerLayout != null)
	        {
	        	VideoView ivideoview = m_iVideoManagerLayout.GetSelectPlayer();
	        	if(ivideoview!=null)
	        	{
	        		// Talk starts only when the selected view is decoding and its device is still
	        		// in the global list.
	        		if(ivideoview.GetDecodeState())
	        		{
	        			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(ivideoview.getServerAddress(), true);
	        			if(item!=null)
	        			{
	        				talk(item.m_ServerClient);
	        			}
	        		}
	        	}
	        }
			break;
        case 4105:
            HideToolsView();
			CancelPTZImageTimer();
			m_layoutPTZ.getChildAt(0).setBackgroundResource(R.drawable.ptz_themecolor_with_shadow);
            
            m_layoutPTZ.setVisibility(View.VISIBLE);
            m_layoutPTZ.bringToFront();
            
            VideoMana_PtzResponse();
			break;
        case 4104:
            HideToolsView();

            m_iVideoManagerLayout.RestoreSelectVideoSize();

            SetViewAbsLayoutParams(m_iVideoManagerLayout, GlobalUnit.m_iScreenWidth - iServerListWidthOfFS, GlobalUnit.m_iScreenHeight, 0, 0);
            m_iVideoManagerLayout.UpdateLayout(true);

            VideoMana_ColorResponse();

            m_layoutEnterFS.setVisibility(View.VISIBLE);
            m_layoutEnterFS.bringToFront();
            break;
        case 4106:
			ShowOrCloseModelUI(true);
            break;
        case 4107:
            HideToolsView();
            ShowOrCloseModelUI(true);
            break;
        case 4134:
			// The clarity list opens only in single-view mode, or when no video manager exists.
			if((m_iVideoManagerLayout != null && m_iVideoManagerLayout.GetDisplayMode() == 1) || m_iVideoManagerLayout == null)
			{
	            if(m_btnClarityLayout != null)
		    	{
	            	m_btnClarityLayout.SetViewSelected(true);
		        }
	        	ShowOrCloseListUI(3);
			}
            break;
        case 4147:
        {
            // The selected channel is taken before BackgroundReleaseAllResource, and then used to
            // open playback.
            DeviceItem iDeviceItem = GetSelectPlayer();
            BackgroundReleaseAllResource();
            if(iDeviceItem != null && m_MainViewParent != null)
            {
                m_MainViewParent.SetupPlaybackUI(true, iDeviceItem.m_strServerAddress, iDeviceItem.m_strServerName, iDeviceItem.m_iChannel);
            }
        }
            break;
        case 4148:
            HardwareResponse();
            break;
        default:
            break;
        }
        
    }

    @Override
    public void AbsoluteLayoutInterface_BtnLongClick(int id) {
        switch(id) 
        {
        // A long press gives vibration feedback and calls ShowOrCloseModelUI(false), where a plain
        // click passes true.
        case 4106:
            if(m_viberatiomain == null)
            	m_viberatiomain = new ViberationMain();
            m_viberatiomain.StartViberator(m_MainViewParent);
            ShowOrCloseModelUI(false);
            break;
        case 4107:
            if(m_viberatiomain == null)
            	m_viberatiomain = new ViberationMain();
            m_viberatiomain.StartViberator(m_MainViewParent);
            HideToolsView();
            ShowOrCloseModelUI(false);
            break;
        default:
        	break;
        }
    }

	public void HideButtonOnVideo()
	{
		// Only m_layoutPTZ is null-checked. The other four overlay buttons are expected to exist
		// whenever it does.
		if(m_layoutPTZ != null)
	    {
			m_layoutPTZ.setVisibility(View.INVISIBLE);
			m_layoutColorBtn.setVisibility(View.INVISIBLE);
			m_layoutEnterFS.setVisibility(View.INVISIBLE);
			m_layoutRate.setVisibility(View.INVISIBLE);
			m_layoutHardware.setVisibility(View.INVISIBLE);
		}
	}

    /**
     * The overlay buttons are created on first use, all hidden, and then only the requested ones
     * are shown. If bstartTimer is set, they are hidden again after 5 seconds.
     */
    public void ShowBtnOnVideoTimer(boolean bHardware, boolean bRate, boolean bColorShow, boolean bPTZShow, boolean bEnterFSShow, boolean bstartTimer)
    {

        if(m_layoutPTZ == null)
        {
            AddButtonOnVideo();
        }

        HideButtonOnVideo();

        // Buttons are laid out from the right edge towards the left
        int ibtnleft = GlobalUnit.m_iScreenWidth - m_iFuncButtonHeight - m_iHDistance * 2;

        if(bEnterFSShow)
        {
            // The full-screen button keeps its own position; it only reserves the rightmost slot.
            m_layoutEnterFS.setVisibility(View.VISIBLE);
            m_layoutEnterFS.bringToFront();
            ibtnleft -= m_iFuncButtonHeight + m_iHDistance * 2;
        }

        if(bPTZShow)
        {
            m_layoutPTZ.setVisibility(View.VISIBLE);
            m_layoutPTZ.bringToFront();
            SetViewAbsLayoutParams(m_layoutPTZ, -1, -1, ibtnleft, -1);         
            ibtnleft -= m_iFuncButtonHeight + m_iHDistance * 2;
        }

        if(bColorShow)
        {
            m_layoutColorBtn.setVisibility(View.VISIBLE);
            m_layoutColorBtn.bringToFront();
            SetViewAbsLayoutParams(m_layoutColorBtn, -1, -1, ibtnleft, -1);
            ibtnleft -= m_iFuncButtonHeight + m_iHDistance * 2;
        }

        if(bRate)
        {
            m_layoutRate.setVisibility(View.VISIBLE);
            m_layoutRate.bringToFront();
            SetViewAbsLayoutParams(m_layoutRate, -1, -1, ibtnleft, -1);
            ibtnleft -= m_iFuncButtonHeight + m_iHDistance * 2;
        }

        if(bHardware)
        {
            m_layoutHardware.setVisibility(View.VISIBLE);
            m_layoutHardware.bringToFront();
            SetViewAbsLayoutParams(m_layoutHardware, -1, -1, ibtnleft, -1);
            ibtnleft -= m_iFuncButtonHeight + m_iHDistance * 2;
        }

        if(bstartTimer)
        {
            // The pending hide is cancelled first, so repeated calls leave a single 5-second
            // timer.
            CancelPTZImageTimer();
            m_handler.postDelayed(m_HideBtnOnVideoThread, 5000);
        }
    }

	public void CancelPTZImageTimer()
	{
		m_handler.removeCallbacks(m_HideBtnOnVideoThread);
	}

	/**
	 * List type 3 is set before the adapter is built, because the adapter takes m_iListType at
	 * construction. The same type is passed to getListData first.
	 */
	void AddListUI() {
		getListData(3);
		m_iListType = 3;
		m_ContentList = new ListView(getContext());//

		m_ContentListParams = new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				iColorOperationHeight, 0, 0);

		m_ContentList.setLayoutParams(m_ContentListParams);
		m_ContentList.setCacheColorHint(0);
		m_ContentList.setDivider(null);
		m_ContentList.setSelector(R.layout.info_listview_shape);

		m_ContentList.setVerticalScrollBarEnabled(true);
		m_ContentList.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		m_ContentListAdapter = new LiveListItemAdaper(getContext(), m_ListData,
				this, m_iListType, iColorOperationHeight, false);
		m_ContentList.setAdapter(m_ContentListAdapter);
		m_ContentList.setBackgroundColor(0);

		m_ContentListLayout = new AbsoluteLayout(getContext());

		m_ContentListLayout.setBackgroundColor(Color.WHITE);
		m_ContentListLayout.addView(m_ContentList);
		m_ContentListLayout.setOnTouchListener(m_iLayoutTouch);

		// The popup is built only once, on the first call, and is reused after that. Its width
		// matches the screen and its height matches the color-operation panel.
		if (m_ListUIWindow == null) {
			m_ListUIWindow = new PopupWindow(m_ContentListLayout);
			m_ListUIWindow.setWidth(GlobalUnit.m_iScreenWidth);
			m_ListUIWindow.setHeight(iColorOperationHeight);
			// With setOutsideTouchable, a background drawable is what lets a touch outside the
			// popup dismiss it, so keep this line even though the drawable is empty.
			m_ListUIWindow.setBackgroundDrawable(new BitmapDrawable());
			m_ListUIWindow.setOutsideTouchable(true);
			m_ListUIWindow.setFocusable(true);
			// On every dismissal, the clarity button is unselected and both talk buttons are set
			// to match m_bTalkPlaying. m_btnTalkLayout must already exist by then. The list type
			// goes back to 1.
			m_ListUIWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					if (m_btnClarityLayout != null&&m_btnClarityLayout.GetViewSelected()) {
						m_btnClarityLayout.SetViewSelected(false);
					}
					if(m_bTalkPlaying)
					{
						m_btnTalkLayout.SetViewSelected(true);
						if(m_TalklayoutFS != null)
							m_TalklayoutFS.SetViewSelected(true);
					}
					else
					{
						m_btnTalkLayout.SetViewSelected(false);
						if(m_TalklayoutFS != null)
							m_TalklayoutFS.SetViewSelected(false);
					}
					m_iListType = 1;
				}
			});
		}
	}

	public void AddButtonOnVideo()
	{
		// Every button cell is 2*m_iHDistance + m_iFuncButtonHeight square. For example, with
		// m_iHDistance 10 and m_iFuncButtonHeight 40, a cell is 60 px. The x offsets are W-180
		// here and for rate and PTZ, W-120 for color, and W-60 for fullscreen.
		m_layoutHardware = AddOneABSLayout(getContext(), layout, m_iHDistance * 2
				+ m_iFuncButtonHeight, m_iHDistance * 2
				+ m_iFuncButtonHeight, GlobalUnit.m_iScreenWidth
				- m_iHDistance * 6 - m_iFuncButtonHeight * 3,
				iTitleHeight);
		m_layoutHardware.setBackgroundColor(0x00000000);
		m_tvHardwareBtn = AddTextViewToLayOut(m_iContext, m_layoutHardware, "",
				m_iFuncButtonHeight, m_iFuncButtonHeight, m_iHDistance,
				m_iHDistance, 1);
		m_tvHardwareBtn.setGravity(Gravity.CENTER);
		m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_white_with_shadow);
		m_layoutHardware.setOnClickListener(m_iHardSpeedClick);

		// 创建画质窗口
		m_layoutRate = AddOneABSLayout(getContext(), layout, m_iHDistance * 2
				+ m_iFuncButtonHeight, m_iHDistance * 2
				+ m_iFuncButtonHeight, GlobalUnit.m_iScreenWidth
				- m_iHDistance * 6 - m_iFuncButtonHeight * 3,
				iTitleHeight);
		m_layoutRate.setBackgroundColor(0x00000000);
		TextView m_btnRate = AddTextViewToLayOut(m_iContext, m_layoutRate, "",
				m_iFuncButtonHeight, m_iFuncButtonHeight, m_iHDistance,
				m_iHDistance, 1);
		m_btnRate.setGravity(Gravity.CENTER);
		m_btnRate.setBackgroundResource(R.drawable.clarity_white_with_shadow);

		// 画质事件监听
		m_layoutRate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.clarity_themecolor_with_shadow);
					break;
				case MotionEvent.ACTION_UP:
					
					// Opening the clarity list first leaves PTZ mode. The icon goes back to white,
					// the title goes back to live, and the button-hide task is posted again to run
					// in 5000 ms.
					if(null==m_layoutPTZControl || m_layoutPTZControl.getVisibility() == View.VISIBLE )
					{
						CancelPTZImageTimer();
						m_handler.postDelayed(m_HideBtnOnVideoThread, 5000);
						m_layoutPTZ.getChildAt(0).setBackgroundResource(
								R.drawable.ptz_white_with_shadow);
						m_tvTitle.setText(getResources().getString(
								R.string.live));
						m_layoutPTZGestureArea.HideAllPTZDir(0);
						VideoMana_PtzResponse();
					}

					// The clarity list opens only when there is no video manager or its display
					// mode is 1.
					if (m_iVideoManagerLayout != null
							&& m_iVideoManagerLayout.GetDisplayMode() != 1) {
						break;
					}
					ShowOrCloseListUI(3);
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.clarity_white_with_shadow);
					break;
				case MotionEvent.ACTION_CANCEL:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.clarity_white_with_shadow);
					break;

				default:
					break;
				}
				return true;
			}
		});

		// 创建PTZ窗口
		m_layoutPTZ = AddOneABSLayout(getContext(), layout, m_iHDistance * 2
				+ m_iFuncButtonHeight, m_iHDistance * 2
				+ m_iFuncButtonHeight, GlobalUnit.m_iScreenWidth
				- m_iHDistance * 6 - m_iFuncButtonHeight * 3,
				iTitleHeight);
		m_layoutPTZ.setBackgroundColor(0x00000000);
		TextView m_btnPTZ = AddTextViewToLayOut(m_iContext, m_layoutPTZ, "",
				m_iFuncButtonHeight, m_iFuncButtonHeight, m_iHDistance,
				m_iHDistance, 1);
		m_btnPTZ.setGravity(Gravity.CENTER);
		m_btnPTZ.setBackgroundResource(R.drawable.ptz_white_with_shadow);

		// PTZ事件监听
		m_layoutPTZ.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.ptz_themecolor_with_shadow);
					break;
				case MotionEvent.ACTION_UP:
					
					// This is a toggle. Any state other than INVISIBLE counts as PTZ being shown,
					// so that branch exits PTZ. Both branches call VideoMana_PtzResponse; the
					// branch only decides the timer, the icon and the title.
					if(null!=m_layoutPTZControl && m_layoutPTZControl.getVisibility() != View.INVISIBLE)
					{
						CancelPTZImageTimer();
						m_handler.postDelayed(m_HideBtnOnVideoThread, 5000);
						
						m_layoutPTZ.getChildAt(0).setBackgroundResource(
								R.drawable.ptz_white_with_shadow);
						m_tvTitle.setText(getResources().getString(
								R.string.live));
						m_layoutPTZGestureArea.HideAllPTZDir(0);
						VideoMana_PtzResponse();
					}
					else
					{
						// When entering PTZ, no hide task is posted, so the buttons stay on screen
						// while PTZ is active.
						CancelPTZImageTimer();

						m_layoutPTZ.getChildAt(0).setBackgroundResource(
								R.drawable.ptz_themecolor_with_shadow);
						m_tvTitle.setText(getResources().getString(
								R.string.Configure_Account_User_PTZ));
						m_layoutPTZGestureArea.HideAllPTZDir(0);
						VideoMana_PtzResponse();
					}

					break;
				case MotionEvent.ACTION_CANCEL:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.ptz_white_with_shadow);
					break;

				default:
					break;
				}
				return true;
			}
		});

		// 创建色彩操作窗口
		m_layoutColorBtn = AddOneABSLayout(getContext(), layout, m_iHDistance * 2
				+ m_iFuncButtonHeight, m_iHDistance * 2
				+ m_iFuncButtonHeight, GlobalUnit.m_iScreenWidth
				- m_iHDistance * 4 - m_iFuncButtonHeight * 2,
				iTitleHeight);
		m_layoutColorBtn.setBackgroundColor(0x00000000);
		TextView m_btnColor = AddTextViewToLayOut(m_iContext, m_layoutColorBtn,
				"", m_iFuncButtonHeight, m_iFuncButtonHeight, m_iHDistance,
				m_iHDistance, 1);
		m_btnColor.setGravity(Gravity.CENTER);
		m_btnColor.setBackgroundResource(R.drawable.color_white_with_shadow);

		// 色彩操作事件监听
		m_layoutColorBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.color_themecolor_with_shadow);
					break;
				case MotionEvent.ACTION_UP:
					// An open PTZ panel is closed before the color response runs, so the two
					// panels are never left active at once.
					if (null!=m_layoutPTZControl && m_layoutPTZControl.getVisibility() == View.VISIBLE) {
						CancelPTZImageTimer();
						m_handler.postDelayed(m_HideBtnOnVideoThread, 5000);
						m_layoutPTZ.getChildAt(0).setBackgroundResource(
								R.drawable.ptz_white_with_shadow);
						m_tvTitle.setText(getResources().getString(
								R.string.live));
						m_layoutPTZGestureArea.HideAllPTZDir(0);
						VideoMana_PtzResponse();

					} 

					VideoMana_ColorResponse();
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.color_white_with_shadow);
					break;
				case MotionEvent.ACTION_CANCEL:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.color_white_with_shadow);
					break;

				default:
					break;
				}
				return true;
			}
		});


		// 创建全屏窗口
		m_layoutEnterFS = AddOneABSLayout(getContext(), layout, m_iHDistance * 2
				+ m_iFuncButtonHeight, m_iHDistance * 2
				+ m_iFuncButtonHeight, GlobalUnit.m_iScreenWidth
				- m_iHDistance * 2 - m_iFuncButtonHeight,
				iTitleHeight);
		m_layoutEnterFS.setBackgroundColor(0x00000000);
		TextView m_btnEnterFS = AddTextViewToLayOut(m_iContext, m_layoutEnterFS,
				"", m_iFuncButtonHeight, m_iFuncButtonHeight, m_iHDistance,
				m_iHDistance, 1);
		m_btnEnterFS.setGravity(Gravity.CENTER);
		m_btnEnterFS.setBackgroundResource(R.drawable.enterfs_white_with_shadow);

		// 全屏监听
		m_layoutEnterFS.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.enterfs_themecolor_with_shadow);
					break;
				case MotionEvent.ACTION_UP:
					// In landscape, the selected video is restored to normal size first, and then
					// the manager is stretched over the whole screen and raised above its
					// siblings. After that, the server list, PTZ, color and fullscreen controls
					// are hidden.
					if(m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					{
						m_iVideoManagerLayout.RestoreSelectVideoSize();
						
						SetViewAbsLayoutParams(m_iVideoManagerLayout,
								GlobalUnit.m_iScreenWidth,
								GlobalUnit.m_iScreenHeight, 0,
								0);
						m_iVideoManagerLayout.UpdateLayout(true);	
						m_iVideoManagerLayout.bringToFront();
						
						layoutServerList.setVisibility(View.INVISIBLE);
						m_layoutPTZControl.setVisibility(View.INVISIBLE);
						m_layoutColorControl.setVisibility(View.INVISIBLE);
						m_layoutEnterFS.setVisibility(View.INVISIBLE);
						
					}
					else
					{
						// In portrait, going fullscreen is handed to the parent as an orientation
						// change.
						if(m_MainViewParent != null )
						{
							m_MainViewParent.ChangeOrientation();
						}
					}
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.enterfs_white_with_shadow);
					break;
				case MotionEvent.ACTION_CANCEL:
					((AbsoluteLayout) v).getChildAt(0).setBackgroundResource(
							R.drawable.enterfs_white_with_shadow);
					break;
				default:
					break;
				}
				return true;
			}
		});

		
	}

	void unselectedMode(boolean bsetModeAsViewPositionNull) {
		// The eight mode views are treated as a set: only m_tvModeOne is checked, and the others
		// are expected to exist whenever it does. Each one is reset to its unselected circle
		// background.
		if (m_tvModeOne != null) {
			m_tvModeOne.setBackgroundResource(R.drawable.channelone_circlebg);
			m_tvModeFour.setBackgroundResource(R.drawable.channelfour_circlebg);
			m_tvModeNine.setBackgroundResource(R.drawable.channelnine_circlebg);
			m_tvModeSixteen
					.setBackgroundResource(R.drawable.channelsixteen_circlebg);
			m_tvModeTwo.setBackgroundResource(R.drawable.channeltwo_circlebg);
			m_tvModeSix.setBackgroundResource(R.drawable.channelsix_circlebg);
			m_tvModeEight
					.setBackgroundResource(R.drawable.channeleight_circlebg);
			m_tvModeThirteen
					.setBackgroundResource(R.drawable.channelthirteen_circlebg);
		}
	}

    // Live view screen. This part builds and toggles the split-mode popup and the list popup for talk
    // devices, clarity and favorite groups.

	public void AddSegmentationModelUI(){
		int iHDistance = m_iHDistance*2;
		// Four buttons share the width with five gaps of twice m_iHDistance, and two rows must
		// also fit the panel height. For example, width 1080, m_iHDistance 20 and height 400 give
		// (1080-200)/4 = 220, which exceeds (400-80)/2 = 160. So the button becomes 160 wide and
		// the gap (1080-640)/5 = 88.
		m_iModelBtnWidth= (GlobalUnit.m_iScreenWidth-iHDistance*5)/4;
		int iButtonVerticalTotalWidth=(iColorOperationHeight-m_iHDistance*4)/2;
		//调整模块
		if(m_iModelBtnWidth>iButtonVerticalTotalWidth)
		{
			m_iModelBtnWidth=iButtonVerticalTotalWidth;
			iHDistance =(GlobalUnit.m_iScreenWidth-m_iModelBtnWidth*4)/5;
		}
		// Top edge in single-row mode, which puts the button centre at (1 - m_iGoldenValue) of the
		// panel height. ShowOrCloseModelUI repeats this formula, so keep both in step.
		int iVerticalDistance=iColorOperationHeight-(int)(iColorOperationHeight*m_iGoldenValue)-m_iModelBtnWidth/2;
		// This local shadows the field layout: the popup holds this one, while showAtLocation
		// anchors on the field.
		AbsoluteLayout layout =new AbsoluteLayout(getContext());
		m_ModelUILayout =new AbsoluteLayout(getContext());
		m_ModelUILayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iColorOperationHeight, 0, 0));
		m_ModelUILayout.setBackgroundColor(getResources().getColor(R.color.segment_mode_background));
		m_ModelUILayout.setOnTouchListener(m_iLayoutTouch);
		layout.addView(m_ModelUILayout);
		
		m_tvModeOne = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance,iVerticalDistance, 1);
		m_tvModeOne.setBackgroundResource(R.drawable.channelone_circlebg);
		// Starts 60% of the panel height lower and slides up over 200 ms. ShowOrCloseModelUI
		// re-attaches and restarts it on every show.
		m_animModeOne = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeOne.setDuration(200);
		m_tvModeOne.setAnimation(m_animModeOne);
		// Each id equals the split count the button is named for; keep them distinct within
		// m_ModelUILayout.
		m_tvModeOne.setId(1);
		m_tvModeOne.setOnTouchListener(m_iSegModeTouch);
		
		m_tvModeFour = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance*2+m_iModelBtnWidth,iVerticalDistance, 1);
		m_tvModeFour.setBackgroundResource(R.drawable.channelfour_circlebg);
		m_animModeFour = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeFour.setDuration(200);
		m_tvModeFour.setAnimation(m_animModeFour);
		m_tvModeFour.setId(4);
		m_tvModeFour.setOnTouchListener(m_iSegModeTouch);
		
		m_tvModeNine = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance*3+m_iModelBtnWidth*2,iVerticalDistance, 1);
		m_tvModeNine.setBackgroundResource(R.drawable.channelnine_circlebg);
		m_animModeNine = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeNine.setDuration(200);
		m_tvModeNine.setAnimation(m_animModeNine);
		m_tvModeNine.setId(9);
		m_tvModeNine.setOnTouchListener(m_iSegModeTouch);
		
		m_tvModeSixteen = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance*4+m_iModelBtnWidth*3,iVerticalDistance, 1);
		m_tvModeSixteen.setBackgroundResource(R.drawable.channelsixteen_circlebg);
		m_animModeSixteen = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeSixteen.setDuration(200);
		m_tvModeSixteen.setAnimation(m_animModeSixteen);
		m_tvModeSixteen.setId(16);
		m_tvModeSixteen.setOnTouchListener(m_iSegModeTouch);
		
		// Two-row mode splits the leftover height into three equal gaps. Height 400 and button 160
		// give 26, so the second row starts at 212. ShowOrCloseModelUI uses the same gap for the
		// first row.
		int iVerDistance=(iColorOperationHeight-m_iModelBtnWidth*2)/3;
		m_tvModeTwo = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance,iVerDistance*2+m_iModelBtnWidth, 1);
		m_tvModeTwo.setBackgroundResource(R.drawable.channeltwo_circlebg);
		m_animModeTwo = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeTwo.setDuration(200);
		// The second row starts hidden and gets its animations only when ShowOrCloseModelUI shows
		// it.
		m_tvModeTwo.setVisibility(View.INVISIBLE);
		m_tvModeTwo.setId(2);
		m_tvModeTwo.setOnTouchListener(m_iSegModeTouch);
		
		m_tvModeSix = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance*2+m_iModelBtnWidth,iVerDistance*2+m_iModelBtnWidth, 1);
		m_tvModeSix.setBackgroundResource(R.drawable.channelsix_circlebg);
		m_animModeSix = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeSix.setDuration(200);
		m_tvModeSix.setVisibility(View.INVISIBLE);
		m_tvModeSix.setId(6);
		m_tvModeSix.setOnTouchListener(m_iSegModeTouch);
		
		m_tvModeEight = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance*3+m_iModelBtnWidth*2,iVerDistance*2+m_iModelBtnWidth, 1);
		m_tvModeEight.setBackgroundResource(R.drawable.channeleight_circlebg);
		m_animModeEight = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeEight.setDuration(200);
		m_tvModeEight.setVisibility(View.INVISIBLE);
		m_tvModeEight.setId(8);
		m_tvModeEight.setOnTouchListener(m_iSegModeTouch);
		
		m_tvModeThirteen = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance*4+m_iModelBtnWidth*3,iVerDistance*2+m_iModelBtnWidth, 1);
		m_tvModeThirteen.setBackgroundResource(R.drawable.channelthirteen_circlebg);
		m_animModeThirteen = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeThirteen.setDuration(200);
		m_tvModeThirteen.setVisibility(View.INVISIBLE);
		m_tvModeThirteen.setId(13);
		m_tvModeThirteen.setOnTouchListener(m_iSegModeTouch);
		// The window is built only on the first call; later calls do not replace it or its
		// content.
		if(m_ModelUIWindow == null){	
			m_ModelUIWindow = new PopupWindow(layout);
			m_ModelUIWindow.setWidth(GlobalUnit.m_iScreenWidth);
			m_ModelUIWindow.setHeight(iColorOperationHeight);
			// PopupWindow needs a background for outside touches to dismiss it.
			m_ModelUIWindow.setBackgroundDrawable(new BitmapDrawable());
			m_ModelUIWindow.setOutsideTouchable(true);
			m_ModelUIWindow.setFocusable(true);
			// Clears the selection set in ShowOrCloseModelUI, whether the window was closed by the
			// toggle or by an outside tap.
			m_ModelUIWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {				
				@Override
				public void onDismiss() {
					m_btnSegModelConfigLayout.SetViewSelected(false);
				}
			});
		}
	}

	/**
	 * Toggles the list popup. In landscape it is pinned to the right strip of width
	 * iServerListWidthOfFS, below the status bar, at full screen height. In portrait it drops
	 * under m_iVideoManagerLayout at panel height.
	 */
	void ShowOrCloseListUI(int iListType){
		if(m_ListUIWindow.isShowing()){			
			m_ListUIWindow.dismiss();
		}else{			
			if(m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				HideToolsView();
				m_ListUIWindow.showAtLocation(layout, 0, GlobalUnit.m_iScreenWidth - iServerListWidthOfFS, GlobalUnit.m_iStatusBarHeight);
				m_ContentListParams.height = GlobalUnit.m_iScreenHeight;
				m_ContentListParams.y = 0;
			}else{				
				m_ListUIWindow.showAsDropDown(m_iVideoManagerLayout);
				m_ContentListParams.height = iColorOperationHeight;
				m_ContentListParams.y = 0;
			}
			// Data is filled before the type is stored and the adapter notified, so the adapter
			// sees the new list together with its type.
			getListData(iListType);
			m_iListType = iListType;
			m_ContentListAdapter.notifyDataSetChanged(iListType);
		}
	}

	void getListData(int iListType){
		if(iListType == 0x02){
			// When no talk device list is available, m_ListData keeps whatever the previous list
			// type left in it.
			if (m_pServerList.GetOnlineTalkDevicelist() != null) {
				if (m_ListData == null) {
					m_ListData = new ArrayList<DeviceItem>();
				}else{
					m_ListData.clear();
				}
				m_ListData.addAll(m_pServerList.GetOnlineTalkDevicelist());
			}
		}
		else if(iListType == 0x03){
			if(m_ListData==null){
				 m_ListData=new ArrayList<DeviceItem>();
			}else{
				 m_ListData.clear();
				}
			if(m_VideoEncodeInfoList.size() != 0){
				DeviceItem iserveritem;
				// iposition counts only non-null details, so it is the index compared with
				// m_iVideoClarity.
				int iposition = 0;
				byte[] resolution;				
				for (CHN_VIDEO_ENCODE_INFO_DETAIL iDetail : m_VideoEncodeInfoList) {
					if(iDetail != null){
						resolution = TrimResolution(iDetail.resolution);
						String tipStr = new String(resolution).trim().toUpperCase();
						iserveritem = new DeviceItem();
						iserveritem.m_strServerName = GetBitrateName(tipStr);
						if(m_iVideoClarity == iposition && !GlobalUnit.m_bMainCodeStream) {
							iserveritem.m_bCheckState = true;
						}
						m_ListData.add(iserveritem);
						iposition++;
					}	
				}
				iserveritem = new DeviceItem();
				iserveritem.m_strServerName= getResources().getString(R.string.LiveView_Very_Clear);
				// Main stream forces this entry on and writes its index back. That index is the
				// encode list size, so with 3 entries a main stream sets m_iVideoClarity to 3.
				// Entries above are checked only when the main stream is off.
				if(GlobalUnit.m_bMainCodeStream || m_iVideoClarity == m_VideoEncodeInfoList.size()){
					iserveritem.m_bCheckState = true;
					m_iVideoClarity = m_VideoEncodeInfoList.size();
				}
				m_ListData.add(iserveritem);
				
				//当前选中通道未获取到码流信息时不显示自定义码流
				if(m_iVideoManagerLayout != null){
					CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo = m_iVideoManagerLayout.GetSelectPlayer().GetEncodeInfo();
					if(iEncodeInfo == null){
						return;
					}
				}
				
				iserveritem = new DeviceItem();
				iserveritem.m_strServerName = getResources().getString(R.string.LiveView_Clarity_Custom);
				m_ListData.add(iserveritem);
				return;
			}
			// With no encode info there are two fixed entries, index 0 low and 1 very clear, and
			// the earlier choice is replaced by what the main stream flag gives.
			m_iVideoClarity = 0;
			if(GlobalUnit.m_bMainCodeStream){
				m_iVideoClarity = 1;
			}
			DeviceItem iserveritem = new DeviceItem();
			iserveritem.m_strServerName = getResources().getString(R.string.LiveView_Low_Clearance);
			if(m_iVideoClarity == 0){
				iserveritem.m_bCheckState = true;
			}
			m_ListData.add(iserveritem);
				
			iserveritem = new DeviceItem();
			iserveritem.m_strServerName= getResources().getString(R.string.LiveView_Very_Clear);
			if(m_iVideoClarity == 1){
				iserveritem.m_bCheckState = true;
			}
			m_ListData.add(iserveritem);
		}	
		else if(iListType == 0x04 || iListType == 0x05)
		{
			// A null group list likewise leaves m_ListData unchanged.
			if(m_FavGroupItemList == null)
				return;
			if(m_ListData == null)
				m_ListData = new ArrayList<DeviceItem>();
			else
				m_ListData.clear();
			for (int i = 0; i < m_FavGroupItemList.size(); i++)
			{
				FavoriteItem iFavoriteItem = m_FavGroupItemList.get(i);				
				if(iFavoriteItem == null)
					continue;
				DeviceItem iserveritem = new DeviceItem();
				iserveritem.m_strServerName = iFavoriteItem.m_strFaviriteName + "( "
  												+ iFavoriteItem.m_iFavCHCount + " )";
				iserveritem.m_bCheckState = iFavoriteItem.m_bGroupFavSelect;
				m_ListData.add(iserveritem);
			}
		}
	}

	/**
	 * Unlike getListData, this has no null checks: the list and every item must be non-null.
	 */
	public void ZeroFavGroupListSelected(){
		for (int i = 0; i < m_FavGroupItemList.size(); i++)
		{
			FavoriteItem iFavoriteItem = m_FavGroupItemList.get(i);
			iFavoriteItem.m_bGroupFavSelect = false;
		}
	}

	//开启或者关闭显示分割模式的UI
	void ShowOrCloseModelUI(boolean bclicked) {
		// bclicked true shows one row with modes 1, 4, 9 and 16; false shows both rows with all
		// eight. Each show replays the slide-in.
		boolean mbLand = false;
		if(m_ModelUIWindow.isShowing()){			
			m_ModelUIWindow.dismiss();
		}else{		
			// Reset by the window's dismiss listener.
			m_btnSegModelConfigLayout.SetViewSelected(true);
			if(m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mbLand = true;
				// In landscape the mode panel starts at the top edge, while the list popup starts
				// below the status bar.
				m_ModelUIWindow.showAtLocation(layout, 0, GlobalUnit.m_iScreenWidth - iServerListWidthOfFS, 0);
			} else {
				mbLand = false;
				m_ModelUIWindow.showAsDropDown(m_iVideoManagerLayout);				
			}	
			m_tvModeOne.setAnimation(m_animModeOne);
			m_tvModeFour.setAnimation(m_animModeFour);
			m_tvModeNine.setAnimation(m_animModeNine);
			m_tvModeSixteen.setAnimation(m_animModeSixteen);	
			m_animModeOne.start();
			m_animModeFour.start();
			m_animModeNine.start();
			m_animModeSixteen.start();
			if(bclicked){
				int iHDistance, iVDistance;
				if (mbLand) {
					// Landscape centres one column in the strip: a 400 strip and a 160 button give
					// x 120.
					iHDistance = (iServerListWidthOfFS - m_iModelBtnWidth) / 2;
					SetViewAbsLayoutParams(m_tvModeOne, -1, -1, iHDistance, -1);
					SetViewAbsLayoutParams(m_tvModeFour, -1, -1, iHDistance, -1);
					SetViewAbsLayoutParams(m_tvModeNine, -1, -1, iHDistance, -1);
					SetViewAbsLayoutParams(m_tvModeSixteen, -1, -1, iHDistance, -1);
				} else {
					iVDistance= iColorOperationHeight-(int)(iColorOperationHeight*m_iGoldenValue)-m_iModelBtnWidth/2;
					SetViewAbsLayoutParams(m_tvModeOne, -1, -1, -1, iVDistance);
					SetViewAbsLayoutParams(m_tvModeFour, -1, -1, -1, iVDistance);
					SetViewAbsLayoutParams(m_tvModeNine, -1, -1, -1, iVDistance);
					SetViewAbsLayoutParams(m_tvModeSixteen, -1, -1, -1, iVDistance);
				}
				
				m_tvModeTwo.setVisibility(View.INVISIBLE);
				m_tvModeSix.setVisibility(View.INVISIBLE);
				m_tvModeEight.setVisibility(View.INVISIBLE);
				m_tvModeThirteen.setVisibility(View.INVISIBLE);
			}else{
				int iHDistance, iVDistance;
				if (mbLand) {
					// Two columns with three equal gaps: a 400 strip and a 160 button give 26.
					iHDistance = (iServerListWidthOfFS - m_iModelBtnWidth * 2) / 3;					
					SetViewAbsLayoutParams(m_tvModeOne, -1, -1, iHDistance, -1);
					SetViewAbsLayoutParams(m_tvModeFour, -1, -1, iHDistance, -1);
					SetViewAbsLayoutParams(m_tvModeNine, -1, -1, iHDistance, -1);					
					SetViewAbsLayoutParams(m_tvModeSixteen, -1, -1, iHDistance, -1);
				} else {
					iVDistance = (iColorOperationHeight - m_iModelBtnWidth * 2) / 3;
					SetViewAbsLayoutParams(m_tvModeOne, -1, -1, -1, iVDistance);
					SetViewAbsLayoutParams(m_tvModeFour, -1, -1, -1, iVDistance);
					SetViewAbsLayoutParams(m_tvModeNine, -1, -1, -1, iVDistance);
					SetViewAbsLayoutParams(m_tvModeSixteen, -1, -1, -1, iVDistance);
				}				
				m_tvModeTwo.setVisibility(View.VISIBLE);
				m_tvModeSix.setVisibility(View.VISIBLE);
				m_tvModeEight.setVisibility(View.VISIBLE);
				m_tvModeThirteen.setVisibility(View.VISIBLE);
				m_tvModeTwo.setAnimation(m_animModeTwo);
				m_tvModeSix.setAnimation(m_animModeSix);
				m_tvModeEight.setAnimation(m_animModeEight);
				m_tvModeThirteen.setAnimation(m_animModeThirteen);
				m_animModeTwo.start();
				m_animModeSix.start();
				m_animModeEight.start();
				m_animModeThirteen.start();
			}
		}
	}

    // Live view screen that handles the callbacks of the server list, the video manager, the list
    // adapter and the image pager. It keeps the tool buttons, both the normal set and the fullscreen
    // "FS" set, in step with the selected video view.

	@Override
	public void LiveListItemClicked(int position, String serveraddr) {
		for (int i = 0; i < m_ListData.size(); i++) {
			DeviceItem item = m_ListData.get(i);

			if (i == position) {
				if (m_iListType == 2) {
					item.m_bCheckState = !item.m_bCheckState;
				} else {
					item.m_bCheckState = true;
				}
			} else {
				item.m_bCheckState = false;
			}
		}

		if (m_iListType == 3) {
			DeviceItem item = m_ListData.get(position);
			String itemText = item.m_strServerName;

			// The custom clarity entry opens rate configuration instead of switching streams. It
			// does nothing when login type is 0.
			if (itemText.equals(getResources().getString(R.string.LiveView_Clarity_Custom))) {
				ShowOrCloseListUI(0);

				if (GlobalUnit.m_iLoginType == 0) {
					return;
				}
				// A stored orientation of 2 picks the second rate configuration view.
				if (m_iPreOrientation == 2) {
					this.SetupRateConfigView2();
				} else {
					this.SetupRateConfigView();
				}
			} else {
				ShowOrCloseListUI(0);

				if (position == m_iVideoClarity) {
					return;
				}

				if (m_iVideoManagerLayout != null) {
					m_iVideoManagerLayout.RestoreSelectVideoSize();
				}

				// The message object is the previous clarity index boxed as an Integer, not the
				// clicked row.
				Message msg = m_handler.obtainMessage();
				msg.obj = m_iVideoClarity;
				msg.what = UPDATE_VIDEO_CLARITY;
				m_handler.sendMessage(msg);

				if (m_btnClarityLayout != null) {
					m_btnClarityLayout.SetViewSelected(false);
				}

				// With no encode info list there is nothing to pick from, so this falls back to
				// the plain code stream toggle.
				if (m_VideoEncodeInfoList.size() == 0) {

					CodeStreamSwitchClick();
				} else {
					// The very clear row, which follows the resolution rows, requests the main
					// stream unless it is already the current clarity. For example, with 3
					// resolution rows, clicking row 3 switches to the main stream unless
					// m_iVideoClarity was 3.
					if (m_iVideoClarity != m_VideoEncodeInfoList.size() && position == m_VideoEncodeInfoList.size()) {
						if (m_iVideoManagerLayout != null) {
							VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();

							if (iVideoView != null) {
								GlobalUnit.m_bMainCodeStream = true;
								startRequestLive(iVideoView.getServerName(), iVideoView.getServerClient(), iVideoView.getPlayerIndex(), iVideoView,
										iVideoView.getServerAddress(), true);
							}
							UpdateFunctionArea();
						}

					} else {
						// Every other row drops back to the sub stream if the main stream is on,
						// then applies that row's encode setting.
						try {
							VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
							if (GlobalUnit.m_bMainCodeStream) {
								if (iVideoView != null) {
									GlobalUnit.m_bMainCodeStream = false;
									startRequestLive(iVideoView.getServerName(), iVideoView.getServerClient(), iVideoView.getPlayerIndex(), iVideoView,
											iVideoView.getServerAddress(), true);
								}
							}
							UpdateFunctionArea();

							ModifyChannelVideoEncodeInfo(position, false);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// The new clarity is stored only after the requests, so the message sent above
				// still carries the previous index.
				m_iVideoClarity = position;
			}
		} else if (m_iListType == 2) {
			ShowOrCloseListUI(0);

			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(serveraddr, true);

			if (item != null) {
				talk(item.m_ServerClient);
			}
		} else if (m_iListType == 4) {
			ShowOrCloseListUI(0);

			// An empty address collects every playing channel. The list is reloaded afterwards
			// even when nothing was stored.
			ArrayList<DeviceItem> devicelist = GetPlayerVideoChs("");

			if (devicelist != null) {
				if (devicelist.size() <= 0) {
					Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_None_Channel_Playing), Toast.LENGTH_SHORT).show();
				} else {
					ModifyFavoriteItem(devicelist, position);

					Toast.makeText(m_iContext, getResources().getString(R.string.Live_Focus_FavGroup_Suc), Toast.LENGTH_SHORT).show();
				}
			}
			getListData(m_iListType);

		} else if (m_iListType == 5) {
			ShowOrCloseListUI(0);

			// A position past the end of the group list is ignored, so get() cannot throw.
			if (m_FavGroupItemList == null || m_FavGroupItemList.size() < position + 1)
				return;

			FavoriteItem favitem = m_FavGroupItemList.get(position);

			if (favitem.m_iServerItem.size() == 0) {
				Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_None_Favorite_Group_For_Single_Device),
						Toast.LENGTH_SHORT).show();
				return;
			}
			PlayFavoriteChannel(favitem.m_iServerItem, false, 0);
		}

		this.m_ContentListAdapter.notifyDataSetChanged();
	}

	/**
	 * Replaces a group's channels with devicelist, keeps m_iFavCHCount equal to its size, then
	 * persists all groups. An out-of-range index changes nothing.
	 */
	void ModifyFavoriteItem(ArrayList<DeviceItem> devicelist, int index) {
		if (m_FavGroupItemList == null || m_FavGroupItemList.size() < index + 1)
			return;

		FavoriteItem favitem = m_FavGroupItemList.get(index);

		favitem.m_iServerItem.clear();
		favitem.m_iServerItem.addAll(devicelist);
		favitem.m_iFavCHCount = devicelist.size();

		GlobalUnit.m_GlobalItem.BackupFavGroup();

	}

	/**
	 * With no group list, the message box just closes. A duplicate name shows a toast and leaves
	 * the box open so the user can retry.
	 */
	void AddFavoriteItem(ArrayList<DeviceItem> devicelist) {
		if (m_FavGroupItemList == null) {
			m_ShowMessageLayout.closeMessageBox();
		} else {
			if (IsGroupNameExist()) {
				Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_Favorite_Group_Exist), Toast.LENGTH_SHORT).show();
			} else {
				FavoriteItem favitem = new FavoriteItem();
				favitem.m_strFaviriteName = GetNewGroupName();
				favitem.m_iServerItem.addAll(devicelist);
				favitem.m_iFavCHCount = devicelist.size();
				m_FavGroupItemList.add(favitem);

				GlobalUnit.m_GlobalItem.BackupFavGroup();
				m_ShowMessageLayout.closeMessageBox();
			}
		}
	}

	/**
	 * Opens the name box of a favourite group: "" for a new group, whose OK (id 5) adds the playing
	 * channels, or the group's name for a rename, whose OK (id 6) renames group
	 * m_iEditNameGroupIndex.
	 */
	void ShowFocusToNewGroupDialog(String strGroupName) {
		if (m_ShowMessageLayout != null) {
			m_ShowMessageLayout.showInputBox(getResources().getString(R.string.LiveView_Attention_Favorite_Group),
					strGroupName, strGroupName.equals("") ? 5 : 6);
		}
	}

	/**
	 * The trimmed text of the name box, "" when there is none.
	 */
	String GetNewGroupName() {
		if (m_ShowMessageLayout == null) {
			return "";
		}
		return m_ShowMessageLayout.getInputText();
	}

	/**
	 * Matches the next generated group name with exact, case-sensitive equals() against every
	 * existing group.
	 */
	public boolean IsGroupNameExist() {
		if (m_FavGroupItemList != null) {
			String groupname = GetNewGroupName();

			for (int i = 0; i < m_FavGroupItemList.size(); i++) {
				FavoriteItem favitem = m_FavGroupItemList.get(i);

				if (favitem.m_strFaviriteName.equals(groupname)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * ServerList UI interface: index of the video view under a screen point, or -1.
	 */
	@Override
	public int GetVideoViewByLocatin(int rawx, int rawy) {
		int[] location = new int[2];

		// Mode 2 has two views that may overlap, so both are tested before choosing.
		if (m_iVideoManagerLayout.GetDisplayMode() == 2) {
			int iResultIndex = -1;

			boolean bInVideoView0 = false;
			boolean bInVideoView1 = false;

			VideoView iVideoView0 = m_iVideoManagerLayout.GetVideoViewByIndex(0);
			VideoView iVideoView1 = m_iVideoManagerLayout.GetVideoViewByIndex(1);

			iVideoView0.getLocationOnScreen(location);
			int videox = location[0];
			int videoy = location[1];

			// Bounds are strict. For a view at x=100 with width 200, only x from 101 to 299
			// counts, so points on the edges fall outside.
			if ((videox < rawx && iVideoView0.getWidth() + videox > rawx) && (videoy < rawy && iVideoView0.getHeight() + videoy > rawy)) {
				bInVideoView0 = true;
			}

			iVideoView1.getLocationOnScreen(location);
			videox = location[0];
			videoy = location[1];

			if ((videox < rawx && iVideoView1.getWidth() + videox > rawx) && (videoy < rawy && iVideoView1.getHeight() + videoy > rawy)) {
				bInVideoView1 = true;
			}

			// When the views overlap, the narrower one wins.
			if (bInVideoView0 && bInVideoView1) {
				// Equal layout widths resolve to index 1.
				if (iVideoView0.getLayoutParams().width < iVideoView1.getLayoutParams().width) {
					iResultIndex = 0;
				} else {
					iResultIndex = 1;
				}
			} else if (bInVideoView0) {
				iResultIndex = 0;
			} else if (bInVideoView1) {
				iResultIndex = 1;
			}

			return iResultIndex;
		} else if (m_iVideoManagerLayout.GetDisplayMode() == 1) {

			// In mode 1, up to 16 views are scanned, but only the selected one can match.
			for (int i = 0; i < 16; i++) {
				VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
				if (iTempVideoView != null && iTempVideoView.getSelectState()) {

					iTempVideoView.getLocationOnScreen(location);
					int videox = location[0];
					int videoy = location[1];

					if ((videox < rawx && iTempVideoView.getWidth() + videox > rawx) && (videoy < rawy && iTempVideoView.getHeight() + videoy > rawy)) {
						return i;
					}
				}
			}

			return -1;
		} else {

			// Other modes test one view per display slot, in index order. The first view hit wins.
			for (int i = 0; i < m_iVideoManagerLayout.GetDisplayMode(); i++) {
				m_iVideoManagerLayout.GetVideoViewByIndex(i).getLocationOnScreen(location);
				int videox = location[0];
				int videoy = location[1];

				if ((videox < rawx && m_iVideoManagerLayout.GetVideoViewByIndex(i).getWidth() + videox > rawx) && (videoy < rawy && m_iVideoManagerLayout.GetVideoViewByIndex(
						i).getHeight() + videoy > rawy)) {
					return i;
				}

			}
		}

		return -1;
	}

	/**
	 * ServerList UI interface: whether a screen point lies in the video area below the title.
	 */
	@Override
	public boolean CheckServerNameByLocatin(int rawx, int rawy) {
		int[] location = new int[2];
		m_iVideoManagerLayout.getLocationOnScreen(location);
		int videolayoutx = location[0];
		int videolayouty = location[1];

		// The top iTitleHeight pixels are excluded. For a layout at y=0 with a 50 px title, y must
		// exceed 50.
		if ((videolayoutx < rawx && m_iVideoManagerLayout.getWidth() + videolayoutx > rawx) && (videolayouty + iTitleHeight < rawy && m_iVideoManagerLayout.getHeight() + videolayouty > rawy)) {
			return true;
		}

		return false;
	}

	/**
	 * ServerList UI interface: playing channels, all of them for an empty address.
	 */
	@Override
	public ArrayList<DeviceItem> GetPlayerVideoChs(String serveraddr) {
		ArrayList<DeviceItem> items = new ArrayList<DeviceItem>();

		if (m_iVideoManagerLayout != null) {
			VideoView iTempVideoView;
			int iDisplayMode = m_iVideoManagerLayout.GetDisplayMode();

			// In mode 1 the loop runs once and reads the selected player, so m_iPosition is 0. A
			// player index of -1 means nothing is playing in that slot.
			for (int srci = 0; srci < iDisplayMode; srci++) {
				if (iDisplayMode == 1) {
					iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
				} else {

					iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(srci);

				}

				if (iTempVideoView != null && iTempVideoView.getPlayerIndex() > -1) {
					if (serveraddr.equals("")) {
						DeviceItem item = new DeviceItem();
						item.m_strServerName = iTempVideoView.getServerName();
						item.m_strServerAddress = iTempVideoView.getServerAddress();
						item.m_iChannel = iTempVideoView.getPlayerIndex();
						item.m_bPlayStatus = true;
						item.m_iPosition = srci;

						items.add(item);
					} else {
						if (iTempVideoView.getServerAddress().equals(serveraddr)) {
							DeviceItem item = new DeviceItem();
							item.m_strServerName = iTempVideoView.getServerName();
							item.m_strServerAddress = iTempVideoView.getServerAddress();
							item.m_iChannel = iTempVideoView.getPlayerIndex();
							item.m_bPlayStatus = true;
							item.m_iPosition = srci;

							items.add(item);
						}
					}
				}
			}
		}

		return items;
	}

	/**
	 * ServerList UI interface.
	 */
	@Override
	public int GetDisplayMode() {
		if (m_iVideoManagerLayout != null) {
			return m_iVideoManagerLayout.GetDisplayMode();
		}
		// Reports single view mode when no manager exists.
		return 1;
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_StartRequestLive(VideoView iVideoView, ServerBase iServerBase, int iChannel,
			boolean bKeepAdditionalFunc) {

		startRequestLive(iVideoView.getServerName(), iVideoView.getServerClient(), iVideoView.getPlayerIndex(), iVideoView,
				iVideoView.getServerAddress(), bKeepAdditionalFunc);
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_StartRequestLive(ServerBase iServerBase, ArrayList<Integer> iChannelList, String strServerAddress) {
		requestLive(iServerBase, iChannelList, strServerAddress);
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_StopRequestLive(VideoView iVideoView, ServerBase iServerBase, int iChannel) {
		stopRequestChannel(iVideoView, iServerBase, iChannel, true);
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_SingleTap(VideoView iVideoView) {
		if (m_iVideoManagerLayout == null || iVideoView == null) {
			return;
		}

		int iDisplayMode = m_iVideoManagerLayout.GetDisplayMode();

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// The enter-fullscreen button shows only while the manager is narrower than the
			// screen.
			if (m_iVideoManagerLayout.getLayoutParams().width != GlobalUnit.m_iScreenWidth) {
				m_layoutEnterFS.setVisibility(View.VISIBLE);
				m_layoutEnterFS.bringToFront();
			}

			if (m_pToolsLayout != null && m_pToolsLayout.getVisibility() == View.INVISIBLE) {
				if (m_iVideoManagerLayout.getLayoutParams().width == GlobalUnit.m_iScreenWidth) {
					ShowToolsViewTimer();
				}
			} else {
				if (iDisplayMode > 1) {
					ShowToolsViewTimer();
				} else {
					HideToolsView();
				}
			}
		} else {
			if (iDisplayMode == 1) {
				boolean bRate = true;
				if (m_iVideoManagerLayout.GetDisplayMode() != 1) {
					bRate = false;
				}

				// Rate buttons are never offered for login type 0. A hardware state of 4096 hides
				// the hardware button.
				if (GlobalUnit.m_iLoginType == 0) {
					bRate = false;
				}

				boolean bHardware = true;
				if (iVideoView.GetHardwareState() == 4096) {
					bHardware = false;
				}

				ServerBase iServerBase = iVideoView.getServerClient();

				boolean bSupportPtz = false;
				if (iServerBase != null) {
					bSupportPtz = iServerBase.GetChannelSupportPtz(iVideoView.getPlayerIndex());
				}

				DeviceItem deviceitem = GlobalUnit.m_GlobalItem.getDeviceItem(iVideoView.getServerAddress(), true);

				if (deviceitem != null) {
					ShowBtnOnVideoTimer(bHardware, bRate, deviceitem.m_bSupportColor, bSupportPtz, true, true);

					int iHardwareState = iVideoView.GetHardwareState();

					if (iHardwareState == 4098) {
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_white_with_shadow);
					} else if (iHardwareState == 4099) {
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_failed_with_shadow);
					} else if (iHardwareState == 4097) {
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_themecolor_with_shadow);
					}
				} else {
					ShowBtnOnVideoTimer(false, bRate, false, false, true, true);
				}

			} else {
				ShowBtnOnVideoTimer(false, false, false, false, true, true);
			}
		}

		// Server names are looked up here with the false flag, unlike the address lookups above.
		// The list header changes only for a logged-in device.
		if (iVideoView.getPlayerIndex() > -1) {
			DeviceItem deviceitem = GlobalUnit.m_GlobalItem.getDeviceItem(iVideoView.getServerName(), false);
			if (deviceitem != null && deviceitem.m_bLoginState) {
				if (m_pServerList != null) {
					m_pServerList.UpdateShowServername(iVideoView.getServerName());
				}
			}
		}
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public boolean VideoMana_Fling(VideoView iVideoView, int iDisplayMode, boolean bNext) {
		if (iVideoView == null) {
			return false;
		}

		// Any non-null view counts as handled, but channels switch only in single view mode.
		if (iDisplayMode == 1) {
			SwitchOneChannel(iVideoView, bNext);
		}

		return true;
	}

	@Override
	public boolean VideoMana_LongPress() {
		return false;
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_PtzResponse() {
		showOrClosePtzControl();
	}

	@Override
	public void VideoMana_ColorResponse() {
		addColorControl();
		showOrCloseColorControl();
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_bringtToFront(VideoView iTempVideoView) {
		if (iTempVideoView == null) {
			return;
		}

		// The tools are raised first and the fullscreen button second, so the fullscreen button
		// ends up on top.
		if (m_pToolsLayout != null) {
			m_pToolsLayout.bringToFront();
		}

		if (m_layoutEnterFS != null) {
			m_layoutEnterFS.bringToFront();
		}

		m_iVideoManagerLayout.GetSelectPlayer();

		// Audio and record buttons mirror the view's state in both the normal and the fullscreen
		// sets.
		if (iTempVideoView.getAudioState()) {

			if (m_btnAudioLayout != null) {
				m_btnAudioLayout.SetViewSelected(true);
			}

			if (m_AudiolayoutFS != null)
				m_AudiolayoutFS.SetViewSelected(true);
		} else {

			if (m_btnAudioLayout != null) {
				m_btnAudioLayout.SetViewSelected(false);
			}

			if (m_AudiolayoutFS != null)
				m_AudiolayoutFS.SetViewSelected(false);
		}

		if (iTempVideoView.getRecordState()) {

			if (m_btnRecordLayout != null) {
				m_btnRecordLayout.SetViewSelected(true);
			}

			if (m_RecordlayoutFS != null)
				m_RecordlayoutFS.SetViewSelected(true);
		} else {

			if (m_btnRecordLayout != null) {
				m_btnRecordLayout.SetViewSelected(false);
			}

			if (m_RecordlayoutFS != null)
				m_RecordlayoutFS.SetViewSelected(false);
		}

		CheckTalkBtnShowOn(iTempVideoView);
	}

	/**
	 * Only the selected view changes the talk buttons. They show selected only while talk runs on
	 * that view's server address.
	 */
	public void CheckTalkBtnShowOn(VideoView iTempVideoView) {
		if (iTempVideoView != null && iTempVideoView.getSelectState()) {
			if (m_bTalkPlaying && m_TalkServerClient != null && iTempVideoView.getServerAddress().equals(m_TalkServerClient.GetServerAddress())) {

				if (m_btnTalkLayout != null) {
					m_btnTalkLayout.SetViewSelected(true);
				}

				if (m_TalklayoutFS != null)
					m_TalklayoutFS.SetViewSelected(true);
			} else {
				if (m_btnTalkLayout != null) {
					m_btnTalkLayout.SetViewSelected(false);
				}

				if (m_TalklayoutFS != null)
					m_TalklayoutFS.SetViewSelected(false);
			}
		}
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_sentToBack() {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);

			if (view != m_iVideoManagerLayout) {
				view.bringToFront();
			}
		}

		// The title is raised last so it stays above every other child.
		if (m_layoutTitle != null) {
			m_layoutTitle.bringToFront();
		}
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_UpdateChsView() {
		if (m_pServerList != null) {
			m_pServerList.showChsView(false);
		}
	}

	@Override
	public void ClickTurnNextBtn(boolean bnext) {
		// This returns when no device is chosen in the server list.
		if (m_pServerList.getCurChooseDevice() == null) {
			return;
		}

		m_iVideoManagerLayout.RestoreSelectVideoSize();

		ArrayList<DeviceItem> devicelist = m_iVideoManagerLayout.getPlayerDevice();

		boolean bPlayOlnyOneDevice = false;

		// The first argument is false only when the chosen device is the single one already
		// playing.
		if (m_iVideoManagerLayout.GetDisplayMode() == 1) {
			bPlayOlnyOneDevice = true;
		} else if (devicelist != null && devicelist.size() <= 1) {
			bPlayOlnyOneDevice = true;
		}

		if (bPlayOlnyOneDevice) {
			if (devicelist.size() == 1) {
				if (m_pServerList.getCurChooseDevice().m_strServerAddress.equals(devicelist.get(0).m_strServerAddress)) {
					SwitchMoreChsOrFavGroup(false, m_pServerList.getCurChooseDevice().m_strServerAddress, bnext);
				} else {
					SwitchMoreChsOrFavGroup(true, m_pServerList.getCurChooseDevice().m_strServerAddress, bnext);
				}
			} else if (devicelist.size() == 0) {
				SwitchMoreChsOrFavGroup(true, m_pServerList.getCurChooseDevice().m_strServerAddress, bnext);
			}

		} else {
			SwitchMoreChsOrFavGroup(true, m_pServerList.getCurChooseDevice().m_strServerAddress, bnext);
		}

		// Runs after switching so that talk can be checked against the new channels.
		CheckTalkNeedStop();
	}

	/**
	 * Handles a two-finger fling. When exactly one device is playing, it shifts the shown channels
	 * forward or back. Otherwise it switches to the next or previous favorite group that has
	 * channels.
	 */
	@Override
	public void VideoMana_FlingWithTwoFinger(boolean bNext)
	{
		if(m_iVideoManagerLayout == null)
		{
			return;
		}

		int iDisPlayMode = m_iVideoManagerLayout.GetDisplayMode();
		ArrayList<DeviceItem> devicelist = m_iVideoManagerLayout.getPlayerDevice();
		if(devicelist.size() == 1)
		{
			DeviceItem deviceitem = null;
			if(devicelist.size() == 0)
			{
				deviceitem = GlobalUnit.m_GlobalItem.getDeviceList().get(0);
			}
			else
			{
				deviceitem = GlobalUnit.m_GlobalItem.getDeviceItem(devicelist.get(0).m_strServerAddress, true);
			}
			
			if(deviceitem == null)
			{
				return;
			}
			
			int ichannel = 0;
			if(bNext == true)
			{
				ichannel = m_iVideoManagerLayout.GetMaxChannelIndex();
			}
			else
			{
				ichannel = m_iVideoManagerLayout.GetMinChannelIndex();		
			}
				
			// Every current stream is stopped before the views are rebound to new channels.
			// RequestAllLive below then starts them again.
			StopRequestAll(false);

			int iPlayCount;
			// Plays no more channels than the device has, so a 9-view layout on a 4-channel device
			// fills only 4 views.
			if(deviceitem.m_iTotalChannelCount > iDisPlayMode)
			{
				iPlayCount = iDisPlayMode;
			}
			else
			{
				iPlayCount = deviceitem.m_iTotalChannelCount;
			}
			
			for(int i = 0; i < iPlayCount; i++)
			{
				VideoView iTempVideoView = null;
				// A single view reuses the selected player rather than view index 0, so the
				// channel change lands where the user is looking.
				if(iPlayCount == 1)
				{
					iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
				}
				else
				{
					iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
				}
				
				if(iTempVideoView != null)
				{
					if(bNext == true)
					{
						ichannel++;
						// Channels are numbered from 1. Going forward wraps past the last channel
						// back to the start. With 16 channels and a maximum index of 15, four
						// views get 16, 1, 2, 3.
						if(deviceitem.m_iTotalChannelCount < ichannel)
						{
							ichannel -= deviceitem.m_iTotalChannelCount;
						}
					}
					else
					{
						ichannel--;
						// Going back wraps from channel 1 to the last channel. With 16 channels
						// and a minimum index of 1, four views get 16, 15, 14, 13.
						if(ichannel <= 0)
						{
							ichannel = deviceitem.m_iTotalChannelCount;
						}
					}

					m_iVideoManagerLayout.SetVideoViewInfo(deviceitem.m_strServerName, 
							deviceitem.m_ServerClient, 
							ichannel, 
							iTempVideoView, 
							deviceitem.m_strServerAddress);
				}
			}

			RequestAllLive();
			
			if(m_pServerList != null)
			{
				m_pServerList.showChsView(false);
			}
		}
		else
		{
			int iIndexPlayedFavGroup = -1;
			
			if(GlobalUnit.m_GlobalItem.IfSingleDevice() == true)
			{
				if(CheckIfAllFavGroupEmpty(true) == true)
				{
					Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_None_Favorite_Channel_For_Single_Device), Toast.LENGTH_SHORT).show();
					return;
				}

				// On a single device, any favorite group that is already playing blocks the fling.
				iIndexPlayedFavGroup = CheckIfPlayedFavGroup(true);
				if(iIndexPlayedFavGroup != -1)
				{
					Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_Only_Favorite_Playing_For_Single_Device), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			else
			{					
				if(CheckIfAllFavGroupEmpty(false) == true)
				{
					Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_None_Favorite_Channel_For_More_Devices), Toast.LENGTH_SHORT).show();
					return;
				}
	
				iIndexPlayedFavGroup = CheckIfPlayedFavGroup(false);
				// With several devices, the fling is refused only when a favorite group is already
				// playing and CheckIfOnlyOneAvailableFavGroup reports a single usable group, since
				// there is nothing else to switch to.
				if(iIndexPlayedFavGroup != -1 && CheckIfOnlyOneAvailableFavGroup() != -1)
				{
					Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_Only_Favorite_Playing_For_More_Devices), Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// Step to the next (or previous) favorite group that has channels
			while(true)
			{
				if(bNext == true)
				{
					iIndexPlayedFavGroup += 1;
					if(iIndexPlayedFavGroup >= m_FavGroupItemList.size())
					{
						iIndexPlayedFavGroup = 0;
					}		
				}
				else
				{
					// When no group is playing, both directions start at group 0. Otherwise the
					// index steps by one and wraps at either end of the list.
					if(iIndexPlayedFavGroup == -1)
					{
						iIndexPlayedFavGroup = 0;
					}
					else
					{
						iIndexPlayedFavGroup -= 1;
						if(iIndexPlayedFavGroup <= -1)
						{
							iIndexPlayedFavGroup = m_FavGroupItemList.size() - 1;
						}
					}
				}
				
				FavoriteItem favitem = m_FavGroupItemList.get(iIndexPlayedFavGroup);
				if(favitem.m_iServerItem.size() != 0)
				{
					PlayFavoriteChannel(favitem.m_iServerItem, false, 0);
					CheckTalkNeedStop();
			
					break;
				}
			}
		}
	}

	public void BackgroundReleaseAllResource()
	{
		if(m_iVideoManagerLayout != null)
		{
			m_iVideoManagerLayout.RestoreSelectVideoSize();
		}
		
		StopRequestAll(true);
		
		// The release is sent from a separate thread after a 50 ms pause, not done inline, so it
		// reaches the handler only after StopRequestAll has returned. If the sleep is interrupted,
		// the message is still sent.
		Thread iThread = new Thread(){
			
			@Override
			public void run()
			{
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// Ask the handler to release all live view resources
				m_handler.sendEmptyMessage(RELEASE_RESOURCE);
			}
		};

		iThread.start();
	}

	@Override
	public void ServerListView_ReleaseAllResource()
	{
		BackgroundReleaseAllResource();
	}

	@Override
	public void onBaseDeviceLoginStateChanged(ServerBase serverclient, DeviceItem iItem, int iCode)
	{
		super.onBaseDeviceLoginStateChanged(serverclient, iItem, iCode);
		
		if(m_pServerList != null)
		{
			m_pServerList.onBaseDeviceLoginStateChanged(serverclient, iItem, iCode);
		}
	}

	@Override
	public void DeviceConnectFail(String strAddress, String strFailReason)
	{
		// A null address is ignored. Otherwise every view bound to the failed address shows the
		// failure reason.
		if(strAddress != null)
		{
			for(int i = 0; i < m_iVideoManagerLayout.GetDisplayMode(); i++)
			{
				VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
				if(iTempVideoView != null && strAddress.equals(iTempVideoView.getServerAddress()))
				{
					iTempVideoView.ShowVideoInfo(strFailReason);
				}
			}
			
			if(m_strPreviewAddress != null)
			{
				// Only a failure of the device being previewed clears the preview address.
				if(m_strPreviewAddress.equals(strAddress))
				{
					m_strPreviewAddress = null;
					
					// Reset the server list to the favorite groups
					m_handler.sendEmptyMessage(PREVIEW_HIDE_CONNECT_DIALOG);
				}
			}
		}
	}

	public void UpdateLandscapeLayout()
	{
		// Tool and capture views are created lazily on the first switch to landscape, then only
		// repositioned on later calls.
		if(m_pToolsLayout == null)
		{
			AddToolsViewOfFullScreen();
		}
		
		if(m_CaptureLayoutForFullScreen == null)
		{
			addCaptureImageForFullScreen();
		}
		
		// The side panels are 65% of the screen height wide. For example, a height of 1080 gives
		// 702, and the panel sits at the right edge at x = screen width - 702.
		iServerListWidthOfFS = (int)(GlobalUnit.m_iScreenHeight * 0.65);
		
		m_tvTitle.getBackground().setAlpha(230);
		m_tvTitle.setText("");
		
		m_btnUser.setBackgroundResource(R.drawable.returnbtn_white);
		m_layoutUser.setOnTouchListener(m_iUserBtnLandscapeTouch);
		
		SetViewAbsLayoutParams(layoutServerList,  
				iServerListWidthOfFS, 
				GlobalUnit.m_iScreenHeight,
				GlobalUnit.m_iScreenWidth - iServerListWidthOfFS,
				0);
		
		layoutServerList.setVisibility(View.INVISIBLE);

		SetViewAbsLayoutParams(m_pServerList, iServerListWidthOfFS, GlobalUnit.m_iScreenHeight, 0, 0);
		m_pServerList.UpdateLayout(true);
		
		if(m_iVideoManagerLayout != null)
		{
			VideoView ivideoview = m_iVideoManagerLayout.GetSelectPlayer();
			// The hardware button's look follows the selected player's hardware state. Any state
			// not listed leaves the button unchanged.
			int iHardwareState = ivideoview.GetHardwareState();
			if(iHardwareState == 4098)
			{
				m_HardwareLayoutFS.SetViewSelected(false);
			}
			else if((iHardwareState == 4099) || (iHardwareState == 4096))
			{
				m_HardwareLayoutFS.SetViewDisable(R.drawable.hardware_failed_with_land);
			}
			else if(iHardwareState == 4097)
			{
				m_HardwareLayoutFS.SetViewSelected(true);
			}
		}
		
		int iViewWidth = GlobalUnit.m_iScreenHeight / 2;
		int iViewLeft =  0;
		int iViewHeight = GlobalUnit.m_iScreenHeight - iTitleHeight - iOperationBackHeight;
		int iViewTop = 0;

		m_MenuWindow.setWidth(iViewWidth);
		m_MenuWindow.setHeight(iViewHeight);
		
		m_tvMenuLogo.setVisibility(View.INVISIBLE);
		// The menu area is half the screen height wide plus half the usual gap.
		SetViewAbsLayoutParams(m_tvMenuArea, iViewWidth + m_iHDistance / 2, iViewHeight, iViewLeft, iViewTop);
		
		if(m_iMenuItemList != null)
		{
			for(int i = 0; i < m_iMenuItemList.size(); i++)
			{
				// In landscape only menu item 3 is kept, centred at half the menu width. All other
				// items are removed from the menu layout.
				if(i == 3)
				{
					int iViewLeft1 = iViewWidth / 4;
					int iViewTop1 = (iViewHeight - m_iMenuItemHeight) / 2;
					AbsoluteLayout itemlayout = m_iMenuItemList.get(i);
					SetViewAbsLayoutParams(itemlayout, iViewWidth / 2, m_iMenuItemHeight, iViewLeft1, iViewTop1);
				}
				else
				{
					m_iMenuLayout.removeView(m_iMenuItemList.get(i));
				}
			}
		}
		
		if(m_layoutPTZ == null)
		{
			AddButtonOnVideo();
		}
		
		HideButtonOnVideo();

		SetViewAbsLayoutParams(m_layoutEnterFS, -1, -1,
				GlobalUnit.m_iScreenWidth - iServerListWidthOfFS - m_iHDistance * 2 - m_iFuncButtonHeight, 0);
		
		int iTextHeight = m_iFuncButtonHeight;
		// The colour panel is split into four equal columns, one per seekbar, with each thumb
		// centred in its column. For example, a width of 702 gives columns of 175; a thumb of 41
		// gives an offset of 67.
		int iColorItemWidth = iServerListWidthOfFS / 4;
		int iColorSeekbarHeight = GlobalUnit.m_iScreenHeight - iTitleHeight - m_iHDistance - iTextHeight;
		
		int iHDistance = (iColorItemWidth - iColorSeekbarThumbHeight) / 2;
		
		addColorControl();
		
		m_layoutColorControl.setVisibility(View.INVISIBLE);
		
		SetViewAbsLayoutParams(m_layoutColorControl,  
				iServerListWidthOfFS, 
				GlobalUnit.m_iScreenHeight,
				GlobalUnit.m_iScreenWidth - iServerListWidthOfFS,
				0);
		
		SetViewAbsLayoutParams(m_layoutColorOperation, iServerListWidthOfFS, GlobalUnit.m_iScreenHeight, 0, 0);
		
		SetViewAbsLayoutParams(m_SeekbarBrightness, iColorItemWidth, iColorSeekbarHeight, iHDistance, m_iHDistance);
		SetViewAbsLayoutParams(m_tvBrightnessProg,  iColorItemWidth, iTextHeight, 0, m_iHDistance + iColorSeekbarHeight);
		
		SetViewAbsLayoutParams(m_SeekbarTonal, iColorItemWidth, iColorSeekbarHeight, iColorItemWidth + iHDistance, m_iHDistance);
		SetViewAbsLayoutParams(m_tvTonalProg, iColorItemWidth, iTextHeight, iColorItemWidth, m_iHDistance + iColorSeekbarHeight);
		
		SetViewAbsLayoutParams(m_SeekbarSaturation, iColorItemWidth, iColorSeekbarHeight, iColorItemWidth * 2 + iHDistance, m_iHDistance);
		SetViewAbsLayoutParams(m_tvSaturationProg, iColorItemWidth, iTextHeight, iColorItemWidth * 2, m_iHDistance + iColorSeekbarHeight);
		
		SetViewAbsLayoutParams(m_SeekbarContrast, iColorItemWidth, iColorSeekbarHeight, iColorItemWidth * 3 + iHDistance, m_iHDistance);
		SetViewAbsLayoutParams(m_tvContrastProg, iColorItemWidth, iTextHeight, iColorItemWidth * 3, m_iHDistance + iColorSeekbarHeight);
		
		m_SeekbarBrightness.setPortrait(false, iSeekbarLineHeight, iColorSeekbarThumbHeight);
		m_SeekbarTonal.setPortrait(false, iSeekbarLineHeight, iColorSeekbarThumbHeight);
		m_SeekbarSaturation.setPortrait(false, iSeekbarLineHeight, iColorSeekbarThumbHeight);
		m_SeekbarContrast.setPortrait(false, iSeekbarLineHeight, iColorSeekbarThumbHeight);
		
		// Save and Default share the bottom row, half the panel width each.
		SetViewAbsLayoutParams(m_tvColorSave, iServerListWidthOfFS / 2, iTitleHeight, 0, GlobalUnit.m_iScreenHeight - iTitleHeight);
		SetViewAbsLayoutParams(m_tvColorDefault, iServerListWidthOfFS / 2, iTitleHeight, iServerListWidthOfFS / 2, GlobalUnit.m_iScreenHeight - iTitleHeight);
		
		SetViewAbsLayoutParams(m_layoutPTZControl, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
		
		SetViewAbsLayoutParams(m_layoutPTZGestureArea, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
		m_layoutPTZGestureArea.UpdateLayout(true);
		
		SetViewAbsLayoutParams(m_layoutPTZ, -1, -1, GlobalUnit.m_iScreenWidth - m_iHDistance * 2 - m_iFuncButtonHeight * 2, 0);
		// The PTZ button is shown again only if the PTZ control was already open.
		if(m_layoutPTZControl != null &&
				m_layoutPTZControl.getVisibility() == View.VISIBLE)
		{
			m_layoutPTZ.setVisibility(View.VISIBLE);
		}
		
		SetViewAbsLayoutParams(m_ContentList, iServerListWidthOfFS, GlobalUnit.m_iScreenHeight, -1, -1);
		m_ContentList.setCacheColorHint(0);
		m_ContentList.setBackgroundColor(0);
		m_ContentListLayout.getBackground().setAlpha(230);
		m_ContentListAdapter.updateLayout(true, GlobalUnit.m_iScreenHeight);
		m_ContentListAdapter.setTransparentBG(true);
		
		m_ListUIWindow.setWidth(iServerListWidthOfFS);
		m_ListUIWindow.setHeight(GlobalUnit.m_iScreenHeight);
		
		SetViewAbsLayoutParams(m_ModelUILayout, iServerListWidthOfFS, GlobalUnit.m_iScreenHeight, -1, -1);
		m_ModelUILayout.getBackground().setAlpha(230);
		
		// iHDistance is reused here for the two-column, four-row mode grid, with equal gaps around
		// buttons. For example, a width of 702 and buttons of 150 give gaps of 134; a height of
		// 1080 gives vertical gaps of 96.
		iHDistance = (iServerListWidthOfFS - m_iModelBtnWidth * 2) / 3;
		int iVDistance = (GlobalUnit.m_iScreenHeight - m_iModelBtnWidth * 4) / 5;
		
		SetViewAbsLayoutParams(m_tvModeOne, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance, iVDistance);
		SetViewAbsLayoutParams(m_tvModeFour, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance, iVDistance * 2 + m_iModelBtnWidth);
		SetViewAbsLayoutParams(m_tvModeNine, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance, iVDistance * 3 + m_iModelBtnWidth * 2);
		SetViewAbsLayoutParams(m_tvModeSixteen, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance, iVDistance * 4 + m_iModelBtnWidth * 3);

		SetViewAbsLayoutParams(m_tvModeTwo, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance * 2 + m_iModelBtnWidth, iVDistance);
		SetViewAbsLayoutParams(m_tvModeSix, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance * 2 + m_iModelBtnWidth, iVDistance * 2 + m_iModelBtnWidth);
		SetViewAbsLayoutParams(m_tvModeEight, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance * 2 + m_iModelBtnWidth, iVDistance * 3 + m_iModelBtnWidth * 2);
		SetViewAbsLayoutParams(m_tvModeThirteen, m_iModelBtnWidth, m_iModelBtnWidth, iHDistance * 2 + m_iModelBtnWidth, iVDistance * 4 + m_iModelBtnWidth * 3);
		
		m_ModelUIWindow.setWidth(iServerListWidthOfFS);
		m_ModelUIWindow.setHeight(GlobalUnit.m_iScreenHeight);
		
		// The favorite-group editor is added once at full screen size and starts hidden. Later
		// calls only resize it.
		if(m_favgroupview == null)
		{
			m_favgroupview = new EditFavGroupView(m_iContext, this);
			layout.addView(m_favgroupview, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
			m_favgroupview.SetupUI();
			m_favgroupview.setVisibility(View.INVISIBLE);
		}

		SetViewAbsLayoutParams(m_favgroupview, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, -1, -1);
		m_favgroupview.UpdateLayout(true);

		HideToolsView();
		
		if(m_ShareImageLayout != null){
			SetViewAbsLayoutParams(m_ShareImageLayout,  
					GlobalUnit.m_iScreenWidth, 
					GlobalUnit.m_iScreenHeight,
					-1,
					-1);
			m_ShareImageLayout.onBaseConfigurationChanged(getContext().getResources().getConfiguration());
		}
		// The video area is laid out last, over the full screen.
		SetViewAbsLayoutParams(m_iVideoManagerLayout, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
		m_iVideoManagerLayout.UpdateLayout(true);
	}

	/**
	 * Lays out every portrait view. The title sits on top, the video area is iVideoPlayerHeight*2
	 * tall under it, and panels of iColorOperationHeight go below.
	 */
	public void UpdatePortraitLayout()
	{
		CancelToolsViewTimer();
		
		if(m_pToolsLayout != null)
		{
			m_pToolsLayout.setVisibility(INVISIBLE);
		}
		
		//配置标题栏按钮
		m_layoutTitle.setVisibility(VISIBLE);		
		// Portrait always makes the title and the list backgrounds fully opaque.
		m_tvTitle.getBackground().setAlpha(255);
		m_tvTitle.setText(m_iContext.getString(R.string.live));
		
		m_btnUser.setBackgroundResource(R.drawable.user);
		m_layoutUser.setOnTouchListener(m_iUserBtnPortraitTouch);
		
		//设备编辑		
		SetViewAbsLayoutParams(layoutServerList,GlobalUnit.m_iScreenWidth, iColorOperationHeight, 0, iTitleHeight+iVideoPlayerHeight*2);
		layoutServerList.setVisibility(VISIBLE);
		SetViewAbsLayoutParams(m_pServerList, GlobalUnit.m_iScreenWidth, iColorOperationHeight, 0, 0);
		m_pServerList.UpdateLayout(false);
		
		//菜单		
		int iViewWidth = GlobalUnit.m_iScreenWidth/2;
		// The menu window is half the screen plus half a margin. The items inside only span
		// iViewWidth, which is also half the screen.
		m_MenuWindow.setWidth((int)(GlobalUnit.m_iScreenWidth*0.5)+m_iHDistance/2);
		m_MenuWindow.setHeight(GlobalUnit.m_iScreenHeight - iTitleHeight - iOperationBackHeight);
		
		m_tvMenuLogo.setVisibility(VISIBLE);
		
		if(m_iMenuItemList != null)
		{
			for (int i=0; i<m_iMenuItemList.size(); i++)
	    	{
	    		// Item 3 is never removed or re-added here. Every other item is removed first,
	    		// because adding a view that already has a parent throws. Re-adding it moves it to
	    		// the end of the child order. Item 3 is still positioned below.
	    		if(i != 3)
	    		{
	    			m_iMenuLayout.removeView(m_iMenuItemList.get(i));
	    			m_iMenuLayout.addView(m_iMenuItemList.get(i));
	    		}
	    		
	    		int iLeft;
	    		if(i%2 == 1)
	    		{
	    			iLeft = iViewWidth/2;
	    		}
	    		else
	    		{
	    			iLeft = 0;
	    		}
	    				
	    		// Items fill two columns, each a quarter of the screen wide. The first row is left
	    		// empty. Example: with width 1080 and item height 100, i=0 goes to (0,100), i=1 to
	    		// (270,100) and i=2 to (0,200).
	    		int iTop = (i/2+1)*m_iMenuItemHeight;
	    		AbsoluteLayout itemlayout = m_iMenuItemList.get(i);
	    		SetViewAbsLayoutParams(itemlayout, iViewWidth/2, m_iMenuItemHeight, iLeft, iTop);
	    	}
		}
    	
    	//全屏按钮
		if(m_layoutPTZ != null)
    	{
			HideButtonOnVideo();//隐藏所有按钮
			SetViewAbsLayoutParams(m_layoutEnterFS, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
					GlobalUnit.m_iScreenWidth-m_iHDistance*2-m_iFuncButtonHeight, iTitleHeight);
    	}
		
    	//颜色调节
    	if(m_layoutColorControl != null)
    	{
    		final int iProgressHeight = iSeekbarLineHeight;
    		final int iProgressCircleHeight = iColorSeekbarThumbHeight;
    		// Centres the thumb vertically in its row. Example: a row of 60 with a thumb of 40
    		// gives a padding of 10.
    		final int iPadding = (iColorOperationItemHeight-iProgressCircleHeight)/2;
    		// Multiplies before dividing so integer division does not drop to zero. Example:
    		// 1080*35/240 = 157.
    		final int iProgressTextWidth = GlobalUnit.m_iScreenWidth*35/240;
    		m_layoutColorControl.setVisibility(INVISIBLE);
    		SetViewAbsLayoutParams(m_layoutColorControl, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
    		
    		SetViewAbsLayoutParams(m_layoutColorOperation, GlobalUnit.m_iScreenWidth, iColorOperationHeight, 0, iTitleHeight+iVideoPlayerHeight*2);
    		// Four rows, each iColorOperationItemHeight tall. Each seekbar runs from the left
    		// margin to the value text column on the right.
    		SetViewAbsLayoutParams(m_SeekbarBrightness, GlobalUnit.m_iScreenWidth-m_iHDistance-iProgressTextWidth, iProgressCircleHeight, m_iHDistance, iPadding);
    		SetViewAbsLayoutParams(m_tvBrightnessProg, iProgressTextWidth, iColorOperationItemHeight, GlobalUnit.m_iScreenWidth-iProgressTextWidth,0);
    		SetViewAbsLayoutParams(m_SeekbarTonal, GlobalUnit.m_iScreenWidth-m_iHDistance-iProgressTextWidth, iProgressCircleHeight, m_iHDistance, iColorOperationItemHeight+iPadding);
    		SetViewAbsLayoutParams(m_tvTonalProg, iProgressTextWidth, iColorOperationItemHeight, GlobalUnit.m_iScreenWidth-iProgressTextWidth,iColorOperationItemHeight);
    		SetViewAbsLayoutParams(m_SeekbarSaturation, GlobalUnit.m_iScreenWidth-m_iHDistance-iProgressTextWidth, iProgressCircleHeight, m_iHDistance, iColorOperationItemHeight*2+iPadding);
    		SetViewAbsLayoutParams(m_tvSaturationProg, iProgressTextWidth, iColorOperationItemHeight, GlobalUnit.m_iScreenWidth-iProgressTextWidth,iColorOperationItemHeight*2);
    		SetViewAbsLayoutParams(m_SeekbarContrast, GlobalUnit.m_iScreenWidth-m_iHDistance-iProgressTextWidth, iProgressCircleHeight, m_iHDistance, iColorOperationItemHeight*3+iPadding);
    		SetViewAbsLayoutParams(m_tvContrastProg, iProgressTextWidth, iColorOperationItemHeight, GlobalUnit.m_iScreenWidth-iProgressTextWidth,iColorOperationItemHeight*3);
    		m_SeekbarBrightness.setPortrait(true, iProgressHeight, iProgressCircleHeight);
    		m_SeekbarTonal.setPortrait(true, iProgressHeight, iProgressCircleHeight);
    		m_SeekbarSaturation.setPortrait(true, iProgressHeight, iProgressCircleHeight);
    		m_SeekbarContrast.setPortrait(true, iProgressHeight, iProgressCircleHeight);
    		
    		// Save and Default split the bottom iTitleHeight strip of the colour panel in half.
    		SetViewAbsLayoutParams(m_tvColorSave, GlobalUnit.m_iScreenWidth/2, iTitleHeight, 0, iColorOperationHeight - iTitleHeight);
    		SetViewAbsLayoutParams(m_tvColorDefault, GlobalUnit.m_iScreenWidth/2, iTitleHeight, GlobalUnit.m_iScreenWidth/2, iColorOperationHeight - iTitleHeight);
    		
    		//配置转屏
    		if(m_ShareImageLayout != null)
        	{
    			SetViewAbsLayoutParams(m_ShareImageLayout,GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, -1, -1);
    			m_ShareImageLayout.onBaseConfigurationChanged(getContext().getResources().getConfiguration());
        	}
    	}
		
		//PTZ
    	if(m_layoutPTZControl != null)
    	{
    		// The gesture area covers both video rows under the title.
    		final int igestureareaheight = iVideoPlayerHeight*2;
    		SetViewAbsLayoutParams(m_layoutPTZControl, GlobalUnit.m_iScreenWidth,igestureareaheight, 0, iTitleHeight);
    		SetViewAbsLayoutParams(m_layoutPTZGestureArea, GlobalUnit.m_iScreenWidth, igestureareaheight, 0 , 0);
    		m_layoutPTZGestureArea.UpdateLayout(false);
    		
			// Sits three buttons and six margins in from the right. This places it left of the
			// full-screen button, which is one button and two margins in.
			SetViewAbsLayoutParams(m_layoutPTZ, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
					GlobalUnit.m_iScreenWidth-m_iHDistance*6-m_iFuncButtonHeight*3, iTitleHeight);
    		
    		//硬解标示按钮
    		if(m_layoutPTZControl != null && m_layoutPTZControl.getVisibility() == VISIBLE)
    		{
    			// Buttons are reconfigured only in display mode 1 with a selected player.
    			if(m_iVideoManagerLayout.GetDisplayMode() == 1)
    			{
    				VideoView ivideoview = m_iVideoManagerLayout.GetSelectPlayer();
    				if(ivideoview != null)
    				{
    					boolean bHardware = true;
        				// Any state other than 4096 counts as hardware. The icon below changes
        				// only for 4097, 4098 and 4099. Other states keep the current background.
        				if(ivideoview.GetHardwareState() != 4096)
        				{
        					bHardware = true;
        				}
        				else
        				{
        					bHardware = false;
        				}
        				
        				boolean bRate = true;
        				boolean bSupportPtz = false;
        				ServerBase iServerBase = ivideoview.getServerClient();
        				if(iServerBase != null)
        				{
        					bSupportPtz = iServerBase.GetChannelSupportPtz(ivideoview.getPlayerIndex());
        				}    				
        				DeviceItem deviceitem = GlobalUnit.m_GlobalItem.getDeviceItem(ivideoview.getServerAddress(), true);
        				// On-video buttons are shown only if a device item matches the server
        				// address. The hardware icon is updated either way.
        				if(deviceitem != null)
        				{
        					ShowBtnOnVideoTimer(bHardware,bRate, deviceitem.m_bSupportColor,bSupportPtz,true,false);
        				}   	    				
        				int iHardwareState = ivideoview.GetHardwareState();       				
        				if(iHardwareState == 4098)
        				{
        					m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_white_with_shadow);
        				}
        				else if(iHardwareState == 4099)
        				{
        					m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_failed_with_shadow);
        				}
        				else if(iHardwareState == 4097)
        				{
        					m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_themecolor_with_shadow);
        				}
    				}
    			}
    		}
    	}

		//分组列表界面
		SetViewAbsLayoutParams(m_ContentList, GlobalUnit.m_iScreenWidth, iColorOperationHeight, 0, 0);
		m_ContentListLayout.getBackground().setAlpha(255);
		m_ContentList.setCacheColorHint(getResources().getColor(R.color.live_channel_area));
		m_ContentList.setBackgroundColor(getResources().getColor(R.color.live_channel_area));
		m_ContentListAdapter.updateLayout(false, iColorOperationHeight);
		m_ContentListAdapter.setTransparentBG(false);
		m_ListUIWindow.setWidth(GlobalUnit.m_iScreenWidth);
		m_ListUIWindow.setHeight(iColorOperationHeight);
		
		//预览模式转屏
		SetViewAbsLayoutParams(m_ModelUILayout,GlobalUnit.m_iScreenWidth, iColorOperationHeight, -1, -1);
		m_ModelUILayout.getBackground().setAlpha(255);
		
		// Eight mode buttons sit in a 4x2 grid with equal gaps: five gaps across and three down.
		// Example: width 1080 and button 200 give (1080-800)/5 = 56. If the buttons are wider than
		// the area, the gap goes negative and they overlap.
		final int iDynamicsHDistance = (GlobalUnit.m_iScreenWidth-m_iModelBtnWidth*4)/5;
		final int iDynamicsVDistance = (iColorOperationHeight-m_iModelBtnWidth*2)/3;
		SetViewAbsLayoutParams(m_tvModeOne, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance, iDynamicsVDistance);
		SetViewAbsLayoutParams(m_tvModeFour, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance*2+m_iModelBtnWidth, iDynamicsVDistance);
		SetViewAbsLayoutParams(m_tvModeNine, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance*3+m_iModelBtnWidth*2, iDynamicsVDistance);
		SetViewAbsLayoutParams(m_tvModeSixteen, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance*4+m_iModelBtnWidth*3, iDynamicsVDistance);
		SetViewAbsLayoutParams(m_tvModeTwo, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance, iDynamicsVDistance*2+m_iModelBtnWidth);
		SetViewAbsLayoutParams(m_tvModeSix, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance*2+m_iModelBtnWidth, iDynamicsVDistance*2+m_iModelBtnWidth);		
		SetViewAbsLayoutParams(m_tvModeEight, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance*3+m_iModelBtnWidth*2, iDynamicsVDistance*2+m_iModelBtnWidth);
		SetViewAbsLayoutParams(m_tvModeThirteen, m_iModelBtnWidth, m_iModelBtnWidth, iDynamicsHDistance*4+m_iModelBtnWidth*3, iDynamicsVDistance*2+m_iModelBtnWidth);
		m_ModelUIWindow.setWidth(GlobalUnit.m_iScreenWidth);
		m_ModelUIWindow.setHeight(iColorOperationHeight);
		
		//分组编辑界面
		if(m_favgroupview != null)
		{
			SetViewAbsLayoutParams(m_favgroupview,GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, -1, -1);
			m_favgroupview.UpdateLayout(false);
		}
		
		if(m_ShareImageLayout != null)
    	{    			
    		SetViewAbsLayoutParams(m_ShareImageLayout,GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight,-1, -1);
			m_ShareImageLayout.onBaseConfigurationChanged(getContext().getResources().getConfiguration());
    	}

		///主窗口视频
		AbsoluteLayout.LayoutParams VideoManagerParams = (AbsoluteLayout.LayoutParams) m_iVideoManagerLayout.getLayoutParams();
		VideoManagerParams.width = GlobalUnit.m_iScreenWidth;
		VideoManagerParams.height = iVideoPlayerHeight*2+iTitleHeight;
		
		m_iVideoManagerLayout.UpdateLayout(false);
	}

	/**
	 * Popups and the rate dialog are dismissed first, since their size and anchor belong to the
	 * old orientation. The selected video is restored before sizes are recomputed.
	 */
	public void UpdateLayout(boolean bLandscape)
	{
		if (m_ListUIWindow != null && m_ListUIWindow.isShowing())
		{
			m_ListUIWindow.dismiss();
		}
		if (m_MenuWindow != null && m_MenuWindow.isShowing())
		{
			m_MenuWindow.dismiss();
		}
		if (m_FavGroupWindow != null && m_FavGroupWindow.isShowing())
		{
			m_FavGroupWindow.dismiss();
		}
		if (m_iRateDialog!=null && m_iRateDialog.isShowing())
		{
			m_iRateDialog.dismiss();
		}
		if (m_ModelUIWindow != null && m_ModelUIWindow.isShowing())
		{
			m_ModelUIWindow.dismiss();
		}
		//恢复选中视频的尺寸
		if(m_iVideoManagerLayout != null)
		{
			m_iVideoManagerLayout.RestoreSelectVideoSize();
		}
		
		SetViewAbsLayoutParams(layout,GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
		// Passing the same params back makes the layout request a new pass.
		layout.setLayoutParams(layout.getLayoutParams());
		
		//标题栏
		SetViewAbsLayoutParams(m_layoutTitle, GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0);	
		SetViewAbsLayoutParams(m_tvTitle, GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0);
		// Right-aligned: x equals the screen width minus the button's own width.
		SetViewAbsLayoutParams(m_layoutFavGroup, m_iTitleButtonHeight+m_iHDistance*2, iTitleHeight, GlobalUnit.m_iScreenWidth-m_iTitleButtonHeight-m_iHDistance*2, 0);
		
		if(bLandscape)
    	{
    		UpdateLandscapeLayout();
    		
    		if(m_ShareImageLayout != null)
        	{
    			SetViewAbsLayoutParams(m_ShareImageLayout,GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight,-1, -1);
    			m_ShareImageLayout.onBaseConfigurationChanged(getContext().getResources().getConfiguration());
        	}
    	}
    	else
    	{
    		//切换到竖屏
    		UpdatePortraitLayout();
    	}
		
		//双击模式下重新配置一次按钮状态
		if(m_iVideoManagerLayout.GetDoublTapState())
		{
			ConfigureInDoubleTap();
		}
	}

	/**
	 * The play time is not used by this layout.
	 */
	@Override
	public void VideoMana_PlayTime(VideoView iVideoView, int iChannel,
			long lPlayTime) 
	{
		
	}

	/**
	 * Counts down pending screenshots. An empty url still counts but does not mark success. The
	 * sound plays once, and only when the counter reaches exactly zero after at least one
	 * non-empty url. A null url throws.
	 */
	@Override
	public void VideoMana_CaptureSucc(String url) {
		if(!url.equals(""))
		{
			m_bCaptureState = true;
		}
		m_iCurScreenShotNum--;
		if(m_iCurScreenShotNum == 0 && m_bCaptureState)
		{
			PlayCaptureAudio();
			m_bCaptureState = false;
		}

	}

	@Override
	public void onSearchLiveData(ServerBase iServerBase, byte[] data,
			int iReadBefore, int iItemCount)
	{
	}

	@Override
	public void Server_QueryConfigureParams(int iCmdType, byte[] pDataBuffer,
			int iDataLen)
	{
		
	}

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
			msg.obj = m_iVideoClarity;
			msg.what = UPDATE_VIDEO_CLARITY;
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
			m_handler.sendEmptyMessage(PREVIEW_SHOW_CONNECT_DIALOG);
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

	/**
	 * Shows the one-time live-view guide unless the stored "Instant_Live" preference is exactly
	 * "true". Orientation changes stay disabled until the guide is dismissed through
	 * SaveLiveInstant.
	 */
	private void SetupInstantLayout() {
		SharedPreferences myPreferences = getContext()
				.getSharedPreferences(
						getResources().getString(R.string.app_name),
						Activity.MODE_PRIVATE);
		String retString = myPreferences.getString("Instant_Live", "");
		if (retString == null || !retString.equals("true")) {
			if (m_MainViewParent != null)
				m_MainViewParent.DisableOrientationListener();
			int iTextWidth = GlobalUnit.m_iScreenWidth / 2;
			// Sizes scale from a 240x320 reference screen; on an 800-pixel-high screen,
			// iTextHeight = 26 * 800 / 320 = 65.
			int iTextHeight = 26 * GlobalUnit.m_iScreenHeight / 320;
			int iButtonWidth = 2 * GlobalUnit.m_iScreenWidth / 5;
			int iVDistance = DefaultHeight.VDISTANCE_HEIGHT
					* GlobalUnit.m_iScreenHeight / 320;
			int iHDistance = DefaultHeight.HDISTANCE_WIDTH
					* GlobalUnit.m_iScreenWidth / 240;
			m_iInstantLayout = AddOneABSLayout(getContext(), layout,
					GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0,
					0);
			// The live page and the PTZ page share one parent, so hiding m_iInstantLayout
			// dismisses both at once.
			m_iLiveInstantLayout = AddOneABSLayout(getContext(),
					m_iInstantLayout, GlobalUnit.m_iScreenWidth,
					GlobalUnit.m_iScreenHeight, 0, 0);
			m_iLiveInstantLayout.setBackgroundResource(R.drawable.instant_listener_live2);
			// Tapping the first page swaps it for the PTZ page; only the button on the PTZ page
			// ends the guide.
			m_iLiveInstantLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_iLiveInstantLayout != null)
						m_iLiveInstantLayout.setVisibility(View.INVISIBLE);
					if (m_iPtzInstantLayout != null)
						m_iPtzInstantLayout.setVisibility(View.VISIBLE);
				}
			});

			m_iPtzInstantLayout = AddOneABSLayout(getContext(),
					m_iInstantLayout, GlobalUnit.m_iScreenWidth,
					GlobalUnit.m_iScreenHeight, 0, 0);
			m_iPtzInstantLayout.setBackgroundResource(R.drawable.instant_listener_live1);
			m_iPtzInstantLayout.setVisibility(View.INVISIBLE);
			// The empty listener makes the page clickable, so taps on the overlay are consumed
			// rather than reaching the views below it.
			m_iPtzInstantLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			TextView iTextView = AddTextViewToLayOut(getContext(),
					m_iLiveInstantLayout,
					getResources().getString(R.string.traversal_scan),
					(int) (iTextWidth * 1.2), iTextHeight, iHDistance * 8,
					GlobalUnit.m_iScreenHeight / 4 + iVDistance * 0, 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.CENTER);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);

			iTextView = AddTextViewToLayOut(
					getContext(),
					m_iLiveInstantLayout,
					getResources()
							.getString(
									R.string.LiveView_Instant_Left_Right_Switch_Channel),
					(int) (iTextWidth * 1.13), iTextHeight,
					GlobalUnit.m_iScreenWidth / 3 + (int) (iHDistance * 4.5),
					GlobalUnit.m_iScreenHeight * 3 / 5 - (int) (2.5 * iVDistance), 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);

			iTextView = AddTextViewToLayOut(getContext(), m_iLiveInstantLayout,
					getResources().getString(R.string.Playback_Remote),
					(int) (iTextWidth * 0.95), (int) (iTextHeight * 1.2),
					GlobalUnit.m_iScreenWidth / 2 + iHDistance,
					(int) (iVDistance * 6.1) + GlobalUnit.m_iScreenHeight / 4, 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);

		//播放设备
			iTextView = AddTextViewToLayOut(
					getContext(),
					m_iLiveInstantLayout,
					getResources().getString(
							R.string.LiveView_Instant_Play_Device),
					(int) (iTextWidth * 1.4), (int) (iTextHeight * 1.1),
					iHDistance * 2 + iTextWidth / 2, iVDistance * 3
							+ GlobalUnit.m_iScreenHeight * 3 / 5, 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.TOP | Gravity.LEFT);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);
			//播放前端通道
			iTextView = AddTextViewToLayOut(
					getContext(),
					m_iLiveInstantLayout,
					getResources().getString(
							R.string.LiveView_Instant_Play_Channel),
					(int) (iTextWidth * 1.4), (int) (iTextHeight * 1.1),
					iHDistance * 7, iVDistance * 5
							+ GlobalUnit.m_iScreenHeight * 2 / 3, 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.TOP | Gravity.LEFT);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);

			iTextView = AddTextViewToLayOut(getContext(), m_iPtzInstantLayout,
					getResources().getString(R.string.LiveView_Instant_PTZ),
					iTextWidth, iTextHeight, iHDistance * 7, iVDistance * 2, 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);

			iTextView = AddTextViewToLayOut(
					getContext(),
					m_iPtzInstantLayout,
					getResources().getString(
							R.string.Help_Live_Slide_Screen_Control_PTZ),
					iTextWidth, iTextHeight * 2, iTextWidth / 2,
					GlobalUnit.m_iScreenHeight / 4 - iVDistance * 3, 1);
			iTextView.setTextColor(Color.WHITE);
			iTextView.setGravity(Gravity.CENTER);
			iTextView.setTextSize(GlobalUnit.m_BigTextSize);

			// The button is centred horizontally and sits two text heights above the bottom edge.
			Button iButton = AddButtonToLayout(getContext(),
					m_iPtzInstantLayout,
					getResources().getString(R.string.Instant_Konw),
					iButtonWidth, iTextHeight,
					(GlobalUnit.m_iScreenWidth - iButtonWidth) / 2,
					GlobalUnit.m_iScreenHeight - iTextHeight * 2, 1);
			iButton.setGravity(Gravity.CENTER);
			iButton.setTextColor(Color.WHITE);
			iButton.setTextSize(GlobalUnit.m_BigTextSize);
			iButton.setBackgroundResource(R.layout.background_whitecolorbox_click);
			iButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_iInstantLayout != null)
						m_iInstantLayout.setVisibility(View.INVISIBLE);
					SaveLiveInstant();
				}
			});
		}
	}

	/**
	 * commit() writes synchronously, so the guide stays suppressed even if the process ends right
	 * after dismissal.
	 */
	private void SaveLiveInstant() {
		SharedPreferences myPreferences = getContext()
				.getSharedPreferences(
						getResources().getString(R.string.app_name),
						Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = myPreferences.edit();
		editor.putString("Instant_Live", "true");
		editor.commit();
		if (m_MainViewParent != null)
			m_MainViewParent.EnableOrientationListener();
	}

	//视频管理模式
	@Override
	public void VideoMana_UpDownFling(boolean bLeftArea, boolean bFlingUp,
			int totaly, boolean bActionUp) {
		if (m_MainViewParent != null)
			m_MainViewParent.UpDownFling(bLeftArea, bFlingUp, totaly,
					bActionUp);

	}

	@Override
	public void LiveListItemLongClicked(int position, String serveraddr) {
		// Only list types 4 and 5 hold favorite groups; other long clicks are ignored.
		if (m_iListType == 4 || m_iListType == 5) {
			// The size check rejects a position beyond the list before it is stored as the rename
			// index.
			if (m_FavGroupItemList != null
					&& m_FavGroupItemList.size() >= position + 1) {
				m_iEditNameGroupIndex = position;
				ShowFocusToNewGroupDialog(m_FavGroupItemList
						.get(m_iEditNameGroupIndex).m_strFaviriteName);
			}
		}
	}

	/**
	 * Skips the group being renamed, so keeping its current name does not count as a duplicate.
	 * This relies on m_iEditNameGroupIndex set by the last long click.
	 */
	public boolean IsGroupNameExistExceptFavItem() {
		boolean bResult = false;
		if (m_FavGroupItemList != null) {
			String groupname = GetNewGroupName();
			for (int i = 0; i < m_FavGroupItemList.size(); i++) {
				if (i != m_iEditNameGroupIndex) {
					FavoriteItem favitem = m_FavGroupItemList.get(i);
					if (favitem.m_strFaviriteName.equals(groupname)) {
						bResult = true;
						break;
					}
				}
			}
		}
		return bResult;
	}

	@Override
	public void VideoMana_SurfaceChanged(VideoView iVideoView) {

	}

	@Override
	public void VideoMana_HWDecode(boolean bSucceed) {
		// The result is posted as a message so the UI change runs on m_handler's thread instead of
		// the decoder callback's thread.
		m_handler
				.sendEmptyMessage(bSucceed ? SHOW_HARDWARE_SPEED
						: SHOW_HARDWARE_SPEED_FAIL);

	}

	@Override
	public void LiveListItemLongClickStart() {

	}

	@Override
	public void LiveListItemTouchCancel() {

	}

	@Override
	public void VideoMana_StartViberator() {
		// The vibration helper is created on first use and reused afterwards.
		if (m_viberatiomain == null)
			m_viberatiomain = new ViberationMain();
		m_viberatiomain.StartViberator(m_MainViewParent);
	}

	@Override
	public void onRemoteVideoEnd(String strServerAddress, int iChannel,
			int iStreamID) {

	}

	@Override
	public void ServerReplyFail(String strServerAddress, int iChannel,
			int iFailType) {

	}

	@Override
	public void VideoMana_StopHardware() {
		if (m_iVideoManagerLayout != null) {
			VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
			if (iVideoView != null) {
				int iHardwareState = iVideoView.GetHardwareState();
				// In landscape the full-screen hardware control is updated; otherwise the portrait
				// text button is. States not listed leave the control unchanged.
				if (m_iPreOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (iHardwareState == 4096
							|| iHardwareState == 4099) {
						if (m_HardwareLayoutFS != null)
							m_HardwareLayoutFS
									.SetViewDisable(R.drawable.hardware_failed_with_land);
					} else if (iHardwareState == 4098) {
						if (m_HardwareLayoutFS != null)
							m_HardwareLayoutFS.SetViewSelected(false);
					}
				} else {
					if (m_tvHardwareBtn != null) {
						if (iHardwareState == 4098)
							m_tvHardwareBtn
									.setBackgroundResource(R.drawable.hardware_white_with_shadow);
						else if (iHardwareState == 4099)
							m_tvHardwareBtn
									.setBackgroundResource(R.drawable.hardware_failed_with_shadow);
					}
				}
			}
		}
	}

	@Override
	public void onSystemReturnKeyClick() {
		// Back first closes the shared-image viewer and restarts channel playback; only when it is
		// not showing does the default back handling run.
		if (m_ShareImageLayout != null
				&& m_ShareImageLayout.getVisibility() == View.VISIBLE) {
			m_ShareImageLayout.setVisibility(View.INVISIBLE);
			initPlayCHs(false, "", true);
		} else
			super.onSystemReturnKeyClick();
	}

	@Override
	public void VideoMana_CheckTalkNeedStop() {
		CheckTalkNeedStop();
		

	}

	@Override
	public void ReplyChannelState() {
		m_handler.sendEmptyMessage(UPDATE_VIDEO_STATE);
	}

	private void UpdateVideoState()
	{
		if (m_iVideoManagerLayout != null)
		{
			int iDisplayMode = m_iVideoManagerLayout.GetDisplayMode();
			// In single-view mode the selected player is checked instead of index 0, so the
			// visible channel is the one tested.
			for (int i = 0; i < iDisplayMode; i++)
			{
				VideoView iVideoView = null;
				if (iDisplayMode == 1)
				{
					iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
				}else
				{
					iVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
				}
				if (iVideoView != null)
				{
					ServerBase iServerBase = iVideoView.getServerClient();
					// Only servers of type 10 report per-channel online state; other types are
					// left alone.
					if (iServerBase != null && iServerBase.getServerType() == 10)
					{
						boolean bChnnState = iServerBase.GetOnlienState(iVideoView.getPlayerIndex());
						if(!bChnnState){
							// An offline channel also stops its live-data timer, so it is not
							// treated as a stalled stream.
							iVideoView.ShowChnnOffline();
							iVideoView.StopReceiveLiveDataTimer();
						}
					}
				}
			}
		}
	}

	@Override
	public void VideoMana_RecordStopNotify() {
		m_handler.sendEmptyMessage(RECORD_STOP_NOTIFY);
	}

	@Override
	public void VideoMana_UpdateRecordBtn(VideoView ivideoview) {
		record(ivideoview);
	}

	/**
	 * Alarms are surfaced only while the view is in its hidden state and the server maps to a
	 * known device.
	 */
	void NotifyAlarmState(ServerBase mServerClient, int iChannel, int iState) {
		DeviceItem iDeviceItem = GlobalUnit.m_GlobalItem
				.getDeviceItem(mServerClient);
		if (iDeviceItem != null && m_bInHideState) {
			String strAlarmType = null;
			// An unrecognised state keeps the video-loss image with a null alarm text.
			int iImageType = R.drawable.videolossalarm;
			switch (iState) {
			case 1:
				strAlarmType = getResources().getString(R.string.videoloss);
				iImageType = R.drawable.videolossalarm;
				break;
			case 2:
				strAlarmType = getResources().getString(R.string.motion);
				iImageType = R.drawable.motionalarm;
				break;
			case 3:
				strAlarmType = getResources().getString(R.string.sensor);
				iImageType = R.drawable.sensoralarm;
				// Sensor alarms are not tied to a channel, so -1 is passed on.
				iChannel = -1;
				break;
			default:
				break;
			}
			// Sound and vibration fire once per hidden period. Later alarms update the
			// notification only until m_bInShowHideMessageState is cleared.
			if (!m_bInShowHideMessageState) {
				m_bInShowHideMessageState = true;
				if (GlobalUnit.m_bAudioAlarm)
					PlayAlarmAudio();
				if (GlobalUnit.m_bShakeAlarm)
					PlayShakeAudio();
			}
			if (m_MainViewParent != null)
				m_MainViewParent.setAlarmNotification(iImageType, iDeviceItem,
						iChannel, strAlarmType);

		}

	}

	@Override
	public void onAlarmState(ServerBase iServerBase, int iChannel, int iAlarmState) {
		if (iServerBase != null
				&& iServerBase.getServerType() == 10) {
			int arg1 = 0;
			int arg2 = 0;
			arg2 = iChannel;
			arg1 = iAlarmState;
			Message msg = m_handler.obtainMessage();
			msg.obj = iServerBase;
			msg.arg1 = arg2;
			// arg1 carries the channel and arg2 the alarm state, the reverse of the local names,
			// so the handler for 65548 must read them in this order.
			msg.arg2 = arg1;
			msg.what = NVMS_ALARM_NOTIFY;
			m_handler.sendMessage(msg);
		}
	}

	class ChoiceItem {
		String m_strServerAddress;
		int m_iServerPort;
		String m_strServerName;
		int m_iChannel;
		CheckBox view;
	}

    // Both runnables only post a message, so they can run on any thread while the view work stays on
    // m_handler's thread.

    /**
     * Despite the name, this is only a Runnable. Running it starts no thread; it just posts
     * message 1022 for m_handler to process on that handler's looper.
     */
    public class ShowToolsViewThread implements Runnable {

        @Override
        public void run() {
            // 1022 has no named constant among the ids here. It must stay equal to the value
            // m_handler dispatches on.
            m_handler.sendEmptyMessage(1022);
        }

    }

    /**
     * Like ShowToolsViewThread, this only posts a message (1025) and creates no thread of its own.
     */
    public class ShowBtnOnVideoThread implements Runnable {

        @Override
        public void run() {
            m_handler.sendEmptyMessage(1025);
        }

    }

}
