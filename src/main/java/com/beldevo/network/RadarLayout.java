package com.beldevo.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.jallevan.network.R;
import com.beldevo.other.DeviceItem;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import com.beldevo.skin.WifiAnimationView;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * LAN search ("radar"): asks the devices on the local network to answer and places each one that
 * does on the radar; a tap on a found device hands it to the owner to be added.
 *
 * The search on the wire (the code fixes only the reply record, so the rest is decided here):
 * - Request: 12 bytes, u32 head, u32 ver, u32 cmd, little-endian, with head = MULTICAST_HEAD,
 *   ver = MULTICAST_VER, cmd = MULTICAST_CMD_SEARCH, sent as UDP to the group
 *   m_strMultiCastAddress, port m_iMultiCastPort (TTL 1) every SEARCH_INTERVAL ms while searching.
 * - Reply: one MultiCastReplyInfo record (240 bytes, the layout MultiCastReplyInfo.deserialize
 *   reads, head = MULTICAST_HEAD, cmd = MULTICAST_CMD_REPLY), sent by the device as unicast UDP to
 *   the source address and port of the request. A record with another head is ignored.
 * - The found device is reached at ipaddr (low byte first, as GlobalUnit.LongToIPString reads it;
 *   the sender's address when ipaddr is 0) and nHttpPort (the port of the HTTP probe Login makes);
 *   its name is DevName up to the first NUL, its MAC is MacAddr.
 * Tests point m_strMultiCastAddress at 127.0.0.1, where the recorder stand-in answers.
 */
public class RadarLayout extends BaseAbsoluteLayout implements ShowDevInfo.UpdateDeviceInterface
{
	public static String m_strMultiCastAddress = "239.255.42.42";
	public static int m_iMultiCastPort = 23456;
	public static final int MULTICAST_HEAD = 0x4D554C54;
	public static final int MULTICAST_VER = 1;
	public static final int MULTICAST_CMD_SEARCH = 1;
	public static final int MULTICAST_CMD_REPLY = 2;
	static final int SEARCH_INTERVAL = 2000;
	static final int RADAR_CAPACITY = 12;
	static final int MESSAGE_FOUND_DEVICE = 0x2001;

	/**
	 * The owner (DeviceManagerView) adds the tapped device and closes the radar on return.
	 */
	public interface RadarLayoutInterface
	{
		void RadarLayout_AddDevice(DeviceItem item);
		void RadarLayout_Return();
	}

	private RadarLayoutInterface	m_iRadarInterface	= null;
	private ShowDevInfo			m_iShowDevInfo		= null;
	private MulticastSocket		m_iSocket			= null;
	private Thread				m_iSearchThread		= null;
	private volatile boolean	m_bSearching		= false;
	private ImageView			m_iRadarImage		= null;
	private int					m_iTitleHeight;
	private int					m_iHDistance;
	private int					m_iRadarWidth;
	private int					m_iRadarTop;
	private int					m_iDeviceWidth;

	public RadarLayout(Context context, MainViewActivity parent, RadarLayoutInterface cb)
	{
		super(context, parent);
		m_iRadarInterface = cb;
		m_iShowDevInfo = new ShowDevInfo(RADAR_CAPACITY);
	}

	public void SetupLayout()
	{
		m_iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		m_iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
		m_iDeviceWidth = DefaultHeight.BUTTON_HEIGHT_2 * 2 * GlobalUnit.m_iScreenWidth / 240;
		m_iRadarWidth = GlobalUnit.m_iScreenWidth - 2 * m_iHDistance;
		m_iRadarTop = m_iTitleHeight + (GlobalUnit.m_iScreenHeight - m_iTitleHeight - m_iRadarWidth) / 2;
		SetupScreen(this, R.color.common_background_area, getResources().getString(R.string.search), new OnClickListener() {
			@Override
			public void onClick(View v) {
				StopRadarSearch();
				if(m_iRadarInterface != null)
				{
					m_iRadarInterface.RadarLayout_Return();
				}
			}
		});
		// the sweep turns once every 3 s while the search runs
		m_iRadarImage = AddImageViewToLayOut(getContext(), this, R.drawable.rader_shader,
				m_iRadarWidth, m_iRadarWidth, m_iHDistance, m_iRadarTop, 1);
		GlobalUnit.m_bRadarVisiable = true;
		StartRadarSearch();
	}

	public void StartRadarSearch()
	{
		if(m_bSearching)
		{
			return;
		}
		RotateAnimation iAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		iAnimation.setDuration(3000);
		iAnimation.setRepeatCount(Animation.INFINITE);
		iAnimation.setInterpolator(new LinearInterpolator());
		if(m_iRadarImage != null)
		{
			m_iRadarImage.startAnimation(iAnimation);
		}
		m_bSearching = true;
		m_iSearchThread = new Thread("RadarLayout.search") {
			@Override
			public void run() {
				SearchLoop();
			}
		};
		m_iSearchThread.start();
	}

	/**
	 * Ends the search: the socket is closed, which also ends a receive that waits.
	 */
	public void StopRadarSearch()
	{
		m_bSearching = false;
		synchronized (this)
		{
			if(m_iSocket != null)
			{
				m_iSocket.close();
				m_iSocket = null;
			}
		}
		if(m_iRadarImage != null)
		{
			m_iRadarImage.clearAnimation();
		}
		GlobalUnit.m_bRadarVisiable = false;
	}

	private void SearchLoop()
	{
		MulticastSocket iSocket;
		try {
			iSocket = new MulticastSocket();
			iSocket.setTimeToLive(1);
			iSocket.setSoTimeout(SEARCH_INTERVAL / 4);
		} catch (IOException e) {
			m_bSearching = false;
			return;
		}
		synchronized (this)
		{
			if(!m_bSearching)
			{
				iSocket.close();
				return;
			}
			m_iSocket = iSocket;
		}
		ByteBuffer iRequest = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
		iRequest.putInt(MULTICAST_HEAD).putInt(MULTICAST_VER).putInt(MULTICAST_CMD_SEARCH);
		byte[] buffer = new byte[1024];
		long lLastSend = 0;
		while(m_bSearching)
		{
			try {
				if(System.currentTimeMillis() - lLastSend >= SEARCH_INTERVAL)
				{
					InetAddress iGroup = InetAddress.getByName(m_strMultiCastAddress);
					iSocket.send(new DatagramPacket(iRequest.array(), 12, iGroup, m_iMultiCastPort));
					lLastSend = System.currentTimeMillis();
				}
				DatagramPacket iPacket = new DatagramPacket(buffer, buffer.length);
				iSocket.receive(iPacket);
				if(iPacket.getLength() < MultiCastReplyInfo.GetStructSize() - 1)
				{
					continue;
				}
				byte[] data = new byte[MultiCastReplyInfo.GetStructSize()];
				System.arraycopy(iPacket.getData(), 0, data, 0, Math.min(iPacket.getLength(), data.length));
				MultiCastReplyInfo iInfo = MultiCastReplyInfo.deserialize(data, 0);
				if(iInfo.head != MULTICAST_HEAD || iInfo.cmd != MULTICAST_CMD_REPLY)
				{
					continue;
				}
				if(iInfo.ipaddr == 0)
				{
					byte[] ip = iPacket.getAddress().getAddress();
					iInfo.ipaddr = (ip[0] & 0xFF) | (ip[1] & 0xFF) << 8 | (ip[2] & 0xFF) << 16 | (ip[3] & 0xFF) << 24;
				}
				UpdateDeviceInfo(iInfo);
			} catch (java.net.SocketTimeoutException e) {
			} catch (IOException e) {
				if(!m_bSearching)
				{
					break;
				}
			}
		}
		iSocket.close();
	}

	/**
	 * Receive thread: the reply becomes a DeviceItem and goes to the UI thread.
	 */
	@Override
	public void UpdateDeviceInfo(MultiCastReplyInfo info)
	{
		DeviceItem iItem = new DeviceItem();
		int iLength = 0;
		while(iLength < info.DevName.length && info.DevName[iLength] != 0)
		{
			iLength++;
		}
		String strName = "";
		try {
			strName = new String(info.DevName, 0, iLength, "UTF-8").trim();
		} catch (java.io.UnsupportedEncodingException e) {
		}
		int iPort = info.nHttpPort & 0xFFFF;
		String strAddress = GlobalUnit.LongToIPString(info.ipaddr & 0xFFFFFFFFL);
		if(iPort != 0 && iPort != 80)
		{
			strAddress += ":" + iPort;
		}
		iItem.m_strServerName = strName.equals("") ? strAddress : strName;
		iItem.m_strServerAddress = strAddress;
		iItem.m_strMac = GlobalUnit.bytes2HexString(info.MacAddr);
		m_handler.sendMessage(m_handler.obtainMessage(MESSAGE_FOUND_DEVICE, iItem));
	}

	/**
	 * Puts a newly found device on its radar slot; the slots are taken in ShowDevInfo's random
	 * order, on a circle at 0.6 of the radar radius.
	 */
	void AddFoundDevice(final DeviceItem iItem)
	{
		for(int i = 0; i < m_iShowDevInfo.foundNum; i++)
		{
			if(m_iShowDevInfo.castInfo[i].m_strServerAddress.equals(iItem.m_strServerAddress))
			{
				return;
			}
		}
		if(m_iShowDevInfo.foundNum >= m_iShowDevInfo.capacityNum)
		{
			return;
		}
		int iSlot = m_iShowDevInfo.showIdex[m_iShowDevInfo.foundNum];
		m_iShowDevInfo.castInfo[m_iShowDevInfo.foundNum] = iItem;
		m_iShowDevInfo.foundNum++;
		double dAngle = 2 * Math.PI * iSlot / m_iShowDevInfo.capacityNum;
		int iRadius = m_iRadarWidth * 3 / 10;
		int iTextHeight = m_iTitleHeight * 2 / 3;
		int iCellWidth = m_iDeviceWidth * 2;
		int x = m_iHDistance + m_iRadarWidth / 2 + (int)(iRadius * Math.cos(dAngle)) - iCellWidth / 2;
		int y = m_iRadarTop + m_iRadarWidth / 2 + (int)(iRadius * Math.sin(dAngle)) - m_iDeviceWidth / 2;
		BaseAbsoluteLayout iCell = AddOneABSLayout(getContext(), this, iCellWidth, m_iDeviceWidth + iTextHeight, x, y);
		WifiAnimationView iWifi = new WifiAnimationView(getContext(), null);
		iCell.addView(iWifi, new AbsoluteLayout.LayoutParams(m_iDeviceWidth, m_iDeviceWidth, (iCellWidth - m_iDeviceWidth) / 2, 0));
		iWifi.initBitmap();
		// a device already in the list shows as added
		iWifi.setLoginStatus(GlobalUnit.m_GlobalItem.isExistItem(iItem.m_strServerAddress, null));
		AddTextViewToLayOut(getContext(), iCell, iItem.m_strServerName, getResources().getColor(R.color.common_text),
				GlobalUnit.m_SmallTextSize, Gravity.CENTER, iCellWidth, iTextHeight, 0, m_iDeviceWidth, 1);
		iCell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_iRadarInterface != null)
				{
					m_iRadarInterface.RadarLayout_AddDevice(iItem);
				}
			}
		});
	}

	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MESSAGE_FOUND_DEVICE && m_bSearching)
			{
				AddFoundDevice((DeviceItem)msg.obj);
			}
		}
	};

	@Override
	public void onSystemHomeKeyClick()
	{
		super.onSystemHomeKeyClick();
		StopRadarSearch();
	}

	@Override
	public void BaseReleaseAllResource()
	{
		StopRadarSearch();
		super.BaseReleaseAllResource();
	}
}
