/*
 * Shows a full-width dialog whose single button opens H5WebViewActivity on the "/h5/notice/avatar"
 * API path and then dismisses. The URL is passed under the "hall_master_data" extra, the same key
 * ShareRewardDialog uses for its invite page.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

public class OptimizationDialog extends Dialog implements View.OnClickListener {

    private TextView optimButton;
    private Window window;
    /**
     * Kept from the constructor as the intent source when the button is tapped.
     */
    private Context context;

    public OptimizationDialog(Context context) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        window = getWindow();
        window.setContentView(R.layout.dialog_optimization);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width comes from DisplayUtils.screenWidth in pixels; the height wraps the layout.
        layoutParams.width = (int) DisplayUtils.screenWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        optimButton = (TextView) findViewById(R.id.optim_btn);
        // Only this button is wired to onClick in this class.
        optimButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_intimacy_close:
                dismiss();
                break;
            case R.id.optim_btn:
                // The activity is started before dismiss(), so the dialog closes after the page
                // launch has been requested.
                Intent intent = new Intent(context, H5WebViewActivity.class);
                String url = UrlConfig.getApiUrl("/h5/notice/avatar");
                intent.putExtra("hall_master_data", url);
                context.startActivity(intent);
                dismiss();
                break;
            default:break;
        }
    }
}
