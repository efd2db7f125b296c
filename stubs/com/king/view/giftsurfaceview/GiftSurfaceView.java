// Stand-in for the app's modified GiftSurfaceView (jenly1314).
package com.king.view.giftsurfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.List;

/**
 * It does not draw; a started effect runs for its run time on the main looper's clock, then the finish listener
 * hears of it there.
 */
public class GiftSurfaceView extends SurfaceView {
    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnAnimationFinishListener listener;
    private int runTime = 3000;
    private boolean running;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            running = false;
            if (listener != null) listener.onAnimationFinish();
        }
    };

    public GiftSurfaceView(Context context) {
        super(context);
    }

    public GiftSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap, float scale) {}
    public void setPointScale(float scale, int offsetX, int offsetY) {}
    public void setListPoint(List<Point> points) {}
    public void setListPoint(List<Point> points, boolean isTyping) {}

    public void setListener(OnAnimationFinishListener listener) {
        this.listener = listener;
    }

    public void setRunTime(int ms) {
        runTime = ms;
    }

    public void start() {
        if (running) return;
        running = true;
        main.postDelayed(finish, runTime);
    }
}
