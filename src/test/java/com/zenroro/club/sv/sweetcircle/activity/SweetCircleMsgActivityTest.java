package com.zenroro.club.sv.sweetcircle.activity;

import android.view.View;
import android.widget.ListView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.home.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import apiserver.ApiServer;

import static com.zenroro.club.sv.msg.MsgScreens.withText;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.account;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.imLogin;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.texts;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.uploaded;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The likes inbox: a like reaches the author from the likes inbox account, whose conversation opens
 * the inbox of who liked one's moments, the new ones above the earlier ones.
 */
@RunWith(RobolectricTestRunner.class)
public class SweetCircleMsgActivityTest {
    /**
     * The like comes in over HTTP as another account, so it follows the same path as a real like
     * rather than being written into the server directly.
     */
    private ApiServer server;
    private Map<String, Object> me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.moments.moments.clear();
        server.moments.likes.clear();
        me = TestSupport.login(2, "小美");
    }

    @Test
    public void aLikeReachesTheAuthorFromTheLikesInboxWhoseConversationOpensIt() throws Exception {
        Map<String, Object> moment = server.moments.post(me, "新发的照片", uploaded(server), null, 0);
        TestSupport.post(account(server, 1, "小王"), "/feed/social/zan", "&dynamic_id=" + moment.get("dynamic_id"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_msg).performClick();
        imLogin(me);
        ListView conversations = (ListView) home.findViewById(R.id.lvMessages);
        TestSupport.waitFor(() -> withText(conversations, "小王赞了你的动态") != null);

        View row = withText(conversations, "小王赞了你的动态");
        // performItemClick needs the row's position and id, so both are read from the conversation
        // view.
        int position = conversations.getPositionForView(row);
        conversations.performItemClick(row, position, conversations.getItemIdAtPosition(position));
        assertEquals(SweetCircleMsgActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        View inbox = open(1);

        assertEquals(Arrays.asList("小王"), texts(inbox, R.id.sweet_circle_msg_list_item_nickname));
    }

    @Test
    public void likesSeenBeforeComeBelowTheNewOnes() throws Exception {
        Map<String, Object> moment = server.moments.post(me, "新发的照片", uploaded(server), null, 0);
        server.moments.like(moment, account(server, 1, "小王"));
        // Opening the inbox with one like marks that like as seen, so the like from 小李 that comes
        // after it counts as new.
        open(1);
        server.moments.like(moment, account(server, 1, "小李"));

        View inbox = open(2);

        // New likes come first, and a divider stands above those seen before.
        assertEquals(Arrays.asList("小李", "小王"), texts(inbox, R.id.sweet_circle_msg_list_item_nickname));
        assertEquals(Arrays.asList("以下是更早的点赞"), texts(inbox, R.id.sweet_circle_msg_list_divider));
    }

    /** The inbox once it shows this many likes. */
    private static View open(int likes) throws Exception {
        SweetCircleMsgActivity activity = Robolectric.buildActivity(SweetCircleMsgActivity.class).setup().get();
        View list = activity.findViewById(R.id.sweet_circle_msg_list);
        TestSupport.waitFor(() -> texts(list, R.id.sweet_circle_msg_list_item_nickname).size() == likes);
        return list;
    }
}
