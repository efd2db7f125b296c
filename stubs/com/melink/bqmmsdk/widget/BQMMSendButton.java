// Stands in for the BQMM SDK (com.melink.bqmmsdk.widget.BQMMSendButton): BQMM.set... wires it to the keyboard and the sender.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BQMMSendButton extends Button {
    public BQMMSendButton(Context context) {
        super(context);
    }

    public BQMMSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
