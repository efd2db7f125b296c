/*
 * Shows a dismissible Huati text banner inflated from a layout. setMsg fills its text. The close
 * button removes whichever Huati view AgoraAVChatManager currently holds from the window manager,
 * then clears that reference. Other code must therefore add the view to a window and register it
 * with the manager before the close button is used.
 */
package com.zenroro.club.sv.agora.avchat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.mi.xiong.R;

public class AVChatHuatiFloatView extends RelativeLayout {
    private TextView contentText;

    public AVChatHuatiFloatView(Context context) {
        super(context);
        initView(context);
    }

    public AVChatHuatiFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AVChatHuatiFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.avchat_huati_layout, this);
        this.contentText= findViewById(R.id.chatting_huati_content);
        // Every constructor runs initView, so the close listener is attached on each inflation.
        findViewById(R.id.chatting_huati_close).setOnClickListener(closeListener);
    }

    public void setMsg(String msg) {
        // Null or empty text is ignored, so the previous message stays on screen rather than being
        // blanked.
        if (!TextUtils.isEmpty(msg) && this.contentText != null) {
            this.contentText.setText(msg);
        }
    }

    private OnClickListener closeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Removal targets the manager's stored view, not this instance; the null check
                // makes a click after the reference was cleared do nothing.
                if (AgoraAVChatManager.getInstance().getHuatiFloatView() != null) {
                    final WindowManager windowManager = (WindowManager) NimSessionHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager != null) {
                        windowManager.removeView(AgoraAVChatManager.getInstance().getHuatiFloatView());
                    }
                    AgoraAVChatManager.getInstance().setHuatiFloatView((AVChatHuatiFloatView)null);
                }
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }
        }
    };

}
