/*
 * Plays mono PCM audio through an AudioTrack fed by a bounded queue. initAudioPlay creates and
 * starts the track and a playback thread. startAudioPlay enqueues chunks on the caller's thread,
 * the playback thread drains them into the track, and m_iFrameListLock guards the queue between
 * the two threads. stopAudioPlay ends the thread, waits for it, then drops the queue and releases
 * the track.
 */
package com.beldevo.network;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

public class AudioPlay {
	volatile boolean m_bPlaying = false;
	volatile boolean m_bThreadCloseing = false;
	boolean m_bNeedPlay = false;
	boolean m_bPCM16 = false;
	private AudioTrack m_AudioTrack = null;
	byte[] m_PcmBuffer = null;
	int m_iPcmBufferLen = 0;
	private ReentrantLock m_iFrameListLock = new ReentrantLock();
	Queue<audioChunk> m_AudioList = null;
	void initAudioPlay(boolean bPCM16, int iSampleRateInHz){
		System.out.println("initAudioPlay:" + bPCM16 + ";"+ iSampleRateInHz);
		m_bPCM16 = bPCM16;
	
		try {
			int iMinBufSize = 0;
			iMinBufSize = AudioTrack.getMinBufferSize(iSampleRateInHz, AudioFormat.CHANNEL_CONFIGURATION_MONO, m_bPCM16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT);
			m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, iSampleRateInHz, AudioFormat.CHANNEL_CONFIGURATION_MONO, !m_bPCM16 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT, iMinBufSize, AudioTrack.MODE_STREAM);
		} catch (IllegalArgumentException e) {
			// If the rate or format is rejected, the queue stays null, so later startAudioPlay
			// calls drop their data.
			return;
		}
		m_AudioList = new LinkedList<audioChunk>();
		m_AudioTrack.play();
		if(!m_bPlaying)
			startAudioThread();
	}
	void startAudioPlay(byte[] date, int idatelen){
		m_iFrameListLock.lock();
		if(m_AudioList == null){
			m_iFrameListLock.unlock();
			return;
		} else if(m_AudioList.size() > 20) {
			m_iFrameListLock.unlock();
			return;
		}
		m_iFrameListLock.unlock();
		if(m_bPlaying){
			audioChunk temp = new audioChunk();
			// The caller's array is queued by reference, so it must not be refilled before the
			// playback thread writes it.
			temp.m_audiobufferbyte = date;
			temp.m_ibufferlen = idatelen;
			m_iFrameListLock.lock();
			m_AudioList.offer(temp);
			m_iFrameListLock.unlock();
		}
	}
	void MSPCM8toPCM16convert(short[] pInBuf, short[] pOutBuf) { 
		//断言PCM8数据峰值不超过PCM16峰值 
		for(int i = 0 ; i < pInBuf.length; i++){
			if(pInBuf[i] != -1)
				pOutBuf[i] = (short) ((pInBuf[i] - 0x80) << 8);
			else 
				return;
		}
	}
	void stopAudioPlay(){
		if(m_bPlaying){
			m_bPlaying = false;
			m_bThreadCloseing = true;
			// Spins until the playback thread clears m_bThreadCloseing on exit, so the track is
			// not released while write may still be running.
			while(m_bThreadCloseing){
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		m_iFrameListLock.lock();
		if(m_AudioList != null){
			m_AudioList.clear();
			m_AudioList = null;
		}
		m_iFrameListLock.unlock();
		if(m_AudioTrack != null){
			m_AudioTrack.stop();
			m_AudioTrack.release();
			m_AudioTrack = null;
		}

	}
	void startAudioThread(){
		m_bPlaying = true;
		Thread m_AudioThead = new Thread("Audio decode Thread") {
			public void run() {
				while (m_bPlaying) {
					try {
						m_iFrameListLock.lock();
						int iFrameCount = m_AudioList.size();
						m_iFrameListLock.unlock();
						if(iFrameCount > 0){
							m_iFrameListLock.lock();
							audioChunk temp = m_AudioList.poll();
							m_iFrameListLock.unlock();
							if(m_AudioTrack != null && temp != null)
								m_AudioTrack.write(temp.m_audiobufferbyte, 0, temp.m_ibufferlen);
							temp.m_audiobufferbyte = null;
						}
						SystemClock.sleep(1);
					} catch (Exception e) {
						
					}
				}
				m_bThreadCloseing = false;
			}
		};
		m_AudioThead.start();
	}
}
