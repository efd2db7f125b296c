/*
 * Holds a list of MyIcon entries as one MyItemParent item, stored by reference and null until set.
 */
package com.zenroro.club.sv.bean.recyclerview.my;

import java.util.List;

public class MyItemIcon1 extends MyItemParent {

    private List<MyIcon> icons;

    public List<MyIcon> getIcons() {
        return icons;
    }

    public void setIcons(List<MyIcon> icons) {
        this.icons = icons;
    }
}
