/*
 * Draws a rounded rectangle that can have a 1-dip stroked border, a filled body and one line of
 * text, chosen by whichever of the five init methods was called last; each one sets the flags and
 * then calls init, which builds a Paint only for each part that is turned on. onDraw then draws
 * the border, the fill and the text, in that order, sized from the layout params rather than the
 * measured size. Once a touch listener is registered, pressing tints the fill gray, and dragging
 * out of bounds restores the color and stops the up callback.
 */
package com.beldevo.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.jallevan.network.R;
import com.beldevo.network.GlobalUnit;

public class RoundRectView extends View 
{
	public static interface RoundRectTouchListner
	{
		void onDown(View view,MotionEvent e);
		void onUp(View view,MotionEvent e);
		void onMove(View view,MotionEvent e);
	}
	
	public RoundRectView(Context context) 
	{
		super(context);
	}

	/**
	 * These flags are read only by init; onDraw and the setters check whether each Paint is
	 * non-null instead.
	 */
	private boolean bBorder = false;
	private boolean bRect = false;	
	private boolean bText = false;
	private String strText;
	private Rect strRect;
	private int  iBaseLine;
	private int  iStrokeWidth;
	/**
	 * Corner radius in pixels, converted from the dip value passed to the init methods.
	 */
	private int  iRadian;
	private int  iTextLeft;
	/**
	 * Fill color that is restored after the press highlight; only the fill variants set it.
	 */
	private int  rectColor = 0xFFFFFFFF;

	/**
	 * Set once a move leaves the view bounds during a gesture, and cleared by the next up or
	 * cancel.
	 */
	boolean bMoveOut = false;
	
    /**
     *  只画空心圆角矩形
     * @param borderColor 边框颜色
     */
	public void initBorderView(int borderColor,int radian)
	{
		bBorder = true;
		bRect = false;
		bText = false;
		init(borderColor,-1,-1,null,-1,-1,-1,radian);
	}
    /**
     *  画带边框的实心圆角矩形
     * @param borderColor 边框颜色  0x00不画边框
     * @param rectColor 矩形颜色
     * @param alpha 透明度
     */
	public void initBorderRectView(int borderColor,int rectColor,int alpha,int radian)
	{
		// A border color of exactly 0 means no border, so only the fill is drawn, edge to edge.
		if(borderColor != 0)			
		{
			bBorder = true;
		}
		else
		{
			bBorder = false;
		}
		bRect = true;
		bText = false;
		this.rectColor = rectColor;
		init(borderColor,-1,rectColor,null,-1,-1,alpha,radian);		
	}
    /**
     *  画带文字的空心圆角矩形
     * @param borderColor 边框颜色
     * @param text 文字内容
     * @param textColor 文字颜色
     * @param textSize 文字大小
     * @param textLeft 文本起始位置(像素值),<0表示居中
     */
	public void initBorderTextView(int borderColor,String text,int textColor,
			int textSize,int textLeft,int radian)
	{
		bBorder = true;
		bRect = false;		
		bText = true;
		init(borderColor,textColor,-1,text,textSize,textLeft,-1,radian);	
	}
    /**
     *  画实心圆角矩形
     * @param rectColor 矩形颜色
     * @param alpha 透明度
     */
	public void initRectView(int rectColor,int alpha,int radian)
	{
		bBorder = false;		
		bRect = true;		
		bText = false;
		this.rectColor = rectColor;
		init(-1,-1,rectColor,null,-1,-1,alpha,radian);			
	}
    /**
     *  画带文字的实心圆角矩形
     * @param rectColor 矩形颜色
     * @param text 文字内容
     * @param textColor 文字颜色
     * @param textSize 文字大小
     * @param textLeft 文本起始位置(像素值),<0表示居中
     * @param alpha 透明度
     */
	public void initRectTextView(int rectColor,String text, int textColor,
			 int textSize,int textLeft, int alpha,int radian)
	{
		bBorder = false;
		bRect = true;
		bText = true;
		this.rectColor = rectColor;
		init(-1,textColor,rectColor,text,textSize,textLeft,alpha,radian);		
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		if(mBorderPaint != null)
		{
			// The rectangle is inset by the full stroke width; because a stroke is centered on its
			// path, this leaves a half-stroke gap at the view edge.
			RectF rectf = new RectF();	
			rectf.left   = iStrokeWidth;
			rectf.top    = iStrokeWidth;
			rectf.right  = getLayoutParams().width  - iStrokeWidth;
			rectf.bottom = getLayoutParams().height - iStrokeWidth;
			canvas.drawRoundRect(rectf, iRadian, iRadian, mBorderPaint);
		}		
		if(mRectPaint != null)
		{
			if(mBorderPaint != null)
			{
				// fill inset inside the border
				RectF rectf = new RectF();			
				// Inset of 1.5 strokes puts the fill at the stroke's inner edge: with a 2 px
				// stroke the path is at 2, the stroke covers 1 to 3, and the fill starts at 3.
				rectf.left   = iStrokeWidth*3/2;
				rectf.top    = iStrokeWidth*3/2;
				rectf.right  = getLayoutParams().width  - iStrokeWidth*3/2;
				rectf.bottom = getLayoutParams().height - iStrokeWidth*3/2;
				canvas.drawRoundRect(rectf, iRadian, iRadian, mRectPaint);
			}
			else
			{
				RectF rectf = new RectF();	
				rectf.left   = 0;
				rectf.top    = 0;
				rectf.right  = getLayoutParams().width;
				rectf.bottom = getLayoutParams().height;
				canvas.drawRoundRect(rectf, iRadian, iRadian, mRectPaint);
			}
		}
		
		if(mTextPaint != null)
		{
			// A negative textLeft centers the text horizontally: a 200 px width and 80 px text
			// bounds give x = 60.
			if(iTextLeft<0)
			{
				canvas.drawText(strText, 
						(getLayoutParams().width-strRect.width())/2, 
						(getLayoutParams().height-strRect.height())/2+iBaseLine, 
						mTextPaint);
			}
			else
			{
				canvas.drawText(strText, iTextLeft, 
						(getLayoutParams().height-strRect.height())/2+iBaseLine, 
						mTextPaint);
			}
		}
	}
	
