package com.zenroro.club.sv.sweetcircle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static com.zenroro.club.sv.sweetcircle.MomentsScreens.account;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.imLogin;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.row;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.texts;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.uploaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One author's moments: liking, commenting, deleting one's own, and the cover for strangers. */
@RunWith(RobolectricTestRunner.class)
public class SweetCircleListActivityTest {
    /**
     * Each test starts with no moments and no likes, so counts and lists below hold only what the
     * test itself posts.
     */
    private ApiServer server;
    private Map<String, Object> me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.moments.moments.clear();
        server.moments.likes.clear();
        me = TestSupport.login(2, "小美");
        imLogin(me);
    }

    @Test
    public void aMomentIsLikedAndCommentedFromItsAuthorsPage() throws Exception {
        Map<String, Object> author = account(server, 1, "阿杰");
        Map<String, Object> moment = server.moments.post(author, "周末爬山", uploaded(server), null, 0);
        SweetCircleListActivity list = open(moment, author);
        ViewGroup rows = rows(list);

        row(rows, R.id.sweet_circle_list_item_content, "周末爬山").findViewById(R.id.sweet_circle_list_item_love_btn).performClick();
        // The like goes out asynchronously, so the count is polled; after one like the row reads
        // "1".
        TestSupport.waitFor(() -> texts(rows, R.id.sweet_circle_list_item_love_num).contains("1"));
        // The server records the liker by uid, and only one uid is there.
        assertEquals(Arrays.asList(me.get("uid")), moment.get("likers"));

        row(rows, R.id.sweet_circle_list_item_content, "周末爬山").findViewById(R.id.sweet_circle_list_item_msg).performClick();
        // Tapping the comment icon starts the comment screen for a result, and 101 is the request
        // code the list expects back.
        ShadowActivity.IntentForResult forComment = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(101, forComment.requestCode);
        SweetCircleCommentActivity comment = Robolectric.buildActivity(SweetCircleCommentActivity.class, forComment.intent).setup().get();
        ((EditText) comment.findViewById(R.id.editTextMessage)).setText("风景真好");
        comment.findViewById(R.id.buttonSendMessage).performClick();
        TestSupport.waitFor(comment::isFinishing);
        // The comment screen is built on its own, so its result is handed back to the list by
        // hand, with the same intent and request.
        shadowOf(list).receiveResult(forComment.intent, Activity.RESULT_OK, shadowOf(comment).getResultIntent());

        // A comment row reads as nickname, full-width colon, then text.
        TestSupport.waitFor(() -> texts(rows, R.id.sweet_circle_comment_text).contains("小美：风景真好"));
        TestSupport.waitFor(() -> ((List<?>) moment.get("comments")).size() == 1);
    }

    @Test
    public void theAuthorDeletesAMomentAfterConfirming() throws Exception {
        Map<String, Object> moment = server.moments.post(me, "删掉这条", uploaded(server), null, 0);
        SweetCircleListActivity list = open(moment, me);
        ViewGroup rows = rows(list);

        row(rows, R.id.sweet_circle_list_item_content, "删掉这条").findViewById(R.id.sweet_circle_list_item_option).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // On one's own moment the options dialog hides the report entry.
        assertEquals(View.GONE, options.findViewById(R.id.dialog_sweet_circle_item_options_report).getVisibility());
        options.findViewById(R.id.dialog_sweet_circle_item_options_delete).performClick();
        // Delete opens a second, confirming dialog, and nothing is removed until its positive
        // button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();

        TestSupport.waitFor(() -> server.moments.moments.isEmpty());
        // The row goes from the list as well as from the server.
        TestSupport.waitFor(() -> texts(rows, R.id.sweet_circle_list_item_content).isEmpty());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void someoneNotACloseFriendSeesTwoMomentsAndACover() throws Exception {
        Map<String, Object> author = account(server, 1, "阿杰");
        server.moments.post(author, "第一条", uploaded(server), null, 0);
        server.moments.post(author, "第二条", uploaded(server), null, 0);
        Map<String, Object> newest = server.moments.post(author, "第三条", uploaded(server), null, 0);

        SweetCircleListActivity list = open(newest, author);

        // Of the three moments, a stranger sees only the two newest, newest first.
        assertEquals(Arrays.asList("第三条", "第二条"), texts(rows(list), R.id.sweet_circle_list_item_content));
        assertEquals(Arrays.asList("成为密友"), texts(rows(list), R.id.activity_userinfo_sweet_btn));
        assertEquals(Arrays.asList("和TA打招呼"), texts(list.getWindow().getDecorView(), R.id.activity_userinfo_to_greet_text));
    }

    @Test
    public void aLikeOnOnesOwnMomentIsRefusedOnTheSpot() throws Exception {
        Map<String, Object> moment = server.moments.post(me, "我的自拍", uploaded(server), null, 0);
        SweetCircleListActivity list = open(moment, me);

        row(rows(list), R.id.sweet_circle_list_item_content, "我的自拍").findViewById(R.id.sweet_circle_list_item_love_btn).performClick();

        // Liking one's own moment is refused on the device, and no liker is recorded on the
        // server.
        assertEquals("不支持对自己点赞", ShadowToast.getTextOfLatestToast());
        assertTrue(((List<?>) moment.get("likers")).isEmpty());
    }

    @Test
    public void theTopBarsMessagesWordOpensTheLikesInbox() throws Exception {
        Map<String, Object> author = account(server, 1, "阿杰");
        SweetCircleListActivity list = open(server.moments.post(author, "看海", uploaded(server), null, 0), author);
        assertEquals(Arrays.asList("消息"), texts(list.getWindow().getDecorView(), R.id.top_right));

        list.findViewById(R.id.top_right).performClick();
        assertEquals(SweetCircleMsgActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The author's page, opened from this moment as the discovery grid opens it. */
    private static SweetCircleListActivity open(Map<String, Object> moment, Map<String, Object> author) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SweetCircleListActivity.class)
                .putExtra("dynamic_id", (String) moment.get("dynamic_id"))
                .putExtra("touid", String.valueOf(author.get("uid")))
                .putExtra("nickname", (String) author.get("nickname"));
        SweetCircleListActivity list = Robolectric.buildActivity(SweetCircleListActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> !texts(rows(list), R.id.sweet_circle_list_item_content).isEmpty());
        return list;
    }

    private static ViewGroup rows(Activity list) {
        return (ViewGroup) list.findViewById(R.id.sweet_circle_list);
    }
}
