/*
 * Lays out the about screen top to bottom in absolute coordinates. SetupLayout scales the skin's
 * base sizes to the screen and places each row at a running y, which grows by the row's height
 * plus spacing. The update row and its red dot appear only when the parent reports a newer
 * version. The share row hands ShareView the QR code's path, which is set only once the QR bitmap
 * has been saved. onBaseResume hides the share animation when the user comes back.
 */
package com.beldevo.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;

/**
 * About screen: app name and version, the new-version mark with the update button, the app's
 * download QR code and sharing the app.
 */
public class AboutViewLayout extends BaseAbsoluteLayout
{
	private int iTitleHeight;
	private int iItemHeight;
	private int iHDistance;
	private ShareView m_iShareView = null;
	private String m_strQrcodePath = "";
	TextView m_tvVersion;
	TextView m_tvUpdate = null;

	public AboutViewLayout(Context context, MainViewActivity parent)
	{
		super(context, parent);
	}

	public void SetupLayout()
	{
		// Heights scale from a 320-unit base and widths from a 240-unit base; multiplying before
		// dividing keeps precision, so on a 1080×1920 screen a base height h becomes h*1920/320 =
		// 6h.
		iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iItemHeight = DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
		// 标题栏
		SetupScreen(this, R.color.common_background_area, getResources().getString(R.string.LiveView_About), new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				onSystemReturnKeyClick();
			}
		});

		// 图标、名称、版本
		int iIconWidth = iItemHeight * 2;
		// y is the top of the next row and only grows, so the order of the blocks below is their
		// order on screen.
		int y = iTitleHeight + iHDistance * 2;
		AddImageViewToLayOut(getContext(), this, R.drawable.icon, iIconWidth, iIconWidth, (GlobalUnit.m_iScreenWidth - iIconWidth) / 2, y, 1);
		y += iIconWidth + iHDistance;
		AddTextViewToLayOut(getContext(), this, getResources().getString(R.string.app_name), getResources().getColor(R.color.common_text),
				GlobalUnit.m_BigTextSize, Gravity.CENTER, GlobalUnit.m_iScreenWidth, iItemHeight, 0, y, 1);
		y += iItemHeight;
		m_tvVersion = AddTextViewToLayOut(getContext(), this, getResources().getString(R.string.version) + " " + GlobalUnit.m_strVersionName,
				getResources().getColor(R.color.gray_9), GlobalUnit.m_NomalTextSize, Gravity.CENTER, GlobalUnit.m_iScreenWidth, iItemHeight, 0, y, 1);
		y += iItemHeight + iHDistance;

		// 新版本提示和升级按钮, only when the update service reported a newer version
		boolean bNewSoft = GlobalUnit.m_strVersionName != null && m_MainViewParent.CheckUpdateVersion(GlobalUnit.m_strNewVersionName, GlobalUnit.m_strVersionName);
		// The update and share rows share this width, inset by iHDistance on each side.
		int iRowWidth = GlobalUnit.m_iScreenWidth - iHDistance * 2;
		if (bNewSoft)
		{
			m_tvUpdate = AddTextViewToLayOut(getContext(), this, getResources().getString(R.string.Main_Download_Now) + " " + GlobalUnit.m_strNewVersionName,
					getResources().getColor(R.color.common_text), GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL,
					iRowWidth, iItemHeight, iHDistance, y, 1);
			m_tvUpdate.setPadding(iHDistance, 0, 0, 0);
			m_tvUpdate.setBackgroundResource(R.layout.cfg_btn_click);
			// The dot is half of the scaled BUTTON_HEIGHT_1, set at the row's right end and
			// centred vertically by (iItemHeight - h) / 2.
			int iRedPointHeight = DefaultHeight.BUTTON_HEIGHT_1 * GlobalUnit.m_iScreenHeight / 320 / 2;
			TextView iRedPoint = AddTextViewToLayOut(getContext(), this, "", iRedPointHeight, iRedPointHeight,
					GlobalUnit.m_iScreenWidth - iHDistance * 2 - iRedPointHeight, y + (iItemHeight - iRedPointHeight) / 2, 1);
			iRedPoint.setBackgroundResource(R.drawable.update_red_point);
			m_tvUpdate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					m_MainViewParent.StartDownloadNewApp();
				}
			});
			// y grows here only when the update row was added, so without it the share row moves
			// up into its place.
			y += iItemHeight + iHDistance;
		}

		// 分享
		TextView iShareTv = AddTextViewToLayOut(getContext(), this, getResources().getString(R.string.About_Share),
				getResources().getColor(R.color.common_text), GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL,
				iRowWidth, iItemHeight, iHDistance, y, 1);
		iShareTv.setPadding(iHDistance, 0, 0, 0);
		iShareTv.setBackgroundResource(R.layout.cfg_btn_click);
		iShareTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Created on the first click and kept, so onBaseResume can reach the same
				// instance.
				if (m_iShareView == null)
				{
					m_iShareView = new ShareView(m_MainViewParent, AboutViewLayout.this);
				}
				// m_strQrcodePath is still "" when the QR code is turned off, could not be built
				// or could not be saved.
				m_iShareView.share(getResources().getString(R.string.app_name),
						getResources().getString(R.string.app_name) + " " + GlobalUnit.m_strVersionName,
						GlobalUnit.SOFTWARE_PATH, m_strQrcodePath);
			}
		});
		y += iItemHeight + iHDistance;

		// 下载二维码
		if (GlobalUnit.m_bDownloadQRCODE)
		{
			// The QR side is the smaller of half the screen width and the height left below the
			// share row, e.g. min(540, 1920 - 1500 - 30) = 390; when nothing is left it is
			// skipped.
			int iQrWidth = Math.min(GlobalUnit.m_iScreenWidth / 2, GlobalUnit.m_iScreenHeight - y - iHDistance);
			if (iQrWidth > 0)
			{
				Bitmap iQrBitmap = GlobalUnit.m_GlobalItem.createQrcodeImage(GlobalUnit.SOFTWARE_PATH, iQrWidth, iQrWidth, false, getResources());
				if (iQrBitmap != null)
				{
					// The path is set only after a successful save, but the bitmap is shown either
					// way.
					if (GlobalUnit.m_GlobalItem.SaveAppQrcodeBitmap(iQrBitmap))
					{
						m_strQrcodePath = GlobalUnit.RECORD_STORAGEPATH + "/" + GlobalUnit.SOFTWARENAME + "/" + GlobalUnit.QRCODEIMAGEFILE + "/download.png";
					}
					ImageView iQrIv = AddImageViewToLayOut(getContext(), this, 0, iQrWidth, iQrWidth, (GlobalUnit.m_iScreenWidth - iQrWidth) / 2, y, 1);
					iQrIv.setImageBitmap(iQrBitmap);
				}
			}
		}
	}

	@Override
	public void onBaseResume()
	{
		super.onBaseResume();
		// back from the share page
		if (m_iShareView != null)
		{
			// Coming back from the share page leaves its animation visible, so it is hidden here.
			m_iShareView.hideShareAnim();
		}
	}

	@Override
	public void onSystemReturnKeyClick()
	{
		// Back goes through the parent to the live view, not to a previous screen.
		m_MainViewParent.SetupLiveUI(false, "", true);
	}
}
