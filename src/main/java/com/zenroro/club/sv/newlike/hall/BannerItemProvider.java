/*
 * Binds the banner row (view type 1) of a multi-type list. convert casts each item to
 * SweetCircleDynamic, and bindBanner center-crops the item's image into the row, then shows or
 * hides the text overlay according to the item's type.
 */
package com.zenroro.club.sv.newlike.hall;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

public class BannerItemProvider extends BaseItemProvider {
    @Override
    public int viewType() {
        return 1;
    }
    @Override
    public int layout() {
        return R.layout.new_like_hall_banner_item_layout;
    }
    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        // The adapter routes only view-type-1 items here, so this cast assumes the item is a
        // SweetCircleDynamic.
        final SweetCircleDynamic dynamic = (SweetCircleDynamic) item;
        bindBanner(helper, dynamic, position);
    }

    public void bindBanner(final BaseViewHolder helper, final SweetCircleDynamic dynamic, final int position) {
        Context context = helper.itemView.getContext();
        CommonUtils.loadCenterCropImage(NimSessionHolder.getContext(), dynamic.getImg(), 0, (ImageView) helper.getView(R.id.new_like_hall_banner_item_img));

        // For "banner" and "ads" items the text layout is removed (GONE). For any other type the
        // layout is shown, with the online count followed by a fixed suffix.
        String type = dynamic.getType();
        if (type.equals("banner") || type.equals("ads")) {
            helper.setGone(R.id.new_like_hall_banner_item_text_layout, false);
        } else {
            helper.setGone(R.id.new_like_hall_banner_item_text_layout, true);
            helper.setText(R.id.new_like_hall_banner_item_num, String.valueOf(dynamic.getOnline() + "人热聊中"));
        }
    }
}
