/*
 * Builds a centered, wrap-content dialog with two tabs, each paired with a WebView that loads its
 * own intro page while the dialog is being built. Clicking a tab gives that tab the dark text
 * color and a visible underline, shows its WebView and hides the other tab's underline and
 * WebView. The close view dismisses the dialog. All wiring happens once, from the constructor, and
 * only when the dialog has a window.
 */
package com.zenroro.club.sv.room.view.pk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenroro.club.sv.common.url.UrlConfig;
import com.mi.xiong.R;

public class PkIntroDialog extends Dialog {
    public PkIntroDialog(Context context) {
        super(context, R.style.msDialogTheme);
        this.initViews(context);
    }

    private void initViews(final Context context) {
        Window window = this.getWindow();
        // If getWindow returns null, no content view is set and no click listeners are attached,
        // so the dialog shows nothing useful.
        if (window != null) {
            window.setContentView(R.layout.dialog_room_pk_intro);
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            // -2 is the platform value of WRAP_CONTENT, so the dialog takes the size of its layout
            // instead of filling the screen.
            localLayoutParams.width = -2;
            localLayoutParams.height = -2;
            window.setAttributes(localLayoutParams);
            View tab1 = this.findViewById(R.id.dialog_room_pk_tab1);
            View tab2 = this.findViewById(R.id.dialog_room_pk_tab2);
            final TextView tab1Text = this.findViewById(R.id.dialog_room_pk_tab1_text);
            final TextView tab2Text = this.findViewById(R.id.dialog_room_pk_tab2_text);
            final View tab1Line = this.findViewById(R.id.dialog_room_pk_tab1_line);
            final View tab2Line = this.findViewById(R.id.dialog_room_pk_tab2_line);
            final WebView webView1 = this.findViewById(R.id.dialog_room_pk_webview1);
            final WebView webView2 = this.findViewById(R.id.dialog_room_pk_webview2);
            tab1.setOnClickListener(view->{
                tab1Text.setTextColor(context.getResources().getColor(R.color.black_light_333333));
                tab1Line.setVisibility(View.VISIBLE);
                tab2Text.setTextColor(context.getResources().getColor(R.color.gray_99));
                tab2Line.setVisibility(View.GONE);
                webView1.setVisibility(View.VISIBLE);
                webView2.setVisibility(View.GONE);
            });
            tab2.setOnClickListener(view->{
                tab1Text.setTextColor(context.getResources().getColor(R.color.gray_99));
                tab1Line.setVisibility(View.GONE);
                tab2Text.setTextColor(context.getResources().getColor(R.color.black_light_333333));
                tab2Line.setVisibility(View.VISIBLE);
                webView1.setVisibility(View.GONE);
                webView2.setVisibility(View.VISIBLE);
            });
            // Both pages load up front, so switching tabs only toggles visibility and never
            // reloads a page.
            webView1.loadUrl(UrlConfig.pkIntroTab1Url);
            webView2.loadUrl(UrlConfig.pkIntroTab2Url);
            this.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PkIntroDialog.this.dismiss();
                }
            });
        }
    }

}
