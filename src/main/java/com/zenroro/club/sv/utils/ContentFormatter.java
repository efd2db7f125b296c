package com.zenroro.club.sv.utils;

/**
 * The text of a sweet-circle post as the list shows it.
 */
public class ContentFormatter {

    /**
     * The post without the blank space its author left before and after it.
     */
    public static CharSequence format(String content) {
        // A null post becomes empty text rather than an exception.
        return content == null ? "" : content.trim();
    }
}
