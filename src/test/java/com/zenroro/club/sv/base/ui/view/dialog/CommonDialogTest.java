package com.zenroro.club.sv.base.ui.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.xiong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void eachButtonReachesItsOwnListenerAndTheDividerShowsOnceBothAreSet() {
        // Built from a resumed Activity so show() has a window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicked = new ArrayList<>();
        CommonDialog dialog = new CommonDialog(activity);
        dialog.addTextContent("确认删除这个小视频吗?");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add("negative");
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add("positive");
            }
        });
        dialog.show();

        // Positive is clicked first and negative second, so the recorded order shows each click
        // reached its own listener rather than both one.
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        dialog.findViewById(R.id.dialog_negative_button).performClick();

        assertEquals(Arrays.asList("positive", "negative"), clicked);
        // With both buttons set, the line between them must be visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_button_line).getVisibility());
        LinearLayout content = (LinearLayout) dialog.findViewById(R.id.dialog_content_main);
        // Text content is added as the first child of the content layout.
        assertEquals("确认删除这个小视频吗?", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
