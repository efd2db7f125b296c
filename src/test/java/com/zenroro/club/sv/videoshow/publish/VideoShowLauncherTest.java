package com.zenroro.club.sv.videoshow.publish;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.videoshow.activity.VideoPlayActivity;
import com.zenroro.club.sv.videoshow.activity.VideoShowRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import apiserver.ApiServer;

import static com.zenroro.club.sv.sweetcircle.MomentsScreens.account;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.texts;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.uploaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ways into short videos: recording one's own once verified, and playing a recommended one. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowLauncherTest {
    private ApiServer server;
    private Map<String, Object> me;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        me = TestSupport.login(1, "阿杰");
        // Granted up front, so the test never meets a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aVerifiedAccountGoesToTheRecorder() throws Exception {
        // An entry of 1 for this uid is what this verified case sets; the unverified case below
        // sets none.
        server.infra.faceChecks.put((Integer) me.get("uid"), 1);

        VideoShowLauncher.checkPermissionsAndRecord(host);
        // The check answers asynchronously. Peek leaves the intent in place, so the get below
        // still finds it.
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(VideoShowRecordActivity.class.getName(), started.intent.getComponent().getClassName());
        // This must match the request code the launcher uses.
        assertEquals(30001, started.requestCode);
    }

    @Test
    public void anUnverifiedAccountIsAskedToVerifyItsAvatarFirst() throws Exception {
        VideoShowLauncher.checkPermissionsAndRecord(host);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.findViewById(R.id.dialog_content_main), View.NO_ID).contains("通过头像认证后，才可发布小视频"));
        // Nothing is started while the dialog asks for verification.
        assertEquals(null, shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void aRecommendedVideoOfAGirlPlays() throws Exception {
        Map<String, Object> girl = account(server, 2, "小美");
        // One published video from uid 2, at 720 by 1280, gives the recommendations exactly one
        // item.
        server.moments.publish(girl, uploaded(server).get(0), 720, 1280);

        VideoShowLauncher.loadRecommendations(host);
        // Peek leaves the intent in place for the get below.
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);

        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(girl.get("verfy_video"), play.getStringExtra("path"));
    }
}
