/*
 * Adds a touid string and an int cover type to SweetCircleItem; being Serializable, these two
 * fields are written out with the object when it is serialized.
 */
package com.zenroro.club.sv.bean.sweetcircle;

import com.zenroro.club.sv.sweetcircle.SweetCircleItem;

import java.io.Serializable;

/**
 * 封面
 */
public class SweetCircleCover extends SweetCircleItem implements Serializable {

    private String touid;
    private int cover_type;

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public int getCover_type() {
        return cover_type;
    }

    public void setCover_type(int cover_type) {
        this.cover_type = cover_type;
    }
}
