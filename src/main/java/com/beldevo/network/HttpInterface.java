package com.beldevo.network;

/**
 * Result of the "/server.js" probe made by HttpClient: 0 ports stored in GlobalUnit, 1 connect,
 * read or parse failure, 2 unknown server type, 3 interrupted while idle.
 */
public interface HttpInterface {
	void onHttpReturnCode(int iCode);
}
