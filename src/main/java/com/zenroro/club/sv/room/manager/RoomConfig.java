package com.zenroro.club.sv.room.manager;

/**
 * Room flags kept for the whole process: the first-recharge offer, whether playing or pushing over
 * mobile data was allowed, and recharge states the pay screens share.
 */
public class RoomConfig {
    /**
     * All false at start. These are plain statics with no locking, and they hold until reassigned
     * or until the process ends.
     */
    public static boolean hasFirstPay;
    public static boolean mobileStreaming;
    public static boolean mobileDataAllowed;
    public static boolean rechargePending;
    public static boolean rechargeNeeded;
    public static boolean payInProgress;
}
