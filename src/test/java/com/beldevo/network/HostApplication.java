package com.beldevo.network;

import android.app.Application;
import android.provider.Settings;

/** The application Robolectric runs the tests in: the app on a phone that has an Android ID and is on Wi-Fi. */
public class HostApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9e8d7c60");
		Settings.System.putString(getContentResolver(), Settings.System.ANDROID_ID, "5f3c2a1b9e8d7c60");
		AppHost.UseWifi();
	}
}
