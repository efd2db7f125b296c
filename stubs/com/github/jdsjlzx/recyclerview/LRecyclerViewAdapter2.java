// Stands in for the LRecyclerView fork's LRecyclerViewAdapter2 (com.github.jdsjlzx.recyclerview): the same wrapper,
// used on plain RecyclerViews.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;

public class LRecyclerViewAdapter2 extends LRecyclerViewAdapter {
    public LRecyclerViewAdapter2(RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
    }
}
