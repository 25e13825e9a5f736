/*
 * Shows a 24-hour timeline as an absolute layout. SetupLayout builds an hour ruler, a coloured
 * strip and a movable arrow, all sized from this view's layout params. setData stores intervals
 * given in seconds of the day, already converted to x pixels. Touches on the strip slide the
 * arrow, and lifting the finger reports the touched second through GpsTimeTouched. SetupLayout
 * must run after layout params are assigned and before setPosition or any touch, since both use
 * m_pTimeArrow. The strip paints its colour groups in a fixed order, so later colours cover
 * earlier ones where intervals overlap.
 */
package com.beldevo.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.jallevan.network.R;

import java.util.ArrayList;

public class GpsSearchView extends AbsoluteLayout {
	TimeLineView m_pTimeLineView;
	MoveImageView m_pTimeArrow;
	private GpsTimeTouched iGpsTimeTouched;
	/**
	 * View width in pixels. It stands for the whole day in the conversions between seconds and x
	 * positions.
	 */
	private int iWidth;
	private int iHeight;
	/**
	 * One list per colour. The list an interval lands in decides its paint order in
	 * TimeLineView.onDraw.
	 */
	private ArrayList<GpsRecTime> iDKGrayContent = new ArrayList<GpsRecTime>();
	private ArrayList<GpsRecTime> iGreenContent = new ArrayList<GpsRecTime>();
	private ArrayList<GpsRecTime> iBlueContent = new ArrayList<GpsRecTime>();
	private ArrayList<GpsRecTime> iYellowContent = new ArrayList<GpsRecTime>();
	private ArrayList<GpsRecTime> iRedContent = new ArrayList<GpsRecTime>();
	private Paint iPaint = new Paint();
	/**
	 * Half of this value is added to the touch x before it is converted to a second.
	 */
	private int iParentLeft;
	
	/**
	 * Start and end hold x pixel positions, not seconds.
	 */
	class GpsRecTime {
		public int iColor;
		public float iStartTime;
		public float iEndTime;
	}
	
	public GpsSearchView(Context context) {
		super(context);
		iPaint.setAntiAlias(true);
		iPaint.setStyle(Paint.Style.FILL);
		iPaint.setColor(Color.BLACK);
	}
	
	public void SetLeft(int left)
	{
		iParentLeft = left;
	}
	
	/**
	 * Sizes are scaled from a 240x320 reference screen. With a screen height of 640, the ruler is
	 * 40 px tall at y 80 and the strip is 200 px tall. With a width of 480, each hour field is 20
	 * px wide.
	 */
	public void SetupLayout()
	{
		int iParentWidth = getLayoutParams().width;
		this.iWidth = getLayoutParams().width;
		this.iHeight = getLayoutParams().height;
		
		//|.............|.|.............|.|............|
		int iTimelineHeight = 20 * GlobalUnit.m_iScreenHeight / 320;
		int iTimelineWidgetWidth = 10 * GlobalUnit.m_iScreenWidth / 240;
		int iTimelineWField = iParentWidth / 24;
		int iTimelineLineHeight = 100 * GlobalUnit.m_iScreenHeight / 320;
		int iParentHeight = 40 * GlobalUnit.m_iScreenHeight / 320;

		AbsoluteLayout absoluteTimeLine = new AbsoluteLayout(getContext());
		absoluteTimeLine.setLayoutParams(new AbsoluteLayout.LayoutParams(iWidth, iTimelineHeight, 0, iParentHeight));
		absoluteTimeLine.setBackgroundColor(Color.GRAY);             
		this.addView(absoluteTimeLine);
		
		// Draws 25 tick marks, for hours 0 through 24, with a label every four hours. The "24"
		// label sits at 23 fields plus a third (466 px for a 480 px width), so its double-width
		// box starts inside the ruler.
		for(int k = 0 ; k <= 24; k++) {
			
			GlobalUnit.getTextView(getContext(), 0, "|", Color.WHITE, GlobalUnit.m_NomalTextSize, Gravity.CENTER_VERTICAL | Gravity.LEFT, null, absoluteTimeLine, 
					new AbsoluteLayout.LayoutParams(iTimelineWField,
							iTimelineHeight / 2,
							k * iTimelineWField, 0));
							
			if(k % 4 == 0) {
				if(k == 24) {
					GlobalUnit.getTextView(getContext(), 0, "" + k, Color.WHITE, GlobalUnit.m_SmallTextSize,
							Gravity.CENTER_VERTICAL, null, absoluteTimeLine,
							new AbsoluteLayout.LayoutParams(iTimelineWField * 2, iTimelineHeight / 2, iTimelineWField * 23 + iTimelineWField / 3, iTimelineHeight / 2));
				} else {
					GlobalUnit.getTextView(getContext(), 0, "" + k, Color.WHITE, GlobalUnit.m_SmallTextSize,
							Gravity.CENTER_VERTICAL, null, absoluteTimeLine,
							new AbsoluteLayout.LayoutParams(iTimelineWField * 2, iTimelineHeight / 2, k * iTimelineWField, iTimelineHeight / 2));
				}
			}
		}
		// The strip starts 2 reference pixels below the ruler. For example, 80 + 40 + 4 = 124 on a
		// 640 px high screen.
		iParentHeight = iParentHeight + iTimelineHeight + 2 * GlobalUnit.m_iScreenHeight / 320;
		m_pTimeLineView = new TimeLineView(getContext());
		m_pTimeLineView.setLayoutParams(new AbsoluteLayout.LayoutParams(iParentWidth, iTimelineLineHeight, 0, iParentHeight));
		m_pTimeLineView.setBackgroundColor(Color.DKGRAY);
		this.addView(m_pTimeLineView);
		
		// Four 2 px black lines split the strip into quarters. For a 200 px strip starting at 124,
		// they sit at 124, 174, 224 and 274.
		for(int k = 0; k < 4; k++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setBackgroundColor(Color.BLACK);
			imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(iParentWidth, 2, 0, k * iTimelineLineHeight / 4 + iParentHeight));
			this.addView(imageView);
		}
		
