/*
 * Turns a pushed alarm into a notification: it drops the message unless push is on for that device
 * and channel, picks the text for the alarm kind and posts it under id 2, and a tap opens
 * MainViewActivity.
 */
package com.beldevo.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jallevan.network.R;
import com.beldevo.network.GlobalUnit;
import com.beldevo.network.MainViewActivity;

/**
 * Shows a pushed alarm as the app's alarm notification (id 2), for a device and channel whose
 * push is on.
 */
class PushAlarmListener implements PushMessageListener {
	private Context m_Context;

	PushAlarmListener(Context context) {
		m_Context = context;
	}

	@Override
	public void PushReceiveMessage(PUSH_RECEIVE_MESSAGE_INFO info) {
		if (info == null || info.mac == null || GlobalUnit.m_GlobalItem == null) {
			return;
		}
		// The MAC bytes are uppercased, trimmed and formatted before the push-state lookup.
		String strMac = GlobalUnit.GetMacFormat(new String(info.mac).toUpperCase().trim());
		if (!GlobalUnit.m_GlobalItem.GetPushChannelState(strMac, info.iChannel)) {
			return;
		}
		// Any other message type keeps the generic alarm text.
		int iAlarmType = R.string.alarm;
		if (info.msgType == PUSH_ARARM_TYPE.PUSH_ALARM_VIDEOLOSS) {
			iAlarmType = R.string.videoloss;
		} else if (info.msgType == PUSH_ARARM_TYPE.PUSH_ALARM_MOTION) {
			iAlarmType = R.string.motion;
		} else if (info.msgType == PUSH_ARARM_TYPE.PUSH_ALARM_SENSOR) {
			iAlarmType = R.string.sensor;
		}
		String strTitle = m_Context.getString(R.string.alarm);
		Notification n = new Notification.Builder(m_Context).setSmallIcon(R.drawable.icon58).setTicker(strTitle)
				.setContentTitle(strTitle)
				.setContentText(info.m_strServerName + " " + m_Context.getString(R.string.channel) + " " + info.iChannel + " " + m_Context.getString(iAlarmType))
				.setContentIntent(PendingIntent.getActivity(m_Context, 0, new Intent(m_Context, MainViewActivity.class), PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true).getNotification();
		NotificationManager manager = (NotificationManager) m_Context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first replaces the last alarm, so only the newest shows and its ticker
		// appears again.
		manager.cancel(2);
		manager.notify(2, n);
	}

	@Override
	public void PushDeviceMessage() {
	}
}
