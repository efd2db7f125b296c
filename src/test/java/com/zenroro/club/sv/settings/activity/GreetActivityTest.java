package com.zenroro.club.sv.settings.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GreetActivityTest {

    @Test
    public void aTypedGreetingIsAddedListedAndDeleted() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> user = TestSupport.login(2, "Greeter");
        final GreetActivity activity = Robolectric.buildActivity(GreetActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.greet_list);
        // The tips layout showing marks the end of the first, empty load.
        TestSupport.waitFor(() -> activity.findViewById(R.id.greet_tips_layout).getVisibility() == View.VISIBLE);

        // Add, icon, edit, then send: the text is typed only after the input is opened.
        activity.findViewById(R.id.greet_add_btn).performClick();
        activity.findViewById(R.id.greet_input_bottom_icon).performClick();
        ((EditText) activity.findViewById(R.id.greet_input_edit)).setText("你好呀");
        activity.findViewById(R.id.greet_input_bottom_text).performClick();
        TestSupport.waitFor(() -> list.getChildCount() == 1);

        // The server's own list is kept, so the size checked later shows the deletion in place.
        List<Map<String, Object>> stored = server.settings.greetings.get(user.get("uid"));
        assertEquals("你好呀", stored.get(0).get("msg"));
        View row = list.getChildAt(0);
        assertEquals("你好呀", ((TextView) row.findViewById(R.id.greet_list_item_title)).getText().toString());
        // A new greeting is shown as pending review, not as approved.
        assertEquals("审核中", ((TextView) row.findViewById(R.id.greet_list_item_status)).getText().toString());

        // A long press asks to delete; only the dialog's positive button does it.
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // With its only greeting gone, the screen shows the tips again.
        TestSupport.waitFor(() -> activity.findViewById(R.id.greet_tips_layout).getVisibility() == View.VISIBLE);

        assertEquals(0, stored.size());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyGreetingIsNotSent() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> user = TestSupport.login(2, "Quiet");
        final GreetActivity activity = Robolectric.buildActivity(GreetActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.greet_tips_layout).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.greet_add_btn).performClick();
        activity.findViewById(R.id.greet_input_bottom_icon).performClick();
        activity.findViewById(R.id.greet_input_bottom_text).performClick();
        // The condition is already true, so this only gives queued work its turn before the toast
        // is read.
        TestSupport.waitFor(() -> true);

        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The server must hold an empty list for this user; a missing entry would fail here with a
        // NullPointerException.
        assertEquals(0, server.settings.greetings.get(user.get("uid")).size());
    }
}
