/*
 * Fetches the next ad from the web service in the background and keeps it in a cache directory, so
 * the following launch can show it without waiting. Initial must run first, because the cache
 * directory is unset until then and both GetAdsInfo and UpdateAds return at once while it is null.
 * UpdateAds downloads the ad, and any picture, on its own thread and writes ads.properties last.
 * GetAdsInfo reads that file back into an AdsInfo. The volatile m_bUpdating flag is shared by the
 * two threads: it blocks a second update and hides the cache while the file is being rewritten.
 */
package com.beldevo.ads;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import org.json.JSONObject;

import com.beldevo.clientupdate.ServiceClient;

/**
 * Client of the maker's ad service (GlobalUnit.m_strServiceAddress). UpdateAds asks
 * {address}/GetAds for the next ad, a JSON object {"RetCode":0,"AdsType":..,"AdsContent":..,
 * "ClickJumpLink":..}, caches it (a picture is downloaded) for the next launch; RetCode other than 0
 * means no ad and clears the cache. GetAdsInfo gives the cached ad.
 */
public class ClientAds extends ServiceClient {
	private static ClientAds m_iClientAds = null;
	private static final String ADS_INFO_FILE = "ads.properties";

	/**
	 * Set only by Initial, as the given directory plus "/ads"; null before that call.
	 */
	private String m_strCacheDir = null;
	/**
	 * Volatile because the worker thread clears it in its finally block while the UI thread reads
	 * it.
	 */
	private volatile boolean m_bUpdating = false;

	public static synchronized ClientAds GetClientAds() {
		if (m_iClientAds == null) {
			m_iClientAds = new ClientAds();
		}
		return m_iClientAds;
	}

	/** true while the cached ad is being replaced; no ad is shown then. */
	public boolean GetClientState() {
		return m_bUpdating;
	}

	public void Initial(String strClientId, String strAppId, String strVersion, String strCacheDir) {
		SetIdentity(strClientId, strAppId, strVersion);
		m_strCacheDir = strCacheDir + "/ads";
	}

	/** The cached ad, or null when there is none. */
	public AdsInfo GetAdsInfo() {
		// During an update the properties file or the picture may be half-written, so no ad is
		// offered until the worker finishes.
		if (m_strCacheDir == null || m_bUpdating) {
			return null;
		}
		File file = new File(m_strCacheDir, ADS_INFO_FILE);
		if (!file.exists()) {
			return null;
		}
		Properties props = new Properties();
		try {
			FileInputStream in = new FileInputStream(file);
			props.load(in);
			in.close();
		} catch (Exception e) {
			return null;
		}
		AdsInfo info = new AdsInfo();
		info.AdsType = props.getProperty("AdsType", "");
		info.ResFile = props.getProperty("ResFile", "");
		info.AdsContent = props.getProperty("AdsContent", "");
		info.ClickJumpLink = props.getProperty("ClickJumpLink", "");
		// A picture ad whose downloaded file has gone is treated as no ad, rather than handing out
		// a path that cannot be opened.
		if (info.AdsType.equals("picture") && !new File(info.ResFile).exists()) {
			return null;
		}
		return info;
	}

	/** Fetches the next ad in the background. */
	public void UpdateAds() {
		if (m_strCacheDir == null || m_bUpdating) {
			return;
		}
		// The flag is raised before the thread starts, so a call made meanwhile returns at the
		// check above.
		m_bUpdating = true;
		new Thread() {
			@Override
			public void run() {
				try {
					File dir = new File(m_strCacheDir);
					dir.mkdirs();
					String strUrl = ActionUrl("GetAds");
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					// Fetch throws on any status other than 200, and the catch below then leaves
					// the previous cache as it was.
					Fetch(strUrl, body);
					JSONObject json = new JSONObject(body.toString("UTF-8"));
					File infoFile = new File(dir, ADS_INFO_FILE);
					// A non-zero RetCode means the service has no ad, so the info file is removed
					// and GetAdsInfo returns null from then on.
					if (json.getInt("RetCode") != 0) {
						infoFile.delete();
						return;
					}
					Properties props = new Properties();
					props.setProperty("AdsType", json.getString("AdsType"));
					props.setProperty("AdsContent", json.getString("AdsContent"));
					// Only ClickJumpLink is optional; a missing AdsType or AdsContent throws,
					// which keeps the old ad.
					props.setProperty("ClickJumpLink", json.optString("ClickJumpLink", ""));
					if (json.getString("AdsType").equals("picture")) {
						File picture = new File(dir, "ad_picture");
						// The picture is downloaded to a .part file first, so a failed download
						// never overwrites the picture already cached.
						File part = new File(dir, "ad_picture.part");
						FileOutputStream out = new FileOutputStream(part);
						try {
							Fetch(json.getString("AdsContent"), out);
						} finally {
							out.close();
						}
						// The old picture is deleted before the rename, because File.renameTo can
						// fail when the target exists.
						picture.delete();
						if (!part.renameTo(picture)) {
							throw new Exception("rename failed");
						}
						props.setProperty("ResFile", picture.getAbsolutePath());
					}
					// The info file is written only after the picture is in place, so it never
					// names a file that is not there yet.
					FileOutputStream out = new FileOutputStream(infoFile);
					props.store(out, null);
					out.close();
				} catch (Exception e) {
					// keep the cached ad
				} finally {
					// Runs on every path, including the early return for a non-zero RetCode, so
					// updates can start again.
					m_bUpdating = false;
				}
			}
		}.start();
	}

	/**
	 * Copies the body of a 200 answer into out. Connect and read time out after 10 s each, and any
	 * other status throws.
	 */
	private static void Fetch(String strUrl, OutputStream out) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("status " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[4096];
			int iLen;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((iLen = in.read(buffer)) > 0) {
				out.write(buffer, 0, iLen);
			}
			in.close();
		} finally {
			conn.disconnect();
		}
	}
}
