/*
 * Stand-in for a network video recorder (the device the app logs in to): it answers the HTTP probe
 * GET /server.js and speaks the device protocol written in the javadoc of
 * com.beldevo.network.ServerBase on 127.0.0.1. It answers as a DVR3 recorder (ServerType 6 or 9);
 * other families plug in through RecorderStandIn.Family (see Dvr3Family below), each in its own
 * file in this package.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;

/**
 * A recorder on loopback. Channels are 1-based in this class's public methods and 0-based on the
 * wire, as in ServerBase. The H.264 sample (stubs/servers/sample.h264, or the system property
 * "standin.sample", e.g. stubs/servers/sample720.h264 for 1280x720) is cut into access units and sent,
 * looped, as every channel's video at 10 frames a second; the format packet reports the size its SPS
 * gives. Audio is a 500 Hz tone in G.711 A-law.
 */
public class RecorderStandIn implements AutoCloseable
{
	/*********************** protocol (ServerBase javadoc) ***********************/
	public static final int HEAD_FLAG = 0x5054454E;
	public static final int HEAD_SIZE = 16;
	public static final int REPLY_BASE = 0x40000;
	public static final int CMD_LOGIN = 0x101;
	public static final int CMD_LOGOUT = 0x102;
	public static final int CMD_HEARTBEAT = 0x103;
	public static final int CMD_LIVE = 0x201;
	public static final int CMD_KEYFRAME = 0x202;
	public static final int CMD_AUDIO = 0x203;
	public static final int CMD_TALK_START = 0x301;
	public static final int CMD_TALK_STOP = 0x302;
	public static final int CMD_TALK_DATA = 0x30001;
	public static final int CMD_PTZ = 0x401;
	public static final int CMD_PTZ_3D = 0xB05;
	public static final int CMD_SEARCH_RECORD = 0x501;
	public static final int CMD_PLAY = 0x502;
	public static final int CMD_PAUSE = 0x503;
	public static final int CMD_RESUME = 0x504;
	public static final int CMD_SPEED = 0x505;
	public static final int CMD_PLAY_ACK = 0x506;
	public static final int CMD_STOP_PLAY = 0x507;
	public static final int CMD_SEARCH_DATE = 0x508;
	public static final int CMD_COLOR = 0x601;
	public static final int CMD_GET_ENCODE = 0x602;
	public static final int CMD_SET_ENCODE = 0x603;
	public static final int CMD_CONFIG_ENTER = 0x604;
	public static final int CMD_CONFIG_LEAVE = 0x605;
	public static final int CMD_CONFIG_GET = 0x606;
	public static final int CMD_CONFIG_SAVE = 0x607;
	public static final int CMD_SUPPORT_ENC = 1552;
	public static final int CMD_SUPPORT_ENC_REPLY = 0x6000E;
	public static final int CMD_ALARM_STATE = 0xA01;
	public static final int CMD_LIVE_DATA = 0x10001;
	public static final int CMD_PLAY_DATA = 0x20001;
	public static final int CMD_PLAY_COMPLETE = 0x20002;

	public static final int FRAME_HEAD_SIZE = 40;
	public static final int FRAME_VIDEO_FORMAT = 1;
	public static final int FRAME_VIDEO = 2;
	public static final int FRAME_AUDIO_FORMAT = 3;
	public static final int FRAME_AUDIO = 4;
	public static final int AUDIO_FORMAT_G711 = 6;

	// NET_CTRL_FAIL codes
	public static final int NETERR_SUCCESS = 0;
	public static final int NETERR_USERPWD_ERR = 2;
	public static final int NETERR_NOAUTHORITY = 5;
	public static final int NETERR_NO_EVENT = 8;
	public static final int NETERR_NOTSUPPORT = 10;

	// ALARM_STATE masks, in record order
	public static final int ALARM_VIDEO_LOSS = 0;
	public static final int ALARM_MOTION = 1;
	public static final int ALARM_SENSOR = 2;
	public static final int ALARM_IVS = 3;
	public static final int ALARM_SHELTER = 4;
	public static final int ALARM_EXCEPTION = 5;
	public static final int REC_MANUAL = 6;
	public static final int REC_SCHEDULE = 7;
	public static final int REC_MOTION = 8;
	public static final int REC_SENSOR = 9;

	// UserRight and function[0] bits (ServerBase javadoc, section 3)
	public static final int RIGHT_ALL = 0x7F;
	public static final int RIGHT_REMOTE_SETTING = 0x20;
	public static final int FUNC_ALL = 0x7F;
	public static final int FUNC_AUDIO = 0x02;
	public static final int FUNC_TALK = 0x04;

	static final int FRAME_INTERVAL_MS = 100;
	static final int PLAY_WINDOW = 32;
	static final int COLOR_DEFAULT = 0x80808080;
	static final int COLOR_MAX = 0xFFFFFFFF;
	static final int ENCODE_INFO_SIZE = 24;

	/*********************** families ***********************/

	/**
	 * What one device family answers differently. The DVR3 answers are in Dvr3Family; another
	 * family is a class of its own in this package, given to the constructor.
	 */
	public interface Family
	{
		/** The body of GET /server.js. */
		default String ServerJs(RecorderStandIn device)
		{
			return "ServerType=" + device.GetServerType() + "\nNetPort=" + device.GetCmdPort() + "\n";
		}

		/** The login record that follows the result word of a successful LOGIN reply. */
		byte[] LoginRecord(RecorderStandIn device);

		/** A packet the family answers itself, before the shared commands; true when handled. */
		default boolean OnCommand(Session session, int iCmd, byte[] pData)
		{
			return false;
		}
	}

	/** DVR3 recorders (types 6 and 9): the 348-byte DVR3NET_LOGIN_SUCCESS_REPLY. */
	public static class Dvr3Family implements Family
	{
		@Override
		public byte[] LoginRecord(RecorderStandIn device)
		{
			byte[] b = new byte[348];
			long lAll = device.ChannelMask();
			PutInt(b, 0, device.m_iUserRight);
			for (int i = 0; i < 6; i++)
			{
				PutLong(b, 4 + i * 8, lAll);	// live, record, playback, backup, PTZ, remote view
			}
			b[52] = (byte) device.m_iLocalChannels;
			b[53] = (byte) device.m_iAudioChannels;
			b[54] = (byte) device.m_iLocalChannels;	// sensors
			b[55] = 1;								// relays
			PutInt(b, 56, 0xFF);					// display resolutions
			b[60] = 1;								// video outputs
			b[62] = (byte) device.m_iNetChannels;
			b[64] = 16;								// presets per channel
			b[65] = 4;								// cruises per channel
			b[66] = 16;
			b[68] = 8;								// users
			b[69] = 8;								// network clients
			b[70] = 8;
			b[71] = 1;								// device type
			b[72] = 1;								// dual stream
			b[76] = (byte) 128;
			b[77] = (byte) 128;
			b[78] = (byte) 128;
			b[79] = (byte) 128;
			PutShort(b, 80, device.m_iLocalChannels + device.m_iNetChannels);
			PutShort(b, 82, 1);						// device id
			PutInt(b, 84, 1);						// PAL
			PutInt(b, 88, device.m_iFunction);		// function[0]
			PutInt(b, 120, 0x0100007F);				// 127.0.0.1
			byte[] pMac = { 0x02, 0x00, 0x00, 0x00, 0x00, 0x01 };
			System.arraycopy(pMac, 0, b, 124, 6);
			PutInt(b, 132, 20260101);
			PutInt(b, 136, 120000);
			PutString(b, 140, 36, device.m_strDeviceName);
			PutString(b, 176, 36, device.m_strFirmware);
			PutString(b, 212, 64, "4.9.0");
			PutString(b, 276, 36, "1.0");
			PutString(b, 312, 36, "1.0");
			return b;
		}
	}

