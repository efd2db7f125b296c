/*
 * Shows a fixed notice that a voice or video chat can't start yet, taking the title, body text and
 * image from the CallType given to the constructor; its single button dismisses it.
 */
package com.zenroro.club.sv.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.mi.xiong.R;

public class NoChatDialog extends Dialog implements View.OnClickListener {

    private Window window;
    private Context context;
    private ImageView image;
    private TextView titleText;
    private TextView contentText;
    private TextView confirmButton;

    /**
     * Only AUDIO and VIDEO fill in the texts and image. Any other value, including null, leaves
     * the layout's own content in place.
     */
    private CallType callType;

    public NoChatDialog(Context context, CallType callType) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        this.callType = callType;
        initView();
    }

    private void initView() {
        window = getWindow();
        window.setContentView(R.layout.dialog_no_chat_tips);
        // Both sides wrap their content, so the dialog is only as large as the layout measures.
        WindowManager.LayoutParams WindowManager = window.getAttributes();
        WindowManager.width = WindowManager.WRAP_CONTENT;
        WindowManager.height = WindowManager.WRAP_CONTENT;
        window.setAttributes(WindowManager);

        image = (ImageView) findViewById(R.id.no_chat_img);
        titleText = (TextView) findViewById(R.id.no_chat_title);
        contentText = (TextView) findViewById(R.id.no_chat_content);
        confirmButton = (TextView) findViewById(R.id.no_chat_btn);

        confirmButton.setOnClickListener(this);

        // The audio notice states a close-friend level 1 requirement and uses the voice image; the
        // video notice states level 2 and uses the video image.
        if (callType == CallType.AUDIO) {
            titleText.setText("暂时无法语音聊天");
            contentText.setText("你们需要达到密友1级才能语音聊天。赶快换个角度试试吧！");
            image.setImageResource(R.drawable.no_chat_voice);
        } else if (callType == CallType.VIDEO) {
            titleText.setText("暂时无法视频聊天");
            contentText.setText("你们需要达到密友2级才能视频聊天。赶快换个角度试试吧！");
            image.setImageResource(R.drawable.no_chat_video);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button's id is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.no_chat_btn:
                dismiss();
                break;
            default:
                break;
        }
    }
}
