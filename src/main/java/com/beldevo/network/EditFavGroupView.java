/*
 * Builds one ListView per group inside a vertical layout and edits the list that
 * GlobalUnit.m_GlobalItem.GetFavoriteList returns, saving with BackupFavGroup after each group
 * selection, rename and delete. The adapters call back into ListItemClicked and EditBtnClicked
 * with the group index they were given, and the rename goes through the shared message box, tagged
 * RENAME_GROUP_ALERT. SetupUI must run first, because UpdateLayout and UpdataFavGroupList return
 * at once while their views are null. Group selection and the chosen group index belong to the
 * live view, which this view calls into.
 */
package com.beldevo.network;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.EditFavGroupItemAdaper;
import com.beldevo.other.EditFavGroupItemAdaperInterface;
import com.beldevo.other.FavoriteItem;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;

import java.util.ArrayList;

/**
 * Full-screen editor of the favourite groups: one list per group (EditFavGroupItemAdaper, header
 * row then the group's channels). Ticking a header selects that group, ticking a channel marks it;
 * the delete image removes the selected groups and the marked channels, the edit image of a
 * header renames the group. Every change is saved with BackupFavGroup. Return hides the editor
 * and the live view reads the groups again.
 */
public class EditFavGroupView extends BaseAbsoluteLayout implements EditFavGroupItemAdaperInterface
{
	/**
	 * Tags the rename input box, so that positive clicks from other boxes fall through to the base
	 * class only.
	 */
	private static final int RENAME_GROUP_ALERT = 0x5101;

	/**
	 * Gets group-select clicks, the reset of the chosen group, and the reload when the editor
	 * closes.
	 */
	private LiveViewLayout			m_iLiveView			= null;
	private ArrayList<FavoriteItem>	m_FavGroupList		= null;
	/**
	 * Index of the group being renamed, or -1. It is checked against the list again on confirm.
	 */
	private int						m_iRenameGroupIndex	= -1;

	private AbsoluteLayout			m_layoutTitle		= null;
	private ImageView				m_ivDelete			= null;
	private ScrollView				m_iScrollView		= null;
	private LinearLayout			m_iGroupLayout		= null;

	public EditFavGroupView(Context context, LiveViewLayout iLiveView)
	{
		super(context);
		m_iLiveView = iLiveView;
	}

	/**
	 * Both views start with zero size. UpdateLayout sizes them and fills the lists without
	 * clearing, then the second fill clears the ticks of an earlier visit.
	 */
	public void SetupUI()
	{
		SetupScreen(this, R.color.common_background_area, null, null);

		m_layoutTitle = new AbsoluteLayout(getContext());
		addView(m_layoutTitle, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));

		m_iScrollView = new ScrollView(getContext());
		addView(m_iScrollView, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		m_iGroupLayout = new LinearLayout(getContext());
		m_iGroupLayout.setOrientation(LinearLayout.VERTICAL);
		m_iScrollView.addView(m_iGroupLayout, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));

		UpdateLayout(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		UpdataFavGroupList(true);
	}

