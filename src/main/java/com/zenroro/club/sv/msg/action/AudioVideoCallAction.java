/*
 * Adds a chat input action that starts an audio or video call once runtime permissions are
 * granted. The CallType given at construction picks the icon and label, and it later decides which
 * permissions onClick requests. When the permissions are granted, the action hands the call type
 * to the container proxy's startAudioVideoCall. When they are denied, it sends the user to the
 * system settings dialog instead.
 */
package com.zenroro.club.sv.msg.action;

import android.Manifest;
import android.support.annotation.NonNull;

import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.util.List;

public class AudioVideoCallAction extends BaseAction {
    private CallType callType;

    public AudioVideoCallAction(CallType callType){
        // Only AUDIO selects the audio icon and label; every other CallType value, including
        // VIDEO, gets the video resources.
        super((callType == CallType.AUDIO ? R.drawable.chat_audio:R.drawable.chat_video),(callType== CallType.AUDIO ?R.string.input_panel_audio_call:R.string.input_panel_video_call));
        this.callType = callType;
    }
    public CallType getCallType(){
        return callType;
    }


    @Override
    public void onClick() {
        // A video call needs both camera and microphone under request code 100, while any other
        // type asks only for RECORD_AUDIO under code 200; that code comes back to onFailed and is
        // passed on to the settings dialog.
        if(callType == CallType.VIDEO){
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    getContainer().proxy.startAudioVideoCall(callType);
                }
                @Override public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    // If building or showing the settings dialog throws, a toast asking the user
                    // to enable the permission by hand is shown instead.
                    try {
                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(getActivity(),requestCode).show();
                    }catch (Exception e){
                        CommonUtils.showToast("请手动开启权限");
                    }

                }
            }).checkPermission(getActivity(),100,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO);
        }else{
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    getContainer().proxy.startAudioVideoCall(callType);
                }
                @Override public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    try {
                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(getActivity(),requestCode).show();
                    }catch (Exception e){
                        CommonUtils.showToast("请手动开启权限");
                    }
                }
            }).checkPermission(getActivity(),200,Manifest.permission.RECORD_AUDIO);
        }



    }
}
