package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * The link-mic list of a room, sent in a room notice.
 */
public class LianMaiListResponse extends HttpBaseResponse {
    public static class LianMaiListData {
    }
}
