// Stand-in for Qiniu PLDroidShortVideo's PLRecordSetting: the length limit and where the recording goes.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {
    long maxRecordDuration;
    String videoCacheDir;
    String videoFilepath;

    public void setMaxRecordDuration(long ms) { maxRecordDuration = ms; }
    public void setVideoCacheDir(String dir) { videoCacheDir = dir; }
    public void setVideoFilepath(String path) { videoFilepath = path; }
}
