package com.zenroro.club.sv.common.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.appfaceauth.activity.AppfaceAuthActivity;
import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.my.activity.IncomeDetailActivity;
import com.zenroro.club.sv.my.activity.LoveRecordActivity;
import com.zenroro.club.sv.my.activity.VoiceShowActivity;
import com.zenroro.club.sv.pay.activity.PayActivity;
import com.zenroro.club.sv.room.activity.LiveApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class JumpRouterTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The wallet route depends on who is logged in: user 2 here gets the income detail, and
        // user 1 later gets the love record.
        TestSupport.login(2, "Lily");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The host is held weakly as the route expects; the started intent is read back from the
     * shadow and is null if nothing started.
     */
    private Intent route(String name, String args) {
        JumpRouter.handleRoute(new WeakReference<Context>(host), name, args);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void routesReachTheirScreens() {
        // Routes that take no arguments get null args.
        Intent home = route("usercenter", null);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("my", home.getStringExtra("tab"));

        // The args string "2" must arrive as the int extra "tab".
        Intent pay = route("pay", "2");
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("tab", 0));

        Intent auth = route("appface_auth", "1");
        // The auth intent is launched for real to check that the screen built from it shows the
        // expected title.
        AppfaceAuthActivity screen = Robolectric.buildActivity(AppfaceAuthActivity.class, auth).setup().get();
        assertEquals("头像认证", ((TextView) screen.findViewById(R.id.top_title)).getText().toString());
    }

    @Test
    public void theWalletRouteOpensTheSpendingRecordForMenAndTheIncomeForWomen() throws Exception {
        assertEquals(IncomeDetailActivity.class.getName(), route("walletrecord", null).getComponent().getClassName());
        // Logging in again switches the account, so the same route now leads to a different
        // screen.
        TestSupport.login(1, "Tom");
        assertEquals(LoveRecordActivity.class.getName(), route("walletrecord", null).getComponent().getClassName());
    }

    @Test
    public void tappingAVoiceIntroBannerOpensTheVoiceIntro() {
        // The roominfo url names the route that a click on this banner should follow.
        Banner banner = new Gson().fromJson("{\"type\":4,\"ctype\":4,\"title\":\"语音介绍\",\"roominfo\":{\"url\":\"voiceintro\"}}", Banner.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveApplyActivity.class).putExtra("banner", banner);
        LiveApplyActivity screen = Robolectric.buildActivity(LiveApplyActivity.class, intent).setup().get();

        ((ViewPager) screen.findViewById(R.id.banner_viewpager)).getChildAt(0).performClick();

        // Clicking the first page of the banner pager must start the voice intro screen.
        assertEquals(VoiceShowActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
