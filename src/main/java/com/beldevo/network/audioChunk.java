package com.beldevo.network;

/**
 * One block of PCM data queued by AudioPlay for its playback thread.
 */
class audioChunk {
	byte[] m_audiobufferbyte;
	int m_ibufferlen;
}
