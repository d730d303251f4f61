/*
 * Registered as activity lifecycle callbacks, it keeps ActivityUtil.activityStack in step with the
 * live activities: added on create, removed on destroy. The other callbacks do nothing.
 */
package io.flutter.plugins.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Feeds ActivityUtil's stack: created activities are pushed, destroyed ones removed. An activity
 * started with the extra ActivityUtil.IS_NOT_ADD_ACTIVITY_LIST set to true is left out.
 */
public class ActivityLifecycles implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A missing intent or a missing extra both count as false, so the activity is added.
        if (activity.getIntent() != null && activity.getIntent().getBooleanExtra(ActivityUtil.IS_NOT_ADD_ACTIVITY_LIST, false)) {
            return;
        }
        ActivityUtil.activityStack.add(activity);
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
        // Runs for every destroyed activity, including those skipped on create.
        ActivityUtil.activityStack.remove(activity);
    }
}
