package com.beldevo.network;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Free-space checks for records and snapshots, and the storage roots they may go to. The space
 * rule: a path has room while its free space, in whole MB, is more than the size asked for (the
 * reserved size must stay free).
 */
public class DiskOperation
{
	private String m_strSDCard1 = "";
	private String m_strSDCard2 = "";

	/** True while the free space at strPath is more than iSizeMB; false for a missing path. */
	public static boolean CheckDisk(String strPath, int iSizeMB)
	{
		if (strPath == null)
			return false;
		File file = new File(strPath);
		if (!file.exists())
			return false;
		return formatSizeToMB(file.getUsableSpace()) > iSizeMB;
	}

	/** The record path (GlobalUnit.RECORD_STORAGEPATH) still keeps iReservedMB free. */
	public boolean CheckRecordStorageDisk(int iReservedMB)
	{
		return CheckDisk(GlobalUnit.RECORD_STORAGEPATH, iReservedMB);
	}

	public static boolean externalMemoryAvailable()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Bytes to whole MB, rounded down. */
	public static int formatSizeToMB(long lSize)
	{
		return (int) (lSize / (1024 * 1024));
	}

	/**
	 * Finds the storage roots: card 1 is the shared external storage when mounted, card 2 the
	 * app's folder on a second (removable) volume when there is one. Missing ones stay "".
	 */
	public void getSDCardFiles(Context context)
	{
		m_strSDCard1 = "";
		m_strSDCard2 = "";
		if (externalMemoryAvailable())
		{
			m_strSDCard1 = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		File[] dirs = context.getExternalFilesDirs(null);
		if (dirs != null && dirs.length > 1 && dirs[1] != null
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[1])))
		{
			m_strSDCard2 = dirs[1].getAbsolutePath();
		}
	}

	public String getSDCard1FileName()
	{
		return m_strSDCard1;
	}

	public String getSDCard2FileName()
	{
		return m_strSDCard2;
	}
}
