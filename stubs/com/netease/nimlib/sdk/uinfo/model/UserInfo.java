// Stands in for the NIM SDK (com.netease.nimlib.sdk.uinfo.model.UserInfo): name and avatar of an account.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getName();

    String getAvatar();
}
