/*
 * Maps a call's extra string to an entry type and forwards call requests to the topmost page.
 * Requests reach that page only when it is a BaseActivity, and otherwise they are dropped
 * silently.
 */
package com.zenroro.club.sv.agora.avchat.call;

import android.app.Activity;

import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.ImCheckResponse;

/**
 * 启动音视频通话页面
 * */
public class AvChatLauncher {
    /**
     * Null or any unmatched string gives IM. Only the exact literals yueliao and feed map to
     * Mission and Feed, and the match is case-sensitive.
     */
    public static ChatType parseChatType(String callExtra) {
        ChatType type = ChatType.IM;
        if (callExtra != null) {
            if (callExtra.equals("yueliao")) {
                type = ChatType.Mission;
            } else if (callExtra.equals("feed")) {
                type = ChatType.Feed;
            }
        }

        return type;
    }

    /**
     * 当前页面为 BaseActivity 时发起呼叫
     * */
    public static void launchChatPage(String account, int callType, int source, ImCheckResponse.ImCheck imCheck, boolean isTestReceive,
                                      String extra, String callExtra) {
        // Only the top page of the activity stack is asked, so a call started while another page
        // is in front goes to that page.
        Activity activity = ActivityStack.getTopActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).launchAVChatPage(account, callType, source, imCheck, isTestReceive, extra, callExtra);
        }
    }

    /**
     * 由当前页面发起呼叫
     */
    public static void startChatPage(String account, int callType, int source, ImCheckResponse.ImCheck imCheck, String fastchat) {
        Activity activity = ActivityStack.getTopActivity();
        // Like launchChatPage, nothing happens if the top page is missing or is not a BaseActivity.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).startAVChatPage(account, callType, source, imCheck, fastchat);
        }
    }
}
