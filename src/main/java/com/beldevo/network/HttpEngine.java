/*
 * Fetches a server's server.js page over HTTP and reads its server type and port numbers from
 * key=value lines into fields exposed by the getters. Until Download succeeds, the getters return
 * the defaults: type 0 and both ports 80.
 */
package com.beldevo.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;


public class HttpEngine {
	final String HTTP_HEADER = "http://";
	final String HTTP_PAGE = "/server.js";
	
	//服务器类型
	private int m_iServerType;

	//监听端口
	private int	m_iDataPort;//数据端口

	private int m_iCommandPort;//指令端口
	
	private int m_iNC;
	
	
	Object mutex;

	public HttpEngine(){
		m_iServerType = 0;
		m_iDataPort = 80;
		m_iCommandPort = 80;
		m_iNC = 1;
		mutex = new Object();
	}

	public boolean Download(String strAdddress, String strName, String strPwd)
	{
		if(strAdddress == null || strAdddress.indexOf(" ") != -1)
		{
			return false;
		}
		
		String address;
		if(strAdddress.indexOf(HTTP_HEADER) == -1)
		{
			address = HTTP_HEADER + strAdddress;
		}
		else
		{
			address = strAdddress;
		}
		if(address.indexOf(HTTP_PAGE) == -1)
		{
			address += HTTP_PAGE;
		}
		boolean bReturn = false;
		String strReturn = "";  
		try 
		{  
			// With type 8 no request is made and an empty body is parsed, which sets the command
			// port to 0 because NetPort= is absent.
			if(m_iServerType != 8)
			{
				URL url = new URL(address);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				if (conn != null) 
				{  
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.setConnectTimeout(5 * 1000);//建立连接超时时间5秒
					conn.setReadTimeout(10 * 1000);//读取时间10秒
					conn.setRequestMethod("GET");
					conn.setRequestProperty("accept","*/*");//增加HTTP报头信息
					conn.connect();
						
					BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						
					String line;
					while ((line = rd.readLine()) != null) 
					{
						strReturn += line + "\n";
					}
					rd.close();
					conn.disconnect();
				} 
				else 
				{//出错
					return false;
				}
			}
			
			ParseServerInfo(strReturn);//解析"server.js"串
			bReturn = true;
		} 
		catch (Exception e){
			Log.e("error", e.toString());
		}
		return bReturn;
	}
	
	//获取子串中的数字
	int GetSubString(String strSouce, String strToFind, String strSepChar)
	{
		// Returns the integer between strToFind and the next strSepChar with semicolons removed,
		// e.g. NetPort=8000; gives 8000. Returns 0 when the key or the separator is missing.
		int iPos1 = strSouce.indexOf(strToFind);
		int iRet = 0;
		if(iPos1 != -1)
		{
			int iPos2 = strSouce.indexOf(strSepChar, iPos1);
			if(iPos2 != -1)
			{
				String strRes = strSouce.substring(iPos1+strToFind.length(), iPos2);
				if(strRes.indexOf(";") != -1)
					strRes = strRes.replaceAll(";", "");
				
				iRet = Integer.parseInt(strRes);
			}
		}
		return iRet;
	}

	void ParseServerInfo(String strOri)
	{
		String strMsg = strOri + "\n";
		
		final String SERVER_TYPE = "ServerType=";
		final String SERVER_NET_PORT = "NetPort=";
		final String SERVER_DATA_PORT = "DataPort=";
		final String SERVER_CMD_PORT = "CmdPort=";
		
		// The type is read only while it is still 0, so a later Download keeps the first type
		// found.
		if(m_iServerType == 0)
		{
			m_iServerType = GetSubString(strMsg, SERVER_TYPE, "\n");//服务器类型
		}
		// Types 5 to 10 take one shared port from NetPort. Type 4 reads separate data and command
		// ports. Other types keep their current ports.
		if(m_iServerType == 5 || m_iServerType == 6 || m_iServerType == 7 || m_iServerType ==8 
				|| m_iServerType ==9 || m_iServerType ==10)
		{
			m_iCommandPort = GetSubString(strMsg, SERVER_NET_PORT, "\n");//参数，指令相同端口
		}
		//数据与指令为两个端口的服务器
		else if(m_iServerType == 4)
		{
			m_iDataPort = GetSubString(strMsg,SERVER_DATA_PORT, "\n");//获取数据端口
			m_iCommandPort = GetSubString(strMsg,SERVER_CMD_PORT,"\n");//获取指令端口
		}
		else
		{
			//单端口
		}
	}

	public int GetServerType()
	{
		return m_iServerType;
	}

	public int GetSeverDataPort()
	{
		return m_iDataPort;
	}

	public int GetServerCmdPort()
	{
		return m_iCommandPort;
	}
};
