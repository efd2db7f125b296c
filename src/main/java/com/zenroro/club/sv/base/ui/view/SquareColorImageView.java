/*
 * An image view always measured as a square whose side is the width it is given. onMeasure takes
 * the default size from the width spec and passes that width to the parent measure as an EXACTLY
 * spec for both sides.
 */
package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenroro.club.sv.base.ui.view.imageview.RoundedImageView;

public class SquareColorImageView extends RoundedImageView {
    public SquareColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareColorImageView(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // The height spec is built from the width, so a view offered 300 px wide and 500 px tall
        // ends up 300 by 300.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
