/*
 * Shows one user's profile: a swipeable photo header, basic details, a voice intro player, shared
 * hobbies, greet/chat/call buttons, and a lower tab pager of profile, video show and sweet circle
 * fragments. onCreate reads the target uid and an optional face URL, binds the views and sets the
 * owner-versus-visitor controls. Each onResume posts to the user-space endpoint, and bindUserInfo
 * redraws the page from the returned ToUserRoom, building the tab fragments only once.
 * onActivityResult sends results from the album, publish and video screens to the matching
 * fragment. Voice playback keeps a lazily created MediaPlayer, a Chronometer and a frame animation
 * in step.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.agora.avchat.call.CallType;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthActivity;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthResultActivity;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.CornerTextView;
import com.zenroro.club.sv.base.ui.view.PagePoint;
import com.zenroro.club.sv.base.ui.view.RippleBackground;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager.HeaderViewPager;
import com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager.HeaderViewPagerFragment;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.HonorRoom;
import com.zenroro.club.sv.bean.http.RealNameResponse;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.activity.MsgChatSettingActivity;
import com.zenroro.club.sv.msg.chat.ChatLauncher;
import com.zenroro.club.sv.my.fragment.UserInfoFragment;
import com.zenroro.club.sv.my.fragment.UserInfoSweetCircleFragment;
import com.zenroro.club.sv.my.fragment.UserInfoVideoShowFragment;
import com.zenroro.club.sv.my.view.FlowLayout;
import com.zenroro.club.sv.my.view.GreetDialog;
import com.zenroro.club.sv.newlike.dialog.HomeShareDialog;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.sweetcircle.activity.SweetCirclePublicActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.videoshow.activity.VideoPlayActivity;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleBoldNormalTransitionPagerTitleView;

public class UserInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Request code for the album editor. A RESULT_OK with this code empties the photo list and the
     * face URL, so the header stays blank until the next onResume load fills it again.
     */
    private static final int EDIT_ALBUM_REQUEST_CODE = 2;
    /**
     * Request code for the publish screen opened after the real-name check. Its result carries a
     * "new_dynamic" extra, which is handed to the sweet circle fragment.
     */
    private static final int PUBLIC_SWEET_CIRCLE_REQ_CODE = 110;
    /**
     * Uid of the profile shown, read from the "touid" extra, or 0 when the extra is absent. It is
     * compared with the signed-in uid throughout to choose the owner or the visitor layout, and 0
     * blocks the follow and verification actions.
     */
    private int toUid;
    /**
     * Optional avatar URL from the "webappface" extra. When it is non-empty it fills the first
     * photo page before any network data arrives, and bindPhoto uses it as the thumbnail for page
     * 0.
     */
    private String faceUrl;
    /**
     * Latest user data from the server, null until the first successful load. The click handlers
     * that need user fields do nothing while it is null.
     */
    private ToUserRoomInfoResponse.ToUserRoom userRoom;
    private UserInfoFragment userInfoFragment;
    private UserInfoVideoShowFragment videoShowFragment;
    private UserInfoSweetCircleFragment sweetCircleFragment;
    //用户相册
    private View titleMenu;
    private View backBtn;
    private View moreBtn;
    private View editBtn;
    private TextView titleText;
    private ImageView backIcon;
    private ImageView moreIcon;
    private ImageView editIcon;
    private ViewPager viewPager;
    private PhotoPagerAdapter photoAdapter;
    private PagePoint pagePoint;
    private ImageView authPlayImg;
    private View followBtn;
    private ImageView appfaceAuthIcon;
    private View liveBtn;
    private RippleBackground liveRipple;
    /**
     * Backing list for PhotoPagerAdapter. It is cleared and refilled on each bind, so every change
     * must be followed by notifyDataSetChanged to keep the ViewPager's count consistent.
     */
    private List<ToUserRoomInfoResponse.Photos> photos = new ArrayList<>();
    //用户基本资料
    private TextView nicknameText;
    private TextView ageText;
    private TextView levelText;
    private LinearLayout honorLayout;
    private TextView distanceText;
    private TextView timeText;
    private View voiceShowLayout;
    private ImageView voiceShowPlay;
    private Chronometer voiceLength;
    private View voiceShowPlayAnim;
    private View sameHobbyLayout;
    private TextView sameHobbyTitle;
    private FlowLayout sameHobbyIconLayout;
    private View bottomMenu;
    private View toImView;
    private View toImAvView;
    private ImageView toImAvIcon;
    private TextView toImText;
    private TextView toImAvText;
    /**
     * Set by bindUserInfo when a verification video URL exists. onPageSelected reads it so the
     * play button comes back only when the user returns to the first photo.
     */
    private boolean hasVerifyVideo = false;
    /**
     * Copy of the server greet flag. 1 means a greeting can be sent, 0 means one was already sent,
     * and -1 means chat is open. onClick reads it, and the greet callback changes it to 0 without
     * a reload.
     */
    private int greetFlag;
    /**
     * Call kind picked from realtime_status when greetFlag is -1 and the SDK is not ready. While
     * it is null, a tap on the call button starts nothing.
     */
    private CallType callType = null;

    private View sweetCirclePublicBtn;
    /**
     * Created on the first tap of the publish button and reused for later taps.
     */
    private HomeShareDialog sweetCircleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_new);
        toUid = getIntent().getIntExtra("touid", 0);
        faceUrl = getIntent().getStringExtra("webappface");
        initViews();
        updateViewsForUser();
    }

    @Override
    protected void onDestroy() {
        // Stopping the frame animation and releasing the player here keeps the voice intro from
        // playing on after the page is gone.
        stopVoiceAnimation();
        super.onDestroy();
        releaseMediaPlayer();
    }

    /**
     * Looks up every view and points the click listeners at this activity's onClick. If faceUrl is
     * set, one placeholder photo is added so the header shows the avatar before the server
     * replies. The voice layout starts hidden until a bind finds a voice intro. headerViewPager is
     * also bound here because initFragments relies on it.
     */
    public void initViews() {
        //用户相册
        titleMenu = findViewById(R.id.activity_userinfo_title_menu);
        titleText = (TextView) findViewById(R.id.activity_userinfo_title_text);
        backBtn = findViewById(R.id.activity_userinfo_back_btn);
        backIcon = (ImageView) findViewById(R.id.activity_userinfo_back_icon);
        moreBtn = findViewById(R.id.activity_userinfo_more_btn);
        moreIcon = (ImageView) findViewById(R.id.activity_userinfo_more_icon);
        editBtn = findViewById(R.id.activity_userinfo_edit_btn);
        editIcon = (ImageView) findViewById(R.id.activity_userinfo_edit_icon);
        backBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.activity_userinfo_viewpager);
        if (!TextUtils.isEmpty(faceUrl)) {
            ToUserRoomInfoResponse.Photos p = new ToUserRoomInfoResponse.Photos();
            p.setImg_url(faceUrl);
            photos.add(p);
        }
        photoAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(photoAdapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps two photo pages on each side of the current one attached, so a short swipe back
        // does not reload the image.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        pagePoint = (PagePoint) findViewById(R.id.activity_userinfo_picture_point);
        authPlayImg = (ImageView) findViewById(R.id.activity_userinfo_auth_play_img);
        appfaceAuthIcon = (ImageView) findViewById(R.id.activity_userinfo_appface_auth);
        appfaceAuthIcon.setOnClickListener(this);
        followBtn = findViewById(R.id.activity_userinfo_follow_btn);
        followBtn.setOnClickListener(this);
        liveBtn = findViewById(R.id.activity_userinfo_live);
        liveRipple = (RippleBackground) findViewById(R.id.activity_userinfo_live_ripple);
        liveBtn.setOnClickListener(this);
        //用户资料
        nicknameText = (TextView) findViewById(R.id.activity_userinfo_nickname);
        ageText = (TextView) findViewById(R.id.activity_userinfo_age);
        levelText = (TextView) findViewById(R.id.activity_userinfo_level);
        honorLayout = (LinearLayout) findViewById(R.id.activity_userinfo_honor);
        distanceText = (TextView) findViewById(R.id.activity_userinfo_distance);
        timeText = (TextView) findViewById(R.id.activity_userinfo_time);
        voiceShowLayout = findViewById(R.id.activity_userinfo_voice_show_layout);
        voiceShowLayout.setOnClickListener(this);
        voiceShowPlay = (ImageView) findViewById(R.id.activity_userinfo_voice_show_play);
        voiceLength = (Chronometer) findViewById(R.id.activity_userinfo_voice_show_length);
        voiceShowPlayAnim = findViewById(R.id.activity_userinfo_voice_show_play_anim);
        voiceShowLayout.setVisibility(View.GONE);
        sameHobbyLayout = findViewById(R.id.activity_userinfo_same_hobby_layout);
        sameHobbyTitle = (TextView) findViewById(R.id.activity_userinfo_same_hobby_title);
        sameHobbyIconLayout = (FlowLayout) findViewById(R.id.activity_userinfo_same_hobby_icon_layout);
        bottomMenu = findViewById(R.id.activity_userinfo_bottom_menu);
        toImView = findViewById(R.id.activity_userinfo_to_im);
        toImText = (TextView) findViewById(R.id.activity_userinfo_to_im_text);
        toImAvView = findViewById(R.id.activity_userinfo_to_im_av);
        toImAvIcon = (ImageView) findViewById(R.id.activity_userinfo_to_im_av_icon);
        toImAvText = (TextView) findViewById(R.id.activity_userinfo_to_im_av_text);
        toImView.setOnClickListener(this);
        toImAvView.setOnClickListener(this);

        headerViewPager = (HeaderViewPager) findViewById(R.id.activity_userinfo_parent);
        sweetCirclePublicBtn = findViewById(R.id.sweet_circle_public_btn);
    }

    /**
     * Builds the three tab fragments in a fixed order: 0 profile, 1 video show, 2 sweet circle.
     * The indicator titles, the default-tab rule and getItem all index the list by that position.
     * Both callers check sweetCircleFragment == null first, so this runs at most once per
     * activity.
     */
    private void initFragments(String mHomePageBg, int isfriend, int isfeed) {
        fragments = new ArrayList<>();
        userInfoFragment = UserInfoFragment.newInstance("" + toUid, userRoom, mHomePageBg);
        videoShowFragment = UserInfoVideoShowFragment.newInstance("" + toUid);
        sweetCircleFragment = UserInfoSweetCircleFragment.newInstance("" + toUid, isfriend, isfeed);
        fragments.add(userInfoFragment);
        fragments.add(videoShowFragment);
        fragments.add(sweetCircleFragment);

        ViewPager userInfoViewpager = (ViewPager) findViewById(R.id.activity_userinfo_bottom_viewpager);
        userInfoViewpager.setAdapter(new UserInfoPagerAdapter(getSupportFragmentManager()));
        //自己的空间或好友且有动态时默认显示甜圈
        int defaultPosition = 0;
        if (toUid == UserState.getInstance().getUid() || (isfriend == 1 && isfeed == 1)) {
            defaultPosition = 2;
        }
        // The collapsing header needs the scrollable content of the visible tab. It is set here
        // for the default tab, and the listener below updates it on every tab change.
        headerViewPager.setCurrentScrollableContainer(fragments.get(defaultPosition));
        userInfoViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headerViewPager.setCurrentScrollableContainer(fragments.get(position));
            }
        });
        headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Scroll progress as a fraction of the maximum. At full collapse, for example
                // currentY 600 of maxY 600, which gives 1.0, the bar turns opaque with dark icons
                // and shows the title. Any smaller value restores the transparent style. If both
                // values are 0 the float division gives NaN, which fails the test and keeps the
                // transparent style.
                if (1f * currentY / maxY >= 1f) {
                    titleMenu.setBackgroundColor(getResources().getColor(R.color.main_title_bg));
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left));
                    titleText.setVisibility(View.VISIBLE);
                    moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.chat_more));
                    editIcon.setImageDrawable(getResources().getDrawable(R.drawable.my_chat_more));
                } else {
                    titleMenu.setBackgroundColor(getResources().getColor(R.color.transparent_background));
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.lile_viewpage_back));
                    titleText.setVisibility(View.GONE);
                    moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.lile_viewpage_icon));
                    editIcon.setImageDrawable(getResources().getDrawable(R.drawable.userinfo_edit));
                }
            }
        });
        // The pager is moved to the default tab before the indicator is built, and the indicator
        // is given the same index, so the two start in agreement.
        userInfoViewpager.setCurrentItem(defaultPosition);
        initIndicator(userInfoViewpager, defaultPosition);
    }

    /**
     * Builds the MagicIndicator tab strip with one scaling title per entry in titles.
     * ViewPagerHelper.bind links it to the pager so swipes move the line, and a click on a title
     * moves the pager. The final onPageSelected(index) puts the highlight on the starting tab.
     */
    private void initIndicator(final ViewPager pager, final int index) {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.activity_userinfo_bottom_title);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleBoldNormalTransitionPagerTitleView postMsgTitleView = new ScaleBoldNormalTransitionPagerTitleView(context);
                // The minimum scale is 32dp over 40dp, or 0.8, so unselected titles shrink to 80%
                // of the selected size.
                postMsgTitleView.setMinScale((float) ScreenUtil.dip2px(32) / ScreenUtil.dip2px(40));
                // Tabs 1 and 2 append counts from the server: with vshowNum 5, tab 1 shows its
                // title followed by "5", and a count of 0 adds nothing. The counts are read when
                // each title view is made, so they must be set before initFragments.
                if (index == 1) {
                    postMsgTitleView.setText(titles[index] + (vshowNum == 0 ? "" : vshowNum));
                } else if (index == 2) {
                    postMsgTitleView.setText(titles[index] + (feedNum == 0 ? "" : feedNum));
                } else {
                    postMsgTitleView.setText(titles[index]);
                }
                postMsgTitleView.setTextSize(18);
                postMsgTitleView.setNormalColor(getResources().getColor(R.color.indicator_normal_color));
                postMsgTitleView.setSelectedColor(getResources().getColor(R.color.indicator_select_color));
                postMsgTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return postMsgTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(ScreenUtil.dip2px(3.5f));
                linePagerIndicator.setLineWidth(ScreenUtil.dip2px(9));
                linePagerIndicator.setRoundRadius(ScreenUtil.dip2px(3.5f));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(getResources().getColor(R.color.indicator_line_color));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, pager);
        magicIndicator.onPageSelected(index);
    }

    /**
     * Serves the fragments list by position. destroyItem is empty, so fragments scrolled out of
     * view are never detached and keep their state and scroll position.
     */
    private class UserInfoPagerAdapter extends FragmentPagerAdapter {

        public UserInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object arg2) {
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private HeaderViewPager headerViewPager;
    /**
     * Tab fragments in pager order. The field is null until initFragments runs, and the adapter
     * and the header pager both read it by index.
     */
    public List<HeaderViewPagerFragment> fragments;
    /**
     * Count shown after the video show tab title, stored on each bind.
     */
    private int vshowNum;
    /**
     * Count shown after the sweet circle tab title, stored on each bind.
     */
    private int feedNum;
    /**
     * Tab titles. Their length sets how many indicator titles are made, and getPageTitle reads
     * them by position.
     */
    public String[] titles = {"", "", ""};

    /**
     * Sets the controls that do not depend on server data. The owner gets the edit and publish
     * buttons and no distance text; a visitor gets the more button. The follow button and bottom
     * chat menu start hidden, and bindUserInfo shows them later when they apply.
     */
    private void updateViewsForUser() {
        followBtn.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.GONE);
        if (toUid == UserState.getInstance().getUid()) {
            moreBtn.setVisibility(View.GONE);
            editBtn.setVisibility(View.VISIBLE);
            distanceText.setText("");
            sweetCirclePublicBtn.setVisibility(View.VISIBLE);
            sweetCirclePublicBtn.setOnClickListener(this);
        } else {
            moreBtn.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.GONE);
            sweetCirclePublicBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume picks up changes made in screens opened from here, such as an
        // edited album, a follow, or a new greet state.
        loadUserInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Code 101 updates one sweet circle item at the
        // returned position, which defaults to -1 when the extra is absent. Codes 30001 and 30002
        // refresh or remove a video show, and only on the user's own profile.
        if (resultCode == RESULT_OK) {
            if (requestCode == EDIT_ALBUM_REQUEST_CODE) {
                photos.clear();
                // faceUrl is cleared along with the photos; otherwise bindPhoto would keep showing
                // the old avatar as the thumbnail for page 0.
                faceUrl = null;
                photoAdapter.notifyDataSetChanged();
            } else if (requestCode == 101) {//刷新甜圈列表
                if (data != null) {
                    String msg = data.getStringExtra("msg");
                    int position = data.getIntExtra("position", -1);
                    if (sweetCircleFragment != null) {
                        sweetCircleFragment.updateItem(position, msg);
                    }
                }
            } else if (requestCode == PUBLIC_SWEET_CIRCLE_REQ_CODE) {//发布甜圈 返回 刷新列表
                if (data != null) {
                    SweetCircleDynamic newDynamic = (SweetCircleDynamic) data.getSerializableExtra("new_dynamic");
                    if (sweetCircleFragment != null) {
                        sweetCircleFragment.onDynamicPublished(newDynamic);
                    }
                }
            } else if (requestCode == 30001) {//刷新视频秀
                if (toUid == UserState.getInstance().getUid()) {
                    if (videoShowFragment != null) {
                        videoShowFragment.refresh();
                    }
                }
            } else if (requestCode == 30002) {//删除视频秀
                if (UserState.getInstance().matchesUid(toUid)) {
                    if (videoShowFragment != null) {
                        String delVshowId = data.getStringExtra("dynamic_id");
                        videoShowFragment.removeVideo(delVshowId);
                    }
                }
            }
        }
    }

    /**
     * Hook for code outside this class once the viewer becomes a friend. The sweet circle tab is
     * told through onBecomeFriend and the video tab's more flag is reset. A call is skipped for
     * any fragment not yet built.
     */
    public void refreshFragments() {
        if (sweetCircleFragment != null) {
            sweetCircleFragment.onBecomeFriend();
        }
        if (videoShowFragment != null) {
            videoShowFragment.resetMoreFlag();
        }
    }

    /**
     * Posts the auth params plus touid to the user-space endpoint. On result 1 with data, the
     * response replaces userRoom and bindUserInfo redraws the page. Other result codes, or a null
     * data field, change nothing. On network failure a toast is shown, and the tabs are built with
     * no background and with friend and feed flags 0, so the lower pager is not left empty.
     */
    public void loadUserInfo() {
        HashMap<String, String> param = CommonUtils.getAuthParams();
        param.put("touid", "" + this.toUid);
        ApiClient.post(UrlConfig.getApiUrl("/v1-1/user/space"), new RequestParams(param), new JsonResponseHandler(ToUserRoomInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    ToUserRoomInfoResponse r = (ToUserRoomInfoResponse) response;
                    if (r.getData() != null) {
                        userRoom = r.getData();
                        bindUserInfo();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // As in bindUserInfo, the pages are built once; the pager keeps the first ones.
                if (sweetCircleFragment == null) {
                    initFragments(null, 0, 0);
                }
                CommonUtils.showToast(UserInfoActivity.this.getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Redraws the whole page from userRoom and runs after every successful load. For that reason
     * each block sets both the shown and the hidden state instead of relying on earlier values.
     * The medal and hobby containers are emptied before views are added, so repeated binds do not
     * duplicate them.
     */
    private void bindUserInfo() {
        if (userRoom != null) {
            appfaceAuthIcon.setVisibility(View.VISIBLE);
            //真人认证
            if (userRoom.getRealpersonverify() == 1) {
                appfaceAuthIcon.setImageResource(R.drawable.appface_auth_complete);
            } else {
                appfaceAuthIcon.setImageResource(R.drawable.appface_auth_none);
            }
            //用户相册
            photos.clear();
            // Server photos replace the list. With none, the appface becomes the only page, so the
            // header and the page dots get one page instead of zero.
            List<ToUserRoomInfoResponse.Photos> photos_ = userRoom.getPhoto();
            if (photos_ != null && photos_.size() > 0) {
                photos.addAll(photos_);
            } else {
                String appface = userRoom.getAppface();
                ToUserRoomInfoResponse.Photos p = new ToUserRoomInfoResponse.Photos();
                p.setImg_url(appface);
                photos.add(p);
            }
            // The dots are reset to the first one here, while the ViewPager itself is not moved to
            // page 0.
            pagePoint.setPointCount(photos.size());
            pagePoint.setPointSelected(0);
            photoAdapter.notifyDataSetChanged();
            titleText.setText(userRoom.getNickname());
            nicknameText.setText(userRoom.getNickname());


            // A non-empty honor color tints the nickname through Color.parseColor, which reads
            // forms such as #RRGGBB. Without one, the default dark gray is set again so a color
            // from an earlier bind does not remain.
            if (userRoom.getHonor() != null && !TextUtils.isEmpty(userRoom.getHonor().getColor())) {
                nicknameText.setTextColor(Color.parseColor(userRoom.getHonor().getColor()));
            } else {
                nicknameText.setTextColor(getResources().getColor(R.color.black_light_333333));
            }

            CommonUtils.setLevelBadgeByGender(levelText,userRoom.getSex(),userRoom.getWealthLevel(),userRoom.getCharmLevel());
            CommonUtils.setSexAndAge(ageText, userRoom.getSex(), userRoom.getAge());
            
            //用户勋章
            if (userRoom.getHonor() != null && userRoom.getHonor().getU() != null && userRoom.getHonor().getU().size() > 0) {
                honorLayout.setVisibility(View.VISIBLE);
                honorLayout.removeAllViews();
                for (HonorRoom model : userRoom.getHonor().getU()) {
                    // Each medal is 15dp tall and half the server width wide in dp, with a 7dp gap
                    // on its right; a width of 60 gives a 30dp slot.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(model.getWidth() / 2), ScreenUtil.dip2px(15));
                    layoutParams.rightMargin = ScreenUtil.dip2px(7);
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Glide.with(getApplicationContext()).load(UrlConfig.getHonorImageUrl("user", model.getHid())).into(imageView);
                    honorLayout.addView(imageView);
                }
            } else {
                honorLayout.setVisibility(View.GONE);
            }
            // The owner sees no distance. Visitors get the formatted distance combined with the
            // location.
            if (toUid == UserState.getInstance().getUid()) {
                distanceText.setText("");
            } else {
                String distance = CommonUtils.formatDistance(userRoom.getDistance(), userRoom.getLocation());
                distanceText.setText(distance);
            }
            String activeTime = CommonUtils.formatActiveTime(userRoom.getBeforeSecond());
            // When the user is not hidden (invisible 0), an active-time string of at least five
            // characters is shown minus its last two characters in gray; a six-character string
            // "abcdef" shows "abcd". Shorter strings leave the text blank in green, and hidden
            // users get blank text in red.
            if (userRoom.getInvisible() == 0) {
                if (activeTime.length() >= 5) {
                    timeText.setText(activeTime.substring(0, activeTime.length() - 2));
                    timeText.setTextColor(getResources().getColor(R.color.gray_99));
                } else {
                    timeText.setTextColor(getResources().getColor(R.color.color_07da66));
                    timeText.setText("");
                }
            } else {
                timeText.setTextColor(getResources().getColor(R.color.red));
                timeText.setText("");
            }
            //用户操作
            if (userRoom.getIsFollow() == 0 && UserState.getInstance().getUid() != toUid) {
                followBtn.setVisibility(View.VISIBLE);
            } else {
                followBtn.setVisibility(View.GONE);
            }
            if (userRoom.getIsLive() == 1) {
                setLiveVisible(true);
            } else {
                setLiveVisible(false);
            }
            //用户资料
            if (userRoom.getVoiceintro() != null && !TextUtils.isEmpty(userRoom.getVoiceintro().getUrl()) && userRoom.getVoiceintro().getDuration() > 0) {
                voiceShowLayout.setVisibility(View.VISIBLE);
                voiceLength.setBase(SystemClock.elapsedRealtime() - userRoom.getVoiceintro().getDuration());
            } else {
                voiceShowLayout.setVisibility(View.GONE);
            }
            // Shared hobbies are shown only to visitors. Each tag gets one of three colors picked
            // at random, so the colors can change between binds, and the title is set to the
            // number of hobbies.
            if (toUid != UserState.getInstance().getUid() && userRoom.getSame_hobby() != null && userRoom.getSame_hobby().size() > 0) {
                sameHobbyLayout.setVisibility(View.VISIBLE);
                sameHobbyIconLayout.removeAllViews();
                int guishu = userRoom.getSame_hobby().size();
                int[] colors = new int[]{getResources().getColor(R.color.color_ff778b), getResources().getColor(R.color.color_6dd3ce), getResources().getColor(R.color.color_c9a0e9)};
                for (int i = 0; i < guishu; i++) {
                    int ranNum = new Random().nextInt(colors.length);
                    CornerTextView tvSkill = (CornerTextView) getLayoutInflater().inflate(R.layout.skill_textview, sameHobbyIconLayout, false);
                    tvSkill.setBorderWidth(1).setCornerRadius(ScreenUtil.dip2px(3)).setSolidColor(colors[ranNum]).setText(userRoom.getSame_hobby().get(i));
                    sameHobbyIconLayout.addView(tvSkill);
                }
                sameHobbyTitle.setText("" + guishu + "");
            } else {
                sameHobbyLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userRoom.getVerfy_video())) {
                hasVerifyVideo = true;
                authPlayImg.setVisibility(View.VISIBLE);
                // The play button opens VideoPlayActivity with the verification video URL. If the
                // user is in a live room, a dialog asks first, and confirming releases the room
                // before the player starts.
                authPlayImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RoomStateManager.getInstance().isInRoom()) {
                            CommonDialog dialog = new CommonDialog(UserInfoActivity.this);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.addTextContent("查看视频将切断直播，是否继续");
                            dialog.setPositiveButton(getResources().getString(R.string.btn_ok), v2 -> {
                                RoomStateManager.getInstance().releaseRoom(UserInfoActivity.this);
                                Intent playVideoIntent = new Intent(UserInfoActivity.this, VideoPlayActivity.class);
                                playVideoIntent.putExtra("path", userRoom.getVerfy_video());
                                startActivity(playVideoIntent);
                                dialog.dismiss();
                            });
                            dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), v1 -> {
                                dialog.dismiss();
                            });
                            dialog.show();
                        } else {
                            Intent playVideoIntent = new Intent(UserInfoActivity.this, VideoPlayActivity.class);
                            playVideoIntent.putExtra("path", userRoom.getVerfy_video());
                            startActivity(playVideoIntent);
                        }
                    }
                });
            } else {
                hasVerifyVideo = false;
                authPlayImg.setVisibility(View.GONE);
            }
            //底部聊天按钮
            if (toUid != UserState.getInstance().getUid()) {
                bottomMenu.setVisibility(View.VISIBLE);
                greetFlag = userRoom.getGreet_flg();
                if (userRoom.getGreet_flg() == 1) {
                    bottomMenu.setPadding(ScreenUtil.dip2px(40), 0, ScreenUtil.dip2px(40), 0);
                    toImView.setVisibility(View.GONE);
                    toImAvIcon.setVisibility(View.VISIBLE);
                    toImAvText.setText("");
                    toImAvIcon.setImageResource(R.drawable.userinfo_p2p_greet_icon);
                    toImAvView.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
                } else if (userRoom.getGreet_flg() == 0) {
                    bottomMenu.setPadding(ScreenUtil.dip2px(40), 0, ScreenUtil.dip2px(40), 0);
                    toImView.setVisibility(View.GONE);
                    toImAvIcon.setVisibility(View.GONE);
                    toImAvText.setText("已打过招呼，TA回复后即可畅聊");
                    toImAvView.setBackgroundResource(R.drawable.userinfo_p2p_gray_bg);
                } else if (userRoom.getGreet_flg() == -1) {
                    bottomMenu.setPadding(0, 0, 0, 0);
                    toImView.setVisibility(View.VISIBLE);
                    toImAvIcon.setVisibility(View.VISIBLE);
                    if (UserState.getInstance().isSdkReady()) {
                        toImAvView.setVisibility(View.GONE);
                        toImText.setText("");
                        bottomMenu.setPadding(ScreenUtil.dip2px(40), 0, ScreenUtil.dip2px(40), 0);
                        toImView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        // realtime_status 1 sets a video call and 2 sets an audio call, each with
                        // the server's price text if there is one. 3 shows a gray button and
                        // clears callType. Any other value leaves the earlier icon and callType in
                        // place.
                        if (userRoom.getRealtime_status() == 1) {
                            if (!TextUtils.isEmpty(userRoom.getVideo_price_msg())) {
                                toImAvText.setText("" + userRoom.getVideo_price_msg());
                            } else {
                                toImAvText.setText("");
                            }
                            toImAvIcon.setImageResource(R.drawable.userinfo_p2p_video_icon);
                            toImAvView.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
                            callType = CallType.VIDEO;
                        } else if (userRoom.getRealtime_status() == 2) {
                            if (!TextUtils.isEmpty(userRoom.getVideo_price_msg())) {
                                toImAvText.setText("" + userRoom.getVideo_price_msg());
                            } else {
                                toImAvText.setText("");
                            }
                            toImAvIcon.setImageResource(R.drawable.userinfo_p2p_audio_icon);
                            toImAvView.setBackgroundResource(R.drawable.userinfo_p2p_video_bg);
                            callType = CallType.AUDIO;
                        } else if (userRoom.getRealtime_status() == 3) {
                            toImAvText.setText("");
                            toImAvIcon.setImageResource(R.drawable.userinfo_p2p_gray_icon);
                            toImAvView.setBackgroundResource(R.drawable.userinfo_p2p_gray_bg);
                            callType = null;
                        }
                        toImAvView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The first photo's URL becomes the profile tab's background. It is only used when the
            // fragments are first created; later binds just push the new userRoom to the profile
            // fragment.
            String mHomePageBg = null;
            if (photos != null && photos.size() > 0) {
                mHomePageBg = photos.get(0).getImg_url();
            }
            // The counts are stored before initFragments so the first title views include them.
            feedNum = userRoom.getFeedNum();
            vshowNum = userRoom.getVshowNum();
            if (sweetCircleFragment == null) {
                initFragments(mHomePageBg, userRoom.getIsfriend(), userRoom.getIsfeed());
            } else {
                if (userInfoFragment != null) {
                    userInfoFragment.updateUserRoom(userRoom);
                }
            }
        }
    }

    /**
     * While the user is live, the live entry is shown and its ripple runs. Otherwise the entry is
     * hidden and the ripple stops.
     */
    private void setLiveVisible(boolean isLive) {
        if (isLive) {
            liveBtn.setVisibility(View.VISIBLE);
            liveRipple.startRippleAnimation();
        } else {
            liveBtn.setVisibility(View.GONE);
            liveRipple.stopRippleAnimation();
        }
    }

    /**
     * Posts follow_uid for the shown user. On result 1, userRoom is marked as followed and the
     * follow button is hidden. The server message is shown as a toast for every response, success
     * or not.
     */
    public void followUser() {
        HashMap<String, String> param = CommonUtils.getAuthParams();
        param.put("follow_uid", "" + this.toUid);
        ApiClient.post(UrlConfig.getApiUrl("/live/fans/follow"), new RequestParams(param), new JsonResponseHandler(ToUserRoomInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    if (userRoom != null) {
                        userRoom.setIsFollow(1);
                    }
                    followBtn.setVisibility(View.GONE);
                }
                CommonUtils.showToast(response.getMsg());
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(UserInfoActivity.this.getString(R.string.fail_to_net));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_userinfo_back_btn:
                finish();
                break;
            case R.id.activity_userinfo_edit_btn: {
                Intent intent = new Intent(this, EditUserAlbumActivity.class);
                intent.putExtra("from", "userinfo");
                // Started for a result, so onActivityResult can empty the header after a
                // successful edit.
                startActivityForResult(intent, EDIT_ALBUM_REQUEST_CODE);
            }
            break;
            case R.id.activity_userinfo_follow_btn:
                // A toUid of 0 means no uid was passed, so no follow request is sent.
                if (toUid > 0) {
                    followUser();
                }
                break;
            case R.id.activity_userinfo_more_btn: {
                Intent intent = new Intent(this, MsgChatSettingActivity.class);
                intent.putExtra("account", "" + toUid);
                if (userRoom != null) {
                    intent.putExtra("nickname", userRoom.getNickname());
                }
                this.startActivity(intent);
            }
            break;
            case R.id.activity_userinfo_appface_auth:
                if (toUid > 0 && userRoom != null) {
                    // Verification states 1 and 2 open the result page for any viewer. Any other
                    // state opens the verification flow only on the user's own profile; a
                    // visitor's tap does nothing.
                    if (userRoom.getRealpersonverify() == 1 || userRoom.getRealpersonverify() == 2) {
                        Intent intent = new Intent(this, AppfaceAuthResultActivity.class);
                        intent.putExtra("tuid", "" + toUid);
                        startActivity(intent);
                    } else {
                        if (UserState.getInstance().getUid() == toUid) {
                            Intent intent = new Intent(this, AppfaceAuthActivity.class);
                            intent.putExtra("realpersoncomplete", userRoom.getRealpersoncomplete());
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.activity_userinfo_live:
                if (userRoom != null) {
                    // Builds the room entry data from the user fields, with the appface used as
                    // both the face and the room background. It is opened through JumpRouter with
                    // a weak reference to this activity.
                    HallMasterData d = new HallMasterData();
                    d.setPull_stream(userRoom.getPullStream());
                    d.setRoomid(userRoom.getUid());
                    d.setAppface(userRoom.getAppface());
                    d.setRoombg(userRoom.getAppface());
                    d.setNumid(userRoom.getNumid());
                    d.setNickname(userRoom.getNickname());
                    d.setChatRoomid(userRoom.getChatRoomid());
                    JumpRouter.openHallMaster(new WeakReference<Context>(this), d, false);
                }
                break;
            case R.id.activity_userinfo_to_im:
                if (userRoom != null) {
                    ChatLauncher.startChat(this, ""+toUid, null, userRoom.getNickname());
                }
                break;
            case R.id.activity_userinfo_to_im_av:
                if (userRoom != null) {
                    // Flag 1 opens the greet dialog. Flag 0 only shows a toast. Flag -1 starts a
                    // call of the chosen type, or does nothing when callType is null.
                    if (greetFlag == 1) {
                        GreetDialog greetDialog = new GreetDialog(UserInfoActivity.this, "" + toUid);
                        greetDialog.setOnGreetSentListener(new GreetDialog.OnGreetSentListener() {
                            @Override
                            public void onGreetSent() {
                                // Switches to the already-greeted state right away, drawing the
                                // same gray button that bindUserInfo draws for flag 0, without
                                // waiting for a reload.
                                greetFlag = 0;
                                toImView.setVisibility(View.GONE);
                                toImAvIcon.setVisibility(View.GONE);
                                toImAvText.setText("已打过招呼，TA回复后即可畅聊");
                                toImAvView.setBackgroundResource(R.drawable.userinfo_p2p_gray_bg);
                            }
                        });
                        greetDialog.show();
                    } else if (greetFlag == 0) {
                        CommonUtils.showToast("你和TA打过招呼了");
                    } else if (greetFlag == -1) {
                        if (callType != null) {
                            ChatLauncher.startCall(this, "" + toUid, null, userRoom.getNickname(), callType);
                        }
                    }
                }
                break;
            case R.id.activity_userinfo_voice_show_layout:
                if (userRoom != null && userRoom.getVoiceintro() != null) {
                    // Pauses, resumes or starts the voice intro, depending on the player's state.
                    toggleVoicePlayback(userRoom.getVoiceintro().getUrl());
                }
                break;
            case R.id.sweet_circle_public_btn:
                // When feature 6 is unavailable, return leaves onClick; because nothing follows
                // the switch, this has the same effect as break.
                if (!JumpRouter.checkFeatureAvailable(6)) {
                    return;
                }

                if (sweetCircleDialog == null) {
                    sweetCircleDialog = new HomeShareDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before publishing starts the real-name
                            // check, so the dialog does not stay open behind the result.
                            sweetCircleDialog.dismiss();
                            publishSweetCircle();
                        }
                    });
                }
                sweetCircleDialog.show();
                break;
        }
    }

    /**
     * Stored in the view's tag under room_msg_tag_uid, so createPhotoView can find it again when a
     * pooled view is reused.
     */
    private class PhotoHolder {
        SimpleDraweeView photoView;
    }

    @Override
    public void onPageSelected(int position) {
        pagePoint.setPointSelected(position);

        if (position > 0) {
            authPlayImg.setVisibility(View.GONE);
            appfaceAuthIcon.setVisibility(View.GONE);
        } else {
            appfaceAuthIcon.setVisibility(View.VISIBLE);
            if (hasVerifyVideo) {
                authPlayImg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Each page is a bare SimpleDraweeView. getItemPosition returns POSITION_NONE, so every
     * notifyDataSetChanged destroys and rebuilds all live pages, which makes a changed photo list
     * redraw. Destroyed views go into a weak-reference pool that instantiateItem reuses.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        private List<WeakReference<SimpleDraweeView>> recycledViews = new ArrayList<>();

        @Override
        public int getItemPosition(Object object) {
            // 刷新图片
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View photoView;
            // Reuses the first pooled reference. If its view has been garbage collected, get()
            // returns null and createPhotoView builds a new view. The reference is removed either
            // way.
            if (recycledViews.size() > 0 && recycledViews.get(0) != null) {
                photoView = createPhotoView(recycledViews.get(0).get(), position);
                recycledViews.remove(0);
            } else {
                photoView = createPhotoView(null, position);
            }
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // SimpleDraweeView extends ImageView, so every page this adapter makes passes the
            // check and is pooled.
            if (object != null && object instanceof ImageView) {
                SimpleDraweeView photoView = (SimpleDraweeView) object;
                container.removeView(photoView);
                recycledViews.add(new WeakReference<>(photoView));
            }
        }

        private View createPhotoView(SimpleDraweeView photoView, int position) {
            PhotoHolder holder;
            if (photoView == null) {
                // Exceptions thrown while drawing are logged instead of crashing the activity.
                photoView = new SimpleDraweeView(UserInfoActivity.this) {
                    @Override
                    protected void onDraw(Canvas canvas) {
                        try {
                            super.onDraw(canvas);
                        } catch (Exception e) {
                            AppLogger.getInstance().logException(e);
                        }
                    }
                };
                GenericDraweeHierarchy hierarchy = photoView.getHierarchy();
                // No fade-in, and center-crop scaling on both the image and the view, so pages
                // fill the header without letterboxing.
                hierarchy.setFadeDuration(0);
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder = new PhotoHolder();
                holder.photoView = photoView;
                photoView.setTag(R.id.room_msg_tag_uid, holder);
            } else {
                holder = (PhotoHolder) photoView.getTag(R.id.room_msg_tag_uid);
            }
            // Only positions inside the list are bound; for those positions the modulo leaves the
            // index unchanged.
            if (photos != null && position < photos.size()) {
                bindPhoto(position, holder.photoView, photos.get(position % photos.size()).getImg_url());
            }
            return photoView;
        }

        private void bindPhoto(int pos, SimpleDraweeView photoView, String photoUrl) {
            // On page 0 with a face URL, faceUrl loads first as the thumbnail and photoUrl
            // replaces it. Other pages load photoUrl alone.
            if (pos == 0 && !TextUtils.isEmpty(faceUrl)) {
                CommonUtils.loadFrescoThumbnail(photoView, faceUrl, photoUrl);
            } else {
                CommonUtils.loadFrescoImage(photoView, photoUrl);
            }
        }
    }

    // 语音播放
    private MediaPlayer mediaPlayer;
    private AnimationDrawable voiceAnimation;
    /**
     * True only between a pause and the next resume or the end of playback. It tells
     * toggleVoicePlayback to resume rather than start again.
     */
    private boolean voicePaused;
    /**
     * Base minus now at the moment of pause, which is minus the elapsed time: 7 seconds in gives
     * -7000. Resume sets the base to now plus this value, so the Chronometer goes on from 00:07.
     */
    private long voicePausedPosition;

    /**
     * Creates the player lazily with three listeners. On prepare it restarts the Chronometer from
     * zero, shows the stop icon, starts playback and starts the animation. On completion it resets
     * the UI and releases the player, so the next tap builds a new one. The error listener returns
     * false, which makes MediaPlayer call the completion listener too.
     */
    private void prepareMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    AppLogger.getInstance().info("onPrepared");

                    voiceLength.setBase(SystemClock.elapsedRealtime());
                    voiceLength.start();
                    voiceShowPlay.setImageResource(R.drawable.userinfo_voice_show_stop);
                    UserInfoActivity.this.mediaPlayer.start();
                    startVoiceAnimation();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    AppLogger.getInstance().info("onCompletion");

                    voicePaused = false;
                    voiceLength.stop();
                    voiceShowPlay.setImageResource(R.drawable.userinfo_voice_show_play);
                    releaseMediaPlayer();
                    stopVoiceAnimation();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    AppLogger.getInstance().error("OnErrorListener:" + what + " " + extra);
                    CommonUtils.showToast("");
                    voiceLength.stop();
                    stopVoiceAnimation();
                    voicePaused = false;
                    return false;
                }
            });
        }
    }

    /**
     * A three-state toggle. A playing player is paused. A paused player is resumed. Otherwise a
     * new playback starts from the URL. When no player is paused and the URL is empty, nothing
     * happens.
     */
    private void toggleVoicePlayback(String playVoiceURL) {
        AppLogger.getInstance().info("playVoiceURL:" + playVoiceURL);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            voicePaused = true;
            mediaPlayer.pause();
            stopVoiceAnimation();

            voicePausedPosition = voiceLength.getBase() - SystemClock.elapsedRealtime();
            voiceLength.stop();

            voiceShowPlay.setImageResource(R.drawable.userinfo_voice_show_play);
        } else if (voicePaused && mediaPlayer != null) {
            mediaPlayer.start();
            startVoiceAnimation();
            voiceLength.setBase(SystemClock.elapsedRealtime() + voicePausedPosition);
            voiceLength.start();

            voiceShowPlay.setImageResource(R.drawable.userinfo_voice_show_stop);
        } else if (!TextUtils.isEmpty(playVoiceURL)) {
            voicePaused = false;
            try {
                prepareMediaPlayer();
                mediaPlayer.setDataSource(playVoiceURL);
                // Preparing is asynchronous; playback and the Chronometer start only in
                // onPrepared. Any exception from setting the source is shown as a toast and
                // logged.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                CommonUtils.showToast("" + e.getMessage());
                AppLogger.getInstance().logException(e);
            }
        }
    }

    /**
     * The field is set to null so prepareMediaPlayer builds a fresh player for the next playback.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    private void startVoiceAnimation() {
        // The frame animation is taken from the view's background each time; a null background
        // leaves nothing to start.
        voiceAnimation = (AnimationDrawable) voiceShowPlayAnim.getBackground();

        if (voiceAnimation != null) {
            voiceAnimation.start();
        }
    }

    private void stopVoiceAnimation() {
        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceAnimation.stop();
        }
    }

    private void publishSweetCircle() {
        // Drops a second tap that comes too soon after the first, so the publish check does not
        // start twice.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }

        checkRealNameAndPublish();
    }



    /**
     * Stops overlapping verification requests. It is set before the post and cleared in both
     * callbacks.
     */
    private boolean isRequestingVerify = false;

    /**
     * 检测实名认证之后发布动态
     */
    private void checkRealNameAndPublish() {
        if (isRequestingVerify) {
            return;
        }
        isRequestingVerify = true;

        HashMap<String, String> param = CommonUtils.getAuthParams();

        // Result 1 with data opens the publish screen for a result. Result 1 without data shows a
        // dialog that offers real-name verification. Result -3 shows a dialog saying the review is
        // still pending. Any other result shows the server message.
        ApiClient.post(UrlConfig.getApiUrl("/account/verifyInfo_v2"), new RequestParams(param), new JsonResponseHandler(RealNameResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    RealNameResponse resp = (RealNameResponse) response;
                    if (resp.getData() != null) {
                        Intent publicIntent = new Intent(UserInfoActivity.this, SweetCirclePublicActivity.class);
                        // SINGLE_TOP reuses the publish screen if it is already on top, instead of
                        // stacking a second one.
                        publicIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(publicIntent, PUBLIC_SWEET_CIRCLE_REQ_CODE);
                    } else {
                        final CommonDialog dialog = new CommonDialog(UserInfoActivity.this);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.addTextContent("通过实名认证后，才可发布动态，快去认证吧~");
                        dialog.setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(UserInfoActivity.this, RealnameActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else if (response.getResult() == -3) {
                    final CommonDialog dialog = new CommonDialog(UserInfoActivity.this);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.addTextContent("你的实名认证正在审核中，通过后即可发布动态。");
                    dialog.setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
                isRequestingVerify = false;
            }

            @Override
            public void onFailure(Throwable error) {
                isRequestingVerify = false;
                CommonUtils.showToast(UserInfoActivity.this.getString(R.string.fail_to_net));
            }
        });
    }
}
