package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

//设备详细信息结构体 v4.0
class DVR4_TVT_DEVICE_PARAM {
	public byte localAudioNum; // 本地音频输入数
	public byte localVideoInNum; // 本地视频输入数
	public byte lineInNum; // 本地音频线输入数
	public byte lineOutNum; // 本地音频线输出数

	public byte localSensorInNum; // 本地传感器输入数
	public byte localRelayOutNum; // 本地继电器输出数
	public byte diskCtrlNum; // 本地硬盘控制器数量： 单个控制器控制硬盘个数不定，包括内置SATA、 USB 、E-SATA
	public byte eSataNum; // 本地E-SATA 个数

	public byte networkPortNum; // 网络端口个数
	public byte rs485Mode; /* RS485 功能：0=String功能，1=云台功能 */
	public byte rs232Num; // RS232控制器(串口/DB9)数量，0=没有，1=有
	public byte rs485Num; // RS485控制器(串口/DB9)数量，0=没有，1=有

	public byte hdmiNum; // HDMI输出个数
	public byte cvbsNum; // CVBS输出个数
	public byte vgaNum; // VGA输出个数
	public byte usbNum; // usb接口数，用于区别 普通键盘

	public byte netVideoInNum; // 网络视频输入数,用于区别全数字系统
	public byte netSensorInNum; // 网络传感器输入数，用于区别网络传感器通道
	public byte netRelayOutNum; // 网络继电器输出数，用于区别网络传感器通道
	public byte maxOnlineUserNum;// 设备允许的最大连接用户数 0=8

	public byte clientLiveVideoNum;// 设备允许客户端连接的最大 预览 视频输出
	public byte clientPlaybackNum;// 设备允许客户端连接的最大 回放 视频输出
	public byte localLiveVideoNum;// 设备允许本地预览和网络连接的最大 预览 视频输出
	public byte localPlaybakNum;// 设备允许本地预览和网络连接的最大 回放 视频输出

	public byte localLivePlaybackNum;// 设备允许本地预览和网络连接的最大 预览回放 视频输出 按照DVS DVI
										// NVR DVR 自动判断
	public byte[] recv1 = new byte[3];// 预留字节

	/**
	 * Each entry takes 4 bytes on the wire (32 in all) and is widened from int, so a value with
	 * the top bit set becomes a negative long.
	 */
	public long function[] = new long[8];// 设备功能说明， //客户端不用再统计每个模块状态来生成对应配置项，直接通过位识别：0 参数设置不分通道
	
	/**
	 * Read as 4 bytes here, unlike the 2-byte unsigned ID of the v3 login reply.
	 */
	public int deviceID;// 设备ID 非做同时控制本机和软件
	public int videoFormat; // 设备当前制式 0=NTSC 1 = PAL
	public int deviceLanguage;// 设备当前语言

	public byte mac[] = new byte[8];// 设备MAC
	public byte[] deviceName = new byte[68]; // 设备名称
	public byte[] deviceSN = new byte[68]; // 设备序列号
	public byte[] firmwareVersion = new byte[68]; // firmware版本 应用软件版本
	public byte[] firmwareBuildDate = new byte[68];
	public byte[] hardwareVersion = new byte[68]; // 硬件版本
	public byte[] kernelVersion = new byte[68]; // kernel版本 linux内核版本
	public byte[] mcuVersion = new byte[68]; // mcu版本
	public byte[] language = new byte[64]; // 语言
	public byte[] productionDate = new byte[68]; // 设备生产日期
	public byte[] manufacturer = new byte[68]; // 设备厂商
	public DVR4_CHANNEL[] channel = new DVR4_CHANNEL[64]; // 通道基本属性

	public DVR4_DECODE decode = new DVR4_DECODE(); // 设备通道解码参数

	public static int GetStructSize() {
		// 29432 covers the 752 fixed bytes, the 64 channel records and the decode record.
		return 29432;
	}

