package com.zenroro.club.sv.live;

import android.content.Intent;
import android.view.View;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.live.activity.RoomRankActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.newlike.DiscoverScreens.texts;
import static com.zenroro.club.sv.room.RoomScreens.anchor;
import static com.zenroro.club.sv.room.RoomScreens.uid;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RoomRankActivityTest {
    private ApiServer server;

    /**
     * Contributions are cleared as well as users and rooms, so givers from earlier tests cannot
     * enter the rank.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.users.clear();
        server.live.rooms.clear();
        server.live.contributions.clear();
        TestSupport.login(1, "阿明");
    }

    @Test
    public void theRoomsRankListsItsGiversByWhatTheyGave() throws Exception {
        Map<String, Object> mei = anchor(server, "小美", true);
        Map<String, Object> hong = server.newUser();
        hong.put("nickname", "小红");
        Map<String, Object> lan = server.newUser();
        lan.put("nickname", "小兰");
        // Maps giver uid to amount given. It is stored under the room owner's uid.
        Map<Integer, Integer> given = new HashMap<>();
        given.put(uid(hong), 30);
        given.put(uid(lan), 120);
        // The two givers gave 30 and 120, so the one who gave 120 must come first.
        server.live.contributions.put(uid(mei), given);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomRankActivity.class);
        // The room id is the anchor's uid, passed as a string.
        intent.putExtra("roomid", String.valueOf(uid(mei)));
        final RoomRankActivity rank = Robolectric.buildActivity(RoomRankActivity.class, intent).setup().get();
        final View root = rank.getWindow().getDecorView();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The rank loads after its request returns; the test waits for the first name.
                return !texts(root, R.id.usergouponname).isEmpty();
            }
        });

        // The one who gave most heads the list.
        assertEquals("小兰", texts(root, R.id.usergouponname).get(0));
    }
}
