package com.zenroro.club.sv.home.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.base.ui.view.dialog.DownloadProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Both tests build the dialog on a bare Activity, so nothing from the home screen takes part.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void updatingQueuesTheNewVersionsDownloadAndShowsItsProgress() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Only this test installs the downloads provider package, because only this test goes on
        // to queue a download.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(home.getPackageManager()).installPackage(downloads);
        // '|' in the notes splits them into lines: "修复已知问题|优化体验" shows as two lines. With type 2
        // the close button stays visible.
        UpdateDialog dialog = new UpdateDialog(home, "v2.1.0", "修复已知问题|优化体验", 2, "http://downloads.example/app-2.1.0.apk");
        dialog.show();
        assertEquals("修复已知问题\n优化体验", ((TextView) dialog.findViewById(R.id.update_dialog_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_dialog_close).getVisibility());

        dialog.findViewById(R.id.update_dialog_btn).performClick();

        DownloadManager manager = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals("http://downloads.example/app-2.1.0.apk", request.getUri().toString());
        // The download is queued under the app's title "xiong", not the version name.
        assertEquals("xiong", request.getTitle().toString());
        // Once the download is queued, the update dialog closes and a DownloadProgressDialog takes
        // its place.
        assertFalse(dialog.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadProgressDialog);
        assertTrue(progress.isShowing());
    }

    @Test
    public void aForcedUpdateCannotBeClosed() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 3 is the forced update; it hides the close button, so the dialog cannot be
        // dismissed from it.
        UpdateDialog dialog = new UpdateDialog(home, "v3.0.0", "重要更新", 3, "http://downloads.example/app-3.0.0.apk");
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.update_dialog_close).getVisibility());
    }
}
