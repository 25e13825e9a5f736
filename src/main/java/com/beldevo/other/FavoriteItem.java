/*
 * One favourite group: its name, its device list, a channel count and two selection flags. It also
 * holds an optional ListView and adapter, which the constructor sets to null. The constructor
 * always creates an empty device list.
 */
package com.beldevo.other;

import android.widget.ListView;

import java.util.ArrayList;

public class FavoriteItem {
	public boolean					 m_bGroupFavSelect = false;//用来收藏组的checkbox
	public String 					 m_strFaviriteName = "";
	public ArrayList<DeviceItem>		 m_iServerItem;
	public int						 m_iFavCHCount = 0;
	public boolean					 m_bGroupTempSelect = false;//用来编辑组时的，组checkbox
	public ListView					 m_listview;
	public LiveListItemAdaper		 m_listviewadapter;
	
	public FavoriteItem()
	{
		m_iServerItem = new ArrayList<DeviceItem>();
		m_listview = null;
		m_listviewadapter = null;
	}
}
