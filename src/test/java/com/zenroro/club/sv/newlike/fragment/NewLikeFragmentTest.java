package com.zenroro.club.sv.newlike.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mi.xiong.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.my.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.newlike.DiscoverScreens.account;
import static com.zenroro.club.sv.newlike.DiscoverScreens.dragUp;
import static com.zenroro.club.sv.newlike.DiscoverScreens.find;
import static com.zenroro.club.sv.newlike.DiscoverScreens.host;
import static com.zenroro.club.sv.newlike.DiscoverScreens.pullUntilLoading;
import static com.zenroro.club.sv.newlike.DiscoverScreens.texts;
import static com.zenroro.club.sv.newlike.DiscoverScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewLikeFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.users.clear();
        server.discover.pageSize = 20;
    }

    @Test
    public void theTabListsTheWomenWithTheFirstSkillForAMan() throws Exception {
        TestSupport.login(1, "阿明");
        account(server, 2, "小红", 1);
        account(server, 2, "小兰", 1, 3);
        account(server, 2, "小紫", 2);
        account(server, 1, "老王", 1);

        View list = find(showTab().getView(), R.id.new_like_recommend_recycler_view);

        assertEquals(Arrays.asList("小红", "小兰"), names(list));
    }

    @Test
    public void aWomanGetsTheGirlPageListingMenAndHerNewcomerSteps() throws Exception {
        // Her first step, the profile, is done: she has an avatar.
        TestSupport.login(2, "小美").put("appface", server.url() + "/images/me");
        account(server, 1, "阿强", 1);
        account(server, 2, "小红", 1);

        NewLikeFragment tab = showTab();
        View list = find(tab.getView(), R.id.new_like_recommend_recycler_view);
        Fragment page = tab.getChildFragmentManager().getFragments().get(0);

        assertTrue(page instanceof NewLikeGirlRecommendFragment);
        assertEquals(Arrays.asList("阿强"), names(list));

        // She pulls the list down: the steps come again, and only a step done opens its page.
        SmartRefreshLayout refresh = (SmartRefreshLayout) tab.getView().findViewById(R.id.smart_refresh_layout);
        dragUp(refresh, -300);
        View done = tab.getView().findViewById(R.id.new_like_top_girl_guide1_icon);
        TestSupport.waitFor(() -> done.hasOnClickListeners());
        tab.getView().findViewById(R.id.new_like_top_girl_guide2_icon).performClick();
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
        done.performClick();
        Intent opened = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.url() + "/event/jump/task", opened.getStringExtra("hall_master_data"));
    }

    @Test
    public void tappingASkillListsItsUsers() throws Exception {
        TestSupport.login(1, "阿明");
        account(server, 2, "小红", 1);
        account(server, 2, "小紫", 2);
        View root = showTab().getView();
        View list = find(root, R.id.new_like_recommend_recycler_view);
        names(list);

        withText(root.findViewById(R.id.new_like_top_skill_list), R.id.new_like_top_skill_item_text, "游戏").performClick();

        assertEquals(Arrays.asList("小紫"), names(list, "小紫"));
    }

    @Test
    public void tappingARowOpensThatUsersProfile() throws Exception {
        TestSupport.login(1, "阿明");
        Map<String, Object> red = account(server, 2, "小红", 1);
        NewLikeFragment tab = showTab();
        View list = find(tab.getView(), R.id.new_like_recommend_recycler_view);
        names(list);

        ((RecyclerView) list).findContainingItemView(withText(list, R.id.new_like_recommend_item_nickname, "小红")).performClick();

        Intent opened = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(red.get("uid"), opened.getIntExtra("touid", 0));
    }

    @Test
    public void pagingStopsOnceAPageComesBackEmpty() throws Exception {
        server.discover.pageSize = 2;
        TestSupport.login(1, "阿明");
        account(server, 2, "小红", 1);
        account(server, 2, "小兰", 1);
        account(server, 2, "小紫", 1);
        account(server, 2, "小青", 1);
        View root = showTab().getView();
        View list = find(root, R.id.new_like_recommend_recycler_view);
        SmartRefreshLayout refresh = (SmartRefreshLayout) root.findViewById(R.id.smart_refresh_layout);
        names(list);

        pullUntilLoading(refresh);
        assertEquals(Arrays.asList("小红", "小兰", "小紫", "小青"), names(list, "小青"));
        pullUntilLoading(refresh);
        TestSupport.waitFor(notLoading(refresh));
        for (int i = 0; i < 3; i++) {
            dragUp(refresh, 300);
            assertFalse(refresh.isLoading());
        }

        assertEquals(Arrays.asList("小红", "小兰", "小紫", "小青"), names(list));
    }

    @Test
    public void whenTheSkillsFailToLoadTheRefreshStillEnds() throws Exception {
        TestSupport.login(1, "阿明");
        UrlConfig.setDomains("http://localhost:1", "http://localhost:1", "http://localhost:1");
        SmartRefreshLayout his = (SmartRefreshLayout) find(showTab().getView(), R.id.smart_refresh_layout);
        TestSupport.waitFor(() -> !his.isRefreshing());

        // Her page loads its skills at once; she pulls the list down for them.
        TestSupport.login(2, "小美");
        UrlConfig.setDomains("http://localhost:1", "http://localhost:1", "http://localhost:1");
        SmartRefreshLayout hers = (SmartRefreshLayout) find(showTab().getView(), R.id.smart_refresh_layout);
        dragUp(hers, -300);
        assertTrue(hers.isRefreshing());
        TestSupport.waitFor(() -> !hers.isRefreshing());
    }

    @Test
    public void aRefreshThatFailsAfterHeLeftTheTabStillEnds() throws Exception {
        TestSupport.login(1, "阿明");
        account(server, 2, "小红", 1);
        NewLikeFragment tab = showTab();
        names(find(tab.getView(), R.id.new_like_recommend_recycler_view));
        SmartRefreshLayout refresh = (SmartRefreshLayout) find(tab.getView(), R.id.smart_refresh_layout);
        ServerSocket silent = TestSupport.silentHost();
        dragUp(refresh, -300);
        assertTrue(refresh.isRefreshing());

        tab.getFragmentManager().beginTransaction().remove(tab).commitNow();
        silent.close();

        TestSupport.waitFor(() -> !refresh.isRefreshing());
    }

    private NewLikeFragment showTab() {
        NewLikeFragment tab = NewLikeFragment.newInstance();
        host(tab);
        return tab;
    }

    /** The nicknames the list shows once the first answer (or the row named last) is in. */
    private static List<String> names(final View list, final String... last) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = texts(list, R.id.new_like_recommend_item_nickname);
                return last.length == 0 ? !shown.isEmpty() : shown.contains(last[0]);
            }
        });
        return texts(list, R.id.new_like_recommend_item_nickname);
    }

    private static Callable<Boolean> notLoading(final SmartRefreshLayout refresh) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isLoading();
            }
        };
    }
}
