package com.zenroro.club.sv.bean;

/**
 * A function that a girl's upgrade unlocks: title, tips and route.
 */
public class UpgradeGirlFunction {
    private String content;
    private String tips;
    /**
     * Any of the three fields is null when its key is missing.
     */
    private String url;

    public String getContent() {
        return content;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }
}
