/*
 * Makes a ClickableSpan in a TextView show a highlight while it is pressed and fire when the
 * finger is released. On ACTION_DOWN the touch point is turned into a character offset. The spans
 * at that offset are stored in a field, and the first one is selected and given a
 * BackgroundColorSpan. ACTION_UP reads the same field to call onClick and remove the highlight.
 * Every event is then passed to Touch.onTouchEvent so the text can still scroll.
 */
package com.zenroro.club.sv.sweetcircle;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenroro.club.sv.msg.NimSessionHolder;
import com.mi.xiong.R;

public class ClickSpanMovementMethod  extends BaseMovementMethod {
    public final String TAG = ClickSpanMovementMethod.class.getSimpleName();
    /**
     * Set on each ACTION_DOWN and read by the next ACTION_UP, so a release acts on the span found
     * at press time.
     */
    private ClickableSpan[] clickableSpans;
    /**
     * Kept so that release or cancel removes exactly the span object added on press.
     */
    private BackgroundColorSpan highlightSpan;
    private int highlightColor;
    private boolean bgTintEnabled = true;
    private int defaultBackground;

    public ClickSpanMovementMethod() {
        // Both colours are read through NimSessionHolder's context, so that context must exist
        // before this constructor runs.
        defaultBackground = NimSessionHolder.getContext().getResources().getColor(R.color.transparent);
        highlightColor=NimSessionHolder.getContext().getResources().getColor(R.color.gray_cc);
    }

    public ClickSpanMovementMethod(int highlightColor){
        this.highlightColor=highlightColor;
        defaultBackground = NimSessionHolder.getContext().getResources().getColor(R.color.transparent);
    }
    private void setBgTintEnabled(boolean bgTintEnabled){
        this.bgTintEnabled=bgTintEnabled;
    }
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // View coordinates become layout coordinates: subtract the padding, then add the
            // scroll. For example, x=50 with 10 px left padding and scrollX 0 gives layout x=40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns the spans covering that offset, and only the first of
            // them is used.
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
            if (clickableSpans.length > 0) {
                setBgTintEnabled(false);
                //设置选中文字区域有背景色
                Selection.setSelection(buffer,buffer.getSpanStart(clickableSpans[0]),buffer.getSpanEnd(clickableSpans[0]));
                highlightSpan = new BackgroundColorSpan(highlightColor);
                // The exclusive flags stop the highlight from growing when text is inserted at
                // either edge.
                buffer.setSpan(highlightSpan, buffer.getSpanStart(clickableSpans[0]),
                        buffer.getSpanEnd(clickableSpans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                setBgTintEnabled(true);
                // A press outside any span clears the widget background.
                widget.setBackgroundColor(defaultBackground);
            }

        } else if (action == MotionEvent.ACTION_UP) {

            // The span fires on release, not on press, and its highlight is removed afterwards.
            if (clickableSpans.length > 0) {
                clickableSpans[0].onClick(widget);
                if (highlightSpan!=null) {
                    //去除背景
                    buffer.removeSpan(highlightSpan);
                }
            }
            //取消选中
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(R.color.transparent);

        }else if (action == MotionEvent.ACTION_MOVE) {

        } else {
            //去除背景
            if(highlightSpan!=null) buffer.removeSpan(highlightSpan);
            // Actions other than down, up and move, such as cancel, remove the highlight without
            // firing the span.
            widget.setBackgroundResource(R.color.transparent);
        }

        // Delegating every event keeps scrolling working, and its result is what this method
        // returns.
        return Touch.onTouchEvent(widget, buffer, event);
    }

}
