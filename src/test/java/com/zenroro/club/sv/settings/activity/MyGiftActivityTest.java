package com.zenroro.club.sv.settings.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.newlike.DiscoverScreens;
import com.zenroro.club.sv.base.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest {

    @Test
    public void receivedGiftsAreListedAndAnEmptySentPageSaysSo() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> fan = server.newUser();
        fan.put("nickname", "Fan");
        Map<String, Object> user = TestSupport.login(2, "Star");
        // The count 3 is what the row shows as "x3".
        server.settings.recordGift((Integer) fan.get("uid"), (Integer) user.get("uid"), "玫瑰", 3, 30);

        final MyGiftActivity activity = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        // Pages are fragments whose views may not exist yet, so null is polled past rather than
        // failing.
        TestSupport.waitFor(() -> giftRows(activity, 0) != null && giftRows(activity, 0).getChildCount() > 0);
        View row = giftRows(activity, 0).getChildAt(0);
        assertEquals("玫瑰 x3", ((TextView) row.findViewById(R.id.gift_list_item_name)).getText().toString());
        assertEquals("来自 Fan", ((TextView) row.findViewById(R.id.gift_list_item_user)).getText().toString());

        // Page 1 holds the sent gifts, and this user has sent none.
        activity.findViewById(R.id.my_gift_send).performClick();
        TestSupport.waitFor(() -> page(activity, 1) != null
                && page(activity, 1).findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        assertEquals("还没有送出过礼物", ((TextView) page(activity, 1).findViewById(R.id.no_content_text)).getText().toString());
    }

    @Test
    public void scrollingToTheEndOfAFullPageListsTheNextGifts() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> fan = server.newUser();
        Map<String, Object> user = TestSupport.login(2, "Star");
        // 21 gifts make one full page of 20 plus one. The next page then adds exactly one row,
        // hence shown + 1.
        for (int i = 0; i < 21; i++) {
            server.settings.recordGift((Integer) fan.get("uid"), (Integer) user.get("uid"), "玫瑰", 1, 10);
        }

        final MyGiftActivity activity = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        // Waiting for at least 20 rows makes sure the first page is in before the end is reached.
        TestSupport.waitFor(() -> giftRows(activity, 0) != null && giftRows(activity, 0).getAdapter().getCount() >= 20);
        final ListView rows = giftRows(activity, 0);
        final int shown = rows.getAdapter().getCount();
        // A finger drags the list up to its end; the list asks for the next page when it comes to rest.
        TestSupport.waitFor(() -> {
            DiscoverScreens.dragUp(rows, 300);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            return rows.getAdapter().getCount() == shown + 1;
        });
    }

    private static View page(MyGiftActivity activity, int index) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // An index past the attached fragments gives null instead of throwing, so callers can
        // poll.
        return fragments.size() > index ? fragments.get(index).getView() : null;
    }

    private static ListView giftRows(MyGiftActivity activity, int index) {
        View page = page(activity, index);
        // The rows live in the ListView inside the pull-to-refresh wrapper.
        return page == null ? null : ((PullToRefreshListView) page.findViewById(R.id.my_gift_list)).getRefreshableView();
    }
}
