/*
 * An empty UploadCallback to override selectively, plus an onAvatarChanged hook that AvatarPicker
 * calls after a successful avatar request.
 */
package com.zenroro.club.sv.common.upload;

import java.util.List;

public class UploadListenerAdapter implements FileUploader.UploadCallback {

    @Override
    public void onSuccess(String url) {

    }

    @Override
    public void onSuccessAll(List<String> urls) {

    }

    @Override
    public void onProgress(int progress) {

    }

    public void onAvatarChanged(){

    }

    @Override
    public void onFailure() {

    }
}
