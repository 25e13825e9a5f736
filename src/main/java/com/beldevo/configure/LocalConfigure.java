/*
 * Builds the local-settings screen as a scrolling column of switch and spinner rows, followed by a
 * traversal-address text field. Each row's id is routed back to onItemClick or
 * UICheckBoxInterface_Clicked, which update the GlobalUnit fields and then call
 * BackupLocalConfigureData. A few values are also written to the app preferences so that
 * RestoreSavedSettings can reapply them at start-up. The launch-value row is rebuilt whenever the
 * launch type changes, at a y position reserved when the layout is first built.
 */
package com.beldevo.configure;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ScrollView;

import com.jallevan.network.R;
import com.beldevo.network.GlobalUnit;
import com.beldevo.network.MainViewActivity;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import com.beldevo.skin.DialogSpinner;
import com.beldevo.skin.UICheckBoxInterfaceNew;
import com.beldevo.skin.UICheckBoxNew;

import java.util.ArrayList;
import java.util.Properties;

/**
 * The app's own settings. The values GlobalUnitItem.BackupLocalConfigureData stores go to the
 * LocalConfig properties file; clip size, notify and push, decoding and record location go to the
 * app preferences under their Configure_Key names; the traversal address goes to the traversal
 * file. Every change is saved at once.
 */
public class LocalConfigure extends BaseAbsoluteLayout implements DialogSpinner.DialogSpinnerClick, UICheckBoxInterfaceNew
{
	/**
	 * These ids are the checkbox channel for switch rows and the view id for spinner rows, and the
	 * callbacks switch on them. Each id must stay unique across both kinds.
	 */
	static final int ID_AUDIO_ALARM = 1;
	static final int ID_SHAKE_ALARM = 2;
	static final int ID_RESERVED_SIZE = 3;
	static final int ID_CLIP_SIZE = 4;
	static final int ID_RECORD_RECYCLE = 5;
	static final int ID_SCREENSHOT_NUMBER = 6;
	static final int ID_SEG_SCREENSHOT = 7;
	static final int ID_AUTO_SYN = 8;
	static final int ID_ORIENTATION = 9;
	static final int ID_LAUNCH_SET = 10;
	static final int ID_LAUNCH_VALUE = 11;
	static final int ID_GESTURE_PSW = 12;
	static final int ID_NOTIFY_PUSH = 13;
	static final int ID_DECODE = 14;
	static final int ID_RECORD_LOCATION = 15;

	/**
	 * True when opened from the guide; decides where the return key leads.
	 */
	private boolean m_bInGuideView;
	private int iTitleHeight;
	private int iItemHeight;
	private int iHDistance;
	private int iSelectWidth;
	private AbsoluteLayout m_iContentLayout;
	/**
	 * The current launch-value spinner, kept so UpdateLaunchValueRow can remove it before building
	 * a new one; null when no row is shown.
	 */
	private DialogSpinner m_iLaunchValueSpinner = null;
	/**
	 * Fixed y of the launch-value row, so it can be re-added in the same place.
	 */
	private int m_iLaunchValueY;
	private EditText m_etTraversal;

	public LocalConfigure(Context context, MainViewActivity parent, boolean bInGuideView)
	{
		super(context, parent);
		m_bInGuideView = bInGuideView;
	}

