/*
 * Callback invoked when a home-key press is reported.
 */
package com.beldevo.other;

public  interface HomeWatcherReceiverInterface{
	public void onHomeKeyClick();
}
