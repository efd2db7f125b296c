/*
 * Holds a cover row and looks up its text view once in the constructor, so binding code reads the
 * field directly.
 */
package com.zenroro.club.sv.sweetcircle.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mi.xiong.R;

public class SweetCircleCoverHolder extends RecyclerView.ViewHolder {

    public TextView sweetButton;

    public SweetCircleCoverHolder(View itemView) {
        super(itemView);
        sweetButton = (TextView) itemView.findViewById(R.id.activity_userinfo_sweet_btn);
    }
}
