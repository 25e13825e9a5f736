package com.beldevo.hplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hardware player of one video view: H.264 frames are decoded by MediaCodec straight into the
 * player's SurfaceView, and the channel's audio is decoded here and played on an AudioTrack.
 * The first decoded picture reports OnDecodeSuc(width, height); a surface that is not there
 * SURFACE_WAIT_TIME after Start, or a decoder that cannot be created, throws, or gives no picture
 * within MAX_FRAMES_WITHOUT_OUTPUT frames reports OnDecodeErr once.
 * Audio encodings (SetAudioEncode): 0 = G.711 A-law, 2 = IMA-ADPCM, both 8 kHz mono. An ADPCM frame is one IMA block: 16-bit first sample, step index, one reserved byte, then
 * two samples per byte, low nibble first.
 */
public class JHPlayer
{
	public interface JHPlayerEventSink
	{
		void OnDecodeSuc(int width, int height);
		void OnDecodeErr();
	}

	public static final int AUDIO_ENCODE_G711A = 0;
	public static final int AUDIO_ENCODE_ADPCM = 2;

	private static final int AUDIO_SAMPLE_RATE = 8000;
	private static final int MAX_FRAMES_WITHOUT_OUTPUT = 50;
	private static final int SURFACE_WAIT_TIME = 3000;	// ms a started player waits for its surface
	private static final String VIDEO_MIME = "video/avc";

	private SurfaceView			m_iPlayView			= null;
	private Surface				m_iSurface			= null;
	private JHPlayerEventSink	m_iEventSink		= null;
	private int					m_iDecoderType		= 0;
	private boolean				m_bSurfaceInit		= false;
	private boolean				m_bStart			= false;
	private Timer				m_SurfaceTimer		= null;

	// video
	private MediaCodec			m_iCodec			= null;
	private MediaCodec.BufferInfo m_iBufferInfo		= new MediaCodec.BufferInfo();
	private boolean				m_bDecodeSuc		= false;
	private boolean				m_bDecodeErr		= false;
	private int					m_iFramesNoOutput	= 0;
	private final Object		m_VideoLock			= new Object();

	// audio
	private AudioTrack			m_iAudioTrack		= null;
	private int					m_iAudioEncode		= AUDIO_ENCODE_G711A;
	private boolean				m_bAudioOpen		= false;
	private final Object		m_AudioLock			= new Object();

