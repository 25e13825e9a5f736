/*
 * Runs one configuration session over the device's ServerNVMS. SetupLayout installs
 * m_iReplyInterface and asks to enter configuration; a successful enter reply queries the basic,
 * time and node-encode items. Each reply is parsed into m_iConfig, and the rows are rebuilt from
 * what has been read so far. Edits are written straight into m_iConfig, and encode edits also mark
 * their channel. Saving sends one edit request per item and counts the accepted ones; the last
 * result shows the outcome and queries everything again. Every reply is posted to m_Handler, so
 * all state and view changes happen on the handler's thread.
 */
package com.beldevo.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.configure.TimeZoneTable;
import com.beldevo.configure.NVMS.ECMS_CONFIG_ITEM_ID;
import com.beldevo.configure.NVMS.NVMSConfigure;
import com.beldevo.other.DeviceItem;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import com.beldevo.skin.DialogSpinner;
import com.beldevo.skin.UICheckBoxInterfaceNew;
import com.beldevo.skin.UICheckBoxNew;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Remote settings of one NVMS device (type 10) picked in ConfigureListLayout: enters the device's
 * configuration, reads the basic, time and encode items, shows them for editing and saves the
 * changed ones, then reads them back. While it is open the device's replies come to this view: it
 * takes the server's listener over and hands every other callback on to the one it replaced.
 */
public class ConfigureViewLayout extends BaseAbsoluteLayout implements DialogSpinner.DialogSpinnerClick, UICheckBoxInterfaceNew
{
	/**
	 * Codes posted to m_Handler by m_iReplyInterface and Return; arg1 carries 1/0 for success or
	 * the queried item id.
	 */
	static final int MSG_ENTER_RESULT = 1;
	static final int MSG_QUERY_RESULT = 2;
	static final int MSG_SAVE_RESULT = 3;
	static final int MSG_RETURN = 4;

	/**
	 * View ids given to the spinner and switch rows, which onItemClick and
	 * UICheckBoxInterface_Clicked switch on.
	 */
	static final int ID_VIDEO_TYPE = 1;
	static final int ID_RESOLUTION = 2;
	static final int ID_RESOLUTION2 = 3;
	static final int ID_RECORD_COVER = 4;
	static final int ID_TIME_ZONE = 5;
	static final int ID_CHANNEL = 6;
	static final int ID_ENCODE_RES = 7;
	static final int ID_ENCODE_FPS = 8;
	static final int ID_ENCODE_RATE = 9;

	private ConfigureListLayout m_iListLayout;
	private DeviceItem m_DeviceItem = null;
	private ServerNVMS m_ServerClient = null;
	/**
	 * The listener that was in place before this view took over. Callbacks other than the
	 * configure replies are forwarded to it, and Release puts it back.
	 */
	private ServerInterface m_iOldInterface = null;
	/**
	 * Set only by the enter reply. Saving needs it, and Release sends the leave request only when
	 * it is true.
	 */
	private boolean m_bInConfigure = false;
	NVMSConfigure m_iConfig = new NVMSConfigure();
	/**
	 * Index into m_iConfig's channel list for the encode rows; ShowConfigure resets it to 0 when
	 * fewer channels come back.
	 */
	int m_iChannelIndex = 0;
	/**
	 * Channels whose encode settings changed since they were last sent; only these get
	 * CONFIG_EDIT_ENCODE requests.
	 */
	private HashSet<Integer> m_iEditedChannels = new HashSet<Integer>();
	/**
	 * Edit requests sent and still awaiting Server_SaveConfigureResult; while it is above zero,
	 * SaveConfigure does nothing.
	 */
	int m_iPendingSaves = 0;
	private boolean m_bSaveFailed = false;
	/**
	 * Makes MSG_RETURN act once, since Return may be posted by the title, the back key and a
	 * logout.
	 */
	private boolean m_bReturned = false;

