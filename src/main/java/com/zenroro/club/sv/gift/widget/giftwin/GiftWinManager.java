package com.zenroro.club.sv.gift.widget.giftwin;

import android.content.Context;

import java.util.LinkedList;

/**
 * Shows the win banners one at a time in each of its two banner views, the rest waiting in turn.
 */
public class GiftWinManager implements GiftWinFrameLayout.GiftAnimationListener {
    private final LinkedList<GiftWinMessage> queue = new LinkedList<>();
    /**
     * Empty until setGiftLayouts. Until then messages only wait in the queue.
     */
    private GiftWinFrameLayout[] layouts = new GiftWinFrameLayout[0];

    public GiftWinManager(Context context) {
    }

    public void setGiftLayouts(GiftWinFrameLayout first, GiftWinFrameLayout second) {
        // The same view passed twice becomes one slot, so one view is never bound to two messages.
        // The index is the slot's position, which onGiftFinished gets back.
        layouts = first == second ? new GiftWinFrameLayout[]{first} : new GiftWinFrameLayout[]{first, second};
        for (int i = 0; i < layouts.length; i++) {
            layouts[i].setIndex(i);
            layouts[i].setGiftAnimationListener(this);
        }
    }

    public void addGift(GiftWinMessage message) {
        queue.add(message);
        showNext();
    }

    private void showNext() {
        for (GiftWinFrameLayout layout : layouts) {
            // Each free slot takes the oldest waiting message, and the loop stops once the queue
            // runs dry.
            if (queue.isEmpty()) {
                return;
            }
            if (layout.isCanShow() && !layout.isShowing()) {
                layout.bindGift(queue.poll());
                layout.createEnterAnimator().start();
            }
        }
    }

    @Override
    public void onGiftFinished(int index) {
        // An index that is not one of the current slots is ignored.
        if (index < 0 || index >= layouts.length) {
            return;
        }
        GiftWinFrameLayout layout = layouts[index];
        layout.createExitAnimator().start();
        // Freed before showNext, so this slot can take the next waiting message at once.
        layout.setCurrentShowStatus(false);
        layout.setCanShow(true);
        showNext();
    }

    public void release() {
        // Waiting messages are dropped without being shown.
        queue.clear();
        for (GiftWinFrameLayout layout : layouts) {
            layout.release();
        }
    }
}
