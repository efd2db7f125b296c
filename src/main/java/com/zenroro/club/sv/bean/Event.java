package com.zenroro.club.sv.bean;

/**
 * An event banner (top or PK) of a room or chat: where it shows, icon, text, link and PK teams.
 */
public class Event {
    private int position;
    private String icon;
    private String font;
    private String link;
    private String title;
    private String tips;
    /**
     * extend, and each of its teams, is null when the JSON lacks it, so check before reading
     * teamRed or teamBlue.
     */
    private Extend extend;

    public int getPosition() {
        return position;
    }

    public String getIcon() {
        return icon;
    }

    public String getFont() {
        return font;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    public Extend getExtend() {
        return extend;
    }

    /**
     * Nested classes are static so Gson can create them without an outer Event.
     */
    public static class Extend {
        private Team teamRed;
        private Team teamBlue;

        public Team getTeamRed() {
            return teamRed;
        }

        public Team getTeamBlue() {
            return teamBlue;
        }
    }

    public static class Team {
        private String teamName;
        /**
         * A missing team count reads as 0.
         */
        private int teamNum;

        public String getTeamName() {
            return teamName;
        }

        public int getTeamNum() {
            return teamNum;
        }
    }
}
