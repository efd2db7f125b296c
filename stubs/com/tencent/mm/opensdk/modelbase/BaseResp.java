// Stand-in for the WeChat OpenSDK's BaseResp: WeChat's answer to a request.
package com.tencent.mm.opensdk.modelbase;

/**
 * The SDK's BaseResp also carries errStr, transaction and openId; this stub keeps only errCode.
 */
public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    /** ErrCode.ERR_OK when WeChat did what was asked. */
    public int errCode;
}
