/*
 * Base for clickable text spans drawn in one fixed colour with no underline or shadow; subclasses
 * supply the click handling.
 */
package com.zenroro.club.sv.base.ui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenroro.club.sv.msg.NimSessionHolder;
import com.mi.xiong.R;

public abstract class BaseColorClickableSpan extends ClickableSpan implements View.OnClickListener {

    private int colorRes = R.color.color_8290AF;
    private int color;

    public BaseColorClickableSpan(){
        super();
        // The colour is resolved once per span from NimSessionHolder's context, so that context
        // must be set before any span is built.
        color = NimSessionHolder.getContext().getResources().getColor(colorRes);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(false);  //去掉下划线
        ds.clearShadowLayer();       //清除阴影
    }
}
