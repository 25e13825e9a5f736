package com.beldevo.network;

import android.app.Application;
import android.os.Environment;
import android.provider.Settings;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.jallevan.network.R;

/** The application Robolectric runs the tests in: the app on a phone that has an Android ID, a screen brightness, an SD card, Wi-Fi and sound. */
public class HostApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9e8d7c60");
		Settings.System.putString(getContentResolver(), Settings.System.ANDROID_ID, "5f3c2a1b9e8d7c60");
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppHost.UseWifi();
		// the phone plays the app's sounds (snapshot, alarm)
		for (int iSound : new int[] { R.raw.captureaudio, R.raw.hifi })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + getPackageName() + "/" + iSound), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}
}
