package com.zenroro.club.sv.settings.activity;

import android.content.Intent;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void quittingLogsOutAndOpensTheLoginScreen() throws Exception {
        TestSupport.login(1, "Leaver");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        activity.findViewById(R.id.settings_exit).performClick();
        // Exit only asks; logout happens on the positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();

        assertFalse(UserState.getInstance().isLoggedIn());
        // A logged-out state has uid 0.
        assertEquals(0, UserState.getInstance().getUid());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The settings screen finishes as the login screen opens.
        assertTrue(activity.isFinishing());
    }
}
