// Stand-in for the KSYun player's KSYMediaPlayer.
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;

/**
 * No decoder; the source's length and size are read with MediaMetadataRetriever, playback runs on the main
 * looper's clock, and the listeners hear prepare, rendering start, seek and completion there. A source with no
 * known length (a live stream) plays until stopped.
 */
public class KSYMediaPlayer implements IMediaPlayer {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_RELOADED = 50001;
    private static final int MEDIA_ERROR_IO = -1004;

    public enum KSYDecodeMode { KSY_DECODE_MODE_SOFTWARE, KSY_DECODE_MODE_HARDWARE, KSY_DECODE_MODE_AUTO }

    public static class Builder {
        public Builder(Context context) {}

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnCompletionListener completionListener;
    private OnVideoSizeChangedListener sizeListener;
    private OnSeekCompleteListener seekListener;
    private String source;
    private boolean looping, prepared, playing, rendered;
    private long duration, position, startedAt;
    private int width, height;

    private final Runnable reachEnd = new Runnable() {
        @Override
        public void run() {
            if (looping) {
                position = 0;
                startedAt = SystemClock.uptimeMillis();
                main.postDelayed(this, duration);
                return;
            }
            playing = false;
            position = duration;
            if (completionListener != null) completionListener.onCompletion(KSYMediaPlayer.this);
        }
    };

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
    public void setOnInfoListener(OnInfoListener l) { infoListener = l; }
    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { bufferingListener = l; }
    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { sizeListener = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekListener = l; }
    public void setLooping(boolean looping) { this.looping = looping; }
    public void setScreenOnWhilePlaying(boolean screenOn) {}
    /**
     * Timeouts, buffer limits and decode mode are ignored here; the real player applies them.
     */
    public void setTimeout(int prepareTimeout, int readTimeout) {}
    public void setBufferTimeMax(float seconds) {}
    public void setBufferSize(int size) {}
    public void setDecodeMode(KSYDecodeMode mode) {}
    /**
     * No picture is rendered here; the real player draws its frames onto this surface.
     */
    public void setSurface(Surface surface) {}
    public void setVideoScalingMode(int mode) {}
    /**
     * Volume is ignored here; the real player applies it to playback.
     */
    public void setVolume(float left, float right) {}

    public void setDataSource(String path) throws IOException {
        if (path == null || path.isEmpty()) throw new IOException("no data source");
        source = path;
    }

    public void prepareAsync() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!readSource()) return;
                prepared = true;
                if (preparedListener != null) preparedListener.onPrepared(KSYMediaPlayer.this);
                if (sizeListener != null && width > 0) sizeListener.onVideoSizeChanged(KSYMediaPlayer.this, width, height, 1, 1);
                if (bufferingListener != null) bufferingListener.onBufferingUpdate(KSYMediaPlayer.this, 100);
            }
        });
    }

    /** Reads the source's length and size; an unreadable source is reported as an io error. */
    private boolean readSource() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.startsWith("http")) retriever.setDataSource(source, new HashMap<String, String>());
            else retriever.setDataSource(source);
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return true;
        } catch (RuntimeException e) {
            if (errorListener != null) errorListener.onError(this, MEDIA_ERROR_IO, 0);
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }

    private static long parse(String value) {
        return value == null ? 0 : Long.parseLong(value);
    }

    public void reload(String path, boolean flushBuffer) {
        source = path;
        position = 0;
        startedAt = SystemClock.uptimeMillis();
        main.removeCallbacks(reachEnd);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!readSource()) return;
                if (playing && duration > 0) main.postDelayed(reachEnd, duration);
                if (infoListener != null) infoListener.onInfo(KSYMediaPlayer.this, MEDIA_INFO_RELOADED, 0);
            }
        });
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis() - position;
        if (duration > 0) main.postDelayed(reachEnd, duration - position);
        if (!rendered) {
            rendered = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (infoListener != null) infoListener.onInfo(KSYMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        main.removeCallbacks(reachEnd);
    }

    public void seekTo(long ms) {
        position = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
        if (playing) {
            startedAt = SystemClock.uptimeMillis() - position;
            main.removeCallbacks(reachEnd);
            if (duration > 0) main.postDelayed(reachEnd, duration - position);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (seekListener != null) seekListener.onSeekComplete(KSYMediaPlayer.this);
            }
        });
    }

    public void stop() {
        main.removeCallbacks(reachEnd);
        playing = false;
        prepared = false;
        rendered = false;
        position = 0;
    }

    public void release() {
        stop();
        main.removeCallbacksAndMessages(null);
    }

    /** Back to idle: the pending prepare is dropped and the source is cleared, so a new one may be set. */
    public void reset() {
        release();
        source = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        if (!playing) return position;
        long now = SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }
}
