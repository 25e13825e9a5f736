/*
 * Callback for row taps (group and child index) and edit-button presses.
 */
package com.beldevo.other;

public interface EditFavGroupItemAdaperInterface 
{
	public void ListItemClicked(int groupIndex,int childIndex);
	public void EditBtnClicked(int groupIndex);
}
