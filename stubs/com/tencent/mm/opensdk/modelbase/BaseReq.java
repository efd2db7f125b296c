// Stand-in for the WeChat OpenSDK's BaseReq: a request sent to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** Whether the request carries what WeChat needs. */
    public abstract boolean checkArgs();
}
