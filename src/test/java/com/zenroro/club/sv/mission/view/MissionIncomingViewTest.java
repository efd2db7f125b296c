package com.zenroro.club.sv.mission.view;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.agora.avchat.activity.AgoraAVChatActivity;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.home.activity.HomeActivity;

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
 * A mission offer over whatever screen is on top: a man asks on the stand-in, which offers it to
 * her by the system account's tip 218 (HomeActivity hands it to BaseActivity.getOrCancelMissionInfo);
 * the asker's card, taken (apply, then the call), let pass (deny), or gone when its time is up or
 * when he leaves (tip 219).
 */
@RunWith(RobolectricTestRunner.class)
public class MissionIncomingViewTest {
    private ApiServer server;
    private Map<String, Object> me, man;
    private ActivityController<HomeActivity> home;
    private ActivityController<BaseActivity> controller;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.users.clear();
        server.missions.missions.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        me = TestSupport.login(2, "小红");
        man = account(server, 1, "阿明");
        // 100 energy pays for his video minutes: one 40-energy minute leaves him 60.
        man.put("coin", 100);
        // HomeActivity has to be running, since it receives tip 218 and hands the offer to the
        // host.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        host = controller.get();
    }

    @After
    public void tearDown() {
        // The call manager is a singleton, so its call extra and income would carry into the next
        // test.
        AgoraAVChatManager.getInstance().reset();
        // A new HomeActivity is built in every setUp, so each one is torn down here.
        home.pause().stop().destroy();
    }

    @Test
    public void aWomanTakesAMansVideoOfferAndCallsHim() throws Exception {
        int id = ask(server, man, 4);
        View offer = offer();
        assertTrue(shows(offer, "阿明想和你视频聊天"));
        // A video minute earns her 40.
        assertTrue(shows(offer, "+40甜豆/分钟"));

        // She has no energy: she places the call, and he pays it.
        offer.findViewById(R.id.mission_incoming_accept).performClick();
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);

        Map<String, Object> mission = server.missions.missions.get(id);
        assertEquals("applied", mission.get("state"));
        assertEquals(me.get("uid"), mission.get("taker"));
        // Accepting removes the offer view before the call opens.
        assertNull(host.findViewById(R.id.mission_incoming_layout));
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(AgoraAVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("yueliao", AgoraAVChatManager.getInstance().getCallExtra());
        Map<String, Object> placed = null;
        for (Map<String, Object> each : server.calls.calls.values()) {
            // This keeps the last call she placed. If she placed none, placed stays null and the
            // next line fails.
            placed = me.get("uid").equals(each.get("caller")) ? each : placed;
        }
        assertEquals(man.get("uid"), placed.get("callee"));
        assertEquals(4, placed.get("type"));
        assertEquals(40, AgoraAVChatManager.getInstance().getIncome());

        // His app answers and bills its minute: his energy pays, she earns.
        TestSupport.post(man, "/social/im/accept_realtime", "&rt_id=" + placed.get("rt_id") + "&chat_from=yueliao");
        TestSupport.post(man, "/v1-1/im/realtime_spend", "&rt_id=" + placed.get("rt_id") + "&chat_from=yueliao");
        // He has 100 - 40 = 60 after one billed minute, and she has 40 beans.
        assertEquals(60, man.get("coin"));
        assertEquals(40, me.get("bean"));
    }

    @Test
    public void lettingTheOfferPassTellsTheServer() throws Exception {
        int id = ask(server, man, 3);
        View offer = offer();
        offer.findViewById(R.id.mission_incoming_hangup).performClick();
        Map<String, Object> mission = server.missions.missions.get(id);
        TestSupport.waitFor(() -> "denied".equals(mission.get("state")));

        assertEquals(me.get("uid"), mission.get("denied_by"));
        // A self of 1 marks a pass she chose; closing the screen under the offer gives 0.
        assertEquals(1, mission.get("self"));
        assertNull(host.findViewById(R.id.mission_incoming_layout));
    }

    @Test
    public void theOfferGoesAwayWhenItsTimeIsUp() throws Exception {
        int id = ask(server, man, 3);
        offer();
        // The offer lasts somewhere between 19 s and 21 s. When it expires, the mission stays
        // "waiting" on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(host.findViewById(R.id.mission_incoming_layout) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(host.findViewById(R.id.mission_incoming_layout));
        assertEquals("waiting", server.missions.missions.get(id).get("state"));
    }

    @Test
    public void theOfferGoesAwayWhenHeLeavesTheWait() throws Exception {
        ask(server, man, 3);
        offer();
        Map<String, Object> other = account(server, 1, "阿强");
        other.put("coin", 100);
        ask(server, other, 3);
        // Another man leaving sends tip 219 for a different mission, which must leave her offer
        // up.
        TestSupport.post(other, "/social/mission/leave", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.findViewById(R.id.mission_incoming_layout) != null);

        TestSupport.post(man, "/social/mission/leave", "");
        TestSupport.waitFor(() -> host.findViewById(R.id.mission_incoming_layout) == null);
    }

    @Test
    public void closingTheScreenUnderAnOfferLetsItPass() throws Exception {
        int id = ask(server, man, 3);
        offer();
        // Destroying the screen under the offer lets the mission pass with self 0.
        controller.pause().stop().destroy();
        Map<String, Object> mission = server.missions.missions.get(id);
        TestSupport.waitFor(() -> "denied".equals(mission.get("state")));

        assertEquals(0, mission.get("self"));
    }

    /** The offer of this mission, once the stand-in's tip has brought it over the host. */
    private View offer() throws Exception {
        TestSupport.waitFor(() -> host.findViewById(R.id.mission_incoming_layout) != null);
        return host.findViewById(R.id.mission_incoming_layout);
    }
}
