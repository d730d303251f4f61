/*
 * Wraps the push SDK's PushManager singleton and adds local state: a pending alias, whether an
 * alias bind or unbind has succeeded, and whether push is switched on. A lazily created shared
 * instance is reached through getGeTuiHelper. init starts the SDK and then switches push off at
 * once. Binding an alias takes two steps: a call with isStart false stores the alias, and a later
 * call with isStart true binds the stored alias. Each successful bind or unbind clears the other's
 * flag, so neither SDK call is repeated until the opposite one has succeeded.
 */
package io.flutter.plugins.push;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;

public class GeTuiHelper {
    /**
     * Created on first use by getGeTuiHelper and shared by every PushManager call after that.
     */
    private static GeTuiHelper geTuiHelper;
    private static final String TAG = "个推sdk";

    private boolean bindAlias;
    private boolean isunBindAlias;
    private String copyAlias;
    private boolean isOpean;

    public GeTuiHelper(){
        bindAlias=false;
        isunBindAlias = false;
        copyAlias ="";
        isOpean = true;
    }

    public static GeTuiHelper getGeTuiHelper(){
        if(geTuiHelper==null){
            geTuiHelper = new GeTuiHelper();
        }
        return geTuiHelper;
    }

    public void init(Application application){
        com.igexin.sdk.PushManager.getInstance().initialize(application);
        // isOpean starts true, so this call really reaches the SDK and leaves push off until
        // turnOnPush is called.
        turnOffPush(application);
    }

    public com.igexin.sdk.PushManager getInstance(){
        return com.igexin.sdk.PushManager.getInstance();
    }

    public void bindAlias(Context context, String alias , boolean isStart){
        Log.e(TAG, "111---->开始绑定 isStart= " + isStart + "==alias = " +alias);
        // Only a non-empty alias passed with isStart false is stored. A non-empty alias passed
        // with isStart true is ignored in favour of the stored one.
        if(!StringUtils.isEmpty(alias) && !isStart){
            copyAlias = alias;
        }

        Log.e(TAG, "2222222---->开始判断绑定判断   = " + copyAlias + "==alias== " + (!bindAlias && isStart && !StringUtils.isEmpty(copyAlias)));
        // For example, bindAlias(ctx, "a", false) stores "a" and binds nothing; a later
        // bindAlias(ctx, "", true) binds "a", provided no earlier bind has succeeded.
        if(!bindAlias && isStart && !StringUtils.isEmpty(copyAlias)){
            bindAlias =  com.igexin.sdk.PushManager.getInstance().bindAlias(context,copyAlias);
            Log.e(TAG, "33333--->绑定结果 = " + bindAlias + "==alias = " +copyAlias);
            // The pending alias is cleared whatever the result, so a failed bind needs the alias
            // to be supplied again.
            copyAlias = "";
        }
        if(bindAlias){
            isunBindAlias=false;
        }
    }

    public void unBindAlias(Context context, String alias){
        // Skipped after a successful unbind, until a later successful bind resets isunBindAlias.
        if(!isunBindAlias){
            isunBindAlias=com.igexin.sdk.PushManager.getInstance().unBindAlias(context,alias,true);
            // Any alias still waiting to be bound is dropped, so a later start call binds nothing.
            copyAlias = "";
        }
        if(isunBindAlias){
            bindAlias=false;
        }
        Log.e(TAG, "个推解绑定别名 状态= " + isunBindAlias + "alias = " + alias );
    }

    public boolean getBindAliaStatus(){
        return bindAlias;
    }

    public void  turnOnPush(Context context){
        // The isOpean guard makes repeated calls no-ops; the log line below runs either way.
        if(!isOpean){
            com.igexin.sdk.PushManager.getInstance().turnOnPush(context);
            isOpean = true;
        }
        Log.e(TAG, "开启通知==============: " );
    }

    public void  turnOffPush(Context context){
        if(isOpean){
            com.igexin.sdk.PushManager.getInstance().turnOffPush(context);
            isOpean = false;
        }
        Log.e(TAG, "关闭通知==============: " );
    }

    public boolean notificationsEnabled(Context context){
        return com.igexin.sdk.PushManager.getInstance().areNotificationsEnabled(context);
    }

    public void goToNotificationSettings(Context context) {
        com.igexin.sdk.PushManager.getInstance().openNotification(context);
    }
}
