package com.zenroro.club.sv.common.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdaterTest {
    private Activity home;

    @Before
    public void setUp() {
        // Registered before any activity is built, so HomeActivity is covered from the start.
        ActivityStack.register(RuntimeEnvironment.getApplication());
        // Both location permissions are granted up front so the simulated fix can be read without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        // Stamped with the current time so the fix is current.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // This fix is what HomeActivity should pick up and send to the account.
        shadowOf(manager).simulateLocation(fix);
    }

    @Test
    public void theDevicesFixReachesTheAccount() throws Exception {
        final Map<String, Object> user = TestSupport.login(1, "Tom");

        Robolectric.buildActivity(HomeActivity.class).setup();

        // The update runs in the background; wait until the account holds lat, which is stored as
        // the string "31.25".
        TestSupport.waitFor(() -> user.containsKey("lat"));
        assertEquals("31.25", user.get("lat"));
        assertEquals("121.5", user.get("lng"));
    }

    @Test
    public void aRefusedSessionLogsOutAndOpensTheLoginWithTheServersWords() throws Exception {
        TestSupport.login(1, "Tom");
        // A sign the server does not know makes its next request refused.
        UserState.getInstance().setSign("stale");

        home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // On refusal HomeActivity finishes, logs out and opens the login screen with the server's
        // message in msg_tips.
        TestSupport.waitFor(() -> home.isFinishing());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("请重新登录", login.getStringExtra("msg_tips"));
        assertFalse(UserState.getInstance().isLoggedIn());
    }
}
