/*
 * Decides at start whether the intro is still needed, from a stored preference flag, and either
 * builds three swipeable pages or jumps to the live view. Each entry on a page is an icon with a
 * caption under it, laid out by AddPage and wired to a MainViewActivity screen. Leaving through
 * the device manager, local settings, the live entry or the back key writes the flag as "false"
 * through SetGuideShown, so later runs skip the pages.
 */
package com.beldevo.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.jallevan.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import com.beldevo.skin.NavigationView;

/**
 * The screen after the splash. On the first run of this version it shows the intro pages (through
 * NavigationView) with the entries: add a device (device manager or QR scan), local settings (the
 * guide stays underneath) and the live view. Later runs go straight to the live view.
 */
public class GuideView extends BaseAbsoluteLayout
{
	private NavigationView m_iNavigationView = null;
	private int m_iIconWidth;
	private int m_iTextHeight;

	public GuideView(Context context, MainViewActivity parent)
	{
		super(context, parent);
	}

	public void initLayout()
	{
		SharedPreferences sp = getContext().getSharedPreferences(GlobalUnit.SOFTWARENAME, Context.MODE_PRIVATE);
		// The guide counts as unseen unless the stored value is exactly "false"; a missing key
		// falls back to "true".
		GlobalUnit.m_bFirstEnterApp = !"false".equals(sp.getString(GlobalUnit.Configure_Key.FIRST_ENTER_APP_VERSION_5, "true"));
		if(!GlobalUnit.m_bFirstEnterApp)
		{
			// after SetupGuideUI has finished with this view
			post(new Runnable() {
				@Override
				public void run() {
					EnterLive();
				}
			});
			return;
		}
		SetupScreen(this, R.color.title_background, null, null);
		// Icons are a quarter of the screen width and square.
		m_iIconWidth = GlobalUnit.m_iScreenWidth / 4;
		// Scales the title height from a 320-pixel-high design to this screen, e.g. a 640-high
		// screen doubles it.
		m_iTextHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		View[] iPages = new View[3];
		// The first page has only the logo and app name; tapping it swipes to the device page.
		iPages[0] = AddPage(new int[]{R.drawable.logo}, new String[]{getResources().getString(R.string.app_name)}, new OnClickListener[]{
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						m_iNavigationView.SetCurrentItem(1);
					}
				}});
		iPages[1] = AddPage(new int[]{R.drawable.devicemanager_cyan, R.drawable.add},
				new String[]{getResources().getString(R.string.LiveView_Device_Manager), getResources().getString(R.string.Qrcode_Scan)},
				new OnClickListener[]{
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Saved before leaving, so the next start goes straight to the live view.
						SetGuideShown();
						m_MainViewParent.SetupDeviceManagerUI();
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// marked as shown once a code is read: a cancelled scan comes back here
						m_MainViewParent.SetupDeviceManagerQrcodeUI();
					}
				}});
		iPages[2] = AddPage(new int[]{R.drawable.localset_cyan, R.drawable.live},
				new String[]{getResources().getString(R.string.LiveView_Local_Config), getResources().getString(R.string.live)},
				new OnClickListener[]{
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						SetGuideShown();
						// Any earlier local config view is cleaned before a new one is set up.
						m_MainViewParent.CleanLocalConfigView();
						m_MainViewParent.SetupLocalConfigViewUI(true);
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						EnterLive();
					}
				}});
		m_iNavigationView = new NavigationView(getContext());
		m_iNavigationView.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		addView(m_iNavigationView);
		// The pages are built before the navigation view exists, and SetupLayout then takes all
		// three at once.
		m_iNavigationView.SetupLayout(iPages);
	}

	/**
	 * One intro page: its entries (icon and name, both a tap target) stacked in the middle.
	 */
	private View AddPage(int[] iIcons, String[] strNames, OnClickListener[] iClicks)
	{
		AbsoluteLayout iPage = new AbsoluteLayout(getContext());
		iPage.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
		// Each entry reserves two text heights under the icon but the caption uses only one, which
		// leaves a gap before the next entry.
		int iEntryHeight = m_iIconWidth + m_iTextHeight * 2;
		// Centres the stacked entries vertically, e.g. an 800-high screen with two 300-high
		// entries starts at (800 - 600) / 2 = 100.
		int y = (GlobalUnit.m_iScreenHeight - iEntryHeight * iIcons.length) / 2;
		for(int i = 0; i < iIcons.length; i++)
		{
			// The whole entry strip, icon and caption together, is the tap target.
			BaseAbsoluteLayout iEntry = AddOneABSLayout(getContext(), iPage, GlobalUnit.m_iScreenWidth, iEntryHeight, 0, y + iEntryHeight * i);
			AddImageViewToLayOut(getContext(), iEntry, iIcons[i], m_iIconWidth, m_iIconWidth, (GlobalUnit.m_iScreenWidth - m_iIconWidth) / 2, 0, 1);
			AddTextViewToLayOut(getContext(), iEntry, strNames[i], Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER,
					GlobalUnit.m_iScreenWidth, m_iTextHeight, 0, m_iIconWidth, 1);
			iEntry.setOnClickListener(iClicks[i]);
		}
		return iPage;
	}

	private void SetGuideShown()
	{
		GlobalUnit.m_bFirstEnterApp = false;
		GlobalUnit.SavePrefersharce(getContext(), GlobalUnit.SOFTWARENAME, GlobalUnit.Configure_Key.FIRST_ENTER_APP_VERSION_5, "false");
	}

	private void EnterLive()
	{
		// The flag is written only the first time, so later live entries don't rewrite the
		// preferences.
		if(GlobalUnit.m_bFirstEnterApp)
		{
			SetGuideShown();
		}
		m_MainViewParent.SetupLiveUI(true, "", false);
	}

	@Override
	public void onSystemReturnKeyClick()
	{
		// Back on the guide also leaves for the live view and marks the guide as shown.
		EnterLive();
	}

	@Override
	public void BaseReleaseAllResource()
	{
		// Null on later runs, where initLayout returns before the pages are built.
		if(m_iNavigationView != null)
		{
			m_iNavigationView.removeAllViews();
			m_iNavigationView = null;
		}
		super.BaseReleaseAllResource();
	}
}