	/** One recording of a channel, for search and playback. */
	public static class Recording
	{
		public int m_iChannel;		// 1-based
		public int m_iStartTime;	// seconds since 1970
		public int m_iEndTime;
		public int m_iType;			// 0 schedule, 1 motion, 2 alarm
	}

	private final int m_iServerType;
	private final Family m_Family;
	private final HttpServer m_HttpServer;
	private final ServerSocket m_CmdSocket;
	private volatile boolean m_bRunning = true;
	private final List<Session> m_Sessions = new CopyOnWriteArrayList<Session>();
	private final List<byte[]> m_AccessUnits = new ArrayList<byte[]>();
	private final List<Boolean> m_KeyUnits = new ArrayList<Boolean>();
	private int m_iSampleWidth, m_iSampleHeight;	// from the sample's first SPS
	private final byte[] m_AudioFrame = new byte[800];

	// settings
	private volatile String m_strUser = "admin";
	private volatile String m_strPassword = "123456";
	volatile int m_iLocalChannels = 4;
	volatile int m_iNetChannels = 0;
	volatile int m_iAudioChannels = 4;
	volatile int m_iUserRight = RIGHT_ALL;
	volatile int m_iFunction = FUNC_ALL;
	volatile String m_strDeviceName = "StandIn";
	volatile String m_strFirmware = "3.5.0";

	// device state
	private final long[] m_lAlarm = new long[10];
	private final Map<Integer, Integer> m_ColorMap = new ConcurrentHashMap<Integer, Integer>();
	private final List<int[]> m_PtzList = new CopyOnWriteArrayList<int[]>();
	private final List<byte[]> m_Ptz3DList = new CopyOnWriteArrayList<byte[]>();
	private final List<Recording> m_Recordings = new CopyOnWriteArrayList<Recording>();
	private final Map<Integer, byte[]> m_ConfigItems = new ConcurrentHashMap<Integer, byte[]>();
	// in-use encoding per channel and stream: "WxH", rate, bitrate
	private final Map<String, Object[]> m_EncodeMap = new ConcurrentHashMap<String, Object[]>();
	private volatile boolean m_bTalking = false;
	private volatile long m_lTalkBytes = 0;
	private volatile int m_iLoginCount = 0;

	/** A DVR3 recorder of type 6; ports 0 take free ports. */
	public RecorderStandIn(int iHttpPort, int iCmdPort) throws IOException
	{
		this(6, iHttpPort, iCmdPort, new Dvr3Family());
	}

	/** A recorder that reports iServerType in its probe and answers logins through family. */
	public RecorderStandIn(int iServerType, int iHttpPort, int iCmdPort, Family family) throws IOException
	{
		m_iServerType = iServerType;
		m_Family = family;
		LoadSample(Paths.get(System.getProperty("standin.sample", "stubs/servers/sample.h264")));
		MakeAudioFrame();
		DefaultRecordings();
		m_CmdSocket = new ServerSocket(iCmdPort, 50, InetAddress.getByName("127.0.0.1"));
		m_HttpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", iHttpPort), 0);
		m_HttpServer.createContext("/", exchange -> {
			byte[] pBody;
			int iCode;
			if (exchange.getRequestURI().getPath().startsWith("/server.js"))
			{
				pBody = m_Family.ServerJs(this).getBytes(StandardCharsets.ISO_8859_1);
				iCode = 200;
			} else
			{
				pBody = "not found".getBytes(StandardCharsets.ISO_8859_1);
				iCode = 404;
			}
			exchange.sendResponseHeaders(iCode, pBody.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(pBody);
			}
		});
		m_HttpServer.start();
		Thread thread = new Thread(this::AcceptLoop, "RecorderStandIn");
		thread.setDaemon(true);
		thread.start();
	}

	/*********************** settings and getters ***********************/

	public int GetHttpPort()
	{
		return m_HttpServer.getAddress().getPort();
	}

	public int GetCmdPort()
	{
		return m_CmdSocket.getLocalPort();
	}

	public int GetServerType()
	{
		return m_iServerType;
	}

	/** The address the app is given: "127.0.0.1:httpPort". */
	public String GetAddress()
	{
		return "127.0.0.1:" + GetHttpPort();
	}

	public void SetUser(String strUser, String strPassword)
	{
		m_strUser = strUser;
		m_strPassword = strPassword;
	}

	public void SetChannels(int iLocal, int iNet, int iAudio)
	{
		m_iLocalChannels = iLocal;
		m_iNetChannels = iNet;
		m_iAudioChannels = iAudio;
		m_ConfigItems.clear();
		m_EncodeMap.clear();
	}

	public void SetRights(int iUserRight, int iFunction)
	{
		m_iUserRight = iUserRight;
		m_iFunction = iFunction;
	}

	public int GetChannelCount()
	{
		return m_iLocalChannels + m_iNetChannels;
	}

	long ChannelMask()
	{
		int iCount = GetChannelCount();
		return iCount >= 64 ? -1L : (1L << iCount) - 1;
	}

	public int GetLoginCount()
	{
		return m_iLoginCount;
	}

	public int GetSessionCount()
	{
		return m_Sessions.size();
	}

	/** Every PTZ command received, as {channel (1-based), op, kind, speed}. */
	public List<int[]> GetPtzCommands()
	{
		return new ArrayList<int[]>(m_PtzList);
	}

	/** The payloads of the 3D PTZ commands received (NET_PTZ_3DCTRL_INFO). */
	public List<byte[]> GetPtz3DCommands()
	{
		return new ArrayList<byte[]>(m_Ptz3DList);
	}

	/** The packed colour of a channel (1-based). */
	public int GetColor(int iChannel)
	{
		Integer iColor = m_ColorMap.get(iChannel - 1);
		return iColor != null ? iColor : COLOR_DEFAULT;
	}

	public boolean IsTalking()
	{
		return m_bTalking;
	}

	public long GetTalkBytes()
	{
		return m_lTalkBytes;
	}

