package com.zenroro.club.sv.my.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.bean.RoomRankHttpResponse;
import com.zenroro.club.sv.common.banner.JumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NewRankingListActivityTest {

    private static Map<String, Object> user(ApiServer server, String nickname, int sex) {
        Map<String, Object> user = server.newUser();
        user.put("nickname", nickname);
        user.put("sex", sex);
        return user;
    }

    /**
     * Unboxes the uid. A record without one throws NullPointerException.
     */
    private static int uid(Map<String, Object> user) {
        return (Integer) user.get("uid");
    }

    private static NewRankingListActivity open() {
        // The route needs a Context. A bare host lets the started intent be caught through its
        // shadow and replayed into the real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpRouter.handleRoute(new WeakReference<Context>(host), "rank", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NewRankingListActivity.class, intent).setup().get();
    }

    private static RoomRankHttpResponse.RoomRank row(ListView list, int position) {
        return (RoomRankHttpResponse.RoomRank) list.getAdapter().getItem(position);
    }

    @Test
    public void aManSeesThisHoursCharmBoardHighestFirstAndHisOwnPlace() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> me = TestSupport.login(1, "Tom");
        Map<String, Object> amy = user(server, "Amy", 2);
        Map<String, Object> lily = user(server, "Lily", 2);
        // Clears earlier spending so only the gifts below count toward the board.
        server.my.costs.clear();
        server.my.addCost(uid(me), uid(amy), 50);
        server.my.addCost(uid(me), uid(lily), 80);
        // Amy's two gifts add up to 50 + 20 = 70, which puts her below Lily's single 80.
        server.my.addCost(uid(me), uid(amy), 20);
        // Lily is on the air: her row offers her live instead of a chat.
        server.live.anchorStates.put(uid(lily), 2);
        TestSupport.post(lily, "/live/anchor/start_live", "");

        final NewRankingListActivity ranking = open();
        final ListView list = (ListView) ranking.findViewById(R.id.ranking_list);

        // The adapter is set only after the board loads, so it is null until then.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Lily", row(list, 0).getNickname());
        assertEquals(80, row(list, 0).getValue());
        assertEquals("Amy", row(list, 1).getNickname());
        assertEquals(70, row(list, 1).getValue());
        // Rows become child views only after a layout pass, so this waits separately from the
        // adapter count.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        // Row 0 is Lily, who is live, so her row shows the animation. Row 1 is Amy, who shows the
        // chat button.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.animation_iv).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.chat_btn).getVisibility());
        // he receives no charm, so he is not on this board
        assertEquals("未上榜", ((TextView) ranking.findViewById(R.id.myuserstar)).getText().toString());
    }

    @Test
    public void aWomanStartsOnTodaysRichListWhereTheSpenderRanks() throws Exception {
        ApiServer server = TestSupport.server();
        Map<String, Object> me = TestSupport.login(2, "Amy");
        Map<String, Object> tom = user(server, "Tom", 1);
        server.my.costs.clear();
        // Tom's 30 is spent on her, and on her default board the spender ranks by that sum.
        server.my.addCost(uid(tom), uid(me), 30);

        final NewRankingListActivity ranking = open();
        final ListView list = (ListView) ranking.findViewById(R.id.ranking_list);

        // Only the top row is checked, so any non-zero count is enough.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(uid(tom), row(list, 0).getUid());
        assertEquals(30, row(list, 0).getValue());
    }
}
