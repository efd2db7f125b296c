package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    /**
     * The text without any whitespace; null stays null.
     */
    public static String removeBlanks(String text) {
        // \s matches ASCII whitespace only; a no-break or full-width space is kept.
        return text == null ? null : text.replaceAll("\\s", "");
    }

    /**
     * Length where a character outside ASCII (a Chinese character, say) counts 2 and an ASCII one 1.
     */
    public static int counterChars(String text) {
        int count = 0;
        // text must not be null. For example, "ab中" gives 4.
        for (int i = 0; i < text.length(); i++) {
            count += text.charAt(i) < 128 ? 1 : 2;
        }
        return count;
    }
}
