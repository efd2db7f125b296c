package com.netease.nim.uikit.bean;

import com.zenroro.club.sv.common.account.UserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageConfigTest {

    @Test
    public void officialIdsAreTheSystemAccountsAndTheUserItself() {
        // The logged-in user's uid. isOfficialId counts it as official, so 20124, one more than
        // it, is not.
        UserState.getInstance().setUid(20123);

        assertTrue(SystemMessageConfig.isOfficialId("10000"));
        assertTrue(SystemMessageConfig.isOfficialId("911"));
        assertTrue(SystemMessageConfig.isOfficialId("123460"));
        assertTrue(SystemMessageConfig.isOfficialId("10011"));
        assertTrue(SystemMessageConfig.isOfficialId("20123"));
        assertFalse(SystemMessageConfig.isOfficialId("20124"));
    }

    @Test
    public void onlyTheSystemStrangerAndMomentsSessionsAreShownAsOfficial() {
        UserState.getInstance().setUid(20123);

        assertTrue(SystemMessageConfig.isOfficialIdShow("10000"));
        assertTrue(SystemMessageConfig.isOfficialIdShow("123460"));
        assertTrue(SystemMessageConfig.isOfficialIdShow("10011"));
        // 911 and the user's own id are official, but their sessions are not shown as official.
        assertFalse(SystemMessageConfig.isOfficialIdShow("911"));
        assertFalse(SystemMessageConfig.isOfficialIdShow("20123"));
        assertEquals("10000", SystemMessageConfig.getSystemMessageUid());
        assertEquals("300000035", SystemMessageConfig.getCustomUid());
    }
}
