package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenroro.club.sv.bean.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of choices: the one in the middle is the current one. Dragging turns the wheel an item
 * at a time, and letting go settles on the item in the middle.
 */
public class PickerScrollView extends View {

    /**
     * Three items are drawn above the middle one and three below.
     */
    private static final int SHOWN_EACH_SIDE = 3;

    private List<Pickers> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;
    private float itemHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * density);
    }

    public void setData(List<Pickers> data) {
        this.data = data;
        // New data starts at the first item with no partial drag.
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        // With empty data this gives 0, since the upper bound -1 is raised back to 0.
        this.selected = Math.max(0, Math.min(data.size() - 1, selected));
        offset = 0;
        invalidate();
    }

    public Pickers getCurrentPickers() {
        // Returns null when there is no data.
        return data.isEmpty() ? null : data.get(selected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings earlier items to the middle, dragging up later ones.
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                // The loops stop at the first and last items, so the wheel cannot be pulled past
                // an end by more than half an item.
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Letting go snaps straight to the middle item, with no animation.
                offset = 0;
                invalidate();
                break;
        }
        // Claiming every event, ACTION_DOWN included, is what keeps the MOVE events coming.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        for (int i = -SHOWN_EACH_SIDE; i <= SHOWN_EACH_SIDE; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = middle + i * itemHeight + offset;
            // Items fade with distance and reach zero four item heights away, so an item three
            // away shows at 25%, alpha 63.
            float nearness = Math.max(0f, 1 - Math.abs(y - middle) / (itemHeight * (SHOWN_EACH_SIDE + 1)));
            paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            // setColor also sets alpha, so the fade has to be applied after it.
            paint.setAlpha((int) (255 * nearness));
            canvas.drawText(data.get(index).getShowContent(), getWidth() / 2f,
                    y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
