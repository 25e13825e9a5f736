/*
 * Keeps an on-screen copy of the global device list and lets the user add, edit, delete, preview
 * or inspect its devices. The bottom bar's three buttons open the add form, the LAN search overlay
 * or the QR scan overlay. The search and scan hand a found device back through their callbacks as
 * a preset for the form. Saving validates the fields, replaces or renames the device in
 * GlobalUnit.m_GlobalItem, starts a login and remembers its address, so a failure reported later
 * from another thread can be toasted through m_handler. Only one form and one of each overlay
 * exist at a time, and the return key closes the topmost one first.
 */
package com.beldevo.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.network.camera.QrcodeLayout;
import com.beldevo.other.DeviceItem;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import com.beldevo.skin.WifiAnimationView;

import java.util.ArrayList;

/**
 * The device list: add, edit, delete, log in, details, live preview, and the entries to the LAN
 * search (RadarLayout) and the QR scan (QrcodeLayout). The list is GlobalUnit.m_GlobalItem's; it
 * is saved after each change (and to the SD backup, synchronised on opening, when automatic
 * synchronisation is on).
 */
public class DeviceManagerView extends BaseAbsoluteLayout implements RadarLayout.RadarLayoutInterface, QrcodeLayout.QrcodeLayoutInterface
{
	// view ids of the entries and form fields
	static final int ID_BTN_ADD			= 0x0501;
	static final int ID_BTN_RADAR		= 0x0502;
	static final int ID_BTN_QRCODE		= 0x0503;
	static final int ID_FORM_NAME		= 0x0511;
	static final int ID_FORM_ADDRESS	= 0x0512;
	static final int ID_FORM_PORT		= 0x0513;
	static final int ID_FORM_USER		= 0x0514;
	static final int ID_FORM_PASSWORD	= 0x0515;
	static final int ID_FORM_SAVE		= 0x0516;
	// dialog ids of m_ShowMessageLayout
	static final int ID_DIALOG_DELETE	= 1;
	static final int ID_DIALOG_OPEN_URL	= 2;
	static final int MESSAGE_REFRESH	= 0x0531;
	static final int MESSAGE_LOGIN_FAIL	= 0x0532;
	static final int DEFAULT_PORT		= 80;

	/**
	 * True when the view was opened from the guide just to scan. The first scan result clears it,
	 * and while it is set a return from the scan goes back to the guide.
	 */
	private boolean				m_bOpenQrcode		= false;
	private ListView			m_iListView			= null;
	private DeviceListAdapter	m_iAdapter			= null;
	/**
	 * A copy filled by RefreshList, and the only list the adapter reads, so changes to the global
	 * list show only after a refresh.
	 */
	private ArrayList<DeviceItem> m_iDeviceList		= new ArrayList<DeviceItem>();
	private BaseAbsoluteLayout	m_iFormLayout		= null;
	/**
	 * The device being edited, or null for a new one. SaveDevice passes it to the duplicate checks
	 * so the edited entry does not collide with itself.
	 */
	private DeviceItem			m_iEditItem			= null;
	/**
	 * The LAN address has no form field, so it is carried here from the preset or edited item
	 * until the save.
	 */
	private String				m_strFormLocalAddress = "";
	/**
	 * The row chosen for deletion, held while the confirm dialog is open.
	 */
	private DeviceItem			m_iDeleteItem		= null;
	private RadarLayout			m_iRadarLayout		= null;
	private QrcodeLayout		m_iQrcodeLayout		= null;
	/**
	 * Address of the device last saved with a new login. Login failures are matched against it,
	 * and clearing it on a match makes the failure toast appear once.
	 */
	private String				m_strLoginAddress	= "";
	private Toast				m_iToast			= null;
	/**
	 * Pixel sizes computed in SetupUI; the form and the rows use them, so SetupUI must run before
	 * either is built.
	 */
	private int iTitleHeight;
	private int iItemHeight;
	private int iHDistance;
	private int iIconWidth;
	private int iLineHeight;

