package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.xiong.R;

/**
 * A scrolling strip of text tabs with a line under the selected one. Tabs are added with addTab,
 * then built with initTabViews; a pager drives it through setSelectedTab and scrollToTab, and a
 * tap on a tab is reported to the TabSelectedListener.
 */
public class TabLayout extends HorizontalScrollView {

    public interface TabSelectedListener {
        void onSelected(int position);
    }

    private final LinearLayout strip;
    private final SparseArray<String> titles = new SparseArray<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Unselected tabs are gray unless setNormalColor changes it; the selected tab and the
     * underline use main_color.
     */
    private int normalColor = 0xff999999;
    private int selectedColor;
    private int tabWidth;
    private boolean fixedWidth;
    private int selected;
    private float offset;
    private TabSelectedListener listener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the strip to the full width when the tabs are narrower than the
        // view.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Lets onDraw run, which paints the underline.
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        selectedColor = getResources().getColor(R.color.main_color);
        linePaint.setColor(selectedColor);
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    /** Width in px of each tab; fixed makes every tab exactly that wide. */
    public void setTabWidth(int width, boolean fixed) {
        tabWidth = width;
        fixedWidth = fixed;
    }

    public void addTab(int index, String title) {
        // Keys are kept sorted. Each key is matched against a child's index, so tabs are added as
        // 0 to n-1.
        titles.put(index, title);
    }

    public void setOnSelectedCallBack(TabSelectedListener listener) {
        this.listener = listener;
    }

    public void initTabViews() {
        // Rebuilds every tab from titles, so call it again after adding tabs.
        strip.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = titles.keyAt(i);
            TextView tab = new TextView(getContext());
            tab.setText(titles.valueAt(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 0, 0, dp(4));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(position);
                    if (listener != null) {
                        listener.onSelected(position);
                    }
                }
            });
            // A positive tabWidth sizes every tab. With no width and not fixed, a tab wraps its
            // text.
            int width = fixedWidth || tabWidth > 0 ? tabWidth : LinearLayout.LayoutParams.WRAP_CONTENT;
            strip.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateColors();
    }

    public void setSelectedTab(int position) {
        selected = position;
        // The underline sits under this tab alone, not partway to the next one.
        offset = 0;
        updateColors();
        scrollToSelected();
        invalidate();
    }

    /** Follows a pager's drag: position plus the fraction of the way to the next tab. */
    public void scrollToTab(int position, float positionOffset) {
        // Text colors are left as they are; only setSelectedTab recolors the tabs.
        selected = position;
        offset = positionOffset;
        scrollToSelected();
        invalidate();
    }

    private void updateColors() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == selected ? selectedColor : normalColor);
        }
    }

    private void scrollToSelected() {
        View tab = strip.getChildAt(selected);
        if (tab != null) {
            // Centres the tab in the view. Example: left 300, width 100, view 400, offset 0.5
            // gives 300 + 50 - 150 = 200.
            smoothScrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = strip.getChildAt(selected);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = strip.getChildAt(selected + 1);
        // While a drag is in progress the line slides toward the next tab. Example: tab 0-100,
        // next 100-220, offset 0.5 gives a line from 50 to 160.
        if (next != null && offset > 0) {
            left += offset * (next.getLeft() - left);
            right += offset * (next.getRight() - right);
        }
        canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), linePaint);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
