/*
 * Builds a page that shows the help text and, when the build has a feedback address, a feedback
 * web page. The two WebViews occupy the same spot, and ShowPage toggles which one is visible,
 * driven by two tabs above them. The help HTML is read from a raw resource picked by language. The
 * feedback view loads the remote page with JavaScript on, a progress bar and a chrome client that
 * can open a file chooser, whose answer arrives in onActivityResult. Back steps through the
 * feedback page's history before returning to the live view.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Help and feedback: the help text from the raw resources, and the feedback page (address
 * GlobalUnit.m_strFeedbackPath from res/xml/custom) in a WebView whose file chooser result comes
 * back through MainViewActivity.getHelpAndFeedBackLayout().
 */
public class HelpAndFeedbackLayout extends BaseAbsoluteLayout
{
	public static final int FILECHOOSER_RESULTCODE = 0;	// MyWebChromeClient starts the chooser with 0
	private int iTitleHeight;
	private int iItemHeight;
	private int iHDistance;
	private WebView m_iHelpWebView = null;
	private WebView m_iFeedbackWebView = null;
	private MyWebChromeClient m_iChromeClient = null;
	private TextView m_tvHelpTab = null;
	private TextView m_tvFeedbackTab = null;

	public HelpAndFeedbackLayout(Context context, MainViewActivity parent)
	{
		super(context, parent);
	}

