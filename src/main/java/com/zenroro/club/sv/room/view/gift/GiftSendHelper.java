package com.zenroro.club.sv.room.view.gift;

import android.content.Context;

import com.zenroro.club.sv.common.utils.PrefsStore;

/**
 * Whether a paid gift needs a second confirmation: gifts of 1000 coins or more ask first, until
 * the user ticks "don't ask again".
 */
public class GiftSendHelper {
    /**
     * The limit is inclusive: a cost of exactly 1000 asks, 999 does not.
     */
    static final long CONFIRM_COST = 1000;
    private static final String PREFS = "gift_send";
    private static final String KEY_SHOW_CONFIRM = "show_confirm";

    public static class GiftSendResult {
        private final boolean needConfirm;
        private final String tip;

        GiftSendResult(boolean needConfirm, String tip) {
            this.needConfirm = needConfirm;
            this.tip = tip;
        }

        public boolean needConfirm() {
            return needConfirm;
        }

        public String getTip() {
            return tip;
        }
    }

    /**
     * inChat tells a gift sent in a private chat from one sent in a room; both follow the same
     * rule.
     */
    public static GiftSendResult checkConfirm(Context context, boolean inChat, long cost) {
        // Asks by default when nothing is stored yet.
        boolean show = PrefsStore.open(context, PREFS).getBoolean(KEY_SHOW_CONFIRM, true);
        // The tip text is built even when no confirmation is needed.
        return new GiftSendResult(show && cost >= CONFIRM_COST, "本次送礼将花费" + cost + "金币");
    }

    /**
     * Storing false stops every later confirmation, whatever the cost.
     */
    public static void setShowConfirm(Context context, boolean show) {
        PrefsStore.open(context, PREFS).put(KEY_SHOW_CONFIRM, show);
    }
}
