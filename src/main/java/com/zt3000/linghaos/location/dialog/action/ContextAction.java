package com.zt3000.linghaos.location.dialog.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 *    desc   : Context 适配接口
 */
public interface ContextAction {

    /**
     * {@link Context#getSystemService(Class)}
     */
    <S> S getSystemService(Class<S> serviceClass);

    /**
     * {@link Context#getResources()}
     */
    Resources getResources();

    /**
     * {@link Context#getColor(int)}
     */
    int getColor(int id);

    /**
     * {@link Context#getString(int)}
     */
    String getString(int id);

    /**
     * {@link Context#getString(int, Object...)}
     */
    String getString(int id, Object... formatArgs);

    /**
     * {@link Context#getDrawable(int)}
     */
    Drawable getDrawable(int id);

    /**
     * 获取 Context
     */
    Context getContext();

    /**
     * {@link Context#startActivity(Intent)}
     */
    void startActivity(Intent intent);

    /**
     * {@link Context#startActivity(Intent)}
     */
    void startActivity(Class<? extends Activity> clazz);
}
