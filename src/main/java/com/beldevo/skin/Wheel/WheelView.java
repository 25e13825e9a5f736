package com.beldevo.skin.Wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 
 * Description:
 * 
 * A vertical picker wheel: the adapter's items in a column, the current one in the middle row.
 * Drag or fling to turn it; it settles on the nearest item. A cyclic wheel wraps around.
 * Changing listeners hear every change of the current item, by hand or from code.
 * 
 */
public class WheelView extends View
{
	/** Text sizes in px of the other rows and of the current row. */
	public int TEXT_SIZE_ITEM = 24;
	public int TEXT_SIZE_VALUE = 28;

	private static final int JUSTIFY_DURATION = 300;	// ms to settle on an item

	private WheelAdapter 	m_iAdapter 		= null;
	private int 			m_iCurrentItem 	= 0;
	private int 			m_iVisibleItems = 5;
	private boolean 		m_bCyclic 		= false;
	private ArrayList<OnWheelChangedListener> m_iChangingListeners = new ArrayList<OnWheelChangedListener>();

	/** How far the rows are moved from their rest place, in px; negative shows later items. */
	private float 			m_fScrollOffset = 0;
	private GestureDetector m_iGesture;
	private Scroller 		m_iScroller;
	private int 			m_iLastScrollY 	= 0;
	private boolean 		m_bJustifying 	= false;
	private boolean 		m_bTouching 	= false;
	private Paint 			m_iPaint 		= new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context)
	{
		super(context);
		m_iScroller = new Scroller(context);
		m_iGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				m_iScroller.forceFinished(true);
				m_bJustifying = false;
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				Scroll(-distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				m_iLastScrollY = 0;
				m_iScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter)
	{
		m_iAdapter = adapter;
		// a shorter list keeps the pick on its last item
		int iCount = GetCount();
		if (m_iCurrentItem >= iCount)
		{
			int iOld = m_iCurrentItem;
			m_iCurrentItem = Math.max(0, iCount - 1);
			if (iOld != m_iCurrentItem)
				for (OnWheelChangedListener listener : m_iChangingListeners)
					listener.onChanged(this, iOld, m_iCurrentItem);
		}
		m_fScrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean bCyclic)
	{
		m_bCyclic = bCyclic;
		invalidate();
	}

	public int getCurrentItem()
	{
		return m_iCurrentItem;
	}

	/** Out-of-range indexes wrap on a cyclic wheel and are ignored on the others. */
	public void setCurrentItem(int iIndex)
	{
		int iCount = GetCount();
		if (iCount == 0)
			return;
		if (iIndex < 0 || iIndex >= iCount)
		{
			if (!m_bCyclic)
				return;
			iIndex = ((iIndex % iCount) + iCount) % iCount;
		}
		if (iIndex != m_iCurrentItem)
		{
			int iOld = m_iCurrentItem;
			m_iCurrentItem = iIndex;
			for (OnWheelChangedListener listener : m_iChangingListeners)
				listener.onChanged(this, iOld, iIndex);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener)
	{
		m_iChangingListeners.add(listener);
	}

	private int GetCount()
	{
		return m_iAdapter == null ? 0 : m_iAdapter.getItemsCount();
	}

	/** Row height: the view's height shared by the visible rows, or a text-based one before layout. */
	private int GetItemHeight()
	{
		if (getHeight() > 0 && m_iVisibleItems > 0)
			return getHeight() / m_iVisibleItems;
		return Math.max(TEXT_SIZE_ITEM, TEXT_SIZE_VALUE) * 2;
	}

	/** Moves the rows by dy px, stepping the current item each time a row passes the middle. */
	private void Scroll(float dy)
	{
		int iCount = GetCount();
		if (iCount == 0)
			return;
		int iItemHeight = GetItemHeight();
		m_fScrollOffset += dy;
		int iSteps = Math.round(-m_fScrollOffset / iItemHeight);
		int iNew = m_iCurrentItem + iSteps;
		if (!m_bCyclic)
		{
			// stops at the ends: no rows past the first or the last item
			iNew = Math.max(0, Math.min(iCount - 1, iNew));
			iSteps = iNew - m_iCurrentItem;
		}
		m_fScrollOffset += iSteps * iItemHeight;
		if (!m_bCyclic && ((iNew == 0 && m_fScrollOffset > 0) || (iNew == iCount - 1 && m_fScrollOffset < 0)))
			m_fScrollOffset = 0;
		if (iSteps != 0)
			setCurrentItem(iNew);	// wraps on a cyclic wheel
		invalidate();
	}

	/** Starts settling the rows back onto the current item. */
	private void Justify()
	{
		if (Math.abs(m_fScrollOffset) < 1)
		{
			m_fScrollOffset = 0;
			invalidate();
			return;
		}
		m_bJustifying = true;
		m_iLastScrollY = 0;
		m_iScroller.startScroll(0, 0, 0, Math.round(-m_fScrollOffset), JUSTIFY_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll()
	{
		if (m_iScroller.computeScrollOffset())
		{
			int iY = m_iScroller.getCurrY();
			Scroll(iY - m_iLastScrollY);
			m_iLastScrollY = iY;
			postInvalidate();
			if (!m_iScroller.isFinished())
				return;
		}
		if (m_bJustifying && m_iScroller.isFinished())
		{
			m_bJustifying = false;
			m_fScrollOffset = 0;
			invalidate();
		}
		else if (!m_bJustifying && m_iScroller.isFinished() && m_fScrollOffset != 0 && !m_bTouching)
		{
			Justify();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled() || GetCount() == 0)
			return true;
		int iAction = event.getAction();
		m_bTouching = (iAction == MotionEvent.ACTION_DOWN || iAction == MotionEvent.ACTION_MOVE);
		m_iGesture.onTouchEvent(event);
		// a fling settles when it ends (computeScroll); otherwise settle now
		if (!m_bTouching && m_iScroller.isFinished())
			Justify();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int iWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int iHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int iWidth = MeasureSpec.getSize(widthMeasureSpec);
		int iHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (iWidthMode != MeasureSpec.EXACTLY)
		{
			int iMaxLength = (m_iAdapter == null) ? 0 : m_iAdapter.getMaximumLength();
			int iWanted = iMaxLength * TEXT_SIZE_VALUE * 2 / 3 + TEXT_SIZE_VALUE;
			iWidth = (iWidthMode == MeasureSpec.AT_MOST) ? Math.min(iWidth, iWanted) : iWanted;
		}
		if (iHeightMode != MeasureSpec.EXACTLY)
		{
			int iWanted = m_iVisibleItems * Math.max(TEXT_SIZE_ITEM, TEXT_SIZE_VALUE) * 2;
			iHeight = (iHeightMode == MeasureSpec.AT_MOST) ? Math.min(iHeight, iWanted) : iWanted;
		}
		setMeasuredDimension(iWidth, iHeight);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int iCount = GetCount();
		int iItemHeight = GetItemHeight();
		float fCentre = getHeight() / 2f;

		// the band of the current row
		m_iPaint.setColor(Color.LTGRAY);
		m_iPaint.setStrokeWidth(Math.max(1, iItemHeight / 30));
		canvas.drawLine(0, fCentre - iItemHeight / 2f, getWidth(), fCentre - iItemHeight / 2f, m_iPaint);
		canvas.drawLine(0, fCentre + iItemHeight / 2f, getWidth(), fCentre + iItemHeight / 2f, m_iPaint);
		if (iCount == 0)
			return;

		m_iPaint.setTextAlign(Paint.Align.CENTER);
		int iHalf = m_iVisibleItems / 2 + 1;
		for (int i = -iHalf; i <= iHalf; i++)
		{
			int iIndex = m_iCurrentItem + i;
			if (m_bCyclic)
				iIndex = ((iIndex % iCount) + iCount) % iCount;
			else if (iIndex < 0 || iIndex >= iCount)
				continue;
			String strItem = m_iAdapter.getItem(iIndex);
			if (strItem == null)
				continue;
			float fY = fCentre + i * iItemHeight + m_fScrollOffset;
			boolean bCurrent = Math.abs(fY - fCentre) < iItemHeight / 2f;
			m_iPaint.setTextSize(bCurrent ? TEXT_SIZE_VALUE : TEXT_SIZE_ITEM);
			m_iPaint.setColor(bCurrent ? Color.BLACK : Color.GRAY);
			Paint.FontMetrics fm = m_iPaint.getFontMetrics();
			canvas.drawText(strItem, getWidth() / 2f, fY - (fm.ascent + fm.descent) / 2, m_iPaint);
		}
	}
}
