package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of /social/friend/level: the intimacy with a user.
 */
public class IntimacyResponse extends HttpBaseResponse {
    private Intimacy data;

    public Intimacy getData() {
        return data;
    }

    /**
     * bean and price share the Fee type, each with a live and a voice value, and both may be null.
     */
    public static class Intimacy {
        private int level;
        private int score;
        private int nextlevel;
        private int nextscore;
        private Fee bean;
        private Fee price;

        public int getLevel() {
            return level;
        }

        public int getScore() {
            return score;
        }

        public int getNextlevel() {
            return nextlevel;
        }

        public int getNextscore() {
            return nextscore;
        }

        public Fee getBean() {
            return bean;
        }

        public Fee getPrice() {
            return price;
        }
    }

    /**
     * Used twice in Intimacy, so a change here alters both bean and price.
     */
    public static class Fee {
        private int live;
        private int voice;

        public int getLive() {
            return live;
        }

        public int getVoice() {
            return voice;
        }
    }
}
