/*
 * Male variant of the profile screen. It inflates its own layout, binds the ad area and a wallet
 * block, and shows the settings-driven top icon list only when it has entries. It always builds a
 * fixed list of five other icons. Clicking the wallet opens the payment screen, and each user-info
 * reply fills the coin, gold and bean counts.
 */
package com.zenroro.club.sv.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.club.sv.bean.MyAds;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.bean.recyclerview.my.MyIcon;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.my.adapter.MyItemAdapter;
import com.zenroro.club.sv.my.view.MyAdLayout;
import com.zenroro.club.sv.pay.activity.PayActivity;
import com.zenroro.club.sv.settings.activity.NewUserGuideActivity;
import com.zenroro.club.sv.settings.activity.PnSettingsActivity;
import com.zenroro.club.sv.settings.activity.SettingsActivity;
import com.zenroro.club.sv.settings.activity.VerifyActivity;
import com.mi.xiong.R;

import java.util.ArrayList;
import java.util.List;

public class MyBoyFragment extends MyBaseFragment implements View.OnClickListener {
    private View walletLayout;
    private TextView coinView;
    private TextView goldView;
    private TextView beanView;

    public static MyBoyFragment newInstance() {
        // Creates the fragment with an empty argument bundle.
        Bundle args = new Bundle();
        MyBoyFragment fragment = new MyBoyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_boy, container, false);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Bound here rather than in initSubViews, because onIconsLoaded runs between the two and
        // calls setAds on it.
        adLayout = (MyAdLayout) view.findViewById(R.id.my_boy_ad_layout);
    }

    @Override
    protected void initSubViews(View view) {
        topListView = (RecyclerView) view.findViewById(R.id.my_boy_top_list_view);
        // A null or empty icon list hides the top list and leaves topAdapter null.
        if (topIcons == null || topIcons.size() == 0) {
            topListView.setVisibility(View.GONE);
        } else {
            topListView.setVisibility(View.VISIBLE);
            topAdapter = new MyItemAdapter(activityRef.get(), topIcons, 0);
            setupRecyclerView(topListView, topAdapter, 0);
        }

        walletLayout = view.findViewById(R.id.my_boy_wallet_layout);
        walletLayout.setOnClickListener(this);

        coinView = (TextView) view.findViewById(R.id.my_boy_wallet_content1);
        goldView = (TextView) view.findViewById(R.id.my_boy_wallet_content2);
        beanView = (TextView) view.findViewById(R.id.my_boy_wallet_content3);

        otherListView = (RecyclerView) view.findViewById(R.id.my_boy_other_list_view);
        // Always built, since buildOtherIcons never returns an empty list.
        otherAdapter = new MyItemAdapter(activityRef.get(), otherIcons, 1);
        setupRecyclerView(otherListView, otherAdapter, 1);
    }

    @Override
    protected void onIconsLoaded(List<MyIcon> icons, MyAds ad) {
        // May be null when the settings JSON was missing or malformed.
        this.topIcons = icons;
        adLayout.setAds(ad);
        otherIcons = buildOtherIcons();
    }

    /**
     * The order matters. The base class reads the tip target at size minus three, which is index
     * 2, the notification entry. Adding or removing entries shifts which icon gets the tip.
     */
    private List<MyIcon> buildOtherIcons() {
        List<MyIcon> icons = new ArrayList<>();
        MyIcon myIcon = new MyIcon();
        myIcon.setTitle("等级");
        myIcon.setResId(R.drawable.my_level);
        // The level entry opens a web page, passing the title and the level URL as extras.
        Intent intent = new Intent(activityRef.get(), H5WebViewActivity.class);
        intent.putExtra("title", "等级");
        intent.putExtra("hall_master_data", UrlConfig.getApiUrl("/event/jump/mylevel"));
        myIcon.setIntent(intent);

        MyIcon certIcon = new MyIcon();
        certIcon.setTitle("认证");
        certIcon.setResId(R.drawable.my_verify);
        certIcon.setIntent(new Intent(activityRef.get(), VerifyActivity.class));

        MyIcon messageIcon = new MyIcon();
        messageIcon.setTitle("通知");
        messageIcon.setResId(R.drawable.my_msg);
        messageIcon.setIntent(new Intent(activityRef.get(), PnSettingsActivity.class));

        MyIcon helpIcon = new MyIcon();
        helpIcon.setTitle("帮助");
        helpIcon.setResId(R.drawable.my_help);
        helpIcon.setIntent(new Intent(activityRef.get(), NewUserGuideActivity.class));

        MyIcon settingsIcon = new MyIcon();
        settingsIcon.setTitle("设置");
        settingsIcon.setResId(R.drawable.my_setup);
        settingsIcon.setIntent(new Intent(activityRef.get(), SettingsActivity.class));

        icons.add(myIcon);
        icons.add(certIcon);
        icons.add(messageIcon);
        icons.add(helpIcon);
        icons.add(settingsIcon);
        return icons;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the header and count-menu ids. Only the wallet id is handled
        // here, and any other id falls through with no action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_boy_wallet_layout:
                startActivity(new Intent(activityRef.get(), PayActivity.class));
                break;
        }
    }

    @Override
    protected void onUserInfoLoaded(ToUserRoomInfoResponse.ToUserRoom user) {
        // Fills the wallet figures, called by the base class after the header is updated.
        if (user != null) {
            coinView.setText(String.valueOf(user.getCoin()));
            goldView.setText(String.valueOf(user.getGold()));
            beanView.setText(String.valueOf(user.getBean()));
        }
    }
}
