package com.zenroro.club.sv.newlike;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenroro.club.sv.TestSupport;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;

/**
 * What the discover tests share: a host for a tab's fragment, the texts a list shows, and the
 * gestures that page a list.
 */
public class DiscoverScreens {

    /** Shows the fragment as the home screen shows a tab. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return activity;
    }

    /** The view with this id under root, once a layout pass (a pager's pages, say) has made it. */
    public static View find(final View root, final int id) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return root.findViewById(id) != null;
            }
        });
        return root.findViewById(id);
    }

    /** An account of this sex on the stand-in, with the skills it chose (as /u/skill/set keeps them). */
    public static Map<String, Object> account(ApiServer server, int sex, String nickname, Integer... skills) {
        Map<String, Object> user = server.newUser();
        user.put("sex", sex);
        user.put("nickname", nickname);
        String[] chosen = new String[skills.length];
        for (int i = 0; i < skills.length; i++) {
            chosen[i] = String.valueOf(skills[i]);
        }
        user.put("skills", chosen);
        return user;
    }

    /** A moment the account posted, as the stand-in keeps it. */
    public static Map<String, Object> moment(ApiServer server, Map<String, Object> author, String content) {
        return server.moments.post(author, content, new ArrayList<String>(), null, 0);
    }

    /** The texts of the views with this id under root, top to bottom. */
    public static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    /** The first view with this id whose text is this text. */
    public static View withText(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags the list up, to its end and past it, until a load of the next page starts. */
    public static void pullUntilLoading(SmartRefreshLayout refresh) {
        for (int i = 0; i < 20 && !refresh.isLoading(); i++) {
            dragUp(refresh, 300);
        }
        assertTrue(refresh.isLoading());
    }

    /** A finger drags up across the view by the given distance, rests and lets go. */
    public static void dragUp(View view, float distance) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = Math.max(view.getHeight() - 10, distance + 10);
        send(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            send(view, MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y - distance * i / 10, 0));
        }
        // The finger rests before it lets go, so the list does not fling on.
        send(view, MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, x, y - distance, 0));
        send(view, MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, x, y - distance, 0));
    }

    private static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
