package com.beldevo.configure;

/**
 * One entry of a drop list: the value kept and the text shown.
 */
public class ComboItem
{
	public int 		iItemValue;
	public String 	iItemString;

	public ComboItem() {}
}
