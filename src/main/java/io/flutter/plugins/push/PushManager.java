/*
 * Static facade that forwards every push operation to the shared GeTuiHelper instance, so callers
 * never touch the helper or its state directly.
 */
package io.flutter.plugins.push;

import android.app.Application;
import android.content.Context;

public class PushManager {

    public static void  initPush(Application application){
        GeTuiHelper.getGeTuiHelper().init(application);
    }

    /**
     * Call first with isStart false to store an alias, then with isStart true to bind it.
     * GeTuiIntentService makes the second call when the SDK delivers a client id.
     */
    public static void  bindAlias(Context context,String alias , boolean isStart){
        GeTuiHelper.getGeTuiHelper().bindAlias(context,alias,isStart);

    }

    public static void  unBindAlias(Context context,String alias){
        GeTuiHelper.getGeTuiHelper().unBindAlias(context,alias);
    }

    public static boolean getBindAliaStatus(){
        return GeTuiHelper.getGeTuiHelper().getBindAliaStatus();
    }



    public static  void  turnOnPush(Context context){
        GeTuiHelper.getGeTuiHelper().turnOnPush(context);
    }

    public static void  turnOffPush(Context context){
        GeTuiHelper.getGeTuiHelper().turnOffPush(context);
    }
}
