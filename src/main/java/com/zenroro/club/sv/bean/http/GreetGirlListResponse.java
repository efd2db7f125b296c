package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.GreetBean;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of /social/match/replygirls: the girl cards.
 */
public class GreetGirlListResponse extends HttpBaseResponse {
    private List<GreetBean> data;

    /**
     * May be null as well as empty, so check it before iterating.
     */
    public List<GreetBean> getData() {
        return data;
    }
}
