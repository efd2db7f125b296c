package com.zenroro.club.sv.room.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

/**
 * A system notice with a title and text; when it carries a link, its button opens the page.
 */
public class NoticeDialog extends Dialog {
    private TextView titleText;
    private TextView contentText;
    private TextView button;
    private String title;
    private String url;

    public NoticeDialog(Context context) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_notice);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) DisplayUtils.dialogWidth;
        getWindow().setAttributes(lp);
        titleText = (TextView) findViewById(R.id.dialog_notice_title);
        contentText = (TextView) findViewById(R.id.dialog_notice_content);
        button = (TextView) findViewById(R.id.dialog_notice_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before opening the page, so the notice closes either way; with no link
                // the button only closes it.
                dismiss();
                if (!TextUtils.isEmpty(url)) {
                    JumpRouter.openWebPage(getContext(), title, url);
                }
            }
        });
    }

    public void setData(String title, String content, String url) {
        // The title and url are kept for the click, where the title also names the opened page.
        this.title = title;
        this.url = url;
        titleText.setText(title);
        // A null or empty title hides the title row rather than leaving a blank line.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentText.setText(content);
        // The label follows the link: "open" when there is a url, plain "ok" when there is none.
        button.setText(TextUtils.isEmpty(url) ? R.string.live_notice_ok : R.string.live_notice_open);
    }
}
