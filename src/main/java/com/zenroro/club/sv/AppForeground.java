package com.zenroro.club.sv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Whether any activity of the app is started (visible), counted by the lifecycle callbacks that register() installs.
 */
public class AppForeground {
    private static int startedCount;

    /**
     * Called once by the Application in onCreate.
     */
    public static void register(Application application) {
        // A new application has no activity started yet.
        startedCount = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Each activity's start is paired with its stop, so the count equals the number of
                // visible activities. 0 means the app is in the background.
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isInForeground() {
        // A plain static int, updated on the main thread; read it there.
        return startedCount > 0;
    }
}
