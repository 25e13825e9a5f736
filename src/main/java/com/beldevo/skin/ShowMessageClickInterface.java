package com.beldevo.skin;

/**
 * Callbacks for dialog buttons. iButtonId tells the caller which dialog was clicked.
 */
public interface ShowMessageClickInterface
{

	/**
	 * 弹出框 点击按钮事件
	 * @param iButtonId
	 */
	void ChooseAlertDialog_Positive_Clicked(int iButtonId);
	
	/**
	 * 弹出框 点击按钮事件
	 * @param iButtonId
	 */
	void ChooseAlertDialog_Negative_Clicked(int iButtonId);
}
