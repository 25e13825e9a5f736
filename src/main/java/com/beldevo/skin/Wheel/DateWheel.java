/*
 * Builds a year, month and day wheel picker inside an AbsoluteLayout and reads the chosen date
 * back. initDateTimePicker must run first: it creates the three WheelViews, places them side by
 * side, selects today and adds listeners so that changing the year or month rebuilds the day wheel
 * with 28, 29, 30 or 31 entries. The year wheel holds an index from START_YEAR, the month wheel a
 * zero-based month and the day wheel a zero-based day, and the getters convert these back.
 * START_YEAR and END_YEAR are static, so they are shared by all instances.
 */
package com.beldevo.skin.Wheel;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.beldevo.network.GlobalUnit;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * Description:
 * 
 * 日期数字选择器
 * 
 */
public class DateWheel
{

	private Context context;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private int textSize;
	private int textSizeValue;
	
	/**
	 * Used both for the year adapter's range and for turning a wheel index into a year, so
	 * changing START_YEAR after the wheel is built shifts every year reported.
	 */
	private static int START_YEAR = 1990,END_YEAR = 2100;

	
	public static int getSTART_YEAR() {
		return START_YEAR;
	}

	public static void setSTART_YEAR(int sTART_YEAR) {
		START_YEAR = sTART_YEAR;
	}


	public static int getEND_YEAR() {
		return END_YEAR;
	}

	public static void setEND_YEAR(int eND_YEAR) {
		END_YEAR = eND_YEAR;
	}


	public DateWheel(Context context)
	{
		this.context = context;
		// Item and value text sizes, applied to all three wheels at the end of initDateTimePicker.
		textSize = (int)GlobalUnit.sp2px(context, GlobalUnit.m_NomalTextSize);
		textSizeValue = (int)GlobalUnit.sp2px(context, GlobalUnit.m_BigTextSize);
	}

	public void initDateTimePicker(AbsoluteLayout viewInclude , int iPosX, int iPoxY)
	{
		// 添加大小月份并将其转换为list,方便之后的判断
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// One-based month numbers as strings, with 31 and 30 days; February is in neither list and
		// falls through to the leap-year check.
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final  List<String> list_little = Arrays.asList(months_little);

		// The country code of the current locale decides the wheel order.
		String language = context.getResources().getConfiguration().locale.getCountry();

		// Widths scale with screen width over 240. Example with width 480: year 76, month and day
		// 66 each, total 208, so iposx starts (240 - 208) / 2 = 16 px right of iPosX, centring the
		// group in half the screen.
		int iYearWidth 	= 38*GlobalUnit.m_iScreenWidth/240;
		int iMonthWidth = 33*GlobalUnit.m_iScreenWidth/240;
		int iDayWidth 	= iMonthWidth;
		
		int iposx = iPosX+(GlobalUnit.m_iScreenWidth/2-(iYearWidth+iMonthWidth+iDayWidth))/2;
		int iposy = iPoxY;
		wv_month = new WheelView(context);
		wv_day = new WheelView(context);
		wv_year = new WheelView(context);
		wv_year.setCyclic(true);
		// "US" gets month, day, year order; any other country gets year, month, day.
		if (language.equals("US")) {

			wv_month.setAdapter(new NumericWheelAdapter(1, 12, true));
			viewInclude.addView(wv_month, new AbsoluteLayout.LayoutParams(iMonthWidth, -2, iposx, iposy));
			iposx += iMonthWidth;
			viewInclude.addView(wv_day, new AbsoluteLayout.LayoutParams(iDayWidth, -2, iposx, iposy));
			iposx += iDayWidth;
			viewInclude.addView(wv_year, new AbsoluteLayout.LayoutParams(iYearWidth, -2, iposx, iposy));
			
		}else {
			
			wv_month.setAdapter(new NumericWheelAdapter(1, 12));
			viewInclude.addView(wv_year, new AbsoluteLayout.LayoutParams(iYearWidth, -2, iposx, iposy));
			iposx += iYearWidth;
			viewInclude.addView(wv_month, new AbsoluteLayout.LayoutParams(iMonthWidth, -2, iposx, iposy));
			iposx += iMonthWidth;
			viewInclude.addView(wv_day, new AbsoluteLayout.LayoutParams(iDayWidth, -2, iposx, iposy));
		}

		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		// Calendar months are zero-based, which matches the month wheel's index; the day index is
		// the day minus one.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month.setCyclic(true);
		wv_month.setCurrentItem(month);

		wv_day.setCyclic(true);
		// month is zero-based, so month + 1 is what gets looked up in the lists.
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		wv_day.setCurrentItem(day - 1);
		
		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				// Rebuilds the day adapter from the new year and the current month; a year
				// divisible by 4 but not by 100, or divisible by 400, gives February 29 days,
				// otherwise 28.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				// Same rule as the year listener, but with the new month and the currently
				// selected year.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR)
							% 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		wv_day.TEXT_SIZE_ITEM = textSize;
		wv_month.TEXT_SIZE_ITEM = textSize;
		wv_year.TEXT_SIZE_ITEM = textSize;
		
		wv_day.TEXT_SIZE_VALUE = textSizeValue;
		wv_month.TEXT_SIZE_VALUE = textSizeValue;
		wv_year.TEXT_SIZE_VALUE = textSizeValue;

	}

