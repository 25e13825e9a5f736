/*
 * Stand-in for a device of ServerType 4, whose probe names a command port and a separate data port
 * (see com.beldevo.network.ServerNewCard): the recorder stand-in with a second listening port. A
 * connection to the data port logs in like a command connection and is tied to the latest command
 * session of the same user; that session's live requests are carried out on it, so its frames go
 * out on the data connection. Without a data connection the frames stay on the command one.
 * Use: new RecorderStandIn(4, httpPort, cmdPort, new NewCardFamily(dataPort)).
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/** Type 4: the DVR3 login record, and the data port. */
public class NewCardFamily extends RecorderStandIn.Dvr3Family
{
	private final ServerSocket m_DataSocket;
	private volatile RecorderStandIn m_Device = null;
	private final Set<RecorderStandIn.Session> m_DataSessions = new CopyOnWriteArraySet<RecorderStandIn.Session>();
	// command session -> its LOGIN payload; command session -> its data session
	private final Map<RecorderStandIn.Session, byte[]> m_Logins = new ConcurrentHashMap<RecorderStandIn.Session, byte[]>();
	private final Map<RecorderStandIn.Session, RecorderStandIn.Session> m_DataOf = new ConcurrentHashMap<RecorderStandIn.Session, RecorderStandIn.Session>();
	private volatile RecorderStandIn.Session m_LastCommand = null;

	/** iDataPort 0 takes a free port. */
	public NewCardFamily(int iDataPort) throws IOException
	{
		m_DataSocket = new ServerSocket(iDataPort, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this::AcceptLoop, "NewCardFamily-data");
		thread.setDaemon(true);
		thread.start();
	}

	public int GetDataPort()
	{
		return m_DataSocket.getLocalPort();
	}

	/** True once a data connection is tied to a command session. */
	public boolean HasDataConnection()
	{
		return !m_DataOf.isEmpty();
	}

	public void Close()
	{
		try
		{
			m_DataSocket.close();
		} catch (IOException e)
		{
		}
	}

	@Override
	public String ServerJs(RecorderStandIn device)
	{
		m_Device = device;
		return "ServerType=4\r\nDataPort=" + GetDataPort() + "\r\nCmdPort=" + device.GetCmdPort() + "\r\n";
	}

	@Override
	public byte[] LoginRecord(RecorderStandIn device)
	{
		m_Device = device;
		return super.LoginRecord(device);
	}

	private void AcceptLoop()
	{
		while (!m_DataSocket.isClosed())
		{
			try
			{
				Socket socket = m_DataSocket.accept();
				RecorderStandIn device = m_Device;
				if (device == null)
				{
					socket.close();
					continue;
				}
				RecorderStandIn.Session session = device.new Session(socket);
				m_DataSessions.add(session);
				session.Start();
			} catch (IOException e)
			{
				// closed
			}
		}
	}

	@Override
	public boolean OnCommand(RecorderStandIn.Session session, int iCmd, byte[] pData)
	{
		m_Device = session.GetDevice();
		if (iCmd == RecorderStandIn.CMD_LOGIN)
		{
			if (m_DataSessions.contains(session))
			{
				// logged in first, then tied to the latest command session of the same login, so
				// the live requests handed on to it never meet a session not yet logged in
				session.OnSharedCommand(iCmd, pData);
				RecorderStandIn.Session command = m_LastCommand;
				if (session.IsLogined() && command != null && Arrays.equals(m_Logins.get(command), pData))
				{
					m_DataOf.put(command, session);
				}
				return true;
			} else
			{
				m_Logins.put(session, pData);
				m_LastCommand = session;
			}
			return false;
		}
		RecorderStandIn.Session data = m_DataOf.get(session);
		if (data == null)
		{
			return false;
		}
		switch (iCmd)
		{
			case RecorderStandIn.CMD_LIVE:
				data.OnSharedCommand(iCmd, pData);
				session.Reply(iCmd, RecorderStandIn.NETERR_SUCCESS, new byte[8]);
				return true;
			case RecorderStandIn.CMD_AUDIO:
				data.OnSharedCommand(iCmd, pData);
				session.Reply(iCmd, RecorderStandIn.NETERR_SUCCESS, null);
				return true;
			case RecorderStandIn.CMD_KEYFRAME:
				data.OnSharedCommand(iCmd, pData);
				return true;
			default:
				return false;
		}
	}
}
