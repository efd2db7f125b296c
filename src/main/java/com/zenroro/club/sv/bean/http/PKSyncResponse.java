/*
 * Carries a RoomPKInfo payload, which getData() returns as stored and which stays null until
 * setData runs.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.RoomPKInfo;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

public class PKSyncResponse extends HttpBaseResponse {

    private RoomPKInfo data;

    public RoomPKInfo getData() {
        return data;
    }

    public void setData(RoomPKInfo data) {
        this.data = data;
    }
}
