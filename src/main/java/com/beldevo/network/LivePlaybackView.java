/*
 * Shows a 24-hour recording timeline for the current device. It has a gray hour ruler, a dark
 * strip with one row per channel where recorded spans are painted as blue rectangles, and an arrow
 * image over the strip. SetupLayout builds these children; it must run after the layout params are
 * set and before setData. setData turns seconds of the day into x positions, and a touch release
 * turns x back into seconds for the GpsTimeTouched callback.
 */
package com.beldevo.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.jallevan.network.R;
import com.beldevo.other.DeviceItem;

import java.util.ArrayList;

public class LivePlaybackView extends AbsoluteLayout {
	private LiveTimeLine iLiveTimeView;
	private int m_iWidth;
	private int m_iHeight;
	private int iParentLeft;
	private GpsSearchView.MoveImageView m_pTimeArrow;
	private GpsSearchView.TimeLineView m_pTimeLineView;
	private ArrayList<LiveRecTime> iDataContent = new ArrayList<LiveRecTime>();
	private ArrayList<LiveRecTime> iDataList = new ArrayList<LiveRecTime>();
	private DeviceItem m_DeviceItem = null;
	private Paint iPaint = new Paint();

	public LivePlaybackView(Context context) {
		super(context);
		iPaint.setAntiAlias(true);// 消除锯齿
		iPaint.setStyle(Paint.Style.FILL);// 绘制实心
		iPaint.setColor(Color.BLUE);
		// The channel count sets the number of rows, so this item must be non-null with a positive
		// count before SetupLayout runs; a count of zero throws in the modulo below.
		m_DeviceItem = GlobalUnit.m_GlobalItem.getDeviceItem(
				GlobalUnit.m_strServerAddress, true);
	}

