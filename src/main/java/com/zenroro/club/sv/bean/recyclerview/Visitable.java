package com.zenroro.club.sv.bean.recyclerview;

/**
 * A list item that tells the factory which view type it is.
 */
public interface Visitable {
    /**
     * Returns the view type the factory gives for this item.
     */
    int type(ListTypeFactory typeFactory);
}
