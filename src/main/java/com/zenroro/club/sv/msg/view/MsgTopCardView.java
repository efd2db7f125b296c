/*
 * Shows a profile card for one user at the top of a message list. Each constructor runs initView,
 * which inflates the layout into this view and caches its child views in fields, so those views
 * exist before loadCard is called. loadCard posts the given uid with the auth parameters to the
 * user card endpoint. When the response has result 1 and non-null data, the callback fills the
 * avatar, nickname, level badge, position, hobby text, honor badges and up to three video
 * thumbnails, then makes the whole card open that user's profile. Other responses leave the card
 * as it was.
 */
package com.zenroro.club.sv.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.HonorRoom;
import com.zenroro.club.sv.bean.http.MsgCardResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.HashMap;
import java.util.List;

public class MsgTopCardView extends LinearLayout {

    /**
     * Kept so the response callback can create honor ImageViews and start the video and profile
     * routes.
     */
    private Context context;

    private ImageView appFaceView;
    private TextView nicknameView;
    private TextView levelView;
    private TextView positionView;
    private TextView featureView;
    private LinearLayout honorLayout;

    private ViewGroup showLayout;
    /**
     * showImages and showLayouts are parallel arrays of three video slots, and index i of each is
     * filled from entry i of the card's vshow list.
     */
    private SimpleDraweeView[] showImages = new SimpleDraweeView[3];
    private ViewGroup[] showLayouts = new ViewGroup[3];

    public MsgTopCardView(Context context) {
        super(context);

        initView(context);
    }

    public MsgTopCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    public MsgTopCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // With attachToRoot true, inflate adds the layout to this view and returns this view, so
        // the lookups below search this card's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.msg_list_top_card_layout, this, true);
        appFaceView = (ImageView) view.findViewById(R.id.msg_list_top_card_appface);
        nicknameView = (TextView) view.findViewById(R.id.msg_list_top_card_nickname);
        levelView = (TextView) view.findViewById(R.id.msg_list_top_card_level);
        positionView = (TextView) view.findViewById(R.id.msg_list_top_card_position);
        featureView = (TextView) view.findViewById(R.id.msg_list_top_card_feature);
        honorLayout = (LinearLayout) view.findViewById(R.id.msg_list_top_card_honor);

        showLayout = (ViewGroup) view.findViewById(R.id.msg_list_top_card_show_layout);
        showLayouts[0] = (ViewGroup) view.findViewById(R.id.msg_list_top_card_show_layout1);
        showLayouts[1] = (ViewGroup) view.findViewById(R.id.msg_list_top_card_show_layout2);
        showLayouts[2] = (ViewGroup) view.findViewById(R.id.msg_list_top_card_show_layout3);

