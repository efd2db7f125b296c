package com.zenroro.club.sv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    @Test
    public void finishAllExceptFinishesEveryOtherLiveActivityAndTheNewestIsOnTop() {
        // Registration comes before the three activities are created, so the stack is listening as
        // each one is created; the newest created is expected on top.
        ActivityStack.register(RuntimeEnvironment.getApplication());
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity kept = Robolectric.buildActivity(Activity.class).create().get();
        Activity last = Robolectric.buildActivity(Activity.class).create().get();
        assertSame(last, ActivityStack.getTopActivity());

        // Only the kept activity stays unfinished, whether it sits above or below the others.
        ActivityStack.finishAllExcept(kept);

        assertTrue(first.isFinishing());
        assertTrue(last.isFinishing());
        assertFalse(kept.isFinishing());
    }
}
