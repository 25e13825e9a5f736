/*
 * Android broadcast receiver with three jobs. On boot, time change or user unlock, it makes sure
 * ClientUpdate is initialized and registers a callback. When the "GetPushServerInfo" action
 * succeeds, that callback stores the push server's address and port in PushMessageProduct and
 * starts PushMessageService. Home-key presses go to a HomeKeyListener. The app's own push-message
 * and login broadcasts go to a PushMessageListener, and the push-message broadcast carries a
 * PUSH_RECEIVE_MESSAGE_INFO extra.
 */
package com.beldevo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.jallevan.network.R;
import com.beldevo.clientupdate.ClientUpdate;
import com.beldevo.clientupdate.StringEncrypt;
import com.beldevo.network.GlobalUnit;
import com.beldevo.other.CustomPath;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * ClassName: PushMessageReceiver<br>
* Description: 广播接收类.<br>
 * 
 */

public class PushMessageReceiver extends BroadcastReceiver {

	/** Description: Home键监听：SYSTEM_DIALOG_REASON_KEY*/
	private final String SYSTEM_DIALOG_REASON_KEY= "reason"; 
	/** Description: Home键监听：SYSTEM_DIALOG_REASON_RECENT_APPS*/
	private final String SYSTEM_DIALOG_REASON_RECENT_APPS= "recentapps"; 
	/** Description: Home键监听：SYSTEM_DIALOG_REASON_HOME_KEY*/
	private final String SYSTEM_DIALOG_REASON_HOME_KEY= "homekey";
	/**广播消息同步标示符*/
	public static final String PUSH_MESSAGE_ACTION_STRING = "com.beldevo.network.push.message";
	/**广播登录出错误*/
	public static final String PUSH_MESSAGE_LOGIN_STRING = "com.beldevo.network.push.login";
	/**HOME按键监听*/
	private HomeKeyListener m_iHomeKeyListener;
	/**推送信息监听*/
	private PushMessageListener m_iPushMessageListener; 
	
	/**
	* PushMessageReceiver:默认构造函数.
	*/
	public PushMessageReceiver() {
		// With the no-argument constructor both listeners are null, so home-key and push
		// broadcasts are ignored and only the boot/time/unlock branch does any work.
		m_iHomeKeyListener = null;
		m_iPushMessageListener = null;
	}
	
	/**
	 * @param Receiver HOME按键监听
	 * @param _iPushMessageListener 推送信息监听
	*/
	public PushMessageReceiver(HomeKeyListener  Receiver, PushMessageListener _iPushMessageListener) {
		// Either listener may be null; each dispatch below checks for null before calling it.
		m_iHomeKeyListener = Receiver;
		m_iPushMessageListener = _iPushMessageListener;
	}
	
	/**
	 * Dispatches on the intent's action; a null intent or null action is ignored.
	 */
	@Override
	/**
	 * @param context 上下文
	 * @param intent  通知
	*/
	public void onReceive(Context context, Intent intent) {
		if (intent == null) return;
		
		String action = intent.getAction();
		if (action == null) return;
		
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)
				|| action.equals(Intent.ACTION_TIME_CHANGED)
				|| action.equals(Intent.ACTION_USER_PRESENT))
		{
        	//在这里取有没有生成服务器地址
        	
        	ClientUpdate iClientUpdate = ClientUpdate.GetClientUpdate();
        	if(iClientUpdate.GetInitState() == false)
        	{
        		// after boot the app has not started: read the service's address from res/xml/custom
        		new CustomPath(context).InitCustomAppPath(context.getPackageName());
	    		// Builds the app id from the app-name string resource, then passes it to Initial
	    		// along with the device's ANDROID_ID and the app version.
	    		String appID = iClientUpdate.GenAppId(context.getString(R.string.app_name), 0);
				String androidId = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	    		iClientUpdate.Initial(androidId, appID, GlobalUnit.m_strVersionName);
	    	} 
	    	// Registers the callback only; it handles results for any ClientUpdate action and
	    	// reacts only to "GetPushServerInfo".
	    	iClientUpdate.SetCheckVerCallback(new ClientUpdate.ClientActionCallback(){

				@Override
				public void OnActionRet(String ActionName, int nRetCode, String strRetContent) {
					if(ActionName.compareTo("GetPushServerInfo") == 0)
					{
						if(nRetCode == 0)
						{
							// The reply must be a JSON object with RetCode 0 and a PushServerInfo
							// object holding string fields Address and Port; a parse failure is
							// caught below and nothing is stored.
							JSONTokener jsonParser = new JSONTokener(strRetContent);  
						    try 
						    {
						    	JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
						    	int getRetCode = jsonObject.getInt("RetCode");
						    	if(getRetCode == 0)
						    	{
						    		jsonObject = jsonObject.getJSONObject("PushServerInfo");						    		
						    		String encryptPushServerAddrString = jsonObject.getString("Address");
						    		String encryptPushServerPort = jsonObject.getString("Port");						    		
						    		
						    		// Both values are passed through StringEncrypt.Cutcode with
						    		// DefaultKey before use.
						    		String pushServerAddr = StringEncrypt.Cutcode(encryptPushServerAddrString, StringEncrypt.DefaultKey);
						    		String pushServerPort = StringEncrypt.Cutcode(encryptPushServerPort, StringEncrypt.DefaultKey);	
						    		
						    		System.out.println("PushServerAddress:"+pushServerAddr);
						    		System.out.println("PushServerPort:"+pushServerPort);

						    		// The address and port are stored in the static
						    		// PushMessageProduct fields before startService, so they are
						    		// already set when the service starts.
						    		PushMessageProduct.PNTS_ADDRESS = pushServerAddr;	
						    		PushMessageProduct.PNTS_SERVER_PORT = Integer.parseInt(pushServerPort);

						    		Intent bootIntent = new Intent(context, PushMessageService.class);
						    		context.startService(bootIntent);						    		
						    	}
						    } 
						    catch (JSONException e) {
				 	            e.printStackTrace();
				 	        }
						}
					}
					else
					{
						// Other actions are only logged, as a success with their content or as a
						// failure.
						if(nRetCode == 0)
						{
							System.out.println(ActionName+" success retContent:"+strRetContent);
						}
						else
						{
							System.out.println(ActionName+" failed!");
						}						
					}
				}	    		
	    	});	    		        	
        	
		}
		else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action))
		{
			// The "reason" extra tells which system dialog closed: "homekey" for a short Home
			// press, "recentapps" for a long press or the app switcher.
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			if (reason != null)
			{
				if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
					// 短按Home键	
					if(m_iHomeKeyListener != null)
					{
						m_iHomeKeyListener.HomeKeyClick();
					}
				}
				else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS))
				{
					// 长按Home键 或者 activity切换键	
				}
			}
		}
		else if (PUSH_MESSAGE_ACTION_STRING.equals(action))
		{
			if(m_iPushMessageListener != null)
			{
				// Reads the message that the sender stored under "Receiver_Byte" and passes it to
				// the listener unchanged.
				PUSH_RECEIVE_MESSAGE_INFO iPushMessage = (PUSH_RECEIVE_MESSAGE_INFO)intent.getSerializableExtra("Receiver_Byte");
				//将推送信息传到界面响应
				m_iPushMessageListener.PushReceiveMessage( iPushMessage);
			}
		}
		else if (PUSH_MESSAGE_LOGIN_STRING.equals(action))
		{
			if(m_iPushMessageListener != null)
			{
				// The login broadcast carries no data; it only triggers PushDeviceMessage.
				m_iPushMessageListener.PushDeviceMessage(); 
			}
		}
	}
}
