package com.zenroro.club.sv.pay.activity;

import android.widget.TextView;

import com.google.gson.Gson;
import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.bean.http.pay.PayProportionResponse;
import com.zenroro.club.sv.login.account.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayDialogActivityTest {

    /**
     * The first tap is made while the first price is off the server's list, so its order is
     * refused. The second tap, made after the price is put back, must still go through.
     */
    @Test
    public void aRefusedOrderLeavesTheButtonsUsableForTheNextTap() throws Exception {
        final ApiServer server = TestSupport.server();
        // The quick-pay buttons show the first and third price of the server's list.
        server.config.put("pay", Collections.singletonMap("andorid", new int[]{0, 2}));
        Map<String, Object> user = TestSupport.login(1, "Quick");
        LoginManager.getInstance().applyConfig(new Gson().fromJson("{\"czpt\":[0]}", PayProportionResponse.PayBean.class));
        final PayDialogActivity activity = Robolectric.buildActivity(PayDialogActivity.class).setup().get();
        final TextView left = activity.findViewById(R.id.dialog_pay_left_btn_number);
        // Waits for the prices to load. The left button shows the first listed price and the right
        // button the third, following the {0, 2} config above.
        TestSupport.waitFor(() -> "60能量".equals(left.getText().toString()));
        assertEquals("980能量", ((TextView) activity.findViewById(R.id.dialog_pay_right_btn_number)).getText().toString());

        // The first price is taken off the list for the first tap and put back at index 0 before
        // the second, so the list order is restored.
        Map<String, Object> sixYuan = server.settings.prices.remove(0);
        activity.findViewById(R.id.dialog_pay_left_btn_menu).performClick();
        TestSupport.waitFor(() -> "充值金额错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused tap must leave no order at all for this user.
        for (Map<String, Object> order : server.settings.orders) {
            assertFalse(order.get("uid").equals(user.get("uid")));
        }

        server.settings.prices.add(0, sixYuan);
        activity.findViewById(R.id.dialog_pay_left_btn_menu).performClick();
        // The second tap creates an order that is then cancelled, so it stays unpaid and the
        // dialog activity finishes.
        TestSupport.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> order = server.settings.orders.get(server.settings.orders.size() - 1);
        assertEquals(user.get("uid"), order.get("uid"));
        assertEquals(6, order.get("total_fee"));
        assertFalse((Boolean) order.get("paid"));
        assertTrue(activity.isFinishing());
    }
}
