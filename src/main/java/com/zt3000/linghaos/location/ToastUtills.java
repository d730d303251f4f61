/*
 * Shows short toast messages and a single shared loading dialog from any thread by routing the UI
 * work to the main thread. The enum's one constant holds a Handler on the main Looper. When
 * showToast, showLoading and hintLoading are called off the main thread, they post their UI work
 * through that Handler. loadDialog is the shared state: showLoading reuses it while it is showing
 * and replaces it otherwise, hintLoading dismisses and clears it, and isHintLoading reports on it.
 */
package com.zt3000.linghaos.location;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.hjq.xtoast.XToast;
import com.zt3000.linghaos.location.dialog.BaseDialog;
import com.zt3000.linghaos.location.dialog.ProgressDialog;

/**
 * Toast与加载弹窗工具类
 */
public enum ToastUtills {
    INSTANCE;
    /**
     * Bound to the main Looper, so every Runnable posted here runs on the UI thread in the order
     * it was posted.
     */
    private Handler sMainHandler;
    /**
     * The one loading dialog shared by all callers; null when none has been shown or after
     * hintLoading cleared it.
     */
    private Dialog loadDialog;
    private BaseDialog.OnCancelListener onCancelListener;
    private TextView mTvToast;

    ToastUtills() {
        // Runs once, when INSTANCE is first used, so the single Handler is built on the main
        // Looper whichever thread calls first.
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    public void showToast(final Activity finalCtx, final String content, final ToastType type) {
        try {
            // Null or empty text returns early, so no empty toast is built.
            if (content == null || TextUtils.isEmpty(content)) {
                return;
            }
            if (isMainLooper()) {
                showXToast(finalCtx, content, type);
            } else {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showXToast(finalCtx, content, type);
                    }
                });
            }
        } catch (Exception e) {
        }


    }

    private void showXToast(Activity activity, String content, ToastType type) {

        int layoutId;
        // All four ToastType values currently pick the same layout, so the type does not change
        // the look.
        switch (type) {
            case FINISH:
                layoutId = R.layout.dialog_toast_2;
                break;
            case ERROR:
                layoutId = R.layout.dialog_toast_2;
                break;
            case WARN:
                layoutId = R.layout.dialog_toast_2;
                break;
            case NROMAL:
                layoutId = R.layout.dialog_toast_2;
                break;
            default:
                layoutId = 0;
                break;
        }
        if (layoutId == 0) return;

        // Shown for 1500 ms with the content written into the layout's message TextView.
        new XToast<>(activity)
                .setDuration(1500)
                .setView(layoutId)
                .setAnimStyle(android.R.style.Animation_Toast)
                .setText(R.id.tv_toast_message2, content)
                .show();
    }

    public void showToast(final Activity activity, int content, final ToastType type) {
        // Resolves the string resource id through the activity, then follows the same path as the
        // String overload.
        showToast(activity, activity.getString(content), type);
    }

    public void showLoading(final Activity finalCtx, boolean isSupportManualLock, String content) {
        String toastLoading = finalCtx.getString(R.string.toast_loading);
        // A null or empty message falls back to the default loading text.
        String msg = TextUtils.isEmpty(content) ? toastLoading : content;
        if (isMainLooper()) {
            // While a dialog is showing, only its text is updated, so repeated calls never stack
            // dialogs; a dialog that exists but is hidden is replaced by a new one.
            if (loadDialog != null) {
                if (!loadDialog.isShowing()) {
                    loadDialog = new ProgressDialog.Builder(finalCtx)
                            .setMessage(msg)
                            .setOnCancelListener(getDialogOnCancelListener())
                            .setReturnShutDown(isSupportManualLock)
                            .show();
                } else {
                    loadDialog.setTitle(msg);
                }
            } else {
                loadDialog = new ProgressDialog.Builder(finalCtx)
                        .setMessage(msg)
                        .setOnCancelListener(getDialogOnCancelListener())
                        .setReturnShutDown(isSupportManualLock)
                        .show();
            }
        } else {
            String finalMsg = msg;
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A posted show may run after the activity has begun finishing; it is skipped
                    // then, so no dialog is attached to a closing window.
                    if (finalCtx.isFinishing()) {
                        return;
                    }
                    if (loadDialog != null) {
                        if (!loadDialog.isShowing()) {
                            loadDialog = new ProgressDialog.Builder(finalCtx).setMessage(finalMsg)
                                    .setOnCancelListener(getDialogOnCancelListener())
                                    .setReturnShutDown(isSupportManualLock).show();
                        } else {
                            loadDialog.setTitle(finalMsg);
                        }
                    } else {
                        loadDialog = new ProgressDialog.Builder(finalCtx).setMessage(finalMsg)
                                .setOnCancelListener(getDialogOnCancelListener())
                                .setReturnShutDown(isSupportManualLock).show();
                    }
                }
            });
        }
    }

    private BaseDialog.OnCancelListener getDialogOnCancelListener() {
        if (onCancelListener == null) {
            // Created lazily and reused by every dialog; its onCancel does nothing.
            onCancelListener = new BaseDialog.OnCancelListener() {
                @Override
                public void onCancel(BaseDialog dialog) {

                }
            };
        }
        return onCancelListener;
    }

    public void hintLoading() {
        // Off the main thread the dismissal is posted too, so it runs after a showLoading posted
        // before it.
        if (!isMainLooper()) {
            sMainHandler.post(this::hintLoading);
            return;
        }
        try {
            if (loadDialog != null) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // Cleared even when the dialog was not showing, so the next showLoading always
                // builds a fresh dialog.
                this.loadDialog = null;
            }
        } catch (Exception e) {
        }

    }

    public boolean isHintLoading() {
        // True only while a dialog exists and is on screen.
        return loadDialog != null && loadDialog.isShowing();
    }


    /**
     * 判断是否是主线程
     * 获取主线程的looper
     * 如果获取到当前线程的Looper等于主线程的Looper,就返回true
     *
     * @return 当前线程是否为主线程
     */
    private boolean isMainLooper() {
        //主线程的looper
        Looper mainLooper = Looper.getMainLooper();
        Looper myLooper = Looper.myLooper();//当前线程的Looper
        // A thread without a Looper gets null from myLooper, which never equals the main Looper,
        // so it counts as a background thread.
        return mainLooper == myLooper;
    }

    public enum ToastType {
        NROMAL, FINISH, ERROR, WARN
    }

}
