package com.zenroro.club.sv.mission.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.pay.activity.PayDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.mission.MissionScreens.account;
import static com.zenroro.club.sv.mission.MissionScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A man's side of a mission: the "yueliao" route fetches the mission screen's data, he picks voice
 * or video and starts, and the waiting screen stands until a woman takes it or he leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionActivityTest {
    private ApiServer server;
    private Map<String, Object> me;

    @Before
    public void setUp() throws Exception {
        // The mission screen's circle turns for ever; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        server = TestSupport.server();
        server.users.clear();
        server.missions.missions.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserState.getInstance().getSettings().put("video_she_huang", false);
        me = TestSupport.login(1, "阿明");
        me.put("appface", server.url() + "/images/me");
        account(server, 2, "小红");
        account(server, 2, "小美");
    }

    @Test
    public void aManAsksForAVideoMissionAndWaits() throws Exception {
        MissionActivity mission = openMissionScreen();
        TextView voiceTab = (TextView) mission.findViewById(R.id.mission_tab1);
        TextView videoTab = (TextView) mission.findViewById(R.id.mission_tab2);
        assertEquals("语音聊", voiceTab.getText().toString());
        assertEquals("视频聊", videoTab.getText().toString());
        assertEquals("2人在玩", ((TextView) mission.findViewById(R.id.mission_circle_num)).getText().toString());
        assertEquals("20能量/分钟", ((TextView) mission.findViewById(R.id.mission_start_btn_tips)).getText().toString());

        me.put("coin", 100);
        videoTab.performClick();
        mission.findViewById(R.id.mission_start_btn).performClick();
        Intent waiting = next(mission);

        assertEquals(MissionApplyActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals(me.get("appface"), waiting.getStringExtra("appface"));
        Map<String, Object> asked = server.missions.missions.values().iterator().next();
        assertEquals(me.get("uid"), asked.get("uid"));
        assertEquals(4, asked.get("type"));
        assertEquals("waiting", asked.get("state"));

        ActivityController<MissionApplyActivity> screen = Robolectric.buildActivity(MissionApplyActivity.class, waiting).setup();
        assertTrue(screen.get().findViewById(R.id.mission_waiting_view).isShown());
        screen.pause().stop().restart().resume();
        // Time enough for a leave to reach the stand-in, had a look away sent one.
        TestSupport.idleFor(500);
        assertEquals("waiting", asked.get("state"));
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "left".equals(asked.get("state"));
            }
        });
    }

    @Test
    public void withoutTheEnergyOfAMinuteTheAskOffersARecharge() throws Exception {
        MissionActivity mission = openMissionScreen();
        mission.findViewById(R.id.mission_start_btn).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(dialog, "能量不足，充值后才能发起配对"));
        assertTrue(server.missions.missions.isEmpty());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        assertEquals(PayDialogActivity.class.getName(), shadowOf(mission).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWaitEndsAfterAMinuteWithNobody() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MissionApplyActivity.class);
        MissionApplyActivity waiting = Robolectric.buildActivity(MissionApplyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(waiting.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(waiting.isFinishing());
        assertEquals("当前暂无合适的女生，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** The route a banner takes ("yueliao"), as far as the mission screen it opens. */
    private MissionActivity openMissionScreen() throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        JumpRouter.handleRoute(new WeakReference<Context>(host), "yueliao", null);
        return Robolectric.buildActivity(MissionActivity.class, next(host)).setup().get();
    }

    private static Intent next(final Activity activity) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** As TestSupport.waitFor, with the clock moving, since the paused frames hold answers back until it does. */
    private static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
