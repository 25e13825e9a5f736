/*
 * Watches whether this app's process is in the foreground and broadcasts the home-key action once
 * each time the app leaves it. onStartCommand caches the ActivityManager and package name, then
 * starts a thread that polls isAppOnForeground every 100 ms. bFirstBack, which only that thread
 * touches, makes the broadcast fire once per change from foreground to background. onDestroy sets
 * the volatile isStop, so the loop ends on its next pass.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.List;

public class AppStatusService extends Service {
	private ActivityManager activityManager;
	private String packageName;
	private volatile boolean isStop = false;
	/**
	 * Starts true, so the first background poll broadcasts even if the app was never seen in the
	 * foreground.
	 */
	private boolean bFirstBack = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("NewApi") @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		packageName = getPackageName();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MY_BROADCAST");

		new Thread() {
			@Override
			public void run() {
				try {
					while (!isStop) {
						Thread.sleep(100);
						if (isAppOnForeground()) {
							// Re-arms the flag on a return to the foreground, so the next time the
							// app leaves the foreground it broadcasts again.
							if( !bFirstBack ){
								bFirstBack = true;
							}
						} else {
							// 第一次转入后台时发送Home键广播
							if(bFirstBack){
								Intent i = new Intent("com.beldevo.network.homekey");
				                sendBroadcast(i);
				                bFirstBack = false;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 判断应用程序是否在前台运行
	 *
	 * @return true->在前台运行，false->没在前台运行
	 */
	public boolean isAppOnForeground() {
		// Requires onStartCommand to have set activityManager and packageName first; a null
		// process list yields false.
		boolean bReturn = false;
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(packageName)
						&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					bReturn = true;
				}
			}
		}
		return bReturn;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isStop = true;
	}

}