	public void SetupLayout()
	{
		// Sizes scale from a 240 by 320 design to the real screen.
		iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iItemHeight = DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
		SetupScreen(this, R.color.common_background_area, getResources().getString(R.string.LiveView_Help), new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The title's return button goes back to the live view, as the back key does once
				// the feedback history is exhausted.
				m_MainViewParent.SetupLiveUI(false, "", true);
			}
		});

		// the feedback tab only when the build has a feedback page
		boolean bFeedback = GlobalUnit.m_bFeedback && !GlobalUnit.m_strFeedbackPath.equals("");
		// The web views start under the title, and under the tab row too when it exists.
		int iWebTop = iTitleHeight;
		if (bFeedback)
		{
			// The right tab takes the remainder, so an odd width still fills the row, e.g. 481
			// pixels gives tabs of 240 and 241.
			int iTabWidth = GlobalUnit.m_iScreenWidth / 2;
			m_tvHelpTab = AddTextViewToLayOut(getContext(), this, getResources().getString(R.string.help),
					getResources().getColor(R.color.common_text), GlobalUnit.m_NomalTextSize, Gravity.CENTER,
					iTabWidth, iItemHeight, 0, iTitleHeight, 1);
			m_tvFeedbackTab = AddTextViewToLayOut(getContext(), this, getResources().getString(R.string.Help_Feedback),
					getResources().getColor(R.color.common_text), GlobalUnit.m_NomalTextSize, Gravity.CENTER,
					GlobalUnit.m_iScreenWidth - iTabWidth, iItemHeight, iTabWidth, iTitleHeight, 1);
			m_tvHelpTab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					ShowPage(false);
				}
			});
			m_tvFeedbackTab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					ShowPage(true);
				}
			});
			iWebTop += iItemHeight;
		}
		int iWebHeight = GlobalUnit.m_iScreenHeight - iWebTop;

		// 帮助
		m_iHelpWebView = AddWetviewToLayout(getContext(), this, GlobalUnit.m_iScreenWidth, iWebHeight, 0, iWebTop, 1);
		GlobalUnit.m_strLanguage = GlobalUnit.getLocaleLanguage();
		// Any language string containing "zh" gets the Chinese help; every other language gets the
		// default file.
		int iResource = GlobalUnit.m_strLanguage.indexOf("zh") != -1 ? R.raw.zhcnhelp : R.raw.help;
		String strHelp = LoadRawText(iResource);
		// A failed read gives an empty page instead of a null body.
		m_iHelpWebView.loadDataWithBaseURL("about:blank", strHelp != null ? strHelp : "", "text/html", "UTF-8", "");

		// 反馈
		if (bFeedback)
		{
			// Same bounds as the help view; only visibility decides which one is seen.
			m_iFeedbackWebView = AddWetviewToLayout(getContext(), this, GlobalUnit.m_iScreenWidth, iWebHeight, 0, iWebTop, 1);
			m_iFeedbackWebView.getSettings().setJavaScriptEnabled(true);
			m_iFeedbackWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// Links open inside this WebView instead of leaving for another app.
					view.loadUrl(url);
					return true;
				}
			});
			// A thin horizontal bar, iHDistance tall, laid across the top of the web area; the
			// chrome client is handed the bar.
			ProgressBar iProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
			iProgress.setMax(100);
			addView(iProgress, new LayoutParams(GlobalUnit.m_iScreenWidth, iHDistance, 0, iWebTop));
			m_iChromeClient = new MyWebChromeClient(m_MainViewParent, iProgress, FILECHOOSER_RESULTCODE);
			m_iFeedbackWebView.setWebChromeClient(m_iChromeClient);
			m_iFeedbackWebView.loadUrl(GlobalUnit.m_strFeedbackPath);
			// Keeps the bar drawn above the feedback page.
			iProgress.bringToFront();
		}
		// The page always opens on the help tab.
		ShowPage(false);
	}

	void ShowPage(boolean bFeedback)
	{
		m_iHelpWebView.setVisibility(bFeedback ? INVISIBLE : VISIBLE);
		if (m_iFeedbackWebView != null)
		{
			m_iFeedbackWebView.setVisibility(bFeedback ? VISIBLE : INVISIBLE);
			// The selected tab is white and the other uses the second background colour.
			m_tvHelpTab.setBackgroundColor(getResources().getColor(bFeedback ? R.color.common_second_bg_area : R.color.white));
			m_tvFeedbackTab.setBackgroundColor(getResources().getColor(bFeedback ? R.color.white : R.color.common_second_bg_area));
		}
	}

	public boolean IsFeedbackShown()
	{
		// False on builds without feedback, so back then goes straight to the live view.
		return m_iFeedbackWebView != null && m_iFeedbackWebView.getVisibility() == VISIBLE;
	}

	/**
	 * Reads a raw help file; the files are GB2312 text (plain ASCII decodes unchanged).
	 */
	String LoadRawText(int iResId)
	{
		try
		{
			InputStream is = getResources().openRawResource(iResId);
			ByteArrayOutputStream bb = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies in 4 KB chunks until read returns -1 at the end of the resource.
			while ((n = is.read(buf)) != -1)
			{
				bb.write(buf, 0, n);
			}
			is.close();
			return new String(bb.toByteArray(), "GB2312");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Null only after a read failure; the caller then shows an empty page.
		return null;
	}

	/**
	 * The picked file of the feedback page's file chooser, handed on by MainViewActivity.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Other request codes, or a page built without feedback, leave the result untouched.
		if (requestCode != FILECHOOSER_RESULTCODE || m_iChromeClient == null)
		{
			return;
		}
		// A cancelled chooser or a missing intent answers with null, which tells the page no file
		// was picked.
		Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
		// Both the single-Uri callback and the Uri-array callback are answered, whichever the
		// chrome client holds.
		ValueCallback<Uri> iUploadMsg = m_iChromeClient.getmUploadMsg();
		if (iUploadMsg != null)
		{
			iUploadMsg.onReceiveValue(result);
		}
		ValueCallback<Uri[]> iFilePathCallback = m_iChromeClient.getmFilePathCallback();
		if (iFilePathCallback != null)
		{
			iFilePathCallback.onReceiveValue(result == null ? null : new Uri[] { result });
		}
	}

	@Override
	public void onSystemReturnKeyClick()
	{
		// Back walks the feedback page's own history first; only when it can't go back does the
		// view leave.
		if (IsFeedbackShown() && m_iFeedbackWebView.canGoBack())
		{
			m_iFeedbackWebView.goBack();
			return;
		}
		m_MainViewParent.SetupLiveUI(false, "", true);
	}
}
