package com.beldevo.network;

/**
 * One video frame waiting in VideoView's decode queue. setInit copies the data, because the
 * network side reuses its buffer; ReleaseFrame drops it once decoded.
 */
public class Frame
{
	public int 			m_iChannel;
	public byte[] 		m_iSourceBuffer;
	public int 			m_iSourceLength;
	public long 		m_lTime;
	public boolean 		m_bkeyFrame;
	public int 			m_iVideoWidth;
	public int 			m_iVideoHeight;
	public long 		m_lRelativeTime;
	public ServerBase 	m_ServerClient;
	public int 			m_iFrameIndex;
	public int 			m_iStreamID;
	public int 			m_iEncodeType;

	public void setInit(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame, int iVideoWidth, int iVideoHeight,
			long lRelativeTime, ServerBase iServerClient, int iFrameIndex, int iStreamID, int iEncodeType)
	{
		m_iChannel = iChannel;
		m_iSourceLength = iSourceLength;
		m_iSourceBuffer = new byte[iSourceLength];
		System.arraycopy(iSourceBuffer, 0, m_iSourceBuffer, 0, iSourceLength);
		m_lTime = lTime;
		m_bkeyFrame = bkeyFrame;
		m_iVideoWidth = iVideoWidth;
		m_iVideoHeight = iVideoHeight;
		m_lRelativeTime = lRelativeTime;
		m_ServerClient = iServerClient;
		m_iFrameIndex = iFrameIndex;
		m_iStreamID = iStreamID;
		m_iEncodeType = iEncodeType;
	}

	public void ReleaseFrame()
	{
		m_iSourceBuffer = null;
		m_iSourceLength = 0;
		m_ServerClient = null;
	}

	/** A copy with its own data, kept after the original is released. */
	@Override
	public Frame clone()
	{
		Frame iFrame = new Frame();
		iFrame.setInit(m_iChannel, m_iSourceBuffer, m_iSourceLength, m_lTime, m_bkeyFrame, m_iVideoWidth, m_iVideoHeight,
				m_lRelativeTime, m_ServerClient, m_iFrameIndex, m_iStreamID, m_iEncodeType);
		return iFrame;
	}
}
