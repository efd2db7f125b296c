package com.zenroro.club.sv.room.view.gift;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each call below reads the confirm setting through the context, so the order of the three checks
 * matters.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftSendHelperTest {

    @Test
    public void aGiftOfAThousandCoinsAsksFirstUntilTheUserSaysNotTo() {
        Context context = RuntimeEnvironment.getApplication();
        // 999 and 1000 sit on either side of the limit where confirmation starts.
        assertFalse(GiftSendHelper.checkConfirm(context, false, 999).needConfirm());
        assertTrue(GiftSendHelper.checkConfirm(context, false, 1000).needConfirm());

        // Once the user turns the question off, even 5000 coins goes through without asking.
        GiftSendHelper.setShowConfirm(context, false);

        assertFalse(GiftSendHelper.checkConfirm(context, false, 5000).needConfirm());
    }
}
