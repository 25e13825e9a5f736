/*
 * Shows a device's stored details as label and value rows and, for a device the list knows, a QR
 * code with a share button. initData looks the device up by address and must run before
 * initInterface, which builds the screen once. An unknown address still gets the rows, with only
 * the address filled, but no QR code. The QR text comes from GetQrcodeText, is turned into a
 * bitmap sized to the space left under the rows, and is saved through the global item; sharing
 * then sends the saved file's path.
 */
package com.beldevo.network;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.jallevan.network.R;
import com.beldevo.other.DeviceItem;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;

/**
 * Details of one device, as its login filled the DeviceItem, and the device's QR code (saved as a
 * picture by SaveDeviceInfoQrcodeBitmap), which the share button passes to ShareView.
 */
public class InformationLayout extends BaseAbsoluteLayout
{
	private DeviceItem	m_iDeviceItem	= null;
	private String		m_strAddress	= "";
	private ShareView	m_iShareView	= null;

	public InformationLayout(Context context, MainViewActivity parent)
	{
		super(context, parent);
	}

	/**
	 * The text a device QR code holds: address#@#user#@#name#@#LAN address (no password);
	 * DeviceManagerView.QrcodeLayout_Result reads it back.
	 */
	static String GetQrcodeText(DeviceItem iItem)
	{
		return iItem.m_strServerAddress + GlobalUnit.FILE_SPECSTRING + iItem.m_strUserName + GlobalUnit.FILE_SPECSTRING
				+ iItem.m_strServerName + GlobalUnit.FILE_SPECSTRING + iItem.m_strLocalAddress;
	}

	public void initData(String strServerAddress)
	{
		m_strAddress = strServerAddress;
		m_iDeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(strServerAddress, true);
	}

	public void initInterface()
	{
		int iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		// Rows are two thirds of the normal item height; if ITEM_HEIGHT were 30 on a 640-high
		// screen, 30 * 2 / 3 = 20 and 20 * 640 / 320 = 40 pixels.
		int iItemHeight = DefaultHeight.ITEM_HEIGHT * 2 / 3 * GlobalUnit.m_iScreenHeight / 320;
		int iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
		SetupScreen(this, R.color.common_background_area, getResources().getString(R.string.infor), new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSystemReturnKeyClick();
			}
		});
		DeviceItem iItem = m_iDeviceItem;
		if(iItem == null)
		{
			// A blank item carrying only the address, so the rows below still have something to
			// show.
			iItem = new DeviceItem();
			iItem.m_strServerAddress = m_strAddress;
		}
		String[][] strRows = {
				{getResources().getString(R.string.devicename), iItem.m_strServerName},
				{"Address or ID", iItem.m_strServerAddress},
				{getResources().getString(R.string.theuser), iItem.m_strUserName},
				{getResources().getString(R.string.device), iItem.m_strDeviceName},
				{getResources().getString(R.string.channel), iItem.m_bLoginState ? String.valueOf(iItem.m_iTotalChannelCount) : ""},
				{getResources().getString(R.string.version), iItem.m_iSoftVersion},
				{getResources().getString(R.string.builddate), iItem.m_iSoftBuildDate},
				{"MAC", iItem.m_strMac}};
		// Labels take two fifths of the width; values take the rest less a margin on each side.
		int iLabelWidth = GlobalUnit.m_iScreenWidth * 2 / 5;
		int y = iTitleHeight + iHDistance;
		for(int i = 0; i < strRows.length; i++)
		{
			AddTextViewToLayOut(getContext(), this, strRows[i][0], getResources().getColor(R.color.common_text),
					GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, iLabelWidth, iItemHeight, iHDistance, y, 1);
			// Unset values show as empty text.
			AddTextViewToLayOut(getContext(), this, strRows[i][1] == null ? "" : strRows[i][1], getResources().getColor(R.color.gray_6),
					GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL,
					GlobalUnit.m_iScreenWidth - iLabelWidth - iHDistance * 2, iItemHeight, iLabelWidth + iHDistance, y, 1);
			y += iItemHeight;
		}
		if(m_iDeviceItem == null)
		{
			return;
		}
		// the device's QR code under the details, with the share button beside it
		int iQrWidth = Math.min(GlobalUnit.m_iScreenWidth / 2, GlobalUnit.m_iScreenHeight - y - iHDistance * 2);
		m_iDeviceItem.m_strQrMessage = GetQrcodeText(m_iDeviceItem);
		m_iDeviceItem.m_BitmapQrcode = GlobalUnit.m_GlobalItem.createQrcodeImage(m_iDeviceItem.m_strQrMessage,
				iQrWidth, iQrWidth, true, getResources());
		// Saves the QR bitmap to a file; the share button below sends the item's saved QR path.
		GlobalUnit.m_GlobalItem.SaveDeviceInfoQrcodeBitmap(m_iDeviceItem);
		ImageView iQrcode = AddImageViewToLayOut(getContext(), this, 0, iQrWidth, iQrWidth,
				(GlobalUnit.m_iScreenWidth - iQrWidth) / 2, y + iHDistance, 1);
		iQrcode.setImageBitmap(m_iDeviceItem.m_BitmapQrcode);
		int iShareWidth = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenWidth / 240;
		AddImageViewToLayOut1(getContext(), this, R.drawable.share_more, R.drawable.share_more,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// No saved picture means nothing to share.
						if(m_iDeviceItem.m_strDeviceQrcodePath == null)
						{
							return;
						}
						if(m_iShareView == null)
						{
							m_iShareView = new ShareView(getContext(), InformationLayout.this);
						}
						m_iShareView.share(m_iDeviceItem.m_strDeviceQrcodePath);
					}
				}, iShareWidth, iShareWidth, (GlobalUnit.m_iScreenWidth + iQrWidth) / 2 + iHDistance, y + iHDistance + iQrWidth - iShareWidth, 1);
	}

	@Override
	public void onBaseResume()
	{
		super.onBaseResume();
		if(m_iShareView != null)
		{
			// Hides the share animation on resume, e.g. after returning from a share.
			m_iShareView.hideShareAnim();
		}
	}

	@Override
	public void onSystemReturnKeyClick()
	{
		// Information is reached from the device manager, so both back and the title's return lead
		// there.
		m_MainViewParent.SetupDeviceManagerUI();
	}
}