	/** The in-use resolution ("WxH") of a channel's stream, 0 main or 1 sub. */
	public String GetEncodeResolution(int iChannel, int iStream)
	{
		return (String) Encode(iChannel - 1, iStream)[0];
	}

	public int GetEncodeRate(int iChannel, int iStream)
	{
		return (Integer) Encode(iChannel - 1, iStream)[1];
	}

	/** The data of a configuration item (unsigned item id), null when the device has none. */
	public byte[] GetConfigItem(int iItemID)
	{
		byte[] pItem = ConfigItems().get(iItemID);
		return pItem != null && pItem.length > 0 ? pItem.clone() : null;
	}

	/** Sets one of the ALARM_STATE masks (ALARM_* or REC_*) and sends the state to every session. */
	public void RaiseAlarm(int iKind, long lMask)
	{
		synchronized (m_lAlarm)
		{
			m_lAlarm[iKind] = lMask;
		}
		for (Session session : m_Sessions)
		{
			if (session.m_bLogined)
			{
				session.SendAlarmState();
			}
		}
	}

	/** Closes every open session, as a device that drops its connections. */
	public void CloseSessions()
	{
		for (Session session : m_Sessions)
		{
			session.Close();
		}
	}

	public void AddRecording(int iChannel, int iStartTime, int iEndTime, int iType)
	{
		Recording record = new Recording();
		record.m_iChannel = iChannel;
		record.m_iStartTime = iStartTime;
		record.m_iEndTime = iEndTime;
		record.m_iType = iType;
		m_Recordings.add(record);
	}

	public void ClearRecordings()
	{
		m_Recordings.clear();
	}

	public List<Recording> GetRecordings()
	{
		return new ArrayList<Recording>(m_Recordings);
	}

	@Override
	public void close()
	{
		m_bRunning = false;
		m_HttpServer.stop(0);
		try
		{
			m_CmdSocket.close();
		} catch (IOException e)
		{
		}
		CloseSessions();
	}

	/*********************** sample ***********************/

	// splits Annex B into access units: parameter sets and SEI join the next picture
	private void LoadSample(Path path) throws IOException
	{
		byte[] pData = Files.readAllBytes(path);
		List<Integer> starts = new ArrayList<Integer>();
		for (int i = 0; i + 3 <= pData.length; i++)
		{
			if (pData[i] == 0 && pData[i + 1] == 0 && pData[i + 2] == 1)
			{
				starts.add(i > 0 && pData[i - 1] == 0 ? i - 1 : i);
				i += 2;
			}
		}
		int iUnitStart = -1;
		boolean bKey = false;
		boolean bHasPicture = false;
		for (int n = 0; n < starts.size(); n++)
		{
			int iStart = starts.get(n);
			int iHeader = pData[iStart + 2] == 1 ? iStart + 3 : iStart + 4;
			int iType = pData[iHeader] & 0x1F;
			boolean bPicture = iType == 1 || iType == 5;
			boolean bFirstSlice = bPicture && (pData[iHeader + 1] & 0x80) != 0;
			// a new unit starts at a non-picture NAL after a picture, or at a picture's first slice
			if (iUnitStart >= 0 && bHasPicture && (!bPicture || bFirstSlice))
			{
				AddUnit(pData, iUnitStart, iStart, bKey);
				iUnitStart = -1;
				bKey = false;
				bHasPicture = false;
			}
			if (iUnitStart < 0)
			{
				iUnitStart = iStart;
			}
			bHasPicture |= bPicture;
			bKey |= iType == 5;
			if (iType == 7 && m_iSampleWidth == 0)
			{
				ReadSps(pData, iHeader + 1);
			}
		}
		if (iUnitStart >= 0 && bHasPicture)
		{
			AddUnit(pData, iUnitStart, pData.length, bKey);
		}
	}

	private void AddUnit(byte[] pData, int iStart, int iEnd, boolean bKey)
	{
		byte[] pUnit = new byte[iEnd - iStart];
		System.arraycopy(pData, iStart, pUnit, 0, pUnit.length);
		m_AccessUnits.add(pUnit);
		m_KeyUnits.add(bKey);
	}

	/**
	 * The picture size from an SPS (pData[iOffset] is the byte after its NAL header), as the
	 * format packet reports it. 4:2:0 only; an SPS with scaling lists is not read.
	 */
	private void ReadSps(byte[] pData, int iOffset)
	{
		// the RBSP: emulation-prevention bytes (00 00 03) dropped
		byte[] p = new byte[Math.min(64, pData.length - iOffset)];
		for (int i = iOffset, n = 0, iZeros = 0; i < pData.length && n < p.length; i++)
		{
			if (iZeros >= 2 && pData[i] == 3)
			{
				iZeros = 0;
				continue;
			}
			iZeros = pData[i] == 0 ? iZeros + 1 : 0;
			p[n++] = pData[i];
		}
		int[] bit = { 0 };
		int iProfile = Bits(p, bit, 8);
		Bits(p, bit, 16);
		Ue(p, bit);
		if (iProfile == 100 || iProfile == 110 || iProfile == 122 || iProfile == 244 || iProfile == 44
				|| iProfile == 83 || iProfile == 86 || iProfile == 118 || iProfile == 128)
		{
			if (Ue(p, bit) == 3)
				Bits(p, bit, 1);
			Ue(p, bit);
			Ue(p, bit);
			Bits(p, bit, 1);
			if (Bits(p, bit, 1) == 1)
				return;
		}
		Ue(p, bit);
		int iPocType = Ue(p, bit);
		if (iPocType == 0)
			Ue(p, bit);
		else if (iPocType == 1)
		{
			// se(v) has the bit length of ue(v)
			Bits(p, bit, 1);
			Ue(p, bit);
			Ue(p, bit);
			for (int i = Ue(p, bit); i > 0; i--)
				Ue(p, bit);
		}
		Ue(p, bit);
		Bits(p, bit, 1);
		int iWidth = (Ue(p, bit) + 1) * 16;
		int iMapUnits = Ue(p, bit) + 1;
		int iFrameMbsOnly = Bits(p, bit, 1);
		if (iFrameMbsOnly == 0)
			Bits(p, bit, 1);
		Bits(p, bit, 1);
		int iHeight = (2 - iFrameMbsOnly) * iMapUnits * 16;
		if (Bits(p, bit, 1) == 1)
		{
			iWidth -= 2 * (Ue(p, bit) + Ue(p, bit));
			iHeight -= 2 * (2 - iFrameMbsOnly) * (Ue(p, bit) + Ue(p, bit));
		}
		m_iSampleWidth = iWidth;
		m_iSampleHeight = iHeight;
	}

	private static int Bits(byte[] p, int[] bit, int iCount)
	{
		int v = 0;
		for (int i = 0; i < iCount; i++, bit[0]++)
			v = (v << 1) | ((p[bit[0] >> 3] >> (7 - (bit[0] & 7))) & 1);
		return v;
	}

