package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of /user/school_center_v2: wealth, charm and intimacy levels.
 */
public class StudyCenterResponse extends HttpBaseResponse {
    private StudyCenterData data;

    public StudyCenterData getData() {
        return data;
    }

    public static class StudyCenterData {
        private String nickname;
        private String appface;
        private int currWealthLevel;
        private int lastWealthLevel;
        /**
         * Wealth and charm each have a current, last and max level plus the exp needed for the
         * next one. Intimacy has only a max level.
         */
        private int maxWealthLevel;
        private int nextWealthNeedExp;
        /**
         * wealthPercent is a float while charmPercent is an int, so code that formats both must
         * convert one of them.
         */
        private float wealthPercent;
        private int currCharmLevel;
        private int lastCharmLevel;
        private int maxCharmLevel;
        private int nextCharmNeedExp;
        private int charmPercent;
        private int maxSweetLevel;

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }

        public int getCurrWealthLevel() {
            return currWealthLevel;
        }

        public int getLastWealthLevel() {
            return lastWealthLevel;
        }

        public int getMaxWealthLevel() {
            return maxWealthLevel;
        }

        public int getNextWealthNeedExp() {
            return nextWealthNeedExp;
        }

        public float getWealthPercent() {
            return wealthPercent;
        }

        public int getCurrCharmLevel() {
            return currCharmLevel;
        }

        public int getLastCharmLevel() {
            return lastCharmLevel;
        }

        public int getMaxCharmLevel() {
            return maxCharmLevel;
        }

        public int getNextCharmNeedExp() {
            return nextCharmNeedExp;
        }

        public int getCharmPercent() {
            return charmPercent;
        }

        public int getMaxSweetLevel() {
            return maxSweetLevel;
        }
    }
}
