/*
 * Lets the user play back recordings in two ways. Locally, it lists channel folders that hold .avi
 * files, then the files of a chosen channel, which open in PlayBackView. Remotely, when the server
 * type is 6, it searches one chosen day on the server, draws the found sections on a timeline, and
 * streams from a touched time with play, pause, stop, seek and speed controls. Each screen is an
 * AbsoluteLayout stacked on one root, and returnMain closes the topmost visible one. Server
 * callbacks arrive on other threads and are passed to main-thread handlers as message codes, while
 * a heartbeat thread and a watchdog timer share m_iCheckSize under computemutex.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jallevan.network.R;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class PlayBackListView extends Activity implements ServerInterface {

	/**
	 * Static, so it outlives one activity instance. It holds channel numbers as strings, rebuilt
	 * by readRecordFile, and a row position in CHList is used directly as an index into it.
	 */
	private static Vector<String> m_CHList = new Vector<String>();

	/**
	 * Sizes are given against a 240x320 reference screen and scaled in initInterface.
	 */
	final int TITLE_HEIGHT = 30;
	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 45;
	/**
	 * Item ids shared by onCreateContextMenu and onContextItemSelected.
	 */
	final int DELETE_RECORD = 1;
	final int COPY_RECORD = 2;
	final int CANCEL = 3;
	/**
	 * Last second offset of a day (24*3600 - 1). It is the end of a search window and the clamp
	 * for section end times.
	 */
	final int ONE_DAY_SECOND = 86399;
	private int iTitleHeight;
	private int iReturnButtonHeight;
	private int iReturnButtonWidth;
	/**
	 * Written by onInformation on the server thread. SearchClickListen refuses to search while it
	 * is false.
	 */
	private boolean m_bLogin = false;
	/**
	 * Created inside connectServer's thread and replaced on every reconnect, so each request
	 * method null-checks it before use.
	 */
	ServerBase m_ServerClient;
	ProgressDialog pd;
	private AbsoluteLayout layout = null;

	private AbsoluteLayout layoutTitle = null;
	private AbsoluteLayout layoutListView = null;
	private AbsoluteLayout m_pSearchLayout = null;
	private AbsoluteLayout m_pMapLayout = null;
	private AbsoluteLayout m_pGpsTimeLayout = null;
	private AbsoluteLayout m_pPlaybackLayout = null;
	private AbsoluteLayout.LayoutParams iPlaybackParams = null;
	private AbsoluteLayout.LayoutParams iControlParams = null;
	private TextView txtTitle = null;
	private TextView txtClear = null;
	private String iTitleTxt = null;
	private ListView CHList;
	private ListView RecordList;
	/**
	 * Rows for CHList. The ItemImage and ItemName keys must match the from-array given to the
	 * SimpleAdapter.
	 */
	ArrayList<HashMap<String, Object>> myCHlist = new ArrayList<HashMap<String, Object>>();
	SimpleAdapter mCHSchedule = null;
	/**
	 * Rows for RecordList, kept at the same indexes as GlobalUnit.m_RecordList. Deletions remove
	 * the same index from both lists.
	 */
	ArrayList<HashMap<String, Object>> myRecordlist = new ArrayList<HashMap<String, Object>>();
	SimpleAdapter mRecordSchedule = null;
	/**
	 * Position of the chosen channel row, used as an index into m_CHList when the record folder is
	 * built.
	 */
	int m_iCHSelIndex = 0;
	int m_iReSelIndex = 0;
	boolean isFirstGpsRec = true;

	WheelView m_pYearWheel;
	WheelView m_pMonthWheel;
	WheelView m_pDayWheel;

	ArrayList<Integer> m_iYearList = new ArrayList<Integer>();
	ArrayList<Integer> m_iMonthList = new ArrayList<Integer>();
	ArrayList<Integer> m_iDayList = new ArrayList<Integer>();

	/**
	 * One box per channel, checked by default. Box i becomes bit i of the search mask in
	 * RequestSearchLiveData.
	 */
	private MyCheckBox[] m_iVideoChannelCheck = null;
	/**
	 * Single-select boxes on the timeline screen. The checked one decides m_iPlayChannel.
	 */
	private MyCheckBox[] m_iSingleVideoChannelCheck = null;
	private MyCheckBox[] m_iAudioChannelCheck = null;

	/**
	 * Epoch seconds of local midnight of the searched day. Other remote times in this class are
	 * second-of-day offsets that get added to it.
	 */
	private int m_iCurrentData = 0;
	private Button m_pLivePlayBtn = null;
	private Button m_pLiveStopBtn = null;
	private Button m_pLiveAddBtn = null;
	private Button m_pLiveSubBtn = null;
	private Button m_pLiveAudioBtn = null;
	private TextView m_pLiveSpeedText = null;
	private AbsoluteLayout iControlLayout = null;
	private TextView m_pStartTimeText = null;
	private TextView m_pEndTimeText = null;
	/**
	 * One-based channel number. Requests turn it into the mask bit 1 << (channel - 1).
	 */
	private int m_iPlayChannel = 0;

	/**
	 * Sections from the last search, replaced by the list handed to onSearchLiveData.
	 */
	private ArrayList<DVR3NET_SECTION_INFO> iLiveSearchList = new ArrayList<DVR3NET_SECTION_INFO>();
	/**
	 * Latest end second per channel, read with zero-based indexes. addLiveRecTime fills it with
	 * one 0 per channel, and it is cleared when the timeline screen closes.
	 */
	private ArrayList<Integer> iLiveEndTimeList = new ArrayList<Integer>();

	boolean m_bGpsRecThreading = false;
	boolean m_bGpsRecPlaying = false;
	int m_iPlayIndex = 0;
	boolean m_bCloseMapView = false;
	boolean m_bRecDataFinish = false;

	private LivePlaybackView m_pLiveTimeView;
	private SeekBar m_pTimeBar;

	/**
	 * Lets the anonymous thread in connectServer pass the activity to the server constructors,
	 * because inside the thread `this` means the thread.
	 */
	ServerInterface _playbackApp = this;
	private int m_iGpsEndTime = 0;
	/**
	 * End second-of-day of the current playback. It bounds seeking and the progress percentage,
	 * and RequestLiveData sends it as the end time.
	 */
	private int m_iLiveEndTime = 0;
	/**
	 * True while playing, when the play button shows playstart. m_bLiveStop marks a full stop, so
	 * the next play restarts from m_iStartTime instead of resuming.
	 */
	private boolean m_bLivePlay = false;
	private boolean m_bLiveStop = false;
	private ArrayList<Integer> m_SpeedList = new ArrayList<Integer>();

	private VideoView m_pPlayVideoView;
	/**
	 * Second-of-day where the current playback began. It maps to seek-bar progress 0 and is shown
	 * as the left time label.
	 */
	int m_iStartTime;
	int iVideoPlayerHeight;

	/**
	 * Current speed code; the codes are listed above PlayAdd.
	 */
	int iSpeed = 6;
	/**
	 * Last percentage pushed to the seek bar, so frames within the same percent skip setProgress.
	 */
	private int m_iProgress;
	/**
	 * Volatile because the heartbeat thread reads these while the UI and timer threads write them.
	 * Comparing with m_tCurrentHeartThread lets a newer heartbeat thread retire the older one.
	 */
	private volatile boolean m_bSendHeartThreadRun = false;
	private volatile Thread m_tCurrentHeartThread = null;

	/**
	 * Watchdog state. m_iCheckSize counts timer ticks since the last server traffic and is only
	 * touched under computemutex.
	 */
	Timer m_CheckTimer = null;
	TimerTask m_CheckTimerTask = null;
	int m_iCheckSize = 0;

	AbsoluteLayout.LayoutParams preShowlayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalUnit.HideStatusBar(this);
		// For server type 6, a non-cancelable progress dialog is shown while connecting on a
		// background thread. The handler dismisses it on message 1005, 1004 or 1001.
		if (GlobalUnit.m_iSeverType == 6) {
			pd = ProgressDialog.show(this, "",
					getString(R.string.connectserver), true, false);
			connectServer();
		}
		// The views must exist before initData attaches adapters to them and showCHList toggles
		// their visibility.
		initInterface();
		initData();
		showCHList(true);
		// A long press on a record row opens the delete menu built in onCreateContextMenu.
		registerForContextMenu(RecordList);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	void initInterface() {

		// Example: on a 480x800 screen the title is 800*30/320 = 75 px, the button is 800*24/320 =
		// 60 px high, and 480*45/240 = 90 px wide.
		iTitleHeight = GlobalUnit.m_iScreenHeight * TITLE_HEIGHT / 320;
		iReturnButtonHeight = GlobalUnit.m_iScreenHeight
				* RETURN_BUTTON_HEIGHT / 320;
		iReturnButtonWidth = GlobalUnit.m_iScreenWidth * RETURN_BUTTON_WIDTH
				/ 240;
		layout = new AbsoluteLayout(this);
		layout.setBackgroundResource(R.drawable.background);
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		setContentView(layout);

		addTitleArea();
		addListViewArea();
		if (GlobalUnit.m_iSeverType == 6) {
			addSearchViewArea();
		}
	}

	void addTitleArea() {
		layoutTitle = new AbsoluteLayout(this);
		layout.addView(layoutTitle, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));

		// Kept in a field because every screen change rewrites the title text.
		txtTitle = GlobalUnit.getTextView(this, R.drawable.toolbarback,
				getString(R.string.palyback), 0xffffffff,
				GlobalUnit.m_BigTextSize, Gravity.CENTER, null, layoutTitle,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
						iTitleHeight, 0, 0));
		txtTitle.getPaint().setFakeBoldText(true);

		// The return button sits at the top left with the same margin on top and left: (title
		// height - button height) / 2, for example (75 - 60) / 2 = 7 px.
		GlobalUnit.getTextView(this, R.drawable.buttonback,
				getString(R.string.returns), 0xffffffff,
				GlobalUnit.m_SmallTextSize, Gravity.CENTER, ReturnClickListen,
				layoutTitle, new AbsoluteLayout.LayoutParams(
						iReturnButtonWidth, iReturnButtonHeight, (iTitleHeight - iReturnButtonHeight) / 2,
						(iTitleHeight - iReturnButtonHeight) / 2));
		// Mirrors the return button at the right edge. Its label and listener are swapped later
		// depending on the screen.
		txtClear = GlobalUnit.getTextView(this, R.drawable.buttonback,
				getString(R.string.clear), 0xffffffff,
				GlobalUnit.m_SmallTextSize, Gravity.CENTER, ClearClickListen,
				layoutTitle, new AbsoluteLayout.LayoutParams(
						iReturnButtonWidth, iReturnButtonHeight,
						GlobalUnit.m_iScreenWidth - iReturnButtonWidth
								- (iTitleHeight - iReturnButtonHeight) / 2,
								(iTitleHeight - iReturnButtonHeight) / 2));
		// In remote mode this button opens the remote search screen instead of clearing records.
		if (GlobalUnit.m_iSeverType == 6) {
			txtClear.setText(R.string.remote);
			txtClear.setOnClickListener(GpsClickListen);
		}
	}

	void addListViewArea() {
		layoutListView = new AbsoluteLayout(this);
		layoutListView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight
						- iTitleHeight, 0, iTitleHeight));
		layout.addView(layoutListView);
		// Both lists cover the same rectangle, and showCHList decides which one is visible.
		CHList = new ListView(this);
		CHList.setBackgroundColor(Color.WHITE);
		CHList.setCacheColorHint(0);
		CHList.setDivider(new ColorDrawable(Color.GRAY));
		CHList.setDividerHeight(1);
		layoutListView.addView(CHList, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight
						- iTitleHeight, 0, 0));

		RecordList = new ListView(this);
		RecordList.setBackgroundColor(Color.WHITE);
		RecordList.setCacheColorHint(0);
		RecordList.setDivider(new ColorDrawable(Color.GRAY));
		RecordList.setDividerHeight(1);
		layoutListView.addView(RecordList, new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight
						- iTitleHeight, 0, 0));

		// Saved title, restored by HideSearchLayout when the search screen is hidden.
		iTitleTxt = getString(R.string.choosechannel);
	}

	void addSearchViewArea() {
		// Vertical gaps scale with screen height, while check-box sizes scale with screen width.
		int DEFAULT_TOP = 5 * GlobalUnit.m_iScreenHeight / 320;

		int iCheckWidth = GlobalUnit.m_iScreenWidth / 4;
		int iCheckBoxHeight = 16 * GlobalUnit.m_iScreenWidth / 240;
		int iNaviHeight = 20 * GlobalUnit.m_iScreenWidth / 240;
		int iNaviLeft = 10 * GlobalUnit.m_iScreenHeight / 320;
		// The scroll area is eight check-box heights tall, and more rows than that scroll.
		int iScrollHeight = iCheckBoxHeight * 8;
		int iCheckTop = 0;
		int iTop = 0;

		m_pSearchLayout = new AbsoluteLayout(this);
		m_pSearchLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight
						- iTitleHeight, 0, iTitleHeight));
		layout.addView(m_pSearchLayout);
		m_pSearchLayout.setBackgroundColor(Color.BLACK);

		txtTitle.setText(getString(R.string.liveplayback));

		GlobalUnit.getTextView(this, 0, getString(R.string.selectchannel),
				Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL,
				null, m_pSearchLayout,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
						iNaviHeight, iNaviLeft, iTop));
		iTop += iNaviHeight + DEFAULT_TOP;

		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iScrollHeight, 0, iTop));
		m_pSearchLayout.addView(scroll);
		AbsoluteLayout iLayout = new AbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iScrollHeight, 0, 0));
		scroll.addView(iLayout);

		// four channel check boxes per row
		m_iVideoChannelCheck = new MyCheckBox[GlobalUnit.m_iTotalChannelCount];
		// Four boxes per row. Example at width 480: iCheckWidth is 120, so box index 5 is in row
		// 1, column 1, at left 30 + 120 = 150.
		for (int i = 0; i < m_iVideoChannelCheck.length; i++) {
			m_iVideoChannelCheck[i] = new MyCheckBox(this, Integer.toString(i + 1));
			m_iVideoChannelCheck[i].setChecked(true);
			if (i != 0 && i % 4 == 0) {
				iCheckTop += DEFAULT_TOP * 2 + iCheckBoxHeight;
			}
			m_iVideoChannelCheck[i]
					.setLayoutParams(new AbsoluteLayout.LayoutParams(
							iCheckWidth / 2, iCheckBoxHeight, iCheckWidth / 4
									+ i % 4 * iCheckWidth, iCheckTop));
			iLayout.addView(m_iVideoChannelCheck[i]);
			m_iVideoChannelCheck[i].setOnClickListener(ChannelConfListen);
			// Channel 1 is the default play channel until the user picks another.
			if (i == 0)
				m_iPlayChannel = 1;
		}

		// After the loop iCheckTop is the grid height. It is capped at the scroll height so the
		// next label sits just under the scroll box.
		iCheckTop += DEFAULT_TOP * 2 + iCheckBoxHeight;
		if (iCheckTop >= iScrollHeight)
			iCheckTop = iScrollHeight;

		iTop += iCheckTop;
		GlobalUnit.getTextView(this, 0, getString(R.string.selsetdata),
				Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL,
				null, m_pSearchLayout,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
						iNaviHeight, iNaviLeft, iTop));
		iTop += iNaviHeight + DEFAULT_TOP;

		int iYWheelWidth = 100 * GlobalUnit.m_iScreenWidth / 240;
		int iMWheelWidth = 60 * GlobalUnit.m_iScreenWidth / 240;
		int iDWheelWidth = 60 * GlobalUnit.m_iScreenWidth / 240;
		int iWheelLeft = (GlobalUnit.m_iScreenWidth - iYWheelWidth
				- iMWheelWidth - iDWheelWidth) / 2;

		int iVisibleItem = 5;
		// When less than 90/320 of the screen height is left below the wheels, each wheel shows 3
		// items instead of 5.
		int iWheelHeight = GlobalUnit.m_iScreenHeight - iTop - iTitleHeight;
		if (iWheelHeight < (90 * GlobalUnit.m_iScreenHeight / 320)) {
			iVisibleItem = 3;
		}
		m_pYearWheel = new WheelView(this);
		m_pYearWheel
				.setLayoutParams(new AbsoluteLayout.LayoutParams(iYWheelWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT, iWheelLeft, iTop));
		m_pYearWheel.setCyclic(false);
		m_pYearWheel.setVisibleItems(iVisibleItem);
		m_pMonthWheel = new WheelView(this);
		m_pMonthWheel.setLayoutParams(new AbsoluteLayout.LayoutParams(
				iMWheelWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
				iWheelLeft + iYWheelWidth, iTop));
		m_pMonthWheel.setCyclic(true);
		m_pMonthWheel.setVisibleItems(iVisibleItem);
		m_pDayWheel = new WheelView(this);
		m_pDayWheel.setLayoutParams(new AbsoluteLayout.LayoutParams(
				iDWheelWidth, ViewGroup.LayoutParams.WRAP_CONTENT, iWheelLeft
						+ iYWheelWidth + iMWheelWidth, iTop));
		m_pDayWheel.setCyclic(true);
		m_pDayWheel.setVisibleItems(iVisibleItem);

		m_pSearchLayout.addView(m_pYearWheel);
		m_pSearchLayout.addView(m_pMonthWheel);
		m_pSearchLayout.addView(m_pDayWheel);

		// the year wheel item index is the year itself
		String[] m_iYearArray = new String[30000];
		String[] m_iMonthArray = new String[12];
		final String[] m_i28DayArray = new String[28];
		final String[] m_i29DayArray = new String[29];
		final String[] m_i30DayArray = new String[30];
		final String[] m_i31DayArray = new String[31];

		String time = TimeOperation.Change1970SecondToTimeString(
				System.currentTimeMillis(), "-");
		System.out.println("time is " + time);
		// Item i is labelled with year i, so setCurrentItem(year) and getCurrentItem() both work
		// in real years.
		for (int i = 0; i < m_iYearArray.length; i++) {
			m_iYearArray[i] = i + getString(R.string.year);
			m_iYearList.add(i);
		}
		m_pYearWheel.setAdapter(new ArrayWheelAdapter<String>(m_iYearArray));

		for (int i = 0; i < m_iMonthArray.length; i++) {
			m_iMonthArray[i] = (i + 1) + getString(R.string.month);
			m_iMonthList.add(i + 1);
		}
		m_pMonthWheel.setAdapter(new ArrayWheelAdapter<String>(m_iMonthArray));

		// All four month-length day arrays are filled in one pass, and the day wheel is switched
		// between them by the listeners below.
		for (int i = 0; i < m_i31DayArray.length; i++) {
			if (i < 28)
				m_i28DayArray[i] = (i + 1) + getString(R.string.day);
			if (i < 29)
				m_i29DayArray[i] = (i + 1) + getString(R.string.day);
			if (i < 30)
				m_i30DayArray[i] = (i + 1) + getString(R.string.day);
			m_i31DayArray[i] = (i + 1) + getString(R.string.day);
			m_iDayList.add(i + 1);
		}
		m_pDayWheel.setAdapter(new ArrayWheelAdapter<String>(m_i31DayArray));

		// Only matters while February (month item 1) is selected. A year item divisible by 4 gets
		// 29 days, otherwise 28.
		m_pYearWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (m_pMonthWheel.getCurrentItem() == 1) {
					if (m_pYearWheel.getCurrentItem() % 4 == 0) {
						m_pDayWheel
								.setAdapter(new ArrayWheelAdapter<String>(
										m_i29DayArray));
					} else {
						m_pDayWheel
								.setAdapter(new ArrayWheelAdapter<String>(
										m_i28DayArray));
					}
				}
			}

		});
		// Month items are zero-based. Items 0, 2, 4, 6, 7, 9 and 11 get 31 days, item 1 follows
		// the year rule, and the rest get 30.
		m_pMonthWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				if (wheel.getCurrentItem() == 1) {
					if (m_pYearWheel.getCurrentItem() % 4 == 0) {
						m_pDayWheel
								.setAdapter(new ArrayWheelAdapter<String>(
										m_i29DayArray));
					} else {
						m_pDayWheel
								.setAdapter(new ArrayWheelAdapter<String>(
										m_i28DayArray));
					}
				} else if (wheel.getCurrentItem() == 0
						|| wheel.getCurrentItem() == 2
						|| wheel.getCurrentItem() == 4
						|| wheel.getCurrentItem() == 6
						|| wheel.getCurrentItem() == 7
						|| wheel.getCurrentItem() == 9
						|| wheel.getCurrentItem() == 11) {
					m_pDayWheel
							.setAdapter(new ArrayWheelAdapter<String>(
									m_i31DayArray));
				} else {
					m_pDayWheel
							.setAdapter(new ArrayWheelAdapter<String>(
									m_i30DayArray));
				}

			}
		});

		// Starts the wheels on today. For example, month "03" parses to 3 and selects item 2.
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		m_pYearWheel.setCurrentItem(Integer.parseInt(formatter.format(curDate)));
		SimpleDateFormat formatter1 = new SimpleDateFormat("MM");
		m_pMonthWheel.setCurrentItem(Integer
				.parseInt(formatter1.format(curDate)) - 1);
		SimpleDateFormat formatter2 = new SimpleDateFormat("dd");
		m_pDayWheel.setCurrentItem(Integer.parseInt(formatter2.format(curDate)) - 1);

		// Hidden until the right title button shows it through HideSearchLayout(false).
		m_pSearchLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Built by handler message 1012 after a search returns sections. It is a single-channel picker
	 * above a 24-hour timeline.
	 */
	void addLiveRecTime() {
		System.out.println("addLiveRecTime");
		m_pGpsTimeLayout = new AbsoluteLayout(this);
		m_pGpsTimeLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight
						- iTitleHeight, 0, iTitleHeight));
		layout.addView(m_pGpsTimeLayout);
		m_pGpsTimeLayout.setBackgroundColor(Color.BLACK);
		txtTitle.setText(R.string.time);

		// The right title button is hidden here and shown again when returnMain removes this
		// screen.
		txtClear.setVisibility(View.INVISIBLE);
		int DEFAULT_TOP = 5 * GlobalUnit.m_iScreenHeight / 320;
		int iTop = DEFAULT_TOP;
		int iCheckLeft = 5 * GlobalUnit.m_iScreenWidth / 240;
		int iCheckWidth = GlobalUnit.m_iScreenWidth / 4;
		int iCheckHeight = 20 * GlobalUnit.m_iScreenHeight / 320;
		int iCheckBoxHeight = 16 * GlobalUnit.m_iScreenWidth / 240;
		GlobalUnit.getTextView(this, 0, getString(R.string.selectchannel),
				Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER_VERTICAL,
				null, m_pGpsTimeLayout,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
						iCheckHeight, iCheckLeft, iTop));
		iTop += iCheckHeight + DEFAULT_TOP;

		int iScrollHeight = iCheckBoxHeight * 8;
		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iScrollHeight, 0, iTop));
		m_pGpsTimeLayout.addView(scroll);
		AbsoluteLayout iLayout = new AbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iScrollHeight, 0, 0));
		scroll.addView(iLayout);

		m_iSingleVideoChannelCheck = new MyCheckBox[GlobalUnit.m_iTotalChannelCount];
		int iCheckTop = 0;
		for (int i = 0; i < m_iSingleVideoChannelCheck.length; i++) {
			m_iSingleVideoChannelCheck[i] = new MyCheckBox(this, Integer.toString(i + 1));
			// Only the first box starts checked, matching the default m_iPlayChannel of 1.
			m_iSingleVideoChannelCheck[i].setChecked(i == 0 ? true : false);

			if (i != 0 && i % 4 == 0) {
				iCheckTop += DEFAULT_TOP * 2 + iCheckBoxHeight;
			}
			m_iSingleVideoChannelCheck[i]
					.setLayoutParams(new AbsoluteLayout.LayoutParams(
							iCheckWidth / 2, iCheckBoxHeight, iCheckWidth / 4
									+ i % 4 * iCheckWidth, iCheckTop));
			iLayout.addView(m_iSingleVideoChannelCheck[i]);
			m_iSingleVideoChannelCheck[i].setOnClickListener(SingleChannelConfListen);
			if (i == 0)
				m_iPlayChannel = 1;
			// One end-time slot per channel, starting at 0 so a channel without sections refuses
			// every touch.
			iLiveEndTimeList.add(0);
		}

		iCheckTop += DEFAULT_TOP * 2 + iCheckBoxHeight;
		if (iCheckTop >= iScrollHeight)
			iCheckTop = iScrollHeight + DEFAULT_TOP;

		iTop += iCheckTop;

		int iPromptHeight = GlobalUnit.m_iScreenHeight - iTop - iTitleHeight;
		int iTimeHeight = iPromptHeight;
		// width rounded down to a multiple of 24 (one column per hour)
		int iTimeWidth = GlobalUnit.m_iScreenWidth * 220 / 240;
		// Example at width 480: 440 minus 440 % 24 = 432, plus 8 gives 440 px, and iTimeLeft
		// becomes 20.
		iTimeWidth -= iTimeWidth % 24;
		iTimeWidth += GlobalUnit.m_iScreenWidth * 4 / 240;
		int iTimeLeft = (GlobalUnit.m_iScreenWidth - iTimeWidth) / 2;
		m_pLiveTimeView = new LivePlaybackView(this);
		m_pLiveTimeView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				iTimeWidth, iTimeHeight, iTimeLeft, iTop));
		m_pLiveTimeView.SetupLayout();
		// The callback receives a second-of-day. Times past the channel's last section end post
		// 1011. Otherwise it records start and play time, posts 1013 to build the playback view,
		// and then sends request 1282.
		m_pLiveTimeView.setGpsTimeTouched(new GpsSearchView.GpsTimeTouched() {
			@Override
			public void OnGpsTimeTouched(int time) {
				if (time > iLiveEndTimeList.get(m_iPlayChannel - 1)) {
					System.out.println("onGpsTimeTouched no data");
					handler.sendEmptyMessage(1011);
				} else {
					// Must be set before RequestLiveData, which sends m_iLiveEndTime as the end of
					// the range.
					m_iLiveEndTime = iLiveEndTimeList.get(m_iPlayChannel - 1);

					m_iStartTime = time;
					m_iPlayTime = time;
					handler.sendEmptyMessage(1013);
					RequestLiveData(1282, time);
				}
			}
		});

		m_pLiveTimeView.SetLeft(iTimeLeft);
		m_pGpsTimeLayout.addView(m_pLiveTimeView);
	}

	/**
	 * Sensor orientation lets rotation reach onConfigurationChanged, which switches the layout
	 * through orientationchange.
	 */
	void addPlayBackView() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		txtTitle.setText(getString(R.string.palyback));
		// Playback is already requested by the timeline touch, so the controls start in the
		// playing state.
		m_bLivePlay = true;
		int DEFAULT_TOP = 5 * GlobalUnit.m_iScreenHeight / 320;
		int iLayoutHeight = GlobalUnit.m_iScreenHeight - iTitleHeight;
		int iControlHeight;
		int iTop = 0;
		m_pPlaybackLayout = new AbsoluteLayout(this);
		iPlaybackParams = new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iLayoutHeight, 0, iTitleHeight);
		m_pPlaybackLayout.setLayoutParams(iPlaybackParams);
		m_pPlaybackLayout.setBackgroundColor(Color.BLACK);
		layout.addView(m_pPlaybackLayout);

		// The video takes twice this height, 200/320 of the screen, and the controls get what is
		// left.
		iVideoPlayerHeight = 100 * GlobalUnit.m_iScreenHeight / 320;
		iTop = 0;
		m_pPlayVideoView = new VideoView(this);
		m_pPlayVideoView
				.setLayoutParams(new AbsoluteLayout.LayoutParams(
						GlobalUnit.m_iScreenWidth, iVideoPlayerHeight * 2,
						0, iTop));
		m_pPlayVideoView.setPlayerIndex(m_iPlayChannel);
		m_pPlaybackLayout.addView(m_pPlayVideoView);

		iTop += iVideoPlayerHeight * 2 + DEFAULT_TOP;

		iControlHeight = iLayoutHeight - iVideoPlayerHeight * 2 - DEFAULT_TOP;
		iControlLayout = new AbsoluteLayout(this);
		// Saved in fields so orientationchange can restore the portrait layout after landscape.
		iControlParams = new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iControlHeight, 0, iTop);
		iControlLayout.setLayoutParams(iControlParams);
		m_pPlaybackLayout.addView(iControlLayout);

		iTop = DEFAULT_TOP;
		int iTimeWidth = GlobalUnit.m_iScreenWidth / 2;
		int iTimeHeight = 10 * GlobalUnit.m_iScreenHeight / 320;
		int iTimeLeft = GlobalUnit.m_iScreenWidth * 5 / 240;
		int iTime = m_iStartTime;
		String timeText;
		String div1 = ":";
		// Seconds-of-day formatted as HH:MM:SS. For example, 3725 gives 1 h, 2 min, 5 s, shown as
		// "01:02:05".
		int hour = (int) (iTime / 3600);
		int minute = (int) (iTime % 3600 / 60);
		int second = (int) (iTime % 3600 % 60);
		timeText = ((hour < 10 ? "0" + hour : hour) + div1 + (minute < 10 ? "0"
				+ minute : minute) + div1 + (second < 10 ? "0" + second
				: second));
		m_pStartTimeText = GlobalUnit.getTextView(this, 0, timeText,
				Color.WHITE, GlobalUnit.m_SmallTextSize, Gravity.CENTER_VERTICAL,
				null, iControlLayout,
				new AbsoluteLayout.LayoutParams(iTimeWidth,	iTimeHeight, iTimeLeft, iTop));

		iTime = m_iLiveEndTime;
		hour = (int) (iTime / 3600);
		minute = (int) (iTime % 3600 / 60);
		second = (int) (iTime % 3600 % 60);
		timeText = ((hour < 10 ? "0" + hour : hour) + div1 + (minute < 10 ? "0"
				+ minute : minute) + div1 + (second < 10 ? "0" + second
				: second));
		m_pEndTimeText = GlobalUnit.getTextView(this,
				0, timeText, Color.WHITE, GlobalUnit.m_SmallTextSize,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL, null, iControlLayout,
				new AbsoluteLayout.LayoutParams(iTimeWidth, iTimeHeight,
						GlobalUnit.m_iScreenWidth - iTimeWidth - iTimeLeft,
						iTop));
		iTop += 2 * DEFAULT_TOP + iTimeHeight;

		int iBarWidth = (int) (GlobalUnit.m_iScreenWidth * 0.8);
		int iBarHeight = 15 * GlobalUnit.m_iScreenHeight / 320;
		int iBarLeft = (GlobalUnit.m_iScreenWidth - iBarWidth) / 2;
		m_pTimeBar = new SeekBar(this);
		m_pTimeBar.setLayoutParams(new AbsoluteLayout.LayoutParams(iBarWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, iBarLeft, iTop));
		// Progress is a percentage of the range from m_iStartTime to m_iLiveEndTime.
		m_pTimeBar.setMax(100);
		m_pTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Log.e("onProgressChanged", "progress changed,the progress is "
						+ seekBar.getProgress());
				// Example: progress 50 with start 3600 and end 7200 gives 50 * 3600 / 100 + 3600 =
				// 5400.
				int time = seekBar.getProgress()
						* (m_iLiveEndTime - m_iStartTime) / 100 + m_iStartTime;
				System.err.println("time:" + time + ",m_iStartTime:"
						+ m_iStartTime);
				if (time > m_iLiveEndTime)
					showMessageBox(getString(R.string.remoteovertime));
				else {
					// stop the current playback, then restart at the chosen time
					RequestLiveData(1287, m_iStartTime);
					// After a seek, speed and the play state are reset to normal playing before
					// playback restarts at the new time.
					m_iPlayTime = time;
					iSpeed = 6;
					m_pLiveSpeedText.setText("1X");
					m_pLivePlayBtn.setBackgroundResource(R.drawable.playstart);
					m_bLivePlay = true;
					RequestLiveData(1282, time);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		iControlLayout.addView(m_pTimeBar);

		iTop += iBarHeight + DEFAULT_TOP;

		// Toolbar strip pinned to the bottom of the control area.
		AbsoluteLayout iLayout = new AbsoluteLayout(this);
		iLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GlobalUnit.m_iScreenWidth, iTitleHeight, 0, iControlHeight
						- iTitleHeight));
		iControlLayout.addView(iLayout);
		GlobalUnit.getTextView(this, R.drawable.toolbarback, "", 0xffffffff, 0.0F,
				Gravity.CENTER, null, iLayout,
				new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
						iTitleHeight, 0, 0));
		int iBtnWidth = 20 * GlobalUnit.m_iScreenWidth / 240;
		int iBtnHeight = iBtnWidth;
		// Six equal button slots with seven gaps. At width 480 the buttons are 40 px and the gaps
		// (480 - 240) / 7 = 34 px.
		int iBtnLeft = (GlobalUnit.m_iScreenWidth - iBtnWidth * 6) / 7;
		int iBtnTop = (iTitleHeight - iBtnHeight) / 2;
		m_pLivePlayBtn = GlobalUnit.getButton(this, R.drawable.playstart,
				PlayClickListen, iLayout, new AbsoluteLayout.LayoutParams(
						iBtnWidth, iBtnHeight, iBtnLeft, iBtnTop));
		m_pLiveStopBtn = GlobalUnit.getButton(this, R.drawable.playstop,
				StopClickListen, iLayout, new AbsoluteLayout.LayoutParams(
						iBtnWidth, iBtnHeight, iBtnLeft * 2 + iBtnWidth,
						iBtnTop));
		m_pLiveAddBtn = GlobalUnit.getButton(this, R.drawable.playadd,
				PlayAddClickListen, iLayout, new AbsoluteLayout.LayoutParams(
						iBtnWidth, iBtnHeight, iBtnWidth * 2 + iBtnLeft * 3,
						iBtnTop));
		m_pLiveSubBtn = GlobalUnit.getButton(this, R.drawable.playsub,
				PlaySubClickListen, iLayout, new AbsoluteLayout.LayoutParams(
						iBtnWidth, iBtnHeight, iBtnWidth * 3 + iBtnLeft * 4,
						iBtnTop));
		// The speed label takes two button slots plus one gap.
		m_pLiveSpeedText = GlobalUnit.getTextView(this, 0, "1X", 0xffffffff,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, null, iLayout,
				new AbsoluteLayout.LayoutParams(iBtnWidth * 2 + iBtnLeft,
						iBtnHeight, iBtnWidth * 4 + iBtnLeft * 5, iBtnTop));
		m_SpeedList.add(6);
		m_SpeedList.add(9);
		m_SpeedList.add(10);
	}

	void selectSingleChannel(View v) {
		MyCheckBox checkBox = (MyCheckBox) v;
		// The box label is its one-based channel number. A negative parse keeps the previous
		// channel.
		m_iPlayChannel = Integer.parseInt(checkBox.getText()) < 0 ? m_iPlayChannel
				: Integer.parseInt(checkBox.getText());
		checkBox.setChecked(true);
		// Unchecks every other box, so exactly one channel stays selected.
		for (int i = 0; i < m_iSingleVideoChannelCheck.length; i++) {
			if (checkBox != m_iSingleVideoChannelCheck[i]) {
				m_iSingleVideoChannelCheck[i].setChecked(false);
			}
		}
	}

	void selectChannel(View v) {
		MyCheckBox checkbox = (MyCheckBox) v;
		// Inverts the clicked box, so any set of channels can be selected for a search.
		checkbox.setChecked(!checkbox.isChecked());
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		try {
			// A visibility of 0 is View.VISIBLE, so rotation only changes the layout while the
			// playback screen is showing. Exceptions are ignored.
			if (m_pPlaybackLayout != null
					&& m_pPlaybackLayout.getVisibility() == 0) {
				orientationchange(config.orientation);
			}
		} catch (Exception e) {
		}
	}

	boolean checkPlayerExist(int iChannel) {
		boolean bExist = false;
		// Compares the player's channel index with the given channel.
		if (m_pPlayVideoView.getPlayerIndex() == iChannel)
			bExist = true;
		return bExist;
	}

	void orientationchange(int orientation) {
		// In landscape, the portrait-measured screen width and height are swapped so the video
		// fills the rotated screen. Title and controls are hidden, and GlobalUnit.m_bFull is set.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layoutTitle.setVisibility(View.INVISIBLE);
			iControlLayout.setVisibility(View.INVISIBLE);
			GlobalUnit.m_bFull = true;
			m_pPlaybackLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
					GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth, 0, 0));
			iControlLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
					GlobalUnit.m_iScreenHeight, GlobalUnit.m_iScreenWidth, 0, 0));
			m_pPlayVideoView
					.setLayoutParams(new AbsoluteLayout.LayoutParams(
							GlobalUnit.m_iScreenHeight, 
							GlobalUnit.m_iScreenWidth, 0, 0));
			
			
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			layoutTitle.setVisibility(View.VISIBLE);
			iControlLayout.setVisibility(View.VISIBLE);
			// Portrait restores the params saved in addPlayBackView and gives the video its
			// original two-unit height again.
			m_pPlaybackLayout.setLayoutParams(iPlaybackParams);
			iControlLayout.setLayoutParams(iControlParams);
			GlobalUnit.m_bFull = false;
			if (m_pPlayVideoView != null){
				m_pPlayVideoView
						.setLayoutParams(new AbsoluteLayout.LayoutParams(
								GlobalUnit.m_iScreenWidth, iVideoPlayerHeight
										* 2, 0, 0));
				
			}
			
			
		}
	}

	/**
	 * Wired to the timeline-screen boxes and gives radio-button behaviour.
	 */
	private View.OnClickListener SingleChannelConfListen = new View.OnClickListener() {
		public void onClick(View v) {

			selectSingleChannel(v);
		}
	};

	/**
	 * Wired to the search-screen boxes and gives independent toggling.
	 */
	private View.OnClickListener ChannelConfListen = new View.OnClickListener() {
		public void onClick(View v) {
			selectChannel(v);
		}
	};

	void showCHList(boolean m_bShow) {
		if (m_bShow) {
			RecordList.setVisibility(View.INVISIBLE);
			CHList.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.choosechannel));
		} else {
			CHList.setVisibility(View.INVISIBLE);
			RecordList.setVisibility(View.VISIBLE);
			txtTitle.setText(getString(R.string.choosefile));
		}
		// Remembers the title so HideSearchLayout can restore it.
		iTitleTxt = txtTitle.getText().toString();

	}

	void initData() {

		myCHlist.clear();
		// readRecordFile rebuilds the static m_CHList before the rows are made from it.
		readRecordFile();
		// drop duplicate channel entries
		for (int i = 0; i < m_CHList.size(); i++) {
			String iName = m_CHList.elementAt(i);
			for (int j = i + 1; j < m_CHList.size(); j++) {
				String jName = m_CHList.elementAt(j);
				if (iName.equals(jName)) {
					m_CHList.removeElement(jName);
				}
			}
		}
		// One row per channel in m_CHList order, labelled "CH: n", so a row position equals an
		// index into m_CHList.
		for (int i = 0; i < m_CHList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.channelitem);
			map.put("ItemName", "CH: " + m_CHList.elementAt(i));
			myCHlist.add(map);
		}
		mCHSchedule = new SimpleAdapter(this, myCHlist, R.layout.piclistview,
				new String[] { "ItemImage", "ItemName" }, new int[] {
						R.id.ItemImage, R.id.ItemName });
		CHList.setAdapter(mCHSchedule);
		// Clicking a channel loads its record files into RecordList.
		CHList.setOnItemClickListener(new ItemClickListener());

	}

	void readRecordFile() {
		// The list is emptied first, so each call rebuilds the channel list from disk.
		m_CHList.removeAllElements();
		// Channels 1 to m_iTotalChannelCount are checked under both storage roots, in the folder
		// root/SuperCamData/<mac>/<channel>.
		for (int i = 1; i < GlobalUnit.m_iTotalChannelCount + 1; i++) {
			searchRecord(
					GlobalUnit.m_SdcardPath + "/SuperCamData/"
							+ GlobalUnit.m_strMac, Integer.toString(i));
			searchRecord(
					GlobalUnit.PATH + "/SuperCamData/" + GlobalUnit.m_strMac,
					Integer.toString(i));
		}

	}

	void searchRecord(String strFilePath, String strChannel) {

		File dir = new File(strFilePath + "/" + strChannel);
		// listFiles returns null for a missing folder, and then the channel is skipped.
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (!files[i].isDirectory()) {
					String strFileName = files[i].getAbsolutePath();
					if (strFileName.indexOf(".avi") != -1) {
						boolean bExit = false;
						for (int j = 0; j < m_CHList.size(); j++) {
							if (m_CHList.elementAt(0).equals(strChannel)) {
								bExit = true;
								break;
							}
						}
						if (bExit == false) {
							m_CHList.add(strChannel);
						}
						// The first .avi found is enough to list the channel, so the rest of the
						// folder is not scanned.
						break;
					}
				}
			}
		}
	}

	/**
	 * Walks the folder tree depth-first and adds every file path containing ".avi" to
	 * GlobalUnit.m_RecordList. The match is by substring, not by suffix.
	 */
	void searchRecord(String strFilePath) {
		File dir = new File(strFilePath);
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					searchRecord(files[i].getAbsolutePath());
				} else {
					String strFileName = files[i].getAbsolutePath();
					if (strFileName.indexOf(".avi") != -1)
						GlobalUnit.m_RecordList.add(strFileName);

				}
			}
		}
	}

	/**
	 * Closes the topmost visible screen in this order: playback, map, timeline, search, record
	 * list. When none of these is showing, it finishes the activity.
	 */
	void returnMain() {
		if (m_pPlaybackLayout != null
				&& m_pPlaybackLayout.getVisibility() == 0) {
			// Portrait is forced and the layout restored before the playback views are torn down.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			orientationchange(Configuration.ORIENTATION_PORTRAIT);
			closePlayView();
			
			this.iSpeed = 6;
			// Sends command 1287, the same code LiveStop sends, before the view is removed.
			RequestLiveData(1287, m_iStartTime);
			m_pPlaybackLayout.removeAllViews();
			layout.removeView(m_pPlaybackLayout);
			m_pPlaybackLayout = null;
			// Shows the timeline again; 0 is View.VISIBLE.
			m_pLiveTimeView.setVisibility(0);
			txtTitle.setText(R.string.time);
			// Reset so the next timeline touch sets it from iLiveEndTimeList again.
			m_iLiveEndTime = 0;
			if (m_ServerClient != null)
				m_ServerClient.clearFrame(m_iPlayChannel);
		} else if (m_pMapLayout != null
				&& m_pMapLayout.getVisibility() == View.VISIBLE) {
			m_bCloseMapView = false;
			m_bRecDataFinish = false;
			m_pMapLayout.removeAllViews();
			layout.removeView(m_pMapLayout);
			m_pMapLayout = null;

			m_iPlayIndex = 0;
			m_bGpsRecPlaying = false;
			m_bGpsRecThreading = false;

			txtTitle.setText(R.string.time);
		} else if (m_pGpsTimeLayout != null
				&& m_pGpsTimeLayout.getVisibility() == 0) {
			// Closing the timeline returns to the search screen with the right title button
			// visible again.
			m_pLiveTimeView.clearData();
			m_pGpsTimeLayout.removeAllViews();
			layout.removeView(m_pGpsTimeLayout);
			m_pGpsTimeLayout = null;
			txtClear.setVisibility(View.VISIBLE);
			HideSearchLayout(false);
			// Cleared so the next addLiveRecTime refills one slot per channel.
			iLiveEndTimeList.clear();
		} else if (m_pSearchLayout != null
				&& m_pSearchLayout.getVisibility() == 0) {
			HideSearchLayout(true);
		} else if (RecordList != null
				&& RecordList.getVisibility() == View.VISIBLE) {
			initData();
			showCHList(true);
		} else {
			// Final exit: the connection is closed and the heartbeat and watchdog are stopped
			// before finishing, so no background work keeps calling into the activity.
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			if (m_ServerClient != null) {
				m_ServerClient.closeConnection();
				m_ServerClient = null;
			}
			m_bSendHeartThreadRun = false;
			closeCheckMessageTimer();
			GlobalUnit.m_iDisPlayMode = 4;
			finish();
		}
	}

	void closePlayView() {

		// When display order is tracked, the playing view's channel index, or "-1", is recorded
		// before the player is released.
		if (GlobalUnit.m_bDisplayOrder) {
			GlobalUnit.m_DisplayOrder.clear();
			if (m_pPlayVideoView != null) {
				if (m_pPlayVideoView.getPlayerIndex() != -1)
					GlobalUnit.m_DisplayOrder.add(Integer
							.toString(m_pPlayVideoView.getPlayerIndex()));
				else
					GlobalUnit.m_DisplayOrder.add("-1");
			}
			else {
				GlobalUnit.m_DisplayOrder.add("-1");
			}
		}
		freeAllPlayer();
	}

	public void freeAllPlayer() {
		if (m_pPlayVideoView != null) {
			// Stores the channel as the previous play index, then drops the view. After that,
			// onVideoData stops forwarding frames because of its null check.
			m_pPlayVideoView.setPrePlayIndex(m_pPlayVideoView.getPlayerIndex());

			m_pPlayVideoView = null;
		}
	}

	void clearRecord() {
		// Two scopes. While the record list is visible, only the selected channel's folders are
		// cleared; otherwise every channel under the device folder is cleared. Both storage roots
		// are used each time.
		if (RecordList.getVisibility() == View.VISIBLE) {
			if (myRecordlist.size() > 0) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.deleteallrecord)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										deleteAllFile(GlobalUnit.m_SdcardPath
												+ "/SuperCamData/"
												+ GlobalUnit.m_strMac
												+ "/"
												+ m_CHList.elementAt(m_iCHSelIndex));
										deleteAllFile(GlobalUnit.PATH
												+ "/SuperCamData/"
												+ GlobalUnit.m_strMac
												+ "/"
												+ m_CHList.elementAt(m_iCHSelIndex));
										GlobalUnit.m_RecordList.clear();
										myRecordlist.clear();
										// Setting the adapter again redraws the list after its
										// backing data was emptied.
										RecordList
												.setAdapter(mRecordSchedule);
										showCHList(false);
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}
		} else {
			if (myCHlist.size() > 0) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.deleteallrecord)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										deleteAllFile(GlobalUnit.m_SdcardPath
												+ "/SuperCamData/"
												+ GlobalUnit.m_strMac);
										deleteAllFile(GlobalUnit.PATH
												+ "/SuperCamData/"
												+ GlobalUnit.m_strMac);

										// The channel list is emptied in memory as well, because
										// the folders now hold no .avi files.
										m_CHList.removeAllElements();
										myCHlist.clear();
										CHList.setAdapter(mCHSchedule);
										showCHList(true);

									}

								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

									}
								}).show();
			}

		}
	}

	/**
	 * Recursive, but it deletes only files whose path contains ".avi" and leaves directories in
	 * place.
	 */
	void deleteAllFile(String strFilePath) {

		File dir = new File(strFilePath);
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteAllFile(files[i].getAbsolutePath());
				} else {
					String strFileName = files[i].getAbsolutePath();
					if (strFileName.indexOf(".avi") != -1)
						files[i].delete();

				}
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(Menu.NONE, DELETE_RECORD, Menu.NONE, R.string.deleterecord);
		menu.add(Menu.NONE, CANCEL, Menu.NONE, R.string.cancel);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case DELETE_RECORD:
			// Position of the long-pressed row, checked against the record list size before the
			// dialog is shown.
			m_iReSelIndex = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
			if (m_iReSelIndex < GlobalUnit.m_RecordList.size()) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.deletetherecord)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// The path is read before removal, and the same index is
										// removed from both lists so rows and paths stay aligned.
										String strFilePath = GlobalUnit.m_RecordList
												.get(m_iReSelIndex);
										GlobalUnit.m_RecordList
												.remove(m_iReSelIndex);
										myRecordlist.remove(m_iReSelIndex);
										File DelFile = new File(strFilePath);
										DelFile.delete();

										RecordList
												.setAdapter(mRecordSchedule);
										showCHList(false);
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

									}
								}).show();
			}
			break;
		case CANCEL:
			break;
		}
		// Item ids are only checked for DELETE_RECORD and CANCEL; the superclass result is
		// returned either way.
		return super.onContextItemSelected(item);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and unwinds one screen at a time through returnMain, not by
			// finishing directly.
			returnMain();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private View.OnClickListener ReturnClickListen = new View.OnClickListener() {
		public void onClick(View v) {
			returnMain();

		}
	};

	private View.OnClickListener ClearClickListen = new View.OnClickListener() {
		public void onClick(View v) {
			clearRecord();

		}

	};
	private View.OnClickListener GpsClickListen = new View.OnClickListener() {
		public void onClick(View v) {
			// Builds the search screen the first time. Afterwards it only shows the existing one.
			if (m_pSearchLayout == null) {
				addSearchViewArea();
			} else {
				HideSearchLayout(false);
			}
		}
	};

	private View.OnClickListener SearchClickListen = new View.OnClickListener() {
		public void onClick(View v) {
			// A search is refused until onInformation has reported login code 0.
			if (m_bLogin == false)
				showMessageBox(getString(R.string.networkbroken));
			else
				RequestSearchLiveData();
		}
	};

	private View.OnClickListener PlayClickListen = new View.OnClickListener() {
		public void onClick(View v) {
			LivePlay();
		}
	};

	private View.OnClickListener StopClickListen = new View.OnClickListener() {
		public void onClick(View v) {
			LiveStop();
		}
	};

	private View.OnClickListener AudioClickListen = new View.OnClickListener() {
		public void onClick(View v) {

		}
	};

	private View.OnClickListener PlayAddClickListen = new View.OnClickListener() {
		public void onClick(View v) {
			PlayAdd(true);
		}
	};

	private View.OnClickListener PlaySubClickListen = new View.OnClickListener() {
		public void onClick(View v) {
			PlayAdd(false);
		}
	};

	void LivePlay() {
		// The flag is toggled first, so the button image and the request both reflect the new
		// state.
		m_bLivePlay = !m_bLivePlay;
		m_pLivePlayBtn
				.setBackgroundResource(m_bLivePlay ? R.drawable.playstart
						: R.drawable.playpause);
		// After a stop the stream is requested again from m_iStartTime with 1282. Otherwise
		// command 1284 is sent when playing is now on and 1283 when it is now off. Speed always
		// returns to 1X.
		if (m_bLiveStop) {
			RequestLiveData(1282, m_iStartTime);
		} else {
			RequestPauseLiveData(m_bLivePlay ? 1284 : 1283);
		}
		m_pLiveSpeedText.setText("1X");
		iSpeed = 6;
		m_bLiveStop = false;
	}

	void LiveStop() {
		m_bLivePlay = false;
		m_bLiveStop = true;
		m_pLivePlayBtn.setBackgroundResource(R.drawable.playpause);
		m_pLiveSpeedText.setText("1X");
		iSpeed = 6;
		// The seek bar goes back to 0, matching a later restart from m_iStartTime.
		m_pTimeBar.setProgress(0);
		RequestPauseLiveData(1287);
	}

	// speed codes: 6 = 1X, 9 = 8X, 10 = 16X
	void PlayAdd(boolean isAdd) {
		// Speed steps up 1X to 8X to 16X and stays at 16X. Stepping down goes 16X to 8X with a
		// speed request, and 8X to 1X with command 1284 instead of a speed request. At 1X a step
		// down sends nothing.
		switch (iSpeed) {
		case 6:
			iSpeed = isAdd ? 9 : 6;
			m_pLiveSpeedText.setText(isAdd ? "8X" : "1X");
			if (isAdd) {
				RequestSpeedLiveData(1285, m_iPlayChannel, iSpeed);
			}

			break;
		case 9:
			iSpeed = isAdd ? 10 : 6;
			m_pLiveSpeedText.setText(isAdd ? "16X" : "1X");
			if (isAdd) {
				RequestSpeedLiveData(1285, m_iPlayChannel, iSpeed);
			} else {
				RequestPauseLiveData(1284);
			}
			break;
		case 10:
			iSpeed = isAdd ? 10 : 9;
			m_pLiveSpeedText.setText(isAdd ? "16X" : "8X");
			if (!isAdd) {
				RequestSpeedLiveData(1285, m_iPlayChannel, iSpeed);
			}
			break;
		}

	}

	/**
	 * Does nothing until the search layout exists. The right title button is relabeled and rewired
	 * each time: "remote" opens search, "search" runs a query.
	 */
	void HideSearchLayout(boolean isHide) {
		if (m_pSearchLayout != null) {
			if (isHide) {
				layoutListView.setVisibility(View.VISIBLE);
				m_pSearchLayout.setVisibility(View.INVISIBLE);
				txtClear.setText(getString(R.string.remote));
				txtClear.setOnClickListener(GpsClickListen);
				txtTitle.setText(iTitleTxt);
			} else {
				layoutListView.setVisibility(View.INVISIBLE);
				m_pSearchLayout.setVisibility(View.VISIBLE);
				txtClear.setText(getString(R.string.search));
				txtClear.setOnClickListener(SearchClickListen);
				txtTitle.setText(R.string.liveplayback);
			}
		}

	}

	void RequestSearchLiveData() {
		// Local midnight of the wheel date. The Timestamp year is offset by 1900 and its month is
		// zero-based, so the month item passes through unchanged and the zero-based day item gets
		// +1.
		Timestamp stime = new Timestamp(
				m_pYearWheel.getCurrentItem() - 1900, 
				m_pMonthWheel.getCurrentItem() + 1 - 1,
				m_pDayWheel.getCurrentItem() + 1, 0, 0, 0, 0);
		int time = (int) (stime.getTime() / 1000);
		m_iCurrentData = time;
		int videoCH = 0;
		// Bit i is set when the box for channel i + 1 is checked. For example, channels 1 and 3
		// give 0b101 = 5.
		for (int i = 0; i < m_iVideoChannelCheck.length; i++)
			videoCH |= (m_iVideoChannelCheck[i].isChecked() ? 1 : 0) << i;
		if (videoCH == 0) {
			showMessageBox(getString(R.string.noselecchannel));
		} else {

			DVR3NET_DATA_SEARCH info = new DVR3NET_DATA_SEARCH();
			info.searchType = 1;
			info.streamID = GlobalUnit.getStreamID();
			info.videoCH = videoCH;
			info.audioCH = 0;
			info.startTime = m_iCurrentData;
			// The search covers the whole day, from midnight to midnight + 86399.
			info.endTime = m_iCurrentData + ONE_DAY_SECOND;
			info.dataType = 0;
			info.RecordTypeMASK = 15;
			info.dataOwnerby = 0;
			System.out.println("info.searchType:" + info.searchType
					+ ",info.streamID:" + info.streamID + ",info.videoCH:"
					+ info.videoCH + ",info.audioCH:" + info.audioCH
					+ ",info.startTime:" + info.startTime + ",info.endTime:"
					+ info.endTime + ",info.dataType:" + info.dataType
					+ ",info.RecordTypeMASK:" + info.RecordTypeMASK
					+ ",info.dataOwnerby:" + info.dataOwnerby);
			if (m_ServerClient != null)
				try {
					// Results come back asynchronously through onSearchLiveData, or through
					// onInformation code 4 when there is no data.
					m_ServerClient.requestSearchData(info.serialize());
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	void RequestLiveData(int cmdType, int startTime) {
		// Example: channel 3 gives mask 1 << 2 = 4.
		int videoCH = (1 << (m_iPlayChannel - 1));
		System.err.println("RequestLiveData videoCH is " + videoCH);
		if (videoCH == 0) {
			showMessageBox(getString(R.string.noselecchannel));
		} else {
			DVR3NET_DATA_SEARCH info = new DVR3NET_DATA_SEARCH();
			info.searchType = 0;
			info.streamID = GlobalUnit.getCurrentStreamID();
			info.videoCH = videoCH;
			info.audioCH = 0;
			// Second-of-day offsets become absolute epoch seconds by adding the searched day's
			// midnight.
			info.startTime = m_iCurrentData + startTime;
			info.endTime = m_iCurrentData + m_iLiveEndTime;
			info.dataType = 0;
			info.RecordTypeMASK = 0;
			info.dataOwnerby = 0;
			if (m_ServerClient != null)
				try {
					m_ServerClient.requestRemoteLiveData(cmdType,
							info.serialize());
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	void RequestPauseLiveData(int cmdType) {
		int videoCH = (1 << (m_iPlayChannel - 1));
		DVR3NET_DATA_SEARCH info = new DVR3NET_DATA_SEARCH();
		info.searchType = 0;
		info.streamID = GlobalUnit.getCurrentStreamID();
		info.videoCH = videoCH;
		info.audioCH = 0;
		// Always sends the playback start, not the current position, with the range ending at the
		// end of the day.
		info.startTime = m_iCurrentData + m_iStartTime;
		info.endTime = m_iCurrentData + ONE_DAY_SECOND;
		info.dataType = 0;
		info.RecordTypeMASK = 0;
		info.dataOwnerby = 0;
		if (m_ServerClient != null)
			try {
				m_ServerClient.requestRemoteLiveData(cmdType, info.serialize());
			} catch (IOException e) {
				e.printStackTrace();
			}

	}

	void RequestSpeedLiveData(int cmdType, int iChannel, int iSpeed) {
		int videoCH = (1 << (iChannel - 1));
		DVR3NET_DATA_SEARCH info = new DVR3NET_DATA_SEARCH();
		info.searchType = 0;
		info.streamID = GlobalUnit.getCurrentStreamID();
		info.videoCH = videoCH;
		info.audioCH = 0;
		info.startTime = 0;
		info.endTime = 0;
		// The speed code travels in dataType, and the time fields are zero.
		info.dataType = iSpeed;
		info.RecordTypeMASK = 0;
		info.dataOwnerby = 0;
		if (m_ServerClient != null)
			try {
				m_ServerClient.requestRemoteLiveSpeed(cmdType, info.serialize());
			} catch (IOException e) {
				e.printStackTrace();
			}

	}

	/**
	 * Generic alert used for every error and notice. OK only sets the activity result.
	 */
	public void showMessageBox(String strMessage) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.alert));
		ad.setMessage(strMessage);
		ad.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						setResult(RESULT_OK);
					}
				});
		ad.show();
	}

	private void createHeartThread() {
		// Each call starts a new thread and makes it the current one. An older heartbeat thread
		// leaves its loop on the next check because it is no longer current.
		Thread m_tSendHeartThread = new Thread() {
			@Override
			public void run() {
				super.run();

				m_bSendHeartThreadRun = true;
				while (m_bSendHeartThreadRun && m_tCurrentHeartThread == this) {
					try {
						if (m_ServerClient != null)
							m_ServerClient.SendHeadFlag();
						// A heartbeat is sent every 6 seconds while the flag is set and a client
						// exists.
						sleep(6000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		m_tCurrentHeartThread = m_tSendHeartThread;
		m_tSendHeartThread.start();
	}

	/**
	 * Called from the server client. UI work is posted to the handler because views must be
	 * touched on the main thread. Code 0 marks login and posts 1005, codes 1 and 3 clear login,
	 * and code 4 resets the watchdog and posts 1006.
	 */
	public void onInformation(int iCode) {

		switch (iCode) {
		case 0:
			System.out.println("PlayBackListView login OK!");
			handler.sendEmptyMessage(1005);
			m_bLogin = true;
			break;
		case 1:
			handler.sendEmptyMessage(1001);
			m_bLogin = false;
			break;
		case 3:
			handler.sendEmptyMessage(1004);
			m_bLogin = false;
			break;
		case 4:

			// Any reply counts as traffic, so the watchdog counter restarts.
			synchronized (computemutex) {
				m_iCheckSize = 0;
			}
			System.out.println("receive no data");
			handler.sendEmptyMessage(1006);
			break;
		}
	}

	public void connectServer() {
		m_bLogin = false;
		// Connecting runs off the main thread. Any previous client is closed first, so a reconnect
		// never leaves two connections open.
		Thread m_connectThread = new Thread("Connect Thread") {
			@Override
			public void run() {
				if (m_ServerClient != null) {
					m_ServerClient.closeConnection();
               	 m_ServerClient = null;
				}

				// Server types 4 to 7 each map to a client class. Any other type leaves
				// m_ServerClient null and nothing is attempted.
				if (GlobalUnit.m_iSeverType == 4) {
					m_ServerClient = new ServerNewCard(_playbackApp);
				} else if (GlobalUnit.m_iSeverType == 5) {
					m_ServerClient = new ServerDVRDVS(_playbackApp);
				} else if (GlobalUnit.m_iSeverType == 6) {
					m_ServerClient = new ServerDVR3(_playbackApp);
				} else if (GlobalUnit.m_iSeverType == 7) {
					m_ServerClient = new ServerIPCamera(_playbackApp);
				}

				if (m_ServerClient != null
						&& m_ServerClient.createConnection(
								GlobalUnit.m_strServerAddress,
								GlobalUnit.m_iServerDataPort,
								GlobalUnit.m_iServerCmdPort) == false) {

					// Only failure is posted from here. The success path reaches the handler
					// through onInformation.
					handler.sendEmptyMessage(1001);
					System.out
							.println("PlayBackListView Activity Connect server failed");
				}

			}
		};
		m_connectThread.start();
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so messages run on
	 * the UI thread in the order they were sent.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			// After login, the heartbeat and watchdog start. If the playback screen exists, a
			// reconnect resumes from the last frame time in m_iPlayTime.
			case 1005:
				if (pd != null)
					pd.dismiss();
				createHeartThread();
				createCheckMessageTimer();
				if (m_pPlaybackLayout != null) {
					RequestLiveData(1282, m_iPlayTime);
					m_pLivePlayBtn.setBackgroundResource(R.drawable.playstart);
				}
				break;
			case 1004:
				if (pd != null)
					pd.dismiss();
				// The heartbeat stops when the connection breaks.
				m_bSendHeartThreadRun = false;
				showMessageBox(getString(R.string.connect_broken));

				break;
			case 1006:
				showMessageBox(getString(R.string.nogpsdata));
				break;
			case 1001:
				if (pd != null)
					pd.dismiss();
				showMessageBox(getString(R.string.connect_failed));
				break;
			// Posted by the watchdog just before it reconnects. It puts the controls into the
			// stopped state and clears buffered frames for the playing channel.
			case 1010:
				if (m_pPlaybackLayout != null
						&& m_pPlaybackLayout.getVisibility() == 0) {
					m_pLiveSpeedText.setText("1X");
					iSpeed = 6;
					m_bLivePlay = false;
					m_bLiveStop = true;
					m_pLivePlayBtn.setBackgroundResource(R.drawable.playpause);
					if (m_ServerClient != null)
						m_ServerClient.clearFrame(m_iPlayChannel);
				}
				break;
			case 1011:
				showMessageBox(getString(R.string.nolivedata));
				break;
			// The timeline is built only once, and later searches reuse it.
			case 1012:
				if (m_pGpsTimeLayout == null)
					addLiveRecTime();
				break;

			// 4 is View.INVISIBLE. The timeline is hidden behind the playback screen, which is
			// built only once.
			case 1013:
				if (m_pLiveTimeView != null)
					m_pLiveTimeView.setVisibility(4);
				if (m_pPlaybackLayout == null)
					addPlayBackView();
				break;

			case 1014:
				showMessageBox(getString(R.string.playend));
				if (m_pPlaybackLayout != null
						&& m_pPlaybackLayout.getVisibility() == 0) {
					m_pLiveSpeedText.setText("1X");
					iSpeed = 6;
					m_bLivePlay = false;
					m_bLiveStop = true;
					m_pLivePlayBtn.setBackgroundResource(R.drawable.playpause);
				}
				break;
			// Example: start 3600, end 7200 and a frame at second 5400 give (5400 - 3600) * 100 /
			// 3600 = 50. Equal start and end give 0 instead of dividing by zero.
			case 1015:
				if (m_pTimeBar != null) {
					// frame time is in microseconds; convert to seconds of the day
					long temp = (Long) msg.obj;
					temp =temp /1000000 - m_iCurrentData;
					int progress = m_iLiveEndTime == m_iStartTime ? 0
							: (int) ((temp - m_iStartTime) * 100 / (m_iLiveEndTime - m_iStartTime));
					m_iPlayTime = (int) temp;
					if (m_iProgress != progress) {
						m_pTimeBar.setProgress(progress);
						m_iProgress = progress;
					}
				}

				break;
			default:
				break;
			}
		}
	};
	/**
	 * Second-of-day of the last shown frame or seek. Message 1005 restarts playback from it after
	 * a reconnect.
	 */
	int m_iPlayTime = 0;
	/**
	 * Guards m_iCheckSize, which the timer thread increments and the server callbacks reset.
	 */
	Object computemutex = new Object();

	/**
	 * Applies search results on the main thread. onSearchLiveData posts 1012 to the other handler
	 * first, and both handlers use the main looper, so the timeline exists before this runs.
	 */
	private Handler GpsRechandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 100003: {
				for (int i = 0; i < iLiveSearchList.size(); i++) {
					DVR3NET_SECTION_INFO info = iLiveSearchList.get(i);
					// Midnight is recomputed from the wheels so section times can be turned into
					// seconds-of-day.
					Timestamp stime = new Timestamp(
							m_pYearWheel.getCurrentItem() - 1900, 
							m_pMonthWheel.getCurrentItem() + 1 - 1,
							m_pDayWheel.getCurrentItem() + 1, 0, 0, 0, 0);
					int channel = info.channel;
					// Example: a section from midnight + 32400 to midnight + 37800 becomes
					// 32400..37800. The range is clamped to 0..86399 so sections crossing midnight
					// stay on the timeline.
					int startTime = (int) (info.starTime - stime.getTime() / 1000);
					int endTime = (int) (info.endTime - stime.getTime() / 1000);
					if (startTime < 0)
						startTime = 0;
					if (endTime > ONE_DAY_SECOND)
						endTime = ONE_DAY_SECOND;
					if (m_pLiveTimeView != null)
						m_pLiveTimeView.setData(channel, startTime, endTime);
					// Keeps the latest end per channel. A timeline touch past this value is
					// rejected.
					if (endTime > iLiveEndTimeList.get(channel)) {
						iLiveEndTimeList.set(channel, endTime);
					}
				}
				if (m_pLiveTimeView != null)
					m_pLiveTimeView.invalidate();
			}
				break;
			}
		}
	};

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The same position feeds both the channel index and the record index.
			m_iCHSelIndex = position;
			m_iReSelIndex = position;
			GlobalUnit.m_RecordList.clear();
			searchRecord(GlobalUnit.m_SdcardPath
					+ "/SuperCamData/"
					+ GlobalUnit.m_strMac
					+ "/"
					+ m_CHList
							.elementAt(m_iReSelIndex));
			searchRecord(GlobalUnit.PATH
					+ "/SuperCamData/"
					+ GlobalUnit.m_strMac
					+ "/"
					+ m_CHList
							.elementAt(m_iReSelIndex));
			// Sorting happens before rows are built, so row positions match the sorted paths.
			GlobalUnit.sortRecordList();
			myRecordlist.clear();
			for (int i = 0; i < GlobalUnit.m_RecordList.size(); i++) {
				String strFilePath = GlobalUnit.m_RecordList.get(i);
				// The display name drops the directory and everything from the first dot. For
				// example, "/x/1/clip_01.avi" becomes "clip_01".
				strFilePath = strFilePath.substring(
						strFilePath.lastIndexOf("/") + 1,
						strFilePath.length());
				strFilePath = strFilePath.substring(0,
						strFilePath.indexOf("."));
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", R.drawable.mp4item);
				map.put("ItemName", strFilePath);
				myRecordlist.add(map);
			}
			mRecordSchedule = new SimpleAdapter(PlayBackListView.this,
					myRecordlist, R.layout.piclistview, new String[] {
							"ItemImage", "ItemName" }, new int[] {
							R.id.ItemImage, R.id.ItemName });
			RecordList.setAdapter(mRecordSchedule);
			RecordList
					.setOnItemSelectedListener(new RecordItemSelectListener());
			RecordList.setOnItemClickListener(new RecordItemClickListener());
			RecordList
					.setOnItemLongClickListener(new RecordItemLongClickListener());
			showCHList(false);
		}
	}

	class RecordItemSelectListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			m_iReSelIndex = position;
			// ListView children are only the visible rows, so child i is adapter position
			// getFirstVisiblePosition() + i.
			for (int i = 0; i < RecordList.getChildCount(); i++) {
				if (RecordList.getFirstVisiblePosition() + i == position) {
					RecordList.getChildAt(i).setBackgroundColor(
							Color.rgb(255, 130, 14));
				} else {
					RecordList.getChildAt(i).setBackgroundColor(
							Color.TRANSPARENT);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	class RecordItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			m_iReSelIndex = position;

			for (int i = 0; i < RecordList.getChildCount(); i++) {
				if (RecordList.getFirstVisiblePosition() + i == position) {
					RecordList.getChildAt(i).setBackgroundColor(
							Color.rgb(255, 130, 14));
				} else {
					RecordList.getChildAt(i).setBackgroundColor(
							Color.TRANSPARENT);
				}
			}
			if (m_iReSelIndex >= 0 || m_iReSelIndex < GlobalUnit.m_RecordList.size()) {
				Bundle bundle = new Bundle();
				bundle.putInt("Index", m_iReSelIndex);
				// PlayBackView gets the full path list and the clicked index.
				bundle.putStringArrayList("RecordList", GlobalUnit.m_RecordList);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(PlayBackListView.this, PlayBackView.class);
				startActivity(intent);
			}
		}
	}

	class RecordItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Returning false leaves the long press unhandled, so the context menu registered in
			// onCreate still appears.
			return false;
		}
	}

	class SpeedTag {
		public TextView iTextView;
	}

	public void changeTalkState() {

	}

	public void createCheckMessageTimer() {
		m_CheckTimer = new Timer();
		m_CheckTimerTask = new TimerTask() {
			@Override
			public void run() {
				checkCompute();
			}
		};
		// First tick after 10 ms, then one every second. The counter is reset so the new timer
		// starts from zero.
		m_CheckTimer.schedule(m_CheckTimerTask, 10, 1000L * 1);
		synchronized (computemutex) {
			m_iCheckSize = 0;
		}
	}

	public void closeCheckMessageTimer() {
		if (m_CheckTimer != null) {
			m_CheckTimer.cancel();
			m_CheckTimer = null;
		}
		if (m_CheckTimerTask != null) {
			m_CheckTimerTask.cancel();
			m_CheckTimer = null;
		}
		synchronized (computemutex) {
			m_iCheckSize = 0;
		}
	}

	// reconnects when no data has arrived for more than ten timer ticks
	public void checkCompute() {
		// Runs on the Timer thread. More than ten ticks without any server traffic reset (about 11
		// seconds) cancel this timer, stop the heartbeat, post 1010 and reconnect. A new timer
		// starts only after the next login posts 1005.
		synchronized (computemutex) {
			m_iCheckSize++;
			if (m_iCheckSize > 10) {
				System.out.println("重连服务器");
				m_iCheckSize = 0;
				closeCheckMessageTimer();
				m_bSendHeartThreadRun = false;
				handler.sendEmptyMessage(1010);
				connectServer();
			}
		}
	}

	public void onVideoDataFormatHead(int iChannel) {
		// Resets the watchdog counter because stream header traffic counts as activity.
		synchronized (computemutex) {
			m_iCheckSize = 0;
		}
		if (m_pPlayVideoView != null) {
			m_pPlayVideoView.onVideoDataFormatHead(iChannel);
		}
	}

	public void onVideoData(int iChannel, byte[] iSourceBuffer,
			int iSourceLength, long lTime, boolean bkeyFrame) {
		synchronized (computemutex) {
			m_iCheckSize = 0;
		}
		// Only frames for the channel being played are shown. Each one posts its time as a Long to
		// message 1015 to move the seek bar.
		if (m_pPlayVideoView != null && iChannel == m_iPlayChannel) {
			m_pPlayVideoView.onVideoData(iChannel, iSourceBuffer, iSourceLength,
					lTime, bkeyFrame);
			Message msg = handler.obtainMessage();
			msg.what = 1015;
			msg.obj = lTime;
			handler.sendMessage(msg);
		}
	}

	public void onHeadFlag() {
		System.out.println("receive onHeadFlag");
		synchronized (computemutex) {
			m_iCheckSize = 0;
		}
	}

	public void onSearchLiveData(ArrayList<DVR3NET_SECTION_INFO> iDataList) {
		synchronized (computemutex) {
			m_iCheckSize = 0;
		}
		// An empty or null result posts 1011. Otherwise 1012 is posted before the list is stored
		// and handed to GpsRechandler.
		if (iDataList == null || iDataList.size() == 0) {
			handler.sendEmptyMessage(1011);
		} else {
			System.out.println("iDataList.size() is " + iDataList.size());
			handler.sendEmptyMessage(1012);
			iLiveSearchList = iDataList;
			GpsRechandler.sendEmptyMessage(100003);
		}
	}

	public void onRemoteVideoEnd() {
		handler.sendEmptyMessage(1014);
	}

	/**
	 * Acknowledges each received frame by sending back its channel, stream ID and frame index,
	 * with the index carried in dataType.
	 */
	public void onReplyRemoteLive(int iChannel, int frameIndex, int streamID) {
		synchronized (computemutex) {
			m_iCheckSize = 0;
		}
		DVR3NET_DATA_SEARCH info = new DVR3NET_DATA_SEARCH();
		info.searchType = 1;
		info.streamID = streamID;
		info.videoCH = iChannel;
		info.audioCH = 0;
		info.startTime = 0;
		info.endTime = 0;
		info.dataType = frameIndex;
		info.RecordTypeMASK = 0;
		info.dataOwnerby = 0;

		if (m_ServerClient != null)
			try {
				m_ServerClient.replyRemoteLiveData(info.serialize());
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
}
