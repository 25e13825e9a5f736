/*
 * Reads and changes screen brightness for one Activity. The brightness mode and the stored
 * brightness value go through Settings.System using the activity's ContentResolver, while
 * setBrightness changes only the activity's own window. Every method returns early when the class
 * is built with a null activity, and the getters then return false or 0.
 */
package com.beldevo.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.WindowManager;

@SuppressLint("InlinedApi")
public class BrightnessTools
{
	private Activity	mActivity = null;
	
	public BrightnessTools(Activity iActivity)
	{
		mActivity = iActivity;
	}
	
	/**
	 * 是否自动亮度
	 * @return boolean
	 */
	public boolean isAutoBrightness() {
		boolean automicBrightness = false;
		if( mActivity == null )
			return automicBrightness;
		try 
		{
			// Any mode other than automatic gives false, and so does a missing setting, because
			// the exception leaves the initial false in place.
			automicBrightness = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} 
		catch (SettingNotFoundException e) 
		{
			e.printStackTrace();
		}
		return automicBrightness;
	}
	
	/**
	 * 获取屏幕的亮度
	 * @return 亮度值
	 */
	public int getScreenBrightness() 
	{
		int nowBrightnessValue = 0;
		if( mActivity == null )
			return nowBrightnessValue;
		ContentResolver resolver = mActivity.getContentResolver();
		try 
		{
			// The result is 0 when the setting is missing and also when the activity is null, so a
			// caller cannot tell a failure from a real zero brightness.
			nowBrightnessValue = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}
	
	/**
	 * 设置亮度
	 * @param brightness
	 */
	public void setBrightness(int brightness) 
	{
		if( mActivity == null )
			return;
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		// Maps the 0–255 system scale to the window's 0–1 fraction, so 128 becomes about 0.502.
		// The stored system value is left unchanged.
		lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
		mActivity.getWindow().setAttributes(lp);
	}
	
	/**
	 * 停止自动亮度调节
	 */
	public void stopAutoBrightness() 
	{
		if( mActivity == null )
			return;
		// Writing Settings.System needs the WRITE_SETTINGS permission.
		Settings.System.putInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
	
	/**
	 * 开启亮度自动调节
	 */
	public void startAutoBrightness() 
	{
		if( mActivity == null )
			return;
		Settings.System.putInt(mActivity.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
	
	/**
	 * 保存亮度设置状态
	 * @param paramInt
	 */
	public void saveBrightness(int paramInt) 
	{
		if( mActivity == null )
			return;
		Uri localUri = android.provider.Settings.System
				.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS);
		ContentResolver resolver = mActivity.getContentResolver();
		android.provider.Settings.System.putInt(resolver,android.provider.Settings.System.SCREEN_BRIGHTNESS, paramInt);
		// Notifies observers of the brightness URI so that anything watching the system value
		// picks up the change.
		resolver.notifyChange(localUri, null);
	}
}
