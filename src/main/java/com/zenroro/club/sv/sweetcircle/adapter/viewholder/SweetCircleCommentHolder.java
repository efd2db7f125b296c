package com.zenroro.club.sv.sweetcircle.adapter.viewholder;

import android.support.v7.widget.RecyclerView;

/**
 * Base holder for comment rows. It only passes null as the item view to the parent constructor.
 */
public class SweetCircleCommentHolder extends RecyclerView.ViewHolder {

    protected SweetCircleCommentHolder() {
        super(null);
    }
}
