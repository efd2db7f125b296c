/*
 * Binds the signed-in user's uid as a push alias with Getui and, on devices that support it, with
 * OPPO push, and uploads the OPPO registration id to the server. The id reaches registrationId
 * only through a successful onRegister callback from registerOppoPush, which then binds the OPPO
 * alias and uploads the id; before that, uploads carry no id. Unbinding removes the alias from
 * both services and sends the upload with no id. Bind times are stored in the user settings, and
 * the OPPO time is reset to 0 when OPPO reports its aliases unset.
 */
package com.zenroro.club.sv.push;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.mcssdk.mode.SubscribeResult;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.netease.nim.uikit.bean.IMGiftBeanResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushMessageDispatcher {

    /**
     * Static and set only by a successful OPPO registration; it is shared by every later
     * bindOppoAliases upload and is null until then.
     */
    private static String registrationId;

    /***
     * 绑定个推别名
     */
    public static void bindGetuiAlias(Context context){
        int uid= UserState.getInstance().getUid();
        // A uid of 0 skips binding. The bind time is saved only when the Getui bind call
        // returns true.
        if (uid !=0 && PushManager.getInstance().bindAlias(context, uid + "")){
            UserState.getInstance().getSettings().put("getui_bind_time", System.currentTimeMillis());
            AppLogger.getInstance().info("PushMessageDispatcher", "--------------checkGetuiBindAlias 绑定成功----------------");
        }
    }

    /***
     * 绑定OPPO别名
     */
    private static void bindOppoAliases(){
        // Skipped for uid 0, as in the Getui binding, so in that case neither the alias nor the
        // upload is sent.
        int uid= UserState.getInstance().getUid();
        if (uid !=0){
            List<String> list= new ArrayList<>();
            list.add(uid+"");
            AppLogger.getInstance().info("PushMessageDispatcher", "OPPO setAliases:" + uid);
            try {
                // A failure here is logged and does not prevent the upload below.
                com.coloros.mcssdk.PushManager.getInstance().setAliases(list);
            }catch (Exception e){
                AppLogger.getInstance().error("PushMessageDispatcher", "OPPO setAliases-->" + e.getMessage());
            }

             uploadPushId(registrationId);
        }
    }

    private static void uploadPushId(String regId){
        // Starts from the auth parameters and adds pushid only for a non-empty id, so a null id
        // sends the auth parameters alone.
        Map<String, String> params= CommonUtils.getAuthParams();
        if (!TextUtils.isEmpty(regId)) {
            params.put("pushid", regId);
        }
        ApiClient.post(UrlConfig.getApiUrl("/passport/pushid"),
                new RequestParams(params),
                new JsonResponseHandler(IMGiftBeanResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                    }
                });
    }

    /***
     * 绑定个推与OPPO别名
     */
    public static void bindAllAliases(Context context){
        bindGetuiAlias(context);

        // Getui binding always runs; OPPO binding runs only on devices that report OPPO push
        // support.
        if (com.coloros.mcssdk.PushManager.isSupportPush(context)) {
            bindOppoAliases();
        }
    }

    /***
     * 解绑别名
     * @param aliase
     */
    public static void unbindAlias(Context context,String aliase){
        // The Getui result is only logged; the OPPO step below runs whether or not it succeeded.
        if (PushManager.getInstance().unBindAlias(context, aliase, false)){
            AppLogger.getInstance().info("PushMessageDispatcher", "--------------个推解绑成功----------------");
        }
        try {
            // Uses NimSessionHolder's context rather than the context argument; if either OPPO
            // call throws, the exception is logged and the upload is skipped.
            if (com.coloros.mcssdk.PushManager.isSupportPush(NimSessionHolder.getContext())){
                com.coloros.mcssdk.PushManager.getInstance().unsetAlias(aliase);
                uploadPushId(null);
            }
        }catch (Exception e){
            AppLogger.getInstance().error("PushMessageDispatcher", "OPPO unsetAlias-->" + e.getMessage());
        }
    }

    /***
     * 注册OPPO推送
     */
    public static void registerOppoPush(Context context){
        if (com.coloros.mcssdk.PushManager.isSupportPush(context)) {
            com.coloros.mcssdk.PushManager.getInstance().register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", new com.coloros.mcssdk.callback.PushCallback() {

                @Override
                public void onUnRegister(int code) {

                }

                @Override
                public void onGetPushStatus(int code, int status) {

                }

                @Override
                public void onGetAliases(int code, List<SubscribeResult> list) {

                }

                @Override
                public void onRegister(int code, String message) { //主要用于返回RegisterID
                    // Code 0 means success: the message is kept as registrationId, and the OPPO
                    // alias is bound, which also uploads the id.
                    if (code == 0) {
                        AppLogger.getInstance().info("PushMessageDispatcher", "OPPO 注册成功->" + message);
                        registrationId = message;
                        bindOppoAliases();
                    }else {
                        AppLogger.getInstance().error("PushMessageDispatcher", "OPPO 注册失败->" + code);
                    }
                }

                @Override
                public void onGetNotificationStatus(int code, int status) {

                }

                @Override
                public void onSetPushTime(int code, String message) {

                }

                @Override
                public void onSetAliases(int code, List<SubscribeResult> list) {
                    AppLogger.getInstance().info("PushMessageDispatcher", "OPPO onSetAliases:" + list.toString());
                    // The bind time is recorded without checking code.
                    UserState.getInstance().getSettings().put("oppo_bind_time", System.currentTimeMillis());
                }

                @Override
                public void onUnsetAliases(int code, List<SubscribeResult> list) {
                    AppLogger.getInstance().info("PushMessageDispatcher", "OPPO onUnsetAliases:" + list.toString());
                    UserState.getInstance().getSettings().put("oppo_bind_time", (long) 0);
                }

                @Override
                public void onSetUserAccounts(int code, List<SubscribeResult> list) {
                }

                @Override
                public void onUnsetUserAccounts(int code, List<SubscribeResult> list) {
                }

                @Override
                public void onGetUserAccounts(int code, List<SubscribeResult> list) {
                }

                @Override
                public void onSetTags(int code, List<SubscribeResult> list) {
                }

                @Override
                public void onUnsetTags(int code, List<SubscribeResult> list) {
                }

                @Override
                public void onGetTags(int code, List<SubscribeResult> list) {
                }
            });
        }
    }
}
