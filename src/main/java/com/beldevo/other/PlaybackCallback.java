/*
 * Callback that delivers a single boolean playback response to its implementer.
 */
package com.beldevo.other;

public interface PlaybackCallback {
	void ReturnResponse(boolean bResponse);   
}
