package com.beldevo.skin;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jallevan.network.R;

/**
 * An on/off switch image. A tap switches it and calls UICheckBoxInterface_Clicked; a drag over it
 * goes to UICheckBoxInterface_Move. SetCheckState sets it without a callback.
 */
public class UICheckBoxNew extends TextView
{
	private UICheckBoxInterfaceNew 	m_iDelegate 	= null;
	private boolean 				m_bCheckState 	= false;
	private int 					m_iChannel 		= 0;
	private GestureDetector 		m_iGesture;

	public UICheckBoxNew(Context context)
	{
		super(context);
		m_iGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				SetCheckState(!m_bCheckState);
				if (m_iDelegate != null)
					m_iDelegate.UICheckBoxInterface_Clicked(UICheckBoxNew.this, m_iChannel, m_bCheckState);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (m_iDelegate != null)
					m_iDelegate.UICheckBoxInterface_Move(UICheckBoxNew.this, m_iChannel, m_bCheckState, e1, e2, distanceX, distanceY);
				return true;
			}
		});
		SetCheckState(false);
	}

	/** strText null shows the switch alone; iChannel comes back in the callbacks. */
	public void SetupUI(String strText, int iChannel)
	{
		m_iChannel = iChannel;
		if (strText != null)
			setText(strText);
	}

	public void SetCheckState(boolean bCheck)
	{
		m_bCheckState = bCheck;
		setBackgroundResource(bCheck ? R.drawable.checkon : R.drawable.checkoff);
	}

	public void SetDelegate(UICheckBoxInterfaceNew iDelegate)
	{
		m_iDelegate = iDelegate;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return m_iGesture.onTouchEvent(event);
	}
}
