/*
 * Shows a heart that switches between two frames once a second, using one pair of images for the
 * unselected state and another for the selected state. SetupLayout decodes four bitmaps, scales
 * them to the view's layout size and starts a Handler loop. The loop flips mIndex between 0 and 1,
 * redraws and posts itself again. onDraw adds 2 to the index when the heart is selected, and
 * RemoveView stops the loop.
 */
package com.beldevo.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.jallevan.network.R;

public class HeartAnimationView extends View {
	private Paint mPaint = null;
	private Bitmap mBitmap[];
	private Handler mWifiHandler = new Handler();
	private int mIndex = 0;
	private boolean bSelected = false;
	private Runnable wifiRunnable = new Runnable() {

		@Override
		public void run() {
			if (mIndex == 0) {
				mIndex = 1;
			} else {
				mIndex = 0;
			}
			invalidate();
			// Posting itself again keeps the animation running until RemoveView removes the
			// callback.
			mWifiHandler.postDelayed(wifiRunnable, 1000);
		}
	};

	public HeartAnimationView(Context context) {
		super(context);
		mPaint = new Paint();
		mBitmap = new Bitmap[4];
	}

	public void SetupLayout() {
		mBitmap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_unselected_1);
		mBitmap[1] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_unselected_2);
		mBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_selected_1);
		mBitmap[3] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_selected_2);

		// The layout params must be set before this call, because the bitmaps are scaled to them.
		int iwidth = getLayoutParams().width;
		int iheight = getLayoutParams().height;
		mBitmap[0] = Bitmap.createScaledBitmap(mBitmap[0], iwidth, iheight, true);
		mBitmap[1] = Bitmap.createScaledBitmap(mBitmap[1], iwidth, iheight, true);
		mBitmap[2] = Bitmap.createScaledBitmap(mBitmap[2], iwidth, iheight, true);
		mBitmap[3] = Bitmap.createScaledBitmap(mBitmap[3], iwidth, iheight, true);

		// Removing the callback first keeps repeated SetupLayout calls from starting a second
		// timer.
		mWifiHandler.removeCallbacks(wifiRunnable);
		mWifiHandler.postDelayed(wifiRunnable, 1000);
	}

	/**
	 * set heart is selected or not
	 * @param bSelect 
	 */
	public void SetSelected(boolean bSelect) {
		// The view is not redrawn here, so the change shows at the next frame switch, within a
		// second.
		bSelected = bSelect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bSelected) {
			// Indices 2 and 3 hold the selected frames; for example, mIndex 1 while selected draws
			// mBitmap[3].
			canvas.drawBitmap(mBitmap[mIndex + 2], 0, 0, mPaint);
		} else {
			canvas.drawBitmap(mBitmap[mIndex], 0, 0, mPaint);
		}
	}

	public void RemoveView() {
		mWifiHandler.removeCallbacks(wifiRunnable);
	}
}
