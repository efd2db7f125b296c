package com.zenroro.club.sv.newlike.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendSupeiItem;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

/**
 * Quick-match card in the short-video grid: the picture for the other sex and how many are
 * matching now.
 */
public class NewLikeSupeiHolder extends BetterViewHolder {
    private SimpleDraweeView imageView;
    private TextView numView;

    public NewLikeSupeiHolder(View view, ListTypeFactory typeFactory) {
        super(view, typeFactory);
        imageView = (SimpleDraweeView) view.findViewById(R.id.new_like_recommend_supei_item_img);
        numView = (TextView) view.findViewById(R.id.new_like_recommend_supei_item_num);
    }

    @Override
    public void bindItem(Visitable visitable, int position) {
        // The cast assumes this holder is only bound to a RecommendSupeiItem; any other Visitable
        // throws ClassCastException.
        RecommendSupeiItem item = (RecommendSupeiItem) visitable;
        // The sex is kept in the coins field: 2 is a woman, who is shown the boys' picture.
        if (UserState.getInstance().getSex() == 2) {
            CommonUtils.loadFrescoImage(imageView, item.getSupei_boy());
        } else {
            // Every sex value other than 2 gets the girls' picture.
            CommonUtils.loadFrescoImage(imageView, item.getSupei_girl());
        }
        // The count is shown as given, followed by the fixed suffix: 12 gives "12人正在速配".
        numView.setText(item.getSupeiNum() + "人正在速配");
    }
}
