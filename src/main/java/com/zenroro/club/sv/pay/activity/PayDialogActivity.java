/*
 * Presents a bottom-anchored recharge sheet that sells energy either through two fixed-price
 * buttons or through timed gift packages. Payment goes through Alipay, WeChat or the HuaWeiPay
 * mode. On creation it fetches the exchange rate and price list, and only after that succeeds does
 * it fetch the two server-chosen price indexes; gift packages load in parallel into a banner.
 * Every purchase passes through payByMode, which picks the provider from the current payMode and
 * starts a server order request guarded by the shared paying flag. An Alipay result comes back
 * through a Handler on the main thread, and success in any path ends in onPaySuccess, which may
 * show the bought package before finishing.
 */
package com.zenroro.club.sv.pay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.FontTextView;
import com.zenroro.club.sv.base.ui.view.banner.BannerView;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.pay.AlipayResponse;
import com.zenroro.club.sv.bean.http.pay.HuaweiPayResponse;
import com.zenroro.club.sv.bean.http.pay.PayPkgResponse;
import com.zenroro.club.sv.bean.http.pay.PayProportionResponse;
import com.zenroro.club.sv.bean.http.pay.WeChatResponse;
import com.zenroro.club.sv.bean.pay.PayMode;
import com.zenroro.club.sv.bean.pay.PayRebate;
import com.zenroro.club.sv.bean.pay.PayResult;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.banner.JumpRouter;
import com.zenroro.club.sv.common.net.ApiClient;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.url.UrlConfig;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.login.account.WechatConfig;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.pay.PayFlags;
import com.zenroro.club.sv.pay.PayPkgClickListener;
import com.zenroro.club.sv.pay.view.PayModeDialog;
import com.zenroro.club.sv.pay.view.PayPkgDetailDialog;
import com.zenroro.club.sv.pay.view.PayTimeView;
import com.zenroro.club.sv.room.manager.RoomConfig;
import com.zenroro.club.sv.room.manager.RoomStateManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.zenroro.club.sv.utils.DisplayUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于显示充值弹窗
 */
public class PayDialogActivity extends BaseActivity implements OnClickListener, PayPkgClickListener {

    /**
     * The two quick-buy buttons; each shows an energy amount and a yuan price filled in by
     * loadPriceInfo.
     */
    private View leftBtnMenu;
    private View rightBtnMenu;
    private View moreView;
    private TextView leftBtnNumber;
    private TextView leftBtnMoney;
    private TextView rightBtnNumber;
    private TextView rightBtnMoney;
    private BannerView pkgBanner;
    /**
     * Gift packages from the last getalert response; the countdown callback searches this list by
     * id to find the banner position to remove.
     */
    private List<PayPkgResponse.PayPkg> payPkgList;
    /**
     * The package behind the latest package purchase; onPaySuccess shows its detail dialog when
     * this is non-null.
     */
    private PayPkgResponse.PayPkg selectedPkg;

    private View modeSelectLayout;
    private TextView modeSelectTitle;
    private ImageView modeSelectIcon;
    /**
     * The provider used by payByMode; while it is null, taps on any buy control do nothing.
     */
    private PayMode payMode;

    /**
     * Multiplier from a yuan price to energy, taken from pay_cfg; it is 0 until that request
     * succeeds, so every energy figure and coin parameter is 0 before then.
     */
    private int rate;

    /**
     * Yuan prices sent as total_fee by the quick-buy buttons; they stay 0 until loadPriceInfo
     * fills them.
     */
    private int leftPrice;
    private int rightPrice;

    private IWXAPI wxApi;
    /**
     * Set when an order request starts and cleared on every failure path and once a provider takes
     * over, so a second tap while a request is in flight is ignored.
     */
    private boolean paying;

    /**
     * The sign returned with the Alipay order, kept until verifyAlipaySign posts it with the SDK
     * result; it is cleared when that call gets a reply.
     */
    private String signData = "";

    /**
     * Two positions into priceList chosen by the server for the left and right buttons; both
     * default to 0.
     */
    private int[] priceIndexes = new int[2];
    private List<PayRebate> priceList = new ArrayList<>();

