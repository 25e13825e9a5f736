/*
 * Drives a playback screen for one channel. The constructor asks for portrait mode, and
 * SetupLayout builds the views. For a remote device, SetupLayout also takes over the server's
 * callback interface and asks which days have recordings. The date reply leads to SearchDay; its
 * record reply is parsed on the network thread and posted through m_Handler to ShowRecords on the
 * main thread. PlayFrom then starts either a device stream, whose frames arrive through the
 * ServerInterface callbacks filtered by stream id, or a feeder thread that reads the AVI frames
 * and paces them. Release is reached from Return, the back key, BaseReleaseAllResource or
 * detaching; it stops playback, hands the server interface back and closes the reader, and it runs
 * only once.
 */
package com.beldevo.network;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.PlaybackCallback;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import com.beldevo.skin.PlaybackInfo;
import com.beldevo.skin.PlaybackTimeBar;
import com.beldevo.skin.Wheel.DateWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Playback of one channel in one VideoView. Remote (bRemote): a day picked on the date wheel is
 * searched on the device, its recordings are drawn on the time bar, and the stream plays from the
 * time chosen on the bar. While open, the screen is the server's ServerInterface; the previous one
 * is put back when it closes. Local: strAddress is an AVI file recorded on the phone, read through
 * RecorderInterface and fed to the view frame by frame.
 */
