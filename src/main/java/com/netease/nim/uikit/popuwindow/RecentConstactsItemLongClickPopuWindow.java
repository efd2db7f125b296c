package com.netease.nim.uikit.popuwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mi.xiong.R;

/**
 * The menu of a long-pressed list item: type 101 offers deleting a conversation, 104 taking a
 * user off the blacklist. The third argument is -1 at every caller and picks nothing.
 */
public class RecentConstactsItemLongClickPopuWindow extends PopupWindow {
    public interface OnPopuItemclickListener {
        void click(int position);
    }

    private OnPopuItemclickListener listener;

    public RecentConstactsItemLongClickPopuWindow(Activity activity, int type, int selected) {
        super(activity);
        View root = LayoutInflater.from(activity).inflate(R.layout.nim_recent_long_click_menu, null);
        LinearLayout items = (LinearLayout) root.findViewById(R.id.recent_long_click_items);
        // Any type other than 104 gets the delete item.
        int[] labels = type == 104 ? new int[]{R.string.recent_menu_remove_black}
                : new int[]{R.string.recent_menu_delete};
        for (int i = 0; i < labels.length; i++) {
            // An index into labels; with one label, the listener always gets 0.
            final int position = i;
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.nim_recent_long_click_menu_item, items, false);
            item.setText(labels[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.click(position);
                    }
                    // The popup is dismissed after the listener runs, whether or not one is set.
                    dismiss();
                }
            });
            items.addView(item);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches to dismiss the popup; a transparent one keeps
        // the menu's own look.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnPopuItemclickListener(OnPopuItemclickListener listener) {
        this.listener = listener;
    }
}
