package com.zenroro.club.sv.room.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One choice of the gift number list.
 */
public class GiftSelectNumItemLayout extends TextView {
    private int giftNum;

    public GiftSelectNumItemLayout(Context context) {
        this(context, null);
    }

    public GiftSelectNumItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stored number and the shown text stay in step only through this setter.
     */
    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
        setText(String.valueOf(giftNum));
    }

    public int getGiftNum() {
        return giftNum;
    }
}
