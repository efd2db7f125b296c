package com.zenroro.club.sv.msg.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.msg.MsgScreens.account;
import static com.zenroro.club.sv.msg.MsgScreens.me;
import static com.zenroro.club.sv.msg.MsgScreens.shows;
import static com.zenroro.club.sv.msg.MsgScreens.texts;
import static com.zenroro.club.sv.msg.MsgScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FollowAndFansListActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /**
     * The "fans" extra is a string: "3" opens the fans list, "2" the follow tab.
     */
    private Activity open(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowAndFansListActivity.class);
        intent.putExtra("fans", tab);
        return Robolectric.buildActivity(FollowAndFansListActivity.class, intent).setup().get();
    }

    /** The follow button of the row showing this nickname. */
    private static View followButtonOf(View list, String nickname) {
        View row = withText(list, nickname);
        // Climbs from the nickname to the row that is a direct child of the list; the nickname
        // must be shown.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.click_container);
    }

    @Test
    public void aFanIsFollowedBackFromTheFansList() throws Exception {
        int me = me(TestSupport.login(2, "小美"));
        int fan = account(server, 1, "阿杰");
        server.msg.follows.put(fan, new java.util.LinkedHashSet<>(java.util.Collections.singleton(me)));
        final View list = open("3").findViewById(R.id.follow_fans_list);
        TestSupport.waitFor(shows(list, "阿杰"));

        followButtonOf(list, "阿杰").performClick();

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.msg.follows.containsKey(me) && server.msg.follows.get(me).contains(fan);
            }
        });
    }

    @Test
    public void aFanFollowedBackIsUnfollowedFromTheFansList() throws Exception {
        final int me = me(TestSupport.login(2, "小雨"));
        final int fan = account(server, 1, "阿龙");
        server.msg.follows.put(fan, new java.util.LinkedHashSet<>(java.util.Collections.singleton(me)));
        // The follow is mutual, so the same button now unfollows.
        server.msg.follows.put(me, new java.util.LinkedHashSet<>(java.util.Collections.singleton(fan)));
        final View list = open("3").findViewById(R.id.follow_fans_list);
        TestSupport.waitFor(shows(list, "阿龙"));

        followButtonOf(list, "阿龙").performClick();

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // My entry exists from the setup, so get does not return null.
                return !server.msg.follows.get(me).contains(fan);
            }
        });
    }

    @Test
    public void theFollowTabListsWhomTheUserFollowsAndTheFriendsTabTheMatchedFriends() throws Exception {
        int me = me(TestSupport.login(1, "阿明"));
        int followed = account(server, 2, "小红");
        int friend = account(server, 2, "小兰");
        // A one-way follow; the friend comes only from befriend and must not show on the follow
        // tab.
        server.msg.follows.put(me, new java.util.LinkedHashSet<>(java.util.Collections.singleton(followed)));
        server.msg.befriend(me, friend);
        Activity screen = open("2");
        ListView list = (ListView) screen.findViewById(R.id.follow_fans_list);
        TestSupport.waitFor(shows(list, "小红"));
        assertFalse(texts(list).contains("小兰"));

        screen.findViewById(R.id.follow_fans_tab_friends).performClick();

        TestSupport.waitFor(shows(list, "小兰"));
        assertFalse(texts(list).contains("小红"));
        assertTrue(screen.findViewById(R.id.follow_fans_tab_friends).isSelected());
        // Exactly one row, the matched friend.
        assertEquals(1, list.getAdapter().getCount());
    }
}
