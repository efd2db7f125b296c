package com.zenroro.club.sv.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.newlike.DiscoverScreens;
import com.zenroro.club.sv.room.RoomScreens;
import com.zenroro.club.sv.room.activity.RoomPlayerActivity;
import com.zenroro.club.sv.sweetcircle.MomentsScreens;
import com.zenroro.club.sv.sweetcircle.activity.SweetCirclePublicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private static UserInfoActivity open(int uid) {
        return screen(uid).get();
    }

    private static ActivityController<UserInfoActivity> screen(int uid) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpRouter.openUserInfo(host, uid, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
    }

    /** The list of her moments, once the one with this text shows. */
    private static RecyclerView moments(UserInfoActivity profile, String text) throws Exception {
        View decor = profile.getWindow().getDecorView();
        TestSupport.waitFor(() -> MomentsScreens.texts(decor, R.id.sweet_circle_list_item_content).contains(text));
        View shown = DiscoverScreens.withText(decor, R.id.sweet_circle_list_item_content, text);
        while (!(shown instanceof RecyclerView)) {
            shown = (View) shown.getParent();
        }
        return (RecyclerView) shown;
    }

    /** She scrolls down until the moment with this text, on a later page, shows. */
    private static void scrollUntil(RecyclerView list, String text) throws Exception {
        TestSupport.waitFor(() -> {
            scrollToEnd(list);
            return MomentsScreens.texts(list, R.id.sweet_circle_list_item_content).contains(text);
        });
    }

    /** From the top, since the next page is asked for as a scroll ends at the bottom. */
    private static void scrollToEnd(RecyclerView list) {
        for (int position : new int[]{0, list.getAdapter().getItemCount() - 1}) {
            list.smoothScrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Test
    public void anotherUsersProfileShowsThemAndCanBeFollowed() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> me = TestSupport.login(1, "Tom");
        Map<String, Object> amy = server.newUser();
        amy.put("nickname", "Amy");
        amy.put("sex", 2);
        amy.put("intro", "喜欢旅行");
        int amyUid = (Integer) amy.get("uid");

        final UserInfoActivity profile = open(amyUid);

        TestSupport.waitFor(() -> "Amy".equals(((TextView) profile.findViewById(R.id.activity_userinfo_nickname)).getText().toString()));
        TestSupport.waitFor(() -> "喜欢旅行".equals(((TextView) profile.findViewById(R.id.activity_userinfo_intro)).getText().toString()));
        View follow = profile.findViewById(R.id.activity_userinfo_follow_btn);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();

        TestSupport.waitFor(() -> follow.getVisibility() == View.GONE);
        assertTrue(server.msg.follows.get((Integer) me.get("uid")).contains(amyUid));
        // the next visit knows the follow too
        final UserInfoActivity again = open(amyUid);
        TestSupport.waitFor(() -> "Amy".equals(((TextView) again.findViewById(R.id.activity_userinfo_nickname)).getText().toString()));
        assertEquals(View.GONE, again.findViewById(R.id.activity_userinfo_follow_btn).getVisibility());
    }

    @Test
    public void aProfileWhoseReloadFailedShowsHerChangesWhenNextShown() throws Exception {
        ApiServer server = TestSupport.server();
        TestSupport.login(1, "Tom");
        Map<String, Object> amy = server.newUser();
        amy.put("sex", 2);
        amy.put("intro", "喜欢旅行");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpRouter.openUserInfo(host, (Integer) amy.get("uid"), null);
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        TestSupport.waitFor(() -> "喜欢旅行".equals(introOf(profile.get())));

        // He leaves the screen and comes back while the network is down, then again once it is up.
        UrlConfig.setDomains("http://localhost:1", "http://localhost:1", "http://localhost:1");
        profile.pause().resume();
        TestSupport.waitFor(() -> profile.get().getString(R.string.fail_to_net).equals(ShadowToast.getTextOfLatestToast()));
        UrlConfig.setDomains(server.url(), server.url(), server.url());
        amy.put("intro", "喜欢爬山");
        profile.pause().resume();

        TestSupport.waitFor(() -> "喜欢爬山".equals(introOf(profile.get())));
    }

    private static String introOf(Activity profile) {
        TextView intro = (TextView) profile.findViewById(R.id.activity_userinfo_intro);
        return intro == null ? null : intro.getText().toString();
    }

    @Test
    public void aFriendsProfileListsHerMomentsAndCountsThemAndHerVideos() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> me = TestSupport.login(1, "Tom");
        Map<String, Object> amy = MomentsScreens.account(server, 2, "Amy");
        MomentsScreens.friends(server, me, amy);
        // Her own app posts a moment and a short video.
        TestSupport.post(amy, "/feed/dynamic/add", "&type=pic&content=周末爬山&imgs=" + MomentsScreens.uploaded(server).get(0));
        TestSupport.post(amy, "/feed/vshow/add", "&video=" + MomentsScreens.uploaded(server).get(0));

        final UserInfoActivity profile = open((Integer) amy.get("uid"));

        TestSupport.waitFor(() -> MomentsScreens.texts(profile.getWindow().getDecorView(), R.id.sweet_circle_list_item_content).contains("周末爬山"));
        // The tabs' titles (views without an id): the profile, then the count of videos and of moments.
        assertEquals(Arrays.asList("", "1", "1"), MomentsScreens.texts(profile.findViewById(R.id.activity_userinfo_bottom_title), View.NO_ID));
    }

    @Test
    public void publishingAMomentWaitsForTheRealNameVerification() throws Exception {
        TestSupport.server();
        Map<String, Object> me = TestSupport.login(2, "Amy");
        final UserInfoActivity profile = open((Integer) me.get("uid"));
        TestSupport.waitFor(() -> "Amy".equals(((TextView) profile.findViewById(R.id.activity_userinfo_nickname)).getText().toString()));

        profile.findViewById(R.id.sweet_circle_public_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_share_dynamic_btn).performClick();

        // not verified: the dialog leads to the real-name screen, not to publishing
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        Intent realname = shadowOf(profile).getNextStartedActivity();
        assertEquals(RealnameActivity.class.getName(), realname.getComponent().getClassName());
        RealnameActivity verify = Robolectric.buildActivity(RealnameActivity.class, realname).setup().get();
        ((TextView) verify.findViewById(R.id.realname_name)).setText("王小明");
        ((TextView) verify.findViewById(R.id.realname_idcard)).setText("11010119900307123X");
        verify.findViewById(R.id.realname_submit).performClick();
        TestSupport.waitFor(verify::isFinishing);
        assertEquals(1, me.get("userverify"));

        // verified: the same button opens the publishing screen (a second tap within 800ms is ignored)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        profile.findViewById(R.id.sweet_circle_public_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_share_dynamic_btn).performClick();
        TestSupport.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(SweetCirclePublicActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void herNewMomentHeadsHerListAfterSheReadThePagesBelow() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> me = TestSupport.login(2, "Amy");
        me.put("userverify", 1);
        for (int i = 1; i <= 11; i++) {
            DiscoverScreens.moment(server, me, "第" + i + "条");
        }
        final UserInfoActivity profile = open((Integer) me.get("uid"));
        RecyclerView list = moments(profile, "第11条");
        scrollUntil(list, "第1条");

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        profile.findViewById(R.id.sweet_circle_public_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_share_dynamic_btn).performClick();
        TestSupport.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent forPublish = shadowOf(profile).getNextStartedActivity();
        SweetCirclePublicActivity publisher = Robolectric.buildActivity(SweetCirclePublicActivity.class, forPublish).setup().get();
        ((EditText) publisher.findViewById(R.id.sweet_circle_public_content)).setText("新的一条");
        MomentsScreens.pick(publisher, MomentsScreens.pictureFile("new.png"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        publisher.findViewById(R.id.sweet_circle_public_ok).performClick();
        TestSupport.waitFor(publisher::isFinishing);
        shadowOf(profile).receiveResult(forPublish, shadowOf(publisher).getResultCode(), shadowOf(publisher).getResultIntent());

        // Back at the top of her list, the new moment heads it.
        TestSupport.waitFor(() -> {
            list.scrollToPosition(0);
            return MomentsScreens.texts(list, R.id.sweet_circle_list_item_content).contains("新的一条");
        });
    }

    @Test
    public void herMomentsPageThatFailedIsAskedForAgainAndOneFailingAfterSheLeftIsDropped() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> me = TestSupport.login(2, "Amy");
        for (int i = 1; i <= 11; i++) {
            DiscoverScreens.moment(server, me, "第" + i + "条");
        }
        ActivityController<UserInfoActivity> screen = screen((Integer) me.get("uid"));
        RecyclerView list = moments(screen.get(), "第11条");

        // The next page fails while the network is down; once it is up, she scrolls to it again.
        UrlConfig.setDomains("http://localhost:1", "http://localhost:1", "http://localhost:1");
        scrollToEnd(list);
        TestSupport.waitFor(() -> screen.get().getString(R.string.fail_to_net).equals(ShadowToast.getTextOfLatestToast()));
        UrlConfig.setDomains(server.url(), server.url(), server.url());
        scrollUntil(list, "第1条");

        // The page after it is still on its way when she leaves, and fails after.
        ServerSocket silent = TestSupport.silentHost();
        scrollToEnd(list);
        screen.pause().stop().destroy();
        silent.close();
        TestSupport.idleFor(1000);
    }

    @Test
    public void aLiveUsersProfileOpensHerRoomWhereHerViewersTalk() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> me = TestSupport.login(1, "Tom");
        RoomScreens.imLogin(me);
        Map<String, Object> amy = RoomScreens.anchor(server, "Amy", true);

        final UserInfoActivity profile = open(RoomScreens.uid(amy));

        TestSupport.waitFor(() -> profile.findViewById(R.id.activity_userinfo_live).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.activity_userinfo_live).performClick();
        ActivityController<RoomPlayerActivity> room = Robolectric.buildActivity(RoomPlayerActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        TestSupport.waitFor(() -> server.live.viewers.get(RoomScreens.uid(amy)).contains(me.get("uid")) && room.get().isFullScreen());
        // Another viewer's app says something in her room.
        Map<String, Object> hong = server.newUser();
        hong.put("nickname", "小红");
        TestSupport.post(hong, "/live/room/user_chatroom_info", "&roomid=" + amy.get("uid"));
        TestSupport.post(hong, "/live/chat/sendMsg", "&roomid=" + amy.get("uid") + "&msg=hi");
        TestSupport.waitFor(() -> RoomScreens.showsText(RoomScreens.windowWith(R.id.room_msg_list_view), "hi"));
        room.pause().stop().destroy();
    }
}
