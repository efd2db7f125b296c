/*
 * Renders a chat row for a call-record attachment (ServiceTipAttachment): it shows the
 * attachment's message text and an audio or video icon on the side that matches the message
 * direction. On tap it requests the permissions the call needs and then passes the call type to
 * the adapter's event listener. Binding returns early without an attachment. Otherwise
 * refreshBubbleLayout picks the icon side, looks up contentView and hands the views to the base
 * getBubbleInfo, and updateStateText fills the label. setBubbleCallback pads contentView and picks
 * the icon set, so it relies on contentView having been found during binding.
 */
package com.zenroro.club.sv.msg.viewholder;

import android.Manifest;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.msg.attachment.ServiceTipAttachment;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.util.List;

public class MsgViewHolderAvChat extends MsgViewHolderBase {

    /**
     * Exactly one of the two type icons is visible at a time: the left one for received messages,
     * the right one for sent ones.
     */
    private ImageView leftTypeImg;
    private ImageView rightTypeImg;
    private TextView stateText;
    /**
     * Looked up again on every bind in refreshBubbleLayout and then read by setBubbleCallback to
     * apply padding.
     */
    private View contentView;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_avchat;
    }

    @Override
    protected void inflateContentView() {
        leftTypeImg = (ImageView) findView(R.id.message_item_avchat_type_img);
        stateText = (TextView) findView(R.id.message_item_avchat_state);
        rightTypeImg = (ImageView) findView(R.id.message_item_avchat_type_in_img_right);
    }

    /**
     * Both sides return 0 instead of a drawable id; the bubble look is applied through
     * getBubbleInfo and the setBubble overrides.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void bindContentView() {
        // Without an attachment the icons and label are left exactly as they were.
        if (message.getAttachment() == null) {
            return;
        }

        refreshBubbleLayout();
        updateStateText();
    }

    /**
     * Passing true shows only the right icon and false shows only the left one, so the two never
     * appear together.
     */
    private void updateTypeImageVisibility(boolean forRight) {
        leftTypeImg.setVisibility(forRight ? View.GONE : View.VISIBLE);
        rightTypeImg.setVisibility(!forRight ? View.GONE : View.VISIBLE);
    }

    private void refreshBubbleLayout() {
        ServiceTipAttachment attachment = (ServiceTipAttachment) message.getAttachment();

        contentView = findView(R.id.message_item_avchat_content);
        if(isReceivedMessage()) {
            updateTypeImageVisibility(false);
        }else {
            updateTypeImageVisibility(true);
        }

        getBubbleInfo(contentView,stateText);
    }

    /**
     * A clicked bubble gets the gray_99 text colour, otherwise black_light_333333; the base class
     * decides when each state applies.
     */
    @Override
    protected void setBubbleTextColor(TextView textView,boolean isClicked) {
        if(isClicked){
            textView.setTextColor(context.getResources().getColor(R.color.gray_99));
        }else {
            textView.setTextColor(context.getResources().getColor(R.color.black_light_333333));
        }
    }
    /**
     * 更新类型图标状态
     */
    @Override
    protected void setBubbleCallback(boolean isClickedMenu) {
        // Padding is reapplied on every callback: 29dp left and right, 26dp top and bottom.
        contentView.setPadding(ScreenUtil.dip2px(29), ScreenUtil.dip2px(26), ScreenUtil.dip2px(29), ScreenUtil.dip2px(26));

        ServiceTipAttachment attachment = (ServiceTipAttachment) message.getAttachment();
        // isClickedMenu switches to the avchat_bubble drawables, used by both sides, and otherwise
        // to side-specific left/right drawables. Attachment type 3 always means audio and any
        // other type video, the same mapping onItemClick uses.
        if(isClickedMenu){
            if (isReceivedMessage()) {
                if (attachment.getType() == 3) {
                    leftTypeImg.setImageResource(R.drawable.avchat_bubble_type_audio);
                } else {
                    leftTypeImg.setImageResource(R.drawable.avchat_bubble_type_video);
                }
            }else {
                if (attachment.getType() == 3) {
                    rightTypeImg.setImageResource(R.drawable.avchat_bubble_type_audio);
                } else {
                    rightTypeImg.setImageResource(R.drawable.avchat_bubble_type_video);
                }
            }
        }else {
            if (isReceivedMessage()) {
                if (attachment.getType() == 3) {
                    leftTypeImg.setImageResource(R.drawable.avchat_left_type_audio);
                } else {
                    leftTypeImg.setImageResource(R.drawable.avchat_left_type_video);
                }
            }else {
                if (attachment.getType() == 3) {
                    rightTypeImg.setImageResource(R.drawable.avchat_right_type_audio);
                } else {
                    rightTypeImg.setImageResource(R.drawable.avchat_right_type_video);
                }
            }
        }
    }

    @Override
    protected void onItemClick() {
        CallType type;
        // Only type 3 becomes AUDIO; for example, type 2 becomes VIDEO and asks for the camera as
        // well.
        if (((ServiceTipAttachment) message.getAttachment()).getType() == 3) {
            type = CallType.AUDIO;
        } else {
            type = CallType.VIDEO;
        }

        // Video calls request CAMERA and RECORD_AUDIO under request code 100, audio calls only
        // RECORD_AUDIO under code 200. The adapter's listener hears about the call only after the
        // permissions are granted.
        if (type == CallType.VIDEO) {
            final CallType finalType = type;
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    getAdapter().getEventListener().onAVChatItemClick(finalType);
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    try {
                        // On denial the library's settings dialog is shown; if building or showing
                        // it throws, a toast asking the user to enable the permission by hand is
                        // shown instead.
                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(context).show();
                    } catch (Exception e) {
                        CommonUtils.showToast("请手动开启权限");
                    }
                }
            }).checkPermission(context, 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        } else {
            final CallType finalType = type;
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    getAdapter().getEventListener().onAVChatItemClick(finalType);
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    try {
                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(context).show();
                    } catch (Exception e) {
                        CommonUtils.showToast("请手动开启权限");
                    }
                }
            }).checkPermission(context, 200, Manifest.permission.RECORD_AUDIO);
        }
    }

    private void updateStateText() {
        ServiceTipAttachment attachment = (ServiceTipAttachment) message.getAttachment();
        // Starts empty so that a null or empty attachment message clears the label.
        String text = "";

        if (!TextUtils.isEmpty(attachment.getMsg())) {
            text = attachment.getMsg();
        }

        stateText.setText(text);
    }

}
