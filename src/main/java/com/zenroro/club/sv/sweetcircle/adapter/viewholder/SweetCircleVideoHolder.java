/*
 * Feed row holder whose inflateStub, run from the base constructor, fills the row's stub with the
 * video layout and keeps no reference to the inflated view.
 */
package com.zenroro.club.sv.sweetcircle.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.mi.xiong.R;

public class SweetCircleVideoHolder extends SweetCircleViewHolder {
    protected SweetCircleVideoHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void inflateStub(int mViewType, ViewStub viewStub) {

        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }

        viewStub.setLayoutResource(R.layout.sweet_circle_list_item_video);

        viewStub.inflate();
    }
}
