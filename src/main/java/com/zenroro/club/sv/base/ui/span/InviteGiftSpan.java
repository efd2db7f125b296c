/*
 * Clickable text that opens H5WebViewActivity with the invite gift title and passes the given hall
 * master data through unchanged.
 */
package com.zenroro.club.sv.base.ui.span;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenroro.club.sv.live.activity.H5WebViewActivity;

public class InviteGiftSpan extends ClickableSpan {

    private Context context;
    private String hallMasterData;
    public InviteGiftSpan(Context context, String hallMasterData){
        this.context = context;
        this.hallMasterData = hallMasterData;
    }

    @Override
    public void onClick(View v) {
        // The stored context launches the page, so it must still be able to start activities when
        // the span is clicked.
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra("title", "邀请有礼");
        intent.putExtra("hall_master_data", hallMasterData);
        context.startActivity(intent);
    }

}
