/*
 * Builds and reads the AVI files of the class javadoc, with independent write and read state so
 * one instance can record and play back at once. Writing runs CreateWriteAVIFile, then
 * WriteAviFile per frame, then CloseWriteAviFile. The create step lays down a placeholder header,
 * frames are appended at the end of the file with their index entries kept in memory, and close
 * appends idx1 and rewrites the header with the final counts. Reading runs OpenReadAviFile, which
 * walks the chunk tree into a list of data positions and sizes, then random access by frame index,
 * then CloseAviReadFrame.
 */
package com.beldevo.network;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Record-to-phone file: one video stream in an AVI (RIFF) file, written frame by frame while
 * recording and read back by index for local playback. Frames are stored as '00dc' chunks in the
 * 'movi' list with an 'idx1' index (key flag 0x10). Encode type 0 is stored as H264, 1 as H265.
 * All header values are little-endian. Times are in microseconds.
 */
public class RecorderInterface
{
	private static final int AVIF_HASINDEX		= 0x10;
	private static final int AVIIF_KEYFRAME	= 0x10;
	/**
	 * 212 for the movi LIST plus 12 for its 'LIST', size and 'movi' words, so the first frame
	 * chunk starts at 224.
	 */
	private static final int HEADER_SIZE		= 224;	// RIFF header up to the first movi chunk
	private static final int MOVI_LIST_POS		= 212;	// offset of the 'movi' LIST
	private static final int DEFAULT_FPS		= 25;

	// 写文件
	private RandomAccessFile	m_WriteFile		= null;
	private int					m_iWidth		= 0;
	private int					m_iHeight		= 0;
	private int					m_iFps			= 0;
	private int					m_iEncodeType	= 0;
	/**
	 * Largest frame so far; the header uses it for the suggested buffer size and the
	 * bytes-per-second estimate.
	 */
	private int					m_iMaxFrameSize	= 0;
	/**
	 * Times of the first and last frame, used only to derive a frame rate when none was given.
	 */
	private long				m_lFirstTime	= 0;
	private long				m_lLastTime		= 0;
	private ArrayList<int[]>	m_WriteIndex	= new ArrayList<int[]>();	// {flags, offset, size}

	// 读文件
	private RandomAccessFile	m_ReadFile		= null;
	private int					m_iReadWidth	= 0;
	private int					m_iReadHeight	= 0;
	private int					m_iReadRate		= 0;
	/**
	 * Index of the frame after the last one read, or the one AviSetNewPosition chose.
	 */
	private int					m_iReadPosition	= 0;
	private ArrayList<long[]>	m_ReadIndex		= new ArrayList<long[]>();	// {file position of data, size}

	public RecorderInterface()
	{
	}

	/** 创建录像文件, -1 = fail */
	public int CreateWriteAVIFile(String strFileName, int iWidth, int iHeight, int iFps, int iEncodeType)
	{
		// A second create while a file is still open for writing fails instead of dropping that
		// file.
		if (strFileName == null || m_WriteFile != null)
			return -1;
		// VideoView passes the path with a trailing NUL
		String strPath = strFileName.replace("\0", "");
		try
		{
			File pFile = new File(strPath);
			// RandomAccessFile "rw" does not truncate, so an older, longer file would otherwise
			// keep its tail after the new data.
			if (pFile.exists())
				pFile.delete();
			m_WriteFile = new RandomAccessFile(pFile, "rw");
			m_iWidth = iWidth;
			m_iHeight = iHeight;
			m_iFps = iFps;
			m_iEncodeType = iEncodeType;
			m_iMaxFrameSize = 0;
			m_lFirstTime = 0;
			m_lLastTime = 0;
			m_WriteIndex.clear();
			// headers are written again with the final counts on close
			m_WriteFile.write(BuildHeader(0, 0));
			return 0;
		}
		catch (IOException e)
		{
			if (m_WriteFile != null)
			{
				try
				{
					m_WriteFile.close();
				}
				catch (IOException e2)
				{
				}
			}
			m_WriteFile = null;
			return -1;
		}
	}

