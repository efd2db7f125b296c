// Stands in for the BQMM SDK (com.melink.bqmmsdk.widget.BQMMMessageText): shows a BQMM message as text; stickers,
// whose pictures come from BQMM's servers, show as their names.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.json.JSONArray;

public class BQMMMessageText extends TextView {
    public BQMMMessageText(Context context) {
        super(context);
    }

    public BQMMMessageText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The size of sticker pictures, which the stand-in has none of. */
    public void setStickerSize(int px) {
    }

    /** The size of emoji pictures; emoji show as the text's own characters. */
    public void setEmojiSize(int px) {
    }

    public void showMessage(String msgCodeString, String msgType, JSONArray content) {
        setText(msgCodeString);
    }
}
