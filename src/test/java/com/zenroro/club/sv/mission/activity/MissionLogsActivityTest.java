package com.zenroro.club.sv.mission.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.my.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import apiserver.ApiServer;

import static com.zenroro.club.sv.mission.MissionScreens.account;
import static com.zenroro.club.sv.mission.MissionScreens.ask;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pairing logs: each mission someone took is a row with the other side, newest first, ending
 * in a footer; a row opens that person's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionLogsActivityTest {
    private ApiServer server;
    private Map<String, Object> me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.users.clear();
        server.missions.missions.clear();
        me = TestSupport.login(1, "阿明");
        // 100 energy lets every ask below succeed.
        me.put("coin", 100);
    }

    @Test
    public void theLogsListWhoTookMyMissionsNewestFirst() throws Exception {
        Map<String, Object> red = account(server, 2, "小红");
        Map<String, Object> may = account(server, 2, "小美");
        // There are three asks: audio taken at 1000, a video nobody takes, and video taken at
        // 2000. The untaken one has no row, so the 3 items are two rows and the footer.
        taken(ask(server, me, 3), red, 1000L);
        ask(server, me, 4);
        taken(ask(server, me, 4), may, 2000L);

        MissionLogsActivity logs = Robolectric.buildActivity(MissionLogsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) logs.findViewById(R.id.mission_logs_listview);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // RecyclerView builds no rows until it is measured and laid out, so row() would find no
        // view holder without this.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        assertEquals("配对记录", ((TextView) logs.findViewById(R.id.top_title)).getText().toString());
        assertEquals("小美", text(list, 0, R.id.mission_logs_item_nickname));
        assertEquals("视频聊", text(list, 0, R.id.mission_logs_item_btn));
        assertEquals("小红", text(list, 1, R.id.mission_logs_item_nickname));
        assertEquals("语音聊", text(list, 1, R.id.mission_logs_item_btn));
        // The divider shows under the first row but not under the last row before the footer.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.mission_logs_item_line).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.mission_logs_item_line).getVisibility());

        row(list, 1).performClick();
        Intent profile = shadowOf(logs).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // touid defaults to 0, so a missing extra fails.
        assertEquals(red.get("uid"), profile.getIntExtra("touid", 0));
    }

    @Test
    public void noPairsShowTheEmptyNote() throws Exception {
        // A mission asked for but never taken is not a pair, so the list stays empty.
        ask(server, me, 3);
        MissionLogsActivity logs = Robolectric.buildActivity(MissionLogsActivity.class).setup().get();
        TestSupport.waitFor(() -> logs.findViewById(R.id.mission_logs_empty).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, logs.findViewById(R.id.mission_logs_listview).getVisibility());
    }

    /** The woman took the mission at this time. */
    private void taken(int id, Map<String, Object> woman, long time) {
        // This writes the server's record directly, as if she had applied. The time orders the
        // rows.
        Map<String, Object> mission = server.missions.missions.get(id);
        mission.put("state", "applied");
        mission.put("taker", woman.get("uid"));
        mission.put("time", time);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
