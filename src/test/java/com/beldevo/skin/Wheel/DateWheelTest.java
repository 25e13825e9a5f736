package com.beldevo.skin.Wheel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.beldevo.network.GlobalUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A date picked on DateWheel's three WheelViews: from code, and by dragging the day wheel one
 * row. The day wheel follows the month and leap years.
 */
@RunWith(RobolectricTestRunner.class)
public class DateWheelTest
{
	@Test
	public void pickADate()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AbsoluteLayout layout = new AbsoluteLayout(activity);
		activity.setContentView(layout);
		DateWheel dateWheel = new DateWheel(activity);
		dateWheel.initDateTimePicker(layout, 0, 0);
		int iStartYear = DateWheel.getSTART_YEAR();

		// 29 February exists in 2024 only
		dateWheel.setCurrentYear(2024 - iStartYear);
		dateWheel.setCurrentMonth(1);
		dateWheel.setCurrentDay(28);
		assertEquals("2024-02-29", dateWheel.getTime());
		dateWheel.setCurrentYear(2023 - iStartYear);
		assertEquals("2023-02-28", dateWheel.getTime());

		// 10 March, then the day wheel dragged up by one row
		dateWheel.setCurrentMonth(2);
		dateWheel.setCurrentDay(9);
		assertEquals("2023-03-10", dateWheel.getTime());

		layout.measure(View.MeasureSpec.makeMeasureSpec(GlobalUnit.m_iScreenWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(GlobalUnit.m_iScreenHeight, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight);
		WheelView dayWheel = DayWheel(layout);
		int iRow = dayWheel.getHeight() / 5;
		float x = dayWheel.getWidth() / 2f;
		float y = dayWheel.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		Touch(dayWheel, t, t, MotionEvent.ACTION_DOWN, x, y);
		Touch(dayWheel, t, t + 1000, MotionEvent.ACTION_MOVE, x, y - iRow);
		Touch(dayWheel, t, t + 2000, MotionEvent.ACTION_UP, x, y - iRow);
		assertEquals("2023-03-11", dateWheel.getTime());
	}

	/** The wheel on the 10th (index 9); the order of the wheels follows the locale. */
	private static WheelView DayWheel(AbsoluteLayout layout)
	{
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			WheelView wheel = (WheelView) layout.getChildAt(i);
			if (wheel.getCurrentItem() == 9)
				return wheel;
		}
		return null;
	}

	private static void Touch(View v, long lDown, long lTime, int iAction, float x, float y)
	{
		MotionEvent event = MotionEvent.obtain(lDown, lTime, iAction, x, y, 0);
		v.dispatchTouchEvent(event);
		event.recycle();
	}
}
