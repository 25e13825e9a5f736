/*
 * Decodes one 24-byte record-file entry from a byte array after skipping iReadBefore bytes. It
 * reads four 2-byte values and then four 4-byte values, converted with ServerTool. GetStructSize
 * returns that same 24, so callers can step through consecutive entries.
 */
package com.beldevo.network;

import com.beldevo.server.ServerTool;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

//网络设备录像信息返回结构
class DVR3_FILE_INFO_EX {
	public short deviceID; // 设备ID；可以同本地面板本地设置的数据帧头中的ID 对应上，如果不一致
	// 可能导致无法同时控制本机和软件，controldevice用的
	public short cameraID; // 摄像机id
	public short fileIndex;
	public short diskIndex; // 录像文件所在磁盘索引
	public int type; // 录像文件类型 0 = 定时录像 ，1= 移动侦测 ，2=报警录像=前端录像回放 3=垂直分割 4=水平分割
	/**
	 * Starts at -1, but deserialize overwrites it unconditionally with the value read.
	 */
	public int chnn = -1; // 录像文件所在通道
	public int startTime;
	public int endTime;

	public static DVR3_FILE_INFO_EX deserialize(byte[] data, int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		bais = new ByteArrayInputStream(data);
		dis = new DataInputStream(bais);
		DVR3_FILE_INFO_EX iReturn = new DVR3_FILE_INFO_EX();
		ServerTool m_util = new ServerTool();
		byte[] testbyte = new byte[4];
		dis.skip(iReadBefore);
		dis.read(testbyte, 0, 2);
		iReturn.deviceID = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		iReturn.cameraID = m_util.bytes2short(testbyte);

		dis.read(testbyte, 0, 2);
		iReturn.fileIndex = m_util.bytes2short(testbyte);

		dis.read(testbyte, 0, 2);
		iReturn.diskIndex = m_util.bytes2short(testbyte);

		dis.read(testbyte, 0, 4);
		iReturn.type = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		iReturn.chnn = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iReturn.startTime = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		iReturn.endTime = m_util.bytes2int(testbyte);
		// Rewinds the stream to its mark at the array start; the parsed object is unaffected.
		dis.reset();
		return iReturn;
	}

	public static int GetStructSize() {
		// Four shorts plus four ints: 8 + 16 = 24 bytes.
		return (2 * 4) + (4 * 4);
	}

}
