package com.zenroro.club.sv.settings.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    @Test
    public void aBlockedUserIsListedAndRemovedThroughTheLongPressMenu() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> other = server.newUser();
        other.put("nickname", "Pest");
        Map<String, Object> user = TestSupport.login(1, "Blocker");
        int uid = (Integer) user.get("uid");
        // The block is on the server before the activity is built, so the first load lists it.
        server.settings.block(uid, (Integer) other.get("uid"));

        final BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.my_black_list);
        // Rows arrive asynchronously; exactly one row means only the blocked user came back.
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Pest", ((TextView) row.findViewById(R.id.black_list_item_nickname)).getText().toString());

        // The list's listener is called directly with position 0, the only row.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView().findViewById(R.id.recent_long_click_items)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // The empty view shows once the last row is gone, and the list itself is hidden.
        TestSupport.waitFor(() -> activity.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);

        assertTrue(server.settings.blacklists.get(uid).isEmpty());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }
}
