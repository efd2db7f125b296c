/*
 * Feed row holder that fills its stub with a layout holding a RecyclerView and shows a post's
 * images in a three-column grid. inflateStub, reached from the base constructor, finds that list
 * and gives it a GridLayoutManager. bindImages then builds a new SweetCircleImgAdapter from the
 * list's own context on every bind and hands it the images.
 */
package com.zenroro.club.sv.sweetcircle.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.zenroro.club.sv.bean.sweetcircle.SweetCircleImg;
import com.zenroro.club.sv.sweetcircle.adapter.SweetCircleImgAdapter;
import com.mi.xiong.R;

import java.util.List;

public class SweetCircleImageHolder2 extends SweetCircleViewHolder {

    /**
     * Set only inside inflateStub. It has no initializer, because one would run after the base
     * constructor and reset it to null.
     */
    public RecyclerView imageList;

    private Context context;

    protected SweetCircleImageHolder2() {
        super(null, 0);
    }

    @Override
    public void inflateStub(int mViewType, ViewStub viewStub) {

        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }

        viewStub.setLayoutResource(R.layout.sweet_circle_list_item_image2);

        View view = viewStub.inflate();

        RecyclerView imageList = (RecyclerView) view.findViewById(R.id.sweet_circle_list_item_multi_imagview2);

        if (imageList != null) {
            this.imageList = imageList;
            this.imageList.setLayoutManager(new GridLayoutManager(context,3));
        }
    }

    /**
     * Needs inflateStub to have found the list, since imageList is dereferenced at once. Replacing
     * the adapter on each bind drops any state from the previous row.
     */
    public void bindImages(List<SweetCircleImg> list) {
        SweetCircleImgAdapter adapter = new SweetCircleImgAdapter(imageList.getContext());
        adapter.setData(list);
        imageList.setAdapter(adapter);
    }
}
