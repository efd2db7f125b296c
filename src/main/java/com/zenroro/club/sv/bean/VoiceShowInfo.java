package com.zenroro.club.sv.bean;

import java.io.Serializable;

/**
 * A user's voice introduction: audio url and length in ms.
 */
public class VoiceShowInfo implements Serializable {
    private String url;
    /**
     * The length is in ms, so 3500 shows as 3 s when divided by 1000 with int division.
     */
    private int duration;

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }
}
