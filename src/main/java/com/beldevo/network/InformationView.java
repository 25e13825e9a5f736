/*
 * Shows a read-only information screen: a title bar with a return button, then a device section
 * (name, ID and, unless GlobalUnit.m_iSeverType is 5, software version and build date) and a phone
 * section (version and build date), all read from GlobalUnit. onCreate builds it once:
 * initInterface computes sizes and installs the root layout with its title bar, then initData
 * places each row beneath it, so the two must run in that order. Title and button sizes scale from
 * a 240x320 reference, while row sizes and gaps are density-independent pixels converted through
 * GlobalUnit.m_dm. The return button and the back key both close the screen with RESULT_CANCELED.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.jallevan.network.R;

public class InformationView extends Activity 
{
	/**
	 * Reference sizes in pixels for a 240x320 screen, scaled in initInterface.
	 */
	final int TITLE_HEIGHT = 30;

	final int RETURN_BUTTON_HEIGHT = 24;
	final int RETURN_BUTTON_WIDTH = 45;	

	final int OPERATION_BACK_HEIGHT = 30;
	final int CONTROL_BUTTON_WIDTH = 20;
	final int CONTROL_BUTTON_HEIGHT = 20;  

	/**
	 * Row gaps and indent in dp, converted to pixels in initInterface.
	 */
	final int HORIZONTAL_DISTANCE = 10;
	final int VERTICAL_DISTANCE = 10;

	/**
	 * Label column width and row height in dp.
	 */
	final int TEXTVIEW_WIDTH = 140; 
	final int TEXTVIEW_HEIGHT = 40;  
	
	/**
	 * Scaled pixel sizes shared by addTitleArea and initData.
	 */
	private int iTitleHeight;
	private int iReturnButtonHeight;
	private int iReturnButtonWidth;
	
	private int iOperationBackHeight;
	private int iControlButtonWidth;
	private int iControlButtonHeight;   
	
	private int iTextViewWidth; 
	private int iTextViewHeight;  
	
	/**
	 * Pixel gap above each row and the indent unit for its left edge.
	 */
	private int iVDistance;
	private int iHDistance;
	
	private AbsoluteLayout layout = null;
	private TextView txtTitle = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		GlobalUnit.HideStatusBar(this);
		
		initInterface();
		
		initData();
	}
				
	void initInterface()
	{
		// Example: on a 480x800 screen the title is 800*30/320 = 75 px high and the return button
		// 45*480/240 = 90 px wide by 60 px high.
		iTitleHeight = (GlobalUnit.m_iScreenHeight *TITLE_HEIGHT )/320;

		iReturnButtonHeight = (GlobalUnit.m_iScreenHeight *RETURN_BUTTON_HEIGHT )/320;
		iReturnButtonWidth = (GlobalUnit.m_iScreenWidth *RETURN_BUTTON_WIDTH )/240;	

		iOperationBackHeight = (GlobalUnit.m_iScreenHeight *OPERATION_BACK_HEIGHT )/320;
		iControlButtonWidth = GlobalUnit.m_iScreenWidth*CONTROL_BUTTON_WIDTH/240;
		iControlButtonHeight = iControlButtonWidth;     
		
		// applyDimension returns a float and the cast truncates; at density 1.5 the label column
		// is 210 px wide, rows 60 px high and gaps 15 px.
		iTextViewWidth  = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,TEXTVIEW_WIDTH, GlobalUnit.m_dm);
		iTextViewHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,TEXTVIEW_HEIGHT, GlobalUnit.m_dm);   
		
		iVDistance = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,VERTICAL_DISTANCE, GlobalUnit.m_dm);
		iHDistance = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,HORIZONTAL_DISTANCE, GlobalUnit.m_dm); 
		
		layout = new AbsoluteLayout(this);   
    	layout.setBackgroundResource(R.drawable.background);
    	layout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
    			GlobalUnit.m_iScreenHeight, 
    			0,
    			0));
    	// addTitleArea and initData both add to this root, so it has to be created and installed
    	// first.
    	setContentView(layout);
    	
    	addTitleArea();   
	}
	
	/**
	 * Row n, counting from 0, sits at y = iVDistance*(n+1) + iTextViewHeight*n + iTitleHeight, so
	 * every row gets its own gap above it. With the numbers above, row 0 is at 15 + 0 + 75 = 90
	 * and row 1 at 30 + 60 + 75 = 165. iTextViewNumber counts the rows placed so far; rows 1 to 4
	 * write n out directly, the phone rows read the counter.
	 */
	void initData()
	{
	    int iTextViewNumber = 0;
	    // Section headings span the screen width at one indent and use the big text size.
	    GlobalUnit.getTextView(this, 
	                0, 
	                getString(R.string.device), 
	                Color.WHITE, 
	                GlobalUnit.m_BigTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
	                iTextViewHeight, 
	                iHDistance,
	                iVDistance+iTextViewHeight*iTextViewNumber+iTitleHeight));   
	    iTextViewNumber++; 

	    // Label and value share a row: the label is indented twice and iTextViewWidth wide, and
	    // the value starts where the label ends and is sized to reach exactly the right edge,
	    // since (2h + w) + (W - 2h - w) = W.
	    GlobalUnit.getTextView(this, 
	                0, 
	                getString(R.string.devicename), 
	                Color.WHITE, 
	                GlobalUnit.m_NomalTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(iTextViewWidth,
	                iTextViewHeight, 
	                iHDistance*2,
	                iVDistance*2+iTextViewHeight*1+iTitleHeight)); 
	    TextView txtDeviceName = GlobalUnit.getTextView(this, 
	                0, 
	                GlobalUnit.m_strDeviceName, 
	                Color.WHITE, 
	                GlobalUnit.m_NomalTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth-iHDistance*2-iTextViewWidth,
	                iTextViewHeight, 
	                iHDistance*2+iTextViewWidth,
	                iVDistance*2+iTextViewHeight*1+iTitleHeight));
	    // A long device name is cut with an ellipsis on one line rather than wrapping past the
	    // fixed row height.
	    txtDeviceName.setSingleLine(true);
	    txtDeviceName.setEllipsize(TextUtils.TruncateAt.END);
	    iTextViewNumber++; 

	    GlobalUnit.getTextView(this, 
	                0, 
	                getString(R.string.deviceid), 
	                Color.WHITE, 
	                GlobalUnit.m_NomalTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(iTextViewWidth,
	                iTextViewHeight, 
	                iHDistance*2,
	                iVDistance*3+iTextViewHeight*2+iTitleHeight)); 
	    // The int ID is shown in decimal.
	    GlobalUnit.getTextView(this, 
	                0, 
	                Integer.toString(GlobalUnit.m_iDeviceID), 
	                Color.WHITE, 
	                GlobalUnit.m_NomalTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth-iHDistance*2-iTextViewWidth,
	                iTextViewHeight, 
	                iHDistance*2+iTextViewWidth,
	                iVDistance*3+iTextViewHeight*2+iTitleHeight));	
	    iTextViewNumber++;

	    // Server type 5 drops the software version and build date rows; the counter then stays at
	    // 3, so the phone heading moves up into row 3 instead of row 5.
	    if (GlobalUnit.m_iSeverType !=5 )
	    {
	        GlobalUnit.getTextView(this, 
	                0, 
	                getString(R.string.version), 
	                Color.WHITE, 
	                GlobalUnit.m_NomalTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(iTextViewWidth,
	                iTextViewHeight, 
	                iHDistance*2,
	                iVDistance*4+iTextViewHeight*3+iTitleHeight));   
		    TextView txtSoftVersion = GlobalUnit.getTextView(this, 
	                0, 
	                GlobalUnit.m_iSoftVersion, 
	                Color.WHITE, 
	                GlobalUnit.m_NomalTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth-iHDistance*2-iTextViewWidth,
	                iTextViewHeight, 
	                iHDistance*2+iTextViewWidth,
	                iVDistance*4+iTextViewHeight*3+iTitleHeight));	
		    // Same single-line, end-ellipsis treatment as the device name.
		    txtSoftVersion.setSingleLine(true);
		    txtSoftVersion.setEllipsize(TextUtils.TruncateAt.END);
	        iTextViewNumber++; 

	        GlobalUnit.getTextView(this, 
	                0, 
	                getString(R.string.builddate), 
	                Color.WHITE, 
	                GlobalUnit.m_NomalTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(iTextViewWidth,
	                iTextViewHeight, 
	                iHDistance*2,
	                iVDistance*5+iTextViewHeight*4+iTitleHeight));   
	        GlobalUnit.getTextView(this, 
	                0, 
	                GlobalUnit.m_iSoftBuildDate, 
	                Color.WHITE, 
	                GlobalUnit.m_NomalTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth-iHDistance*2-iTextViewWidth,
	                iTextViewHeight, 
	                iHDistance*2+iTextViewWidth,
	                iVDistance*5+iTextViewHeight*4+iTitleHeight));	
	        iTextViewNumber++;
	    }

	    // From here on the position comes from the counter, so the phone rows follow whichever
	    // device rows were shown. Example: counter 5 with 60 px rows, 15 px gaps and a 75 px title
	    // gives 15*6 + 60*5 + 75 = 465.
	    GlobalUnit.getTextView(this, 
	                0, 
	                getString(R.string.phone), 
	                Color.WHITE, 
	                GlobalUnit.m_BigTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
	                iTextViewHeight, 
	                iHDistance,
	                iVDistance*(iTextViewNumber+1)+iTextViewHeight*iTextViewNumber+iTitleHeight));   
	    iTextViewNumber++; 

	    // The phone rows reuse the version and build date labels of the device section.
	    GlobalUnit.getTextView(this, 
	                0, 
	                getString(R.string.version), 
	                Color.WHITE, 
	                GlobalUnit.m_NomalTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(iTextViewWidth,
	                iTextViewHeight, 
	                iHDistance*2,
	                iVDistance*(iTextViewNumber+1)+iTextViewHeight*iTextViewNumber+iTitleHeight));   
	    GlobalUnit.getTextView(this, 
	                0, 
	                GlobalUnit.m_strPhoneVersion, 
	                Color.WHITE, 
	                GlobalUnit.m_NomalTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth-iHDistance*2-iTextViewWidth,
	                iTextViewHeight, 
	                iHDistance*2+iTextViewWidth,
	                iVDistance*(iTextViewNumber+1)+iTextViewHeight*iTextViewNumber+iTitleHeight));	
	    iTextViewNumber++;

	    GlobalUnit.getTextView(this, 
	                0, 
	                getString(R.string.builddate), 
	                Color.WHITE, 
	                GlobalUnit.m_NomalTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(iTextViewWidth,
	                iTextViewHeight, 
	                iHDistance*2,
	                iVDistance*(iTextViewNumber+1)+iTextViewHeight*iTextViewNumber+iTitleHeight));   
	    GlobalUnit.getTextView(this, 
	                0, 
	                GlobalUnit.m_strPhoneDate, 
	                Color.WHITE, 
	                GlobalUnit.m_NomalTextSize, 
	                Gravity.LEFT, 
	                null, 
	                layout, 
	                new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth-iHDistance*2-iTextViewWidth,
	                iTextViewHeight, 
	                iHDistance*2+iTextViewWidth,
	                iVDistance*(iTextViewNumber+1)+iTextViewHeight*iTextViewNumber+iTitleHeight));	
	}
	
	/**
	 * The title bar is a child layout at the top; the title text fills it and the return button is
	 * placed over its left end.
	 */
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
                      getString(R.string.infor), 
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
		
		// Inset by half the spare title height on both axes, which is (75-60)/2 = 7 px with the
		// numbers above.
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
	
	
	/**
	 * A click on the return button ends the screen exactly as the back key does.
	 */
	View.OnClickListener ReturnClickListen = new View.OnClickListener() 
 	{
     	@Override
     	public void onClick(View v) 
     	{ 
     		returnMain();
         };
 	};    
 	
 	/**
 	 * Hands RESULT_CANCELED and an empty Intent back to whoever started this activity, then
 	 * finishes it.
 	 */
 	void returnMain()
 	{	    	    
	 	Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}
 
 	/**
 	 * Returning true consumes the back key so only returnMain handles it; other keys go to the
 	 * default handler.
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
}
