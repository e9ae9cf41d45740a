package app.common.core.task.compat;

import android.app.Application;

import app.base.core.lifecycle.helper.ApplicationWatcher;

/** Start-up fixes for older platforms: the activity clean-up of {@link ApplicationWatcher}. */
public final class CompatHelper {

    private CompatHelper() {
    }

    public static void init(Application application) {
        ApplicationWatcher.watch(application);
    }
}
