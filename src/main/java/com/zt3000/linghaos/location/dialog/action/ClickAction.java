package com.zt3000.linghaos.location.dialog.action;

import android.view.View;

/**
 *    desc   : View 点击接口
 */
public interface ClickAction extends View.OnClickListener {

    /**
     * {@link View#findViewById(int)}
     */
    <V extends View> V findViewById(int viewId);

    /**
     * {@link View#setOnClickListener(View.OnClickListener)}
     */
    void setOnClickListener(int... ids);

    /**
     * 当前点击了 View
     *
     * @param view           被点击的 View
     */
    @Override
    void onClick(View view);
}
