package com.zenroro.club.sv;

import com.facebook.soloader.SoLoader;
import com.luck.picture.lib.tools.DoubleUtils;

/**
 * Robolectric uses this in place of ClubApplication: Fresco's native loader is put in test mode,
 * as it has no native libraries on the JVM, and the rest starts as the app does. Each test is a new run
 * of the app, but statics outlive it: the last test's tap must not make this test's first a double tap.
 */
public class TestClubApplication extends ClubApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        DoubleUtils.forgetLastClick();
        super.onCreate();
    }
}
