package com.beldevo.network;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.beldevo.other.DeviceItem;
import com.beldevo.server.ServerTool;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One connection to one device (recorder or camera). Login makes the subclass that matches the
 * probed ServerType (4 NewCard, 5 DVRDVS, 6/9 DVR3, 7 IPCamera, 8 DVR4, 10 NVMS); the live view
 * hands its listener over with {@link #SetServerInterface}. Channels are 1-based in the public
 * methods and callbacks, except where a parameter is named ch0 (colour and encode requests).
 *
 * <p>This javadoc is also the definition of the device protocol in the parts the existing code
 * leaves open. The device stand-in (stubs/servers/java/standin) follows it; another server can be
 * written from it.
 *
 * <h2>1. Fixed by the existing code (not decided here)</h2>
 * <ul>
 * <li>Probe: HTTP {@code GET /server.js}; the reply holds the lines {@code ServerType=n} and
 * {@code NetPort=p} (type 4: {@code DataPort=} and {@code CmdPort=}). The protocol below runs over
 * TCP to the command port p. The client also opens a plain TCP connection to the HTTP port every
 * 10 s to check the device is alive (SocketEngine.CreateUrgentData).</li>
 * <li>Every multi-byte field is little-endian; strings are fixed-size, NUL-padded.</li>
 * <li>Record layouts: DVR3NET_LOGIN_SUCCESS_REPLY (348 B), NET_CHNN_COLOR (8 B),
 * CHN_VIDEO_ENCODE_INFO (20 B), CHN_VIDEO_ENCODE_INFO_DETAIL (112 B), DVR3_FILE_INFO_EX (24 B),
 * DVR3DVR_DATE (8 B), DVR4_TVT_DEVICE_PARAM, NET_PTZ_3DCTRL_INFO.</li>
 * <li>Command numbers of NET_PROTOCOL_CMD_DEF used here: 0x10001 live stream data, 0x20001
 * playback stream data, 0x20002 playback complete, 0x30001 talk data, 0xA01 alarm state, 0xB05
 * (2821) 3D PTZ. DVR3 configuration: request 1552 (0x610, supported encodings) answered by
 * 0x6000E, the NCFG item ids of NCFG_ITEM_ID.</li>
 * </ul>
 *
 * <h2>2. Packet</h2>
 * Every message, both ways, is a 16-byte header followed by its payload:
 * <pre>
 *  off size field
 *    0   4  magic   0x5054454E (the bytes 'N' 'E' 'T' 'P')
 *    4   4  cmd     command number (section 4)
 *    8   4  len     payload length, 0 .. 2 MB - 16
 *   12   4  seq     sender's running number (not checked by the receiver)
 *   16 len  payload
 * </pre>
 * A reader that does not find the magic where a packet should start skips one byte and looks
 * again. The reply to request X has cmd {@code 0x40000 + X} and its payload starts with a u32
 * result, a NET_CTRL_FAIL code (0 = success). The one exception is 1552, answered by 0x6000E
 * without a result word. Requests marked "no reply" are not answered; a "-" in the reply column of
 * section 4 means the reply holds the result word only.
 *
 * <p>Channels on the wire are 0-based (ch). A channel mask is a u64 with bit n for channel n.
 *
 * <h2>3. Session</h2>
 * The client connects and sends LOGIN. The device answers; after a failure it may close. After a
 * successful login the device sends ALARM_STATE once, and again whenever a mask changes. The client
 * may send HEARTBEAT (SendHeadFlag; the device does not require it) and sends LOGOUT before it
 * closes. When the connection drops, the client reports code 3 to Login and logs in again.
 * <pre>
 * LOGIN (0x101) payload, 80 bytes:
 *    0   4  version       1
 *    4   4  client type   4 (mobile client, ECMS_NODE_TYPE_DEF)
 *    8  36  user name     UTF-8, NUL-padded
 *   44  36  password      UTF-8, NUL-padded, as typed
 * reply (0x40101): u32 result, then on success the family's login record:
 *   types 6 and 9: DVR3NET_LOGIN_SUCCESS_REPLY (348 B); type 8: DVR4_TVT_DEVICE_PARAM;
 *   other families: see their class.
 * </pre>
 * Result codes: 2 wrong user or password, 3 too many users, 4 refused, 1 wrong version. The client
 * hands the result on to Login and DeviceLoginInterface as the state code; 0 is success. State 3
 * also means "disconnected", so a device that is full reads as one that dropped the connection.
 *
 * <p>How a DVR3 record fills the DeviceItem:
 * <ul>
 * <li>UserRight bits, in the order of the record's comment: 0 live, 1 record, 2 playback, 3 backup,
 * 4 PTZ, 5 remote setting; and 6 talk.</li>
 * <li>function[0] bits: 0 record state, 1 audio, 2 talk, 3 PTZ, 4 colour, 5 sub-stream encode
 * control (the client may query and change the sub stream's encoding), 6 the device answers 1552
 * (FixServerDvr3Config asks it instead of the items 0xFC1E and 0xFC1F).</li>
 * <li>Channels: localVideoInputNum + netVideoInputNum; audio channels: audioInputNum.
 * authRemoteViewCH: channels the user may watch live; authPTZCtrlCH: channels the user may steer.</li>
 * <li>deviceMAC: the first 6 bytes are the MAC; firmwareVersion is the text "x.y.z"; buildDate is
 * yyyymmdd as a number.</li>
 * </ul>
 *
 * <h2>4. Commands</h2>
 * <pre>
 * cmd     name            direction  payload                                   reply after the result
 * 0x101   LOGIN           c-&gt;d       see section 3                             login record
 * 0x102   LOGOUT          c-&gt;d       -                                         no reply
 * 0x103   HEARTBEAT       c-&gt;d       -                                         -
 * 0x201   LIVE            c-&gt;d       u64 mainMask, u64 subMask, u64 startMask  u64 failedMask
 *           mainMask/subMask: the complete set of channels the client wants, on the main or the sub
 *           stream; the device stops any other. For each channel in startMask the device sends
 *           VIDEO_FORMAT, then frames from the next key frame.
 * 0x202   KEYFRAME        c-&gt;d       u32 ch                                    no reply; the next
 *           video frame of ch is a key frame
 * 0x203   AUDIO           c-&gt;d       u32 ch, u32 open (1/0), u32 stream (0 main, 1 sub)   -
 *           while open, the live stream of ch carries AUDIO_FORMAT once and then audio frames
 * 0x301   TALK_START      c-&gt;d       -                                         -
 * 0x302   TALK_STOP       both       -                                         no reply; sent by the
 *           device when it ends the talk itself
 * 0x30001 TALK_DATA       c-&gt;d       u32 format (6 = G.711 A-law, 8 kHz mono), audio bytes
 * 0x401   PTZ             c-&gt;d       u32 ch, u32 op, u32 kind, u32 speed       no reply
 *           op: 0 stop, 1 left, 2 right, 3 up, 4 down, 5 left-up, 6 left-down, 7 right-up,
 *           8 right-down, 9-14 zoom/focus/iris; kind: 0 move, 2 preset, 4 cruise; speed 1-8
 * 0xB05   PTZ_3D          c-&gt;d       NET_PTZ_3DCTRL_INFO                       no reply
 *           (RequestControl sends any cmd with the payload it is given)
 * 0x501   SEARCH_RECORD   c-&gt;d       u64 chMask, u32 start, u32 end (s since 1970), u32 typeMask
 *                                    u32 n, n x DVR3_FILE_INFO_EX (typeMask bit t = file type t)
 * 0x502   PLAY            c-&gt;d       u32 ch, u32 start, u32 end, u32 streamID  u32 ch, u32 streamID
 *           streamID is chosen by the client; the device sends the records of ch between start and
 *           end as PLAY_DATA (one frame per 100 ms of recording), then PLAY_COMPLETE. It sends
 *           frame n only when n - (highest PLAY_ACK frameIndex) &lt;= 32.
 * 0x503   PAUSE           c-&gt;d       u32 ch, u32 streamID                      no reply
 * 0x504   RESUME          c-&gt;d       u32 ch, u32 streamID                      no reply
 * 0x505   SPEED           c-&gt;d       u32 ch, u32 streamID, u32 speed           no reply
 *           speed 1 or 8: the device sends the frames at that many times their recorded pace
 * 0x506   PLAY_ACK        c-&gt;d       u32 ch, u32 frameIndex, u32 streamID      no reply
 * 0x507   STOP_PLAY       c-&gt;d       u32 ch, u32 streamID                      no reply
 * 0x508   SEARCH_DATE     c-&gt;d       u64 chMask                                u32 n, n x DVR3DVR_DATE
 *           (time = seconds since 1970 of that day's 00:00)
 * 0x601   COLOR           c-&gt;d       NET_CHNN_COLOR, u32 op                    NET_CHNN_COLOR, u32 max, u32 op
 *           op as COLOR_OPERATION (0 get, 1 set, 2 default, 3 save); color and max packed
 *           bright&lt;&lt;24 | contrast&lt;&lt;16 | saturation&lt;&lt;8 | hue; the reply holds the colour after op
 * 0x602   GET_ENCODE      c-&gt;d       u32 ch                                    CHN_VIDEO_ENCODE_INFO
 *           (iLength = n x 112, bValid 1), n x CHN_VIDEO_ENCODE_INFO_DETAIL (stream 0 main, 1 sub;
 *           bCrrentUse 1 marks the setting in use, 0 the other choices)
 * 0x603   SET_ENCODE      c-&gt;d       CHN_VIDEO_ENCODE_INFO + 1 DETAIL          -
 * 0x604   CONFIG_ENTER    c-&gt;d       -                                         -
 * 0x605   CONFIG_LEAVE    c-&gt;d       -                                         no reply
 * 0x606   CONFIG_GET      c-&gt;d       NCFG block, item heads only (len 0)       NCFG block with data
 * 0x607   CONFIG_SAVE     c-&gt;d       NCFG block with data                      -
 * 0x610   SUPPORT_ENC     c-&gt;d       -                                         0x6000E, no result
 *           word: localChannels x resNum x SUPPORT_SUB_ENC_INFO (empty when not supported)
 * 0xA01   ALARM_STATE     d-&gt;c       10 x u64: videoLoss, motion, sensor, IVS, shelter, exception,
 *                                    manualRec, scheduleRec, motionRec, sensorRec
 * 0x10001 LIVE_DATA       d-&gt;c       frame header + data (section 5)
 * 0x20001 PLAY_DATA       d-&gt;c       frame header + data
 * 0x20002 PLAY_COMPLETE   d-&gt;c       u32 ch, u32 streamID
 * </pre>
 * NCFG block (configure package): NCFG_BLOCK_HEAD (biSize, ItemNum, netcfgver: 3 x u32), ItemNum
 * x NCFG_ITEM_HEAD (u16 itemID, u16 num, u16 subLen, u16 0, u32 len), then the items' data in the
 * same order, len bytes each. ENCODE_INFO is 6 x u32 (resolution bit, rate, encodeType, quality,
 * hBitStream, lBitStream); SUPPORT_SUB_ENC_INFO is u32 ulRes, u16 usMaxRate, u16 0, u32
 * ulDefBitrate; NCFG_INFO_SUPPORT_FRAME_RATE is u32 dwResolution.
 *
 * <h2>5. Stream data</h2>
 * LIVE_DATA and PLAY_DATA start with a 40-byte frame header:
 * <pre>
 *    0   4  ch
 *    4   4  type        1 video format, 2 video frame, 3 audio format, 4 audio frame
 *    8   4  flags       bit 0: key frame
 *   12   4  frameIndex  video frames are numbered per channel and stream from 1; VIDEO_FORMAT
 *                       carries the number of the last frame before it (0 at the start)
 *   16   4  streamID    0 for live, the PLAY streamID for playback
 *   20   4  reserved    0
 *   24   8  time        microseconds since 1970
 *   32   8  relTime     microseconds since the stream's first frame
 *   40      data        type 1: BITMAPINFOHEADER (40 B: biSize 40, biWidth, biHeight, biPlanes 1,
 *                       biBitCount 24, biCompression FOURCC "H264", "H265" or "HEVC", rest 0);
 *                       type 2: one access unit, Annex B (start codes); type 3: u32 audio format
 *                       (6 G.711 A-law, 17 IMA-ADPCM); type 4: audio bytes
 * </pre>
 * A video frame carries no size: the client takes it from the channel's last VIDEO_FORMAT.
 *
 * <h2>6. Families</h2>
 * Subclasses reuse the packet and the commands above and supply their login record through
 * {@link #ParseLoginReply}; {@link #BuildLoginRequest}, {@link #OnLoginAccepted} and
 * {@link #OnDeviceCommand} let a family change its login or add commands of its own.
 */
public abstract class ServerBase
{
	/*********************** packet ***********************/
	public static final int HEAD_FLAG = 0x5054454E;
	public static final int HEAD_SIZE = 16;
	public static final int REPLY_BASE = 0x40000;
	static final int MAX_PACKET_SIZE = 2 * 1024 * 1024;

	/*********************** commands ***********************/
	public static final int CMD_LOGIN = 0x101;
	public static final int CMD_LOGOUT = 0x102;
	public static final int CMD_HEARTBEAT = 0x103;
	public static final int CMD_LIVE = 0x201;
	public static final int CMD_KEYFRAME = 0x202;
	public static final int CMD_AUDIO = 0x203;
	public static final int CMD_TALK_START = 0x301;
	public static final int CMD_TALK_STOP = 0x302;
	public static final int CMD_PTZ = 0x401;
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
	public static final int CMD_SUPPORT_ENC_REPLY = 393230;
	public static final int CMD_ALARM_STATE = NET_PROTOCOL_CMD_DEF.ECMS_CMD_REQUEST_ALARM_STATE_INFO;
	public static final int CMD_LIVE_DATA = NET_PROTOCOL_CMD_DEF.ECMS_CMD_LIVE_STREAM_DATA;
	public static final int CMD_PLAY_DATA = NET_PROTOCOL_CMD_DEF.ECMS_CMD_PLAY_STREAM_DATA;
	public static final int CMD_PLAY_COMPLETE = NET_PROTOCOL_CMD_DEF.ECMS_CMD_PLAY_STREAM_DATA_COMPLETE;
	public static final int CMD_TALK_DATA = NET_PROTOCOL_CMD_DEF.ECMS_CMD_TALKBACK_STREAM_DATA;

	// function[0] bits of the DVR3 and DVR4 login records (section 3)
	static final int FUNC_RECORD_STATE = 0x01;
	static final int FUNC_AUDIO = 0x02;
	static final int FUNC_TALK = 0x04;
	static final int FUNC_PTZ = 0x08;
	static final int FUNC_COLOR = 0x10;
	static final int FUNC_SUBSTREAM_CONTROL = 0x20;

	/*********************** stream data ***********************/
	public static final int FRAME_HEAD_SIZE = 40;
	public static final int FRAME_VIDEO_FORMAT = 1;
	public static final int FRAME_VIDEO = 2;
	public static final int FRAME_AUDIO_FORMAT = 3;
	public static final int FRAME_AUDIO = 4;
	public static final int AUDIO_FORMAT_G711 = 6;
	public static final int AUDIO_FORMAT_ADPCM = 17;
	static final int MAX_CHANNEL = 64;

	// login state codes besides the NET_CTRL_FAIL reasons
	public static final int LOGIN_STATE_SUCCESS = 0;
	public static final int LOGIN_STATE_DISCONNECT = 3;

	public String m_strServerAddress = "";
	public boolean bspeedDomePTZ = false;		// speed dome camera: eight-direction PTZ
	public long IPCsoftwareVer = 0;			// camera firmware version, 0x03030500 = 3.3.5

	protected Login m_Login = null;
	protected String m_strUserName = "";
	protected String m_strPassword = "";
	protected int m_iServerType = 0;
	protected int m_iServerCmdPort = 0;
	protected int m_iServerDataPort = 0;
	protected String m_strConnectAddress = "";
	protected volatile ServerInterface m_ServerInterface = null;
	protected DeviceLoginInterface m_DeviceLoginInterface = null;
	protected boolean m_bLoginForClearGesturePsw = false;
	protected DeviceItem m_DeviceItem = null;
	protected int m_iChannelCount = 0;
	protected int m_iLocalVideoCount = 0;
	protected boolean m_bNeedControlSubstream = false;

	private volatile SocketEngine m_SocketEngine = null;
	private final byte[] m_DataBuf = new byte[MAX_PACKET_SIZE];
	private int m_iBufOffset = 0;
	private byte[] m_FrameBuf = new byte[256 * 1024];	// grows to the largest frame
	private final Object m_StateLock = new Object();
	private volatile boolean m_bConnected = false;
	private volatile boolean m_bLogined = false;
	private volatile boolean m_bReleased = false;
	private int m_iSequence = 0;
	private final ExecutorService m_SendExecutor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "ServerBase.send");
		t.setDaemon(true);
		return t;
	});

	// live channels wanted on the main and on the sub stream (bit ch-1)
	private long m_lMainStreamMask = 0;
	private long m_lSubStreamMask = 0;
	private final boolean[] m_bHardware = new boolean[MAX_CHANNEL];
	// last video format per channel: index 0 live, 1 playback
	private final int[][] m_iVideoWidth = new int[2][MAX_CHANNEL];
	private final int[][] m_iVideoHeight = new int[2][MAX_CHANNEL];
	private final int[][] m_iEncodeType = new int[2][MAX_CHANNEL];
	private int m_iPlayStreamID = 0;

	// alarm and record state masks, bit ch-1
	private long m_lVideoLoss = 0, m_lMotion = 0, m_lSensor = 0, m_lIVS = 0, m_lShelter = 0, m_lException = 0;
	private long m_lManualRec = 0, m_lScheduleRec = 0, m_lMotionRec = 0, m_lSensorRec = 0;
	private long m_lOldVideoLoss = 0, m_lOldMotion = 0, m_lOldSensor = 0;

	// talk: microphone capture
	public boolean m_bTalkPlaying = false;
	private volatile boolean m_bTalkCapture = false;
	private Thread m_TalkThread = null;

	public ServerBase(Login login, String strUserName, String strPassword)
	{
		m_Login = login;
		m_strUserName = (strUserName != null) ? strUserName : "";
		m_strPassword = (strPassword != null) ? strPassword : "";
		if (login != null && login.m_strServerAddress != null)
		{
			m_strServerAddress = login.m_strServerAddress;
		}
	}

	/*********************** family hooks ***********************/

	/**
	 * Reads the family's login record (after the result word) into item; returns 0 or a
	 * NET_CTRL_FAIL code. The base class sets address, type, ports and m_ServerClient itself.
	 */
	protected abstract int ParseLoginReply(byte[] pData, int iOffset, int iLength, DeviceItem item);

	// the LOGIN payload of section 3
	protected byte[] BuildLoginRequest()
	{
		byte[] b = new byte[80];
		ServerTool.le_int2byteArray(1, b, 0);
		ServerTool.le_int2byteArray(4, b, 4);
		PutString(m_strUserName, b, 8, 36);
		PutString(m_strPassword, b, 44, 36);
		return b;
	}

	// called once the login record is parsed; a family may run more steps before onLoginSuccess
	protected void OnLoginAccepted()
	{
		onLoginSuccess();
	}

	// a family's own packets; true when handled
	protected boolean OnDeviceCommand(int iCmd, byte[] pData, int iOffset, int iLength)
	{
		return false;
	}

	/*********************** setup ***********************/

	public void SetServerInterface(ServerInterface iServerInterface)
	{
		m_ServerInterface = iServerInterface;
	}

	public ServerInterface GetServerInterface()
	{
		return m_ServerInterface;
	}

	public void SetDeviceLoginInterface(DeviceLoginInterface iInterface)
	{
		m_DeviceLoginInterface = iInterface;
	}

	public void SetLoginForClearGesturePsw(boolean bState)
	{
		m_bLoginForClearGesturePsw = bState;
	}

	public void setServerType(int iServerType)
	{
		m_iServerType = iServerType;
	}

	public int getServerType()
	{
		return m_iServerType;
	}

	public String GetServerAddress()
	{
		return m_strServerAddress;
	}

	public int GetChannelCount()
	{
		return m_iChannelCount;
	}

	public int getLocalVideoCount()
	{
		return m_iLocalVideoCount;
	}

	public boolean getNeedControlSubstream()
	{
		return m_bNeedControlSubstream;
	}

	// NVMS reports offline channels; the other families have every channel online
	public boolean GetOnlienState(int iChannel)
	{
		return iChannel >= 1 && iChannel <= m_iChannelCount;
	}

	public boolean GetChannelSupportPtz(int iChannel)
	{
		return m_DeviceItem != null && m_DeviceItem.m_bSupportPTZ;
	}

	// only NVMS channels have GUIDs
	public GUID GetChannelGUID(int iChannel)
	{
		return null;
	}

	/*********************** connection ***********************/

	/**
	 * Connects to addr's host on the command port and sends LOGIN. addr may be "host:httpPort".
	 * True once connected and sent; the login result comes later through Login and
	 * DeviceLoginInterface.
	 */
	public boolean createConnection(int iServerType, String strAddress, int iDataPort, int iCmdPort)
	{
		if (m_bReleased)
		{
			return false;
		}
		if (m_SocketEngine != null)
		{
			CloseConnection();
		}
		m_iServerType = iServerType;
		m_strConnectAddress = strAddress;
		m_iServerDataPort = iDataPort;
		m_iServerCmdPort = iCmdPort;
		SocketEngine iEngine = new SocketEngine(this, null);
		synchronized (m_StateLock)
		{
			m_iBufOffset = 0;
			m_SocketEngine = iEngine;
			m_bConnected = true;
		}
		if (!iEngine.openConnection(strAddress, String.valueOf(iCmdPort)))
		{
			synchronized (m_StateLock)
			{
				m_SocketEngine = null;
				m_bConnected = false;
			}
			return false;
		}
		SendLogin();
		return true;
	}

	/**
	 * Connects through the NAT traversal library to the device with serial number strDeviceNo.
	 */
	public boolean createConnection(int iServerType, String strDeviceNo, String strTraversalAddress,
			int iDirectType, NatTraveral iNatTraveral)
	{
		if (m_bReleased)
		{
			return false;
		}
		if (m_SocketEngine != null)
		{
			CloseConnection();
		}
		m_iServerType = iServerType;
		m_strConnectAddress = strDeviceNo;
		TraversalSocket iEngine = new TraversalSocket(this, iNatTraveral);
		iEngine.SetLoginItem(m_Login);
		synchronized (m_StateLock)
		{
			m_iBufOffset = 0;
			m_SocketEngine = iEngine;
			m_bConnected = true;
		}
		if (iEngine.openConnect(strDeviceNo, strTraversalAddress, iDirectType) != 0)
		{
			synchronized (m_StateLock)
			{
				m_SocketEngine = null;
				m_bConnected = false;
			}
			iEngine.closeSocketConnection();
			return false;
		}
		SendLogin();
		return true;
	}

	// closes the connection; createConnection may open it again
	public void CloseConnection()
	{
		final SocketEngine iEngine;
		synchronized (m_StateLock)
		{
			m_bConnected = false;
			m_bLogined = false;
			iEngine = m_SocketEngine;
			m_SocketEngine = null;
			m_iBufOffset = 0;
			m_lMainStreamMask = 0;
			m_lSubStreamMask = 0;
		}
		StopTalkCapture();
		m_bTalkPlaying = false;
		if (iEngine != null)
		{
			final byte[] pLogout = BuildPacket(CMD_LOGOUT, null, 0, 0);
			// sent and closed on the send thread, after what is still queued
			SubmitSend(() -> {
				iEngine.sendMessage(pLogout, pLogout.length);
				iEngine.closeSocketConnection();
			});
		}
	}

	// final close: no reconnect afterwards
	public void CloseAllResource()
	{
		m_bReleased = true;
		CloseConnection();
		m_SendExecutor.shutdown();
	}

	public byte[] getDataBuf()
	{
		return m_DataBuf;
	}

	public int getBufOffset()
	{
		return m_iBufOffset;
	}

	/**
	 * The engine has read iLength bytes into getDataBuf() at getBufOffset(); the array argument is
	 * not used. Whole packets are handled, the rest is moved to the front of the buffer.
	 */
	public void onReceive(SocketEngine iEngine, byte[] pUnused, int iLength)
	{
		if (iEngine != m_SocketEngine)
		{
			return;	// an engine being closed
		}
		int iTotal = m_iBufOffset + iLength;
		int iPos = 0;
		while (iTotal - iPos >= HEAD_SIZE)
		{
			if (ServerTool.le_byteArray2int(m_DataBuf, iPos) != HEAD_FLAG)
			{
				iPos++;
				continue;
			}
			int iCmd = ServerTool.le_byteArray2int(m_DataBuf, iPos + 4);
			int iLen = ServerTool.le_byteArray2int(m_DataBuf, iPos + 8);
			if (iLen < 0 || iLen > MAX_PACKET_SIZE - HEAD_SIZE)
			{
				iPos++;
				continue;
			}
			if (iTotal - iPos < HEAD_SIZE + iLen)
			{
				break;
			}
			try
			{
				OnPacket(iCmd, m_DataBuf, iPos + HEAD_SIZE, iLen);
			} catch (Exception e)
			{
				Log.e("ServerBase.onReceive", "cmd " + iCmd + ": " + e.toString());
			}
			iPos += HEAD_SIZE + iLen;
		}
		if (iPos > 0 && iTotal > iPos)
		{
			System.arraycopy(m_DataBuf, iPos, m_DataBuf, 0, iTotal - iPos);
		}
		m_iBufOffset = iTotal - iPos;
	}

	/**
	 * Read error, end of stream or a failed liveness check: reports 3 and, after a successful
	 * login, has Login connect again.
	 */
	public void onSocketDisconnect(boolean bFlag)
	{
		final boolean bWasLogined;
		synchronized (m_StateLock)
		{
			if (!m_bConnected)
			{
				return;
			}
			m_bConnected = false;
			bWasLogined = m_bLogined;
		}
		final boolean bTalking = m_bTalkPlaying;
		// not on the reader thread: closing waits for that thread to end
		new Thread(() -> {
			CloseConnection();
			if (bTalking && m_ServerInterface != null)
			{
				m_ServerInterface.changeTalkState();
			}
			ReportLoginState(LOGIN_STATE_DISCONNECT, NewDeviceItem());
			// Login stops its retry timer after a success, so it is started again here
			if (bWasLogined && !m_bReleased && m_Login != null)
			{
				m_Login.ConnectServer();
			}
		}, "ServerBase.disconnect").start();
	}

	/*********************** sending ***********************/

	protected byte[] BuildPacket(int iCmd, byte[] pData, int iOffset, int iLength)
	{
		byte[] pPacket = new byte[HEAD_SIZE + iLength];
		ServerTool.le_int2byteArray(HEAD_FLAG, pPacket, 0);
		ServerTool.le_int2byteArray(iCmd, pPacket, 4);
		ServerTool.le_int2byteArray(iLength, pPacket, 8);
		synchronized (m_StateLock)
		{
			ServerTool.le_int2byteArray(++m_iSequence, pPacket, 12);
		}
		if (iLength > 0)
		{
			System.arraycopy(pData, iOffset, pPacket, HEAD_SIZE, iLength);
		}
		return pPacket;
	}

	// queues one packet; sockets are written on the send thread, never on the caller's
	protected boolean SendCommand(int iCmd, byte[] pData, int iLength)
	{
		final SocketEngine iEngine = m_SocketEngine;
		if (iEngine == null)
		{
			return false;
		}
		final byte[] pPacket = BuildPacket(iCmd, pData, 0, iLength);
		return SubmitSend(() -> iEngine.sendMessage(pPacket, pPacket.length));
	}

	protected boolean SendCommand(int iCmd, byte[] pData)
	{
		return SendCommand(iCmd, pData, pData != null ? pData.length : 0);
	}

	private boolean SubmitSend(Runnable r)
	{
		try
		{
			m_SendExecutor.execute(r);
			return true;
		} catch (Exception e)
		{
			return false;
		}
	}

	protected void SendLogin()
	{
		SendCommand(CMD_LOGIN, BuildLoginRequest());
	}

	// heartbeat; the device's answer comes back as onHeadFlag
	public void SendHeadFlag()
	{
		SendCommand(CMD_HEARTBEAT, null, 0);
	}

	/*********************** receiving ***********************/

	protected void OnPacket(int iCmd, byte[] pData, int iOffset, int iLength)
	{
		if (OnDeviceCommand(iCmd, pData, iOffset, iLength))
		{
			return;
		}
		int iResult = GetResult(iCmd, pData, iOffset, iLength);
		ServerInterface iInterface = m_ServerInterface;
		switch (iCmd)
		{
			case REPLY_BASE + CMD_LOGIN:
				OnLoginReply(iResult, pData, iOffset + 4, iLength - 4);
				break;
			case CMD_LIVE_DATA:
				OnStreamData(false, pData, iOffset, iLength);
				break;
			case CMD_PLAY_DATA:
				OnStreamData(true, pData, iOffset, iLength);
				break;
			case CMD_PLAY_COMPLETE:
				if (iInterface != null && iLength >= 8)
				{
					iInterface.onRemoteVideoEnd(GetServerAddress(), ServerTool.le_byteArray2int(pData, iOffset) + 1,
							ServerTool.le_byteArray2int(pData, iOffset + 4));
				}
				break;
			case CMD_ALARM_STATE:
				OnAlarmState(pData, iOffset, iLength);
				break;
			case REPLY_BASE + CMD_HEARTBEAT:
				if (iInterface != null)
				{
					iInterface.onHeadFlag();
				}
				break;
			case REPLY_BASE + CMD_LIVE:
				if (iInterface != null && iResult != 0 && iLength >= 12)
				{
					long lFailed = ServerTool.le_byteArray2long(pData, iOffset + 4);
					for (int i = 0; i < MAX_CHANNEL; i++)
					{
						if ((lFailed & (1L << i)) != 0)
						{
							iInterface.ServerReplyFail(GetServerAddress(), i + 1, iResult);
						}
					}
				}
				break;
			case REPLY_BASE + CMD_AUDIO:
				if (iInterface != null && iResult != 0)
				{
					iInterface.onInformation(this, 11);
				}
				break;
			case REPLY_BASE + CMD_TALK_START:
				if (iResult == 0 && m_bTalkPlaying)
				{
					StartTalkCapture();
				} else
				{
					m_bTalkPlaying = false;
				}
				if (iInterface != null)
				{
					iInterface.RequestTalkResult(iResult == 0, GetServerAddress());
				}
				break;
			case CMD_TALK_STOP:
				// the device ended the talk
				m_bTalkPlaying = false;
				StopTalkCapture();
				if (iInterface != null)
				{
					iInterface.changeTalkState();
				}
				break;
			case REPLY_BASE + CMD_COLOR:
				if (iInterface != null && iResult == 0 && iLength >= 4 + NET_CHNN_COLOR.GetStructSize() + 8)
				{
					int iColorOffset = iOffset + 4;
					int iColor = ServerTool.le_byteArray2int(pData, iColorOffset + 4);
					int iMax = ServerTool.le_byteArray2int(pData, iColorOffset + NET_CHNN_COLOR.GetStructSize());
					int iOperation = ServerTool.le_byteArray2int(pData, iColorOffset + NET_CHNN_COLOR.GetStructSize() + 4);
					// set and save are not echoed: the live view answers a colour with a set
					if (iOperation == COLOR_OPERATION.COLOR_OP_GET || iOperation == COLOR_OPERATION.COLOR_OP_DEFAULT)
					{
						iInterface.OnChannelColor(iColor, iMax, iOperation == COLOR_OPERATION.COLOR_OP_DEFAULT);
					}
				}
				break;
			case REPLY_BASE + CMD_GET_ENCODE:
				if (iInterface != null)
				{
					if (iResult == 0 && iLength > 4)
					{
						byte[] pInfo = new byte[iLength - 4];
						System.arraycopy(pData, iOffset + 4, pInfo, 0, pInfo.length);
						iInterface.ReplyChannelVideoEncodeInfo(pInfo, pInfo.length, 0, this);
					} else
					{
						iInterface.ReplyChannelVideoEncodeInfo(null, 0, 0, this);
					}
				}
				break;
			case REPLY_BASE + CMD_SET_ENCODE:
				// 1 = changed, 2 = refused
				if (iInterface != null)
				{
					iInterface.ReplyChannelVideoEncodeInfo(null, 0, iResult == 0 ? 1 : 2, this);
				}
				break;
			case REPLY_BASE + CMD_SEARCH_RECORD:
			case REPLY_BASE + CMD_SEARCH_DATE:
				if (iInterface != null)
				{
					byte[] pReply = new byte[iLength];
					System.arraycopy(pData, iOffset, pReply, 0, iLength);
					int iCount = (iResult == 0 && iLength >= 8) ? ServerTool.le_byteArray2int(pReply, 4) : 0;
					if (iCmd == REPLY_BASE + CMD_SEARCH_RECORD)
					{
						iInterface.onSearchLiveData(this, pReply, 8, iCount);
					} else
					{
						iInterface.OnSearchDateReply(this, pReply, 8, iCount);
					}
				}
				break;
			case REPLY_BASE + CMD_PLAY:
				if (iInterface != null && iResult != 0 && iLength >= 12)
				{
					iInterface.ServerReplyFail(GetServerAddress(), ServerTool.le_byteArray2int(pData, iOffset + 4) + 1, iResult);
				}
				break;
			default:
				break;
		}
	}

	// the result word at the start of a reply; 0 for other packets
	protected static int GetResult(int iCmd, byte[] pData, int iOffset, int iLength)
	{
		return (iCmd > REPLY_BASE && iCmd < CMD_SUPPORT_ENC_REPLY && iLength >= 4) ? ServerTool.le_byteArray2int(pData, iOffset) : 0;
	}

	private void OnLoginReply(int iResult, byte[] pData, int iOffset, int iLength)
	{
		DeviceItem iItem = NewDeviceItem();
		if (iResult == NET_CTRL_FAIL.NETERR_SUCCESS)
		{
			iResult = ParseLoginReply(pData, iOffset, iLength, iItem);
		}
		if (iResult != NET_CTRL_FAIL.NETERR_SUCCESS)
		{
			synchronized (m_StateLock)
			{
				m_bConnected = false;	// no code 3 for this close
			}
			CloseConnection();
			ReportLoginState(iResult, iItem);
			return;
		}
		m_DeviceItem = iItem;
		m_iChannelCount = iItem.m_iTotalChannelCount;
		m_iLocalVideoCount = iItem.m_localVideoInputNum;
		OnLoginAccepted();
	}

	/**
	 * Last step of a login: starts the liveness check and reports the filled DeviceItem with
	 * code 0.
	 */
	public void onLoginSuccess()
	{
		SocketEngine iEngine = m_SocketEngine;
		if (iEngine == null || m_DeviceItem == null)
		{
			return;
		}
		m_bLogined = true;
		if (!(iEngine instanceof TraversalSocket))
		{
			iEngine.CreateUrgentData();
		}
		ReportLoginState(LOGIN_STATE_SUCCESS, m_DeviceItem);
	}

	// a DeviceItem for this server with the connection fields set
	protected DeviceItem NewDeviceItem()
	{
		DeviceItem iItem = new DeviceItem();
		iItem.m_ServerClient = this;
		iItem.m_strServerAddress = GetServerAddress();
		iItem.m_iServerType = m_iServerType;
		iItem.m_iServerCmdPort = m_iServerCmdPort;
		iItem.m_iServerDataPort = m_iServerDataPort;
		return iItem;
	}

	protected void ReportLoginState(int iCode, DeviceItem iItem)
	{
		Login iLogin = m_Login;
		if (iLogin != null)
		{
			iLogin.onMyDeviceLoginStateChanged(this, iItem, iCode);
		}
		if (m_DeviceLoginInterface != null)
		{
			m_DeviceLoginInterface.onDeviceLoginStateChanged(this, iItem, iCode);
		}
	}

	private void OnStreamData(boolean bPlayback, byte[] pData, int iOffset, int iLength)
	{
		ServerInterface iInterface = m_ServerInterface;
		if (iLength < FRAME_HEAD_SIZE)
		{
			return;
		}
		int iChannel = ServerTool.le_byteArray2int(pData, iOffset);
		if (iChannel < 0 || iChannel >= MAX_CHANNEL)
		{
			return;
		}
		int iType = ServerTool.le_byteArray2int(pData, iOffset + 4);
		boolean bKeyFrame = (ServerTool.le_byteArray2int(pData, iOffset + 8) & 1) != 0;
		int iFrameIndex = ServerTool.le_byteArray2int(pData, iOffset + 12);
		int iStreamID = ServerTool.le_byteArray2int(pData, iOffset + 16);
		long lTime = ServerTool.le_byteArray2long(pData, iOffset + 24);
		long lRelativeTime = ServerTool.le_byteArray2long(pData, iOffset + 32);
		int iDataOffset = iOffset + FRAME_HEAD_SIZE;
		int iDataLength = iLength - FRAME_HEAD_SIZE;
		int iKind = bPlayback ? 1 : 0;
		switch (iType)
		{
			case FRAME_VIDEO_FORMAT:
			{
				if (iDataLength < 20)
				{
					return;
				}
				int iWidth = ServerTool.le_byteArray2int(pData, iDataOffset + 4);
				int iHeight = Math.abs(ServerTool.le_byteArray2int(pData, iDataOffset + 8));
				int iCompression = ServerTool.le_byteArray2int(pData, iDataOffset + 16);
				int iEncodeType = GlobalUnit.m_GlobalItem.JudgeVideoEncodeType(iCompression);
				m_iVideoWidth[iKind][iChannel] = iWidth;
				m_iVideoHeight[iKind][iChannel] = iHeight;
				m_iEncodeType[iKind][iChannel] = iEncodeType;
				if (iInterface != null)
				{
					iInterface.onVideoDataFormatHead(iChannel + 1, iWidth, iHeight, this, iEncodeType, iFrameIndex, iStreamID);
				}
				break;
			}
			case FRAME_VIDEO:
				if (iInterface != null)
				{
					if (iDataLength > m_FrameBuf.length)
					{
						m_FrameBuf = new byte[iDataLength];
					}
					System.arraycopy(pData, iDataOffset, m_FrameBuf, 0, iDataLength);
					iInterface.onVideoData(iChannel + 1, m_FrameBuf, iDataLength, lTime, bKeyFrame,
							m_iVideoWidth[iKind][iChannel], m_iVideoHeight[iKind][iChannel], lRelativeTime, this,
							iFrameIndex, iStreamID, m_iEncodeType[iKind][iChannel]);
				}
				break;
			case FRAME_AUDIO_FORMAT:
				if (iInterface != null && iDataLength >= 4)
				{
					iInterface.onAudioDataHeader(iChannel + 1, ServerTool.le_byteArray2int(pData, iDataOffset));
				}
				break;
			case FRAME_AUDIO:
				if (iInterface != null)
				{
					if (iDataLength > m_FrameBuf.length)
					{
						m_FrameBuf = new byte[iDataLength];
					}
					System.arraycopy(pData, iDataOffset, m_FrameBuf, 0, iDataLength);
					iInterface.onAudioData(iChannel + 1, m_FrameBuf, iDataLength, lTime, lRelativeTime);
				}
				break;
			default:
				break;
		}
	}

	private void OnAlarmState(byte[] pData, int iOffset, int iLength)
	{
		if (iLength < 80)
		{
			return;
		}
		synchronized (m_StateLock)
		{
			m_lOldVideoLoss = m_lVideoLoss;
			m_lOldMotion = m_lMotion;
			m_lOldSensor = m_lSensor;
			m_lVideoLoss = ServerTool.le_byteArray2long(pData, iOffset);
			m_lMotion = ServerTool.le_byteArray2long(pData, iOffset + 8);
			m_lSensor = ServerTool.le_byteArray2long(pData, iOffset + 16);
			m_lIVS = ServerTool.le_byteArray2long(pData, iOffset + 24);
			m_lShelter = ServerTool.le_byteArray2long(pData, iOffset + 32);
			m_lException = ServerTool.le_byteArray2long(pData, iOffset + 40);
			m_lManualRec = ServerTool.le_byteArray2long(pData, iOffset + 48);
			m_lScheduleRec = ServerTool.le_byteArray2long(pData, iOffset + 56);
			m_lMotionRec = ServerTool.le_byteArray2long(pData, iOffset + 64);
			m_lSensorRec = ServerTool.le_byteArray2long(pData, iOffset + 72);
		}
		if (m_ServerInterface != null)
		{
			m_ServerInterface.onInformation(this, 2);
		}
	}

	/*********************** live ***********************/

	// starts (bStop false) or stops one channel
	public void setChannel(int iChannel, boolean bFirstRequest, boolean bStop, boolean bMainStream)
	{
		if (iChannel < 1 || iChannel > MAX_CHANNEL)
		{
			return;
		}
		setChannel1(1L << (iChannel - 1), bFirstRequest, bStop, bMainStream);
	}

	/**
	 * Starts or stops every channel of lMask (bit ch-1). The device always gets the
	 * complete set, so bFirstRequest needs nothing on the wire.
	 */
	public void setChannel1(long lMask, boolean bFirstRequest, boolean bStop, boolean bMainStream)
	{
		byte[] pData = new byte[24];
		synchronized (m_StateLock)
		{
			if (bStop)
			{
				m_lMainStreamMask &= ~lMask;
				m_lSubStreamMask &= ~lMask;
			} else if (bMainStream)
			{
				m_lMainStreamMask |= lMask;
				m_lSubStreamMask &= ~lMask;
			} else
			{
				m_lSubStreamMask |= lMask;
				m_lMainStreamMask &= ~lMask;
			}
			ServerTool.le_long2byteArray(m_lMainStreamMask, pData, 0);
			ServerTool.le_long2byteArray(m_lSubStreamMask, pData, 8);
		}
		ServerTool.le_long2byteArray(bStop ? 0 : lMask, pData, 16);
		SendCommand(CMD_LIVE, pData);
	}

	public void requestIFrame(int iChannel)
	{
		if (iChannel < 1)
		{
			return;
		}
		SendCommand(CMD_KEYFRAME, IntArray(iChannel - 1));
	}

	// hardware decoding needs nothing from the device; kept per channel
	public void SetHardware(int iChannel, boolean bHardware)
	{
		if (iChannel >= 1 && iChannel <= MAX_CHANNEL)
		{
			m_bHardware[iChannel - 1] = bHardware;
		}
	}

	/*********************** audio and talk ***********************/

	public void sendAudioCommand(int iChannel, boolean bOpen, boolean bMainStream)
	{
		if (iChannel < 1)
		{
			return;
		}
		SendCommand(CMD_AUDIO, IntArray(iChannel - 1, bOpen ? 1 : 0, bMainStream ? 0 : 1));
	}

	// the result comes back as RequestTalkResult; then the microphone is sent as TALK_DATA
	public void sendTalkCommand(boolean bStart)
	{
		if (bStart)
		{
			m_bTalkPlaying = true;
			SendCommand(CMD_TALK_START, null, 0);
		} else
		{
			m_bTalkPlaying = false;
			StopTalkCapture();
			SendCommand(CMD_TALK_STOP, null, 0);
		}
	}

	private void StartTalkCapture()
	{
		StopTalkCapture();
		m_bTalkCapture = true;
		m_TalkThread = new Thread(() -> {
			AudioRecord iRecord = null;
			try
			{
				final int iSampleRate = 8000;
				final int iSamples = 320;	// 40 ms
				int iMinSize = AudioRecord.getMinBufferSize(iSampleRate, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				iRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, iSampleRate, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT, Math.max(iMinSize, iSamples * 4));
				iRecord.startRecording();
				short[] pPcm = new short[iSamples];
				byte[] pData = new byte[4 + iSamples];
				ServerTool.le_int2byteArray(AUDIO_FORMAT_G711, pData, 0);
				while (m_bTalkCapture)
				{
					int iRead = iRecord.read(pPcm, 0, iSamples);
					if (iRead <= 0)
					{
						Thread.sleep(40);
						continue;
					}
					for (int i = 0; i < iRead; i++)
					{
						pData[4 + i] = LinearToALaw(pPcm[i]);
					}
					SendCommand(CMD_TALK_DATA, pData, 4 + iRead);
				}
			} catch (Exception e)
			{
				Log.e("ServerBase.talk", e.toString());
			} finally
			{
				if (iRecord != null)
				{
					try
					{
						iRecord.stop();
					} catch (Exception e)
					{
					}
					iRecord.release();
				}
			}
		}, "ServerBase.talk");
		m_TalkThread.start();
	}

	private void StopTalkCapture()
	{
		m_bTalkCapture = false;
		m_TalkThread = null;
	}

	// G.711 A-law of one 16-bit sample
	static byte LinearToALaw(short sSample)
	{
		int iPcm = sSample >> 3;	// 13 bits
		int iMask;
		if (iPcm >= 0)
		{
			iMask = 0xD5;
		} else
		{
			iMask = 0x55;
			iPcm = -iPcm - 1;
		}
		int iSegment = 0;
		int iValue = iPcm;
		while (iValue > 0x1F && iSegment < 8)
		{
			iValue >>= 1;
			iSegment++;
		}
		int iCode;
		if (iSegment >= 8)
		{
			iCode = 0x7F;
		} else
		{
			iCode = (iSegment << 4) | ((iSegment < 2 ? iPcm >> 1 : iPcm >> iSegment) & 0x0F);
		}
		return (byte) (iCode ^ iMask);
	}

	/*********************** PTZ, colour, encoding ***********************/

	public void sendPtzCommand(int iOperation, int iKind, int iChannel, int iSpeed)
	{
		if (iChannel < 1)
		{
			return;
		}
		SendCommand(CMD_PTZ, IntArray(iChannel - 1, iOperation, iKind, iSpeed));
	}

	// sends iCmd with pData as its payload (2821: NET_PTZ_3DCTRL_INFO)
	public void RequestControl(int iChannel, int iCmd, byte[] pData, int iLength)
	{
		SendCommand(iCmd, pData, iLength);
	}

	/**
	 * Colour of channel iChannel0 (0-based); iColor packed bright&lt;&lt;24 | contrast&lt;&lt;16 |
	 * saturation&lt;&lt;8 | hue; iOperation a COLOR_OPERATION code. Get and default come back as
	 * OnChannelColor.
	 */
	public void RequestColor(int iChannel0, int iColor, int iOperation)
	{
		if (iChannel0 < 0)
		{
			return;
		}
		NET_CHNN_COLOR iColorInfo = new NET_CHNN_COLOR();
		iColorInfo.chnn = (short) iChannel0;
		iColorInfo.hide = 0;
		iColorInfo.color = iColor;
		try
		{
			byte[] pData = new byte[NET_CHNN_COLOR.GetStructSize() + 4];
			System.arraycopy(iColorInfo.serialize(), 0, pData, 0, NET_CHNN_COLOR.GetStructSize());
			ServerTool.le_int2byteArray(iOperation, pData, NET_CHNN_COLOR.GetStructSize());
			SendCommand(CMD_COLOR, pData);
		} catch (IOException e)
		{
			Log.e("ServerBase.RequestColor", e.toString());
		}
	}

	// encode settings of channel iChannel0 (0-based), answered by ReplyChannelVideoEncodeInfo
	public void RequestChannelVideoEncodeInfo(int iChannel0)
	{
		if (iChannel0 < 0)
		{
			return;
		}
		SendCommand(CMD_GET_ENCODE, IntArray(iChannel0));
	}

	// pData: CHN_VIDEO_ENCODE_INFO + one CHN_VIDEO_ENCODE_INFO_DETAIL for channel lChannel0
	public void RequestModifyChannelVideoEncodeInfo(long lChannel0, byte[] pData)
	{
		if (pData == null)
		{
			return;
		}
		SendCommand(CMD_SET_ENCODE, pData);
	}

	/*********************** alarm and record state ***********************/

	public long getVideoLoss()
	{
		return m_lVideoLoss;
	}

	public long getMontion()
	{
		return m_lMotion;
	}

	public long getSensor()
	{
		return m_lSensor;
	}

	public long getiVS()
	{
		return m_lIVS;
	}

	public long getShelter()
	{
		return m_lShelter;
	}

	public long getException()
	{
		return m_lException;
	}

	public long getManualRec()
	{
		return m_lManualRec;
	}

	public long getScheduleRec()
	{
		return m_lScheduleRec;
	}

	public long getMontionRec()
	{
		return m_lMotionRec;
	}

	public long getSensorRec()
	{
		return m_lSensorRec;
	}

	public long getOldVideoLoss()
	{
		return m_lOldVideoLoss;
	}

	public long getOldMontion()
	{
		return m_lOldMotion;
	}

	public long getOldSensor()
	{
		return m_lOldSensor;
	}

	/*********************** search and playback ***********************/

	// days with recordings; answered by OnSearchDateReply with DVR3DVR_DATE records
	public void RequestSearchDate(long lChannelMask)
	{
		byte[] pData = new byte[8];
		ServerTool.le_long2byteArray(lChannelMask, pData, 0);
		SendCommand(CMD_SEARCH_DATE, pData);
	}

	/**
	 * Recordings of the channels in lChannelMask (bit ch-1) between two times in seconds since
	 * 1970; answered by onSearchLiveData with DVR3_FILE_INFO_EX records.
	 */
	public void RequestSearchRecord(long lChannelMask, int iStartTime, int iEndTime, int iTypeMask)
	{
		byte[] pData = new byte[20];
		ServerTool.le_long2byteArray(lChannelMask, pData, 0);
		ServerTool.le_int2byteArray(iStartTime, pData, 8);
		ServerTool.le_int2byteArray(iEndTime, pData, 12);
		ServerTool.le_int2byteArray(iTypeMask, pData, 16);
		SendCommand(CMD_SEARCH_RECORD, pData);
	}

	/**
	 * Plays channel iChannel from iStartTime to iEndTime; returns the stream ID the frames, the
	 * acknowledgements and onRemoteVideoEnd carry.
	 */
	public int RequestPlayback(int iChannel, int iStartTime, int iEndTime)
	{
		int iStreamID;
		synchronized (m_StateLock)
		{
			iStreamID = ++m_iPlayStreamID;
		}
		SendCommand(CMD_PLAY, IntArray(iChannel - 1, iStartTime, iEndTime, iStreamID));
		return iStreamID;
	}

	public void RequestPausePlayback(int iChannel, int iStreamID, boolean bPause)
	{
		SendCommand(bPause ? CMD_PAUSE : CMD_RESUME, IntArray(iChannel - 1, iStreamID));
	}

	// iSpeed 1 or 8 times the recorded pace
	public void RequestPlaybackSpeed(int iChannel, int iStreamID, int iSpeed)
	{
		SendCommand(CMD_SPEED, IntArray(iChannel - 1, iStreamID, iSpeed));
	}

	public void RequestStopPlayback(int iChannel, int iStreamID)
	{
		SendCommand(CMD_STOP_PLAY, IntArray(iChannel - 1, iStreamID));
	}

	// acknowledges a played frame; the device sends ahead only a window of frames
	public void replyRemoteLiveData(int iChannel, int iFrameIndex, int iStreamID)
	{
		SendCommand(CMD_PLAY_ACK, IntArray(iChannel - 1, iFrameIndex, iStreamID));
	}

	/*********************** helpers ***********************/

	protected static byte[] IntArray(int... iValues)
	{
		byte[] b = new byte[iValues.length * 4];
		for (int i = 0; i < iValues.length; i++)
		{
			ServerTool.le_int2byteArray(iValues[i], b, i * 4);
		}
		return b;
	}

	protected static void PutString(String strValue, byte[] b, int iOffset, int iSize)
	{
		byte[] pText = strValue.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(pText, 0, b, iOffset, Math.min(pText.length, iSize - 1));
	}

	/**
	 * The DeviceItem fields the DVR3 and DVR4 login records fill alike: the channel, audio, sensor
	 * and relay counts, the function[0] capability bits and the device's texts (NUL-padded fields;
	 * the build date as it is shown).
	 */
	protected static void FillDeviceCapability(DeviceItem item, int iLocalVideo, int iNetVideo, int iAudio, int iSensor,
			int iTotalSensor, int iRelay, long lFunction, byte[] pMac, byte[] pName, byte[] pFirmware, String strBuildDate,
			byte[] pHardware, byte[] pKernel, byte[] pMCU, int iDeviceID)
	{
		item.m_localVideoInputNum = iLocalVideo;
		item.m_netVideoInputNum = iNetVideo;
		item.m_iTotalChannelCount = iLocalVideo + iNetVideo;
		item.m_localAudioInputNum = iAudio;
		item.m_iTotalAudioChannelCount = iAudio;
		item.m_iSensorInputChannelCount = iSensor;
		item.m_iTotalSensorChannelCount = iTotalSensor;
		item.m_iTotalAlarmOutputChannelCount = iRelay;

		item.m_bSupportRecordState = (lFunction & FUNC_RECORD_STATE) != 0;
		item.m_bSupportAudioState = (lFunction & FUNC_AUDIO) != 0;
		item.m_bSupportTalkState = (lFunction & FUNC_TALK) != 0;
		item.m_bSupportPTZ = (lFunction & FUNC_PTZ) != 0;
		item.m_bSupportColor = (lFunction & FUNC_COLOR) != 0;

		item.m_strMac = GlobalUnit.bytes2HexString(pMac);
		item.m_strDeviceName = GetString(pName, 0, pName.length);
		item.m_iSoftVersion = GetString(pFirmware, 0, pFirmware.length);
		item.m_iSoftBuildDate = strBuildDate;
		item.m_sHardVersion = GetString(pHardware, 0, pHardware.length);
		item.m_iKernelVersion = GetString(pKernel, 0, pKernel.length);
		item.m_iMCUVersion = GetString(pMCU, 0, pMCU.length);
		item.m_iDeviceID = iDeviceID;
		item.Set345AboveDevice();
	}

	// NUL-terminated text of a fixed-size field
	protected static String GetString(byte[] b, int iOffset, int iSize)
	{
		int iEnd = iOffset;
		while (iEnd < iOffset + iSize && iEnd < b.length && b[iEnd] != 0)
		{
			iEnd++;
		}
		return new String(b, iOffset, iEnd - iOffset, StandardCharsets.UTF_8);
	}
}
