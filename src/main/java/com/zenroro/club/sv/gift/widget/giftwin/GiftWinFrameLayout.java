/*
 * Shows one gift-win banner. bindGift stores a GiftWinMessage and renders its rich text.
 * createEnterAnimator slides the background layout and the gift icon in; once the icon slide ends,
 * it starts the light effect and posts a hide task 2.5 seconds later. When that task runs, the
 * pending hide is cleared and the GiftAnimationListener receives this view's index, so the caller
 * can play createExitAnimator or reuse the slot. The showing and canShow flags are set by the
 * enter animation and otherwise only through their setters, so the managing caller must reset
 * them.
 */
package com.zenroro.club.sv.gift.widget.giftwin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.gift.widget.GiftAnimators;
import com.zenroro.club.sv.room.bean.RichMessage;
import com.zenroro.club.sv.room.bean.RichTextParse;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

public class GiftWinFrameLayout extends FrameLayout implements Handler.Callback {

    RelativeLayout giftLayout;
    SimpleDraweeView giftIcon;
    ImageView lightImage;
    ImageView photoImage;
    TextView contentText;

    /**
     * Created with this view as its callback, on the looper of the thread that builds the view.
     * release sets it to null, and after that scheduleHide posts nothing.
     */
    private Handler handler = new Handler(this);
    public static final int MSG_HIDE_DELAY = 1002;
    /**
     * Set by bindGift. createEnterAnimator and the gift count and time accessors use it without a
     * null check, so they need an earlier successful bindGift.
     */
    private GiftWinMessage gift;

    private GiftAnimationListener animationListener;

    /**
     * Passed back through onGiftFinished so that a listener managing several banners knows which
     * one finished. It is 1 until setIndex is called.
     */
    private int index = 1;

    private boolean showing = false;

    private boolean canShow = true;

    /**
     * Only the most recently scheduled hide is kept, so cancelHide can remove just that one.
     */
    private Runnable hideTask;

    private Timer timer;

    private LayoutInflater inflater;

    private Context context;

    private RequestOptions requestOptions;

    public GiftWinFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * The Glide options give each avatar a circular crop and the default circle placeholder. They
     * skip the fade-in and cache both the source and the transformed image on disk.
     */
    public GiftWinFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        requestOptions = new RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                .placeholder(R.drawable.default_appface_circle_bg)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Child views are created only when XML inflation finishes. A banner built in code with the
     * constructors alone keeps null child fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    private void initViews() {

        // Inflated without a parent, so layout params on the XML root are not applied; addView
        // then attaches the row with default frame layout params.
        View v = inflater.inflate(R.layout.view_item_gift_win, null);
        giftLayout = (RelativeLayout) v.findViewById(R.id.gift_win_layout);
        giftIcon = (SimpleDraweeView) v.findViewById(R.id.gift_win_ico);
        lightImage = (ImageView) v.findViewById(R.id.gift_win_light);
        photoImage = (ImageView) v.findViewById(R.id.gift_win_photo);
        contentText = (TextView) v.findViewById(R.id.gift_win_content);
        addView(v);
    }

    public void setGiftBg(int status) {
        if (giftLayout == null) {
            return;
        }

        // Status 1 and status 2 pick the two backgrounds. Any other value leaves the current
        // background unchanged.
        if (status == 1) {
            giftLayout.setBackgroundResource(R.drawable.gift_win_local_room_bg);
        } else if (status == 2) {
            giftLayout.setBackgroundResource(R.drawable.gift_win_other_room_bg);
        }
    }

    public ImageView getAnimGift() {
        return giftIcon;
    }


    /**
     * With zero duration and no delay, alpha jumps from 1 to 0 as soon as the animator starts. The
     * view stays laid out but invisible until the enter animation resets alpha to 1.
     */
    public void fadeOut() {
        ObjectAnimator alpha = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
        alpha.setStartDelay(0);
        alpha.setDuration(0);
        alpha.start();
    }

    public void hideIcons() {
        giftIcon.setVisibility(View.INVISIBLE);
        lightImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Given null, it returns false and keeps the previous gift. Otherwise it replaces the gift,
     * but rewrites the content text only when rich messages are present, so a gift without them
     * shows the previous text.
     */
    public boolean bindGift(GiftWinMessage gift) {
        if (gift == null) {
            return false;
        }
        this.gift = gift;
        if (gift.getRichMessages() != null) {
            List<RichMessage> richMessages = gift.getRichMessages();
            SpannableStringBuilder spannableStringBuilder = RichTextParse.parse(context, richMessages);
            contentText.setText(spannableStringBuilder);
        }
        return true;
    }

    public GiftWinMessage getGift() {
        return gift;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // MSG_HIDE_DELAY restarts the countdown: the pending hide is removed and a new 2.5 second
        // hide is posted, which keeps the banner up longer. Every message is reported as handled.
        if (msg.what == MSG_HIDE_DELAY) {
            cancelHide();
            scheduleHide();
        }
        return true;
    }

    /**
     * The pending hide reference is cleared before the listener is told that this slot is free.
     */
    private void dismissGift() {
        cancelHide();
        if (animationListener != null) {
            animationListener.onGiftFinished(this.index);
        }
    }

    private class HideTask implements Runnable {

        @Override
        public void run() {
            dismissGift();
        }
    }

    /**
     * Does nothing when no hide is pending. Otherwise it removes the posted task from the handler
     * so it cannot run, then clears the reference.
     */
    private void cancelHide() {
        cancelTimer();
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
            hideTask = null;
        }
    }

