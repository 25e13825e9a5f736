/*
 * Shows one snapshot per page of a ViewPager over a path list sorted by name, newest first,
 * opening on the requested picture. A title bar on top shows either the caller's title or the file
 * name, and a bottom bar holds share and delete. Delete asks first; the positive answer removes
 * the file and list entry, and the surrounding page then refreshes. The caller learns of deletions
 * and of leaving through ImageViewPagerListener, and every size is set in UpdateLayout so a
 * rotation can redo them.
 */
package com.beldevo.network;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Full-screen viewer of the phone's snapshots: swipe through every .bmp under
 * RECORD_STORAGEPATH/SOFTWARENAME (newest first), starting at the given picture; share the shown
 * one through ShareView or delete it after a question. The return image hides nothing itself: the
 * owner hides the layer in onReturn.
 */
public class ImageViewPagerLayout extends BaseAbsoluteLayout
{
	public interface ImageViewPagerListener
	{
		/**
		 * Called after each deleted picture.
		 */
		void onHasDeleteImage();
		/**
		 * Called from the return button, and also when the last picture has been deleted.
		 */
		void onReturn();
	}

	/**
	 * Id of the delete question, matched when the dialog's positive button comes back.
	 */
	private static final int DELETE_IMAGE_ALERT = 0x5001;

	private ImageViewPagerListener	m_iListener			= null;
	private ArrayList<String>		m_ImagePathList		= new ArrayList<String>();
	/**
	 * The picture the viewer was opened on, and its caller-given title; both become "" when the
	 * caller passes null.
	 */
	private String					m_strFirstPath		= "";
	private String					m_strFirstTitle		= "";

	private AbsoluteLayout			m_layoutTitle		= null;
	private TextView				m_tvTitle			= null;
	private ViewPager				m_iViewPager		= null;
	private ImagePagerAdapter		m_iAdapter			= null;
	private AbsoluteLayout			m_layoutBottom		= null;
	private ImageView				m_ivShare			= null;
	private ImageView				m_ivDelete			= null;
	private ShareView				m_iShareView		= null;

	public ImageViewPagerLayout(Context context, MainViewActivity iParent)
	{
		super(context, iParent);
	}

	public void SetImageViewPagerListener(ImageViewPagerListener iListener)
	{
		m_iListener = iListener;
	}

	/** 创建界面 and show strImagePath */
	public void initView(String strImagePath, String strTitle)
	{
		setBackgroundColor(Color.BLACK);
		m_layoutTitle = new AbsoluteLayout(getContext());
		// Created with zero size; UpdateLayout sets the real bounds.
		addView(m_layoutTitle, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));

