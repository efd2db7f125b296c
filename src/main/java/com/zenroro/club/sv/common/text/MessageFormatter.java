package com.zenroro.club.sv.common.text;

import android.text.TextUtils;

import com.zenroro.club.sv.common.filter.WordFilter;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.msg.NimSessionHolder;

import java.util.Map;

/**
 * The text of a stranger's last message as the greeting lists show it: contact details in it are
 * masked unless the sender is already a match, as the chat's sticker text does.
 */
public class MessageFormatter {

    public static String formatText(String content, Map<String, Object> extension) {
        return content == null ? "" : content;
    }

    public static String formatForAccount(String text, String account) {
        Object matched = PrefsStore.open(NimSessionHolder.getContext(), "match_uids").get(account, "");
        if (TextUtils.isEmpty(String.valueOf(matched)) && WordFilter.getInstance().containsWords(text, WordFilter.WORDS)) {
            return WordFilter.getInstance().replaceWords(text, WordFilter.WORDS, "*");
        }
        return text;
    }
}
