package com.zenroro.club.sv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ads row of the "me" tab (setting my_ad): its banners.
 */
public class MyAds implements Serializable {
    /**
     * list is null, not empty, when the key is missing.
     */
    private List<Banner> list;

    public List<Banner> getList() {
        return list;
    }
}
