package com.zenroro.club.sv.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.banner.JumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    private static ReportActivity open(int uid) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The route takes the target uid as a string.
        JumpRouter.handleRoute(new WeakReference<Context>(host), "report", "" + uid);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    @Test
    public void aReportWithItsReasonAndTheBlacklistChoiceReachesTheServer() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> me = TestSupport.login(1, "Tom");
        int target = (Integer) server.newUser().get("uid");
        // Reports pile up on the server, so the count taken before marks the index of this test's
        // report.
        int before = server.calls.reports.size();
        final ReportActivity report = open(target);
        final ListView reasons = (ListView) report.findViewById(R.id.report_list);
        // Waits until the reasons load and position 1 exists.
        TestSupport.waitFor(() -> reasons.getAdapter().getCount() > 2);

        // The reason at position 1 is sent as rid 2.
        reasons.performItemClick(null, 1, 1);
        report.findViewById(R.id.report_black_choice).performClick();
        report.findViewById(R.id.report_btn).performClick();
        // Submitting needs confirmation in a dialog. Without the positive tap nothing is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();

        TestSupport.waitFor(report::isFinishing);
        Map<String, Object> sent = server.calls.reports.get(before);
        assertEquals(me.get("uid"), sent.get("uid"));
        assertEquals(target, sent.get("touid"));
        assertEquals(2, sent.get("rid"));
        assertEquals(1, sent.get("is_black"));
        assertTrue(server.settings.blacklists.get((Integer) me.get("uid")).contains(target));
    }

    @Test
    public void noReportLeavesWithoutAReason() throws Exception {
        ApiServer server = TestSupport.server();
        TestSupport.login(1, "Tom");
        int before = server.calls.reports.size();
        final ReportActivity report = open((Integer) server.newUser().get("uid"));
        TestSupport.waitFor(() -> ((ListView) report.findViewById(R.id.report_list)).getAdapter().getCount() > 2);

        // With no reason chosen, submit is refused: a toast appears, the screen stays and no
        // report is recorded.
        report.findViewById(R.id.report_btn).performClick();

        assertEquals("请选择举报理由", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        assertEquals(before, server.calls.reports.size());
    }
}
