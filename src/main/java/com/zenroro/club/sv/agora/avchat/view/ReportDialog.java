/*
 * Shows a fixed-size, non-cancelable dialog for reporting a call peer. It loads report categories
 * from the server into a single-choice list, and on confirm submits the chosen category against
 * targetUid. For a category with a positive rid it registers a snapshot listener on the call
 * manager. A returned bitmap is PNG-encoded into imageData and handed to the handler, which
 * uploads it with the report through ImageUploader; the uploader's callbacks come back as handler
 * messages. Any other category, or a null snapshot, goes through a plain form post instead. The
 * shared selectedReport and loadingDialog fields tie the list, the submit path and the response
 * handlers together.
 */
package com.zenroro.club.sv.agora.avchat.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.agora.avchat.call.SnapshotListener;
import com.zenroro.club.sv.base.ui.view.LoadingDialog;
import com.zenroro.club.sv.bean.http.ReportResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.ImageUploader;
import com.mi.xiong.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

public class ReportDialog extends Dialog implements ImageUploader.ImageUploadCallback {
    private Context context;
    private String targetUid;
    private ReportAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Set and cleared only by tapping list rows, and compared by rid; submitReport refuses to go
     * on while it is null.
     */
    private ReportResponse.ReportContent selectedReport = null;
    /**
     * Holds the PNG bytes of the latest snapshot. It is filled in the snapshot callback and read
     * when the upload starts, and cleared only after a successful image report.
     */
    private byte[] imageData = null;

