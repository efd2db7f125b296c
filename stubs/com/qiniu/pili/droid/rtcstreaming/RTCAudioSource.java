// Stand-in for Qiniu PILI RTC streaming's RTCAudioSource.
package com.qiniu.pili.droid.rtcstreaming;

public enum RTCAudioSource { MIC }
