/*
 * Draws a playback timeline view that spans 15 days from a start date, in seconds. It shows a
 * background, a strip with coloured segments for recorded events, time-scale ticks and labels, and
 * a fixed vertical thumb at the horizontal centre. The drawn range
 * (m_iDrawStart/m_iDrawEnd/m_iDrawWidth) slides under the thumb, and the position in seconds is
 * MAX × (thumbX − drawStart) / width. One-finger drags pan the range, two-finger pinches change
 * the zoom scale, and each change is committed into the m_iWidth/m_iCurrentStart/m_iCurrentEnd
 * baseline when the gesture ends. SetupLayout and setStartDate must run before drawing or touch,
 * because they supply the sizes and the date that every conversion uses. On release, a TimerTask
 * posts the final absolute time to the listener on the UI thread.
 */
package com.beldevo.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.jallevan.network.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class PlaybackTimeBar extends View {

    /**
     * Event types are bit flags, so one eventType can combine several of them; drawFill tests each
     * one with a bitwise AND.
     */
    public static final int PLAYBACK_SEARCH_EVENT_TYPE_MANUAL = 1;
    public static final int PLAYBACK_SEARCH_EVENT_TYPE_SCHEDULE = 2;
    public static final int PLAYBACK_SEARCH_EVENT_TYPE_MOTION = 4;
    public static final int PLAYBACK_SEARCH_EVENT_TYPE_SENSOR = 8;

    /**
     * Drawing order of the event types; a type later in this list paints over earlier ones where
     * segments overlap, so manual segments end up on top.
     */
    private final int PLAYBACK_TYPE[] = { PLAYBACK_SEARCH_EVENT_TYPE_SCHEDULE,
            PLAYBACK_SEARCH_EVENT_TYPE_MOTION,
            PLAYBACK_SEARCH_EVENT_TYPE_SENSOR,
            PLAYBACK_SEARCH_EVENT_TYPE_MANUAL,
    };

    /**
     * Parallel to PLAYBACK_TYPE: index i gives the colour for PLAYBACK_TYPE[i].
     */
    private final int PLAYBACK_TYPE_COLOR[] = {
            Color.rgb(0x17, 0x84, 0xfc),
            Color.rgb(0xff, 0xfe, 0x38),
            Color.rgb(0xfd, 0x0d, 0x1b),
            Color.rgb(0x29, 0xfe, 0x2f) };

    private boolean m_iCanTouch = true;
    private boolean m_iCanZoom = true;
    /**
     * Position under the thumb, in seconds from the start date; it ranges over 0..MAX.
     */
    private float m_iCurrentPos = 0;
    private float m_iCurrentEnd = 0;
    /**
     * Zoom factor, kept between 1 and m_iMaxScale; it also selects the tick tier in drawText.
     */
    private float m_iCurrentScale = 1;
    /**
     * Scale at the start of the current pinch; pinch ratios multiply this value rather than the
     * live scale.
     */
    private float m_iCloneScale = 1;
    private float m_iCurrentStart = 0;
    /**
     * Fifteen days in seconds (1,296,000), the full span that m_iWidth pixels represent.
     */
    private final static float MAX = 60 * 60 * 24 * 15;
    private int m_iBackGroundColor;
    private float m_iDateTextSize = sp2px(14);
    private int m_iDateTextColor;
    /**
     * m_iDrawStart/m_iDrawEnd/m_iDrawWidth are the live pixel bounds of the timeline, and they may
     * lie outside the view during a pan or zoom.
     */
    private float m_iDrawEnd = 0;
    private float m_iDrawStart = 0;
    private float m_iDrawWidth = 0;
    /**
     * Half the view width; the clamps use it so that neither end of the range can pass the centred
     * thumb.
     */
    private float m_iEmptyWidth;
    private float m_iFillHeight = 0;
    private int m_iFillBgColor;
    private int m_iFillColor;
    private float m_iHeight = 0;
    /**
     * Upper zoom limit of 240, which also marks where drawText switches to one-minute labels.
     */
    private float m_iMaxScale = 1 * 24 * 10;
    private float m_iMidX = 0;
    private float m_iMidY = 0;
    /**
     * Number of pointers in the gesture in progress: 1 pans, 2 zooms, 0 idle.
     */
    private int m_iMode = 0;
    public static final int PORTRAIT = 0; // 纵向显示
    public static final int LANDSCAPE = 1; // 横向显示
    private int m_iOrientation = LANDSCAPE;
    private OnDateSeekBarChangeListener m_iSeekBarListener;
    private float m_iScaleTextSize = sp2px(12);
    private int m_iScaleTextColor;
    private Timer m_iSeekTimer = null;
    private TimerTask m_iSeekTimerTask = null;
    private float m_iSourceWidth = 0;
    private Date m_iStartDate;
    private Date m_iEndDate;
    private Date m_iCurrentDate = null;
    private float m_iStartX = 0;
    private float m_iStartY = 0;
    private int m_iThumbColor;
    private float m_iThumbX = 0;
    /**
     * Baseline width committed at gesture end; position and zoom math divide by it, so it must be
     * non-zero once SetupLayout has run.
     */
    private float m_iWidth = 0;
    private float m_iZoomEnddis = 0;
    private float m_iZoomScale = 1;
    private float m_iZoomStartdis = 0;
    private int m_iWinIndex;
    /**
     * 21600 is the number of minutes in MAX; drawText divides the drawn width by it to get pixels
     * per minute.
     */
    private int m_iTotalTime = 21600;
    
    private ArrayList<PlaybackInfo> m_iPlaybackList;
    
    private final static int DAYS = 15;
    private final static int SHOW_DAYS = 15;

    public PlaybackTimeBar(Context context) {
        super(context);
        init();
    }
    
    /**
     * Clamps the range. Too narrow resets it to the view width starting at 0. The start may not
     * move right of the centre, and the end may not move left of it, so the thumb always lies over
     * the timeline.
     */
    private void controlSide() {
        if (m_iDrawWidth < m_iSourceWidth) {
            m_iDrawWidth = m_iSourceWidth;
            m_iDrawStart = 0;
            m_iDrawEnd = m_iDrawWidth - m_iDrawStart;
        }

        if (m_iDrawStart > m_iEmptyWidth) {
            m_iDrawStart = m_iEmptyWidth;
        }

        if (m_iDrawEnd < m_iSourceWidth - m_iEmptyWidth) {
            m_iDrawEnd = m_iSourceWidth - m_iEmptyWidth;
        }
    }

    /**
     * Converts dp to pixels with the screen density, adding 0.5 so the int cast rounds to nearest.
     */
    private int dip2px(float dpValue) {
        final float scale = getContext().getResources()
                .getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Fills the drawn range widened by half a view on each side, so the background still covers
     * the view when the range is clamped against the thumb.
     */
    private void drawBack(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(m_iBackGroundColor);

        canvas.drawRect(m_iDrawStart - m_iEmptyWidth, 0, m_iDrawEnd
                + m_iEmptyWidth, m_iHeight, paint);
    }

    @SuppressLint("DefaultLocale")
	private void drawCell(Canvas canvas, Paint mPaint1, float top, float startX, String txt) {
        if (startX < 0 || startX > m_iSourceWidth) {
            return;
        }

        int d = dip2px(4);
        mPaint1.setTextSize((m_iHeight - top - d) / 3);
        mPaint1.setStrokeWidth(2);
        float textWidth = mPaint1.measureText(txt);
        FontMetrics fm1 = mPaint1.getFontMetrics();
        int h1 = (int) Math.ceil(fm1.descent - fm1.ascent);

        // Portrait hangs the tick from the middle of the fill height with the text beneath it;
        // landscape draws the tick upward from the scale line with the text near the bottom.
        if (m_iOrientation == PORTRAIT) {
            canvas.drawLine(startX, m_iFillHeight / 2, startX, top
                    + m_iFillHeight / 2, mPaint1);
            canvas.drawText(txt, startX - textWidth / 2, top
                    + m_iFillHeight / 2 + h1, mPaint1);
        } else {
            canvas.drawLine(startX, (m_iHeight - m_iFillHeight) * 9 / 10, startX,
                    top, mPaint1);
            canvas.drawText(txt, startX - textWidth / 2, m_iHeight - top - d,
                    mPaint1);
        }
    }

    /**
     * Draws the current time to the right of the thumb and the full date to its left, both offset
     * by 14dp. The date string's measured width right-aligns it against the thumb.
     */
    private void drawCurPos(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(m_iDateTextColor);
        mPaint.setTextSize(m_iDateTextSize);
        int d = dip2px(14);
        String date = getDateStr(m_iCurrentPos);
        // 获得完整的数字边框
        FontMetrics fm = mPaint.getFontMetrics();
        int h = (int) Math.ceil(fm.descent - fm.ascent);
        if (m_iOrientation == LANDSCAPE) {
            canvas.drawText(getTimeStr(m_iCurrentPos), m_iThumbX + d, h, mPaint);
            float textWidth1 = mPaint.measureText(date);
            canvas.drawText(getDateStr(m_iCurrentPos), m_iThumbX - textWidth1 - d, h,
                    mPaint);
        } else {
            canvas.drawText(getTimeStr(m_iCurrentPos), m_iThumbX + d, m_iHeight / 2
                    - m_iFillHeight / 2 - dip2px(4), mPaint);
            float textWidth1 = mPaint.measureText(date);
            canvas.drawText(getDateStr(m_iCurrentPos), m_iThumbX - textWidth1 - d, m_iHeight / 2
                    - m_iFillHeight / 2 - dip2px(4), mPaint);
        }
    }

    /**
     * Draws the bottom 12dp strip: top and bottom border lines, a background fill, then one
     * rectangle per event segment.
     */
    private void drawFill(Canvas canvas) {
        int top = dip2px(12);

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(m_iFillBgColor);
        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(m_iFillColor);

        canvas.drawLine(m_iDrawStart, m_iHeight - top + 1, m_iDrawEnd,
                m_iHeight - top + 1, linePaint);
        canvas.drawRect(m_iDrawStart, m_iHeight - top + 1, m_iDrawEnd, m_iHeight - 1, mPaint);
        canvas.drawLine(m_iDrawStart, m_iHeight - 1, m_iDrawEnd, m_iHeight - 1, linePaint);

        if (m_iPlaybackList == null || m_iPlaybackList.size() <= 0) {
            return;
        }

        // Seconds from the start date to the current date; event times are offset by this before
        // being mapped, so m_iCurrentDate must be set whenever the list is non-empty.
        float diff = (m_iCurrentDate.getTime() - m_iStartDate.getTime()) / 1000;
        Paint tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        tempPaint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < PLAYBACK_TYPE.length; i++) {
            int type = PLAYBACK_TYPE[i];
            tempPaint.setColor(PLAYBACK_TYPE_COLOR[i]);
            for (PlaybackInfo info : m_iPlaybackList) {
                if ((info.eventType & type) == type) {
                    // Maps seconds to pixels. With a 1000px view at scale 1, the drawn width is
                    // 15000px. For lStartTime 3600 and diff 86400, x1 = 15000 × 90000 / 1296000 ≈
                    // 1041.7, plus m_iDrawStart.
                    float x1 = m_iDrawWidth * (info.lStartTime + diff)
                            / (MAX);
                    x1 += m_iDrawStart;
                    float x2 = m_iDrawWidth * (info.lEndTime + diff)
                            / (MAX);
                    x2 += m_iDrawStart;
                    canvas.drawRect(x1, m_iHeight - top + 1, x2, m_iHeight - 1, tempPaint);
                }
            }
        }
    }

    /**
     * Draws the scale line and tick labels. The unit j is minutes from the start date, at index1
     * pixels per minute; only minutes within half a view of the thumb are visited.
     */
    private void drawText(Canvas canvas) {
        Paint tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setStyle(Paint.Style.FILL);
        tPaint.setColor(m_iScaleTextColor);
        tPaint.setTextAlign(Paint.Align.LEFT);
        tPaint.setStrokeWidth(2);

        float index1 = m_iDrawWidth / m_iTotalTime;
        tPaint.setTextSize(m_iScaleTextSize);
        float top = m_iHeight - m_iFillHeight;

        int time = 0;
        canvas.drawLine(m_iDrawStart, top, m_iDrawStart + m_iDrawWidth, top, tPaint);
        if (m_iCurrentScale >= 1 && m_iCurrentScale < 2 * 2 || m_iCurrentScale >=

        2 * 2 && m_iCurrentScale < 2 * 4 || m_iCurrentScale >= 2 * 4 && m_iCurrentScale < 2 * 2 * 6 || m_iCurrentScale >=

        2 * 2 * 6 && m_iCurrentScale < 2 * 2 * 6 * 10 || m_iCurrentScale >= 2 * 2 * 6 * 10) {

        }

        // First and last visible minute: the progress in minutes, minus and plus half the view
        // width converted to minutes.
        int m = (int) (getProgress() / 60 - m_iSourceWidth / 2 / index1);
        int m_last = (int) (getProgress() / 60 + m_iSourceWidth / 2 / index1);
        // Aligns the first minute down to a multiple of 120; every tier step (120, 60, 30, 10, 1)
        // divides 120, so labels then land on their tier's boundaries.
        if (m % (60 * 2) != 0) {
            m = m - m % (60 * 2);
        }
        if (m_last % (60 * 2) != 0) {
            m_last = m_last + m_last % (60 * 2);
        }
        // Keeps the loop inside 0..m_iTotalTime minutes.
        if (m < 0) m = 0;
        if (m_last > m_iTotalTime) m_last = m_iTotalTime;

        // Each tier jumps j to the next label with "j = j + step − 1" plus the loop's j++; a j
        // that is off the step advances by one minute.
        for (int j = m; j <= m_last; j++) {
            float start = m_iDrawStart + j * index1;
            // Scale 1 to under 4: a label every two hours showing only the hour. The hour is
            // counted from the start date and wrapped to 0–23, and the second array element is
            // unused by the format.
            if (m_iCurrentScale >= 1 && m_iCurrentScale < 2 * 2) {
                if (j % (60 * 2) == 0) {
                    Object[] objs = new Object[] { timeTo24H((j - m_iTotalTime * time) / 60), 0 };
                    String txt = String.format("%02d", objs);

                    drawCell(canvas, tPaint, top, start, txt);
                    if (j != 0 && j % m_iTotalTime == 0) {
                        time++;
                    }
                    j = j + 60 * 2 - 1;
                    continue;
                }
            }

            // Scale 4 to under 8: hourly labels formatted as HH:00.
            if (m_iCurrentScale >= 2 * 2 && m_iCurrentScale < 2 * 4) {
                if (j % (60) == 0) {
                    Object[] objs = new Object[] { timeTo24H((j - m_iTotalTime * time) / 60), 0 };
                    String txt = String.format("%02d:%02d", objs);
                    drawCell(canvas, tPaint, top, start, txt);
                    if (j != 0 && j % m_iTotalTime == 0) {
                        time++;
                    }
                    j = j + 60 - 1;
                    continue;
                }
            }

            // Scale 8 to under 24: labels every 30 minutes. The minute part alternates between 0
            // and 30; for example j = 90 gives 01:30.
            if (m_iCurrentScale >= 2 * 4 && m_iCurrentScale < 2 * 2 * 6) {
                if (j % (30) == 0) {
                    Object[] objs = new Object[] { timeTo24H((j - m_iTotalTime * time) / 60),
                            ((j - m_iTotalTime * time) / 30 % 2) * 30 };
                    String txt = String.format("%02d:%02d", objs);

                    drawCell(canvas, tPaint, top, start, txt);
                    if (j != 0 && j % m_iTotalTime == 0) {
                        time++;
                    }
                    j = j + 30 - 1;
                    continue;
                }
            }

            // Scale 24 to under 240: labels every 10 minutes showing the actual minute of the
            // hour.
            if (m_iCurrentScale >= 2 * 2 * 6 && m_iCurrentScale < 2 * 2 * 6 * 10) {
                if (j % (10) == 0) {
                    Object[] objs = new Object[] { timeTo24H((j - m_iTotalTime * time) / 60),
                            (j - m_iTotalTime * time) % 60 };
                    String txt = String.format("%02d:%02d", objs);

                    drawCell(canvas, tPaint, top, start, txt);
                    if (j != 0 && j % m_iTotalTime == 0) {
                        time++;
                    }
                    j = j + 10 - 1;
                    continue;
                }
            }

            // Scale 240, the maximum: a label on every minute, with no jump in j.
            if (m_iCurrentScale >= 2 * 2 * 6 * 10) {
                Object[] objs = new Object[] { timeTo24H((j - m_iTotalTime * time) / 60),
                        (j - m_iTotalTime * time) % 60 };
                String txt = String.format("%02d:%02d", objs);
                drawCell(canvas, tPaint, top, start, txt);
                if (j != 0 && j % m_iTotalTime == 0) {
                    time++;
                }
                continue;
            }
        }
    }

    /**
     * Draws the thumb as a vertical line at the fixed thumb X, from 8dp below the top down to the
     * bottom.
     */
    private void drawThumb(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(m_iThumbColor);
        mPaint.setAntiAlias(true);

        int h = dip2px(11);
        int top = dip2px(8);
        mPaint.setStrokeWidth(0);
        canvas.drawLine(m_iThumbX, top, m_iThumbX, m_iHeight, mPaint);
    }

    /**
     * Start date truncated to whole seconds plus pos seconds, formatted in the default time zone.
     */
    public String getDateStr(float pos) {
        String str = ""; 
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date((m_iStartDate.getTime() / 1000 + (long) pos) * 1000);
        str = f.format(date);
        return str;
    }

    /**
     * Same instant as getDateStr, but only the time of day, taken from Date's local hour, minute
     * and second fields.
     */
    public String getTimeStr(float pos) {
        String str = "";
        Date date = new Date((m_iStartDate.getTime() / 1000 + (long) pos) * 1000);
        Object[] objs = new Object[] { date.getHours(), date.getMinutes(), date.getSeconds() };
        str = String.format("%02d:%02d:%02d", objs);
        return str;
    }

    public void SetBackgroundColor(int color) {
        m_iBackGroundColor = color;
    }

    /**
     * Sets background, fill and text colours together. In landscape the border lines become light
     * grey; otherwise they match the background.
     */
    public void SetBackgroundColor(int bg_color,int txt_color){
        m_iFillBgColor = bg_color;
        m_iBackGroundColor = bg_color;
        
        m_iDateTextColor=txt_color;
        m_iScaleTextColor=txt_color;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            m_iFillColor= Color.rgb(0xd7, 0xd7, 0xd7);
        } else {
            m_iFillColor = bg_color;
        }
      
    }
    
    /**
     * Default colours and sizes, with the position at 43200 seconds (12 hours); the size fields
     * set from sp2px are overwritten here with raw pixel values.
     */
    private void init() {
        m_iBackGroundColor = getResources().getColor(R.color.live_channel_area);
        m_iFillBgColor=getResources().getColor(R.color.live_channel_area);
        m_iFillColor = Color.RED;
        m_iScaleTextSize = 30;
        m_iScaleTextColor = getResources().getColor(R.color.white);
        m_iDateTextSize = 24;
        m_iDateTextColor = getResources().getColor(R.color.white);
        m_iThumbColor = getResources().getColor(R.color.common_light_color);
        m_iCurrentPos = 43200;
    }

    @SuppressLint("NewApi")
	private void midPoint(MotionEvent event) {
        m_iMidX = m_iThumbX;
        float y = event.getY(0) + event.getY(1);
        m_iMidY = y / 2;
    }

    /**
     * Pans the committed range by the drag offset x. The offset is clamped so the start cannot
     * pass the thumb (x1 > half width) and the end cannot come left of it. For example, emptyWidth
     * 500, start −300 and x = 1000 gives x = 800 and start = 500.
     */
    private void setMove(float x, float y) {
        float x1 = x + m_iCurrentStart;
        float x2 = x + m_iCurrentEnd;

        if (x1 > m_iEmptyWidth) {
            m_iDrawStart = m_iEmptyWidth;
            x = m_iDrawStart - m_iCurrentStart;
        }

        if (x2 < m_iSourceWidth - m_iEmptyWidth) {
            m_iDrawEnd = m_iSourceWidth - m_iEmptyWidth;
            x = m_iDrawEnd - m_iCurrentEnd;
        }
        m_iDrawStart = m_iCurrentStart + x;
        m_iDrawEnd = m_iCurrentEnd + x;
        
        controlSide();
        invalidate();
    }

    /**
     * Scales the baseline range around anchor x: every edge moves to x + (edge − x) × scale. Below
     * view width, the start is computed with the ratio that makes the width fit the view.
     */
    private void setZoom(float scale, float x, float y) {
        if (m_iWidth * scale < m_iSourceWidth) {
            float s = m_iSourceWidth / m_iWidth;
            m_iDrawWidth = m_iSourceWidth;
            m_iDrawStart = x - (x - m_iCurrentStart) * s;
        }
        m_iDrawEnd = (m_iCurrentEnd - x) * scale + x;

        controlSide();
        invalidate();

        // These assignments follow controlSide and invalidate, so while pinching the width and
        // start stay unclamped; onTouchEvent clamps them when the gesture ends.
        m_iDrawWidth = m_iWidth * scale;
        m_iDrawStart = x - (x - m_iCurrentStart) * scale;
    }

    @SuppressLint("NewApi")
	private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Wraps a non-negative hour count to 0–23; negative values are returned unchanged.
     */
    private int timeTo24H(int time) {
        while (time >= 24) {
            time -= 24;
        }
        return time;
    }
    
    /**
     * Fits the zoom to the events, from the first entry's start to the last entry's end. For
     * example, a span of 86400 seconds gives scale 15. A zero span makes the float division
     * infinite and clamps to m_iMaxScale, and a negative span clamps to 1.
     */
    public void autoZoom(){
        if (m_iPlaybackList == null || m_iPlaybackList.size() == 0) {
            return;
        }
        
        long diff = m_iPlaybackList.get(m_iPlaybackList.size() - 1).lEndTime - 
                m_iPlaybackList.get(0).lStartTime;
        
        float scale = MAX / diff;
        if (scale < 1) {
            scale = 1;
        }
        
        if (scale > m_iMaxScale) {
            scale = m_iMaxScale;
        }
        setScale(scale);
    }

    /**
     * Resets zoom to 1, position to 12 hours, touch enabled and events empty, along with the
     * gesture bookkeeping.
     */
    public void clear() {
        setScale(1);
        setProgress(43200);
        setCanTouch(true);
        setPlaybackTime(null);
        m_iStartX = 0;
        m_iStartY = 0;
        m_iMidX = 0;
        m_iMidY = 0;
        m_iZoomStartdis = 0;
        m_iZoomEnddis = 0;
        m_iMode = 0;
    }
    
    /**
     * Reads size from the layout params, so they must hold pixel values. At scale 1, each of the
     * 15 days gets one view width. The thumb sits at the centre, and the committed baseline starts
     * equal to the live range.
     */
    public void SetupLayout() {
        m_iHeight = getLayoutParams().height;
        m_iSourceWidth = getLayoutParams().width;

        m_iDrawWidth = 15 * m_iSourceWidth * m_iCurrentScale;
        m_iDrawStart = 0;
        m_iDrawEnd = m_iDrawWidth;
        
        m_iEmptyWidth = m_iSourceWidth / 2;
        m_iThumbX = m_iSourceWidth / 2;
        m_iCurrentStart = m_iDrawStart;
        m_iCurrentEnd = m_iDrawEnd;
        m_iWidth = m_iDrawWidth;
        m_iFillHeight = m_iHeight / 2.4f;
    }
    
    public float getCurScale() {
        return m_iCurrentScale;
    }

    public float getProgress() {
        return m_iCurrentPos;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (m_iSeekTimer != null) {
            m_iSeekTimer.cancel();
            m_iSeekTimer = null;
        }
        m_iSeekTimerTask = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBack(canvas);
        drawFill(canvas);
        drawText(canvas);
        drawThumb(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!m_iCanTouch) {
            return true;
        }
        float floatX = event.getX();
        float floatY = event.getY();

        if (floatX < 0) {
            return true;
        }

        // X is clamped only on the right; the pan uses the offset from the recorded down point.
        if (floatX > m_iWidth) {
            floatX = m_iWidth;
        }

        float offsetX = floatX - m_iStartX;
        float offsetY = floatY - m_iStartY;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            setPressed(true);
            // Pointer count decides the mode: one finger pans, two pinch, more are refused.
            m_iMode = event.getPointerCount();
            if (m_iMode == 1) {
                // A new drag cancels any stop notification still waiting from the last release, so
                // only the final position is reported.
                if (m_iSeekTimerTask != null) {
                    m_iSeekTimerTask.cancel();
                    m_iSeekTimerTask = null;
                }

                if (m_iSeekTimer != null) {
                    m_iSeekTimer.cancel();
                    m_iSeekTimer = null;
                }

                // Example: thumb 500, drawStart −4500 and width 15000 give 1296000 × 5000 / 15000
                // = 432000 seconds (five days).
                m_iCurrentPos = MAX * ((m_iThumbX - m_iDrawStart) / m_iWidth);
                m_iStartX = event.getX();
                m_iStartY = event.getY();
                if (m_iSeekBarListener != null) {
                    m_iSeekBarListener.onStartTrackingTouch(this, floatX, m_iHeight);
                }
            } else if (m_iMode == 2) {
                m_iZoomStartdis = spacing(event);
                midPoint(event);
            } else {
                return false;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (m_iMode == 1) {
                // Computed before setMove, so the position lags by one move event until release
                // recomputes it.
                m_iCurrentPos = MAX * ((m_iThumbX - m_iDrawStart) / m_iWidth);
                setMove(offsetX, offsetY);
                if (m_iSeekBarListener != null) {
                    m_iSeekBarListener.onProgressChanged(this, floatX, m_iHeight);
                } else {
                    return false;
                }
            } else if (event.getPointerCount() == 2 && m_iCanZoom) {
                if (m_iSeekBarListener != null) {
                    m_iSeekBarListener.onZooming(this);
                }

                m_iZoomEnddis = spacing(event);
                float s = m_iZoomEnddis / m_iZoomStartdis;
                // Further zoom-in is refused once at the maximum, while zoom-out is still allowed.
                if (!(m_iCurrentScale * s >= m_iMaxScale && s >= 1)) {
                    m_iZoomScale = s;

                    // Live scale is the pinch ratio times the scale at gesture start. After
                    // clamping to 1..max, the ratio is recomputed so setZoom matches the clamped
                    // scale.
                    m_iCurrentScale = m_iZoomScale * m_iCloneScale;
                    if (m_iCurrentScale <= 1) {
                        m_iCurrentScale = 1;
                        m_iZoomScale = m_iCurrentScale / m_iCloneScale;
                    }

                    if (m_iCurrentScale >= m_iMaxScale) {
                        m_iCurrentScale = m_iMaxScale;
                        m_iZoomScale = m_iCurrentScale / m_iCloneScale;
                    }
                    setZoom(m_iZoomScale, m_iMidX, m_iMidY);
                } else {
                    return false;
                }
            } else {
                return false;
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Lifting either finger ends the pinch: the scale becomes the new base, and the range
            // edges are clamped around the thumb.
            if (m_iMode == 2) {
                m_iCloneScale = m_iCurrentScale;
                if (m_iDrawStart > m_iEmptyWidth) {
                    m_iDrawStart = m_iEmptyWidth;
                }

                if (m_iDrawEnd < m_iSourceWidth - m_iEmptyWidth) {
                    m_iDrawEnd = m_iSourceWidth - m_iEmptyWidth;
                }
            }
            // Commits the live range as the baseline for the next gesture, then derives the final
            // position from it.
            m_iWidth = m_iDrawWidth;
            m_iCurrentStart = m_iDrawStart;
            m_iCurrentEnd = m_iDrawEnd;
            controlSide();
            m_iCurrentPos = MAX * ((m_iThumbX - m_iDrawStart) / m_iWidth);
            invalidate();

            long second = 0;
            // Absolute Unix seconds of the new position, sent only for a pan with a listener; an
            // already-pending task means this release is not reported again.
            if (m_iSeekBarListener != null && m_iMode == 1) {
                second = m_iStartDate.getTime() / 1000 + (long) m_iCurrentPos;
                // a stop notification is already pending
                if (m_iSeekTimerTask != null) {
                    return false;
                }
            }
            // After a zoom, the task gets no listener and only clears the pressed state. The 10ms
            // delay runs on the Timer thread, and the task posts back to the UI thread.
            m_iSeekTimerTask = new StopTrackingTask(m_iMode == 1 ? m_iSeekBarListener : null,
                    this, second, m_iWinIndex);
            if (m_iSeekTimer == null) {
                m_iSeekTimer = new Timer();
            }
            m_iSeekTimer.schedule(m_iSeekTimerTask, 10);

            if (m_iMode == 2 && m_iSeekBarListener != null) {
                setPressed(false);
                m_iSeekBarListener.onStopZoom(this, m_iCurrentScale);
            }

            m_iMode = 0;
            break;

        default:
            break;
        }
        return true;
    }

    /**
     * Commits a zoom factor: multiplies the scale, caps it, clamps the range to cover the whole
     * view, and makes the range the new baseline. The lower limit of 1 is applied after the range
     * commit.
     */
    public void scaleEnd(float scale) {
        m_iCurrentScale *= scale;
        if (m_iCurrentScale > m_iMaxScale) {
            m_iCurrentScale = m_iMaxScale;
        }

        m_iCloneScale = m_iCurrentScale;
        if (m_iDrawStart > 0) {
            m_iDrawStart = 0;
        }

        if (m_iDrawEnd < m_iSourceWidth) {
            m_iDrawEnd = m_iSourceWidth;
        }
        
        m_iWidth = m_iDrawWidth;
        m_iCurrentStart = m_iDrawStart;
        m_iCurrentEnd = m_iDrawEnd;
        controlSide();
        
        if (m_iCurrentScale < 1) {
            m_iCurrentScale = 1;
        }

        m_iCloneScale = m_iCurrentScale;
    }
  

    public void setCanZoom(boolean canZoom) {
        m_iCanZoom = canZoom;
    }

    public void setCanTouch(boolean canTouch) {
        m_iCanTouch = canTouch;
    }

    /**
     * Copies entries into the view's own list, so later changes to the caller's list do not affect
     * drawing; null clears it.
     */
    public void setPlaybackTime(ArrayList<PlaybackInfo> list) {
        if (m_iPlaybackList == null) {
            m_iPlaybackList = new ArrayList<PlaybackInfo>();
        }
        m_iPlaybackList.clear();
        if (list != null) {
            m_iPlaybackList.addAll(list);
        }
        
        controlSide();
        invalidate();
    }
    
    public void setDateTextColor(int color) {
        this.m_iDateTextColor = color;
    }

    public void setDateTextSize(int size) {
        this.m_iDateTextSize = size;
    }

    public void setFillBgColor(int color) {
        this.m_iFillBgColor = color;
    }

    public void setFillColor(int color) {
        this.m_iFillColor = color;
    }

    public void setOnSeekBarChangeListener(OnDateSeekBarChangeListener onDateSeekBarChangeListener) {
        this.m_iSeekBarListener = onDateSeekBarChangeListener;
    }

    public void setOrientation(int orientation) {
        this.m_iOrientation = orientation;
    }

    /**
     * Places the range so the thumb lands on the given second. For example, 43200 with width 15000
     * maps to 500px, so with thumb 500 the start is 0. Negative values become 0.
     */
    public void setProgress(float progress) {
       
        if (progress < 0) {
            progress = 0;
        }
        m_iCurrentPos = progress;
        m_iDrawStart = m_iThumbX - (m_iCurrentPos / MAX) * m_iWidth;
        m_iDrawEnd = m_iDrawStart + m_iDrawWidth;
        m_iCurrentStart = m_iDrawStart;
        m_iCurrentEnd = m_iDrawEnd;
        controlSide();
        invalidate();
    }

    /**
     * Zooms to an absolute scale clamped to 1..max. The ratio to the current scale goes through
     * setZoom around m_iMidX (0 until a pinch sets it to the thumb), then scaleEnd commits it.
     */
    public void setScale(float scale) {
        if (scale < 1) {
            scale = 1;
        }
        
        if (scale > m_iMaxScale) {
            scale = m_iMaxScale;
        }

        float s = scale / m_iCurrentScale;
        setZoom(s, m_iMidX, 0);
        scaleEnd(s);
        invalidate();
    }
    
    public void setScaleTextColor(int color) {
        this.m_iScaleTextColor = color;
    }

    public void setScaleTextSize(int size) {
        this.m_iScaleTextSize = size;
    }

    public void setTotalTime(int iTotalTime) {
        this.m_iTotalTime = iTotalTime;
    }

    public Date getStartDate() {
        return m_iStartDate;
    }

    public void setCurrentDate(Date iCurretDate) {
        this.m_iCurrentDate = iCurretDate;
    }

    public Date getCurrentDate(){
        return this.m_iCurrentDate;
    }
    
    public void setStartDate(Date startDate) {
        this.m_iStartDate = startDate;
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);

         cal.add(Calendar.DATE, 0);
        
        // End date is the start truncated to whole seconds plus 15 days, matching the MAX span.
        m_iEndDate = new Date((startDate.getTime() / 1000 + (long)SHOW_DAYS * 24 * 60 * 60) * 1000);
    }

    public void setEndDate(Date endDate) {
        this.m_iEndDate = endDate;
    }

    public void setThumbColor(int color) {
        this.m_iThumbColor = color;
    }
    
    public void setWinIndex(int winIndex) {
        this.m_iWinIndex = winIndex;
    }

    /**
     * Converts sp to pixels with the font scale, rounding to nearest.
     */
    public int sp2px(float spValue) {
        final float scale = getContext().getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Carries the seconds and window index captured at release, so later touches do not change
     * what is reported.
     */
    private class StopTrackingTask extends TimerTask {
        private OnDateSeekBarChangeListener listener;
        private long curSeconds;
        private int winIndex;
        private PlaybackTimeBar seekBar;

        public StopTrackingTask(OnDateSeekBarChangeListener dateSeekBar, PlaybackTimeBar bar,
                long second, int index) {
            this.listener = dateSeekBar;
            this.seekBar = bar;
            this.curSeconds = second;
            this.winIndex = index;
        }

        @Override
        public void run() {
            // Timer threads cannot touch views, so both actions are posted to the UI thread.
            post(new Runnable() {
                public void run() {
                    setPressed(false);
                }
            });
            if (listener != null) {
                post(new Runnable() {
                    public void run() {
                        // A release at the exact end of the span is reported one second earlier,
                        // so the time stays inside the range.
                        if (curSeconds == m_iEndDate.getTime() / 1000) {
                            curSeconds -= 1;
                        }
                        listener.onStopTrackingTouch(PlaybackTimeBar.this, curSeconds, winIndex);
                    }
                });
            }
        }
    }

    /**
     * Callbacks run on the UI thread. onStopTrackingTouch receives absolute Unix seconds and the
     * window index set by setWinIndex.
     */
    public interface OnDateSeekBarChangeListener {
        public void onProgressChanged(PlaybackTimeBar seekBar, float x, float y);

        public void onStartTrackingTouch(PlaybackTimeBar seekBar, float x, float y);

        public void onStopTrackingTouch(PlaybackTimeBar seekBar, long curTime, int winIndex);

        public void onStopZoom(PlaybackTimeBar seekBar, float scale);

        public void onZooming(PlaybackTimeBar seekBar);
    }
}
