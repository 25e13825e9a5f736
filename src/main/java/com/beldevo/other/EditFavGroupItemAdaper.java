/*
 * A list adapter for one favourite group, using an AbsoluteLayout in code for each row. Row 0 is
 * the group header, with the group name, an edit button and the group tick; rows 1..n show the
 * group's devices, each with its own tick. All pixel sizes are scaled from GlobalUnit screen
 * dimensions into fields. getView reads those fields when it builds or reuses a row, so calling
 * updateLayout changes rows only as they are rebound. Clicks go to EditFavGroupItemAdaperInterface
 * with m_iGroupIndex and the row position, which is stored in each view's id.
 */
package com.beldevo.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.network.GlobalUnit;
import com.beldevo.skin.DefaultHeight;

public class EditFavGroupItemAdaper extends BaseAdapter{
	
	private Context m_iContext = null;
	/**
	 * The constructor swaps a null argument for an empty FavoriteItem, so getCount and getView
	 * work on an empty device list.
	 */
	private FavoriteItem m_FavItem = null;
	private View 		m_iSelectedRow = null;
	private EditFavGroupItemAdaperInterface m_interface = null;
	
	/**
	 * The group index that is passed to every callback; set it with setGroupIndex.
	 */
	private int  		m_iGroupIndex  = 0;
	/**
	 * Pixel sizes: row height, side of each square icon, the horizontal margin unit, and the
	 * usable row width.
	 */
	int iItemHeight = 0;
	int iImageWidth = 0;
	int iHdistance = 0;
	int iItemWidth = 0;
	int idividerHeight = 1;
	int m_istrokewidth = 0;
	
	
	/**
	 * Holds a row's views in the row's tag. The divider params are kept here so that getView can
	 * change their width and x directly.
	 */
	class ChildTag
	{
		TextView tvname;
		ImageView ivEdit;
		ImageView ivSelected;
		TextView tvdivider;
		AbsoluteLayout.LayoutParams tvdividerparams;
	} 	
	
	public EditFavGroupItemAdaper(Context context, FavoriteItem favitem, EditFavGroupItemAdaperInterface iinterface)
	{
		m_iContext = context;
		if ( favitem == null )
			m_FavItem = new FavoriteItem();
		else
			m_FavItem  = favitem;
		
		m_interface = iinterface;
		// In landscape, heights scale with screen width/320 and margins with height/240; portrait
		// swaps the axes. For example, a portrait screen 640 tall gives iItemHeight =
		// TITLE_HEIGHT*2. The row width always uses the screen width.
		if (m_iContext.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE)//横屏
		{
			this.iItemHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenWidth /320;
			this.iImageWidth = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenWidth /320;
			this.iHdistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenHeight /240;
			this.iItemWidth = GlobalUnit.m_iScreenWidth - iHdistance;
			m_istrokewidth = GlobalUnit.m_iScreenHeight * 2 / 240;
		}
		else
		{
			this.iItemHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight /320;
			this.iImageWidth = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenHeight /320;
			this.iHdistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth /240;
			this.iItemWidth = GlobalUnit.m_iScreenWidth - iHdistance;
			m_istrokewidth = GlobalUnit.m_iScreenWidth * 2 / 240;
		}
		
	}
	
	/**
	 * Runs the constructor's formulas again. Views that already exist pick up the new sizes only
	 * when getView reuses them.
	 */
	public void updateLayout()
	{
		if (m_iContext.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE)//横屏
		{
			this.iItemHeight = DefaultHeight.TITLE_HEIGHT *GlobalUnit.m_iScreenWidth /320;
			this.iImageWidth = DefaultHeight.BUTTON_HEIGHT_2 *GlobalUnit.m_iScreenWidth /320;
			this.iHdistance = DefaultHeight.HDISTANCE_WIDTH_LONG *GlobalUnit.m_iScreenHeight /240;
			this.iItemWidth = GlobalUnit.m_iScreenWidth - iHdistance;
			m_istrokewidth = GlobalUnit.m_iScreenHeight * 2 / 240;
		}
		else
		{
			this.iItemHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight /320;
			this.iImageWidth = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenHeight /320;
			this.iHdistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth /240;
			this.iItemWidth = GlobalUnit.m_iScreenWidth - iHdistance;
			m_istrokewidth = GlobalUnit.m_iScreenWidth * 2 / 240;
		}
	}
	
	/**
	 * One header row plus one row per device, so an empty group still has 1 row.
	 */
	public int getCount() {
		return 1 + m_FavItem.m_iServerItem.size();
		
	}
	

	/**
	 * Position p maps to device p-1. The header (0) and out-of-range positions give null.
	 */
	public Object getItem(int position) {//必须
		Object ret = null;
		if (position > 0 && position - 1 < m_FavItem.m_iServerItem.size() )
		{
			ret = m_FavItem.m_iServerItem.get(position - 1);
		}

		return ret;
		
	}

