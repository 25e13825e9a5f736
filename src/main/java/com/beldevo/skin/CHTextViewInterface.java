/*
 * Callbacks that a device-list view raises for clicks, long presses, flings and drags on its
 * server-name and channel texts. Drag callbacks also pass the touch point, with the address and
 * either the channel or the container widths.
 */
package com.beldevo.skin;

import android.widget.TextView;

/**
 * Events of the server-name and channel text views of the device list.
 */
public interface CHTextViewInterface
{
	void CHTextViewInterface_DragCH(int x, int y, String strServerAddress, int iChannelIndex);
	void CHTextViewInterface_DragServerName(int x, int y, String strServerAddress, int iWidthChannelContain, int iWidthServerContain);
	void CHTextViewInterface_ClickCH(String strServerAddress, int iChannelIndex);
	void CHTextViewInterface_ClickServerName(TextView v);
	void CHTextViewInterface_Fling(boolean bNext);
	void CHTextViewInterface_LongClickStart();
	void CHTextViewInterface_Touch_Cancel();
}
