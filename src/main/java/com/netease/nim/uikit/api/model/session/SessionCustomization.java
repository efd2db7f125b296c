package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.List;

/**
 * What a chat screen shows besides its messages: the input panel's actions and the background.
 */
public class SessionCustomization implements Serializable {
    /**
     * Actions travel with it when serialized; BaseAction drops its container then.
     */
    public List<BaseAction> actions;
    public String backgroundUri;
    public int backgroundColor;
}
