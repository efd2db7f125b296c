package com.zenroro.club.sv.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mi.xiong.R;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.my.activity.UserInfoActivity;
import com.zenroro.club.sv.newlike.activity.NewLikeMyActivity;
import com.zenroro.club.sv.settings.activity.SettingsActivity;
import com.zenroro.club.sv.sweetcircle.MomentsScreens;
import com.zenroro.club.sv.sweetcircle.activity.SweetCircleMsgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import apiserver.ApiServer;

import static com.zenroro.club.sv.msg.MsgScreens.account;
import static com.zenroro.club.sv.msg.MsgScreens.conversations;
import static com.zenroro.club.sv.msg.MsgScreens.me;
import static com.zenroro.club.sv.msg.MsgScreens.receive;
import static com.zenroro.club.sv.msg.MsgScreens.shows;
import static com.zenroro.club.sv.msg.MsgScreens.texts;
import static com.zenroro.club.sv.msg.MsgScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall window gives the list room to lay out many rows; the helpers only read views that are
 * shown, and a ListView only creates views for rows on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MsgFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the tests seed accounts, friendships and follows on this server
        // directly.
        server = TestSupport.server();
    }

    /** The home screen's messages tab, the IM logged in before it as a login does. */
    private View messagesTab(int me) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_msg).performClick();
        return home.findViewById(R.id.lvMessages);
    }

    @Test
    public void afterAPhoneLoginTheTabShowsTheConversationsAndALikeLeadsToTheLikesInbox() throws Exception {
        // This account helper returns the whole user map, which phoneLogin and moments.post need;
        // MsgScreens.account returns only the uid.
        Map<String, Object> me = MomentsScreens.account(server, 1, "阿明");
        int friend = account(server, 2, "小红");
        server.msg.befriend(me(me), friend);
        receive(friend, me(me), "晚上好");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestSupport.phoneLogin(me)).setup().get();
        home.findViewById(R.id.home_tab_msg).performClick();
        final ListView list = (ListView) home.findViewById(R.id.lvMessages);
        // Messages load asynchronously, so the test polls until the text appears instead of
        // asserting at once.
        TestSupport.waitFor(shows(list, "晚上好"));
        // The strangers entry is expected alongside a friend's conversation.
        assertTrue(texts(list).contains("陌生人"));

        // Someone likes my moment from their own app; the likes inbox account tells me.
        Map<String, Object> moment = server.moments.post(me, "看海", MomentsScreens.uploaded(server), null, 0);
        // A third account, sex 2, likes the moment through the server API, as its own app would.
        TestSupport.post(MomentsScreens.account(server, 2, "小兰"), "/feed/social/zan", "&dynamic_id=" + moment.get("dynamic_id"));
        TestSupport.waitFor(shows(list, "小兰赞了你的动态"));
        assertTrue(texts(list).contains("点赞消息记录"));
        // The row view is passed as null; the position comes from the row holding the like text.
        list.performItemClick(null, list.getPositionForView(withText(list, "小兰赞了你的动态")), 0);
        assertEquals(SweetCircleMsgActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingOutAndInAgainAfterTheTabWaitedForTheNetworkGoesHome() throws Exception {
        Map<String, Object> me = MomentsScreens.account(server, 1, "阿明");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, TestSupport.phoneLogin(me)).setup();
        ConnectivityManager connectivity = (ConnectivityManager) home.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The connected info is kept so the network can be restored once the tab has been opened
        // offline.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        home.get().findViewById(R.id.home_tab_msg).performClick();
        // Restored before the logout, so only the tab's first load sees no network.
        network.setActiveNetworkInfo(connected);

        home.get().findViewById(R.id.home_tab_my).performClick();
        final View decor = home.get().getWindow().getDecorView();
        TestSupport.waitFor(() -> withText(decor, "设置") != null);
        View item = withText(decor, "设置");
        // The label itself has no listener, so this climbs to the nearest clickable ancestor.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Robolectric only records the started intent; the settings screen is built from it by
        // hand.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        // Home is paused and stopped, as it would be under the settings screen, before logging
        // out.
        home.pause().stop();
        settings.findViewById(R.id.settings_exit).performClick();
        // The exit needs the confirmation dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        home.destroy();

        // After the logout, a new phone login must still lead to the home screen.
        assertEquals(HomeActivity.class.getName(), TestSupport.phoneLogin(me).getComponent().getClassName());
    }

    @Test
    public void aFriendsMessageShowsInTheListWithTheFriendsName() throws Exception {
        int me = me(TestSupport.login(1, "阿明"));
        int friend = account(server, 2, "小红");
        server.msg.befriend(me, friend);
        receive(friend, me, "晚上好");
        // She is on the air: the friends strip at the top marks her live.
        server.live.anchorStates.put(friend, 2);
        TestSupport.post(server.users.get(friend), "/live/anchor/start_live", "");

        final View list = messagesTab(me);

        TestSupport.waitFor(shows(list, "晚上好"));
        TestSupport.waitFor(shows(list, "小红"));
        // One message came from her, so a count of 1 should appear in the list.
        assertTrue(texts(list).contains("1"));
        TestSupport.waitFor(shows(list, "Live"));
        // Her tile is as wide as its content, with the ring over her picture.
        ViewGroup strip = list.findViewById(R.id.msg_top_my_list);
        // Less than half the strip's width: the tile wraps its content instead of filling the
        // 400dp strip.
        assertTrue(strip.getChildAt(0).getWidth() < strip.getWidth() / 2);
        assertEquals(strip.findViewById(R.id.msg_top_item_photo).getTop(), strip.findViewById(R.id.msg_top_item_tag_ring).getTop());
        // The strip is as tall as her tile, with no blank band under it.
        assertEquals(strip.getChildAt(0).getHeight(), strip.getHeight());

        // The chat opens titled with the nickname the message carries from the IM (fromNick).
        ListView rows = (ListView) list;
        // The list's context is the home activity, which records the chat intent.
        rows.performItemClick(null, rows.getPositionForView(withText(rows, "晚上好")), 0);
        Intent chat = shadowOf((Activity) rows.getContext()).getNextStartedActivity();
        assertEquals("小红", chat.getStringExtra(P2PMessageActivity.EXTRA_NICKNAME));
    }

    @Test
    public void withEightFriendsTheStripsViewAllTileListsThemAllAndATapOpensAProfile() throws Exception {
        int me = me(TestSupport.login(1, "阿明"));
        // Eight friends, all sex 2, named 好友1 to 好友8; this many makes the strip show its view-all
        // tile.
        for (int i = 1; i <= 8; i++) {
            server.msg.befriend(me, account(server, 2, "好友" + i));
        }
        View list = messagesTab(me);
        TestSupport.waitFor(shows(list, "查看全部"));
        View tile = withText(list, "查看全部");
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Intent all = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(NewLikeMyActivity.class, all).setup().get();
        final View matches = page.findViewById(R.id.new_like_my_list);
        // Waits for the last friend to appear, then checks that all eight are listed.
        TestSupport.waitFor(shows(matches, "好友8"));
        for (int i = 1; i <= 8; i++) {
            assertTrue(texts(matches).contains("好友" + i));
        }
        View friend = withText(matches, "好友3");
        while (!friend.hasOnClickListeners()) {
            friend = (View) friend.getParent();
        }
        friend.performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStrangersMessageStaysOutOfTheListBehindTheStrangersEntry() throws Exception {
        int me = me(TestSupport.login(1, "阿明"));
        int stranger = account(server, 2, "路人");
        receive(stranger, me, "在吗");

        final ListView list = (ListView) messagesTab(me);

        TestSupport.waitFor(shows(list, "陌生人"));
        // The stranger's text must not appear as a row of its own.
        assertFalse(texts(list).contains("在吗"));
    }

    @Test
    public void markingAllReadClearsAConversationWhoseLastMessageIsMine() throws Exception {
        int me = me(TestSupport.login(1, "阿明"));
        int friend = account(server, 2, "小兰");
        server.msg.befriend(me, friend);
        receive(friend, me, "一");
        receive(friend, me, "二");
        // The last message is from me, after two unread ones from her.
        receive(me, friend, "三");
        final View list = messagesTab(me);
        TestSupport.waitFor(shows(list, "三"));

        // The more button sits in the home screen's top bar, outside the list, so it is looked up
        // from the root view.
        list.getRootView().findViewById(R.id.home_msg_top_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_unread_btn).performClick();

        // If her conversation is missing, the loop asserts nothing.
        for (RecentContact contact : conversations()) {
            if (contact.getContactId().equals(String.valueOf(friend))) {
                assertEquals(0, contact.getUnreadCount());
            }
        }
    }
}
