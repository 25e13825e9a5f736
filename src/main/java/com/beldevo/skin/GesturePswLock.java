/*
 * Locks the app behind a dot pattern drawn on a full-screen layout. SetupLayout builds the title,
 * tip, dot and "forgot" views, then SetupToDrawView picks the mode from the stored pattern. Each
 * lift in PatternView passes the dot numbers to onPatternDrawn, which moves from set to confirm to
 * stored, or checks the drawing against the stored pattern. The "forgot" form starts a Login,
 * whose state reports reach onBaseDeviceLoginStateChanged and are relayed through m_handler, which
 * clears the pattern on success. Both kinds of end go through Complete, which blanks the dots and
 * notifies the interface.
 */
package com.beldevo.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.network.GlobalUnit;
import com.beldevo.network.Login;
import com.beldevo.network.MainViewActivity;
import com.beldevo.network.ServerBase;
import com.beldevo.other.DeviceItem;

import java.util.ArrayList;

/**
 * The gesture password: a 3x3 dot pattern (at least MIN_POINTS dots) drawn over the whole screen.
 * With no pattern stored it asks for a new one twice (set, confirm); otherwise it checks the drawn
 * one. The pattern is kept in the app's preferences (GlobalUnit.SOFTWARENAME) under
 * GlobalUnit.GESTURE_PSW as the dot numbers 0-8 in drawing order. A forgotten pattern is cleared by
 * logging in to a device (a Login made for clearing the gesture password); the lock is then switched
 * off. Either way the end is reported as onCompleteGesturePsw(bIsClearGesturePsw).
 */
public class GesturePswLock extends BaseAbsoluteLayout
{
	static final int MODE_SET		= 0;	// draw a new pattern
	static final int MODE_CONFIRM	= 1;	// draw the new pattern again
	static final int MODE_CHECK		= 2;	// draw the stored pattern
	/**
	 * Applies only when setting or confirming; in check mode a shorter drawing is just compared
	 * with the stored one.
	 */
	static final int MIN_POINTS		= 4;
	/**
	 * Messages that m_handler takes from the login listener; a failure carries the login state in
	 * arg1.
	 */
	static final int MESSAGE_CLEAR_OK	= 0x3001;
	static final int MESSAGE_CLEAR_FAIL	= 0x3002;

	private GesturePswLockInterface	m_iLockInterface	= null;
	private int						m_iLockState		= 1;
	private int						m_iMode				= MODE_CHECK;
	/**
	 * Pattern drawn in set mode, compared with the confirm drawing; the next set drawing
	 * overwrites it and a fresh draw empties it.
	 */
	private String					m_strFirstPattern	= "";
	private TextView				m_tvTitle			= null;
	private TextView				m_tvTip				= null;
	private ImageView				m_ivReturn			= null;
	private TextView				m_tvForget			= null;
	private PatternView				m_iPatternView		= null;
	private BaseAbsoluteLayout		m_iForgetLayout		= null;
	private EditText				m_etAddress			= null;
	private EditText				m_etUser			= null;
	private EditText				m_etPassword		= null;
	/**
	 * Non-null only while a clearing login is pending; both the login listener and m_handler
	 * ignore results while it is null.
	 */
	private Login					m_iClearLogin		= null;
	private String					m_strClearAddress	= "";
	private int iTitleHeight;
	private int iHDistance;
	private int iItemHeight;

	public GesturePswLock(Context context, MainViewActivity parent, GesturePswLockInterface cb)
	{
		super(context, parent);
		m_iLockInterface = cb;
	}

