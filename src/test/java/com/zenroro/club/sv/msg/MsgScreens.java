package com.zenroro.club.sv.msg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.bean.SystemMessageConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenroro.club.sv.TestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/**
 * What the message tests share: accounts on the stand-in, the IM login, messages from other
 * accounts, and the texts a screen shows.
 */
public class MsgScreens {

    /** Another account on the stand-in. */
    public static int account(ApiServer server, int sex, String nickname) {
        // Sex and nickname go straight into the server's user map; uid must be an Integer or the
        // cast fails.
        Map<String, Object> user = server.newUser();
        user.put("sex", sex);
        user.put("nickname", nickname);
        return (Integer) user.get("uid");
    }

    /** The logged-in account's uid. */
    public static int me(Map<String, Object> user) {
        return (Integer) user.get("uid");
    }

    /** Logs the account into the in-memory IM, as the app's IM login does. */
    public static void imLogin(int uid) {
        // The uid is passed as a decimal string and the token is always the fixed "token".
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(uid), "token"));
    }

    /** Another account writes a text to the given one. */
    public static void receive(int from, int to, String text) {
        // The message is built addressed to "to" and delivered as if "from" had sent it.
        MsgService.deliverIncomingMessageFromOtherAccount(String.valueOf(from),
                MessageBuilder.createTextMessage(String.valueOf(to), SessionTypeEnum.P2P, text));
    }

    /** The conversations of the account logged into the IM now, as its list shows them: without the system tips'. */
    public static List<RecentContact> conversations() throws Exception {
        final List<RecentContact> found = new ArrayList<>();
        // An array so the anonymous callback can flag completion; waitFor polls it.
        final boolean[] done = {false};
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // A null result yields an empty list.
                if (result != null) {
                    for (RecentContact contact : result) {
                        // The system tips conversation is left out, since the message list does
                        // not show it.
                        if (!SystemMessageConfig.SYSTEM_TIPS.equals(contact.getContactId())) {
                            found.add(contact);
                        }
                    }
                }
                done[0] = true;
            }
        });
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return found;
    }

    /** The texts shown under root, top to bottom. */
    public static List<String> texts(View root) {
        List<String> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        // A hidden view hides its whole subtree, so none of its texts are collected.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Texts are added in depth-first child order.
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    /** The shown view whose text is this text, or null. */
    public static View withText(View root, String text) {
        // Returns the first match in depth-first child order; the match is exact and hidden
        // subtrees are skipped.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Re-reads the texts on every poll, for use with TestSupport.waitFor.
     */
    public static Callable<Boolean> shows(final View root, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root).contains(text);
            }
        };
    }
}