	public DeviceManagerView(Context context, MainViewActivity parent, boolean bOpenQrcode)
	{
		super(context, parent);
		m_bOpenQrcode = bOpenQrcode;
	}

	public void SetupUI()
	{
		// Heights scale from a 320-pixel reference height and widths from 240, so on a
		// 1920-pixel-high screen every height is multiplied by 6; multiplying before dividing
		// keeps integer rounding small.
		iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iItemHeight = DefaultHeight.ITEM_HEIGHT * 3 / 2 * GlobalUnit.m_iScreenHeight / 320;
		iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
		iIconWidth = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenWidth / 240;
		// Float division and Math.max keep the divider line at least one pixel when the scaled
		// value drops below 1.
		iLineHeight = Math.max(1, (int)(DefaultHeight.CFG_LINE_HEIGHT * GlobalUnit.m_iScreenHeight / 320f));
		m_iToast = GlobalUnit.getToast(getContext());
		SetupScreen(this, R.color.common_background_area, getResources().getString(R.string.LiveView_Device_Manager), new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSystemReturnKeyClick();
			}
		});
		// add, LAN search and QR scan in the bar at the bottom
		int iBarHeight = DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		// Parallel arrays: icon i gets id i, and m_iEntryClick dispatches on that id.
		int[] iRes = {R.drawable.add, R.drawable.device_connect, R.drawable.capturewhite};
		int[] iIds = {ID_BTN_ADD, ID_BTN_RADAR, ID_BTN_QRCODE};
		// A full-width background strip at the bar's position, drawn before the buttons so they
		// sit on top of it.
		AddImageViewToLayOut(getContext(), this, 0, GlobalUnit.m_iScreenWidth, iBarHeight, 0, GlobalUnit.m_iScreenHeight - iBarHeight, 1)
				.setBackgroundColor(getResources().getColor(R.color.live_bottom_op_area));
		for(int i = 0; i < iRes.length; i++)
		{
			// Each button takes an equal share of the width: on a 720-pixel screen the buttons are
			// 240 wide at x 0, 240 and 480.
			ImageView iButton = AddImageViewToLayOut1(getContext(), this, iRes[i], iRes[i], m_iEntryClick,
					GlobalUnit.m_iScreenWidth / iRes.length, iBarHeight,
					GlobalUnit.m_iScreenWidth * i / iRes.length, GlobalUnit.m_iScreenHeight - iBarHeight, 1);
			// Equal top and bottom padding centres an iIconWidth-high icon in the bar.
			iButton.setPadding(0, (iBarHeight - iIconWidth) / 2, 0, (iBarHeight - iIconWidth) / 2);
			iButton.setId(iIds[i]);
		}
		m_iListView = new ListView(getContext());
		m_iListView.setCacheColorHint(0);
		m_iListView.setBackgroundColor(getResources().getColor(R.color.common_second_bg_area));
		m_iListView.setDividerHeight(0);
		m_iAdapter = new DeviceListAdapter();
		m_iListView.setAdapter(m_iAdapter);
		// The list sits between the title and the bar, is iHDistance narrower than the screen,
		// starts iHDistance/2 from the left so it is centred, and keeps a gap of iHDistance above
		// and below.
		addView(m_iListView, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth - iHDistance,
				GlobalUnit.m_iScreenHeight - iTitleHeight - iBarHeight - iHDistance * 2, iHDistance / 2, iTitleHeight + iHDistance));
		// The sync runs before the login and the refresh, so that devices from the backup are in
		// the global list when those run.
		if(GlobalUnit.m_bAutoSyn)
		{
			GlobalUnit.m_GlobalItem.SynDeviceList();
		}
		// devices without a login yet (e.g. from the backup) log in now
		GlobalUnit.m_GlobalItem.LoginDevice(getContext(), m_MainViewParent);
		RefreshList();
	}

	/**
	 * Reloads the list; with bShowLoginUI the empty add form opens over it.
	 */
	public void SetDataAndShowLoginUI(boolean bShowLoginUI)
	{
		// The list is reloaded first so it is current behind the form.
		RefreshList();
		if(bShowLoginUI)
		{
			ShowDeviceForm(null, null);
		}
	}

	/**
	 * Opens the camera scan; without a camera there is nothing to scan with.
	 */
	public void ClickQrcode()
	{
		// A second tap while the scan is open is ignored.
		if(m_iQrcodeLayout != null)
		{
			return;
		}
		m_iQrcodeLayout = new QrcodeLayout(getContext(), m_MainViewParent, this);
		addView(m_iQrcodeLayout, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		// If setup fails, the overlay is removed at once and the list stays as it was.
		if(!m_iQrcodeLayout.SetupLayout())
		{
			CloseQrcodeLayout();
		}
	}

	// MainViewActivity hands activity results here; the device manager starts no activity
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	void ClickRadar()
	{
		// Same guard as ClickQrcode: only one search overlay at a time.
		if(m_iRadarLayout != null)
		{
			return;
		}
		m_iRadarLayout = new RadarLayout(getContext(), m_MainViewParent, this);
		addView(m_iRadarLayout, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		m_iRadarLayout.SetupLayout();
	}

	/**
	 * One listener shared by the three bar buttons.
	 */
	private OnClickListener m_iEntryClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case ID_BTN_ADD:
				ShowDeviceForm(null, null);
				break;
			case ID_BTN_RADAR:
				ClickRadar();
				break;
			case ID_BTN_QRCODE:
				ClickQrcode();
				break;
			}
		}
	};

	void RefreshList()
	{
		// Clear-then-add copies the global items' references into the snapshot.
		m_iDeviceList.clear();
		m_iDeviceList.addAll(GlobalUnit.m_GlobalItem.getDeviceList());
		// The adapter exists only after SetupUI, so a refresh before that just fills the list.
		if(m_iAdapter != null)
		{
			m_iAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The add/edit form over the list. iEditItem is the device edited (null: a new one); iPreset
	 * fills a new one (found by the LAN search or read from a QR code).
	 */
	void ShowDeviceForm(DeviceItem iEditItem, DeviceItem iPreset)
	{
		// CloseDeviceForm also resets m_iEditItem, so it must run before the new edit item is
		// stored.
		CloseDeviceForm();
		m_iEditItem = iEditItem;
		// When editing, the edited device's values win over any preset.
		DeviceItem iFill = iEditItem != null ? iEditItem : iPreset;
		m_strFormLocalAddress = iFill != null ? iFill.m_strLocalAddress : "";
		String strAddress = iFill != null ? iFill.m_strServerAddress : "";
		String strPort = String.valueOf(DEFAULT_PORT);
		int iIndex = strAddress.lastIndexOf(":");
		if(iIndex != -1 && strAddress.substring(iIndex + 1).matches("[0-9]+"))
		{
			strPort = strAddress.substring(iIndex + 1);
			strAddress = strAddress.substring(0, iIndex);
		}
		m_iFormLayout = AddOneABSLayout(getContext(), this, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
		SetupScreen(m_iFormLayout, R.color.common_background_area, getResources().getString(R.string.LiveView_Device_Manager), new OnClickListener() {
			@Override
			public void onClick(View v) {
				CloseDeviceForm();
			}
		});
		String[] strLabels = {getResources().getString(R.string.devicename), getResources().getString(R.string.Device_Address),
				getResources().getString(R.string.Device_Port), getResources().getString(R.string.theuser),
				getResources().getString(R.string.Device_Password)};
		// The password is prefilled only when editing, never from a search or scan preset.
		String[] strValues = {iFill != null ? iFill.m_strServerName : "", strAddress, strPort,
				iFill != null ? iFill.m_strUserName : "", iEditItem != null ? iEditItem.m_strPassword : ""};
		int[] iIds = {ID_FORM_NAME, ID_FORM_ADDRESS, ID_FORM_PORT, ID_FORM_USER, ID_FORM_PASSWORD};
		// Input types run parallel to the labels and ids; the port field takes numbers only.
		int[] iTypes = {InputType.TYPE_CLASS_TEXT, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
				InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_TEXT,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD};
		// Labels take 30% of the width and the edits fill the rest minus three gaps (left,
		// between, right); row i sits at title + gap + i × (row + gap).
		int iLabelWidth = GlobalUnit.m_iScreenWidth * 3 / 10;
		int iEditWidth = GlobalUnit.m_iScreenWidth - iLabelWidth - iHDistance * 3;
		int iRowHeight = iItemHeight * 2 / 3;
		for(int i = 0; i < strLabels.length; i++)
		{
			int y = iTitleHeight + iHDistance + i * (iRowHeight + iHDistance);
			AddTextViewToLayOut(getContext(), m_iFormLayout, strLabels[i], getResources().getColor(R.color.common_text),
					GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, iLabelWidth, iRowHeight, iHDistance, y, 1);
			EditText iEdit = GlobalUnit.getEditText(getContext(), strValues[i], getResources().getColor(R.color.common_text),
					GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, iTypes[i], m_iFormLayout,
					new AbsoluteLayout.LayoutParams(iEditWidth, iRowHeight, iLabelWidth + iHDistance * 2, y));
			iEdit.setId(iIds[i]);
			iEdit.setSingleLine(true);
			if(iIds[i] == ID_FORM_NAME)
			{
				iEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(GlobalUnit.MAX_SERVERNAME_LENGTH)});
			}
			else if(iIds[i] == ID_FORM_PORT)
			{
				// Five digits covers 65535; larger values are still refused by SaveDevice.
				iEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
			}
		}
		// The save button goes one extra gap below the last of the five rows.
		Button iSave = AddButtonToLayout(getContext(), m_iFormLayout, getResources().getString(R.string.save),
				GlobalUnit.m_iScreenWidth - iHDistance * 2, iRowHeight, iHDistance,
				iTitleHeight + iHDistance * 2 + strLabels.length * (iRowHeight + iHDistance), 1);
		iSave.setTextSize(GlobalUnit.m_NomalTextSize);
		iSave.setId(ID_FORM_SAVE);
		iSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickSave();
			}
		});
	}

	void CloseDeviceForm()
	{
		if(m_iFormLayout != null)
		{
			m_iFormLayout.removeAllViews();
			removeView(m_iFormLayout);
			m_iFormLayout = null;
		}
		// Reset even when no form was open, so the next form starts as a new device.
		m_iEditItem = null;
	}

	/**
	 * Needs an open form, because the field is looked up in m_iFormLayout; the result is trimmed.
	 */
	private String GetFormText(int iId)
	{
		EditText iEdit = (EditText)m_iFormLayout.findViewById(iId);
		return iEdit.getText().toString().trim();
	}

	void ClickSave()
	{
		// The fields live in m_iFormLayout, so a save without an open form does nothing.
		if(m_iFormLayout == null)
		{
			return;
		}
		// The password alone is not trimmed, so leading and trailing spaces stay part of it.
		SaveDevice(GetFormText(ID_FORM_NAME), GetFormText(ID_FORM_ADDRESS), GetFormText(ID_FORM_PORT),
				GetFormText(ID_FORM_USER), ((EditText)m_iFormLayout.findViewById(ID_FORM_PASSWORD)).getText().toString());
	}

	/**
	 * Checks the form and adds the device (or changes the edited one), saves the list and logs the
	 * device in. An empty field, a name or an address already in the list is refused (false).
	 */
	boolean SaveDevice(String strName, String strAddress, String strPort, String strUser, String strPassword)
	{
		// The checks run in order; the first one to fail shows its toast and returns false,
		// leaving the form open.
		if(strName.equals(""))
		{
			return Refuse(getResources().getString(R.string.DeviceManager_Fill_All));
		}
		if(strAddress.equals(""))
		{
			return Refuse(getResources().getString(R.string.emptyaddress));
		}
		if(strUser.equals(""))
		{
			return Refuse(getResources().getString(R.string.emptyuser));
		}
		// An address without a dot is uppercased and its port ignored, so "ab12cd" is stored as
		// "AB12CD".
		if(strAddress.indexOf(".") == -1)
		{
			// a serial number is reached through the traversal server, without a port
			strAddress = strAddress.toUpperCase();
		}
		else
		{
			// A port that does not parse, or is outside 1..65535, gets the fill-all message.
			int iPort;
			try {
				iPort = Integer.parseInt(strPort);
			} catch (NumberFormatException e) {
				iPort = -1;
			}
			if(iPort <= 0 || iPort > 65535)
			{
				return Refuse(getResources().getString(R.string.DeviceManager_Fill_All));
			}
			if(iPort != DEFAULT_PORT)
			{
				strAddress += ":" + iPort;
			}
		}
		// The duplicate checks run on the final address, uppercased or with its port, as stored.
		if(GlobalUnit.m_GlobalItem.isExistServerName(strName, m_iEditItem))
		{
			return Refuse(getResources().getString(R.string.DeviceManager_Name_Exist));
		}
		if(GlobalUnit.m_GlobalItem.isExistItem(strAddress, m_iEditItem))
		{
			return Refuse(getResources().getString(R.string.DeviceManager_Device_Exist));
		}
		DeviceItem iOldItem = m_iEditItem;
		if(iOldItem != null && iOldItem.m_strServerAddress.equals(strAddress)
				&& iOldItem.m_strUserName.equals(strUser) && iOldItem.m_strPassword.equals(strPassword))
		{
			// only the name changed: the session stays
			iOldItem.m_strServerName = strName;
		}
		else
		{
			// Any other change replaces the device: the old entry's QR bitmap and resources are
			// released, and a new item is added and logged in.
			String strLocalAddress = m_strFormLocalAddress;
			if(iOldItem != null)
			{
				GlobalUnit.m_GlobalItem.deleteQrcodeBitmap(iOldItem);
				GlobalUnit.m_GlobalItem.CloseAllResourceOfDeviceItem(iOldItem);
				// The carried LAN address is kept only while the address itself is unchanged.
				if(!iOldItem.m_strServerAddress.equals(strAddress))
				{
					strLocalAddress = "";
				}
			}
			DeviceItem iItem = new DeviceItem();
			iItem.setItem(strName, strAddress, strLocalAddress, strUser, strPassword, false, false, 0);
			GlobalUnit.m_GlobalItem.AddDeviceItem(iItem);
			// Set before Login so that even an immediate failure answer is matched.
			m_strLoginAddress = strAddress;
			GlobalUnit.m_GlobalItem.Login(strName, strAddress, strLocalAddress, strUser, strPassword,
					false, false, 0, true, getContext(), m_MainViewParent);
		}
		// Both branches are saved. The form is closed only after iOldItem has been used, since
		// closing clears m_iEditItem.
		BackupDeviceList();
		CloseDeviceForm();
		RefreshList();
		return true;
	}

	/**
	 * Toasts the reason and returns false, so every check can refuse in one statement.
	 */
	private boolean Refuse(String strReason)
	{
		GlobalUnit.showToast(m_iToast, strReason, Toast.LENGTH_SHORT);
		return false;
	}

	private void BackupDeviceList()
	{
		// The first call runs on every save; the call with true runs only when automatic sync is
		// on.
		GlobalUnit.m_GlobalItem.BackupDevice(false);
		if(GlobalUnit.m_bAutoSyn)
		{
			GlobalUnit.m_GlobalItem.BackupDevice(true);
		}
	}

	void DeleteDevice(DeviceItem iItem)
	{
		// The same release as for a replaced device, then the list is saved and reloaded.
		GlobalUnit.m_GlobalItem.deleteQrcodeBitmap(iItem);
		GlobalUnit.m_GlobalItem.CloseAllResourceOfDeviceItem(iItem);
		BackupDeviceList();
		RefreshList();
	}

	/**
	 * Live view of the device's first channel; an offline device is logged in first, with the
	 * live view's connect dialog until it answers.
	 */
	void PreviewDevice(DeviceItem iItem)
	{
		// the stored entry holds the login state, the row may show an older copy
		DeviceItem iStored = GlobalUnit.m_GlobalItem.getDeviceItem(iItem.m_strServerAddress, true);
		// With no stored entry for the address, the row's own item is used.
		if(iStored != null)
		{
			iItem = iStored;
		}
		boolean bOnline = iItem.m_bLoginState;
		String strAddress = iItem.m_strServerAddress;
		// The live view gets the address and the negated online flag; for an offline device the
		// connect dialog follows.
		m_MainViewParent.SetupLiveUI(!bOnline, strAddress, true);
		if(!bOnline)
		{
			m_MainViewParent.ShowLiveViewConnectDialog();
		}
		else
		{
			// already logged in: the live view plays it as on a login
			m_MainViewParent.onDeviceLoginStateChanged(iItem.m_ServerClient, iItem, 0);
		}
	}

	void CloseRadarLayout()
	{
		// The search is stopped before the overlay is detached, and the field is cleared so
		// ClickRadar can open a new one.
		if(m_iRadarLayout != null)
		{
			m_iRadarLayout.StopRadarSearch();
			m_iRadarLayout.setVisibility(View.INVISIBLE);
			m_iRadarLayout.removeAllViews();
			removeView(m_iRadarLayout);
			m_iRadarLayout = null;
		}
	}

	void CloseQrcodeLayout()
	{
		if(m_iQrcodeLayout != null)
		{
			// The overlay's own return handling runs before it is detached, and the field is
			// cleared so ClickQrcode can open it again.
			m_iQrcodeLayout.ClickReturn();
			m_iQrcodeLayout.setVisibility(View.INVISIBLE);
			m_iQrcodeLayout.removeAllViews();
			removeView(m_iQrcodeLayout);
			m_iQrcodeLayout = null;
		}
	}

	@Override
	public void RadarLayout_AddDevice(DeviceItem item)
	{
		// The overlay is closed first, then the form opens as a new device prefilled from the one
		// found.
		CloseRadarLayout();
		ShowDeviceForm(null, item);
	}

	@Override
	public void RadarLayout_Return()
	{
		CloseRadarLayout();
	}

	/**
	 * A device code (the text InformationLayout.GetQrcodeText writes: address#@#user#@#name#@#LAN
	 * address) opens the add form filled with it, for the password; a web address is offered to
	 * the browser.
	 */
	@Override
	public void QrcodeLayout_Result(String strText)
	{
		CloseQrcodeLayout();
		// Cleared on the first result, so a later return from a scan no longer goes back to the
		// guide.
		if(m_bOpenQrcode)
		{
			// the guide's scan entry has done its work
			GlobalUnit.SavePrefersharce(getContext(), GlobalUnit.SOFTWARENAME, GlobalUnit.Configure_Key.FIRST_ENTER_APP_VERSION_5, "false");
			m_bOpenQrcode = false;
		}
		// Limit -1 keeps empty trailing fields: a code with an address, a user and then an empty
		// name and LAN address splits into four fields, so the name falls back to the address and
		// the LAN address stays empty.
		String[] strFields = strText.split(GlobalUnit.FILE_SPECSTRING, -1);
		// A device code needs at least an address and a user; anything else is tried as a web
		// address, and other text is dropped.
		if(strFields.length >= 2 && !strFields[0].trim().equals(""))
		{
			DeviceItem iItem = new DeviceItem();
			iItem.m_strServerAddress = strFields[0].trim();
			iItem.m_strUserName = strFields[1];
			iItem.m_strServerName = strFields.length > 2 && !strFields[2].equals("") ? strFields[2] : iItem.m_strServerAddress;
			iItem.m_strLocalAddress = strFields.length > 3 ? strFields[3] : "";
			ShowDeviceForm(null, iItem);
		}
		else if(strText.toLowerCase().startsWith("http://") || strText.toLowerCase().startsWith("https://"))
		{
			// The address is kept in GlobalUnit until the dialog's yes button opens it.
			GlobalUnit.m_strDimensionalCode = strText;
			m_ShowMessageLayout.showMessageBox(strText, getResources().getString(R.string.yes),
					getResources().getString(R.string.no), ID_DIALOG_OPEN_URL);
		}
	}

	@Override
	public void QrcodeLayout_Return()
	{
		CloseQrcodeLayout();
		if(m_bOpenQrcode)
		{
			// opened from the guide for the scan only: back there
			m_MainViewParent.SetupGuideUI();
		}
	}

	@Override
	public void ChooseAlertDialog_Positive_Clicked(int id)
	{
		// The base handling runs first, then the dialog id picks the action.
		super.ChooseAlertDialog_Positive_Clicked(id);
		// A device is deleted only on confirmation, and the held item is cleared afterwards.
		if(id == ID_DIALOG_DELETE && m_iDeleteItem != null)
		{
			DeleteDevice(m_iDeleteItem);
			m_iDeleteItem = null;
		}
		else if(id == ID_DIALOG_OPEN_URL)
		{
			Intent iIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalUnit.m_strDimensionalCode));
			getContext().startActivity(iIntent);
		}
	}

	/**
	 * Login answers come on other threads; the list is redrawn on the UI thread, and a failed
	 * login of the device just saved is told.
	 */
	@Override
	public void onBaseDeviceLoginStateChanged(ServerBase serverclient, DeviceItem iItem, int iState)
	{
		super.onBaseDeviceLoginStateChanged(serverclient, iItem, iState);
		// A refresh is posted for every state change, successful or not.
		m_handler.sendEmptyMessage(MESSAGE_REFRESH);
		// States 0 and 3 are not reported as failures, and only the device saved last is reported;
		// clearing m_strLoginAddress limits this to one toast.
		if(iState != 0 && iState != 3 && iItem != null && iItem.m_strServerAddress.equals(m_strLoginAddress))
		{
			m_strLoginAddress = "";
			m_handler.sendMessage(m_handler.obtainMessage(MESSAGE_LOGIN_FAIL, iState, 0));
		}
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, here the UI
	 * thread, so RefreshList and the toasts run there.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case MESSAGE_REFRESH:
				RefreshList();
				break;
			case MESSAGE_LOGIN_FAIL:
				// States 101 and 102 show the connect-failed text; every other reported state
				// shows the login-failed text.
				GlobalUnit.showToast(m_iToast, getResources().getString(msg.arg1 == 101 || msg.arg1 == 102 ?
						R.string.connect_failed : R.string.login_failed), Toast.LENGTH_SHORT);
				break;
			}
		}
	};

	@Override
	public void onSystemReturnKeyClick()
	{
		// The topmost layer closes first: scan, then search, then form.
		if(m_iQrcodeLayout != null)
		{
			QrcodeLayout_Return();
		}
		else if(m_iRadarLayout != null)
		{
			CloseRadarLayout();
		}
		else if(m_iFormLayout != null)
		{
			CloseDeviceForm();
		}
		else
		{
			// With nothing open, return leaves for the live view with an empty address.
			m_MainViewParent.SetupLiveUI(false, "", true);
		}
	}

	@Override
	public void onSystemHomeKeyClick()
	{
		// Home closes both overlays but leaves an open form in place.
		super.onSystemHomeKeyClick();
		CloseQrcodeLayout();
		CloseRadarLayout();
	}

	@Override
	public void BaseReleaseAllResource()
	{
		// The overlays are closed before the base release runs.
		CloseQrcodeLayout();
		CloseRadarLayout();
		super.BaseReleaseAllResource();
	}

	/**
	 * One row: state (WifiAnimationView: animated while not logged in), name and address; a tap
	 * previews the device, the icons open its details, edit it or delete it.
	 */
	class DeviceListAdapter extends BaseAdapter
	{
		/**
		 * Caches a row's views so a recycled row is rebound without being rebuilt.
		 */
		class Holder
		{
			WifiAnimationView mState;
			TextView mName;
			TextView mAddress;
			ImageView mInfo;
			ImageView mEdit;
			ImageView mDelete;
		}

		@Override
		public int getCount()
		{
			return m_iDeviceList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return m_iDeviceList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Holder holder;
			// Final so the listeners capture it; they are set again on every bind, so a recycled
			// row acts on its current device.
			final DeviceItem iItem = m_iDeviceList.get(position);
			int iViewWidth = GlobalUnit.m_iScreenWidth - iHDistance;
			if(convertView == null)
			{
				holder = new Holder();
				AbsoluteLayout iRow = new AbsoluteLayout(getContext());
				// The row height includes the divider line drawn at y = iItemHeight.
				iRow.setLayoutParams(new ListView.LayoutParams(iViewWidth, iItemHeight + iLineHeight));
				iRow.setBackgroundResource(R.layout.cfg_btn_click);
				holder.mState = new WifiAnimationView(getContext(), null);
				iRow.addView(holder.mState, new AbsoluteLayout.LayoutParams(iIconWidth, iIconWidth, iHDistance, (iItemHeight - iIconWidth) / 2));
				holder.mState.initBitmap();
				int iTextX = iHDistance * 2 + iIconWidth;
				// The text leaves room on the right for three icons, each with its gap.
				int iTextWidth = iViewWidth - iTextX - (iIconWidth + iHDistance) * 3;
				holder.mName = AddTextViewToLayOut(getContext(), iRow, "", getResources().getColor(R.color.common_text),
						GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, iTextWidth, iItemHeight / 2, iTextX, 0, 1);
				holder.mAddress = AddTextViewToLayOut(getContext(), iRow, "", getResources().getColor(R.color.gray_6),
						GlobalUnit.m_SmallTextSize, Gravity.CENTER_VERTICAL, iTextWidth, iItemHeight / 2, iTextX, iItemHeight / 2, 1);
				int[] iRes = {R.drawable.info, R.drawable.edit_on, R.drawable.delete};
				ImageView[] iIcons = new ImageView[3];
				for(int i = 0; i < 3; i++)
				{
					// Icon i goes at iViewWidth − (icon + gap) × (3 − i): with a width of 700,
					// icons of 40 and gaps of 10 that gives x 550, 600 and 650.
					iIcons[i] = AddImageViewToLayOut(getContext(), iRow, iRes[i], iIconWidth, iIconWidth,
							iViewWidth - (iIconWidth + iHDistance) * (3 - i), (iItemHeight - iIconWidth) / 2, 1);
				}
				holder.mInfo = iIcons[0];
				holder.mEdit = iIcons[1];
				holder.mDelete = iIcons[2];
				// The divider is inset by iHDistance on both sides along the row's bottom.
				AddImageViewToLayOut(getContext(), iRow, 0, iViewWidth - 2 * iHDistance, iLineHeight, iHDistance, iItemHeight, 1)
						.setBackgroundColor(getResources().getColor(R.color.gray_2));
				convertView = iRow;
				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder)convertView.getTag();
			}
			// State, name and address are set on every bind, because a recycled row still shows
			// the previous device's values.
			holder.mState.setLoginStatus(iItem.m_bLoginState);
			holder.mName.setText(iItem.m_strServerName);
			holder.mAddress.setText(iItem.m_strServerAddress);
			holder.mInfo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					m_MainViewParent.SetupInfoUI(iItem.m_strServerAddress);
				}
			});
			holder.mEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowDeviceForm(iItem, null);
				}
			});
			holder.mDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The device is held for the confirm dialog, whose positive button deletes it.
					m_iDeleteItem = iItem;
					m_ShowMessageLayout.showMessageBox(getResources().getString(R.string.DeviceManager_Delete) + " " + iItem.m_strServerName,
							getResources().getString(R.string.yes), getResources().getString(R.string.no), ID_DIALOG_DELETE);
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PreviewDevice(iItem);
				}
			});
			return convertView;
		}
	}
}
