/*
 * Asks the user to confirm a truth-or-dare request to another user. Confirming dismisses the
 * dialog and posts "/social/trueordare/apply" with the auth params plus tuid. The response first
 * pushes any non-negative coin balance through container.proxy. Then result 1 shows the charge
 * tip, -5 opens the pay dialog, and any other result shows the server message as a toast. The
 * second link only dismisses.
 */
package com.zenroro.club.sv.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.http.TruthApplyResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.module.Container;

import java.util.Map;

public class TruthApplyDialog extends Dialog implements View.OnClickListener {
    private Window window;

    private Context context;
    /**
     * Sent as the "tuid" request parameter.
     */
    private String targetUserId;
    /**
     * When null or empty, the layout's default text stays.
     */
    private String tips;
    private View confirmButton;
    private View lookButton;
    private TextView tipsText;

    private Container container;

    public TruthApplyDialog(Container container, Context context, String targetUserId, String tips) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        this.targetUserId = targetUserId;
        this.tips = tips;
        this.container = container;
        initView();
    }

    private void initView() {
        window = getWindow();
        window.setContentView(R.layout.dialog_truth_tips);
        WindowManager.LayoutParams WindowManager = window.getAttributes();
        WindowManager.width = WindowManager.WRAP_CONTENT;
        WindowManager.height = WindowManager.WRAP_CONTENT;
        window.setAttributes(WindowManager);

        confirmButton = findViewById(R.id.dialog_truth_tips_btn);
        lookButton = findViewById(R.id.dialog_truth_tips_look_text);
        tipsText = (TextView) findViewById(R.id.dialog_truth_tips_text);

        if (!TextUtils.isEmpty(tips)) {
            tipsText.setText(tips);
        }

        confirmButton.setOnClickListener(this);
        lookButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Dismissing first is harmless because the request runs asynchronously and its
            // callback only uses container, JumpRouter and CommonUtils, not this dialog's views.
            case R.id.dialog_truth_tips_btn:
                dismiss();
                applyTruthOrDare();
                break;
            case R.id.dialog_truth_tips_look_text:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void applyTruthOrDare() {
        // tuid is added directly to the map returned by CommonUtils.getAuthParams, next to the
        // auth entries.
        Map<String, String> params = CommonUtils.getAuthParams();
        params.put("tuid", targetUserId);
        // The full URL comes from UrlConfig.getApiUrl, and the handler parses the body into
        // TruthApplyResponse.
        ApiClient.post(UrlConfig.getApiUrl("/social/trueordare/apply"), new RequestParams(params), new JsonResponseHandler(TruthApplyResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                // The handler was built with TruthApplyResponse, so the base response is cast back
                // to that type to read its data.
                TruthApplyResponse response = (TruthApplyResponse) baseResponse;
                if (response.getData() != null) {
                    int money = response.getData().get_mycoin();
                    // Negative values skip the update. For example, -1 leaves the balance alone,
                    // while 0 or more is pushed to container.proxy.
                    if (money > -1) {
                        container.proxy.updateEnergyQMDBeanCoin(money);
                    }
                }

                // The balance update above runs before this check, so it happens whatever the
                // result code is.
                if (baseResponse.getResult() == 1) {
                    // 弹出扣费提示条
                    if (response.getData() != null && response.getData().get_price() != null) {
                        // Needs both data and price present; passes the coin amount and bean
                        // amount charged.
                        container.proxy.coinOrBeanTips(response.getData().get_price().getCoin(), response.getData().get_price().getBean());
                    }
                } else if (baseResponse.getResult() == -5) {
                    JumpRouter.showPayDialog();
                } else {
                    CommonUtils.showToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }
}
