package com.zenroro.club.sv.bean;

/**
 * Red bag notice of a live room: its text and the red bag info.
 */
public class RedBagMsg {
    private String msg;
    private RedBagInfo redbaginfo;

    public String getMsg() {
        return msg;
    }

    public RedBagInfo getRedbaginfo() {
        return redbaginfo;
    }

    public void setRedbaginfo(RedBagInfo redbaginfo) {
        this.redbaginfo = redbaginfo;
    }

    public static class RedBagInfo {
        private int count;
        /**
         * redbaginfo is null when absent. Inside it, a missing count or countdown reads as 0.
         */
        private int countdown;

        public int getCount() {
            return count;
        }

        public int getCountdown() {
            return countdown;
        }
    }
}
