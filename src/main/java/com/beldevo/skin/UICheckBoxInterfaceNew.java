package com.beldevo.skin;

import android.view.MotionEvent;

/**
 * Events of UICheckBoxNew: a drag over it, and a tap that has switched it.
 */
public interface UICheckBoxInterfaceNew
{
	void UICheckBoxInterface_Move(UICheckBoxNew ckb, int iChannel, boolean bCheckState, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	void UICheckBoxInterface_Clicked(UICheckBoxNew ckb, int iChannel, boolean bCheckState);
}
