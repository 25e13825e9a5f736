package com.beldevo.skin.Wheel;

/**
 * 
 * Description:
 * 
 * The items of an array, shown with toString().
 * 
 */
public class ArrayWheelAdapter<T> implements WheelAdapter
{
	private T[] m_iItems;

	public ArrayWheelAdapter(T[] items)
	{
		m_iItems = items;
	}

	@Override
	public String getItem(int index)
	{
		if (index < 0 || index >= m_iItems.length || m_iItems[index] == null)
			return null;
		return m_iItems[index].toString();
	}

	@Override
	public int getItemsCount()
	{
		return m_iItems.length;
	}

	@Override
	public int getMaximumLength()
	{
		int iMax = 0;
		for (T item : m_iItems)
		{
			if (item != null)
				iMax = Math.max(iMax, item.toString().length());
		}
		return iMax;
	}
}
