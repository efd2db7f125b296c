/*
 * Screen with three on/off switches for incoming audio invitations, video invitations and night
 * quiet hours, plus an entry that opens PreventActivity. loadSettings reads the cached flags from
 * UserState's settings and draws each switch icon. A tap flips the matching field, redraws the
 * icon right away and posts the change to the push settings endpoint with a type code. Only a
 * successful response writes the field back to the cache. initView has to run before bindListeners
 * and loadSettings, because both use the views it looks up.
 */
package com.zenroro.club.sv.my.activity;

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
import com.mi.xiong.R;

import java.util.HashMap;

public class ConversationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These fields hold the current toggle state for this screen. A tap flips the field before the
     * request is sent, and a failed request leaves the field and icon flipped while the cache
     * keeps its old value.
     */
    private boolean audioOn;
    private boolean videoOn;
    private boolean nightOn;

    private TextView topTitle;
    private RelativeLayout topBack;

    private MyItemLayout audioItem;
    private MyItemLayout videoItem;
    private MyItemLayout nightItem;
    private MyItemLayout preventItem;
    private TextView nightTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converstion_layout);

        initView();
        bindListeners();
        loadSettings();

        // A sex value of 2 selects the wording about invitations from male users. Every other
        // value gets the wording about female users.
        if(UserState.getInstance().getSex()==2)
        {
            audioItem.setTextTitle("接收陌生男生语音邀请");
            videoItem.setTextTitle("接收陌生男生视频邀请");
            nightTipsView.setText("开启后，每天23:00~8:00，收到男生语音/视频邀请，都不会响铃提醒。");
        }else {
            audioItem.setTextTitle("接收陌生女生语音邀请");
            videoItem.setTextTitle("接收陌生女生视频邀请");
            nightTipsView.setText("开启后，每天23:00~8:00，收到女生语音/视频邀请，都不会响铃提醒。");
        }
    }

    private void bindListeners() {
        audioItem.setRightImgClick(v -> {
            audioOn = !audioOn;
            // The type codes 8, 9 and 14 are matched in saveSetting's success branch to choose
            // which cache key to update.
            saveSetting(8, audioOn);
            updateSwitchIcon(audioItem, audioOn);
        });

        videoItem.setRightImgClick(v -> {
            videoOn = !videoOn;
            saveSetting(9, videoOn);
            updateSwitchIcon(videoItem, videoOn);
        });

        nightItem.setRightImgClick(v -> {
            nightOn = !nightOn;
            saveSetting(14, nightOn);
            updateSwitchIcon(nightItem, nightOn);
        });

        preventItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConversationActivity.this,PreventActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadSettings() {
        // A missing key reads as false. The cast requires each stored value to be a Boolean.
        audioOn = (Boolean) UserState.getInstance().getSettings().get("setting_sppedaudio", false);
        videoOn = (Boolean) UserState.getInstance().getSettings().get("setting_sppedviedo", false);
        nightOn = (Boolean) UserState.getInstance().getSettings().get("setting_imdnd_night", false);

        updateSwitchIcon(audioItem, audioOn);
        updateSwitchIcon(videoItem, videoOn);
        updateSwitchIcon(nightItem, nightOn);
    }

    private void updateSwitchIcon(MyItemLayout layout, boolean checked) {
        if (checked) {
            // The on and off drawables are the only two states shown. The icon follows the boolean
            // passed in, not the cached setting.
            layout.setRightImg(getResources().getDrawable(R.drawable.on));
        } else {
            layout.setRightImg(getResources().getDrawable(R.drawable.off));
        }
    }

    public void initView() {

        topTitle = (TextView) findViewById(R.id.top_title);
        topBack = (RelativeLayout) findViewById(R.id.top_back);
        // The screen title is set here, not in the layout.
        topTitle.setText("防骚扰");
        topBack.setOnClickListener(this);

        audioItem = (MyItemLayout) findViewById(R.id.settings_Strangeseniors_au);
        videoItem = (MyItemLayout) findViewById(R.id.settings_Strangeseniors_vu);
        nightTipsView = (TextView) findViewById(R.id.settings_night_tips);
        nightItem = (MyItemLayout) findViewById(R.id.settings_night);
        preventItem = (MyItemLayout) findViewById(R.id.settings_prevent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        }
    }

    public void saveSetting(final int type, boolean check) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // The type code is sent as a decimal string, for example "8".
        params.put("type", type + "");
        // The status value is the inverse of the switch: turning a switch on sends "0", and
        // turning it off sends "1". For example, enabling audio posts type=8 and status=0.
        if (check) {
            params.put("status", "0");
        } else {
            params.put("status", "1");
        }
        ApiClient.post(UrlConfig.getApiUrl("/pushsetting/set"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse msg) {
                if (msg.getResult() == 1) {
                    if (type == 8) {
                        // The field's value at response time is cached, not the check argument.
                        // After two quick taps, each success writes the latest state.
                        UserState.getInstance().getSettings().put("setting_sppedaudio", audioOn);
                    } else if (type == 9) {
                        UserState.getInstance().getSettings().put("setting_sppedviedo", videoOn);
                    } else if (type == 14) {
                        UserState.getInstance().getSettings().put("setting_imdnd_night", nightOn);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A network failure shows only a toast, and the switch is not flipped back.
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }
}
