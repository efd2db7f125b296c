package com.zenroro.club.sv.my.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.account.UserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EditUserAlbumActivityTest {

    /**
     * The view under this id must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theIntroAndTheNicknameAreSavedAndShown() throws Exception {
        TestSupport.server();
        Map<String, Object> me = TestSupport.login(2, "Amy");
        // The birthday goes into the server's record before the screen opens, so the first load
        // carries it. It is passed on to the basic-data screen as "1996/05/20".
        me.put("birthday", "1996-05-20");
        final EditUserAlbumActivity edit = Robolectric.buildActivity(EditUserAlbumActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(edit);
        // The profile loads asynchronously. Waiting for the nickname makes sure the data is on
        // screen before the score is read.
        TestSupport.waitFor(() -> "Amy".equals(text(edit, R.id.activity_userinfo_edit_nickname)));
        assertEquals("评分：0", text(edit, R.id.activity_userinfo_edit_appface_score));

        edit.findViewById(R.id.activity_userinfo_edit_info_btn).performClick();
        // getNextStartedActivity consumes the intent, so it is kept for receiveResult below.
        Intent introIntent = shadow.getNextStartedActivity();
        IntroduceOneselfActivity intro = Robolectric.buildActivity(IntroduceOneselfActivity.class, introIntent).setup().get();
        ((TextView) intro.findViewById(R.id.introduceEditText)).setText("喜欢旅行和猫");
        intro.findViewById(R.id.introduceEditText).performClick();
        intro.findViewById(R.id.topintro_save).performClick();
        TestSupport.waitFor(intro::isFinishing);
        assertEquals("喜欢旅行和猫", me.get("intro"));
        // Separately built activities do not pass results to each other. receiveResult hands the
        // child's code and intent back, so the edit screen's onActivityResult runs.
        shadow.receiveResult(introIntent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        assertEquals("喜欢旅行和猫", text(edit, R.id.activity_userinfo_edit_info_content));

        edit.findViewById(R.id.activity_userinfo_edit_top).performClick();
        Intent basicIntent = shadow.getNextStartedActivity();
        assertEquals("1996/05/20", basicIntent.getStringExtra("userBirthday"));
        UserBasicDataActivity basic = Robolectric.buildActivity(UserBasicDataActivity.class, basicIntent).setup().get();
        assertEquals("1996/05/20(金牛座)", text(basic, R.id.birthdayText));
        ((TextView) basic.findViewById(R.id.usernameEditText)).setText("Amy小雨");
        basic.findViewById(R.id.top_save).performClick();
        TestSupport.waitFor(basic::isFinishing);
        assertEquals("Amy小雨", me.get("nickname"));
        // Checks the in-memory UserState as well as the server record, since the app reads both.
        assertEquals("Amy小雨", UserState.getInstance().getNickName());
        shadow.receiveResult(basicIntent, shadowOf(basic).getResultCode(), shadowOf(basic).getResultIntent());
        assertEquals("Amy小雨", text(edit, R.id.activity_userinfo_edit_nickname));
    }

    @Test
    public void aUserWithNoBirthdayPicksOneAndItIsSaved() throws Exception {
        TestSupport.server();
        Map<String, Object> me = TestSupport.login(2, "Amy");
        final EditUserAlbumActivity edit = Robolectric.buildActivity(EditUserAlbumActivity.class).setup().get();
        TestSupport.waitFor(() -> "Amy".equals(text(edit, R.id.activity_userinfo_edit_nickname)));
        edit.findViewById(R.id.activity_userinfo_edit_top).performClick();
        UserBasicDataActivity basic = Robolectric.buildActivity(UserBasicDataActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        basic.findViewById(R.id.birthdaymenu).performClick();
        basic.findViewById(R.id.picker_ok).performClick();
        String picked = text(basic, R.id.birthdayText);
        basic.findViewById(R.id.top_save).performClick();
        TestSupport.waitFor(basic::isFinishing);
        // The shown text is "date(sign)" and only the part before '(' is saved. indexOf returns -1
        // without a '(', and substring then throws.
        assertEquals(picked.substring(0, picked.indexOf('(')), me.get("birthday"));
    }
}
