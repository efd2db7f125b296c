package com.zenroro.club.sv.mission.view;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.DialogAlertResponse;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.my.activity.ConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mission's small dialogs: the close tips a screen shows when a mission ends, and the night
 * tips picture that opens its route.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionDialogsTest {
    private ApiServer server;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login(2, "小红");
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void theCloseTipsTellWhyAndLeadToTheHarassmentSettings() {
        // The message is shown as passed, word for word.
        host.showMissionCloseDialog("对方已离开，本次配对结束");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("对方已离开，本次配对结束", ((TextView) dialog.findViewById(R.id.dialog_mission_close_msg)).getText().toString());

        // This button dismisses the dialog and opens ConversationActivity. Only the page class is
        // checked.
        dialog.findViewById(R.id.dialog_mission_close_btn2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ConversationActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNightTipsPictureOpensItsRoute() {
        String page = server.url() + "/night";
        // The alert is built from JSON in the server's shape: a webview route whose parameter is
        // the page URL.
        DialogAlertResponse.Alert alert = new Gson().fromJson("{\"img\":\"" + server.url() + "/images/night\",\"uri_type\":\"webview\",\"uri_param\":\"" + page + "\"}",
                DialogAlertResponse.Alert.class);
        NightTipsDialog dialog = new NightTipsDialog(host, alert);
        dialog.show();

        dialog.findViewById(R.id.dialog_mission_night_tips_img).performClick();
        // Tapping the picture dismisses the dialog before the route opens.
        assertFalse(dialog.isShowing());
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The page URL travels in the "hall_master_data" extra.
        assertEquals(page, opened.getStringExtra("hall_master_data"));
    }
}
