package com.beldevo.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.jallevan.network.R;

/**
 * Slider of the colour panel: an optional icon, then a track with a round thumb. In portrait it
 * runs left to right with the icon at the left; otherwise bottom to top with the icon at the
 * bottom. Dragging reports the value through RemoteRecTouched while moving and on release.
 */
public class UISeekbar extends View
{
	public interface RemoteRecTouched
	{
		void onRemoteRecTouchedUp(int progress);
		void onRemoteRecTouchedMove(int progress);
	}

	private Drawable 			m_iIcon 		= null;
	private boolean 			m_bPortrait 	= true;
	private int 				m_iLineHeight 	= 2;
	private int 				m_iThumbHeight 	= 12;
	private int 				m_iStart 		= 0;
	private int 				m_iMax 			= 100;
	private int 				m_iProgress 	= 0;
	private RemoteRecTouched 	m_iRemoteRecTouched = null;
	private Paint 				m_iPaint 		= new Paint(Paint.ANTI_ALIAS_FLAG);

	/** iIconResId 0 draws no icon. */
	@SuppressWarnings("deprecation")
	public UISeekbar(Context context, int iIconResId)
	{
		super(context);
		if (iIconResId != 0)
			m_iIcon = context.getResources().getDrawable(iIconResId);
	}

	public void setStartAndMax(int iStart, int iMax)
	{
		m_iStart = iStart;
		m_iMax = iMax;
		setProgress(m_iProgress);
	}

	/** Clamped to the start..max range. */
	public void setProgress(int iProgress)
	{
		m_iProgress = Math.max(m_iStart, Math.min(m_iMax, iProgress));
		invalidate();
	}

	public int getProgress()
	{
		return m_iProgress;
	}

	public void setPortrait(boolean bPortrait, int iLineHeight, int iThumbHeight)
	{
		m_bPortrait = bPortrait;
		m_iLineHeight = iLineHeight;
		m_iThumbHeight = iThumbHeight;
		invalidate();
	}

	public void setRemoteRecTouched(RemoteRecTouched iRemoteRecTouched)
	{
		m_iRemoteRecTouched = iRemoteRecTouched;
	}

	/** Length of the side the track runs along, and where the track starts and ends on it. */
	private int Length()
	{
		return m_bPortrait ? getWidth() : getHeight();
	}

	private int TrackStart()
	{
		// the icon takes a thumb-sized square, then half a thumb of room for the thumb's centre
		return (m_iIcon != null ? m_iThumbHeight * 3 / 2 : 0) + m_iThumbHeight / 2;
	}

	private int TrackEnd()
	{
		return Length() - m_iThumbHeight / 2;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int iCross = (m_bPortrait ? getHeight() : getWidth()) / 2;	// middle across the track
		int iStart = TrackStart();
		int iEnd = TrackEnd();
		int iRange = m_iMax - m_iStart;
		int iPos = iStart + (iRange > 0 ? (iEnd - iStart) * (m_iProgress - m_iStart) / iRange : 0);
		int iLine = Math.max(1, m_iLineHeight);

		if (m_iIcon != null)
		{
			Rect r = m_bPortrait ? new Rect(0, iCross - m_iThumbHeight / 2, m_iThumbHeight, iCross + m_iThumbHeight / 2)
					: new Rect(iCross - m_iThumbHeight / 2, getHeight() - m_iThumbHeight, iCross + m_iThumbHeight / 2, getHeight());
			m_iIcon.setBounds(r);
			m_iIcon.draw(canvas);
		}
		m_iPaint.setStyle(Paint.Style.FILL);
		m_iPaint.setColor(Color.LTGRAY);
		DrawLine(canvas, iCross, iStart, iEnd, iLine);
		m_iPaint.setColor(getResources().getColor(R.color.common_light_color));
		DrawLine(canvas, iCross, iStart, iPos, iLine);

		float cx = m_bPortrait ? iPos : iCross;
		float cy = m_bPortrait ? iCross : getHeight() - iPos;
		canvas.drawCircle(cx, cy, m_iThumbHeight / 2f, m_iPaint);
		m_iPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, m_iThumbHeight / 4f, m_iPaint);
	}

	/** A track piece from a to b along the track (bottom up when not portrait). */
	private void DrawLine(Canvas canvas, int iCross, int a, int b, int iLine)
	{
		if (m_bPortrait)
			canvas.drawRect(a, iCross - iLine / 2f, b, iCross + iLine / 2f, m_iPaint);
		else
			canvas.drawRect(iCross - iLine / 2f, getHeight() - b, iCross + iLine / 2f, getHeight() - a, m_iPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int iAction = event.getAction();
		if (iAction == MotionEvent.ACTION_CANCEL)
			return true;
		float fPos = m_bPortrait ? event.getX() : getHeight() - event.getY();
		int iStart = TrackStart();
		int iEnd = TrackEnd();
		if (iEnd > iStart)
		{
			float f = Math.max(0, Math.min(1, (fPos - iStart) / (iEnd - iStart)));
			setProgress(m_iStart + Math.round(f * (m_iMax - m_iStart)));
		}
		if (m_iRemoteRecTouched != null)
		{
			if (iAction == MotionEvent.ACTION_UP)
				m_iRemoteRecTouched.onRemoteRecTouchedUp(m_iProgress);
			else
				m_iRemoteRecTouched.onRemoteRecTouchedMove(m_iProgress);
		}
		return true;
	}
}
