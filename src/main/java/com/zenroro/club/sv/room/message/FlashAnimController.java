package com.zenroro.club.sv.room.message;

import android.text.TextUtils;

import com.flashanimation.view.FlashView;
import com.zenroro.club.sv.common.utils.AppLogger;

import java.lang.ref.WeakReference;

/**
 * Manages Flash animation playback in the room.
 *
 * <p>Animations are queued as a pending token string. A background thread
 * pulls the token and has the {@link FlashView} play it. When the
 * animation's loop ends, the {@link AnimationEndListener} callback fires.
 */
public class FlashAnimController {


    /** The Flash rendering view. */
    private FlashView flashView;
    /**
     * Cleared on release so a late loop-end event does not call back.
     */
    private AnimationEndListener callback;

    /** Pending animation token; null when idle, non-null to trigger playback. */
    private String pendingText;

    private AnimationThread thread = null;

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public FlashAnimController(FlashView flashView, AnimationEndListener callback) {
        this.flashView = flashView;
        this.callback = callback;
    }

    /**
     * Start the animation thread.
     */
    public void start() {
        if (thread == null) {
            thread = new AnimationThread(this);
            thread.start();
        }

    }

    /**
     * Stop and release the animation thread.
     */
    public void release() {
        if (thread != null) {
            // Stops the loop on its next pass; a playback already started still runs.
            thread.setRunning(false);
        }
        thread = null;
        callback = null;
        if (flashView != null) {
            flashView.pause();
            try {
                flashView.stop();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Queue an animation token to be played in the background thread.
     */
    public void setPendingAnim(String text) {
        this.pendingText = text;
    }

    /**
     * Check if there is a pending animation (non-null token or currently playing).
     */
    public boolean isBusy() {
        // Busy when a token is waiting or the view reports playback; idle with no view.
        return flashView != null && (!TextUtils.isEmpty(pendingText) || flashView.isPlaying());
    }

    /**
     * The background thread that waits for new animation tokens and plays them.
     */
    private static class AnimationThread extends Thread {
        private boolean running = true;
        private WeakReference<FlashAnimController> ownerRef;

        AnimationThread(FlashAnimController owner) {
            ownerRef = new WeakReference<>(owner);
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            // Keeps polling with no wait while no token is set, so the thread stays busy until one
            // arrives or running turns false.
            while (running) {
                // Exits once the controller has been collected.
                if (ownerRef == null || ownerRef.get() == null) return;
                try {
                    if (TextUtils.isEmpty(ownerRef.get().pendingText)) {
                        continue;
                    }
                    String text = ownerRef.get().pendingText;
                    // The token is cleared before playing, so each token plays once; a token set
                    // during playback waits for the next pass.
                    ownerRef.get().pendingText = null;
                    playAnimation(text);
                } catch (Exception e) {
                    AppLogger.getInstance().logException(e);
                }
            }
        }

        private void playAnimation(String text) {
            if (ownerRef == null || ownerRef.get() == null || ownerRef.get().flashView == null) return;
            // Loads the animation by name from the "flashAnims" source, then starts it.
            ownerRef.get().flashView.reload(text, "flashAnims");
            ownerRef.get().flashView.play(text, 0);
            ownerRef.get().flashView.setEventCallback(new com.flashanimation.view.FlashDataParser.IFlashViewEventCallback() {
                @Override
                public void onEvent(com.flashanimation.view.FlashDataParser.FlashViewEvent swfCallType, com.flashanimation.view.FlashDataParser.FlashViewEventData info) {
                    // Only the end of one loop counts as finished: the view is stopped, then the
                    // listener is told.
                    if (swfCallType == com.flashanimation.view.FlashDataParser.FlashViewEvent.ONELOOPEND) {
                        if (ownerRef.get().flashView != null) {
                            ownerRef.get().flashView.pause();
                        }
                        if (ownerRef.get().callback != null) {
                            ownerRef.get().callback.onAnimationEnd();
                        }
                    }
                }
            });
        }
    }
}
