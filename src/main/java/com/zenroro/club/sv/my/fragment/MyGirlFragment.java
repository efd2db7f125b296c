/*
 * Builds the "my" page view for this user type: it inflates the layout, puts three icon lists into
 * RecyclerViews, shows ads and fetches cash totals from the server. onIconsLoaded stores the top
 * icons and builds the common and settings icon lists into fields. initSubViews then turns
 * whatever those fields hold at that moment into adapters, so the two methods share state through
 * commonIcons and the inherited topIcons and otherIcons. A tap on the income block opens a web
 * page and dismisses its tip, and a tap on the live block opens LiveManageActivity. loadUserInfo
 * adds a cash request for some users, and its response fills the income TextViews through
 * showCash.
 */
package com.zenroro.club.sv.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.MyAds;
import com.zenroro.club.sv.bean.http.MyCashResponse;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.bean.recyclerview.my.MyIcon;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.my.activity.LiveManageActivity;
import com.zenroro.club.sv.my.adapter.MyItemAdapter;
import com.zenroro.club.sv.my.view.MyAdLayout;
import com.zenroro.club.sv.pay.activity.PayActivity;
import com.zenroro.club.sv.settings.activity.GreetActivity;
import com.zenroro.club.sv.settings.activity.NewUserGuideActivity;
import com.zenroro.club.sv.settings.activity.PnSettingsActivity;
import com.zenroro.club.sv.settings.activity.SettingsActivity;
import com.zenroro.club.sv.settings.activity.VerifyActivity;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 女神
 */
public class MyGirlFragment extends MyBaseFragment implements View.OnClickListener{

    //条目列表
    private RecyclerView commonListView;
    /**
     * Filled by onIconsLoaded from loadTaskData and read by initSubViews when it builds
     * commonAdapter.
     */
    private List<MyIcon> commonIcons;
    private MyItemAdapter commonAdapter;

    //广告
    private MyAdLayout adLayout2;

    //收入布局
    private View incomeLayout;
    /**
     * Tip shown over the income block; the first tap on that block while the tip is visible hides
     * it and saves false under my_income_tips.
     */
    private TextView incomeTitleTips;
    /**
     * The gold fields hold the single amount when the response reports yuan as 1 and the gold
     * amount otherwise; the bean fields are shown only in the second case.
     */
    private TextView todayGoldText;
    private TextView todayBeanText;
    private TextView yesterdayGoldText;
    private TextView yesterdayBeanText;
    private TextView monthGoldText;
    private TextView monthBeanText;

    /**
     * Shown only when the loaded room info reports getIsMaster() equal to 1; until
     * onUserInfoLoaded sets it, it keeps the visibility the layout gives it.
     */
    private View liveLayout;