	/** Re-reads the groups; bClearSelect drops the ticks of an earlier visit. */
	public void UpdataFavGroupList(boolean bClearSelect)
	{
		if (m_iGroupLayout == null)
			return;
		m_FavGroupList = GlobalUnit.m_GlobalItem.GetFavoriteList();
		// Clears each group's select flag and every channel's check mark.
		if (bClearSelect && m_FavGroupList != null)
		{
			for (int i = 0; i < m_FavGroupList.size(); i++)
			{
				FavoriteItem favitem = m_FavGroupList.get(i);
				favitem.m_bGroupTempSelect = false;
				for (int j = 0; j < favitem.m_iServerItem.size(); j++)
					favitem.m_iServerItem.get(j).m_bCheckState = false;
			}
		}
		// The old ListViews are thrown away, and every call makes new adapters.
		m_iGroupLayout.removeAllViews();
		if (m_FavGroupList == null)
			return;
		int iItemHeight = GetItemHeight();
		for (int i = 0; i < m_FavGroupList.size(); i++)
		{
			FavoriteItem favitem = m_FavGroupList.get(i);
			EditFavGroupItemAdaper adapter = new EditFavGroupItemAdaper(getContext(), favitem, this);
			// This index is the groupIndex that the adapter passes back to ListItemClicked and
			// EditBtnClicked.
			adapter.setGroupIndex(i);
			ListView listview = new ListView(getContext());
			listview.setDivider(null);
			listview.setVerticalScrollBarEnabled(false);
			listview.setAdapter(adapter);
			// The item keeps its ListView so that RefreshLists can reach the adapter.
			favitem.m_listview = listview;
			favitem.m_listviewadapter = null;
			// The list gets a fixed height so the whole group is laid out in the outer scroll
			// view. For example, a header and two channels at a row height of 40 give 3 × 40 + 10
			// = 130.
			m_iGroupLayout.addView(listview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					adapter.getCount() * iItemHeight + iItemHeight / 4));
		}
	}

	/** Row height the adapters use */
	private int GetItemHeight()
	{
		boolean bLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Scales TITLE_HEIGHT from a 320 base by the screen's width in landscape, or by its height
		// otherwise. A 640-pixel side makes each unit 2 pixels.
		return DefaultHeight.TITLE_HEIGHT * (bLandscape ? GlobalUnit.m_iScreenWidth : GlobalUnit.m_iScreenHeight) / 320;
	}

	public void UpdateLayout(boolean bLandscape)
	{
		if (m_layoutTitle == null)
			return;
		int iWidth = GlobalUnit.m_iScreenWidth;
		int iHeight = GlobalUnit.m_iScreenHeight;
		// Heights scale by screen height over 320, and horizontal gaps by width over 240.
		int iTitleHeight = DefaultHeight.TITLE_HEIGHT * iHeight / 320;
		int iButtonHeight = DefaultHeight.BUTTON_HEIGHT_4 * iHeight / 320;
		int iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * iWidth / 240;
		SetViewAbsLayoutParams(m_layoutTitle, iWidth, iTitleHeight, 0, 0);
		// the title bar is made again for the new screen size
		m_layoutTitle.removeAllViews();
		AddTitle(m_layoutTitle, "", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClickReturn();
			}
		});
		// Right-aligned and vertically centred. A 60-pixel title with a 40-pixel button gives y =
		// 10.
		m_ivDelete = AddImageViewToLayOut(getContext(), m_layoutTitle, R.drawable.delete, iButtonHeight, iButtonHeight,
				iWidth - iHDistance - iButtonHeight, (iTitleHeight - iButtonHeight) / 2, 1);
		m_ivDelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DeleteSelected();
			}
		});
		// The scroll view fills everything below the title.
		SetViewAbsLayoutParams(m_iScrollView, iWidth, iHeight - iTitleHeight, 0, iTitleHeight);
		// the adapters size their rows by the orientation
		UpdataFavGroupList(false);
	}

	private void RefreshLists()
	{
		if (m_FavGroupList == null)
			return;
		for (int i = 0; i < m_FavGroupList.size(); i++)
		{
			ListView listview = m_FavGroupList.get(i).m_listview;
			if (listview != null && listview.getAdapter() instanceof EditFavGroupItemAdaper)
				((EditFavGroupItemAdaper)listview.getAdapter()).notifyDataSetChanged();
		}
	}

	/** Row 0 selects the group, other rows mark a channel. */
	@Override
	public void ListItemClicked(int groupIndex, int childIndex)
	{
		// A stale or out-of-range index is ignored.
		if (m_FavGroupList == null || groupIndex < 0 || groupIndex >= m_FavGroupList.size())
			return;
		FavoriteItem favitem = m_FavGroupList.get(groupIndex);
		// Row 0 is the header, and channels are offset by one, so row 3 is m_iServerItem[2].
		// Channel marks are not saved here.
		if (childIndex <= 0)
		{
			m_iLiveView.GroupSelectImageClick(groupIndex);
			GlobalUnit.m_GlobalItem.BackupFavGroup();
		}
		else if (childIndex - 1 < favitem.m_iServerItem.size())
		{
			DeviceItem item = favitem.m_iServerItem.get(childIndex - 1);
			item.m_bCheckState = !item.m_bCheckState;
		}
		// Every group's list is redrawn, not only the one clicked.
		RefreshLists();
	}

	/** Rename box holding the group's name */
	@Override
	public void EditBtnClicked(int groupIndex)
	{
		if (m_FavGroupList == null || groupIndex < 0 || groupIndex >= m_FavGroupList.size())
			return;
		// Remembered for the confirm callback, which carries only the button id.
		m_iRenameGroupIndex = groupIndex;
		m_ShowMessageLayout.showInputBox(getResources().getString(R.string.LiveView_Attention_Favorite_Group),
				m_FavGroupList.get(groupIndex).m_strFaviriteName, RENAME_GROUP_ALERT);
	}

	/** An empty name is refused and the box stays; a name another group has is refused with a notice. */
	@Override
	public void ChooseAlertDialog_Positive_Clicked(int iButtonId)
	{
		// Base handling runs first, for every id.
		super.ChooseAlertDialog_Positive_Clicked(iButtonId);
		if (iButtonId != RENAME_GROUP_ALERT || m_FavGroupList == null || m_iRenameGroupIndex < 0
				|| m_iRenameGroupIndex >= m_FavGroupList.size())
			return;
		String strName = m_ShowMessageLayout.getInputText();
		if (strName.equals(""))
			return;
		for (int i = 0; i < m_FavGroupList.size(); i++)
		{
			// The match is exact. The group's own name is skipped, so confirming an unchanged name
			// succeeds.
			if (i != m_iRenameGroupIndex && m_FavGroupList.get(i).m_strFaviriteName.equals(strName))
			{
				Toast.makeText(getContext(), getResources().getString(R.string.EditFavGroup_Fav_Group_Name_Exist), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		m_FavGroupList.get(m_iRenameGroupIndex).m_strFaviriteName = strName;
		GlobalUnit.m_GlobalItem.BackupFavGroup();
		// The box closes only after the new name is saved.
		m_ShowMessageLayout.closeMessageBox();
		RefreshLists();
	}

	/** Removes the selected groups and the marked channels; one group always stays. */
	private void DeleteSelected()
	{
		if (m_FavGroupList == null || m_FavGroupList.size() == 0)
			return;
		// the live view's chosen group index must stay valid
		m_iLiveView.ZeroFavoriteGroupSelect();
		// The loops run backwards so that a removal never shifts an index still to be visited.
		for (int i = m_FavGroupList.size() - 1; i >= 0; i--)
		{
			FavoriteItem favitem = m_FavGroupList.get(i);
			if (favitem.m_bGroupTempSelect)
			{
				m_FavGroupList.remove(i);
				continue;
			}
			for (int j = favitem.m_iServerItem.size() - 1; j >= 0; j--)
			{
				if (favitem.m_iServerItem.get(j).m_bCheckState)
					favitem.m_iServerItem.remove(j);
			}
			// Keeps the channel count equal to the channels that remain.
			favitem.m_iFavCHCount = favitem.m_iServerItem.size();
		}
		// If every group was removed, an empty group named by m_strFavoriteNames[0] takes their
		// place.
		if (m_FavGroupList.size() == 0)
		{
			FavoriteItem favitem = new FavoriteItem();
			favitem.m_strFaviriteName = GlobalUnit.m_strFavoriteNames[0];
			m_FavGroupList.add(favitem);
		}
		// The first remaining group becomes the chosen one.
		for (int i = 0; i < m_FavGroupList.size(); i++)
			m_FavGroupList.get(i).m_bGroupFavSelect = (i == 0);
		GlobalUnit.m_GlobalItem.BackupFavGroup();
		// The rebuild does not clear ticks, because ticked groups and ticked channels were just
		// removed.
		UpdataFavGroupList(false);
	}

	private void ClickReturn()
	{
		// Saves first, so that initFavListData reads the edited groups.
		GlobalUnit.m_GlobalItem.BackupFavGroup();
		setVisibility(View.INVISIBLE);
		m_iLiveView.initFavListData();
		m_iLiveView.OnReturnClick();
	}
}
