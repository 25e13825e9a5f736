/*
 * Animates a device-status icon by cycling background drawables, or shows a fixed online image
 * after setLoginStatus(true). initBitmap fills the frame table and starts a runnable on the view's
 * Handler that reposts itself; attaching restarts it and detaching stops it. The view ignores
 * touches.
 */
package com.beldevo.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jallevan.network.R;

public class WifiAnimationView extends View
{
	private Handler wifiHandler=new Handler();
	private Bitmap[] bitmap=null;
	private Paint paint=null;
	
	private boolean	m_bLogin = false;
	private Bitmap	m_bitmapLoginSuccess = null;
	private int[]	m_ImageRes = null;
	private int		m_ImageResLoginSuccess = 0;
	private int index=0;
	public WifiAnimationView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		paint = new Paint();
		m_ImageRes = new int[4];
	}
	
	public void initBitmap()
	{
		m_ImageRes[0] = R.drawable.device_connect;
		m_ImageRes[1] = R.drawable.device_connect_1_1;
		m_ImageRes[2] = R.drawable.device_offline;
		m_ImageRes[3] = R.drawable.device_offline;
		m_ImageResLoginSuccess = R.drawable.device_online;
		wifiHandler.removeCallbacks(wifiRunnable);
		wifiHandler.postDelayed(wifiRunnable,500);
	}
	public void setLoginStatus(boolean blogin)
	{
		m_bLogin = blogin;
		invalidate();
	}
	private Runnable wifiRunnable=new Runnable() 
	{
		
		@Override
		public void run() 
		{
			// index runs 0, 1, 2, 3 and then wraps; frame 3 stays 1500 ms and the others 500 ms,
			// and since frames 2 and 3 share one drawable, that image shows for 2000 ms per cycle.
			index++;
			index = index>3 ? 0 :index;
			invalidate();
			
			if ( index == 3 )
				wifiHandler.postDelayed(this, 1500);
			else
				wifiHandler.postDelayed(this, 500);
		}
	};
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Restarts only after initBitmap, which sets a nonzero success image.
		if (m_ImageResLoginSuccess != 0)
		{
			wifiHandler.removeCallbacks(wifiRunnable);
			wifiHandler.postDelayed(wifiRunnable,500);
		}
	}
	@Override
	protected void onDetachedFromWindow()
	{
		wifiHandler.removeCallbacks(wifiRunnable);
		super.onDetachedFromWindow();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false lets touches go on to the parent.
		return false;
	}
	@Override
	protected void onDraw(Canvas canvas) 
	{
		// The loop keeps running while logged in; only the drawn image changes.
		if(m_bLogin)
		{
			setBackgroundResource(m_ImageResLoginSuccess);
		}
		else
		{
			setBackgroundResource(m_ImageRes[index]);
		}			
	}
	
	
}
