package com.zenroro.club.sv.msg.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mi.xiong.R;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenroro.club.sv.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.msg.MsgScreens.account;
import static com.zenroro.club.sv.msg.MsgScreens.conversations;
import static com.zenroro.club.sv.msg.MsgScreens.imLogin;
import static com.zenroro.club.sv.msg.MsgScreens.me;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMStrangerCardMsgActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void aQuickReplyReachesTheStrangerAndClosesTheSheetWithOk() throws Exception {
        final Map<String, Object> boy = TestSupport.login(1, "阿明");
        // The sender starts with 50 coins; a sent greeting should leave 40, a cost of 10.
        boy.put("coin", 50);
        int girl = account(server, 2, "小红");
        // Logged into the IM as the sender, so the message goes out from him.
        imLogin(me(boy));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMStrangerCardMsgActivity.class);
        intent.putExtra("receiverId", String.valueOf(girl));
        intent.putExtra("nickname", "小红");
        final Activity sheet = Robolectric.buildActivity(IMStrangerCardMsgActivity.class, intent).setup().get();
        // The sheet sends only once it has the sender's balance from the chat room answer.
        final java.lang.reflect.Field balance = IMStrangerCardMsgActivity.class.getDeclaredField("energyBean");
        balance.setAccessible(true);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return balance.get(sheet) != null;
            }
        });

        ((EditText) sheet.findViewById(R.id.editTextMessage)).setText("你好，很高兴认识你");
        sheet.findViewById(R.id.buttonSendMessage).performClick();

        // A successful send finishes the sheet.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sheet.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server records the charge asynchronously, so the test polls the user map
                // until coin is 40.
                return ((Integer) 40).equals(boy.get("coin"));
            }
        });
        // Switches the IM login to the recipient; her newest conversation is first.
        imLogin(girl);
        List<RecentContact> hers = conversations();
        assertEquals(String.valueOf(me(boy)), hers.get(0).getContactId());
        assertEquals("你好，很高兴认识你", hers.get(0).getContent());
    }
}
