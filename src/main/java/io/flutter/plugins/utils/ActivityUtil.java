/*
 * Tracks open activities in a shared static stack, whose top is treated as the current activity,
 * and offers helpers to start, finish, list and close them. Finishing through finishActivity,
 * closeAllActivity or killActivity also removes the activity from the stack, so later lookups and
 * liveness checks no longer see it. AppCarchExit closes every tracked activity, then kills each
 * running process the ActivityManager reports other than its own, and finally its own process.
 */
package io.flutter.plugins.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ActivityUtil {
    //activity 堆栈
    public static final String IS_NOT_ADD_ACTIVITY_LIST = "is_not_add_activity_list";
    /**
     * Shared by all static helpers; the element at the top (the last one pushed) is what
     * getCurrentActivity returns, and only killActivity and getActivity lock on the class while
     * walking it.
     */
    public static Stack<Activity> activityStack = new Stack<>();

    //注册Activity生命周期
    public static Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        // Each call returns a fresh callbacks object, so registering the result twice registers
        // two separate callbacks.
        return new ActivityLifecycles();
    }


    //关闭指定的activity
    static public void finishActivity(Activity mActivity) {
        if (mActivity != null) {
            // The entry is removed before finish is called, so the stack stops listing the
            // activity even while it is still finishing; a null argument does nothing at all.
            activityStack.remove(mActivity);
            mActivity.finish();
        }
    }


    static public void startActivity(Activity currentActivity, Class mClass) {
        startActivity(currentActivity, mClass, false);
    }

    static public void startActivity(Activity currentActivity, Class mClass, boolean isFinish) {
        currentActivity.startActivity(new Intent(currentActivity, mClass));
        if (isFinish) {
            // The new activity is launched first; only then is the caller finished and dropped
            // from the stack, and only when isFinish is true.
            finishActivity(currentActivity);
        }
    }


    /**
     * 关闭全部activity
     */
    static public void closeAllActivity() {
        // Each pass finishes the current top, and finishActivity shrinks the stack by one, so the
        // loop ends once it is empty; with three tracked activities it runs three finishes, top
        // first.
        while (true) {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity == null) {
                break;
            }

            finishActivity(currentActivity);
        }
    }

    /**
     * 关闭指定的activity实例
     *
     * @param mClass 要关闭的activity类
     */
    public static void killActivity(Class<?> mClass) {
        if (activityStack.isEmpty()) {
            return;
        }
        synchronized (ActivityUtil.class) {
            // The iterator's own remove lets entries be dropped mid-walk, and matching is by exact
            // class, so instances of a subclass of mClass stay open.
            for (Iterator<Activity> iterator = activityStack.iterator(); iterator.hasNext(); ) {
                Activity item = iterator.next();
                if (item.getClass().equals(mClass)) {
                    iterator.remove();
                    item.finish();
                }
            }
        }
    }

    /**
     * 打印堆栈中所有的activity
     */
    public static void getActivity() {
        if (activityStack.isEmpty()) {
            return;
        }
        synchronized (ActivityUtil.class) {
            for (Iterator<Activity> iterator = activityStack.iterator(); iterator.hasNext(); ) {
                Activity item = iterator.next();
                Log.e("TAG", "获取所有Activity = " + item);
            }
        }
    }


    static public boolean activityInstanceIsLive(Activity mActivity) {
        if (activityStack.isEmpty()) {
            return false;
        }
        // Returns true only while this instance is still on the stack; an activity finished
        // through these helpers reports false.
        if (activityStack.contains(mActivity)) {
            return true;
        }
        return false;
    }

    static public Activity getCurrentActivity() {
        Activity mCurrentActivity = null;
        if (!activityStack.isEmpty()) {
            // peek reads the top without removing it and is only reached when the stack is
            // non-empty, so an empty stack yields null.
            mCurrentActivity = activityStack.peek();
        }
        return mCurrentActivity;
    }

    public static void AppCarchExit(Context context) {
        try {
            ActivityUtil.closeAllActivity();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityMgr
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if (procInfo.pid != Process.myPid()) {
                    Process.killProcess(procInfo.pid);
                }
            }
            Process.killProcess(Process.myPid());
            // System.exit(0) runs only if killing its own process returns; any exception on the
            // way, such as a null service or process list, ends with exit status 1 instead.
            System.exit(0);
        } catch (Exception e) {
            System.exit(1);
        }
    }
}
