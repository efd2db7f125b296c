package com.zenroro.club.sv;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.luck.picture.lib.tools.DoubleUtils;

/**
 * Robolectric uses this in place of ClubApplication: the app starts as it does, then Fresco is started
 * again with its native code disabled (Java memory chunks and transcoder, the platform's decoder), as the
 * JVM has none of its native libraries. Each test is a new run of the app, but statics outlive it: the
 * last test's tap must not make this test's first a double tap.
 */
public class TestClubApplication extends ClubApplication {
    @Override
    public void onCreate() {
        // Test mode is set before super.onCreate, so any library loading during the app's start
        // goes through SoLoader's test mode.
        SoLoader.setInTestMode();
        DoubleUtils.forgetLastClick();
        super.onCreate();
        // This second initialize comes after super.onCreate, so its configuration without native
        // code is the one left in effect.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