	/**
	 * All three paints are reset first, so a later init with fewer parts stops drawing the others.
	 * The text variants need non-null text, because its length is read.
	 */
	private void init(int borderColor, int textColor,  
	         int rectColor, String text,int textSize,int textLeft,int alpha,int radian) 
	{
		mBorderPaint = null; mTextPaint = null; mRectPaint = null;
		if(bBorder)
		{
			mBorderPaint = new Paint();  
			mBorderPaint.setAntiAlias(true); //抗锯齿
			mBorderPaint.setStyle(Paint.Style.STROKE);  
			mBorderPaint.setColor(borderColor); //彩色
			// Each border init resets the stroke to 1 dip, replacing any earlier setStrokeWidth
			// value.
			iStrokeWidth = GlobalUnit.dip2px(getContext(), 1);		
			mBorderPaint.setStrokeWidth(iStrokeWidth);	  
		}		
		if(bText)
		{		
			iTextLeft = textLeft;
			strText = text;
			mTextPaint = new Paint();  		
			mTextPaint.setAntiAlias(true); 
			mTextPaint.setTextSize(GlobalUnit.sp2px(getContext(), textSize));			
			mTextPaint.setColor(textColor);
		    strRect = new Rect();  
		    mTextPaint.getTextBounds(text, 0, text.length(), strRect);  
		    Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt(); 
		    // This is the distance from the top of the text box to the baseline. With a bounds
		    // height of 30, top -28 and bottom 8: (30 - 36) / 2 + 28 = 25, which onDraw adds to
		    // the box's centered top.
		    iBaseLine = (strRect.height()-fontMetrics.bottom+fontMetrics.top)/2
		          -fontMetrics.top;
		}
		if(bRect)
		{
			mRectPaint = new Paint();  
			mRectPaint.setAntiAlias(true); //抗锯齿
			mRectPaint.setStyle(Paint.Style.FILL);  
			mRectPaint.setColor(rectColor);	            
			// Setting alpha after the color replaces the alpha byte of rectColor.
			mRectPaint.setAlpha(alpha);
		}
		iRadian = GlobalUnit.dip2px(getContext(), radian);			
	}

	/**
	 * This does nothing unless a text variant was initialized. It repeats init's bounds and
	 * baseline math for the new string, then redraws.
	 */
	void setText(String s)
	{
		if(mTextPaint != null)
		{
			strText = s;
			strRect = new Rect();  
			mTextPaint.getTextBounds(s, 0, s.length(), strRect);  
		    Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt(); 
		    iBaseLine = (strRect.height()-fontMetrics.bottom+fontMetrics.top)/2
		          -fontMetrics.top;
			invalidate();
		}
	}
	
	/**
	 * rectColor is left unchanged, so releasing a touch later brings back the color from init, not
	 * this one.
	 */
	public void changeRectColor(int iRectColor)
	{
		if(mRectPaint != null)
		{
			mRectPaint.setColor(iRectColor);	            
			invalidate();
		}
	}
	
	public Object getText() 
	{		
		return null;
	}

	public void setHint(String string)
	{
		
	}

	public void setTextColor(int textColor) 
	{

	}
	
	/**
	 * No invalidate here; the new width shows on the next draw and also shifts the border and fill
	 * insets.
	 */
	public void setStrokeWidth(int iWidth) 
	{
		iStrokeWidth = GlobalUnit.dip2px(getContext(), iWidth);		
		if(mBorderPaint != null) mBorderPaint.setStrokeWidth(iStrokeWidth);
	}	
	
	public int getStrokeWidth()
	{
		return iStrokeWidth;
	}
	
	Paint mBorderPaint,mTextPaint,mRectPaint; 
	
	private RoundRectTouchListner listner;
	private boolean bTouch= false;	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Until a listener is registered, touches get the default View handling.
		if(!bTouch)
		{	
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:		
			changeRectColor(getContext().getResources().getColor(R.color.gray_1));
			listner.onDown(this,event);   
			break;
		case MotionEvent.ACTION_MOVE:
			if(!bMoveOut)
			{
				float x = event.getX();
				float y = event.getY();
				// Coordinates are relative to the view, so anything below 0 or past the width or
				// height is outside.
				if(x<0||x>this.getWidth()
						||y<0||y>this.getHeight())
				{
					bMoveOut = true;
					changeRectColor(rectColor);
				}
				listner.onMove(this,event);   			
			}
			break;    		
		case MotionEvent.ACTION_UP:   
			if(!bMoveOut)
			{
				changeRectColor(rectColor);
				listner.onUp(this,event);   
			}
			else
			{
				// A release after leaving the bounds only resets the flag, so the listener gets no
				// onUp.
				bMoveOut = false;
			}
			break;    		
		case MotionEvent.ACTION_CANCEL:
			// A cancel restores the color but calls no listener method.
			changeRectColor(rectColor);
			bMoveOut = false;
			break;
		default:
			break;
		}
		//返回true 表示不继续传递 ，直接消费点击事件,这样页面点击效果不会发生 原有控件上 点击效果改变
		return true;
	}
	
	public void setonRoundRectTouchListner(RoundRectTouchListner listner)
	{
		// Registering turns custom touch handling on; nothing turns it off again.
		bTouch = true;
		this.listner = listner;	
	}
	
}
