package com.zenroro.club.sv.start.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.login.activity.GuideActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apiserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void grantPhoneState() {
        // The permission and a reset UserState before every test make each start begin alike.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UserState.getInstance().reset();
    }

    private static Intent next(Intent intent) throws Exception {
        final StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // The started activity is only peeked at here, so that the get below can take it.
        TestSupport.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void theFirstStartShowsTheGuideAndTheNextOneTheLoginScreen() throws Exception {
        TestSupport.server();
        // The first start shows the guide, so the same empty intent leads to login the second
        // time.
        assertEquals(GuideActivity.class.getName(), next(new Intent()).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), next(new Intent()).getComponent().getClassName());
    }

    @Test
    public void aLoggedInStartAppliesTheServersConfigAndGoesHomeWithTheNotification() throws Exception {
        TestSupport.server().config.put("invite_url", "http://127.0.0.1/invite");
        // This first start gets past the guide, so the start after login goes home.
        next(new Intent());
        TestSupport.login(1, "Tom");
        Bundle notification = new Bundle();
        notification.putInt("notification_type", 2);
        Intent home = next(new Intent().putExtra("notification_extra_bundle", notification));

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getBundleExtra("notification_extra_bundle").getInt("notification_type"));
        assertEquals("http://127.0.0.1/invite", UserState.getInstance().getSettings().get("invite_url", ""));
        // The server's default config holds two pay modes.
        assertEquals(2, UserState.getInstance().getPayModes().size());
    }

    @Test
    public void aStartWhoseConfigTheServerRefusesStillGoesHome() throws Exception {
        final ApiServer server = TestSupport.server();
        next(new Intent());
        TestSupport.login(1, "Tom");
        // Config fails with -1; the start must still go home.
        server.route("/cfg/initCfg", request -> ApiServer.fail(-1, "系统繁忙"));
        try {
            final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            TestSupport.waitFor(() -> {
                // The main looper is moved 500 ms on each round so delayed work on it gets to run.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
                return shadowOf(start).peekNextStartedActivity() != null;
            });
            assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The normal config route is put back even when an assertion fails, so later tests get
            // config.
            server.route("/cfg/initCfg", request -> ApiServer.ok(server.config));
        }
    }
}
