package com.zenroro.club.sv.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZhimaVerifyActivityTest {

    private static ZhimaVerifyActivity open() {
        // With the "zhima" extra set to true the verify button shows. Without it the button is
        // GONE.
        return Robolectric.buildActivity(ZhimaVerifyActivity.class, new Intent().putExtra("zhima", true)).setup().get();
    }

    @Test
    public void anAlipayAuthorisationVerifiesTheAccount() throws Exception {
        TestSupport.server();
        Map<String, Object> me = TestSupport.login(2, "Amy");
        ZhimaVerifyActivity zhima = open();
        // Queues the code for the next authorization. It must come before the tap that starts it.
        AuthTask.authorizeNextForTest("auth-code-1");

        zhima.findViewById(R.id.starVerfy_btn).performClick();

        // Uses Integer.valueOf(1).equals because "zhima" stays null until it is set.
        TestSupport.waitFor(() -> Integer.valueOf(1).equals(me.get("zhima")));
        assertEquals(1, me.get("userverify"));
        TestSupport.waitFor(zhima::isFinishing);
    }

    @Test
    public void withoutAlipaysConsentNothingIsVerified() throws Exception {
        TestSupport.server();
        Map<String, Object> me = TestSupport.login(2, "Amy");
        ZhimaVerifyActivity zhima = open();

        // No code is queued, so authorization fails: a toast starting with 授权失败 appears, nothing
        // is saved and the screen stays.
        zhima.findViewById(R.id.starVerfy_btn).performClick();

        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("授权失败"));
        assertNull(me.get("zhima"));
        assertFalse(zhima.isFinishing());
    }

    @Test
    public void theVerifyButtonOnlyShowsInZhimaMode() throws Exception {
        TestSupport.server();
        TestSupport.login(2, "Amy");
        ZhimaVerifyActivity plain = Robolectric.buildActivity(ZhimaVerifyActivity.class).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.starVerfy_btn).getVisibility());
    }
}