	public long getItemId(int position) {
		return position;
	}

	public void setFavoriteItem(FavoriteItem mfavItem)
	{
		m_FavItem = mfavItem;
		
	}
	
	public void setAdaperInterface(EditFavGroupItemAdaperInterface iinterface)
	{
		m_interface = iinterface;
	}
	
	public void setGroupIndex(int groupindex)
	{
		m_iGroupIndex = groupindex;
	}
	
	/**
	 * Builds a new row or reuses convertView, then binds it as a header or a device row. A reused
	 * row may have been the other kind, so each branch resets text size, edit visibility and
	 * divider geometry.
	 */
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		ChildTag tmpTag;
		
		if (convertView==null)
		{
			AbsoluteLayout iNewLayout= new AbsoluteLayout(m_iContext);	// 绝对布局	
			iNewLayout.setBackgroundColor(m_iContext.getResources().getColor(R.color.common_second_bg_area));
			tmpTag = new ChildTag();
			tmpTag.tvname = new TextView(m_iContext);
			tmpTag.tvname.setTextSize(GlobalUnit.m_NomalTextSize);
			tmpTag.tvname.setTextColor(m_iContext.getResources().getColor(R.color.common_text));
			tmpTag.tvname.setGravity(android.view.Gravity.CENTER_VERTICAL);
			tmpTag.tvname.setSingleLine();
			tmpTag.tvname.setEllipsize(TextUtils.TruncateAt.END);
			// The name leaves room for two icons and four margins. With iItemWidth 300,
			// iImageWidth 30 and iHdistance 10, the width is 300-60-40=200, starting at x=10.
			LayoutParams params = new LayoutParams(iItemWidth - iImageWidth*2 - iHdistance * 4, iItemHeight, iHdistance, 0);
			iNewLayout.addView(tmpTag.tvname,params);
			
			tmpTag.ivEdit = new ImageView(m_iContext);
			// The edit icon sits at 300-30-60=210 in that example, centred vertically, and the
			// tick sits at 300-10-30=260. That leaves 20 px between them.
			LayoutParams params1 = new LayoutParams(iImageWidth, iImageWidth, iItemWidth - iHdistance*3 - iImageWidth*2, (iItemHeight - iImageWidth)/2);
			if(GlobalUnit.m_bSupportImageBGColor){
				tmpTag.ivEdit.setBackgroundColor(m_iContext.getResources().getColor(R.color.image_background_on));
			}
			tmpTag.ivEdit.setImageResource(R.drawable.edit_off);
			tmpTag.ivEdit.setTag(false);
			iNewLayout.addView(tmpTag.ivEdit,params1);
			// The edit callback fires on press down, not on release. Returning true takes the
			// whole gesture, so the row's click listener does not run for taps on this icon.
			tmpTag.ivEdit.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						ImageView ivSelected = (ImageView)v;
						ivSelected.setImageResource(R.drawable.edit_on);
						if (m_interface != null)
						{
							m_interface.EditBtnClicked(m_iGroupIndex);
						}
						break;
					case MotionEvent.ACTION_UP:
						ImageView ivSelected1 = (ImageView)v;
						ivSelected1.setImageResource(R.drawable.edit_off);
						break;
					case MotionEvent.ACTION_CANCEL:
						ImageView ivSelected2 = (ImageView)v;
						ivSelected2.setImageResource(R.drawable.edit_off);
						break;
					default:
						break;
					}
					
