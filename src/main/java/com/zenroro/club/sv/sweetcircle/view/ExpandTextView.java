package com.zenroro.club.sv.sweetcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A moment's text: folded to a few lines, a tap unfolds it or folds it again and tells the
 * listener, so the list can keep each moment's state.
 */
public class ExpandTextView extends TextView {

    private static final int FOLDED_LINES = 6;

    public interface ExpandStatusListener {
        void onExpandStatusChanged(boolean expanded);
    }

    private boolean expanded;
    private ExpandStatusListener expandStatusListener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view starts folded, which matches expanded being false.
        setMaxLines(FOLDED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is applied before the listener hears of it, so the listener gets
                // the state now on screen.
                setExpand(!expanded);
                if (expandStatusListener != null) {
                    expandStatusListener.onExpandStatusChanged(expanded);
                }
            }
        });
    }

    /**
     * This does not call the listener, so the list can restore a moment's state on rebind without
     * an echo. Integer.MAX_VALUE lifts the line limit.
     */
    public void setExpand(boolean expand) {
        expanded = expand;
        setMaxLines(expand ? Integer.MAX_VALUE : FOLDED_LINES);
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        expandStatusListener = listener;
    }
}
