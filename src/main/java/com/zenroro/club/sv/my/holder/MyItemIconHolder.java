/*
 * Shows a titled row of icons in a four-column grid nested inside the row. The parent holder binds
 * the title first and then calls bindContent. bindContent builds a new MyItemIconCellAdapter from
 * the icons of a MyItemIcon1 or MyItemIcon2 item. An item decoration adds spacing above and below
 * each icon, and the amount depends on which grid row the icon is in.
 */
package com.zenroro.club.sv.my.holder;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.my.MyItemIcon1;
import com.zenroro.club.sv.bean.recyclerview.my.MyItemIcon2;
import com.zenroro.club.sv.my.adapter.MyItemIconCellAdapter;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MyItemIconHolder extends MyItemParentHolder{

    private RecyclerView listView;

    public MyItemIconHolder(View itemView, ListTypeFactory typeFactory) {
        super(itemView, typeFactory);

        listView = (RecyclerView) itemView.findViewById(R.id.my_item_list_view);
        // The span count of 4 is read back below to work out grid rows, so changing it here also
        // changes the spacing.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        listView.setLayoutManager(gridLayoutManager);

        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int childLayoutPosition = parent.getChildLayoutPosition(view);//得到position
                int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
                // Despite its name, lastRowCount holds the total number of rows, rounded up. For
                // example, 6 items in 4 columns give (6 - 1) / 4 + 1 = 2 rows, and 0 items give 0
                // rows.
                int lastRowCount = itemCount == 0 ? 0 : (itemCount - 1) / gridLayoutManager.getSpanCount() + 1;
                // The first row gets 17dp above it. Below it, it gets 17dp if more rows follow, or
                // 25dp if it is the only row.
                if(childLayoutPosition / gridLayoutManager.getSpanCount() == 0){
                    outRect.top = ScreenUtil.dip2px(17);
                    if(lastRowCount > 1) {
                        outRect.bottom = ScreenUtil.dip2px(17);
                    }else{
                        outRect.bottom = ScreenUtil.dip2px(25);
                    }
                }else if(lastRowCount > 1 && childLayoutPosition >= (lastRowCount - 1) * gridLayoutManager.getSpanCount()){
                    outRect.top = 0;
                    outRect.bottom = ScreenUtil.dip2px(25);
                }else{
                    outRect.top = 0;
                    outRect.bottom = ScreenUtil.dip2px(17);
                }
            }
        });
    }

    @Override
    public void bindContent(Visitable visitable, int pos) {
        if(visitable instanceof MyItemIcon1){
            MyItemIcon1 item = (MyItemIcon1) visitable;
            // A new adapter is set on every bind, so a recycled holder never shows the previous
            // item's icons. The third argument is 0 for MyItemIcon1 and 1 for MyItemIcon2. For any
            // other type, the old adapter stays in place.
            listView.setAdapter(new MyItemIconCellAdapter(context, item.getIcons(), 0));
        }else if(visitable instanceof MyItemIcon2){
            MyItemIcon2 item = (MyItemIcon2) visitable;
            listView.setAdapter(new MyItemIconCellAdapter(context, item.getIcons(), 1));
        }
    }
}
