package com.zenroro.club.sv.my.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenroro.club.sv.bean.http.InvitationShareResponse;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

/**
 * The invitation card from /invite/get: its QR code and its link, which one tap copies.
 */
public class InvitationDialog extends Dialog {

    /**
     * Filled by setQrcode once the image URL is known; it stays empty until then.
     */
    private final ImageView qrcodeImage;

    public InvitationDialog(Context context, final InvitationShareResponse.InvitationShare share) {
        super(context, R.style.msDialogTheme);
        Window window = getWindow();
        if (window != null) {
            // The layout goes onto the window before the findViewById calls below, which look up
            // its views.
            window.setContentView(R.layout.dialog_invitation);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width, height only as tall as the card.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        qrcodeImage = (ImageView) findViewById(R.id.dialog_invitation_qrcode);
        ((TextView) findViewById(R.id.dialog_invitation_url)).setText(share.getShareUrl());
        findViewById(R.id.dialog_invitation_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no link, a tap copies nothing and shows no toast.
                if (TextUtils.isEmpty(share.getShareUrl())) {
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Replaces whatever the clipboard held; "invite" is only the clip's label.
                clipboard.setPrimaryClip(ClipData.newPlainText("invite", share.getShareUrl()));
                CommonUtils.showToast("邀请链接已复制");
            }
        });
        findViewById(R.id.dialog_invitation_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The QR code image's URL. */
    public void setQrcode(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The application context ties the load to the app rather than to this dialog. An
            // empty URL leaves the image as it is.
            Glide.with(getContext().getApplicationContext()).load(url).into(qrcodeImage);
        }
    }
}
