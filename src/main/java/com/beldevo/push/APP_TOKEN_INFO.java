/*
 * Builds a fixed 276-byte binary record. serialize writes length, version, clientOSType,
 * pushClientType and clientAppId, then the token and guid areas, each preceded by its length int,
 * then six trailing byte arrays. Byte arrays go out at their full allocated length, so callers
 * fill them in place. GetStructSize gives the same total as long as no array field is replaced by
 * one of another size.
 */
package com.beldevo.push;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class APP_TOKEN_INFO {
	public byte[] version = new byte[8];
	public int clientOSType;
	public int pushClientType;
	public byte[] clientAppId = new byte[32];
	public int tokenLen;
	public int length;
	public byte[] token = new byte[68];
	public int guidLen;
	public byte[] guid = new byte[68];
	public byte[] OSVersion = new byte[8];;
	public byte[] softVersion = new byte[8];
	public byte[] language = new byte[16];
	public byte[] Locale  =new byte[16];
	public byte[] latitude =new byte[16];
	public byte[] longitude  =new byte[16];
	public APP_TOKEN_INFO() {

	}
	/**
	 * Stores ntohl's result back into each int field before writing it, so after the call those
	 * fields hold ntohl's results rather than the values the caller set.
	 */
	public byte[] serialize() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		MyUtil m_util = new MyUtil();
		length=m_util.ntohl(length);
		dos.writeInt(length);
		
		// version is overwritten from DVR_PUSH_VERSION on every call, so callers cannot set its
		// leading bytes.
		System.arraycopy(PushMessageProduct.DVR_PUSH_VERSION, 0, version, 0, PushMessageProduct.DVR_PUSH_VERSION.length);
		dos.write(version, 0, version.length);
		
		clientOSType=m_util.ntohl(clientOSType);
		dos.writeInt(clientOSType);
		pushClientType=m_util.ntohl(pushClientType);
		dos.writeInt(pushClientType);
		dos.write(clientAppId, 0, clientAppId.length);
		
		tokenLen=m_util.ntohl(tokenLen);
		dos.writeInt(tokenLen);
		dos.write(token, 0, token.length);
		guidLen=m_util.ntohl(guidLen);
		dos.writeInt(guidLen);
		dos.write(guid, 0, guid.length);
		
		dos.write(OSVersion, 0, OSVersion.length);
		dos.write(softVersion, 0, softVersion.length);

		dos.write(language, 0, language.length);
		dos.write(Locale, 0, Locale.length);
		dos.write(latitude, 0, latitude.length);
		dos.write(longitude, 0, longitude.length);

		return baos.toByteArray();
	}
	public static int GetStructSize() {

		return 4 + 8 + 4 + 4 + 32 + 4 + 68 + 4 + 68 + 8 + 8 + 16 + 16 + 16 + 16;
	}

}
