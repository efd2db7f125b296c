package com.zenroro.club.sv.videoshow.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;

import com.mi.xiong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing one video: the time counts up, a tap pauses it, and the player closes at the end. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private static final String VIDEO = "/sdcard/love_club/video/walk.mp4";

    @Test
    public void aThreeSecondVideoPlaysPausesAndClosesAtItsEnd() {
        // The shadow reports 3000 ms for this path, which shows as "00:03".
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("path", VIDEO);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // Runs the first time update, which shows 00:00.
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = (TextView) player.findViewById(R.id.player_time);
        assertEquals("00:00/00:03", time.getText().toString());

        // One second of looper time moves the count up by one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01/00:03", time.getText().toString());
        // A tap pauses; five seconds of pause, longer than the whole video, does not close the
        // player.
        player.findViewById(R.id.player_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(player.isFinishing());

        // A second tap resumes; with one second already played, three more reach the end and the
        // player closes.
        player.findViewById(R.id.player_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(player.isFinishing());
    }
}
