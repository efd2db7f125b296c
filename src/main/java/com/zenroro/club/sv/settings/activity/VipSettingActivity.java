/*
 * A VIP settings screen with three entries: an invisible-mode switch, a chat-background picker and
 * a message-bubble shop link. onCreate reads the cached invisible flag, builds the views, then
 * fetches the user's own profile in the background to set isVip, which gates the chat-background
 * entry. Turning invisible mode on goes through a server check, then a confirmation dialog, then
 * updatePushSetting. Turning it off calls updatePushSetting directly. In both directions the flag
 * and switch icon change before the server answers, and the cached setting is written only when
 * the server reports success.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.vip.activity.MsgChatSelectBgActivity;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VipSettingActivity extends BaseActivity implements View.OnClickListener{
    private MyItemLayout invisibleItem,chatBgItem,msgBubbleItem;
    /**
     * Mirrors the switch state, seeded from the cached setting with a default of false.
     */
    private boolean invisibleEnabled;
    /**
     * Stays false until loadVipStatus succeeds, so tapping the chat background before the reply
     * arrives shows the membership dialog.
     */
    private boolean isVip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_settings);
        invisibleEnabled = (Boolean) UserState.getInstance().getSettings().get("setting_vip_invisible",false);
        initViews();
        loadVipStatus();
    }

    public void initViews() {
        TextView tv_top=((TextView)this.findViewById(R.id.top_title));
        tv_top.setText("");
        findViewById(R.id.top_back).setOnClickListener(this);
        invisibleItem= (MyItemLayout) this.findViewById(R.id.settings_vip_invisible);
        chatBgItem = (MyItemLayout)this.findViewById(R.id.settings_vip_chat_bg);
        msgBubbleItem = (MyItemLayout)this.findViewById(R.id.settings_vip_msg_bubble);

        chatBgItem.setOnClickListener(this);
        msgBubbleItem.setOnClickListener(this);

        //隐身模式
        invisibleItem.setRightImgClick(view -> {
            // Enabling requires the membership check; disabling is applied at once without one.
            if (!invisibleEnabled) {
                checkVipPushSetting(); // 验证vip权限
            } else {
                invisibleEnabled = false;
                // Type 22 is the push-setting type used for invisible mode in both directions.
                updatePushSetting(22, invisibleEnabled); // 请求关闭设置 , 不需要权限
                updateSwitchIcon(invisibleItem, invisibleEnabled);
            }
        });

        // Draws the initial switch state from the cached flag, before any server reply.
        updateSwitchIcon(invisibleItem,invisibleEnabled);

    }


    private void updateSwitchIcon(MyItemLayout itemLayout, boolean result) {
        if (result) {
            itemLayout.setRightImg(getResources().getDrawable(R.drawable.on));
        } else {
            itemLayout.setRightImg(getResources().getDrawable(R.drawable.off));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back:{
                this.finish();
            }break;
            // Depends on isVip from loadVipStatus; non-members get the dialog that links to the
            // membership page.
            case R.id.settings_vip_chat_bg:{
                if(isVip){
                    startActivity(new Intent(VipSettingActivity.this, MsgChatSelectBgActivity.class));
                } else {
                    showVipDialog("该功能仅限会员使用，开通会员，轻松尊享各种特权！", false);
                }
            }break;
            case R.id.settings_vip_msg_bubble:{
                JumpRouter.handleRoute(new WeakReference<Context>(VipSettingActivity.this), "my_magic_mall", null);
            }break;
        }
    }



    /**
     * The status sent is the inverse of the flag: enabled sends "0", disabled sends "1".
     */
    private void updatePushSetting(final int type, final boolean result) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("type",""+type);
        if (result) {
            params.put("status","0");
        } else {
            params.put("status","1");
        }

        ApiClient.post(UrlConfig.getApiUrl("/pushsetting/set"), new RequestParams(params),
                new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // On success the icon is redrawn and the cache is updated from the field
                        // invisibleEnabled, not from the result parameter; every caller sets the
                        // field to the same value before calling. Result 10 shows the membership
                        // dialog with the server's message, and any other result shows that
                        // message as a toast.
                        if (response.getResult() == 1) {

                            updateSwitchIcon(invisibleItem, invisibleEnabled);
                            UserState.getInstance().getSettings().put("setting_vip_invisible", Boolean.valueOf(invisibleEnabled));
                        } else if(response.getResult()== 10){
                            showVipDialog(response.getMsg(), false);
                        }else{
                            CommonUtils.showToast(response.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // A network failure only shows a toast. invisibleEnabled and the icon keep
                        // the value set before the request, while the cached setting is left
                        // unchanged.
                        CommonUtils.showToast(VipSettingActivity.this.getString(R.string.fail_to_net));
                    }
                });
    }


    /**
     * Result 1 shows the confirmation dialog that enables invisible mode. Any other result shows
     * the dialog that opens the membership page. Both show the server's message.
     */
    private void checkVipPushSetting() {
        ApiClient.post(UrlConfig.getApiUrl("/u/member/ckPushset"), new RequestParams(CommonUtils.getAuthParams()),
                new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            //vip  弹出弹窗
                            showVipDialog(response.getMsg(),true);
                        } else {
                            //非vip  弹出弹窗
                            showVipDialog(response.getMsg(),false);
                        }

                    }

                    @Override
                    public void onFailure(Throwable error) {
                        CommonUtils.showToast(VipSettingActivity.this.getString(R.string.fail_to_net));
                    }
                });
    }


    private void loadVipStatus(){
        HashMap<String,String>params= CommonUtils.getAuthParams();
        // Passes the user's own uid as touid, so the reply describes the current user.
        params.put("touid",""+ UserState.getInstance().getUid());
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/user/space"), new RequestParams(params),

            new JsonResponseHandler(ToUserRoomInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    ToUserRoomInfoResponse userInfo = (ToUserRoomInfoResponse) response;
                    if (userInfo.getData() != null) {
                        ToUserRoomInfoResponse.ToUserRoom data = userInfo.getData();
                        // A member record with a type above 0 means VIP. A result other than 1, or
                        // null data, leaves isVip as it was.
                        if(data.getMember()!=null&&data.getMember().getType()>0){
                            isVip=true;
                        }else{
                            isVip=false;
                        }
                    }
                }
            }
            @Override
            public void onFailure(Throwable error) {
                    CommonUtils.showToast(VipSettingActivity.this.getString(R.string.fail_to_net));
            }
        });
    }




    /**
     * isvip picks the positive button's action: true enables invisible mode, false opens the
     * membership web page. The negative button only closes the dialog.
     */
    private void showVipDialog(String str,boolean isvip){
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.addTextContent(str);
        commonDialog.setNegativeButton("", view -> commonDialog.dismiss());
        if(isvip){
            commonDialog.setPositiveButton("",view -> {
                commonDialog.dismiss();
                // The flag and icon are updated before the request completes. updatePushSetting
                // reads this field again when the reply arrives.
                invisibleEnabled = true;
                updatePushSetting(22, invisibleEnabled); // 请求开启
                updateSwitchIcon(invisibleItem, invisibleEnabled);
            });
        }else{
            commonDialog.setPositiveButton("",view -> {
                commonDialog.dismiss();
                JumpRouter.openWebPage(VipSettingActivity.this, "", UrlConfig.getApiUrl("/event/jump/member"));
            });
        }

        commonDialog.show();
    }

}
