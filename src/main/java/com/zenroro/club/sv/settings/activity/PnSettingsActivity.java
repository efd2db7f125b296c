/*
 * Shows four push-notification switches and a banner that leads to the system notification
 * settings when notifications are off for the app. Each switch starts from a value cached in
 * UserState's settings, flips its field and icon at once on tap, and posts the new value to
 * /pushsetting/set with a numeric type from 1 to 4. The cache is written back only when the server
 * reports result 1. onCreate must run initViews before initListeners and loadSettings, since both
 * use the views it finds; a separate row opens BeginRemindActivity.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.NotificationUtil;
import com.mi.xiong.R;

import java.util.HashMap;

/**
 * Implements OnClickListener so one onClick handles the back bar, the notification banner and the
 * begin-remind row; the switch icons use their own anonymous listeners.
 */
public class PnSettingsActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private RelativeLayout backLayout;

    private View notificationView;

    private MyItemLayout blackItem;
    /**
     * These four booleans are local copies of the switch states, seeded by loadSettings and
     * flipped before each request; previewEnabled drives blackItem and is sent as type 1.
     */
    private boolean previewEnabled;

    private MyItemLayout strangerItem;
    private boolean strangerEnabled;

    private MyItemLayout sweetItem;
    private boolean sweetEnabled;

    private MyItemLayout feeItem;
    private boolean feeEnabled;

    // 开展提醒
    private MyItemLayout beginRemindItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pn_settings_layout);
        initViews();
        initListeners();
        loadSettings();
    }

    /**
     * The check runs on every resume rather than once in onCreate, so returning from the system
     * settings screen hides the banner once notifications are allowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 如果没开启通知，展示通知
        if (!NotificationUtil.isNotificationEnabled(PnSettingsActivity.this)) {
            notificationView.setVisibility(View.VISIBLE);
            // The listener is attached only while the banner is shown.
            notificationView.setOnClickListener(this);
        } else {
            notificationView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.top_title);
        backLayout = (RelativeLayout) findViewById(R.id.top_back);
        titleView.setText("消息通知");

        notificationView = findViewById(R.id.chat_settings_notification);

        blackItem = (MyItemLayout) findViewById(R.id.chat_settings_black);

        strangerItem = (MyItemLayout) findViewById(R.id.settings_stranger);

        sweetItem = (MyItemLayout) findViewById(R.id.settings_sweet);

        feeItem = (MyItemLayout) findViewById(R.id.settings_fee);

        beginRemindItem = (MyItemLayout) findViewById(R.id.settings_beginremind);
        strangerItem.setTextTitle("陌生人");
    }

    private void initListeners() {
        backLayout.setOnClickListener(this);

        // Each switch follows the same order: flip the field, send it, then repaint the icon from
        // the new value, so the icon changes before the server replies.
        blackItem.setRightImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewEnabled = !previewEnabled;
                // Type 1 pairs with the setting_preview key in loadSettings and in setPushStatus's
                // success handler; types 2, 3 and 4 pair with stranger, sweet and fee the same
                // way.
                setPushStatus(1, previewEnabled);
                setItemState(blackItem, previewEnabled);
            }
        });

        strangerItem.setRightImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strangerEnabled = !strangerEnabled;
                setPushStatus(2, strangerEnabled);
                setItemState(strangerItem, strangerEnabled);
            }
        });

        sweetItem.setRightImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sweetEnabled = !sweetEnabled;
                setPushStatus(3, sweetEnabled);
                setItemState(sweetItem, sweetEnabled);
            }
        });

        feeItem.setRightImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feeEnabled = !feeEnabled;
                setPushStatus(4, feeEnabled);
                setItemState(feeItem, feeEnabled);
            }
        });

        beginRemindItem.setOnClickListener(this);
    }

    private void loadSettings() {
        // Each key defaults to false when absent, so an empty cache shows every switch off.
        previewEnabled = (Boolean) UserState.getInstance().getSettings().get("setting_preview", false);
        strangerEnabled = (Boolean) UserState.getInstance().getSettings().get("setting_stranger", false);
        sweetEnabled = (Boolean) UserState.getInstance().getSettings().get("setting_sweet", false);
        feeEnabled = (Boolean) UserState.getInstance().getSettings().get("setting_fee", false);

        // Icons are painted only after all four fields are read; setItemState reads nothing but
        // the boolean it is given.
        setItemState(blackItem, previewEnabled);
        setItemState(strangerItem, strangerEnabled);
        setItemState(sweetItem, sweetEnabled);
        setItemState(feeItem,feeEnabled);
    }

    /**
     * Shows the on drawable for true and the off drawable for false.
     */
    private void setItemState(MyItemLayout settingItem, boolean state) {
        if (state) {
            settingItem.setRightImg(getResources().getDrawable(R.drawable.on));
        } else {
            settingItem.setRightImg(getResources().getDrawable(R.drawable.off));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.chat_settings_notification:
                NotificationUtil.openNotificationSettings(this);
                break;
            case R.id.settings_beginremind:
                Intent intent = new Intent(this, BeginRemindActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Status is inverted relative to the switch: an enabled switch sends "0" and a disabled one
     * "1". For example, turning strangers on sends type=2 and status=0 along with the auth params.
     */
    public void setPushStatus(final int type, final boolean isOpen) {

        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("type", "" + type);
        if (isOpen) {
            params.put("status", "0");
        } else {
            params.put("status", "1");
        }

        ApiClient.post(UrlConfig.getApiUrl("/pushsetting/set"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse t) {
                // Writes the field's value at reply time, not isOpen, into the cache; a result
                // other than 1 leaves the cache unchanged and shows no message.
                if (t.getResult() == 1) {
                    if (type == 1) {
                        UserState.getInstance().getSettings().put("setting_preview", previewEnabled);
                    } else if (type == 2) {
                        UserState.getInstance().getSettings().put("setting_stranger", strangerEnabled);
                    }else if (type ==3){
                        UserState.getInstance().getSettings().put("setting_sweet", sweetEnabled);
                    }else if (type ==4){
                        UserState.getInstance().getSettings().put("setting_fee", feeEnabled);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }
}
