/*
 * Shows an app update prompt with a version label and change notes. On tap it hands the download
 * URL to AppUpdater when the system download service is enabled. If the service is disabled, it
 * shows a toast and opens that service's app settings page instead. After the download hand-off, a
 * non-cancellable progress dialog replaces this one. The type value controls whether the close
 * icon is visible and is passed on to the progress dialog.
 */
package com.zenroro.club.sv.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.club.sv.base.ui.view.dialog.DownloadProgressDialog;
import com.zenroro.club.sv.update.AppUpdater;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;

import java.util.List;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Window window;

    private Context context;

    private TextView versionText;

    private TextView contentText;

    private LinearLayout buttonLayout;

    private ImageView closeIcon;

    private String version;

    private int type;

    private String content;

    private String downloadUrl;

    public UpdateDialog(Context context, String version, String content, int type, String downloadUrl) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        this.version = version;
        this.type = type;
        // content must be non-null. Each "|" becomes a line break, so "a|b" shows as two lines.
        // The pipe is escaped because replaceAll takes a regular expression.
        this.content = content.replaceAll("\\|", "\n");
        this.downloadUrl = downloadUrl;

        initViews();
    }

    private void initViews() {
        window  = getWindow();
        window.setContentView(R.layout.dialog_update);
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = (int)DisplayUtils.dialogWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        buttonLayout = (LinearLayout) findViewById(R.id.update_dialog_btn);
        versionText = (TextView) findViewById(R.id.update_dialog_version);
        contentText = (TextView) findViewById(R.id.update_dialog_content);
        closeIcon = (ImageView) findViewById(R.id.update_dialog_close);

        versionText.setText(version);
        contentText.setText(content);

        buttonLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        // Type 2 shows the close icon and type 3 hides it. Any other value keeps the visibility
        // set in the layout.
        if (type == 2) {
            closeIcon.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            closeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_dialog_btn:
                // Evaluated before startDownload, using the same two checks it makes. When either
                // check fails, startDownload has already handled that case and this dialog stays
                // open.
                boolean canDownload = isDownloadServiceEnabled() && !TextUtils.isEmpty(downloadUrl);
                startDownload();
                if (!canDownload) {
                    break;
                }
                // The progress dialog cannot be cancelled, so the user cannot leave it; it is
                // shown only when a download was queued.
                DownloadProgressDialog dialog = new DownloadProgressDialog(context, type);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                dismiss();
                break;
            case R.id.update_dialog_close:
                dismiss();
                break;
        }
    }

    /**
     * Opens the system app-details page for the download provider package. It does nothing when no
     * activity resolves the intent, which avoids an ActivityNotFoundException.
     */
    private void openDownloadSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
        if (canHandleIntent(intent)) {
            context.startActivity(intent);
        }
    }

    private boolean canHandleIntent(final Intent intent) {
        // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category, which
        // are the ones startActivity can launch from an implicit intent.
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }
    /**
     * ensure the download service is available
     *
     * @return true for available
     */
    private boolean isDownloadServiceEnabled() {
        boolean result;

        try {
            // Throws when the package is not installed. The catch then reports the service as
            // unavailable.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");

            // Only the three disabled states count as off. The default and explicitly enabled
            // states count as on.
            result = !(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * A disabled service is handled before the URL check, so the toast and settings page come
     * first. With the service enabled but an empty URL, nothing happens.
     */
    private void startDownload() {
        if (!isDownloadServiceEnabled()) {
            CommonUtils.showToast("下载服务不用,请您启用");
            openDownloadSettings();
            return;
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            AppUpdater.download(context, downloadUrl, context.getResources().getString(R.string.app_name));
        }
    }
}