	/** 写一帧, iKeyFrame 1 = key frame */
	public void WriteAviFile(byte[] pData, int iLength, int iKeyFrame, long lTime)
	{
		if (m_WriteFile == null || pData == null || iLength <= 0)
			return;
		try
		{
			// Frames always go at the current end of file, which is just past the header on the
			// first call.
			long lPos = m_WriteFile.length();
			m_WriteFile.seek(lPos);
			byte[] head = new byte[8];
			PutFourCC(head, 0, "00dc");
			PutInt(head, 4, iLength);
			m_WriteFile.write(head);
			m_WriteFile.write(pData, 0, iLength);
			// RIFF chunks are padded to even length, but the index and chunk header keep the
			// unpadded size.
			if ((iLength & 1) != 0)
				m_WriteFile.write(0);
			// idx1 offsets count from the 'movi' fourcc
			int iOffset = (int)(lPos - (MOVI_LIST_POS + 8));
			// For the first frame lPos is 224, so the offset is 224 - 220 = 4, the distance from
			// the 'movi' fourcc to the chunk header.
			m_WriteIndex.add(new int[] { iKeyFrame == 1 ? AVIIF_KEYFRAME : 0, iOffset, iLength });
			if (iLength > m_iMaxFrameSize)
				m_iMaxFrameSize = iLength;
			if (m_lFirstTime == 0)
				m_lFirstTime = lTime;
			m_lLastTime = lTime;
		}
		catch (IOException e)
		{
		}
	}

	/** 关闭录像文件: index and final headers */
	public void CloseWriteAviFile()
	{
		if (m_WriteFile == null)
			return;
		try
		{
			int iFrames = m_WriteIndex.size();
			// With no rate given, the rate comes from the timestamps, e.g. 51 frames over
			// 2,000,000 µs gives round(50 * 1e6 / 2e6) = 25; a result outside 1..120 keeps 25.
			if (m_iFps <= 0)
			{
				m_iFps = DEFAULT_FPS;
				if (iFrames > 1 && m_lLastTime > m_lFirstTime)
				{
					long lRate = Math.round((iFrames - 1) * 1000000.0 / (m_lLastTime - m_lFirstTime));
					if (lRate > 0 && lRate <= 120)
						m_iFps = (int)lRate;
				}
			}
			// End of the last frame chunk, taken before idx1 is appended, so the movi size
			// excludes the index.
			long lMoviEnd = m_WriteFile.length();
			// Each idx1 entry is 16 bytes: fourcc, flags, offset, size.
			byte[] idx = new byte[8 + iFrames * 16];
			PutFourCC(idx, 0, "idx1");
			PutInt(idx, 4, iFrames * 16);
			for (int i = 0; i < iFrames; i++)
			{
				int[] entry = m_WriteIndex.get(i);
				PutFourCC(idx, 8 + i * 16, "00dc");
				PutInt(idx, 12 + i * 16, entry[0]);
				PutInt(idx, 16 + i * 16, entry[1]);
				PutInt(idx, 20 + i * 16, entry[2]);
			}
			m_WriteFile.seek(lMoviEnd);
			m_WriteFile.write(idx);
			long lFileSize = m_WriteFile.length();
			m_WriteFile.seek(0);
			// The rebuilt header has a zero RIFF size, so the size is patched afterwards from the
			// length including idx1.
			m_WriteFile.write(BuildHeader(iFrames, (int)(lMoviEnd - HEADER_SIZE)));
			// RIFF size covers everything after its own 8 bytes
			byte[] riff = new byte[4];
			PutInt(riff, 0, (int)(lFileSize - 8));
			m_WriteFile.seek(4);
			m_WriteFile.write(riff);
			m_WriteFile.close();
		}
		catch (IOException e)
		{
			try
			{
				m_WriteFile.close();
			}
			catch (IOException e2)
			{
			}
		}
		// Reset even after a failed close, so a new file can be created.
		m_WriteFile = null;
		m_WriteIndex.clear();
	}

