package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.xiong.R;

/**
 * One row of a settings page: a title (android:text in the layout, or setTextTitle), an optional
 * tip text and an optional image on the right (a switch, with its own click).
 */
public class MyItemLayout extends LinearLayout {

    private final TextView titleText;
    private final TextView tipsText;
    private final ImageView rightImage;

    public MyItemLayout(Context context) {
        this(context, null);
    }

    public MyItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15dp of padding on every side and at least 50dp of height, whatever the title's size.
        int padding = dp(15);
        setPadding(padding, padding, padding, padding);
        setMinimumHeight(dp(50));

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setTextColor(getResources().getColor(R.color.main_text_color));
        // Width 0 with weight 1 lets the title take all the spare width, which pushes the tip and
        // the image to the right edge.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tipsText = new TextView(context);
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipsText.setVisibility(GONE);
        addView(tipsText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightImage = new ImageView(context);
        rightImage.setVisibility(GONE);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.leftMargin = dp(8);
        addView(rightImage, imageParams);

        if (attrs != null) {
            // Only android:text is read from the layout, as the title.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleText.setText(a.getText(0));
            // A TypedArray must be recycled once read.
            a.recycle();
        }
    }

    public void setTextTitle(String title) {
        titleText.setText(title);
    }

    public void setRightImg(Drawable drawable) {
        rightImage.setImageDrawable(drawable);
        // A null drawable hides the image as well as clearing it.
        rightImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setRightImgClick(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    /** Style 2 shows the text as a red tip; style 0 (or no text) hides the tip. */
    public void setRightTips(int style, String text) {
        // A null text hides the tip, but an empty string still shows it, empty.
        if (style == 0 || text == null) {
            tipsText.setVisibility(GONE);
            return;
        }
        tipsText.setText(text);
        // Style 2 is red; any other non-zero style is gray.
        tipsText.setTextColor(getResources().getColor(style == 2 ? R.color.red : R.color.gray_99));
        tipsText.setVisibility(VISIBLE);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 15dp at density 2.75 is 41.25, which gives 41.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
