/*
 * Binds the live row (view type 2) of a multi-type list from a SweetCircleDynamic. It fills in the
 * title, avatar and nickname, a distance line, a center-cropped cover image, a profile jump on the
 * avatar or nickname, and honor tags built from the item's tag.
 */
package com.zenroro.club.sv.newlike.hall;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

public class LiveItemProvider extends BaseItemProvider {
    @Override
    public int viewType() {
        return 2;
    }
    @Override
    public int layout() {
        return R.layout.new_like_hall_live_item_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        final SweetCircleDynamic dynamic = (SweetCircleDynamic) item;
        bindLive(helper, dynamic, position);
    }

    public void bindLive(final BaseViewHolder helper, final SweetCircleDynamic dynamic, final int position) {
        final Context context = helper.itemView.getContext();
        // Null or empty content clears the title, so a recycled row does not keep older text.
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            helper.setText(R.id.new_like_hall_live_item_title, dynamic.getContent());
        } else {
            helper.setText(R.id.new_like_hall_live_item_title, "");
        }
        CommonUtils.loadImageWithTransform(NimSessionHolder.getContext(), dynamic.getAppface(), R.drawable.default_appface_circle_bg, (ImageView) helper.getView(R.id.new_like_hall_live_item_appface));
        helper.setText(R.id.new_like_hall_live_item_nickname, dynamic.getUname());

        String distanceStr = CommonUtils.formatDistance(dynamic.getDistance(), dynamic.getLocation());
        // The distance text and its icon are hidden when formatDistance returns nothing or the
        // fixed placeholder text compared here. setVisible(false) makes them INVISIBLE, so the row
        // keeps their space.
        if (TextUtils.isEmpty(distanceStr) || distanceStr.equals("未知星球")) {
            helper.setText(R.id.new_like_hall_live_item_position_text, "");
            helper.setVisible(R.id.new_like_hall_live_item_position_text, false);
            helper.setVisible(R.id.new_like_hall_live_item_position_icon, false);
        } else {
            helper.setText(R.id.new_like_hall_live_item_position_text, distanceStr);
            helper.setVisible(R.id.new_like_hall_live_item_position_text, true);
            helper.setVisible(R.id.new_like_hall_live_item_position_icon, true);
        }

        CommonUtils.loadCenterCropImage(NimSessionHolder.getContext(), dynamic.getImg(), 0, (ImageView) helper.getView(R.id.new_like_hall_live_item_img));

        //处理用户个人信息跳转
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row opens the profile with getUri_url parsed as an int, not getUid. An
                // empty value makes the click do nothing, and a non-numeric value throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(dynamic.getUri_url())) {
                    JumpRouter.openUserInfo(context, Integer.valueOf(dynamic.getUri_url()), dynamic.getAppface());
                }
            }
        };
        helper.getView(R.id.new_like_hall_live_item_appface).setOnClickListener(clickListener);
        helper.getView(R.id.new_like_hall_live_item_nickname).setOnClickListener(clickListener);

        // showHonorTags takes a RoomHonor, so the item's tag is set as the medal of a new
        // RoomHonor and drawn into the tag layout.
        RoomHonor honor = new RoomHonor();
        honor.setMedal(dynamic.getTag());
        CommonUtils.showHonorTags(context, honor, false, 2, (LinearLayout) helper.getView(R.id.new_like_hall_live_item_tag_layout));
    }
}
