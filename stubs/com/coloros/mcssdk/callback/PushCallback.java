// Stand-in for OPPO push (ColorOS mcssdk)'s PushCallback.
package com.coloros.mcssdk.callback;

import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.List;

public interface PushCallback {
    void onRegister(int responseCode, String registerID);
    void onUnRegister(int responseCode);
    void onGetPushStatus(int responseCode, int status);
    void onGetNotificationStatus(int responseCode, int status);
    void onSetPushTime(int responseCode, String pushTime);
    void onGetAliases(int responseCode, List<SubscribeResult> aliases);
    void onSetAliases(int responseCode, List<SubscribeResult> aliases);
    void onUnsetAliases(int responseCode, List<SubscribeResult> aliases);
    void onSetUserAccounts(int responseCode, List<SubscribeResult> accounts);
    void onUnsetUserAccounts(int responseCode, List<SubscribeResult> accounts);
    void onGetUserAccounts(int responseCode, List<SubscribeResult> accounts);
    void onSetTags(int responseCode, List<SubscribeResult> tags);
    void onUnsetTags(int responseCode, List<SubscribeResult> tags);
    void onGetTags(int responseCode, List<SubscribeResult> tags);
}
