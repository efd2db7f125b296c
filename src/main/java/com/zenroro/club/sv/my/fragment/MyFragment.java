/*
 * Builds the user's own profile page: a header with avatar, nickname, sex and age, level badge,
 * honor badges and friend, follow and fans counts, above a list of menu rows that does not scroll
 * by itself. onViewCreated wires the views, then builds the rows from the "my_icon" and "my_ad"
 * JSON settings plus fixed menus, and the row layout depends on the UserState getSex() value.
 * refresh() sends the user-info and task requests, plus a cash request when getSex() is 2. Their
 * callbacks find rows by fixed index in the shared items list, change them in place and notify the
 * adapter, so the order set by buildItems is a contract for them. The destroyed flag and the weak
 * activity reference guard responses that arrive late.
 */
package com.zenroro.club.sv.my.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.zenroro.club.sv.base.ui.view.scrollview.FullyLinearLayoutManager;
import com.zenroro.club.sv.bean.HonorRoom;
import com.zenroro.club.sv.bean.MyAds;
import com.zenroro.club.sv.bean.MyIcons;
import com.zenroro.club.sv.bean.http.MyCashResponse;
import com.zenroro.club.sv.bean.http.TaskGetAllResponse;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.RecyclerViewMainAdapter;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.my.MyIcon;
import com.zenroro.club.sv.bean.recyclerview.my.MyItemAD;
import com.zenroro.club.sv.bean.recyclerview.my.MyItemIcon1;
import com.zenroro.club.sv.bean.recyclerview.my.MyItemIcon2;
import com.zenroro.club.sv.bean.recyclerview.my.MyItemText;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.db.UserLoginDbHelper;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.activity.FollowAndFansListActivity;
import com.zenroro.club.sv.my.activity.EditUserAlbumActivity;
import com.zenroro.club.sv.my.activity.LiveManageActivity;
import com.zenroro.club.sv.my.holder.MyItemADHolder;
import com.zenroro.club.sv.my.holder.MyItemIconHolder;
import com.zenroro.club.sv.my.holder.MyItemTextHolder;
import com.zenroro.club.sv.pay.activity.PayActivity;
import com.zenroro.club.sv.settings.activity.GreetActivity;
import com.zenroro.club.sv.settings.activity.NewUserGuideActivity;
import com.zenroro.club.sv.settings.activity.PnSettingsActivity;
import com.zenroro.club.sv.settings.activity.SettingsActivity;
import com.zenroro.club.sv.settings.activity.VerifyActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.NotificationUtil;
import com.mi.xiong.R;
import com.netease.nim.uikit.NIMInitManager;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts the profile page and handles clicks on the avatar, the nickname and the three count menus
 * itself.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener{

    private ImageView photoView;
    private TextView nicknameView;
    private TextView sexView,levelView;
    private SimpleDraweeView headEffectView;
    private TextView friendText,followText,fansText;
    private View editView;

    private View friendMenu,followMenu,fansMenu;
    private LinearLayout honorLayout;
    /**
     * Stays null until the first successful user-info response, and is passed as-is to JumpRouter
     * when the avatar or nickname is tapped.
     */
    private String appFace;// 从服务器拿到的appface

    /**
     * Held weakly so pending network callbacks don't keep the activity alive; the failure handlers
     * check it before showing a toast.
     */
    private WeakReference<Activity> activityRef;
    private RecyclerView recyclerView = null;
    private RecyclerViewMainAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter, so rows changed or added here show up once
     * the matching notify call is made.
     */
    private List<Visitable> items = new ArrayList<>();
    /**
     * Set in onDestroy so applyUserInfo drops responses that arrive after the fragment is gone.
     */
    private boolean destroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // viewCreated is set before any lazyLoad can act, and the first load runs right away.
        viewCreated = true;
        // Shows the cached avatar at once, before the user-info response brings a fresh one.
        loadAvatar();
        refresh();

        List<MyIcon> iconList = null;
        MyAds ads = null;
        try {
            // Gson returns null for the empty default string, so with no setting stored iconList
            // stays null and the row is built without icons.
            String icons= (String) UserState.getInstance().getSettings().get("my_icon","");
            MyIcons myIcons = new Gson().fromJson(icons,MyIcons.class);
            if (myIcons!=null){
                // The icon set is chosen by the getSex() value. A value of 1 takes getBoy(), and
                // anything else takes getGirl().
                if (UserState.getInstance().getSex()==1){
                    iconList = myIcons.getBoy();
                }else{
                    iconList = myIcons.getGirl();
                }
            }
        }catch (JsonSyntaxException e){
            AppLogger.getInstance().log(e);
        }
        try {
            // A missing or malformed "my_ad" setting leaves ads null, and buildItems then skips
            // the ad row.
            String adsStr = (String) UserState.getInstance().getSettings().get("my_ad","");
            ads = new Gson().fromJson(adsStr, MyAds.class);
        }catch (JsonSyntaxException e){
            AppLogger.getInstance().log(e);
        }
        // The rows are added only after refresh() has already run, so that first updateTipsState
        // sees an empty list and does nothing; the notification tip is set on a later refresh.
        items.addAll(buildItems(iconList, ads));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    private void initViews(View view) {
        activityRef = new WeakReference<>(getActivity());
        editView = view.findViewById(R.id.my_edit);
        // Opens the album editor from the activity held in activityRef rather than from the view's
        // context.
        editView.setOnClickListener(v -> startActivity(new Intent(activityRef.get(), EditUserAlbumActivity.class)));
        photoView = (ImageView) view.findViewById(R.id.my_photo);
        photoView.setOnClickListener(this);
        headEffectView = (SimpleDraweeView) view.findViewById(R.id.user_head_effect);
        nicknameView = (TextView) view.findViewById(R.id.my_nickname);
        nicknameView.setOnClickListener(this);
        sexView = (TextView) view.findViewById(R.id.my_sex);
        levelView = (TextView) view.findViewById(R.id.my_level);
        honorLayout = (LinearLayout) view.findViewById(R.id.my_honor);

        friendText = (TextView) view.findViewById(R.id.my_friend_text);
        followText = (TextView) view.findViewById(R.id.my_follow_text);
        fansText = (TextView) view.findViewById(R.id.my_fans_text);

        friendMenu = view.findViewById(R.id.my_friend_menu);
        followMenu = view.findViewById(R.id.my_follow_menu);
        fansMenu = view.findViewById(R.id.my_fans_menu);

        friendMenu.setOnClickListener(this);
        followMenu.setOnClickListener(this);
        fansMenu.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.my_list_view);
        // With nested scrolling off and the layout manager refusing vertical scrolls, the list
        // lays out every row and leaves scrolling to its parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        //实现item点击之后不会让滚动条直接滚动到该item处
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(activityRef.get()) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each row gets a 10dp bottom gap, converted to pixels with ScreenUtil.dip2px.
                int position = parent.getChildLayoutPosition(view);
                outRect.bottom = ScreenUtil.dip2px(10);
                if (position == items.size()) {
                    outRect.bottom = ScreenUtil.dip2px(-20);
                }
            }
        });


        // Layout resource ids double as view types, so onCreateViewHolder switches on the same ids
        // that type() returns.
        final ListTypeFactory  listTypeFactory = new ListTypeFactory() {
            @Override
            public int type(Visitable object) {
                if (object instanceof MyItemText) {
                    return R.layout.my_item_text_layout;
                }
                if (object instanceof MyItemIcon1 ||
                        object instanceof MyItemIcon2 ) {
                    return R.layout.my_item_icon_layout;
                }
                if (object instanceof MyItemAD){
                    return R.layout.my_item_ad_layout;
                }
                // An unrecognised row type yields 0, which matches no case below, so its holder
                // comes back null.
                return 0;
            }

            @Override
            public BetterViewHolder onCreateViewHolder(View itemView, int viewType) {
                BetterViewHolder holder = null;
                switch (viewType) {
                    case R.layout.my_item_text_layout:
                        holder = new MyItemTextHolder(itemView, this);
                        break;
                    case R.layout.my_item_icon_layout:
                        holder = new MyItemIconHolder(itemView, this);
                        break;
                    case R.layout.my_item_ad_layout:
                        holder = new MyItemADHolder(itemView,this);
                        break;
                }
                return holder;
            }
        };
        adapter = new RecyclerViewMainAdapter(listTypeFactory,items);
        recyclerView.setAdapter(adapter);
    }


    private List<Visitable> buildItems(List<MyIcon> myIconList,MyAds myAds){
        List<Visitable> list = new ArrayList<>();
        // When getSex() is 1, the order is icons, wallet text, then an optional ad. Otherwise it
        // is earnings text, optional icons, optional ad, then the common menu. The other menu
        // always comes last. The index lookups elsewhere depend on this order.
        if (UserState.getInstance().getSex()== 1){
            MyItemIcon1 icon1 = new MyItemIcon1();
            // When getSex() is 1 the icon row has no title and is added even if the icon list is
            // null or empty, which keeps it at index 0.
            icon1.setTitle(null);
            icon1.setIcons(myIconList);
            list.add(icon1);
            MyItemText itemText = new MyItemText();
            itemText.setTitle("我的钱包");
            list.add(itemText);
            // The ad row is added only when the ads object has a non-empty list.
            if (myAds!=null && myAds.getList()!=null && myAds.getList().size()>0){
                MyItemAD myItemAD =new MyItemAD();
                myItemAD.setAds(myAds);
                list.add(myItemAD);
            }
        }else {
            MyItemText itemText = new MyItemText();
            itemText.setTitle("我的收益");
            list.add(itemText);
            // Here the icon row is left out when there are no icons, so the rows after it move up
            // one index.
            if (myIconList!=null && myIconList.size()>0){
                MyItemIcon1 icon1 = new MyItemIcon1();
                icon1.setTitle("轻松赚钱");
                icon1.setIcons(myIconList);
                list.add(icon1);

            }
            if (myAds!=null && myAds.getList()!=null && myAds.getList().size()>0){
                MyItemAD myItemAD =new MyItemAD();
                myItemAD.setAds(myAds);
                list.add(myItemAD);
            }
            Visitable menu1 = buildCommonMenu();
            list.add(menu1);
        }

        Visitable menu2 = buildOtherMenu();
        list.add(menu2);
        return list;
    }


    /**
     * 常用功能
     */
    private Visitable buildCommonMenu(){
        MyItemIcon2 httpResult = new MyItemIcon2();
        httpResult.setTitle("常用功能");
        List<MyIcon> list = new ArrayList<>();
        MyIcon icon = new MyIcon();
        icon.setTitle("我的钱包");
        icon.setResId(R.drawable.my_wallet);
        icon.setIntent(new Intent(activityRef.get(), PayActivity.class));
        MyIcon icon2 = new MyIcon();
        icon2.setTitle("打招呼设置");
        icon2.setResId(R.drawable.my_greet);
        icon2.setIntent(new Intent(activityRef.get(), GreetActivity.class));
        MyIcon icon3 = new MyIcon();
        icon3.setTitle("我的认证");
        icon3.setResId(R.drawable.my_verify);
        icon3.setIntent(new Intent(activityRef.get(), VerifyActivity.class));
        MyIcon icon4 = new MyIcon();
        icon4.setTitle("我的等级");
        icon4.setResId(R.drawable.my_level);
        Intent levelActIntent = new Intent(activityRef.get(), H5WebViewActivity.class);
        levelActIntent.putExtra("title", "我的等级");
        // Each web page entry passes its target URL under the "hall_master_data" extra, built from
        // an API path by UrlConfig.getApiUrl.
        levelActIntent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/jump/mylevel"));
        icon4.setIntent(levelActIntent);
        MyIcon icon5 = new MyIcon();
        icon5.setTitle("魔法商城");
        icon5.setResId(R.drawable.my_noun);
        Intent sctIntent = new Intent(activityRef.get(), H5WebViewActivity.class);
        sctIntent.putExtra("title", "魔法商城");
        // Only the mall entry passes the showTop and whiteBack extras.
        sctIntent.putExtra("showTop", false);
        sctIntent.putExtra("whiteBack", true);
        sctIntent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/jump/magicmall"));
        icon5.setIntent(sctIntent);
        MyIcon icon6 = new MyIcon();
        icon6.setTitle("贵族中心");
        icon6.setResId(R.drawable.my_noble);
        Intent aristocraticIntent = new Intent(activityRef.get(), H5WebViewActivity.class);
        aristocraticIntent.putExtra("title", "贵族中心");
        aristocraticIntent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/royal"));
        icon6.setIntent(aristocraticIntent);
        list.add(icon);
        list.add(icon2);
        list.add(icon3);
        list.add(icon4);
        list.add(icon5);
        list.add(icon6);
        // Icons appear in the order they were added: wallet, greeting, verify, level, mall, noble.
        httpResult.setIcons(list);
        return httpResult;
    }

    /**
     * 其它功能
     */
    private Visitable buildOtherMenu(){
        MyItemIcon2 httpResult = new MyItemIcon2();
        httpResult.setTitle("其他功能");
        List<MyIcon> list = new ArrayList<>();
        // The branch where getSex() is 1 adds level and verify icons here, because that branch
        // has no common menu. Both variants end with the same three icons, which updateTipsState
        // counts from the end.
        if (UserState.getInstance().getSex()== 1){
            MyIcon icon = new MyIcon();
            icon.setTitle("我的等级");
            icon.setResId(R.drawable.my_level);
            Intent levelActIntent = new Intent(activityRef.get(), H5WebViewActivity.class);
            levelActIntent.putExtra("title", "我的等级");
            levelActIntent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/jump/mylevel"));
            icon.setIntent(levelActIntent);
            MyIcon icon2 = new MyIcon();
            icon2.setTitle("我的认证");
            icon2.setResId(R.drawable.my_verify);
            icon2.setIntent(new Intent(activityRef.get(), VerifyActivity.class));
            MyIcon icon3 = new MyIcon();
            icon3.setTitle("消息通知");
            icon3.setResId(R.drawable.my_msg);
            icon3.setIntent(new Intent(activityRef.get(), PnSettingsActivity.class));
            MyIcon icon4 = new MyIcon();
            icon4.setTitle("帮助与反馈");
            icon4.setResId(R.drawable.my_help);
            icon4.setIntent(new Intent(activityRef.get(), NewUserGuideActivity.class));
            MyIcon icon5 = new MyIcon();
            icon5.setTitle("设置");
            icon5.setResId(R.drawable.my_setup);
            icon5.setIntent(new Intent(activityRef.get(), SettingsActivity.class));
            list.add(icon);
            list.add(icon2);
            list.add(icon3);
            list.add(icon4);
            list.add(icon5);
            httpResult.setIcons(list);
        }else {
            // Without the level and verify icons this variant is just the three trailing entries,
            // so the third from the end is the notification icon in both variants.
            MyIcon icon3 = new MyIcon();
            icon3.setTitle("消息通知");
            icon3.setResId(R.drawable.my_msg);
            icon3.setIntent(new Intent(activityRef.get(), PnSettingsActivity.class));
            MyIcon icon4 = new MyIcon();
            icon4.setTitle("帮助与反馈");
            icon4.setResId(R.drawable.my_help);
            icon4.setIntent(new Intent(activityRef.get(), NewUserGuideActivity.class));
            MyIcon icon5 = new MyIcon();
            icon5.setTitle("设置");
            icon5.setResId(R.drawable.my_setup);
            icon5.setIntent(new Intent(activityRef.get(), SettingsActivity.class));
            list.add(icon3);
            list.add(icon4);
            list.add(icon5);
            httpResult.setIcons(list);
        }
        return httpResult;
    }

    @Override
    public void lazyLoad() {
        // Reloads only when the view exists and the fragment is marked visible; onHiddenChanged
        // keeps the visible flag up to date.
        if(viewCreated && visible){
            loadAvatar();
            refresh();
        }
    }

    @Override
    protected void onInvisible() {

    }

    private void loadAvatar() {
        String appface = UserState.getInstance().getAppface();
        // With no cached appface the photo view keeps whatever image it already shows.
        if(TextUtils.isEmpty(appface)) return;
        CommonUtils.loadImageWithTransform(activityRef.get(),  appface, R.drawable.default_appface_circle_bg, photoView);
    }

    /**
     * Both requests run asynchronously, so updateTipsState finishes before either response
     * arrives.
     */
    public void refresh(){
        requestUserInfo();
        requestTaskInfo();
        updateTipsState();
    }

    private void updateTipsState(){
        try {
            // The last row is taken to be the other-functions menu, and size-3 picks its
            // notification icon. For example, the five-icon menu gives index 2.
            if (items.size() >= 1) {
                MyItemIcon2 httpResult = (MyItemIcon2) items.get(items.size()-1);
                MyIcon msgIcon = httpResult.getIcons().get(httpResult.getIcons().size()-3);
                // The tip reads "未开启" while notifications are disabled for the app and is cleared
                // once they are enabled.
                if (!NotificationUtil.isNotificationEnabled(activityRef.get())){
                    msgIcon.setTips("未开启");
                }else {
                    msgIcon.setTips(null);
                }
                adapter.notifyItemChanged(items.size()-1);
            }
        }catch (Exception e){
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
        // Keeps the visible flag that lazyLoad checks in step with show and hide calls.
        if(hidden){
            visible = false ;
            onInvisible();
        }else{
            visible = true;
            onVisible();
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_photo:
            case R.id.my_nickname:
                // The photo and the nickname share one action and pass the appface from the
                // server, which is null before user info arrives.
                JumpRouter.openUserInfo(activityRef.get(),UserState.getInstance().getUid(), appFace);
                break;
            case R.id.my_friend_menu:
                Intent intent0 = new Intent(getActivity(), FollowAndFansListActivity.class);
                // The "fans" extra tells the list screen which tab to open: "1" for friends, "2"
                // for follows and "3" for fans.
                intent0.putExtra("fans", "1");
                startActivity(intent0);
                break;
            case R.id.my_follow_menu:
                Intent intent1 = new Intent(getActivity(), FollowAndFansListActivity.class);
                intent1.putExtra("fans", "2");
                startActivity(intent1);
                break;
            case R.id.my_fans_menu:
                Intent intent2 = new Intent(getActivity(), FollowAndFansListActivity.class);
                intent2.putExtra("fans", "3");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }


    /**
     * 获取用户信息
     */
    private void requestUserInfo() {
        // Cash is requested only when getSex() is 2, and in parallel with the user info request.
        // Either response may land first.
        if (UserState.getInstance().getSex() == 2) {
            requestMyCash();
        }
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // Sends the auth params from CommonUtils; only a result of 1 with non-null data reaches
        // applyUserInfo, and any other result is ignored without a message.
        ApiClient.post(UrlConfig.getApiUrl("/account/userinfo"), new RequestParams(params), new JsonResponseHandler(ToUserRoomInfoResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    ToUserRoomInfoResponse res = (ToUserRoomInfoResponse) response;
                    if (res.getData() != null) applyUserInfo(res.getData());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // The toast is skipped once the activity has been collected or the reference is
                // unset.
                if(activityRef!=null &&activityRef.get()!=null) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
            }
        });
    }

    /**
     * 获取用户轻松赚钱的任务状态
     */
    private void requestTaskInfo() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // The task response lists the positions of icons that should show a dot.
        ApiClient.post(UrlConfig.getApiUrl("/task/light_v2"), new RequestParams(params), new JsonResponseHandler(TaskGetAllResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    TaskGetAllResponse res = (TaskGetAllResponse) response;
                    applyTaskIcons(res.getData());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if(activityRef!=null && activityRef.get()!=null) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
            }
        });
    }

    private void applyTaskIcons(TaskGetAllResponse.TaskLightData data){
        List<Integer> taskIcons=null;
        // A null response or a null icon list becomes an empty list, which clears every dot.
        if(data!=null) taskIcons = data.getIcon();
        if(taskIcons==null) taskIcons = new ArrayList<>();
        try{
            MyItemIcon1 oldIcons;
            if(UserState.getInstance().getSex()==1){
                // When getSex() is 1, the MyItemIcon1 is always at index 0.
                oldIcons = (MyItemIcon1) items.get(0);
            }else{
                // In the branch where getSex() is not 1, index 1 holds the icon row only when
                // icons were present. Otherwise another row type sits there, the cast throws, and
                // the catch just logs it.
                oldIcons = (MyItemIcon1) items.get(1);
            }
            List<MyIcon> icons = oldIcons.getIcons();
            if (icons!=null && icons.size()>0){
                for (int i=0;i<icons.size();i++){
                    // Marks dots by position. For example, task icons [0, 2] on four icons turn on
                    // dots 0 and 2 and turn off dots 1 and 3.
                    if (taskIcons.contains(i)){
                        icons.get(i).setShowPoint(true);
                    }else{
                        icons.get(i).setShowPoint(false);
                    }
                }
            }
            if (UserState.getInstance().getSex()==1){
                adapter.notifyItemChanged(0);
            }else{
                adapter.notifyItemChanged(1);
            }
        }catch (Exception e){
            AppLogger.getInstance().log(e);
        }

    }



    private void applyUserInfo(ToUserRoomInfoResponse.ToUserRoom data) {
        // Ignores responses that arrive after onDestroy.
        if(destroyed) return;
        if (data == null) return;
        // A mismatch between the local getSex() value and the returned sex shows the kick-out
        // dialog and skips all view updates. Past this check both values are equal, which the
        // index lookups below rely on.
        if (UserState.getInstance().getSex() != data.getSex()) {
            NIMInitManager.getInstance().showKickOutDialog("登录已过期", activityRef);
            return;
        }
        // 保存bindphone和appuser
        UserState.getInstance().setBindPhone(data.getBindphone());
        UserState.getInstance().setAppUser(data.getAppuser());
        appFace = data.getAppface();//获取服务器返回的appface

        if (UserState.getInstance().getSex()==2){
            // In the branch where getSex() is 2, the common menu is added just before the other
            // menu, so it sits second from the end.
            MyItemIcon2 httpResult = (MyItemIcon2) items.get(items.size()-2);
            if(data.getIsMaster()==1){//直播管理
                // Appends the live management icon only when the menu still has its six built-in
                // icons, so repeated refreshes never add it twice.
                if (httpResult.getIcons().size()==6){
                    MyIcon liveingIcon = new MyIcon();
                    liveingIcon.setTitle("直播管理");
                    liveingIcon.setResId(R.drawable.my_live_manage);
                    liveingIcon.setIntent(new Intent(activityRef.get(), LiveManageActivity.class));
                    httpResult.getIcons().add(liveingIcon);
                    // Redraws the whole list after the menu gained an icon.
                    adapter.notifyDataSetChanged();
                }
            }else{
                // Removes the live management icon again when the user is no longer a master,
                // leaving the six built-in icons.
                if (httpResult.getIcons().size()==7){
                    httpResult.getIcons().remove(6);
                    adapter.notifyItemChanged(items.size()-2);
                }
            }
        }
        // An empty nickname leaves the current text in place.
        if (!TextUtils.isEmpty(data.getNickname()))
            nicknameView.setText(data.getNickname());

        // The head effect overlay is shown only when the honor data holds a non-empty head image;
        // otherwise it is hidden.
        if (data.getHonor() != null && data.getHonor().getHead() != null && !TextUtils.isEmpty(data.getHonor().getHead().getImg())) {
            headEffectView.setVisibility(View.VISIBLE);
            String src = data.getHonor().getHead().getImg();
            CommonUtils.loadFrescoImage(headEffectView, src);
        } else {
            headEffectView.setVisibility(View.GONE);
        }

        // Shows each count as plain text; for example, a friend count of 12 shows "12".
        friendText.setText(String.valueOf("" + data.getFriendCount()));
        followText.setText(String.valueOf("" + data.getFollowCount()));
        fansText.setText(String.valueOf("" + data.getFansCount()));
        // The sex and level badges follow the sex in the response, which the earlier check has
        // already matched to the local value.
        CommonUtils.setSexAndAge(sexView, data.getSex(), data.getAge());
        CommonUtils.setLevelBadgeByGender(levelView, data.getSex(), data.getWealthLevel(), data.getCharmLevel());

        if (data.getSex() == 1) {
            // The sex is 1 here, which matches getSex() being 1, so index 1 is the wallet
            // MyItemText from buildItems.
            MyItemText itemText = (MyItemText) items.get(1);
            // Fills the wallet row with coin, gold and bean balances, then redraws only that row.
            itemText.setCoin(data.getCoin());
            itemText.setGold(data.getGold());
            itemText.setBean(data.getBean());
            adapter.notifyItemChanged(1);
        }

        String appface = data.getAppface();
        if (!TextUtils.isEmpty(appface)) {
            CommonUtils.loadImageWithTransform(activityRef.get(), appface, R.drawable.default_appface_circle_bg, photoView);
            // A changed appface is saved to UserState and written through UserLoginDbHelper, so
            // the next cold start loads the new avatar.
            if(!appface.equals(UserState.getInstance().getAppface())){
                UserState.getInstance().setAppface(appface);
                new UserLoginDbHelper(NimSessionHolder.getContext()).saveLoginInfo(UserState.getInstance(), UserState.getInstance().getOpenId());
            }
        }

        // The honor strip is rebuilt when the user has honor badges and hidden when the list is
        // null or empty.
        if (data.getHonor() != null && data.getHonor().getU() != null && data.getHonor().getU().size() > 0) {
            honorLayout.setVisibility(View.VISIBLE);
            initHonorLayout(data.getHonor().getU());
        } else {
            honorLayout.setVisibility(View.GONE);
        }
    }


    private void initHonorLayout(List<HonorRoom> honors) {
        // Clears old badges first so repeated refreshes don't stack duplicates.
        honorLayout.removeAllViews();
        for (HonorRoom honor : honors) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ScreenUtil.dip2px(honor.getWidth()/2)
                    , ScreenUtil.dip2px(15));
            params.rightMargin = ScreenUtil.dip2px(4);
            ImageView iv = new ImageView(activityRef.get());
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide is bound to the application context, and the image URL comes from
            // UrlConfig.getHonorImageUrl for the honor id.
            Glide.with(activityRef.get().getApplicationContext()).load(UrlConfig.getHonorImageUrl("user", honor.getHid())).into(iv);
            honorLayout.addView(iv);
        }
    }

    /**
     * 我的现金
     */
    private void requestMyCash() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/user/mycash"), new RequestParams(params), new JsonResponseHandler(MyCashResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A non-1 result shows the server's message, and a network failure shows the
                // generic failure text.
                if (response.getResult() == 1) {
                    MyCashResponse res = (MyCashResponse) response;
                    if (res.getData() != null){
                        MyCashResponse.MyCash data = res.getData();
                        applyCash(data);
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if(activityRef!=null && activityRef.get()!=null) {
                    CommonUtils.showToast(getString(R.string.fail_to_net));
                }
            }
        });
    }

    private void applyCash(MyCashResponse.MyCash data){
        // A null cash object leaves the earnings row unchanged.
        if (data!=null){
            // This is only reached via requestMyCash, which runs when getSex() is 2. In that
            // branch, index 0 is the earnings MyItemText.
            MyItemText itemText = (MyItemText) items.get(0);
            itemText.setGirlCash(data);
            adapter.notifyItemChanged(0);
            // The list has a fixed size, so it asks the page to measure it again for the taller row.
            recyclerView.requestLayout();
        }
    }


}
