// Stands in for the BQMM SDK (com.melink.bqmmsdk.sdk.BQMM): joins the edit view, the emoji keyboard and the send
// button; the send button hands the typed text to the send listener. Sticker packs and the shortcut popup of
// matching stickers come from BQMM's servers, which the stand-in has none of.
package com.melink.bqmmsdk.sdk;

import android.view.View;
import android.widget.EditText;

import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.ui.keyboard.IBQMMUnicodeEmojiProvider;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;

import java.util.ArrayList;
import java.util.List;

public class BQMM {
    private static final BQMM INSTANCE = new BQMM();
    private EditText editView;
    private IBQMMUnicodeEmojiProvider unicodeEmojiProvider;
    private IBqmmSendMessageListener sendMessageListener;
    private boolean manualClear;

    public static BQMM getInstance() {
        return INSTANCE;
    }

    public void setEditView(BQMMEditView editView) {
        this.editView = editView;
    }

    public EditText getEditView() {
        return editView;
    }

    public void setKeyboard(BQMMKeyboard keyboard) {
    }

    public void setSendButton(BQMMSendButton sendButton) {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView == null || editView.getText().length() == 0 || sendMessageListener == null) {
                    return;
                }
                List<Object> message = new ArrayList<>();
                message.add(editView.getText().toString());
                sendMessageListener.onSendMixedMessage(message, false);
                if (!manualClear) {
                    editView.setText("");
                }
            }
        });
    }

    public void setUnicodeEmojiProvider(IBQMMUnicodeEmojiProvider provider) {
        unicodeEmojiProvider = provider;
    }

    public IBQMMUnicodeEmojiProvider getUnicodeEmojiProvider() {
        return unicodeEmojiProvider;
    }

    public void setIsManualClearBQMMEditView(boolean manual) {
        manualClear = manual;
    }

    public void setBqmmSendMsgListener(IBqmmSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** Loads the sticker packs from BQMM's servers: none here. */
    public void load() {
    }

    /** Shows stickers matching the typed text above the anchor: none here. */
    public void startShortcutPopupWindowByoffset(String text, View anchor, int xOffset, int yOffset) {
    }
}
