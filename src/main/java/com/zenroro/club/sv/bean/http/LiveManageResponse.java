package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.LiveManageBean;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * Answer of /live/admin/list and /live/chat/banlist: the room's managers, or its muted users.
 */
public class LiveManageResponse extends HttpBaseResponse {
    private List<LiveManageBean> data;

    /**
     * One shape serves both endpoints, and which list it holds depends on the call.
     */
    public List<LiveManageBean> getData() {
        return data;
    }
}
