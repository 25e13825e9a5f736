package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the NAT-traversal server that the native libNatTraveral reaches (its own stand-in is
 * stubs/native/NatTraveral.c). It listens on 127.0.0.1 and keeps a registry of device numbers, each
 * with its family type (3 DVR3, 4 DVR4, 20001 NVMS) and the host:port of the recorder behind it.
 * Each connection sends one text line first:
 * <ul>
 * <li>"VERSION &lt;devNo&gt;\n" is answered "&lt;type&gt;\n" ("-1\n" when not registered), then closed;</li>
 * <li>"CONNECT &lt;devNo&gt;\n" opens a TCP connection to the registered recorder and is answered
 * "OK\n", after which bytes are relayed both ways until either side closes; otherwise "FAIL\n".</li>
 * </ul>
 * Device numbers are matched without regard to case (Login sends them in upper case).
 */
public class TraversalStandIn implements AutoCloseable
{
	private static class Device
	{
		int m_iType;
		String m_strHost;
		int m_iPort;
	}

	private final Map<String, Device> m_DeviceMap = new ConcurrentHashMap<String, Device>();
	private final ServerSocket m_ServerSocket;
	private volatile boolean m_bRunning = true;

	/** Listens on 127.0.0.1:iPort; port 0 takes a free port (see GetPort). */
	public TraversalStandIn(int iPort) throws IOException
	{
		m_ServerSocket = new ServerSocket(iPort, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this::AcceptLoop, "TraversalStandIn");
		thread.setDaemon(true);
		thread.start();
	}

	public int GetPort()
	{
		return m_ServerSocket.getLocalPort();
	}

	/** Registers (or replaces) the device strDeviceNo of family iType, reached at strHost:iPort. */
	public void Register(String strDeviceNo, int iType, String strHost, int iPort)
	{
		Device device = new Device();
		device.m_iType = iType;
		device.m_strHost = strHost;
		device.m_iPort = iPort;
		m_DeviceMap.put(strDeviceNo.toUpperCase(), device);
	}

	@Override
	public void close()
	{
		m_bRunning = false;
		try
		{
			m_ServerSocket.close();
		}
		catch (IOException e)
		{
		}
	}

	private void AcceptLoop()
	{
		while (m_bRunning)
		{
			try
			{
				Socket socket = m_ServerSocket.accept();
				Thread thread = new Thread(() -> Serve(socket), "TraversalStandIn-session");
				thread.setDaemon(true);
				thread.start();
			}
			catch (IOException e)
			{
				// closed
			}
		}
	}

	private void Serve(Socket client)
	{
		Socket device = null;
		try
		{
			InputStream in = client.getInputStream();
			OutputStream out = client.getOutputStream();
			String[] strParts = ReadLine(in).trim().split(" ");
			Device item = strParts.length == 2 ? m_DeviceMap.get(strParts[1].toUpperCase()) : null;
			if (strParts[0].equals("VERSION"))
			{
				out.write(((item == null ? -1 : item.m_iType) + "\n").getBytes(StandardCharsets.ISO_8859_1));
			}
			else if (strParts[0].equals("CONNECT") && item != null)
			{
				try
				{
					device = new Socket(item.m_strHost, item.m_iPort);
				}
				catch (IOException e)
				{
					device = null;
				}
				if (device != null)
				{
					out.write("OK\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
					// Device to client on a second thread, client to device here
					final Socket peer = device;
					Thread thread = new Thread(() -> Relay(peer, client), "TraversalStandIn-relay");
					thread.setDaemon(true);
					thread.start();
					Relay(client, device);
					thread.join();
					return;
				}
				out.write("FAIL\n".getBytes(StandardCharsets.ISO_8859_1));
			}
			else
			{
				out.write("FAIL\n".getBytes(StandardCharsets.ISO_8859_1));
			}
			out.flush();
		}
		catch (IOException | InterruptedException e)
		{
			// the session ends
		}
		finally
		{
			CloseQuietly(client);
			CloseQuietly(device);
		}
	}

	/** Copies from one socket to the other; when either side ends, both are closed. */
	private static void Relay(Socket from, Socket to)
	{
		byte[] buffer = new byte[65536];
		try
		{
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			int iCount;
			while ((iCount = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, iCount);
				out.flush();
			}
		}
		catch (IOException e)
		{
			// one side closed
		}
		CloseQuietly(from);
		CloseQuietly(to);
	}

	/** Reads bytes up to "\n" (not included), one at a time so nothing after the line is taken. */
	private static String ReadLine(InputStream in) throws IOException
	{
		StringBuilder builder = new StringBuilder();
		int iByte;
		while ((iByte = in.read()) != -1 && iByte != '\n')
		{
			builder.append((char)iByte);
		}
		return builder.toString();
	}

	private static void CloseQuietly(Socket socket)
	{
		if (socket == null)
		{
			return;
		}
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
		}
	}
}
