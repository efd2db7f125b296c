/*
 * Binds the default two-column card (view type 0) of a multi-type list from a SweetCircleDynamic:
 * title, author avatar and name, a first image sized to the column, a video or picture-count
 * badge, and a like control. The like state lives on the dynamic itself (getZanflg and getZannum),
 * and the click listeners read it at click time. sendLike and cancelLike post to the server and
 * update that state on success. notifyItemChanged then makes the adapter call convert again, so
 * bindDefault re-installs the listener that matches the new state. Before the server answers, only
 * the like icon changes, and sendLike puts it back when the like fails.
 */
package com.zenroro.club.sv.newlike.hall;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.LikeView;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleImg;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.HashMap;
import java.util.List;

public class DefaultItemProvider extends BaseItemProvider {
    /**
     * Width of one card in a two-column grid: the screen width minus three 5dp gaps, halved.
     * Example: a 1080px screen at density 3 gives (1080 - 45) / 2 = 517.5, truncated to 517.
     */
    private int itemWidth = (int) (((float) (DisplayUtils.screenWidth - ScreenUtil.dip2px(5.0f) * 3)) / 2.0f);

    private int minHeight = this.itemWidth;
    /**
     * Image heights are kept between square (minHeight equals the width) and a 480:360 portrait
     * shape. With itemWidth 517, maxHeight = 517 * 480 / 360 = 689 after integer division.
     */
    private int maxHeight = (this.itemWidth * 480) / 360;

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.new_like_hall_default_item_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        final SweetCircleDynamic dynamic = (SweetCircleDynamic) item;
        bindDefault(helper, dynamic, position);
    }

    public void bindDefault(final BaseViewHolder helper, final SweetCircleDynamic dynamic, final int position) {
        final Context context = helper.itemView.getContext();
        // Null or empty content clears the title, so a recycled view does not keep the previous
        // item's text.
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            helper.setText(R.id.new_like_hall_default_item_title, dynamic.getContent());
        } else {
            helper.setText(R.id.new_like_hall_default_item_title, "");
        }
        CommonUtils.loadImageWithTransform(NimSessionHolder.getContext(), dynamic.getAppface(), R.drawable.default_appface_circle_bg, (ImageView) helper.getView(R.id.new_like_hall_default_item_appface));
        helper.setText(R.id.new_like_hall_default_item_nickname, dynamic.getUname());
        SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.new_like_hall_default_item_img);
        final List<SweetCircleImg> images = dynamic.getImgs();
        // With no images, the placeholder drawable is shown instead of a download.
        if (images == null || images.size() <= 0) {
            imageView.setActualImageResource(R.drawable.default_img_bg);
        } else {
            SweetCircleImg sweetCircleImg = images.get(0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            int img_width = sweetCircleImg.getWidth();
            // A width of 0 is replaced by 1, so the division below cannot throw
            // ArithmeticException.
            if (img_width == 0) {
                img_width = 1;
            }
            // Height that keeps the image's aspect ratio at itemWidth. Example with itemWidth 517:
            // an 800x600 image gives 600 * 517 / 800 = 387, below minHeight, so it becomes 517
            // with FIT_CENTER. A 600x1200 image gives 1034, above maxHeight, so it becomes 689
            // with CENTER_CROP. A 517x600 image gives 600 and uses FIT_XY.
            int scaledHeight = (sweetCircleImg.getHeight() * itemWidth) / img_width;

            // 高度限制在 minHeight 与 maxHeight 之间，并按情况选择缩放方式
            if (scaledHeight < minHeight) {
                // A SimpleDraweeView draws the actual image according to its Fresco hierarchy's
                // scale type, so that is set alongside the ImageView scale type.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                scaledHeight = minHeight;
            } else if (scaledHeight > maxHeight) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                scaledHeight = maxHeight;
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            }

            // The size is written into the view's existing LayoutParams object. The cast above
            // requires the image's parent to be a LinearLayout.
            layoutParams.width = itemWidth;
            layoutParams.height = scaledHeight;
            if (!TextUtils.isEmpty(sweetCircleImg.getUrl())) {
                CommonUtils.loadFrescoImage(imageView, sweetCircleImg.getUrl());
            } else {
                imageView.setActualImageResource(R.drawable.default_img_bg);
            }
        }

        // Video items show the play icon and never the picture count. Other items show the count
        // only when there are at least two images: 3 images show "3", and 1 image shows no badge.
        if (dynamic.getType() != null && dynamic.getType().equals("video")) {
            //视频
            helper.setGone(R.id.new_like_hall_default_item_play_icon, true);
            helper.setGone(R.id.new_like_hall_default_item_pic_num_layout, false);
        } else {
            if (images != null && images.size() > 1) {
                helper.setGone(R.id.new_like_hall_default_item_pic_num_layout, true);
                helper.setText(R.id.new_like_hall_default_item_pic_num, String.valueOf(images.size()));
            } else {
                helper.setGone(R.id.new_like_hall_default_item_pic_num_layout, false);
            }
            helper.setGone(R.id.new_like_hall_default_item_play_icon, false);
        }

        //处理用户个人信息跳转
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The author's uid string is parsed to an int for the profile page, so it must be
                // a decimal integer string or Integer.valueOf throws NumberFormatException.
                JumpRouter.openUserInfo(context, Integer.valueOf(dynamic.getUid()), dynamic.getAppface());
            }
        };
        helper.getView(R.id.new_like_hall_default_item_appface).setOnClickListener(clickListener);
        helper.getView(R.id.new_like_hall_default_item_nickname).setOnClickListener(clickListener);


        //处理点赞
        final TextView loveNumText = (TextView) helper.getView(R.id.new_like_hall_default_item_love_num_text);
        final LikeView loveAnim = (LikeView) helper.getView(R.id.new_like_hall_default_item_love_anim);
        final ImageView loveIcon = (ImageView) helper.getView(R.id.new_like_hall_default_item_love_icon);
        String uid = dynamic.getUid() == null ? "" : dynamic.getUid();
        // The author is matched against UserState's getUid as a string. A null uid becomes ""
        // so equals cannot throw.
        if (uid.equals("" + UserState.getInstance().getUid())) {
            //自己不支持点赞
            if (dynamic.getZannum() <= 0) {
                loveNumText.setText("赞");
            } else {
                loveNumText.setText(String.valueOf(dynamic.getZannum()));
            }
            loveIcon.setImageResource(R.drawable.sweet_circle_icon_love);
            loveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.showToast("不支持对自己点赞");
                }
            });
        } else {
            // A zanflg of 1 means the current user has already liked the item. Each listener
            // re-checks zanflg when clicked, because the dynamic can change after bind, for
            // example after a server reply. Any value other than 0 or 1 makes the click do
            // nothing.
            if (dynamic.getZanflg() == 1) {
                loveIcon.setImageResource(R.drawable.sweet_circle_icon_love_click);
                loveIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dynamic.getZanflg() == 1) {
                            cancelLike(helper, dynamic, position);
                        }
                    }
                });
            } else {
                loveIcon.setImageResource(R.drawable.sweet_circle_icon_love);
                loveIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dynamic.getZanflg() == 0) {
                            // This is an optimistic like: the icon switches to liked and pops in
                            // before the server answers, because sendLike is asynchronous. The
                            // LikeView is first reset to unchecked without animation, so the
                            // toggle afterwards always starts from the unchecked state.
                            loveAnim.setCheckedWithoutAnimator(false);
                            loveIcon.setImageResource(R.drawable.sweet_circle_icon_love_click);
                            playLikeAnimation(loveIcon);
                            sendLike(helper, dynamic, loveIcon, position);
                            loveAnim.toggle();
                        }
                    }
                });
            }

            // Same count display as the own-post branch: 0 or less shows the label, otherwise the
            // number.
            if (dynamic.getZannum() <= 0) {
                loveNumText.setText("赞");
            } else {
                loveNumText.setText(String.valueOf(dynamic.getZannum()));
            }
        }
    }

    /**
     * Scales the view from nothing to full size on both axes over 700 ms, slowing at both ends, as
     * the pop for a new like.
     */
    private void playLikeAnimation(View view) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY).setDuration(700);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Removes the current user's like on the server. The icon is not changed beforehand, so on a
     * non-1 result only the server message is shown. On result 1 the flag goes to 0, the count
     * drops by one (e.g. 5 to 4), and the row is rebound, which redraws the icon and count.
     */
    private void cancelLike(final BaseViewHolder helper, final SweetCircleDynamic dynamic, final int position) {
        HashMap<String, String> authParams = CommonUtils.getAuthParams();
        authParams.put("dynamic_id", dynamic.getDynamic_id());
        RequestParams requestParams = new RequestParams(authParams);

        ApiClient.post(UrlConfig.getApiUrl("/feed/social/unzan"), requestParams, new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                } else {
                    dynamic.setZanflg(0);
                    dynamic.setZannum(dynamic.getZannum() - 1);
                    if (helper.getAdapter() != null) {
                        // position counts list items; a header row before them shifts the
                        // adapter position. It is the position captured at bind time, so it can
                        // point at the wrong row if items moved meanwhile.
                        helper.getAdapter().notifyItemChanged(position + helper.getAdapter().getHeaderLayoutCount());
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On network failure the dynamic is left unchanged, so the row still shows as
                // liked.
                CommonUtils.showToast(NimSessionHolder.getContext().getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Posts the like for dynamic_id together with the auth parameters. Result 1 means success: the
     * flag becomes 1, the count rises by one (e.g. 4 to 5), and the row is rebound, which installs
     * the cancel listener. Any other result, or a network failure, shows a message and puts the
     * unliked icon back, undoing the change made in the click handler.
     */
    private void sendLike(final BaseViewHolder helper, final SweetCircleDynamic dynamic, final ImageView loveIcon, final int position) {
        HashMap<String, String> authParams = CommonUtils.getAuthParams();
        authParams.put("dynamic_id", dynamic.getDynamic_id());
        RequestParams requestParams = new RequestParams(authParams);

        ApiClient.post(UrlConfig.getApiUrl("/feed/social/zan"), requestParams, new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                    loveIcon.setImageResource(R.drawable.sweet_circle_icon_love);
                } else {
                    dynamic.setZanflg(1);
                    dynamic.setZannum(dynamic.getZannum() + 1);
                    if (helper.getAdapter() != null) {
                        helper.getAdapter().notifyItemChanged(position + helper.getAdapter().getHeaderLayoutCount());
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(NimSessionHolder.getContext().getString(R.string.fail_to_net));
                loveIcon.setImageResource(R.drawable.sweet_circle_icon_love);
            }
        });
    }
}