	public void SetupLayout()
	{
		// Reference sizes scaled to the screen; a 480 x 800 screen gives a title of 25*800/320 =
		// 62 (integer division), spacing 5*480/240 = 10 and rows of 75.
		iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
		iItemHeight = DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		SetupScreen(this, R.color.title_background, null, null);
		m_tvTitle = AddTextViewToLayOut(getContext(), this, getResources().getString(R.string.app_name),
				getResources().getColor(R.color.title_text), GlobalUnit.m_BiggestTextSize, Gravity.CENTER,
				GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0, 1);
		// only while a new pattern is set: gives up and leaves the lock off
		m_ivReturn = AddReturnButton(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClearGesturePsw();
			}
		});
		m_tvTip = AddTextViewToLayOut(getContext(), this, "", Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER,
				GlobalUnit.m_iScreenWidth, iItemHeight, 0, iTitleHeight + iItemHeight);
		// the dots between the tip and the "forgot" line
		int iSize = Math.min(GlobalUnit.m_iScreenWidth - iHDistance * 4, GlobalUnit.m_iScreenHeight - iTitleHeight - iItemHeight * 5);
		// The square fits both the width less four spacings and the height left after the title
		// and five rows; on 480 x 800 that is min(440, 800-62-375 = 363) = 363.
		m_iPatternView = new PatternView(getContext(), iSize);
		// Centred across and placed two rows below the title, under the tip; on 480 x 800 it spans
		// x = 58, y = 212 to 575, above the "forgot" line at 800 - 150 = 650.
		addView(m_iPatternView, new AbsoluteLayout.LayoutParams(iSize, iSize, (GlobalUnit.m_iScreenWidth - iSize) / 2, iTitleHeight + iItemHeight * 2));
		m_tvForget = AddTextViewToLayOut(getContext(), this, getResources().getString(R.string.GesturePsw_Forget), Color.WHITE,
				GlobalUnit.m_NomalTextSize, Gravity.CENTER, GlobalUnit.m_iScreenWidth, iItemHeight, 0,
				GlobalUnit.m_iScreenHeight - iItemHeight * 2);
		m_tvForget.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowForgetLayout();
			}
		});
		// Runs after every view exists, since it sets the tip and the button visibility.
		SetupToDrawView();
	}

	private TextView AddTextViewToLayOut(Context context, BaseAbsoluteLayout parent, String strText, int iColor, int iSize, int iGravity,
			int w, int h, int x, int y)
	{
		return AddTextViewToLayOut(context, parent, strText, iColor, iSize, iGravity, w, h, x, y, 1);
	}

	/**
	 * A fresh draw: the mode follows whether a pattern is stored.
	 */
	public void SetupToDrawView()
	{
		// A fresh draw also closes any open forgot form and drops its pending login.
		CloseForgetLayout();
		m_strFirstPattern = "";
		// An empty stored value means there is no pattern, so one must be set.
		m_iMode = GetStoredPattern().equals("") ? MODE_SET : MODE_CHECK;
		// SetupToDrawView is public and may be called before SetupLayout has made the view.
		if(m_iPatternView != null)
		{
			m_iPatternView.Reset();
		}
		initTitle();
	}

	public void initTitle()
	{
		// Nothing to update before SetupLayout has created the views.
		if(m_tvTip == null)
		{
			return;
		}
		switch(m_iMode)
		{
		case MODE_SET:
			m_tvTip.setText(getResources().getString(R.string.GesturePsw_Draw_New));
			break;
		case MODE_CONFIRM:
			m_tvTip.setText(getResources().getString(R.string.GesturePsw_Draw_Again));
			break;
		default:
			m_tvTip.setText(getResources().getString(R.string.GesturePsw_Draw));
			break;
		}
		// Return is offered only while a new pattern is set or confirmed; "forgot" is offered only
		// when checking a stored pattern.
		m_ivReturn.setVisibility(m_iMode == MODE_CHECK ? View.INVISIBLE : View.VISIBLE);
		m_tvForget.setVisibility(m_iMode == MODE_CHECK ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 1: the lock at start, 2: the lock on coming back from the background.
	 */
	public void setGesturePswLockState(int iState)
	{
		m_iLockState = iState;
	}

	public int getGesturePswLockState()
	{
		return m_iLockState;
	}

	private String GetStoredPattern()
	{
		SharedPreferences sp = getContext().getSharedPreferences(GlobalUnit.SOFTWARENAME, Context.MODE_PRIVATE);
		return sp.getString(GlobalUnit.GESTURE_PSW, "");
	}

	private void SetStoredPattern(String strPattern)
	{
		GlobalUnit.SavePrefersharce(getContext(), GlobalUnit.SOFTWARENAME, GlobalUnit.GESTURE_PSW, strPattern);
	}

	/**
	 * A finished drawing, as dot numbers.
	 */
	void onPatternDrawn(String strPattern)
	{
		if(strPattern.length() < MIN_POINTS && m_iMode != MODE_CHECK)
		{
			// The tip is replaced and the mode kept, so the user redraws at the same step.
			m_tvTip.setText(getResources().getString(R.string.GesturePsw_Too_Few_Dots));
			return;
		}
		switch(m_iMode)
		{
		case MODE_SET:
			m_strFirstPattern = strPattern;
			m_iMode = MODE_CONFIRM;
			initTitle();
			break;
		case MODE_CONFIRM:
			// Only the same dots in the same order are stored; "0124" then "0124" stores it,
			// "0124" then "4210" does not.
			if(strPattern.equals(m_strFirstPattern))
			{
				SetStoredPattern(strPattern);
				m_iMode = MODE_CHECK;
				initTitle();
				Complete(false);
			}
			else
			{
				// A mismatch restarts at set mode; initTitle runs first to set the buttons, then
				// the mismatch message replaces its tip.
				m_iMode = MODE_SET;
				initTitle();
				m_tvTip.setText(getResources().getString(R.string.GesturePsw_Differ));
			}
			break;
		default:
			// Check mode: an exact match of the stored string unlocks; a wrong drawing only
			// changes the tip and keeps the mode.
			if(strPattern.equals(GetStoredPattern()))
			{
				Complete(false);
			}
			else
			{
				m_tvTip.setText(getResources().getString(R.string.GesturePsw_Wrong));
			}
			break;
		}
	}

	private void Complete(boolean bIsClearGesturePsw)
	{
		// Blanked first so the dots are empty when the lock shows again.
		m_iPatternView.Reset();
		if(m_iLockInterface != null)
		{
			m_iLockInterface.onCompleteGesturePsw(bIsClearGesturePsw);
		}
	}

	/**
	 * The pattern is forgotten (or not set): it is removed and the lock switched off.
	 */
	private void ClearGesturePsw()
	{
		// The store is emptied and the flag cleared before the backup and before SetupToDrawView,
		// which therefore returns to set mode; Complete(true) then reports the clearing.
		SetStoredPattern("");
		GlobalUnit.m_bGesturePsw = false;
		GlobalUnit.m_GlobalItem.BackupLocalConfigureData();
		SetupToDrawView();
		Complete(true);
	}

	/**
	 * Asks for a device address, user and password; a login that succeeds clears the pattern.
	 */
	void ShowForgetLayout()
	{
		// Any earlier form is removed first, so repeated taps do not stack forms or logins.
		CloseForgetLayout();
		m_iForgetLayout = AddOneABSLayout(getContext(), this, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
		SetupScreen(m_iForgetLayout, R.color.common_background_area, getResources().getString(R.string.GesturePsw_Forget), new OnClickListener() {
			@Override
			public void onClick(View v) {
				CloseForgetLayout();
			}
		});
		String[] strLabels = {getResources().getString(R.string.Device_Address), getResources().getString(R.string.theuser),
				getResources().getString(R.string.Device_Password)};
		int[] iTypes = {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, InputType.TYPE_CLASS_TEXT,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD};
		EditText[] iEdits = new EditText[3];
		int iLabelWidth = GlobalUnit.m_iScreenWidth * 3 / 10;
		for(int i = 0; i < 3; i++)
		{
			// Rows step by one row plus half a spacing; on 480 x 800 they start at y = 72, 152 and
			// 232.
			int y = iTitleHeight + iHDistance + i * (iItemHeight + iHDistance / 2);
			AddTextViewToLayOut(getContext(), m_iForgetLayout, strLabels[i], getResources().getColor(R.color.common_text),
					GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL, iLabelWidth, iItemHeight, iHDistance, y);
			iEdits[i] = GlobalUnit.getEditText(getContext(), "", getResources().getColor(R.color.common_text), GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL,
					iTypes[i], m_iForgetLayout, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth - iLabelWidth - iHDistance * 3,
					iItemHeight, iLabelWidth + iHDistance * 2, y));
			iEdits[i].setSingleLine(true);
		}
		m_etAddress = iEdits[0];
		m_etUser = iEdits[1];
		m_etPassword = iEdits[2];
		// The login button sits one spacing below where a fourth row would begin: 62 + 20 + 3*80 =
		// 322 on 480 x 800.
		AddButtonToLayout(getContext(), m_iForgetLayout, getResources().getString(R.string.login),
				GlobalUnit.m_iScreenWidth - iHDistance * 2, iItemHeight, iHDistance,
				iTitleHeight + iHDistance * 2 + 3 * (iItemHeight + iHDistance / 2), 1)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ClickClearLogin();
					}
				});
	}

	void CloseForgetLayout()
	{
		ReleaseClearLogin();
		if(m_iForgetLayout != null)
		{
			m_iForgetLayout.removeAllViews();
			removeView(m_iForgetLayout);
			m_iForgetLayout = null;
		}
	}

	void ClickClearLogin()
	{
		String strAddress = m_etAddress.getText().toString().trim();
		String strUser = m_etUser.getText().toString().trim();
		if(strAddress.equals(""))
		{
			m_ShowMessageLayout.showMessageBox(getResources().getString(R.string.emptyaddress));
			return;
		}
		if(strUser.equals(""))
		{
			m_ShowMessageLayout.showMessageBox(getResources().getString(R.string.emptyuser));
			return;
		}
		// An address with no dot is upper-cased; the login listener compares addresses ignoring
		// case.
		if(strAddress.indexOf(".") == -1)
		{
			strAddress = strAddress.toUpperCase();
		}
		// A previous attempt is released before a new one starts, so only the latest login can
		// answer.
		ReleaseClearLogin();
		m_strClearAddress = strAddress;
		m_ShowMessageLayout.showConnectProgressDialog();
		// a one-time login that only proves the password; it saves nothing
		m_iClearLogin = new Login(getContext(), m_MainViewParent, strAddress, strAddress, "", strUser,
				m_etPassword.getText().toString(), false, true, 0, true);
	}

	private void ReleaseClearLogin()
	{
		if(m_iClearLogin != null)
		{
			m_iClearLogin.ReleaseAllResource(false);
			m_iClearLogin = null;
		}
	}

	/**
	 * Reaches the lock while it is shown. Only the answer of the clearing login counts: same
	 * address, and not the session of the device list's own item.
	 */
	@Override
	public void onBaseDeviceLoginStateChanged(ServerBase serverclient, DeviceItem iItem, int iState)
	{
		super.onBaseDeviceLoginStateChanged(serverclient, iItem, iState);
		// Drops reports when no clearing login is pending or when the item's address differs from
		// the one typed.
		if(m_iClearLogin == null || iItem == null || !iItem.m_strServerAddress.equalsIgnoreCase(m_strClearAddress))
		{
			return;
		}
		// State 0 counts only when it comes from a session other than that of the listed device
		// with this address; reports with no session are ignored too.
		if(iState == 0)
		{
			DeviceItem iListed = GlobalUnit.m_GlobalItem.getDeviceItem(m_strClearAddress, true);
			if(serverclient == null || (iListed != null && iListed.m_ServerClient == serverclient))
			{
				return;
			}
			m_handler.sendEmptyMessage(MESSAGE_CLEAR_OK);
		}
		else if(iState != 3)
		{
			// State 3 is ignored and the progress box stays; any other state is a failure, passed
			// on in arg1.
			m_handler.sendMessage(m_handler.obtainMessage(MESSAGE_CLEAR_FAIL, iState, 0));
		}
	}

	/**
	 * The no-argument Handler runs messages on the looper of the thread that created this view,
	 * where the dialog and view changes below take place.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the first answer of a pending login is handled; later ones, and those arriving
			// after the form closed, find it null.
			if(m_iClearLogin == null)
			{
				return;
			}
			m_ShowMessageLayout.closeConnectProgressDialog();
			ReleaseClearLogin();
			if(msg.what == MESSAGE_CLEAR_OK)
			{
				ClearGesturePsw();
			}
			else
			{
				// Login states 101 and 102 show the connect-failed text; every other failure shows
				// the login-failed text.
				m_ShowMessageLayout.showMessageBox(getResources().getString(msg.arg1 == 101 || msg.arg1 == 102 ?
						R.string.connect_failed : R.string.login_failed));
			}
		}
	};

	@Override
	public void onSystemHomeKeyClick()
	{
		super.onSystemHomeKeyClick();
		if(m_ShowMessageLayout != null)
		{
			m_ShowMessageLayout.closeConnectProgressDialog();
		}
		// Leaving with Home drops any connect box and returns to a fresh draw, which also closes
		// the forgot form and its login.
		SetupToDrawView();
	}

	/**
	 * The 3x3 dots. Dot i is at column i % 3, row i / 3; a touch within a quarter of the cell from
	 * a dot's centre takes it (once). The lift hands the dots to onPatternDrawn.
	 */
	public class PatternView extends View
	{
		private int m_iSize;
		private ArrayList<Integer> m_iPoints = new ArrayList<Integer>();
		/**
		 * -1 means no finger is down; onDraw then draws no trailing line.
		 */
		private float m_fTouchX = -1, m_fTouchY = -1;
		private Paint m_iPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public PatternView(Context context, int iSize)
		{
			super(context);
			m_iSize = iSize;
		}

		/**
		 * Centre of dot i, in this view's pixels.
		 */
		public float[] GetPointCenter(int i)
		{
			// Each dot sits in the middle of one third of the square; with size 240, dot 5 is at
			// (200, 120).
			return new float[]{m_iSize / 6f + (i % 3) * m_iSize / 3f, m_iSize / 6f + (i / 3) * m_iSize / 3f};
		}

		void Reset()
		{
			m_iPoints.clear();
			m_fTouchX = -1;
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				// No break: a press starts a new drawing and is then hit-tested like a move.
				m_iPoints.clear();
			case MotionEvent.ACTION_MOVE:
				m_fTouchX = event.getX();
				m_fTouchY = event.getY();
				for(int i = 0; i < 9; i++)
				{
					float[] c = GetPointCenter(i);
					// Square hit box of half-width size/12 around each unused centre; with size
					// 240, a touch at (130, 50) lies within 20 of dot 1 at (120, 40) and takes it.
					if(!m_iPoints.contains(i) && Math.abs(c[0] - m_fTouchX) < m_iSize / 12f && Math.abs(c[1] - m_fTouchY) < m_iSize / 12f)
					{
						m_iPoints.add(i);
					}
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// Single-digit dot numbers are joined in order, so the length equals the dot
				// count, e.g. "0148".
				String strPattern = "";
				for(int i = 0; i < m_iPoints.size(); i++)
				{
					strPattern += m_iPoints.get(i);
				}
				// Blanked before reporting, whatever the result; a lift that hit no dot reports
				// nothing.
				Reset();
				if(strPattern.length() > 0)
				{
					onPatternDrawn(strPattern);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				Reset();
				break;
			}
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			// The ring radius equals the hit box half-width.
			float fRadius = m_iSize / 12f;
			m_iPaint.setStrokeWidth(m_iSize / 80f);
			m_iPaint.setColor(Color.WHITE);
			m_iPaint.setStyle(Paint.Style.STROKE);
			for(int i = 0; i < 9; i++)
			{
				float[] c = GetPointCenter(i);
				canvas.drawCircle(c[0], c[1], fRadius, m_iPaint);
			}
			m_iPaint.setColor(getResources().getColor(R.color.video_selected));
			for(int i = 0; i < m_iPoints.size(); i++)
			{
				float[] c = GetPointCenter(m_iPoints.get(i));
				m_iPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(c[0], c[1], fRadius / 2, m_iPaint);
				// Each chosen dot is joined to the next one; the last is joined to the finger
				// while it is down.
				float[] n = i + 1 < m_iPoints.size() ? GetPointCenter(m_iPoints.get(i + 1)) : (m_fTouchX >= 0 ? new float[]{m_fTouchX, m_fTouchY} : null);
				if(n != null)
				{
					canvas.drawLine(c[0], c[1], n[0], n[1], m_iPaint);
				}
			}
		}
	}
}
