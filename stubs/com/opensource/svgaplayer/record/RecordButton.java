// Stand-in for the record button shipped with the app's SVGAPlayer module.
package com.opensource.svgaplayer.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Each click flips it between idle (0) and recording (1) and tells the listener the new state.
 */
public class RecordButton extends View {
    private OnRecordStateChangedListener listener;
    private boolean recording;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                recording = !recording;
                if (listener != null) listener.onRecordStateChanged(recording ? 1 : 0);
            }
        });
    }

    public void setOnRecordStateChangedListener(OnRecordStateChangedListener listener) {
        this.listener = listener;
    }
}
