/*
 * Keeps a plain TCP connection to a server and feeds the received bytes to a ServerBase.
 * openConnection connects and starts "SocketThread". That thread runs backgroundThreadProcessing,
 * which reads into the ServerBase's buffer at its current offset and reports each read through
 * onReceive or a failure through onSocketDisconnect. closeSocketConnection first stops the loop
 * through a handshake on m_bStopSocket, then closes the socket, its streams and the optional probe
 * timer started by CreateUrgentData. openConnect, SetLoginItem and SetServerBase do nothing here;
 * TraversalSocket overrides them.
 */
package com.beldevo.network;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class SocketEngine {
	private ServerBase m_Camera = null;
	private Socket m_Socket = null;

//正常连接socket流
	private DataInputStream m_Reader = null;
	private DataOutputStream m_DataOut = null;

	private Thread thread = null;

	boolean isSocketRunning = false;

	int m_iPlayerIndex = -1;
	
	private Timer m_CheckTimer = null;
	private TimerTask m_CheckTask = null;

	/**
	 * This array is passed to onReceive and set to null when the read loop ends.
	 */
	private byte[] byteReceive = new byte[51024];
	
	final int MAX_UDP_SIZEX = 10000;
	
	byte[] m_Databuf3 =  new byte[MAX_UDP_SIZEX*10];
	byte[] m_Databuf1 =  new byte[MAX_UDP_SIZEX];
	byte[] m_OneFrameDate = new byte[MAX_UDP_SIZEX*5];
	byte[] m_AudioDate = new byte[MAX_UDP_SIZEX*5];
	int m_DataBufferReadIndex = 0;
	int m_DataBufferWriteIndex = 0;
	
	private SocketEngine m_SoketEngine = null;
	SocketEngine(ServerBase pcamera,NatTraveral iNatTraveral){
        m_Camera = pcamera;
        m_SoketEngine = this;
	    byteReceive = new byte[51024];
    }
	/**
	 * Returns 0 without connecting.
	 */
	public int openConnect(String pDeviceNO, String pIP, int iDirectType){
		return 0;
	}

	public void SetLoginItem(Login login) {
		
	}

	public void SetServerBase(ServerBase pcamera) {
		
	}	

	public void closeSocketConnection( ) {
		// Stopping the read loop comes first, so the thread is no longer inside read when the
		// streams are closed below.
		StopSocketRunning();
		if( m_Camera != null ){
			m_Camera = null;
		}
		if( m_Socket != null ){
			try {
				m_Socket.shutdownInput( );
				m_Socket.shutdownOutput( );
				
				if( m_Socket != null )
			    	m_Socket.close( );
				
				if( m_Reader != null )
					m_Reader.close( );
				
				if( m_DataOut != null )
					m_DataOut.close( );
				
			} catch( IOException ex ){
				   
			} finally{
				m_Reader = null;
				m_DataOut = null;
			}
		}
		StopUrgentData();
		System.gc( );
	}
	
	boolean m_bConnected = true;
	public void backgroundThreadProcessing(){
		//循环读取数据
		if( m_Camera == null ){
			return;
		}

		// The loop runs until StopSocketRunning clears this flag or the stream ends.
		isSocketRunning = true;
		// The buffer is fetched once, but the write offset is asked for on every pass, so the
		// camera decides where the next bytes land.
		byte[] dataBuf = m_Camera.getDataBuf( );

		while( isSocketRunning ){
			try{
				if( m_Camera == null ){
					continue;
				}
				
				int iReadLength = 0;
				
				try{
					int bufOffSet = m_Camera.getBufOffset( );
					int byteCount = dataBuf.length - bufOffSet;
					// If the read throws, the disconnect is reported and iReadLength stays 0, so
					// the pass falls into the 10 ms sleep and tries again.
					iReadLength = m_Reader.read(dataBuf, bufOffSet, byteCount);
				} catch( Exception ex ){
					//异常处理
					if( m_Camera != null ){
						m_Camera.onSocketDisconnect( false );
					}
				}
				
				//数据读到结尾
				if( iReadLength == -1 ){
					try{
						//异常处理
						if( m_Camera != null ){
							m_Camera.onSocketDisconnect( false );
						}
					
						Thread.sleep( 10 );
					} catch( Exception ex ){
						continue;
					}
					break;
				}
				if( iReadLength == 0 ){
					Thread.sleep( 10 );
					continue;
				}
				try{
					if( m_Camera != null ){
						m_Camera.onReceive( m_SoketEngine, byteReceive, iReadLength );
					}

				} catch( Exception ex ){
					//异常处理
					if( m_Camera != null ){
						m_Camera.onSocketDisconnect( false );
					}
					Log.e( "SocketEngine.backgroundThreadProcessing 1", m_Camera.GetServerAddress( ) + "-----" + ex.toString( ) );
				}
				
			} catch( Exception ex ){
				if( m_Camera != null ){
					Log.e( "SocketEngine.backgroundThreadProcessing 2", m_Camera.GetServerAddress( ) + "-----" + ex.toString( ) );
				} else{
				    Log.e( "SocketEngine.backgroundThreadProcessing 3", ex.toString( ) );
				}
			}
		}
		// Clearing m_bStopSocket releases the wait in StopSocketRunning.
		byteReceive = null;
		m_bStopSocket = false;
	}
	
	boolean m_bStopSocket = false;
	
	/**
	 * Waits in 1 ms steps for the read loop to clear m_bStopSocket, giving up after about 300
	 * steps.
	 */
	void StopSocketRunning( ) {
		isSocketRunning = false;
		m_bStopSocket = true;
		int iCount = 0;
		while( m_bStopSocket ){
			try {
				Thread.sleep( 1 );
			} catch (InterruptedException e) {
				   
			}
			iCount++;
			if( iCount > 300 ){
				break;
			}
		}
	}
	
	String m_strServerAddress = "";
	int m_iServerPort = 0;
	
	public Runnable doBackgroundThreadProcessing = new Runnable( ) {
		public void run( ) {
			backgroundThreadProcessing( );
		}
	};
	
	boolean openConnection(String strServerAddress,String strPort){
		synchronized (this) {
			boolean bLogin = false;
			try{
				String strAddress = "";
				int iIndex = strServerAddress.indexOf( ":" );
				if (iIndex != -1) {
					strAddress = strServerAddress.substring(
							0, iIndex);
					m_iServerPort = Integer
							.parseInt( strServerAddress
									.substring( ":".length()
											+ iIndex) );
				} else {
					strAddress = strServerAddress;
					m_iServerPort = 80;
				}
				m_strServerAddress = strAddress;
				//创建一个socket
				m_Socket = new Socket();

				// A non-numeric strPort throws NumberFormatException, which the IOException
				// handler does not catch.
				SocketAddress strServerAddr = new InetSocketAddress(strAddress,Integer.parseInt(strPort));


				if(m_Socket != null){
					// The connect times out after 20 seconds.
					m_Socket.connect( strServerAddr, 20000 );

					try {
						m_Reader = new DataInputStream( m_Socket.getInputStream( ) );
					} catch (NullPointerException ex) {
						return bLogin;
					}

					//打开一个输出流
					m_DataOut = new DataOutputStream(m_Socket.getOutputStream());
				
					//打开一个socket线程去读取数据

					thread = new Thread( null, doBackgroundThreadProcessing, "SocketThread" );

					thread.start();
					bLogin = true;
				}
			} catch(IOException ex)  {
				   bLogin = false;
			}
			return bLogin;
		}
	}

	public void CreateUrgentData( ){
		m_CheckTimer = new Timer( "CreateUrgentData" );
		m_CheckTask = new TimerTask( ) {
			@Override
			public void run( ) {
				CheckSocketClient( );
			}
		};
		// The first probe runs after 1 second and then every 10 seconds until StopUrgentData
		// cancels the timer.
		m_CheckTimer.schedule( m_CheckTask, 1000, 10* 1000 );
	}

	/**
	 * Opens and closes a separate socket to the stored host and port with a 5-second timeout,
	 * without touching the main connection. Any failure reports a disconnect.
	 */
	public boolean CheckSocketClient( ){
		boolean bReturn = false;
		try{
			Socket server = new Socket();
			InetSocketAddress socketAddress = new InetSocketAddress( m_strServerAddress, m_iServerPort);
			server.connect( socketAddress, 5000);
			server.close();
			bReturn = true;
		} catch (UnknownHostException ex) {
			bReturn = false;
			if( m_Camera != null ){
				m_Camera.onSocketDisconnect( false );
			}
		} catch (IOException ex) {
			bReturn  = false;
			if( m_Camera != null ){
				m_Camera.onSocketDisconnect( false );
			}
		}
		return bReturn;
	}

	private void StopUrgentData( ){
		if( m_CheckTimer != null ){
			m_CheckTimer.cancel( );
			m_CheckTimer = null;
		}
		
		if( m_CheckTask != null ){
			m_CheckTask.cancel( );
			m_CheckTask = null;
		}
	}
	
	boolean sendMessage(String strMessage){
		try {
			if( m_DataOut != null ){
				// ISO-8859-1 maps each character from 0 to 255 to exactly one byte.
				m_DataOut.write(strMessage.getBytes("ISO-8859-1"));
				m_DataOut.flush();
			}
			// Returns true even when there is no output stream, so nothing was written.
			return true;
		} catch (Exception e) {
			   Log.e( "SocketEngine.sendMessage", e.toString( ) );
			return false;
		}
	}

	boolean sendMessage(byte[] data, int iDataLen){
		try {
			if( m_DataOut != null ){
				m_DataOut.write(data, 0, iDataLen);
				m_DataOut.flush();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public void setPlayerIndex( int iIndex ){
		m_iPlayerIndex = iIndex;
	}
	
	public int getPlayerIndex( ){
		return m_iPlayerIndex;
	}
}
