/*
 * Builds the rows of a device list shown in a ListView, each row being an AbsoluteLayout with a
 * plain name text view, a draggable name view, a spacer and a divider, all sized from the screen
 * dimensions. The constructor calls updateLayout to choose portrait or landscape sizes, and
 * getView reuses each row through a ChildTag holder, shows one of the two name views and places
 * them according to the list type. Clicks and long clicks on a row, and click, drag and touch
 * events from the draggable view, are passed on to LiveListItemAdaperInterface, which receives the
 * row position and the trimmed server address.
 */
package com.beldevo.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.data.BMPChangeColorData;
import com.beldevo.network.GlobalUnit;
import com.beldevo.skin.CHTextViewInterface;
import com.beldevo.skin.DefaultHeight;
import com.beldevo.skin.UIServerNameTextView;

import java.util.ArrayList;

public class LiveListItemAdaper extends BaseAdapter implements
		CHTextViewInterface {
	private Context m_iContext = null;
	private ArrayList<DeviceItem> m_iItemList = null;
	private View m_iSelectedRow = null;
	private int m_iServerListType = 0;
	private LiveListItemAdaperInterface m_interface = null;

	/**
	 * Heights scale a design constant against a 320-unit screen side and horizontal gaps against a
	 * 240-unit side, so a screen 640 high doubles TITLE_HEIGHT; updateLayout overwrites these
	 * values straight away from the constructor.
	 */
	int iItemHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight
			/ 320;
	int iItemWidth = GlobalUnit.m_iScreenWidth;
	int iImageWidth = DefaultHeight.BUTTON_HEIGHT_2
			* GlobalUnit.m_iScreenHeight / 320;
	int iHdistance = DefaultHeight.HDISTANCE_WIDTH_LONG
			* GlobalUnit.m_iScreenWidth / 240;

	int idividerHeight = 1;

	/**
	 * Two pixels per 240 of screen width, for example 4 on a 480-wide screen.
	 */
	int m_istrokewidth = GlobalUnit.m_iScreenWidth * 2 / 240;

	BitmapDrawable mOnBitmap;

	private boolean m_bTransparentBG = false;

	/**
	 * Only list type 3 reads this, to centre a short list vertically.
	 */
	private int m_iListViewHeight = 0;


	private AbsoluteLayout m_LayoutParent = null;
	private boolean m_bTextViewCanDrag = false;
	private ListView m_lvparent;
	private int m_iDragTextWidth=0;

	private boolean m_blandscape = false;

	private boolean m_bPlayback = false;

	private int iArrowButtonHeight = 0;

	/**
	 * A null list is replaced by an empty one, so getCount returns 0. Any other list is kept by
	 * reference, so changes the caller makes to it appear after notifyDataSetChanged.
	 */
	public LiveListItemAdaper(Context context, ArrayList<DeviceItem> iList,
			LiveListItemAdaperInterface iinterface, int iServerItemType,
			int iListViewHeight, boolean bPlayback) {
		this.m_iContext = context;
		if (iList == null) {
			this.m_iItemList = new ArrayList<DeviceItem>();
		} else {
			this.m_iItemList = iList;
		}
		this.m_interface = iinterface;
		this.m_iServerListType = iServerItemType;
		this.m_bPlayback = bPlayback;

		updateLayout(this.m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true
				: false, iListViewHeight);

		// The field is still null at this point, so the bitmap is decoded once per adapter and
		// recoloured with the theme colour at iImageWidth square.
		if (this.mOnBitmap == null) {
			Bitmap mbmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.selected_all_on);

			BMPChangeColorData data = new BMPChangeColorData(iImageWidth,
					iImageWidth);
			this.mOnBitmap = new BitmapDrawable(data.getINBitmap(mbmp,
					GlobalUnit.getThemeColorBmp(context)));
		}
	}

	/**
	 * Each draggable view receives these values when its row is first built, so the call only
	 * affects rows created after it.
	 */
	public void setTextViewCanDrag(AbsoluteLayout viewParent, ListView lvparent, int iDragTextWidth) {
		m_bTextViewCanDrag = true;
		m_LayoutParent = viewParent;
		m_lvparent = lvparent;
		m_iDragTextWidth=iDragTextWidth;
	}

	/**
	 * In landscape the two screen dimensions swap roles: heights scale from m_iScreenWidth and the
	 * row width is 65% of m_iScreenHeight, for example 520 when the height is 800. Existing rows
	 * only pick up the new sizes when getView binds them again.
	 */
	public void updateLayout(boolean blandscape, int iListViewHeight) {

		this.m_blandscape = blandscape;
		this.m_iListViewHeight = iListViewHeight;

		if (m_blandscape) {
			iItemHeight = DefaultHeight.TITLE_HEIGHT
					* GlobalUnit.m_iScreenWidth / 320;
			iImageWidth = DefaultHeight.BUTTON_HEIGHT_2
					* GlobalUnit.m_iScreenWidth / 320;
			iHdistance = DefaultHeight.HDISTANCE_WIDTH_LONG
					* GlobalUnit.m_iScreenHeight / 240;
			iItemWidth = (int) (GlobalUnit.m_iScreenHeight * 0.65);
			m_istrokewidth = GlobalUnit.m_iScreenHeight * 2 / 240;
			this.iArrowButtonHeight = DefaultHeight.BUTTON_HEIGHT_1
					* GlobalUnit.m_iScreenWidth / 320;
		} else {
			iItemHeight = DefaultHeight.TITLE_HEIGHT
					* GlobalUnit.m_iScreenHeight / 320;
			iImageWidth = DefaultHeight.BUTTON_HEIGHT_2
					* GlobalUnit.m_iScreenHeight / 320;
			iHdistance = DefaultHeight.HDISTANCE_WIDTH_LONG
					* GlobalUnit.m_iScreenWidth / 240;
			iItemWidth = GlobalUnit.m_iScreenWidth;
			m_istrokewidth = GlobalUnit.m_iScreenWidth * 2 / 240;
			this.iArrowButtonHeight = DefaultHeight.BUTTON_HEIGHT_1
					* GlobalUnit.m_iScreenHeight / 320;
		}
	}

	public void setTransparentBG(boolean btransparent) {
		this.m_bTransparentBG = btransparent;
	}

	public void setListType(int iListType) {
		m_iServerListType = iListType;
	}

	public int getCount() {
		return this.m_iItemList.size();
	}

	public Object getItem(int position) {
		return this.m_iItemList.get(position);
	}

	/**
	 * The row id is simply its position.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Changes the list type before redrawing, so every visible row is laid out again with the new
	 * type.
	 */
	public void notifyDataSetChanged(int iServerItemType) {
		this.m_iServerListType = iServerItemType;
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildTag tag;
		// A new row is built only when there is no recycled view; otherwise the holder stored as
		// the row's plain tag is reused.
		if (convertView == null) {
			AbsoluteLayout iNewLayout = new AbsoluteLayout(m_iContext);
			iNewLayout.setBackgroundColor(Color.WHITE);
			tag = new ChildTag();
			// 第一个文本内容
			tag.textview = new TextView(m_iContext);
			tag.textview.setTextSize(GlobalUnit.m_NomalTextSize);
			tag.textview.setTextColor(this.m_iContext.getResources().getColor(
					R.color.gray_1));
			tag.textview.setGravity(Gravity.CENTER);
			tag.textview.setSingleLine();
			tag.textview.setEllipsize(TruncateAt.END);
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					iItemWidth, iItemHeight, 0, 0);
			iNewLayout.addView(tag.textview, params);

			// The draggable view is created for every row, even when dragging is off, using
			// whatever parent, list and width setTextViewCanDrag has stored so far (null and 0
			// before that call).
			tag.textviewcandrag = new UIServerNameTextView(m_iContext,
					m_LayoutParent, this, m_lvparent, m_iDragTextWidth, iItemHeight);
			tag.textviewcandrag.setTextSize(GlobalUnit.m_NomalTextSize);
			tag.textviewcandrag.setTextColor(this.m_iContext.getResources()
					.getColor(R.color.gray_1));
			tag.textviewcandrag.setGravity(Gravity.CENTER);
			tag.textviewcandrag.setSingleLine();
			tag.textviewcandrag.setEllipsize(TruncateAt.END);
			AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(
					iItemWidth, iItemHeight, 0, 0);
			iNewLayout.addView(tag.textviewcandrag, params1);
			tag.textviewcandrag.initData();

			// 第一上下的占位框
			tag.tvTopAndBottom = new TextView(this.m_iContext);
			iNewLayout.addView(
					tag.tvTopAndBottom,
					new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
			// 图片框，相关图片和内容
			tag.imageview = new ImageView(m_iContext);
			AbsoluteLayout.LayoutParams imageparams = new AbsoluteLayout.LayoutParams(
					iImageWidth,
					iImageWidth,
					iItemWidth - iHdistance - iImageWidth,
					(iItemHeight - iImageWidth) / 2);
			// 分隔线
			tag.tvdivider = new TextView(m_iContext);
			// The divider sits on the bottom pixel line of the row (y = iItemHeight - 1). Its
			// params are kept in the holder so later binding can change width and x directly.
			tag.tvdividerparams = new AbsoluteLayout.LayoutParams(iItemWidth,
					idividerHeight, 0, iItemHeight - idividerHeight);
			tag.tvdivider.setLayoutParams(tag.tvdividerparams);
			tag.tvdivider.setBackgroundColor(this.m_iContext.getResources().getColor(R.color.gray_2));
			iNewLayout.addView(tag.tvdivider);
			convertView = iNewLayout;
			convertView.setTag(tag);
			convertView.setOnTouchListener(null);
			// Position and address come from the row id and the tag_first tag, both of which are
			// set later in getView, so the listener stays valid when the row is recycled for
			// another item.
			convertView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					int position = v.getId();
					String serveraddr = (String) v
							.getTag(R.id.tag_first);
					if (m_interface != null) {
						m_interface
								.LiveListItemClicked(position, serveraddr);
					}
				}
			});
			convertView.setOnLongClickListener(new OnLongClickListener() {

				public boolean onLongClick(View v) {
					int position = v.getId();
					String serveraddr = (String) v
							.getTag(R.id.tag_first);
					if (m_interface != null) {
						m_interface.LiveListItemLongClicked(position,
								serveraddr);
					}
					// Returning true consumes the long press, so the normal click is not also
					// delivered.
					return true;
				}
			});
		} else {
			// Get the ViewHolder back to get fast access tag child's
			// components
			tag = (ChildTag) convertView.getTag();
			// A recycled row may carry type 3 offsets from a first or last row, so the spacer,
			// text and divider are reset to plain geometry before the row is bound again.
			SetViewAbsLayoutParams(tag.tvTopAndBottom, 0, 0, 0, 0);
			SetViewAbsLayoutParams(tag.textview, iItemWidth, iItemHeight, 0, 0);
			SetViewAbsLayoutParams(tag.tvdivider, iItemWidth, idividerHeight,
					0, iItemHeight - idividerHeight);
			// Exceptions from refreshing the draggable view are printed and then ignored, so
			// binding carries on.
			if (m_bTextViewCanDrag) {
				try {
					tag.textviewcandrag
							.UpdateLayout(this.m_blandscape);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		tag = (ChildTag) convertView.getTag();
		// Only one of the two name views is shown, depending on whether setTextViewCanDrag was
		// called.
		if (m_bTextViewCanDrag) {
			tag.textviewcandrag.setVisibility(View.VISIBLE);
			tag.textview.setVisibility(View.GONE);
		} else {
			tag.textviewcandrag.setVisibility(View.GONE);
			tag.textview.setVisibility(View.VISIBLE);
		}

		if (m_bTransparentBG) {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		// If the position is past the end of the list, the row is returned without new text, tags
		// or id.
		if (position < this.m_iItemList.size()) {
			DeviceItem iDeviceItem = m_iItemList.get(position);
			tag.textview.setText(iDeviceItem.m_strServerName);
			// The trimmed address is stored on both name views and on the row. A row click reads
			// it from the row, while CHTextViewInterface_ClickServerName reads it from the
			// draggable view.
			tag.textview.setTag(R.id.tag_first,
					iDeviceItem.m_strServerAddress.trim());
			tag.textviewcandrag.setText(iDeviceItem.m_strServerName);
			tag.textviewcandrag.setTag(R.id.tag_first,
					iDeviceItem.m_strServerAddress.trim());
			convertView.setTag(R.id.tag_first,
					iDeviceItem.m_strServerAddress.trim());
			// In playback mode the text colour shows whether the item has recordings
			// (m_bRecState). The check state below overrides either colour.
			if (m_bPlayback) {
				tag.textview
						.setTextColor(iDeviceItem.m_bRecState ? this.m_iContext
								.getResources().getColor(
										R.color.playback_has_data)
								: this.m_iContext.getResources().getColor(
										R.color.playback_no_data));
				tag.textviewcandrag
						.setTextColor(iDeviceItem.m_bRecState ? this.m_iContext
								.getResources().getColor(
										R.color.playback_has_data)
								: this.m_iContext.getResources().getColor(
										R.color.playback_no_data));
			} else {
				tag.textview.setTextColor(this.m_iContext.getResources()
						.getColor(R.color.gray_4));
				tag.textviewcandrag.setTextColor(this.m_iContext.getResources()
						.getColor(R.color.gray_4));
			}

			if (iDeviceItem.m_bCheckState) {
				tag.textview.setTextColor(this.m_iContext.getResources().getColor(
						R.color.playback_selected));
				tag.textviewcandrag.setTextColor(this.m_iContext.getResources().getColor(
						R.color.playback_selected));
			}
			// The ids carry the position so the click handlers can recover it.
			tag.textview.setId(position);
			tag.textviewcandrag.setId(position);
			// The divider is reset to full width for each bind, before the type-specific branches
			// narrow it.
			tag.tvdividerparams.width = iItemWidth;
			tag.tvdividerparams.x = 0;

			// For type 1 the text starts after 1.5 × iHdistance plus the arrow height; for
			// example, with iHdistance 20 and an arrow of 40 it starts at x = 70 with width
			// iItemWidth - 70.
			if (this.m_iServerListType == 1) {
				tag.textview.setGravity(Gravity.CENTER_VERTICAL);
				tag.textviewcandrag
						.setGravity(Gravity.CENTER_VERTICAL);
				tag.tvdivider.setVisibility(View.VISIBLE);
				SetViewAbsLayoutParams(tag.textview, iItemWidth - (iHdistance * 3 / 2) - this.iArrowButtonHeight, iItemHeight,
						iHdistance * 3 / 2 + this.iArrowButtonHeight, 0);
				SetViewAbsLayoutParams(tag.textviewcandrag, iItemWidth - (iHdistance * 3 / 2) - this.iArrowButtonHeight, iItemHeight,
						iHdistance * 3 / 2 + this.iArrowButtonHeight, 0);
			} else if (this.m_iServerListType == 3) {
				tag.imageview.setVisibility(View.INVISIBLE);
				tag.textview.setGravity(Gravity.CENTER);
				tag.tvdividerparams.width = iItemWidth - iHdistance * 4;
				tag.tvdividerparams.x = iHdistance * 2;
				tag.tvdivider.setVisibility(View.VISIBLE);
				SetViewAbsLayoutParams(tag.textview, iItemWidth - iHdistance
						* 4, iItemHeight, iHdistance * 2, 0);
				// 需要加上第一个和最后一个到 小间距
				if (position == 0 && this.m_iItemList != null) {
					// When the items do not fill the list, the first row gets a spacer of half the
					// spare height and its text and divider move down by that amount. For example,
					// a list 600 high with 4 items of 50 has 400 spare, so the spacer is 200 high,
					// the text sits at y = 200 and the divider at y = 249. Passing -1 keeps the
					// inset width and x set just above.
					int itotalheight = this.m_iItemList.size() * iItemHeight;
					if (itotalheight < this.m_iListViewHeight) {
						int iTvTopHeight = (this.m_iListViewHeight - itotalheight) / 2;
						SetViewAbsLayoutParams(tag.tvTopAndBottom,
								iItemWidth, iTvTopHeight, 0, 0);
						SetViewAbsLayoutParams(tag.textview, -1, -1, -1,
								iTvTopHeight);
						SetViewAbsLayoutParams(tag.tvdivider, -1, -1, -1,
								iTvTopHeight + iItemHeight - idividerHeight);
					}
				}

				// The last row hides its divider and puts the spacer below its item. When the list
				// has a single row, that row is also the first, so the spacer is placed after the
				// top offset: iTvTopHeight + iItemHeight.
				if (position == this.m_iItemList.size() - 1) {
					tag.tvdivider.setVisibility(View.INVISIBLE);
					if (this.m_iItemList != null) {
						int itotalheight = this.m_iItemList.size()
								* iItemHeight;
						if (itotalheight < this.m_iListViewHeight) {
							int iTvTopHeight = (this.m_iListViewHeight - itotalheight) / 2;
							SetViewAbsLayoutParams(tag.tvTopAndBottom,
									iItemWidth, iTvTopHeight, 0, position == 0 ? iTvTopHeight + iItemHeight : iItemHeight);
						}
					}
				}
			} else if (this.m_iServerListType == 4
					|| this.m_iServerListType == 5
					|| this.m_iServerListType == 2) {
				tag.textview.setGravity(Gravity.CENTER);
				tag.tvdivider.setVisibility(View.VISIBLE);
			}
			// Row clicks read this id as the position.
			convertView.setId(position);
		}
		return convertView;
	}

	/**
	 * With -1 for any argument, the current value is kept. The view's existing params object is
	 * changed in place. If the view has no params, a new object is built and returned without
	 * being attached to the view. A null view gives null.
	 */
	public AbsoluteLayout.LayoutParams SetViewAbsLayoutParams(View view,
			int width, int height, int x, int y) {
		AbsoluteLayout.LayoutParams params;
		if (view == null) {
			params = null;
		} else {
			params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
			if (params == null) {
				params = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
			}
			// -1 keeps the current value
			params.width = width == -1 ? params.width : width;
			params.height = height == -1 ? params.height : height;
			params.x = x == -1 ? params.x : x;
			params.y = y == -1 ? params.y : y;
		}
		return params;
	}

	public void CHTextViewInterface_DragCH(int x, int y, String serveraddress,
			int iChannelIndex) {

	}

	/**
	 * Passes drags of a server name from the draggable view on to the owner unchanged.
	 */
	public void CHTextViewInterface_DragServerName(int x, int y,
			String serveraddress, int widthChannelContain,
			int widthServerContain) {
		if (this.m_interface != null) {
			this.m_interface.LiveListItemDraged(x, y, serveraddress,
					widthChannelContain, widthServerContain);
		}
	}

	public void CHTextViewInterface_ClickCH(String serverAddress,
			int iChannelIndex) {

	}

	/**
	 * Reads the position and address that getView stored on the draggable view, the same way the
	 * row click listener reads them from the row.
	 */
	@SuppressLint("NewApi")
	public void CHTextViewInterface_ClickServerName(TextView v) {
		int position = v.getId();
		String serveraddr = (String) v.getTag(R.id.tag_first);
		if (this.m_interface != null) {
			this.m_interface.LiveListItemClicked(position, serveraddr);
		}

	}

	public void CHTextViewInterface_Fling(boolean bnext) {

	}

	/**
	 * Forwards the start of a long press from the draggable view.
	 */
	public void CHTextViewInterface_LongClickStart() {
		if (this.m_interface != null) {
			this.m_interface.LiveListItemLongClickStart();
		}
	}

	/**
	 * Forwards a cancelled touch from the draggable view.
	 */
	public void CHTextViewInterface_Touch_Cancel() {
		if (this.m_interface != null) {
			this.m_interface.LiveListItemTouchCancel();
		}
	}

	/**
	 * This holder is kept as the row's plain tag, separate from the keyed tag_first tag that holds
	 * the address.
	 */
	class ChildTag {
		TextView textview;
		UIServerNameTextView textviewcandrag;
		TextView tvTopAndBottom;
		ImageView imageview;
		TextView tvdivider;
		android.widget.AbsoluteLayout.LayoutParams tvdividerparams;
	}

}
