package com.zenroro.club.sv.msg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mi.xiong.R;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenroro.club.sv.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.msg.MsgScreens.account;
import static com.zenroro.club.sv.msg.MsgScreens.conversations;
import static com.zenroro.club.sv.msg.MsgScreens.imLogin;
import static com.zenroro.club.sv.msg.MsgScreens.me;
import static com.zenroro.club.sv.msg.MsgScreens.receive;
import static com.zenroro.club.sv.msg.MsgScreens.shows;
import static com.zenroro.club.sv.msg.MsgScreens.texts;
import static com.zenroro.club.sv.msg.MsgScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMStrangerListActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /** The greeting list, once its cards came and the ripple it shows meanwhile (3 s) is over. */
    private Activity openList() throws Exception {
        // Waits for the cards to arrive, then advances the main looper 3 s so the ripple's delayed
        // hide runs.
        final Activity list = Robolectric.buildActivity(IMStrangerListActivity.class).setup().get();
        final RecyclerView cards = (RecyclerView) list.findViewById(R.id.card_list);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.getAdapter().getItemCount() > 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After those 3 s the ripple must be gone.
        assertEquals(View.GONE, list.findViewById(R.id.card_ripple_layout).getVisibility());
        return list;
    }

    @Test
    public void strangersWhoWroteAreListedWithTheirGreetingButFriendsAreNot() throws Exception {
        Map<String, Object> boy = TestSupport.login(1, "阿明");
        int stranger = account(server, 2, "小红");
        int friend = account(server, 2, "小兰");
        server.msg.befriend(me(boy), friend);
        receive(stranger, me(boy), "在吗");
        receive(friend, me(boy), "晚安");
        imLogin(me(boy));
        // The friend's uid is put into the match_uids store as both key and value, besides the
        // server friendship.
        com.zenroro.club.sv.common.utils.PrefsStore.open(org.robolectric.RuntimeEnvironment.getApplication(), "match_uids")
                .put(String.valueOf(friend), String.valueOf(friend));

        Activity list = openList();

        View rows = list.findViewById(R.id.card_list);
        TestSupport.waitFor(shows(rows, "小红"));
        assertFalse(texts(rows).contains("小兰"));
        // The greeting is shown with a fixed prefix before the message text.
        TestSupport.waitFor(shows(rows, "Ta向你打招呼：在吗"));
        // Opening the list must clear the stranger's unread count.
        for (RecentContact contact : conversations()) {
            if (contact.getContactId().equals(String.valueOf(stranger))) {
                assertEquals(0, contact.getUnreadCount());
            }
        }
    }

    @Test
    public void hiOpensTheQuickReplyToThatStranger() throws Exception {
        Map<String, Object> boy = TestSupport.login(1, "阿强");
        int stranger = account(server, 2, "小雪");
        receive(stranger, me(boy), "你好");
        imLogin(me(boy));
        Activity list = openList();
        View rows = list.findViewById(R.id.card_list);
        TestSupport.waitFor(shows(rows, "小雪"));

        View row = withText(rows, "小雪");
        // Climbs to the card row, a direct child of the list, to reach its hi button.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.greet_card_item_hi).performClick();

        // Robolectric records the intent instead of starting the quick reply.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(IMStrangerCardMsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(stranger), next.getStringExtra("receiverId"));
        assertEquals("小雪", next.getStringExtra("nickname"));
    }
}
