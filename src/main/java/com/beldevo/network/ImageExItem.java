/*
 * Pairs up to two image items in a fixed two-slot array.
 */
package com.beldevo.network;

class ImageExItem{
	ImageItem[] mExItem = new ImageItem[2];//存储两张图片
}
