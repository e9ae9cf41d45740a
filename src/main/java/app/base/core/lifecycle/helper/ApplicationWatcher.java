/*
 * Hooks one lifecycle callback into the application so that, as each activity is destroyed,
 * ActivityCleaner.clean clears the input method manager's references to it; other lifecycle events
 * are ignored.
 */
package app.base.core.lifecycle.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Cleans up after every activity of the app when it is destroyed (see {@link ActivityCleaner}). */
public final class ApplicationWatcher {

    /**
     * The application registered last, compared by identity; a repeat call with it is a no-op,
     * while a different application gets its own callback.
     */
    private static Application watched;

    private ApplicationWatcher() {
    }

    /** Registers once per application; later calls do nothing. */
    public static synchronized void watch(Application application) {
        if (application == null || watched == application) {
            return;
        }
        // Set before registering, within the synchronized method, so concurrent calls cannot
        // register one application twice.
        watched = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
                ActivityCleaner.clean(activity);
            }
        });
    }
}
