// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.constant.AttachStatusEnum): transfer state of an attachment.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    transferring, transferred, fail
}
