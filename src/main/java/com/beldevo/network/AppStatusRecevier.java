/*
 * Relays the home-key broadcast to a HomeKeyListener. The caller builds it with a context and a
 * listener, calls RegisterReceiver to listen for ACTION_HOME_KEY on that context, and calls
 * UnRegisterReceiver when done. Each matching broadcast calls HomeKeyClick; a null context makes
 * both calls do nothing.
 */
package com.beldevo.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AppStatusRecevier extends BroadcastReceiver {
	/**
	 * This is the same action string that AppStatusService broadcasts when the app first drops to
	 * the background.
	 */
	public static final String ACTION_HOME_KEY = "com.beldevo.network.homekey";
	private HomeKeyListener m_iHomeKeyListener = null;
	private Context m_iContext;
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param iHomeKeyListener  侦听接口
	 */
	public AppStatusRecevier(Context context ,HomeKeyListener iHomeKeyListener) {
		m_iHomeKeyListener = iHomeKeyListener;
		m_iContext = context;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if( m_iHomeKeyListener != null)
			m_iHomeKeyListener.HomeKeyClick();
	}
	/**
	 * 注册Broadcast Receiver
	 */
	public void RegisterReceiver()
	{
		if( m_iContext != null ){
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_HOME_KEY);
			m_iContext.registerReceiver(this, filter);
		}
	}
	/**
	 * 反注册Broadcast Receiver
	 */
	public void UnRegisterReceiver()
	{
		if( m_iContext != null ){
			m_iContext.unregisterReceiver(this);
		}
	}
}
