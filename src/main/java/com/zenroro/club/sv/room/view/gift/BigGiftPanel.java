/*
 * Plays a room's large on-screen gift effects, one main effect at a time, and shows a few timed
 * banners. addGift hands a gift to playGift, which chooses one player: a Fresco webp animation, an
 * SVGA animation, a car FlashView animation or a scaling image. While any player is busy, further
 * gifts wait in giftQueue, and each finished effect posts finishGiftPlayback, which clears the
 * webp views and plays the next queued gift. Gift counts that map to a point json file also drive
 * a separate GiftSurfaceView number effect, kept to one at a time by svgaQueue and the
 * surfaceReady flag and moved on by onAnimationFinish and playNextSvga. Castle photo fades,
 * level-up tips and win tips are Runnables posted with delays on this view, and reset or
 * stopAnimations empty the queues and stop what is running.
 */
package com.zenroro.club.sv.room.view.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.flashanimation.view.FlashView;
import com.king.view.giftsurfaceview.GiftSurfaceView;
import com.king.view.giftsurfaceview.util.GiftNumJsonCache;
import com.king.view.giftsurfaceview.util.PointJsonParser;
import com.zenroro.club.sv.bean.GiftInfo;
import com.zenroro.club.sv.bean.RoomLevelUpTips;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.gift.manager.GiftLoader;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.room.manager.RideEffectUrls;
import com.zenroro.club.sv.room.manager.RoomCacheManager;
import com.zenroro.club.sv.room.message.FlashAnimController;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Deque;
import java.util.LinkedList;

/**
 * Implements the surface finish listener so number effects can chain: the panel registers itself
 * on each GiftSurfaceView it configures in queueSvga.
 */
public class BigGiftPanel extends FrameLayout implements GiftSurfaceView.OnAnimationFinishListener {

    /**
     * Kept from initViews for the string resource lookup in showWinTips; the image loaders use
     * NimSessionHolder.getContext() instead.
     */
    private Context context;
    /**
     * Fresco view for webp gift animations other than ids 48 and 50; finishGiftPlayback stops its
     * animation and detaches its controller.
     */
    private SimpleDraweeView giftWebp;
    /**
     * Second webp view, used only for gift ids 48 and 50; playGift treats a running animation here
     * as busy, just like giftWebp.
     */
    private SimpleDraweeView nobleWebp;

    /**
     * SVGA player for gifts without a webp; its finish callback clears svgaPlaying and posts
     * finishGiftPlayback.
     */
    private SVGAImageView svgaImage;

    /**
     * Every constructor ends in initViews, so all view fields are bound before any public method
     * can run.
     */
    public BigGiftPanel(Context context) {
        super(context);
        initViews(context);
    }

    public BigGiftPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BigGiftPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(21)
    public BigGiftPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Container for the number-effect surface; queueSvga adds giftSurface only while this layout
     * has no child, so it holds at most one.
     */
    private FrameLayout numEffectLayout;
    /**
     * Created on the first number effect and reused after that; reset and stopAnimations release
     * its surface and null it, so the next effect builds a fresh one.
     */
    private GiftSurfaceView giftSurface;

    /**
     * Sender and receiver avatars for the castle gift (id 46), loaded circle-cropped in playGift
     * and faded in and out by fadeInCastle and fadeOutCastle.
     */
    private ImageView castlePhoto1;
    private ImageView castlePhoto2;

    /**
     * Drives carFlashView for gift id 4. It is started once in initViews and given work through
     * setPendingAnim, and its end listener posts finishGiftPlayback.
     */
    private FlashAnimController carFlashController;
    private FlashView carFlashView;

    /**
     * Level-up banner shown by showLevelUpTips and hidden by hideLevelUpTips 5 seconds after the
     * latest tip.
     */
    private LinearLayout levelUpLayout;
    private LinearLayout levelUpContent;
    private ImageView levelUpPhoto;
    private TextView levelUpTitle;
    private TextView levelUpNickname;
    private TextView levelUpText;
    /**
     * Square image, half the screen width on a side, scaled in for gifts whose effectType is 1.
     */
    private SimpleDraweeView matrixView;
    /**
     * True from playMatrixAnimation until its scale animator ends; playGift queues new gifts while
     * it is set.
     */
    private boolean matrixPlaying;

    /**
     * Banner shown by showWinTips and hidden by hideWinTips 3 seconds after the latest call.
     */
    private TextView winTipsView;

