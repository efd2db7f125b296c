package com.netease.nim.uikit.db;

import android.content.Context;

import com.netease.nim.uikit.bean.SystemMessageConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * The kit's store of official notices: the IM history of the system account.
 */
public class KitDBHelper {

    /**
     * The context is not used.
     */
    public KitDBHelper(Context context) {
    }

    public void deleteOfficialAll() {
        // Clears the P2P history with the system account, by the uid SystemMessageConfig gives.
        NIMClient.getService(MsgService.class).clearChattingHistory(SystemMessageConfig.getSystemMessageUid(), SessionTypeEnum.P2P);
    }
}
