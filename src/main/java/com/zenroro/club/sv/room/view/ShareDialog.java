package com.zenroro.club.sv.room.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.http.RoomShareResponse;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.room.listener.RoomViewCallback;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

import java.util.HashMap;

/**
 * The share sheet: WeChat (0), Moments (1), QQ (2), QZone (3). In a room the room shares itself;
 * elsewhere the listener gets the share page of its uid.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * onShare gets the channel (0 to 3) and the fetched share data; getUid names the page to
     * fetch.
     */
    public interface ShareListener {
        void onShare(int channel, RoomShareResponse.RoomShare roomShare);

        String getUid();
    }

    private RoomViewCallback roomController;
    private ShareListener listener;

    public ShareDialog(Context context, RoomViewCallback roomController, ShareListener listener) {
        super(context, R.style.DialogStyleBottom);
        this.roomController = roomController;
        this.listener = listener;
        setContentView(R.layout.dialog_share);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) DisplayUtils.screenWidth;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        findViewById(R.id.dialog_share_wechat).setOnClickListener(this);
        findViewById(R.id.dialog_share_pyq).setOnClickListener(this);
        findViewById(R.id.dialog_share_qq).setOnClickListener(this);
        findViewById(R.id.dialog_share_qzone).setOnClickListener(this);
        findViewById(R.id.dialog_share_cancel).setOnClickListener(this);
    }

    public void showShare(View anchor) {
        show();
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses, cancel included, before the channel is worked out.
        dismiss();
        int id = v.getId();
        // Cancel, or any id not listed, maps to -1 and stops here.
        int channel = id == R.id.dialog_share_wechat ? 0 : id == R.id.dialog_share_pyq ? 1 : id == R.id.dialog_share_qq ? 2 : id == R.id.dialog_share_qzone ? 3 : -1;
        if (channel < 0) {
            return;
        }
        // A room controller wins over the listener and shares with no fetched data; only the
        // listener path fetches first. With neither, nothing happens.
        if (roomController != null) {
            roomController.showShareResult(channel, null);
        } else if (listener != null) {
            loadShare(channel);
        }
    }

    private void loadShare(final int channel) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // The uid is sent under the "roomid" key.
        params.put("roomid", listener.getUid());
        ApiClient.post(UrlConfig.getApiUrl("/live/share/get"), new RequestParams(params), new JsonResponseHandler(RoomShareResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 counts as success; any other result toasts the server's message
                // and onShare is never called.
                if (response.getResult() == 1) {
                    listener.onShare(channel, ((RoomShareResponse) response).getData());
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On a network failure a generic toast is shown and nothing is shared.
                CommonUtils.showToast(getContext().getString(R.string.fail_to_net));
            }
        });
    }
}
