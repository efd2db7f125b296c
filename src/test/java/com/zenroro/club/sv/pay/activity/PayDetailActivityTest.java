package com.zenroro.club.sv.pay.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayDetailActivityTest {

    /**
     * One paid and one unpaid order are seeded for the same user. Only the paid one may become a
     * row, so the adapter count must be 1, not 2.
     */
    @Test
    public void onlyPaidOrdersAreListedAsRecharges() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> user = TestSupport.login(1, "Spender");
        server.settings.orders.add(order(user, "T-paid", true, 300, "2024-05-01 10:00:00"));
        server.settings.orders.add(order(user, "T-open", false, 60, "2024-05-02 10:00:00"));

        final PayDetailActivity activity = Robolectric.buildActivity(PayDetailActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.recharge_detail_list);
        // The list fills only after the orders are fetched, so asserting before the first row
        // exists would see an empty list.
        TestSupport.waitFor(() -> list.getChildCount() > 0);

        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        // The row shows only the date part of the timeline: "2024-05-01" from "2024-05-01
        // 10:00:00".
        assertEquals("2024-05-01", ((TextView) row.findViewById(R.id.gold_detail_date)).getText().toString());
        assertEquals("300", ((TextView) row.findViewById(R.id.gold_detail_content)).getText().toString());
        assertEquals("支付宝", ((TextView) row.findViewById(R.id.gold_detail_balance)).getText().toString());
    }

    /**
     * total_fee is coin / 10 in integer division, so 300 coins gives 30 and 60 gives 6.
     */
    private static Map<String, Object> order(Map<String, Object> user, String id, boolean paid, int coin, String time) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("uid", user.get("uid"));
        order.put("channel", "支付宝");
        order.put("total_fee", coin / 10);
        order.put("coin", coin);
        order.put("pbid", 0);
        order.put("sign", id);
        order.put("paid", paid);
        order.put("timeline", time);
        return order;
    }
}
