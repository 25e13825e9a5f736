package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The space rule records and snapshots rest on: the record path has room while its free space is
 * more than the reserved size.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskOperationTest
{
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	@Test
	public void recordPathKeepsTheReservedSizeFree()
	{
		String strOldPath = GlobalUnit.RECORD_STORAGEPATH;
		try {
			File dir = m_Folder.getRoot();
			GlobalUnit.RECORD_STORAGEPATH = dir.getPath();
			int iFreeMB = DiskOperation.formatSizeToMB(dir.getUsableSpace());
			assertTrue("test disk needs 200 MB free", iFreeMB > 200);

			DiskOperation disk = new DiskOperation();
			assertTrue(disk.CheckRecordStorageDisk(iFreeMB - 100));
			assertFalse(disk.CheckRecordStorageDisk(iFreeMB + 100));
			assertTrue(DiskOperation.CheckDisk(dir.getPath(), 50));

			// a record path that does not exist has no room
			GlobalUnit.RECORD_STORAGEPATH = new File(dir, "missing").getPath();
			assertFalse(disk.CheckRecordStorageDisk(0));

			assertEquals(5, DiskOperation.formatSizeToMB(5L * 1024 * 1024 + 1023));
		} finally {
			GlobalUnit.RECORD_STORAGEPATH = strOldPath;
		}
	}
}