	private static int Ue(byte[] p, int[] bit)
	{
		int iZeros = 0;
		while (Bits(p, bit, 1) == 0)
			iZeros++;
		return (1 << iZeros) - 1 + Bits(p, bit, iZeros);
	}

	public int GetSampleFrameCount()
	{
		return m_AccessUnits.size();
	}

	/** The sample's access unit iIndex (SPS/PPS go with the frame after them), as the recorder sends it. */
	public byte[] GetSampleFrame(int iIndex)
	{
		return m_AccessUnits.get(iIndex);
	}

	// index of the next key unit at or after iIndex
	int NextKeyUnit(int iIndex)
	{
		for (int i = 0; i < m_AccessUnits.size(); i++)
		{
			int n = (iIndex + i) % m_AccessUnits.size();
			if (m_KeyUnits.get(n))
			{
				return n;
			}
		}
		return 0;
	}

	private void MakeAudioFrame()
	{
		for (int i = 0; i < m_AudioFrame.length; i++)
		{
			short sSample = (short) (8000 * Math.sin(2 * Math.PI * i / 16.0));
			m_AudioFrame[i] = LinearToALaw(sSample);
		}
	}

	static byte LinearToALaw(short sSample)
	{
		int iPcm = sSample >> 3;
		int iMask = 0xD5;
		if (iPcm < 0)
		{
			iMask = 0x55;
			iPcm = -iPcm - 1;
		}
		int iSegment = 0;
		for (int iValue = iPcm; iValue > 0x1F && iSegment < 8; iValue >>= 1)
		{
			iSegment++;
		}
		int iCode = iSegment >= 8 ? 0x7F : (iSegment << 4) | ((iSegment < 2 ? iPcm >> 1 : iPcm >> iSegment) & 0x0F);
		return (byte) (iCode ^ iMask);
	}

	// two recordings a channel today (UTC) and one yesterday
	private void DefaultRecordings()
	{
		long lToday = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
		// Recordings go to channels 1 to 4 whatever SetChannels later sets; a real recorder lists
		// what is on its disks.
		for (int iChannel = 1; iChannel <= 4; iChannel++)
		{
			AddRecording(iChannel, (int) (lToday + 600), (int) (lToday + 660), 0);
			AddRecording(iChannel, (int) (lToday + 8 * 3600), (int) (lToday + 8 * 3600 + 30), 1);
			AddRecording(iChannel, (int) (lToday - 86400 + 3600), (int) (lToday - 86400 + 3660), 0);
		}
	}

	/*********************** encode settings and configuration ***********************/

	private Object[] Encode(int iChannel0, int iStream)
	{
		return m_EncodeMap.computeIfAbsent(iChannel0 + "/" + iStream,
				k -> new Object[] { "176x144", iStream == 0 ? 10 : 6, iStream == 0 ? 512 : 256 });
	}

	// CHN_VIDEO_ENCODE_INFO and its details: the main stream in use, the sub stream's choices
	byte[] EncodeInfo(int iChannel0)
	{
		String[] strSubChoices = { "176x144", "352x288", "704x576" };
		Object[] main = Encode(iChannel0, 0);
		Object[] sub = Encode(iChannel0, 1);
		List<byte[]> details = new ArrayList<byte[]>();
		details.add(EncodeDetail(0, (String) main[0], (Integer) main[1], (Integer) main[2], true));
		for (String strRes : strSubChoices)
		{
			boolean bInUse = strRes.equals(sub[0]);
			details.add(EncodeDetail(1, strRes, bInUse ? (Integer) sub[1] : 10, bInUse ? (Integer) sub[2] : 256, bInUse));
		}
		byte[] b = new byte[20 + details.size() * 112];
		PutInt(b, 0, iChannel0);
		PutInt(b, 4, details.size() * 112);
		b[12] = 1;
		for (int i = 0; i < details.size(); i++)
		{
			System.arraycopy(details.get(i), 0, b, 20 + i * 112, 112);
		}
		return b;
	}

	private static byte[] EncodeDetail(int iStream, String strRes, int iRate, int iBitrate, boolean bInUse)
	{
		int[] iBitrates = { 64, 128, 256, 384, 512, 768, 1024, 1536, 2048 };
		byte[] b = new byte[112];
		PutInt(b, 0, iStream);
		PutString(b, 4, 12, strRes);
		PutInt(b, 16, iBitrate);	// lBitRateStream[0]: the current bitrate
		for (int i = 0; i < iBitrates.length; i++)
		{
			PutInt(b, 20 + i * 4, iBitrates[i]);
		}
		PutInt(b, 96, iRate);
		PutInt(b, 100, 1);			// H.264
		PutInt(b, 104, 4);			// quality
		b[108] = (byte) (bInUse ? 1 : 0);
		return b;
	}

	// the encode items: major and minor for every local channel; phone starts empty, so a login
	// runs the app's encode fix-up once
	private Map<Integer, byte[]> ConfigItems()
	{
		synchronized (m_ConfigItems)
		{
			if (m_ConfigItems.isEmpty())
			{
				int iLocal = m_iLocalChannels;
				m_ConfigItems.put(1025, EncodeItems(iLocal, 0x10, 10, 512));
				m_ConfigItems.put(1026, EncodeItems(iLocal, 0x01, 6, 256));
				m_ConfigItems.put(1027, new byte[0]);
				byte[] pMaxBitrate = new byte[iLocal * 4];
				for (int i = 0; i < iLocal; i++)
				{
					PutInt(pMaxBitrate, i * 4, 2048);
				}
				m_ConfigItems.put(0xFC1E, pMaxBitrate);
				byte[] pFrameRate = new byte[4];
				PutInt(pFrameRate, 0, 0x07);
				m_ConfigItems.put(0xFC1F, pFrameRate);
			}
			return m_ConfigItems;
		}
	}

	private static byte[] EncodeItems(int iCount, int iResolution, int iRate, int iBitrate)
	{
		byte[] b = new byte[iCount * ENCODE_INFO_SIZE];
		for (int i = 0; i < iCount; i++)
		{
			int o = i * ENCODE_INFO_SIZE;
			PutInt(b, o, iResolution);
			PutInt(b, o + 4, iRate);
			PutInt(b, o + 8, 1);
			PutInt(b, o + 12, 5);
			PutInt(b, o + 16, iBitrate);
			PutInt(b, o + 20, 0);
		}
		return b;
	}

	// SUPPORT_SUB_ENC_INFO: three resolutions per local channel
	private byte[] SupportEncTable()
	{
		int[][] iEntries = { { 0x01, 25, 256 }, { 0x02, 15, 384 }, { 0x04, 7, 512 } };
		byte[] b = new byte[m_iLocalChannels * iEntries.length * 12];
		int o = 0;
		for (int c = 0; c < m_iLocalChannels; c++)
		{
			for (int[] iEntry : iEntries)
			{
				PutInt(b, o, iEntry[0]);
				PutShort(b, o + 4, iEntry[1]);
				PutInt(b, o + 8, iEntry[2]);
				o += 12;
			}
		}
		return b;
	}

