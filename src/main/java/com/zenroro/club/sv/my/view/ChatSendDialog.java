package com.zenroro.club.sv.my.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Asks another user to be close friends (a profile's locked posts and videos, or a chat that
 * needs it): an optional message, then /social/friend/apply. Type 1 comes from a profile, 2 from a
 * chat.
 */
public class ChatSendDialog extends Dialog {

    public interface FriendRequestListener {
        void sendSuccess();
    }

    private final String toUid;
    private final int type;
    private final FriendRequestListener listener;
    private EditText messageEdit;
    private boolean sending;

    /**
     * The context is read from the reference once, here, so it must still be present when the
     * dialog is built.
     */
    public ChatSendDialog(WeakReference<? extends Context> contextRef, String toUid, int type, FriendRequestListener listener) {
        super(contextRef.get(), R.style.msDialogTheme);
        this.toUid = toUid;
        this.type = type;
        this.listener = listener;
        Window window = getWindow();
        // The layout and full-width size apply only when a window exists. The views below are
        // looked up in that layout.
        if (window != null) {
            window.setContentView(R.layout.dialog_chat_send);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        messageEdit = (EditText) findViewById(R.id.dialog_chat_send_msg);
        findViewById(R.id.dialog_chat_send_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_chat_send_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Blocks a second request while one is in flight. Both callbacks clear the flag so the
        // user can send again.
        if (sending) {
            return;
        }
        sending = true;
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("tuid", toUid);
        // Sent as "1" from a profile or "2" from a chat.
        params.put("type", "" + type);
        String msg = messageEdit.getText().toString().trim();
        // An empty or blank message leaves "msg" out of the request rather than sending "".
        if (!TextUtils.isEmpty(msg)) {
            params.put("msg", msg);
        }
        ApiClient.post(UrlConfig.getApiUrl("/social/friend/apply"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                sending = false;
                if (response.getResult() == 1) {
                    // The dialog closes before the listener runs.
                    dismiss();
                    if (listener != null) {
                        listener.sendSuccess();
                    }
                } else {
                    // On rejection the dialog stays open with the message still typed.
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                sending = false;
                // Uses the dialog's own context, because the reference given to the constructor is
                // not kept.
                CommonUtils.showToast(getContext().getString(R.string.fail_to_net));
            }
        });
    }
}
