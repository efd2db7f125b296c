// Stand-in for the WeChat OpenSDK's SendAuth: the sign-in request and WeChat's answer to it.
package com.tencent.mm.opensdk.modelmsg;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;

        @Override
        public boolean checkArgs() {
            return !TextUtils.isEmpty(scope);
        }
    }

    /** With ErrCode.ERR_OK, the code that the app's server exchanges for the WeChat user who signed in. */
    public static class Resp extends BaseResp {
        public String code;
    }
}
