package com.zenroro.club.sv.bean.sweetcircle;

import com.zenroro.club.sv.sweetcircle.SweetCircleItem;

/**
 * A like notice of the moments messages.
 */
public class SweetCircleLove extends SweetCircleItem {
    private String appface;
    private int num;

    public String getAppface() {
        return appface;
    }

    public int getNum() {
        return num;
    }
}
