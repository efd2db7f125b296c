package com.zenroro.club.sv.sweetcircle.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base holder for comment rows. It passes the item view on to the parent constructor.
 */
public class SweetCircleCommentHolder extends RecyclerView.ViewHolder {

    protected SweetCircleCommentHolder(View itemView) {
        super(itemView);
    }
}
