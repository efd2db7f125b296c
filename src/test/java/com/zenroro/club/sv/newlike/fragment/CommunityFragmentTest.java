package com.zenroro.club.sv.newlike.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mi.xiong.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.newlike.activity.NewLikeRecommendActivity;
import com.zenroro.club.sv.sweetcircle.activity.SweetCircleListActivity;
import com.zenroro.club.sv.videoshow.activity.VideoShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.newlike.DiscoverScreens.account;
import static com.zenroro.club.sv.newlike.DiscoverScreens.dragUp;
import static com.zenroro.club.sv.newlike.DiscoverScreens.find;
import static com.zenroro.club.sv.newlike.DiscoverScreens.host;
import static com.zenroro.club.sv.newlike.DiscoverScreens.moment;
import static com.zenroro.club.sv.newlike.DiscoverScreens.pullUntilLoading;
import static com.zenroro.club.sv.newlike.DiscoverScreens.texts;
import static com.zenroro.club.sv.newlike.DiscoverScreens.withText;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.friends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
    private ApiServer server;
    private CommunityFragment tab;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.users.clear();
        server.moments.moments.clear();
        server.moments.videos.clear();
        // No list kept from an earlier test's visit shows before the answer.
        UserState.getInstance().getSettings().clear();
        TestSupport.login(1, "阿明");
    }

    @Test
    public void theTabShowsTheEntryCardsAndTheRecommendedMoments() throws Exception {
        Map<String, Object> red = account(server, 2, "小红");
        moment(server, red, "周末去爬山");
        moment(server, account(server, 2, "小紫"), "新学了一首歌");
        show();

        assertEquals(Arrays.asList("新学了一首歌", "周末去爬山"), moments());
        assertEquals(Arrays.asList("推荐的人", "附近动态", "视频聊", "排行榜"), cards());
    }

    @Test
    public void aCardFollowsItsRoute() throws Exception {
        show();
        cards();

        View list = tab.getView().findViewById(R.id.community_top_list);
        ((RecyclerView) list).findContainingItemView(withText(list, R.id.community_top_item_title, "推荐的人")).performClick();

        Intent opened = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(NewLikeRecommendActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aMomentOpensItsAuthorsMoments() throws Exception {
        Map<String, Object> red = account(server, 2, "小红");
        Map<String, Object> dynamic = moment(server, red, "周末去爬山");
        show();
        moments();

        RecyclerView list = (RecyclerView) find(tab.getView(), R.id.new_like_hall_recycler_view);
        list.findContainingItemView(withText(list, R.id.new_like_hall_default_item_title, "周末去爬山")).performClick();

        Intent opened = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(SweetCircleListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(dynamic.get("dynamic_id"), opened.getStringExtra("dynamic_id"));
        assertEquals(String.valueOf(red.get("uid")), opened.getStringExtra("touid"));
        assertEquals("小红", opened.getStringExtra("nickname"));
    }

    @Test
    public void theShortVideoPageListsTheWomensVideosAndOpensThePlayerAtTheOneTapped() throws Exception {
        video(account(server, 2, "小红"), "我会跳舞");
        video(account(server, 2, "小紫"), "我爱唱歌");
        video(account(server, 1, "阿强"), "看我投篮");
        show();

        withText(find(tab.getView(), R.id.home_top_title_layout), View.NO_ID, "小视频").performClick();
        assertEquals(Arrays.asList("我爱唱歌", "我会跳舞"), shown(R.id.video_show_recycler_view, R.id.video_show_item_intro));
        RecyclerView grid = (RecyclerView) tab.getView().findViewById(R.id.video_show_recycler_view);
        grid.findContainingItemView(withText(grid, R.id.video_show_item_intro, "我会跳舞")).performClick();

        Intent opened = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("userDataPosition", -1));
    }

    @Test
    public void theCloseFriendsFeedShowsEachMomentOnceAfterItsCopyIsRead() throws Exception {
        Map<String, Object> red = account(server, 2, "小红");
        friends(server, server.users.get(UserState.getInstance().getUid()), red);
        moment(server, red, "周末去爬山");
        View feed = closeFriends();
        TestSupport.waitFor(() -> texts(feed, R.id.sweet_circle_list_item_content).contains("周末去爬山"));

        // The copy of the feed kept from the last visit is read two seconds after the page is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(1, ((RecyclerView) feed).getAdapter().getItemCount());
    }

    @Test
    public void aFeedPageThatFailedToLoadIsAskedForAgain() throws Exception {
        Map<String, Object> red = account(server, 2, "小红");
        friends(server, server.users.get(UserState.getInstance().getUid()), red);
        for (int i = 1; i <= 11; i++) {
            moment(server, red, "第" + i + "条");
        }
        View feed = closeFriends();
        TestSupport.waitFor(() -> texts(feed, R.id.sweet_circle_list_item_content).contains("第11条"));
        SmartRefreshLayout refresh = (SmartRefreshLayout) feed.getParent();

        // The next page fails to load while the network is down, and he pulls again once it is up.
        UrlConfig.setDomains("http://localhost:1", "http://localhost:1", "http://localhost:1");
        pullUntilLoading(refresh);
        TestSupport.waitFor(() -> !refresh.isLoading());
        UrlConfig.setDomains(server.url(), server.url(), server.url());
        pullUntilLoading(refresh);
        TestSupport.waitFor(() -> !refresh.isLoading());

        dragUp(refresh, 300);
        assertTrue(texts(feed, R.id.sweet_circle_list_item_content).contains("第1条"));
    }

    @Test
    public void theVideosFailingToLoadAfterHeLeftStillEndTheirRefresh() throws Exception {
        show();
        SmartRefreshLayout refresh = (SmartRefreshLayout) find(tab.getView(), R.id.video_show_recycler_view).getParent();
        ServerSocket silent = TestSupport.silentHost();
        withText(find(tab.getView(), R.id.home_top_title_layout), View.NO_ID, "小视频").performClick();
        assertTrue(refresh.isRefreshing());

        tab.getFragmentManager().beginTransaction().remove(tab).commitNow();
        silent.close();

        TestSupport.waitFor(() -> !refresh.isRefreshing());
    }

    /** The close friends' page (密友圈) of the tab, shown as he taps its title. */
    private View closeFriends() throws Exception {
        show();
        withText(find(tab.getView(), R.id.home_top_title_layout), View.NO_ID, "密友圈").performClick();
        return find(tab.getView(), R.id.sweet_circle_list);
    }

    private void video(Map<String, Object> owner, String intro) {
        owner.put("intro", intro);
        server.moments.publish(owner, "video" + owner.get("uid"), 720, 1280);
    }

    private void show() {
        tab = CommunityFragment.newInstance();
        host(tab);
    }

    private List<String> moments() throws Exception {
        return shown(R.id.new_like_hall_recycler_view, R.id.new_like_hall_default_item_title);
    }

    private List<String> cards() throws Exception {
        return shown(R.id.community_top_list, R.id.community_top_item_title);
    }

    private List<String> shown(int listId, final int textId) throws Exception {
        final View list = find(tab.getView(), listId);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(list, textId).isEmpty();
            }
        });
        return texts(list, textId);
    }
}
