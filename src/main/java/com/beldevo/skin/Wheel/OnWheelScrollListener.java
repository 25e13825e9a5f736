/*
 * Callbacks for when a WheelView starts and stops scrolling.
 */
package com.beldevo.skin.Wheel;

/**
 * 
 * Description:
 * 
 * wheel滚轮滚动监听
 * 
 */
public interface OnWheelScrollListener 
{
	public void onScrollingStarted(WheelView wheel);
	public void onScrollingFinished(WheelView wheel);
}
