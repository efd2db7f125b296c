package com.zenroro.club.sv.room.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.room.manager.RoomConfig;
import com.zenroro.club.sv.room.view.EndLiveDialog;
import com.zenroro.club.sv.room.view.lianmai.LianMaiInviteDialog;
import com.zenroro.club.sv.room.view.pk.RoomPkStartDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.room.RoomScreens.anchor;
import static com.zenroro.club.sv.room.RoomScreens.imLogin;
import static com.zenroro.club.sv.room.RoomScreens.showsText;
import static com.zenroro.club.sv.room.RoomScreens.text;
import static com.zenroro.club.sv.room.RoomScreens.uid;
import static com.zenroro.club.sv.room.RoomScreens.windowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomStartLiveActivityTest {
    private ApiServer server;
    private Map<String, Object> me;
    private ActivityController<RoomStartLiveActivity> controller;
    private RoomStartLiveActivity live;
    private int pkSeconds;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.users.clear();
        server.live.rooms.clear();
        server.live.pkInvites.clear();
        server.live.pks.clear();
        server.live.linkMicAsks.clear();
        server.live.linkMicLinked.clear();
        pkSeconds = server.live.pkSeconds;
        me = TestSupport.login(2, "小美");
        imLogin(me);
        server.live.anchorStates.put(uid(me), 2);
        RoomConfig.mobileStreaming = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomStartLiveActivity.class);
        intent.putExtra("start_live_param_high_px", 640);
        intent.putExtra("start_live_param_bitrate_min", 400);
        intent.putExtra("start_live_param_bitrate_max", 1000);
        controller = Robolectric.buildActivity(RoomStartLiveActivity.class, intent).setup();
        live = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.live.pkSeconds = pkSeconds;
    }

    /** The anchor goes live from the screen, without a share first (the last choice, Moments, unticked). */
    private void goLive() throws Exception {
        live.findViewById(R.id.tolive_share_pyq).performClick();
        live.findViewById(R.id.tolive_btn1).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.TRUE.equals(server.live.rooms.get(uid(me)).get("live")) && live.isFullScreen();
            }
        });
    }

    @Test
    public void goingLiveOpensTheRoomAndEndingItShowsTheSummary() throws Exception {
        TestSupport.post(server.newUser(), "/live/fans/follow", "&follow_uid=" + uid(me));
        goLive();
        // A viewer's app asks for the room's info twice: one viewer came; and follows her from the room.
        Map<String, Object> viewer = server.newUser();
        TestSupport.post(viewer, "/live/room/user_chatroom_info", "&roomid=" + uid(me));
        TestSupport.post(viewer, "/live/room/user_chatroom_info", "&roomid=" + uid(me));
        TestSupport.post(viewer, "/live/fans/follow", "&follow_uid=" + uid(me) + "&roomid=" + uid(me));

        windowWith(R.id.live_bottom_exit).findViewById(R.id.live_bottom_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof EndLiveDialog && dialog.isShowing();
            }
        });
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "观看人数"));
        assertFalse(Boolean.TRUE.equals(server.live.rooms.get(uid(me)).get("live")));
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_end_live_view)).getText().toString());
        // Only the fan gained during this live is new.
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_end_live_fans)).getText().toString());
    }

    @Test
    public void goingLiveWithTheMomentsShareKeepsStreamingAfterTheShare() throws Exception {
        // Moments is the last choice, ticked: 开始直播 hands the share to WeChat, and she comes back from it.
        live.findViewById(R.id.tolive_btn1).performClick();
        TestSupport.waitFor(() -> shadowOf(live).getNextStartedActivity() != null);
        controller.pause().stop().restart().resume();
        TestSupport.waitFor(() -> live.isFullScreen());

        // 耳返 only turns on while the stream is up.
        TestSupport.waitFor(() -> {
            windowWith(R.id.live_bottom_menu).findViewById(R.id.live_bottom_menu).performClick();
            TextView earBack = (TextView) windowWith(R.id.room_menu_ear_back).findViewById(R.id.room_menu_ear_back);
            if ("关闭耳返".equals(earBack.getText().toString())) return true;
            earBack.performClick();
            return false;
        });
    }

    @Test
    public void aPkInviteThatIsAcceptedStartsThePkWhoseResultReachesTheRoom() throws Exception {
        server.live.pkSeconds = 3;
        Map<String, Object> li = invitedBy("小丽");

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.live.pks.size() == 1;
            }
        });
        Map<String, Object> pk = server.live.pks.get(0);
        assertEquals(uid(li), pk.get("a"));
        assertEquals(uid(me), pk.get("b"));
        assertEquals("running", pk.get("state"));
        assertTrue(server.live.pkInvites.isEmpty());

        // The start's countdown (its ready time) gives way to the PK bar.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RoomPkStartDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A viewer of mine gives me a rose during the PK: my PK bar counts it; when its time is over, I have won.
        Map<String, Object> ming = server.newUser();
        ming.put("nickname", "阿明");
        ming.put("coin", 100);
        TestSupport.post(ming, "/live/gift/sendGift", "&tuid=" + uid(me) + "&roomid=" + uid(me) + "&giftId=1&giftNum=1");
        TestSupport.waitFor(() -> "10".equals(text(R.id.room_pk_left_num)));
        assertEquals("0", text(R.id.room_pk_right_num));
        assertFalse(showsText(windowWith(R.id.room_msg_list_view), "赢得了本场PK"));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showsText(windowWith(R.id.room_msg_list_view), "小美赢得了本场PK");
            }
        });
    }

    @Test
    public void theOtherAnchorBreakingThePkOffTellsThisOne() throws Exception {
        Map<String, Object> li = invitedBy("小丽");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        TestSupport.waitFor(() -> server.live.pks.size() == 1);

        // She breaks it off from her app: the stand-in tips this anchor (33).
        TestSupport.post(li, "/live/pk/off", "&roomid=" + uid(li));
        TestSupport.waitFor(() -> ShadowToast.showedToast("对方主播断开了PK"));
        assertEquals("off", server.live.pks.get(0).get("state"));
    }

    @Test
    public void aPkInviteThatIsRefusedLeavesBothAnchorsFree() throws Exception {
        invitedBy("小丽");

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_button).performClick();

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.live.pkInvites.isEmpty();
            }
        });
        assertTrue(server.live.pks.isEmpty());
    }

    @Test
    public void aViewerWhoAskedForTheLinkMicIsLinkedWhenTheAnchorAgrees() throws Exception {
        goLive();
        final Map<String, Object> viewer = server.newUser();
        viewer.put("nickname", "阿明");
        TestSupport.post(viewer, "/live/linkmic/ask", "&roomid=" + uid(me));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof LianMaiInviteDialog && dialog.isShowing() && showsText(dialog.getWindow().getDecorView(), "阿明");
            }
        });

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lianmai_invite_left).performClick();

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.live.linkMicLinked.containsKey(uid(me)) && server.live.linkMicLinked.get(uid(me)).contains(uid(viewer));
            }
        });
        assertTrue(server.live.linkMicAsks.get(uid(me)).isEmpty());
    }

    @Test
    public void aViewerWhoseLinkMicTheAnchorRefusesIsNotLinked() throws Exception {
        goLive();
        Map<String, Object> viewer = server.newUser();
        viewer.put("nickname", "阿明");
        TestSupport.post(viewer, "/live/linkmic/ask", "&roomid=" + uid(me));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LianMaiInviteDialog && ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lianmai_invite_right).performClick();

        TestSupport.waitFor(() -> server.live.linkMicAsks.get(uid(me)).isEmpty());
        TestSupport.idleFor(500);
        assertFalse(live.isLiveStarted());
    }

    /** This anchor goes live and another anchor on the air invites her from her app; the stand-in tips this one (32). */
    private Map<String, Object> invitedBy(final String nickname) throws Exception {
        goLive();
        final Map<String, Object> other = anchor(server, nickname, true);
        TestSupport.post(other, "/live/pk/invite", "&tuid=" + uid(me));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof CommonDialog && dialog.isShowing() && showsText(dialog.getWindow().getDecorView(), nickname + "邀请你PK");
            }
        });
        return other;
    }
}
