/*
 * Shows a share reward made of coins and beans, with three actions. The share button posts to
 * "/invite/get"; a reply with result 1 and a complete pengyou config makes shareInvitation track,
 * build and dispatch the share, then dismiss. The close button dismisses. The text link opens the
 * invite_url setting in H5WebViewActivity when that setting is non-empty. show() makes the dialog
 * non-cancelable, so only these buttons close it.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.ShareBean;
import com.zenroro.club.sv.bean.http.InvitationShareResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.login.share.ShareDispatcher;
import com.zenroro.club.sv.login.share.ShareTracker;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.HashMap;

public class ShareRewardDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the invite intent, the failure toast string and the ShareDispatcher.
     */
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView toShareButton;
    private View shareButton;
    private View closeButton;

    public ShareRewardDialog(Context context, int beans, int coins) {
        //对话框样式
        super(context, R.style.msDialogTheme);
        this.context = context;
        Window window = getWindow();
        if (null != window) {
            window.setContentView(R.layout.dialog_share_reword);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            titleView = (TextView) findViewById(R.id.dialog_share_reword_title);
            contentView = (TextView) findViewById(R.id.dialog_share_reword_content);
            shareButton = findViewById(R.id.dialog_share_reword_btn);
            closeButton = findViewById(R.id.dialog_share_reword_close);
            toShareButton = (TextView) findViewById(R.id.dialog_share_reword_to_share);
            // The link text comes from the invite_tips setting; a null result is shown as empty
            // text.
            String s = (String) UserState.getInstance().getSettings().get("invite_tips", "");
            if(s==null){
                toShareButton.setText("");
            }else{
                toShareButton.setText(s);
            }

            shareButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            toShareButton.setOnClickListener(this);
            // Examples: coins 10 and beans 5 give "10花币+5甜豆"; coins 10 and beans 0 give "10花币".
            // Coins of 0 or less fall to the beans text even when beans is 0, giving "0甜豆".
            if (coins > 0 && beans > 0) {
                contentView.setText(String.valueOf(coins + "花币" + "+" + beans + "甜豆"));
            } else if (coins > 0) {
                contentView.setText(String.valueOf(coins + "花币"));
            } else {
                contentView.setText(String.valueOf(beans + "甜豆"));
            }
        }
    }

    @Override
    public void show() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_share_reword_btn:
                // Starts an async request. The dialog stays open until the success path dismisses
                // it; on failure only a toast is shown.
                requestShareInfo();
                break;
            case R.id.dialog_share_reword_close:
                dismiss();
                break;
            case R.id.dialog_share_reword_to_share:
                String inviteUrl = (String) UserState.getInstance().getSettings().get("invite_url", "");
                // An empty or missing invite_url does nothing, and the dialog stays open.
                if(!TextUtils.isEmpty(inviteUrl)){
                    Intent intent = new Intent(context, H5WebViewActivity.class);
                    intent.putExtra("title", "邀请有礼");
                    String url = inviteUrl;
                    intent.putExtra("hall_master_data", url);
                    context.startActivity(intent);
                }
                break;
            default:break;
        }
    }

    private void requestShareInfo() {
        // The request starts from the shared auth params, with the share fields added to that map.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // The room id sent is the user's uid, with "invite" as the share type.
        params.put("roomid", UserState.getInstance().getUid() + "");
        params.put("type", "invite");
        // The response is parsed as InvitationShareResponse, which makes the cast in onSuccess
        // valid.
        ApiClient.post(UrlConfig.getApiUrl("/invite/get"), new RequestParams(params), new JsonResponseHandler(InvitationShareResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Any result other than 1 is dropped with no message, and the dialog stays open.
                if (response.getResult() == 1) {
                    InvitationShareResponse shareResponse = (InvitationShareResponse) response;
                    InvitationShareResponse.InvitationShare share = shareResponse.getData();
                    // These checks guard the repeated getShareCfg().getPengyou() calls inside
                    // shareInvitation.
                    if (null != share && share.getShareCfg() != null && share.getShareCfg() != null
                            && share.getShareCfg().getPengyou() != null) {
                        shareInvitation(share);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A network failure only shows the fail_to_net string; nothing is retried.
                CommonUtils.showToast(context.getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Records the share, then builds content from the pengyou config and dispatches it with type 1
     * (WeChat moments) before dismissing.
     */
    private void shareInvitation(InvitationShareResponse.InvitationShare share) {
        ShareTracker.track(ShareTracker.Channel.Other);
        ShareBean shareBean = new ShareBean();
        shareBean.setTargetUrl(share.getShareUrl());
        shareBean.setImageIconURL(share.getShareCfg().getPengyou().getIcon());
        shareBean.setShareContent(share.getShareCfg().getPengyou().getContent());
        shareBean.setShareTitle(share.getShareCfg().getPengyou().getTitle());
        shareBean.setImg(share.getShareCfg().getPengyou().getImg());
        shareBean.setSys(share.getShareCfg().getPengyou().getSys());
        // A new dispatcher is created for each share, with this dialog's context.
        final ShareDispatcher dispatcher = new ShareDispatcher(context);
        dispatcher.share(shareBean, 1);
        dismiss();
    }
}
