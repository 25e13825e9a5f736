/*
 * Describes one image: its path, info text, selection flag and animation flag.
 */
package com.beldevo.network;

class ImageItem{
	public boolean bStartAnim;
	public boolean bChecked;
	public String strInfo;//信息
	public String mPath;//路径
	
	public ImageItem()
	{
		bStartAnim = false;
	}
}
