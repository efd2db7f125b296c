// Stands in for SimplifySpan 2.0 (cn.iwgang.simplifyspan.other.OnClickableSpanListener) as the app's fork has it: the
// listener may also hear a tap on (onMsgTagClick) and a long press on (onNicknameTagClick) a clickable text, with
// the TextView that carries the row's tags.
package cn.iwgang.simplifyspan.other;

import android.widget.TextView;

public interface OnClickableSpanListener {
    void onClick(TextView tv, String clickText);

    default void onNicknameTagClick(TextView tv) {
    }

    default void onMsgTagClick(TextView tv) {
    }
}
