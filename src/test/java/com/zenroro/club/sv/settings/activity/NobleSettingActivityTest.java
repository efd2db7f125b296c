package com.zenroro.club.sv.settings.activity;

import android.app.Dialog;
import android.widget.ImageView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.account.UserState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NobleSettingActivityTest {
    private ApiServer server;
    private Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        user = TestSupport.login(1, "Noble");
        // The flag is reset so each test starts with invisibility off, whatever ran before.
        UserState.getInstance().getSettings().put("showInvisible_Flag", false);
    }

    @Test
    public void aNobleTurnsInvisibleOnAndTheScreenReadsItBack() throws Exception {
        // Only this test marks the user noble; the other one relies on its absence to be refused.
        user.put("noble", 1);
        NobleSettingActivity activity = Robolectric.buildActivity(NobleSettingActivity.class).setup().get();
        ImageView invisible = activity.findViewById(R.id.setting_Invisible);
        assertEquals(R.drawable.off, shadowOf(invisible.getDrawable()).getCreatedFromResId());

        invisible.performClick();
        // The local flag turns true only once the server has accepted the switch.
        TestSupport.waitFor(() -> (Boolean) UserState.getInstance().getSettings().get("showInvisible_Flag", false));

        // Turning invisibility on stores "0" under push setting 15.
        assertEquals("0", server.settings.pushSettings.get(user.get("uid")).get(15));
        // A fresh activity has to show "on" from the saved state, not from the click.
        NobleSettingActivity again = Robolectric.buildActivity(NobleSettingActivity.class).setup().get();
        ImageView shown = again.findViewById(R.id.setting_Invisible);
        assertEquals(R.drawable.on, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutNobilityTheServerRefusesAndTheUpgradeDialogShows() throws Exception {
        NobleSettingActivity activity = Robolectric.buildActivity(NobleSettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_Invisible).performClick();
        // The dialog shows only after the server's refusal comes back.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("去升级", ((android.widget.TextView) dialog.findViewById(R.id.dialog_negative_button)).getText().toString());
        // A refusal stores no push settings at all for the user.
        assertNull(server.settings.pushSettings.get(user.get("uid")));
        // After a refusal, both the flag and the icon stay off.
        assertFalse((Boolean) UserState.getInstance().getSettings().get("showInvisible_Flag", false));
        ImageView invisible = activity.findViewById(R.id.setting_Invisible);
        assertEquals(R.drawable.off, shadowOf(invisible.getDrawable()).getCreatedFromResId());
    }
}