	private int iTitleHeight;
	private int iItemHeight;
	private int iHDistance;
	private int iButtonHeight;
	private int iSelectWidth;
	private AbsoluteLayout m_iContentLayout;
	private ScrollView m_iScrollView;
	/**
	 * Kept across rebuilds so a typed name survives them; set to null to make the next rebuild
	 * take the device's name.
	 */
	EditText m_etName = null;
	private Toast m_toast = null;

	public ConfigureViewLayout(MainViewActivity parent, Context context, ConfigureListLayout listLayout)
	{
		super(context, parent);
		m_iListLayout = listLayout;
	}

	public void InitDeviceData(DeviceItem iItem)
	{
		m_DeviceItem = iItem;
		if (iItem != null && iItem.m_ServerClient instanceof ServerNVMS)
		{
			m_ServerClient = (ServerNVMS) iItem.m_ServerClient;
		}
	}

	public void SetupLayout()
	{
		iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iItemHeight = DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
		iButtonHeight = DefaultHeight.BUTTON_HEIGHT_4 * GlobalUnit.m_iScreenHeight / 320;
		// The editors sit in the right half of each row.
		iSelectWidth = GlobalUnit.m_iScreenWidth / 2;
		SetupScreen(this, R.color.common_background_area, m_DeviceItem != null ? m_DeviceItem.m_strServerName : "", new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Return();
			}
		});
		// The save button sits flush with the title bar's right edge, two button heights plus two
		// margins wide.
		TextView iSaveTv = AddTextViewToLayOut(getContext(), this, getResources().getString(R.string.save),
				getResources().getColor(R.color.title_text), GlobalUnit.m_NomalTextSize, Gravity.CENTER,
				iButtonHeight * 2 + iHDistance * 2, iTitleHeight, GlobalUnit.m_iScreenWidth - iButtonHeight * 2 - iHDistance * 2, 0, 1);
		iSaveTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				SaveConfigure();
			}
		});

		m_iScrollView = new ScrollView(getContext());
		addView(m_iScrollView, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight - iTitleHeight, 0, iTitleHeight));
		m_iContentLayout = new AbsoluteLayout(getContext());
		m_iScrollView.addView(m_iContentLayout, new ViewGroup.LayoutParams(GlobalUnit.m_iScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		AddTextViewToLayOut(getContext(), m_iContentLayout, getResources().getString(R.string.connectserver), getResources().getColor(R.color.gray_9),
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, GlobalUnit.m_iScreenWidth, iItemHeight, 0, iHDistance, 1);

		// Without an NVMS client only a failure toast is shown; the listener is not swapped and
		// m_iOldInterface stays null.
		if (m_ServerClient == null)
		{
			ShowToast(getResources().getString(R.string.connect_failed));
			return;
		}
		// The listener is swapped before the enter request is sent, so the enter reply reaches
		// this view.
		m_iOldInterface = m_ServerClient.GetServerInterface();
		m_ServerClient.SetServerInterface(m_iReplyInterface);
		m_ServerClient.RequestEnterConfigure();
	}

	void RequestItems()
	{
		ArrayList<Integer> iItems = new ArrayList<Integer>();
		iItems.add(ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_BASIC);
		iItems.add(ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_TIME);
		iItems.add(ECMS_CONFIG_ITEM_ID.CONFIG_QUERY_NODE_ENCODE);
		// The replies come back through Server_QueryConfigureParams, where iCmdType becomes the
		// item id that ParseReply switches on.
		m_ServerClient.RequestConfigureItemParams(iItems, false);
	}

	/**
	 * Sends the edit request of every item shown; the device answers each with
	 * Server_SaveConfigureResult.
	 */
	void SaveConfigure()
	{
		// No save before configuration is entered or while an earlier save is pending, so results
		// from two saves never share one count.
		if (!m_bInConfigure || m_iPendingSaves > 0)
		{
			return;
		}
		m_bSaveFailed = false;
		if (m_iConfig.HasBasic())
		{
			if (m_etName != null)
			{
				// The name field is read only at save time, trimmed.
				m_iConfig.SetName(m_etName.getText().toString().trim());
			}
			SaveItem(ECMS_CONFIG_ITEM_ID.CONFIG_EDIT_BASIC, m_iConfig.BuildBasicXml());
		}
		// The time zone is saved only if it was read from the device or picked.
		if (m_iConfig.GetTimeZone() != null)
		{
			SaveItem(ECMS_CONFIG_ITEM_ID.CONFIG_EDIT_TIME, m_iConfig.BuildTimeXml());
		}
		// A channel whose request was refused leaves m_iPendingSaves unchanged; comparing the
		// count before and after the send detects this.
		HashSet<Integer> iUnsent = new HashSet<Integer>();
		for (Integer iChannel : m_iEditedChannels)
		{
			int iPending = m_iPendingSaves;
			SaveItem(ECMS_CONFIG_ITEM_ID.CONFIG_EDIT_ENCODE, m_iConfig.BuildEncodeXml(iChannel));
			if (m_iPendingSaves == iPending)
			{
				iUnsent.add(iChannel);
			}
		}
		// Sent channels leave the edited set and refused ones stay for the next save; e.g. edited
		// {0, 2} with channel 2 refused leaves {2}.
		m_iEditedChannels.retainAll(iUnsent);
		// When no request was accepted, no result will arrive to report the failure, so it is
		// reported here; otherwise the handler reports it at the last result.
		if (m_iPendingSaves == 0 && m_bSaveFailed)
		{
			ShowToast("Save failed");
		}
	}

	void SaveItem(int iItemID, String strXml)
	{
		// Only requests the client accepted are counted, since only they get a result.
		if (m_ServerClient.RequestSaveConfigureItemParams(iItemID, strXml))
		{
			m_iPendingSaves++;
		}
		else
		{
			m_bSaveFailed = true;
		}
	}

	/**
	 * Rebuilds the rows from what has been read so far.
	 */
	void ShowConfigure()
	{
		// Each rebuild starts from an empty layout. It runs after every parsed reply, a channel
		// change and a resolution change.
		m_iContentLayout.removeAllViews();
		int y = iHDistance;
		if (m_iConfig.HasBasic())
		{
			TextView iNameTv = AddTextViewToLayOut(getContext(), m_iContentLayout, getResources().getString(R.string.devicename),
					getResources().getColor(R.color.common_text), GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL,
					GlobalUnit.m_iScreenWidth, iItemHeight, 0, y, 1);
			iNameTv.setPadding(iHDistance, 0, 0, 0);
			iNameTv.setBackgroundColor(getResources().getColor(R.color.common_second_bg_area));
			// The first build, and the first after a save, takes the name from m_iConfig; later
			// builds keep the typed text.
			String strName = m_etName != null ? m_etName.getText().toString() : m_iConfig.GetName();
			m_etName = new EditText(getContext());
			m_etName.setSingleLine();
			m_etName.setTextSize(GlobalUnit.m_NomalTextSize);
			m_etName.setText(strName);
			m_iContentLayout.addView(m_etName, new AbsoluteLayout.LayoutParams(iSelectWidth - iHDistance, iItemHeight,
					GlobalUnit.m_iScreenWidth - iSelectWidth, y));
			y += iItemHeight;
			// The row appears only when the device sent a video type. A value other than PAL or
			// NTSC is added to the choices so the spinner can show it.
			if (!m_iConfig.GetVideoType().equals(""))
			{
				ArrayList<String> iTypes = new ArrayList<String>();
				iTypes.add("PAL");
				iTypes.add("NTSC");
				if (!iTypes.contains(m_iConfig.GetVideoType()))
				{
					iTypes.add(m_iConfig.GetVideoType());
				}
				y = AddSpinnerRow("PAL/NTSC", iTypes, m_iConfig.GetVideoType(), ID_VIDEO_TYPE, y);
			}
			// Each display row appears only when the device listed resolutions for that output.
			if (m_iConfig.GetResolutionList(0).size() > 0)
			{
				y = AddSpinnerRow(getResources().getString(R.string.display), m_iConfig.GetResolutionList(0), m_iConfig.GetResolution(0), ID_RESOLUTION, y);
			}
			if (m_iConfig.GetResolutionList(1).size() > 0)
			{
				y = AddSpinnerRow(getResources().getString(R.string.display) + " 2", m_iConfig.GetResolutionList(1), m_iConfig.GetResolution(1), ID_RESOLUTION2, y);
			}
			y = AddSwitchRow(getResources().getString(R.string.recycle), m_iConfig.GetRecordCover(), ID_RECORD_COVER, y);
			y += iHDistance;
		}
		if (m_iConfig.GetTimeZone() != null)
		{
			ArrayList<String> iZones = new ArrayList<String>();
			for (int i = 0; i < TimeZoneTable.TimeZoneValue.length; i++)
			{
				iZones.add(TimeZoneTable.TimeZoneValue[i]);
			}
			// The device's value is matched exactly first, then by the first entry that starts
			// with it, then by TimeZoneTable.FindIndex; if all fail, the spinner gets "".
			int iZone = iZones.indexOf(m_iConfig.GetTimeZone());
			for (int i = 0; iZone < 0 && i < iZones.size(); i++)
			{
				if (iZones.get(i).startsWith(m_iConfig.GetTimeZone()))
				{
					iZone = i;
				}
			}
			if (iZone < 0)
			{
				iZone = TimeZoneTable.FindIndex(m_iConfig.GetTimeZone());
			}
			y = AddSpinnerRow(getResources().getString(R.string.time), iZones, iZone >= 0 ? iZones.get(iZone) : "", ID_TIME_ZONE, y);
			y += iHDistance;
		}
		if (m_iConfig.GetChannelCount() > 0)
		{
			// A later reply may list fewer channels than the index still points to.
			if (m_iChannelIndex >= m_iConfig.GetChannelCount())
			{
				m_iChannelIndex = 0;
			}
			ArrayList<String> iChannels = new ArrayList<String>();
			for (int i = 0; i < m_iConfig.GetChannelCount(); i++)
			{
				iChannels.add(m_iConfig.GetChannelName(i));
			}
			y = AddSpinnerRow(getResources().getString(R.string.Configure_Record_MS_Channel), iChannels, iChannels.get(m_iChannelIndex), ID_CHANNEL, y);
			if (m_iConfig.HasEncode(m_iChannelIndex))
			{
				String strRes = m_iConfig.GetRes(m_iChannelIndex);
				ArrayList<String> iResList = m_iConfig.GetResList(m_iChannelIndex);
				// With no capabilities, the current resolution is the only choice.
				if (iResList.size() == 0 && strRes != null)
				{
					iResList.add(strRes);
				}
				y = AddSpinnerRow(getResources().getString(R.string.Configure_Record_MS_Resolution), iResList, strRes, ID_ENCODE_RES, y);
				ArrayList<String> iFpsList = new ArrayList<String>();
				// The frame rates are 1 up to the resolution's maximum, e.g. "1" to "25" for a
				// maximum of 25, or up to 30 when the capabilities do not name the resolution.
				for (int i = 1; i <= m_iConfig.GetMaxFps(m_iChannelIndex, strRes); i++)
				{
					iFpsList.add(String.valueOf(i));
				}
				y = AddSpinnerRow(getResources().getString(R.string.Configure_Record_MS_FPS), iFpsList,
						String.valueOf(m_iConfig.GetFps(m_iChannelIndex)), ID_ENCODE_FPS, y);
				ArrayList<String> iRateList = new ArrayList<String>();
				ArrayList<Integer> iRates = m_iConfig.GetRateList(m_iChannelIndex);
				for (int i = 0; i < iRates.size(); i++)
				{
					iRateList.add(String.valueOf(iRates.get(i)));
				}
				String strRate = String.valueOf(m_iConfig.GetRate(m_iChannelIndex));
				// A current bitrate missing from the device's list is appended so the spinner can
				// still show it.
				if (!iRateList.contains(strRate))
				{
					iRateList.add(strRate);
				}
				y = AddSpinnerRow(getResources().getString(R.string.Configure_NVMS_Record_Bitrate), iRateList, strRate, ID_ENCODE_RATE, y);
			}
		}
		// the bottom margin; the layout is as high as its rows
		AddTextViewToLayOut(getContext(), m_iContentLayout, "", GlobalUnit.m_iScreenWidth, iHDistance, 0, y, 1);
	}

	int AddSpinnerRow(String strName, ArrayList<String> iNames, String strCur, int id, int y)
	{
		// Calls the base class's overload with the scrolling content layout and returns the y of
		// the next row.
		DialogSpinner iSpinner = AddSpinnerRow(m_iContentLayout, strName, null, iNames.toArray(new String[0]), id, this, y);
		if (strCur != null)
		{
			// A null current value leaves the spinner at its default.
			iSpinner.SetStringValue(strCur);
		}
		return y + iItemHeight;
	}

	int AddSwitchRow(String strName, boolean bOn, int id, int y)
	{
		return AddSwitchRow(m_iContentLayout, strName, bOn, id, this, y);
	}

	@Override
	public void onItemClick(DialogSpinner dialogSpinner, BaseAdapter arg0, int arg2, int viewId)
	{
		String strValue = dialogSpinner.GetStringValue();
		switch (viewId)
		{
		case ID_VIDEO_TYPE:
			m_iConfig.SetVideoType(strValue);
			break;
		case ID_RESOLUTION:
			m_iConfig.SetResolution(0, strValue);
			break;
		case ID_RESOLUTION2:
			m_iConfig.SetResolution(1, strValue);
			break;
		case ID_TIME_ZONE:
			m_iConfig.SetTimeZone(strValue);
			break;
		case ID_CHANNEL:
			// The spinner's int value is used as the channel index, and the rows are rebuilt for
			// that channel.
			m_iChannelIndex = dialogSpinner.GetIntValue();
			ShowConfigure();
			break;
		// The frame rate is clamped to the new resolution's maximum, e.g. 30 with a new maximum of
		// 25 gives 25, and the rebuild refreshes the frame rate list.
		case ID_ENCODE_RES:
			// the frame rate list follows the resolution
			m_iConfig.SetEncode(m_iChannelIndex, strValue, Math.min(m_iConfig.GetFps(m_iChannelIndex), m_iConfig.GetMaxFps(m_iChannelIndex, strValue)),
					m_iConfig.GetRate(m_iChannelIndex));
			m_iEditedChannels.add(m_iChannelIndex);
			ShowConfigure();
			break;
		case ID_ENCODE_FPS:
			// Frame rate and bitrate edits need no rebuild, since no other list depends on them.
			m_iConfig.SetEncode(m_iChannelIndex, m_iConfig.GetRes(m_iChannelIndex), Integer.parseInt(strValue), m_iConfig.GetRate(m_iChannelIndex));
			m_iEditedChannels.add(m_iChannelIndex);
			break;
		case ID_ENCODE_RATE:
			m_iConfig.SetEncode(m_iChannelIndex, m_iConfig.GetRes(m_iChannelIndex), m_iConfig.GetFps(m_iChannelIndex), Integer.parseInt(strValue));
			m_iEditedChannels.add(m_iChannelIndex);
			break;
		}
	}

	@Override
	public void onShowTextClick(int viewId)
	{
	}

	@Override
	public void UICheckBoxInterface_Clicked(UICheckBoxNew ckb, int iChannel, boolean bCheckState)
	{
		// The switch reports the view id through iChannel.
		if (iChannel == ID_RECORD_COVER)
		{
			m_iConfig.SetRecordCover(bCheckState);
		}
	}

	@Override
	public void UICheckBoxInterface_Move(UICheckBoxNew ckb, int iChannel, boolean bCheckState, MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY)
	{
	}

	void ShowToast(String strText)
	{
		// One toast is reused, so a new message replaces the one showing.
		if (m_toast == null)
		{
			m_toast = Toast.makeText(getContext(), strText, Toast.LENGTH_SHORT);
		}
		m_toast.setText(strText);
		m_toast.show();
	}

	Handler m_Handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// MSG_RETURN is handled before the check below, because Release sets m_iContentLayout
			// to null.
			if (msg.what == MSG_RETURN)
			{
				if (m_bReturned)
				{
					return;
				}
				m_bReturned = true;
				Release();
				m_iListLayout.ReturnToListLayout();
				return;
			}
			// After Release, late replies are dropped here.
			if (m_ServerClient == null || m_iContentLayout == null)
			{
				return;
			}
			switch (msg.what)
			{
			case MSG_ENTER_RESULT:
				// arg1 is 1 on success; otherwise a no-permission toast is shown and nothing is
				// queried.
				m_bInConfigure = msg.arg1 == 1;
				if (m_bInConfigure)
				{
					RequestItems();
				}
				else
				{
					ShowToast(getResources().getString(R.string.nopermisson));
				}
				break;
			case MSG_QUERY_RESULT:
				// A reply for another item, or one that is rejected, leaves the rows as they were.
				if (m_iConfig.ParseReply(msg.arg1, (String) msg.obj))
				{
					ShowConfigure();
				}
				break;
			case MSG_SAVE_RESULT:
				// A single failed result marks the whole save as failed.
				m_bSaveFailed |= msg.arg1 != 1;
				// The check for zero ignores a result that arrives when nothing is pending.
				if (m_iPendingSaves > 0 && --m_iPendingSaves == 0)
				{
					ShowToast(m_bSaveFailed ? "Save failed" : getResources().getString(R.string.succeed));
					// read back what the device now holds
					m_etName = null;
					// With m_etName cleared just above, the rebuild after this query shows the
					// name the device now holds.
					RequestItems();
				}
				break;
			}
		}
	};

	/**
	 * Leaves the device's configuration and gives the server its listener back.
	 */
	public void Release()
	{
		if (m_ServerClient != null)
		{
			// The leave request is sent only if configuration was entered.
			if (m_bInConfigure)
			{
				m_ServerClient.RequestLeaveConfigure();
				m_bInConfigure = false;
			}
			// The old listener is restored only if this view's listener is still installed, so one
			// set later by other code stays.
			if (m_ServerClient.GetServerInterface() == m_iReplyInterface)
			{
				m_ServerClient.SetServerInterface(m_iOldInterface);
			}
		}
		// A null content layout makes the handler drop any later replies.
		m_iContentLayout = null;
	}

	/**
	 * Back to the device list; also called when the device logs out, so it may come from any
	 * thread.
	 */
	public void Return()
	{
		// Posting to the handler moves the work off the calling thread, which may be a network
		// thread when the device logs out.
		m_Handler.sendEmptyMessage(MSG_RETURN);
	}

	@Override
	public void onSystemReturnKeyClick()
	{
		Return();
	}

	/**
	 * The configure replies go to the handler; everything else to the replaced listener.
	 */
	private ServerInterface m_iReplyInterface = new ServerInterface()
	{
		@Override
		public void Server_EnterConfigureResult(boolean bSucceed)
		{
			m_Handler.obtainMessage(MSG_ENTER_RESULT, bSucceed ? 1 : 0, 0).sendToTarget();
		}

		@Override
		public void Server_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen)
		{
			// The reply bytes are decoded as UTF-8 on the calling thread, and the string is handed
			// to the handler.
			String strXml = new String(pDataBuffer, 0, iDataLen, StandardCharsets.UTF_8);
			m_Handler.obtainMessage(MSG_QUERY_RESULT, iCmdType, 0, strXml).sendToTarget();
		}

		@Override
		public void Server_SaveConfigureResult(boolean bSucceed)
		{
			m_Handler.obtainMessage(MSG_SAVE_RESULT, bSucceed ? 1 : 0, 0).sendToTarget();
		}

		@Override
		public void onInformation(ServerBase mServerClient, int iCode)
		{
			// This and the callbacks below only forward to the replaced listener, and do nothing
			// when there was none.
			if (m_iOldInterface != null)
				m_iOldInterface.onInformation(mServerClient, iCode);
		}

		@Override
		public void onVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoheight, ServerBase mServerClient,
				int iVideoEncodeType, int iFrameIndex, int iStreamId)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.onVideoDataFormatHead(iChannel, iVideoWidth, iVideoheight, mServerClient, iVideoEncodeType, iFrameIndex, iStreamId);
		}

		@Override
		public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame,
				int iVideoWidth, int ivideoheight, long relativeTime, ServerBase mServerClient, int frameIndex,
				int streamID, int iEncodeType)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.onVideoData(iChannel, iSourceBuffer, iSourceLength, lTime, bkeyFrame, iVideoWidth, ivideoheight,
						relativeTime, mServerClient, frameIndex, streamID, iEncodeType);
		}

		@Override
		public void onAudioData(int iChannel, byte[] sourceAudioDataBuffer, int sourceAudioDataLength, long lTime, long lRelativeTime)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.onAudioData(iChannel, sourceAudioDataBuffer, sourceAudioDataLength, lTime, lRelativeTime);
		}

		@Override
		public void onAudioDataHeader(int iChannel, int iEncode)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.onAudioDataHeader(iChannel, iEncode);
		}

		@Override
		public void changeTalkState()
		{
			if (m_iOldInterface != null)
				m_iOldInterface.changeTalkState();
		}

		@Override
		public void onHeadFlag()
		{
			if (m_iOldInterface != null)
				m_iOldInterface.onHeadFlag();
		}

		@Override
		public void onRemoteVideoEnd(String strServerAddress, int iChannel, int iStreamID)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.onRemoteVideoEnd(strServerAddress, iChannel, iStreamID);
		}

		@Override
		public void ServerReplyFail(String strServerAddress, int iChannel, int iFailType)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.ServerReplyFail(strServerAddress, iChannel, iFailType);
		}

		@Override
		public void onSearchLiveData(ServerBase iServerBase, byte[] data, int iReadBefore, int iItemCount)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.onSearchLiveData(iServerBase, data, iReadBefore, iItemCount);
		}

		@Override
		public void OnSearchDateReply(ServerBase iServerBase, byte[] pDataBuffer, int iReadBefore, int iItemCount)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.OnSearchDateReply(iServerBase, pDataBuffer, iReadBefore, iItemCount);
		}

		@Override
		public void Server_CheckEmailResult(boolean bSucceed)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.Server_CheckEmailResult(bSucceed);
		}

		@Override
		public void RequestTalkResult(boolean bSucceed, String serveraddr)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.RequestTalkResult(bSucceed, serveraddr);
		}

		@Override
		public void ReplyDeviceData(int iReplyIndex, byte[] pData, int length)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.ReplyDeviceData(iReplyIndex, pData, length);
		}

		@Override
		public void RequestDVR4LiveData(byte[] data, int iReadBefore)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.RequestDVR4LiveData(data, iReadBefore);
		}

		@Override
		public void ReplyChannelVideoEncodeInfo(byte[] pdata, int length, int icmdtype, ServerBase iServerBase)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.ReplyChannelVideoEncodeInfo(pdata, length, icmdtype, iServerBase);
		}

		@Override
		public void ReplyServerEncodeCheck(int iCmdType, byte[] pDataBuffer, int iDataLen)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.ReplyServerEncodeCheck(iCmdType, pDataBuffer, iDataLen);
		}

		@Override
		public void OnChannelColor(int lColor, int lMax, boolean bDefaultValue)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.OnChannelColor(lColor, lMax, bDefaultValue);
		}

		@Override
		public void ReplyChannelState()
		{
			if (m_iOldInterface != null)
				m_iOldInterface.ReplyChannelState();
		}

		@Override
		public void onAlarmState(ServerBase iServerBase, int iChannel, int iAlarmState)
		{
			if (m_iOldInterface != null)
				m_iOldInterface.onAlarmState(iServerBase, iChannel, iAlarmState);
		}
	};
}
