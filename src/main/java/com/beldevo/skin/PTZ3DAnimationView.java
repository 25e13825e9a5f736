/*
 * Plays a short frame animation by stepping this view's background through four drawables on a
 * timer, then hides itself. A handler runnable, first posted 200 ms after construction or by
 * setToRestart, advances the frame index every 150 ms and requests a redraw, and onDraw applies
 * the current frame.
 */
package com.beldevo.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jallevan.network.R;

public class PTZ3DAnimationView extends View
{
	private int[] m_imageres = null;
	private int index = 0;
	private Handler wifiHandler = new Handler();
	private boolean m_bLogin = false;
	private int m_ishowcount = 0;
	
	public PTZ3DAnimationView( Context context,  AttributeSet attrs)
	{
		super(context, attrs);
		m_imageres = new int[4];
		m_imageres[0] = R.drawable.ptz3d_circle4;
		m_imageres[1] = R.drawable.ptz3d_circle3;
		m_imageres[2] = R.drawable.ptz3d_circle2;
		m_imageres[3] = R.drawable.ptz3d_circle1;
		wifiHandler.removeCallbacks(wifiRunnable);
		wifiHandler.postDelayed(wifiRunnable, 200);

	}
	
	
	
	/**
	 * Clearing pending callbacks first keeps a running cycle from doubling the step rate.
	 */
	public void setToRestart()
	{
		setVisibility(View.VISIBLE);
		index = 0;
		m_ishowcount = 0;
		this.invalidate();
		wifiHandler.removeCallbacks(wifiRunnable);
		wifiHandler.postDelayed(wifiRunnable, 200);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches are never consumed, so they fall through to views underneath.
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		this.setBackgroundResource(m_imageres[index]);
	}

	private Runnable wifiRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			m_ishowcount++;
			index++;
			// The index wraps after 3, so the four steps show 1, 2, 3, then 0.
			index = index > 3 ? 0 : index;
			PTZ3DAnimationView.this.invalidate();
			wifiHandler.postDelayed(this, 150);
			// The next step is already posted above, so removeCallbacks here cancels it and the
			// view hides after the fourth step.
			if(m_ishowcount == 4)
			{
				wifiHandler.removeCallbacks(PTZ3DAnimationView.this.wifiRunnable);
				setVisibility(View.INVISIBLE);
				m_ishowcount = 0;
			}
		}
	};

}
