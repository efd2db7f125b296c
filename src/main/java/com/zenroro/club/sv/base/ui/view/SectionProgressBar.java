/*
 * Draws a progress bar split into sections. addBreakPoint stores an end time in milliseconds along
 * with the bar colour at that moment. onDraw turns the gaps between those times into pixel widths
 * through pixelsPerMs, fills the finished part and draws a 2 px white marker at each section end.
 * While the state is START, it lengthens the fill by the time since the last frame and reports
 * progress to the ProgressListener. onDraw always calls invalidate(), so the view redraws without
 * pause, and the break-point list is guarded by the view's monitor.
 */
package com.zenroro.club.sv.base.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 支持分段显示的进度条
 */
public class SectionProgressBar extends LinearLayout {
    private Paint progressPaint, warnPaint, overlayPaint, markerPaint;
    private final LinkedList<BreakPoint> breakPoints = new LinkedList<>();
    private boolean blinkVisible = true;
    private long lastBlinkTime, lastFrameTime;
    /**
     * pixelsPerMs converts milliseconds to pixels. currentOffset is the width in pixels of the
     * live section past the last break point.
     */
    private float pixelsPerMs, basePixelsPerMs, currentOffset;
    private float firstPointTime = 2000;
    private float totalTime = 10000;
    /**
     * The field is volatile, so a state set on another thread is seen by the next onDraw.
     */
    private volatile ProgressState state = ProgressState.PAUSE;
    private ProgressListener progressListener;

    public SectionProgressBar(Context context) {
        super(context);
        init(context);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setBarColor(int color){
        this.progressPaint.setColor(color);
    }

    private void init(Context context) {
        warnPaint = new Paint();
        progressPaint = new Paint();
        overlayPaint = new Paint();
        markerPaint = new Paint();
        setBackgroundResource(R.drawable.shape_rect_corners_4_50000000);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#5892f7"));
        warnPaint.setStyle(Paint.Style.FILL);
        warnPaint.setColor(Color.parseColor("#50ff0000"));
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(Color.parseColor("#50ff0000"));
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(Color.parseColor("#ffffff"));
        setTotalTime(context, 10000);
    }


    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setFirstPointTime(long ms) {
        this.firstPointTime = ms;
    }

    public void setTotalTime(final Context context, long totalTime) {
        this.totalTime = totalTime;
        // The full bar spans the screen width minus 30 dp. For example, 1000 px over 10000 ms
        // gives 0.1 px/ms, so a 2000 ms section is 200 px wide.
        pixelsPerMs = ((float) (DisplayUtils.screenWidth - ScreenUtil.dip2px(30))) / totalTime;
        basePixelsPerMs = pixelsPerMs;
    }

    public float getCurrentTime() {
        float timeInMs = 0;
        float lastBreakPoint = 0;
        // The sum telescopes to the time of the last break point, so points at 2000 and 5000 give
        // 2000 + 3000 = 5000. An empty list gives 0.
        for (BreakPoint bkPoint : breakPoints) {
            progressPaint.setColor(bkPoint.getColor());
            timeInMs += bkPoint.getTime() - lastBreakPoint;
            lastBreakPoint = bkPoint.getTime();
        }
        return timeInMs;
    }

    public void setCurrentState(ProgressState progressState) {
        if (progressState == ProgressState.PAUSE) {
            state = progressState;
            // Pausing resets the live section to one millisecond's worth of pixels, so the next
            // START grows from the last break point.
            currentOffset = basePixelsPerMs;
        } else {
            state = progressState;
        }
    }

    public synchronized void addBreakPoint(long toTimeInMs) {
        // The current bar colour is stored with each point, so calling setBarColor first changes
        // the colour recorded for later points.
        BreakPoint point = new BreakPoint(toTimeInMs, progressPaint.getColor());
        breakPoints.add(point);
    }

    /**
     * This returns the live list, not a copy, so changes made through it alter what onDraw draws.
     */
    public LinkedList<BreakPoint> getBreakPointInfoList() {
        return breakPoints;
    }


    public synchronized void removeLastBreakPoint() {
        try {
            // On an empty list, removeLast throws NoSuchElementException, which is caught and
            // logged, and the list stays empty.
            breakPoints.removeLast();
        } catch (Exception ex) {
            AppLogger.getInstance().logException(ex);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int right = 0;
        float lastBreakPoint = 0;
        long time = System.currentTimeMillis();
        List<Integer> markerList = new ArrayList<Integer>();
        // This is the same lock addBreakPoint and removeLastBreakPoint hold, so the list cannot
        // change partway through the loop.
        synchronized (this) {
            if (!breakPoints.isEmpty()) {
                final int normalColor = progressPaint.getColor();
                for (BreakPoint bkPoint : breakPoints) {
                    progressPaint.setColor(bkPoint.getColor());
                    // Each section is its duration times pixelsPerMs, plus 2 px for its marker. At
                    // 0.1 px/ms, points at 2000 and 5000 put markers at 200 and 202 + 300 = 502,
                    // leaving right at 504.
                    right =(int)( right
                            + ((bkPoint.getTime() - lastBreakPoint) * pixelsPerMs));
                    markerList.add(right);
                    right +=2;
                    // The end is clamped so the filled part never passes the view's measured
                    // width.
                    if (right > getMeasuredWidth())
                        right = getMeasuredWidth();
                    lastBreakPoint = bkPoint.getTime();
                }
                // The colour saved before the loop is restored, so the whole finished part is
                // filled in the current bar colour.
                progressPaint.setColor(normalColor);
                canvas.drawRoundRect(
                        new RectF(0, 0, right, getMeasuredHeight()),
                        ScreenUtil.dip2px(4), ScreenUtil.dip2px(4), progressPaint);
            }
        }
        if (state == ProgressState.START) {

            // The live section grows by the milliseconds since the last frame times the base rate.
            currentOffset += basePixelsPerMs * (time - lastFrameTime);
            if ((currentOffset + right) <= getMeasuredWidth()) {
                if (progressListener != null)
                    progressListener.onProgress((currentOffset + right) / basePixelsPerMs);
                canvas.drawRoundRect(
                        new RectF(0, 0, currentOffset + right, getMeasuredHeight()),
                        ScreenUtil.dip2px(4), ScreenUtil.dip2px(4), progressPaint);
            } else {
                // Once the fill would pass the width, totalTime is reported and the whole bar is
                // filled.
                if (progressListener != null)
                    progressListener.onProgress(totalTime);
                canvas.drawRoundRect(
                        new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                        ScreenUtil.dip2px(4), ScreenUtil.dip2px(4), progressPaint);
            }
        }
        // Markers are drawn after the fills, so they stay on top.
        for (Integer i : markerList) {
            canvas.drawRect(i, 0, i + 2, getMeasuredHeight(), markerPaint);
        }
        if (lastBlinkTime == 0 || (time - lastBlinkTime) >= 500) {
            blinkVisible = !blinkVisible;
            lastBlinkTime = System.currentTimeMillis();
        }
        lastFrameTime = System.currentTimeMillis();
        // Calling invalidate from onDraw asks for the next frame, so drawing runs without pause,
        // paused or not.
        invalidate();
    }

    public enum ProgressState {
        START, PAUSE
    }


    public interface ProgressListener {
        void onProgress(float second);
    }


    public static class BreakPoint {
        private long time;
        private int color;

        public BreakPoint() {
        }

        public BreakPoint(long time, int color) {
            this.time = time;
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public long getTime() {
            return time;
        }
    }


}
