package com.zenroro.club.sv.sweetcircle.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mi.xiong.R;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;

import java.util.HashMap;

/**
 * Reports one moment: the person picks a reason and the report goes to the server.
 */
public class ReportDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final String dynamicId;

    public ReportDialog(Activity activity, String dynamicId) {
        super(activity, R.style.DialogStyleBottom);
        this.activity = activity;
        this.dynamicId = dynamicId;
        Window window = getWindow();
        window.setContentView(R.layout.dialog_sweet_circle_report);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        findViewById(R.id.dialog_sweet_circle_report_porn).setOnClickListener(this);
        findViewById(R.id.dialog_sweet_circle_report_ad).setOnClickListener(this);
        findViewById(R.id.dialog_sweet_circle_report_abuse).setOnClickListener(this);
        findViewById(R.id.dialog_sweet_circle_report_other).setOnClickListener(this);
        findViewById(R.id.dialog_sweet_circle_report_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every tap, cancel included, before anything is sent.
        dismiss();
        if (v.getId() == R.id.dialog_sweet_circle_report_cancel) {
            return;
        }
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("dynamic_id", dynamicId);
        // The reason sent is the label of the tapped option, so the four reason views must be
        // TextViews. Changing a label's text changes what the server records.
        params.put("reason", ((TextView) v).getText().toString());
        ApiClient.post(UrlConfig.getApiUrl("/feed/dynamic/report"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A result of 1 means the report was accepted. Any other result shows the server's
                // message.
                CommonUtils.showToast(response.getResult() == 1 ? "举报成功，我们会尽快处理" : response.getMsg());
            }

            @Override
            public void onFailure(Throwable e) {
                // The string is looked up through the activity, since the dialog has already been
                // dismissed.
                CommonUtils.showToast(activity.getString(R.string.fail_to_net));
            }
        });
    }
}
