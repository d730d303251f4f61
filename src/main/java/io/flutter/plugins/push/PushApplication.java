/*
 * Static holder for the process-wide MessageTransferHelper, and a guard so that
 * PushManager.initPush runs at most once per process.
 */
package io.flutter.plugins.push;

import android.app.Application;

public class PushApplication {

    private static MessageTransferHelper transferHelper;

    private static boolean isCreat = false;
    public static boolean isStartPush = false;

    public static void initPush(Application application){
        if(!isCreat) {
            // The flag is set before initialization runs, so an init that throws is not retried by
            // a later call.
            isCreat = true;
            PushManager.initPush(application);
        }
    }
    public static boolean isCreat(){
        return isCreat;
    }



    public static void setTransferHelper(MessageTransferHelper transferHelper) {
        PushApplication.transferHelper = transferHelper;
    }

    public static MessageTransferHelper getTransferHelper() {
        return transferHelper;
    }

}
