package com.beldevo.skin;

/**
 * Design sizes on the 240 x 320 reference screen. Callers scale them: heights by
 * GlobalUnit.m_iScreenHeight / 320, widths and spacings by GlobalUnit.m_iScreenWidth / 240.
 */
public final class DefaultHeight
{
	public static final int TITLE_HEIGHT 			= 25;	// title bar
	public static final int ITEM_HEIGHT 			= 30;	// list row, operation bar
	public static final int HDISTANCE_WIDTH_LONG 	= 5;	// usual horizontal spacing
	public static final int HDISTANCE_WIDTH 		= 3;	// narrow horizontal spacing
	public static final int VDISTANCE_HEIGHT 		= 5;	// vertical spacing
	public static final int BUTTON_HEIGHT_1 		= 12;	// small arrow; the red dot is half of it
	public static final int BUTTON_HEIGHT_2 		= 20;	// function buttons and menu icons
	public static final int BUTTON_HEIGHT_3 		= 12;	// seekbar thumb, rate text
	public static final int BUTTON_HEIGHT_4 		= 16;	// title bar buttons
	public static final int PTZ_DROPVIEW_WIDTH 		= 20;	// rate drop list row
	public static final int LOGO_HEIGHT 			= 24;	// menu icon height
	public static final int CFG_LINE_HEIGHT 		= 1;	// divider line
	public static final int CFG_ARROW_IMAGE_WIDTH 	= 8;	// row arrow
	public static final int CFG_IMAGE_HEIGHT 		= 20;	// row icon
	public static final int CFG_SWITCH_BTN_W 		= 30;	// on/off switch
	public static final int CFG_SWITCH_BTN_H 		= 16;
}
