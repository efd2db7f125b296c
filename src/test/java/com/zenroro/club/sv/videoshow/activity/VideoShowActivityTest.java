package com.zenroro.club.sv.videoshow.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.room.RoomScreens;
import com.zenroro.club.sv.room.activity.RoomPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.Collections;
import java.util.Map;

import apiserver.ApiServer;

import static com.zenroro.club.sv.sweetcircle.MomentsScreens.texts;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.uploaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One account's short videos, one a page: they play, their owner deletes one, and the call button shows a call's price, or of an owner on the air opens her room. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowActivityTest {
    private ApiServer server;
    private Map<String, Object> me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.moments.videos.clear();
        me = TestSupport.login(2, "小美");
    }

    @Test
    public void theOwnerWatchesHerVideosAndDeletesTheOneOnScreen() throws Exception {
        server.moments.publish(me, uploaded(server).get(0), 720, 1280);
        Map<String, Object> newest = server.moments.publish(me, uploaded(server).get(0), 720, 1280);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShowActivity.class).putExtra("toUid", String.valueOf(me.get("uid")));
        VideoShowActivity feed = Robolectric.buildActivity(VideoShowActivity.class, intent).setup().get();
        VerticalViewPager pages = (VerticalViewPager) feed.findViewById(R.id.new_speed_chat_view_pager);
        TestSupport.waitFor(() -> pages.getAdapter().getCount() == 2);
        TestSupport.waitFor(() -> texts(pages, R.id.new_speed_chat_item_nickname).contains("小美"));

        feed.findViewById(R.id.new_speed_chat_view_menu).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.dialog_video_show_options_report_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        TestSupport.waitFor(feed::isFinishing);

        assertEquals(1, server.moments.videos.size());
        assertEquals(Activity.RESULT_OK, shadowOf(feed).getResultCode());
        assertEquals(newest.get("dynamic_id"), shadowOf(feed).getResultIntent().getStringExtra("dynamic_id"));
    }

    @Test
    public void aVideoSheStoppedAndPlayedAgainPlaysOnWhenSheComesBack() throws Exception {
        server.moments.publish(me, uploaded(server).get(0), 720, 1280);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShowActivity.class).putExtra("toUid", String.valueOf(me.get("uid")));
        ActivityController<VideoShowActivity> screen = Robolectric.buildActivity(VideoShowActivity.class, intent).setup();
        VideoShowActivity feed = screen.get();
        TestSupport.waitFor(() -> feed.findViewById(R.id.new_speed_chat_item_screenshot_layout) != null
                && feed.findViewById(R.id.new_speed_chat_item_screenshot_layout).getVisibility() == View.GONE);
        View video = feed.findViewById(R.id.new_speed_chat_item_touch);
        View playIcon = feed.findViewById(R.id.new_speed_chat_item_play_icon);

        video.performClick();
        assertEquals(View.VISIBLE, playIcon.getVisibility());
        video.performClick();
        screen.pause().stop().restart().resume();

        // Playing, the video stops at her tap.
        video.performClick();
        assertEquals(View.VISIBLE, playIcon.getVisibility());
    }

    @Test
    public void theCallButtonShowsTheCallsPriceAndOfAnOwnerOnTheAirOpensHerRoom() throws Exception {
        Map<String, Object> li = RoomScreens.anchor(server, "小丽", false);
        server.moments.publish(li, uploaded(server).get(0), 720, 1280);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShowActivity.class).putExtra("toUid", String.valueOf(li.get("uid")));
        VideoShowActivity offAir = Robolectric.buildActivity(VideoShowActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> texts(offAir.findViewById(R.id.new_speed_chat_view_pager), R.id.new_speed_chat_item_to_im_av_text).contains("40"));

        // Her own app starts her live.
        TestSupport.post(li, "/live/anchor/start_live", "");
        VideoShowActivity feed = Robolectric.buildActivity(VideoShowActivity.class, intent).setup().get();
        VerticalViewPager pages = (VerticalViewPager) feed.findViewById(R.id.new_speed_chat_view_pager);
        TestSupport.waitFor(() -> texts(pages, R.id.new_speed_chat_item_nickname).contains("小丽"));

        feed.findViewById(R.id.new_speed_chat_item_to_im_av).performClick();
        TestSupport.waitFor(() -> shadowOf(feed).peekNextStartedActivity() != null);
        assertEquals(RoomPlayerActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachVideoIsSharedAsItsOwnersRoom() throws Exception {
        TestSupport.login(1, "阿明");
        server.moments.publish(RoomScreens.anchor(server, "小丽", false), uploaded(server).get(0), 720, 1280);
        server.moments.publish(RoomScreens.anchor(server, "小芳", false), uploaded(server).get(0), 720, 1280);
        VideoShowActivity feed = Robolectric.buildActivity(VideoShowActivity.class).setup().get();
        VerticalViewPager pages = (VerticalViewPager) feed.findViewById(R.id.new_speed_chat_view_pager);
        TestSupport.waitFor(() -> pages.getAdapter().getCount() == 2);

        String first = share(feed);
        pages.setCurrentItem(1);
        String second = share(feed);

        assertTrue(first.contains("小丽正在直播") != second.contains("小丽正在直播"));
        assertTrue(first.contains("小芳正在直播") != second.contains("小芳正在直播"));
    }

    /** The text the app hands to WeChat when the video on screen is shared there from its menu. */
    private static String share(VideoShowActivity feed) throws Exception {
        feed.findViewById(R.id.new_speed_chat_view_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_video_show_options_share_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_wechat).performClick();
        TestSupport.waitFor(() -> shadowOf(feed).peekNextStartedActivity() != null);
        return shadowOf(feed).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void aListHandedOverWithMoreFlagIsNotPagedFurther() throws Exception {
        server.moments.publish(me, uploaded(server).get(0), 720, 1280);
        Map<String, Object> handed = server.moments.videoItems((Integer) me.get("uid")).get(0);
        server.moments.publish(me, uploaded(server).get(0), 720, 1280);
        UserState.getInstance().getSettings().put("home_video_show_data_refresh", new Gson().toJson(Collections.singletonList(handed)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShowActivity.class)
                .putExtra("userDataPosition", 0).putExtra("toUid", String.valueOf(me.get("uid"))).putExtra("more_flg", 1);

        VideoShowActivity feed = Robolectric.buildActivity(VideoShowActivity.class, intent).setup().get();
        VerticalViewPager pages = (VerticalViewPager) feed.findViewById(R.id.new_speed_chat_view_pager);
        TestSupport.waitFor(() -> texts(pages, R.id.new_speed_chat_item_nickname).contains("小美"));
        // Time enough for a page from the stand-in to arrive, had one been asked for.
        TestSupport.idleFor(500);

        assertEquals(1, pages.getAdapter().getCount());
        assertTrue(pages.getAdapter().getCount() < server.moments.videos.size());
    }
}
