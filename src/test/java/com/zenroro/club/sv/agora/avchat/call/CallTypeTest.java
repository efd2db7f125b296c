package com.zenroro.club.sv.agora.avchat.call;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallTypeTest {
    @Test
    public void wireCodeMapsToCallKindAndUnknownCodesToUnknown() {
        assertEquals(CallType.AUDIO, CallType.fromValue(1));
        assertEquals(CallType.VIDEO, CallType.fromValue(2));
        // A code with no matching kind maps to UNKNOWN rather than throwing or returning null.
        assertEquals(CallType.UNKNOWN, CallType.fromValue(7));
    }
}
