package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The row that holds a room message's text, which can be indented from the left.
 */
public class CustomTextViewLayout extends LinearLayout {

    public CustomTextViewLayout(Context context) {
        super(context);
    }

    public CustomTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets this row's left margin in pixels.
     */
    public void setLeftMargin(int margin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Layout params that are null or carry no margin leave the call without effect.
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).leftMargin = margin;
            // Setting the params again asks for a new layout, so the margin takes effect.
            setLayoutParams(params);
        }
    }
}
