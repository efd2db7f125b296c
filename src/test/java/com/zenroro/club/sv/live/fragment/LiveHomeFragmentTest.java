package com.zenroro.club.sv.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.room.activity.RoomPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.newlike.DiscoverScreens.host;
import static com.zenroro.club.sv.newlike.DiscoverScreens.texts;
import static com.zenroro.club.sv.newlike.DiscoverScreens.withText;
import static com.zenroro.club.sv.room.RoomScreens.anchor;
import static com.zenroro.club.sv.room.RoomScreens.uid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveHomeFragmentTest {
    private ApiServer server;
    private Map<String, Object> me;

    /**
     * Follows are cleared too, so the follow tab starts with only what each test puts there.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.users.clear();
        server.live.rooms.clear();
        server.msg.follows.clear();
        me = TestSupport.login(1, "阿明");
    }

    @Test
    public void theFeaturedTabListsTheRoomsOnTheAirWithTheirBadgesAndOpensOne() throws Exception {
        final Map<String, Object> mei = anchor(server, "小美", true);
        // This anchor is not on the air, so the featured tab must list only the first one.
        anchor(server, "小丽", false);
        final FragmentActivity home = host(new LiveHomeFragment());
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The page can be null until the pager has built it, so the check guards against
                // that before reading names.
                View page = home.findViewById(R.id.live_hall_list);
                return page != null && texts(page, R.id.hall_list_item_nickname).contains("小美");
            }
        });
        View page = home.findViewById(R.id.live_hall_list);
        assertEquals(Collections.singletonList("小美"), texts(page, R.id.hall_list_item_nickname));

        // Her room has no red bag, wheel, PK or rocket on the stand-in: the cell shows none of their badges.
        View cell = (View) withText(page, R.id.hall_list_item_nickname, "小美").getParent();
        for (int badge : new int[]{R.id.hall_list_item_red_bag, R.id.hall_list_item_wheelsurf, R.id.hall_list_item_car, R.id.hall_list_item_pk}) {
            assertEquals(View.GONE, cell.findViewById(badge).getVisibility());
        }

        cell.findViewById(R.id.hall_list_item_img).performClick();

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(RoomPlayerActivity.class.getName(), opened.getComponent().getClassName());
        // The room travels as a HallMasterData under "hall_master_data", inside the bundle
        // "hall_master_bundle". Its room id equals the anchor's uid.
        Bundle args = opened.getBundleExtra("hall_master_bundle");
        assertEquals(uid(mei), ((HallMasterData) args.getSerializable("hall_master_data")).getRoomid());
    }

    @Test
    public void theFollowTabPutsTheFollowedRoomsAboveTheGuesses() throws Exception {
        Map<String, Object> mei = anchor(server, "小美", true);
        anchor(server, "小丽", true);
        // Follows map a follower's uid to the uids they follow. The LinkedHashSet keeps the order
        // in which they were added.
        server.msg.follows.put(uid(me), new java.util.LinkedHashSet<>(Collections.singletonList(uid(mei))));
        final FragmentActivity home = host(new LiveHomeFragment());
        ((ViewPager) home.findViewById(R.id.home_content_viewpager)).setCurrentItem(0);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View page = home.findViewById(R.id.live_follow_grid);
                // Both anchors are live. The followed one must come first, and the other fills the
                // guesses below it.
                return page != null && texts(page, R.id.hall_list_item_nickname).size() == 2;
            }
        });

        assertEquals(Arrays.asList("小美", "小丽"), texts(home.findViewById(R.id.live_follow_grid), R.id.hall_list_item_nickname));
    }
}
