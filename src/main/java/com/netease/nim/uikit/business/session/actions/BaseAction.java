package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.Serializable;

/**
 * One button of the input panel's action row. The panel gives each action its container and its
 * index; the index makes the action's own request codes, so results find their way back to it.
 */
public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    /**
     * The container holds an activity and is not serialized; after deserializing it is null until
     * setContainer runs again.
     */
    private transient Container container;
    private int index;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    /** A request code of this action: the action's index in the high byte, its own code below. */
    protected int makeRequestCode(int requestCode) {
        // E.g. index 2 and code 5 give (3 << 8) + 5 = 773. Adding 1 to the index keeps action 0
        // clear of plain codes below 256, and only the low byte of the code is kept.
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    /** Whether a request code was made by this action. */
    public boolean ownsRequestCode(int requestCode) {
        // 773 >> 8 = 3 matches index 2; codes under 256 match no action.
        return (requestCode >> 8) == index + 1;
    }

    protected void sendMessage(IMMessage message, File file) {
        container.proxy.sendMessage(message, file);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void onClick();
}
