package com.beldevo.skin.Wheel;

/**
 * 
 * Description:
 * 
 * wheel滚轮变化监听
 * 
 */
public interface OnWheelChangedListener 
{
	/**
	 * Callback method to be invoked when current item changed
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
