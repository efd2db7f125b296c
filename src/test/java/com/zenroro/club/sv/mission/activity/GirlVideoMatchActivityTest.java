package com.zenroro.club.sv.mission.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.mission.stream.LiveStreamManager;
import com.zenroro.club.sv.my.activity.RealnameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.ref.WeakReference;
import java.util.Map;

import apiserver.ApiServer;

import static com.zenroro.club.sv.mission.MissionScreens.account;
import static com.zenroro.club.sv.mission.MissionScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A woman's video matching: the "videopa" route opens the camera screen, start publishes her
 * stream on the streaming stand-in once the server lets her, the status shows the men online,
 * and stopping (or a call she answers) ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class GirlVideoMatchActivityTest {
    private ApiServer server;
    private Map<String, Object> me;
    private GirlVideoMatchActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Clearing these means each test starts with no other accounts and nobody matching.
        server.users.clear();
        server.missions.matching.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        me = TestSupport.login(2, "小红");
        me.put("appface", server.url() + "/images/me");
        me.put("realname", "张红");
        // Her face check starts at 1. The missing-checks test sets it to 2, which the checklist
        // shows as "审核中".
        server.infra.faceChecks.put((Integer) me.get("uid"), 1);
        // The tips are off by default so no dialog covers the start button. Only the first test
        // turns them back on to check the dialog.
        UserState.getInstance().getSettings().put("girl_video_match_tips", false);
    }

    @After
    public void tearDown() {
        // LiveStreamManager is a singleton, so a stream left running would carry into the next
        // test.
        LiveStreamManager.getInstance().stopMatch(true);
    }

    @Test
    public void aWomanStartsVideoMatchingAndStopsIt() throws Exception {
        UserState.getInstance().getSettings().put("girl_video_match_tips", true);
        screen = openMatchScreen();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了"));
        // The tips dialog has to be closed before the start button can be pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();

        screen.findViewById(R.id.activity_girl_video_match_start).performClick();
        final TextView title = (TextView) screen.findViewById(R.id.activity_girl_video_match_start_title);
        // Start waits for the server's answer, so the title only changes later.
        TestSupport.waitFor(() -> "正在配对中".equals(title.getText().toString()));

        assertTrue(LiveStreamManager.getInstance().isStreaming());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_girl_video_match_start_close).getVisibility());
        assertTrue(server.missions.matching.containsKey(me.get("uid")));

        screen.findViewById(R.id.activity_girl_video_match_start_close).performClick();
        // The server drops her from matching once the close request lands, and the stream is
        // stopped by then.
        TestSupport.waitFor(() -> server.missions.matching.isEmpty());
        assertFalse(LiveStreamManager.getInstance().isStreaming());
        assertEquals("开启视频配对", title.getText().toString());
    }

    @Test
    public void withoutHerChecksDoneTheStartListsWhatIsMissing() throws Exception {
        // With no realname and a face check of 2, start must list what is missing instead of
        // streaming.
        me.remove("realname");
        server.infra.faceChecks.put((Integer) me.get("uid"), 2);
        screen = openMatchScreen();
        screen.findViewById(R.id.activity_girl_video_match_start).performClick();
        // This waits for this particular dialog, keyed by its realname button, since a different
        // dialog could be the latest one.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_girl_vm_realname_btn) != null);

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已完成", ((TextView) dialog.findViewById(R.id.dialog_girl_vm_appface_btn)).getText().toString());
        assertEquals("审核中", ((TextView) dialog.findViewById(R.id.dialog_girl_vm_faceverify_btn)).getText().toString());
        assertEquals("去完成", ((TextView) dialog.findViewById(R.id.dialog_girl_vm_realname_btn)).getText().toString());
        assertFalse(LiveStreamManager.getInstance().isStreaming());
        assertTrue(server.missions.matching.isEmpty());

        dialog.findViewById(R.id.dialog_girl_vm_realname_btn).performClick();
        assertEquals(RealnameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStatusShowsTheMenOnline() throws Exception {
        // Two men on the server give an online count of 2 and two list rows, while the chat number
        // stays 0.
        account(server, 1, "阿明");
        account(server, 1, "阿强");
        screen = openMatchScreen();
        final TextView online = (TextView) screen.findViewById(R.id.activity_girl_video_match_online);
        TestSupport.waitFor(() -> online.getVisibility() == View.VISIBLE);

        assertEquals("2", online.getText().toString());
        assertEquals("0", ((TextView) screen.findViewById(R.id.activity_girl_video_match_chatnum)).getText().toString());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.activity_girl_video_match_users)).getAdapter().getItemCount());
    }

    @Test
    public void answeringACallEndsTheMatchAndClosesTheScreen() throws Exception {
        screen = openMatchScreen();
        screen.findViewById(R.id.activity_girl_video_match_start).performClick();
        TestSupport.waitFor(() -> LiveStreamManager.getInstance().isStreaming());

        // endMatch(true) stands for the call she answers. The screen finishes at once and the
        // stream stops.
        LiveStreamManager.getInstance().endMatch(true);
        assertTrue(screen.isFinishing());
        assertFalse(LiveStreamManager.getInstance().isStreaming());
    }

    @Test
    public void theSmallWindowKeepsHerStreamAndReopensTheScreen() throws Exception {
        // The small window needs overlay drawing allowed.
        ShadowSettings.setCanDrawOverlays(true);
        screen = openMatchScreen();
        screen.findViewById(R.id.activity_girl_video_match_start).performClick();
        TestSupport.waitFor(() -> LiveStreamManager.getInstance().isStreaming());

        // Leaving by the small window finishes the screen but keeps the stream and a floating
        // view.
        screen.findViewById(R.id.activity_girl_video_match_window).performClick();
        assertTrue(screen.isFinishing());
        assertNotNull(LiveStreamManager.getInstance().getFloatingView());
        assertTrue(LiveStreamManager.getInstance().isStreaming());

        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Reopening from the window removes the floating view and marks the intent from_window.
        // The new screen then shows the running match instead of the idle start.
        LiveStreamManager.getInstance().openMatchPage();
        Intent reopened = shadowOf(host).getNextStartedActivity();
        assertTrue(reopened.getBooleanExtra("from_window", false));
        assertNull(LiveStreamManager.getInstance().getFloatingView());
        screen = Robolectric.buildActivity(GirlVideoMatchActivity.class, reopened).setup().get();
        assertEquals("正在配对中", ((TextView) screen.findViewById(R.id.activity_girl_video_match_start_title)).getText().toString());
        assertTrue(LiveStreamManager.getInstance().isStreaming());
    }

    /** The route a banner takes ("videopa"), as far as the match screen it opens. */
    private GirlVideoMatchActivity openMatchScreen() throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        JumpRouter.handleRoute(new WeakReference<Context>(host), "videopa", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GirlVideoMatchActivity.class.getName(), intent.getComponent().getClassName());
        // The default here is true, so this passes only if the route put the extra in as false.
        assertFalse(intent.getBooleanExtra("from_window", true));
        return Robolectric.buildActivity(GirlVideoMatchActivity.class, intent).setup().get();
    }
}
