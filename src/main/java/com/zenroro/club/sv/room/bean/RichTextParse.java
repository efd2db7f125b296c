package com.zenroro.club.sv.room.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * Joins the parts of a rich text into one line, each part in its own colour.
 */
public class RichTextParse {

    public static SpannableStringBuilder parse(Context context, List<RichMessage> messages) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (messages == null) {
            return builder;
        }
        for (RichMessage message : messages) {
            // Parts with null or empty text are dropped, and so is their colour.
            if (TextUtils.isEmpty(message.getContent())) {
                continue;
            }
            // The offset is taken before the append, so the span covers only this part: "ab" then
            // "cd" colours 2 to 4.
            int start = builder.length();
            builder.append(message.getContent());
            if (!TextUtils.isEmpty(message.getColor())) {
                try {
                    // EXCLUSIVE_EXCLUSIVE keeps the text of later parts from taking on this
                    // colour.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor(message.getColor())), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException e) {
                    // not a colour: the part keeps the text colour
                }
            }
        }
        return builder;
    }
}
