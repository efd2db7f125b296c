package com.zenroro.club.sv.mission.view;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mi.xiong.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.agora.avchat.activity.AgoraAVChatActivity;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.msg.attachment.AttachmentParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import apiserver.ApiServer;

import static com.zenroro.club.sv.mission.MissionScreens.account;
import static com.zenroro.club.sv.mission.MissionScreens.ask;
import static com.zenroro.club.sv.mission.MissionScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A mission offer as any screen shows it (BaseActivity.getOrCancelMissionInfo, on the system
 * account's tips 218 and 219): the asker's card, taken (apply, then the call), let pass (deny), or
 * gone when its time is up or the mission ends.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionIncomingViewTest {
    private ApiServer server;
    private Map<String, Object> me, man;
    private ActivityController<BaseActivity> controller;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.users.clear();
        server.missions.missions.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        me = TestSupport.login(2, "小红");
        man = account(server, 1, "阿明");
        man.put("coin", 100);
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        host = controller.get();
    }

    @After
    public void tearDown() {
        AgoraAVChatManager.getInstance().reset();
    }

    @Test
    public void aWomanTakesAMansVideoOfferAndCallsHim() throws Exception {
        int id = ask(server, man, 4);
        View offer = offer(id);
        assertTrue(shows(offer, "阿明想和你视频聊天"));
        assertTrue(shows(offer, "+40甜豆/分钟"));

        // The call stand-in bills whoever places the call, and in a mission she places it.
        me.put("coin", 100);
        offer.findViewById(R.id.mission_incoming_accept).performClick();
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);

        Map<String, Object> mission = server.missions.missions.get(id);
        assertEquals("applied", mission.get("state"));
        assertEquals(me.get("uid"), mission.get("taker"));
        assertNull(host.findViewById(R.id.mission_incoming_layout));
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(AgoraAVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("yueliao", AgoraAVChatManager.getInstance().getCallExtra());
        Map<String, Object> placed = null;
        for (Map<String, Object> each : server.calls.calls.values()) {
            placed = me.get("uid").equals(each.get("caller")) ? each : placed;
        }
        assertEquals(man.get("uid"), placed.get("callee"));
        assertEquals(4, placed.get("type"));
    }

    @Test
    public void lettingTheOfferPassTellsTheServer() throws Exception {
        int id = ask(server, man, 3);
        View offer = offer(id);
        offer.findViewById(R.id.mission_incoming_hangup).performClick();
        Map<String, Object> mission = server.missions.missions.get(id);
        TestSupport.waitFor(() -> "denied".equals(mission.get("state")));

        assertEquals(me.get("uid"), mission.get("denied_by"));
        assertEquals(1, mission.get("self"));
        assertNull(host.findViewById(R.id.mission_incoming_layout));
    }

    @Test
    public void theOfferGoesAwayWhenItsTimeIsUp() throws Exception {
        int id = ask(server, man, 3);
        offer(id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(host.findViewById(R.id.mission_incoming_layout) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(host.findViewById(R.id.mission_incoming_layout));
        assertEquals("waiting", server.missions.missions.get(id).get("state"));
    }

    @Test
    public void aMissionEndedElsewhereTakesItsOfferAway() throws Exception {
        int id = ask(server, man, 3);
        offer(id);
        host.getOrCancelMissionInfo(id + 1, false);
        assertTrue(host.findViewById(R.id.mission_incoming_layout) != null);

        host.getOrCancelMissionInfo(id, false);
        assertNull(host.findViewById(R.id.mission_incoming_layout));
    }

    @Test
    public void closingTheScreenUnderAnOfferLetsItPass() throws Exception {
        int id = ask(server, man, 3);
        offer(id);
        controller.pause().stop().destroy();
        Map<String, Object> mission = server.missions.missions.get(id);
        TestSupport.waitFor(() -> "denied".equals(mission.get("state")));

        assertEquals(0, mission.get("self"));
    }

    @Test
    public void theSystemAccountOffersAMissionOverTheScreenOnTopAndEndsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int id = ask(server, man, 4);
        tip(218, id);
        TestSupport.waitFor(() -> home.findViewById(R.id.mission_incoming_layout) != null);
        assertTrue(shows(home.findViewById(R.id.mission_incoming_layout), "阿明想和你视频聊天"));

        tip(219, id);
        TestSupport.waitFor(() -> home.findViewById(R.id.mission_incoming_layout) == null);
    }

    /** The system account "911" sends me a mission tip of this type about the mission id. */
    private void tip(int type, int id) {
        JSONObject data = new JSONObject();
        data.put("id", id);
        MsgAttachment tip = new AttachmentParser().parse(AttachmentParser.buildMessageJson(type, data));
        MsgService.deliverIncomingMessageFromOtherAccount("911",
                MessageBuilder.createCustomMessage(String.valueOf(me.get("uid")), SessionTypeEnum.P2P, tip));
    }

    /** The offer as the host shows it for this mission. */
    private View offer(int id) throws Exception {
        host.getOrCancelMissionInfo(id, true);
        TestSupport.waitFor(() -> host.findViewById(R.id.mission_incoming_layout) != null);
        return host.findViewById(R.id.mission_incoming_layout);
    }
}
