/*
 * Stand-in for a DVR4 recorder (ServerType 8): the recorder stand-in's login record becomes the
 * 29432-byte DVR4_TVT_DEVICE_PARAM of com.beldevo.network (756 fixed bytes, 64 x DVR4_CHANNEL of
 * 440 bytes, DVR4_DECODE of 516 bytes). Everything else is the shared protocol of ServerBase.
 * Use: new RecorderStandIn(8, httpPort, cmdPort, new Dvr4Family()).
 */
package standin;

/** The DVR4 family: its login record, filled from the device's settings. */
public class Dvr4Family implements RecorderStandIn.Family
{
	public static final int RECORD_SIZE = 29432;
	static final int FIXED_SIZE = 756;
	static final int CHANNEL_SIZE = 440;

	@Override
	public byte[] LoginRecord(RecorderStandIn device)
	{
		byte[] b = new byte[RECORD_SIZE];
		b[0] = (byte) device.m_iAudioChannels;		// localAudioNum
		b[1] = (byte) device.m_iLocalChannels;		// localVideoInNum
		b[2] = 1;									// line in
		b[3] = 1;									// line out
		b[4] = (byte) device.m_iLocalChannels;		// sensors
		b[5] = 1;									// relays
		b[6] = 1;									// disk controllers
		b[8] = 1;									// network ports
		b[12] = 1;									// HDMI
		b[14] = 1;									// VGA
		b[15] = 2;									// USB
		b[16] = (byte) device.m_iNetChannels;		// netVideoInNum
		b[19] = 8;									// online users
		b[20] = 16;
		b[21] = 4;
		b[22] = 16;
		b[23] = 4;
		b[24] = 16;
		RecorderStandIn.PutInt(b, 28, device.m_iFunction);	// function[0]
		RecorderStandIn.PutInt(b, 60, 4);					// device id
		RecorderStandIn.PutInt(b, 64, 1);					// PAL
		byte[] pMac = { 0x02, 0x00, 0x00, 0x00, 0x00, 0x08 };
		System.arraycopy(pMac, 0, b, 72, pMac.length);
		RecorderStandIn.PutString(b, 80, 68, device.m_strDeviceName);
		RecorderStandIn.PutString(b, 148, 68, "SN0000000008");
		RecorderStandIn.PutString(b, 216, 68, device.m_strFirmware);
		RecorderStandIn.PutString(b, 284, 68, "20260101");
		RecorderStandIn.PutString(b, 352, 68, "1.0");
		RecorderStandIn.PutString(b, 420, 68, "4.9.0");
		RecorderStandIn.PutString(b, 488, 68, "1.0");
		RecorderStandIn.PutString(b, 556, 64, "en");
		RecorderStandIn.PutString(b, 620, 68, "2026-01-01");
		RecorderStandIn.PutString(b, 688, 68, "StandIn");
		int iChannels = device.GetChannelCount();
		for (int i = 0; i < 64; i++)
		{
			int o = FIXED_SIZE + i * CHANNEL_SIZE;
			RecorderStandIn.PutInt(b, o, i < device.m_iLocalChannels ? 0 : 1);	// local or network input
			RecorderStandIn.PutInt(b, o + 4, i < iChannels ? 1 : 0);
			if (i < iChannels)
			{
				RecorderStandIn.PutString(b, o + 8, 68, "CH" + (i + 1));
			}
		}
		RecorderStandIn.PutInt(b, FIXED_SIZE + 64 * CHANNEL_SIZE, iChannels);	// DVR4_DECODE.decodeChnnNum
		return b;
	}
}
