/*
 * Shows the app's help page: a title bar with a return button above a WebView filled with HTML
 * read from a raw resource, chosen by the current locale language. onResume first refreshes
 * GlobalUnit.m_strLanguage and then rebuilds the whole screen, so a language change made while the
 * activity was in the background picks a different help file on return. Sizes scale from a 240x320
 * reference against GlobalUnit's screen dimensions. The return button and the back key both end
 * the activity with RESULT_CANCELED.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.jallevan.network.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class HelpView extends Activity 
{
	/**
	 * Reference sizes in pixels for a 240-wide, 320-high screen; initInterface scales them to the
	 * real screen.
	 */
	final int TITLE_HEIGHT = 30;

	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 45;	

	final int OPERATION_BACK_HEIGHT = 30;
	final int CONTROL_BUTTON_WIDTH = 20;
	final int CONTROL_BUTTON_HEIGHT = 20;  
	
	/**
	 * Scaled pixel sizes, recomputed on every resume.
	 */
	private int iTitleHeight;

	private int iReturnButtonHeight;
	private int iReturnButtonWidth;

	private int iOperationBackHeight;
	private int iControlButtonWidth;
	private int iControlButtonHeight;   
	
	private AbsoluteLayout layout = null;
	private TextView txtTitle = null;
	
	/**
	 * Kept as a field across resumes so addShowArea can destroy the previous WebView before it
	 * creates the next one.
	 */
	WebView web;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		GlobalUnit.HideStatusBar(this);
	}
				
	protected void onResume() 
	{		
		super.onResume();
		
		// Refreshed here rather than in onCreate so each resume sees the current locale before
		// addShowArea picks the help resource.
		GlobalUnit.m_strLanguage = GlobalUnit.getLocaleLanguage();
			
		initInterface();
	}
	
	void initInterface()
	{
		// Multiplying before dividing keeps integer precision. Example: on a 480x800 screen the
		// title is 800*30/320 = 75 px high and the return button 45*480/240 = 90 px wide by
		// 800*24/320 = 60 px high.
		iTitleHeight = (GlobalUnit.m_iScreenHeight *TITLE_HEIGHT )/320;

		iReturnButtonHeight = (GlobalUnit.m_iScreenHeight *RETURN_BUTTON_HEIGHT )/320;
		iReturnButtonWidth = (GlobalUnit.m_iScreenWidth *RETURN_BUTTON_WIDTH )/240;	

		iOperationBackHeight = (GlobalUnit.m_iScreenHeight *OPERATION_BACK_HEIGHT )/320;
		iControlButtonWidth = GlobalUnit.m_iScreenWidth*CONTROL_BUTTON_WIDTH/240;
		iControlButtonHeight = iControlButtonWidth;		
		
		layout = new AbsoluteLayout(this);   
    	layout.setBackgroundResource(R.drawable.background);
    	layout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
    			GlobalUnit.m_iScreenHeight, 
    			0,
    			0));
    	// Replaces whatever content an earlier resume built; the title bar and the WebView are
    	// then added to this new root.
    	setContentView(layout);
    	
    	addTitleArea();

		addShowArea();
	}
	
	void addTitleArea()
	{
		AbsoluteLayout layoutTitle = new AbsoluteLayout(this); 
		layout.addView(layoutTitle,
								new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
									iTitleHeight, 
									0,
									0));	
		
		txtTitle = GlobalUnit.getTextView(this, 
                      R.drawable.toolbarback, 
                      getString(R.string.help), 
                      Color.WHITE, 
                      GlobalUnit.m_BigTextSize, 
                      Gravity.CENTER, 
                      null, 
                      layoutTitle, 
                      new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
                      iTitleHeight, 
                      0,
                      0));	
		txtTitle.getPaint().setFakeBoldText(true);
    	
    	// The return button is inset by half the spare title height on both axes; with the numbers
    	// above that is (75-60)/2 = 7 px from the left and the top.
    	GlobalUnit.getTextView(this, 
                      R.drawable.buttonback, 
                      getString(R.string.returns), 
                      Color.WHITE, 
                      GlobalUnit.m_SmallTextSize, 
                      Gravity.CENTER, 
                      ReturnClickListen, 
                      layoutTitle, 
                      new AbsoluteLayout.LayoutParams(iReturnButtonWidth,
                      iReturnButtonHeight, 
                      (iTitleHeight-iReturnButtonHeight)/2,
                      (iTitleHeight-iReturnButtonHeight)/2));
	}
	
	void addShowArea()
 	{
	  // onResume rebuilds the layout each time, so the WebView from the previous pass is destroyed
	  // before it is replaced.
	  if (web != null)
	  {
		  web.destroy();
	  }
	  web = new WebView(this);     			
          layout.addView(web,
				 new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
					GlobalUnit.m_iScreenHeight - iTitleHeight, 
					0,
					iTitleHeight));     				

	  // Placeholder that stays only if the loader returns null.
	  String htmldata = "<html><body>gee</body></html>";
        		
	  int iResourse;
	  // Any language code containing "zh" gets the Chinese help resource; every other language,
	  // "ru" included, gets R.raw.help.
	  if (GlobalUnit.m_strLanguage.indexOf("zh")!=-1)
	  {
		  iResourse = R.raw.zhcnhelp;
	  }
	  else if (GlobalUnit.m_strLanguage.indexOf("ru")!=-1)
	  { 
		  iResourse = R.raw.help; 
	  }
	  else
	  {
		  iResourse = R.raw.help;
	  }
	  String strHelpContent = loadResToString(iResourse, HelpView.this);	   
        		
          if (strHelpContent != null)
	  {
		  htmldata = strHelpContent; 
	  }
          
          // loadResToString has already decoded the bytes into a String, so the encoding argument
          // here does not change how the resource file was read.
          web.loadDataWithBaseURL("about:blank", htmldata, "text/html", "UTF-8","");     
	          	
 	}
 	 		
 	
 	
	View.OnClickListener ReturnClickListen = new View.OnClickListener() 
 	{
     	@Override
     	public void onClick(View v) 
     	{ 
     		returnMain();
         };
 	};    
 	
 	/**
 	 * Shared by the return button and the back key so both close the screen the same way, handing
 	 * RESULT_CANCELED and an empty Intent back to the caller.
 	 */
 	void returnMain()
 	{	    	    
	 	Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}
 	
 	/**
 	 * Reads the raw resource one byte at a time into a buffer that starts at 500 bytes and grows
 	 * as needed, then decodes everything as GB2312 whatever the current language. On an
 	 * IOException the stack trace is printed and the bytes read so far are still decoded and
 	 * returned; the stream is closed in either case.
 	 */
 	public static String loadResToString(int id, Activity ctx)
 	{
		InputStream is = ctx.getResources().openRawResource(id);
		ByteArrayBuffer bb = new ByteArrayBuffer(500);
		int bufsiz = 0;
		try 
		{
			while ((bufsiz = is.read())!= -1) 
			{
				bb.append(bufsiz);
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return EncodingUtils.getString(bb.toByteArray(), "GB2312");
	}
 	
 	/**
 	 * Consuming the back key routes it through returnMain so the result is set before finishing;
 	 * other keys go to the default handling.
 	 */
 	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
 	{

		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:
			{
				returnMain();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
		
	/**
	 * Lets pauseBrowser and resumeBrowser act only on a real change of state, so repeated calls do
	 * nothing.
	 */
	private boolean mIsPaused = false;
	private void pauseBrowser() 
	{
		if (!mIsPaused) 
	        {
	            callHiddenWebViewMethod(web, "onPause");
	            web.pauseTimers();
	            mIsPaused = true;
	        }
	}

	private void resumeBrowser()
	{
	        if (mIsPaused) 
	        {
	            callHiddenWebViewMethod(web, "onResume");
	            web.resumeTimers();
	            mIsPaused = false;
	        }
	}

	/**
	 * Looks up a public no-argument WebView method by name through reflection; if the lookup or
	 * the call throws, the exception is swallowed and nothing happens.
	 */
	private void callHiddenWebViewMethod(WebView webview, String name)
	{
	        try 
	        {
	            Method method = WebView.class.getMethod(name);
	            method.invoke(webview);
	        } 
	        catch (Exception e) {}
	 }               
	 
}
