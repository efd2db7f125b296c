package com.zenroro.club.sv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive now, oldest first, kept by the activity lifecycle callbacks that register() installs.
 */
public class ActivityStack {
    /**
     * Changed only by lifecycle callbacks, which run on the main thread; read it there too.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Called once by the Application in onCreate.
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * The newest live activity, or null when there is none.
     */
    public static Activity getTopActivity() {
        // Newest by creation, not by focus: an older activity brought back to the front is not
        // returned.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The live activity whose class prints as name (Class.toString(), "class a.b.C"), or null.
     */
    public static Activity findByName(String name) {
        for (Activity activity : activities) {
            // name must include the "class " prefix, as in "class a.b.C".
            if (activity.getClass().toString().equals(name)) {
                return activity;
            }
        }
        return null;
    }

    public static void finishAllExcept(Activity keep) {
        // Loops over a copy so removals from the list cannot break the loop. Activities already
        // finishing are left alone.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAll() {
        // null matches no activity, so every live one is finished.
        finishAllExcept(null);
    }
}
