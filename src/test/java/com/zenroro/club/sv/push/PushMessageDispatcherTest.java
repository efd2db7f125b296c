package com.zenroro.club.sv.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.message.GTTransmitMessage;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.push.getui.GetuiIntentService;
import com.zenroro.club.sv.start.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Feeds payloads to the push service and reads the intent saved in the posted notification, which
 * is what a tap on it would start.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageDispatcherTest {
    private Application app;
    private GetuiIntentService service;

    @Before
    public void setUp() throws Exception {
        TestSupport.login(1, "Tom");
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(GetuiIntentService.class).create().get();
    }

    /**
     * Returns the saved intent of the first posted notification. If the payload posted none,
     * get(0) throws.
     */
    private Intent push(String payload) throws Exception {
        service.onReceiveMessageData(service, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        TestSupport.waitFor(() -> true);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    /**
     * Makes the system report a task based on StartActivity, so the app counts as running. Without
     * this call the app counts as stopped, as in the chat test.
     */
    private void appIsRunning() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app.getPackageName(), "com.zenroro.club.sv.start.activity.StartActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void aPagePushOpensThatPageWhenTapped() throws Exception {
        // With the app running, the tap opens the page itself rather than going through
        // StartActivity.
        appIsRunning();

        Intent tap = push("{\"type\":4,\"title\":\"活动\",\"content\":\"新活动上线\",\"data\":{\"target\":\"http://pages.example/event\"}}");

        assertEquals(H5WebViewActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://pages.example/event", tap.getStringExtra("hall_master_data"));
        assertEquals("活动", tap.getStringExtra("title"));
    }

    @Test
    public void aChatPushForAStoppedAppStartsTheAppCarryingTheChatToOpen() throws Exception {
        // No task is reported here, so the tap must start StartActivity and carry the chat's type,
        // target and nickname in a bundle.
        Intent tap = push("{\"type\":2,\"title\":\"Lily\",\"content\":\"你好\",\"data\":{\"target\":\"10086\"}}");

        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        Bundle extra = tap.getBundleExtra("notification_extra_bundle");
        assertEquals(2, extra.getInt("notification_type"));
        assertEquals("10086", extra.getString("notification_target"));
        assertEquals("Lily", extra.getString("notification_im_nickname"));
    }
}
