/*
 * Asks a server at address:port for "/server.js" with an HTTP GET on a background thread, stores
 * the server type and port numbers from the reply in GlobalUnit, and reports the outcome to an
 * HttpInterface listener. startHttpConnect builds the URL through fetchPage, which hands it to
 * ConnectionThread by setting its flags; the thread polls those flags every 500 ms and performs
 * one request. Codes passed to onHttpReturnCode are 0 when a supported type and its ports were
 * stored, 1 when the request failed, 2 for any other server type and 3 when the idle sleep was
 * interrupted.
 */
package com.beldevo.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient 
{

    private	static final char HTML_TAG_OPEN = '<';

    private	static final char HTML_TAG_CLOSE = '>';

    private	static final String SERVER = "/server.js";
    
    private static String HEADER_CONTENTTYPE = "content-type";
    private static String CONTENTTYPE_TEXTHTML = "text/html";
    
	/**
	 * A match anywhere in the lower-cased address counts as a protocol already given; otherwise
	 * the first entry is prepended.
	 */
	private static final String HTTP_PROTOCOL[] = {
	"http://",
	"http:\\",
	"https://",
	"https:\\"
	};
	
	String m_strServerAddress = "";
	String m_strServerPort = "";
	
	 
	public HttpClient(HttpInterface iNotify,String strSeverAddress,String strServerPort) 
	{
		m_Notify = iNotify;
		m_strServerAddress = strSeverAddress;
		m_strServerPort = strServerPort;
	}
	
	
	/**
	 * Returns false and does nothing while the current thread has a request pending or running;
	 * _start is cleared once a request completes, so later calls are accepted again.
	 */
	public boolean startHttpConnect()
	{
		boolean ret = false;
		if(!_connectionThread.isStarted())
		{
			String	strAddress;
			strAddress	= m_strServerAddress + ":" +m_strServerPort;
			fetchPage(strAddress);
			ret = true;
		}
		
		return ret;
	}
	
	public void closeHttpConnect()
	{
		// With the listener cleared, any later result is dropped and parseHttpContent stores
		// nothing in GlobalUnit.
		m_Notify = null;
		if (_connectionThread != null)
		{
			_connectionThread._stop = true;
		}
	}
	
	
	private ConnectionThread _connectionThread = new ConnectionThread();

	private class ConnectionThread extends Thread
	{
		private static final int TIMEOUT = 500;
		private String _theUrl;
		private volatile boolean _start = false;
		private volatile boolean _stop = false;

		private synchronized String getUrl()
		{
			return _theUrl;
		}

		private boolean isStarted()
		{
			return _start;
		}

		/**
		 * Takes the same monitor that run holds for the whole request, so a call made while a
		 * request is in flight blocks until it finishes.
		 */
		private void fetch(String url)
		{
			synchronized (this)
			{
				_start = true;
				_theUrl = url;
			}
		}
		
		/**
		 * Only the one character after "ServerType=" is read, so types are single digits. Example:
		 * "ServerType=4\r\nDataPort=5000\r\nCmdPort=5001\r\n" stores type 4, data port 5000 and
		 * command port 5001 and reports 0. Types 5 to 7 read NetPort up to "\n" instead. A
		 * non-numeric value throws NumberFormatException, which run's outer catch reports as 1
		 * when a listener is set.
		 */
		private void parseHttpContent(String strContent)
		{
			int index_Start = strContent.indexOf("ServerType=");
			int index_End = strContent.indexOf("\n",index_Start);
			String strServerType = strContent.substring(index_Start+"ServerType=".length(), index_Start+"ServerType=".length()+1);
			
			if (m_Notify != null)
			{
				int iServerType = Integer.parseInt(strServerType);
				GlobalUnit.m_iSeverType = iServerType;
				if (iServerType == 5 || iServerType == 6 || iServerType == 7)
				{
					index_Start = strContent.indexOf("NetPort=");
					index_End = strContent.indexOf("\n",index_Start);
					String strDataPort = strContent.substring(index_Start+"NetPort=".length(), index_End);
					GlobalUnit.m_iServerDataPort = Integer.parseInt(strDataPort);

					m_Notify.onHttpReturnCode(0);
				}
				else if (iServerType == 4)
				{
					index_Start = strContent.indexOf("DataPort=");
					index_End = strContent.indexOf("\r\n",index_Start);
					String strDataPort = strContent.substring(index_Start+"DataPort=".length(), index_End);
					GlobalUnit.m_iServerDataPort = Integer.parseInt(strDataPort);
					
					index_Start = strContent.indexOf("CmdPort=");
					index_End = strContent.indexOf("\r\n",index_Start);
					String strCmdPort = strContent.substring(index_Start+"CmdPort=".length(), index_End);
					GlobalUnit.m_iServerCmdPort = Integer.parseInt(strCmdPort);
					
					m_Notify.onHttpReturnCode(0);
				}
				else
				{
					m_Notify.onHttpReturnCode(2);
				}
			}
		}
	
		public void run()
		{
			
			while(true)
			{
				if (!_start && !_stop)
				{
					try
					{
						sleep(TIMEOUT);
					}
					catch (InterruptedException e)
					{
						System.err.println(e.toString());
						if (m_Notify != null)
						{
							m_Notify.onHttpReturnCode(3);
						}
					}
					continue;
				}
				
				if (_stop)
				{
					return;
				}
				
				try
				{
					synchronized (this)
					{
						
						try
						{
							URL url = new URL(getUrl());
							
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							conn.setDoInput(true);
							conn.setConnectTimeout(10 * 1000);
							conn.setRequestMethod("GET");
							conn.setRequestProperty("accept", "*/*");
							conn.connect();
							InputStream stream = conn.getInputStream();
							int length = -1;
							byte[] b = new byte[1024];
							String strReturn;
							try
							{
								// Only this single read of up to 1024 bytes is parsed, decoded
								// with the platform default charset, so the reply must arrive in
								// that first chunk.
								length = stream.read(b);
								strReturn = new String(b, 0, length);
							}
							finally
							{
								conn.disconnect();
								stream.close();
							}
							// Set before parsing so the thread ends after this one request,
							// whatever the parse reports.
							_stop = true;
							// Gives the last line a "\n" terminator even when the reply has none,
							// so the NetPort search finds its end.
							strReturn += "\n";
							parseHttpContent(strReturn);	
						}
						catch (IOException e)
						{
							// Without a listener the flags are left alone, so _start is cleared
							// below and the thread returns to idle polling.
							if (m_Notify!= null)
							{
								_stop = true;
								m_Notify.onHttpReturnCode(1);
							}
						}

							
						_start = false;
					}
				}
				catch (Exception e)
				{
					// without a listener the request is simply retried
					if (m_Notify != null)
					{
						_stop = true; 
						m_Notify.onHttpReturnCode(1);
						break;
					}
				}
			}
		}
	}
	
	HttpInterface m_Notify = null;
	
	private void fetchPage(String url)
	{
		String lcase = url.toLowerCase();
		boolean isValidProtocol = false;
		for(int i = HTTP_PROTOCOL.length - 1; i >= 0; i --)
		{
			if(-1 != lcase.indexOf(HTTP_PROTOCOL[i]))
			{
				isValidProtocol = true;
				break;
			}
		}

		if(!isValidProtocol)
		{
			url = HTTP_PROTOCOL[0] + url;
		}
		
		url +=  SERVER;
		if (_connectionThread._stop || _connectionThread.getState() == Thread.State.TERMINATED)
		{
			_connectionThread = new ConnectionThread();
		}
		_connectionThread.fetch(url);
		if (_connectionThread.getState() == Thread.State.NEW)
		{
			_connectionThread.start();
		}
	}
}
