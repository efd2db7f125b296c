/*
 * Shows and edits the stranger-message filters: one on/off switch and five pickers (sex, approve,
 * charm level, energy level, distance). Each picker value is an index into a fixed option array.
 * onCreate loads the cached values from the UserState settings into fields and row labels. Each
 * row opens a shared picker overlay, and pickerType records which row opened it. Every change
 * updates the field and label at once, then is sent to /pushsetting/set as a type/status pair. The
 * cached setting is rewritten only when the server answers with result 1.
 */
package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.PickerScrollView;
import com.zenroro.club.sv.bean.Pickers;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 高级隐私设置
 *
 */
public class PreventActivity extends BaseActivity implements View.OnClickListener {

    private TextView topTitle;
    private RelativeLayout topBack;

    private MyItemLayout preventItem;
    private TextView preventTips;
    private View preventSettings;
    private View sexItem;
    private View videoItem;
    private View charmItem;
    private View energyItem;
    private View distanceItem;
    private TextView sexContent;
    private TextView videoContent;
    private TextView charmContent;
    private TextView energyContent;
    private TextView distanceContent;
    /**
     * Tells confirmPicker which row opened the picker: 1 sex, 2 approve (video row), 3 charm, 4
     * energy, 5 distance. It is set back to 0 after a confirm.
     */
    private int pickerType;
    private ViewGroup pickerLayout;
    private PickerScrollView pickerContent;
    private TextView pickerOk;
    private TextView pickerCancel;

