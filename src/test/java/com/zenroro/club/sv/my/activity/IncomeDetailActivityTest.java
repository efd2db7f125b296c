package com.zenroro.club.sv.my.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.url.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** The wallet's records, twenty a page: a woman's income, a row a day, and one's energy records. */
@RunWith(RobolectricTestRunner.class)
public class IncomeDetailActivityTest {

    @Test
    public void theNextDaysShowWhenSheScrollsToTheEndAgainOnceBackOnline() throws Exception {
        ApiServer server = TestSupport.server();
        int uid = (Integer) TestSupport.login(2, "小美").get("uid");
        // Gifts on 21 days, one more than a page holds.
        for (int i = 0; i < 21; i++) {
            server.my.addWalletRecord(uid, "收到礼物", 100 + i, 2);
            List<Map<String, Object>> records = server.my.walletRecords.get(uid);
            records.get(records.size() - 1).put("time", System.currentTimeMillis() - (20 - i) * 24L * 3600 * 1000);
        }
        IncomeDetailActivity income = Robolectric.buildActivity(IncomeDetailActivity.class).setup().get();
        ListView list = (ListView) income.findViewById(R.id.newrecord_lv);
        TestSupport.waitFor(() -> days(list) == 20);

        ConnectivityManager connectivity = (ConnectivityManager) income.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        scrollTo(list, list.getCount() - 1);
        network.setActiveNetworkInfo(connected);
        scrollTo(list, 0);
        scrollTo(list, list.getCount() - 1);

        TestSupport.waitFor(() -> days(list) == 21);
    }

    @Test
    public void theNextEnergyRecordsShowWhenHeScrollsToTheEndAgainOnceBackOnline() throws Exception {
        ApiServer server = TestSupport.server();
        int uid = (Integer) TestSupport.login(1, "阿明").get("uid");
        for (int i = 0; i < 21; i++) {
            server.my.addWalletRecord(uid, "微信充值", 60 + i, 1);
        }
        LoveRecordActivity energy = Robolectric.buildActivity(LoveRecordActivity.class).setup().get();
        ListView list = (ListView) energy.findViewById(R.id.love_record_list);
        TestSupport.waitFor(() -> list.getCount() == 20);

        UrlConfig.setDomains("http://localhost:1", "http://localhost:1", "http://localhost:1");
        scrollTo(list, list.getCount() - 1);
        TestSupport.waitFor(() -> energy.getString(R.string.fail_to_net).equals(ShadowToast.getTextOfLatestToast()));
        UrlConfig.setDomains(server.url(), server.url(), server.url());
        scrollTo(list, 0);
        scrollTo(list, list.getCount() - 1);

        TestSupport.waitFor(() -> list.getCount() == 21);
    }

    private static void scrollTo(ListView list, int position) {
        list.smoothScrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static int days(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
