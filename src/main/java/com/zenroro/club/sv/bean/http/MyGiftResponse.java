package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of /account/charge_gift: gifts received or sent.
 */
public class MyGiftResponse extends HttpBaseResponse {
    private List<MyGift> data;

    public List<MyGift> getData() {
        return data;
    }

    /**
     * num is an int and reads 0 when unset. timeline is kept as text, so it sorts and compares as
     * a string.
     */
    public static class MyGift {
        private String nickname;
        private String giftname;
        private int num;
        private String timeline;

        public String getNickname() {
            return nickname;
        }

        public String getGiftname() {
            return giftname;
        }

        public int getNum() {
            return num;
        }

        public String getTimeline() {
            return timeline;
        }
    }
}
