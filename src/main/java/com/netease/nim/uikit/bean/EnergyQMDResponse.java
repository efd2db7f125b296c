package com.netease.nim.uikit.bean;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of /social/im/chat_room: the balances, levels and tips of a chat.
 */
public class EnergyQMDResponse extends HttpBaseResponse {
    private EnergyQMDBean data;

    /**
     * Null until filled from the answer.
     */
    public EnergyQMDBean getData() {
        return data;
    }
}