	/**
	 * Parses the device parameters starting iReadBefore bytes into data: 752 fixed bytes, then 64
	 * channel records, then one decode record, in exactly this order.
	 */
	public static DVR4_TVT_DEVICE_PARAM deserialize(byte[] data, int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		bais = new ByteArrayInputStream(data);
		dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR4_TVT_DEVICE_PARAM daHead = new DVR4_TVT_DEVICE_PARAM();
		// Stream and destination both start at index 0, so the prefix is copied onto itself and
		// the stream moves past it.
		dis.read(data, 0, iReadBefore);
		// Scratch buffer for every multi-byte field. The DVR4_CHANNEL and DVR4_DECODE struct sizes
		// must not exceed 1028, or the reads into it throw.
		byte[] testbyte = new byte[1028];

		daHead.localAudioNum = dis.readByte(); // 本地音频输入数
		daHead.localVideoInNum = dis.readByte(); // 本地视频输入数
		daHead.lineInNum = dis.readByte(); // 本地音频线输入数
		daHead.lineOutNum = dis.readByte(); // 本地音频线输出数

		daHead.localSensorInNum = dis.readByte(); // 本地传感器输入数
		daHead.localRelayOutNum = dis.readByte(); // 本地继电器输出数
		daHead.diskCtrlNum = dis.readByte(); // 本地硬盘控制器数量： 单个控制器控制硬盘个数不定，包括内置SATA、
												// USB 、E-SATA
		daHead.eSataNum = dis.readByte(); // 本地E-SATA 个数

		daHead.networkPortNum = dis.readByte(); // 网络端口个数
		daHead.rs485Mode = dis.readByte(); /* RS485 功能：0=String功能，1=云台功能 */
		daHead.rs232Num = dis.readByte(); // RS232控制器(串口/DB9)数量，0=没有，1=有
		daHead.rs485Num = dis.readByte(); // RS485控制器(串口/DB9)数量，0=没有，1=有

		daHead.hdmiNum = dis.readByte(); // HDMI输出个数
		daHead.cvbsNum = dis.readByte(); // CVBS输出个数
		daHead.vgaNum = dis.readByte(); // VGA输出个数
		daHead.usbNum = dis.readByte(); // usb接口数，用于区别 普通键盘

		daHead.netVideoInNum = dis.readByte(); // 网络视频输入数,用于区别全数字系统
		daHead.netSensorInNum = dis.readByte(); // 网络传感器输入数，用于区别网络传感器通道
		daHead.netRelayOutNum = dis.readByte(); // 网络继电器输出数，用于区别网络传感器通道
		daHead.maxOnlineUserNum = dis.readByte();// 设备允许的最大连接用户数 0=8

		daHead.clientLiveVideoNum = dis.readByte();// 设备允许客户端连接的最大 预览 视频输出
		daHead.clientPlaybackNum = dis.readByte();// 设备允许客户端连接的最大 回放 视频输出
		daHead.localLiveVideoNum = dis.readByte();// 设备允许本地预览和网络连接的最大 预览 视频输出
		daHead.localPlaybakNum = dis.readByte();// 设备允许本地预览和网络连接的最大 回放 视频输出
		daHead.localLivePlaybackNum = dis.readByte();// 设备允许本地预览和网络连接的最大 预览回放
														// 视频输出 按照DVS DVI NVR
														// DVR 自动判断
		dis.read(daHead.recv1, 0, daHead.recv1.length);// 预留字节

		for (int i = 0; i < 8; i++) {
			dis.read(testbyte, 0, 4);
			daHead.function[i] = m_util.bytes2int(testbyte);
		}

		dis.read(testbyte, 0, 4);
		daHead.deviceID = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.videoFormat = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 4);
		daHead.deviceLanguage = m_util.bytes2int(testbyte);

		dis.read(daHead.mac, 0, daHead.mac.length);
		dis.read(daHead.deviceName, 0, daHead.deviceName.length);
		dis.read(daHead.deviceSN, 0, daHead.deviceSN.length);
		dis.read(daHead.firmwareVersion, 0, daHead.firmwareVersion.length);
		dis.read(daHead.firmwareBuildDate, 0, daHead.firmwareBuildDate.length);
		dis.read(daHead.hardwareVersion, 0, daHead.hardwareVersion.length);
		dis.read(daHead.kernelVersion, 0, daHead.kernelVersion.length);
		dis.read(daHead.mcuVersion, 0, daHead.mcuVersion.length);
		dis.read(daHead.language, 0, daHead.language.length);
		dis.read(daHead.productionDate, 0, daHead.productionDate.length);
		dis.read(daHead.manufacturer, 0, daHead.manufacturer.length);

		// Always fills all 64 slots, because the wire layout carries 64 channel records.
		for (int i = 0; i < daHead.channel.length; i++) {
			dis.read(testbyte, 0, DVR4_CHANNEL.GetStructSize());
			// Each channel is parsed from offset 0 of the reused scratch buffer.
			daHead.channel[i] = DVR4_CHANNEL.deserialize(testbyte, 0);
		}

		dis.read(testbyte, 0, DVR4_DECODE.GetStructSize());
		// Replaces the default instance created at the field declaration.
		daHead.decode = DVR4_DECODE.deserialize(testbyte, 0);

		bais.close();
		dis.close();
		return daHead;
	}

}
