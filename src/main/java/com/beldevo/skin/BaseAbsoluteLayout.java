package com.beldevo.skin;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.configure.ComboItem;
import com.beldevo.data.BMPChangeColorData;
import com.beldevo.network.GlobalUnit;
import com.beldevo.network.MainViewActivity;
import com.beldevo.network.ServerBase;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;

import java.util.ArrayList;

/**
 * Base of every screen and of most panels. MainViewActivity hands the active screen the
 * onBase* and onSystem* hooks; each does nothing here unless noted, so a subclass overrides only
 * what it needs.
 *
 * The Add* helpers take pixels: the callers scale the 240x320 design units themselves
 * (DefaultHeight.X * GlobalUnit.m_iScreenHeight / 320 for heights, * m_iScreenWidth / 240 for
 * widths), so nothing is scaled twice. A null parent leaves the new view unattached. The last
 * int of the helpers is 1 at every call site and is not read.
 */
public class BaseAbsoluteLayout extends AbsoluteLayout implements ShowMessageClickInterface
{
	/** Dialog id of the exit question the Back key asks on the home (live) screen. */
	protected static final int ID_EXIT_APP_ALERT = 0x0F00;

	/** Null for panels built with the one-argument constructor. */
	protected MainViewActivity 		m_MainViewParent 	= null;
	/** Answers of its boxes come back to this layout's ChooseAlertDialog_* methods. */
	protected ShowMessageLayout 	m_ShowMessageLayout = null;
	/** Swallows every touch, so a panel does not let taps through to the videos beneath. */
	protected View.OnTouchListener 	m_iLayoutTouch 		= new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};

	public BaseAbsoluteLayout(Context context)
	{
		super(context);
		m_ShowMessageLayout = new ShowMessageLayout(context, this);
	}

	public BaseAbsoluteLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_ShowMessageLayout = new ShowMessageLayout(context, this);
	}

	public BaseAbsoluteLayout(Context context, MainViewActivity parent)
	{
		this(context);
		m_MainViewParent = parent;
	}

	//----------------------------- hooks -----------------------------
	public void onBaseResume() {}

	public void onBasePause() {}

	public void onBaseConfigurationChanged(Configuration newConfig) {}

	/**
	 * iState 1: unlocked at start, 2: unlocked on coming back to the app.
	 */
	public void onBaseCompleteGesturePsw(int iState, boolean bIsClearGesturePsw) {}

	public void onBaseDeviceLoginStateChanged(ServerBase serverclient, DeviceItem iItem, int iState) {}

	/**
	 * Default Back, reached only from the home (live) screen: asks whether to leave the app. The
	 * answer lands in ChooseAlertDialog_Positive_Clicked.
	 */
	public void onSystemReturnKeyClick()
	{
		if (m_ShowMessageLayout != null)
		{
			m_ShowMessageLayout.showMessageBox(getResources().getString(R.string.exitalarm),
					getResources().getString(R.string.ok), getResources().getString(R.string.cancel), ID_EXIT_APP_ALERT);
		}
	}

	public void onSystemHomeKeyClick() {}

	public void BaseReleaseAllResource() {}

	/**
	 * Yes to the exit question releases everything here and closes the app. The flag tells
	 * MainViewActivity.onDestroy that the release has already run.
	 */
	@Override
	public void ChooseAlertDialog_Positive_Clicked(int iButtonId)
	{
		if (iButtonId == ID_EXIT_APP_ALERT)
		{
			GlobalUnit.m_bClickExitAppAlert = true;
			if (m_MainViewParent != null)
			{
				m_MainViewParent.ReleaseAllResource();
			}
			BaseReleaseAllResource();
			GlobalUnit.m_GlobalItem.ExitApp();
		}
	}

	@Override
	public void ChooseAlertDialog_Negative_Clicked(int iButtonId) {}

	//----------------------------- layout helpers -----------------------------
	/**
	 * Sets size and position in pixels; -1 keeps the current value (so MATCH_PARENT cannot be set
	 * here). A view without AbsoluteLayout params gets new ones.
	 */
	public void SetViewAbsLayoutParams(View v, int iWidth, int iHeight, int iX, int iY)
	{
		if (v == null)
			return;
		AbsoluteLayout.LayoutParams params;
		ViewGroup.LayoutParams old = v.getLayoutParams();
		if (old instanceof AbsoluteLayout.LayoutParams)
			params = (AbsoluteLayout.LayoutParams) old;
		else if (old != null)
			params = new AbsoluteLayout.LayoutParams(old.width, old.height, 0, 0);
		else
			params = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		if (iWidth != -1)
			params.width = iWidth;
		if (iHeight != -1)
			params.height = iHeight;
		if (iX != -1)
			params.x = iX;
		if (iY != -1)
			params.y = iY;
		v.setLayoutParams(params);
	}

	/** Puts v at (x, y) with size w x h into parent, if there is one. */
	private static void AddToParent(ViewGroup parent, View v, int w, int h, int x, int y)
	{
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(w, h, x, y);
		v.setLayoutParams(params);
		if (parent != null)
			parent.addView(v, params);
	}

	public BaseAbsoluteLayout AddOneABSLayout(Context context, ViewGroup parent, int w, int h, int x, int y)
	{
		BaseAbsoluteLayout layout = new BaseAbsoluteLayout(context, m_MainViewParent);
		AddToParent(parent, layout, w, h, x, y);
		return layout;
	}

	public TextView AddTextViewToLayOut(Context context, ViewGroup parent, String strText, int w, int h, int x, int y, int iFlag)
	{
		TextView tv = new TextView(context);
		tv.setText(strText);
		AddToParent(parent, tv, w, h, x, y);
		return tv;
	}

	/** iTextSize in sp, like the GlobalUnit text sizes. */
	public TextView AddTextViewToLayOut(Context context, ViewGroup parent, String strText, int iTextColor, int iTextSize, int iGravity,
			int w, int h, int x, int y, int iFlag)
	{
		TextView tv = AddTextViewToLayOut(context, parent, strText, w, h, x, y, iFlag);
		tv.setTextColor(iTextColor);
		tv.setTextSize(iTextSize);
		tv.setGravity(iGravity);
		return tv;
	}

	/** iResId 0 leaves the image empty; otherwise it becomes the background. */
	public ImageView AddImageViewToLayOut(Context context, ViewGroup parent, int iResId, int w, int h, int x, int y, int iFlag)
	{
		ImageView iv = new ImageView(context);
		if (iResId != 0)
			iv.setBackgroundResource(iResId);
		AddToParent(parent, iv, w, h, x, y);
		return iv;
	}

	/**
	 * An image button: shows iResPressed while pressed. The icon is the image, not the background,
	 * so padding set later shrinks it inside the cell.
	 */
	@SuppressWarnings("deprecation")
	public ImageView AddImageViewToLayOut1(Context context, ViewGroup parent, int iResNormal, int iResPressed, View.OnClickListener listener,
			int w, int h, int x, int y, int iFlag)
	{
		ImageView iv = new ImageView(context);
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(iResPressed));
		states.addState(new int[] {}, context.getResources().getDrawable(iResNormal));
		iv.setImageDrawable(states);
		iv.setOnClickListener(listener);
		AddToParent(parent, iv, w, h, x, y);
		return iv;
	}

	/**
	 * The set-up of a full-screen page: the background colour iColorId, the touch guard (taps stop
	 * here) and, when strTitle is not null, the title bar whose return button calls iReturnClick.
	 */
	public void SetupScreen(ViewGroup layout, int iColorId, String strTitle, View.OnClickListener iReturnClick)
	{
		layout.setBackgroundColor(getResources().getColor(iColorId));
		layout.setOnTouchListener(m_iLayoutTouch);
		if (strTitle != null)
			AddTitle(layout, strTitle, iReturnClick);
	}

	/**
	 * The screens' title bar at the top of parent: the title across the width on title_background
	 * and the return button at its left, sized from DefaultHeight like the screens. Returns the
	 * return button.
	 */
	public ImageView AddTitle(ViewGroup parent, String strTitle, View.OnClickListener iReturnClick)
	{
		AddTitleText(parent, strTitle);
		return AddReturnButton(parent, iReturnClick);
	}

	public TextView AddTitleText(ViewGroup parent, String strTitle)
	{
		int iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		TextView iTitle = AddTextViewToLayOut(getContext(), parent, strTitle,
				getResources().getColor(R.color.title_text), GlobalUnit.m_BiggestTextSize, Gravity.CENTER,
				GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0, 1);
		iTitle.setBackgroundColor(getResources().getColor(R.color.title_background));
		return iTitle;
	}

	/** The title bar's return button, its icon BUTTON_HEIGHT_4 high in the middle of the cell. */
	public ImageView AddReturnButton(ViewGroup parent, View.OnClickListener iReturnClick)
	{
		int iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		int iButtonHeight = DefaultHeight.BUTTON_HEIGHT_4 * GlobalUnit.m_iScreenHeight / 320;
		int iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
		ImageView iReturn = AddImageViewToLayOut1(getContext(), parent, R.drawable.returnbtn_white, R.drawable.returnbtn_clicked,
				iReturnClick, iButtonHeight + iHDistance * 2, iTitleHeight, 0, 0, 1);
		iReturn.setPadding(iHDistance, (iTitleHeight - iButtonHeight) / 2, iHDistance, (iTitleHeight - iButtonHeight) / 2);
		return iReturn;
	}

	/**
	 * A settings row at y in parent, ITEM_HEIGHT high across the screen: the name on the left and
	 * an on/off switch on the right, which reports to cb with id. Returns the next row's y.
	 */
	public int AddSwitchRow(ViewGroup parent, String strName, boolean bOn, int id, UICheckBoxInterfaceNew cb, int y)
	{
		int iItemHeight = DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		int iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
		int iSwitchWidth = DefaultHeight.CFG_SWITCH_BTN_W * GlobalUnit.m_iScreenWidth / 240;
		int iSwitchHeight = DefaultHeight.CFG_SWITCH_BTN_H * GlobalUnit.m_iScreenHeight / 320;
		TextView iNameTv = AddTextViewToLayOut(getContext(), parent, strName, getResources().getColor(R.color.common_text),
				GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, GlobalUnit.m_iScreenWidth, iItemHeight, 0, y, 1);
		iNameTv.setPadding(iHDistance, 0, iSwitchWidth + iHDistance, 0);
		iNameTv.setBackgroundColor(getResources().getColor(R.color.common_second_bg_area));
		UICheckBoxNew iSwitch = new UICheckBoxNew(getContext());
		parent.addView(iSwitch, new AbsoluteLayout.LayoutParams(iSwitchWidth, iSwitchHeight,
				GlobalUnit.m_iScreenWidth - iHDistance - iSwitchWidth, y + (iItemHeight - iSwitchHeight) / 2));
		iSwitch.SetupUI(null, id);
		iSwitch.SetCheckState(bOn);
		iSwitch.SetDelegate(cb);
		return y + iItemHeight;
	}

	/**
	 * A settings row at y in parent, ITEM_HEIGHT high across the screen: a DialogSpinner of the
	 * items strNames, whose values are iValues (their indexes when iValues is null); picks report
	 * to cb with id. The caller sets the current pick.
	 */
	public DialogSpinner AddSpinnerRow(ViewGroup parent, String strName, int[] iValues, String[] strNames, int id,
			DialogSpinner.DialogSpinnerClick cb, int y)
	{
		int iItemHeight = DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		DialogSpinner iSpinner = new DialogSpinner(getContext());
		parent.addView(iSpinner, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iItemHeight, 0, y));
		iSpinner.setParameter(strName, GlobalUnit.m_iScreenWidth / 2, false, id);
		iSpinner.SetupUI();
		ArrayList<ComboItem> iList = new ArrayList<ComboItem>();
		for (int i = 0; i < strNames.length; i++)
		{
			ComboItem iItem = new ComboItem();
			iItem.iItemValue = iValues != null ? iValues[i] : i;
			iItem.iItemString = strNames[i];
			iList.add(iItem);
		}
		iSpinner.setValues(iList);
		iSpinner.setItemInterface(cb);
		return iSpinner;
	}

	public WebView AddWetviewToLayout(Context context, ViewGroup parent, int w, int h, int x, int y, int iFlag)
	{
		WebView wv = new WebView(context);
		AddToParent(parent, wv, w, h, x, y);
		return wv;
	}

	public Button AddButtonToLayout(Context context, ViewGroup parent, String strText, int w, int h, int x, int y, int iFlag)
	{
		Button btn = new Button(context);
		btn.setText(strText);
		AddToParent(parent, btn, w, h, x, y);
		return btn;
	}

	/**
	 * The icon's shape filled with the theme colour (GlobalUnit.getThemeColorBmp), as the menu
	 * shows its entries.
	 */
	@SuppressWarnings("deprecation")
	public ImageView AddChangeColorImageViewToLayout(Context context, ViewGroup parent, int iResId, int w, int h, int x, int y, int iFlag)
	{
		ImageView iv = new ImageView(context);
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), iResId);
		Bitmap theme = GlobalUnit.getThemeColorBmp(context);
		if (bmp != null && theme != null && w > 0 && h > 0)
			iv.setBackgroundDrawable(new BitmapDrawable(context.getResources(), new BMPChangeColorData(w, h).getINBitmap(bmp, theme)));
		else
			iv.setBackgroundResource(iResId);
		AddToParent(parent, iv, w, h, x, y);
		return iv;
	}

	/**
	 * lineHeight and thumbHeight are the track thickness and thumb size in pixels. bShowIcon draws
	 * the icon at the start of the track, bPortrait lays it out horizontally.
	 */
	public UISeekbar AddColorSeekbarToLayout(Context context, ViewGroup parent, int iIconResId, int iLineHeight, int iThumbHeight,
			boolean bShowIcon, boolean bPortrait, int w, int h, int x, int y, int iFlag)
	{
		UISeekbar seekbar = new UISeekbar(context, bShowIcon ? iIconResId : 0);
		seekbar.setPortrait(bPortrait, iLineHeight, iThumbHeight);
		AddToParent(parent, seekbar, w, h, x, y);
		return seekbar;
	}

	/**
	 * A toolbar button, its icon iIconSize square in the middle of the w x h cell. Taps go to
	 * cb with the button's id (set by the caller with setId).
	 */
	public AbsoluteLayoutWithClickEffect AddAbsoluteLayoutButtonWithClickEffect(Context context, ViewGroup parent, AbsoluteLayoutInterface cb,
			int iResNormal, int iResSelected, int w, int h, int x, int y, int iIconSize, boolean bClickEffect)
	{
		AbsoluteLayoutWithClickEffect btn = new AbsoluteLayoutWithClickEffect(context, cb, iResNormal, iResSelected, w, h, iIconSize, bClickEffect);
		AddToParent(parent, btn, w, h, x, y);
		return btn;
	}
}
