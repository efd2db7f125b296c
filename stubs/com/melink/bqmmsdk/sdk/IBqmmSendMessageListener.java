// Stands in for the BQMM SDK (com.melink.bqmmsdk.sdk.IBqmmSendMessageListener).
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IBqmmSendMessageListener {
    void onSendFace(Emoji emoji);

    void onSendMixedMessage(List<Object> msgList, boolean isMixedMessage);
}
