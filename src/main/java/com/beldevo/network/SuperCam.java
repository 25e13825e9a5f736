/*
 * Runs the login screen: it checks the server address, user name and password the user typed,
 * splits the address into host and port, and starts an HttpClient connection whose outcome comes
 * back through onHttpReturnCode. A return code of 0 creates a ServerBase subclass chosen by
 * GlobalUnit.m_iSeverType and opens its connection, whose login result arrives in onInformation.
 * On success it can save the entry as a favorite, reloads the config file and starts Main. Every
 * outcome, success included, is posted to the handler, which closes the server client, dismisses
 * the progress dialog and shows any alert. Settings and credentials are shared with other screens
 * through GlobalUnit static fields.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jallevan.network.R;

import java.util.ArrayList;

public class SuperCam extends Activity implements HttpInterface,ServerInterface{
  
    private Button btnRemember;
    private Button btnLogin;    
    private Button btnExit;
    private Button btnFavorite;
            
    private boolean m_bRemember = false;        
    HttpClient m_http;
    private boolean m_bHttpConnected = false;
    private ProgressDialog pd;   
    private ServerBase m_ServerClient = null;
    Handler handler;
    /**
     * Static so the dip-to-pixel scaling of the GlobalUnit text sizes runs once per process; the
     * sizes are static too, so scaling again on a re-created activity would compound, e.g. 14 dip
     * at density 1.5 becomes 21 px, then 31 px.
     */
    private static boolean m_bTextSizeScaled = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalUnit.HideStatusBar(this);
        setContentView(R.layout.login);
        setProgressBarIndeterminateVisibility(true);
        // Screen metrics are kept in GlobalUnit for other screens to use.
        GlobalUnit.m_dm = getResources().getDisplayMetrics();
        GlobalUnit.m_iScreenWidth = GlobalUnit.m_dm.widthPixels;
        GlobalUnit.m_iScreenHeight = GlobalUnit.m_dm.heightPixels;
        if(!m_bTextSizeScaled){
        m_bTextSizeScaled = true;
        GlobalUnit.m_SmallTextSize = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GlobalUnit.m_SmallTextSize, GlobalUnit.m_dm));
        GlobalUnit.m_NomalTextSize = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GlobalUnit.m_NomalTextSize, GlobalUnit.m_dm));
        GlobalUnit.m_BigTextSize = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GlobalUnit.m_BigTextSize, GlobalUnit.m_dm));
        GlobalUnit.m_SmallerTextSize = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GlobalUnit.m_SmallerTextSize, GlobalUnit.m_dm));
        }
        // Internal files directory; STORAGEPATH falls back to it when external memory is not
        // available.
        GlobalUnit.PATH = getApplication().getFilesDir().getAbsolutePath();
        GlobalUnit.m_strLanguage = GlobalUnit.getLocaleLanguage();
        if(!DiskOperation.externalMemoryAvailable()){
        	GlobalUnit.STORAGEPATH = GlobalUnit.PATH;
        }else{
        	GlobalUnit.STORAGEPATH = Environment.getExternalStorageDirectory().toString(); 
         }
 
        btnRemember = (Button)findViewById(R.id.btnRemember);
        btnRemember.setOnClickListener(RememberListen);        
        
        btnFavorite = (Button)findViewById(R.id.btnFavorite);
        btnFavorite.setOnClickListener(FavoritesListen);
        
        btnLogin = (Button)findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(LoginListen);                        
        
        btnExit = (Button)findViewById(R.id.btnExit);
        btnExit.setOnClickListener(ExitListen);
        
        EditText strServer = (EditText)SuperCam.this.findViewById(R.id.eTxtServer);
        EditText strUser = (EditText)SuperCam.this.findViewById(R.id.eTxtUser);
        EditText strPassword = (EditText)SuperCam.this.findViewById(R.id.eTxtPassword);
        
        // Created in onCreate, so the handler runs on the main thread's looper, where dialogs and
        // alerts can be shown.
        handler = new Handler() {
        	@Override
        	public void handleMessage(Message msg) {
        		// Runs before the switch, so every message, including 1005 for a successful login,
        		// closes and drops the login connection.
        		if(m_ServerClient != null){
        			m_ServerClient.closeConnection();
        			m_ServerClient = null;
        		}	
        		// Assumes Login has already created pd, which it does before any path that can
        		// send a message.
        		pd.dismiss();
        		switch(msg.what){
        			case 1001:
        				showMessageBox(getString(R.string.connect_failed));
                        break;
        			case 1002:
        				showMessageBox(getString(R.string.unknow_server));
        				break;
        			case 1003:
        				showMessageBox(getString(R.string.unsupport_server));
        				break;
        			case 1004:
        				showMessageBox(getString(R.string.login_failed));
        				break;
        			// Success needs no alert; Main is started in onInformation.
        			case 1005:
        				break;
        		}
        	}
        };
        
    }
    
    @Override
    public void onConfigurationChanged(Configuration config)  {   
    	try{
    		super.onConfigurationChanged(config);       	
    		// Copies the size from the stored metrics object; any exception here is swallowed.
    		GlobalUnit.m_iScreenWidth = GlobalUnit.m_dm.widthPixels;
    		GlobalUnit.m_iScreenHeight = GlobalUnit.m_dm.heightPixels;
    	}catch(Exception ex){
    	}
    }
    
    private View.OnClickListener RememberListen = new View.OnClickListener(){
        public void onClick(View v){    
            // Flips the checkbox image and the flag together; onInformation reads the flag after a
            // successful login.
            if(m_bRemember)
                v.setBackgroundResource(R.drawable.checkoff);
            else
                v.setBackgroundResource(R.drawable.checkon);

            m_bRemember = !m_bRemember;
        }
    };
    
    private View.OnClickListener LoginListen = new View.OnClickListener(){
        public void onClick(View v) {
            Login();
        }
    };
    
    private View.OnClickListener ExitListen = new View.OnClickListener(){
        public void onClick(View v) {
            Cancel();
        }
    };
    
    private View.OnClickListener FavoritesListen = new View.OnClickListener(){
        public void onClick(View v) {
            OpenFavorite();
        }
    };
            
    void OpenFavorite()
    {        
        Intent intent = new Intent();
		intent.setClass(SuperCam.this, ServerListView.class);
		// Uses request code 1, the same as Main, so onActivityResult tells the two apart only by
		// resultCode and extras.
		startActivityForResult(intent, 1);
    }
    
    /**
     * Checks run in order: address non-empty, user 1 to 32 characters, password at most 32 (it may
     * be empty); the first failure shows a toast and stops.
     */
    void Login(){
        EditText server = (EditText)findViewById(R.id.eTxtServer);
        String m_strServer = server.getText().toString().trim();
        if(m_strServer.length() <= 0){
            Toast.makeText(SuperCam.this, getString(R.string.emptyaddress), Toast.LENGTH_LONG).show();
        }
        else{
            EditText user = (EditText)findViewById(R.id.eTxtUser);
            String m_strUser = user.getText().toString().trim();
            if(m_strUser.length() <= 0){
                Toast.makeText(SuperCam.this, getString(R.string.emptyuser), Toast.LENGTH_LONG).show();
            }
            else if(m_strUser.length() > 32){
            	Toast.makeText(SuperCam.this, getString(R.string.username_exceed), Toast.LENGTH_LONG).show();
            }
            else{
                EditText password = (EditText)findViewById(R.id.eTxtPassword);
                String m_strPassword = password.getText().toString().trim();
                if(m_strPassword.length() > 32){
                	Toast.makeText(SuperCam.this, getString(R.string.password_exceed), Toast.LENGTH_LONG).show();
                }
                else{	
	                //check server address
	                GlobalUnit.m_strUserName = m_strUser;
	                GlobalUnit.m_strPassword = m_strPassword;
	                int iIndex = m_strServer.indexOf("http://");
	                if(iIndex != -1){
	                	m_strServer = m_strServer.substring(iIndex + 7,m_strServer.length());          	
	                }  
	                iIndex = m_strServer.indexOf(":");
	                if(iIndex!=-1)
	                {
	                	GlobalUnit.m_strServerAddress = m_strServer.substring(0,iIndex);
	                	String StrPort = m_strServer.substring(iIndex+1,m_strServer.length()).trim();
	                	try{
	                		GlobalUnit.m_iServerPort = Integer.parseInt(StrPort);
	                	}catch(NumberFormatException ex){
	                		// A non-numeric port shows the alert and returns before the progress
	                		// dialog is created.
	                		showMessageBox(getString(R.string.connect_failed));
	                		return;
	                	}
	                }
	                else
	                {
	                	GlobalUnit.m_strServerAddress = m_strServer;
	                	// Without a colon the whole string is the host and the port defaults to
	                	// 80.
	                	GlobalUnit.m_iServerPort = 80;
	                }          
	                // Indeterminate and not cancelable, so it stays until the handler dismisses
	                // it.
	                pd = ProgressDialog.show(this, "", getString(R.string.connectserver), true, false);
	                m_http = new HttpClient(this, GlobalUnit.m_strServerAddress, Integer.toString(GlobalUnit.m_iServerPort));            	              
	                if(m_http != null)
	                {
	                	m_bHttpConnected = false;
	                	// A false return posts 1001 at once; otherwise the result comes later
	                	// through onHttpReturnCode.
	                	if(!m_http.startHttpConnect())         		
	                		handler.sendEmptyMessage(1001);     
	                }	                              
                }
            }
        }       
    }
    
    void Cancel(){            
        Intent intent = new Intent();
        setResult(RESULT_CANCELED,intent);
        finish();
        // After finish() the process is killed, so nothing after this point is relied on.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);        
    }

	@Override
	public void onHttpReturnCode(int iCode) {
		// Codes 1, 2 and 4 map to messages 1001, 1002 and 1003; any other code is ignored here.
		switch(iCode){
			case 0://http connect ok						
				System.out.println("Http connect ok");				
				{	
					m_bHttpConnected = true;
					// Types 4 to 7 each pick a ServerBase subclass; for any other value no client
					// is created and no message is sent from here.
					if(GlobalUnit.m_iSeverType == 4)
						m_ServerClient = new ServerNewCard(this);
					else if(GlobalUnit.m_iSeverType == 5)
						m_ServerClient = new ServerDVRDVS(this);
					else if(GlobalUnit.m_iSeverType == 6)
						m_ServerClient = new ServerDVR3(this);
					else if(GlobalUnit.m_iSeverType == 7)
						m_ServerClient = new ServerIPCamera(this);
					if(m_ServerClient != null)//known server type
					{						
						// Server type and the data and command ports are read from GlobalUnit;
						// they are not set in this class.
						if(!m_ServerClient.createConnection(GlobalUnit.m_strServerAddress, GlobalUnit.m_iServerDataPort, GlobalUnit.m_iServerCmdPort))
						{							
							// The handler also closes the client that failed to connect.
							handler.sendEmptyMessage(1001);
							System.out.println("Connect server failed");						
						}
					}					
				}				        
				break;			
			case 1: //unknow error
				handler.sendEmptyMessage(1001);    
				break;				
			case 2: //unknow server
				handler.sendEmptyMessage(1002);    
				break;	
			case 4: //unupport server
				handler.sendEmptyMessage(1003);    
				break;					
		}
	}
	

	@Override
	public void onInformation(int iCode) {		
		// Code 1 posts the login-failed alert; code 0 continues the login; other codes are
		// ignored.
		switch(iCode){			
			case 1: //login failed
				handler.sendEmptyMessage(1004);
				break;			
			case 0: //login succeed
				if(m_bRemember)
                {
                	ServerItem iItem = new ServerItem();
                	// Name is "Server" plus the current date and time, so each saved login gets a
                	// new entry.
                	iItem.m_strServerName = "Server"+GlobalUnit.getCurrentDate("")+GlobalUnit.getCurrentTime("");
                	// The port is always appended, even the default 80, so the saved address
                	// parses back the same way in Login.
                	iItem.m_strServerAddress = GlobalUnit.m_strServerAddress +":"+Integer.toString(GlobalUnit.m_iServerPort);
                	iItem.m_strServerUser = GlobalUnit.m_strUserName;                	
                	iItem.m_strServerPassword = GlobalUnit.m_strPassword;
                	ServerListView.AddItemToFile(iItem);
                }
				// Reloads config.txt from the internal files path so settings are current before
				// Main starts.
				GlobalUnit.parseConfigureContent(GlobalUnit.ReadFile(GlobalUnit.PATH+"/config.txt"));//refresh configure file 				
				GlobalUnit.WriteLog(getString(R.string.theuser) + " " + GlobalUnit.m_strUserName + " " + 
						getString(R.string.login).toLowerCase() + " " + getString(R.string.succeed).toLowerCase() + "!", "1");
				// Posted before Main starts, so the login connection is closed and the dialog
				// dismissed.
				handler.sendEmptyMessage(1005);
				Intent intent = new Intent();            
		        intent.setClass(SuperCam.this, Main.class);
                startActivityForResult(intent, 1); 
				break;			
		}
	}		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{		
		String serveraddress = null;
		String serveruser = null;
		String serverpassword = null;
		
		if(resultCode == 1){					
			Bundle bundle = intent.getExtras();
			if(bundle != null){    
				serveraddress = bundle.getString("ServerAddress");
				serveruser = bundle.getString("ServerUser");
				serverpassword = bundle.getString("ServerPassword");				
			}	
		}
		
		EditText server = (EditText)SuperCam.this.findViewById(R.id.eTxtServer);
        if(serveraddress != null)
        	server.setText(serveraddress);
        
        EditText user = (EditText)SuperCam.this.findViewById(R.id.eTxtUser);
        if(serveruser != null)
        	user.setText(serveruser);
        
        EditText password = (EditText)SuperCam.this.findViewById(R.id.eTxtPassword);
        if(serverpassword != null)
        	password.setText(serverpassword);
        
        // Any return, from the favorites list or from Main, resets the remember toggle to off.
        btnRemember.setBackgroundResource(R.drawable.checkoff);
        m_bRemember = false;		
	}
	public void showMessageBox(String strMessage){
		AlertDialog.Builder ad= new AlertDialog.Builder(this);
        ad.setTitle(getString(R.string.alert));
        ad.setMessage(strMessage);
        ad.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton){
                // Pressing OK sets RESULT_OK on this activity.
                setResult(RESULT_OK);
            }});
        ad.show();
	}

	/**
	 * Video and talk callbacks required by the interfaces are left empty on this screen.
	 */
	@Override
	public void onVideoDataFormatHead(int iChannel) {
	}
	@Override
	public void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength,long lTime,boolean bkeyFrame) {
	}
	@Override
	public void changeTalkState() {
	}
	@Override
	public void onRemoteVideoEnd() {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back runs the same exit path as the Exit button and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键              
			Cancel();  
			return true;  
		}    
		return super.onKeyDown(keyCode, event);  
	}
	@Override
	public void onReplyRemoteLive(int iChannel, int frameIndex, int streamID) {
	}
	@Override
	public void onHeadFlag() {
	}
	@Override
	public void onSearchLiveData(
			ArrayList<DVR3NET_SECTION_INFO> iDataList) {
	}
}
