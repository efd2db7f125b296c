/*
 * Shows a countdown to a payment deadline, or a fixed text in its place, and tells a listener when
 * the time runs out. setup stores the deadline as a start time in milliseconds plus a duration in
 * seconds, so the remaining time is recomputed from the clock each time a timer starts. Attaching
 * to a window restarts the countdown from that recomputed value and detaching cancels it, and each
 * start cancels any earlier timer, so at most one timer runs per view.
 */
package com.zenroro.club.sv.pay.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.nim.uikit.common.util.sys.TimeUtil;

/***
 * 支付截止时间
 */
public class PayTimeView extends AppCompatTextView {
    private CountDownTimer countDownTimer;

    private Context context;

    private long seconds;

    /**
     * Clock reading in milliseconds, comparable with System.currentTimeMillis, at which the
     * countdown began.
     */
    private long startTime;

    private CountdownListener listener;

    /**
     * Passed back unchanged to the listener when the countdown finishes.
     */
    private int code;

    private String text;

    public PayTimeView(Context context) {
        this(context,null);
    }

    public PayTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context=context;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        cancelTimer();
        // On reattach, a non-empty text takes precedence; otherwise the countdown resumes only if
        // time remains, and an expired deadline neither ticks nor notifies the listener.
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        } else {
            if (getTime() > 0) {
                startCountdown();
            }
        }
    }

    public void setup(String text, long seconds, long startTime, int code, CountdownListener listener) {
        cancelTimer();
        this.listener = listener;
        this.text = text;
        this.code = code;
        this.seconds = seconds;
        this.startTime = startTime;
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        } else {
            // A zero or negative duration notifies the listener at once without starting a timer.
            if (seconds <= 0) {
                notifyFinish();
            } else {
                startCountdown();
            }
        }
    }

    private long getTime(){
        // Remaining milliseconds: for seconds = 60 and a startTime 5,000 ms ago this gives 60,000
        // - 5,000 = 55,000, and it goes negative once the deadline has passed.
        return seconds *1000 - (System.currentTimeMillis()-startTime);
    }

    private void cancelTimer(){
        if (countDownTimer !=null){
            countDownTimer.cancel();
            countDownTimer =null;
        }
    }

    private void startCountdown() {
        countDownTimer=new CountDownTimer(getTime(), 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds one second before formatting, so with 54,500 ms left the view formats
                // 55,500 ms.
                setText(TimeUtil.formatTime2(millisUntilFinished + 1000L));
            }

            @Override
            public void onFinish() {
                // Formats a fixed 1,000 ms value as the final display and then notifies the
                // listener.
                setText(TimeUtil.formatTime2(1000L));
                notifyFinish();
            }
        };
        countDownTimer.start();
    }

    private void notifyFinish() {
        if (listener != null) {
            listener.onCountdownFinish(code);
        }
    }

    public interface CountdownListener{
        void onCountdownFinish(int code);
    }

}
