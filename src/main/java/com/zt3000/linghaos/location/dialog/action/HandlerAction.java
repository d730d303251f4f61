package com.zt3000.linghaos.location.dialog.action;

/**
 *    desc   : 发送消息接口
 */
public interface HandlerAction {

    /**
     * {@link android.os.Handler#post(Runnable)}
     */
    boolean post(Runnable runnable);

    /**
     * {@link android.os.Handler#postDelayed(Runnable, long)}
     */
    boolean postDelayed(Runnable runnable, long delayMillis);

    /**
     * {@link android.os.Handler#postAtTime(Runnable, long)}
     */
    boolean postAtTime(Runnable runnable, long uptimeMillis);

    /**
     * {@link android.os.Handler#removeCallbacks(Runnable)}
     */
    void removeCallbacks();
}
