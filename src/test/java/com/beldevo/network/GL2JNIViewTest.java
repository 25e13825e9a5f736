package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Snapshot (job 11) as VideoView takes it: a capture is set pending on the GL view, and the next
 * frame of the stream handed to playVideoData is decoded and written to the file.
 */
@RunWith(RobolectricTestRunner.class)
public class GL2JNIViewTest
{
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	@Test
	public void pendingCaptureWritesNextStreamedFrame() throws Exception
	{
		List<byte[]> frames = H264DecodeTest.FirstFrames(3);
		final List<String> actions = new ArrayList<String>();
		GL2JNIView view = new GL2JNIView(RuntimeEnvironment.getApplication());
		view.SetPictureCallback(new GL2JNIView.PictureCallback()
		{
			public void OnPictureAction(boolean iSuccess, String strFileName, String strTimeStamp)
			{
				actions.add(iSuccess + " " + strFileName + " " + strTimeStamp);
			}

			public void OnDecodeSucc(long lTime)
			{
			}

			public void OnSurfaceChanged()
			{
			}
		});
		File file = new File(m_Folder.getRoot(), "capture.bmp");

		// The key frame first, then a capture pending for the frame after it
		byte[] frame = frames.get(0);
		view.playVideoData(1, frame, frame.length, H264DecodeTest.VIDEO_WIDTH, H264DecodeTest.VIDEO_HEIGHT, 0, 0, 0, "Recorder", 0);
		view.SaveCapture(file.getPath());
		frame = frames.get(1);
		view.playVideoData(1, frame, frame.length, H264DecodeTest.VIDEO_WIDTH, H264DecodeTest.VIDEO_HEIGHT, 100000, 0, 0, "Recorder", 0);

		assertEquals(1, actions.size());
		assertEquals("true " + file.getPath() + " Recorder-1", actions.get(0));
		H264DecodeTest.CheckPicture(file);

		// The capture is used up: the next frame writes nothing
		assertTrue(file.delete());
		frame = frames.get(2);
		view.playVideoData(1, frame, frame.length, H264DecodeTest.VIDEO_WIDTH, H264DecodeTest.VIDEO_HEIGHT, 200000, 0, 0, "Recorder", 0);
		assertEquals(1, actions.size());
		assertTrue(!file.exists());
	}
}
