package com.zenroro.club.sv.base.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenroro.club.sv.bean.Pickers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerScrollViewTest {

    @Test
    public void draggingUpTwoRowsReturnsTheItemTwoFurtherOn() {
        Context context = RuntimeEnvironment.getApplication();
        PickerScrollView picker = new PickerScrollView(context);
        List<Pickers> years = new ArrayList<>();
        // Ten entries, 1990 to 1999, so index 3 is the 1993 entry.
        for (int year = 1990; year < 2000; year++) {
            years.add(new Pickers(year + "年", String.valueOf(year)));
        }
        picker.setData(years);
        picker.setSelected(3);
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 300, 400);

        // The test treats one row as 40dp; at density 2.0 that is an 80px drag per row.
        float row = 40 * context.getResources().getDisplayMetrics().density;
        touch(picker, MotionEvent.ACTION_DOWN, 300);
        touch(picker, MotionEvent.ACTION_MOVE, 300 - row);
        // Each move is one more row upward, so the selection advances two rows, from 1993 to 1995.
        touch(picker, MotionEvent.ACTION_MOVE, 300 - 2 * row);
        touch(picker, MotionEvent.ACTION_UP, 300 - 2 * row);

        assertEquals("1995", picker.getCurrentPickers().getShowId());
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x is the horizontal middle of the 300px-wide view; meta state 0 means no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, 150, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the shared pool, so the view must not hold on to it after
        // dispatch.
        event.recycle();
    }
}
