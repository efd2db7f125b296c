package com.netease.nim.uikit.business.session.module.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.mi.xiong.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.popuwindow.GiftDialog;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * The input bar of a chat: the text box with its emoji keyboard and send button, the gift panel,
 * and the row of the session's actions (photo, calls). In burn-after-reading mode a text is sent
 * as a message that its reader sees for BAR_SECONDS.
 */
public class InputPanel {
    private static final int BAR_SECONDS = 10;

    private Container container;
    private final Activity activity;
    private final List<BaseAction> actions;
    private SessionCustomization customization;
    private final BQMMEditView editText;
    private final TextView sendButton;
    private final BQMMKeyboard emojiKeyboard;
    private final ViewGroup actionsLayout;
    private GiftDialog giftDialog;
    /**
     * Off for every new panel; onBarClick toggles it, and reload leaves it as it is.
     */
    private boolean barMode;

    public InputPanel(Container container, View rootView, List<BaseAction> actions, Activity activity) {
        this.container = container;
        this.activity = activity;
        this.actions = actions;
        editText = (BQMMEditView) rootView.findViewById(R.id.editTextMessage);
        sendButton = (TextView) rootView.findViewById(R.id.buttonSendMessage);
        emojiKeyboard = (BQMMKeyboard) rootView.findViewById(R.id.emoticon_picker_view);
        actionsLayout = (ViewGroup) rootView.findViewById(R.id.actionsLayout);
        // BQMM holds one edit view at a time; releaseBQMM clears it only while it is still this
        // panel's.
        BQMM.getInstance().setEditView(editText);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        rootView.findViewById(R.id.emoji_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmojiKeyboard();
            }
        });
        rootView.findViewById(R.id.gift_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftDialog();
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the text box hides the emoji keyboard, so it and the soft keyboard
                // don't stack.
                if (hasFocus) {
                    emojiKeyboard.setVisibility(View.GONE);
                    InputPanel.this.container.proxy.onInputPanelExpand();
                }
            }
        });
        initActions();
    }

    private void initActions() {
        actionsLayout.removeAllViews();
        int size = ScreenUtil.dip2px(40);
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            action.setContainer(container);
            // The index becomes the high byte of the action's request codes, e.g. index 0 owns 256
            // to 511, so results reach an action only while it keeps its place in the list.
            action.setIndex(i);
            ImageView button = new ImageView(activity);
            button.setImageResource(action.getIconResId());
            button.setContentDescription(activity.getString(action.getTitleId()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            actionsLayout.addView(button, new ViewGroup.LayoutParams(size, size));
        }
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    /**
     * Moves the panel to another conversation. Actions get the new container but keep their index,
     * the typed text is cleared, and the gift panel, which is tied to the old account, is dropped.
     */
    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
        this.customization = customization;
        for (BaseAction action : actions) {
            action.setContainer(container);
        }
        clearInputText();
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        // Nulled so the next showGiftDialog builds one for the new account.
        giftDialog = null;
    }

    private void sendText() {
        // Surrounding spaces are trimmed; a text that is blank after trimming is not sent.
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMMessage message = barMode
                ? MessageContentHelper.createCustomBarTextMessage(container.account, container.sessionType, text, BAR_SECONDS)
                : MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        container.proxy.sendMessage(message, null);
    }

    public void clearInputText() {
        editText.setText("");
    }

    private void toggleEmojiKeyboard() {
        if (emojiKeyboard.getVisibility() == View.VISIBLE) {
            emojiKeyboard.setVisibility(View.GONE);
        } else {
            // The soft keyboard goes away before the emoji keyboard comes up, so only one of them
            // shows.
            hideInputKeyBord();
            emojiKeyboard.showKeyboard();
            container.proxy.onInputPanelExpand();
        }
    }

    public void switchToTextLayout(boolean showKeyboard) {
        emojiKeyboard.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        if (showKeyboard) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus first, then show: the soft keyboard attaches to the focused view.
            imm.showSoftInput(editText, 0);
        }
    }

    public void hideInputKeyBord() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    /** Folds the emoji keyboard and the soft keyboard away; true when something was open. */
    public boolean collapse(boolean immediately) {
        // The result reflects only the emoji keyboard; the soft keyboard is hidden in any case.
        boolean open = emojiKeyboard.getVisibility() == View.VISIBLE;
        emojiKeyboard.setVisibility(View.GONE);
        hideInputKeyBord();
        return open;
    }

    /** This panel has no voice recorder, so it never records. */
    public boolean isRecording() {
        return false;
    }

    private void showGiftDialog() {
        if (giftDialog == null) {
            // Built once per conversation and kept while the panel stays on it.
            giftDialog = new GiftDialog(activity, container.account, false);
            giftDialog.setListener(new GiftDialog.GiftItemClickListener() {
                @Override
                public void sendGift(String giftId, int giftNum, int unitPrice, String giftName, boolean fromBag) {
                    giftDialog.dismiss();
                    container.proxy.sendGiftMessage(giftId, giftNum, unitPrice, giftName, fromBag);
                }
            });
        }
        // Refreshed on every show, since the balance may have changed since the panel was built.
        updateGiftCoin();
        giftDialog.show();
    }

    /** Shows the sender's balance of the chat in the gift panel. */
    public void updateGiftCoin() {
        EnergyQMDBean bean = container.proxy.getIMEnergyQMDBean();
        // Does nothing until the panel exists and the screen has the chat's data.
        if (giftDialog != null && bean != null) {
            giftDialog.updateCoin(bean.getCoin());
        }
    }

    public void updateBackpack(int giftId, int num) {
        if (giftDialog != null) {
            giftDialog.updateBackpack(giftId, num);
        }
    }

    /** Turns burn-after-reading mode for texts on or off. */
    public void onBarClick() {
        barMode = !barMode;
        // A null hint removes the burn-after-reading hint again.
        editText.setHint(barMode ? activity.getString(R.string.input_panel_bar_hint) : null);
    }

    /** Opens the row of actions above the text box. */
    public void showQuweiLayout() {
        actionsLayout.setVisibility(View.VISIBLE);
        container.proxy.onInputPanelExpand();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseAction action : actions) {
            // Only the action whose index is in the request code's high byte sees the result;
            // codes under 256 reach none.
            if (action.ownsRequestCode(requestCode)) {
                action.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void releaseBQMM() {
        // Another panel may have taken BQMM's edit view since then; that one is left alone.
        if (BQMM.getInstance().getEditView() == editText) {
            BQMM.getInstance().setEditView(null);
        }
    }

    public void onPause() {
        collapse(true);
    }
}