					return true;
				}
			});
			
			tmpTag.ivSelected = new ImageView(m_iContext);
			
			LayoutParams params2 = new LayoutParams(iImageWidth, iImageWidth, iItemWidth - iHdistance - iImageWidth, (iItemHeight - iImageWidth)/2);
			if(GlobalUnit.m_bSupportImageBGColor){
				tmpTag.ivSelected.setBackgroundColor(m_iContext.getResources().getColor(R.color.image_background_on));
			}
			tmpTag.ivSelected.setTag(false);
			iNewLayout.addView(tmpTag.ivSelected,params2);
			
			// Reads the position from the view id rather than a captured value, because getView
			// updates the id each time it binds.
			tmpTag.ivSelected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_interface != null)
					{
			
						int position = v.getId();
						m_interface.ListItemClicked(m_iGroupIndex, position);
					}
					
				}
			}
			);
			
			//----分隔线
	        tmpTag.tvdivider = new TextView(m_iContext);
	        // The divider lies on the bottom pixel of the row.
	        tmpTag.tvdividerparams = new LayoutParams(iItemWidth - iHdistance*2, idividerHeight, iHdistance, iItemHeight - idividerHeight);
			tmpTag.tvdivider.setLayoutParams(tmpTag.tvdividerparams);
			tmpTag.tvdivider.setBackgroundColor(m_iContext.getResources().getColor(R.color.gray_2));
			iNewLayout.addView(tmpTag.tvdivider);
			
			convertView= iNewLayout;
			convertView.setId(position);
			convertView.setTag(tmpTag);
			convertView.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					if (m_interface != null)
					{
		
						int position = v.getId();
						m_interface.ListItemClicked(m_iGroupIndex, position);
					}
				}
			});
		}
		else
		{
			// A reused row gets its geometry again from the current fields, so size changes from
			// updateLayout take effect here.
			tmpTag =  (ChildTag)convertView.getTag();
			SetViewAbsLayoutParams(tmpTag.tvname, iItemWidth - iImageWidth*2 - iHdistance * 4, iItemHeight, iHdistance, 0);
			SetViewAbsLayoutParams(tmpTag.ivEdit, iImageWidth, iImageWidth, iItemWidth - iHdistance*3 - iImageWidth*2, (iItemHeight - iImageWidth)/2);
			SetViewAbsLayoutParams(tmpTag.ivSelected, iImageWidth, iImageWidth, iItemWidth - iHdistance - iImageWidth, (iItemHeight - iImageWidth)/2);
			SetViewAbsLayoutParams(tmpTag.tvdivider, iItemWidth - iHdistance*2, idividerHeight, iHdistance, iItemHeight - idividerHeight);
		}
	
		tmpTag =  (ChildTag)convertView.getTag();
		
		if ( position <= 0 )
		{
			
			// MATCH_PARENT equals -1, which SetViewAbsLayoutParams treats as "keep", so only x
			// changes here. The header name keeps the width and height set above.
			SetViewAbsLayoutParams(tmpTag.tvname, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,iHdistance, ViewGroup.LayoutParams.MATCH_PARENT);
			tmpTag.tvname.setText(m_FavItem.m_strFaviriteName);
			tmpTag.tvname.setTextSize(GlobalUnit.m_NomallerTextSize);
			// The header divider spans the full row width from x=0. Device rows indent it.
			tmpTag.tvdividerparams.width = iItemWidth;
			tmpTag.tvdividerparams.x = 0;
			
			tmpTag.ivEdit.setVisibility(View.VISIBLE);
			tmpTag.ivSelected.setImageResource(m_FavItem.m_bGroupFavSelect ? R.drawable.tick_on : R.drawable.tick_off);
		}
		else
		{
			if( position-1 < m_FavItem.m_iServerItem.size() )
			{
				tmpTag.ivSelected.setImageResource(m_FavItem.m_iServerItem.get(position-1).m_bCheckState ? R.drawable.tick_on : R.drawable.tick_off);
				
				// Device names are indented 2.5 margins. With iHdistance 10 the name starts at
				// x=25 and the divider runs 300-35=265 px from x=25, ending at 290.
				SetViewAbsLayoutParams(tmpTag.tvname, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,(int)(iHdistance*2.5), ViewGroup.LayoutParams.MATCH_PARENT);
				tmpTag.tvname.setText(m_FavItem.m_iServerItem.get(position-1).m_strServerName + " - CH " + m_FavItem.m_iServerItem.get(position-1).m_iChannel);
				tmpTag.tvname.setTextSize(GlobalUnit.m_SmallTextSize);
				tmpTag.ivEdit.setVisibility(View.INVISIBLE);
				
				tmpTag.ivSelected.setVisibility(View.VISIBLE);
				tmpTag.tvdividerparams.width = iItemWidth - (int)(iHdistance*3.5);
				tmpTag.tvdividerparams.x = (int)(iHdistance *2.5);
			}
		}//end else for serveritem
		
		// Positions run 0..size, so this hides the divider only on the last row. For an empty
		// group that row is the header.
		if(position == m_FavItem.m_iServerItem.size()){
			tmpTag.tvdivider.setVisibility(View.INVISIBLE);
		}else{
			tmpTag.tvdivider.setVisibility(View.VISIBLE);
		}

		// 复用的行也要更新点击时读取的位置
		convertView.setId(position);
		tmpTag.ivSelected.setId(position);
		tmpTag.ivEdit.setId(position);
		tmpTag.tvname.setId(position);
		
		return convertView;
	}	
	/**
	 * Changes v's AbsoluteLayout params in place, and -1 leaves a value unchanged. Returns null if
	 * the view or its params are missing.
	 */
	public LayoutParams SetViewAbsLayoutParams(View v, int width, int height, int x, int y)
	{
		if (v == null)
			return null;
		// The cast holds because getView adds every view with AbsoluteLayout.LayoutParams.
		LayoutParams AbsLayout = (LayoutParams)v.getLayoutParams();
		if (AbsLayout == null)
			return null;
		if (width != -1)
			AbsLayout.width = width;
		if (height != -1)
			AbsLayout.height = height;
		if (x != -1)
			AbsLayout.x = x;
		if (y != -1)
			AbsLayout.y = y;
		return AbsLayout;
	}
}