	/** RIFF, hdrl (avih, strl with strh and strf) and the head of the movi list */
	private byte[] BuildHeader(int iFrames, int iMoviDataSize)
	{
		// The header is 224 bytes: hdrl LIST at 12 (size 192, through 212), avih at 24 (56 bytes),
		// strl LIST at 88 (size 116), strh at 100, strf at 164, movi LIST at 212.
		byte[] b = new byte[HEADER_SIZE];
		int iFps = m_iFps > 0 ? m_iFps : DEFAULT_FPS;
		String strCodec = (m_iEncodeType == 1) ? "H265" : "H264";
		PutFourCC(b, 0, "RIFF");
		PutInt(b, 4, 0);
		PutFourCC(b, 8, "AVI ");
		PutFourCC(b, 12, "LIST");
		PutInt(b, 16, 192);
		PutFourCC(b, 20, "hdrl");
		// avih
		PutFourCC(b, 24, "avih");
		PutInt(b, 28, 56);
		// Microseconds per frame, e.g. 1,000,000 / 25 = 40,000.
		PutInt(b, 32, 1000000 / iFps);
		PutInt(b, 36, m_iMaxFrameSize * iFps);
		PutInt(b, 40, 0);
		PutInt(b, 44, AVIF_HASINDEX);
		PutInt(b, 48, iFrames);
		PutInt(b, 52, 0);
		PutInt(b, 56, 1);
		PutInt(b, 60, m_iMaxFrameSize);
		PutInt(b, 64, m_iWidth);
		PutInt(b, 68, m_iHeight);
		// strl
		PutFourCC(b, 88, "LIST");
		PutInt(b, 92, 116);
		PutFourCC(b, 96, "strl");
		PutFourCC(b, 100, "strh");
		PutInt(b, 104, 56);
		PutFourCC(b, 108, "vids");
		PutFourCC(b, 112, strCodec);
		PutInt(b, 128, 1);				// dwScale
		PutInt(b, 132, iFps);			// dwRate
		PutInt(b, 140, iFrames);		// dwLength
		PutInt(b, 144, m_iMaxFrameSize);
		PutInt(b, 148, -1);				// dwQuality
		PutShort(b, 160, m_iWidth);		// rcFrame right
		PutShort(b, 162, m_iHeight);	// rcFrame bottom
		PutFourCC(b, 164, "strf");
		PutInt(b, 168, 40);
		PutInt(b, 172, 40);				// BITMAPINFOHEADER
		PutInt(b, 176, m_iWidth);
		PutInt(b, 180, m_iHeight);
		PutShort(b, 184, 1);
		PutShort(b, 186, 24);
		PutFourCC(b, 188, strCodec);
		PutInt(b, 192, m_iWidth * m_iHeight * 3);
		// movi
		PutFourCC(b, MOVI_LIST_POS, "LIST");
		// The movi size counts the 4-byte 'movi' fourcc plus all frame chunks.
		PutInt(b, MOVI_LIST_POS + 4, 4 + iMoviDataSize);
		PutFourCC(b, MOVI_LIST_POS + 8, "movi");
		return b;
	}

