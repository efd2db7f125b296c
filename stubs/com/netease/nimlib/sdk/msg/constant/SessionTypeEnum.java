// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.constant.SessionTypeEnum): kind of a conversation.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team
}
