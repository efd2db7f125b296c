/*
 * Holds a message-list row. The constructor looks up the parent layout, photo, nickname, time and
 * image views once, so binding code reads these public fields instead of searching the view tree.
 */
package com.zenroro.club.sv.sweetcircle.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.xiong.R;

public class SweetCircleMsgHolder extends RecyclerView.ViewHolder {

    public View parentLayout;
    public ImageView photo;
    public TextView nickname;
    public TextView time;
    public ImageView img;

    public SweetCircleMsgHolder(View itemView) {
        super(itemView);
        // Any lookup that finds nothing leaves its field null without error.
        parentLayout = itemView.findViewById(R.id.sweet_circle_msg_list_item_parent);
        photo = (ImageView) itemView.findViewById(R.id.sweet_circle_msg_list_item_photo);
        nickname = (TextView) itemView.findViewById(R.id.sweet_circle_msg_list_item_nickname);
        time = (TextView) itemView.findViewById(R.id.sweet_circle_msg_list_item_time);
        img = (ImageView) itemView.findViewById(R.id.sweet_circle_msg_list_item_img);
    }
}
