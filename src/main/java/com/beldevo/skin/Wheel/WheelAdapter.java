package com.beldevo.skin.Wheel;

/**
 * 
 * Description:
 * 
 * Wheel adapter
 * 
 */
public interface WheelAdapter 
{
	/**
	 * @Description: 获取项目最大长度
	 */
	public int getMaximumLength();
	
	/**
	 * @Description: 获取项目数量
	 */
	public int getItemsCount();
	
	/**
	 * @Description: 获取项目
	 */
	public	String getItem(int index);
}
