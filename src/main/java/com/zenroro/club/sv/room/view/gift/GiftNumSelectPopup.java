package com.zenroro.club.sv.room.view.gift;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The list of gift numbers above the number button; the chosen one is marked.
 */
public class GiftNumSelectPopup extends PopupWindow {
    /**
     * Listed top to bottom from largest to smallest; the position in onItemClick indexes this
     * array.
     */
    private static final int[] NUMS = {1314, 520, 188, 99, 66, 10, 1};

    public interface GiftNumSelectListener {
        void onItemClick(int position, GiftSelectNumItemLayout view);
    }

    private final LinearLayout list;

    public GiftNumSelectPopup(Context context, final GiftNumSelectListener listener, int selected) {
        // Focusable (last argument) and touchable outside, so a tap outside the list closes it.
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xee222222));
        setOutsideTouchable(true);
        list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < NUMS.length; i++) {
            final int position = i;
            final GiftSelectNumItemLayout item = new GiftSelectNumItemLayout(context);
            item.setGiftNum(NUMS[i]);
            item.setPadding(40, 16, 40, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click neither marks the item nor closes the popup; the listener gets both
                    // the position and the item view.
                    listener.onItemClick(position, item);
                }
            });
            list.addView(item);
        }
        // A selected number that is not in the list leaves every item white.
        setGiftNum(selected);
    }

    /** Marks the chosen number. */
    public void setGiftNum(int num) {
        for (int i = 0; i < list.getChildCount(); i++) {
            GiftSelectNumItemLayout item = (GiftSelectNumItemLayout) list.getChildAt(i);
            // Gold for the match and white for every other item, so at most one is marked.
            item.setTextColor(item.getGiftNum() == num ? 0xffffe14d : 0xffffffff);
        }
    }

    public void show(View anchor) {
        // Placed bottom-right, raised by a third of the anchor's height; for example, a 120 px
        // anchor gives 40 px.
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, 0, anchor.getHeight() / 3);
    }
}
