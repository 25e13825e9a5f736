package com.beldevo.skin;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps an edit field at m_iMaxLength characters; typing past it keeps only what fits.
 */
public class EditTextFilter implements InputFilter
{
	private int m_iMaxLength;

	public EditTextFilter(int iMaxLength)
	{
		m_iMaxLength = iMaxLength;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		int iKeep = m_iMaxLength - (dest.length() - (dend - dstart));
		if (iKeep >= end - start)
			return null;	// all of it fits
		if (iKeep <= 0)
			return "";
		return source.subSequence(start, start + iKeep);
	}
}
