/*
 * Floating overlay that hosts the live-stream match preview and can be dragged around the screen
 * or tapped. init inflates the layout, wires the close button to stop the match, and adds
 * LiveStreamManager's preview view into parentLayout. The owner must call updateWindowParams with
 * the window's LayoutParams before any drag, because updatePosition writes into them and passes
 * them to WindowManager.updateViewLayout. onTouchEvent records the finger's offset inside the view
 * on down and moves the window on each move. An up within 5 px of the down point is treated as a
 * tap that opens the match page.
 */
package com.zenroro.club.sv.mission.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.mission.stream.LiveStreamManager;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mi.xiong.R;

import java.lang.reflect.Field;

public class GirlVideoMatchFloatingView extends RelativeLayout {

    private FrameLayout parentLayout;
    private ImageView closeButton;

    /**
     * Finger position inside the view at touch-down; subtracting it from the raw screen position
     * keeps the grabbed point under the finger instead of snapping the window's corner to it.
     */
    private float touchOffsetX, touchOffsetY;
    private float downRawX, downRawY;
    /**
     * Updated only on move events, so it still equals the down point after a plain tap, which is
     * how a tap is recognised.
     */
    private float lastRawX, lastRawY;
    /**
     * Zero means the height has not been read yet.
     */
    private int statusBarHeight;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Context context;

    public GirlVideoMatchFloatingView(Context context) {
        super(context);
        init(context);
    }

    public GirlVideoMatchFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GirlVideoMatchFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.girl_video_match_floating_window, this);
        parentLayout = (FrameLayout) findViewById(R.id.girl_video_match_float_window_parent);
        closeButton = (ImageView) findViewById(R.id.girl_video_match_float_window_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveStreamManager.getInstance().stopMatch(true);
            }
        });
       // A failure is only logged, so the window is still built, with an empty container.
       try {
           parentLayout.addView(LiveStreamManager.getInstance().getPreviewView());
       }catch (Exception e) {
           AppLogger.getInstance().logException(e);
       }
    }

    public void updateWindowParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * Empties the container, detaching the preview view added in init.
     */
    public void removeViews() {
        parentLayout.removeAllViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                // The status bar height is subtracted so that vertical positions match window
                // coordinates below the status bar; move events apply the same shift.
                downRawY = event.getRawY() - getStatusBarHeight();
                lastRawX = downRawX;
                lastRawY = downRawY;
                break;

            case MotionEvent.ACTION_UP:
                // A tap needs both axes to move under 5 px and isFastDoubleClick to return false.
                // For example, a down at (100, 200) with one move to (103, 202) still counts,
                // while a move to (106, 200) does not. The up event's own position is not checked.
                if(!DoubleUtils.isFastDoubleClick() && Math.abs(downRawX - lastRawX) < 5 && Math.abs(downRawY - lastRawY) < 5) {
                    // The call is posted to the main looper, so openMatchPage runs on the main
                    // thread in a later message.
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LiveStreamManager.getInstance().openMatchPage();
                        }
                    });
                }
                break;

            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY() - getStatusBarHeight();
                updatePosition();
                break;

            default:
                break;
        }
        // Every action is consumed, which keeps move and up events coming to this view after a
        // down.
        return true;
    }

    private void updatePosition() {
        // For example, a grab offset of 20 px with the finger at raw x 300 places the window at x
        // 280. layoutParams must already have been supplied through updateWindowParams.
        layoutParams.x = (int)(lastRawX - touchOffsetX);
        layoutParams.y = (int)(lastRawY - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Reads the status bar height from the internal dimen resource, cached after the first read.
     *
     * @return status bar height in pixels
     */
    private int getStatusBarHeight() {

        // If reflection fails, the height stays 0 and is retried on every call, and touch y values
        // are then left unshifted.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
