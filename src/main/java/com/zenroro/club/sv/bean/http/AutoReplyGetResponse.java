/*
 * The payload is a list of AutoReply items, and getData() returns that list itself, or null if it
 * was never set.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.AutoReply;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class AutoReplyGetResponse extends HttpBaseResponse {
    private List<AutoReply> data;

    public List<AutoReply> getData() {
        return data;
    }

    public void setData(List<AutoReply> data) {
        this.data = data;
    }
}