	/** 打开录像文件, -1 = fail */
	public int OpenReadAviFile(String strFileName)
	{
		// Drops any earlier file and index so frames of two files never mix.
		CloseAviReadFrame();
		if (strFileName == null)
			return -1;
		try
		{
			m_ReadFile = new RandomAccessFile(strFileName.replace("\0", "").trim(), "r");
			byte[] head = new byte[12];
			m_ReadFile.readFully(head);
			if (!GetFourCC(head, 0).equals("RIFF") || !GetFourCC(head, 8).equals("AVI "))
			{
				CloseAviReadFrame();
				return -1;
			}
			long lFileLength = m_ReadFile.length();
			long lMoviStart = -1, lMoviEnd = -1;
			long lPos = 12;
			int iScale = 1, iRate = 0, iMicroSecPerFrame = 0;
			boolean bIndex = false;
			// A chunk header needs 8 bytes; a truncated tail ends the walk.
			while (lPos + 8 <= lFileLength)
			{
				m_ReadFile.seek(lPos);
				byte[] ck = new byte[12];
				m_ReadFile.readFully(ck, 0, 8);
				String strId = GetFourCC(ck, 0);
				long lSize = GetInt(ck, 4) & 0xFFFFFFFFL;
				if (strId.equals("LIST"))
				{
					m_ReadFile.readFully(ck, 8, 4);
					String strType = GetFourCC(ck, 8);
					if (strType.equals("movi"))
					{
						// lMoviStart is the position of the 'movi' fourcc, the base for relative
						// idx1 offsets.
						lMoviStart = lPos + 8;
						lMoviEnd = lPos + 8 + lSize;
						lPos = lMoviEnd + (lSize & 1);
					}
					else
					{
						// descend into hdrl and strl
						lPos += 12;
					}
					continue;
				}
				byte[] data = null;
				if (strId.equals("avih") || strId.equals("strh") || strId.equals("strf"))
				{
					// Only the leading fields are needed; capping at 64 also bounds the
					// allocation, and the next seek uses lPos, not the file pointer.
					data = new byte[(int)Math.min(lSize, 64)];
					m_ReadFile.readFully(data);
				}
				if (strId.equals("avih") && data.length >= 40)
				{
					iMicroSecPerFrame = GetInt(data, 0);
					m_iReadWidth = GetInt(data, 32);
					m_iReadHeight = GetInt(data, 36);
				}
				else if (strId.equals("strh") && data.length >= 28)
				{
					iScale = GetInt(data, 20);
					iRate = GetInt(data, 24);
				}
				else if (strId.equals("strf") && data.length >= 12)
				{
					m_iReadWidth = GetInt(data, 4);
					// A BITMAPINFOHEADER height is negative for top-down images, so the absolute
					// value is kept.
					m_iReadHeight = Math.abs(GetInt(data, 8));
				}
				else if (strId.equals("idx1") && lMoviStart >= 0)
				{
					byte[] idx = new byte[(int)lSize];
					m_ReadFile.readFully(idx);
					// offsets are from the 'movi' fourcc, some writers use file offsets
					boolean bRelative = idx.length < 16 || (GetInt(idx, 8) & 0xFFFFFFFFL) < lMoviStart;
					for (int i = 0; i + 16 <= idx.length; i += 16)
					{
						String strCk = GetFourCC(idx, i);
						if (!strCk.endsWith("dc") && !strCk.endsWith("db"))
							continue;
						long lOffset = GetInt(idx, i + 8) & 0xFFFFFFFFL;
						long lLen = GetInt(idx, i + 12) & 0xFFFFFFFFL;
						// The added 8 skips the chunk header, e.g. 220 + 4 + 8 = 232 for the first
						// frame this class writes.
						long lData = bRelative ? lMoviStart + lOffset + 8 : lOffset + 8;
						m_ReadIndex.add(new long[] { lData, lLen });
					}
					bIndex = true;
				}
				lPos += 8 + lSize + (lSize & 1);
			}
			// Without idx1 the movi chunks are scanned from just after the 'movi' fourcc; only
			// video chunks ('dc' or 'db') become frames.
			if (!bIndex && lMoviStart >= 0)
			{
				// no index: walk the movi chunks
				long lChunk = lMoviStart + 4;
				while (lChunk + 8 <= lMoviEnd && lChunk + 8 <= lFileLength)
				{
					m_ReadFile.seek(lChunk);
					byte[] ck = new byte[8];
					m_ReadFile.readFully(ck);
					long lSize = GetInt(ck, 4) & 0xFFFFFFFFL;
					String strCk = GetFourCC(ck, 0);
					if (strCk.endsWith("dc") || strCk.endsWith("db"))
						m_ReadIndex.add(new long[] { lChunk + 8, lSize });
					lChunk += 8 + lSize + (lSize & 1);
				}
			}
			// strh rate over scale wins, e.g. 25 / 1 = 25; otherwise avih gives 1,000,000 / 40,000
			// = 25; both are integer divisions and 0 means unknown.
			if (iRate > 0 && iScale > 0)
				m_iReadRate = iRate / iScale;
			else if (iMicroSecPerFrame > 0)
				m_iReadRate = 1000000 / iMicroSecPerFrame;
			m_iReadPosition = 0;
			return 0;
		}
		catch (Exception e)
		{
			// Any failure, including a short read or a bad size, leaves the reader closed and
			// empty.
			CloseAviReadFrame();
			return -1;
		}
	}