    public ReportDialog(Context context, String targetUid) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        this.targetUid = targetUid;
        // Window setup also sends the category request, so the network call starts as soon as the
        // dialog is constructed, before show() is called.
        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        // Without a window, nothing is inflated or loaded and the dialog stays empty.
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.dialog_avchat_video_report);
        WindowManager.LayoutParams params = window.getAttributes();
        // Wrapping content in both directions sizes the dialog to its layout rather than to the
        // theme's default width.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initViews();
        // Back presses and outside taps cannot close it; only the close button or a successful
        // report does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        loadReportConfig();
    }

    private void initViews() {
        findViewById(R.id.dialog_avchat_video_report_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });
        findViewById(R.id.dialog_avchat_video_report_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dialog_avchat_video_report_recyclerview);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new ReportAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    private void loadReportConfig() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/user/rt_report_cfg"), new RequestParams(params), new JsonResponseHandler(ReportResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A result of 1 is the success code here and in both submit handlers. A success
                // with a null or empty list leaves the adapter at zero rows.
                if (response.getResult() == 1) {
                    ReportResponse data = (ReportResponse) response;
                    if (data.getData() != null && data.getData().getList() != null && data.getData().getList().size() > 0) {
                        adapter.setData(data.getData().getList());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On a network failure the list simply stays empty; there is no retry.
                CommonUtils.showToast(context.getResources().getString(R.string.fail_to_net));
            }
        });
    }

    private void submitReport() {
        if (selectedReport == null) {
            CommonUtils.showToast("请选择举报类型");
            return;
        }
        // Any spinner left from an earlier tap is dismissed before a new one is created, so
        // repeated taps do not stack spinners.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialog.create(context, "正在提交举报信息", false);
        loadingDialog.show();
        if (selectedReport.getRid() > 0) {
            // Take a snapshot of the call and upload it with the report; fall back to a plain report without one
            AgoraAVChatManager.getInstance().setSnapshotCallback(new SnapshotListener() {
                @Override
                public void onSnapshot(Bitmap bitmap) {
                    if (bitmap == null) {
                        sendReport(selectedReport);
                    } else {
                        // The buffer starts at the raw pixel byte count so it rarely has to grow;
                        // PNG is lossless, so the quality value of 100 has no effect.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getByteCount());
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        imageData = baos.toByteArray();
                        // The upload is started through the handler rather than here, so it runs
                        // on the handler's thread instead of the snapshot callback's thread.
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            sendReport(selectedReport);
        }
    }

    private void sendReport(ReportResponse.ReportContent reportContent) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // The plain path and the image upload send the same rid and touid fields to the same
        // add_report endpoint.
        params.put("rid", "" + reportContent.getRid());
        params.put("touid", targetUid);
        ApiClient.post(UrlConfig.getApiUrl("/user/add_report"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (response.getResult() == 1) {
                    CommonUtils.showToast("举报成功");
                    // Success closes the dialog. Failure keeps it open with the selection intact,
                    // so the user can submit again.
                    dismiss();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                CommonUtils.showToast(context.getResources().getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * The image path parses the raw body itself because ImageUploader hands back a string rather
     * than a typed response.
     */
    private void handleReportResponse(String response) {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            HttpBaseResponse httpResponse = new Gson().fromJson(response, HttpBaseResponse.class);
            // A null parse result is treated the same as a network failure.
            if (httpResponse == null) {
                CommonUtils.showToast(context.getResources().getString(R.string.fail_to_net));
            } else if (httpResponse.getResult() == 1) {
                CommonUtils.showToast("举报成功");
                // Both fields are cleared, so a later submit on this instance needs a new category
                // selection.
                imageData = null;
                selectedReport = null;
                dismiss();
            } else {
                CommonUtils.showToast(httpResponse.getMsg());
            }
        } catch (JsonSyntaxException e) {
            AppLogger.getInstance().logError(response + "\n" + e);
            CommonUtils.showToast(context.getResources().getString(R.string.fail_to_net));
        }
    }

    private void uploadReportImage() {
        // Returns without uploading when no category is selected at the time the snapshot arrives.
        if (selectedReport == null) {
            return;
        }
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("deviceSystemName", "android");
        params.put("version_code", "" + LoginManager.getInstance().getVersionCode());
        params.put("rid", "" + selectedReport.getRid());
        params.put("touid", targetUid);
        uploadFile(params);
    }

    /**
     * The upload name is the current millisecond time followed by the uid. For example,
     * 1700000000000 and level 3 give "17000000000003".
     */
    private void uploadFile(HashMap<String, String> params) {
        ImageUploader uploader = ImageUploader.getInstance();
        // Registers this dialog to receive the onResponse, onError and onProgress callbacks below.
        uploader.setCallback(this);
        long timestamp = System.currentTimeMillis();
        String path = timestamp + String.valueOf(UserState.getInstance().getUid());
        // Sends imageData as image/png to the same add_report endpoint as the plain path, with
        // "msg", the generated name and params as the upload arguments.
        uploader.upload(imageData, path, "msg", UrlConfig.getApiUrl("/user/add_report"), params, "image/png");
    }

    @Override
    public void onResponse(int resultCode, String response) {
        // Callbacks are forwarded through the handler so parsing, toasts and dismissal run on its
        // thread. Code 2 carries the status code in arg1 and the body in obj.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = resultCode;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    /**
     * Code 4 is posted and the handler treats it as a network failure.
     */
    @Override
    public void onError(int resultCode) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = resultCode;
        handler.sendMessage(msg);
    }

    /**
     * Code 3 carries the percentage in arg1 and falls to default in the handler.
     */
    @Override
    public void onProgress(int percentage) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = percentage;
        handler.sendMessage(msg);
    }

    // 1: snapshot ready to upload, 2: upload response received
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    uploadReportImage();
                    break;
                case 2:
                    // The outcome is decided only by parsing the body in msg.obj; the status code
                    // in arg1 does not affect which branch runs.
                    long elapsedTime = ImageUploader.getInstance().getElapsedTime();
                    String response2 = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj + "\n耗时：" + elapsedTime
                            + "毫秒";
                    String result = (String) msg.obj;
                    AppLogger.getInstance().logResponse(result);
                    handleReportResponse(result);
                    break;
                case 4:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommonUtils.showToast(context.getResources().getString(R.string.fail_to_net));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Single-choice list of report categories. Selection lives in the outer selectedReport rather
     * than in the adapter, so every bind compares rids against it.
     */
    private class ReportAdapter extends RecyclerView.Adapter<ReportViewHolder> {
        private List<ReportResponse.ReportContent> items;
        private LayoutInflater inflater;

        @Override
        public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @NonNull
        @Override
        public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return createItemHolder(viewGroup, viewType);
        }

        ReportAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<ReportResponse.ReportContent> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until loadReportConfig supplies a list.
            return items == null ? 0 : items.size();
        }

        @NonNull
        public ReportViewHolder createItemHolder(@NonNull ViewGroup viewGroup, int i) {
            View item = inflater.inflate(R.layout.avchat_video_report_item_layout, viewGroup, false);
            ReportViewHolder holder = new ReportViewHolder(item);
            holder.text = item.findViewById(R.id.avchat_video_report_item_text);
            holder.icon = item.findViewById(R.id.avchat_video_report_item_icon);
            return holder;
        }

        public void bindItem(ReportViewHolder viewHolder, int i) {
            try {
                // Rows are matched by rid rather than by object identity, so a selection still
                // highlights the row with the same rid.
                ReportResponse.ReportContent content = items.get(i);
                // Tapping the selected item again clears the selection
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedReport != null && selectedReport.getRid() == content.getRid()) {
                            selectedReport = null;
                        } else {
                            selectedReport = content;
                        }
                        // Redraws every row so the row selected before loses its check icon.
                        notifyDataSetChanged();
                    }
                });
                viewHolder.text.setText(content.getName());
                if (selectedReport != null && selectedReport.getRid() == content.getRid()) {
                    viewHolder.icon.setImageResource(R.drawable.item_select);
                } else {
                    viewHolder.icon.setImageResource(R.drawable.shape_oval_transparent_stroke_1dp_999999);
                }
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }
        }
    }

    private class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView icon;

        public ReportViewHolder(View itemView) {
            super(itemView);
        }
    }
}
