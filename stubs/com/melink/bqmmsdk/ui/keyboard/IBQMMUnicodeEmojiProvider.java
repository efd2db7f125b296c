// Stands in for the BQMM SDK (com.melink.bqmmsdk.ui.keyboard.IBQMMUnicodeEmojiProvider): the pictures of the
// keyboard's emoji.
package com.melink.bqmmsdk.ui.keyboard;

import android.graphics.drawable.Drawable;

public interface IBQMMUnicodeEmojiProvider {
    Drawable getDrawableFromCodePoint(int codePoint);
}
