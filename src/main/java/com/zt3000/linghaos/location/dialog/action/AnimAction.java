package com.zt3000.linghaos.location.dialog.action;

import com.zt3000.linghaos.location.R;

/**
 *    desc   : 动画风格接口
 */
public interface AnimAction {

    /** 默认动画风格 */
    int DEFAULT = R.style.ScaleAnimStyle;

    /** 无动画风格 */
    int NO_ANIM = 0;

    /** Toast 动画风格 */
    int TOAST = android.R.style.Animation_Toast;
}
