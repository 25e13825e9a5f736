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

    private int iSeekbarLineHeight;
    private int iColorSeekbarThumbHeight;
    private int iCheckBoxHeight;
    private int iColorOperationHeight;
    private int iColorOperationItemHeight;
    private int iVideoPlayerHeight;
    private int iTitleHeight;
    private int iOperationBackHeight;
    private int iServerListWidthOfFS;

    private int m_iVDistance;
    private int m_iRateTextHeight;
    private int m_iRateDropHeight;

    AbsoluteLayout layout;
    // PART: TITLE
    AbsoluteLayout m_layoutTitle;
    private TextView m_tvTitle;
    private TextView m_btnUser;
    private TextView m_btnUserRedPoint;
    private TextView m_btnAboutRedPoint;

    private TextView m_btnFavGroup;

    private AbsoluteLayout m_layoutUser;
    private AbsoluteLayout m_layoutFavGroup;
    private AbsoluteLayout m_layoutPTZ;
    private TextView m_tvHardwareBtn;
    private AbsoluteLayout m_layoutColorBtn;
    private AbsoluteLayout m_layoutEnterFS;
    private AbsoluteLayout m_layoutRate;
    private AbsoluteLayout m_layoutHardware;

    AbsoluteLayoutWithTouchForPTZ m_layoutPTZGestureArea;
    AbsoluteLayout m_layoutPTZOperationOfFS;
    AbsoluteLayout m_layoutColorOperation;
    AbsoluteLayout m_layoutColorOperationOfFS;
    private AbsoluteLayout m_layoutColorControl;
    AbsoluteLayout layoutServerList;

    public int m_iCheckSize;

    public boolean m_bInHideState;
    public boolean m_bInShowHideMessageState;

    // For Play alarm when there is video alarm.
    boolean m_bPlayingAlarm;
    MediaPlayer mediaPlayerCapture;
    MediaPlayer mediaPlayerAlarm;

    boolean m_bAudioPlaying;
    boolean m_bTalkPlaying;

    boolean m_bSelectedVideoViewRecord;
    boolean m_bSelectedVideoViewAudio;

    // utility.

    private Context m_iContext;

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

    private ArrayList<FavoriteItem> m_FavGroupItemList;

    private int m_iFavoriteGroupSelect;
    private int m_iFavoriteSetIndex;

    private DeviceItem m_CurDeviceItem;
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

    private AbsoluteLayout m_iMenuLayout;
    private TextView m_tvMenuArea;
    private ScrollView m_iMenuScrollView;
    private ArrayList<AbsoluteLayout> m_iMenuItemList;
    private TextView m_tvMenuLogo;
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

    private ArrayList<DeviceItem> m_ListData;
    private int m_StrVideoClarity;

    private int m_iListType;

    private ListView m_ContentList;
    private LiveListItemAdaper m_ContentListAdapter;
    private AbsoluteLayout m_ContentListLayout;
    private AbsoluteLayout.LayoutParams m_ContentListParams;

    private PopupWindow m_FavGroupWindow;

    private PopupWindow m_ListUIWindow;
    private PopupWindow m_ModelUIWindow;
    private PopupWindow m_MenuWindow;

    private AbsoluteLayout m_ModelUILayout;
    private int m_iHDistance;
    private int m_iModelBtnWidth;

    private int m_iFavGroupWidth;
    private EditFavGroupView m_favgroupview;

    private int m_iTitleButtonHeight;
    private int m_iFuncButtonHeight;

    private AbsoluteLayout m_CaptureLayoutForFullScreen;
    private TextView m_CaptureImageForFullScreen;

    private int m_iPreOrientation;

    private int m_iMenuLineCount;
    private int m_iMenuItemHeight;

    // for image share
    private ImageViewPagerLayout m_ShareImageLayout;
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

    private VideoManagerLayout m_iVideoManagerLayout;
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
    private double m_iGoldenValue;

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

    AbsoluteLayout m_layoutPTZControl;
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
