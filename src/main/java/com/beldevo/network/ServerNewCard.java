package com.beldevo.network;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.beldevo.other.DeviceItem;

/**
 * Devices of server type 4, whose probe names a command port and a separate data port. They speak
 * ServerBase's protocol and log in with the DVR3 record (DVR3NET_LOGIN_SUCCESS_REPLY), without the
 * encode check. After the login the client opens a second connection to the data port and sends
 * LOGIN there as well; the device answers it like the first and from then on sends the session's
 * LIVE_DATA, PLAY_DATA and PLAY_COMPLETE on that connection. The login is reported once that answer
 * is in, so the first live request follows it. When the data port is the command port (a cached
 * device) or cannot be reached or answer, the stream stays on the command connection.
 */
public class ServerNewCard extends ServerDVR3
{
	private DataConnection m_DataConnection = null;
	private final Object m_DataLock = new Object();

	public ServerNewCard(Login login, String strUserName, String strPassword)
	{
		super(login, strUserName, strPassword);
	}

	@Override
	protected void OnLoginAccepted()
	{
		if (m_iServerDataPort > 0 && m_iServerDataPort != m_iServerCmdPort)
		{
			DataConnection iConnection = new DataConnection(this);
			synchronized (m_DataLock)
			{
				m_DataConnection = iConnection;
			}
			boolean bLoggedIn = iConnection.createConnection(m_iServerType, m_strConnectAddress, m_iServerDataPort, m_iServerDataPort)
					&& iConnection.WaitLogin();
			synchronized (m_DataLock)
			{
				if (m_DataConnection != iConnection)
				{
					return;
				}
				if (!bLoggedIn)
				{
					m_DataConnection = null;
				}
			}
			if (!bLoggedIn)
			{
				iConnection.CloseAllResource();
			}
		}
		onLoginSuccess();
	}

	@Override
	public void CloseConnection()
	{
		super.CloseConnection();
		DataConnection iConnection;
		synchronized (m_DataLock)
		{
			iConnection = m_DataConnection;
			m_DataConnection = null;
		}
		if (iConnection != null)
		{
			iConnection.CloseAllResource();
		}
	}

	/**
	 * The connection to the data port: logs in like the command connection and hands the stream
	 * packets to its server.
	 */
	static class DataConnection extends ServerBase
	{
		private final ServerNewCard m_Owner;
		private final CountDownLatch m_Accepted = new CountDownLatch(1);

		DataConnection(ServerNewCard owner)
		{
			super(null, owner.m_strUserName, owner.m_strPassword);
			m_Owner = owner;
		}

		@Override
		protected int ParseLoginReply(byte[] pData, int iOffset, int iLength, DeviceItem item)
		{
			return NET_CTRL_FAIL.NETERR_SUCCESS;
		}

		// no heartbeat and no report: the command connection does both
		@Override
		protected void OnLoginAccepted()
		{
			m_Accepted.countDown();
		}

		// true once the device accepted the login, within 5 s
		boolean WaitLogin()
		{
			try
			{
				return m_Accepted.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e)
			{
				return false;
			}
		}

		@Override
		protected boolean OnDeviceCommand(int iCmd, byte[] pData, int iOffset, int iLength)
		{
			if (iCmd == CMD_LIVE_DATA || iCmd == CMD_PLAY_DATA || iCmd == CMD_PLAY_COMPLETE)
			{
				m_Owner.OnPacket(iCmd, pData, iOffset, iLength);
				return true;
			}
			return false;
		}
	}
}
