/*
 * Wraps one MyAds object as a visitable list item, stored by reference and null until set.
 */
package com.zenroro.club.sv.bean.recyclerview.my;

import com.zenroro.club.sv.bean.MyAds;
import com.zenroro.club.sv.bean.recyclerview.SimpleVisitable;

public class MyItemAD extends SimpleVisitable {

    private MyAds ads;

    public MyAds getAds() {
        return ads;
    }

    public void setAds(MyAds ads) {
        this.ads = ads;
    }
}
