/*
 * Shows the privacy screen: two switches backed by the UserState settings cache (hidden location
 * and hidden wtop) and a row that opens BlackListActivity. onCreate reads both flags before
 * initViews so the switch images start in the right state. A tap flips the field and sends it
 * through pushHiddenStatus to /pushsetting/set. The switch image and the cache change only when
 * the server returns result 1. Hiding the location first asks for confirmation in a CommonDialog;
 * showing it again does not.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.settings.activity.BlackListActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;

public class PrivacyAcitivty extends BaseActivity implements View.OnClickListener {

    private ImageView positionImage;
    private View hiddenWtopLayout;
    private ImageView hiddenWtopImage;
    private MyItemLayout blacklistItem;

    private boolean hiddenLocation;
    private boolean hiddenWtop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        hiddenLocation =
                (boolean) UserState.getInstance().getSettings().get("hidden_location", false);
        // The key is hidden_wtop1, the same key pushHiddenStatus writes back on success.
        hiddenWtop = (boolean) UserState.getInstance().getSettings().get("hidden_wtop1", false);
        initViews();
    }

    public void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText("隐私");
        findViewById(R.id.top_back).setOnClickListener(this);
        positionImage = (ImageView) findViewById(R.id.privacy_position);
        hiddenWtopLayout = findViewById(R.id.privacy_hidden_wtop_layout);
        hiddenWtopImage = (ImageView) findViewById(R.id.privacy_hidden_wtop);
        // The wtop row is set GONE here, and no code in this class shows it again; its image and
        // listener are still set up.
        hiddenWtopLayout.setVisibility(View.GONE);
        positionImage.setOnClickListener(this);
        hiddenWtopImage.setOnClickListener(this);
        setSwitchImage(positionImage, hiddenLocation);
        setSwitchImage(hiddenWtopImage, hiddenWtop);


        blacklistItem = (MyItemLayout) findViewById(R.id.settings_blacklist);
        blacklistItem.setOnClickListener(this);
    }

    private void setSwitchImage(ImageView imageView, boolean status) {
        if (status) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.on));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.off));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.privacy_position:
                // The dialog appears only when going from shown to hidden. Its negative button,
                // 确定隐藏, makes the change, while the positive button, 取消, only closes the dialog.
                if (!hiddenLocation) {
                    final CommonDialog dialog = new CommonDialog(this);
                    dialog.addTextContent("隐藏地理位置后，系统无法将你推荐给附近异性，你将错失与TA们的互动机会！");
                    dialog.setNegativeButton("确定隐藏", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // hiddenLocation is still false here, so the flip sets it true and the
                            // request carries status 0.
                            hiddenLocation = !hiddenLocation;
                            pushHiddenStatus(10, hiddenLocation);
                        }
                    });
                    dialog.setPositiveButton("取消", new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          dialog.dismiss();
                      }
                    });
                    dialog.show();
                } else {
                    hiddenLocation = !hiddenLocation;
                    pushHiddenStatus(10, hiddenLocation);
                }
                break;
            case R.id.privacy_hidden_wtop:
                hiddenWtop = !hiddenWtop;
                pushHiddenStatus(18, hiddenWtop);
                break;
            case R.id.settings_blacklist:
                Intent intent = new Intent(this, BlackListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Status is inverted: enabled true sends "0" and false sends "1". Example: hiding the location
     * sends type 10 with status 0. A result other than 1 changes nothing and shows nothing; only a
     * network failure shows a toast.
     */
    public void pushHiddenStatus(final int type, final boolean enabled) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("type", type + "");
        if (enabled) {
            params.put("status", "0");
        } else {
            params.put("status", "1");
        }
        ApiClient.post(UrlConfig.getApiUrl("/pushsetting/set"),
                new RequestParams(params),
                new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse resp) {
                        if (resp.getResult() == 1) {
                            if (type == 10) {
                                // The image is redrawn from the field only here, so it shows the
                                // old state until the reply arrives and stays unchanged if the
                                // request fails.
                                setSwitchImage(positionImage, hiddenLocation);
                                UserState.getInstance().getSettings().put("hidden_location",
                                        hiddenLocation);
                            } else if (type == 18) {
                                setSwitchImage(hiddenWtopImage, hiddenWtop);
                                UserState.getInstance().getSettings().put("hidden_wtop1", hiddenWtop);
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
