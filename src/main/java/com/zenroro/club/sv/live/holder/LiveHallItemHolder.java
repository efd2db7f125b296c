package com.zenroro.club.sv.live.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.lang.ref.WeakReference;

/**
 * One room cell of the hall grid (hall_list_item_layout): cover, nickname, region and viewers; a
 * tap enters the room.
 */
public class LiveHallItemHolder extends BetterViewHolder {
    private SimpleDraweeView img;
    private TextView nickname;
    private TextView pos;
    private TextView viewNum;

    public LiveHallItemHolder(View itemView) {
        super(itemView, null);
        img = (SimpleDraweeView) itemView.findViewById(R.id.hall_list_item_img);
        nickname = (TextView) itemView.findViewById(R.id.hall_list_item_nickname);
        pos = (TextView) itemView.findViewById(R.id.hall_list_item_pos);
        viewNum = (TextView) itemView.findViewById(R.id.hall_list_item_view_num);
    }

    @Override
    public void bindItem(Visitable visitable, int position) {
        bindRoom(itemView, img, nickname, pos, viewNum, (HallMasterData) visitable);
    }

    /**
     * Fills one room cell; shared by the hall, recommend and new-room lists.
     */
    public static void bindRoom(final View itemView, SimpleDraweeView img, TextView nickname, TextView pos, TextView viewNum, final HallMasterData data) {
        if (!TextUtils.isEmpty(data.getRoombg())) {
            CommonUtils.loadFrescoImage(img, data.getRoombg());
        } else {
            img.setImageResource(R.drawable.default_img_bg);
        }
        nickname.setText(data.getNickname() == null ? "" : data.getNickname());
        if (pos != null) {
            pos.setText(data.getRegion() == null ? "" : data.getRegion());
        }
        if (viewNum != null) {
            viewNum.setText("" + data.getView_num());
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getIs_common() != 1) {
                    JumpRouter.openHallMaster(new WeakReference<Context>(v.getContext()), data, false);
                }
            }
        });
    }
}
