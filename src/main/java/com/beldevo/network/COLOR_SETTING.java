/*
 * Single-bit flags that can be OR-ed together; COLOR_SETTING_ALL is 1|2|4|8 = 15, which selects
 * bright, hue, contrast and saturation at once.
 */
package com.beldevo.network;

/**  
* 通道调色设置。
*/
class COLOR_SETTING {
	static final int COLOR_SETTING_NONE = 0;
	static final int COLOR_SETTING_BRIGHT = 1;
	static final int COLOR_SETTING_HUE = 2;
	static final int COLOR_SETTING_CONTRAST = 4;
	static final int COLOR_SETTING_SATURATION = 8;
	static final int COLOR_SETTING_ALL = 15;
}
