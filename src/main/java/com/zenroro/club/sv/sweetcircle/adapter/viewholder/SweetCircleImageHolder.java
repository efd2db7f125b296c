/*
 * Feed row holder whose inflateStub, called from the base constructor, fills the row's stub with
 * the image layout and keeps its MultiImageView for binding.
 */
package com.zenroro.club.sv.sweetcircle.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.zenroro.club.sv.sweetcircle.view.MultiImageView;
import com.mi.xiong.R;

public class SweetCircleImageHolder extends SweetCircleViewHolder {

    public MultiImageView multiImageView;

    public SweetCircleImageHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void inflateStub(int viewType, ViewStub viewStub) {

        // The base class passes whatever its stub lookup found, so a layout without the stub fails
        // here.
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }

        viewStub.setLayoutResource(R.layout.sweet_circle_list_item_image);

        View view = viewStub.inflate();

        MultiImageView multiImageView = (MultiImageView) view.findViewById(R.id.sweet_circle_list_item_multi_imagview);

        // If the inflated layout lacks the view, the field stays null and callers must check it.
        if (multiImageView != null) {
            this.multiImageView = multiImageView;
        }
    }
}
