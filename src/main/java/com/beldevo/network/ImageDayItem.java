/*
 * Groups one day's image items under a date, with selection and animation flags.
 */
package com.beldevo.network;

import java.util.ArrayList;

class ImageDayItem {
	public boolean bStartAnim;
	public boolean bChecked;
	public String strDate;
	public ArrayList<ImageItem> mList;
	
	public ImageDayItem()
	{
		bStartAnim = false;
	}
}
