package com.zenroro.club.sv.agora.avchat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.ToneGenerator;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mi.xiong.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.agora.avchat.call.AvChatLauncher;
import com.zenroro.club.sv.agora.avchat.call.CallState;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.bean.http.ImCheckResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.msg.MsgScreens;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.pay.activity.PayDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import io.agora.rtc.RtcEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call screen as the chat screen opens it (after /social/im/askforrealtime) and as an incoming call
 * opens it (after /social/im/check_realtime), with the other side played by the RTC stand-in's peer hooks.
 */
@RunWith(RobolectricTestRunner.class)
public class AgoraAVChatActivityTest {
    private ApiServer server;
    private Map<String, Object> me, peer;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Put before every test so each call starts from the same setting.
        UserState.getInstance().getSettings().put("video_she_huang", false);
        peer = server.newUser();
        peer.put("nickname", "小美");
        peer.put("sex", 2);
        // A plain BaseActivity starts the calls; open() reads the call page's intent through its
        // shadow.
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The manager is a singleton that outlives the test; resetting it keeps one test's call
        // state out of the next.
        AgoraAVChatManager.getInstance().reset();
    }

    /** Does what the chat screen's call button does: asks for the call, then opens the call page. */
    private AgoraAVChatActivity call(CallType type) throws Exception {
        // An array so the listener can set it while waitFor polls it on the main thread.
        final boolean[] asked = {false};
        RechargeHelper helper = new RechargeHelper();
        helper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
            @Override
            public void result(HttpBaseResponse response) {
                asked[0] = true;
                // Only result 1 opens the call page; on any other answer open() finds no started
                // intent and fails.
                if (response != null && response.getResult() == 1) {
                    AvChatLauncher.startChatPage(String.valueOf(peer.get("uid")), type.getValue(), 1,
                            ((ImCheckResponse) response).getData(), null);
                }
            }
        });
        // The listener is set before the check is sent, so an answer that comes at once is not
        // missed.
        helper.aVChatCheck(host, LoadingDialog.show(host, "", false), String.valueOf(peer.get("uid")), type, null);
        TestSupport.waitFor(() -> asked[0]);
        return open(host);
    }

    private AgoraAVChatActivity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The page is checked to be the call screen, then built from that same intent with its
        // extras.
        assertEquals(AgoraAVChatActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AgoraAVChatActivity.class, intent).setup().get();
    }

    private Map<String, Object> lastCall() {
        Map<String, Object> last = null;
        // The last call in the map's iteration order is taken as the newest, which holds only
        // while the map keeps insertion order; it is read while holding the server's monitor.
        synchronized (server) {
            for (Map<String, Object> call : server.calls.calls.values()) last = call;
        }
        return last;
    }

    /** The peer's own app accepts the ringing call on the stand-in (it bills only accepted calls). */
    private void peerAccepts() throws Exception {
        TestSupport.post(peer, "/social/im/accept_realtime", "&rt_id=" + lastCall().get("rt_id"));
        // The post returns after the server has handled it, so the state is checked at once.
        assertEquals("connected", lastCall().get("state"));
    }

    private void peerJoins() throws Exception {
        // Accepts only a call that is still ringing, so a test that already accepted it can call
        // this too.
        if ("ringing".equals(lastCall().get("state"))) peerAccepts();
        // The peer joins the RTC channel named by rt_id; the call counts as connected only once
        // the manager reports it.
        RtcEngine.peerJoined((String) lastCall().get("rt_id"), (Integer) peer.get("uid"));
        TestSupport.waitFor(() -> AgoraAVChatManager.getInstance().isConnected());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void outgoingVideoCallConnectsWhenThePeerJoinsAndBillsTheFirstMinute() throws Exception {
        me = TestSupport.login(1, "阿明");
        // Starting balance 200: one video minute at 40 leaves 160 and gives the peer 40 beans, as
        // asserted below.
        me.put("coin", 200);
        AgoraAVChatActivity page = call(CallType.VIDEO);
        assertEquals(CallState.OUTGOING_VIDEO_CALLING, AgoraAVChatManager.getInstance().getCallState());
        assertEquals("等待对方接听...", ((TextView) page.findViewById(R.id.agora_avchat_video_wait_tip)).getText().toString());
        assertEquals("40能量/分钟", ((TextView) page.findViewById(R.id.agora_avchat_bottom_cancel_tips)).getText().toString());

        peerJoins();
        // The first minute is billed when the peer joins, so minutes reaches 1 without the looper
        // clock moving forward.
        TestSupport.waitFor(() -> (Integer) lastCall().get("minutes") == 1);
        assertEquals(CallState.VIDEO, AgoraAVChatManager.getInstance().getCallState());
        assertEquals(View.VISIBLE, page.findViewById(R.id.agora_avchat_video_chatting).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.agora_avchat_bottom_receive_cancel).getVisibility());
        // Its six buttons fit the screen in one row: 送礼 and 挂断 each on one line, 挂断 whole within it.
        TextView hangup = page.findViewById(R.id.agora_chat_video_hangup);
        int[] at = new int[2];
        hangup.getLocationOnScreen(at);
        // Its left edge on screen plus its width must not pass the window's right edge.
        assertTrue(at[0] + hangup.getWidth() <= page.getWindow().getDecorView().getWidth());
        assertEquals(1, hangup.getLineCount());
        assertEquals(1, ((TextView) page.findViewById(R.id.agora_avchat_video_send_gift)).getLineCount());
        assertEquals(160, me.get("coin"));
        assertEquals(40, peer.get("bean"));
    }

    @Test
    public void hangingUpAConnectedCallShowsWhatItCost() throws Exception {
        me = TestSupport.login(1, "阿明");
        // 200 coins; one audio minute costs 20, the amount the cost toast shows below.
        me.put("coin", 200);
        AgoraAVChatActivity page = call(CallType.AUDIO);
        peerJoins();
        TestSupport.waitFor(() -> (Integer) lastCall().get("minutes") == 1);
        // Mutes the mic, which the second call below must find unmuted again.
        page.findViewById(R.id.agora_chat_audio_mic).performClick();

        page.findViewById(R.id.agora_chat_audio_hangup).performClick();
        // The server's ended state and the toast arrive separately, so both are waited for.
        TestSupport.waitFor(() -> "ended".equals(lastCall().get("state")) && ShadowToast.getLatestToast() != null);
        // The cost toast has its own view, so its text is read from that view rather than as the
        // toast's text.
        TextView cost = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_avchat_recharge_content);
        assertEquals("本次通话1分钟，消耗20能量", cost.getText().toString());
        assertTrue(page.isFinishing());
        assertEquals(CallState.INVALID, AgoraAVChatManager.getInstance().getCallState());

        // The stand-in's call record (222) shows in my chat with the peer, as mine: its length.
        Activity chat = Robolectric.buildActivity(P2PMessageActivity.class, ChatLauncher.createChatIntent(host,
                String.valueOf(peer.get("uid")), null, "小美")).setup().get();
        // The record shows the call's length as mm:ss; "00:0\\d" allows 00:00 to 00:09, as the
        // call lasted only moments.
        TestSupport.waitFor(() -> MsgScreens.texts(chat.findViewById(R.id.messageListView)).stream().anyMatch(t -> t.matches("00:0\\d")));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.message_item_avchat_type_in_img_right).getVisibility());

        // The mic muted in that call is on again in the next one.
        call(CallType.AUDIO);
        peerJoins();
        assertFalse(AgoraAVChatManager.getInstance().isMicMuted());
    }

    @Test
    public void anIncomingCallIsAcceptedAndConnects() throws Exception {
        Map<String, Object> caller = peer;
        // caller is the same map as peer, so this sets her balance on the server.
        caller.put("coin", 100);
        me = TestSupport.login(2, "小红");
        // The size check in ask() makes sure this created exactly one call; its rt_id ties the
        // check and the page to it.
        String rtId = ask(caller, me, 3);
        // The incoming-call tip 234 {type, uid, rt_id} is handed on as the receiving side does it:
        // the call is checked by its rt_id, then the call page opens as an incoming call.
        final boolean[] checked = {false};
        RechargeHelper helper = new RechargeHelper();
        // Unlike call(), the answer is used without checking its result, so a failed check fails
        // the test here.
        helper.setRechargeResultListener(response -> {
            checked[0] = true;
            AvChatLauncher.launchChatPage(String.valueOf(caller.get("uid")), CallType.AUDIO.getValue(), 0,
                    ((ImCheckResponse) response).getData(), true, null, rtId);
        });
        // No context or dialog is given; the check goes by rt_id alone.
        helper.agoraAVChatReceiveCheck(null, rtId);
        TestSupport.waitFor(() -> checked[0]);
        AgoraAVChatActivity page = open(host);
        assertEquals(CallState.INCOMING_AUDIO_CALLING, AgoraAVChatManager.getInstance().getCallState());
        assertEquals("邀请你语音聊天...", ((TextView) page.findViewById(R.id.agora_avchat_audio_wait_tip)).getText().toString());
        // The receiver earns 20 per audio minute, the same 20 an audio caller pays in the test
        // above.
        assertEquals("+20甜豆/分钟", ((TextView) page.findViewById(R.id.agora_avchat_bottom_receive_tips)).getText().toString());

        // Accepting goes to the server first; the caller joins the channel only once the server
        // shows the call connected.
        page.findViewById(R.id.agora_avchat_bottom_receive_btn).performClick();
        TestSupport.waitFor(() -> "connected".equals(server.calls.calls.get(rtId).get("state")));
        RtcEngine.peerJoined(rtId, (Integer) caller.get("uid"));
        TestSupport.waitFor(() -> AgoraAVChatManager.getInstance().isConnected());
        assertEquals(CallState.AUDIO, AgoraAVChatManager.getInstance().getCallState());
        assertEquals(View.VISIBLE, page.findViewById(R.id.agora_avchat_audio_chatting).getVisibility());
    }

    @Test
    public void cancellingAVideoCallBeforeItIsAnsweredRefusesItAsVideo() throws Exception {
        me = TestSupport.login(1, "阿明");
        me.put("coin", 200);
        AgoraAVChatActivity page = call(CallType.VIDEO);

        // Cancelling before any answer leaves the call denied by me on the server, not ended.
        page.findViewById(R.id.agora_avchat_bottom_cancel_btn).performClick();
        TestSupport.waitFor(() -> "denied".equals(lastCall().get("state")));
        assertEquals(4, lastCall().get("denied_type"));
        assertEquals(me.get("uid"), lastCall().get("denied_by"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void minuteBillingWithNoEnergyLeftEndsTheCallAndOpensThePayScreen() throws Exception {
        me = TestSupport.login(1, "阿明");
        // 20 coins cover exactly one audio minute, enough for the ask to go through.
        me.put("coin", 20);
        AgoraAVChatActivity page = call(CallType.AUDIO);
        peerAccepts();
        // Emptied after the accept, so the bill for the first minute on join is the step that
        // fails.
        me.put("coin", 0);
        // She joins; the call connects only for as long as its first minute's bill takes.
        RtcEngine.peerJoined((String) lastCall().get("rt_id"), (Integer) peer.get("uid"));

        TestSupport.waitFor(() -> "ended".equals(lastCall().get("state")));
        // No minute was billed and the balance stays 0: the failed bill ends the call instead of
        // charging it.
        assertEquals(0, lastCall().get("minutes"));
        assertEquals(0, me.get("coin"));
        assertEquals(CallState.INVALID, AgoraAVChatManager.getInstance().getCallState());
        assertTrue(page.isFinishing());
        // The pay screen is started from the call page as it finishes.
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayDialogActivity.class.getName(), pay.getComponent().getClassName());
    }

    @Test
    public void aReportDuringAVideoCallIsSentWithASnapshot() throws Exception {
        me = TestSupport.login(1, "阿明");
        me.put("coin", 200);
        AgoraAVChatActivity page = call(CallType.VIDEO);
        peerJoins();

        page.findViewById(R.id.agora_avchat_calling_report).performClick();
        final ReportDialogView dialog = new ReportDialogView();
        // Waits for all four reasons to be bound; list() lays the list out on each check, since
        // nothing else lays out the dialog's RecyclerView here.
        TestSupport.waitFor(() -> dialog.list() != null && dialog.list().getChildCount() == 4);
        assertEquals("色情低俗", ((TextView) dialog.list().getChildAt(0).findViewById(R.id.avchat_video_report_item_text)).getText().toString());
        // The second reason, at index 1, is sent as rid 2.
        dialog.list().getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_avchat_video_report_ok_btn).performClick();

        TestSupport.waitFor(() -> !server.calls.reports.isEmpty());
        Map<String, Object> report = server.calls.reports.get(0);
        assertEquals(2, report.get("rid"));
        assertEquals(peer.get("uid"), report.get("touid"));
        // A report from a video call carries a snapshot image besides the reason and the peer.
        assertNotNull(report.get("image"));
        TestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnansweredCallRingsAfterThreeSecondsGivesUpAtThirtyAndHangsUpFiveLater() throws Exception {
        me = TestSupport.login(1, "阿明");
        me.put("coin", 200);
        AgoraAVChatActivity page = call(CallType.AUDIO);
        // The first tone plays as soon as the page opens, before any looper time passes.
        assertEquals(ToneGenerator.TONE_PROP_BEEP2, lastTone());

        // The looper clock is moved by hand: 2900 ms is still before the switch at 3000 ms, and
        // the next 100 ms reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(ToneGenerator.TONE_PROP_BEEP2, lastTone());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ToneGenerator.TONE_SUP_RINGTONE, lastTone());
        // 3 + 27 = 30 s after the start, the busy tone plays while the call still rings on the
        // server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(27));
        assertEquals(ToneGenerator.TONE_SUP_BUSY, lastTone());
        assertEquals("ringing", lastCall().get("state"));

        // Five seconds more, 35 s in, the unanswered call is refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.waitFor(() -> "denied".equals(lastCall().get("state")));
        assertEquals(3, lastCall().get("denied_type"));
        assertEquals(page.getString(R.string.avchat_call_no_response), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePeerLeavingEndsTheCallAsNotHungUpByMe() throws Exception {
        me = TestSupport.login(1, "阿明");
        me.put("coin", 200);
        AgoraAVChatActivity page = call(CallType.VIDEO);
        peerJoins();

        RtcEngine.peerLeft((String) lastCall().get("rt_id"), (Integer) peer.get("uid"));
        TestSupport.waitFor(() -> "ended".equals(lastCall().get("state")));
        assertEquals(0, lastCall().get("hangup"));
        assertEquals(CallState.INVALID, AgoraAVChatManager.getInstance().getCallState());
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePeerHangingUpEndsTheCall() throws Exception {
        me = TestSupport.login(1, "阿明");
        me.put("coin", 200);
        // Only the tests that rely on the server's tip over IM set this login state.
        NIMClient.setLoginState(String.valueOf(me.get("uid")), StatusCode.LOGINED);
        AgoraAVChatActivity page = call(CallType.AUDIO);
        peerJoins();

        // Her app hangs up; the system's tip (203) tells mine.
        TestSupport.post(peer, "/social/im/getsessioncost", "&rt_id=" + lastCall().get("rt_id") + "&tuid=" + me.get("uid") + "&hangup=1&type=1");
        TestSupport.waitFor(page::isFinishing);
        assertTrue(ShadowToast.showedToast("对方已挂断"));
    }

    @Test
    public void thePeerRefusingTheCallEndsMyRingingScreen() throws Exception {
        me = TestSupport.login(1, "阿明");
        me.put("coin", 200);
        NIMClient.setLoginState(String.valueOf(me.get("uid")), StatusCode.LOGINED);
        AgoraAVChatActivity page = call(CallType.AUDIO);

        // Her app refuses it; the system's tip (203) tells mine.
        TestSupport.post(peer, "/social/im/deny_realtime", "&rt_id=" + lastCall().get("rt_id") + "&type=3");
        TestSupport.waitFor(page::isFinishing);
        assertTrue(ShadowToast.showedToast("对方已拒绝"));
        assertEquals(peer.get("uid"), lastCall().get("denied_by"));
    }

    private int lastTone() {
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        // The last tone played; throws IndexOutOfBoundsException if no tone has been played yet.
        return tones.get(tones.size() - 1).type();
    }

    /** The report dialog's reason list, once the dialog is up. */
    private static class ReportDialogView {
        RecyclerView list() {
            if (ShadowDialog.getLatestDialog() == null) return null;
            RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_avchat_video_report_recyclerview);
            if (list != null) {
                // Measured and laid out at a fixed 600x1200 on each call, so its children exist
                // and can be counted and clicked.
                list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 600, 1200);
            }
            return list;
        }
    }

    /** The other account asks the stand-in for a call to me, as its own app would. */
    private String ask(Map<String, Object> caller, Map<String, Object> callee, int type) throws Exception {
        // Comparing the size before and after proves the ask created exactly one call, which
        // lastCall() then returns.
        int before = server.calls.calls.size();
        TestSupport.post(caller, "/social/im/askforrealtime", "&touid=" + callee.get("uid") + "&type=" + type);
        assertEquals(before + 1, server.calls.calls.size());
        return (String) lastCall().get("rt_id");
    }
}
