// Stands in for the BQMM SDK (com.melink.bqmmsdk.bean.Emoji): one sticker, by its code and its readable name.
package com.melink.bqmmsdk.bean;

public class Emoji {
    private final String code, text;

    public Emoji(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
