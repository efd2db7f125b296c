package com.zenroro.club.sv.newlike.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mi.xiong.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.url.UrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.newlike.DiscoverScreens.account;
import static com.zenroro.club.sv.newlike.DiscoverScreens.pullUntilLoading;
import static com.zenroro.club.sv.newlike.DiscoverScreens.texts;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewLikeRecommendActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.users.clear();
    }

    @Test
    public void nearbyListsTheUsersWithALocationNearestFirst() throws Exception {
        at(TestSupport.login(1, "阿明"), 31.20, 121.40);
        at(account(server, 2, "远处的小红"), 31.25, 121.40);
        account(server, 2, "没有位置的小兰");
        at(account(server, 2, "近处的小紫"), 31.21, 121.40);

        Activity activity = open(2);
        final View list = activity.findViewById(R.id.new_like_recommend_recycler_view);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(list, R.id.new_like_recommend_item_nickname).isEmpty();
            }
        });

        assertEquals("附近的人", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        assertEquals(Arrays.asList("近处的小紫", "远处的小红"), texts(list, R.id.new_like_recommend_item_nickname));
        assertEquals(Arrays.asList("1.1Km", "5.6Km"), texts(list, R.id.new_like_recommend_item_pos));
    }

    @Test
    public void withoutATypeItListsEveryoneRecommended() throws Exception {
        TestSupport.login(2, "小美");
        account(server, 1, "阿强", 3);
        account(server, 1, "阿亮");

        Activity activity = open(0);
        final View list = activity.findViewById(R.id.new_like_recommend_recycler_view);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list, R.id.new_like_recommend_item_nickname).size() == 2;
            }
        });

        assertEquals("推荐", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        assertEquals(Arrays.asList("阿强", "阿亮"), texts(list, R.id.new_like_recommend_item_nickname));
    }

    @Test
    public void aNextPageThatFailedToLoadIsAskedForAgain() throws Exception {
        server.discover.pageSize = 2;
        try {
            at(TestSupport.login(1, "阿明"), 31.20, 121.40);
            at(account(server, 2, "小红"), 31.21, 121.40);
            at(account(server, 2, "小兰"), 31.22, 121.40);
            at(account(server, 2, "小紫"), 31.23, 121.40);
            Activity activity = open(2);
            final View list = activity.findViewById(R.id.new_like_recommend_recycler_view);
            final SmartRefreshLayout refresh = (SmartRefreshLayout) activity.findViewById(R.id.smart_refresh_layout);
            TestSupport.waitFor(() -> texts(list, R.id.new_like_recommend_item_nickname).size() == 2);

            // The next page fails to load while the network is down, and he pulls again once it is up.
            UrlConfig.setDomains("http://localhost:1", "http://localhost:1", "http://localhost:1");
            pullUntilLoading(refresh);
            TestSupport.waitFor(() -> !refresh.isLoading());
            UrlConfig.setDomains(server.url(), server.url(), server.url());
            pullUntilLoading(refresh);

            TestSupport.waitFor(() -> texts(list, R.id.new_like_recommend_item_nickname).contains("小紫"));
        } finally {
            server.discover.pageSize = 20;
        }
    }

    @Test
    public void aListThatFailsToLoadAfterHeWentBackIsDroppedQuietly() throws Exception {
        at(TestSupport.login(1, "阿明"), 31.20, 121.40);
        ServerSocket silent = TestSupport.silentHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLikeRecommendActivity.class).putExtra("type", 2);
        ActivityController<NewLikeRecommendActivity> nearby = Robolectric.buildActivity(NewLikeRecommendActivity.class, intent).setup();

        nearby.get().findViewById(R.id.top_back).performClick();
        nearby.pause().stop().destroy();
        silent.close();

        TestSupport.idleFor(1000);
    }

    private static void at(Map<String, Object> user, double lat, double lng) {
        user.put("lat", String.valueOf(lat));
        user.put("lng", String.valueOf(lng));
    }

    private static Activity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLikeRecommendActivity.class);
        if (type != 0) {
            intent.putExtra("type", type);
        }
        return Robolectric.buildActivity(NewLikeRecommendActivity.class, intent).setup().get();
    }
}