	/*********************** sessions ***********************/

	private void AcceptLoop()
	{
		while (m_bRunning)
		{
			try
			{
				Socket socket = m_CmdSocket.accept();
				Session session = new Session(socket);
				m_Sessions.add(session);
				session.Start();
			} catch (IOException e)
			{
				// closed
			}
		}
	}

	/** One TCP connection from a client. */
	public class Session
	{
		private final Socket m_Socket;
		private final OutputStream m_Out;
		volatile boolean m_bLogined = false;
		private volatile boolean m_bOpen = true;
		private int m_iSequence = 0;
		// live
		private long m_lMainMask = 0;
		private long m_lSubMask = 0;
		private final boolean[] m_bNeedFormat = new boolean[64];
		private final boolean[] m_bWantKey = new boolean[64];
		private final boolean[] m_bAudioOpen = new boolean[64];
		private final boolean[] m_bAudioHeadSent = new boolean[64];
		private final int[] m_iUnit = new int[64];
		private final int[] m_iFrameIndex = new int[64];
		private final long[] m_lLiveStart = new long[64];
		// playback, by stream id
		private final Map<Integer, PlayStream> m_PlayMap = new HashMap<Integer, PlayStream>();

		Session(Socket socket) throws IOException
		{
			m_Socket = socket;
			m_Out = socket.getOutputStream();
		}

		void Start()
		{
			Thread reader = new Thread(this::ReadLoop, "RecorderStandIn-session");
			reader.setDaemon(true);
			reader.start();
			Thread streamer = new Thread(this::StreamLoop, "RecorderStandIn-stream");
			streamer.setDaemon(true);
			streamer.start();
		}

		public RecorderStandIn GetDevice()
		{
			return RecorderStandIn.this;
		}

		public boolean IsLogined()
		{
			return m_bLogined;
		}

		public void Close()
		{
			m_bOpen = false;
			m_Sessions.remove(this);
			try
			{
				m_Socket.close();
			} catch (IOException e)
			{
			}
		}

		/** Sends one packet: the 16-byte header and the payload. */
		public void Send(int iCmd, byte[] pData)
		{
			int iLength = pData != null ? pData.length : 0;
			byte[] pPacket = new byte[HEAD_SIZE + iLength];
			PutInt(pPacket, 0, HEAD_FLAG);
			PutInt(pPacket, 4, iCmd);
			PutInt(pPacket, 8, iLength);
			if (iLength > 0)
			{
				System.arraycopy(pData, 0, pPacket, HEAD_SIZE, iLength);
			}
			synchronized (m_Out)
			{
				PutInt(pPacket, 12, ++m_iSequence);
				try
				{
					m_Out.write(pPacket);
					m_Out.flush();
				} catch (IOException e)
				{
					Close();
				}
			}
		}

		/** Sends the reply to iCmd: result word, then pData. */
		public void Reply(int iCmd, int iResult, byte[] pData)
		{
			int iLength = pData != null ? pData.length : 0;
			byte[] b = new byte[4 + iLength];
			PutInt(b, 0, iResult);
			if (iLength > 0)
			{
				System.arraycopy(pData, 0, b, 4, iLength);
			}
			Send(REPLY_BASE + iCmd, b);
		}

		void SendAlarmState()
		{
			byte[] b = new byte[80];
			synchronized (m_lAlarm)
			{
				for (int i = 0; i < 10; i++)
				{
					PutLong(b, i * 8, m_lAlarm[i]);
				}
			}
			Send(CMD_ALARM_STATE, b);
		}

		/** Sends one stream packet (LIVE_DATA or PLAY_DATA) with the frame header of section 5. */
		public void SendFrame(int iCmd, int iChannel0, int iType, boolean bKey, int iFrameIndex, int iStreamID,
				long lTimeUs, long lRelativeUs, byte[] pData)
		{
			byte[] b = new byte[FRAME_HEAD_SIZE + pData.length];
			PutInt(b, 0, iChannel0);
			PutInt(b, 4, iType);
			PutInt(b, 8, bKey ? 1 : 0);
			PutInt(b, 12, iFrameIndex);
			PutInt(b, 16, iStreamID);
			PutLong(b, 24, lTimeUs);
			PutLong(b, 32, lRelativeUs);
			System.arraycopy(pData, 0, b, FRAME_HEAD_SIZE, pData.length);
			Send(iCmd, b);
		}

		private byte[] VideoFormat()
		{
			byte[] b = new byte[40];
			PutInt(b, 0, 40);
			// The size is the sample's, whatever resolution SET_ENCODE stored for the channel, so
			// the stream does not follow the encode setting as a real recorder's does.
			PutInt(b, 4, m_iSampleWidth);
			PutInt(b, 8, m_iSampleHeight);
			PutShort(b, 12, 1);
			PutShort(b, 14, 24);
			System.arraycopy("H264".getBytes(StandardCharsets.ISO_8859_1), 0, b, 16, 4);
			return b;
		}

		private void ReadLoop()
		{
			try
			{
				DataInputStream in = new DataInputStream(m_Socket.getInputStream());
				byte[] pHead = new byte[HEAD_SIZE];
				while (m_bOpen)
				{
					in.readFully(pHead);
					if (GetInt(pHead, 0) != HEAD_FLAG)
					{
						break;
					}
					int iCmd = GetInt(pHead, 4);
					int iLength = GetInt(pHead, 8);
					if (iLength < 0 || iLength > 2 * 1024 * 1024)
					{
						break;
					}
					byte[] pData = new byte[iLength];
					in.readFully(pData);
					OnPacket(iCmd, pData);
				}
			} catch (IOException e)
			{
				// the client closed
			}
			Close();
		}

		private void OnPacket(int iCmd, byte[] pData)
		{
			if (m_Family.OnCommand(this, iCmd, pData))
			{
				return;
			}
			OnSharedCommand(iCmd, pData);
		}

