/*
 * Built like MyItemIcon1 but a distinct type, holding its MyIcon list by reference, null until
 * set.
 */
package com.zenroro.club.sv.bean.recyclerview.my;

import java.util.List;

public class MyItemIcon2 extends MyItemParent {

    private List<MyIcon> icons;

    public List<MyIcon> getIcons() {
        return icons;
    }

    public void setIcons(List<MyIcon> icons) {
        this.icons = icons;
    }
}
