package com.zenroro.club.sv.room.activity;

import android.app.Dialog;
import android.content.Intent;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.room.manager.RoomConfig;
import com.zenroro.club.sv.room.view.EndLiveDialog;
import com.zenroro.club.sv.room.view.lianmai.LianMaiInviteDialog;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.room.RoomScreens.anchor;
import static com.zenroro.club.sv.room.RoomScreens.imLogin;
import static com.zenroro.club.sv.room.RoomScreens.uid;
import static com.zenroro.club.sv.room.RoomScreens.windowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomStartLiveActivityTest {
    private ApiServer server;
    private Map<String, Object> me;
    private ActivityController<RoomStartLiveActivity> controller;
    private RoomStartLiveActivity live;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.users.clear();
        server.live.rooms.clear();
        server.live.pkInvites.clear();
        server.live.pks.clear();
        server.live.linkMicAsks.clear();
        server.live.linkMicLinked.clear();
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
    }

    @Test
    public void goingLiveOpensTheRoomAndEndingItShowsTheSummary() throws Exception {
        // No share before going live: the last choice (Moments) is unticked.
        live.findViewById(R.id.tolive_share_pyq).performClick();
        live.findViewById(R.id.tolive_btn1).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.TRUE.equals(server.live.rooms.get(uid(me)).get("live")) && live.isFullScreen();
            }
        });

        windowWith(R.id.live_bottom_exit).findViewById(R.id.live_bottom_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof EndLiveDialog && dialog.isShowing();
            }
        });
        assertFalse(Boolean.TRUE.equals(server.live.rooms.get(uid(me)).get("live")));
    }

    @Test
    public void aPkInviteThatIsAcceptedStartsThePk() throws Exception {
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
        Map<String, Object> viewer = server.newUser();
        viewer.put("nickname", "阿明");
        server.live.linkMicAsks.put(uid(me), new java.util.LinkedHashSet<>(java.util.Collections.singletonList(uid(viewer))));
        final String json = "{\"type\":223,\"data\":{\"roomid\":\"" + uid(me) + "\",\"uid\":\"" + uid(viewer)
                + "\",\"appface\":\"\",\"nickname\":\"阿明\",\"sex\":1,\"age\":20,\"msg\":\"申请连麦\",\"rtmp\":\"\"}}";
        MsgService.deliverIncomingMessageFromOtherAccount("911", MessageBuilder.createCustomMessage(String.valueOf(uid(me)),
                SessionTypeEnum.P2P, new MsgAttachment() {
                    @Override
                    public String toJson(boolean send) {
                        return json;
                    }
                }));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof LianMaiInviteDialog && dialog.isShowing();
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

    /** Another anchor on the air invites this one; the invite arrives as a system tip (32). */
    private Map<String, Object> invitedBy(String nickname) throws Exception {
        final Map<String, Object> other = anchor(server, nickname, true);
        Map<String, Object> invite = new LinkedHashMap<>();
        invite.put("from", uid(other));
        invite.put("to", uid(me));
        invite.put("time", System.currentTimeMillis());
        server.live.pkInvites.add(invite);
        // The server's JSON as it comes over the wire; the app's parser reads it on arrival.
        final String json = "{\"type\":32,\"data\":{\"uid\":\"" + uid(other) + "\",\"nick\":\""
                + nickname + "\",\"level\":1,\"msg\":\"" + nickname + "邀请你PK\",\"timeout\":30}}";
        MsgAttachment tip = new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return json;
            }
        };
        MsgService.deliverIncomingMessageFromOtherAccount("911",
                MessageBuilder.createCustomMessage(String.valueOf(uid(me)), SessionTypeEnum.P2P, tip));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof CommonDialog && dialog.isShowing();
            }
        });
        return other;
    }
}
