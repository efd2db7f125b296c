// Stand-in for the KSYun player's KSYTextureView: a TextureView that plays through a stand-in KSYMediaPlayer.
package com.ksyun.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import java.io.IOException;

public class KSYTextureView extends TextureView {
    private final KSYMediaPlayer player;
    private float scaleRatio = 1f;

    public KSYTextureView(Context context) {
        this(context, null);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new KSYMediaPlayer.Builder(context).build();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) { player.setOnPreparedListener(l); }
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) { player.setOnInfoListener(l); }
    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) { player.setOnErrorListener(l); }
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) { player.setOnBufferingUpdateListener(l); }
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) { player.setOnCompletionListener(l); }
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l) { player.setOnVideoSizeChangedListener(l); }
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) { player.setOnSeekCompleteListener(l); }
    public void setLooping(boolean looping) { player.setLooping(looping); }
    public void setScreenOnWhilePlaying(boolean screenOn) { setKeepScreenOn(screenOn); }
    public void setTimeout(int prepareTimeout, int readTimeout) {}
    public void setBufferTimeMax(float seconds) {}
    public void setBufferSize(int size) {}
    public void setVolume(float left, float right) {}
    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {}
    public void setVideoScalingMode(int mode) {}
    public void setDataSource(String path) throws IOException { player.setDataSource(path); }
    public void prepareAsync() { player.prepareAsync(); }
    public void start() { player.start(); }
    public void pause() { player.pause(); }
    public void stop() { player.stop(); }
    public void release() { player.release(); }
    public void seekTo(long ms) { player.seekTo(ms); }
    public long getDuration() { return player.getDuration(); }
    public long getCurrentPosition() { return player.getCurrentPosition(); }
    public int getVideoWidth() { return player.getVideoWidth(); }
    public int getVideoHeight() { return player.getVideoHeight(); }
    public void runInBackground(boolean keepAudio) {}
    public void runInForeground() {}
    /**
     * Nothing moves here; the real view shifts the picture.
     */
    public void moveVideo(float dx, float dy) {}

    /**
     * The ratio is only stored; the real view zooms the picture by it around the given centre.
     */
    public void setVideoScaleRatio(float ratio, float centerX, float centerY) {
        scaleRatio = ratio;
    }

    public float getVideoScaleRatio() {
        return scaleRatio;
    }
}
