package com.zenroro.club.sv.room.activity;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.room.view.RechargeDialog;
import com.zenroro.club.sv.room.view.lianmai.LianMaiNeedLevelDialog;
import com.zenroro.club.sv.room.view.lianmai.LianMaiRefuseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.room.RoomScreens.anchor;
import static com.zenroro.club.sv.room.RoomScreens.holdsText;
import static com.zenroro.club.sv.room.RoomScreens.imLogin;
import static com.zenroro.club.sv.room.RoomScreens.number;
import static com.zenroro.club.sv.room.RoomScreens.roomIntent;
import static com.zenroro.club.sv.room.RoomScreens.showsText;
import static com.zenroro.club.sv.room.RoomScreens.text;
import static com.zenroro.club.sv.room.RoomScreens.uid;
import static com.zenroro.club.sv.room.RoomScreens.windowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the viewer's room screen. The logged-in user "me" watches the anchor "mei", whose room is
 * on the air.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPlayerActivityTest {
    private ApiServer server;
    private Map<String, Object> me;
    private Map<String, Object> mei;
    private ActivityController<RoomPlayerActivity> controller;
    private RoomPlayerActivity room;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Clears users, rooms and link-mic asks so that state from an earlier test on the shared
        // server cannot leak in. A level of 0 puts no level limit on the link mic.
        server.users.clear();
        server.live.rooms.clear();
        server.live.linkMicAsks.clear();
        server.live.linkMicLevel = 0;
        me = TestSupport.login(1, "阿明");
        imLogin(me);
        mei = anchor(server, "小美", true);
    }

    @After
    public void tearDown() {
        // controller is null when a test failed before enter(), and then there is nothing to tear
        // down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Opens the room with the intent the live lists send. It then waits until the server lists
     * this user among the room's viewers and the screen is full screen, because the later taps
     * rely on both.
     */
    private void enter() throws Exception {
        controller = Robolectric.buildActivity(RoomPlayerActivity.class, roomIntent(server, mei)).setup();
        room = controller.get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // containsKey is checked first, because get on a room with no viewers returns
                // null.
                return server.live.viewers.containsKey(uid(mei)) && server.live.viewers.get(uid(mei)).contains(uid(me))
                        && room.isFullScreen();
            }
        });
    }

    @Test
    public void enteringARoomShowsItsAnchorAndWhoEntersWhatTheySayAndWhoFollows() throws Exception {
        enter();
        assertEquals("小美", text(R.id.live_master_nickname));

        // Another viewer's app opens the room and says something in it.
        Map<String, Object> hong = server.newUser();
        hong.put("nickname", "小红");
        TestSupport.post(hong, "/live/room/user_chatroom_info", "&roomid=" + uid(mei));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The banner must be both shown and given a height, because being shown alone can
                // hold before it is laid out.
                View banner = windowWith(R.id.room_in_layout).findViewById(R.id.room_in_layout);
                return "小红".equals(text(R.id.room_in_nickname)) && banner.isShown() && banner.getHeight() > 0;
            }
        });
        TestSupport.post(hong, "/live/chat/sendMsg", "&roomid=" + uid(mei) + "&msg=" + URLEncoder.encode("大家晚上好", "UTF-8"));

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showsText(windowWith(R.id.room_msg_list_view).findViewById(R.id.room_msg_list_view), "大家晚上好");
            }
        });
        // ...and follows the anchor from it.
        TestSupport.post(hong, "/live/fans/follow", "&follow_uid=" + uid(mei) + "&roomid=" + uid(mei));
        // The follow carries the roomid, and the test expects the follow line in this room's chat
        // list.
        TestSupport.waitFor(() -> showsText(windowWith(R.id.room_msg_list_view).findViewById(R.id.room_msg_list_view), "小红: 关注了主播"));
    }

    @Test
    public void aViewerIsToldWhenTheAnchorEndsHerLiveAndLeavesTheRoom() throws Exception {
        // Her own app starts the live; once the viewer is in, it ends it.
        TestSupport.post(mei, "/live/anchor/start_live", "");
        enter();
        TestSupport.post(mei, "/live/room/on_wheat", "");

        TestSupport.waitFor(() -> showsText(windowWith(R.id.dialog_room_enter_exit), "直播已结束"));
        // Confirming the end dialog must close the room screen.
        windowWith(R.id.dialog_room_enter_exit).findViewById(R.id.dialog_room_enter_exit).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void aChatLineGoesToTheRoomAndAGiftIsPaidToTheAnchor() throws Exception {
        // The user has 100 coins before entering, so the gift panel loads with 100.
        me.put("coin", 100);
        enter();

        windowWith(R.id.live_bottom_msg_input).findViewById(R.id.live_bottom_msg_input).performClick();
        View input = windowWith(R.id.popup_message_input_text);
        ((EditText) input.findViewById(R.id.popup_message_input_text)).setText("晚上好");
        input.findViewById(R.id.popup_message_input_send).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // messages is keyed by the anchor's uid and is null until something is said in the
                // room.
                List<Map<String, Object>> said = server.live.messages.get(uid(mei));
                return said != null && !said.isEmpty() && showsText(windowWith(R.id.room_msg_list_view), "晚上好");
            }
        });
        assertEquals("晚上好", server.live.messages.get(uid(mei)).get(0).get("msg"));

        sendFirstGift();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first gift costs 10. Coins go from 100 to 90, and the anchor's bean and the
                // room's income each go from 0 to 10.
                return number(me, "coin") == 90;
            }
        });
        assertEquals(10, number(mei, "bean"));
        assertEquals(10, number(server.live.rooms.get(uid(mei)), "income"));
    }

    @Test
    public void aGiftTheCoinsNoLongerCoverIsRefusedAndOffersTheRecharge() throws Exception {
        // The panel loads with 100, then the server balance drops to 5 behind it. The refusal must
        // therefore follow the server's balance, not the figure the panel shows.
        me.put("coin", 100);
        enter();
        openGiftPanel();
        me.put("coin", 5);

        tapFirstGift();

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof RechargeDialog && dialog.isShowing();
            }
        });
        // On a refused gift the coins stay at 5 and the anchor gains nothing.
        assertEquals(5, number(me, "coin"));
        assertEquals(0, number(mei, "bean"));
    }

    @Test
    public void aViewerAsksTheAnchorForTheLinkMicAndIsLinkedWhenSheAgrees() throws Exception {
        asksForTheLinkMic();

        // She agrees from her app: the stand-in tips this viewer (225), who joins her conference.
        TestSupport.post(mei, "/live/linkmic/agree", "&tuid=" + uid(me));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Being linked means both the dialog text and the room having started its own live
                // stream.
                return showsText(dialog.getWindow().getDecorView(), "主播同意了，连麦中") && room.isLiveStarted();
            }
        });
    }

    @Test
    public void aViewerWhoseLinkMicTheAnchorRefusesIsToldSo() throws Exception {
        asksForTheLinkMic();

        // She refuses from her app: the stand-in tips this viewer (224).
        TestSupport.post(mei, "/live/linkmic/deny", "&tuid=" + uid(me));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "主播拒绝了你的连麦申请");
            }
        });
        // After a refusal the room must not have started a live stream.
        assertTrue(!room.isLiveStarted());
    }

    /**
     * Grants audio recording first because the link mic needs it. Then it taps the link-mic
     * button, confirms the dialog, and waits until the server holds this user's ask and the dialog
     * shows the waiting text.
     */
    private void asksForTheLinkMic() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        enter();

        windowWith(R.id.live_bottom_lianmai).findViewById(R.id.live_bottom_lianmai).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof LianMaiRefuseDialog && dialog.isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lianmai_btn).performClick();

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.live.linkMicAsks.containsKey(uid(mei)) && server.live.linkMicAsks.get(uid(mei)).contains(uid(me))
                        && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "等待主播同意");
            }
        });
    }

    @Test
    public void aViewerBelowTheRoomsLevelIsToldTheLevelItNeeds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The room now requires level 5, and the dialog must name that level.
        server.live.linkMicLevel = 5;
        enter();

        windowWith(R.id.live_bottom_lianmai).findViewById(R.id.live_bottom_lianmai).performClick();

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof LianMaiNeedLevelDialog && showsText(dialog.getWindow().getDecorView(), "5级");
            }
        });
        // The dialog's window is white, so its words are dark.
        assertTrue(Color.luminance(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lianmai_need_level_text)).getCurrentTextColor()) < 0.5f);
        // No ask may reach the server: the room has either no entry or an empty one.
        assertTrue(!server.live.linkMicAsks.containsKey(uid(mei)) || server.live.linkMicAsks.get(uid(mei)).isEmpty());
    }

    @Test
    public void aGiftFromAnotherViewerShowsItsBanner() throws Exception {
        enter();
        Map<String, Object> hong = server.newUser();
        hong.put("nickname", "小红");
        hong.put("coin", 100);
        // The gift is posted to the server directly, not sent through the app, so the banner has
        // to come from what the room receives.
        TestSupport.post(hong, "/live/gift/sendGift", "&tuid=" + uid(mei) + "&roomid=" + uid(mei) + "&giftId=1&giftNum=1");

        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View overlay = windowWith(R.id.im_gift_layout1);
                // holdsText is used instead of showsText because the banner may have hidden again
                // before the check runs.
                return holdsText(overlay.findViewById(R.id.im_gift_layout1), "送了1个玫瑰");
            }
        });
    }

    private void sendFirstGift() throws Exception {
        openGiftPanel();
        tapFirstGift();
    }

    private void openGiftPanel() throws Exception {
        windowWith(R.id.live_bottom_send_gift).findViewById(R.id.live_bottom_send_gift).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View panel = windowWith(R.id.live_gift_pager);
                // Waits for both the gift pages and the balance of 100, so the tap happens with
                // the balance already loaded.
                return panel != null && ((ViewPager) panel.findViewById(R.id.live_gift_pager)).getChildCount() > 0
                        && "100".equals(text(R.id.live_gold_num));
            }
        });
    }

    /**
     * Clicks item 0 on the first page; no item view is passed, and the position and id are both 0.
     */
    private void tapFirstGift() {
        ViewPager pager = (ViewPager) windowWith(R.id.live_gift_pager).findViewById(R.id.live_gift_pager);
        GridView grid = (GridView) pager.getChildAt(0);
        grid.performItemClick(null, 0, 0);
    }
}
