package com.zenroro.club.sv.msg.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.mi.xiong.R;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.sweetcircle.MomentsScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EasyChatActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void fastChatFromTheMessagesTabNamesItsContactsOnTheFirstVisit() throws Exception {
        Map<String, Object> girl = MomentsScreens.account(server, 2, "小美");
        // A sex 1 account writes to her before she has logged in.
        receive(account(server, 1, "阿强"), me(girl), "早");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestSupport.phoneLogin(girl)).setup().get();
        home.findViewById(R.id.home_tab_msg).performClick();
        home.findViewById(R.id.home_msg_top_fast_chat).performClick();

        // Fast chat is built from the intent the messages tab started.
        Activity fastChat = Robolectric.buildActivity(EasyChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The contacts must be named on this first visit, without reopening the screen.
        TestSupport.waitFor(shows(fastChat.findViewById(R.id.easy_chat_contacts), "阿强"));
    }

    @Test
    public void aGirlAnswersTheNewestWriterInFastChat() throws Exception {
        Map<String, Object> girl = TestSupport.login(2, "小美");
        int older = account(server, 1, "阿强");
        int newer = account(server, 1, "阿杰");
        receive(older, me(girl), "早");
        // Sleeps 5 ms so the second message is stamped later and counts as the newest.
        Thread.sleep(5);
        receive(newer, me(girl), "晚上好");
        // IM login comes after delivery; the activity below is built without an intent.
        imLogin(me(girl));

        final Activity fastChat = Robolectric.buildActivity(EasyChatActivity.class).setup().get();
        final View list = fastChat.findViewById(R.id.messageListView);
        TestSupport.waitFor(shows(list, "晚上好"));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Selection is checked only once this view has become visible.
                return fastChat.findViewById(R.id.p2p_chat_qinmidu).getVisibility() == View.VISIBLE;
            }
        });
        // Contact views are tagged with the uid as a string; the newest writer must be the
        // selected one.
        assertTrue(fastChat.findViewById(R.id.easy_chat_contacts).findViewWithTag(String.valueOf(newer)).isSelected());

        ((EditText) fastChat.findViewById(R.id.editTextMessage)).setText("晚上好呀");
        fastChat.findViewById(R.id.buttonSendMessage).performClick();

        TestSupport.waitFor(shows(list, "晚上好呀"));
        // Switches the IM login to the recipient to read his side; his newest conversation is
        // first.
        imLogin(newer);
        List<RecentContact> his = conversations();
        assertEquals(String.valueOf(me(girl)), his.get(0).getContactId());
        assertEquals("晚上好呀", his.get(0).getContent());
    }
}
