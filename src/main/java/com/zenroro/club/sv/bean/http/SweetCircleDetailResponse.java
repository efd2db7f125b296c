package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of one moment.
 */
public class SweetCircleDetailResponse extends HttpBaseResponse {
    /**
     * A single moment, which stays null until the answer is read into it.
     */
    private SweetCircleDynamic data;

    public SweetCircleDynamic getData() {
        return data;
    }
}
