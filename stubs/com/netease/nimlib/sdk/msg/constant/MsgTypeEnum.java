// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.constant.MsgTypeEnum): kind of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, image, audio, video, location, file, notification, tip, custom
}
