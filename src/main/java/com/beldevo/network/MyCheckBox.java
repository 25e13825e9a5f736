/*
 * Draws a checkbox as a square on/off icon followed by a text label, both placed from the view's
 * own height and width. setChecked stores the state and invalidates the view, so onDraw picks the
 * matching icon on the next pass.
 */
package com.beldevo.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.jallevan.network.R;

// <summary>
// 自定义CheckBox
// </summary>

public class MyCheckBox extends View
{
    String       m_strText    = null;
    private Bitmap bitmap       = null;
    Paint            TextPaint         = new Paint();
    private boolean        m_bChecked   = false;
    int mFontHeight = 0;
    public MyCheckBox(Context context, String strText)
    {
        super(context);

        m_strText = strText;

        TextPaint.setColor(Color.WHITE);
        TextPaint.setTextSize(GlobalUnit.m_NomalTextSize);
        Paint.FontMetrics fm = TextPaint.getFontMetrics();

        // Line height from the font metrics: top is negative, so descent - top spans the full
        // glyph box, rounded up, plus 2 pixels.
        mFontHeight = (int)Math.ceil(fm.descent - fm.top) + 2;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (m_bChecked)
        {
            // The icon is decoded and scaled anew on every draw and recycled at the end, so no
            // bitmap survives between draws.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.checkon);
        }
        else
        {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.checkoff);
        }

        bitmap = Bitmap.createScaledBitmap(bitmap, getHeight(), getHeight(), true);
        canvas.drawBitmap(bitmap, 0, 0, null);

        // Centres the label in the space right of the icon: with width 200, height 40 and text 60
        // wide, x = (200 + 40 - 60) / 2 = 90.
        canvas.drawText(m_strText, (getWidth() + bitmap.getHeight() - TextPaint.measureText(m_strText)) / 2f,
            (getHeight() - mFontHeight) / 2 + mFontHeight - 6,
            TextPaint);

        if (!bitmap.isRecycled())
        {
            bitmap.recycle();
        }
    }

    public String getText()
    {
        return m_strText;
    }

    public void setChecked(boolean bChecked)
    {
        m_bChecked = bChecked;

        invalidate();
    }

    public boolean isChecked()
    {
        return m_bChecked;
    }
}
