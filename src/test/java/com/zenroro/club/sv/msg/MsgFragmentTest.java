package com.zenroro.club.sv.msg;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.home.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MsgFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /** The home screen's messages tab, once the IM has logged in. */
    private View messagesTab(int me) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_msg).performClick();
        imLogin(me);
        return home.findViewById(R.id.lvMessages);
    }

    @Test
    public void aFriendsMessageShowsInTheListWithTheFriendsName() throws Exception {
        int me = me(TestSupport.login(1, "阿明"));
        int friend = account(server, 2, "小红");
        server.msg.befriend(me, friend);
        receive(friend, me, "晚上好");

        final View list = messagesTab(me);

        TestSupport.waitFor(shows(list, "晚上好"));
        TestSupport.waitFor(shows(list, "小红"));
        assertTrue(texts(list).contains("1"));

        // The chat opens titled with the nickname the message carries from the IM (fromNick).
        ListView rows = (ListView) list;
        rows.performItemClick(null, rows.getPositionForView(withText(rows, "晚上好")), 0);
        Intent chat = shadowOf((Activity) rows.getContext()).getNextStartedActivity();
        assertEquals("小红", chat.getStringExtra(P2PMessageActivity.EXTRA_NICKNAME));
    }

    @Test
    public void aStrangersMessageStaysOutOfTheListBehindTheStrangersEntry() throws Exception {
        int me = me(TestSupport.login(1, "阿明"));
        int stranger = account(server, 2, "路人");
        receive(stranger, me, "在吗");

        final ListView list = (ListView) messagesTab(me);

        TestSupport.waitFor(shows(list, "陌生人"));
        assertFalse(texts(list).contains("在吗"));
    }

    @Test
    public void markingAllReadClearsAConversationWhoseLastMessageIsMine() throws Exception {
        int me = me(TestSupport.login(1, "阿明"));
        int friend = account(server, 2, "小兰");
        server.msg.befriend(me, friend);
        receive(friend, me, "一");
        receive(friend, me, "二");
        receive(me, friend, "三");
        final View list = messagesTab(me);
        TestSupport.waitFor(shows(list, "三"));

        list.getRootView().findViewById(R.id.home_msg_top_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_unread_btn).performClick();

        for (RecentContact contact : conversations()) {
            if (contact.getContactId().equals(String.valueOf(friend))) {
                assertEquals(0, contact.getUnreadCount());
            }
        }
    }
}
