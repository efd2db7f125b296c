package com.zenroro.club.sv.room.view.lianmai;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * A two-button link-mic prompt: the anchor's view of a viewer's request (with the viewer's face,
 * name, sex and age), or the viewer's choice while already linked.
 */
public class LianMaiInviteDialog extends Dialog {
    private ImageView avatar;
    private TextView nickname;
    private TextView info;
    private TextView message;
    private TextView leftButton;
    private TextView rightButton;

    public LianMaiInviteDialog(Context context) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_lianmai_invite);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) DisplayUtils.dialogWidth;
        getWindow().setAttributes(lp);
        avatar = (ImageView) findViewById(R.id.dialog_lianmai_invite_avatar);
        nickname = (TextView) findViewById(R.id.dialog_lianmai_invite_nickname);
        info = (TextView) findViewById(R.id.dialog_lianmai_invite_info);
        message = (TextView) findViewById(R.id.dialog_lianmai_invite_message);
        leftButton = (TextView) findViewById(R.id.dialog_lianmai_invite_left);
        rightButton = (TextView) findViewById(R.id.dialog_lianmai_invite_right);
    }

    /**
     * The request form: shows the face, name and sex/age row, then the buttons. Empty button texts
     * fall back to agree and deny.
     */
    public void setData(String appface, String nick, int sex, int age, String msg, String leftText, View.OnClickListener leftListener, String rightText, View.OnClickListener rightListener) {
        // Made visible on every call; setButtons alone never changes these rows.
        avatar.setVisibility(View.VISIBLE);
        nickname.setVisibility(View.VISIBLE);
        info.setVisibility(View.VISIBLE);
        CommonUtils.loadImageWithPlaceholder(getContext(), appface, R.drawable.default_appface_circle_bg, avatar);
        nickname.setText(nick);
        // Sex 2 shows ♀ and any other value ♂; for example, sex 2 and age 23 gives "♀ 23".
        info.setText((sex == 2 ? "♀ " : "♂ ") + age);
        setButtons(msg, TextUtils.isEmpty(leftText) ? getContext().getString(R.string.live_lianmai_agree) : leftText, leftListener,
                TextUtils.isEmpty(rightText) ? getContext().getString(R.string.live_lianmai_deny) : rightText, rightListener);
    }

    /**
     * Sets only the message and buttons and leaves the face, name and info rows as they are. A
     * null listener leaves that button with no click action.
     */
    public void setButtons(String msg, String leftText, View.OnClickListener leftListener, String rightText, View.OnClickListener rightListener) {
        message.setText(msg);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(leftListener);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(rightListener);
    }
}
