/*
 * Downloads one URL to a local file on a worker thread, calling the delegate from that thread. The
 * delegate is told the content length first, then the running byte count after each block, and
 * onFileDownloadErr on failure. SetData and SetDelegate must be called before download. delete
 * raises m_bStop to end the read loop and removes the file, unless DownloadSucc has marked the
 * download complete.
 */
package com.beldevo.clientupdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;

/**
 * Downloads one file in the background and reports its size, the bytes received so far and
 * failures to the delegate.
 */
public class Downloader {
	/**
	 * Every method is called on the download thread, not the UI thread.
	 */
	public interface DownloadCallback {
		void onFileSize(int iFileSize);

		void onFileDownload(int iDownloadSize);

		void onFileDownloadErr();
	}

	private static Downloader m_iDownloader = null;

	private String m_strUrl = "";
	private String m_strLocalFile = "";
	private DownloadCallback m_iDelegate = null;
	/**
	 * Volatile because delete sets it from another thread while the read loop polls it.
	 */
	private volatile boolean m_bStop = false;
	private boolean m_bSucc = false;

	public static synchronized Downloader getDownloader() {
		if (m_iDownloader == null) {
			m_iDownloader = new Downloader();
		}
		return m_iDownloader;
	}

	public void SetData(String strUrl, String strLocalFile, Context context) {
		m_strUrl = strUrl;
		m_strLocalFile = strLocalFile;
	}

	public void SetDelegate(DownloadCallback delegate) {
		m_iDelegate = delegate;
	}

	/**
	 * Clears both flags for the new run; each call starts its own thread.
	 */
	public void download() {
		m_bStop = false;
		m_bSucc = false;
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(m_strUrl).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("status " + conn.getResponseCode());
					}
					// -1 when the server sends no length, in which case the short-file check below
					// is skipped.
					int iFileSize = conn.getContentLength();
					m_iDelegate.onFileSize(iFileSize);
					File file = new File(m_strLocalFile);
					file.getParentFile().mkdirs();
					InputStream in = conn.getInputStream();
					int iDownloadSize = 0;
					try {
						FileOutputStream out = new FileOutputStream(file);
						try {
							byte[] buffer = new byte[8192];
							int iLen;
							// The stop flag is tested before each read, so a stop takes effect
							// within one 8 KB block.
							while (!m_bStop && (iLen = in.read(buffer)) > 0) {
								out.write(buffer, 0, iLen);
								iDownloadSize += iLen;
								m_iDelegate.onFileDownload(iDownloadSize);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
					// If the server announces 1000 bytes and the stream ends after 800, this is
					// reported as an error. A stopped download is not checked.
					if (!m_bStop && iFileSize > 0 && iDownloadSize < iFileSize) {
						throw new Exception("short file");
					}
				} catch (Exception e) {
					// A failure caused by delete stopping the download is not reported.
					if (!m_bStop) {
						m_iDelegate.onFileDownloadErr();
					}
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/** The file is complete and stays. */
	public void DownloadSucc() {
		m_bSucc = true;
	}

	/** Stops a download that has not succeeded and removes its file. */
	public void delete(String strPath) {
		// After DownloadSucc the finished file is kept, and a stray delete does nothing.
		if (m_bSucc) {
			return;
		}
		m_bStop = true;
		new File(strPath).delete();
	}
}
