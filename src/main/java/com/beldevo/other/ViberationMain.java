/*
 * Runs one short vibration on request and cancels it; StopViberator does nothing until
 * StartViberator has fetched the vibrator.
 */
package com.beldevo.other;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class ViberationMain {
	private Vibrator mVibrator = null;

	public void StartViberator(Activity mAcitvity) {
		mVibrator = (Vibrator) mAcitvity
				.getSystemService(Context.VIBRATOR_SERVICE);
		// 震动模式：第1个值为等待时长，第2个值为震动时长；重复参数为-1则只震动一次
		long[] pattern = { 0, 300 };
		mVibrator.vibrate(pattern, -1);
	}
	
	public void StopViberator() {
		if (mVibrator != null) {
			mVibrator.cancel();
		}
	}
}
