package com.zenroro.club.sv.newlike.activity;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.newlike.DiscoverScreens.account;
import static com.zenroro.club.sv.newlike.DiscoverScreens.texts;
import static com.zenroro.club.sv.newlike.DiscoverScreens.withText;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchUserBySkillActivityTest {
    private ApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.users.clear();
        // Large enough that every account below fits into the first page.
        server.discover.pageSize = 20;
    }

    @Test
    public void aTypedSkillFindsTheWomenWhoOfferIt() throws Exception {
        TestSupport.login(1, "阿明");
        account(server, 2, "小红", 1);
        account(server, 2, "小紫", 2);
        // He has skill 1 too, but was created with 1 like the logged-in account, so the search
        // must skip him.
        account(server, 1, "阿强", 1);
        open();

        EditText input = (EditText) activity.findViewById(R.id.activity_search_input);
        // This is only the first character of the label "运动", so a partial word must still find
        // the skill.
        input.setText("运");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRow("小红");

        assertEquals(Arrays.asList("小红"), rows());
        // The tip quotes the typed text as entered, not the whole label.
        assertEquals("与\"运\"相关的女生", ((TextView) activity.findViewById(R.id.activity_search_result_tips)).getText().toString());
    }

    @Test
    public void aWomanTappingALabelFindsTheMenWhoOfferIt() throws Exception {
        TestSupport.login(2, "小美");
        account(server, 1, "阿强", 1);
        account(server, 1, "阿亮", 2);
        // She has skill 1 but was created with 2 like the logged-in account, so only 阿强 may match.
        account(server, 2, "小红", 1);
        open();
        // Labels come from the server, so a tap before they are bound would find nothing to click.
        waitForLabels();

        label("运动").performClick();
        waitForRow("阿强");

        assertEquals(Arrays.asList("阿强"), rows());
        assertEquals("与\"运动\"相关的男生", ((TextView) activity.findViewById(R.id.activity_search_result_tips)).getText().toString());
    }

    private void open() {
        activity = Robolectric.buildActivity(SearchUserBySkillActivity.class).setup().get();
    }

    private void waitForLabels() throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return label("运动") != null;
            }
        });
    }

    /**
     * Returns null until a label with this text is bound.
     */
    private View label(String name) {
        return withText(activity.findViewById(R.id.activity_search_skill_list), R.id.new_like_top_skill_item_text, name);
    }

    private List<String> rows() {
        return texts(activity.findViewById(R.id.activity_search_result_list), R.id.new_like_recommend_item_nickname);
    }

    private void waitForRow(final String nickname) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows().contains(nickname);
            }
        });
    }
}
