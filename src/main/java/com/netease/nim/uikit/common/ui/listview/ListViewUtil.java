package com.netease.nim.uikit.common.ui.listview;

import android.view.View;
import android.widget.ListView;

public class ListViewUtil {

    /** The holder (view tag) of the item at index, headers not counted, or null when it is off screen. */
    public static Object getViewHolderByIndex(ListView listView, int index) {
        int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
        if (index < first || index > last) {
            return null;
        }
        // Children start at the first visible row. With 1 header and first visible position 3,
        // first is 2 and index 4 is child 2.
        View view = listView.getChildAt(index - first);
        return view == null ? null : view.getTag();
    }
}
