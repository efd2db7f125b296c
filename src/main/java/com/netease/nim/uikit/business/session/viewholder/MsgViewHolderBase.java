package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mi.xiong.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Map;

/**
 * One message of a chat: the sender's avatar on the sender's side, a bubble with the content that
 * the subclass inflates and binds, and the sending state (a spinner while sending, an alert after a
 * failure).
 */
public abstract class MsgViewHolderBase extends TViewHolder {
    protected IMMessage message;
    protected MsgAdapter adapter;
    protected View alertButton;
    protected View progressBar;
    protected View.OnLongClickListener longClickListener;
    private LinearLayout bodyLayout;
    private FrameLayout contentContainer;
    private ImageView avatarLeft;
    private ImageView avatarRight;

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** The bubble around the content of a received message; 0 for none (the subclass draws its own). */
    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    /** The bubble around the content of a sent message; 0 for none. */
    protected int rightBackground() {
        return R.drawable.nim_message_item_right_selector;
    }

    protected void onItemClick() {
    }

    /** The text colour of a bubble, for a bubble the sender chose (true) or the plain one. */
    protected void setBubbleTextColor(TextView textView, boolean isClickedMenu) {
    }

    /** Lets a subclass fit its content into a bubble the sender chose (true) or the plain one. */
    protected void setBubbleCallback(boolean isClickedMenu) {
    }

    @Override
    public void setAdapter(TAdapter<?> adapter) {
        super.setAdapter(adapter);
        // This holder works only inside a MsgAdapter; any other adapter fails this cast.
        this.adapter = (MsgAdapter) adapter;
    }

    public MsgAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int getResId() {
        return R.layout.nim_message_item;
    }

    @Override
    protected void inflate() {
        bodyLayout = findView(R.id.message_item_body);
        contentContainer = findView(R.id.message_item_content);
        avatarLeft = findView(R.id.message_item_portrait_left);
        avatarRight = findView(R.id.message_item_portrait_right);
        alertButton = findView(R.id.message_item_alert);
        progressBar = findView(R.id.message_item_progress);
        // The subclass layout goes into the bubble container first, so inflateContentView() can
        // find its views.
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
    }

    @Override
    protected void refresh(Object item) {
        // Rows are reused for other messages, so each visibility and listener below is set for
        // both cases.
        message = (IMMessage) item;
        boolean received = isReceivedMessage();
        bodyLayout.setGravity(received ? Gravity.LEFT : Gravity.RIGHT);
        avatarLeft.setVisibility(received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(received ? View.GONE : View.VISIBLE);
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(context).load(user.getAvatar())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_appface_circle_bg))
                    .into(received ? avatarLeft : avatarRight);
        }
        int background = received ? leftBackground() : rightBackground();
        // A subclass returning 0 draws its own background, and the container's is left as it is.
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        }
        // Only fail shows the alert and only sending shows the spinner; any other status shows
        // neither.
        alertButton.setVisibility(message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(message.getStatus() == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        contentContainer.setOnLongClickListener(longClickListener);
        bindContentView();
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * Puts the bubble on the content view: the one the sender chose for its side (it travels in
     * the message's remote extension, "bright" for the sender's own side as seen by the sender,
     * "bleft" as seen by the other), else the plain one.
     */
    protected void getBubbleInfo(View contentView, TextView textView) {
        Map<String, Object> extension = message.getRemoteExtension();
        // The key depends on which side the message is drawn, so each side reads its own choice.
        // Any non-null value counts as chosen.
        String key = isReceivedMessage() ? "bleft" : "bright";
        boolean chosen = extension != null && extension.get(key) != null;
        if (!chosen) {
            contentView.setBackgroundResource(isReceivedMessage()
                    ? R.drawable.nim_message_item_left_selector : R.drawable.nim_message_item_right_selector);
        } else {
            contentView.setBackgroundResource(isReceivedMessage()
                    ? R.drawable.nim_message_bubble_left_chosen : R.drawable.nim_message_bubble_right_chosen);
        }
        setBubbleTextColor(textView, chosen);
        setBubbleCallback(chosen);
    }

    protected void setAvatarImageTopMargin() {
        for (ImageView avatar : new ImageView[]{avatarLeft, avatarRight}) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) avatar.getLayoutParams();
            // 5 dp, converted to pixels for this screen.
            params.topMargin = ScreenUtil.dip2px(5);
            avatar.setLayoutParams(params);
        }
    }

    /** Places a view inside its parent, whichever of the usual layouts that is. */
    protected void setGravity(View view, int gravity) {
        // Only linear and frame layout params carry a gravity; other params are set back
        // unchanged.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        }
        view.setLayoutParams(params);
    }

    /** The in-memory IM hands over attachments with their files, so there is nothing to fetch. */
    protected void downloadAttachment() {
    }
}
