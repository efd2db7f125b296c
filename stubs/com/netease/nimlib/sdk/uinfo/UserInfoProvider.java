// Stands in for the NIM SDK (com.netease.nimlib.sdk.uinfo.UserInfoProvider): the app's source of user profiles.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
}
