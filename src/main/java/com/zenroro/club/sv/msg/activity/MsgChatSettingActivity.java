package com.zenroro.club.sv.msg.activity;

import android.content.Intent;
import android.os.Bundle;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mi.xiong.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.my.activity.SetRemarkNameActivity;
import com.zenroro.club.sv.utils.CommonUtils;

/**
 * Settings of the chat with one user ("account", "nickname"): the remark name the user gives them,
 * and clearing the chat's messages.
 */
public class MsgChatSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for SetRemarkNameActivity, checked in onActivityResult.
     */
    private static final int REQUEST_REMARK = 1;

    private String account;
    private String nickname;
    private PrefsStore remarks;
    private TextView remarkText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_chat_setting);
        account = getIntent().getStringExtra("account");
        nickname = getIntent().getStringExtra("nickname");
        // Remark names are stored per chat partner, keyed by account.
        remarks = PrefsStore.open(this, "remark_name_file");
        ((TextView) findViewById(R.id.chat_setting_nickname)).setText(nickname);
        remarkText = (TextView) findViewById(R.id.chat_setting_remark);
        remarkText.setText(remark());
        findViewById(R.id.chat_setting_back).setOnClickListener(this);
        findViewById(R.id.chat_setting_remark_layout).setOnClickListener(this);
        findViewById(R.id.chat_setting_clear).setOnClickListener(this);
    }

    /**
     * Gives "" when no remark is stored. String.valueOf turns the stored value into text.
     */
    private String remark() {
        return String.valueOf(remarks.get(account, ""));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_setting_back) {
            finish();
        } else if (id == R.id.chat_setting_remark_layout) {
            Intent intent = new Intent(this, SetRemarkNameActivity.class);
            intent.putExtra("uid", account);
            intent.putExtra("nickname", nickname);
            // Passes the current remark, so the editor starts with it.
            intent.putExtra("remarkname", remark());
            startActivityForResult(intent, REQUEST_REMARK);
        } else if (id == R.id.chat_setting_clear) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.addTextContent("确定清空与TA的聊天记录吗？");
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the history is cleared.
                    dialog.dismiss();
                    // Clears the messages of this one-to-one chat. Removing the conversation from
                    // the list is a separate call.
                    NIMClient.getService(MsgService.class).clearChattingHistory(account, SessionTypeEnum.P2P);
                    CommonUtils.showToast("聊天记录已清空");
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or an empty result leaves the stored remark as it was.
        if (requestCode == REQUEST_REMARK && resultCode == RESULT_OK && data != null) {
            String remark = data.getStringExtra("remarkname");
            // A null or empty remark is stored as "", which clears it.
            remarks.put(account, TextUtils.isEmpty(remark) ? "" : remark);
            // Re-read from the store, so the label shows what was saved.
            remarkText.setText(remark());
        }
    }
}
