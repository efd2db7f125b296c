package com.zenroro.club.sv.bqmm;

/**
 * A BQMM payload: type 1 is one big sticker (its face data as a JSON array), type 2 mixed text and
 * emoji (the SDK's encoded string).
 */
public class BQMMContent {
    private int type;
    private String contentArray;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContentArray() {
        return contentArray;
    }

    public void setContentArray(String contentArray) {
        this.contentArray = contentArray;
    }
}
