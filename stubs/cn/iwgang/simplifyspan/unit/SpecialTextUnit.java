// Stands in for SimplifySpan 2.0 (cn.iwgang.simplifyspan.unit.SpecialTextUnit): a piece of text in a colour, and
// clickable when it has a clickable unit.
package cn.iwgang.simplifyspan.unit;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public class SpecialTextUnit {
    private final String text;
    private final int textColor;
    private SpecialClickableUnit clickableUnit;

    public SpecialTextUnit(String text, int textColor) {
        this.text = text == null ? "" : text;
        this.textColor = textColor;
    }

    public SpecialTextUnit setClickableUnit(SpecialClickableUnit clickableUnit) {
        this.clickableUnit = clickableUnit;
        return this;
    }

    /** Appends the text with its spans. */
    public void appendTo(SpannableStringBuilder builder) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(textColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final SpecialClickableUnit unit = clickableUnit;
        if (unit == null) {
            return;
        }
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (unit.listener != null) {
                    unit.listener.onClick(unit.textView, text);
                    unit.listener.onMsgTagClick(unit.textView);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(textColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (unit.textView != null && unit.listener != null) {
            unit.textView.setMovementMethod(LinkMovementMethod.getInstance());
            unit.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    unit.listener.onNicknameTagClick(unit.textView);
                    return true;
                }
            });
        }
    }
}
