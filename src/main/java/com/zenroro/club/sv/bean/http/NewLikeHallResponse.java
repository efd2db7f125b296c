/*
 * The payload is a list of SweetCircleDynamic entries, and getData() returns the stored list
 * itself, or null until it is set.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class NewLikeHallResponse extends HttpBaseResponse {

    private List<SweetCircleDynamic> data;

    public List<SweetCircleDynamic> getData() {
        return data;
    }

    public void setData(List<SweetCircleDynamic> data) {
        this.data = data;
    }
}
