package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Puts message text with emoji into a text view. The emoji are unicode characters, which the
 * view draws itself, so the text goes in as it is.
 */
public class MoonUtil {

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        // Only a TextView gets the text; any other view is left as it is.
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }

    public static void identifyFaceExpressionAndTags(Context context, View textView, String value, int align, float scale) {
        // Tags get no special treatment; this does the same as identifyFaceExpression.
        identifyFaceExpression(context, textView, value, align);
    }
}
