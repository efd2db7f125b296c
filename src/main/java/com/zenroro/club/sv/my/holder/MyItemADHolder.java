/*
 * Shows a list row of ads: the constructor finds a MyAdLayout in the row view once, and bindItem
 * gives it the ads of each bound MyItemAD.
 */
package com.zenroro.club.sv.my.holder;

import android.content.Context;
import android.view.View;

import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.my.MyItemAD;
import com.zenroro.club.sv.my.view.MyAdLayout;
import com.mi.xiong.R;

public class MyItemADHolder extends BetterViewHolder{

    Context context;

    private MyAdLayout adLayout;

    public MyItemADHolder(View itemView, ListTypeFactory typeFactory) {
        super(itemView, typeFactory);
        context = itemView.getContext();

        adLayout = (MyAdLayout) itemView.findViewById(R.id.my_item_ad_layout);
    }

    @Override
    public void bindItem(Visitable visitable, int position) {
        // This cast works only if the type factory sends nothing but MyItemAD items to this
        // holder; any other Visitable throws ClassCastException.
        MyItemAD itemAD = (MyItemAD) visitable;
        adLayout.setAds(itemAD.getAds());
    }
}
