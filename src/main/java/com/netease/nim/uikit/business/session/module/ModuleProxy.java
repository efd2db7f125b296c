package com.netease.nim.uikit.business.session.module;

import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenroro.club.sv.agora.avchat.call.CallType;

import java.io.File;

/**
 * What the panels of a chat screen ask of the screen that holds them.
 */
public interface ModuleProxy {
    /**
     * InputPanel ignores the result; file is null for text messages.
     */
    boolean sendMessage(IMMessage message, File file);

    boolean isSendMany();

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    /**
     * fromBackpack is what the gift panel reports as fromBag.
     */
    void sendGiftMessage(String giftId, int giftNum, int unitPrice, String giftName, boolean fromBackpack);

    void startAudioVideoCall(CallType callType);

    void coinOrBeanTips(int coin, int bean);

    void updateEnergyQMDBeanCoin(int coin);

    EnergyQMDBean getIMEnergyQMDBean();

    void setAudioPlayMode();

    void barOnClick();

    void showQuweiLayout();

    /** Only the quick-reply sheet answers this; a chat screen has nothing to do. */
    default void sendMsgSuccess(boolean success) {
    }
}
