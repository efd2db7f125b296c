package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of a PK invitation.
 */
public class RoomPKInviteResponse extends HttpBaseResponse {
    private RoomPKInvite data;

    public RoomPKInvite getData() {
        return data;
    }

    /**
     * No fields, so only whether data is null can be tested.
     */
    public static class RoomPKInvite {
    }
}