    /**
     * Everything runs only when a window exists. The window is shaped as full-width,
     * content-height and pinned to the bottom, and a touch outside finishes the activity. The
     * WeChat API is registered before any order can be placed, views are bound before the network
     * callbacks that write to them, and the stored pay mode is applied last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_pay_layout);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(layoutParams);
            setFinishOnTouchOutside(true);
            wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), WechatConfig.getAppId());
            wxApi.registerApp(WechatConfig.getAppId());
            initViews();

            // loadPriceInfo is chained from this request's success rather than called here,
            // because it needs rate and priceList from this response.
            loadPayConfig();
            loadGiftPkgs();
            payMode = UserState.getInstance().getSelectedPayMode();
            setPayMode(payMode);
        }
    }

    /**
     * A set PayFlags.enabled on return is treated as a completed payment: onPaySuccess runs and
     * the flag is cleared so it fires only once.
     */
    @Override
    protected void onResume() {
        if (PayFlags.enabled) {
            onPaySuccess();
            PayFlags.enabled = false;
        }
        super.onResume();
    }

    /**
     * A new intent delivered to the running instance only refreshes the rate and prices; gift
     * packages and pay mode are left as they are.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadPayConfig();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Back, close and the success paths all end here, so the bottom slide animation is applied to
     * each exit; overridePendingTransition has to follow super.finish to affect this transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * Binds views and click targets. The banner page is screen-wide and 176dp tall, and each page
     * is built by GiftPkgViewFactory.
     */
    private void initViews() {
        findViewById(R.id.dialog_pay_to_task).setOnClickListener(this);
        findViewById(R.id.dialog_pay_close).setOnClickListener(this);
        modeSelectLayout = findViewById(R.id.dialog_pay_mode_select);
        modeSelectLayout.setOnClickListener(this);
        modeSelectTitle = (TextView) findViewById(R.id.dialog_pay_mode_select_title);
        modeSelectIcon = (ImageView) findViewById(R.id.dialog_pay_mode_select_icon);

        leftBtnMenu = findViewById(R.id.dialog_pay_left_btn_menu);
        leftBtnNumber = (TextView) findViewById(R.id.dialog_pay_left_btn_number);
        leftBtnMoney = (TextView) findViewById(R.id.dialog_pay_left_btn_money);
        leftBtnMenu.setOnClickListener(this);
        rightBtnMenu = findViewById(R.id.dialog_pay_right_btn_menu);
        rightBtnNumber = (TextView) findViewById(R.id.dialog_pay_right_btn_number);
        rightBtnMoney = (TextView) findViewById(R.id.dialog_pay_right_btn_money);
        rightBtnMenu.setOnClickListener(this);

        moreView = findViewById(R.id.dialog_pay_more);
        moreView.setOnClickListener(this);

        pkgBanner = (BannerView) findViewById(R.id.dialog_pay_pkg_banner);
        pkgBanner.setViewPagerLayoutParams((int) DisplayUtils.screenWidth, ScreenUtil.dip2px(176));
        pkgBanner.setViewFactory(new GiftPkgViewFactory());
    }

    /**
     * The quick-buy buttons pass pkgId 0, so the order is priced by coin instead of by package.
     * The mode selector opens PayModeDialog seeded with the current mode and applies whatever is
     * picked. The task entry routes to the task page and closes this sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_pay_close:
                finish();
                break;
            case R.id.dialog_pay_more:
                startActivity(new Intent(this, PayActivity.class));
                break;
            case R.id.dialog_pay_left_btn_menu:
                payByMode(leftPrice, 0);
                break;
            case R.id.dialog_pay_right_btn_menu:
                payByMode(rightPrice, 0);
                break;
            case R.id.dialog_pay_mode_select:
                PayModeDialog dialog = new PayModeDialog(this, payMode);
                dialog.setOnPayModeClickListener(new PayModeDialog.OnPayModeClickListener() {
                    @Override
                    public void onClick(PayMode mode) {
                        setPayMode(mode);
                    }
                });
                dialog.show();
                break;
            case R.id.dialog_pay_to_task:
                JumpRouter.handleRoute(new WeakReference<Context>(this), "task", null);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the mode and mirrors it in the selector. Null clears the icon (resource 0) and the
     * title, and it also makes payByMode do nothing.
     */
    private void setPayMode(PayMode payMode) {
        this.payMode = payMode;
        if (payMode == null) {
            modeSelectIcon.setImageResource(0);
            modeSelectTitle.setText("");
        } else {
            modeSelectIcon.setImageResource(payMode.getRedId());
            modeSelectTitle.setText(payMode.getName());
        }
    }

