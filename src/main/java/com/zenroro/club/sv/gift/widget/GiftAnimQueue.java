package com.zenroro.club.sv.gift.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Shows gift banners in up to three slots: a gift that continues a shown combo adds to its count,
 * a new one takes a free slot or waits; each banner goes away 3 s after its last gift.
 */
public class GiftAnimQueue {
    private static final long SHOW_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<GiftMessage> waiting = new LinkedList<>();
    private GiftFrameLayout[] layouts = new GiftFrameLayout[0];
    private Runnable[] hideTasks = new Runnable[0];

    public GiftAnimQueue(Context context) {
    }

    public void setGiftLayouts(GiftFrameLayout... giftLayouts) {
        layouts = giftLayouts;
        hideTasks = new Runnable[giftLayouts.length];
        for (int i = 0; i < giftLayouts.length; i++) {
            final int index = i;
            hideTasks[i] = new Runnable() {
                @Override
                public void run() {
                    layouts[index].hide();
                    if (!waiting.isEmpty()) {
                        addGift(waiting.poll());
                    }
                }
            };
        }
    }

    public void addGift(GiftMessage message) {
        for (int i = 0; i < layouts.length; i++) {
            if (layouts[i].isSameCombo(message)) {
                layouts[i].addCombo(message);
                restartHide(i);
                return;
            }
        }
        for (int i = 0; i < layouts.length; i++) {
            if (!layouts[i].isShowing()) {
                layouts[i].show(message);
                restartHide(i);
                return;
            }
        }
        waiting.add(message);
    }

    private void restartHide(int index) {
        handler.removeCallbacks(hideTasks[index]);
        handler.postDelayed(hideTasks[index], SHOW_MS);
    }

    public void release() {
        waiting.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
