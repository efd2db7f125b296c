package com.zenroro.club.sv.msg.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.msg.action.AudioVideoCallAction;
import com.zenroro.club.sv.msg.action.TakePictureAction;

import java.util.ArrayList;

/**
 * Opens one-to-one chats: at the latest message or at an anchor, or with a call started at once.
 */
public class ChatLauncher {

    public static void startChat(Context context, String account, IMMessage anchor, String nickname) {
        context.startActivity(createChatIntent(context, account, anchor, nickname));
    }

    /** Opens the chat and starts an audio or video call in it. */
    public static void startCall(Context context, String account, IMMessage anchor, String nickname, CallType callType) {
        Intent intent = createChatIntent(context, account, anchor, nickname);
        // The only difference from startChat is the call type's value in EXTRA_START_TYPE.
        intent.putExtra(P2PMessageActivity.EXTRA_START_TYPE, callType.getValue());
        context.startActivity(intent);
    }

    public static Intent createChatIntent(Context context, String account, IMMessage anchor, String nickname) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        intent.putExtra(P2PMessageActivity.EXTRA_NICKNAME, nickname);
        intent.putExtra(P2PMessageActivity.EXTRA_ANCHOR, anchor);
        // Every intent gets a fresh customization with the three actions.
        intent.putExtra(P2PMessageActivity.EXTRA_CUSTOMIZATION, getSessionCustomization());
        // CLEAR_TOP with SINGLE_TOP reuses a chat activity already in the task and closes the
        // screens above it, instead of stacking a second chat.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A non-Activity context has no task to join, and startActivity throws without NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** The actions of a one-to-one chat: take a picture, audio call, video call. */
    public static SessionCustomization getSessionCustomization() {
        SessionCustomization customization = new SessionCustomization();
        customization.actions = new ArrayList<BaseAction>();
        customization.actions.add(new TakePictureAction());
        customization.actions.add(new AudioVideoCallAction(CallType.AUDIO));
        customization.actions.add(new AudioVideoCallAction(CallType.VIDEO));
        return customization;
    }

    /** Takes a conversation off the list together with its messages. */
    public static void deleteRecentContact(RecentContact recent) {
        // Null is ignored.
        if (recent == null) {
            return;
        }
        MsgService service = NIMClient.getService(MsgService.class);
        // Deleting the entry alone would keep its messages, so the history of the same contact and
        // session type is cleared too.
        service.deleteRecentContact(recent);
        service.clearChattingHistory(recent.getContactId(), recent.getSessionType());
    }
}