public class PlaybackViewLayout extends BaseAbsoluteLayout implements ServerInterface, VideoViewInterface,
		PlaybackTimeBar.OnDateSeekBarChangeListener
{
	/**
	 * CLICK_PLAY to CLICK_RECORD are given to m_Buttons by setId(CLICK_PLAY + i), so they must
	 * stay consecutive and in the order of the image array in SetupLayout; CLICK_SEARCH belongs to
	 * the search text.
	 */
	private static final int CLICK_PLAY = 1, CLICK_SLOW = 2, CLICK_FAST = 3, CLICK_STEP = 4, CLICK_CAPTURE = 5,
			CLICK_RECORD = 6, CLICK_SEARCH = 7;
	/**
	 * Seconds in one day, 86400; the span of a search and the bound on any playable time.
	 */
	private static final int DAY_SECONDS = 24 * 60 * 60;
	/**
	 * With 14, the bar starts 14 * 86400 = 1209600 seconds before the searched day's 00:00.
	 */
	private static final int BAR_DAYS_BEFORE = 14;	// the bar spans 15 days and ends with the searched one
	// VideoView plays speed model 4610 at 8x, any other model at 1x
	private static final int SPEED_MODEL_NORMAL = 4609, SPEED_MODEL_FAST = 4610;
	/**
	 * Stream id handed to the view for the local format head and for each local frame.
	 */
	private static final int LOCAL_STREAM_ID = 1;

	private boolean					m_bRemote;
	/**
	 * Device address for remote playback, AVI path for local; never null after the constructor.
	 */
	private String					m_strAddress;
	private String					m_strServerName;
	/**
	 * 1-based channel; search masks use bit m_iChannel - 1.
	 */
	private int						m_iChannel;
	private PlaybackCallback		m_iCallback;
	private ServerBase				m_Server			= null;
	/**
	 * The server's interface before this screen took it; Release puts it back only if this screen
	 * still holds it.
	 */
	private ServerInterface			m_OldInterface		= null;
	/**
	 * Main-thread handler; network and feeder threads post every view change through it.
	 */
	private Handler					m_Handler			= new Handler(Looper.getMainLooper());

	private TextView				m_TitleText;
	private ImageView				m_ReturnImage;
	VideoView						m_VideoView;
	TextView						m_StateText;
	PlaybackTimeBar					m_TimeBar;
	/**
	 * Six buttons in CLICK_PLAY to CLICK_RECORD order; index 0 shows play or pause, index 5 the
	 * recording state.
	 */
	private ImageView[]				m_Buttons			= new ImageView[6];
	/**
	 * Created only for remote playback; Relayout checks it for null.
	 */
	private AbsoluteLayout			m_DateLayout		= null;
	DateWheel						m_DateWheel			= null;
	private TextView				m_SearchText;

	// search: the day on the bar, seconds since 1970 of its 00:00
	long							m_lDayStart			= 0;
	/**
	 * Seconds since 1970 of the bar's left edge; bar progress counts seconds from here.
	 */
	private long					m_lBarStart			= 0;
	/**
	 * Day of the last search sent, read on the network thread to turn file times into seconds of
	 * that day.
	 */
	private volatile long			m_lSearchDay		= 0;
	/**
	 * Set once any search starts, so a later date reply neither moves the wheel nor searches
	 * again.
	 */
	boolean							m_bSearched			= false;
	ArrayList<PlaybackInfo>			m_RecordList		= null;	// null while a search runs

	// playing: 0 stopped, 1 playing, 2 paused
	int								m_iPlayState		= 0;
	/**
	 * Id from RequestPlayback, 0 when nothing streams from the device; callbacks with any other id
	 * are ignored.
	 */
	private volatile int			m_iStreamID			= 0;
	/**
	 * True only while the device itself was told to pause, so Resume and Step send the unpause
	 * just then.
	 */
	private boolean					m_bDevicePaused		= false;
	/**
	 * 1 or 8; PlayFrom applies it to new streams and the feeder divides its sleep by it.
	 */
	private volatile int			m_iSpeed			= 1;
	/**
	 * While a finger is on the bar, played time does not move the marker.
	 */
	private boolean					m_bTouchingBar		= false;
	volatile int					m_iFrameCount		= 0;	// frames handed to the view
	volatile boolean				m_bPlayEnd			= false;
	/**
	 * Set once by Release; posted runnables check it so no view is touched afterwards.
	 */
	private boolean					m_bReleased			= false;

	// local file
	private RecorderInterface		m_Recorder			= null;
	/**
	 * Frame count, frames per second (25 when the file reports none), size and encode type (0
	 * H.264, 1 H.265) of the open AVI.
	 */
	private int						m_iLocalCount, m_iLocalRate, m_iLocalWidth, m_iLocalHeight, m_iLocalEncode;
	/**
	 * Seconds since 1970 taken as the time of the file's first frame.
	 */
	private long					m_lFileStart		= 0;
	/**
	 * Next frame the feeder reads; PlayFrom sets it before starting the thread.
	 */
	private volatile int			m_iLocalIndex		= 0;
	/**
	 * m_bLocalRun ends the feeder loop, m_bLocalPause holds it, and m_bLocalStep lets one frame
	 * through while it is held.
	 */
	private volatile boolean		m_bLocalRun			= false;
	private volatile boolean		m_bLocalPause		= false;
	private volatile boolean		m_bLocalStep		= false;
	private Thread					m_LocalThread		= null;

	public PlaybackViewLayout(Context context, MainViewActivity parent, boolean bRemote, String strAddress,
			String strServerName, int iChannel, PlaybackCallback iCallback)
	{
		super(context, parent);
		m_bRemote = bRemote;
		// Null address and name become empty, so device lookups and the File paths below always
		// get a string.
		m_strAddress = strAddress == null ? "" : strAddress;
		m_strServerName = strServerName == null ? "" : strServerName;
		// Channels below 1 become 1, so the mask bit m_iChannel - 1 is at least bit 0.
		m_iChannel = iChannel > 0 ? iChannel : 1;
		m_iCallback = iCallback;
		if (m_MainViewParent != null)
		{
			m_MainViewParent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Builds every view once and then starts the work: a local file is opened and played; a remote
	 * device with a client has its callback interface replaced and is asked for its recording
	 * dates.
	 */
	public void SetupLayout()
	{
		SetupScreen(this, R.color.common_background_area, null, null);

		String strTitle = m_bRemote ? getResources().getString(R.string.Playback_Remote) : m_strServerName;
		m_TitleText = AddTitleText(this, strTitle);
		m_ReturnImage = AddReturnButton(this, new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Return();
			}
		});

		// Remote playback takes the listed device for its server client; otherwise, or when the
		// address is not listed, a new DeviceItem is filled from the names given.
		DeviceItem iItem = m_bRemote ? GlobalUnit.m_GlobalItem.getDeviceItem(m_strAddress, true) : null;
		if (iItem == null)
		{
			iItem = new DeviceItem();
			iItem.m_strServerName = m_strServerName;
			iItem.m_strServerAddress = m_strAddress;
			if (!m_bRemote)
			{
				// captures and recordings go beside the file: <mac>#@#<address>/<channel>/
				File iDevice = new File(m_strAddress).getParentFile();
				iDevice = iDevice != null ? iDevice.getParentFile() : null;
				String strDevice = iDevice != null ? iDevice.getName() : "";
				// Example: for a file under A#@#B/2/, the grandparent folder A#@#B gives mac A and
				// address B; a name without the separator is taken whole as the address.
				int iSplit = strDevice.indexOf("#@#");
				iItem.m_strMac = iSplit >= 0 ? strDevice.substring(0, iSplit) : "";
				iItem.m_strServerAddress = iSplit >= 0 ? strDevice.substring(iSplit + 3) : strDevice;
			}
		}
		// May be null; later code shows connect_failed or checks for null instead of sending
		// remote requests.
		m_Server = iItem.m_ServerClient;

		m_VideoView = new VideoView(getContext(), this);
		// Zero-sized until Relayout places it.
		addView(m_VideoView, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		m_VideoView.SetupLayout();
		m_VideoView.SetVideoState(false);
		m_VideoView.setPlayerIndex(m_iChannel);
		m_VideoView.setServerName(iItem.m_strServerName);
		m_VideoView.setServerAddress(m_bRemote ? m_strAddress : iItem.m_strServerAddress);
		m_VideoView.setServerClient(m_Server);
		m_VideoView.SetDeviceItem(iItem);
		m_VideoView.playbackHide();

		m_StateText = AddTextViewToLayOut(getContext(), this, "", getResources().getColor(R.color.common_text),
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, 0, 0, 0, 0, 1);
		m_TimeBar = new PlaybackTimeBar(getContext());
		addView(m_TimeBar, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		m_TimeBar.setOnSeekBarChangeListener(this);
		m_TimeBar.SetBackgroundColor(getResources().getColor(R.color.live_channel_area), getResources().getColor(R.color.white));

		int[] iImages = { R.drawable.playstart, R.drawable.playsub, R.drawable.playadd, R.drawable.nextpicture,
				R.drawable.capturewhite, R.drawable.recordwhite };
		for (int i = 0; i < m_Buttons.length; i++)
		{
			m_Buttons[i] = AddImageViewToLayOut(getContext(), this, 0, 0, 0, 0, 0, 1);
			m_Buttons[i].setImageResource(iImages[i]);
			m_Buttons[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The id lets the shared m_ButtonClick switch tell the buttons apart.
			m_Buttons[i].setId(CLICK_PLAY + i);
			m_Buttons[i].setOnClickListener(m_ButtonClick);
		}

		if (m_bRemote)
		{
			m_DateLayout = new AbsoluteLayout(getContext());
			addView(m_DateLayout, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
			m_DateWheel = new DateWheel(getContext());
			m_DateWheel.initDateTimePicker(m_DateLayout, 0, 0);
			m_SearchText = AddTextViewToLayOut(getContext(), m_DateLayout, getResources().getString(R.string.search),
					getResources().getColor(R.color.title_text), GlobalUnit.m_NomalTextSize, Gravity.CENTER, 0, 0, 0, 0, 1);
			m_SearchText.setBackgroundColor(getResources().getColor(R.color.title_background));
			m_SearchText.setId(CLICK_SEARCH);
			m_SearchText.setOnClickListener(m_ButtonClick);
		}
		// The bar starts on today until a search or the local file moves it; SetBarDay needs
		// m_TimeBar, so this comes after its creation.
		SetBarDay(DayStart(Calendar.getInstance()));
		// Relayout touches every view, so it runs only once all of them exist.
		Relayout();
		UpdateState();

		if (!m_bRemote)
		{
			OpenLocalFile();
		}
		else if (m_Server == null)
		{
			m_StateText.setText(R.string.connect_failed);
		}
		else
		{
			// Saved before this screen takes over, so Release can restore it.
			m_OldInterface = m_Server.GetServerInterface();
			m_Server.SetServerInterface(this);
			// the days with recordings; the newest is searched unless the user searched first
			m_Server.RequestSearchDate(1L << (m_iChannel - 1));
		}
	}

	/** Places everything from the 240 x 320 design grid; again after a rotation. */
	private void Relayout()
	{
		// Each size is a design value scaled by H/320 for heights and W/240 for widths; on a 1080
		// x 1920 screen the video gets 130 * 1920 / 320 = 780 pixels.
		int W = GlobalUnit.m_iScreenWidth, H = GlobalUnit.m_iScreenHeight;
		int iTitleHeight = DefaultHeight.TITLE_HEIGHT * H / 320;
		int iButtonHeight = DefaultHeight.BUTTON_HEIGHT_4 * H / 320;
		int iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * W / 240;
		int iVideoHeight = 130 * H / 320;
		int iStateHeight = 15 * H / 320;
		int iBarHeight = 40 * H / 320;
		int iOpHeight = DefaultHeight.ITEM_HEIGHT * H / 320;
		int iIconHeight = DefaultHeight.BUTTON_HEIGHT_2 * H / 320;

		SetViewAbsLayoutParams(m_TitleText, W, iTitleHeight, 0, 0);
		SetViewAbsLayoutParams(m_ReturnImage, iButtonHeight + iHDistance * 2, iTitleHeight, 0, 0);
		m_ReturnImage.setPadding(iHDistance, (iTitleHeight - iButtonHeight) / 2, iHDistance, (iTitleHeight - iButtonHeight) / 2);
		// Views stack downward from the title: video, state text, bar and buttons; the date area
		// fills what remains.
		int y = iTitleHeight;
		SetViewAbsLayoutParams(m_VideoView, W, iVideoHeight, 0, y);
		// The video view and the bar rerun their own SetupLayout so their children follow the new
		// size.
		m_VideoView.SetupLayout();
		y += iVideoHeight;
		SetViewAbsLayoutParams(m_StateText, W, iStateHeight, 0, y);
		y += iStateHeight;
		SetViewAbsLayoutParams(m_TimeBar, W, iBarHeight, 0, y);
		m_TimeBar.SetupLayout();
		// Reapplies the current progress once the bar's size has changed.
		m_TimeBar.setProgress(m_TimeBar.getProgress());
		y += iBarHeight;
		// Buttons share the width equally; with W = 1080 each cell is 180 wide.
		int iCell = W / m_Buttons.length;
		for (int i = 0; i < m_Buttons.length; i++)
		{
			SetViewAbsLayoutParams(m_Buttons[i], iCell, iOpHeight, iCell * i, y);
			m_Buttons[i].setPadding(0, (iOpHeight - iIconHeight) / 2, 0, (iOpHeight - iIconHeight) / 2);
		}
		y += iOpHeight;
		if (m_DateLayout != null)
		{
			SetViewAbsLayoutParams(m_DateLayout, W, H - y, 0, y);
			m_DateWheel.setLayoutParams(0, iHDistance);
			// A quarter of the width, starting at 5/8 of it, centred vertically in the date area.
			SetViewAbsLayoutParams(m_SearchText, W / 4, iOpHeight, W * 5 / 8, (H - y - iOpHeight) / 2);
		}
	}

	@Override
	public void onBaseConfigurationChanged(Configuration newConfig)
	{
		// Only placement is redone; no view is rebuilt and playback goes on.
		Relayout();
	}

	/**
	 * One listener for the buttons and the search text, switching on the view id.
	 */
	private View.OnClickListener m_ButtonClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case CLICK_PLAY:
					// When stopped, playback starts from the marker, bar start plus progress in
					// seconds; otherwise the button toggles pause.
					if (m_iPlayState == 0)
						PlayFrom(m_lBarStart + (long) m_TimeBar.getProgress());
					else if (m_iPlayState == 1)
						Pause();
					else
						Resume();
					break;
				// Only two speeds are used, 1 and 8.
				case CLICK_SLOW:
					SetSpeed(1);
					break;
				case CLICK_FAST:
					SetSpeed(8);
					break;
				case CLICK_STEP:
					Step();
					break;
				case CLICK_CAPTURE:
					Capture();
					break;
				case CLICK_RECORD:
					Record();
					break;
				case CLICK_SEARCH:
					SearchDay(m_DateWheel.getCurrentYear(), m_DateWheel.getCurrentMonth(), m_DateWheel.getCurrentDay());
					break;
				default:
					break;
			}
		}
	};

	//----------------------------- search -----------------------------

	private static long DayStart(Calendar c)
	{
		// Local midnight of c's date in seconds since 1970; clear() drops the time fields, so only
		// year, month and day count.
		Calendar iDay = Calendar.getInstance();
		iDay.clear();
		iDay.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return iDay.getTimeInMillis() / 1000;
	}

	/** The bar shows lDayStart's day last; its records are seconds from lDayStart. */
	private void SetBarDay(long lDayStart)
	{
		m_lDayStart = lDayStart;
		// Example: for a day starting at 1000000000, the bar starts at 1000000000 - 1209600 =
		// 998790400.
		m_lBarStart = lDayStart - BAR_DAYS_BEFORE * DAY_SECONDS;
		// The bar takes Dates in milliseconds, hence the factor 1000.
		m_TimeBar.setStartDate(new Date(m_lBarStart * 1000));
		m_TimeBar.setCurrentDate(new Date(lDayStart * 1000));
	}

	/** Searches the recordings of the channel on one day (iMonth 0-based); onSearchLiveData answers. */
	void SearchDay(int iYear, int iMonth, int iDay)
	{
		// Marked first so a date reply that arrives later cannot override this choice.
		m_bSearched = true;
		// Any stream of the previous day stops before the bar moves.
		StopPlay();
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(iYear, iMonth, iDay);
		SetBarDay(c.getTimeInMillis() / 1000);
		// A null list blocks PlayFrom until the reply arrives.
		m_RecordList = null;
		m_TimeBar.setPlaybackTime(null);
		m_VideoView.CloseVideoInfo();
		if (m_Server == null)
		{
			m_StateText.setText(R.string.connect_failed);
			return;
		}
		m_StateText.setText(R.string.search);
		// Stored before the request so the reply, parsed on a network thread, is measured against
		// this day.
		m_lSearchDay = m_lDayStart;
		// Channel mask bit m_iChannel - 1 and the span 00:00:00 to 23:59:59 of the day, as int
		// seconds.
		m_Server.RequestSearchRecord(1L << (m_iChannel - 1), (int) m_lDayStart, (int) m_lDayStart + DAY_SECONDS - 1, -1);
	}

	/**
	 * Shows a day's spans, in seconds from m_lDayStart, on the bar and in the view; a non-empty
	 * list puts the marker on the start of its first span.
	 */
	private void ShowRecords(ArrayList<PlaybackInfo> list)
	{
		m_RecordList = list;
		m_TimeBar.setPlaybackTime(list);
		m_VideoView.SetPlaybackTime(list);
		if (list.isEmpty())
		{
			m_VideoView.ShowNoPlaybackDate();
			m_StateText.setText(R.string.nodata);
			Toast.makeText(getContext(), R.string.nodata, Toast.LENGTH_SHORT).show();
			return;
		}
		m_TimeBar.autoZoom();
		// Progress counts from the bar start: a first span at 3600 on the bar's last day gives
		// 1209600 + 3600 = 1213200.
		m_TimeBar.setProgress(m_lDayStart - m_lBarStart + list.get(0).lStartTime);
		UpdateState();
	}

	//----------------------------- playing -----------------------------

	/** Plays from lTime (seconds since 1970): from there to the day's end, or the local file from there. */
	void PlayFrom(long lTime)
	{
		// No list, or a time outside the searched day, does nothing; the 0 sent after a pinch ends
		// here.
		if (m_RecordList == null || m_RecordList.isEmpty() || lTime < m_lDayStart || lTime >= m_lDayStart + DAY_SECONDS)
			return;
		PlaybackInfo iRecord = null;
		// Takes the first span that ends after the chosen second. With sorted spans 3600 to 7200
		// and 10000 to 12000, a time 8000 seconds into the day picks the second span, and the
		// start then moves up to 10000.
		for (PlaybackInfo info : m_RecordList)
		{
			if (info.lEndTime > lTime - m_lDayStart)
			{
				iRecord = info;
				break;
			}
		}
		if (iRecord == null)
		{
			// Past the end of every span there is nothing to play.
			Toast.makeText(getContext(), R.string.remoteovertime, Toast.LENGTH_SHORT).show();
			return;
		}
		lTime = Math.max(lTime, m_lDayStart + iRecord.lStartTime);
		// The old stream or thread stops before the new one starts; frames still arriving with the
		// old id are then dropped.
		StopPlay();
		m_bPlayEnd = false;
		// The view drops queued frames and waits for a key frame before it decodes the new
		// position.
		m_VideoView.EmptyFrameList();
		m_VideoView.SetNeedKeyFrame();
		m_VideoView.SetPlayState(true);
		m_VideoView.showProgressBarOrAddBtn(true);
		if (m_bRemote)
		{
			// Streams from lTime to the day's end; the returned id is what IsPlaying matches.
			m_iStreamID = m_Server.RequestPlayback(m_iChannel, (int) lTime, (int) m_lDayStart + DAY_SECONDS);
			m_VideoView.SetStreamID(m_iStreamID);
			// A speed chosen while stopped is sent to the new stream.
			if (m_iSpeed != 1)
				m_Server.RequestPlaybackSpeed(m_iChannel, m_iStreamID, m_iSpeed);
		}
		else
		{
			// Frame index is seconds into the file times the rate, capped at the last frame; 10
			// seconds at 25 fps gives frame 250.
			m_iLocalIndex = (int) Math.min(m_iLocalCount - 1, (lTime - m_lFileStart) * m_iLocalRate);
			m_bLocalPause = false;
			StartLocalThread();
		}
		m_iPlayState = 1;
		UpdateState();
	}

	private void StopPlay()
	{
		// The device is only told to stop while a remote stream id is live.
		if (m_bRemote && m_iStreamID != 0 && m_Server != null)
			m_Server.RequestStopPlayback(m_iChannel, m_iStreamID);
		m_iStreamID = 0;
		m_bDevicePaused = false;
		StopLocalThread();
		if (m_VideoView != null)
			m_VideoView.SetPlayState(true);
		m_iPlayState = 0;
		UpdateState();
	}

	private void Pause()
	{
		if (m_bRemote)
		{
			// Remote pause holds both the view and the device.
			m_VideoView.SetPlayState(false);
			m_Server.RequestPausePlayback(m_iChannel, m_iStreamID, true);
			m_bDevicePaused = true;
		}
		else
		{
			// Local pause only holds the feeder loop; the thread keeps running.
			m_bLocalPause = true;
		}
		m_iPlayState = 2;
		UpdateState();
	}

	private void Resume()
	{
		m_VideoView.SetPlayState(true);
		// The unpause is sent only when Pause had paused the device.
		if (m_bDevicePaused)
			m_Server.RequestPausePlayback(m_iChannel, m_iStreamID, false);
		m_bDevicePaused = false;
		m_bLocalPause = false;
		m_iPlayState = 1;
		UpdateState();
	}

	/** One frame, then paused; the device keeps sending only as far as the frames are acknowledged. */
	private void Step()
	{
		if (m_iPlayState == 0)
			return;
		if (m_bRemote)
		{
			m_VideoView.SetPlayState(false);
			// The device is unpaused so it can deliver the frame PlaySingleFrame shows, while the
			// view stays paused.
			if (m_bDevicePaused)
				m_Server.RequestPausePlayback(m_iChannel, m_iStreamID, false);
			m_bDevicePaused = false;
			m_VideoView.PlaySingleFrame();
		}
		else
		{
			// The feeder lets one frame through without sleeping, then holds again.
			m_bLocalPause = true;
			m_bLocalStep = true;
		}
		m_iPlayState = 2;
		UpdateState();
	}

	private void SetSpeed(int iSpeed)
	{
		m_iSpeed = iSpeed;
		m_VideoView.SetPlaybackPlayState(iSpeed == 1 ? SPEED_MODEL_NORMAL : SPEED_MODEL_FAST);
		// A running stream gets the new speed at once; otherwise PlayFrom sends it when a stream
		// starts.
		if (m_bRemote && m_iStreamID != 0)
			m_Server.RequestPlaybackSpeed(m_iChannel, m_iStreamID, iSpeed);
		UpdateState();
	}

	private void UpdateState()
	{
		// Nothing to update before the buttons exist.
		if (m_Buttons[0] == null)
			return;
		m_Buttons[0].setImageResource(m_iPlayState == 1 ? R.drawable.playpause : R.drawable.playstart);
		if (m_iPlayState != 0)
			m_StateText.setText(getResources().getString(m_iPlayState == 1 ? R.string.playing : R.string.pause) + "  " + m_iSpeed + "X");
		else if (m_RecordList != null && !m_RecordList.isEmpty() && !m_bPlayEnd)
			m_StateText.setText(R.string.stop);
	}

	private boolean HasSpace()
	{
		// Checks the recording disk against the reserved size; on false a toast is shown.
		if (GlobalUnit.m_diskoperation.CheckRecordStorageDisk(GlobalUnit.m_iReserveredSize))
			return true;
		Toast.makeText(getContext(), R.string.nospaceleft, Toast.LENGTH_SHORT).show();
		return false;
	}

	private void Capture()
	{
		// A capture is requested only while playing or paused, by raising the view's flag.
		if (m_iPlayState != 0 && HasSpace())
		{
			m_VideoView.setCurScreenShotNum();
			m_VideoView.m_bCapture = true;
		}
	}

	private void Record()
	{
		// A running recording can always be stopped; a new one needs playback and free space.
		if (m_VideoView.getRecordState())
			m_VideoView.record();
		else if (m_iPlayState != 0 && HasSpace())
			m_VideoView.record();
		// The icon shows the view's state after the toggle.
		m_Buttons[5].setImageResource(m_VideoView.getRecordState() ? R.drawable.record_themecolor : R.drawable.recordwhite);
	}

	//----------------------------- local file -----------------------------

	private void OpenLocalFile()
	{
		m_Recorder = new RecorderInterface();
		// A file that cannot be opened or has no frames shows nodata and leaves m_RecordList null,
		// so PlayFrom never plays.
		if (m_Recorder.OpenReadAviFile(m_strAddress) == -1 || m_Recorder.GetReadAviFileFrameCount() == 0)
		{
			m_VideoView.ShowNoPlaybackDate();
			m_StateText.setText(R.string.nodata);
			return;
		}
		m_iLocalCount = m_Recorder.GetReadAviFileFrameCount();
		// A rate of 0 or less becomes 25, as the feeder divides by it.
		m_iLocalRate = m_Recorder.GetReadAviFileFrameRate() > 0 ? m_Recorder.GetReadAviFileFrameRate() : 25;
		m_iLocalWidth = m_Recorder.GetReadAviFileWidth();
		m_iLocalHeight = m_Recorder.GetReadAviFileHeight();
		// The encode type comes from the first NAL unit of frame 0.
		m_iLocalEncode = EncodeType(m_Recorder.AviReadFrameData(0));
		// the file was closed when the recording ended
		long lEnd = new File(m_strAddress).lastModified() / 1000;
		// Duration is frames over rate rounded up: 1000 frames at 25 fps is 40 seconds and 1001
		// frames is 41, taken back from the modification time.
		m_lFileStart = lEnd - (m_iLocalCount + m_iLocalRate - 1) / m_iLocalRate;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(m_lFileStart * 1000);
		// The bar shows the day on which the file starts.
		SetBarDay(DayStart(c));
		PlaybackInfo info = new PlaybackInfo();
		info.eventType = PlaybackTimeBar.PLAYBACK_SEARCH_EVENT_TYPE_MANUAL;
		// One manual span covers the file, in seconds from that day's 00:00.
		info.lStartTime = m_lFileStart - m_lDayStart;
		info.lEndTime = lEnd - m_lDayStart;
		ArrayList<PlaybackInfo> list = new ArrayList<PlaybackInfo>();
		list.add(info);
		ShowRecords(list);
		m_VideoView.SetStreamID(LOCAL_STREAM_ID);
		m_VideoView.onVideoDataFormatHead(m_iChannel, m_iLocalWidth, m_iLocalHeight, m_iLocalEncode, 0, LOCAL_STREAM_ID);
		// Playback starts at the file's first frame without a click.
		PlayFrom(m_lFileStart);
	}

	// 1 = H.265 when the first NAL unit is a VPS, SPS or PPS of H.265, else 0 (H.264)
	private static int EncodeType(byte[] pData)
	{
		int i = NextNal(pData, 0);
		if (i < 0)
			return 0;
		// Example: header byte 0x40 gives (0x40 >> 1) & 0x3f = 32, so H.265.
		int iType = (pData[i] >> 1) & 0x3f;
		return (iType >= 32 && iType <= 34) ? 1 : 0;
	}

	// a key frame holds an IDR slice or parameter sets
	private static boolean IsKeyFrame(byte[] pData, int iEncode)
	{
		// Walks every NAL unit. For H.265, types 16 to 21 and 32 to 34 count; for H.264 the low
		// five bits must be 5 or 7, so header 0x65 gives 0x65 & 0x1f = 5.
		for (int i = NextNal(pData, 0); i >= 0; i = NextNal(pData, i))
		{
			int iType = iEncode == 1 ? (pData[i] >> 1) & 0x3f : pData[i] & 0x1f;
			if (iEncode == 1 ? (iType >= 16 && iType <= 21) || (iType >= 32 && iType <= 34) : iType == 5 || iType == 7)
				return true;
		}
		return false;
	}

	// index of the NAL header after the next start code 00 00 01 from iFrom, -1 none
	private static int NextNal(byte[] pData, int iFrom)
	{
		// The three-byte code also matches inside 00 00 00 01. The bound i + 3 < length ensures a
		// header byte follows, and a null array gives -1. IsKeyFrame passes the header index back
		// in, so the search moves past the previous unit.
		for (int i = iFrom; pData != null && i + 3 < pData.length; i++)
		{
			if (pData[i] == 0 && pData[i + 1] == 0 && pData[i + 2] == 1)
				return i + 3;
		}
		return -1;
	}

	private void StartLocalThread()
	{
		// The run flag is set before start so the loop does not exit at once.
		m_bLocalRun = true;
		m_LocalThread = new Thread(new Runnable() {
			@Override
			public void run()
			{
				FeedLocalFrames();
			}
		}, "PlaybackViewLayout.local");
		m_LocalThread.start();
	}

	private void StopLocalThread()
	{
		// Clears the flag and waits up to a second for the feeder; the check skips joining when
		// called on the feeder thread itself.
		m_bLocalRun = false;
		Thread iThread = m_LocalThread;
		m_LocalThread = null;
		if (iThread != null && iThread != Thread.currentThread())
		{
			try
			{
				iThread.join(1000);
			} catch (InterruptedException e)
			{
			}
		}
	}

	/** Hands the file's frames to the view at the file's rate times the speed. */
	private void FeedLocalFrames()
	{
		// Frame time in microseconds: 25 fps gives 40000.
		long lFrameTime = 1000000L / m_iLocalRate;
		try
		{
			while (m_bLocalRun)
			{
				// While held with no step pending, the loop polls every 10 ms.
				if (m_bLocalPause && !m_bLocalStep)
				{
					Thread.sleep(10);
					continue;
				}
				// The step flag is consumed before the read, so each Step passes exactly one
				// frame.
				boolean bStep = m_bLocalStep;
				m_bLocalStep = false;
				int i = m_iLocalIndex++;
				// Past the last frame, the end is shown on the main thread and the thread exits.
				if (i >= m_iLocalCount)
				{
					m_Handler.post(m_EndRunnable);
					return;
				}
				byte[] pData = m_Recorder.AviReadFrameData(i);
				// An unreadable frame is skipped without waiting.
				if (pData == null)
					continue;
				// Offset of frame i in microseconds: frame 50 at 25 fps is 2000000; the timestamp
				// adds the file start in microseconds.
				long lRelativeTime = i * lFrameTime;
				if (m_VideoView.onVideoData(m_iChannel, pData, pData.length, m_lFileStart * 1000000L + lRelativeTime,
						IsKeyFrame(pData, m_iLocalEncode), m_iLocalWidth, m_iLocalHeight, lRelativeTime, i, LOCAL_STREAM_ID,
						m_iLocalEncode))
					m_iFrameCount++;
				if (bStep)
					continue;
				// Sleep is frame time in ms divided by speed: 40 ms at 1x, 5 ms at 8x.
				Thread.sleep(lFrameTime / 1000 / m_iSpeed);
			}
		} catch (InterruptedException e)
		{
		}
	}

	private Runnable m_EndRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Runs on the main thread and does nothing after Release.
			if (m_bReleased)
				return;
			m_bPlayEnd = true;
			// m_bPlayEnd keeps UpdateState from replacing the playend text set below.
			m_iPlayState = 0;
			UpdateState();
			m_VideoView.ShowPlaybackEnd();
			m_StateText.setText(R.string.playend);
		}
	};

	//----------------------------- leaving -----------------------------

	/** Back to the live view, or the file manager for a local file, unless the callback takes it. */
	void Return()
	{
		// Released first, so the stream stops and the server interface is restored before another
		// screen is built.
		Release();
		if (m_iCallback != null)
			m_iCallback.ReturnResponse(true);
		else if (m_MainViewParent != null && m_bRemote)
			m_MainViewParent.SetupLiveUI(false, "", true);
		else if (m_MainViewParent != null)
			m_MainViewParent.SetupFileManagerViewUI();
	}

	@Override
	public void onSystemReturnKeyClick()
	{
		Return();
	}

	@Override
	public void BaseReleaseAllResource()
	{
		Release();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		Release();
		super.onDetachedFromWindow();
	}

	void Release()
	{
		// Runs once; before SetupLayout nothing was built, so there is nothing to free.
		if (m_bReleased || m_VideoView == null)
			return;
		m_bReleased = true;
		StopPlay();
		// The old interface returns only if no other screen has taken the server since.
		if (m_Server != null && m_Server.GetServerInterface() == this)
			m_Server.SetServerInterface(m_OldInterface);
		// A running recording is ended by toggling it.
		if (m_VideoView.getRecordState())
			m_VideoView.record();
		m_VideoView.CleanVideoView();
		m_VideoView.ReleaseHPlayer();
		// Closes the AVI reader used for local playback.
		if (m_Recorder != null)
			m_Recorder.CloseAviReadFrame();
	}

	//----------------------------- PlaybackTimeBar -----------------------------

	@Override
	public void onStartTrackingTouch(PlaybackTimeBar seekBar, float x, float y)
	{
		m_bTouchingBar = true;
	}

	// also sent with 0 after a pinch; PlayFrom ignores times outside the day
	@Override
	public void onStopTrackingTouch(PlaybackTimeBar seekBar, long curTime, int winIndex)
	{
		m_bTouchingBar = false;
		// curTime is seconds since 1970; PlayFrom rejects times outside the day.
		PlayFrom(curTime);
	}

	@Override public void onProgressChanged(PlaybackTimeBar seekBar, float x, float y) {}
	@Override public void onStopZoom(PlaybackTimeBar seekBar, float scale) {}
	@Override public void onZooming(PlaybackTimeBar seekBar) {}

	//----------------------------- ServerInterface (network threads) -----------------------------

	private boolean IsPlaying(int iChannel, int iStreamID)
	{
		// Id 0 means no stream was requested, so stray data for the channel is dropped; frames of
		// a stream replaced by PlayFrom carry the old id and are dropped too.
		return iChannel == m_iChannel && iStreamID != 0 && iStreamID == m_iStreamID;
	}

	@Override
	public void onVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoheight, ServerBase mServerClient,
			int iVideoEncodeType, int iFrameIndex, int iStreamId)
	{
		if (IsPlaying(iChannel, iStreamId))
			m_VideoView.onVideoDataFormatHead(iChannel, iVideoWidth, iVideoheight, iVideoEncodeType, iFrameIndex, iStreamId);
	}

	@Override
	public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame,
			int iVideoWidth, int ivideoheight, long relativeTime, ServerBase mServerClient, int frameIndex,
			int streamID, int iEncodeType)
	{
		// Called on a network thread; only frames the view accepts are counted.
		if (IsPlaying(iChannel, streamID) && m_VideoView.onVideoData(iChannel, iSourceBuffer, iSourceLength, lTime, bkeyFrame,
				iVideoWidth, ivideoheight, relativeTime, frameIndex, streamID, iEncodeType))
			m_iFrameCount++;
	}

	@Override
	public void onRemoteVideoEnd(String strServerAddress, int iChannel, int iStreamID)
	{
		// The end is shown on the main thread.
		if (IsPlaying(iChannel, iStreamID))
			m_Handler.post(m_EndRunnable);
	}

	@Override
	public void ServerReplyFail(String strServerAddress, int iChannel, int iFailType)
	{
		// Any failure for this channel shows device busy, whatever iFailType is.
		if (iChannel == m_iChannel)
		{
			m_Handler.post(new Runnable() {
				@Override
				public void run()
				{
					m_VideoView.ShowDeviceBusy();
				}
			});
		}
	}

	/** DVR3_FILE_INFO_EX records of the searched day, as spans on the bar. */
	@Override
	public void onSearchLiveData(ServerBase iServerBase, byte[] data, int iReadBefore, int iItemCount)
	{
		// The day is read once on entry; the main-thread check drops the list if another day was
		// searched meanwhile.
		final long lDay = m_lSearchDay;
		final ArrayList<PlaybackInfo> list = new ArrayList<PlaybackInfo>();
		for (int i = 0; i < iItemCount; i++)
		{
			try
			{
				// Items lie back to back from iReadBefore, each GetStructSize bytes; one that
				// fails to parse is skipped.
				DVR3_FILE_INFO_EX iFile = DVR3_FILE_INFO_EX.deserialize(data, iReadBefore + i * DVR3_FILE_INFO_EX.GetStructSize());
				PlaybackInfo info = new PlaybackInfo();
				// Times are clipped to the day: a file from 23:30 the night before to 00:20
				// becomes 0 to 1200.
				info.lStartTime = Math.max(0, iFile.startTime - lDay);
				info.lEndTime = Math.min(DAY_SECONDS, iFile.endTime - lDay);
				// file type 0 schedule, 1 motion, 2 alarm; others are drawn as manual
				info.eventType = iFile.type == 0 ? PlaybackTimeBar.PLAYBACK_SEARCH_EVENT_TYPE_SCHEDULE
						: iFile.type == 1 ? PlaybackTimeBar.PLAYBACK_SEARCH_EVENT_TYPE_MOTION
						: iFile.type == 2 ? PlaybackTimeBar.PLAYBACK_SEARCH_EVENT_TYPE_SENSOR
						: PlaybackTimeBar.PLAYBACK_SEARCH_EVENT_TYPE_MANUAL;
				// Spans left empty by clipping are dropped.
				if (info.lEndTime > info.lStartTime)
					list.add(info);
			} catch (Exception e)
			{
			}
		}
		// Sorted by start, since PlayFrom and ShowRecords take spans in list order.
		Collections.sort(list, (a, b) -> Long.compare(a.lStartTime, b.lStartTime));
		m_Handler.post(new Runnable() {
			@Override
			public void run()
			{
				if (!m_bReleased && lDay == m_lDayStart)
					ShowRecords(list);
			}
		});
	}

	/** DVR3DVR_DATE records: the wheel goes to the newest day, which is searched. */
	@Override
	public void OnSearchDateReply(ServerBase iServerBase, byte[] pDataBuffer, int iReadBefore, int iItemCount)
	{
		// Keeps the largest time, read unsigned through & 0xffffffffL so values above 2^31 stay
		// positive; items that fail to parse are skipped.
		long lNewest = 0;
		for (int i = 0; i < iItemCount; i++)
		{
			try
			{
				lNewest = Math.max(lNewest, DVR3DVR_DATE.deserialize(pDataBuffer, iReadBefore + i * DVR3DVR_DATE.GetStructSize()).time & 0xffffffffL);
			} catch (Exception e)
			{
			}
		}
		final long lDay = lNewest;
		m_Handler.post(new Runnable() {
			@Override
			public void run()
			{
				// A search made first by the user wins.
				if (m_bReleased || m_bSearched)
					return;
				// With no dated item, the wheel keeps its date and that day is searched.
				if (lDay > 0)
				{
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(lDay * 1000);
					// The wheel takes the year as an offset from its start year and the day
					// 0-based, with Calendar's 0-based month.
					m_DateWheel.setCurrentYear(c.get(Calendar.YEAR) - DateWheel.getSTART_YEAR());
					m_DateWheel.setCurrentMonth(c.get(Calendar.MONTH));
					m_DateWheel.setCurrentDay(c.get(Calendar.DAY_OF_MONTH) - 1);
				}
				SearchDay(m_DateWheel.getCurrentYear(), m_DateWheel.getCurrentMonth(), m_DateWheel.getCurrentDay());
			}
		});
	}

	@Override public void onInformation(ServerBase mServerClient, int iCode) {}
	@Override public void onAudioData(int iChannel, byte[] sourceAudioDataBuffer, int sourceAudioDataLength, long lTime, long lRelativeTime) {}
	@Override public void onAudioDataHeader(int iChannel, int iEncode) {}
	@Override public void changeTalkState() {}
	@Override public void onHeadFlag() {}
	@Override public void Server_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen) {}
	@Override public void Server_EnterConfigureResult(boolean bSucceed) {}
	@Override public void Server_SaveConfigureResult(boolean bSucceed) {}
	@Override public void Server_CheckEmailResult(boolean bSucceed) {}
	@Override public void RequestTalkResult(boolean bSucceed, String serveraddr) {}
	@Override public void ReplyDeviceData(int iReplyIndex, byte[] pData, int length) {}
	@Override public void RequestDVR4LiveData(byte[] data, int iReadBefore) {}
	@Override public void ReplyChannelVideoEncodeInfo(byte[] pdata, int length, int icmdtype, ServerBase iServerBase) {}
	@Override public void ReplyServerEncodeCheck(int iCmdType, byte[] pDataBuffer, int iDataLen) {}
	@Override public void OnChannelColor(int lColor, int lMax, boolean bDefaultValue) {}
	@Override public void ReplyChannelState() {}
	@Override public void onAlarmState(ServerBase iServerBase, int iChannel, int iAlarmState) {}

	//----------------------------- VideoViewInterface -----------------------------

	// the bar follows the played time unless a finger is on it
	@Override
	public void VideoViewInterface_PlayTime(VideoView pVideoView, int iYear, final long lTimes)
	{
		// Called with microseconds: lTimes 1000003600000000 is 1000003600 seconds, which with a
		// bar start of 998790400 gives progress 1213200.
		m_Handler.post(new Runnable() {
			@Override
			public void run()
			{
				// The marker stays put while stopped.
				if (!m_bTouchingBar && m_iPlayState != 0)
					m_TimeBar.setProgress(lTimes / 1000000 - m_lBarStart);
			}
		});
	}

	@Override
	public void VideoViewInterface_RecordStopNotify()
	{
		// Resets the icon when the view ends a recording by itself.
		m_Buttons[5].setImageResource(R.drawable.recordwhite);
	}

	// one view decoded in software: not the single-view mode 1 of the live view
	@Override public int VideoViewInterface_getCurDisplayMode() { return 0; }
	@Override public void VideoViewInterface_selectVideoView(VideoView pVideoView) {}
	@Override public void VideoViewInterface_sendToBack() {}
	@Override public void VideoViewInterface_bringtToFront(VideoView pVideoView) {}
	@Override public void VideoViewInterface_DoubleTap(VideoView pVideoView) {}
	@Override public void VideoViewInterface_LongPress(int iPosition) {}
	@Override public void VideoViewInterface_SingleTap(VideoView pVideoView) {}
	@Override public void VideoViewInterface_Move(VideoView pVideoView, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {}
	@Override public void VideoViewInterface_Fling(int iPostion, int iCurScreenIndex, MotionEvent pEvent) {}
	@Override public void VideoViewInterface_setTranslation(VideoView pVideoView, int iScreenShotX, int iScreenShotY, int iCurIndex, int iPointCount, MotionEvent e2, boolean bMove) {}
	@Override public void VideoViewInterface_setLayoutParams(VideoView pVideoView, int iWidth, MotionEvent pEvent) {}
	@Override public void VideoViewInterface_UpdateChsView() {}
	@Override public void VideoViewInterface_CaptureSucc(String strFileName, String strThumName) {}
	@Override public void VideoView_HWDecode(boolean bSupport) {}
	@Override public void VideoViewInterface_StartViberator() {}
	@Override public void VideoViewInterface_StopHardware() {}
	@Override public void VideoViewInterface_SurfaceChanged(VideoView mVideoView) {}
	@Override public void VideoViewInterface_FlingWithTwoFinger(boolean status) {}
	@Override public void VideoViewInterface_ClickColor() {}
	@Override public void VideoViewInterface_ClickPTZ() {}
	@Override public void VideoViewInterface_ClickRate(CHN_VIDEO_ENCODE_INFO_DETAIL pCHN_VIDEO_ENCODE_INFO_DETAIL) {}
}
