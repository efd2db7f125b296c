package com.zenroro.club.sv.home.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mi.xiong.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.agora.avchat.activity.AgoraAVChatActivity;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.home.dialog.SignCfgDialog;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric, so started activities, dialogs and toasts are read from shadows, not
 * from a device.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Both location permissions are granted to the application before every test, so the home
     * screen starts as if the user had already allowed them.
     */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void theTabExtraPicksTheTabAndAMessageShowsOnItsBadge() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> me = TestSupport.login(2, "Amy");
        Map<String, Object> tom = server.newUser();
        tom.put("sex", 1);
        tom.put("coin", 100);
        // The "tab" extra "msg" picks the message tab at start. setup() takes the activity through
        // create, start and resume before the check.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", "msg")).setup().get();
        assertTrue(home.findViewById(R.id.home_tab_msg).isSelected());

        // His app pays for the message, which the server tips her of (911, shown nowhere), and sends it.
        TestSupport.post(tom, "/v1-1/im/chat_spend", "&touid=" + me.get("uid"));
        MsgService.deliverIncomingMessageFromOtherAccount(String.valueOf(tom.get("uid")),
                MessageBuilder.createTextMessage(String.valueOf(me.get("uid")), SessionTypeEnum.P2P, "hi"));
        // The IM holds two unread items once the spend tip and the text have both arrived. The
        // badge is still expected to read 1.
        TestSupport.waitFor(() -> NIMClient.getService(MsgService.class).getTotalUnreadCount() == 2);
        assertEquals("1", ((TextView) home.findViewById(R.id.home_tab_msg_unread)).getText().toString());
    }

    @Test
    public void theDailySignInIsOfferedUntilItIsDone() throws Exception {
        TestSupport.server();
        Map<String, Object> me = TestSupport.login(1, "Tom");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The sign-in dialog appears some time after setup, so the test waits for it instead of
        // checking at once.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignCfgDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_signin_btn).performClick();
        TestSupport.waitFor(() -> "签到成功：第1天".equals(ShadowToast.getTextOfLatestToast()));
        // The first day's sign-in credits 10 gold to the user's record on the server.
        assertEquals(10, me.get("gold"));

        // Clears the latest dialog, so the second launch cannot pass or fail on the dialog left by
        // the first.
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The always-true condition gives the second launch one pass of waitFor before checking
        // that no sign-in dialog came up.
        TestSupport.waitFor(() -> true);
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof SignCfgDialog));
    }

    @Test
    public void aNotificationThatStartedTheAppOpensItsPage() throws Exception {
        TestSupport.server();
        TestSupport.login(2, "Amy");
        Bundle notification = new Bundle();
        // The bundle travels under "notification_extra_bundle". Its target URL is expected back as
        // the "hall_master_data" extra of H5WebViewActivity.
        notification.putInt("notification_type", 4);
        notification.putString("notification_target", "http://127.0.0.1/event");
        notification.putString("notification_webview_title", "Event");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("notification_extra_bundle", notification)).setup().get();

        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/event", page.getStringExtra("hall_master_data"));
    }

    @Test
    public void aCallFromAnotherAccountOpensTheIncomingCallScreen() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> caller = server.newUser();
        // Gives the caller a coin balance before it asks for the call.
        caller.put("coin", 100);
        Map<String, Object> me = TestSupport.login(2, "Amy");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // The caller's app asks the stand-in for the call; the stand-in tells me with its tip 234.
        TestSupport.post(caller, "/social/im/askforrealtime", "&touid=" + me.get("uid") + "&type=3");
        // Peeking leaves the intent in the queue, so getNextStartedActivity below still returns
        // it.
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(AgoraAVChatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(String.valueOf(caller.get("uid")), AgoraAVChatManager.getInstance().getPeerAccount());
        // The request with type=3 is expected to come through as an audio call.
        assertTrue(AgoraAVChatManager.getInstance().isAudioCall());
    }
}
