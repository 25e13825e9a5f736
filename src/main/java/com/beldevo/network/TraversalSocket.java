/*
 * Replaces the TCP path with a NatTraveral channel. openConnect passes the device number, host and
 * port to SetContent, and only a result of 0 starts the ReceiveData thread. Sends go out through
 * SendData. The receive loop polls GetRecvData, copies each chunk into the ServerBase buffer at
 * its offset, and calls onReceive. closeSocketConnection raises m_bStopSocket and waits for the
 * loop to clear it, and the loop's exit calls the overridden StopSocketRunning, which destroys the
 * channel.
 */
package com.beldevo.network;

import java.io.UnsupportedEncodingException;

public class TraversalSocket extends SocketEngine{

	private final int BYTESIZE = 51024;
	private ServerBase m_iServerBase = null;
	private NatTraveral m_iNatTraveral = null;
	
	private boolean m_bStartThread = false;
	/**
	 * These fields hide the same-named fields of SocketEngine, so this class uses its own receive
	 * buffer and thread.
	 */
	private byte[] byteReceive = null;
	private Thread thread = null;
	private Login m_iLoginItem = null;

	public TraversalSocket(ServerBase pcamera,NatTraveral iNatTraveral) {
		super(pcamera,iNatTraveral);
		this.m_iServerBase = pcamera;
		this.m_iNatTraveral = iNatTraveral;
		byteReceive = new byte[BYTESIZE];
	}

	@Override
	public void SetLoginItem(Login login) {
		m_iLoginItem = login;
	}
	
	@Override
	public void SetServerBase(ServerBase pcamera) {
		this.m_iServerBase = pcamera;
	}
	
	@Override
	public int openConnect(String pDeviceNO, String pIP, int iDirectType){
		String strServerAddress = pIP;
		String strAddress = "";
		int iPort = 80;
		// The parsing matches SocketEngine.openConnection: "host:port" is split at the colon, and
		// a bare host uses port 80.
		int iIndex = strServerAddress.indexOf(":");
		if (iIndex != -1) {
			strAddress = strServerAddress.substring(0, iIndex);
			iPort = Integer.parseInt(strServerAddress
					.substring(":".length() + iIndex));
		} else {
			strAddress = strServerAddress;
			iPort = 80;
		}
		
		int iReturn = -1;
		   
		if( m_iNatTraveral != null ){
			iReturn = m_iNatTraveral.SetContent(pDeviceNO, strAddress, iPort, iDirectType);
			
			if( iReturn == 0 ){
				 m_bStartThread = true;
				 // m_bStopSocket is reset so that a flag left over from an earlier close does not
				 // end the new loop immediately.
				 m_bStopSocket = false;
				 thread = new Thread( null, ReceiveDataThread, "SocketThread" );

				 thread.start();
			}
		}
		return iReturn;
	}

	@Override
	public boolean sendMessage(byte[] data, int iLen) {
		boolean bReturn = false;
		NatTraveral iNatTraveral = m_iNatTraveral;
		
		if( iNatTraveral != null ){
			iNatTraveral.SendData(data, iLen);
			// Returns true whenever a channel exists; the result of SendData is not checked.
			bReturn = true;
		}
		return bReturn;
	}

	@Override
	public boolean sendMessage(String strMessage) {
		boolean bReturn = false;
		NatTraveral iNatTraveral = m_iNatTraveral;
		if( iNatTraveral != null ){
			try {
				// ISO-8859-1 is a standard charset on every Java platform, so the catch below is
				// not reached in practice.
				byte[] sendData = strMessage.getBytes("ISO-8859-1");
				int iBufferLength = sendData.length;
				iNatTraveral.SendData(sendData, iBufferLength);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			bReturn = true;
		}
		return bReturn;
	}
	
	public Runnable ReceiveDataThread = new Runnable(){
		@Override
		public void run() {
			ReceiveData();
		}
	};
	
	public void ReceiveData(){
		byte[] dataBuf;
		int iBufferLength = 0;
		if( m_iServerBase != null ){
			dataBuf = m_iServerBase.getDataBuf( );
			
			int bufOffSet = 0;
			int byteCount = 0;
			while( m_bStartThread){
				if( m_bStopSocket ){
					break;
				}
				if( m_iServerBase != null && dataBuf != null ){
					bufOffSet = m_iServerBase.getBufOffset( );
					// Caps each read at BYTESIZE so it fits byteReceive. With a 200000-byte buffer
					// at offset 10000, 190000 exceeds 51024, so the read asks for 51024; at offset
					// 180000 it asks for 20000.
					if( (dataBuf.length - bufOffSet) > BYTESIZE ){
						byteCount = BYTESIZE;
					} else{
						byteCount = dataBuf.length - bufOffSet;
					}
					if( m_iNatTraveral != null ){
						iBufferLength = m_iNatTraveral.GetRecvData(byteReceive, byteCount);
					} else{
						break;
					}

					if( iBufferLength > 0 ){
						if( byteReceive != null ){
							try{
								System.arraycopy(byteReceive, 0, dataBuf, bufOffSet, iBufferLength );
								m_iServerBase.onReceive(this, byteReceive, iBufferLength);
							} catch( Exception ex ){
								System.out.println( "onReceive Data Error " + ex.toString( ) );
								ex.printStackTrace( );
							}
						}
					} else if( iBufferLength == 0 ){
						// A read of zero bytes waits 5 ms before polling again.
						try {
							Thread.sleep( 5 );
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if( iBufferLength < 0 ){
						// A negative read means the channel failed, so the disconnect is reported
						// and the loop exits.
						if( m_iServerBase != null ){
							m_iServerBase.onSocketDisconnect( false );
						}
						break;
					}
				}
			}
			
			// Destroys the channel first, then clears m_bStopSocket to release the wait in
			// closeSocketConnection.
			StopSocketRunning( );
			m_bStopSocket = false;
		}
	}

	@Override
	void StopSocketRunning( ) {
		if( m_iNatTraveral != null ){
			m_iNatTraveral.Destroy( );
			m_iNatTraveral = null;
		}
	}
	
	@Override
	public void closeSocketConnection() {	
		// Raising m_bStopSocket ends the receive loop on its next pass, which clears the flag
		// again. If no loop is running, the wait gives up after about 300 ms.
		m_bStopSocket = true;
		m_bStartThread = false;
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
		
		if( m_iServerBase != null ){
			m_iServerBase = null;
		}
		
		if( m_iLoginItem != null ){
			m_iLoginItem = null;
		}
	}
}