    /**
     * No data is passed in; everything shown comes from later callbacks and requests.
     */
    public static MyGirlFragment newInstance(){
        Bundle args = new Bundle();
        MyGirlFragment fragment = new MyGirlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_girl, container, false);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Only the ad view is bound here, after the base bindings; onIconsLoaded calls setAds on
        // it, so that callback relies on this binding having run.
        adLayout2 = (MyAdLayout) view.findViewById(R.id.my_girl_ad_layout);
    }

    @Override
    protected void initSubViews(View view) {
        incomeLayout = view.findViewById(R.id.my_girl_income_layout);
        incomeTitleTips = (TextView) view.findViewById(R.id.my_girl_income_title_tips);
        incomeLayout.setOnClickListener(this);

        topListView = (RecyclerView) view.findViewById(R.id.my_girl_make_list_view);
        // The top row is hidden rather than given an empty adapter, so a null or empty topIcons
        // leaves topAdapter unset.
        if(topIcons == null || topIcons.size() == 0){
            topListView.setVisibility(View.GONE);
        }else{
            topListView.setVisibility(View.VISIBLE);
            // The same mode value goes to both the adapter and setupRecyclerView: 0 for this top
            // list and 1 for the two lists below.
            topAdapter = new MyItemAdapter(activityRef.get(),topIcons, 0);
            setupRecyclerView(topListView,topAdapter, 0);
        }

        commonListView = (RecyclerView) view.findViewById(R.id.my_girl_common_list_view);
        // Unlike the top list, the common and settings lists get no size check; they are built
        // from whatever the fields hold.
        commonAdapter = new MyItemAdapter(activityRef.get(),commonIcons,1);
        setupRecyclerView(commonListView,commonAdapter,1);

        liveLayout = view.findViewById(R.id.my_girl_live_layout);
        liveLayout.setOnClickListener(this);

        otherListView = (RecyclerView) view.findViewById(R.id.my_girl_other_list_view);
        otherAdapter = new MyItemAdapter(activityRef.get(),otherIcons,1);
        setupRecyclerView(otherListView,otherAdapter,1);

        todayGoldText = (TextView) view.findViewById(R.id.my_girl_income_today1);
        todayBeanText = (TextView) view.findViewById(R.id.my_girl_income_today2);

        yesterdayGoldText = (TextView) view.findViewById(R.id.my_girl_income_yesterday1);
        yesterdayBeanText = (TextView) view.findViewById(R.id.my_girl_income_yesterday2);

        monthGoldText = (TextView) view.findViewById(R.id.my_girl_income_month1);
        monthBeanText = (TextView) view.findViewById(R.id.my_girl_income_month2);
    }

    @Override
    protected void onIconsLoaded(List<MyIcon> icons, MyAds ads) {
        // Stores the lists in fields and sets only the ads. Nothing here refreshes adapters, so
        // these lists take effect when initSubViews builds its adapters.
        topIcons = icons;
        adLayout2.setAds(ads);

        commonIcons = loadTaskData();
        otherIcons = buildSettingsIcons();
    }

    /**
     * Builds six shortcut icons in fixed display order: wallet, greet, verify, level, mall, noble.
     * Each icon carries a ready Intent, and the last three open H5WebViewActivity with a page URL
     * passed as hall_master_data.
     */
    private List<MyIcon> loadTaskData(){
        List<MyIcon> icons = new ArrayList<>();
        MyIcon wallet = new MyIcon();
        wallet.setTitle("");
        wallet.setResId(R.drawable.my_wallet);
        wallet.setIntent(new Intent(activityRef.get(),PayActivity.class));


        MyIcon greet = new MyIcon();
        greet.setTitle("");
        greet.setResId(R.drawable.my_greet);
        greet.setIntent(new Intent(activityRef.get(), GreetActivity.class));

        MyIcon verify = new MyIcon();
        verify.setTitle("");
        verify.setResId(R.drawable.my_verify);
        verify.setIntent(new Intent(activityRef.get(),VerifyActivity.class));


        MyIcon level = new MyIcon();
        level.setTitle("");
        level.setResId(R.drawable.my_level);
        Intent intent5 = new Intent(activityRef.get(),H5WebViewActivity.class);
        intent5.putExtra("title","");
        intent5.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/jump/mylevel"));
        level.setIntent(intent5);

        MyIcon mall = new MyIcon();
        mall.setTitle("");
        mall.setResId(R.drawable.my_noun);
        Intent mallIntent = new Intent(activityRef.get(), H5WebViewActivity.class);
        mallIntent.putExtra("title", "");
        // The mall page alone also sets showTop to false and whiteBack to true.
        mallIntent.putExtra("showTop", false);
        mallIntent.putExtra("whiteBack", true);
        mallIntent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/jump/magicmall"));
        mall.setIntent(mallIntent);

        MyIcon noble = new MyIcon();
        noble.setTitle("");
        noble.setResId(R.drawable.my_noble);
        Intent noble_intent = new Intent(activityRef.get(), H5WebViewActivity.class);
        noble_intent.putExtra("title", "");
        noble_intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/royal"));
        noble.setIntent(noble_intent);
        icons.add(wallet);
        icons.add(greet);
        icons.add(verify);
        icons.add(level);
        icons.add(mall);
        icons.add(noble);
        return icons;
    }

    /**
     * Builds the three settings-row icons in display order, opening PnSettingsActivity,
     * NewUserGuideActivity and SettingsActivity.
     */
    private List<MyIcon> buildSettingsIcons(){
        List<MyIcon> icons = new ArrayList<>();
        MyIcon msg = new MyIcon();
        msg.setTitle("");
        msg.setResId(R.drawable.my_msg);
        msg.setIntent(new Intent(activityRef.get(),PnSettingsActivity.class));

        MyIcon newbie = new MyIcon();
        newbie.setTitle("");
        newbie.setResId(R.drawable.my_help);
        newbie.setIntent(new Intent(activityRef.get(),NewUserGuideActivity.class));

        MyIcon settings = new MyIcon();
        settings.setTitle("");
        settings.setResId(R.drawable.my_setup);
        settings.setIntent(new Intent(activityRef.get(),SettingsActivity.class));

        icons.add(msg);
        icons.add(newbie);
        icons.add(settings);
        return icons;
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first for every click; the branches below only add behaviour for the
        // two ids registered in initSubViews.
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.my_girl_income_layout){
            // A make_url value from settings takes priority. A missing or empty value falls back
            // to the /event/make API path; for example, an unset key returns the default "" and so
            // gets the fallback.
            String makeUrl = (String) UserState.getInstance().getSettings().get("make_url","");
            if(TextUtils.isEmpty(makeUrl)){
                makeUrl = UrlConfig.getApiUrl("/event/make");
            }
            JumpRouter.openWebPage(activityRef.get(),"",makeUrl,false,false);
            // The tip is hidden and the flag saved only once, because later taps find the tip GONE
            // and skip the write.
            if(incomeTitleTips.getVisibility() == View.VISIBLE){
                incomeTitleTips.setVisibility(View.GONE);
                UserState.getInstance().getSettings().put("my_income_tips",false);
            }
        }else if(id == R.id.my_girl_live_layout){
            Intent intent = new Intent(activityRef.get(), LiveManageActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void loadUserInfo() {
        super.loadUserInfo();
        // Cash totals are requested only when UserState reports sex 2; for other users the income
        // texts are never filled.
        if(UserState.getInstance().getSex() == 2){
            loadCash();
        }
    }

    @Override
    protected void onUserInfoLoaded(ToUserRoomInfoResponse.ToUserRoom userRoom) {
        // A null room leaves the live block as it is.
        if(userRoom != null){
            if(userRoom.getIsMaster() == 1){
                liveLayout.setVisibility(View.VISIBLE);
            }else{
                liveLayout.setVisibility(View.GONE);
            }
        }
    }


    private void loadCash(){
        // The auth parameters from CommonUtils make up the whole POST body.
        HashMap<String,String> map = CommonUtils.getAuthParams();


        ApiClient.post(UrlConfig.getApiUrl("/user/mycash"), new RequestParams(map), new JsonResponseHandler(MyCashResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResp) {
                // A result of 1 with data fills the income texts, and a result of 1 with null data
                // does nothing. Any other result shows the server's message as a toast.
                if(baseResp.getResult() == 1){
                    MyCashResponse response = (MyCashResponse) baseResp;
                    if(response.getData() != null){
                        MyCashResponse.MyCash myCash = response.getData();
                        showCash(myCash);
                    }
                } else {
                    CommonUtils.showToast(baseResp.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // getString needs the fragment to be attached, so the toast is skipped once the
                // activity reference is null or cleared.
                if (activityRef != null && activityRef.get() != null)
                    CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void showCash(MyCashResponse.MyCash myCash){
        if(myCash != null){

            // For example, with yuan 1 and today 20, todayGoldText shows "20" and all three bean
            // texts are hidden. With any other yuan value, the gold and bean totals are written
            // separately and the bean texts are made visible again, which undoes an earlier hide.
            if(myCash.getYuan() == 1){
                todayGoldText.setText(myCash.getToday() + "");
                yesterdayGoldText.setText(myCash.getYesterday() + "");
                monthGoldText.setText(myCash.getMonth() + "");
                todayBeanText.setVisibility(View.GONE);
                yesterdayBeanText.setVisibility(View.GONE);
                monthBeanText.setVisibility(View.GONE);
                return;
            }
            todayGoldText.setText(myCash.getToday_gold() + "");
            yesterdayGoldText.setText(myCash.getYesterday_gold() + "");
            monthGoldText.setText(myCash.getMonth_gold() + "");

            todayBeanText.setText(myCash.getToday_bean() + "");
            yesterdayBeanText.setText(myCash.getYesterday_bean() + "");
            monthBeanText.setText(myCash.getMonth_bean() + "");
            todayBeanText.setVisibility(View.VISIBLE);
            yesterdayBeanText.setVisibility(View.VISIBLE);
            monthBeanText.setVisibility(View.VISIBLE);
        }
    }
}