		// The arrow image is stretched vertically to the strip height and keeps its own width.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.timearrow);
		
		Matrix matrix = new Matrix(); 
		matrix.setScale(1, (float)iTimelineLineHeight / bitmap.getHeight());
		
		Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, 
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		
		m_pTimeArrow = new MoveImageView(getContext());
		m_pTimeArrow.setLayoutParams(new AbsoluteLayout.LayoutParams(iParentWidth, iTimelineLineHeight, 0, iParentHeight));
		m_pTimeArrow.setBitmap(scaledBitmap);
		
		this.addView(m_pTimeArrow);
	}
	
	/**
	 * Width and height are read lazily in case SetupLayout has not run. Colours other than the
	 * five listed are dropped. The strip is not invalidated here, so new intervals show on its
	 * next draw.
	 */
	public void setData(int iPosition, int iEndPosition, int iColor) {
		if(iWidth == 0) {
			iWidth = getLayoutParams().width;
		}
		if(iHeight == 0) {
			iHeight = getLayoutParams().height;
		}
		
		GpsRecTime gpsRecTime = new GpsRecTime();
		gpsRecTime.iStartTime = MillsToHour(iPosition);
		gpsRecTime.iEndTime = MillsToHour(iEndPosition);
		gpsRecTime.iColor = iColor;
		
		switch(iColor) {
		case Color.GREEN:
			iGreenContent.add(gpsRecTime);
			break;
		case Color.BLUE:
			iBlueContent.add(gpsRecTime);
			break;
		case Color.YELLOW:
			iYellowContent.add(gpsRecTime);
			break;
		case Color.RED:
			iRedContent.add(gpsRecTime);
			break;
		case Color.DKGRAY:
			iDKGrayContent.add(gpsRecTime);
		default:
			break;
		}
	}
	
	/**
	 * Empties all five colour lists. As with setData, nothing is redrawn here.
	 */
	public void clearData() {
		if(iDKGrayContent != null) {
			iDKGrayContent.clear();
		}
		if(iBlueContent != null) {
			iBlueContent.clear();
		}
		if(iYellowContent != null) {
			iYellowContent.clear();
		}
		if(iRedContent != null) {
			iRedContent.clear();
		}
		if(iGreenContent != null) {
			iGreenContent.clear();
		}
	}
	
	/**
	 * Converts a second of the day to x and moves the arrow there, subject to the bounds check in
	 * autoMouse.
	 */
	public void setPosition(int iPosition) {
		m_pTimeArrow.autoMouse(MillsToHour(iPosition));
	}
	
	// Seconds of the day to x position on the timeline
	private float MillsToHour(int second) {
		// The product of width and seconds is computed in int before the float division. For
		// example, a width of 480 at 43200 s gives x 240.
		float result = iWidth * second / 86400F;
		return result;
	}
	
	// X position on the timeline to seconds of the day
	private int HourToMills(float position) {
		// Clamps x to the range 0 to width and scales it to seconds. With a width of 480, x 240
		// gives 43200, and x 600 is clamped to 480. That would give 86400, so it is lowered to
		// 86399 to stay inside the day.
		if(position < 0) {
			position = 0;
		}
		if(position > iWidth) {
			position = iWidth;
		}
		int result = (int)(86400F * position / iWidth);
		if(position == iWidth) {
			result--;
		}
		return result;
	}
	
	/**
	 * Down and move events slide the arrow, and up reports a second. Returning true keeps the rest
	 * of the gesture coming to this view.
	 */
	class TimeLineView extends View {

		public TimeLineView(Context context) {
			super(context);
		}  
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_pTimeArrow.autoMouse(event.getX());
				break;
			case MotionEvent.ACTION_MOVE:
				m_pTimeArrow.autoMouse(event.getX());
				break;
			case MotionEvent.ACTION_UP:
				if(iGpsTimeTouched != null) {
					// With x 100, iParentLeft 40 and a width of 480, the position is 120.5, which
					// reports second 21690.
					iGpsTimeTouched.OnGpsTimeTouched(HourToMills(event.getX() + 0.5f + iParentLeft/2));
				}
				break;
			}
			
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {

			super.onDraw(canvas);  
			iPaint.setColor(Color.DKGRAY);
			for(int i = 0; i < iDKGrayContent.size(); i++) {
				GpsRecTime gpsRecTime = iDKGrayContent.get(i);
				// Each bar spans from its start x to its end x, and vertically from 0 to the full
				// GpsSearchView height stored in iHeight.
				canvas.drawRect(gpsRecTime.iStartTime, 0, gpsRecTime.iEndTime, iHeight, iPaint);
			}
			
			iPaint.setColor(Color.GREEN);
			for(int i = 0; i < iGreenContent.size(); i++) {
				GpsRecTime gpsRecTime = iGreenContent.get(i);
				canvas.drawRect(gpsRecTime.iStartTime, 0, gpsRecTime.iEndTime, iHeight, iPaint);
			}
			
			iPaint.setColor(Color.BLUE);
			for(int i = 0; i < iBlueContent.size(); i++) {
				GpsRecTime gpsRecTime = iBlueContent.get(i);
				canvas.drawRect(gpsRecTime.iStartTime, 0, gpsRecTime.iEndTime, iHeight, iPaint);
			}
			
			iPaint.setColor(Color.YELLOW);
			for(int i = 0; i < iYellowContent.size(); i++) {
				GpsRecTime gpsRecTime = iYellowContent.get(i);
				canvas.drawRect(gpsRecTime.iStartTime, 0, gpsRecTime.iEndTime, iHeight, iPaint);
			}
			
			iPaint.setColor(Color.RED);
			for(int i = 0; i < iRedContent.size(); i++) {
				GpsRecTime gpsRecTime = iRedContent.get(i);
				canvas.drawRect(gpsRecTime.iStartTime, 0, gpsRecTime.iEndTime, iHeight, iPaint);
			}
		}

	}  
	
	/**
	 * Draws the arrow bitmap at horizontal offset iLeft within a view as wide as the strip.
	 */
	class MoveImageView extends ImageView {
		
		private Bitmap iBitmap;
		private float iLeft = 0;
		
		public MoveImageView(Context context) {
			super(context);
		}

		public void setBitmap(Bitmap bitmap) {
			this.iBitmap = bitmap;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			if(iBitmap != null) {
				canvas.drawBitmap(iBitmap, iLeft, 0, null);
			}
		}
		
		public void autoMouse(float position){
			// A position is accepted only if it is above 0 and the whole bitmap still fits. For a
			// 480 px view and a 10 px bitmap, 470 is taken while 475 and 0 keep the old spot. The
			// view is redrawn either way.
			if(position <= getLayoutParams().width - iBitmap.getWidth() && position > 0) {
				iLeft = position;
			}
			invalidate();
		}
		
	}
	
	public void setGpsTimeTouched(GpsTimeTouched gps) {
		this.iGpsTimeTouched = gps;
	}
	
	/**
	 * Receives a second of the day, from 0 to 86399 as produced by HourToMills.
	 */
	public interface GpsTimeTouched {
		public void OnGpsTimeTouched(int second);
	}
}
