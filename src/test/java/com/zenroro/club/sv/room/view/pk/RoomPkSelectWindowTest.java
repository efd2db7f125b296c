package com.zenroro.club.sv.room.view.pk;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.room.manager.RoomStateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.newlike.DiscoverScreens.withText;
import static com.zenroro.club.sv.room.RoomScreens.anchor;
import static com.zenroro.club.sv.room.RoomScreens.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RoomPkSelectWindowTest {
    private ApiServer server;
    private Activity host;
    private RoomPkSelectWindow window;

    @Before
    public void setUp() throws Exception {
        // Users, rooms, invites and PKs are cleared first, so the rows and invites seen come only
        // from this test.
        server = TestSupport.server();
        server.users.clear();
        server.live.rooms.clear();
        server.live.pkInvites.clear();
        server.live.pks.clear();
        Map<String, Object> me = TestSupport.login(2, "小美");
        // The user's own room is live and is the current room before the window is built.
        server.live.room(uid(me)).put("live", true);
        RoomStateManager.getInstance().setRoomId(String.valueOf(uid(me)));
        host = Robolectric.buildActivity(Activity.class).setup().get();
        window = new RoomPkSelectWindow(host);
    }

    @Test
    public void anInvitedAnchorWaitsForTheAnswerAndIsFreeAgainAfterARefusal() throws Exception {
        Map<String, Object> li = anchor(server, "小丽", true);
        assertButton("小丽", "邀请PK");

        row("小丽").findViewById(R.id.room_pk_content_item_btn).performClick();
        // The click closes the window, and the invite is checked only after it has closed.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !window.isShowing();
            }
        });
        assertEquals(uid(li), server.live.pkInvites.get(0).get("to"));
        assertButton("小丽", "等待同意");

        // Clearing the invite after dismissing acts as the refusal. The next opening reloads the
        // list and shows the invite button again.
        window.dismiss();
        server.live.pkInvites.clear();
        assertButton("小丽", "邀请PK");
        // A refused invite leaves no PK behind.
        assertFalse(server.live.pks.size() > 0);
    }

    /**
     * Opens the window on the list of all anchors and waits for this anchor's row to show the button: the list
     * reloads on each opening, and until its answer comes the last opening's rows stand.
     */
    private void assertButton(final String nickname, final String button) throws Exception {
        window.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ((ViewPager) window.getContentView().findViewById(R.id.pw_room_pk_select_viewpager)).setCurrentItem(2);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(nickname) != null && button.equals(
                        ((TextView) row(nickname).findViewById(R.id.room_pk_content_item_btn)).getText().toString());
            }
        });
    }

    /** The row of this anchor; only the list of all anchors has rows here. */
    private View row(String nickname) {
        View name = withText(window.getContentView(), R.id.room_pk_content_item_nickname, nickname);
        // The nickname's parent is the row, so the button is looked up as its sibling.
        return name == null ? null : (View) name.getParent();
    }
}
