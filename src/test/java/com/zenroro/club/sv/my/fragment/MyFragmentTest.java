package com.zenroro.club.sv.my.fragment;

import static com.zenroro.club.sv.newlike.DiscoverScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.my.activity.LiveManageActivity;
import com.zenroro.club.sv.my.activity.LiveRoomDataActivity;
import com.zenroro.club.sv.settings.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private HomeActivity openMeTab() {
        // The "tab" extra "my" opens the home screen on the me tab.
        return Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", "my")).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theMeTabShowsTheLoggedInManWithHisFansAndWallet() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> me = TestSupport.login(1, "Tom");
        me.put("coin", 120);
        me.put("gold", 3);
        me.put("bean", 7);
        int fan = (Integer) server.newUser().get("uid");
        // The fan follows Tom. Follows are keyed by follower, so Tom has one fan and follows no
        // one.
        server.msg.follows.put(fan, new LinkedHashSet<>(Arrays.asList((Integer) me.get("uid"))));

        final HomeActivity home = openMeTab();

        TestSupport.waitFor(() -> "Tom".equals(text(home.getWindow().getDecorView(), R.id.my_nickname)));
        View tab = home.getWindow().getDecorView();
        assertEquals("1", text(tab, R.id.my_fans_text));
        assertEquals("0", text(tab, R.id.my_follow_text));
        // The wallet loads separately from the profile, so it gets its own wait.
        TestSupport.waitFor(() -> "120".equals(text(tab, R.id.my_item_text_content1)));
        assertEquals("3", text(tab, R.id.my_item_text_content2));
        assertEquals("7", text(tab, R.id.my_item_text_content3));
        // This title is read from its hint, not its text.
        assertEquals("能量", ((TextView) tab.findViewById(R.id.my_item_text_content1_title)).getHint().toString());
    }

    @Test
    public void aWomanSeesHerIncomeInsteadOfAWallet() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> me = TestSupport.login(2, "Amy");
        int uid = (Integer) me.get("uid");
        // Two received gifts, 30 and 12, make the 42 total. The -5 spent is not counted.
        server.my.addWalletRecord(uid, "收到礼物", 30, 2);
        server.my.addWalletRecord(uid, "收到礼物", 12, 3);
        server.my.addWalletRecord(uid, "送出礼物", -5, 1);

        final HomeActivity home = openMeTab();

        View tab = home.getWindow().getDecorView();
        TestSupport.waitFor(() -> "30".equals(text(tab, R.id.my_item_text_mul_content1_one)));
        assertEquals("12", text(tab, R.id.my_item_text_mul_content1_two));
        assertEquals("42", text(tab, R.id.my_item_text_mul_tips));
        assertEquals(View.GONE, tab.findViewById(R.id.my_item_text_single_content_layout).getVisibility());
    }

    @Test
    public void aWomanReachesHerSettingsAtTheFootOfTheMeTab() throws Exception {
        TestSupport.login(2, "Amy");
        // The first load finds the network down, so the list is laid out before her income comes.
        UrlConfig.setDomains("http://localhost:1", "http://localhost:1", "http://localhost:1");

        final HomeActivity home = openMeTab();

        View tab = home.getWindow().getDecorView();
        TestSupport.waitFor(() -> withText(tab, R.id.my_item_icon_cell_name, "设置") != null);
        // Back online she returns to the tab; her income takes its taller form and the list grows with it.
        TestSupport.server();
        // Leaving the tab and coming back makes the me tab load again, now online.
        home.findViewById(R.id.home_tab_msg).performClick();
        home.findViewById(R.id.home_tab_my).performClick();
        // The single-content layout turning GONE shows the income has switched to its taller form.
        TestSupport.waitFor(() -> tab.findViewById(R.id.my_item_text_single_content_layout).getVisibility() == View.GONE);
        ViewGroup list = tab.findViewById(R.id.my_list_view);
        // The last row still ends within the list's height, so the list grew with the taller
        // income instead of clipping it.
        assertTrue(list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight());
        ((ScrollView) list.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        ((View) withText(tab, R.id.my_item_icon_cell_name, "设置").getParent()).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anApprovedAnchorFindsHerEndedLiveInHerLiveData() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> me = TestSupport.login(2, "Amy");
        server.live.anchorStates.put((Integer) me.get("uid"), 2);
        // Her app goes live and ends it.
        TestSupport.post(me, "/live/anchor/start_live", "");
        TestSupport.post(me, "/live/room/on_wheat", "");

        final HomeActivity home = openMeTab();

        View tab = home.getWindow().getDecorView();
        // The entry appears only after her anchor state is loaded.
        TestSupport.waitFor(() -> withText(tab, R.id.my_item_icon_cell_name, "直播管理") != null);
        ((View) withText(tab, R.id.my_item_icon_cell_name, "直播管理").getParent()).performClick();
        LiveManageActivity manage = Robolectric.buildActivity(LiveManageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("直播管理", text(manage.getWindow().getDecorView(), R.id.top_title));
        manage.findViewById(R.id.live_data_layout).performClick();
        LiveRoomDataActivity data = Robolectric.buildActivity(LiveRoomDataActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        View page = data.getWindow().getDecorView();
        // The ended live shows as a record titled with her nickname followed by 的直播间.
        TestSupport.waitFor(() -> withText(page, R.id.live_data_record_list_item_title, "Amy的直播间") != null);
    }
}
