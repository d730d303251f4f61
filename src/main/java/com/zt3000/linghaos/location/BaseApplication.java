/*
 * Keeps a static reference to the running Application and a stored time offset that DateUtils adds
 * to the current time. At startup it registers ActivityUtil's lifecycle callbacks.
 */
package com.zt3000.linghaos.location;

import android.app.Application;
import android.util.Log;

public class BaseApplication extends Application {
    private static BaseApplication application;
    /**
     * Starts at 0, so the clock is unchanged until a value is set.
     */
    public  int calibrateTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned only here, so getInstance returns null until onCreate has run.
        application = this;
        // Feeds ActivityUtil's activity stack for the whole process.
        registerActivityLifecycleCallbacks(io.flutter.plugins.utils.ActivityUtil.getActivityLifecycleCallbacks());
    }

    public static BaseApplication getInstance() {
        return application;
    }

    public  void setCalibrateTime(int calibrateTime) {
        this.calibrateTime = calibrateTime;
    }


    public int getCalibrateTime() {
        Log.e("TAG", "获取本地事件差 ========= : " + calibrateTime);
        return calibrateTime;
    }
}