	public int GetReadAviFileFrameCount()
	{
		return m_ReadIndex.size();
	}

	public int GetReadAviFileFrameRate()
	{
		return m_iReadRate;
	}

	public int GetReadAviFileWidth()
	{
		return m_iReadWidth;
	}

	public int GetReadAviFileHeight()
	{
		return m_iReadHeight;
	}

	/** 定位到第 iIndex 帧 */
	public void AviSetNewPosition(int iIndex)
	{
		// An index outside the frame list is ignored.
		if (iIndex >= 0 && iIndex < m_ReadIndex.size())
			m_iReadPosition = iIndex;
	}

	/** 第 iIndex 帧的数据, null when out of range */
	public byte[] AviReadFrameData(int iIndex)
	{
		if (m_ReadFile == null || iIndex < 0 || iIndex >= m_ReadIndex.size())
			return null;
		try
		{
			long[] entry = m_ReadIndex.get(iIndex);
			byte[] data = new byte[(int)entry[1]];
			m_ReadFile.seek(entry[0]);
			m_ReadFile.readFully(data);
			// Moves the read position to the next frame.
			m_iReadPosition = iIndex + 1;
			return data;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public int AviReadFrameLength(int iIndex)
	{
		if (iIndex < 0 || iIndex >= m_ReadIndex.size())
			return 0;
		return (int)m_ReadIndex.get(iIndex)[1];
	}

	/**
	 * Also works when nothing is open, which OpenReadAviFile relies on.
	 */
	public void CloseAviReadFrame()
	{
		if (m_ReadFile != null)
		{
			try
			{
				m_ReadFile.close();
			}
			catch (IOException e)
			{
			}
		}
		m_ReadFile = null;
		m_ReadIndex.clear();
		m_iReadWidth = 0;
		m_iReadHeight = 0;
		m_iReadRate = 0;
		m_iReadPosition = 0;
	}

	private static void PutInt(byte[] b, int iOffset, int iValue)
	{
		b[iOffset] = (byte)iValue;
		b[iOffset + 1] = (byte)(iValue >> 8);
		b[iOffset + 2] = (byte)(iValue >> 16);
		b[iOffset + 3] = (byte)(iValue >> 24);
	}

	private static void PutShort(byte[] b, int iOffset, int iValue)
	{
		b[iOffset] = (byte)iValue;
		b[iOffset + 1] = (byte)(iValue >> 8);
	}

	private static void PutFourCC(byte[] b, int iOffset, String strFourCC)
	{
		for (int i = 0; i < 4; i++)
			b[iOffset + i] = (byte)strFourCC.charAt(i);
	}

	/**
	 * The result is signed; callers mask it with 0xFFFFFFFFL when a size may exceed 2^31 - 1.
	 */
	private static int GetInt(byte[] b, int iOffset)
	{
		return (b[iOffset] & 0xFF) | ((b[iOffset + 1] & 0xFF) << 8) | ((b[iOffset + 2] & 0xFF) << 16) | ((b[iOffset + 3] & 0xFF) << 24);
	}

	private static String GetFourCC(byte[] b, int iOffset)
	{
		// ISO-8859-1 maps each byte to one char, so the result compares directly with ASCII
		// fourccs.
		return new String(b, iOffset, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
	}
}
