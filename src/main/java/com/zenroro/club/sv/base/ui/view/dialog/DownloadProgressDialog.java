package com.zenroro.club.sv.base.ui.view.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows how far the app update that DownloadManager is fetching has come, and closes when no
 * download is left running. Type 2 (an optional update) can be sent to the background; type 3 (a
 * forced one) cannot.
 */
public class DownloadProgressDialog extends Dialog {

    private static final long POLL_INTERVAL = 500;

    private ProgressBar progressBar;
    private TextView percentText;
    private Handler handler = new Handler();

    private Runnable poll = new Runnable() {
        @Override
        public void run() {
            DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            // The flags are combined so that any unfinished download matches. Only the first row
            // of the cursor is shown.
            DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(
                    DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
            Cursor cursor = manager.query(query);
            try {
                // Once no download is pending, running or paused, the dialog closes itself.
                if (!cursor.moveToFirst()) {
                    dismiss();
                    return;
                }
                long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // The percent is an integer: 3,000,000 of 12,000,000 bytes gives 25. While the
                // total is not positive it shows 0.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                progressBar.setProgress(percent);
                percentText.setText(percent + "%");
            } finally {
                cursor.close();
            }
            // The poll is posted again only after a read. The dismiss path returns without
            // posting.
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    public DownloadProgressDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("正在下载新版本");
        layout.addView(title);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar);
        percentText = new TextView(context);
        percentText.setText("0%");
        layout.addView(percentText);
        // Only type 2 gets the button that leaves the download running and just closes the dialog.
        if (type == 2) {
            Button background = new Button(context);
            background.setText("后台下载");
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            layout.addView(background);
        }
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first poll runs at once, and later polls follow every 500 ms while the dialog is
        // shown.
        handler.post(poll);
    }

    @Override
    protected void onStop() {
        // Polling ends with the dialog, so no query runs after it is closed.
        handler.removeCallbacks(poll);
        super.onStop();
    }
}
