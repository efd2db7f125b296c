/*
 * Shows a small dialog about the mystery feature with two buttons. Cancel only closes the dialog.
 * Upgrade closes it and opens H5WebViewActivity with a title extra and the URL built from the
 * /event/royal API path.
 */
package com.zenroro.club.sv.room.mystery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.mi.xiong.R;

/**
 * 神秘人弹框，可跳转贵族中心
 */
public class MysteryDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Window window = null;

    private TextView cancelButton;
    private TextView upgradeButton;

    public MysteryDialog(Context context) {
        // The layout is applied in initView, so the dialog's buttons are ready as soon as the
        // constructor returns.
        super(context, R.style.msDialogTheme);
        this.context = context;
        initView();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        window = getWindow();
        window.setContentView(R.layout.dialog_mystery);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Wrap-content width and height let the dialog take the size of its layout instead of the
        // theme's window size.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        cancelButton = (TextView) this.findViewById(R.id.dialog_mystery_cancel);
        upgradeButton = (TextView) this.findViewById(R.id.dialog_mystery_upgrade);

        cancelButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_mystery_cancel:
                dismiss();
                break;
            case R.id.dialog_mystery_upgrade:
                // Dismisses before starting the web page. The Context stored from the constructor
                // launches it, so it must be able to start activities.
                dismiss();
                Intent intent = new Intent(context, H5WebViewActivity.class);
                intent.putExtra("title", "贵族中心");
                intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/royal"));
                context.startActivity(intent);
                break;
        }
    }
}
