package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;

import java.io.File;
import java.util.UUID;

/**
 * An action that has a picture taken or picked, then hands the file to onPicked.
 */
public abstract class PickImageAction extends BaseAction {
    protected boolean crop;

    protected PickImageAction(int iconResId, int titleId, boolean crop) {
        super(iconResId, titleId);
        this.crop = crop;
    }

    protected abstract void onPicked(File file);

    /** Where the picker writes the picture: a new file in the app's cache. */
    protected String tempFile() {
        // A random name on each call, so one picture never overwrites another.
        return new File(getActivity().getCacheDir(), UUID.randomUUID() + ".jpg").getPath();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data does nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = data.getStringExtra(PickImageActivity.RESULT_PATH);
        // The path must be non-empty and name an existing file before onPicked hears of it.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            onPicked(new File(path));
        }
    }
}