	public void SetupLayout()
	{
		// Default sizes are scaled from a 320-pixel-high and 240-pixel-wide design, so a
		// 640-pixel-high screen doubles the title and row heights.
		iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iItemHeight = DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
		iSelectWidth = GlobalUnit.m_iScreenWidth / 2;
		SetupScreen(this, R.color.common_background_area, getResources().getString(R.string.LiveView_Local_Config), new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				onSystemReturnKeyClick();
			}
		});

		SharedPreferences sp = getContext().getSharedPreferences(GlobalUnit.SOFTWARENAME, Context.MODE_PRIVATE);

		ScrollView iScrollView = new ScrollView(getContext());
		// The scroll view fills the screen below the title bar.
		addView(iScrollView, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight - iTitleHeight, 0, iTitleHeight));
		m_iContentLayout = new AbsoluteLayout(getContext());

		// y is the top of the next row. Each Add call returns the y below its row, and an added
		// iHDistance leaves a gap between groups.
		int y = iHDistance;
		y = AddSwitchRow(getResources().getString(R.string.alarm) + " " + getResources().getString(R.string.audio), GlobalUnit.m_bAudioAlarm, ID_AUDIO_ALARM, y);
		y = AddSwitchRow(getResources().getString(R.string.alarm) + " " + getResources().getString(R.string.shake), GlobalUnit.m_bShakeAlarm, ID_SHAKE_ALARM, y);
		// Values are in megabytes; 1024 is shown as "1G".
		y = AddSpinnerRow(getResources().getString(R.string.reservedsize), new int[]{50, 100, 200, 500, 1024},
				new String[]{"50M", "100M", "200M", "500M", "1G"}, GlobalUnit.m_iReserveredSize, ID_RESERVED_SIZE, y) + iHDistance;
		y = AddSpinnerRow(getResources().getString(R.string.clipsize), new int[]{8, 16, 24, 32, 64},
				new String[]{"8M", "16M", "24M", "32M", "64M"}, GlobalUnit.m_iClipSize, ID_CLIP_SIZE, y);
		y = AddSwitchRow(getResources().getString(R.string.recycle), GlobalUnit.m_bRecycleRecord, ID_RECORD_RECYCLE, y) + iHDistance;
		y = AddSpinnerRow(getResources().getString(R.string.Local_Screenshots), new int[]{1, 2, 3, 4, 5}, new String[]{"1", "2", "3", "4", "5"},
				GlobalUnit.m_iScreenShotNumber, ID_SCREENSHOT_NUMBER, y);
		y = AddSwitchRow(getResources().getString(R.string.Local_Seg_Mode_Screenshot), GlobalUnit.m_bSegModeScreenShot, ID_SEG_SCREENSHOT, y) + iHDistance;
		y = AddSwitchRow(getResources().getString(R.string.Local_Auto_Sync), GlobalUnit.m_bAutoSyn, ID_AUTO_SYN, y);
		y = AddSwitchRow(getResources().getString(R.string.Local_Reverse_Orientation), GlobalUnit.m_bOrientation, ID_ORIENTATION, y) + iHDistance;
		// Launch types are indexed 0 to 3; only 1 (favourite group) and 2 (device) get a value
		// row.
		y = AddSpinnerRow(getResources().getString(R.string.Local_Launch), new int[]{0, 1, 2, 3},
				new String[]{getResources().getString(R.string.one), getResources().getString(R.string.Local_Favorite_Group), getResources().getString(R.string.device),
				getResources().getString(R.string.Configure_Base_Default)}, GlobalUnit.m_iLaunchSetIndex, ID_LAUNCH_SET, y);
		// Space for the launch-value row is reserved even when no row is shown, so the later rows
		// do not move when it appears or disappears.
		m_iLaunchValueY = y;
		y += iItemHeight + iHDistance;
		// Must run after m_iLaunchValueY is set, since it places the row there.
		UpdateLaunchValueRow();
		y = AddSwitchRow(getResources().getString(R.string.Local_Gesture_Psw), GlobalUnit.m_bGesturePsw, ID_GESTURE_PSW, y);
		// With no saved preference, notify and push defaults to on ("1").
		y = AddSwitchRow(getResources().getString(R.string.Local_Notify_Push), sp.getString(GlobalUnit.Configure_Key.NOTIFY_AND_PUSH, "1").equals("1"), ID_NOTIFY_PUSH, y) + iHDistance;
		y = AddSpinnerRow(getResources().getString(R.string.Local_Decoding), new int[]{0, 1},
				new String[]{getResources().getString(R.string.Local_Software), getResources().getString(R.string.Local_Hardware)},
				ParseInt(sp.getString(GlobalUnit.Configure_Key.DECODE, null), 0), ID_DECODE, y);
		// The phone (value 0) is always offered; storage 1 and 2 are offered only when their card
		// name is non-empty. With only the first card present, the values are {0, 1}.
		ArrayList<Integer> iLocations = new ArrayList<Integer>();
		ArrayList<String> iLocationNames = new ArrayList<String>();
		iLocations.add(0);
		iLocationNames.add(getResources().getString(R.string.phone));
		if (!GlobalUnit.m_diskoperation.getSDCard1FileName().equals(""))
		{
			iLocations.add(1);
			iLocationNames.add(getResources().getString(R.string.storage) + " 1");
		}
		if (!GlobalUnit.m_diskoperation.getSDCard2FileName().equals(""))
		{
			iLocations.add(2);
			iLocationNames.add(getResources().getString(R.string.storage) + " 2");
		}
		int[] iLocationValues = new int[iLocations.size()];
		for (int i = 0; i < iLocationValues.length; i++)
		{
			iLocationValues[i] = iLocations.get(i);
		}
		y = AddSpinnerRow(getResources().getString(R.string.storage), iLocationValues, iLocationNames.toArray(new String[0]),
				GlobalUnit.m_iRecordFilesSavedLocationValue, ID_RECORD_LOCATION, y) + iHDistance;

		// traversal server address, saved when editing ends
		AddTextViewToLayOut(getContext(), m_iContentLayout, getResources().getString(R.string.Local_Traversal_Server), getResources().getColor(R.color.common_text),
				GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, GlobalUnit.m_iScreenWidth - iSelectWidth - iHDistance, iItemHeight, iHDistance, y, 1);
		m_etTraversal = new EditText(getContext());
		m_etTraversal.setSingleLine();
		m_etTraversal.setTextSize(GlobalUnit.m_NomalTextSize);
		m_etTraversal.setText(GlobalUnit.m_strTraversalAddress);
		m_etTraversal.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The address is saved when the field loses focus and again on return.
		m_etTraversal.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus)
				{
					SaveTraversalAddress();
				}
			}
		});
		m_iContentLayout.addView(m_etTraversal, new AbsoluteLayout.LayoutParams(iSelectWidth - iHDistance, iItemHeight,
				GlobalUnit.m_iScreenWidth - iSelectWidth, y));
		y += iItemHeight + iHDistance;

		// The content's height is the final y, so the scroll view scrolls over every row.
		iScrollView.addView(m_iContentLayout, new ViewGroup.LayoutParams(GlobalUnit.m_iScreenWidth, y));
	}

	/** The clip size and record location this screen saved; MainViewActivity applies them at start-up. */
	public static void RestoreSavedSettings(Context context)
	{
		// Only the clip size and the record location are restored here. A missing or unreadable
		// value keeps the current global.
		SharedPreferences sp = context.getSharedPreferences(GlobalUnit.SOFTWARENAME, Context.MODE_PRIVATE);
		GlobalUnit.m_iClipSize = ParseInt(sp.getString(GlobalUnit.Configure_Key.CLIP_SIZE, null), GlobalUnit.m_iClipSize);
		String strLocation = sp.getString(GlobalUnit.Configure_Key.RECORD_FILES_SAVED_LOCATION, null);
		if (strLocation != null)
		{
			// The storage path depends on the location value, so it is recomputed straight after
			// the value is set.
			GlobalUnit.m_iRecordFilesSavedLocationValue = ParseInt(strLocation, GlobalUnit.m_iRecordFilesSavedLocationValue);
			GlobalUnit.m_GlobalItem.SetRecordStoragePath();
		}
	}

	/**
	 * Trims before parsing, so " 16 " gives 16, while null or "abc" gives iDefault.
	 */
	static int ParseInt(String strValue, int iDefault)
	{
		try
		{
			return strValue == null ? iDefault : Integer.parseInt(strValue.trim());
		}
		catch (NumberFormatException e)
		{
			return iDefault;
		}
	}

	int AddSwitchRow(String strName, boolean bOn, int id, int y)
	{
		return AddSwitchRow(m_iContentLayout, strName, bOn, id, this, y);
	}

	/**
	 * Returns the y below the new row. The launch-value spinner is remembered so it can be removed
	 * later.
	 */
	int AddSpinnerRow(String strName, int[] iValues, String[] strNames, int iCurValue, int id, int y)
	{
		DialogSpinner iSpinner = AddSpinnerRow(m_iContentLayout, strName, iValues, strNames, id, this, y);
		iSpinner.SetIntValue(iCurValue);
		if (id == ID_LAUNCH_VALUE)
		{
			m_iLaunchValueSpinner = iSpinner;
		}
		return y + iItemHeight;
	}

	/**
	 * The launch value row: a favourite group (index 1) or a device (index 2); none otherwise.
	 */
	void UpdateLaunchValueRow()
	{
		// The previous row is removed first, so changing the launch type never leaves two rows
		// stacked at the same y.
		if (m_iLaunchValueSpinner != null)
		{
			m_iContentLayout.removeView(m_iLaunchValueSpinner);
			m_iLaunchValueSpinner = null;
		}
		ArrayList<String> iNames = new ArrayList<String>();
		ArrayList<String> iValues = new ArrayList<String>();
		// A favourite group is stored by its list index; a device by its server address.
		if (GlobalUnit.m_iLaunchSetIndex == 1)
		{
			ArrayList<FavoriteItem> iFavList = GlobalUnit.m_GlobalItem.GetFavoriteList();
			for (int i = 0; iFavList != null && i < iFavList.size(); i++)
			{
				iNames.add(iFavList.get(i).m_strFaviriteName);
				iValues.add(String.valueOf(i));
			}
		}
		else if (GlobalUnit.m_iLaunchSetIndex == 2)
		{
			ArrayList<DeviceItem> iDevices = GlobalUnit.m_GlobalItem.getDeviceList();
			for (int i = 0; iDevices != null && i < iDevices.size(); i++)
			{
				iNames.add(iDevices.get(i).m_strServerName);
				iValues.add(iDevices.get(i).m_strServerAddress);
			}
		}
		// With no groups or devices there is no row, and m_iLaunchValues keeps its previous
		// contents.
		if (iNames.size() == 0)
		{
			return;
		}
		// A saved value missing from the list, such as "" after a type change, falls back to the
		// first entry, and that choice is stored immediately.
		int iCur = iValues.indexOf(GlobalUnit.m_strLaunchSetValue);
		if (iCur < 0)
		{
			iCur = 0;
			GlobalUnit.m_strLaunchSetValue = iValues.get(0);
			GlobalUnit.m_GlobalItem.BackupLocalConfigureData();
		}
		// The spinner holds indexes 0..n-1, and onItemClick maps the chosen index back through
		// m_iLaunchValues, because the real values are strings.
		int[] iIndexes = new int[iNames.size()];
		for (int i = 0; i < iIndexes.length; i++)
		{
			iIndexes[i] = i;
		}
		m_iLaunchValues = iValues;
		AddSpinnerRow(" ", iIndexes, iNames.toArray(new String[0]), iCur, ID_LAUNCH_VALUE, m_iLaunchValueY);
	}

	private ArrayList<String> m_iLaunchValues = new ArrayList<String>();

	/**
	 * An empty or unchanged address is ignored, so repeated focus changes do not rewrite the
	 * traversal file.
	 */
	void SaveTraversalAddress()
	{
		String strAddress = m_etTraversal.getText().toString().trim();
		if (strAddress.equals("") || strAddress.equals(GlobalUnit.m_strTraversalAddress))
		{
			return;
		}
		GlobalUnit.m_strTraversalAddress = strAddress;
		Properties iProps = new Properties();
		iProps.put("address", strAddress);
		GlobalUnit.m_GlobalItem.WriteTraversalFile(iProps);
	}

	@Override
	public void onItemClick(DialogSpinner dialogSpinner, BaseAdapter arg0, int arg2, int viewId)
	{
		// The value the spinner holds for the chosen entry, from the value array it was built
		// with.
		int iValue = dialogSpinner.GetIntValue();
		switch (viewId)
		{
		case ID_RESERVED_SIZE:
			GlobalUnit.m_iReserveredSize = iValue;
			break;
		case ID_CLIP_SIZE:
			GlobalUnit.m_iClipSize = iValue;
			GlobalUnit.SavePrefersharce(getContext(), GlobalUnit.SOFTWARENAME, GlobalUnit.Configure_Key.CLIP_SIZE, String.valueOf(iValue));
			break;
		case ID_SCREENSHOT_NUMBER:
			GlobalUnit.m_iScreenShotNumber = iValue;
			break;
		case ID_LAUNCH_SET:
			// Changing the type clears the old value, because a group index and a device address
			// are not interchangeable; the rebuild then picks the first entry.
			if (GlobalUnit.m_iLaunchSetIndex != iValue)
			{
				GlobalUnit.m_iLaunchSetIndex = iValue;
				GlobalUnit.m_strLaunchSetValue = "";
				UpdateLaunchValueRow();
			}
			break;
		case ID_LAUNCH_VALUE:
			// Guards against an index that falls outside the current value list.
			if (iValue >= 0 && iValue < m_iLaunchValues.size())
			{
				GlobalUnit.m_strLaunchSetValue = m_iLaunchValues.get(iValue);
			}
			break;
		case ID_DECODE:
			GlobalUnit.SavePrefersharce(getContext(), GlobalUnit.SOFTWARENAME, GlobalUnit.Configure_Key.DECODE, String.valueOf(iValue));
			break;
		case ID_RECORD_LOCATION:
			GlobalUnit.m_iRecordFilesSavedLocationValue = iValue;
			GlobalUnit.m_GlobalItem.SetRecordStoragePath();
			GlobalUnit.SavePrefersharce(getContext(), GlobalUnit.SOFTWARENAME, GlobalUnit.Configure_Key.RECORD_FILES_SAVED_LOCATION, String.valueOf(iValue));
			break;
		}
		// Runs after every spinner change, including those already saved to preferences, so the
		// properties file is also up to date.
		GlobalUnit.m_GlobalItem.BackupLocalConfigureData();
	}

	@Override
	public void onShowTextClick(int viewId)
	{
	}

	@Override
	public void UICheckBoxInterface_Clicked(UICheckBoxNew ckb, int iChannel, boolean bCheckState)
	{
		// iChannel carries the row id passed to AddSwitchRow.
		switch (iChannel)
		{
		case ID_AUDIO_ALARM:
			GlobalUnit.m_bAudioAlarm = bCheckState;
			break;
		case ID_SHAKE_ALARM:
			GlobalUnit.m_bShakeAlarm = bCheckState;
			break;
		case ID_RECORD_RECYCLE:
			GlobalUnit.m_bRecycleRecord = bCheckState;
			break;
		case ID_SEG_SCREENSHOT:
			GlobalUnit.m_bSegModeScreenShot = bCheckState;
			break;
		case ID_AUTO_SYN:
			GlobalUnit.m_bAutoSyn = bCheckState;
			break;
		case ID_ORIENTATION:
			GlobalUnit.m_bOrientation = bCheckState;
			break;
		case ID_NOTIFY_PUSH:
			// Notify and push is kept only in the preferences.
			GlobalUnit.SavePrefersharce(getContext(), GlobalUnit.SOFTWARENAME, GlobalUnit.Configure_Key.NOTIFY_AND_PUSH, bCheckState ? "1" : "0");
			break;
		case ID_GESTURE_PSW:
			GlobalUnit.m_bGesturePsw = bCheckState;
			GlobalUnit.m_GlobalItem.BackupLocalConfigureData();
			if (bCheckState)
			{
				// the lock screen asks for the new pattern
				m_MainViewParent.initGesturePswLock();
			}
			// Returns here because the backup above must run before initGesturePswLock, and the
			// shared backup below would repeat it.
			return;
		}
		GlobalUnit.m_GlobalItem.BackupLocalConfigureData();
	}

	@Override
	public void UICheckBoxInterface_Move(UICheckBoxNew ckb, int iChannel, boolean bCheckState, MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY)
	{
	}

	@Override
	public void onSystemReturnKeyClick()
	{
		// Saves first, so an address typed but still focused when the screen closes is not lost.
		SaveTraversalAddress();
		// From the guide, the screen only closes itself; otherwise the live view is rebuilt.
		if (m_bInGuideView)
		{
			m_MainViewParent.CleanLocalConfigView();
		}
		else
		{
			m_MainViewParent.SetupLiveUI(false, "", true);
		}
	}
}