		/** The shared commands; a family may hand its own commands on to them. */
		public void OnSharedCommand(int iCmd, byte[] pData)
		{
			if (iCmd == CMD_LOGIN)
			{
				OnLogin(pData);
				return;
			}
			if (!m_bLogined)
			{
				return;
			}
			switch (iCmd)
			{
				case CMD_LOGOUT:
					Close();
					break;
				case CMD_HEARTBEAT:
					Reply(iCmd, NETERR_SUCCESS, null);
					break;
				case CMD_LIVE:
					OnLive(pData);
					break;
				case CMD_KEYFRAME:
				{
					int iChannel0 = GetInt(pData, 0);
					if (iChannel0 >= 0 && iChannel0 < 64)
					{
						synchronized (this)
						{
							m_bWantKey[iChannel0] = true;
						}
					}
					break;
				}
				case CMD_AUDIO:
				{
					int iChannel0 = GetInt(pData, 0);
					boolean bOpen = GetInt(pData, 4) != 0;
					boolean bHasAudio = iChannel0 >= 0 && iChannel0 < m_iAudioChannels && (m_iFunction & FUNC_AUDIO) != 0;
					if (bHasAudio)
					{
						synchronized (this)
						{
							m_bAudioOpen[iChannel0] = bOpen;
							m_bAudioHeadSent[iChannel0] = false;
						}
					}
					Reply(iCmd, bHasAudio || !bOpen ? NETERR_SUCCESS : NETERR_NOTSUPPORT, null);
					break;
				}
				case CMD_TALK_START:
				{
					boolean bTalk = (m_iFunction & FUNC_TALK) != 0;
					m_bTalking = bTalk;
					Reply(iCmd, bTalk ? NETERR_SUCCESS : NETERR_NOTSUPPORT, null);
					break;
				}
				case CMD_TALK_STOP:
					m_bTalking = false;
					break;
				case CMD_TALK_DATA:
					// Talk audio is only counted for GetTalkBytes and is not played anywhere.
					m_lTalkBytes += Math.max(0, pData.length - 4);
					break;
				case CMD_PTZ:
					// PTZ commands only go into the list read by GetPtzCommands; no camera moves.
					m_PtzList.add(new int[] { GetInt(pData, 0) + 1, GetInt(pData, 4), GetInt(pData, 8), GetInt(pData, 12) });
					break;
				case CMD_PTZ_3D:
					m_Ptz3DList.add(pData);
					break;
				case CMD_COLOR:
					OnColor(pData);
					break;
				case CMD_GET_ENCODE:
					Reply(iCmd, NETERR_SUCCESS, EncodeInfo(GetInt(pData, 0)));
					break;
				case CMD_SET_ENCODE:
					OnSetEncode(pData);
					break;
				case CMD_CONFIG_ENTER:
					Reply(iCmd, (m_iUserRight & RIGHT_REMOTE_SETTING) != 0 ? NETERR_SUCCESS : NETERR_NOAUTHORITY, null);
					break;
				case CMD_CONFIG_LEAVE:
					break;
				case CMD_CONFIG_GET:
					Reply(iCmd, NETERR_SUCCESS, ConfigBlock(pData));
					break;
				case CMD_CONFIG_SAVE:
					SaveConfigBlock(pData);
					Reply(iCmd, NETERR_SUCCESS, null);
					break;
				case CMD_SUPPORT_ENC:
					Send(CMD_SUPPORT_ENC_REPLY, SupportEncTable());
					break;
				case CMD_SEARCH_RECORD:
					OnSearchRecord(pData);
					break;
				case CMD_SEARCH_DATE:
					OnSearchDate(pData);
					break;
				case CMD_PLAY:
					OnPlay(pData);
					break;
				case CMD_PAUSE:
				case CMD_RESUME:
				{
					synchronized (this)
					{
						PlayStream stream = m_PlayMap.get(GetInt(pData, 4));
						if (stream != null)
						{
							stream.m_bPaused = iCmd == CMD_PAUSE;
						}
					}
					break;
				}
				case CMD_SPEED:
				{
					synchronized (this)
					{
						PlayStream stream = m_PlayMap.get(GetInt(pData, 4));
						if (stream != null)
						{
							stream.m_iSpeed = Math.max(1, GetInt(pData, 8));
						}
					}
					break;
				}
				case CMD_PLAY_ACK:
				{
					synchronized (this)
					{
						PlayStream stream = m_PlayMap.get(GetInt(pData, 8));
						if (stream != null)
						{
							stream.m_iLastAck = Math.max(stream.m_iLastAck, GetInt(pData, 4));
						}
					}
					break;
				}
				case CMD_STOP_PLAY:
					synchronized (this)
					{
						m_PlayMap.remove(GetInt(pData, 4));
					}
					break;
				default:
					break;
			}
		}

		private void OnLogin(byte[] pData)
		{
			String strUser = pData.length >= 80 ? GetString(pData, 8, 36) : "";
			String strPassword = pData.length >= 80 ? GetString(pData, 44, 36) : "";
			if (!strUser.equals(m_strUser) || !strPassword.equals(m_strPassword))
			{
				Reply(CMD_LOGIN, NETERR_USERPWD_ERR, null);
				return;
			}
			m_iLoginCount++;
			Reply(CMD_LOGIN, NETERR_SUCCESS, m_Family.LoginRecord(RecorderStandIn.this));
			m_bLogined = true;
			SendAlarmState();
		}

		private void OnLive(byte[] pData)
		{
			long lAllowed = ChannelMask();
			long lMain = GetLong(pData, 0);
			long lSub = GetLong(pData, 8);
			long lStart = GetLong(pData, 16);
			long lFailed = (lMain | lSub) & ~lAllowed;
			synchronized (this)
			{
				m_lMainMask = lMain & lAllowed;
				m_lSubMask = lSub & lAllowed;
				for (int i = 0; i < 64; i++)
				{
					if ((lStart & (1L << i)) != 0)
					{
						m_bNeedFormat[i] = true;
					}
					if (((m_lMainMask | m_lSubMask) & (1L << i)) == 0)
					{
						m_bAudioOpen[i] = false;
					}
				}
			}
			byte[] b = new byte[8];
			PutLong(b, 0, lFailed);
			Reply(CMD_LIVE, lFailed == 0 ? NETERR_SUCCESS : NETERR_NOAUTHORITY, b);
		}

		private void OnColor(byte[] pData)
		{
			int iChannel0 = GetShort(pData, 0);
			int iColor = GetInt(pData, 4);
			int iOperation = GetInt(pData, 8);
			switch (iOperation)
			{
				case 1:	// set
				case 3:	// save
					m_ColorMap.put(iChannel0, iColor);
					break;
				case 2:	// default
					m_ColorMap.put(iChannel0, COLOR_DEFAULT);
					break;
				default:
					break;
			}
			byte[] b = new byte[16];
			PutShort(b, 0, iChannel0);
			PutInt(b, 4, GetColor(iChannel0 + 1));
			PutInt(b, 8, COLOR_MAX);
			PutInt(b, 12, iOperation);
			Reply(CMD_COLOR, NETERR_SUCCESS, b);
		}

		private void OnSetEncode(byte[] pData)
		{
			if (pData.length < 20 + 112)
			{
				Reply(CMD_SET_ENCODE, NETERR_NOTSUPPORT, null);
				return;
			}
			int iChannel0 = GetInt(pData, 0);
			int iStream = GetInt(pData, 20);
			Object[] encode = Encode(iChannel0, iStream == 0 ? 0 : 1);
			encode[0] = GetString(pData, 24, 12);
			encode[1] = GetInt(pData, 116);
			encode[2] = GetInt(pData, 36);
			Reply(CMD_SET_ENCODE, NETERR_SUCCESS, null);
		}

