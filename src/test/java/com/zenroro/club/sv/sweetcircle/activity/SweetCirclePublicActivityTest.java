package com.zenroro.club.sv.sweetcircle.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import apiserver.ApiServer;

import static com.zenroro.club.sv.sweetcircle.MomentsScreens.pick;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.pictureFile;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Posting a moment: the text and a picture go up, and the author's list shows it. */
@RunWith(RobolectricTestRunner.class)
public class SweetCirclePublicActivityTest {
    private ApiServer server;
    private Map<String, Object> me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.moments.moments.clear();
        me = TestSupport.login(2, "小美");
    }

    @Test
    public void aMomentWithAPictureIsPostedAndTheAuthorsListShowsIt() throws Exception {
        SweetCirclePublicActivity publisher = Robolectric.buildActivity(SweetCirclePublicActivity.class).setup().get();
        ((EditText) publisher.findViewById(R.id.sweet_circle_public_content)).setText("今天的晚霞");
        pick(publisher, pictureFile("sunset.png"));
        tap(publisher, R.id.sweet_circle_public_ok);
        TestSupport.waitFor(publisher::isFinishing);

        SweetCircleDynamic posted = (SweetCircleDynamic) shadowOf(publisher).getResultIntent().getSerializableExtra("new_dynamic");
        assertEquals("今天的晚霞", posted.getContent());
        assertEquals(1, posted.getImgs().size());
        assertEquals(1, server.moments.moments.size());

        Intent open = new Intent(publisher, SweetCircleListActivity.class).putExtra("dynamic_id", posted.getDynamic_id())
                .putExtra("touid", posted.getUid()).putExtra("nickname", "小美");
        SweetCircleListActivity list = Robolectric.buildActivity(SweetCircleListActivity.class, open).setup().get();
        TestSupport.waitFor(() -> texts(list.findViewById(R.id.sweet_circle_list), R.id.sweet_circle_list_item_content).contains("今天的晚霞"));
        assertEquals("小美的动态", ((TextView) list.findViewById(R.id.top_title)).getText().toString());
    }

    @Test
    public void whoCanSeeIsPickedAndTheMomentIsPostedForTheAuthorAlone() throws Exception {
        SweetCirclePublicActivity publisher = Robolectric.buildActivity(SweetCirclePublicActivity.class).setup().get();
        tap(publisher, R.id.sweet_circle_public_look);
        ShadowActivity.IntentForResult forOptions = shadowOf(publisher).getNextStartedActivityForResult();
        SweetCircleOptionsActivity options = Robolectric.buildActivity(SweetCircleOptionsActivity.class, forOptions.intent).setup().get();
        ListView rows = (ListView) options.findViewById(R.id.sweet_circle_options_listview);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        tap(options, R.id.sweet_circle_options_ok);
        shadowOf(publisher).receiveResult(forOptions.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());

        assertEquals("仅自己可见", ((TextView) publisher.findViewById(R.id.sweet_circle_public_look_content)).getText().toString());
        ((EditText) publisher.findViewById(R.id.sweet_circle_public_content)).setText("只给自己看");
        pick(publisher, pictureFile("secret.png"));
        tap(publisher, R.id.sweet_circle_public_ok);
        TestSupport.waitFor(publisher::isFinishing);

        assertEquals(1, server.moments.moments.get(0).get("visible"));
    }

    @Test
    public void aMomentWithoutAPictureIsNotSent() throws Exception {
        SweetCirclePublicActivity publisher = Robolectric.buildActivity(SweetCirclePublicActivity.class).setup().get();
        ((EditText) publisher.findViewById(R.id.sweet_circle_public_content)).setText("只有文字");
        tap(publisher, R.id.sweet_circle_public_ok);

        assertEquals("文字或图片不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.moments.moments.size());
    }

    /** A tap some time after the last one, as a person makes it. */
    private static void tap(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }
}
