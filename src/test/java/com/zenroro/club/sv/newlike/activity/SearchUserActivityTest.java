package com.zenroro.club.sv.newlike.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.xiong.R;
import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.my.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static com.zenroro.club.sv.newlike.DiscoverScreens.account;
import static com.zenroro.club.sv.newlike.DiscoverScreens.texts;
import static com.zenroro.club.sv.sweetcircle.MomentsScreens.uploaded;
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
        // Opened after login, so its requests go out as this user.
        activity = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
    }

    /**
     * Native graphics are needed because the avatar check compares real pixel values, which
     * Robolectric's legacy bitmaps do not hold.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNicknameFindsTheUserWhoseRowShowsHerAvatarAndOpensTheProfile() throws Exception {
        Map<String, Object> red = account(server, 2, "小红");
        // The first key the server holds. Posting it as her face makes that upload her avatar.
        String key = uploaded(server).get(0);
        TestSupport.post(red, "/photo/uploadAppface", "&key=" + key);
        search("小红");
        final View list = activity.findViewById(R.id.search_user_list);
        // Fresco loads the image off the main thread, so this waits until a bitmap sits somewhere
        // in the avatar's drawable tree.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View avatar = list.findViewById(R.id.userimg);
                return avatar != null && picture(((SimpleDraweeView) avatar).getTopLevelDrawable()) != null;
            }
        });

        assertEquals(Arrays.asList("小红"), texts(list, R.id.user_name));
        Bitmap avatar = picture(((SimpleDraweeView) list.findViewById(R.id.userimg)).getTopLevelDrawable());
        byte[] served = server.uploads.get(key);
        // The top-left pixel matches the served bytes, so the row shows that exact upload.
        assertEquals(BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(0, 0), avatar.getPixel(0, 0));
        list.findViewById(R.id.menu).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The profile must be opened for her, with her uid as an int extra.
        assertEquals(red.get("uid"), opened.getIntExtra("touid", 0));
    }

    @Test
    public void nobodyFoundShowsTheEmptyNote() throws Exception {
        account(server, 2, "小红");
        search("没有这个人");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The note shows only once the empty answer is in, so it is waited for before the
                // list is checked.
                return activity.findViewById(R.id.search_user_empty).getVisibility() == View.VISIBLE;
            }
        });

        assertEquals(View.GONE, activity.findViewById(R.id.search_user_list).getVisibility());
    }

    /** The decoded picture that a Fresco drawable shows, if one has come. */
    private static Bitmap picture(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Fresco wraps its images in forwarding drawables, so unwrap and look inside.
        if (drawable instanceof ForwardingDrawable) {
            return picture(((ForwardingDrawable) drawable).getDrawable());
        }
        // Layers are searched in order and the first bitmap found wins. Any other kind of drawable
        // ends as null.
        for (int i = 0; drawable instanceof ArrayDrawable && i < ((ArrayDrawable) drawable).getNumberOfLayers(); i++) {
            Bitmap found = picture(((ArrayDrawable) drawable).getDrawable(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void search(String keyword) {
        EditText input = (EditText) activity.findViewById(R.id.search_user_input);
        input.setText(keyword);
        // Fires the same action as the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
