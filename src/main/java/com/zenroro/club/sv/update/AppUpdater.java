package com.zenroro.club.sv.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * Fetches a new version of the app through the system DownloadManager and hands the finished apk to the installer.
 */
public class AppUpdater {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * Returns the DownloadManager id. The apk is saved as title + ".apk" in the app's external
     * Downloads folder, so the title must be usable as a file name.
     */
    public static long download(Context context, String url, String title) {
        // The application context lets the receiver outlive the activity that started the
        // download.
        final Context app = context.getApplicationContext();
        final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType(APK_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, title + ".apk");
        final long id = manager.enqueue(request);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The broadcast fires for every finished download on the device, so only this id
                // is handled.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // Unregistering first makes the receiver act once.
                app.unregisterReceiver(this);
                Uri apk = manager.getUriForDownloadedFile(id);
                // The URI is null when the download did not succeed, and then nothing is
                // installed.
                if (apk != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(apk, APK_TYPE);
                    // NEW_TASK is needed to start an activity from the application context. The
                    // read grant lets the installer open the file URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    app.startActivity(install);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return id;
    }
}
