// Stand-in for Qiniu PLDroidShortVideo's PLVideoSaveListener.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String path);
    void onSaveVideoFailed(int code);
    void onSaveVideoCanceled();
    void onProgressUpdate(float percentage);
}
