package com.zenroro.club.sv.live;

import android.content.Intent;
import android.view.View;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.live.activity.RecommendLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.newlike.DiscoverScreens.texts;
import static com.zenroro.club.sv.room.RoomScreens.anchor;
import static com.zenroro.club.sv.room.RoomScreens.uid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5WebViewActivityTest {
    private ApiServer server;

    /**
     * Users and rooms are cleared after server(), so rooms from earlier tests cannot show up in
     * the list. The login comes after the clear, so its user stays.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.users.clear();
        server.live.rooms.clear();
        TestSupport.login(1, "阿明");
    }

    @Test
    public void aPageCanSendTheUserToTheRecommendedLivesWhichLeaveOutItsRoom() throws Exception {
        Map<String, Object> mei = anchor(server, "小美", true);
        anchor(server, "小丽", true);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), H5WebViewActivity.class);
        // The page address is served by the test server, so loading it needs no outside network.
        page.putExtra("hall_master_data", server.url() + "/event/week_star");
        page.putExtra("title", "恋爱周星榜");
        H5WebViewActivity h5 = Robolectric.buildActivity(H5WebViewActivity.class, page).setup().get();

        // What the page's script calls on its bridge.
        h5.pageJump("recommend_live", String.valueOf(uid(mei)));

        Intent opened = shadowOf(h5).getNextStartedActivity();
        assertEquals(RecommendLiveActivity.class.getName(), opened.getComponent().getClassName());
        final RecommendLiveActivity list = Robolectric.buildActivity(RecommendLiveActivity.class, opened).setup().get();
        final View root = list.getWindow().getDecorView();
        // The recommended list fills after its request returns, so the test waits for the first
        // nickname.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(root, R.id.hall_list_item_nickname).isEmpty();
            }
        });
        // Both anchors are live, but the room whose id was passed to pageJump is left out, so only
        // the other one remains.
        assertEquals(Collections.singletonList("小丽"), texts(root, R.id.hall_list_item_nickname));
    }
}
