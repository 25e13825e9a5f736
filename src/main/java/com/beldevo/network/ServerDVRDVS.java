package com.beldevo.network;

/**
 * DVRs and DVSs of server type 5. They speak ServerBase's protocol and log in with the DVR3
 * record (DVR3NET_LOGIN_SUCCESS_REPLY), without the encode check of the type 6 and 9 recorders.
 */
public class ServerDVRDVS extends ServerDVR3
{
	public ServerDVRDVS(Login login, String strUserName, String strPassword)
	{
		super(login, strUserName, strPassword);
	}

	@Override
	protected void OnLoginAccepted()
	{
		onLoginSuccess();
	}
}
