/*
 * Provides the camera entry of the chat input panel, built on the SDK's image-pick action. A click
 * first passes a feature check, then requests camera and storage permissions, and only then opens
 * PickImageActivity. The picker opens plain or with cropping, depending on the inherited crop
 * flag. The picked file comes back through onPicked and is sent as an image message, while toPick
 * runs the same permission and launch steps with a request code chosen by the caller.
 */
package com.zenroro.club.sv.msg.action;

import android.Manifest;
import android.support.annotation.NonNull;

import com.zenroro.club.sv.common.banner.JumpRouter;
import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;
import java.util.List;

public class TakePictureAction extends PickImageAction {

    public TakePictureAction(){
        super(R.drawable.chat_take_picture,R.string.input_panel_take_picture,true);
    }

    @Override
    protected void onPicked(File file) {
        // The file's own name is used as the image message's display name, and the file is passed
        // along with the built message to sendMessage.
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()),file);
    }

    @Override
    public void onClick(){
        // When the feature check fails, the click does nothing at all: no permission prompt and no
        // picker.
        if(!JumpRouter.checkFeatureAvailable(6)) return;
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override public void onSucceed(int code, @NonNull List<String> grantPermissions) {
                // The pick request code is built only after permission is granted, through the
                // inherited makeRequestCode.
                final int pickCode = makeRequestCode(4);
                if(!crop){
                    PickImageActivity.start(getActivity(), pickCode, 2, tempFile(), false, 1, true, false,0,0);
                }else {
                    PickImageActivity.start(getActivity(), pickCode, 2, tempFile(), false, 1, false, true,720,720);
                }
            }
            @Override public void onFailed(int code, @NonNull List<String> deniedPermissions) {
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(getActivity(),code).show();
            }
        }).checkPermission(getActivity(),100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE );

    }

    /**
     * Unlike onClick, this skips the feature check and uses requestCode as given, so the picker
     * result arrives under the caller's code rather than one from makeRequestCode.
     */
    public void toPick(final int requestCode) {
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override public void onSucceed(int code, @NonNull List<String> grantPermissions) {
                if(!crop){
                    PickImageActivity.start(getActivity(), requestCode, 2, tempFile(), false, 1, true, false,0,0);
                }else {
                    PickImageActivity.start(getActivity(), requestCode, 2, tempFile(), false, 1, false, true,720,720);
                }
            }
            @Override public void onFailed(int code, @NonNull List<String> deniedPermissions) {
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(getActivity(),code).show();
            }
        }).checkPermission(getActivity(),100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE );
    }
}