		// the requested items (heads only) answered with their data
		private byte[] ConfigBlock(byte[] pRequest)
		{
			int iCount = GetInt(pRequest, 4);
			Map<Integer, byte[]> items = ConfigItems();
			List<Integer> ids = new ArrayList<Integer>();
			int iDataLength = 0;
			for (int i = 0; i < iCount; i++)
			{
				int iItemID = GetShort(pRequest, 12 + i * 12);
				ids.add(iItemID);
				byte[] pItem = items.get(iItemID);
				iDataLength += pItem != null ? pItem.length : 0;
			}
			byte[] b = new byte[12 + iCount * 12 + iDataLength];
			PutInt(b, 0, 12);
			PutInt(b, 4, iCount);
			PutInt(b, 8, 3);
			int iData = 12 + iCount * 12;
			for (int i = 0; i < iCount; i++)
			{
				int iItemID = ids.get(i);
				byte[] pItem = items.get(iItemID);
				int iLength = pItem != null ? pItem.length : 0;
				int iSubLength = (iItemID >= 1025 && iItemID <= 1027) ? ENCODE_INFO_SIZE : 4;
				int o = 12 + i * 12;
				PutShort(b, o, iItemID);
				PutShort(b, o + 2, iLength / iSubLength);
				PutShort(b, o + 4, iSubLength);
				PutInt(b, o + 8, iLength);
				if (iLength > 0)
				{
					System.arraycopy(pItem, 0, b, iData, iLength);
					iData += iLength;
				}
			}
			return b;
		}

		/**
		 * Stores the items of a saved block. An item whose len is more than num x subLen holds
		 * further item heads and data after its own records (FixServerDvr3Config writes them so).
		 */
		private void SaveConfigBlock(byte[] pBlock)
		{
			if (pBlock.length < 12)
			{
				return;
			}
			int iCount = GetInt(pBlock, 4);
			int iHead = 12;
			int iData = 12 + iCount * 12;
			for (int i = 0; i < iCount && iData <= pBlock.length; i++)
			{
				int iLength = GetInt(pBlock, iHead + 8);
				SaveItems(pBlock, iHead, iData, Math.min(iData + iLength, pBlock.length));
				iHead += 12;
				iData += iLength;
			}
		}

		private void SaveItems(byte[] pBlock, int iHead, int iData, int iEnd)
		{
			while (iHead + 12 <= pBlock.length)
			{
				int iItemID = GetShort(pBlock, iHead);
				int iRecords = GetShort(pBlock, iHead + 2) * GetShort(pBlock, iHead + 4);
				int iOwn = Math.min(iRecords, iEnd - iData);
				byte[] pItem = new byte[Math.max(0, iOwn)];
				System.arraycopy(pBlock, iData, pItem, 0, pItem.length);
				ConfigItems().put(iItemID, pItem);
				iData += pItem.length;
				if (iData + 12 > iEnd)
				{
					return;
				}
				iHead = iData;
				iData += 12;
			}
		}

		private void OnSearchRecord(byte[] pData)
		{
			long lMask = GetLong(pData, 0);
			int iStart = GetInt(pData, 8);
			int iEnd = GetInt(pData, 12);
			int iTypeMask = GetInt(pData, 16);
			List<Recording> found = new ArrayList<Recording>();
			for (Recording record : m_Recordings)
			{
				if ((lMask & (1L << (record.m_iChannel - 1))) != 0 && record.m_iEndTime > iStart
						&& record.m_iStartTime < iEnd && (iTypeMask & (1 << record.m_iType)) != 0)
				{
					found.add(record);
				}
			}
			byte[] b = new byte[4 + found.size() * 24];
			PutInt(b, 0, found.size());
			for (int i = 0; i < found.size(); i++)
			{
				Recording record = found.get(i);
				int o = 4 + i * 24;
				PutShort(b, o, 1);
				PutShort(b, o + 2, record.m_iChannel - 1);
				PutShort(b, o + 4, i);
				PutShort(b, o + 6, 0);
				PutInt(b, o + 8, record.m_iType);
				PutInt(b, o + 12, record.m_iChannel - 1);
				PutInt(b, o + 16, record.m_iStartTime);
				PutInt(b, o + 20, record.m_iEndTime);
			}
			Reply(CMD_SEARCH_RECORD, NETERR_SUCCESS, b);
		}

		private void OnSearchDate(byte[] pData)
		{
			long lMask = GetLong(pData, 0);
			TreeSet<Long> days = new TreeSet<Long>();
			for (Recording record : m_Recordings)
			{
				if ((lMask & (1L << (record.m_iChannel - 1))) != 0)
				{
					days.add(record.m_iStartTime / 86400L * 86400L);
				}
			}
			byte[] b = new byte[4 + days.size() * 8];
			PutInt(b, 0, days.size());
			int o = 4;
			for (long lDay : days)
			{
				LocalDate date = LocalDate.ofEpochDay(lDay / 86400L);
				b[o] = (byte) date.getDayOfMonth();
				b[o + 1] = (byte) date.getMonthValue();
				PutShort(b, o + 2, date.getYear());
				PutInt(b, o + 4, (int) lDay);
				o += 8;
			}
			Reply(CMD_SEARCH_DATE, NETERR_SUCCESS, b);
		}

		private void OnPlay(byte[] pData)
		{
			int iChannel0 = GetInt(pData, 0);
			int iStart = GetInt(pData, 4);
			int iEnd = GetInt(pData, 8);
			int iStreamID = GetInt(pData, 12);
			PlayStream stream = new PlayStream();
			stream.m_iChannel0 = iChannel0;
			stream.m_iStreamID = iStreamID;
			for (Recording record : m_Recordings)
			{
				if (record.m_iChannel - 1 == iChannel0 && record.m_iEndTime > iStart && record.m_iStartTime < iEnd)
				{
					// one frame every 100 ms of recording
					int iFrom = Math.max(iStart, record.m_iStartTime);
					int iTo = Math.min(iEnd, record.m_iEndTime);
					for (long t = iFrom * 1000L; t < iTo * 1000L; t += FRAME_INTERVAL_MS)
					{
						stream.m_FrameTimes.add(t);
					}
				}
			}
			stream.m_FrameTimes.sort(null);
			byte[] b = new byte[8];
			PutInt(b, 0, iChannel0);
			PutInt(b, 4, iStreamID);
			if (stream.m_FrameTimes.isEmpty())
			{
				Reply(CMD_PLAY, NETERR_NO_EVENT, b);
				return;
			}
			Reply(CMD_PLAY, NETERR_SUCCESS, b);
			synchronized (this)
			{
				m_PlayMap.put(iStreamID, stream);
			}
		}