        showImages[0] = (SimpleDraweeView) view.findViewById(R.id.msg_list_top_card_show1);
        showImages[1] = (SimpleDraweeView) view.findViewById(R.id.msg_list_top_card_show2);
        showImages[2] = (SimpleDraweeView) view.findViewById(R.id.msg_list_top_card_show3);
    }

    /**
     * 加载名片
     */
    public void loadCard(final String uid) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // The server reads the target user from the touid field, and the auth params identify the
        // caller.
        params.put("touid", uid);
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/user/card"), new RequestParams(params), new JsonResponseHandler(MsgCardResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse msg) {
                // Only result 1 with data fills the card. Any other result leaves every view
                // showing its previous content.
                if (msg.getResult() == 1) {
                    final MsgCardResponse.MsgCardData data = ((MsgCardResponse) msg).getData();

                    if (data != null) {
                        // 加载头像
                        CommonUtils.loadImageWithTransform(NimSessionHolder.getContext(), data.getAppface(), R.drawable.default_appface_circle_bg, appFaceView);
                        nicknameView.setText(data.getNickname());

                        // 展示等级
                        CommonUtils.setUserLevelBadge(levelView, data.getSex(), data.getLevel());

                        // 位置
                        String addr = CommonUtils.formatDistance(data.getDistance(), data.getLocation());
                        // The position text is hidden when the formatted text is empty or equals
                        // that fixed placeholder. INVISIBLE keeps its space in the layout, unlike
                        // GONE.
                        if (!TextUtils.isEmpty(addr) && !addr.equals("未知星球")) {
                            positionView.setText(addr);
                            positionView.setVisibility(VISIBLE);
                        } else {
                            positionView.setVisibility(INVISIBLE);
                        }

                        // 特征标签
                        List<String> hobby = data.getHobby();
                        if (hobby != null && hobby.size() > 0) {
                            // Each hobby is followed by the separator, and the last character is
                            // cut off afterwards. For example, ["a","b"] builds "a、b、", which
                            // becomes "a、b".
                            StringBuilder builder = new StringBuilder();
                            for (String item : hobby) {
                                builder.append(item);
                                builder.append("、");
                            }
                            String tmpStr = builder.toString();
                            String hobbyStr = tmpStr.length() > 0 ? tmpStr.substring(0, tmpStr.length() - 1) : tmpStr;
                            featureView.setText(hobbyStr);
                        } else {
                            // Clears text left over from an earlier load when the user has no
                            // hobbies.
                            featureView.setText("");
                        }

                        // 荣耀标签
                        if (data.getHonor() != null && data.getHonor().getU() != null && data.getHonor().getU().size() > 0) {
                            honorLayout.setVisibility(VISIBLE);
                            // Old badges are removed first, so calling loadCard again replaces the
                            // badges instead of adding more.
                            honorLayout.removeAllViews();

                            for (HonorRoom honorRoom : data.getHonor().getU()) {
                                // The badge width is half of the honor's reported width, in dp, so
                                // a width of 60 gives 30 dp. The height is fixed at 15 dp, with an
                                // 8 dp gap to the right.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dip2px((honorRoom.getWidth() / 2)), ScreenUtil.dip2px(15));
                                lp.rightMargin = ScreenUtil.dip2px(8);

                                ImageView imageView = new ImageView(context);
                                imageView.setLayoutParams(lp);
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                // The image URL is built from the "user" category and the honor's
                                // hid.
                                Glide.with(NimSessionHolder.getContext()).load(UrlConfig.getHonorImageUrl("user", honorRoom.getHid())).into(imageView);
                                honorLayout.addView(imageView);
                            }
                        } else {
                            honorLayout.setVisibility(GONE);
                        }

                        // 视频展示
                        final List<MsgCardResponse.VideoShow> vshow = data.getVshow();
                        if (vshow != null && vshow.size() > 0) {
                            showLayout.setVisibility(VISIBLE);
                            int size = vshow.size();
                            // The loop always covers all three slots. With two videos, slots 0 and
                            // 1 are shown and slot 2 is set to GONE. Entries after the third are
                            // ignored.
                            for (int i = 0; i < showImages.length; i++) {
                                if (i < size) {
                                    showLayouts[i].setVisibility(VISIBLE);
                                    CommonUtils.loadFrescoImage(showImages[i], vshow.get(i).getScreenshot());

                                    // The URL is copied into a final local, so each slot's
                                    // listener opens its own video and not the last one set.
                                    final String verfy_video = vshow.get(i).getVerfy_video();
                                    showLayouts[i].setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            JumpRouter.openVideoPlay(context, verfy_video);
                                        }
                                    });
                                } else {
                                    showLayouts[i].setVisibility(GONE);
                                }
                            }
                        } else {
                            // With no videos the whole strip is hidden, and the per-slot
                            // visibility from earlier loads is left as it was.
                            showLayout.setVisibility(GONE);
                        }

                        // The card opens the profile only after data has loaded. Integer.valueOf
                        // requires uid to be a decimal integer string and throws
                        // NumberFormatException when the card is clicked if it is not.
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpRouter.openUserInfo(context, Integer.valueOf(uid), data.getAppface());
                            }
                        });
                    }
                }
            }
        });
    }

}
