package com.zenroro.club.sv.bean;

/**
 * One greeting (auto reply): text or voice (msg holds the text or the audio url), its review state and length.
 */
public class AutoReply {
    private String id;
    /**
     * Field names are the JSON keys Gson reads, so renaming a field silently leaves it empty.
     * Missing ints read as 0.
     */
    private int type;
    private String msg;
    private int duration;
    private int state;
    private int category;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public int getDuration() {
        return duration;
    }

    public int getState() {
        return state;
    }

    public int getCategory() {
        return category;
    }
}
