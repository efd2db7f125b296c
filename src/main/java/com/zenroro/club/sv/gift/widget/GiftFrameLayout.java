package com.zenroro.club.sv.gift.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

/**
 * One gift banner slot: the sender's face and name, what was sent, the gift and its combo count.
 */
public class GiftFrameLayout extends FrameLayout {
    private ImageView avatar;
    private TextView nickname;
    private TextView text;
    private SimpleDraweeView giftIcon;
    private TextView count;
    private GiftMessage gift;
    private int shownCount;

    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gift_frame_layout, this);
        avatar = (ImageView) findViewById(R.id.gift_frame_avatar);
        nickname = (TextView) findViewById(R.id.gift_frame_nickname);
        text = (TextView) findViewById(R.id.gift_frame_text);
        giftIcon = (SimpleDraweeView) findViewById(R.id.gift_frame_icon);
        count = (TextView) findViewById(R.id.gift_frame_count);
        // Starts hidden. show makes it visible and hide hides it again.
        setVisibility(INVISIBLE);
    }

    public boolean isShowing() {
        // A slot is busy exactly while it holds a gift, and hide clears it.
        return gift != null;
    }

    /** True when the gift continues the combo this slot shows. */
    public boolean isSameCombo(GiftMessage message) {
        // Same gift from the same sender. A free slot never matches, and TextUtils.equals counts
        // two nulls as equal.
        return gift != null && TextUtils.equals(gift.getGiftId(), message.getGiftId()) && TextUtils.equals(gift.getUid(), message.getUid());
    }

    public void show(GiftMessage message) {
        gift = message;
        // A number below 1 still counts as one, so a combo never shows x0: num 0 shows x1.
        shownCount = Math.max(message.getNum(), 1);
        CommonUtils.loadImageWithPlaceholder(getContext(), message.getAvatar(), R.drawable.default_appface_circle_bg, avatar);
        nickname.setText(message.getNickname());
        text.setText(message.getText());
        if (!TextUtils.isEmpty(message.getGiftIconUrl())) {
            CommonUtils.loadFrescoImage(giftIcon, message.getGiftIconUrl());
        }
        count.setText("x" + shownCount);
        setVisibility(VISIBLE);
        // Slides in from one full width to the left. Before the first layout getWidth() is 0, so
        // it appears without sliding.
        GiftAnimators.createSlideAnimator(this, -getWidth(), 0, 400, new OvershootInterpolator()).start();
    }

    /** Adds the gift's number to the combo count. */
    public void addCombo(GiftMessage message) {
        // Each combo adds at least one: num 3 on top of x2 shows x5.
        shownCount += Math.max(message.getNum(), 1);
        count.setText("x" + shownCount);
    }

    public void hide() {
        gift = null;
        setVisibility(INVISIBLE);
    }
}
