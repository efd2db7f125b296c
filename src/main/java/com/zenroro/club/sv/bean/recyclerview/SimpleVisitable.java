/*
 * Base Visitable that passes itself to the factory, so the factory's instanceof checks see the
 * runtime subclass.
 */
package com.zenroro.club.sv.bean.recyclerview;

import java.io.Serializable;

public class SimpleVisitable implements Visitable,Serializable {
    @Override
    public int type(ListTypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
