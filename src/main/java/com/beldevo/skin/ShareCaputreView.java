/*
 * Builds a translucent black panel with an image on the left half and a fixed tip text on the
 * right. SetupLayout must run after this view's layout params are set; until then the image and
 * text setters silently do nothing.
 */
package com.beldevo.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.network.GlobalUnit;

import java.io.File;

public class ShareCaputreView extends BaseAbsoluteLayout
{

	private int m_iViewWidth = 0;
	private int m_iViewHeight = 0;
	
	private BaseAbsoluteLayout m_iBaseLayout = null;	
	private ImageView m_iImageView = null;	
	private TextView m_iTextView = null;
	
	public ShareCaputreView(Context context) 
	{
		super(context);
	}
	
	public void SetupLayout() 
	{
		
		m_iViewWidth = getLayoutParams().width;
		m_iViewHeight = getLayoutParams().height;


		// The margin is 2/240 of the screen width; a 720 px screen gives 6.
		int iHDistance = GlobalUnit.m_iScreenWidth * 2 / 240;
		int iVDistance = iHDistance;
		
		// The text gets the width left after three margins (left, middle and right): a 400 px view
		// with 6 px margins gives an image of 200 and text of 182.
		int iImageWidth = m_iViewWidth*1 / 2;
		int iTextWidth = m_iViewWidth - iImageWidth - iHDistance*3;
		int iViewHeight = m_iViewHeight - iVDistance*2;
				
		
		m_iBaseLayout = AddOneABSLayout(getContext(), this, m_iViewWidth, m_iViewHeight, 0, 0);
		// An alpha of 178 of 255 makes the black about 70% opaque.
		m_iBaseLayout.setBackgroundColor(Color.argb(178, 0, 0, 0));
		
		m_iImageView = AddImageViewToLayOut(getContext(), m_iBaseLayout, 0, iImageWidth, 
				iViewHeight, iHDistance, iVDistance, 1);
		
		// The text starts after the image plus two margins.
		m_iTextView = AddTextViewToLayOut(getContext(), m_iBaseLayout, 
				getResources().getString(R.string.VideoManager_Share_Tip), 
				Color.WHITE, GlobalUnit.m_SmallerTextSize, 3, iTextWidth, 
				iViewHeight, iImageWidth + iHDistance*2, iVDistance, 1);
		
	}
	
	public void SetImageUrl(String strUrl)
	{		
		Bitmap iBitmap = getBitmap(strUrl);	
		if(iBitmap != null && m_iImageView != null)
		{
			m_iImageView.setImageBitmap(iBitmap);
		}
	}
	
	public void SetTextUrl(String strUrl)
	{
		// The string is shown as-is; a null string leaves the current text.
		if(strUrl != null && m_iTextView != null)
		{
			m_iTextView.setText(strUrl);
		}
	}
	
    /**
     * Returns null if the file is missing or an exception is thrown; decodeFile can also return
     * null for a file that is not an image.
     */
    private Bitmap getBitmap(String path)
	{		
    	try
		{
			File imgFile = new File(path);
			if (imgFile.exists())
			{
				 return BitmapFactory.decodeFile(path);				
			}
			return null;
		}
		catch (Exception e) 
		{
			return null;			
		}		
	}

}