	public JHPlayer(Context context)
	{
		m_iPlayView = new SurfaceView(context);
		m_iPlayView.getHolder().addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
				m_iSurface = holder.getSurface();
				if (m_bStart)
					m_bSurfaceInit = true;
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
			{
				m_iSurface = holder.getSurface();
				if (m_bStart)
					m_bSurfaceInit = true;
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				// the decoder cannot outlive its surface
				m_bSurfaceInit = false;
				m_iSurface = null;
				ReleaseCodec();
			}
		});
	}

	/** 1 = MediaCodec (platform 16 and up), the only decoder this player has */
	public void SetVideoDecoderType(int iType)
	{
		m_iDecoderType = iType;
	}

	public void InitialJHPlayer()
	{
		m_bDecodeSuc = false;
		m_bDecodeErr = false;
		m_iFramesNoOutput = 0;
	}

	/** Releases the decoder and the audio track; audio comes back with the next audio frame if it was open. */
	public void UnInitialJHPlayer()
	{
		ReleaseCodec();
		ReleaseAudioTrack();
		m_bDecodeSuc = false;
		m_bDecodeErr = false;
		m_iFramesNoOutput = 0;
	}

	public void SetPlayerEventSink(JHPlayerEventSink iSink)
	{
		m_iEventSink = iSink;
	}

	public SurfaceView GetPlayView()
	{
		return m_iPlayView;
	}

	/** Ready for frames once the surface exists. */
	public void Start()
	{
		m_bStart = true;
		m_bDecodeSuc = false;
		m_bDecodeErr = false;
		m_iFramesNoOutput = 0;
		if (m_iSurface != null && m_iSurface.isValid())
			m_bSurfaceInit = true;
		CancelSurfaceTimer();
		m_SurfaceTimer = new Timer("JHPlayerSurface");
		m_SurfaceTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// the view waits for the surface before every frame, so no surface is a failure
				if (m_bStart && !m_bSurfaceInit && !m_bDecodeErr)
				{
					m_bDecodeErr = true;
					if (m_iEventSink != null)
						m_iEventSink.OnDecodeErr();
				}
			}
		}, SURFACE_WAIT_TIME);
	}

	public void Stop()
	{
		m_bStart = false;
		m_bSurfaceInit = false;
		CancelSurfaceTimer();
		ReleaseCodec();
	}

	private void CancelSurfaceTimer()
	{
		if (m_SurfaceTimer != null)
		{
			m_SurfaceTimer.cancel();
			m_SurfaceTimer = null;
		}
	}

	public void SetSurfaceInit(boolean bInit)
	{
		m_bSurfaceInit = bInit;
	}

	public boolean GetSurfaceInit()
	{
		return m_bSurfaceInit;
	}

	/** 解码一帧 (decode thread). lTime in microseconds. */
	public void ProcessVideoFrame(byte[] pData, int iLength, long lTime, long lRelativeTime)
	{
		if (pData == null || iLength <= 0 || !m_bStart || m_bDecodeErr)
			return;
		boolean bError = false;
		synchronized (m_VideoLock)
		{
			try
			{
				if (m_iCodec == null)
				{
					if (m_iSurface == null || !m_iSurface.isValid())
						return;
					// The real size comes with the output format; SPS and PPS come in band.
					MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME, 1920, 1080);
					m_iCodec = MediaCodec.createDecoderByType(VIDEO_MIME);
					m_iCodec.configure(format, m_iSurface, null, 0);
					m_iCodec.start();
				}
				int iIndex = m_iCodec.dequeueInputBuffer(20000);
				if (iIndex >= 0)
				{
					ByteBuffer input = m_iCodec.getInputBuffer(iIndex);
					input.clear();
					int iCopy = Math.min(iLength, input.remaining());
					input.put(pData, 0, iCopy);
					long lPts = lRelativeTime != 0 ? lRelativeTime : lTime;
					m_iCodec.queueInputBuffer(iIndex, 0, iCopy, lPts, 0);
				}
				boolean bOutput = DrainOutput();
				if (!m_bDecodeSuc)
				{
					if (bOutput)
						m_iFramesNoOutput = 0;
					else if (++m_iFramesNoOutput > MAX_FRAMES_WITHOUT_OUTPUT)
						bError = true;
				}
			}
			catch (Exception e)
			{
				bError = true;
			}
			if (bError)
			{
				m_bDecodeErr = true;
				ReleaseCodec();
			}
		}
		// outside the lock: the sink stops and uninitialises this player
		if (bError && m_iEventSink != null)
			m_iEventSink.OnDecodeErr();
	}

	/** Renders every ready picture; true if one was rendered. */
	private boolean DrainOutput()
	{
		boolean bOutput = false;
		while (true)
		{
			int iIndex = m_iCodec.dequeueOutputBuffer(m_iBufferInfo, 0);
			if (iIndex >= 0)
			{
				m_iCodec.releaseOutputBuffer(iIndex, true);
				bOutput = true;
				if (!m_bDecodeSuc)
				{
					m_bDecodeSuc = true;
					MediaFormat format = m_iCodec.getOutputFormat();
					int iWidth = format.containsKey(MediaFormat.KEY_WIDTH) ? format.getInteger(MediaFormat.KEY_WIDTH) : 0;
					int iHeight = format.containsKey(MediaFormat.KEY_HEIGHT) ? format.getInteger(MediaFormat.KEY_HEIGHT) : 0;
					if (m_iEventSink != null)
						m_iEventSink.OnDecodeSuc(iWidth, iHeight);
				}
			}
			else if (iIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || iIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
			{
				continue;
			}
			else
			{
				break;
			}
		}
		return bOutput;
	}

	/** Also called with m_VideoLock held (the lock is reentrant). */
	private void ReleaseCodec()
	{
		synchronized (m_VideoLock)
		{
			if (m_iCodec == null)
				return;
			try
			{
				m_iCodec.stop();
			}
			catch (Exception e)
			{
			}
			try
			{
				m_iCodec.release();
			}
			catch (Exception e)
			{
			}
			m_iCodec = null;
		}
	}

	/** 0 = G.711 A-law, 2 = IMA-ADPCM */
	public void SetAudioEncode(int iEncode)
	{
		m_iAudioEncode = iEncode;
	}

	public void OpenAudio()
	{
		synchronized (m_AudioLock)
		{
			ReleaseAudioTrackLocked();
			m_bAudioOpen = true;
			CreateAudioTrackLocked();
		}
	}

	public void CloseAudio()
	{
		synchronized (m_AudioLock)
		{
			m_bAudioOpen = false;
			ReleaseAudioTrackLocked();
		}
	}

	/** 播放一帧音频 */
	public void ProcessAudioFrame(byte[] pData, int iLength, long lTime, long lRelativeTime)
	{
		if (pData == null || iLength <= 0 || !m_bAudioOpen)
			return;
		short[] pcm;
		if (m_iAudioEncode == AUDIO_ENCODE_ADPCM)
			pcm = DecodeImaAdpcm(pData, iLength);
		else
			pcm = DecodeG711(pData, iLength);
		synchronized (m_AudioLock)
		{
			if (!m_bAudioOpen)
				return;
			if (m_iAudioTrack == null)
				CreateAudioTrackLocked();
			if (m_iAudioTrack != null && pcm.length > 0)
				m_iAudioTrack.write(pcm, 0, pcm.length);
		}
	}

	private void CreateAudioTrackLocked()
	{
		try
		{
			int iMinBufSize = AudioTrack.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
			if (iMinBufSize <= 0)
				iMinBufSize = AUDIO_SAMPLE_RATE;
			m_iAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, iMinBufSize * 2, AudioTrack.MODE_STREAM);
			m_iAudioTrack.play();
		}
		catch (Exception e)
		{
			ReleaseAudioTrackLocked();
		}
	}

	private void ReleaseAudioTrack()
	{
		synchronized (m_AudioLock)
		{
			ReleaseAudioTrackLocked();
		}
	}

	private void ReleaseAudioTrackLocked()
	{
		if (m_iAudioTrack != null)
		{
			try
			{
				m_iAudioTrack.stop();
			}
			catch (Exception e)
			{
			}
			m_iAudioTrack.release();
			m_iAudioTrack = null;
		}
	}

	/** G.711 A-law (ITU-T) to 16-bit PCM */
	static short[] DecodeG711(byte[] pData, int iLength)
	{
		short[] pcm = new short[iLength];
		for (int i = 0; i < iLength; i++)
		{
			pcm[i] = ALawToLinear(pData[i]);
		}
		return pcm;
	}

	static short ALawToLinear(byte bValue)
	{
		int a = (bValue ^ 0x55) & 0xFF;
		int t = (a & 0x0F) << 4;
		int seg = (a & 0x70) >> 4;
		switch (seg)
		{
			case 0:
				t += 8;
				break;
			case 1:
				t += 0x108;
				break;
			default:
				t += 0x108;
				t <<= seg - 1;
				break;
		}
		return (short)((a & 0x80) != 0 ? t : -t);
	}

	private static final int[] IMA_INDEX_TABLE = { -1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8 };

	private static final int[] IMA_STEP_TABLE = {
		7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
		50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
		337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
		2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
		15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767 };

	/** One IMA-ADPCM block: header sample, step index, reserved byte, then nibbles low first */
	static short[] DecodeImaAdpcm(byte[] pData, int iLength)
	{
		if (iLength < 4)
			return new short[0];
		int iPredictor = (short)((pData[0] & 0xFF) | (pData[1] << 8));
		int iIndex = pData[2] & 0xFF;
		if (iIndex > 88)
			iIndex = 88;
		short[] pcm = new short[1 + (iLength - 4) * 2];
		int n = 0;
		pcm[n++] = (short)iPredictor;
		for (int i = 4; i < iLength; i++)
		{
			for (int k = 0; k < 2; k++)
			{
				int iNibble = (k == 0) ? (pData[i] & 0x0F) : ((pData[i] >> 4) & 0x0F);
				int iStep = IMA_STEP_TABLE[iIndex];
				int iDiff = iStep >> 3;
				if ((iNibble & 4) != 0) iDiff += iStep;
				if ((iNibble & 2) != 0) iDiff += iStep >> 1;
				if ((iNibble & 1) != 0) iDiff += iStep >> 2;
				iPredictor += ((iNibble & 8) != 0) ? -iDiff : iDiff;
				if (iPredictor > 32767) iPredictor = 32767;
				else if (iPredictor < -32768) iPredictor = -32768;
				iIndex += IMA_INDEX_TABLE[iNibble];
				if (iIndex < 0) iIndex = 0;
				else if (iIndex > 88) iIndex = 88;
				pcm[n++] = (short)iPredictor;
			}
		}
		return pcm;
	}
}
