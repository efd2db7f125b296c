package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A label on a rounded background; the setters chain.
 */
public class CornerTextView extends TextView {

    /**
     * All setters change this one drawable, which is the view's background.
     */
    private GradientDrawable background = new GradientDrawable();
    private int borderWidth;
    /**
     * Transparent by default, so setting only a width shows no border until a color is set.
     */
    private int borderColor = Color.TRANSPARENT;

    public CornerTextView(Context context) {
        this(context, null);
    }

    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(Color.TRANSPARENT);
        setBackground(background);
    }

    public CornerTextView setCornerRadius(int radius) {
        // Radius is in pixels.
        background.setCornerRadius(radius);
        return this;
    }

    public CornerTextView setSolidColor(int color) {
        background.setColor(color);
        return this;
    }

    public CornerTextView setBorderWidth(int width) {
        borderWidth = width;
        // setStroke takes width and color together, so each setter passes the stored other half.
        background.setStroke(borderWidth, borderColor);
        return this;
    }

    public CornerTextView setBorderColor(int color) {
        borderColor = color;
        background.setStroke(borderWidth, borderColor);
        return this;
    }
}
