// Stands in for the BQMM SDK (com.melink.bqmmsdk.widget.BQMMEditView): BQMM.set... wires it to the keyboard and the sender.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BQMMEditView extends EditText {
    public BQMMEditView(Context context) {
        super(context);
    }

    public BQMMEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
