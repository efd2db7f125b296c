/*
 * The payload is a list of PageJumpModel entries, returned directly by getData() and null until
 * set.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.PageJumpModel;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class CommunityTopResponse extends HttpBaseResponse {

    private List<PageJumpModel> data;

    public List<PageJumpModel> getData() {
        return data;
    }

    public void setData(List<PageJumpModel> data) {
        this.data = data;
    }
}
