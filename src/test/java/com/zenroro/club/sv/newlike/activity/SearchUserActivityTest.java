package com.zenroro.club.sv.newlike.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.my.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.newlike.DiscoverScreens.account;
import static com.zenroro.club.sv.newlike.DiscoverScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {
    private ApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.users.clear();
        TestSupport.login(1, "阿明");
        activity = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
    }

    @Test
    public void aNicknameFindsTheUserWhoseRowOpensTheProfile() throws Exception {
        Map<String, Object> red = account(server, 2, "小红");
        search("小红");
        final View list = activity.findViewById(R.id.search_user_list);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(list, R.id.user_name).isEmpty();
            }
        });

        assertEquals(Arrays.asList("小红"), texts(list, R.id.user_name));
        list.findViewById(R.id.menu).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(red.get("uid"), opened.getIntExtra("touid", 0));
    }

    @Test
    public void nobodyFoundShowsTheEmptyNote() throws Exception {
        account(server, 2, "小红");
        search("没有这个人");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.search_user_empty).getVisibility() == View.VISIBLE;
            }
        });

        assertEquals(View.GONE, activity.findViewById(R.id.search_user_list).getVisibility());
    }

    private void search(String keyword) {
        EditText input = (EditText) activity.findViewById(R.id.search_user_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