	/**
	 * 初始化View
	 * */
	public void SetupLayout() {
		m_iWidth = getLayoutParams().width;
		m_iHeight = getLayoutParams().height;

		// Sizes scale from a 240x320 reference screen, so on a 640-high screen the ruler is 40 px
		// tall.
		int iTimeHeight = GlobalUnit.m_iScreenHeight * 20 / 320;
		int iTimeLineHeight = iTimeHeight / 2;
		int iTimeWidth = GlobalUnit.m_iScreenWidth * 10 / 240;
		int iTimeLineWidth = m_iWidth / 24;
		int iTimeArrowHeight = GlobalUnit.m_iScreenHeight * 100 / 320;
		// Rounded down to a multiple of the channel count so every row is a whole number of
		// pixels: 200 px with 3 channels becomes 198, giving rows of 66.
		iTimeArrowHeight = iTimeArrowHeight
				- (iTimeArrowHeight % m_DeviceItem.m_iTotalChannelCount);

		int iTopPosition = 0;
		AbsoluteLayout iTopLayout = new AbsoluteLayout(getContext());
		iTopLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				m_iWidth, iTimeHeight, 0, iTopPosition));
		iTopLayout.setBackgroundColor(Color.GRAY);
		addView(iTopLayout);
		// Draws 25 tick marks for hours 0 to 24, with a label under every fourth one.
		for (int l = 0; l <= 24; l++) {
			GlobalUnit.getTextView(getContext(), 0, "|",
					Color.WHITE, GlobalUnit.m_NomalTextSize,
					19, null, iTopLayout,
					new AbsoluteLayout.LayoutParams(iTimeLineWidth,
							iTimeHeight / 2, l * iTimeLineWidth, 0));
			if (l % 4 == 0) {
				// The 24 label is pulled left to 23.25 hour widths instead of 24 so it does not
				// start at the ruler's right edge.
				if (l == 24) {
					GlobalUnit.getTextView(getContext(), 0,
							l + "", Color.WHITE, GlobalUnit.m_SmallTextSize,
							16, null, iTopLayout,
							new AbsoluteLayout.LayoutParams(2 * iTimeLineWidth,
									iTimeHeight / 2, 23 * iTimeLineWidth
											+ iTimeLineWidth / 4, iTimeHeight / 2));
				} else {
					GlobalUnit.getTextView(getContext(), 0,
							l + "", Color.WHITE, GlobalUnit.m_SmallTextSize,
							16, null, iTopLayout,
							new AbsoluteLayout.LayoutParams(2 * iTimeLineWidth,
									iTimeHeight / 2, l * iTimeLineWidth, iTimeHeight / 2));
				}
			}
		}

		iTopPosition += GlobalUnit.m_iScreenHeight * 2 / 320 + iTimeHeight;
		iLiveTimeView = new LiveTimeLine(getContext());
		iLiveTimeView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				m_iWidth, iTimeArrowHeight, 0, iTopPosition));
		iLiveTimeView.setChannelID(0);
		// CreateView reads its height from the layout params, so it must follow setLayoutParams.
		iLiveTimeView.CreateView();
		iLiveTimeView.setBackgroundColor(Color.DKGRAY);
		addView(iLiveTimeView);

		for (int l = 0; l < m_DeviceItem.m_iTotalChannelCount; l++) {
			ImageView iTimeLineImage = new ImageView(getContext());
			iTimeLineImage.setBackgroundColor(Color.BLACK);
			iTimeLineImage.setLayoutParams(new AbsoluteLayout.LayoutParams(
					m_iWidth, 2, 0, iTopPosition + iTimeArrowHeight
							* l / m_DeviceItem.m_iTotalChannelCount));
			addView(iTimeLineImage);
		}

		Bitmap oBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.timearrow);
		Matrix matrix = new Matrix();
		matrix.setScale(1f, (float) iTimeArrowHeight / oBitmap.getHeight());
		Bitmap p = Bitmap.createBitmap(oBitmap, 0, 0, oBitmap.getWidth(),
				oBitmap.getHeight(), matrix, true);
		// MoveImageView is an inner class, so a GpsSearchView instance is created to qualify the
		// new.
		m_pTimeArrow = (new GpsSearchView(getContext())).new MoveImageView(getContext());
		m_pTimeArrow.setLayoutParams(new AbsoluteLayout.LayoutParams(
				m_iWidth, iTimeArrowHeight, 0, iTopPosition));
		m_pTimeArrow.setBitmap(p);// 获取图片的Bitmap
		addView(m_pTimeArrow);

	}

	/**
	 * Queues one recorded span for a channel row, converting its times from seconds of the day to
	 * x pixels. Spans accumulate until clearData, and SetupLayout must have run because the
	 * timeline is invalidated here.
	 */
	public void setData(int channel, int iStartTime, int iEndTime) {
		if (m_iWidth == 0) {
			m_iWidth = getLayoutParams().width;
		}
		if (m_iHeight == 0) {
			m_iHeight = getLayoutParams().height;
		}
		LiveRecTime time = new LiveRecTime();
		time.channel = channel;
		time.iStartTime = MillsToHour(iStartTime);
		time.iEndTime = MillsToHour(iEndTime);
		iDataContent.add(time);
		iLiveTimeView.invalidate();
	}

	private float MillsToHour(int iTime) {
		int iMaxSecond = 24 * 3600;
		if (iTime < 0) {
			iTime = 0;
		}
		// x = width * seconds / 86400, e.g. 43200 on a 480 px view gives 240; negative times clamp
		// to 0.
		return m_iWidth * iTime / (float) iMaxSecond;
	}

	private int HourToMills(float iTime) {
		int iMaxSecond = 24 * 3600;
		if (iTime < 0) {
			iTime = 0;
		}
		if (iTime > m_iWidth) {
			iTime = m_iWidth;
		}
		// Clamps x to the view, then maps it back: 240 of 480 gives 43200. The right edge gives
		// 86399 after the subtraction, which keeps the result inside the day.
		int iMills = (int) (iTime * iMaxSecond / m_iWidth);
		if(iTime == m_iWidth)
		{
			iMills -= 1;
		}
		return iMills;
	}

	public void SetLeft(int left) {
		this.iParentLeft = left;
	}

	private GpsSearchView.GpsTimeTouched iGpsTimeTouched;

	public void setGpsTimeTouched(GpsSearchView.GpsTimeTouched gpsTimeTouched) {
		this.iGpsTimeTouched = gpsTimeTouched;
	}

	public void clearData() {
		if (iDataList != null) {
			iDataList.clear();
		}
		iDataContent.clear();
		if (iLiveTimeView != null) {
			iLiveTimeView.invalidate();
		}
	}

	class LiveRecTime {
		float iStartTime;
		float iEndTime;
		int channel;
	};

	class LiveTimeLine extends View {
		private int iChannel;
		private int iHeight;

		public LiveTimeLine(Context context) {
			super(context);
		}

		public void CreateView() {
			iHeight = getLayoutParams().height;
			invalidate();
		}

		public void setChannelID(int iChannel) {
			this.iChannel = iChannel;
		}

		@Override
		protected void onDraw(Canvas iCanvas) {
			super.onDraw(iCanvas);

			for (int i = 0; i < iDataContent.size(); i++) {
				LiveRecTime time = iDataContent.get(i);

				// The row for zero-based channel c runs from c*h/n to that value plus h/n; with h
				// of 198 and 3 channels, channel 1 spans y 66 to 132.
				iCanvas.drawRect(time.iStartTime, time.channel * iHeight
						/ m_DeviceItem.m_iTotalChannelCount, time.iEndTime,
						time.channel * iHeight
								/ m_DeviceItem.m_iTotalChannelCount
								+ iHeight
								/ m_DeviceItem.m_iTotalChannelCount,
						iPaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Down and move slide the arrow to the touch x. Up sends the x, offset by half a
			// pixel, to the callback as seconds if a callback is set.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_pTimeArrow.autoMouse(event.getX());
				break;

			case MotionEvent.ACTION_UP:
				if (iGpsTimeTouched != null) {
					iGpsTimeTouched
							.OnGpsTimeTouched(HourToMills(event.getX() + 0.5f));
				}
				break;

			case MotionEvent.ACTION_MOVE:
				m_pTimeArrow.autoMouse(event.getX());
				break;

			case MotionEvent.ACTION_CANCEL:
				break;

			}
			return true;
		}
	}
}
