package com.zenroro.club.sv.room.view.marquee;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gift marquee: big gifts sent in any room run across the top; a tap goes to the room of the
 * message shown (getRoomid).
 */
public class MarqueeSendGiftLayout extends MarqueeSystemFrameLayout {

    public MarqueeSendGiftLayout(Context context) {
        this(context, null);
    }

    public MarqueeSendGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null while no message is showing, so a tap between messages has no room to go to.
     */
    public String getRoomid() {
        return current == null ? null : current.getRoomid();
    }
}
