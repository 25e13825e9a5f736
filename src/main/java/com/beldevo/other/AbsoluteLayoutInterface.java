/*
 * Declares the callbacks a layout uses to report touch events to its owner: clicks and long clicks
 * of a child by index, touch release, zoom in or out, fling direction, and single taps with their
 * MotionEvent.
 */
package com.beldevo.other;

import android.view.MotionEvent;

public interface AbsoluteLayoutInterface
{
	public void AbsoluteLayoutInterface_BtnClick(int iChlid);
	public void AbsoluteLayoutInterface_BtnLongClick(int iChild);
	public void AbsoluteLayoutInterface_TouchActionUp();
	public void AbsoluteLayoutInterface_ZoomInOrOut(boolean bZoomin);
	public void AbsoluteLayoutInterface_Fling(int iDirection);
	public void AbsoluteLayoutInterface_SingleTap(MotionEvent ev);
}
