package com.zenroro.club.sv.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.mi.xiong.R;
import com.mi.xiong.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.bean.http.pay.PayProportionResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.login.account.LoginManager;
import com.zenroro.club.sv.my.activity.LoveRecordActivity;
import com.zenroro.club.sv.pay.PayFlags;
import com.zenroro.club.sv.pay.adapter.PayAdapter;
import com.zenroro.club.sv.pay.adapter.PayGiftPkgAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private ApiServer server;
    private Map<String, Object> user;
    private ActivityController<PayActivity> controller;
    private PayActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        user = TestSupport.login(1, "Payer");
        // The start config names the recharge platforms: Alipay and WeChat.
        LoginManager.getInstance().applyConfig(new Gson().fromJson("{\"czpt\":[0,1]}", PayProportionResponse.PayBean.class));
        // The flag is static and survives between tests. It is cleared so the WeChat test's
        // assertTrue reflects only its own payment.
        PayFlags.enabled = false;
        // the device remembers the mode of its last payment, maybe another test's: Alipay (0) again
        UserState.getInstance().getSettings().put("pay_mode_save", 0);
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(PayActivity.class).setup();
        activity = controller.get();
        // The price list binds one child more than the server's price count. Waiting for that
        // count means the answer is bound, not just the adapter set.
        TestSupport.waitFor(() -> page(PayAdapter.class) != null
                && page(PayAdapter.class).getChildCount() == server.settings.prices.size() + 1);
    }

    /** The page whose list the given adapter fills: prices (PayAdapter) or packages (PayGiftPkgAdapter). */
    private RecyclerView page(Class<?> adapterType) {
        ViewPager pager = activity.findViewById(R.id.pay_content_viewpager);
        // A ViewPager holds only the pages it has built, in the order it built them, so a page is
        // found by its adapter type rather than its position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.pay_recyclerview);
            if (list != null && adapterType.isInstance(list.getAdapter())) {
                return list;
            }
        }
        return null;
    }

    /** Read while the app may post: the stand-in answers one request at a time, under its own lock. */
    private List<Map<String, Object>> ordersOfUser() {
        List<Map<String, Object>> mine = new ArrayList<>();
        // Copied under the lock, so callers can use the list after the lock is released.
        synchronized (server) {
            for (Map<String, Object> order : server.settings.orders) {
                if (order.get("uid").equals(user.get("uid"))) {
                    mine.add(order);
                }
            }
        }
        return mine;
    }

    @Test
    public void thePriceListAndPackagesComeFromTheServerAndAnAlipayOrderStaysUnpaid() throws Exception {
        Map<String, Object> pkg = new LinkedHashMap<>();
        pkg.put("id", 7);
        pkg.put("title", "新人礼包");
        pkg.put("paycoin", 30);
        pkg.put("coin", 400);
        pkg.put("countdown", 3600);
        server.settings.packages.add(pkg);
        open();

        View sixYuan = page(PayAdapter.class).getChildAt(0);
        // The first price row is 6 yuan for 60 energy.
        assertEquals("60能量", ((TextView) sixYuan.findViewById(R.id.recharge_item_energy)).getText().toString());
        assertEquals("6元", ((TextView) sixYuan.findViewById(R.id.recharge_item_price)).getText().toString());
        TestSupport.waitFor(() -> page(PayGiftPkgAdapter.class) != null && page(PayGiftPkgAdapter.class).getChildCount() == 1);
        View card = page(PayGiftPkgAdapter.class).getChildAt(0);
        assertEquals("新人礼包", ((TextView) card.findViewById(R.id.recharge_gift_pkg_item_title)).getText().toString());
        // This follows from the saved mode 0 set in setUp.
        assertEquals("支付宝支付", ((TextView) activity.findViewById(R.id.pay_mode_select_title)).getText().toString());

        sixYuan.performClick();
        // Nothing pays the order, so Alipay ends in a cancel and the order made by the tap stays
        // unpaid.
        TestSupport.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, ordersOfUser().size());
        Map<String, Object> order = ordersOfUser().get(0);
        assertEquals(6, order.get("total_fee"));
        assertFalse((Boolean) order.get("paid"));
        // The wallet never gains a coin field, so nothing was credited.
        assertEquals(null, user.get("coin"));
    }

    @Test
    public void anOrderTheTestPaysTurnsPaidThroughTheAppsVerificationAndReachesTheWallet() throws Exception {
        open();
        // Called before the tap that creates the order.
        PayTask.payNextOrderForTest(activity);
        page(PayAdapter.class).getChildAt(1).performClick();
        // Polled until the server marks the order paid.
        TestSupport.waitFor(() -> !ordersOfUser().isEmpty() && (Boolean) ordersOfUser().get(0).get("paid"));

        assertEquals(300, user.get("coin"));
        // The energy label is read again only after a pause and resume.
        controller.pause().resume();
        final TextView energy = activity.findViewById(R.id.pay_my_energy_num);
        TestSupport.waitFor(() -> "300".equals(energy.getText().toString()));
    }

    @Test
    public void aWeChatPaymentWeChatAnswersPaidCreditsTheWalletAndShowsInItsRecord() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registered before the activity opens, so the device reports WeChat as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        open();
        activity.findViewById(R.id.pay_mode_select).performClick();
        Dialog modes = ShadowDialog.getLatestDialog();
        RecyclerView modeList = modes.findViewById(R.id.dialog_recharge_mode_select_list);
        // Two modes, matching the two platforms in the start config.
        TestSupport.waitFor(() -> modeList.getChildCount() == 2);
        modeList.getChildAt(1).performClick();
        assertEquals("微信支付", ((TextView) activity.findViewById(R.id.pay_mode_select_title)).getText().toString());

        page(PayAdapter.class).getChildAt(0).performClick();
        TestSupport.waitFor(() -> !ordersOfUser().isEmpty());
        // The order stays unpaid until WeChat's answer below.
        assertFalse((Boolean) ordersOfUser().get(0).get("paid"));
        // Polled until it returns true, because the order can exist on the server before the app
        // has reached WeChat.
        TestSupport.waitFor(() -> WXAPIFactory.answerPayForTest(0));
        // Robolectric only records started activities, so the answer's entry activity is built by
        // hand from its intent.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertTrue(PayFlags.enabled);

        // Resuming turns the set flag into the success toast and clears it.
        controller.pause().resume();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(PayFlags.enabled);
        // the first recharge of 6 yuan: 60 energy and its rebate of 50 percent
        final TextView energy = activity.findViewById(R.id.pay_my_energy_num);
        TestSupport.waitFor(() -> "90".equals(energy.getText().toString()));
        activity.findViewById(R.id.top_right_text).performClick();
        // Built from the intent that the top-right tap started.
        LoveRecordActivity records = Robolectric.buildActivity(LoveRecordActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.love_record_list);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("微信充值", ((TextView) list.getChildAt(0).findViewById(R.id.record_title)).getText().toString());
        // One record holds the 60 energy and its 30 rebate together: +90.
        assertEquals("+90能量", ((TextView) list.getChildAt(0).findViewById(R.id.record_msg)).getText().toString());
    }

    @Test
    public void beansExchangeForEnergyUpToWhatTheWalletHolds() throws Exception {
        // With 50 beans, 80 is more than the wallet holds. A request for 30 leaves 20 beans and
        // adds 30 energy.
        user.put("bean", 50);
        open();
        ((ViewPager) activity.findViewById(R.id.pay_content_viewpager)).setCurrentItem(2);
        // The convert page sits third (index 2) and is built only after the switch, so its field
        // is waited for.
        TestSupport.waitFor(() -> activity.findViewById(R.id.pay_convert_edittext) != null);
        EditText amount = activity.findViewById(R.id.pay_convert_edittext);
        amount.setText("80");
        activity.findViewById(R.id.pay_convert_btn).performClick();
        TestSupport.waitFor(() -> "甜豆不足".equals(ShadowToast.getTextOfLatestToast()));

        amount.setText("30");
        activity.findViewById(R.id.pay_convert_btn).performClick();
        final TextView beans = activity.findViewById(R.id.pay_my_love_num);
        TestSupport.waitFor(() -> "20".equals(beans.getText().toString()));
        assertEquals("30", ((TextView) activity.findViewById(R.id.pay_my_energy_num)).getText().toString());
        // The server's record drops to 20 as well, not only the label.
        assertEquals(20, user.get("bean"));
    }
}
