// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.model.CustomMessageConfig): per-message delivery switches.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Of these only enableUnreadCount changes anything in the in-memory IM. */
public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
}
