package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view in the narrow bold face the app uses for prices.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Typeface.create falls back to the default family where the system has no face by this
        // name.
        setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
    }
}
