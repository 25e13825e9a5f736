package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Decodes the recorder stand-in's H.264 sample through H264Decode (native stand-in libH264Decode)
 * and checks the pictures it writes. Runs under Robolectric so that the library is loaded by the
 * same class loader as in the other tests.
 */
@RunWith(RobolectricTestRunner.class)
public class H264DecodeTest
{
	/** Size of stubs/servers/sample.h264 */
	static final int VIDEO_WIDTH = 176;
	static final int VIDEO_HEIGHT = 144;

	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	@Test
	public void snapshotOfDecodedFrameIsWritten() throws Exception
	{
		byte[] frame = FirstFrames(1).get(0);
		H264Decode decode = new H264Decode();
		assertEquals(1, decode.initH264Decode(0, VIDEO_WIDTH, VIDEO_HEIGHT));
		// VideoView names snapshots .bmp; the other formats follow the extension
		for (String strExt : new String[] {".bmp", ".png", ".jpg"})
		{
			File file = new File(m_Folder.getRoot(), "snapshot" + strExt);
			assertTrue(decode.decodeOneFrame(frame, frame.length, VIDEO_WIDTH, VIDEO_HEIGHT, file.getPath()) >= 0);
			assertEquals(frame.length, decode.getDecodeResult());
			CheckPicture(file);
		}
		decode.cleanup();
	}

	@Test
	public void recordingThumbnailIsWritten() throws Exception
	{
		byte[] frame = FirstFrames(1).get(0);
		H264Decode decode = new H264Decode();
		assertEquals(1, decode.initH264Decode(0, VIDEO_WIDTH, VIDEO_HEIGHT));
		File file = new File(m_Folder.getRoot(), ".thumbnail.bmp");
		assertTrue(decode.SaveImage(frame, frame.length, VIDEO_WIDTH, VIDEO_HEIGHT, file.getPath()) >= 0);
		decode.cleanup();
		CheckPicture(file);
	}

	static void CheckPicture(File file) throws Exception
	{
		BufferedImage image = ImageIO.read(file);
		assertNotNull(file.getName(), image);
		assertEquals(VIDEO_WIDTH, image.getWidth());
		assertEquals(VIDEO_HEIGHT, image.getHeight());
		int iFirst = image.getRGB(0, 0);
		boolean bOther = false;
		for (int y = 0; y < image.getHeight() && !bOther; y++)
		{
			for (int x = 0; x < image.getWidth() && !bOther; x++)
			{
				bOther = image.getRGB(x, y) != iFirst;
			}
		}
		assertTrue(file.getName() + " is all one colour", bOther);
	}

	/** Splits the Annex B sample into its first iCount access units (SPS/PPS go with the frame after them). */
	static List<byte[]> FirstFrames(int iCount) throws Exception
	{
		byte[] data = Files.readAllBytes(new File("stubs/servers/sample.h264").toPath());
		List<Integer> starts = new ArrayList<Integer>();
		for (int i = 0; i + 3 < data.length; i++)
		{
			if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1)
			{
				starts.add(i > 0 && data[i - 1] == 0 ? i - 1 : i);
				i += 2;
			}
		}
		starts.add(data.length);
		List<byte[]> frames = new ArrayList<byte[]>();
		int iFrameStart = starts.get(0);
		boolean bHasSlice = false;
		for (int n = 0; n + 1 < starts.size() && frames.size() < iCount; n++)
		{
			int iHeader = starts.get(n) + (data[starts.get(n) + 2] == 1 ? 3 : 4);
			int iType = data[iHeader] & 0x1F;
			boolean bSlice = iType >= 1 && iType <= 5;
			// A frame ends before a parameter set / SEI / delimiter, or before a slice starting at macroblock 0
			if (bHasSlice && (!bSlice || (data[iHeader + 1] & 0x80) != 0))
			{
				frames.add(Arrays.copyOfRange(data, iFrameStart, starts.get(n)));
				iFrameStart = starts.get(n);
				bHasSlice = false;
			}
			bHasSlice |= bSlice;
		}
		if (frames.size() < iCount && bHasSlice)
		{
			frames.add(Arrays.copyOfRange(data, iFrameStart, data.length));
		}
		return frames;
	}
}
