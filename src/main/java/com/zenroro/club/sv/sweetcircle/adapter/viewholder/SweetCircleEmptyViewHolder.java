/*
 * Holds the empty-list row and, when its placeholder layout exists, sizes it once at construction.
 */
package com.zenroro.club.sv.sweetcircle.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class SweetCircleEmptyViewHolder extends RecyclerView.ViewHolder {

    public SweetCircleEmptyViewHolder(View itemView) {
        super(itemView);
        View layout = itemView.findViewById(R.id.sweet_circle_list_empty_layout);
        // The cast assumes a FrameLayout parent. Example: a screenHeight of 1920 at density 3,
        // minus 140 dp (420 px), gives a height of 1500 px.
        if (layout != null)
            ((FrameLayout.LayoutParams)layout.getLayoutParams()).height = (int)(DisplayUtils.screenHeight - ScreenUtil.dip2px(140));
    }
}