    /**
     * Requests the rate and price list for the login channel. A network failure dismisses the
     * progress dialog and shows the network error toast.
     */
    private void loadPayConfig() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("channel", "" + LoginManager.getInstance().getChannel());
        ApiClient.post(UrlConfig.getApiUrl("/pay/pay_cfg"), new RequestParams(params), new JsonResponseHandler(PayProportionResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 with non-null data updates rate and priceList; any other reply
                // keeps the old values, and the price request is not made.
                if (response.getResult() == 1) {
                    PayProportionResponse payProportionResponse = (PayProportionResponse) response;
                    if (payProportionResponse.getData() != null) {
                        rate = payProportionResponse.getData().getRate();
                        priceList = payProportionResponse.getData().getPrice_list();
                        loadPriceInfo();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissProgerssDialog();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Fetches which two price-list entries to show and writes their price and energy into the
     * buttons. It runs only after loadPayConfig has filled rate and priceList.
     */
    private void loadPriceInfo() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        ApiClient.post(UrlConfig.getApiUrl("/cfg/initCfg"), new RequestParams(params), new JsonResponseHandler(PayProportionResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                PayProportionResponse payProportionResponse = (PayProportionResponse) response;
                if (response.getResult() == 1) {
                    if (payProportionResponse.getData() != null && payProportionResponse.getData().getPay() != null) {
                        if (payProportionResponse.getData().getPay().getAndorid() != null) {
                            // Each index is used directly into priceList, so both must lie within
                            // the list returned by pay_cfg.
                            priceIndexes = payProportionResponse.getData().getPay().getAndorid();

                            // The int arithmetic before the unit text is evaluated first and then
                            // concatenated. Energy = price*rate + price*rate*rebate/100 with
                            // integer division. Price 6, rate 10, rebate 20 gives 60 + 12 = 72;
                            // price 1, rate 10, rebate 15 gives 10 + 1 = 11, with the fraction
                            // dropped.
                            if (priceList.get(priceIndexes[0]).getRebate() > 0) {
                                leftPrice = priceList.get(priceIndexes[0]).getPrice();
                                leftBtnNumber.setText(String.valueOf(leftPrice * rate * priceList.get(priceIndexes[0]).getRebate() / 100 + leftPrice * rate + "能量"));
                                leftBtnMoney.setText(String.valueOf(leftPrice + "元"));
                            } else if (priceList.get(priceIndexes[0]).getRebate() == 0){
                                leftPrice = priceList.get(priceIndexes[0]).getPrice();
                                leftBtnNumber.setText(String.valueOf(leftPrice * rate + "能量"));
                                leftBtnMoney.setText(String.valueOf(leftPrice + "元"));
                            }

                            if (priceList.get(priceIndexes[1]).getRebate() > 0) {
                                rightPrice = priceList.get(priceIndexes[1]).getPrice();
                                rightBtnNumber.setText(String.valueOf(rightPrice * rate * priceList.get(priceIndexes[1]).getRebate() / 100 + rightPrice * rate + "能量"));
                                rightBtnMoney.setText(String.valueOf(rightPrice + "元"));
                            } else {
                                rightPrice = priceList.get(priceIndexes[1]).getPrice();
                                rightBtnNumber.setText(String.valueOf(rightPrice * rate + "能量"));
                                rightBtnMoney.setText(String.valueOf(rightPrice + "元"));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Entry point for package purchases from banner cards and from the detail dialog. Remembering
     * the package lets onPaySuccess show it. A null package sends pkgId 0, which makes the order
     * request send coin instead of pbid.
     */
    @Override
    public void onPayPkgSelected(int paycoin, PayPkgResponse.PayPkg payPkg) {
        selectedPkg = payPkg;
        payByMode(paycoin, payPkg == null? 0 : payPkg.getId());
    }

    /**
     * Requests the timed gift packages for the login channel and hands them to the banner. Both
     * outcomes dismiss the progress dialog.
     */
    private void loadGiftPkgs() {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("channel", "" + LoginManager.getInstance().getChannel());
        ApiClient.post(UrlConfig.getApiUrl("/u/pb/getalert"), new RequestParams(params), new JsonResponseHandler(PayPkgResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgerssDialog();
                if (response.getResult() == 1) {
                    PayPkgResponse payPkgResponse = (PayPkgResponse) response;
                    // The banner is made visible only for a non-empty list; otherwise it keeps
                    // whatever visibility the layout gives it.
                    if (payPkgResponse.getData() != null && payPkgResponse.getData().getList() != null && payPkgResponse.getData().getList().size() > 0) {
                        pkgBanner.setVisibility(View.VISIBLE);
                        payPkgList = payPkgResponse.getData().getList();
                        // All packages get one shared timestamp taken when the response arrives,
                        // and PayTimeView receives it with each countdown as the reference moment.
                        long countdownGetTime = System.currentTimeMillis();
                        for (PayPkgResponse.PayPkg payPkg : payPkgList) {
                            payPkg.setCountdownGetTime(countdownGetTime);
                        }
                        pkgBanner.setDataList(payPkgList);
                        pkgBanner.start();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissProgerssDialog();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Dispatches by payMode; null or an unmatched mode does nothing. WeChat first checks that the
     * app is installed and, if it is not, offers the download dialog without starting an order.
     */
    private void payByMode(int payCoin, int pkgId) {
        if (payMode == null) {
            return;
        }
        if (payMode == PayMode.AliPay) {
            payAliPay(payCoin, pkgId);
        } else if (payMode == PayMode.WechatPay) {
            if (!wxApi.isWXAppInstalled()) {
                showWechatNotInstalledDialog();
            } else {
                payWechat(payCoin, pkgId);
            }
        } else if (payMode == PayMode.HuaWeiPay) {
            payHuawei(payCoin, pkgId);
        }
    }

    /**
     * Clears RoomConfig.hasFirstPay and stores the mode's id under pay_mode_save in the user
     * settings. When a package was bought, it waits for that package's detail dialog to be
     * dismissed before finishing; otherwise it finishes at once. It reads payMode, so a mode must
     * be set when it runs.
     */
    private void onPaySuccess() {
        RoomConfig.hasFirstPay = false;
        CommonUtils.showToast("支付成功");
        UserState.getInstance().getSettings().put("pay_mode_save", payMode.getId());
        if (selectedPkg != null) {
            PayPkgDetailDialog dialog = new PayPkgDetailDialog(this, selectedPkg, null);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Builds one banner page per PayPkg; create casts each item, so the banner data list must hold
     * only PayPkg objects.
     */
    private class GiftPkgViewFactory implements BannerView.ViewFactory {
        @Override
        public View create(Object item, int position, ViewGroup container) {
            return createItemView((PayPkgResponse.PayPkg) item, position, container);
        }

        /**
         * Fills in the title, countdown, header colour, yuan price and up to four reward cells.
         * Tapping the card buys the package; tapping tips opens its detail dialog.
         */
        public View createItemView(final PayPkgResponse.PayPkg pkg, int position, ViewGroup container) {
            View view = LayoutInflater.from(PayDialogActivity.this).inflate(R.layout.dialog_pay_gift_pkg_item_layout, null);
            TextView titleView = view.findViewById(R.id.dialog_pay_gift_pkg_item_title);
            PayTimeView timeView = view.findViewById(R.id.dialog_pay_gift_pkg_item_time);
            FontTextView priceView = view.findViewById(R.id.dialog_pay_gift_pkg_item_price);
            View tips = view.findViewById(R.id.dialog_pay_gift_pkg_item_tips);

            View cell1 = view.findViewById(R.id.dialog_pay_gift_pkg_item_cell1);
            ImageView cell1Icon = (ImageView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell1_icon);
            TextView cell1Energy = (TextView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell1_energy);

            View cell2 = view.findViewById(R.id.dialog_pay_gift_pkg_item_cell2);
            ImageView cell2Icon = (ImageView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell2_icon);
            TextView cell2Energy = (TextView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell2_energy);

            View cell3 = view.findViewById(R.id.dialog_pay_gift_pkg_item_cell3);
            ImageView cell3Icon = (ImageView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell3_icon);
            TextView cell3Energy = (TextView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell3_energy);

            View cell4 = view.findViewById(R.id.dialog_pay_gift_pkg_item_cell4);
            ImageView cell4Icon = (ImageView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell4_icon);
            TextView cell4Energy = (TextView) view.findViewById(R.id.dialog_pay_gift_pkg_item_cell4_energy);

            ImageView addIcon1 = (ImageView) view.findViewById(R.id.dialog_pay_gift_pkg_item_add_icon1);
            ImageView addIcon2 = (ImageView) view.findViewById(R.id.dialog_pay_gift_pkg_item_add_icon2);
            ImageView addIcon3 = (ImageView) view.findViewById(R.id.dialog_pay_gift_pkg_item_add_icon3);

            titleView.setText(pkg.getTitle());
            // When a card's countdown ends, the package with that id is removed from the banner by
            // its position in payPkgList, and the banner is hidden once that list is empty.
            timeView.setup(pkg.getSubtitle(), pkg.getCountdown(), pkg.getCountdownGetTime(), pkg.getId(), new PayTimeView.CountdownListener() {
                @Override
                public void onCountdownFinish(int pkgId) {
                    for (int i = 0; i < payPkgList.size(); ++i) {
                        if (payPkgList.get(i).getId() == pkgId) {
                            pkgBanner.removeItem(i);
                            break;
                        }
                    }
                    if (payPkgList.size() == 0) {
                        pkgBanner.setVisibility(View.GONE);
                    }
                }
            });
            // The header gets a custom rectangle only for a non-empty bgcolor; otherwise the stock
            // rounded drawable is used.
            if (!TextUtils.isEmpty(pkg.getBgcolor())) {
                GradientDrawable background = new GradientDrawable();
                background.setShape(GradientDrawable.RECTANGLE);
                // The eight radii are four x/y pairs in the order top-left, top-right,
                // bottom-right, bottom-left, so only the top corners are rounded, by 15dp each.
                background.setCornerRadii(new float[] {
                        ScreenUtil.dip2px(15),
                        ScreenUtil.dip2px(15),
                        ScreenUtil.dip2px(15),
                        ScreenUtil.dip2px(15),
                        0,
                        0,
                        0,
                        0
                });
                // Color.parseColor throws IllegalArgumentException if bgcolor is not a recognised
                // colour string; the default background is then used.
                try {
                    background.setColor(Color.parseColor(pkg.getBgcolor()));
                    titleView.setBackground(background);
                } catch (IllegalArgumentException e) {
                    titleView.setBackgroundResource(R.drawable.shape_rect_corners_15_main_top);
                }
            } else {
                titleView.setBackgroundResource(R.drawable.shape_rect_corners_15_main_top);
            }
            priceView.setText("\u00A5 " + pkg.getPaycoin());
            // All cells and plus icons are reset to hidden first, so that only as many as the
            // detail list holds are shown, whatever the layout's default.
            cell1.setVisibility(View.GONE);
            cell2.setVisibility(View.GONE);
            cell3.setVisibility(View.GONE);
            cell4.setVisibility(View.GONE);
            addIcon1.setVisibility(View.GONE);
            addIcon2.setVisibility(View.GONE);
            addIcon3.setVisibility(View.GONE);

            List<PayPkgResponse.PayPkgDetail> detail = pkg.getDetail();
            // Details beyond the fourth are not shown. Each extra cell also reveals the plus icon
            // before it: with three details, cells 1 to 3 and plus icons 1 and 2 are visible.
            if (detail != null && detail.size() > 0) {
                final int detailCount = detail.size();
                cell1.setVisibility(View.VISIBLE);
                // Images load with the default gift icon as placeholder, using the context from
                // NimSessionHolder and not this activity.
                CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), detail.get(0).getPic(), R.drawable.default_im_gift_icon, cell1Icon);
                cell1Energy.setText(detail.get(0).getInfo());

                if (detailCount > 1) {
                    addIcon1.setVisibility(View.VISIBLE);
                    cell2.setVisibility(View.VISIBLE);
                    CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), detail.get(1).getPic(), R.drawable.default_im_gift_icon, cell2Icon);
                    cell2Energy.setText(detail.get(1).getInfo());
                }

                if (detailCount > 2) {
                    addIcon2.setVisibility(View.VISIBLE);
                    cell3.setVisibility(View.VISIBLE);
                    CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), detail.get(2).getPic(), R.drawable.default_im_gift_icon, cell3Icon);
                    cell3Energy.setText(detail.get(2).getInfo());
                }

                if (detailCount > 3) {
                    addIcon3.setVisibility(View.VISIBLE);
                    cell4.setVisibility(View.VISIBLE);
                    CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), detail.get(3).getPic(), R.drawable.default_im_gift_icon, cell4Icon);
                    cell4Energy.setText(detail.get(3).getInfo());
                }
            }
            // Passing this activity as the listener lets a purchase made from the detail dialog
            // reach onPayPkgSelected.
            tips.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PayPkgDetailDialog(PayDialogActivity.this, pkg, PayDialogActivity.this).show();
                }
            });
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPayPkgSelected(pkg.getPaycoin(), pkg);
                }
            });
            return view;
        }
    }

    /**
     * Guarded by paying so that a repeated tap while an order is pending is dropped. The flag is
     * later cleared by the order request callbacks or by the SDK result.
     */
    public void payAliPay(long total_fee, int pbid) {
        if (paying) {
            return;
        }
        paying = true;
        requestAlipayOrder(total_fee, pbid);
    }

    /**
     * Asks the server for a signed Alipay order. A package order sends pbid; otherwise it sends
     * coin = total_fee * rate, so a fee of 6 at rate 10 sends coin 60.
     */
    protected void requestAlipayOrder(long total_fee, final int pbId) {
        final HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", "" + RoomStateManager.getInstance().getRoomId());
        params.put("total_fee", String.valueOf(total_fee));
        params.put("paytype", "" + payMode.getId());
        if (pbId > 0) {
            params.put("pbid", "" + pbId);
        } else {
            params.put("coin", String.valueOf(total_fee * rate));
        }
        ApiClient.post(UrlConfig.getApiUrl("/pay/alipay_trade"), new RequestParams(params), new JsonResponseHandler(AlipayResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                int result = response.getResult();
                // On success, sign_data goes to the SDK and sign is kept for verification, while
                // paying stays set until the SDK result arrives. Any other reply clears paying and
                // shows the server message.
                if (result == 1) {
                    AlipayResponse alipayResponse = (AlipayResponse) response;
                    if (alipayResponse.getData() != null) {
                        AlipayResponse.AlipayData data = alipayResponse.getData();
                        startAlipaySdk(data.getSign_data());
                        signData = data.getSign();
                        return;
                    }
                }
                paying = false;
                CommonUtils.showToast(response.getMsg());
            }

            @Override
            public void onFailure(Throwable throwable) {
                paying = false;
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Message tag that payResultHandler uses to recognise Alipay results.
     */
    private final int resultWhat = 1;

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * posted to payResultHandler to be handled on the main thread.
     */
    protected void startAlipaySdk(final String orderString) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(PayDialogActivity.this);
            Map<String, String> result = alipay.payV2(orderString, true);

            Log.i("msp", result.toString());
            Message msg = new Message();
            msg.what = resultWhat;
            msg.obj = result;
            payResultHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there and can
     * update the UI. It clears paying first. Status 9000 takes the success path and passes the SDK
     * result on for verification. 8000, 4000, 6001, 6002 and any other status each show their own
     * toast and then close the sheet.
     */
    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == resultWhat) {
                paying = false;
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                if (TextUtils.equals(resultStatus, "9000")) {
                    RoomConfig.hasFirstPay = false;
                    CommonUtils.showToast("支付成功");
                    onPaySuccess();
                    // verifyAlipaySign runs after onPaySuccess, using the sign still held in
                    // signData for this order.
                    verifyAlipaySign(payResult.getResult());
                } else {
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
                    finish();
                }
            }
        }
    };

    /**
     * Posts the stored sign together with the raw SDK result. The reply's result is not acted on;
     * signData is only reset, so a later order starts empty.
     */
    protected void verifyAlipaySign(String alipayResult) {
        HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("sign", signData);
        params.put("content", alipayResult);
        ApiClient.post(UrlConfig.getApiUrl("/pay/isverify"), new RequestParams(params), new JsonResponseHandler(AlipayResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                response.getResult();
                signData = "";
            }

            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Confirm dismisses the dialog and opens a browser view intent on a fixed address; cancel or a
     * touch outside just dismisses it.
     */
    public void showWechatNotInstalledDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addTextContent("未安装微信,是否马上下载");
        dialog.setPositiveButton(getResources().getString(R.string.btn_ok), v -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_uri_browsers = Uri.parse("http://weixin.qq.com");
            intent.setData(content_uri_browsers);
            startActivity(intent);
        });
        dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Same guard as payAliPay: a tap while paying is set is dropped, and the request callbacks
     * clear the flag.
     */
    public void payWechat(long total_fee, int pbid) {
        if (paying) {
            return;
        }
        paying = true;
        requestWechatOrder(total_fee, pbid);
    }

    /**
     * Sends the same parameters as the Alipay order plus deviceSystemName. It sends pbid for
     * packages and otherwise coin = total_fee_paying * rate.
     */
    protected void requestWechatOrder(long total_fee_paying, final int pbid) {
        final HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("roomid", "" + RoomStateManager.getInstance().getRoomId());
        params.put("total_fee", String.valueOf(total_fee_paying));
        params.put("deviceSystemName", "android");
        params.put("paytype", "" + payMode.getId());
        if (pbid > 0) {
            params.put("pbid", "" + pbid);
        } else {
           params.put("coin", String.valueOf(total_fee_paying * rate));
        }
        ApiClient.post(UrlConfig.getApiUrl("/pay/newWxPay"), new RequestParams(params), new JsonResponseHandler(WeChatResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                int result = response.getResult();
                // Only non-null data launches WeChat and returns with paying still set, for
                // launchWechatPay to clear. Every other branch shows a message and clears paying.
                if (result == 1) {
                    WeChatResponse weChatResponse = (WeChatResponse) response;
                    if (weChatResponse.getData() != null) {
                        WeChatResponse.WeChatData data = weChatResponse.getData();
                        launchWechatPay(data);
                        return;
                    }
                    CommonUtils.showToast("服务器请求错误");
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
                paying = false;
            }

            @Override
            public void onFailure(Throwable throwable) {
                paying = false;
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Requires return_msg to be OK before building the request from the server-signed fields.
     * packageValue is the fixed value the WeChat SDK uses for app pay. paying is cleared as soon
     * as the request is sent.
     */
    public void launchWechatPay(WeChatResponse.WeChatData data) {
        if (data.getReturn_msg().equals("OK")) {
            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getMch_id();
            req.prepayId = data.getPrepay_id();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = data.getNonce_str();
            req.timeStamp = data.getTimestamp();
            req.sign = data.getSign();
            req.extData = "app data";
            wxApi.sendReq(req);
            paying = false;
        } else {
            paying = false;
            CommonUtils.showToast(getString(R.string.pay_result_signature));
        }
    }

    /**
     * Same re-entry guard as the other providers, keyed on the shared paying flag.
     */
    private void payHuawei(long total_fee_paying, int pbid) {
        if (paying) {
            return;
        }
        paying = true;
        requestHuaweiOrder(total_fee_paying, pbid);
    }

    /**
     * Unlike the other two orders, it sends no roomid or paytype; it sends pbid for packages and
     * otherwise coin = total_fee * rate. A missing data object or a result other than 1 clears
     * paying and shows the server message.
     */
    private void requestHuaweiOrder(final long total_fee, final int pbid) {
        final HashMap<String, String> params = CommonUtils.getAuthParams();
        params.put("total_fee", String.valueOf(total_fee));
        if (pbid > 0) {
            params.put("pbid", "" + pbid);
        } else {
            params.put("coin", String.valueOf(total_fee * rate));
        }

        ApiClient.post(UrlConfig.getApiUrl("/pay/huaweipay_trade"), new RequestParams(params), new JsonResponseHandler(HuaweiPayResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                int result = response.getResult();
                if (result == 1) {
                    HuaweiPayResponse huaweiPayResponse = (HuaweiPayResponse) response;
                    if (huaweiPayResponse.getData() != null) {
                        HuaweiPayResponse.HuaweiPayData data = huaweiPayResponse.getData();
                        onHuaweiPayData(data);
                    } else {
                        paying = false;
                        CommonUtils.showToast(response.getMsg());
                    }
                } else {
                    paying = false;
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                paying = false;
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void onHuaweiPayData(HuaweiPayResponse.HuaweiPayData huaweiPayData) {
        paying = false;
    }
}
