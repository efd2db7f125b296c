/*
 * Holds the shared title header for list rows in this section. It finds the title layout, title
 * text, tips text and arrow views once. On each bind it shows or hides the header from the item's
 * title and then calls the subclass's bindContent. Subclasses use the protected views and context
 * to adjust the header themselves.
 */
package com.zenroro.club.sv.my.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.my.MyItemParent;
import com.mi.xiong.R;

public abstract class MyItemParentHolder extends BetterViewHolder{

    Context context;

    protected View titleLayout;
    private TextView titleText;
    protected TextView tipsText;
    protected View arrowView;

    public MyItemParentHolder(View itemView, ListTypeFactory typeFactory) {
        super(itemView, typeFactory);
        context = itemView.getContext();

        titleLayout = itemView.findViewById(R.id.my_item_title_layout);
        titleText = (TextView) itemView.findViewById(R.id.my_item_title);
        tipsText = (TextView) itemView.findViewById(R.id.my_item_title_tips);
        arrowView = itemView.findViewById(R.id.my_item_title_arrow);
    }

    @Override
    public void bindItem(Visitable visitable, int position) {
        MyItemParent item = (MyItemParent) visitable;
        // A null or empty title hides the whole header layout, which includes the tips and arrow
        // views.
        if(!TextUtils.isEmpty(item.getTitle())){
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(item.getTitle());
        }else{
            titleLayout.setVisibility(View.GONE);
        }

        // Content is bound only after the header has been set up, so subclasses can rely on the
        // header state.
        bindContent(visitable, position);
    }

    public abstract void bindContent(Visitable visitable, int position);
}
