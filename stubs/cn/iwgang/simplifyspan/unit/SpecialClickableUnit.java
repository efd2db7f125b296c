// Stands in for SimplifySpan 2.0 (cn.iwgang.simplifyspan.unit.SpecialClickableUnit): makes a unit's text clickable
// in the given TextView.
package cn.iwgang.simplifyspan.unit;

import android.widget.TextView;

import cn.iwgang.simplifyspan.other.OnClickableSpanListener;

public class SpecialClickableUnit {
    final TextView textView;
    final OnClickableSpanListener listener;

    public SpecialClickableUnit(TextView curTextView, OnClickableSpanListener onClickableSpanListener) {
        textView = curTextView;
        listener = onClickableSpanListener;
    }
}
