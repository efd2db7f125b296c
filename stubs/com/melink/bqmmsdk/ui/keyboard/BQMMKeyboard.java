// Stands in for the BQMM SDK (com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard): a grid of emoji; a tap puts the emoji into
// the edit view that BQMM holds. (BQMM's sticker packs come from its servers; the stand-in has none.)
package com.melink.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melink.bqmmsdk.sdk.BQMM;

public class BQMMKeyboard extends GridLayout {
    private static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F61C, 0x1F60E, 0x1F622,
            0x1F62D, 0x1F621, 0x1F631, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F339, 0x2764};

    public BQMMKeyboard(Context context) {
        super(context);
        setColumnCount(8);
    }

    public BQMMKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(8);
    }

    public void showKeyboard() {
        setVisibility(VISIBLE);
        if (getChildCount() > 0) {
            return;
        }
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (final int codePoint : EMOJI) {
            Drawable drawable = BQMM.getInstance().getUnicodeEmojiProvider() == null ? null
                    : BQMM.getInstance().getUnicodeEmojiProvider().getDrawableFromCodePoint(codePoint);
            View key;
            if (drawable != null) {
                key = new ImageView(getContext());
                ((ImageView) key).setImageDrawable(drawable);
            } else {
                key = new TextView(getContext());
                ((TextView) key).setText(new String(Character.toChars(codePoint)));
                ((TextView) key).setGravity(Gravity.CENTER);
                ((TextView) key).setTextSize(24);
            }
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText edit = BQMM.getInstance().getEditView();
                    if (edit != null) {
                        int start = Math.max(edit.getSelectionStart(), 0), end = Math.max(edit.getSelectionEnd(), 0);
                        edit.getText().replace(Math.min(start, end), Math.max(start, end), new String(Character.toChars(codePoint)));
                    }
                }
            });
            addView(key, new LayoutParams(new ViewGroup.LayoutParams(size, size)));
        }
    }
}
