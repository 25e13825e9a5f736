/*
 * Builds a fixed 272-byte binary record laid out like APP_TOKEN_INFO but without pushClientType.
 * The order is length, version, clientOSType, clientAppId, tokenLen, token, guidLen and guid, then
 * six trailing byte arrays. Int fields go through MyUtil.ntohl and the result is stored back
 * before writeInt, and byte arrays are written at full length. GetStructSize lists its terms in
 * another order, but the sum equals what serialize writes while array sizes stay unchanged.
 */
package com.beldevo.push;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DEVICE_TOKEN_INFO {
	public byte[] version = new byte[8];
	public byte[] clientAppId = new byte[32];
	public int length;
	public int clientOSType;
	public int tokenLen;
	public byte[] token = new byte[68];
	public int guidLen;
	public byte[] guid = new byte[68];

	
	public byte[] OSVersion = new byte[8];;
	public byte[] softVersion = new byte[8];
	public byte[] language = new byte[16];
	public byte[] Locale  =new byte[16];
	public byte[] latitude =new byte[16];
	public byte[] longitude  =new byte[16];
	public byte[] serialize() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		MyUtil m_util = new MyUtil();
		length=m_util.ntohl(length);
		dos.writeInt(length);
		// Only the leading DVR_PUSH_VERSION bytes of version are replaced; any later bytes keep
		// what the caller stored.
		System.arraycopy(PushMessageProduct.DVR_PUSH_VERSION, 0, version, 0, PushMessageProduct.DVR_PUSH_VERSION.length);
		dos.write(version, 0, version.length);

		
		clientOSType=m_util.ntohl(clientOSType);
		dos.writeInt(clientOSType);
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

		return 8 + 4 + 32 + 4 + 4 + 68 + 4 + 68 + 8 + 8 + 16 + 16 + 16 + 16;
	}
	

}
