/*
 * Composites bitmaps into one fixed-size ARGB target using Porter-Duff modes. One mode lets a
 * colour image show only through the opaque parts of a shape, another layers images beneath
 * existing content, and a third method combines both. Each method first scales its inputs with a
 * Matrix, then draws through one shared Canvas and Paint. All three return the same target bitmap,
 * so a later call changes a result that an earlier caller still holds.
 */
package com.beldevo.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class BMPChangeColorData {
    /**
     * Created once in the constructor and reused; its width and height set every scale factor
     * below.
     */
    private Bitmap mDesBitmap = null;
    private Canvas mCanvas = null;
    private Paint mPaint = null;


    /**
     * ARGB_8888 keeps an alpha channel, which the SRC_IN and DST_OVER modes below depend on.
     */
    public BMPChangeColorData(int mDesBitmapWidth, int mDesBitmapHeight) {
        mDesBitmap = Bitmap.createBitmap(mDesBitmapWidth, mDesBitmapHeight, Bitmap.Config.ARGB_8888);
        mPaint = new Paint();
        mPaint.setDither(true);
        mCanvas = new Canvas(mDesBitmap);
    }

    public Bitmap getINBitmap(Bitmap mBgBitmap, Bitmap mColorBitmap) {
        Matrix m = new Matrix();
        // Scale factors map the colour image onto the target; e.g. a 50x50 image into a 200x100
        // target gives 4.0 by 2.0, so themeBmp comes out 200x100.
        m.setScale((float) mDesBitmap.getWidth() / mColorBitmap.getWidth(),
                (float) mDesBitmap.getHeight() / mColorBitmap.getHeight());
        Bitmap themeBmp = Bitmap.createBitmap(mColorBitmap, 0, 0,
                mColorBitmap.getWidth(), mColorBitmap.getHeight(), m, true);
        m.setScale((float) mDesBitmap.getWidth() / mBgBitmap.getWidth(),
                (float) mDesBitmap.getHeight() / mBgBitmap.getHeight());
        Bitmap bgBmp = Bitmap.createBitmap(mBgBitmap, 0, 0, mBgBitmap.getWidth(),
                mBgBitmap.getHeight(), m, true);
        // The CLEAR fill erases the whole target to transparent, so nothing from an earlier call
        // leaks into the mask.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Rect mRect = new Rect(0, 0, mDesBitmap.getWidth(), mDesBitmap.getHeight());
        mPaint.setStyle(Paint.Style.FILL);
        mCanvas.drawRect(mRect, mPaint);
        // Reset to normal drawing before the background is drawn; otherwise the CLEAR mode would
        // erase it again.
        mPaint.setXfermode(null);
        mCanvas.drawBitmap(bgBmp, 0, 0, mPaint);
        // SRC_IN keeps each theme pixel only as far as the background is opaque there: a
        // background alpha of 255 shows the theme pixel, and an alpha of 0 leaves it transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(themeBmp, 0, 0, mPaint);
        // Clearing the mode leaves the shared Paint in its normal state for the next call.
        mPaint.setXfermode(null);
        return mDesBitmap;
    }

    /**
     * Nothing is cleared first, so content left by an earlier call stays in front of whatever is
     * drawn here.
     */
    public Bitmap getOVERBitmap(Bitmap mBgBitmap, Bitmap mColorBitmap) {
        Matrix m = new Matrix();
        m.setScale((float) mDesBitmap.getWidth() / mColorBitmap.getWidth(),
                (float) mDesBitmap.getHeight() / mColorBitmap.getHeight());
        Bitmap themeBmp = Bitmap.createBitmap(mColorBitmap, 0, 0,
                mColorBitmap.getWidth(), mColorBitmap.getHeight(), m, true);
        m.setScale((float) mDesBitmap.getWidth() / mBgBitmap.getWidth(),
                (float) mDesBitmap.getHeight() / mBgBitmap.getHeight());
        Bitmap bgBmp = Bitmap.createBitmap(mBgBitmap, 0, 0, mBgBitmap.getWidth(),
                mBgBitmap.getHeight(), m, true);
        // DST_OVER puts each new image behind what is already in the target: the background goes
        // under any earlier content, then the theme goes under both and shows only where they are
        // not fully opaque.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        mCanvas.drawBitmap(bgBmp, 0, 0, mPaint);
        mCanvas.drawBitmap(themeBmp, 0, 0, mPaint);
        mPaint.setXfermode(null);
        return mDesBitmap;
    }

    public Bitmap getIN2OVERBitmap(Bitmap mInBimtap, Bitmap mColorBitmap, Bitmap mOverBitmap) {
        Matrix m = new Matrix();
        m.setScale((float) mDesBitmap.getWidth() / mColorBitmap.getWidth(),
                (float) mDesBitmap.getHeight() / mColorBitmap.getHeight());
        Bitmap themeBmp = Bitmap.createBitmap(mColorBitmap, 0, 0,
                mColorBitmap.getWidth(), mColorBitmap.getHeight(), m, true);
        // This matrix, built from the in bitmap's size, is also applied to the over bitmap, so the
        // over bitmap fills the target only when its size equals the in bitmap's; e.g. in 100x100,
        // over 50x50 and target 200x200 give scale 2 and a 100x100 over image in the top-left
        // quarter.
        m.setScale((float) mDesBitmap.getWidth() / mInBimtap.getWidth(),
                (float) mDesBitmap.getHeight() / mInBimtap.getHeight());
        Bitmap inBmp = Bitmap.createBitmap(mInBimtap, 0, 0, mInBimtap.getWidth(),
                mInBimtap.getHeight(), m, true);
        Bitmap overBmp = Bitmap.createBitmap(mOverBitmap, 0, 0, mOverBitmap.getWidth(),
                mOverBitmap.getHeight(), m, true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Rect mRect = new Rect(0, 0, mDesBitmap.getWidth(), mDesBitmap.getHeight());
        mPaint.setStyle(Paint.Style.FILL);
        mCanvas.drawRect(mRect, mPaint);
        mPaint.setXfermode(null);
        mCanvas.drawBitmap(inBmp, 0, 0, mPaint);
        // Same masking as getINBitmap: the theme shows only where the in bitmap is opaque.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(themeBmp, 0, 0, mPaint);
        // DST_OVER stays active for the draws that follow, so the over image lands behind the
        // masked result and shows only where that result is transparent or partly so.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        mCanvas.drawBitmap(mDesBitmap, 0, 0, mPaint);
        mCanvas.drawBitmap(overBmp, 0, 0, mPaint);
        mPaint.setXfermode(null);
        return mDesBitmap;
    }
}