		// every 100 ms: one frame for each live channel and each playback stream
		private void StreamLoop()
		{
			while (m_bOpen)
			{
				try
				{
					Thread.sleep(FRAME_INTERVAL_MS);
				} catch (InterruptedException e)
				{
					return;
				}
				if (!m_bLogined || m_AccessUnits.isEmpty())
				{
					continue;
				}
				SendLiveFrames();
				SendPlayFrames();
			}
		}

		private void SendLiveFrames()
		{
			long lNow = System.currentTimeMillis() * 1000L;
			for (int c = 0; c < 64; c++)
			{
				boolean bFormat, bKey, bAudio, bAudioHead;
				int iUnit, iFrameIndex;
				synchronized (this)
				{
					if (((m_lMainMask | m_lSubMask) & (1L << c)) == 0)
					{
						continue;
					}
					bFormat = m_bNeedFormat[c];
					if (bFormat || m_bWantKey[c])
					{
						m_iUnit[c] = NextKeyUnit(m_iUnit[c]);
					}
					if (bFormat)
					{
						m_lLiveStart[c] = lNow;
					}
					m_bNeedFormat[c] = false;
					m_bWantKey[c] = false;
					iUnit = m_iUnit[c];
					m_iUnit[c] = (iUnit + 1) % m_AccessUnits.size();
					iFrameIndex = m_iFrameIndex[c];
					m_iFrameIndex[c]++;
					bAudio = m_bAudioOpen[c];
					bAudioHead = bAudio && !m_bAudioHeadSent[c];
					if (bAudio)
					{
						m_bAudioHeadSent[c] = true;
					}
				}
				long lRelative = lNow - m_lLiveStart[c];
				if (bFormat)
				{
					SendFrame(CMD_LIVE_DATA, c, FRAME_VIDEO_FORMAT, false, iFrameIndex, 0, lNow, lRelative, VideoFormat());
				}
				bKey = m_KeyUnits.get(iUnit);
				SendFrame(CMD_LIVE_DATA, c, FRAME_VIDEO, bKey, iFrameIndex + 1, 0, lNow, lRelative, m_AccessUnits.get(iUnit));
				if (bAudioHead)
				{
					byte[] pFormat = new byte[4];
					PutInt(pFormat, 0, AUDIO_FORMAT_G711);
					SendFrame(CMD_LIVE_DATA, c, FRAME_AUDIO_FORMAT, false, 0, 0, lNow, lRelative, pFormat);
				}
				if (bAudio)
				{
					SendFrame(CMD_LIVE_DATA, c, FRAME_AUDIO, false, 0, 0, lNow, lRelative, m_AudioFrame);
				}
			}
		}

		private void SendPlayFrames()
		{
			List<PlayStream> streams;
			synchronized (this)
			{
				streams = new ArrayList<PlayStream>(m_PlayMap.values());
			}
			for (PlayStream stream : streams)
			{
				// at speed n, n frames each tick
				for (int k = 0; k < stream.m_iSpeed && SendPlayFrame(stream); k++)
				{
				}
			}
		}

		/** Sends the stream's next frame, or its end; false when nothing more goes this tick. */
		private boolean SendPlayFrame(PlayStream stream)
		{
			if (stream.m_bPaused || stream.m_iSent - stream.m_iLastAck >= PLAY_WINDOW)
			{
				return false;
			}
			if (stream.m_iSent >= stream.m_FrameTimes.size())
			{
				byte[] b = new byte[8];
				PutInt(b, 0, stream.m_iChannel0);
				PutInt(b, 4, stream.m_iStreamID);
				Send(CMD_PLAY_COMPLETE, b);
				synchronized (this)
				{
					m_PlayMap.remove(stream.m_iStreamID);
				}
				return false;
			}
			long lTimeUs = stream.m_FrameTimes.get(stream.m_iSent) * 1000L;
			long lRelative = lTimeUs - stream.m_FrameTimes.get(0) * 1000L;
			// The picture comes from the looped sample, not from the recording played; only the
			// number of frames and their times depend on the recording.
			int iUnit = stream.m_iSent % m_AccessUnits.size();
			if (stream.m_iSent == 0)
			{
				SendFrame(CMD_PLAY_DATA, stream.m_iChannel0, FRAME_VIDEO_FORMAT, false, 0, stream.m_iStreamID,
						lTimeUs, 0, VideoFormat());
			}
			stream.m_iSent++;
			SendFrame(CMD_PLAY_DATA, stream.m_iChannel0, FRAME_VIDEO, m_KeyUnits.get(iUnit), stream.m_iSent,
					stream.m_iStreamID, lTimeUs, lRelative, m_AccessUnits.get(iUnit));
			return true;
		}
	}

	/** A playback in progress: the times (ms) of its frames, in order. */
	static class PlayStream
	{
		int m_iChannel0;
		int m_iStreamID;
		final List<Long> m_FrameTimes = new ArrayList<Long>();
		volatile int m_iSent = 0;		// frames 1..m_iSent sent
		volatile int m_iLastAck = 0;
		volatile boolean m_bPaused = false;
		volatile int m_iSpeed = 1;
	}

	/*********************** little-endian helpers ***********************/

	public static void PutInt(byte[] b, int o, int v)
	{
		b[o] = (byte) v;
		b[o + 1] = (byte) (v >> 8);
		b[o + 2] = (byte) (v >> 16);
		b[o + 3] = (byte) (v >> 24);
	}

	public static void PutShort(byte[] b, int o, int v)
	{
		b[o] = (byte) v;
		b[o + 1] = (byte) (v >> 8);
	}

	public static void PutLong(byte[] b, int o, long v)
	{
		for (int i = 0; i < 8; i++)
		{
			b[o + i] = (byte) (v >>> (8 * i));
		}
	}

	public static void PutString(byte[] b, int o, int iSize, String s)
	{
		byte[] pText = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(pText, 0, b, o, Math.min(pText.length, iSize - 1));
	}

	public static int GetInt(byte[] b, int o)
	{
		if (o + 4 > b.length)
		{
			return 0;
		}
		return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8) | ((b[o + 2] & 0xff) << 16) | ((b[o + 3] & 0xff) << 24);
	}

	// unsigned 16 bits
	public static int GetShort(byte[] b, int o)
	{
		if (o + 2 > b.length)
		{
			return 0;
		}
		return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8);
	}

	public static long GetLong(byte[] b, int o)
	{
		if (o + 8 > b.length)
		{
			return 0;
		}
		long v = 0;
		for (int i = 7; i >= 0; i--)
		{
			v = (v << 8) | (b[o + i] & 0xff);
		}
		return v;
	}

	public static String GetString(byte[] b, int o, int iSize)
	{
		int iEnd = o;
		while (iEnd < o + iSize && iEnd < b.length && b[iEnd] != 0)
		{
			iEnd++;
		}
		return new String(b, o, iEnd - o, StandardCharsets.UTF_8);
	}
}