	/**
	 * @Description: 获取当前选中的时间
	 */
	public String getTime() 
	{
		// Months and days below 10 get a leading zero, so month item 2 and day item 8 give "03"
		// and "09", producing year-MM-DD.
		StringBuffer sb = new StringBuffer();

		int iMonth = wv_month.getCurrentItem() + 1;
		int iDay = wv_day.getCurrentItem() + 1;

		sb.append(wv_year.getCurrentItem() + START_YEAR).append("-");

		if (iMonth < 10) {
			sb.append("0").append(iMonth).append("-");
		} else {
			sb.append(iMonth).append("-");
		}

		if (iDay < 10)
			sb.append("0").append(iDay);
		else
			sb.append(iDay);
		return sb.toString();
	}

	public Integer getCurrentYear() {
		return wv_year.getCurrentItem() + START_YEAR;
	}

	public Integer getCurrentMonth() {
		// Returns the zero-based index, unlike getCurrentDay and getCurrentYear, which add 1 and
		// START_YEAR.
		return wv_month.getCurrentItem();
	}

	public Integer getCurrentDay() {
		return wv_day.getCurrentItem() + 1;
	}

	public void setCurrentYear(int year) {
		// The argument goes to the wheel unchanged as an item index, so it is an offset from
		// START_YEAR, not a year.
		wv_year.setCurrentItem(year);
	}

	public void setCurrentMonth(int month) {
		// Takes the zero-based month index.
		wv_month.setCurrentItem(month);
	}

	public void setCurrentDay(int day) {
		// Takes the zero-based day index.
		wv_day.setCurrentItem(day);
	}
	
	/**
	 * Re-places the wheels already created by initDateTimePicker, always in year, month, day
	 * order, with widths of 40 and 30 per 240 of screen width.
	 */
	public void setLayoutParams(int iPosX, int iPoxY)
	{
		int iYearWidth 	= 40*GlobalUnit.m_iScreenWidth/240;
		int iMonthWidth = 30*GlobalUnit.m_iScreenWidth/240;
		int iDayWidth 	= iMonthWidth;
		int iposx = iPosX+(GlobalUnit.m_iScreenWidth/2-(iYearWidth+iMonthWidth+iDayWidth))/2;
		
		wv_year.setLayoutParams(new  AbsoluteLayout.LayoutParams(iYearWidth, -2, iposx, iPoxY));
		iposx += iYearWidth ;
		wv_month.setLayoutParams(new  AbsoluteLayout.LayoutParams(iMonthWidth, -2, iposx, iPoxY));
		iposx += iMonthWidth;
		wv_day.setLayoutParams(new  AbsoluteLayout.LayoutParams(iDayWidth, -2, iposx, iPoxY));	
	}
	
}
