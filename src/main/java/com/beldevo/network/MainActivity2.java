/*
 * Measures a second full-screen layout, then goes on to MainViewActivity. On its first layout pass
 * it stores the width and height in the "1" screen fields and saves them to shared preferences and
 * to a file under the app's files directory. It then finishes itself.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;

public class MainActivity2 extends Activity {

	AbsoluteLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalUnit.HideStatusBar(this);
		layout = new AbsoluteLayout(this);
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));

		ViewTreeObserver vto2 = layout.getViewTreeObserver();
		// Added before setContentView so the very first layout pass triggers it. It removes itself
		// at once, so the sizes are saved only once.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				GlobalUnit.m_iScreenWidth1 = layout.getWidth();
				GlobalUnit.m_iScreenHeight1 = layout.getHeight();
				SharedPreferences sp=getSharedPreferences(GlobalUnit.SOFTWARENAME, Context.MODE_PRIVATE);
				GlobalUnit.SaveAppScreenSize(sp);
				String path=getFilesDir().getAbsolutePath()+GlobalUnit.SCREEN;
				GlobalUnit.writeScreenContent(path);
				// 第一次执行
				Intent intent = new Intent(MainActivity2.this,
						MainViewActivity.class);
				startActivity(intent);
				MainActivity2.this.finish();
			}
		});
		setContentView(layout);
	}

}
