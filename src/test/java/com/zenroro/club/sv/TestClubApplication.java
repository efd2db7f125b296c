package com.zenroro.club.sv;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses this in place of ClubApplication: Fresco's native loader is put in test mode,
 * as it has no native libraries on the JVM, and the rest starts as the app does.
 */
public class TestClubApplication extends ClubApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
