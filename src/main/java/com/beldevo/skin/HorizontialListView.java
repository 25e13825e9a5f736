/*
 * Shows every adapter item as a child of one horizontal LinearLayout inside a scroll view, without
 * recycling views. Any change or invalidation the adapter reports empties the row and fetches all
 * views again.
 */
package com.beldevo.skin;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * One scrolling row of the adapter's views, left to right. The row is built again whenever the
 * adapter reports a change.
 */
public class HorizontialListView extends HorizontalScrollView
{
	private LinearLayout 	m_iRow;
	private ListAdapter 	m_iAdapter 	= null;
	private DataSetObserver m_iObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			FillRow();
		}

		@Override
		public void onInvalidated() {
			FillRow();
		}
	};

	public HorizontialListView(Context context)
	{
		super(context);
		setHorizontalScrollBarEnabled(false);
		m_iRow = new LinearLayout(context);
		m_iRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(m_iRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter)
	{
		// The old adapter is unregistered first, so its changes no longer rebuild this row.
		if (m_iAdapter != null)
			m_iAdapter.unregisterDataSetObserver(m_iObserver);
		m_iAdapter = adapter;
		if (m_iAdapter != null)
			m_iAdapter.registerDataSetObserver(m_iObserver);
		FillRow();
	}

	private void FillRow()
	{
		m_iRow.removeAllViews();
		if (m_iAdapter == null)
			return;
		for (int i = 0; i < m_iAdapter.getCount(); i++)
		{
			// No convert view is passed, so each fill makes a new view for every item; null views
			// are skipped.
			View v = m_iAdapter.getView(i, null, m_iRow);
			if (v != null)
				m_iRow.addView(v);
		}
	}
}
