/*
 * Downloads the app's update package in a started service and then hands it to the system package
 * installer. onCreate builds the target apk path and calls downNewFile, which posts an ongoing
 * notification and starts the shared Downloader through downFile. The Downloader reports back
 * through onFileSize, onFileDownload and onFileDownloadErr, which only post messages to MyHandler,
 * so notification updates, toasts and the install step run on the handler's looper. The download
 * map holds the last percentage per notification id and also guards against starting the same
 * download twice.
 */
package com.beldevo.other;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.clientupdate.ClientUpdate;
import com.beldevo.clientupdate.Downloader;
import com.beldevo.network.GlobalUnit;
import com.beldevo.network.MainViewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MyDownloadService extends Service implements Downloader.DownloadCallback
{ 
	private String lOCAL_APK_FILE = "";	
	private MyHandler myHandler;
	private NotificationManager m_iNotificationMana = null;
	private Notification m_iNotification = null;
	private static final int ID_NOTIFICATION = 0x1000;
	private boolean cancelUpdate = false;
	/**
	 * Notification id to last reported percent; an entry is added when a download starts and
	 * removed by handler messages 0, 2 and 4.
	 */
	public Map<Integer, Integer> download = new HashMap<Integer, Integer>();
	public  Context m_iContext = null;
	private Downloader m_iDownloader = null;
    private int m_iFileSize = 0;
	

	@Override
	public IBinder onBind(Intent arg0)
	{
		// Returns null, so the service cannot be bound and runs through start requests.
		return null;
	}

	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		
		lOCAL_APK_FILE = GlobalUnit.m_SdcardPath+"/"+GlobalUnit.SOFTWARENAME+"/"+getResources().getString(R.string.app_name)+".apk";
		m_iNotificationMana = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the looper of the thread running onCreate, so downloader callbacks are passed onto
		// it as messages before they touch the notification.
		myHandler = new MyHandler(Looper.myLooper(), this);
		m_iContext = this;
		
		downNewFile(ID_NOTIFICATION  ,"");
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(m_iDownloader!=null)
			m_iDownloader.delete(lOCAL_APK_FILE);
	}
	/*** 下载新版本文件 单线程下载**/
	public void downNewFile(int notificationCode , String name)
	{
		// Skips the request when this id already has a progress entry, so a repeated call during a
		// download does not restart it.
		if (!download.containsKey(notificationCode))
        {
			m_iNotification = new Notification();
			int icon = android.R.drawable.stat_sys_download;    
			CharSequence tickerText = name+getResources().getString(R.string.Download_Start_Download);
			long when = System.currentTimeMillis();  
			m_iNotification.icon = icon;
			m_iNotification.tickerText = tickerText;
			m_iNotification.when = when;
			m_iNotification.defaults = Notification.DEFAULT_LIGHTS;
			m_iNotification.flags |= Notification.FLAG_NO_CLEAR;
			m_iNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			Intent intent = new Intent(m_iContext, MainViewActivity.class);        
			PendingIntent contentIntent = PendingIntent.getActivity(m_iContext, notificationCode, intent, 0);  
			m_iNotification.setLatestEventInfo(m_iContext, name, "0%", contentIntent);
			download.put(notificationCode, 0);
			m_iNotificationMana.notify(notificationCode, m_iNotification);
			
			downFile(notificationCode,name);
        }

	}
	private void downFile(int notificationCode , String name )
	{
		ClientUpdate iClientUpdate = ClientUpdate.GetClientUpdate();
		// ClientUpdate is a shared instance, initialised with the device id, app id and version
		// name the first time only.
		if(!iClientUpdate.GetInitState())
		{
			String strAppId = iClientUpdate.GenAppId(getString(R.string.app_name), 0);
			String uuid = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			iClientUpdate.Initial(uuid, strAppId, GlobalUnit.m_strVersionName);	
		}

		String strDownURL = iClientUpdate.GetUpdateUrl(5);
		m_iDownloader = Downloader.getDownloader();
		// The URL, the local apk path and this service as callback are set before download() is
		// called.
		m_iDownloader.SetData(strDownURL, lOCAL_APK_FILE,this);
		m_iDownloader.SetDelegate(this);
		m_iDownloader.download();	
	}
	
	

	/**** 安装下载好的软件 *****/
	private void Instanll(File f,Context context)
	{
		if (m_iDownloader != null) 
		{
			// onDestroy, which follows stopSelf below, calls delete on the apk path only while
			// m_iDownloader is non-null; clearing it here keeps that call from running.
			m_iDownloader.DownloadSucc();
			m_iDownloader = null;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The apk MIME type makes the system open its package installer; FLAG_ACTIVITY_NEW_TASK is
		// needed because a service starts activities outside any task.
		intent.setDataAndType(Uri.fromFile(new File(f.getPath())), "application/vnd.android.package-archive");
		this.startActivity(intent);
		
		this.stopSelf();
	}
	
	class MyHandler extends Handler
	{
		private Context context;
		public MyHandler(Looper looper, Context c)
		{
			super(looper);
			context = c;
		}

		@Override
		public void handleMessage(Message msg)
		{
			if(msg == null)
			{
				return;
			}
			switch (msg.what)
			{
				case 0:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					// Removing the entry lets a later downNewFile with the same id start again.
					download.remove(msg.arg1);				
					break;
				case 2:
					PendingIntent contentIntent2 = PendingIntent.getActivity(MyDownloadService.this, msg.arg1, new Intent(MyDownloadService.this, MainViewActivity.class), 0);
					m_iNotification.setLatestEventInfo(MyDownloadService.this,
							msg.getData().getString("name")+ getResources().getString(R.string.Download_Download_Complete), 
							"100%", contentIntent2);// 更新完成通知
					// The 100% notice is posted and then cancelled at once, before the installer
					// is launched.
					m_iNotificationMana.notify(msg.arg1, m_iNotification);
					
					download.remove(msg.arg1);
					m_iNotificationMana.cancel(msg.arg1);
					
					Instanll((File)msg.obj,context);
					
					break;
				case 3:
					PendingIntent contentIntent3 = PendingIntent.getActivity(MyDownloadService.this, msg.arg1, new Intent(MyDownloadService.this, MainViewActivity.class), 0);
					// Shows the percentage stored in download by onFileDownload, not the Integer
					// carried in msg.obj.
					m_iNotification.setLatestEventInfo(MyDownloadService.this,
							msg.getData().getString("name")+ getResources().getString(R.string.Download_Downloading), 
							download.get(msg.arg1)+"%", contentIntent3);
					m_iNotificationMana.notify(msg.arg1, m_iNotification);
					break;
				case 4:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					download.remove(msg.arg1);
					m_iNotificationMana.cancel(msg.arg1);
					break;
				default:
					break;
			}
		}
	}

	
    // onFileSize 获得文件大小
    public void onFileSize(int iFileSize)
    {
    	m_iFileSize = iFileSize;
    }
   
    // onFileDownload 实时下载数据
    public void onFileDownload(int iDownloadSize)
    {
    	// Example: 500 of 2000 bytes gives 500*100.0/2000 = 25.0, truncated to 25.
    	int progress = (int) (iDownloadSize * 100.0/m_iFileSize); 
		Message msg3 = null;
		// Reaching or passing the size from onFileSize builds the completion message (what 2)
		// carrying the apk file; otherwise a progress message (what 3).
		if (iDownloadSize >=m_iFileSize)
		{
			msg3 = myHandler.obtainMessage(2, new File(lOCAL_APK_FILE));
		}
		
		else 
		{
		     msg3 = myHandler.obtainMessage(3, Integer.valueOf(progress));
		}     
		
		// Sends only when the whole percent changes or the download is complete, so chunks within
		// the same percent post nothing.
		if (progress != download.get(ID_NOTIFICATION)||iDownloadSize >=m_iFileSize)
		{
			download.put(ID_NOTIFICATION, progress);
			Bundle data = new Bundle();
			data.putString("name",  getResources().getString(R.string.app_name));
			msg3.setData(data);
			msg3.arg1 = ID_NOTIFICATION;
			myHandler.sendMessage(msg3);
		}
    }
    
    // onFileDownloadErr 文件下载失败
    public void onFileDownloadErr()
    {
    	// Failure message (what 4); the handler shows its text as a toast and cancels the
    	// notification.
    	Message msg = myHandler.obtainMessage(4, getResources().getString(R.string.app_name)+getResources().getString(R.string.Download_Download_Fail));
		msg.arg1 = ID_NOTIFICATION;
		myHandler.sendMessage(msg);
    }
}
