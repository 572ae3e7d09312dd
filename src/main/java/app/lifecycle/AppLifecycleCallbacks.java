/*
 * Writes a debug line under the "Lifecycle" tag with the activity's simple class name when an
 * activity is created and when it is destroyed. The other five callbacks have empty bodies, so
 * registering this with the Application adds only those two log lines.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.core.Logger2;

/**
 * Follows the activities of the process: logs each one's creation and destruction.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getSimpleName drops the package, so activities with the same class name in different
        // packages log identical text.
        Logger2.getInstance().logDebugTagged("Lifecycle", "created " + activity.getClass().getSimpleName());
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
        Logger2.getInstance().logDebugTagged("Lifecycle", "destroyed " + activity.getClass().getSimpleName());
    }
}
