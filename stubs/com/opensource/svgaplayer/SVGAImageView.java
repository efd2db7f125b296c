// Stand-in for SVGAPlayer's SVGAImageView.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays the movie it holds once, frame by frame on the main looper, telling the callback each step and the finish.
 */
public class SVGAImageView extends ImageView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private boolean clearsAfterStop = true;
    private boolean animating;
    private int frame;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (callback != null) callback.onStep(frame, (frame + 1) / (double) SVGAVideoEntity.FRAMES);
            if (++frame < SVGAVideoEntity.FRAMES) {
                main.postDelayed(this, 1000 / SVGAVideoEntity.FPS);
                return;
            }
            // Plays once and never calls onRepeat, unlike SVGAPlayer's view, which repeats the
            // movie as its loops setting asks.
            stop(clearsAfterStop);
            if (callback != null) callback.onFinished();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setClearsAfterStop(boolean clears) {
        clearsAfterStop = clears;
    }

    public void setVideoItem(SVGAVideoEntity item) {
        setImageDrawable(item == null ? null : new SVGADrawable(item));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        videoItem = drawable instanceof SVGADrawable ? ((SVGADrawable) drawable).videoItem : null;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        if (videoItem == null) return;
        main.removeCallbacks(step);
        animating = true;
        frame = 0;
        main.post(step);
    }

    public void stopAnimation(boolean clear) {
        stop(clear);
    }

    private void stop(boolean clear) {
        main.removeCallbacks(step);
        animating = false;
        if (clear) setImageDrawable(null);
    }
}