    public void setIndex(int position) {
        index = position;
    }

    public int getIndex() {
        Log.i("GiftFrameLayout", "index : " + index);
        return index;
    }
    public void setGiftAnimationListener(GiftAnimationListener giftAnimationListener) {
        animationListener = giftAnimationListener;
    }
    public boolean isShowing() {
        return showing;
    }
    public void setCurrentShowStatus(boolean status) {
        showing = status;
    }
    public boolean isCanShow() {
        return canShow;
    }
    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public String getCurrentSendUserId() {
        if (gift != null) {
            return gift.getSendUserId();
        }
        return null;
    }

    public String getCurrentGiftId() {
        if (gift != null) {
            return gift.getGiftId();
        }
        return null;
    }

    /**
     * These three methods read or write straight through to the bound gift, so bindGift must have
     * stored a non-null one first.
     */
    public void setGiftCount(String cnt) {
        gift.setGiftCount(cnt);
    }

    public void setSendGiftTime(long time) {
        gift.setSendGiftTime(time);
    }

    public long getSendGiftTime() {
        return gift.getSendGiftTime();
    }
    /**
     *
     * 取消倒计时操作
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Removes pending callbacks and gives up reference for handler.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // After this, scheduleHide no longer posts its task and no hide can be delivered
            // through this handler.
            handler = null;
        }
    }

    /**
     * Needs a bound gift and a laid-out view. Both slides take the negated current width as their
     * start value, so a 720 px banner starts at -720 and a width of 0 gives no offset. The icons
     * are hidden first so that the gift icon appears only when its own slide starts.
     */
    public AnimatorSet createEnterAnimator() {

        hideIcons();
        //滑入美女
        ObjectAnimator giftSlide = GiftAnimators.createSlideAnimator(giftLayout, -getWidth(), 0, 400, new OvershootInterpolator());

        // Visibility, alpha, the flags and the avatar load are applied when the animation starts,
        // not when it is built. A set that is created but never started leaves the view's state
        // untouched.
        giftSlide.addListener(new AnimatorListenerAdapter() {

                                  @Override
                                  public void onAnimationStart(Animator object) {
                                      super.onAnimationStart(object);
                                      setVisibility(View.VISIBLE);  //显示View
                                      setAlpha(1.0f);
                                      showing = true;
                                      canShow = false;
                                      // An empty avatar URL loads the placeholder drawable with
                                      // the same circular options, so both cases get the same
                                      // crop.
                                      if(TextUtils.isEmpty(gift.getAvatarUrl())){
                                          // Using the application context keeps these loads
                                          // outside Glide's tracking of any activity's lifecycle.
                                          Glide.with(context.getApplicationContext()).load(R.drawable.default_appface_circle_bg).apply(requestOptions).into(photoImage);
                                      } else {
                                          Glide.with(context.getApplicationContext()).load(gift.getAvatarUrl()).apply(requestOptions).into(photoImage);
                                      }
                                  }
                              }
        );

        // The icon loads now, when the animator is built, not when it starts. Without a URL, the
        // gift id is used as an asset file name. If opening or decoding fails, the bitmap stays
        // null and a drawable wrapping null is set.
        if (!TextUtils.isEmpty(gift.getGiftIconUrl())) {
            CommonUtils.loadFrescoImage(giftIcon, gift.getGiftIconUrl());
        } else {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(getContext().getAssets().open(gift.getGiftId()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            giftIcon.setImageDrawable(new BitmapDrawable(bitmap));
        }

        //礼物滑入
        ObjectAnimator slide = GiftAnimators.createSlideAnimator(giftIcon, -getWidth(), 0, 400, new DecelerateInterpolator());

        // The light effect and the 2.5 second hide countdown begin only after the icon finishes
        // sliding in, so display time is measured from the end of the entrance.
        slide.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                giftIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                GiftAnimators.startLightAnimation(lightImage);
                scheduleHide();
            }
        });

        return GiftAnimators.createAnimatorSet(giftSlide, slide);
    }

    /**
     * Posts a new HideTask 2500 ms ahead and keeps only that task. handleMessage calls cancelHide
     * first so that just one hide is pending.
     */
    public void scheduleHide() {
        hideTask = new HideTask();
        if (handler != null) {
            handler.postDelayed(hideTask, 2500);
        }
    }

    /**
     * When the first move animator ends, the view becomes invisible. It stays hidden until the
     * next enter animation makes it visible again.
     */
    public AnimatorSet createExitAnimator() {
        ObjectAnimator up = GiftAnimators.createMoveAnimator(this, 0, -100, 500, 0);
        up.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(View.INVISIBLE);
            }
        });
        ObjectAnimator show = GiftAnimators.createMoveAnimator(this, 100, 0, 0, 0);
        return GiftAnimators.createAnimatorSet(up, show);
    }

    /**
     * onGiftFinished receives the index set through setIndex, once a banner's hide task has run.
     */
    public interface GiftAnimationListener {
        void onGiftFinished(int index);
    }
}
