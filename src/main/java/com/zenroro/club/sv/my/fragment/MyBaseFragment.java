/*
 * Builds the shared profile screen. When the view is created it binds the header views, parses the
 * icon and ad JSON stored in settings, and passes both to the subclass through onIconsLoaded. It
 * then lets the subclass build its lists in initSubViews and calls refreshData. refreshData sends
 * two asynchronous POST requests and updates the notification tip. The user-info reply fills the
 * header, counts, avatar and honor badges, and the task reply toggles red dots on top icons by
 * index. Subclasses must fill topIcons, topAdapter, otherIcons, otherAdapter and adLayout, because
 * the base class reads them after onIconsLoaded and initSubViews.
 */
package com.zenroro.club.sv.my.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.zenroro.club.sv.bean.HonorRoom;
import com.zenroro.club.sv.bean.MyAds;
import com.zenroro.club.sv.bean.MyIcons;
import com.zenroro.club.sv.bean.http.TaskGetAllResponse;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.bean.recyclerview.my.MyIcon;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.db.UserLoginDbHelper;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.activity.FollowAndFansListActivity;
import com.zenroro.club.sv.my.activity.EditUserAlbumActivity;
import com.zenroro.club.sv.my.adapter.MyItemAdapter;
import com.zenroro.club.sv.my.view.MyAdLayout;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.NotificationUtil;
import com.mi.xiong.R;
import com.netease.nim.uikit.NIMInitManager;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MyBaseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Held weakly. The network failure callbacks check get() for null before showing a toast.
     */
    protected WeakReference<Activity> activityRef;

    protected RecyclerView topListView;
    /**
     * Set by the subclass in onIconsLoaded. applyTaskData matches each element's position against
     * the task feature indexes.
     */
    protected List<MyIcon> topIcons;
    protected MyItemAdapter topAdapter;

    protected MyAdLayout adLayout;

    protected RecyclerView otherListView;
    /**
     * refreshIconTips writes a tip on the element at size minus three.
     */
    protected List<MyIcon> otherIcons;
    protected MyItemAdapter otherAdapter;

    private View headerLayout;
    private View editView;
    private ImageView photoView;
    private SimpleDraweeView headEffectView;
    private TextView nicknameView;
    private TextView sexView;
    private TextView levelView;
    private LinearLayout honorLayout;
    private View friendMenu;
    private View followMenu;
    private View fansMenu;

    private TextView friendCountView;
    private TextView followCountView;
    private TextView fansCountView;

    /**
     * Set in onDestroy. applyUserInfo returns early when it is set, since a user-info reply can
     * arrive after the fragment is destroyed.
     */
    private boolean destroyed = false;

    /**
     * Last appface from the server, null until the first user-info reply. Passed to the profile
     * screen on header clicks.
     */
    private String avatarUrl;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // lazyLoad refreshes only when this flag and visible are both true.
        viewCreated = true;

        activityRef = new WeakReference<>(getActivity());

        bindViews(view);

        // Both stay null when the setting is empty or malformed, because Gson returns null for
        // empty input. Subclasses must accept null icons and a null ad.
        List<MyIcon> icons = null;
        MyAds ad = null;

        try {
            // The settings lookup falls back to an empty string when the key is absent.
            String iconContent = (String) UserState.getInstance().getSettings().get("my_icon", "");
            Gson gson = new Gson();
            MyIcons tmp = gson.fromJson(iconContent, MyIcons.class);
            if (tmp != null) {
                // getSex() is compared with 1 to choose the icon set, and the same value is
                // checked against the server's sex field in applyUserInfo.
                if (UserState.getInstance().getSex() == 1) {
                    icons = tmp.getBoy();
                } else {
                    icons = tmp.getGirl();
                }
            }
        } catch (JsonSyntaxException e) {
            AppLogger.getInstance().log(e);
        }

        try {
            String adContent = (String) UserState.getInstance().getSettings().get("my_ad", "");
            Gson gson = new Gson();
            ad = gson.fromJson(adContent, MyAds.class);
        } catch (JsonSyntaxException e) {
            AppLogger.getInstance().log(e);
        }

        // The order matters. onIconsLoaded fills the icon lists before initSubViews builds
        // adapters over them. refreshData comes last because it reads otherIcons and both
        // adapters.
        onIconsLoaded(icons, ad);

        initSubViews(view);

        refreshData();
    }

    /**
     * Runs before onIconsLoaded. An override must call super and bind any view that onIconsLoaded
     * uses, as MyBoyFragment does with adLayout.
     */
    protected void bindViews(View view) {
        headerLayout = view.findViewById(R.id.my_header);
        headerLayout.setOnClickListener(this);
        editView = view.findViewById(R.id.my_edit);
        editView.setOnClickListener(v -> {
            startActivity(new Intent(activityRef.get(), EditUserAlbumActivity.class));
        });
        photoView = (ImageView) view.findViewById(R.id.my_photo);
        photoView.setOnClickListener(this);
        headEffectView = (SimpleDraweeView)view.findViewById(R.id.user_head_effect);
        nicknameView = (TextView) view.findViewById(R.id.my_nickname);
        nicknameView.setOnClickListener(this);
        sexView = (TextView) view.findViewById(R.id.my_sex);
        levelView = (TextView) view.findViewById(R.id.my_level);
        honorLayout = (LinearLayout) view.findViewById(R.id.my_honor);

        friendCountView = (TextView) view.findViewById(R.id.my_friend_text);
        followCountView = (TextView) view.findViewById(R.id.my_follow_text);
        fansCountView = (TextView) view.findViewById(R.id.my_fans_text);

        friendMenu = view.findViewById(R.id.my_friend_menu);
        followMenu = view.findViewById(R.id.my_follow_menu);
        fansMenu = view.findViewById(R.id.my_fans_menu);

        friendMenu.setOnClickListener(this);
        followMenu.setOnClickListener(this);
        fansMenu.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    protected abstract void onIconsLoaded(List<MyIcon> icons, MyAds ad);

    protected abstract void initSubViews(View view);

    /**
     * Every list gets a vertical LinearLayoutManager with nested scrolling off, so it scrolls with
     * the page.
     */
    protected void setupRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter, int column) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityRef.get());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
        if (viewCreated && visible) {
            refreshData();
        }
    }

    /**
     * The two requests are independent and may finish in either order. They update disjoint views:
     * the header and counts versus the top icon dots.
     */
    public void refreshData() {
        loadUserInfo();
        loadTaskData();
        refreshIconTips();
    }

    // The notification entry sits third from the end of the other icons
    private void refreshIconTips() {
        try {
            // With the five icons MyBoyFragment builds, size minus three is index 2, the
            // notification entry. A null or shorter list throws, and the catch below only logs it.
            MyIcon icon = otherIcons.get(otherIcons.size() - 3);
            if (!NotificationUtil.isNotificationEnabled(activityRef.get())) {
                icon.setTips("未开启");
            } else {
                icon.setTips(null);
            }
            // Redraws only that one row, at the same index that was changed.
            otherAdapter.notifyItemChanged(otherIcons.size() - 3);
        } catch (Exception e) {
            AppLogger.getInstance().log(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps the visible flag in step with hide and show, which lazyLoad relies on.
        if (hidden) {
            visible = false;
            onInvisible();
        } else {
            visible = true;
            onVisible();
        }
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onClick(View v) {
        // Header, photo and nickname all open the user profile. The three count menus open the
        // same list activity and differ only by the "fans" extra: 1 for friends, 2 for follows, 3
        // for fans.
        switch (v.getId()) {
            case R.id.my_header:
            case R.id.my_photo:
            case R.id.my_nickname:
                JumpRouter.openUserInfo(activityRef.get(),UserState.getInstance().getUid(), avatarUrl);
                break;
            case R.id.my_friend_menu:
                Intent intent = new Intent(getActivity(), FollowAndFansListActivity.class);
                intent.putExtra("fans", "1");
                startActivity(intent);
                break;
            case R.id.my_follow_menu:
                intent = new Intent(getActivity(), FollowAndFansListActivity.class);
                intent.putExtra("fans", "2");
                startActivity(intent);
                break;
            case R.id.my_fans_menu:
                intent = new Intent(getActivity(), FollowAndFansListActivity.class);
                intent.putExtra("fans", "3");
                startActivity(intent);
                break;
        }
    }

    protected void loadUserInfo() {
        // The auth params are sent as the POST body.
        HashMap<String, String> params = CommonUtils.getAuthParams();
        RequestParams requestParams = new RequestParams(params);

        String url = UrlConfig.getApiUrl("/account/userinfo");
        ApiClient.post(url, requestParams, new JsonResponseHandler(ToUserRoomInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 is applied. Any other result, or a null data field, leaves the
                // views unchanged and shows nothing.
                if (response.getResult() == 1) {
                    ToUserRoomInfoResponse res = (ToUserRoomInfoResponse) response;
                    if (res.getData() != null) {
                        applyUserInfo(res.getData());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // The toast is skipped once the activity has been collected.
                if (activityRef != null && activityRef.get() != null) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
            }
        });
    }

    protected abstract void onUserInfoLoaded(ToUserRoomInfoResponse.ToUserRoom user);

    private void loadTaskData() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        RequestParams requestParams = new RequestParams(params);

        String url = UrlConfig.getApiUrl("/task/light_v2");
        ApiClient.post(url, requestParams, new JsonResponseHandler(TaskGetAllResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Unlike the user-info reply, null data is passed on here, and applyTaskData
                // treats it as no features.
                if (response.getResult() == 1) {
                    TaskGetAllResponse res = (TaskGetAllResponse) response;
                    applyTaskData(res.getData());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (activityRef != null && activityRef.get() != null) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
            }
        });
    }

    /**
     * Each top icon shows its dot only if its index is in the feature list. For example, features
     * [0, 2] with four icons turn dots on for 0 and 2 and off for 1 and 3. Null data becomes an
     * empty list, which clears every dot.
     */
    private void applyTaskData(TaskGetAllResponse.TaskLightData data) {
        List<Integer> features = null;
        if (data != null) {
            features = data.getIcon();
        }
        if (features == null) {
            features = new ArrayList<>();
        }
        try {
            List<MyIcon> myIcons = topIcons;
            if (myIcons != null && myIcons.size() > 0) {
                MyIcon myIcon;
                for (int i = 0; i < myIcons.size(); i++) {
                    // The int index autoboxes to Integer, so contains compares it by value against
                    // the server's list.
                    if (features.contains(i)) {
                        myIcon = myIcons.get(i);
                        myIcon.setShowPoint(true);
                    } else {
                        myIcon = myIcons.get(i);
                        myIcon.setShowPoint(false);
                    }
                }
            }
            topAdapter.notifyDataSetChanged();
        } catch (Exception e) {

            // Any exception here is only logged, including the one raised when no top list was
            // created and topAdapter is null.
            AppLogger.getInstance().log(e);
        }
    }

    /**
     * Returns false when destroyed or when the sex does not match, and true otherwise, including
     * for a null user.
     */
    private boolean applyUserInfo(ToUserRoomInfoResponse.ToUserRoom user) {
        if (destroyed) {
            return false;
        }
        if (user != null) {

            // A mismatch between the locally stored sex and the server's value shows the kick-out
            // dialog and updates no views.
            if (UserState.getInstance().getSex() != user.getSex()) {
                NIMInitManager.getInstance().showKickOutDialog("登录已过期", activityRef);
                return false;
            }

            // The account state is updated before any view is touched.
            UserState.getInstance().setBindPhone(user.getBindphone());
            UserState.getInstance().setAppUser(user.getAppuser());
            avatarUrl = user.getAppface();

            // An empty nickname keeps whatever text the view already shows.
            if (!TextUtils.isEmpty(user.getNickname())) {
                nicknameView.setText(user.getNickname());
            }
            // The head effect is shown only when honor, head and a non-empty image URL are all
            // present. Otherwise it is hidden, so a stale effect does not linger.
            if( user.getHonor()!=null&&user.getHonor().getHead()!=null&&!TextUtils.isEmpty(user.getHonor().getHead().getImg())){
                headEffectView.setVisibility(View.VISIBLE);
                String url=user.getHonor().getHead().getImg();
                CommonUtils.loadFrescoImage(headEffectView,url);
            }else{
                headEffectView.setVisibility(View.GONE);
            }
            friendCountView.setText(String.valueOf(user.getFriendCount()+""));
            followCountView.setText(String.valueOf(user.getFollowCount()+""));
            fansCountView.setText(String.valueOf(user.getFansCount()+""));

            CommonUtils.setSexAndAge(sexView, user.getSex(), user.getAge());
            CommonUtils.setLevelBadgeByGender(levelView, user.getSex(), user.getWealthLevel(), user.getCharmLevel());

            String appface = user.getAppface();
            if (!TextUtils.isEmpty(appface)) {
                CommonUtils.loadImageWithTransform(activityRef.get(), appface, R.drawable.default_appface_circle_bg, photoView);
                // The new avatar is saved to UserState and the login database only when it
                // differs, so a refresh with an unchanged avatar does no database write.
                if (!appface.equals(UserState.getInstance().getAppface())){
                    UserState.getInstance().setAppface(appface);
                    new UserLoginDbHelper(NimSessionHolder.getContext()).saveLoginInfo(UserState.getInstance(),UserState.getInstance().getOpenId());
                }
            }

            if (user.getHonor() != null && user.getHonor().getU() != null && user.getHonor().getU().size() > 0) {
                honorLayout.setVisibility(View.VISIBLE);
                // Clearing first keeps repeated refreshes from stacking duplicate badges.
                honorLayout.removeAllViews();
                for (HonorRoom honorRoom : user.getHonor().getU()) {
                    // Each badge is half the honor width in dp and 15 dp tall with a 4 dp right
                    // gap. A width of 60 gives a 30 dp wide badge.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px((float) (honorRoom.getWidth() / 2)), ScreenUtil.dip2px(15));
                    params.rightMargin = ScreenUtil.dip2px(4);
                    ImageView imageView = new ImageView(activityRef.get());
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Glide loads with the application context, while the ImageView itself is
                    // built on the activity.
                    Glide.with(activityRef.get().getApplicationContext())
                            .load(UrlConfig.getHonorImageUrl("user", honorRoom.getHid()))
                            .into(imageView);
                    honorLayout.addView(imageView);
                }
            } else {
                honorLayout.setVisibility(View.GONE);
            }

            // The subclass hook runs only after the base header is fully updated, and never when
            // the sex check fails.
            onUserInfoLoaded(user);
        }
        return true;
    }
}
