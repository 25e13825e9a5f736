/*
 * Decodes the fixed-layout login reply from a device into one object holding per-user rights,
 * device capability counts, video defaults and identity strings. deserialize walks a single
 * DataInputStream over the caller's byte array in wire order. It first passes over iReadBefore
 * prefix bytes, then reads single-byte fields directly and turns 2-, 4- and 8-byte fields into
 * numbers through MyUtil. GetStructSize gives the number of bytes that walk consumes after the
 * prefix, so callers can size the buffer or step past the record.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// 用户登陆
//如果设备支持多个用户登陆，下面的参数都以当前登陆的用户权限为标准
class DVR3NET_LOGIN_SUCCESS_REPLY {
	// 预览 录像 回放 备份 PTZ控制 远程设置
	int UserRight;
	/**
	 * Read from 8 bytes through byte2long, as are the five auth fields after it, while UserRight
	 * before them takes 4 bytes through bytes2int.
	 */
	long authLiveCH;
	long authRecordCH;
	long authPlaybackCH;
	long authBackupCH;
	long authPTZCtrlCH;
	long authRemoteViewCH;

	byte localVideoInputNum; // 本地cvbs输入数
	byte audioInputNum; // 音频输入数 包括音频卡与本地输入音频,；DVS,DVI模块单独处理
	byte sensorInputNum; // 告警输入数；DVS DVI模块单独处理
	byte relayOutputNum; // 继电器输出数；DVS DVI模块单独处理
	int displayResolutionMask; // 设备具有的分辨率能力，每一位代表一种分辨率，从低到高依次代表：
	// 1920*1080,1280*1024,1280*720,1024*768,720*576(720*
	// 480),704*576(704* 480),640*480,352*288(352* 240)
	byte videoOuputNum; // 0代表没有VGA输出 1 1个VGA 2 2个VGA
	byte netVideoOutputNum; // 网路显示输出（哑网络不支持, 哑网络返回0）
	byte netVideoInputNum; // 网络视频输入数 为ip camera输入数
	byte IVSNum; // IVS数，0代表不支持 其他值代表支持的数量
	byte presetNumOneCH; // 每个通道预置点个数,0代表系统不支持预置点功能
	byte cruiseNumOneCH; // 每个通道巡航个数 0代表系统不支持巡航功能
	byte presetNumOneCruise; // 巡航中每条巡航的预置点个数 0代表系统不支持预置点功能
	byte trackNumOneCH; // 每个通道轨迹数控制是否支持轨迹功能和支持的轨迹条数,0轨迹功能无效，其它为支持轨迹条数；
	byte userNum; // 当前设备支持最大用户数
	byte netClientNum; // 当前支持最大网路连接数；0=8
	byte netFirstStreamNum; // 当前支持第一码流网路连接数,按照实际需要来判断权限,实时监视
	byte deviceType; // 设备类型 见枚举设备类型
	byte doblueStream; // 设备双码流状态 0= 单码流，1=双码流
	byte audioStream; // 0= 音频不单独打包，1=独立音频包
	byte talkAudio; // 0= 音频输出，取第一个音频输出
	// 1=音频输出，独立音频输出 2=无音频输出
	byte bPasswordCheck; // 检查配置密码输入框是否合法
	byte defBrightness; // 0-255 视频默认亮度
	byte defContrast; // 0-255 视频默认对比度
	byte defSaturation; // 0-255 视频默认饱和读
	byte defHue; // 0-255 视频默认色度
	/**
	 * Two bytes on the wire, converted with bytes2short and kept signed.
	 */
	short videoInputNum; // 变形dvs,dvi设备，8路，以ecms服务器模拟枚举， 保证绑定到商户上摄像机有效

	/**
	 * Filled from only 2 bytes and masked to an unsigned value, so it ranges from 0 to 65535 even
	 * though it is an int.
	 */
	int deviceID; // 设备ID可以同本地面板本地设置的数据帧头中的ID 对应上，如果不一致 可能导致无法同时控制本机和软件，controldevice用的
	int videoFormat; // 设备制式 0=NTSC， 1 = PAL
	/**
	 * Eight 4-byte words, 32 bytes in all, read in index order.
	 */
	int[] function = new int[8]; // 设备支持的功能，网络信息的重新修改
									// 0 参数设置不分通道
	byte[] deviceMAC = new byte[8];
	/**
	 * Filled with the raw bytes as received, with no character decoding or terminator handling. On
	 * the wire it follows buildTime rather than the MAC.
	 */
	byte[] deviceName = new byte[36]; // 设备名称
	int buildDate;// 软件版本日期
	int buildTime;// 软件版本时间
	byte[] firmwareVersion = new byte[36]; // firmware版本 应用软件版本
	byte[] kernelVersion = new byte[64]; // kernel版本 linux内核版本
	byte[] hardwareVersion = new byte[36]; // 硬件版本
	byte[] MCUVersion = new byte[36]; // mcu版本

	/**
	 * Equals the bytes deserialize consumes after the prefix: 4 + 6×8 + 4 + 4 + 20 + 2 + 2 + 4 +
	 * 32 + 4 + 8 + 4 + 4 + 36 + 36 + 64 + 36 + 36 = 348.
	 */
	public static int GetStructSize() {
		return 348;
	}

	public static DVR3NET_LOGIN_SUCCESS_REPLY deserialize(byte[] data,
			int iReadBefore) throws IOException {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		bais = new ByteArrayInputStream(data);
		dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		DVR3NET_LOGIN_SUCCESS_REPLY daHead = new DVR3NET_LOGIN_SUCCESS_REPLY();

		// Advances the stream past the iReadBefore prefix bytes. The bytes read are written back
		// over the start of data, the same array the stream reads from.
		dis.read(data, 0, iReadBefore);

		// Scratch buffer shared by every multi-byte field. Each read refills only its leading 2, 4
		// or 8 bytes before conversion.
		byte[] testbyte = new byte[36];
		dis.read(testbyte, 0, 4);
		daHead.UserRight = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 8);
		daHead.authLiveCH = m_util.byte2long(testbyte);
		dis.read(testbyte, 0, 8);
		daHead.authRecordCH = m_util.byte2long(testbyte);
		dis.read(testbyte, 0, 8);
		daHead.authPlaybackCH = m_util.byte2long(testbyte);
		dis.read(testbyte, 0, 8);
		daHead.authBackupCH = m_util.byte2long(testbyte);
		dis.read(testbyte, 0, 8);
		daHead.authPTZCtrlCH = m_util.byte2long(testbyte);
		dis.read(testbyte, 0, 8);
		daHead.authRemoteViewCH = m_util.byte2long(testbyte);
		// Single-byte fields come straight from readByte, which throws EOFException if data runs
		// out.
		daHead.localVideoInputNum = dis.readByte();
		daHead.audioInputNum = dis.readByte();
		daHead.sensorInputNum = dis.readByte();
		daHead.relayOutputNum = dis.readByte();
		dis.read(testbyte, 0, 4);
		daHead.displayResolutionMask = m_util.bytes2int(testbyte);
		daHead.videoOuputNum = dis.readByte();
		daHead.netVideoOutputNum = dis.readByte();
		daHead.netVideoInputNum = dis.readByte();
		daHead.IVSNum = dis.readByte();
		daHead.presetNumOneCH = dis.readByte();
		daHead.cruiseNumOneCH = dis.readByte();
		daHead.presetNumOneCruise = dis.readByte();
		daHead.trackNumOneCH = dis.readByte();
		daHead.userNum = dis.readByte();
		daHead.netClientNum = dis.readByte();
		daHead.netFirstStreamNum = dis.readByte();
		daHead.deviceType = dis.readByte();
		daHead.doblueStream = dis.readByte();
		daHead.audioStream = dis.readByte();
		daHead.talkAudio = dis.readByte();
		daHead.bPasswordCheck = dis.readByte();
		daHead.defBrightness = dis.readByte();
		daHead.defContrast = dis.readByte();
		daHead.defSaturation = dis.readByte();
		daHead.defHue = dis.readByte();
		dis.read(testbyte, 0, 2);
		daHead.videoInputNum = m_util.bytes2short(testbyte);
		dis.read(testbyte, 0, 2);
		// The mask keeps the 16 bits unsigned, so a short of -1 becomes 65535.
		daHead.deviceID = (m_util.bytes2short(testbyte) & 0xffff);
		dis.read(testbyte, 0, 4);
		daHead.videoFormat = m_util.bytes2int(testbyte);
		for (int i = 0; i < 8; i++) {
			dis.read(testbyte, 0, 4);
			daHead.function[i] = m_util.bytes2int(testbyte);
		}

		dis.read(testbyte, 0, 4);
		// On the wire the IP comes between the function words and the MAC, although the field is
		// declared at the end of the class.
		daHead.deviceIP = m_util.bytes2int(testbyte);
		dis.read(daHead.deviceMAC, 0, 8);
		dis.read(testbyte, 0, 4);
		daHead.buildDate = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.buildTime = m_util.bytes2int(testbyte);
		dis.read(daHead.deviceName, 0, 36);
		dis.read(daHead.firmwareVersion, 0, 36);
		dis.read(daHead.kernelVersion, 0, 64);
		dis.read(daHead.hardwareVersion, 0, 36);
		dis.read(daHead.MCUVersion, 0, 36);

		// The byte-array fields were filled by copying, so the returned object does not depend on
		// the stream after closing.
		bais.close();
		dis.close();
		return daHead;
	}

	/**
	 * Declared after deserialize but still part of the 348-byte layout, as four bytes converted by
	 * bytes2int.
	 */
	int deviceIP; // 设备 IP 网络连接时返回 ，免费IP去服务器请求IP时
								// 本地局域网设备返回IP=0 dvs 返回的是dvs的IP，DVI 返回的是DVI的IP
							

}
