package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mi.xiong.R;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * A message no other holder shows: its text, or its picture, or the label its sender gave it.
 */
public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView textView;
    private ImageView imageView;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        textView = findView(R.id.nim_message_item_text_body);
        imageView = findView(R.id.nim_message_item_picture);
    }

    @Override
    protected void bindContentView() {
        // An image message without a file attachment is shown as text.
        if (message.getMsgType() == MsgTypeEnum.image && message.getAttachment() instanceof FileAttachment) {
            FileAttachment picture = (FileAttachment) message.getAttachment();
            // The local file is preferred; the URL is used only when the path is empty.
            String source = TextUtils.isEmpty(picture.getPath()) ? picture.getUrl() : picture.getPath();
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(source).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(message.getContent());
        }
    }
}
