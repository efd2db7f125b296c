// Stand-in for Qiniu PLDroidShortVideo's PLShortVideoRecorder.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Sections are timed on the main looper's clock and joined into a small file at the path the record setting asks
 * for; callbacks reach the listeners on the main looper.
 */
public class PLShortVideoRecorder {
    private static final int ERROR_NO_SECTIONS = -1;
    private static final int ERROR_WRITE = -2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Deque<Long> sections = new ArrayDeque<>();
    private PLRecordStateListener stateListener;
    private PLVideoFilterListener filterListener;
    private PLRecordSetting recordSetting;
    private boolean prepared, ready, recording;
    private long sectionStart;

    private final Runnable maxDurationReached = new Runnable() {
        @Override
        public void run() {
            finishSection(true);
        }
    };

    public void setRecordStateListener(PLRecordStateListener listener) { stateListener = listener; }
    public void setVideoFilterListener(PLVideoFilterListener listener) { filterListener = listener; }
    public void setCameraPreviewListener(PLCameraPreviewListener listener) {}
    public void switchCamera() {}

    /**
     * Only the record setting is kept; the preview and the camera, microphone and encode settings
     * are dropped, unlike the library, which opens the camera with them.
     */
    public void prepare(GLSurfaceView preview, PLCameraSetting camera, PLMicrophoneSetting microphone,
                        PLVideoEncodeSetting videoEncode, PLAudioEncodeSetting audioEncode,
                        PLFaceBeautySetting faceBeauty, PLRecordSetting record) {
        recordSetting = record;
        prepared = true;
    }

    /** Opens the (stand-in) camera: the preview surface comes up and the recorder is ready. */
    public void resume() {
        if (!prepared || ready) return;
        ready = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (filterListener != null) {
                    filterListener.onSurfaceCreated();
                    filterListener.onSurfaceChanged(720, 1280);
                }
                if (stateListener != null) stateListener.onReady();
            }
        });
    }

    public void pause() {
        if (!ready) return;
        if (recording) finishSection(false);
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (filterListener != null) filterListener.onSurfaceDestroy();
            }
        });
    }

    public void destroy() {
        destroy(false);
    }

    public void destroy(boolean clearSections) {
        pause();
        prepared = false;
        if (clearSections) sections.clear();
    }

    public boolean beginSection() {
        long left = recordSetting.maxRecordDuration - totalDuration();
        if (!ready || recording || left <= 0) return false;
        recording = true;
        sectionStart = SystemClock.uptimeMillis();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) stateListener.onRecordStarted();
            }
        });
        main.postDelayed(maxDurationReached, left);
        return true;
    }

    public boolean endSection() {
        if (!recording) return false;
        finishSection(false);
        return true;
    }

    private void finishSection(final boolean completed) {
        main.removeCallbacks(maxDurationReached);
        recording = false;
        final long duration = Math.min(SystemClock.uptimeMillis() - sectionStart,
                recordSetting.maxRecordDuration - totalDuration());
        sections.push(duration);
        final long total = totalDuration();
        final int count = sections.size();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener == null) return;
                stateListener.onRecordStopped();
                stateListener.onSectionIncreased(duration, total, count);
                if (completed) stateListener.onRecordCompleted();
            }
        });
    }

    public boolean deleteLastSection() {
        if (recording || sections.isEmpty()) return false;
        final long duration = sections.pop();
        final long total = totalDuration();
        final int count = sections.size();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) stateListener.onSectionDecreased(duration, total, count);
            }
        });
        return true;
    }

    public void deleteAllSections() {
        while (deleteLastSection()) {
            // each removal is reported on its own
        }
    }

    /** Joins the sections into the file of the record setting and reports its path. */
    public void concatSections(final PLVideoSaveListener listener) {
        final String path = recordSetting.videoFilepath;
        final int count = sections.size();
        final long total = totalDuration();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (count == 0) {
                    listener.onSaveVideoFailed(ERROR_NO_SECTIONS);
                    return;
                }
                try {
                    File file = new File(path);
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // This writes one line of text, not video, unlike the library, which joins
                        // the recorded sections into one video file.
                        out.write(("stand-in recording: " + count + " sections, " + total + " ms\n").getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    listener.onSaveVideoFailed(ERROR_WRITE);
                    return;
                }
                listener.onProgressUpdate(1f);
                listener.onSaveVideoSuccess(path);
            }
        });
    }

    private long totalDuration() {
        long total = 0;
        for (long d : sections) total += d;
        return total;
    }
}
