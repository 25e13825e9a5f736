/*
 * Runs one device login from start to finish. A 30-second timer keeps trying to connect. Each try
 * takes one of three routes: NAT traversal when the address has no dot, the server type and ports
 * cached in the global device list, or an HttpEngine probe that reports the type and ports. The
 * chosen type is then mapped to a ServerBase subclass, whose createConnection opens the link. On
 * failure the listener is told, and the timer is either stopped (one-shot logins) or re-armed for
 * the next tick. Success comes back through onMyDeviceLoginStateChanged, which saves the device
 * and stops the timer.
 */
package com.beldevo.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldevo.other.DeviceItem;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class Login
{
    private Context                   mContext                   = null;
    /**
     * Receives this class's own failure reports (codes 101 and 102). It stays null until
     * SetDeviceLoginInterface is called, unless this is a gesture-password login.
     */
    private DeviceLoginInterface      m_DeviceLoginInterface     = null;
    /**
     * Handed to every server client this class creates, so the client reports to it directly. It
     * is separate from the failure listener above.
     */
    private DeviceLoginInterface      m_DeviceLoginInterfacePass = null;
    /**
     * Created lazily by connectServer and reused on later tries whatever type they bring.
     * TraversalServer instead closes it and builds a new one.
     */
    private ServerBase                m_ServerClient             = null;
    private String                    m_strServerName            = null;
    /**
     * An address with no dot is treated as a traversal ID. TraversalServer upper-cases it in
     * place.
     */
    public String                     m_strServerAddress         = null;
    private String                    m_strUserName              = null;
    private String                    m_strPassword              = null;
    private int                       m_iServerDataPort          = 0;
    private int                       m_iServerCmdPort           = 0;
    private Timer                     m_Timer                    = null;
    private TimerTask                 m_TimerTask                = null;
    private boolean                   m_bNeedAdd                 = false;
    /**
     * When true, any failed try cancels the timer instead of re-arming it. A code-0 callback
     * clears it.
     */
    private boolean                   m_bOnlyConnectOneTime      = false;
    private int                       m_iServerType              = 0;
    /**
     * Read under m_ExitLock in connectServer, so no new server client is built once a release has
     * begun.
     */
    private boolean                   m_bExit                    = false;
    private ReentrantLock             m_ExitLock                 = new ReentrantLock();
    private boolean                   m_bTraversal               = false;
    /**
     * When non-empty, this replaces m_strServerAddress as the target for HTTP and direct
     * connections. The constructor makes it non-null.
     */
    private String                    m_strQrcodeIPAddress       = null;
    private boolean                   m_bLoginForClearGesturePsw = false;
    /**
     * Gate checked on each timer tick. It is cleared before a try and set back to true by a
     * failure path, by ReleaseTimer or by any state callback. While it stays false, ticks do
     * nothing.
     */
    boolean                           m_bReConnectState          = true;
    /**
     * Serialises startHttpConnect.
     */
    Object                            connectmutex               = new Object();
    /**
     * Serialises startConnect, so two callers cannot leave two timers running.
     */
    Object                            mutex                      = new Object();
    SocketEngine                      socket                     = null;
    /**
     * Set by TraversalServer from the device type it finds. The parameter of the same name in
     * connectServer hides it there.
     */
    int                               iServerType                = 0;

    public Login(Context context, DeviceLoginInterface logininterfacePass,
            String strServerName, String strServerAddress,
            String localAddress, String strUsename, String strPassword,
            boolean bNeedAdd, boolean bOnlyConnectOneTime, int iServerType)
    {
        // The gesture flag is passed as false, so failure reports are dropped until
        // SetDeviceLoginInterface supplies a listener.
        this(context, logininterfacePass, strServerName, strServerAddress, localAddress,
                strUsename, strPassword, bNeedAdd, bOnlyConnectOneTime, iServerType, false);
    }

    /**
     * bLoginForClearGesturePsw: a login that only proves the password to clear the gesture
     * lock; it reports to logininterfacePass as its listener too.
     */
    public Login(Context context, DeviceLoginInterface logininterfacePass,
            String strServerName, String strServerAddress,
            String localAddress, String strUsename, String strPassword,
            boolean bNeedAdd, boolean bOnlyConnectOneTime, int iServerType,
            boolean bLoginForClearGesturePsw)
    {
        mContext = context;
        this.m_DeviceLoginInterfacePass = logininterfacePass;
        m_strServerName = strServerName;
        m_strServerAddress = strServerAddress;
        m_strUserName = strUsename;
        m_strPassword = strPassword;
        m_bNeedAdd = bNeedAdd;
        m_bOnlyConnectOneTime = bOnlyConnectOneTime;
        m_strQrcodeIPAddress = localAddress;
        this.m_iServerType = iServerType;
        // Normalised to an empty string so the later equals("") checks never hit null.
        if (m_strQrcodeIPAddress == null)
            m_strQrcodeIPAddress = "";

        m_bLoginForClearGesturePsw = bLoginForClearGesturePsw;
        if (bLoginForClearGesturePsw)
            m_DeviceLoginInterface = logininterfacePass;
        // The first connection attempt runs at once on the timer thread, before the constructor's
        // caller can call SetDeviceLoginInterface; the gesture-password flag is set before it.
        startConnect();
    }

    public void SetDeviceLoginInterface(DeviceLoginInterface mInterface)
    {
        m_DeviceLoginInterface = mInterface;
    }

    /**
     * Takes effect on routes chosen at the next try. An existing server client got its own copy of
     * the flag only when it was created.
     */
    public void SetLoginForClearGesturePsw(boolean bstate)
    {
        m_bLoginForClearGesturePsw = bstate;
    }

    public void setReconnectState(boolean bconnect)
    {
        m_bReConnectState = bconnect;
    }

    public void startConnect()
    {
        // Cancels any earlier timer and schedules a new task: first run after 0 ms, then every
        // 30000 ms. A tick runs only while the app is not hidden and the gate is open, and it
        // closes the gate before trying.
        synchronized (mutex)
        {
            ReleaseTimer();
            m_bReConnectState = true;
            // Clearing the exit flag lets a restarted login build server clients again.
            m_bExit = false;
            m_TimerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    if (GlobalUnit.m_bInHideState == false
                            && m_bReConnectState)
                    {
                        m_bReConnectState = false;
                        ConnectServerBeforeHTTP();
                    }
                }
            };
            m_Timer = new Timer(
                    "Login.startConnect,addr = " + m_strServerAddress);
            m_Timer.schedule(m_TimerTask, 0, 30000);
        }
    }

    public void ReleaseAllResource(boolean bNeedDeleteLoginItem)
    {
        m_ExitLock.lock();
        // The flag is set first, so a connectServer running at the same time returns without
        // creating a client.
        m_bExit = true;
        m_ExitLock.unlock();
        // When the login item is deleted from the global list by address, the timer is not
        // cancelled in this method. Otherwise it is.
        if (bNeedDeleteLoginItem)
        {
            GlobalUnit.m_GlobalItem.deleteLoginItem(m_strServerAddress);
        } else
        {
            ReleaseTimer();
        }
        if (m_ServerClient != null)
        {
            m_ServerClient.CloseAllResource();
        }
    }
    public void Exit(){
    	// Only sets the exit flag; the timer and the current server client are left running.
    	m_ExitLock.lock();
    	m_bExit=true;
    	m_ExitLock.unlock();
    }
    public void ReleaseTimer()
    {
        if (m_Timer != null)
        {
            m_Timer.cancel();
            m_Timer = null;
        }
        if (m_TimerTask != null)
        {
            m_TimerTask.cancel();
            m_TimerTask = null;
        }
        // Re-opens the gate, so a timer started later tries on its first tick.
        m_bReConnectState = true;
    }

    private void startHttpConnect()
    {
        synchronized (connectmutex)
        {
            // A non-empty address with no dot is sent to traversal even on this HTTP path.
            if (!m_strServerAddress.equals("")
                    && m_strServerAddress.indexOf(".") == -1)
            {
                m_bTraversal = true;
                TraversalServer();
            } else
            {
                String HTTP_HEADER = "http://";
                String strServerAddress;
                if (m_strQrcodeIPAddress.equals(""))
                    strServerAddress = m_strServerAddress;
                else
                    strServerAddress = m_strQrcodeIPAddress;
                if (strServerAddress.indexOf(HTTP_HEADER) == -1)
                {
                    strServerAddress = HTTP_HEADER + strServerAddress;
                }

                HttpEngine iHttpHandle = new HttpEngine();
                // On success, the type and ports reported by the probe go to connectServer with
                // connectbeforehttp set to false, so any failure there is reported rather than
                // passed back.
                if (iHttpHandle.Download(strServerAddress, m_strUserName,
                        m_strPassword) == false)
                {
                    if (m_bOnlyConnectOneTime)
                    {
                        ReleaseTimer();
                    } else
                    {
                        m_bReConnectState = true;
                    }
                    if (m_DeviceLoginInterface != null)
                    {
                        DeviceItem item = new DeviceItem();
                        String str = strServerAddress.substring(strServerAddress.indexOf(HTTP_HEADER) + HTTP_HEADER.length());
                        item.m_strServerAddress = str;
                        m_DeviceLoginInterface.onDeviceLoginStateChanged(
                                m_ServerClient, item, 101);
                    }
                    return;
                }
                m_bTraversal = false;
                connectServer(iHttpHandle.GetServerType(), iHttpHandle.GetServerCmdPort(),
                        iHttpHandle.GetSeverDataPort(), false);

            }
        }
    }

    public String GetServerAddress()
    {
        return m_strServerAddress;
    }

    public void ConnectServer()
    {
        startConnect();
    }

    public void ConnectServerBeforeHTTP()
    {
    	// A network type of 3 or more sets the global login type to 1; anything lower sets it to
    	// 0.
    	if(GlobalUnit.GetNetWorkType(mContext)>=3){
    		GlobalUnit.m_iLoginType=1;
    	}else{
    		GlobalUnit.m_iLoginType=0;
    	}
        // A gesture-password login skips the cached device entry and goes straight to the HTTP
        // probe.
        if (m_bLoginForClearGesturePsw)
        {
            startHttpConnect();
        } else
        {
            DeviceItem iItem = GlobalUnit.m_GlobalItem.getDeviceItem(
                    m_strServerAddress, true);
            if (!m_strServerAddress.equals("")
                    && m_strServerAddress.indexOf(".") == -1)
            {
                m_bTraversal = true;
                TraversalServer();
            } else if (iItem == null || iItem.m_iServerType <= 0)
            {// HTTP
                startHttpConnect();
            } else
            {
                // The cached ports are tried with connectbeforehttp set to true. A false result
                // then means "retry over HTTP" instead of a reported failure.
                if (!connectServer(iItem.m_iServerType,
                        iItem.m_iServerCmdPort, iItem.m_iServerDataPort, true))
                {// 尝试HTTP连接
                    startHttpConnect();
                }
            }
        }
    }

    // 连接服务器
    public boolean connectServer(int iServerType, int iServerCmdPort,
            int iServerDataPort, boolean connectbeforehttp)
    {
        // Returns false for type 0, for an unknown type when no client exists yet, and when
        // createConnection fails with connectbeforehttp set. All other paths return true,
        // including those that have already reported a failure.
        if (iServerType != 0)
        {
            m_ExitLock.lock();
            if (m_bExit)
            {
                m_ExitLock.unlock();
                // Returns true after exit so the caller does not fall back to HTTP.
                return true;
            }
            if (m_ServerClient == null)
            {
                // Type 4 maps to ServerNewCard, 5 to ServerDVRDVS, 6 and 9 to ServerDVR3, 7 to
                // ServerIPCamera, 8 to ServerDVR4 and 10 to ServerNVMS.
                if (iServerType == 4)
                {
                    m_ServerClient = new ServerNewCard(this, m_strUserName,
                            m_strPassword);
                }else if(iServerType == 5)
                {
                	m_ServerClient =new ServerDVRDVS(this, m_strUserName,m_strPassword);
                }
                else if (iServerType == 6
                        || iServerType == 9)
                {
                    m_ServerClient = new ServerDVR3(this, m_strUserName,
                            m_strPassword);
                }
                else if(iServerType == 7)
                {
                	m_ServerClient = new ServerIPCamera(this, m_strUserName,
                            m_strPassword);
                }
                else if(iServerType == 8)
                {
                	m_ServerClient = new ServerDVR4(this, m_strUserName, m_strPassword);
                }
                else if (iServerType == 10)
                {
                	m_ServerClient = new ServerNVMS(this, m_strUserName, m_strPassword);
                }
                else
                {
                    // The lock is still held on this early return, so it must be released here.
                    m_ExitLock.unlock();
                    return false;
                }
                if (m_ServerClient != null)
                {
                    if (m_DeviceLoginInterfacePass != null)
                        m_ServerClient
                                .SetDeviceLoginInterface(m_DeviceLoginInterfacePass);
                    m_ServerClient.SetLoginForClearGesturePsw(m_bLoginForClearGesturePsw);
                }
            }
            m_ExitLock.unlock();
            // Stored so onMyDeviceLoginStateChanged can copy them into a newly added device item.
            m_iServerCmdPort = iServerCmdPort;
            m_iServerDataPort = iServerDataPort;
            String strAddress;
            if (m_strQrcodeIPAddress.equals(""))
                strAddress = m_strServerAddress;
            else
                strAddress = m_strQrcodeIPAddress;
            // Pushes the type onto the client of the login registered globally for this address.
            // That login can be this same object.
            if (!m_bLoginForClearGesturePsw){
            	Login login=GlobalUnit.m_GlobalItem.GetLoginItem(strAddress);
            	if(login!=null&&login.m_ServerClient!=null)
            		login.m_ServerClient.setServerType(iServerType);
            }
            if (m_ServerClient != null)
            {
                if (m_ServerClient.createConnection(iServerType, strAddress,
                        iServerDataPort, iServerCmdPort) == true)
                {
                    return true;
                } else
                {
                	// Returns without reporting, leaving the caller to try HTTP.
                	if (connectbeforehttp){ //连接失败 直接连接http
                		return false;
                	}
                    if (m_bOnlyConnectOneTime)
                    {
                        ReleaseTimer();
                    } else
                    {
                        m_bReConnectState = true;
                        // Only in retry mode is the connection closed, so the same client is
                        // reused on the next tick.
                        m_ServerClient.CloseConnection();
                    }
                    if (m_DeviceLoginInterface != null)
                    {
                        DeviceItem item = new DeviceItem();
                        item.m_strServerAddress = strAddress;
                        m_DeviceLoginInterface.onDeviceLoginStateChanged(
                                m_ServerClient, item, 101);
                    }
                }
            }
            else
            {
                if (m_bOnlyConnectOneTime)
                {
                    ReleaseTimer();
                } else
                {
                    m_bReConnectState = true;
                }
                // With no client at all, the report uses code 102 instead of 101.
                if (m_DeviceLoginInterface != null)
                {
                    DeviceItem item = new DeviceItem();
                    item.m_strServerAddress = strAddress;
                    m_DeviceLoginInterface.onDeviceLoginStateChanged(
                            m_ServerClient, item, 102);
                }
            }
            return true;
        } else
        {
            return false;
        }
    }

    public boolean IsNetStateOK(Context context)
    {
        // Returns true as soon as any network reports CONNECTED. It returns false when the service
        // or the list is missing, or when none is connected.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void OnReceive(byte[] data, int iLength)
    {

    }

    public void TraversalServer()
    {
        NatTraveral iNatTraveral = new NatTraveral();
        m_strServerAddress = m_strServerAddress.toUpperCase();
        // Splits the global traversal address at its first colon into host and port; without a
        // colon the port stays 80. For example, "host:8080" gives "host" and 8080. A non-numeric
        // port makes parseInt throw NumberFormatException.
        int iIndex = GlobalUnit.m_strTraversalAddress.indexOf(":");
        String address;
        int iPort = 80;
        if (iIndex != -1)
        {// 有端口号，通过":"分开地址和端口号
            address = GlobalUnit.m_strTraversalAddress.substring(0, iIndex);
            iPort = Integer
                    .parseInt(GlobalUnit.m_strTraversalAddress
                            .substring(iIndex + ":".length()));
        } else
        {
            address = GlobalUnit.m_strTraversalAddress;
        }

        byte[] tempbyte = new byte[66];
        int networkType = GlobalUnit.GetNetWorkType(mContext);
        boolean bApn = false;
        // A network type of 4 turns on the APN flag for the version query.
        if (networkType == 4)
            bApn = true;
        int iDeviceType = iNatTraveral.GetVersionType(m_strServerAddress,
                address, iPort, tempbyte, bApn);
        // The old client is closed and dropped, so each traversal builds a fresh one.
        if (m_ServerClient != null)
        {
            m_ServerClient.CloseAllResource();
            m_ServerClient = null;
        }
        // Device type 3 gives ServerDVR3 with type 6, 4 gives ServerDVR4 with type 8, and 20001
        // gives ServerNVMS with type 10. Any other value destroys the traversal object, leaves no
        // client and reports 101.
        switch (iDeviceType)
        {
            case 3:
            {
            	m_ServerClient = new ServerDVR3(this, m_strUserName,m_strPassword);
            	iServerType=6;
            	break;
            }
            case 4:
            {
            	m_ServerClient = new ServerDVR4(this, m_strUserName, m_strPassword);
            	iServerType=8;
            	break;
            }
            case 20001:
            {
            	m_ServerClient = new ServerNVMS(this, m_strUserName, m_strPassword);
            	iServerType=10;
                break;
            }
            default:
                iNatTraveral.Destroy();
                break;
        }
        if (m_ServerClient == null)
        { // 这个设备为空
            if (m_bOnlyConnectOneTime)
            {
                ReleaseTimer();
            } else
            {
                m_bReConnectState = true;
            }
            if (m_DeviceLoginInterface != null)
            {
                DeviceItem item = new DeviceItem();
                item.m_strServerAddress = m_strServerAddress;
                m_DeviceLoginInterface.onDeviceLoginStateChanged(m_ServerClient,
                        item, 101);
            }
        } else
        {
            if (m_DeviceLoginInterfacePass != null)
                m_ServerClient
                        .SetDeviceLoginInterface(m_DeviceLoginInterfacePass);
            // This overload takes the traversal server address, port 0 and the live NatTraveral
            // object instead of direct ports.
            if (m_ServerClient.createConnection(iServerType,
                    m_strServerAddress, GlobalUnit.m_strTraversalAddress, 0,
                    iNatTraveral) == false)
            {
                if (m_bOnlyConnectOneTime)
                {
                    ReleaseTimer();
                } else
                {
                    m_bReConnectState = true;
                }
                if (m_DeviceLoginInterface != null)
                {
                    DeviceItem item = new DeviceItem();
                    item.m_strServerAddress = m_strServerAddress;
                    m_DeviceLoginInterface.onDeviceLoginStateChanged(
                            m_ServerClient, item, 101);
                }
            }
        }
    }

    public void onMyDeviceLoginStateChanged(ServerBase serverclient,
            DeviceItem iItem, int iCode)
    {
        // Re-opens the gate for every code; only code 0 does any further work.
        m_bReConnectState = true;
        switch (iCode)
        {
            case 0:
                String address = m_strServerAddress;
                // Compares the client's address with m_strServerAddress, not the QR-code address.
                if (iItem.m_ServerClient.GetServerAddress().equals(address))
                {
                    DeviceItem deviceitem = GlobalUnit.m_GlobalItem
                            .getDeviceItem(address, true);
                    // A device not yet in the global list takes this login's name, credentials,
                    // ports and local address. A known device keeps its stored values, and its
                    // ports stay as the item holds them.
                    if (deviceitem == null)
                    {
                        iItem.m_strServerName = m_strServerName;
                        iItem.m_strServerAddress = m_strServerAddress;
                        iItem.m_strUserName = m_strUserName;
                        iItem.m_strPassword = m_strPassword;
                        iItem.m_iServerCmdPort = m_iServerCmdPort;
                        iItem.m_iServerDataPort = m_iServerDataPort;
                        iItem.m_strLocalAddress = m_strQrcodeIPAddress;
                    } else
                    {
                        iItem.m_strServerName = deviceitem.m_strServerName;
                        iItem.m_strServerAddress = deviceitem.m_strServerAddress;
                        iItem.m_strUserName = deviceitem.m_strUserName;
                        iItem.m_strPassword = deviceitem.m_strPassword;
                        iItem.m_strLocalAddress = deviceitem.m_strLocalAddress;
                    }
                    iItem.m_bLoginState = true;
                    if (m_bLoginForClearGesturePsw)
                    {
                        // A gesture-password login stops here. Its break skips the list update and
                        // the clearing of the one-shot flag.
                        ReleaseTimer();
                        break;
                    } else
                    {
                        if (m_bNeedAdd)
                        {
                            GlobalUnit.m_GlobalItem.AddDeviceItem(iItem);
                        } else
                        {
                            GlobalUnit.m_GlobalItem.setDeviceItem(iItem);
                        }
                        GlobalUnit.m_GlobalItem.BackupDevice(false);
                        // Cleared so that later reconnects update the entry instead of adding it
                        // again.
                        m_bNeedAdd = false;
                    }
                }
                // These run for every code-0 callback, even when the address did not match.
                m_bOnlyConnectOneTime = false;
                ReleaseTimer();
                break;
            default:
                break;
        }
    }
}
