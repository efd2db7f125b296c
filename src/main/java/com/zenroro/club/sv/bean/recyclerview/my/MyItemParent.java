package com.zenroro.club.sv.bean.recyclerview.my;

import com.zenroro.club.sv.bean.recyclerview.SimpleVisitable;

/**
 * A row of the "me" tab with an optional title.
 */
public class MyItemParent extends SimpleVisitable {
    /**
     * Null until set, as a row may have no title.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
