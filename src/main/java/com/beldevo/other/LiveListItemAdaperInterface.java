/*
 * Callbacks through which the device list adapter reports row clicks, long clicks, server-name
 * drags and touch state to its owner.
 */
package com.beldevo.other;

/**
 * 列表对应的接口
 * 实施拖动的操作需要做界面的处理
 */
public interface LiveListItemAdaperInterface {
	void LiveListItemTouchCancel();
	void LiveListItemLongClickStart();
	void LiveListItemClicked(int position,String serveraddr);
	void LiveListItemLongClicked(int position,String serveraddr);
	void LiveListItemDraged(int x,int y,String serveraddress, int widthChannelContain, int widthServerContain);
}