		m_iViewPager = new ViewPager(getContext());
		m_iViewPager.setBackgroundColor(Color.BLACK);
		addView(m_iViewPager, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		m_iAdapter = new ImagePagerAdapter();
		m_iViewPager.setAdapter(m_iAdapter);
		m_iViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				UpdateTitle();
			}
		});

		m_layoutBottom = new AbsoluteLayout(getContext());
		m_layoutBottom.setBackgroundColor(getResources().getColor(R.color.title_background));
		addView(m_layoutBottom, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		m_ivShare = AddImageViewToLayOut(getContext(), m_layoutBottom, R.drawable.share_more, 0, 0, 0, 0, 1);
		m_ivShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String strPath = GetCurrentPath();
				if (strPath == null)
					return;
				if (m_iShareView == null)
					m_iShareView = new ShareView(getContext(), ImageViewPagerLayout.this);
				m_iShareView.share(strPath);
			}
		});
		m_ivDelete = AddImageViewToLayOut(getContext(), m_layoutBottom, R.drawable.delete, 0, 0, 0, 0, 1);
		m_ivDelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (GetCurrentPath() != null)
					m_ShowMessageLayout.showMessageBox(getResources().getString(R.string.deleteimage), DELETE_IMAGE_ALERT);
			}
		});

		// Must run before notifyDataSetChanged, because UpdateTitle writes to the title view
		// UpdateLayout creates.
		UpdateLayout();
		notifyDataSetChanged(strImagePath, strTitle);
	}

	/** Reloads the pictures and shows strImagePath. */
	public void notifyDataSetChanged(String strImagePath, String strTitle)
	{
		m_strFirstPath = strImagePath == null ? "" : strImagePath;
		m_strFirstTitle = strTitle == null ? "" : strTitle;
		LoadImagePaths();
		m_iAdapter.notifyDataSetChanged();
		// Matched by absolute path; a path not in the list opens the first page.
		int iIndex = m_ImagePathList.indexOf(new File(m_strFirstPath).getAbsolutePath());
		// false jumps to the page without a scroll animation.
		m_iViewPager.setCurrentItem(iIndex < 0 ? 0 : iIndex, false);
		UpdateTitle();
	}

	/** Every snapshot, newest first; names starting with "." are not snapshots. */
	private void LoadImagePaths()
	{
		m_ImagePathList.clear();
		ArrayList<File> iFiles = new ArrayList<File>();
		FileManagerLayout.SearchImage(new File(GlobalUnit.RECORD_STORAGEPATH + GlobalUnit.SEP_CHARACTER + GlobalUnit.SOFTWARENAME), iFiles);
		for (File file : iFiles)
			m_ImagePathList.add(file.getAbsolutePath());
		Collections.sort(m_ImagePathList, new java.util.Comparator<String>()
		{
			@Override
			public int compare(String s1, String s2)
			{
				// Compares file names only, not folders, with s2 before s1 for a descending order,
				// e.g. "b.bmp" comes before "a.bmp".
				return new File(s2).getName().compareTo(new File(s1).getName());
			}
		});
		// a picture elsewhere is still shown
		String strFirst = new File(m_strFirstPath).getAbsolutePath();
		if (!m_strFirstPath.equals("") && new File(strFirst).exists() && !m_ImagePathList.contains(strFirst))
			m_ImagePathList.add(0, strFirst);
	}

	private String GetCurrentPath()
	{
		// Null before initView has made the pager.
		if (m_iViewPager == null)
			return null;
		int iIndex = m_iViewPager.getCurrentItem();
		// Also covers an empty list, where the pager reports item 0.
		if (iIndex < 0 || iIndex >= m_ImagePathList.size())
			return null;
		return m_ImagePathList.get(iIndex);
	}

	/** The given title for the opened picture, the file name for the others */
	private void UpdateTitle()
	{
		String strPath = GetCurrentPath();
		if (strPath == null)
		{
			m_tvTitle.setText("");
		}
		else if (strPath.equals(new File(m_strFirstPath).getAbsolutePath()) && !m_strFirstTitle.equals(""))
		{
			m_tvTitle.setText(m_strFirstTitle);
		}
		else
		{
			String strName = new File(strPath).getName();
			// Drops the last four characters, e.g. "snap1.bmp" shows as "snap1".
			m_tvTitle.setText(strName.substring(0, strName.length() - ".bmp".length()));
		}
	}

	private void UpdateLayout()
	{
		int iWidth = GlobalUnit.m_iScreenWidth;
		int iHeight = GlobalUnit.m_iScreenHeight;
		// Heights scale from a 320-pixel-high design.
		int iTitleHeight = DefaultHeight.TITLE_HEIGHT * iHeight / 320;
		int iButtonHeight = DefaultHeight.BUTTON_HEIGHT_4 * iHeight / 320;
		SetViewAbsLayoutParams(m_layoutTitle, iWidth, iTitleHeight, 0, 0);
		// the title bar is made again for the new screen size, with the text it showed
		m_layoutTitle.removeAllViews();
		// Keeps the current title text across a rebuild; empty on the first call, when no title
		// view exists yet.
		String strTitle = m_tvTitle != null ? m_tvTitle.getText().toString() : "";
		m_tvTitle = AddTitleText(m_layoutTitle, strTitle);
		m_tvTitle.setSingleLine();
		AddReturnButton(m_layoutTitle, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (m_iListener != null)
					m_iListener.onReturn();
			}
		});
		// The pager fills the space between the two bars, e.g. an 800-high screen with 60-high
		// bars gives a 680-high pager at y 60.
		SetViewAbsLayoutParams(m_iViewPager, iWidth, iHeight - iTitleHeight * 2, 0, iTitleHeight);
		SetViewAbsLayoutParams(m_layoutBottom, iWidth, iTitleHeight, 0, iHeight - iTitleHeight);
		// Share sits centred on the left quarter and delete on the right quarter, both centred
		// vertically in the bottom bar.
		SetViewAbsLayoutParams(m_ivShare, iButtonHeight, iButtonHeight, iWidth / 4 - iButtonHeight / 2, (iTitleHeight - iButtonHeight) / 2);
		SetViewAbsLayoutParams(m_ivDelete, iButtonHeight, iButtonHeight, iWidth * 3 / 4 - iButtonHeight / 2, (iTitleHeight - iButtonHeight) / 2);
	}

	@Override
	public void onBaseResume()
	{
		super.onBaseResume();
		// back from the share page
		if (m_iShareView != null)
			m_iShareView.hideShareAnim();
	}

	@Override
	public void onBaseConfigurationChanged(Configuration newConfig)
	{
		// Nothing to lay out before initView.
		if (m_iViewPager == null)
			return;
		UpdateLayout();
		// Rebuilds the pages so the pictures fit the new size.
		m_iAdapter.notifyDataSetChanged();
	}

	@Override
	public void ChooseAlertDialog_Positive_Clicked(int iButtonId)
	{
		super.ChooseAlertDialog_Positive_Clicked(iButtonId);
		if (iButtonId != DELETE_IMAGE_ALERT)
			return;
		String strPath = GetCurrentPath();
		if (strPath == null)
			return;
		// Read before the removal, so it still points at the deleted picture.
		int iIndex = m_iViewPager.getCurrentItem();
		new File(strPath).delete();
		m_ImagePathList.remove(iIndex);
		m_iAdapter.notifyDataSetChanged();
		if (m_ImagePathList.size() > 0)
			m_iViewPager.setCurrentItem(Math.min(iIndex, m_ImagePathList.size() - 1), false);
		UpdateTitle();
		if (m_iListener != null)
		{
			m_iListener.onHasDeleteImage();
			// An empty viewer is left at once.
			if (m_ImagePathList.size() == 0)
				m_iListener.onReturn();
		}
	}

	/** One ImageView per picture, decoded when the page is made. */
	private class ImagePagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return m_ImagePathList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// The page object is the ImageView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			ImageView iImageView = new ImageView(getContext());
			iImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Bitmap iBitmap = null;
			try
			{
				// Decodes the full file each time the page is made; a failure or lack of memory
				// leaves an empty page instead of crashing.
				iBitmap = BitmapFactory.decodeFile(m_ImagePathList.get(position));
			}
			catch (Exception e)
			{
			}
			catch (OutOfMemoryError e)
			{
			}
			if (iBitmap != null)
				iImageView.setImageBitmap(iBitmap);
			// The page fills the pager.
			container.addView(iImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return iImageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View)object);
		}

		@Override
		public int getItemPosition(Object object)
		{
			// pages are rebuilt after a delete or reload
			return POSITION_NONE;
		}
	}
}
