package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.xiong.R;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.msg.attachment.GiftAttachment;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.pay.activity.PayDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.msg.MsgScreens.account;
import static com.zenroro.club.sv.msg.MsgScreens.conversations;
import static com.zenroro.club.sv.msg.MsgScreens.imLogin;
import static com.zenroro.club.sv.msg.MsgScreens.me;
import static com.zenroro.club.sv.msg.MsgScreens.receive;
import static com.zenroro.club.sv.msg.MsgScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class P2PMessageActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /** The chat with this account as the app opens it, once its balance line has loaded. */
    private Activity openChat(int me, int peer, String nickname) throws Exception {
        imLogin(me);
        Intent intent = ChatLauncher.createChatIntent(RuntimeEnvironment.getApplication(), String.valueOf(peer), null, nickname);
        final Activity chat = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.findViewById(R.id.p2p_chat_qinmidu).getVisibility() == View.VISIBLE;
            }
        });
        return chat;
    }

    private static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText(text);
        chat.findViewById(R.id.buttonSendMessage).performClick();
    }

    @Test
    public void aTextReachesTheOtherAccountAndIsBilled() throws Exception {
        Map<String, Object> boy = TestSupport.login(1, "阿明");
        boy.put("coin", 100);
        int girl = account(server, 2, "小红");
        final Activity chat = openChat(me(boy), girl, "小红");

        type(chat, "你好呀");

        final View list = chat.findViewById(R.id.messageListView);
        TestSupport.waitFor(shows(list, "你好呀"));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.msg.spends.size() > 0 && ((Integer) 90).equals(server.users.get(me(boy)).get("coin"));
            }
        });
        assertEquals("words", server.msg.spends.get(server.msg.spends.size() - 1).get("cat"));
        assertEquals(10, server.users.get(girl).get("bean"));
        imLogin(girl);
        List<RecentContact> hers = conversations();
        assertEquals(String.valueOf(me(boy)), hers.get(0).getContactId());
        assertEquals("你好呀", hers.get(0).getContent());
    }

    @Test
    public void aSecondTextSentBeforeTheFirstIsBilledIsSentAndBilledToo() throws Exception {
        Map<String, Object> boy = TestSupport.login(1, "阿明");
        boy.put("coin", 100);
        int girl = account(server, 2, "小红");
        Activity chat = openChat(me(boy), girl, "小红");
        View list = chat.findViewById(R.id.messageListView);

        type(chat, "你好呀");
        // Its check is answered; the server takes its bill only once the app's turn is over.
        boolean sent = false;
        for (int i = 0; i < 3000 && !sent; i++) {
            Thread.sleep(10);
            synchronized (server) {
                shadowOf(Looper.getMainLooper()).idle();
                sent = shows(list, "你好呀").call();
            }
        }
        for (int i = 0; i < 3000 && countSpendsOf(me(boy)) == 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        // He sends the next one before his app has read the first one's bill.
        type(chat, "在吗");

        TestSupport.waitFor(shows(list, "在吗"));
        TestSupport.waitFor(() -> countSpendsOf(me(boy)) == 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGiftFromTheGiftPanelShowsInBothChats() throws Exception {
        Map<String, Object> boy = TestSupport.login(1, "阿明");
        boy.put("coin", 100);
        // The login keeps the own picture as the user id (LoginManager); the gift banner needs it.
        UserState.getInstance().setAppface(server.url() + "/images/boy");
        int girl = account(server, 2, "小红");
        receive(girl, me(boy), "在吗");
        final Activity chat = openChat(me(boy), girl, "小红");
        // Her message's bubble has asked for her card; the gift banner shows once it is known.
        TestSupport.waitFor(() -> GiftCache.getInstance().getGiftList() != null
                && NimUIKit.getUserInfoProvider().getUserInfo(String.valueOf(girl)) != null);

        chat.findViewById(R.id.gift_button).performClick();
        GridView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.gift_dialog_grid);
        // Each gift shows its picture, fetched from the stand-in.
        TestSupport.waitFor(() -> gifts.getChildCount() > 0 && ((ImageView) gifts.getChildAt(0).findViewById(R.id.gift_item_icon)).getDrawable() instanceof BitmapDrawable);
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) gifts.getChildAt(0).findViewById(R.id.gift_item_icon)).getDrawable();
        assertEquals(255, picture.getBitmap().getPixel(picture.getBitmap().getWidth() / 2, picture.getBitmap().getHeight() / 2) >>> 24);
        gifts.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.gift_dialog_send).performClick();

        // The stand-in's gift message plays the gift's banner in my chat...
        final View banner = chat.findViewById(R.id.im_gift_layout1);
        TestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("阿明", ((TextView) banner.findViewById(R.id.gift_frame_nickname)).getText().toString());
        assertEquals("1玫瑰", ((TextView) banner.findViewById(R.id.gift_frame_text)).getText().toString());
        assertEquals(90, boy.get("coin"));
        // ...and reaches hers.
        imLogin(girl);
        assertEquals("玫瑰", ((GiftAttachment) conversations().get(0).getAttachment()).getGiftName());
        // Its bubble (a text bubble: gifts have no view of their own) reads as a gift.
        assertEquals("[礼物消息]", conversations().get(0).getContent());
    }

    @Test
    public void aBoyWithoutCoinsIsSentToPay() throws Exception {
        Map<String, Object> boy = TestSupport.login(1, "阿强");
        int girl = account(server, 2, "小兰");
        Activity chat = openChat(me(boy), girl, "小兰");

        type(chat, "在吗");

        final Activity shown = chat;
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(shown).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(PayDialogActivity.class.getName());
            }
        });
        assertEquals(0, countSpendsOf(me(boy)));
    }

    @Test
    public void aMessageFromThePeerShowsInTheOpenChat() throws Exception {
        Map<String, Object> girl = TestSupport.login(2, "小美");
        int boy = account(server, 1, "阿杰");
        Activity chat = openChat(me(girl), boy, "阿杰");

        receive(boy, me(girl), "今天有空吗");

        TestSupport.waitFor(shows(chat.findViewById(R.id.messageListView), "今天有空吗"));
        assertEquals("阿杰", ((TextView) chat.findViewById(R.id.p2p_title_name)).getText().toString());
        assertEquals(0, conversations().get(0).getUnreadCount());
    }

    @Test
    public void herBalanceInTheChatRisesWhenHerPeerPaysForAMessage() throws Exception {
        Map<String, Object> girl = TestSupport.login(2, "小青");
        girl.put("bean", 7);
        Map<String, Object> boy = server.users.get(account(server, 1, "阿伟"));
        boy.put("coin", 100);
        final Activity chat = openChat(me(girl), me(boy), "阿伟");
        assertEquals("7", ((TextView) chat.findViewById(R.id.p2p_chat_energy)).getText().toString());

        // His app pays for a message to her; the system's balance tip brings her the beans.
        TestSupport.post(boy, "/v1-1/im/chat_spend", "&touid=" + me(girl) + "&cat=1");
        TestSupport.waitFor(() -> ((TextView) chat.findViewById(R.id.p2p_chat_energy)).getText().toString().equals("17"));
        assertEquals(2, UserState.getInstance().getSex());
    }

    @Test
    public void aChatLeftBeforeItsRequestsFailDropsThemQuietly() throws Exception {
        Map<String, Object> boy = TestSupport.login(1, "阿明");
        int girl = account(server, 2, "小红");
        imLogin(me(boy));
        ServerSocket silent = TestSupport.silentHost();
        Intent intent = ChatLauncher.createChatIntent(RuntimeEnvironment.getApplication(), String.valueOf(girl), null, "小红");
        ActivityController<P2PMessageActivity> chat = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup();

        chat.pause().stop().destroy();
        silent.close();

        TestSupport.idleFor(1000);
    }

    private int countSpendsOf(int uid) {
        int count = 0;
        synchronized (server) {
            for (Map<String, Object> spend : server.msg.spends) {
                if (spend.get("uid").equals(uid)) {
                    count++;
                }
            }
        }
        return count;
    }
}
