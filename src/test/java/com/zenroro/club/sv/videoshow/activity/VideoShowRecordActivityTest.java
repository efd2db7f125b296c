package com.zenroro.club.sv.videoshow.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.sweetcircle.activity.VideoTrimActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a short video in sections on the recorder stand-in, then trimming and publishing it. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowRecordActivityTest {
    private ApiServer server;
    private Map<String, Object> me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Clears the store so the size check at the end counts only the video this test publishes.
        server.moments.videos.clear();
        me = TestSupport.login(2, "小美");
        // Registers camera ids 0 and 1, with facing equal to the id (0 is back, 1 is front in
        // CameraInfo). Without these the shadow reports no cameras at all.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 1 ? 270 : 90;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    @Test
    public void sixSecondsAreRecordedTrimmedAndPublished() throws Exception {
        VideoShowRecordActivity recorder = Robolectric.buildActivity(VideoShowRecordActivity.class).setup().get();
        record(recorder, 6);
        recorder.findViewById(R.id.activity_video_show_record_ok).performClick();
        // Runs the work the click posted, so the trim screen has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult forTrim = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(VideoTrimActivity.class.getName(), forTrim.intent.getComponent().getClassName());
        VideoTrimActivity trimmer = Robolectric.buildActivity(VideoTrimActivity.class, forTrim.intent).setup().get();
        trimmer.findViewById(R.id.activity_video_trim_ok).performClick();
        // Robolectric never hands results back by itself. Passing the trimmer's result to the
        // recorder is what makes it start the publish screen.
        shadowOf(recorder).receiveResult(forTrim.intent, Activity.RESULT_OK, shadowOf(trimmer).getResultIntent());

        ShadowActivity.IntentForResult forPublish = shadowOf(recorder).getNextStartedActivityForResult();
        VideoShowPublicActivity publisher = Robolectric.buildActivity(VideoShowPublicActivity.class, forPublish.intent).setup().get();
        publisher.findViewById(R.id.activity_video_show_public_ok).performClick();
        // The publish completes asynchronously, so the test waits for the screen to close itself
        // before reading its result.
        TestSupport.waitFor(publisher::isFinishing);
        shadowOf(recorder).receiveResult(forPublish.intent, shadowOf(publisher).getResultCode(), shadowOf(publisher).getResultIntent());

        assertEquals(1, server.moments.videos.size());
        assertEquals(me.get("uid"), server.moments.videos.get(0).get("uid"));
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
    }

    @Test
    public void twoSecondsAreNotEnoughToFinish() throws Exception {
        VideoShowRecordActivity recorder = Robolectric.buildActivity(VideoShowRecordActivity.class).setup().get();
        record(recorder, 2);

        recorder.findViewById(R.id.activity_video_show_record_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The limit is 5 seconds, so the 2 seconds recorded here fall short and the 6 in the other
        // test pass.
        assertEquals("时长太短！请拍满5秒后再提交", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recorder).getNextStartedActivityForResult());
    }

    /**
     * One section: a tap on the record button, this many seconds, and a tap to stop. The screen
     * times sections by the wall clock and the recorder by the device's, so both move on.
     */
    private static void record(VideoShowRecordActivity recorder, int seconds) throws InterruptedException {
        // Lets the work that setup posted run before the first tap.
        shadowOf(Looper.getMainLooper()).idle();
        View button = recorder.findViewById(R.id.activity_video_show_record_btn);
        button.performClick();
        Thread.sleep(seconds * 1000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The ok button shows after any stopped section, even a short one. This is why the
        // 2-second case ends on a toast rather than on a hidden button.
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.activity_video_show_record_ok).getVisibility());
    }
}
