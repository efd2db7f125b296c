/*
 * Runs the coin purchase screen: a three-page pager holds a price grid for top-ups, a grid of gift
 * packages, and a form that exchanges beans, all under a scrolling header that shows wallet
 * balances. On creation it loads the price list and the packages from the server, and restores the
 * saved payment mode. A tap on a price or package reaches onPayPkgSelected, which dispatches by
 * the chosen mode. Each mode creates a server order and then hands off to the Alipay SDK on a
 * worker thread, whose result returns through resultHandler, or to the WeChat SDK, whose success
 * is picked up from PayFlags.enabled in onResume, or to the Huawei branch. The paying flag is
 * shared by all modes so that only one order is in flight at a time.
 */
package com.zenroro.club.sv.pay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.adapter.ContentPagerAdapter;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager.HeaderScrollable;
import com.zenroro.club.sv.base.ui.view.viewpager.headerviewpager.HeaderViewPager;
import com.zenroro.club.sv.bean.http.CoinResponse;
import com.zenroro.club.sv.bean.http.CustomServiceResponse;
import com.zenroro.club.sv.bean.http.UserWalletResponse;
import com.zenroro.club.sv.bean.http.pay.AlipayResponse;
import com.zenroro.club.sv.bean.http.pay.HuaweiPayResponse;
import com.zenroro.club.sv.bean.http.pay.PayPkgResponse;
import com.zenroro.club.sv.bean.http.pay.PayProportionResponse;
import com.zenroro.club.sv.bean.http.pay.WeChatResponse;
import com.zenroro.club.sv.bean.pay.PayMode;
import com.zenroro.club.sv.bean.pay.PayRebate;
import com.zenroro.club.sv.bean.pay.PayResult;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.live.activity.H5WebViewActivity;
import com.zenroro.club.sv.live.activity.KeFuActivity;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.login.account.WechatConfig;
import com.zenroro.club.sv.my.activity.LoveRecordActivity;
import com.zenroro.club.sv.pay.PayFlags;
import com.zenroro.club.sv.pay.PayPkgClickListener;
import com.zenroro.club.sv.pay.adapter.PayAdapter;
import com.zenroro.club.sv.pay.adapter.PayGiftPkgAdapter;
import com.zenroro.club.sv.pay.view.PayModeDialog;
import com.zenroro.club.sv.pay.view.PayPkgDetailDialog;
import com.zenroro.club.sv.room.manager.RoomConfig;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 * Implements ScrollableContainer so the header pager can ask which inner view currently scrolls,
 * and PayPkgClickListener so both grid adapters report taps back to this activity.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, HeaderScrollable.ScrollableContainer, PayPkgClickListener {
    private HeaderViewPager headerViewPager;
    private TextView goldCoinNumTextView;
    private TextView loveCoinNumTextView;
    private TextView myEnergyCoinTextView;

    private View bottomHelpLayout;
    private View bottomPayLayout;

    private ViewPager viewPager;

    private RecyclerView recyclerView;
    private PayAdapter payAdapter;

    private View modeSelectView;
    private TextView modeSelectTitle;
    private ImageView modeSelectIcon;

    private PayMode payMode;

    private RecyclerView giftPkgRecyclerView;
    private PayGiftPkgAdapter giftPkgAdapter;

    private View modeSelectView2;
    private TextView modeSelectTitle2;
    private ImageView modeSelectIcon2;

    /**
     * Tab titles for the indicator; the array length sets the tab count, and index 1, the package
     * tab, gets the badge view in bindIndicator.
     */
    private String[] titles = {"  充值  ", "    礼包    ", "  兑换  "};

    private ScrollView convertScrollView;
    private View convertBtn;
    private EditText convertEditText;

    /**
     * Filled from the pay config and passed to PayAdapter; the span lookup in initViewPager treats
     * the position equal to its size as a full-width last row.
     */
    private ArrayList<PayRebate> rebateList = new ArrayList<>();
    /**
     * Shared with PayGiftPkgAdapter; it is cleared and refilled in place on every package load.
     */
    private ArrayList<PayPkgResponse.PayPkg> pkgList = new ArrayList<>();

    /**
     * Read from the "roomid" intent extra (0 when absent) and sent as "roomid" with every order
     * request.
     */
    private int roomId;
    /**
     * Coins per price unit from the pay config; orders that are not for a package send price *
     * coinRate as "coin", for example price 30 with rate 10 sends 300.
     */
    private int coinRate;

    /**
     * Set when an order request starts and cleared on request failure, on the Alipay result, in
     * resetPaying and in onResume; while it is true, further pay taps are dropped.
     */
    private boolean paying;

    /**
     * First built with the configured app id in onCreate, then replaced in payWithWeChat by an
     * instance registered with the app id the server returns.
     */
    private IWXAPI wxApi;

    /**
     * Set on every selection, and null for a plain top-up; onPaySuccess shows the package detail
     * dialog only when it is non-null.
     */
    private PayPkgResponse.PayPkg selectedPkg;
    /**
     * Sign returned with the Alipay order, later posted by verifyAlipay and reset to empty once
     * that request succeeds.
     */
    private String signData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        roomId = getIntent().getIntExtra("roomid", 0);
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), WechatConfig.getAppId());
        wxApi.registerApp(WechatConfig.getAppId());
        // Must run before updatePayMode below, because the mode selector views on both tabs are
        // only created inside initViewPager.
        initTopViews();
        loadPayConfig();
        loadPayPackages();
        // The stored mode may be null, in which case updatePayMode blanks both selectors and
        // payByMode ignores taps until a mode is picked.
        payMode = UserState.getInstance().getSelectedPayMode();
        updatePayMode(payMode);
        int tabIndex = getIntent().getIntExtra("tab", 0);
        viewPager.setCurrentItem(tabIndex);
    }

    @Override
    protected void onResume() {
        // A static flag set outside this class; if it is set when the screen resumes, the payment
        // is treated as completed, handled once, and the flag is cleared so the next resume does
        // not repeat it.
        if (PayFlags.enabled) {
            onPaySuccess();
            PayFlags.enabled = false;
        }
        // Clears the in-flight guard after returning from an external pay app; the WeChat path has
        // no other place where it is cleared.
        paying = false;
        super.onResume();
        // Balances are reloaded on every resume, including the first one after onCreate.
        refreshWallet();
    }

    private void initTopViews() {
        View backBtn = findViewById(R.id.top_back);
        RelativeLayout topRightLayout = (RelativeLayout) findViewById(R.id.top_right_text);
        backBtn.setOnClickListener(this);
        topRightLayout.setOnClickListener(this);
        myEnergyCoinTextView = (TextView) findViewById(R.id.pay_my_energy_num);
        goldCoinNumTextView = (TextView) findViewById(R.id.pay_my_gold_num);
        loveCoinNumTextView = (TextView) findViewById(R.id.pay_my_love_num);
        headerViewPager = (HeaderViewPager) findViewById(R.id.pay_parent);
        headerViewPager.setCurrentScrollableContainer(this);
        // The two bottom links open the top-up agreement page and the customer service page
        // through onClick.
        bottomPayLayout = findViewById(R.id.pay_bottom_payment);
        bottomHelpLayout = findViewById(R.id.pay_bottom_help);
        bottomPayLayout.setOnClickListener(this);
        bottomHelpLayout.setOnClickListener(this);
        initViewPager();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.pay_content_viewpager);
        ArrayList<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // The same pay_layout is inflated twice (here and for the package tab), so each tab gets
        // its own mode selector and RecyclerView with the same ids.
        ViewGroup layout1 = (ViewGroup) inflater.inflate(R.layout.pay_layout, null, false);
        modeSelectView = layout1.findViewById(R.id.pay_mode_select);
        modeSelectView.setOnClickListener(this);
        modeSelectTitle = (TextView) layout1.findViewById(R.id.pay_mode_select_title);
        modeSelectIcon = (ImageView) layout1.findViewById(R.id.pay_mode_select_icon);
        recyclerView = (RecyclerView) layout1.findViewById(R.id.pay_recyclerview);
        // Three columns; the lookup gives span 3 to the position one past the last price, for
        // example with 5 prices position 5 fills a whole row while positions 0 to 4 take one cell
        // each.
        final GridLayoutManager gdm = new GridLayoutManager(this, 3);
        gdm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //如果是最后一个元素
                if (position == rebateList.size()) {
                    return gdm.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gdm);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildLayoutPosition(view);
                int spanCount = 3;
                outRect.left = ScreenUtil.dip2px(6.f);
                outRect.right = ScreenUtil.dip2px(6.f);
                // Positions 0 to 2 (pos / 3 == 0) form the first row and get a 30dp top gap; later
                // rows get 10dp, and every cell gets 6dp on each side.
                if (pos / spanCount == 0)
                    outRect.top = ScreenUtil.dip2px(30.f);
                else
                    outRect.top = ScreenUtil.dip2px(10.f);
            }
        });
        views.add(layout1);
        ViewGroup layout2 = (ViewGroup) inflater.inflate(R.layout.pay_layout, null, false);
        modeSelectView2 = layout2.findViewById(R.id.pay_mode_select);
        modeSelectView2.setOnClickListener(this);
        modeSelectTitle2 = (TextView) layout2.findViewById(R.id.pay_mode_select_title);
        modeSelectIcon2 = (ImageView) layout2.findViewById(R.id.pay_mode_select_icon);
        giftPkgRecyclerView = (RecyclerView) layout2.findViewById(R.id.pay_recyclerview);
        // Two columns for packages; only positions 0 and 1 get the 23dp top gap, while every cell
        // gets an 8dp bottom gap.
        final GridLayoutManager gdm2 = new GridLayoutManager(this, 2);
        giftPkgRecyclerView.setLayoutManager(gdm2);
        giftPkgRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildLayoutPosition(view);
                int spanCount = 2;
                if (pos / spanCount == 0)
                    outRect.top = ScreenUtil.dip2px(23.f);
                outRect.bottom = ScreenUtil.dip2px(8);
            }
        });
        views.add(layout2);
        ViewGroup layout3;
        // The convert layout's root must be a ScrollView, because it is cast here and again for
        // convertScrollView, which getScrollableView returns for the third tab.
        layout3 = (ScrollView) inflater.inflate(R.layout.pay_convert_layout, null, false);
        convertEditText = (EditText) layout3.findViewById(R.id.pay_convert_edittext);
        convertBtn = layout3.findViewById(R.id.pay_convert_btn);
        convertBtn.setOnClickListener(this);
        convertScrollView = (ScrollView) layout3;
        views.add(layout3);

        MagicIndicator mi = (MagicIndicator) findViewById(R.id.pay_title_layout);
        // The indicator is bound to the pager before the adapter is set, and it starts with tab 0
        // selected; onCreate then moves to the requested tab.
        bindIndicator(viewPager, mi, 0);
        viewPager.setAdapter(new ContentPagerAdapter(views));
    }

    private void bindIndicator(ViewPager pager, MagicIndicator indicator, int firstSelectIndex) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgeTitle = new BadgePagerTitleView(context);
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // The ratio of 14dp to 16dp sets how far an unselected title shrinks relative to
                // the 16sp selected size.
                titleView.setMinScale((float) ScreenUtil.dip2px(14.f) / ScreenUtil.dip2px(16.f));
                titleView.setText(titles[index]);
                titleView.setTextSize(16);
                titleView.setNormalColor(getResources().getColor(R.color.indicator_normal_color));
                titleView.setSelectedColor(getResources().getColor(R.color.indicator_select_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                badgeTitle.setInnerPagerTitleView(titleView);
                // Only the package tab gets a badge, placed at the right edge of the title text
                // and lifted 2dp above its top.
                if (index == 1) {
                    TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_red_dot_badge_layout, null);
                    badgeTextView.setBackgroundResource(R.drawable.shape_rect_corners_9_ff3473);
                    badgeTitle.setBadgeView(badgeTextView);
                    badgeTitle.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
                    badgeTitle.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -ScreenUtil.dip2px(2.f)));
                }
                // The badge stays visible when its tab is selected.
                badgeTitle.setAutoCancelBadge(false);
                return badgeTitle;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(ScreenUtil.dip2px(3));
                indicator.setLineWidth(ScreenUtil.dip2px(20));
                indicator.setRoundRadius(ScreenUtil.dip2px(1.5f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.indicator_line_color));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        //pager的index改变的时候根据index设置选中的title
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                indicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int pos) {
                // Every page change hides the soft keyboard that may have been opened by the
                // exchange input on the third tab.
                CommonUtils.toggleKeyboard(false, PayActivity.this, convertEditText);
                indicator.onPageSelected(pos);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                indicator.onPageScrollStateChanged(i);
            }
        });
        indicator.onPageSelected(firstSelectIndex);
    }

    private void loadPayConfig() {
        // The progress dialog opened here is dismissed in both callbacks, including when the
        // result code is not 1.
        loading();
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("channel", "" + LoginManager.getInstance().getChannel());
        ApiClient.post(UrlConfig.getApiUrl("/pay/pay_cfg"), new RequestParams(params), new JsonResponseHandler(PayProportionResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    PayProportionResponse authResponse = (PayProportionResponse) response;
                    if (authResponse.getData() != null) {
                        coinRate = authResponse.getData().getRate();
                        for (PayRebate r : authResponse.getData().getPrice_list()) {
                            // Marks the price equal to first_pay with rebate 50 and the first-pay
                            // flag; with first_pay 6 and prices 6, 30 and 98, only the 6 entry is
                            // marked.
                            if (authResponse.getData().getFirst_pay() == r.getPrice()) {
                                r.setRebate(50);
                                r.setFirst_pay(true);
                            }
                        }
                        rebateList.clear();
                        rebateList.addAll(authResponse.getData().getPrice_list());
                        // A new adapter is built on each load, so a reload after payment redraws
                        // the grid with fresh first-pay markers.
                        payAdapter = new PayAdapter(PayActivity.this, coinRate, rebateList, PayActivity.this);
                        recyclerView.setAdapter(payAdapter);
                    }
                }
                dismissProgerssDialog();
            }

            @Override
            public void onFailure(Throwable error) {
                dismissProgerssDialog();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void loadPayPackages() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("channel", "" + LoginManager.getInstance().getChannel());
        ApiClient.post(UrlConfig.getApiUrl("/u/pb/getlist"), new RequestParams(params), new JsonResponseHandler(PayPkgResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // The list is cleared before the result is checked, so an error result or an empty
                // list leaves the package tab empty rather than stale.
                pkgList.clear();
                if (response.getResult() == 1) {
                    PayPkgResponse res = (PayPkgResponse) response;
                    if (res.getData() != null && res.getData().getList() != null && res.getData().getList().size() > 0) {
                        List<PayPkgResponse.PayPkg> pkgs = res.getData().getList();
                        // One timestamp is stamped on all packages from the same response, so
                        // their countdowns share the same base time.
                        long ms = System.currentTimeMillis();
                        for (PayPkgResponse.PayPkg pkg : pkgs) {
                            pkg.setCountdownGetTime(ms);
                        }
                        pkgList.addAll(res.getData().getList());
                    }
                }
                // The adapter is recreated even when nothing loaded, which is how the empty state
                // reaches the screen.
                giftPkgAdapter = new PayGiftPkgAdapter(PayActivity.this, pkgList, PayActivity.this);
                giftPkgRecyclerView.setAdapter(giftPkgAdapter);
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    protected void exchangeBeans(String bean) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // The bean count is sent exactly as typed; checkConvertInput only rejects empty text.
        params.put("bean", bean);
        ApiClient.post(UrlConfig.getApiUrl("/wallet/exchange"), new RequestParams(params), new JsonResponseHandler(UserWalletResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    UserWalletResponse res = (UserWalletResponse) response;
                    // On success the coin and bean balances come from the response, and the input
                    // is cleared; the gold balance is not touched here.
                    if (res.getData() != null) {
                        CommonUtils.showToast("兑换成功");
                        myEnergyCoinTextView.setText(String.valueOf("" + res.getData().get_mycoin()));
                        loveCoinNumTextView.setText(String.valueOf("" + res.getData().get_mybean()));
                        convertEditText.setText("");
                    }
                } else {
                    // Any result other than 1 shows the server's own message.
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_bottom_help:
                contactCustomService();
                break;
            case R.id.pay_bottom_payment:
                Intent intent = new Intent(this, H5WebViewActivity.class);
                // Opens the top-up agreement page in the in-app web view, passing the URL under
                // the "hall_master_data" key.
                intent.putExtra("hall_master_data", UrlConfig.getLoginAwarePageUrl());
                intent.putExtra("title", "充值协议");
                startActivity(intent);
                break;
            case R.id.pay_convert_btn:
                if (checkConvertInput()) {
                    exchangeBeans(convertEditText.getText().toString());
                }
                break;
            // Both tabs' selectors share this id, so either one opens the same dialog, preselected
            // with the current mode.
            case R.id.pay_mode_select:
                PayModeDialog dialog = new PayModeDialog(this, payMode);
                dialog.setOnPayModeClickListener(new PayModeDialog.OnPayModeClickListener() {
                    @Override
                    public void onClick(PayMode mode) {
                        updatePayMode(mode);
                    }
                });
                dialog.show();
                break;
            case R.id.top_back:
                // Returns RESULT_OK to the caller whenever the back button is used.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.top_right_text:
                startActivity(new Intent(this, LoveRecordActivity.class));
                break;
        }
    }

    private void contactCustomService() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/customservice/cfg"), new RequestParams(params), new JsonResponseHandler(CustomServiceResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    CustomServiceResponse csResponse = (CustomServiceResponse) response;
                    // Opens the customer service page only when the server returns a URL; if it
                    // does not, or the result is not 1, the tap does nothing visible.
                    if (csResponse.getData() != null && csResponse.getData().getUrl() != null) {
                        Intent intent = new Intent(PayActivity.this, KeFuActivity.class);
                        intent.putExtra("hall_master_data", csResponse.getData().getUrl());
                        intent.putExtra("title", "咨询客服");
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void updatePayMode(PayMode mode) {
        this.payMode = mode;
        // A null mode blanks the icon and title on both tabs; otherwise both tabs show the same
        // mode, so they never disagree.
        if (mode == null) {
            modeSelectIcon.setImageResource(0);
            modeSelectTitle.setText("");
            modeSelectIcon2.setImageResource(0);
            modeSelectTitle2.setText("");
        } else {
            modeSelectIcon.setImageResource(mode.getRedId());
            modeSelectTitle.setText(mode.getName());
            modeSelectIcon2.setImageResource(mode.getRedId());
            modeSelectTitle2.setText(mode.getName());
        }
    }

    @Override
    public View getScrollableView() {
        // The header pager scrolls whichever view this returns, so the choice follows the current
        // tab: 0 for prices, 1 for packages, anything else for the exchange form.
        if (viewPager.getCurrentItem() == 0) {
            return recyclerView;
        } else if (viewPager.getCurrentItem() == 1) {
            return giftPkgRecyclerView;
        } else {
            return convertScrollView;
        }
    }

    @Override
    public void onPayPkgSelected(int price, PayPkgResponse.PayPkg pkg) {
        selectedPkg = pkg;
        // A null package becomes pbid 0, which the order requests treat as a plain coin top-up of
        // the given price.
        payByMode(price, pkg == null ? 0 : pkg.getId());
    }

    /**
     * 根据支付方式支付
     */
    private void payByMode(int price, int pbid) {
        // Without a selected mode the tap is dropped silently; no toast is shown.
        if (payMode == null) {
            return;
        }
        if (payMode == PayMode.AliPay) {
            payAlipay((long) price, pbid);
        } else if (payMode == PayMode.WechatPay) {
            // If WeChat is missing, the install prompt is shown instead and no order is created,
            // so paying stays false.
            if (!wxApi.isWXAppInstalled()) {
                promptInstallWeChat();
            } else {
                payWeChat((int) price, pbid);
            }
        } else if (payMode == PayMode.HuaWeiPay) {
            payHuawei(price, pbid);
        }
    }

    public boolean checkConvertInput() {
        String bean = convertEditText.getText().toString();
        // Only emptiness is checked here; any non-empty text is sent to the server, which decides
        // whether it is valid.
        if (TextUtils.isEmpty(bean)) {
            CommonUtils.showToast("请输入要兑换的甜豆数量");
            return false;
        }
        return true;
    }

    public void refreshWallet() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/user/wallet"), new RequestParams(params), new JsonResponseHandler(CoinResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only a result of 1 updates the views; an error result or a network failure
                // leaves the old numbers, and the counters stay in their previous visibility.
                if (response.getResult() == 1) {
                    CoinResponse res = (CoinResponse) response;
                    int _mycoin = res.getData().getCoin();
                    myEnergyCoinTextView.setText(String.valueOf(_mycoin));
                    loveCoinNumTextView.setText(String.valueOf(res.getData().getBean()));
                    goldCoinNumTextView.setText(String.valueOf(res.getData().getGold()));
                    goldCoinNumTextView.setVisibility(View.VISIBLE);
                    myEnergyCoinTextView.setVisibility(View.VISIBLE);
                    loveCoinNumTextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void onPaySuccess() {
        // Clears the room-wide first-pay flag once any payment is reported as successful.
        RoomConfig.hasFirstPay = false;
        CommonUtils.showToast("支付成功");
        refreshWallet();
        // For a package purchase, the package details are shown, and closing that dialog reloads
        // the packages once more.
        if (selectedPkg != null) {
            PayPkgDetailDialog detailDialog = new PayPkgDetailDialog(this, selectedPkg, null);
            detailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadPayPackages();
                }
            });
            detailDialog.show();
        }
        // Reloading the config recomputes the first-pay markers, and reloading the packages
        // refreshes their countdowns.
        loadPayConfig();
        loadPayPackages();
        // Stores the mode that was used under "pay_mode_save" in the user's settings.
        UserState.getInstance().getSettings().put("pay_mode_save", payMode.getId());
    }

    //region alipay-支付宝
    public void payAlipay(long price, int pbid) {
        // Repeated taps while an order is in flight return here without creating a second order.
        if (paying) {
            return;
        }
        paying = true;
        requestAlipayOrder(price, pbid);
    }

    protected void requestAlipayOrder(long price, int pbid) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", "" + roomId);
        params.put("total_fee", String.valueOf(price));
        // A positive pbid buys that package; otherwise the coin amount is derived from the price,
        // for example price 6 with rate 10 sends coin 60.
        if (pbid > 0) {
            params.put("pbid", "" + pbid);
        } else {
            params.put("coin", String.valueOf(price * coinRate));
        }
        ApiClient.post(UrlConfig.getApiUrl("/pay/alipay_trade"), new RequestParams(params), new JsonResponseHandler(AlipayResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    AlipayResponse res = (AlipayResponse) response;
                    if (res.getData() != null) {
                        AlipayResponse.AlipayData data = res.getData();
                        // The SDK call runs on its own thread and its result arrives later through
                        // resultHandler; the sign is kept for verifyAlipay.
                        startAlipaySdk(data.getSign_data());
                        signData = data.getSign();
                        return;
                    }
                }
                // Reached when the result is not 1 or the data is null; the server's message is
                // shown and the guard is released so the user can try again.
                CommonUtils.showToast(response.getMsg());
                paying = false;
            }

            @Override
            public void onFailure(Throwable error) {
                paying = false;
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }


    protected void startAlipaySdk(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the raw result map
        // is logged and posted to resultHandler with what = 1, and its second argument asks the
        // SDK to show its own loading view.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(PayActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            resultHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The guard is released for every status, so a cancelled or failed payment can be
                // retried at once.
                paying = false;
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                // Only "9000" counts as success; "8000", "4000", "6001" and "6002" each get their
                // own toast, and any other status gets a generic failure toast.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    onPaySuccess();
                    // Success is shown first, then the result string is posted together with the
                    // stored sign for server checking.
                    verifyAlipay(payResult.getResult());
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    if (TextUtils.equals(resultStatus, "8000")) {
                        CommonUtils.showToast("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        CommonUtils.showToast("订单支付失败");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        CommonUtils.showToast("取消支付");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        CommonUtils.showToast("网络连接出错");
                    } else {
                        CommonUtils.showToast("支付失败");
                    }
                }
            }
        }
    };

    protected void verifyAlipay(String content) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        // signData is the value stored in requestAlipayOrder and is cleared only when this request
        // succeeds; the response body is not inspected.
        params.put("sign", signData);
        params.put("content", content);
        ApiClient.post(UrlConfig.getApiUrl("/pay/isverify"), new RequestParams(params), new JsonResponseHandler(AlipayResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                signData = "";
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }
    //endregion

    //region wechat-微信支付
    public void payWeChat(long price, int pbid) {
        // Shares the same paying guard as the other modes, so a WeChat tap is ignored while any
        // order is pending.
        if (paying) {
            return;
        }
        paying = true;
        requestWeChatOrder(price, pbid);
    }

    protected void requestWeChatOrder(long price, int pbid) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", "" + roomId);
        params.put("total_fee", String.valueOf(price));
        // Same order parameters as the Alipay request: pbid for packages, otherwise coin = price *
        // coinRate.
        if (pbid > 0) {
            params.put("pbid", "" + pbid);
        } else {
            params.put("coin", String.valueOf(price * coinRate));
        }
        ApiClient.post(UrlConfig.getApiUrl("/pay/newWxPay"), new RequestParams(params), new JsonResponseHandler(WeChatResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    WeChatResponse res = (WeChatResponse) response;
                    if (res.getData() != null) {
                        WeChatResponse.WeChatData data = res.getData();
                        // Paying stays true after the hand-off to WeChat; it is released in
                        // onResume when the user comes back.
                        payWithWeChat(data);
                        return;
                    }
                }
                CommonUtils.showToast(response.getMsg());
                paying = false;
            }

            @Override
            public void onFailure(Throwable error) {
                paying = false;
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    public void payWithWeChat(WeChatResponse.WeChatData data) {
        String state = data.getReturn_msg();
        // Only a return_msg of "OK" starts the payment; any other value shows the signature error
        // toast and leaves paying set until the next resume.
        if (state.equals("OK")) {
            try {
                if (null != wxApi) {
                    // The old registration is dropped before re-registering with the app id from
                    // the order, and any exception is only logged so the payment still proceeds.
                    wxApi.unregisterApp();
                }
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }
            wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), data.getAppid());
            wxApi.registerApp(data.getAppid());

            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getMch_id();
            req.prepayId = data.getPrepay_id();
            // The request fields are copied from the server order, except for packageValue, which
            // is the fixed value the WeChat SDK expects.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = data.getNonce_str();
            req.timeStamp = data.getTimestamp();
            req.sign = data.getSign();
            req.extData = "app data"; // optional
            wxApi.sendReq(req);
        } else {
            CommonUtils.showToast(getString(R.string.pay_result_signature));
        }
    }

    public void promptInstallWeChat() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addTextContent("未安装微信,是否马上下载");
        // The confirm button closes the dialog and opens the WeChat site with a standard VIEW
        // intent, which normally goes to a browser; cancel only closes the dialog.
        dialog.setPositiveButton(getResources().getString(R.string.btn_ok), v -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri url = Uri.parse("http://weixin.qq.com");
            intent.setData(url);
            startActivity(intent);
        });
        dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), v -> {
            dialog.dismiss();
        });
        dialog.show();
    }
    //endregion

    //region 华为支付
    private void payHuawei(long price, int pbid) {
        // Same single-flight guard as the other modes.
        if (paying) {
            return;
        }
        paying = true;
        requestHuaweiOrder(price, pbid);
    }

    private void requestHuaweiOrder(long price, int pbid) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", "" + roomId);
        params.put("total_fee", String.valueOf(price));
        // Sent with the same parameters as the other two order requests.
        if (pbid > 0) {
            params.put("pbid", "" + pbid);
        } else {
            params.put("coin", String.valueOf(price * coinRate));
        }
        ApiClient.post(UrlConfig.getApiUrl("/pay/huaweipay_trade"), new RequestParams(params), new JsonResponseHandler(HuaweiPayResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    HuaweiPayResponse res = (HuaweiPayResponse) response;
                    if (res.getData() != null) {
                        HuaweiPayResponse.HuaweiPayData data = res.getData();
                        // On a usable response, resetPaying is the only step taken, and it
                        // releases the guard.
                        resetPaying(data);
                        return;
                    }
                }
                CommonUtils.showToast(response.getMsg());
                paying = false;
            }

            @Override
            public void onFailure(Throwable error) {
                paying = false;
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Releases the in-flight guard; the order data passed in is not read.
     */
    private void resetPaying(HuaweiPayResponse.HuaweiPayData data) {
        paying = false;
    }
    //endregion
}
