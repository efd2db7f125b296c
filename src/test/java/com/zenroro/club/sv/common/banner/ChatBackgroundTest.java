package com.zenroro.club.sv.common.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.zenroro.club.sv.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChatBackgroundTest {

    @Test
    public void aChatsBackgroundIsFetchedOnceThenShownFromTheCache() throws Exception {
        TestSupport.login(1, "Tom");
        // A real 8x8 PNG on disk; its absolute path serves as the background key.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String bgKey = picture.getAbsolutePath();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(chat);
        // Slot 0 marks that the callback ran and slot 1 holds its result; an array because the
        // anonymous class can only capture effectively final locals.
        final boolean[] fetched = new boolean[2];

        // With no cached copy, the first load returns null and reports the fetch result through
        // the callback.
        assertNull(ChatBackground.loadBackground(view, "10086", bgKey, true, new ChatBackground.DownloadCallback() {
            @Override
            public void onDownloadEnd(boolean isSuccess) {
                fetched[0] = true;
                fetched[1] = isSuccess;
            }
        }));
        TestSupport.waitFor(() -> fetched[0]);

        assertTrue(fetched[1]);
        String cached = ChatBackground.getCachedBackgroundPath(bgKey);
        // The cached copy lives in a directory named chat_bg and must not be empty.
        assertEquals("chat_bg", new File(cached).getParentFile().getName());
        assertTrue(new File(cached).length() > 0);
        // The second load returns the key straight from the cache, so no callback is passed.
        assertEquals(bgKey, ChatBackground.loadBackground(view, "10086", bgKey, true, null));
    }
}
