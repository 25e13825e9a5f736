package com.beldevo.network;

/**
 * Told when the user presses Home (AppStatusRecevier).
 */
public interface HomeKeyListener
{
	void HomeKeyClick();
}
