/*
 * Holds a row with a photo and a text view, both looked up once in the constructor, so binding
 * code reads the fields without searching the view tree.
 */
package com.zenroro.club.sv.sweetcircle.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.xiong.R;

public class SweetCircleLoveViewHolder extends RecyclerView.ViewHolder {

    public ImageView photo;
    public TextView content;

    public SweetCircleLoveViewHolder(View itemView) {
        super(itemView);

        photo = (ImageView) itemView.findViewById(R.id.sweet_circle_list_item_love_photo);
        content = (TextView) itemView.findViewById(R.id.sweet_circle_list_item_love_content);
    }
}
