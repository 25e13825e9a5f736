package com.beldevo.skin;

/**
 * One recorded span of a playback search. Times are seconds from the time bar's start date;
 * eventType holds PlaybackTimeBar.PLAYBACK_SEARCH_EVENT_TYPE_* bits.
 */
public class PlaybackInfo
{
	public long lStartTime;
	public long lEndTime;
	public int 	eventType;
}
