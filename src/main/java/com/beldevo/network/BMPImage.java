package com.beldevo.network;

/**
 * A 24-bit BMP file in memory for PlayBackView: BMPImagePutDate takes one decoded RGB24 picture
 * (R G B, top row first, as NewH264Decode gives it) and getByte returns the whole file, which
 * BitmapFactory.decodeByteArray reads. BMP keeps B G R, the bottom row first, each row padded to
 * 4 bytes.
 */
public class BMPImage {
	static final int HEADER_SIZE = 54;	// file header 14 + info header 40

	int m_iWidth;
	int m_iHeight;
	byte[] m_BmpBuffer;

	public BMPImage(int iWidth, int iHeight)
	{
		m_iWidth = iWidth;
		m_iHeight = iHeight;
		m_BmpBuffer = new byte[HEADER_SIZE + RowSize(iWidth) * iHeight];
		PutHeader();
	}

	static int RowSize(int iWidth)
	{
		return (iWidth * 3 + 3) & ~3;
	}

	void PutInt(int iOffset, int iValue)
	{
		m_BmpBuffer[iOffset] = (byte)iValue;
		m_BmpBuffer[iOffset + 1] = (byte)(iValue >> 8);
		m_BmpBuffer[iOffset + 2] = (byte)(iValue >> 16);
		m_BmpBuffer[iOffset + 3] = (byte)(iValue >> 24);
	}

	void PutHeader()
	{
		m_BmpBuffer[0] = 'B';
		m_BmpBuffer[1] = 'M';
		PutInt(2, m_BmpBuffer.length);
		PutInt(10, HEADER_SIZE);
		PutInt(14, 40);
		PutInt(18, m_iWidth);
		PutInt(22, m_iHeight);
		m_BmpBuffer[26] = 1;	// planes
		m_BmpBuffer[28] = 24;	// bits per pixel
		PutInt(34, m_BmpBuffer.length - HEADER_SIZE);
	}

	// The picture has the size given at construction.
	public void BMPImagePutDate(byte[] pRGB, int iWidth, int iHeight)
	{
		int iRowSize = RowSize(iWidth);
		for (int y = 0; y < iHeight; y++)
		{
			int iIn = y * iWidth * 3;
			int iOut = HEADER_SIZE + (iHeight - 1 - y) * iRowSize;
			for (int x = 0; x < iWidth; x++, iIn += 3, iOut += 3)
			{
				m_BmpBuffer[iOut] = pRGB[iIn + 2];
				m_BmpBuffer[iOut + 1] = pRGB[iIn + 1];
				m_BmpBuffer[iOut + 2] = pRGB[iIn];
			}
		}
	}

	public byte[] getByte()
	{
		return m_BmpBuffer;
	}
}
