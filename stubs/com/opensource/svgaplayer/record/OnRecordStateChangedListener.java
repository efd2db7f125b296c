// Stand-in for the record button's state listener shipped with the app's SVGAPlayer module: 1 = recording, 0 = idle.
package com.opensource.svgaplayer.record;

public interface OnRecordStateChangedListener {
    void onRecordStateChanged(int state);
}