    /**
     * Inflates big_gift_layout into this view, binds every child and sizes the SVGA and matrix
     * views from the screen width. It also wires the completion callbacks that keep the gift queue
     * moving.
     */
    private void initViews(Context context) {
        this.context = context;

        View root = LayoutInflater.from(context).inflate(R.layout.big_gift_layout, this, true);

        giftWebp = (SimpleDraweeView) root.findViewById(R.id.room_gift_webp);
        nobleWebp = (SimpleDraweeView) root.findViewById(R.id.room_gift_noble);

        svgaImage = (SVGAImageView) root.findViewById(R.id.room_gift_svga_image);
        // Sizes the SVGA view to the full screen width with an 889:500 height ratio; on a 1080 px
        // wide screen the height is 1080 * 889 / 500 = 1920.24, cast down to 1920.
        FrameLayout.LayoutParams svgaParam = (FrameLayout.LayoutParams) svgaImage.getLayoutParams();
        svgaParam.width = (int) DisplayUtils.screenWidth;
        svgaParam.height = (int) (DisplayUtils.screenWidth * 889f / 500f);
        // The player clears its last frame when playback stops, so a finished gift does not remain
        // drawn.
        svgaImage.setClearsAfterStop(true);
        svgaImage.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // The busy flag is cleared before the finish is posted, so the playGift call made
                // from finishGiftPlayback does not count this animation as still playing.
                svgaPlaying = false;
                post(finishGiftPlayback);
            }

            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onRepeat() {
            }
        });

        numEffectLayout = (FrameLayout) root.findViewById(R.id.room_gift_num_effect);
        castlePhoto1 = (ImageView) root.findViewById(R.id.room_castle_photo1);
        castlePhoto2 = (ImageView) root.findViewById(R.id.room_castle_photo2);

        carFlashView = (FlashView) root.findViewById(R.id.room_car_flashview);
        // The end listener posts instead of running finishGiftPlayback inline, so the next gift
        // starts from this view's message queue after the callback returns.
        carFlashController = new FlashAnimController(carFlashView, new FlashAnimController.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                post(finishGiftPlayback);
            }
        });
        // Started only here; later car gifts just hand it a pending animation through
        // playCarFlash, and isBusy() tells playGift whether one is running.
        carFlashController.start();

        levelUpLayout = (LinearLayout) root.findViewById(R.id.room_level_up_tips_layout);
        levelUpContent = (LinearLayout) root.findViewById(R.id.room_level_up_tips_content_layout);
        levelUpPhoto = (ImageView) root.findViewById(R.id.room_level_up_tips_photo);
        levelUpTitle = (TextView) root.findViewById(R.id.room_level_up_tips_title);
        levelUpNickname = (TextView) root.findViewById(R.id.room_level_up_tips_nickname);
        levelUpText = (TextView) root.findViewById(R.id.room_level_up_tips_content);
        matrixView = (SimpleDraweeView) root.findViewById(R.id.room_gift_matrix_view);
        // The float width is cast to int before the division, so an odd width rounds down: 1080
        // gives 540 by 540, and 1081 also gives 540.
        FrameLayout.LayoutParams matrixParam = (FrameLayout.LayoutParams) matrixView.getLayoutParams();
        matrixParam.width = (int) DisplayUtils.screenWidth / 2;
        matrixParam.height = (int) DisplayUtils.screenWidth / 2;

        winTipsView = (TextView) root.findViewById(R.id.room_win_tips);
    }

    /**
     * Main effects waiting to play, taken one at a time from the front by finishGiftPlayback; each
     * entry plays as a single gift.
     */
    private Deque<GiftInfo> giftQueue = new LinkedList<>();
    /**
     * Number effects waiting for the GiftSurfaceView, each holding the gift id, image url and
     * point json file name; playNextSvga takes one entry per run.
     */
    private Deque<GiftInfo> svgaQueue = new LinkedList<>();
    /**
     * True while a number effect runs on giftSurface: set when its bitmap arrives in queueSvga and
     * cleared by onAnimationFinish. While it is set, queueSvga only enqueues.
     */
    private boolean surfaceReady;

    /**
     * Entry point for a received gift. Only webp gifts, type 1 or effectType 1 get a main effect,
     * and repeatable gifts get one extra queued play. Separately, a count that GiftNumJsonCache
     * maps to a point json file also starts a number effect drawn with the gift's image.
     */
    public void addGift(int giftId, int type, int giftNums, String senderIcon, String recieverIcon, String svgaurl, int effectType) {
        if (GiftLoader.isWebpGift(giftId) || type == 1 || effectType == 1) {
            playGift(giftId, giftNums, senderIcon, recieverIcon, svgaurl, effectType);
            // The extra entry carries only the gift id, so when finishGiftPlayback replays it, no
            // avatars, svga url or effect type have been set on it.
            if (GiftLoader.shouldRepeat(giftId)) {
                GiftInfo gift = new GiftInfo();
                gift.setGiftId(giftId);
                giftQueue.add(gift);
            }
        }

        // A null name means this count has no number effect; any non-null name goes on to
        // queueSvga.
        String numsJsonFileName = GiftNumJsonCache.getJsonFileName(giftNums);
        if (numsJsonFileName != null) {
            queueSvga(giftId, UrlConfig.getGiftImageUrl(giftId), numsJsonFileName);
        }
    }

    /**
     * Takes the oldest waiting number effect and passes it back through queueSvga; an entry
     * lacking a url or json name is dropped. Posted after a surface finishes and after a
     * background parse completes, and it does nothing on an empty queue.
     */
    private Runnable playNextSvga = new Runnable() {
        @Override
        public void run() {
            GiftInfo newGiftInfo = svgaQueue.pollFirst();
            if (newGiftInfo != null) {
                String imageUrl = newGiftInfo.getGiftUrl();
                String jsonPath = newGiftInfo.getGiftNumJsonFileName();
                if (imageUrl != null && jsonPath != null) {
                    queueSvga(newGiftInfo.getGiftId(), imageUrl, jsonPath);
                }
            }
        }
    };

    /**
     * Plays or queues one number effect. While the surface is busy the request is queued. If the
     * point json is not yet cached, the request is queued and the file is parsed on a new thread,
     * which then posts playNextSvga. Otherwise the gift image is loaded with Glide and drawn along
     * the points on giftSurface.
     */
    public void queueSvga(final int giftId, final String url, final String numJsonFileName) {
        if (numJsonFileName == null) {
            return;
        }

        // A running surface takes no new work; the request waits in svgaQueue until
        // onAnimationFinish posts playNextSvga.
        if (surfaceReady) {
            GiftInfo gift = new GiftInfo();
            gift.setGiftId(giftId);
            gift.setGiftUrl(url);
            gift.setGiftNumJsonFileName(numJsonFileName);
            svgaQueue.add(gift);
            return;
        }

        if (GiftNumJsonCache.getCachedPoints(numJsonFileName) == null) {
            // Json文件尚未创建, 加入队列, 建立异步线程创建并依次播放
            GiftInfo gift = new GiftInfo();
            gift.setGiftId(giftId);
            gift.setGiftUrl(url);
            gift.setGiftNumJsonFileName(numJsonFileName);
            svgaQueue.add(gift);
            // One thread is started for each uncached request, even when several requests name the
            // same file.
            new Thread() {
                @Override
                public void run() {
                    try {
                        PointJsonParser.parse(NimSessionHolder.getContext(), numJsonFileName);
                        // Posting returns to the UI thread before the queue and views are touched.
                        // On an IOException nothing is posted and the entry stays queued until a
                        // later playNextSvga takes it.
                        BigGiftPanel.this.post(playNextSvga);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            return;
        }

        // Json文件已经创建, 直接播放
        post(new Runnable() {
            @Override
            public void run() {
                // Loads the gift image as a Bitmap at high priority, with the transformed resource
                // cached on disk; Glide calls the target below on the main thread.
                Glide.with(NimSessionHolder.getContext()).asBitmap().load(url).apply((new RequestOptions()).placeholder(0).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onBitmapReady(resource, transition);
                    }

                    public void onBitmapReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            try {
                                // Set inside the load callback, so the flag covers only effects
                                // that actually reach the surface.
                                surfaceReady = true;
                                if (giftSurface == null)
                                    giftSurface = new GiftSurfaceView(NimSessionHolder.getContext());
                                // The bitmap scale is half the screen height over 1920: 0.5 on a
                                // 1920 px tall screen and 0.375 on a 1440 px one.
                                giftSurface.setImageBitmap(resource, DisplayUtils.screenHeight * 0.5f / 1920f);
                                giftSurface.setListener(BigGiftPanel.this);
                                // Each known point file gets its own run time in milliseconds and
                                // an x offset as a fraction of screen width. All of them use a
                                // point scale of screenHeight / 1920 and a y offset of
                                // screenHeight / 3.8; for 1080 by 1920, v66 gives scale 1.0, x 108
                                // and y 505. An unlisted file name skips this setup and starts the
                                // surface with whatever settings it already had.
                                if (numJsonFileName.equals("assets/json/v66.json")) {
                                    giftSurface.setRunTime(4500);
                                    giftSurface.setPointScale(DisplayUtils.screenHeight / 1920f, (int) (DisplayUtils.screenWidth / 10f), (int) (DisplayUtils.screenHeight / 3.8f));
                                    giftSurface.setListPoint(PointJsonParser.parse(NimSessionHolder.getContext(), "assets/json/v66.json"), true);
                                } else if (numJsonFileName.equals("assets/json/v188.json")) {
                                    giftSurface.setRunTime(3500);
                                    giftSurface.setPointScale(DisplayUtils.screenHeight / 1920f, (int) (DisplayUtils.screenWidth / 6f), (int) (DisplayUtils.screenHeight / 3.8f));
                                    giftSurface.setListPoint(PointJsonParser.parse(NimSessionHolder.getContext(), "assets/json/v188.json"));
                                } else if (numJsonFileName.equals("assets/json/v520.json")) {
                                    giftSurface.setRunTime(3500);
                                    giftSurface.setPointScale(DisplayUtils.screenHeight / 1920f, (int) (DisplayUtils.screenWidth / 6f), (int) (DisplayUtils.screenHeight / 3.8f));
                                    giftSurface.setListPoint(PointJsonParser.parse(NimSessionHolder.getContext(), "assets/json/v520.json"));
                                } else if (numJsonFileName.equals("assets/json/v1314.json")) {
                                    giftSurface.setRunTime(3500);
                                    giftSurface.setPointScale(DisplayUtils.screenHeight / 1920f, (int) (DisplayUtils.screenWidth / 7f), (int) (DisplayUtils.screenHeight / 3.8f));
                                    giftSurface.setListPoint(PointJsonParser.parse(NimSessionHolder.getContext(), "assets/json/v1314.json"));
                                } else if (numJsonFileName.equals("assets/json/v9999.json")) {
                                    giftSurface.setRunTime(3500);
                                    giftSurface.setPointScale(DisplayUtils.screenHeight / 1920f, (int) (DisplayUtils.screenWidth / 5f), (int) (DisplayUtils.screenHeight / 3.8f));
                                    giftSurface.setListPoint(PointJsonParser.parse(NimSessionHolder.getContext(), "assets/json/v9999.json"));
                                }

                                // A reused surface is already in the layout, so it is added only
                                // when the layout is empty.
                                if (numEffectLayout.getChildCount() == 0) numEffectLayout.addView(giftSurface);
                                giftSurface.start();
                            } catch (Exception e) {
                                AppLogger.getInstance().log(e);
                            }
                        }
                    }

                    // A failed load posts nothing and leaves surfaceReady false, so the next
                    // request plays directly instead of waiting.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });
            }
        });
    }

    /**
     * Starts one main effect or queues it. If any player is busy (car flash, SVGA, matrix, or
     * either webp view), all giftNums copies go to giftQueue. Otherwise one copy plays now and the
     * remaining giftNums - 1 are queued; for example, 3 gifts on an idle panel play one now and
     * queue two.
     */
    private void playGift(int giftId, int giftNums, String senderIcon, String recieverIcon, String svgaurl, int effectType) {
        // svgaPlaying is set before SVGA parsing begins, so this check also covers an animation
        // that is still being decoded.
        if ((carFlashController != null && carFlashController.isBusy()) || (svgaImage != null && (svgaPlaying || svgaImage.isAnimating())) || matrixPlaying) {
            queueGiftCopies(giftId, giftNums, senderIcon, recieverIcon, svgaurl, effectType);
            return;
        }

        // A webp view counts as busy only while its Animatable is running, not merely while a
        // controller is attached.
        DraweeController giftController = giftWebp.getController();
        if (giftController != null) {
            Animatable giftAnimator = giftController.getAnimatable();
            if (giftAnimator != null && giftAnimator.isRunning()) {
                queueGiftCopies(giftId, giftNums, senderIcon, recieverIcon, svgaurl, effectType);
                return;
            }
        }

        DraweeController nobleController = nobleWebp.getController();
        if (nobleController != null) {
            Animatable nobleAnimator = nobleController.getAnimatable();
            if (nobleAnimator != null && nobleAnimator.isRunning()) {
                queueGiftCopies(giftId, giftNums, senderIcon, recieverIcon, svgaurl, effectType);
                return;
            }
        }

        // Players are chosen in this order: effectType 1 uses the matrix scale, gift 4 uses the
        // car flash, then a webp if one exists, then a local SVGA file, then the svga url.
        if (effectType == 1) {
            playMatrixAnimation(giftId);
        } else if (giftId == 4) {
            // RideEffectUrls key 5 supplies the car animation; when it is empty,
            // finishGiftPlayback is posted so the queue keeps moving.
            String carFlashSvga = RideEffectUrls.getUrl(5);
            if (!TextUtils.isEmpty(carFlashSvga)) {
                playCarFlash(carFlashSvga);
            } else {
                post(finishGiftPlayback);
            }
        } else {
            if (GiftLoader.isWebpGift(giftId)) {
                // The webp controller is built and attached inside a posted Runnable, so it is in
                // place only after this method returns.
                post(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = GiftLoader.getWebpUri(giftId, NimSessionHolder.getContext());
                        if (uri != null) {
                            DraweeController giftController = Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                    super.onFinalImageSet(id, imageInfo, anim);
                                    if (anim != null) {
                                        anim.start();

                                        // The playback length comes from GiftLoader.getDuration,
                                        // not from the animation; finishGiftPlayback stops the
                                        // webp once that time has elapsed.
                                        postDelayed(finishGiftPlayback, GiftLoader.getDuration(giftId));

                                        // For the castle, pending fades are cancelled before new
                                        // ones are posted, so a repeated castle restarts the
                                        // timeline: the photos fade in from 7.0 to 9.0 s and fade
                                        // out from 11.5 to 13.5 s after the image is set.
                                        if (giftId == 46) {
                                            removeCallbacks(fadeInCastle);
                                            removeCallbacks(fadeOutCastle);
                                            postDelayed(fadeInCastle, 7000);
                                            postDelayed(fadeOutCastle, 11500);
                                        }
                                    }
                                }
                            }).setUri(uri).build();

                            // Ids 48 and 50 use nobleWebp; every other id uses giftWebp, and only
                            // that branch plays the CASTLE_MUSIC or SHOUHU_MUSIC sound below.
                            if (giftId == 48 || giftId == 50) {
                                nobleWebp.setController(giftController);
                            } else {
                                giftWebp.setController(giftController);

                                if (giftId == 46) {
                                    RoomCacheManager.getInstance().playSound(RoomCacheManager.SoundEffect.CASTLE_MUSIC);
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Avatars are circle-cropped into the two castle
                                            // views, which fadeInCastle makes visible later.
                                            Glide.with(NimSessionHolder.getContext()).load(senderIcon).apply((new RequestOptions()).placeholder(0).transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(castlePhoto1);
                                            Glide.with(NimSessionHolder.getContext()).load(recieverIcon).apply((new RequestOptions()).placeholder(0).transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(castlePhoto2);
                                        }
                                    });
                                } else if (giftId == 84) {
                                    RoomCacheManager.getInstance().playSound(RoomCacheManager.SoundEffect.SHOUHU_MUSIC);
                                }
                            }
                        } else {
                            // Without a webp uri, the queue moves on after 10 ms.
                            postDelayed(finishGiftPlayback, 10);
                        }
                    }
                });
            } else {
                try {
                    String giftSvga = GiftLoader.getSvgaPath(giftId, NimSessionHolder.getContext());
                    if (!TextUtils.isEmpty(giftSvga)) {
                        // The file is parsed with the gift id as its cache key. Each failure path
                        // in this branch clears svgaPlaying and posts finishGiftPlayback so the
                        // queue does not stall.
                        svgaPlaying = true;
                        SVGAParser parser = new SVGAParser(NimSessionHolder.getContext());
                        try {
                            parser.parse(new FileInputStream(giftSvga), String.valueOf(giftId), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                                    // Sounds start once decoding completes, just before the
                                    // animation does; the castle also schedules its photo fades
                                    // from this moment.
                                    if (giftId == 6011) {
                                        RoomCacheManager.getInstance().playSound(RoomCacheManager.SoundEffect.FLY_MUSIC);
                                    } else if (giftId == 84) {
                                        RoomCacheManager.getInstance().playSound(RoomCacheManager.SoundEffect.SHOUHU_MUSIC);
                                    } else if (giftId == 46) {
                                        RoomCacheManager.getInstance().playSound(RoomCacheManager.SoundEffect.CASTLE_MUSIC);
                                        removeCallbacks(fadeInCastle);
                                        removeCallbacks(fadeOutCastle);
                                        postDelayed(fadeInCastle, 7000);
                                        postDelayed(fadeOutCastle, 11500);

                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Glide.with(NimSessionHolder.getContext()).load(senderIcon).apply((new RequestOptions()).placeholder(0).transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(castlePhoto1);
                                                Glide.with(NimSessionHolder.getContext()).load(recieverIcon).apply((new RequestOptions()).placeholder(0).transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(castlePhoto2);
                                            }
                                        });
                                    }
                                    svgaImage.setVideoItem(videoItem);
                                    svgaImage.startAnimation();
                                }

                                @Override
                                public void onError() {
                                    svgaPlaying = false;
                                    post(finishGiftPlayback);
                                }
                            }, true);
                        } catch (Exception e) {
                            AppLogger.getInstance().log(e);
                            svgaPlaying = false;
                            post(finishGiftPlayback);
                        }

                    } else if (svgaurl != null) {
                        // Remote fallback: the animation is parsed from svgaurl, and a malformed
                        // url is handled the same way as a decode error.
                        svgaPlaying = true;
                        SVGAParser parser = new SVGAParser(NimSessionHolder.getContext());

                        try {
                            parser.parse(new URL(svgaurl), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity videoItem) {
                                    if (giftId == 6011) {
                                        RoomCacheManager.getInstance().playSound(RoomCacheManager.SoundEffect.FLY_MUSIC);
                                    } else if (giftId == 84) {
                                        RoomCacheManager.getInstance().playSound(RoomCacheManager.SoundEffect.SHOUHU_MUSIC);
                                    }
                                    SVGADrawable drawable = new SVGADrawable(videoItem);
                                    svgaImage.setImageDrawable(drawable);
                                    svgaImage.startAnimation();
                                }

                                @Override
                                public void onError() {
                                    svgaPlaying = false;
                                    post(finishGiftPlayback);
                                }
                            });
                        } catch (MalformedURLException e) {
                            svgaPlaying = false;
                            AppLogger.getInstance().log(e);
                            post(finishGiftPlayback);
                        }

                    } else {
                        // 不该进入这里，不然就是资源下载错误或资源文件错误
                        post(finishGiftPlayback);
                    }
                } catch (Exception e) {
                    AppLogger.getInstance().log(e);
                }
            }
        }

        // The first copy has just been dispatched, so only giftNums - 1 more are queued; the busy
        // branches above returned before reaching this point, having queued every copy.
        if (giftNums > 1) {
            queueGiftCopies(giftId, giftNums - 1, senderIcon, recieverIcon, svgaurl, effectType);
        }
    }

    /**
     * True from the moment SVGA parsing starts until its finish or error callback; the busy check
     * reads it together with svgaImage.isAnimating().
     */
    private boolean svgaPlaying;

    /**
     * Shows the gift image in matrixView and scales it from 0 to full size over 1.5 s. The view is
     * visible only while the animator runs, and the animator's end releases matrixPlaying and
     * moves the queue on.
     */
    private void playMatrixAnimation(int giftId) {
        matrixPlaying = true;

        CommonUtils.loadFrescoImage(matrixView, UrlConfig.getGiftImageUrl(giftId));

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0, 1f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(matrixView, pvhX, pvhY).setDuration(1500);
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                matrixView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                matrixPlaying = false;
                matrixView.setVisibility(GONE);
                post(finishGiftPlayback);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimator.start();
    }

    /**
     * Appends giftNums single-play entries, and a zero or negative count appends nothing. Each
     * copy keeps the avatars, svga url and effect type, so every later play uses the same values.
     */
    private void queueGiftCopies(int giftId, int giftNums, String senderIcon, String recieverIcon, String svgaurl, int effectType) {
        for (int i = 0; i < giftNums; i++) {
            GiftInfo gift = new GiftInfo();
            gift.setGiftId(giftId);
            gift.setFromAppface(senderIcon);
            gift.setToAppface(recieverIcon);
            gift.setSvgaurl(svgaurl);
            gift.setEffect(effectType);
            giftQueue.add(gift);
        }
    }

    /**
     * Hands the animation to the controller started in initViews; that controller's end listener,
     * not this method, posts finishGiftPlayback.
     */
    private void playCarFlash(String svga) {
        if (carFlashView == null) {
            return;
        }
        carFlashController.setPendingAnim(svga);
    }

    /**
     * Tears the panel down: empties both queues, drops and releases the number surface, stops the
     * car flash and the SVGA, releases the car controller and cancels the six named Runnables, so
     * no queued finish, fade or banner hide fires afterwards. Unlike stopAnimations, it leaves the
     * webp views alone.
     */
    public void reset() {
        giftQueue.clear();
        svgaQueue.clear();
        numEffectLayout.removeAllViews();
        // With the field nulled and numEffectLayout empty, the next queueSvga builds a new
        // GiftSurfaceView and adds it.
        if (giftSurface != null && giftSurface.getHolder() != null) {
            giftSurface.getHolder().getSurface().release();
            giftSurface = null;
        }
        carFlashView.stop();
        if (svgaImage.isAnimating()) {
            svgaImage.stopAnimation(true);
        }
        if (carFlashController != null) {
            carFlashController.release();
        }
        removeCallbacks(hideWinTips);
        removeCallbacks(hideLevelUpTips);
        removeCallbacks(finishGiftPlayback);
        removeCallbacks(playNextSvga);
        removeCallbacks(fadeInCastle);
        removeCallbacks(fadeOutCastle);
    }

    /**
     * Empties both queues and stops every visible effect, running webp animations included. It
     * leaves the car controller alive and any posted Runnables in place, so an already scheduled
     * finishGiftPlayback can still run and find an empty queue.
     */
    public void stopAnimations() {
        giftQueue.clear();
        svgaQueue.clear();
        numEffectLayout.removeAllViews();
        if (giftSurface != null && giftSurface.getHolder() != null) {
            giftSurface.getHolder().getSurface().release();
            giftSurface = null;
        }
        carFlashView.stop();
        if (svgaImage.isAnimating()) {
            svgaImage.stopAnimation(true);
        }
        if (giftWebp != null) {
            DraweeController controller = giftWebp.getController();
            if (controller != null) {
                Animatable animatable = controller.getAnimatable();
                if (animatable != null && animatable.isRunning()) {
                    animatable.stop();
                }
            }
        }
        if (nobleWebp != null) {
            DraweeController controller = nobleWebp.getController();
            if (controller != null) {
                Animatable animatable = controller.getAnimatable();
                if (animatable != null && animatable.isRunning()) {
                    animatable.stop();
                }
            }
        }
    }

    /**
     * Called by giftSurface when a number effect ends. surfaceReady is cleared before playNextSvga
     * is posted, so the next queueSvga call plays instead of re-queueing, and posting runs that
     * call on this view's thread.
     */
    @Override
    public void onAnimationFinish() {
        if (surfaceReady) {
            surfaceReady = false;
        }
        post(playNextSvga);
    }

    /**
     * Fades both castle avatars from transparent to opaque together over 2 s and makes them
     * visible as the fade starts; with the OvershootInterpolator, the animated alpha briefly
     * passes its end value.
     */
    private Runnable fadeInCastle = new Runnable() {
        @Override
        public void run() {
            ObjectAnimator alpha1 = ObjectAnimator.ofFloat(castlePhoto1, "alpha", 0, 1f);
            alpha1.setInterpolator(new OvershootInterpolator());
            alpha1.setDuration(2000);

            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(castlePhoto2, "alpha", 0, 1f);
            alpha2.setInterpolator(new OvershootInterpolator());
            alpha2.setDuration(2000);

            AnimatorSet fadeInAnimator = new AnimatorSet();
            fadeInAnimator.play(alpha1).with(alpha2);
            fadeInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    castlePhoto1.setVisibility(VISIBLE);
                    castlePhoto2.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            fadeInAnimator.start();
        }
    };

    /**
     * Fades both avatars out over 2 s and sets them GONE when the fade ends, leaving them hidden
     * until the next fadeInCastle.
     */
    private Runnable fadeOutCastle = new Runnable() {
        @Override
        public void run() {
            ObjectAnimator alpha1 = ObjectAnimator.ofFloat(castlePhoto1, "alpha", 1f, 0);
            alpha1.setInterpolator(new OvershootInterpolator());
            alpha1.setDuration(2000);

            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(castlePhoto2, "alpha", 1f, 0);
            alpha2.setInterpolator(new OvershootInterpolator());
            alpha2.setDuration(2000);

            AnimatorSet fadeInAnimator = new AnimatorSet();
            fadeInAnimator.play(alpha1).with(alpha2);
            fadeInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    castlePhoto1.setVisibility(GONE);
                    castlePhoto2.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            fadeInAnimator.start();
        }
    };

    /**
     * Runs after each main effect: stops and detaches both webp controllers, then plays the oldest
     * queued gift as a single copy. An entry whose id is 0 is removed without anything being
     * played, and an empty queue leaves the panel idle.
     */
    private Runnable finishGiftPlayback = new Runnable() {
        @Override
        public void run() {
            DraweeController controller = giftWebp.getController();
            if (controller != null) {
                Animatable animatable = controller.getAnimatable();
                if (animatable != null) {
                    animatable.stop();
                }
            }
            // Detaching makes getController() return null, so playGift's webp busy check for this
            // view passes.
            giftWebp.setController(null);
            controller = nobleWebp.getController();
            if (controller != null) {
                Animatable animatable = controller.getAnimatable();
                if (animatable != null) {
                    animatable.stop();
                }
            }
            nobleWebp.setController(null);

            GiftInfo giftInfo = giftQueue.pollFirst();
            // pollFirst returns null on an empty queue, which ends the chain until the next
            // addGift.
            if (giftInfo != null) {
                int effectGiftId = giftInfo.getGiftId();
                if (effectGiftId != 0) {
                    int giftId = giftInfo.getGiftId();
                    int num = 1;
                    String senderAppface = giftInfo.getFromAppface();
                    String recvAppface = giftInfo.getToAppface();
                    String svgaUrl = giftInfo.getSvgaurl();
                    int effect = giftInfo.getEffect();
                    playGift(giftId, num, senderAppface, recvAppface, svgaUrl, effect);
                }
            }
        }
    };

    /**
     * Shows a 5 s level-up banner for type "cost" or "rcost", which differ only in title,
     * background and wording; any other type is ignored. The type must not be null, since equals
     * is called on it. Re-posting the hide gives each new tip the full 5 s.
     */
    public void showLevelUpTips(RoomLevelUpTips tips) {
        if (tips.getType().equals("cost")) {
            removeCallbacks(hideLevelUpTips);
            postDelayed(hideLevelUpTips, 5000);

            levelUpLayout.setVisibility(VISIBLE);
            levelUpTitle.setText("能量等级升级");
            levelUpContent.setBackgroundResource(R.drawable.room_level_up_tips_boy);
            levelUpNickname.setText(tips.getNickname());
            levelUpText.setText(String.valueOf("能量等级升级至" + tips.getLevel() + "级"));
            CommonUtils.loadImageWithTransform(NimSessionHolder.getContext(), tips.getAppface(), R.drawable.default_appface_circle_bg, levelUpPhoto);
        } else if (tips.getType().equals("rcost")) {
            removeCallbacks(hideLevelUpTips);
            postDelayed(hideLevelUpTips, 5000);

            levelUpLayout.setVisibility(VISIBLE);
            levelUpTitle.setText("魅力等级升级");
            levelUpContent.setBackgroundResource(R.drawable.room_level_up_tips_girl);
            levelUpNickname.setText(tips.getNickname());
            levelUpText.setText(String.valueOf("魅力等级升级至" + tips.getLevel() + "级"));
            CommonUtils.loadImageWithTransform(NimSessionHolder.getContext(), tips.getAppface(), R.drawable.default_appface_circle_bg, levelUpPhoto);
        }
    }

    private Runnable hideLevelUpTips = new Runnable() {
        @Override
        public void run() {
            levelUpLayout.setVisibility(GONE);
        }
    };

    /**
     * Fills the live_win_tips format string with the nickname, num and formatted gold, with num
     * and gold wrapped in font tags so Html.fromHtml shows them in colour. Re-posting the hide
     * keeps the banner for 3 s after the latest call.
     */
    public void showWinTips(String nickName, int num, int gold) {
        String content = String.format(context.getString(R.string.live_win_tips), nickName, "<font color='#ff5676'>" + num + "</font>", "<font color='#ff5676'>" + CommonUtils.formatCount(gold) + "</font>");
        winTipsView.setText(Html.fromHtml(content));
        winTipsView.setVisibility(VISIBLE);
        removeCallbacks(hideWinTips);
        postDelayed(hideWinTips, 3000);
    }

    private Runnable hideWinTips = new Runnable() {
        @Override
        public void run() {
            winTipsView.setVisibility(GONE);
        }
    };
}
