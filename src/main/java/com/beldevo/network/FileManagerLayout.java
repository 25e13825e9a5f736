/*
 * Collects snapshot files with SearchImage and record paths with GlobalUnit.searchRecord, sorts
 * them by name in reverse, and splits them into days by the first ten characters of each name.
 * BuildRows then flattens the days into m_iRows, with one header followed by rows of two, for
 * FileListAdapter. Check state lives on the day and file items, and GetSelectedPaths reads it
 * back. Deleting, returning from the pager and activity results all call LoadFiles, which makes
 * new items, so ticks do not survive a reload. A configuration change rebuilds every view and
 * keeps only the pager.
 */
package com.beldevo.network;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.jallevan.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The phone's snapshots (.bmp) and recordings (.avi) under RECORD_STORAGEPATH/SOFTWARENAME,
 * grouped by the day in their file names, newest first, two per row. A picture opens in the image
 * pager, a recording in local playback; in edit mode several can be selected and deleted or shared.
 */
public class FileManagerLayout extends BaseAbsoluteLayout implements ImageViewPagerLayout.ImageViewPagerListener
{
	/**
	 * Message box id for the delete confirmation. Other ids go to the base class.
	 */
	static final int ID_DELETE = 1;
	private int iTitleHeight;
	private int iItemHeight;
	private int iHDistance;
	private int iButtonHeight;
	private int iCellWidth;
	private int iCellHeight;
	private int iCheckWidth;
	private ListView m_iListView;
	private FileListAdapter m_iAdapter;
	/**
	 * One entry per day, newest first, rebuilt by LoadFiles.
	 */
	ArrayList<ImageDayItem> m_iDayList = new ArrayList<ImageDayItem>();
	/**
	 * Each row is either a day header or a pair of files.
	 */
	private ArrayList<Object> m_iRows = new ArrayList<Object>();	// ImageDayItem headers and ImageExItem rows
	/**
	 * Maps each path to its day index, its position in the day, and the day text. OpenItem reads
	 * the title from it, and SelectAll compares against its size.
	 */
	private HashMap<String, ImageData> m_iImageData = new HashMap<String, ImageData>();
	/**
	 * Thumbnails keyed by path. Deleted files leave the cache, and the whole cache is cleared on a
	 * configuration change.
	 */
	private HashMap<String, Bitmap> m_iThumbnails = new HashMap<String, Bitmap>();
	/**
	 * In edit mode a thumbnail click toggles its tick instead of opening the file.
	 */
	boolean m_bEditMode = false;
	private ImageView m_ivEdit;
	private AbsoluteLayout m_iBottomLayout;
	/**
	 * Made on the first picture opened, then hidden and reused afterwards.
	 */
	private ImageViewPagerLayout m_iImagePager = null;
	private ShareView m_iShareView = null;

	public FileManagerLayout(Context context, MainViewActivity parent)
	{
		super(context, parent);
		setOnTouchListener(m_iLayoutTouch);
		// Files are loaded before initView makes the adapter. BuildRows skips the notify while
		// m_iAdapter is still null.
		LoadFiles();
		initView();
	}

