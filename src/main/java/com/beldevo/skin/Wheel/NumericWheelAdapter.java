package com.beldevo.skin.Wheel;

/**
 * 
 * Description:
 * 
 * Numbers from min to max, one per item: item 0 is min.
 * 
 */
public class NumericWheelAdapter implements WheelAdapter
{
	private int 	m_iMinValue;
	private int 	m_iMaxValue;
	private boolean m_bTwoDigits;

	public NumericWheelAdapter(int iMinValue, int iMaxValue)
	{
		this(iMinValue, iMaxValue, false);
	}

	/** bTwoDigits pads one-digit numbers with a 0 ("03"), as the month-first order shows them. */
	public NumericWheelAdapter(int iMinValue, int iMaxValue, boolean bTwoDigits)
	{
		m_iMinValue = iMinValue;
		m_iMaxValue = iMaxValue;
		m_bTwoDigits = bTwoDigits;
	}

	@Override
	public String getItem(int index)
	{
		if (index < 0 || index >= getItemsCount())
			return null;
		int iValue = m_iMinValue + index;
		return m_bTwoDigits ? String.format("%02d", iValue) : Integer.toString(iValue);
	}

	@Override
	public int getItemsCount()
	{
		return m_iMaxValue - m_iMinValue + 1;
	}

	@Override
	public int getMaximumLength()
	{
		int iMax = Math.max(Math.abs(m_iMaxValue), Math.abs(m_iMinValue));
		int iLength = Integer.toString(iMax).length();
		if (m_iMinValue < 0)
			iLength++;
		return Math.max(iLength, m_bTwoDigits ? 2 : 1);
	}
}