    /**
     * True shows the preventSettings container and is sent to the server as status 0; false hides
     * it and is sent as status 1.
     */
    private boolean preventEnabled;
    private int sexSetting;
    private int approveSetting;
    private int charmLevelSetting;
    private int energyLevelSetting;
    private int distanceSetting;
    /**
     * An option's position in its array is the value sent and stored: showPicker uses it as each
     * entry's id, and confirmPicker parses it back. Reordering or inserting entries changes what
     * every stored value means.
     */
    private String[] sexOptions = { "不限", "男", "女" };
    private String[] approveOptions = { "不限", "已认证" };
    private String[] levelOptions = { "不限", "1级及以上", "5级及以上", "10级及以上" };
    private String[] distanceOptions = { "不限", "10公里以内", "60公里以内" };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prevent_layout);
        // Views must be looked up before loadSettings writes labels and switch images into them.
        initViews();
        initListeners();
        loadSettings();

        // getSex() == 2 picks the first layout: energy level is shown while the video and charm
        // rows are hidden. Any other value shows video and charm and hides energy.
        if(UserState.getInstance().getSex()==2){
            preventTips.setText("关闭后，将只有密友和你关注的人，能向你发消息，同时系统将不再向男生推荐你");
            videoItem.setVisibility(View.GONE);charmItem.setVisibility(View.GONE);energyItem.setVisibility(View.VISIBLE);
        }else{
            preventTips.setText("关闭后，将只有密友和你关注的人，能向你发消息，同时系统将不再向女生推荐你");
            videoItem.setVisibility(View.VISIBLE);charmItem.setVisibility(View.VISIBLE);energyItem.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        preventItem.setRightImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field, switch image and row visibility change right away; only the cached
                // setting waits for the server. Example: turning the switch on sends type 7 with
                // status 0.
                preventEnabled = !preventEnabled;
                pushSetting(7, preventEnabled ? 0 : 1);
                setItemImage(preventItem, preventEnabled);
                refreshSettingsVisibility();
            }
        });
    }

    private void loadSettings() {
        // The casts expect the cache to hold a Boolean or an Integer for these keys. A missing key
        // falls back to false or 0.
        preventEnabled = (boolean) UserState.getInstance().getSettings().get("setting_prevent", false);
        sexSetting = (int) UserState.getInstance().getSettings().get("setting_imdnd_sex", 0);
        approveSetting = (int) UserState.getInstance().getSettings().get("setting_imdnd_approve", 0);
        charmLevelSetting = (int) UserState.getInstance().getSettings().get("setting_imdnd_level", 0);
        // Charm and energy read the same cached key, so both always start with the same index.
        energyLevelSetting = (int) UserState.getInstance().getSettings().get("setting_imdnd_level", 0);
        distanceSetting = (int) UserState.getInstance().getSettings().get("setting_imdnd_location", 0);
        // A cached index outside its array is skipped, so the row keeps the label its layout
        // defines and nothing throws.
        if (sexSetting >= 0 && sexSetting < sexOptions.length) {
            sexContent.setText(sexOptions[sexSetting]);
        }
        if (approveSetting >= 0 && approveSetting < approveOptions.length) {
            videoContent.setText(approveOptions[approveSetting]);
        }
        if (charmLevelSetting >= 0 && charmLevelSetting < levelOptions.length) {
            charmContent.setText(levelOptions[charmLevelSetting]);
        }
        if (energyLevelSetting >= 0 && energyLevelSetting < levelOptions.length) {
            energyContent.setText(levelOptions[energyLevelSetting]);
        }
        if (distanceSetting >= 0 && distanceSetting < distanceOptions.length) {
            distanceContent.setText(distanceOptions[distanceSetting]);
        }
        setItemImage(preventItem, preventEnabled);
        refreshSettingsVisibility();
    }

    private void setItemImage(MyItemLayout item, boolean status) {
        if (status) {
            item.setRightImg(getResources().getDrawable(R.drawable.on));
        } else {
            item.setRightImg(getResources().getDrawable(R.drawable.off));
        }
    }

    private void refreshSettingsVisibility() {
        if (preventEnabled) {
            preventSettings.setVisibility(View.VISIBLE);
        } else {
            preventSettings.setVisibility(View.GONE);
        }
    }

    public void initViews() {
        topTitle = (TextView) findViewById(R.id.top_title);
        topBack = (RelativeLayout) findViewById(R.id.top_back);

        topTitle.setText("陌生人消息接收设置");
        topBack.setOnClickListener(this);

        preventItem = (MyItemLayout) findViewById(R.id.settings_prevent);
        preventTips = (TextView) findViewById(R.id.settings_prevent_tips);
        preventSettings = findViewById(R.id.settings_prevent_settings);
        sexItem = findViewById(R.id.settings_prevent_sex);
        sexContent = (TextView) findViewById(R.id.settings_prevent_sex_content);
        sexItem.setOnClickListener(this);
        videoItem = findViewById(R.id.settings_prevent_video);
        videoContent = (TextView) findViewById(R.id.settings_prevent_video_content);
        videoItem.setOnClickListener(this);
        charmItem = findViewById(R.id.settings_prevent_charm);
        charmContent = (TextView) findViewById(R.id.settings_prevent_charm_content);
        charmItem.setOnClickListener(this);
        energyItem = findViewById(R.id.settings_prevent_energy);
        energyContent = (TextView) findViewById(R.id.settings_prevent_energy_content);
        energyItem.setOnClickListener(this);
        distanceItem = findViewById(R.id.settings_prevent_distance);
        distanceContent = (TextView) findViewById(R.id.settings_prevent_distance_content);
        distanceItem.setOnClickListener(this);

        // Making pickerLayout clickable keeps taps from reaching the views beneath it. Its id has
        // no case in onClick, so such a tap does nothing.
        pickerLayout = (ViewGroup) findViewById(R.id.picker_layout);
        pickerLayout.setOnClickListener(this);
        pickerContent = (PickerScrollView) findViewById(R.id.picker_content);
        pickerOk = (TextView) findViewById(R.id.picker_ok);
        pickerCancel = (TextView) findViewById(R.id.picker_cancel);

        pickerOk.setOnClickListener(this);
        pickerCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            // Cancel only hides the overlay and leaves pickerType set; showPicker assigns it again
            // before the picker can next be confirmed.
            case R.id.picker_cancel:
                pickerLayout.setVisibility(View.GONE);
                break;
            case R.id.picker_ok:
                confirmPicker();
                break;
            case R.id.settings_prevent_sex:
                showPicker(1);
                break;
            case R.id.settings_prevent_video:
                showPicker(2);
                break;
            case R.id.settings_prevent_charm:
                showPicker(3);
                break;
            case R.id.settings_prevent_energy:
                showPicker(4);
                break;
            case R.id.settings_prevent_distance:
                showPicker(5);
                break;
        }
    }

    /**
     * Builds one Pickers entry per option, using the index as its text id, preselects the current
     * index and shows the overlay. An unknown type leaves options null and the overlay hidden.
     * Example: type 5 with distanceSetting 1 lists ids 0, 1 and 2 and preselects 10公里以内.
     */
    private void showPicker(int type) {
        pickerType = type;
        List<Pickers> pickerArray = new ArrayList<>();
        String[] options;
        int optionIndex;
        if (pickerType == 1) {
            options = sexOptions;
            optionIndex = sexSetting;
        } else if (pickerType == 2) {
            options = approveOptions;
            optionIndex = approveSetting;
        } else if (pickerType == 3) {
            options = levelOptions;
            optionIndex = charmLevelSetting;
        } else if (pickerType == 4) {
            options = levelOptions;
            optionIndex = energyLevelSetting;
        } else if (pickerType == 5) {
            options = distanceOptions;
            optionIndex = distanceSetting;
        } else {
            options = null;
            optionIndex = 0;
        }
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                Pickers p = new Pickers(options[i], i+"");
                pickerArray.add(p);
            }
            pickerContent.setData(pickerArray);
            pickerContent.setSelected(optionIndex);
            pickerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the entry under the wheel, turns its id back into the index, then stores it in the
     * field chosen by pickerType, relabels the row and pushes it. Example: picking 60公里以内 on the
     * distance picker gives id 2, so distanceSetting becomes 2 and type 608 is sent with status 2.
     */
    private void confirmPicker() {
        pickerLayout.setVisibility(View.GONE);
        String content = pickerContent.getCurrentPickers().getShowContent();
        int settings = Integer.valueOf(pickerContent.getCurrentPickers().getShowId());
        if (pickerType == 1) {
            sexSetting = settings;
            sexContent.setText(content);
            pushSetting(600, settings);
        } else if (pickerType == 2) {
            approveSetting = settings;
            videoContent.setText(content);
            pushSetting(603, settings);
        } else if (pickerType == 3) {
            charmLevelSetting = settings;
            charmContent.setText(content);
            pushSetting(604, settings);
        } else if (pickerType == 4) {
            energyLevelSetting = settings;
            energyContent.setText(content);
            // Energy sends the same server type 604 as charm, and the success handler saves it
            // under the same level key.
            pushSetting(604, settings);
        } else if (pickerType == 5) {
            distanceSetting = settings;
            distanceContent.setText(content);
            pushSetting(608, settings);
        }
        // After this reset, a confirm without a fresh showPicker matches no branch and changes no
        // setting.
        pickerType = 0;
    }

    /**
     * Sends one setting with the auth params plus type and status. On result 1 the matching cache
     * key is written, so the next loadSettings sees it. Any other result shows the server's
     * message, and a network failure shows the generic error. Fields and labels keep the new value
     * in every case.
     */
    public void pushSetting(final int type, final int status) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("type", type + "");
        params.put("status", status + "");
        ApiClient.post(UrlConfig.getApiUrl("/pushsetting/set"),
                new RequestParams(params),
                new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse resp) {
                        if (resp.getResult() == 1) {
                            if (type == 7) {
                                // Type 7 saves preventEnabled as it is when the reply arrives, not
                                // the status that was sent.
                                UserState.getInstance().getSettings().put("setting_prevent",
                                        preventEnabled);
                            } else if (type == 600) {
                                UserState.getInstance().getSettings().put("setting_imdnd_sex", status);
                            } else if (type == 603) {
                                UserState.getInstance().getSettings().put("setting_imdnd_approve", status);
                            } else if (type == 604) {
                                UserState.getInstance().getSettings().put("setting_imdnd_level", status);
                            } else if (type == 608) {
                                UserState.getInstance().getSettings().put("setting_imdnd_location", status);
                            }
                        } else {
                            CommonUtils.showToast(resp.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        CommonUtils.showToast(getString(R.string.fail_to_net));
                    }
                });
    }
}
