/*
 * Writes a 60-byte record: 20 bytes of providerId, 8 bytes for ulOpenPushChannel and eight ints of
 * ulReserve, matching GetStructSize.
 */
package com.beldevo.push;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class PROVIDER_INFO {
	public byte[]  providerId = new byte[20];
	public long 	ulOpenPushChannel;
	public int []ulReserve = new int[8];

	public byte[] serialize() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(providerId, 0, providerId.length);
		MyUtil m_util = new MyUtil();
		// The long goes through long2bytes rather than ntohl, and only the first 8 bytes of the
		// result are written; the reserve ints are rewritten in place with their ntohl results.
		byte[] testbyte = m_util.long2bytes(ulOpenPushChannel);

		dos.write(testbyte, 0, 8);
		
		for (int i = 0; i < 8; i++) {
			ulReserve[i]=m_util.ntohl(ulReserve[i]);
			dos.writeInt(ulReserve[i]);
		}
		return baos.toByteArray();
	}
	public static int GetStructSize() {
		return 20 + 8 + 4 * 8;
	}

}
