/*
 * Main settings menu: each row starts its own screen, and the exit item asks for confirmation
 * before logging out. Confirming calls onClickQuit, which logs out through LoginManager, closes
 * every other activity on ActivityStack, opens LoginActivity with a slide-up transition and then
 * finishes this screen. The quitting flag makes that sequence run at most once per instance.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.my.activity.ConversationActivity;
import com.zenroro.club.sv.my.activity.PrivacyAcitivty;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.mi.xiong.R;

/**
 * ********************************************
 * <p>
 * Description :系统设置
 * ********************************************
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private MyItemLayout privacyItem;
    private MyItemLayout accountSafetyItem;
    private RelativeLayout nobleLayout;
    private MyItemLayout commonItem;
    private TextView exitView;
    private LinearLayout callLayout;

    /**
     * 是否正在退出登录
     **/
    private boolean quitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
    }

    /**
     * The title and back bar are kept as locals because they are only set up here.
     */
    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText(getString(R.string.my_settings));
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.top_back);
        backLayout.setOnClickListener(this);

        accountSafetyItem = (MyItemLayout) findViewById(R.id.settings_account_safety);
        callLayout = (LinearLayout) findViewById(R.id.setting_call);
        privacyItem = (MyItemLayout) findViewById(R.id.settings_privacy);
        nobleLayout = (RelativeLayout) findViewById(R.id.settings_noble);
        commonItem = (MyItemLayout) findViewById(R.id.settings_common);
        exitView = (TextView) findViewById(R.id.settings_exit);

        accountSafetyItem.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        nobleLayout.setOnClickListener(this);
        commonItem.setOnClickListener(this);
        exitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every clickable view from initViews routes here by id; any other id is ignored.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.setting_call:
                Intent intent = new Intent(this, ConversationActivity.class);
                startActivity(intent);
                break;
            case R.id.settings_account_safety:
                // 账号安全
                startActivity(new Intent(this, AccountSafetyActivity.class));
                break;
            case R.id.settings_privacy:
                // 隐私设置
                startActivity(new Intent(this, PrivacyAcitivty.class));
                break;
            case R.id.settings_noble:
                // 贵族设置
                startActivity(new Intent(this, NobleSettingActivity.class));
                break;
            case R.id.settings_common:
                // 通用设置
                startActivity(new Intent(this, CommonSettingsActivity.class));
                break;
            case R.id.settings_exit:
                // 退出登录
                showQuitDialog();
                break;
            default:
                break;
        }
    }

    private void showQuitDialog() {
        final CommonDialog commonDialog = new CommonDialog(this);
        // Tapping outside closes the dialog the same way as the cancel button, without logging
        // out.
        commonDialog.setCanceledOnTouchOutside(true);

        commonDialog.addTextContent("确定要退出登录吗？");

        commonDialog.setPositiveButton(getResources().getString(R.string.btn_ok),
                view -> {
                    // Quit runs before dismiss; onClickQuit finishes the activity, and the dialog
                    // is still dismissed explicitly.
                    onClickQuit();
                    commonDialog.dismiss();
                });
        commonDialog.setNegativeButton(getResources().getString(R.string.btn_cancel),
                view -> commonDialog.dismiss());

        commonDialog.show();
    }

    @Override
    protected void onClickQuit() {
        // Returns at once on a second call that arrives before finish takes effect.
        if (quitting) {
            return;
        }
        quitting = true;
        LoginManager.getInstance().logout();
        // Other activities are closed before LoginActivity starts, so the new login screen is not
        // among them and this screen finishes itself last.
        ActivityStack.finishAllExcept(SettingsActivity.this);
        Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
        startActivity(intent);
        // 从底部进入动画
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.alpha_out);
        finish();
    }

}
