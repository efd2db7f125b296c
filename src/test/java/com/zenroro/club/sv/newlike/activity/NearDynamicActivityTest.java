package com.zenroro.club.sv.newlike.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.room.activity.RoomPlayerActivity;
import com.zenroro.club.sv.sweetcircle.activity.SweetCircleListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.newlike.DiscoverScreens.account;
import static com.zenroro.club.sv.newlike.DiscoverScreens.moment;
import static com.zenroro.club.sv.newlike.DiscoverScreens.texts;
import static com.zenroro.club.sv.newlike.DiscoverScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearDynamicActivityTest {
    private ApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Cleared so that users and moments left by earlier tests cannot appear in these lists.
        server.users.clear();
        server.moments.moments.clear();
        // The viewer stands at 31.20, 121.40. Every other position below differs from it only in
        // latitude.
        at(TestSupport.login(1, "阿明"), 31.20, 121.40);
    }

    @Test
    public void theUsersAndMomentsNearbyShowNearestFirst() throws Exception {
        // She is 0.05 degrees of latitude north, about 5.6 km away. The near one, at 0.01 degrees,
        // is about 1.1 km away.
        Map<String, Object> far = at(account(server, 2, "远处的小红"), 31.25, 121.40);
        Map<String, Object> near = at(account(server, 2, "近处的小紫"), 31.21, 121.40);
        // She has no position, so neither she nor her moment may appear in either list.
        Map<String, Object> nowhere = account(server, 2, "没有位置的小兰");
        // Created far first and near last, so nearest-first order cannot come from creation order.
        moment(server, far, "远处的动态");
        moment(server, nowhere, "不知道在哪的动态");
        moment(server, near, "近处的动态");
        open();

        assertEquals(Arrays.asList("近处的动态", "远处的动态"), moments());
        assertEquals(Arrays.asList("近处的小紫", "远处的小红"), texts(activity.findViewById(R.id.new_like_top_nearby_list), R.id.new_like_home_item_nickname));
    }

    @Test
    public void aMomentUnderTheStripOpensItsThread() throws Exception {
        Map<String, Object> near = at(account(server, 2, "近处的小紫"), 31.21, 121.40);
        Map<String, Object> first = moment(server, near, "第一条");
        moment(server, near, "第二条");
        open();
        // Waits for the list to fill, because a row must be bound before it can be found and
        // clicked.
        moments();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.new_like_hall_recycler_view);

        list.findContainingItemView(withText(list, R.id.new_like_hall_default_item_title, "第一条")).performClick();

        Intent thread = shadowOf(activity).getNextStartedActivity();
        assertEquals(SweetCircleListActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(first.get("dynamic_id"), thread.getStringExtra("dynamic_id"));
        assertEquals("近处的小紫", thread.getStringExtra("nickname"));
    }

    @Test
    public void aLiveUserInTheStripOpensHerRoom() throws Exception {
        Map<String, Object> anchor = at(account(server, 2, "直播的小美"), 31.21, 121.40);
        moment(server, anchor, "开播啦");
        server.live.anchorStates.put((Integer) anchor.get("uid"), 2);
        TestSupport.post(anchor, "/live/anchor/start_live", "");
        open();
        moments();
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.new_like_top_nearby_list);

        strip.findContainingItemView(withText(strip, R.id.new_like_home_item_nickname, "直播的小美")).performClick();

        // Polled with peek, which leaves the intent in place for the get below. The room is not
        // opened within the click itself.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RoomPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void open() {
        activity = Robolectric.buildActivity(NearDynamicActivity.class).setup().get();
    }

    private List<String> moments() throws Exception {
        final View list = activity.findViewById(R.id.new_like_hall_recycler_view);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(list, R.id.new_like_hall_default_item_title).isEmpty();
            }
        });
        return texts(list, R.id.new_like_hall_default_item_title);
    }

    /**
     * Writes the position as text into the user's own map and returns that map for chaining, e.g.
     * 31.2 becomes "31.2".
     */
    private static Map<String, Object> at(Map<String, Object> user, double lat, double lng) {
        user.put("lat", String.valueOf(lat));
        user.put("lng", String.valueOf(lng));
        return user;
    }
}
