package com.mi.xiong.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenroro.club.sv.login.account.LoginManager;

/**
 * WeChat hands its sign-in answer to this activity, which takes it as WXPayEntryActivity takes a pay result and
 * passes it to LoginManager.
 */
public class WXEntryActivity extends WXPayEntryActivity {

    /**
     * Replaces the parent's onResp, so a sign-in answer never touches PayFlags.
     */
    @Override
    public void onResp(BaseResp resp) {
        LoginManager.getInstance().onWechatAuth(resp);
        finish();
    }
}