	void initView()
	{
		iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iItemHeight = DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
		iButtonHeight = DefaultHeight.BUTTON_HEIGHT_4 * GlobalUnit.m_iScreenHeight / 320;
		// Two cells with three gaps across, at a 4:3 ratio. With a width of 720 and a gap of 12,
		// the width is (720 − 36) / 2 = 342 and the height is 256.
		iCellWidth = (GlobalUnit.m_iScreenWidth - iHDistance * 3) / 2;
		iCellHeight = iCellWidth * 3 / 4;
		iCheckWidth = DefaultHeight.BUTTON_HEIGHT_1 * GlobalUnit.m_iScreenHeight / 320;
		setBackgroundColor(getResources().getColor(R.color.common_background_area));

		AddTitle(this, getResources().getString(R.string.LiveView_File_Manager), new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				m_MainViewParent.SetupLiveUI(false, "", true);
			}
		});
		// The image spans the button plus a gap on each side and sits at the title's right edge.
		// The padding centres the icon.
		m_ivEdit = AddImageViewToLayOut(getContext(), this, 0,
				iButtonHeight + iHDistance * 2, iTitleHeight, GlobalUnit.m_iScreenWidth - iButtonHeight - iHDistance * 2, 0, 1);
		m_ivEdit.setImageResource(m_bEditMode ? R.drawable.edit_on : R.drawable.edit_off);
		m_ivEdit.setPadding(iHDistance, (iTitleHeight - iButtonHeight) / 2, iHDistance, (iTitleHeight - iButtonHeight) / 2);
		m_ivEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				SetEditMode(!m_bEditMode);
			}
		});

		m_iListView = new ListView(getContext());
		m_iListView.setCacheColorHint(0);
		m_iListView.setDividerHeight(0);
		m_iListView.setSelector(R.layout.info_listview_shape);
		m_iAdapter = new FileListAdapter();
		m_iListView.setAdapter(m_iAdapter);
		// The list fills the space between the title and the bottom bar.
		addView(m_iListView, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				GlobalUnit.m_iScreenHeight - iTitleHeight - iItemHeight, 0, iTitleHeight));

		// 编辑栏: select all, share, delete
		m_iBottomLayout = AddOneABSLayout(getContext(), this, GlobalUnit.m_iScreenWidth, iItemHeight, 0, GlobalUnit.m_iScreenHeight - iItemHeight);
		m_iBottomLayout.setBackgroundColor(getResources().getColor(R.color.title_background));
		int[] iIcons = {R.drawable.selected_all_on, R.drawable.share_more, R.drawable.delete};
		// The bar is split into equal cells with the icon centred in each. With a width of 720,
		// the cells are 240 wide, and a 60-pixel icon sits at x = 240i + 90.
		int iCell = GlobalUnit.m_iScreenWidth / iIcons.length;
		for (int i = 0; i < iIcons.length; i++)
		{
			ImageView iBtn = AddImageViewToLayOut(getContext(), m_iBottomLayout, 0, iButtonHeight, iButtonHeight,
					iCell * i + (iCell - iButtonHeight) / 2, (iItemHeight - iButtonHeight) / 2, 1);
			iBtn.setImageResource(iIcons[i]);
			// The loop index is copied into a final so the listener can read it.
			final int iIndex = i;
			iBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if (iIndex == 0)
					{
						SelectAll();
					}
					else if (iIndex == 1)
					{
						ShareSelected();
					}
					else if (GetSelectedPaths().size() > 0)
					{
						ShowDeleteAlert();
					}
				}
			});
		}
		// initView reads the current mode, so a rebuilt screen keeps it.
		m_iBottomLayout.setVisibility(m_bEditMode ? VISIBLE : INVISIBLE);
	}

	/**
	 * Collects the snapshots and recordings and groups them by day.
	 */
	void LoadFiles()
	{
		String strRoot = GlobalUnit.RECORD_STORAGEPATH + GlobalUnit.SEP_CHARACTER + GlobalUnit.SOFTWARENAME;
		ArrayList<File> iFiles = new ArrayList<File>();
		SearchImage(new File(strRoot), iFiles);
		// The record list is global. It is filled, sorted and copied into File objects under
		// Record_Mutex.
		synchronized (GlobalUnit.Record_Mutex)
		{
			GlobalUnit.m_RecordList.clear();
			GlobalUnit.searchRecord(strRoot);
			GlobalUnit.sortRecordList();
			for (int i = 0; i < GlobalUnit.m_RecordList.size(); i++)
			{
				iFiles.add(new File(GlobalUnit.m_RecordList.get(i)));
			}
		}
		// names start with the date and time, so the name order is the time order
		Collections.sort(iFiles, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2)
			{
				// Compares f2 with f1, giving descending name order. Only the names are compared,
				// so files from different folders interleave by time.
				return f2.getName().compareTo(f1.getName());
			}
		});

		m_iDayList.clear();
		m_iImageData.clear();
		ImageDayItem iDay = null;
		for (int i = 0; i < iFiles.size(); i++)
		{
			String strName = iFiles.get(i).getName();
			// Names shorter than ten characters fall into a day keyed "". A new day starts
			// whenever the key changes, which only groups correctly because the list is already
			// sorted.
			String strDate = strName.length() >= 10 ? strName.substring(0, 10) : "";
			if (iDay == null || !iDay.strDate.equals(strDate))
			{
				iDay = new ImageDayItem();
				iDay.strDate = strDate;
				iDay.mList = new ArrayList<ImageItem>();
				m_iDayList.add(iDay);
			}
			ImageItem iItem = new ImageItem();
			iItem.mPath = iFiles.get(i).getAbsolutePath();
			int iDot = strName.lastIndexOf('.');
			// Takes the text from index 11 up to the last dot; with the dot at index 17, that is
			// characters 11 to 16. Otherwise the whole name is used.
			iItem.strInfo = strName.length() > 11 && iDot > 11 ? strName.substring(11, iDot) : strName;
			ImageData iData = new ImageData();
			iData.iGroupPos = m_iDayList.size() - 1;
			// Read before the add, so it equals the item's index in its day.
			iData.iChildPos = iDay.mList.size();
			iData.strImagePath = iItem.mPath;
			iData.strTitle = strDate;
			m_iImageData.put(iItem.mPath, iData);
			iDay.mList.add(iItem);
		}
		BuildRows();
	}

	/**
	 * Snapshots are the .bmp files; names starting with "." are the hidden first frames of
	 * recordings and the QR code folder.
	 */
	static void SearchImage(File dir, ArrayList<File> iFiles)
	{
		File[] files = dir.listFiles();
		// A missing or unreadable folder adds nothing.
		if (files == null)
		{
			return;
		}
		for (int i = 0; i < files.length; i++)
		{
			// Hidden entries are skipped before the directory check, so hidden folders are never
			// entered.
			if (files[i].getName().startsWith("."))
			{
				continue;
			}
			if (files[i].isDirectory())
			{
				SearchImage(files[i], iFiles);
			}
			else if (files[i].getName().endsWith(".bmp"))
			{
				iFiles.add(files[i]);
			}
		}
	}

	void BuildRows()
	{
		m_iRows.clear();
		for (int i = 0; i < m_iDayList.size(); i++)
		{
			ImageDayItem iDay = m_iDayList.get(i);
			m_iRows.add(iDay);
			// An odd count leaves the second slot empty. Five files give a header plus three rows,
			// the last holding one file.
			for (int j = 0; j < iDay.mList.size(); j += 2)
			{
				ImageExItem iRow = new ImageExItem();
				iRow.mExItem[0] = iDay.mList.get(j);
				iRow.mExItem[1] = j + 1 < iDay.mList.size() ? iDay.mList.get(j + 1) : null;
				m_iRows.add(iRow);
			}
		}
		if (m_iAdapter != null)
		{
			m_iAdapter.notifyDataSetChanged();
		}
	}

	void SetEditMode(boolean bEdit)
	{
		m_bEditMode = bEdit;
		// Leaving edit mode clears every tick so none show next time.
		if (!bEdit)
		{
			SetAllChecked(false);
		}
		m_ivEdit.setImageResource(bEdit ? R.drawable.edit_on : R.drawable.edit_off);
		m_iBottomLayout.setVisibility(bEdit ? VISIBLE : INVISIBLE);
		m_iAdapter.notifyDataSetChanged();
	}

	void SetAllChecked(boolean bChecked)
	{
		for (int i = 0; i < m_iDayList.size(); i++)
		{
			ImageDayItem iDay = m_iDayList.get(i);
			iDay.bChecked = bChecked;
			for (int j = 0; j < iDay.mList.size(); j++)
			{
				iDay.mList.get(j).bChecked = bChecked;
			}
		}
	}

	void SelectAll()
	{
		// Ticks everything unless everything is already ticked. With four of five ticked, all five
		// become ticked; with five of five, all are cleared.
		SetAllChecked(GetSelectedPaths().size() != m_iImageData.size());
		m_iAdapter.notifyDataSetChanged();
	}

	ArrayList<String> GetSelectedPaths()
	{
		ArrayList<String> iPaths = new ArrayList<String>();
		// Paths come out in display order, newest first.
		for (int i = 0; i < m_iDayList.size(); i++)
		{
			ArrayList<ImageItem> iList = m_iDayList.get(i).mList;
			for (int j = 0; j < iList.size(); j++)
			{
				if (iList.get(j).bChecked)
				{
					iPaths.add(iList.get(j).mPath);
				}
			}
		}
		return iPaths;
	}

	void ShowDeleteAlert()
	{
		m_ShowMessageLayout.showMessageBox(getResources().getString(R.string.deleteimage),
				getResources().getString(R.string.ok), getResources().getString(R.string.cancel), ID_DELETE);
	}

	@Override
	public void ChooseAlertDialog_Positive_Clicked(int id)
	{
		if (id == ID_DELETE)
		{
			DeleteSelected();
		}
		else
		{
			super.ChooseAlertDialog_Positive_Clicked(id);
		}
	}

	/**
	 * Deletes the selected files; a recording takes its hidden first frame with it.
	 */
	void DeleteSelected()
	{
		ArrayList<String> iPaths = GetSelectedPaths();
		for (int i = 0; i < iPaths.size(); i++)
		{
			File iFile = new File(iPaths.get(i));
			iFile.delete();
			if (iFile.getName().endsWith(".avi"))
			{
				// The hidden frame sits in the same folder, with a dot before the name and .avi
				// swapped for .bmp, so x.avi pairs with .x.bmp.
				new File(iFile.getParent() + "/." + iFile.getName().replace(".avi", ".bmp")).delete();
			}
			m_iThumbnails.remove(iPaths.get(i));
		}
		// The reload drops deleted items, then SetEditMode(false) clears the remaining ticks.
		LoadFiles();
		SetEditMode(false);
	}

	/**
	 * ShareView takes one picture, so the first selected snapshot is shared.
	 */
	void ShareSelected()
	{
		ArrayList<String> iPaths = GetSelectedPaths();
		for (int i = 0; i < iPaths.size(); i++)
		{
			// Selected recordings are skipped. If no snapshot is selected, nothing happens.
			if (iPaths.get(i).endsWith(".bmp"))
			{
				if (m_iShareView == null)
				{
					// Created once and reused for later shares.
					m_iShareView = new ShareView(m_MainViewParent, this);
				}
				m_iShareView.share(iPaths.get(i));
				return;
			}
		}
	}

	void OpenItem(ImageItem iItem)
	{
		File iFile = new File(iItem.mPath);
		if (iItem.mPath.endsWith(".avi"))
		{
			// local playback of the file; the folder is <channel> under <mac>#@#<address>
			int iChannel = 0;
			try
			{
				// A non-numeric or missing parent folder leaves channel 0, since any exception is
				// caught.
				iChannel = Integer.parseInt(iFile.getParentFile().getName());
			}
			catch (Exception e)
			{
			}
			m_MainViewParent.SetupPlaybackUI(false, iItem.mPath, iFile.getName(), iChannel);
			return;
		}
		ImageData iData = m_iImageData.get(iItem.mPath);
		// The title is the day key, or "" for an unknown path.
		String strTitle = iData != null ? iData.strTitle : "";
		// The first picture creates a full-screen pager. Later pictures bring it back to the front
		// and point it at the new path.
		if (m_iImagePager == null)
		{
			m_iImagePager = new ImageViewPagerLayout(getContext(), m_MainViewParent);
			addView(m_iImagePager, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
			m_iImagePager.initView(iItem.mPath, strTitle);
			m_iImagePager.SetImageViewPagerListener(this);
			m_iImagePager.setOnTouchListener(m_iLayoutTouch);
		}
		else
		{
			m_iImagePager.setVisibility(VISIBLE);
			m_iImagePager.bringToFront();
			m_iImagePager.notifyDataSetChanged(iItem.mPath, strTitle);
		}
	}

	boolean IsImagePagerShown()
	{
		// Used by the Back key and on resume.
		return m_iImagePager != null && m_iImagePager.getVisibility() == VISIBLE;
	}

	@Override
	public void onHasDeleteImage()
	{
		LoadFiles();
	}

	@Override
	public void onReturn()
	{
		// The pager is hidden, not removed, and the reload picks up any deletion made in it.
		if (m_iImagePager != null)
		{
			m_iImagePager.setVisibility(INVISIBLE);
		}
		LoadFiles();
	}

	Bitmap GetThumbnail(String strPath)
	{
		// A thumbnail is made once per path at cell size. A null result is cached but reads back
		// as null, so it is tried again next time.
		Bitmap iBitmap = m_iThumbnails.get(strPath);
		if (iBitmap == null)
		{
			if (strPath.endsWith(".avi"))
			{
				iBitmap = GlobalUnit.m_GlobalItem.getVideoThumbnail(getContext(), strPath, iCellWidth, iCellHeight);
			}
			else
			{
				iBitmap = GlobalUnit.m_GlobalItem.getImageThumbnail(getContext(), strPath, iCellWidth, iCellHeight, false);
			}
			m_iThumbnails.put(strPath, iBitmap);
		}
		return iBitmap;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// back from another activity (share page, viewer): the files may have changed
		if (m_iShareView != null)
		{
			// The share view's animation is hidden before the files are reloaded.
			m_iShareView.hideShareAnim();
		}
		LoadFiles();
	}

	@Override
	public void onBaseResume()
	{
		super.onBaseResume();
		if (m_iShareView != null)
		{
			m_iShareView.hideShareAnim();
		}
		if (IsImagePagerShown())
		{
			m_iImagePager.onBaseResume();
		}
	}

	@Override
	public void onBaseConfigurationChanged(Configuration newConfig)
	{
		super.onBaseConfigurationChanged(newConfig);
		// rebuilt for the new screen size; the pager is kept on top
		ImageViewPagerLayout iPager = m_iImagePager;
		m_iImagePager = null;
		m_iShareView = null;
		// Cell sizes change with the screen, so old thumbnails no longer fit.
		m_iThumbnails.clear();
		removeAllViews();
		initView();
		if (iPager != null)
		{
			m_iImagePager = iPager;
			// Added after initView's views so it draws above the rebuilt list.
			addView(iPager, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0));
			iPager.onBaseConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onSystemReturnKeyClick()
	{
		// Back closes the pager first, then edit mode, and otherwise returns to the live view.
		if (IsImagePagerShown())
		{
			onReturn();
		}
		else if (m_bEditMode)
		{
			SetEditMode(false);
		}
		else
		{
			m_MainViewParent.SetupLiveUI(false, "", true);
		}
	}

	class FileListAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return m_iRows.size();
		}

		@Override
		public Object getItem(int position)
		{
			return m_iRows.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public int getViewTypeCount()
		{
			return 2;
		}

		@Override
		public int getItemViewType(int position)
		{
			return m_iRows.get(position) instanceof ImageDayItem ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Object iRow = m_iRows.get(position);
			// A new layout is built on every call, so ticks and click handlers always match the
			// current items.
			AbsoluteLayout iLayout = new AbsoluteLayout(getContext());
			if (iRow instanceof ImageDayItem)
			{
				final ImageDayItem iDay = (ImageDayItem) iRow;
				// Shows the day key and the number of files in that day.
				AddTextViewToLayOut(getContext(), iLayout, iDay.strDate + " (" + iDay.mList.size() + ")",
						getResources().getColor(R.color.common_text), GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL,
						GlobalUnit.m_iScreenWidth - iHDistance * 2, iItemHeight, iHDistance, 0, 1);
				if (m_bEditMode)
				{
					ImageView iCheck = AddImageViewToLayOut(getContext(), iLayout, iDay.bChecked ? R.drawable.tick_on : R.drawable.tick_off,
							iCheckWidth, iCheckWidth, GlobalUnit.m_iScreenWidth - iHDistance - iCheckWidth, (iItemHeight - iCheckWidth) / 2, 1);
					iCheck.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{
							// Sets every file in the day to the header's new state.
							iDay.bChecked = !iDay.bChecked;
							for (int i = 0; i < iDay.mList.size(); i++)
							{
								iDay.mList.get(i).bChecked = iDay.bChecked;
							}
							notifyDataSetChanged();
						}
					});
				}
				return iLayout;
			}
			ImageExItem iExItem = (ImageExItem) iRow;
			for (int i = 0; i < 2; i++)
			{
				final ImageItem iItem = iExItem.mExItem[i];
				if (iItem == null)
				{
					continue;
				}
				// Cell i starts at gap + i × (cell width + gap). With the earlier numbers, that is
				// 12 and 366.
				int x = iHDistance + i * (iCellWidth + iHDistance);
				ImageView iThumb = AddImageViewToLayOut(getContext(), iLayout, 0, iCellWidth, iCellHeight, x, 0, 1);
				iThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iThumb.setImageBitmap(GetThumbnail(iItem.mPath));
				iThumb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						if (m_bEditMode)
						{
							iItem.bChecked = !iItem.bChecked;
							notifyDataSetChanged();
						}
						else
						{
							OpenItem(iItem);
						}
					}
				});
				if (iItem.mPath.endsWith(".avi"))
				{
					AddImageViewToLayOut(getContext(), iLayout, R.drawable.playstart, iButtonHeight, iButtonHeight,
							x + (iCellWidth - iButtonHeight) / 2, (iCellHeight - iButtonHeight) / 2, 1);
				}
				if (m_bEditMode)
				{
					// The tick sits at the cell's top-right corner.
					AddImageViewToLayOut(getContext(), iLayout, iItem.bChecked ? R.drawable.checkon : R.drawable.checkoff,
							iCheckWidth, iCheckWidth, x + iCellWidth - iCheckWidth, 0, 1);
				}
				// The caption sits under the thumbnail and is half a row tall.
				AddTextViewToLayOut(getContext(), iLayout, iItem.strInfo, getResources().getColor(R.color.gray_9),
						GlobalUnit.m_SmallTextSize, Gravity.CENTER, iCellWidth, iItemHeight / 2, x, iCellHeight, 1);
			}
			// The row height covers the thumbnail, the caption and half a gap.
			iLayout.setMinimumHeight(iCellHeight + iItemHeight / 2 + iHDistance / 2);
			return iLayout;
		}
	}
}
