/*
 * Acts as the launch screen and chooses between a first-run path and a normal path. Before
 * choosing, it sets the global login type and status bar height and initialises the custom app
 * path. A first run is assumed unless the "FirstLoginApp1" preference is "false" and both stored
 * screen dimensions are non-zero. On a first run it shows an empty full-screen layout, records its
 * measured size and opens MainActivity2. Otherwise it opens MainViewActivity. Both paths finish
 * this activity.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.jallevan.network.R;
import com.beldevo.other.CustomPath;

public class MainActivity extends Activity {

	private AbsoluteLayout layout = null;
	boolean bFirstLogin = false;
	ImageView pImage = null;

	/**
	 * Looks up the platform's status_bar_height dimension and returns its pixel size, or 0 when
	 * the resource is not found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		GlobalUnit.HideStatusBar(this);
		layout = new AbsoluteLayout(this);
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
		SharedPreferences MyPreferences = getSharedPreferences(getResources()
				.getString(R.string.app_name), Context.MODE_PRIVATE);
		String s = MyPreferences.getString("FirstLoginApp1", "");
		if (GlobalUnit.GetNetWorkType(this) >= 3) {
			GlobalUnit.m_iLoginType = 1;
		} else {
			GlobalUnit.m_iLoginType = 0;
		}
		// 判断软件是否第一次使用
		if (s.equals("false") && GlobalUnit.m_iScreenWidth != 0
				&& GlobalUnit.m_iScreenHeight != 0) {
			bFirstLogin = false;
		} else {
			bFirstLogin = true;
		}
		GlobalUnit.m_iStatusBarHeight = getStatusBarHeight();
		CustomPath iCustomPath=new CustomPath(this);
		iCustomPath.InitCustomAppPath(getPackageName());
		if (bFirstLogin) {
			setContentView(layout);
			// The first-run marker is cleared before measuring, so the next launch takes the
			// normal path.
			GlobalUnit.CancelFirstOpenApp(MyPreferences);
			ViewTreeObserver vto2 = layout.getViewTreeObserver();
			// 这里ｗｉｎｄｏｗｓｆｏｃｕｓｃｈａｎｇｅ方法在安卓４．３之后才有效果
			if (Build.VERSION.SDK_INT < 18) {
				vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Each listener removes itself first, so it fires only once.
						layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						GlobalUnit.m_iScreenWidth = layout.getWidth();
						GlobalUnit.m_iScreenHeight = layout.getHeight();
						Intent intent = new Intent(MainActivity.this, MainActivity2.class);
						startActivity(intent);
						MainActivity.this.finish();
					}
				});
			} else {
				vto2.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {

					@Override
					public void onWindowFocusChanged(boolean hasFocus) {
						layout.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
						GlobalUnit.m_iScreenWidth = layout.getWidth();
						GlobalUnit.m_iScreenHeight = layout.getHeight();

						// 第一次执行
						Intent intent = new Intent(MainActivity.this, MainActivity2.class);
						startActivity(intent);
						MainActivity.this.finish();
					}
				});
			}
		} else {
			setContentView(layout);
			Intent intent = new Intent(MainActivity.this, MainViewActivity.class);
			startActivity(intent);
			MainActivity.this.finish();
		}
	}
}
