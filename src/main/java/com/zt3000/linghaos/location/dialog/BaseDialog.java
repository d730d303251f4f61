/*
 * Builds and shows dialogs from a layout, with configurable animation, dimming, width and cancel
 * behaviour. A Builder collects settings and listeners. create makes the BaseDialog, copies the
 * cancel listeners into it and styles its window; show creates once and then reuses that dialog.
 * The BaseDialog registers itself as the platform cancel listener in its constructor and passes
 * each cancel on to its own listener list, which the builder fills.
 */
package com.zt3000.linghaos.location.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zt3000.linghaos.location.dialog.action.AnimAction;
import com.zt3000.linghaos.location.dialog.action.ClickAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog built by a Builder; every cancel is passed on to the builder's cancel listeners.
 */
public class BaseDialog extends Dialog implements DialogInterface.OnCancelListener {

    /**
     * Called in the order added; a listener added twice is called twice.
     */
    private final List<OnCancelListener> mCancelListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // super is used so the dialog itself is the one platform cancel listener. A later
        // setOnCancelListener call on this dialog replaces it, and the list then stops being
        // called.
        super.setOnCancelListener(this);
    }

    public void addOnCancelListener(OnCancelListener listener) {
        mCancelListeners.add(listener);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (OnCancelListener listener : mCancelListeners) {
            // Passes this dialog rather than the DialogInterface, so listeners get the BaseDialog
            // type.
            listener.onCancel(this);
        }
    }

    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }

    /**
     * B is the concrete builder subclass; the unchecked (B) casts let chained setters keep
     * returning that subclass type.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ClickAction {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;
        /**
         * Window animation style resource; AnimAction.DEFAULT unless setAnimStyle is called.
         */
        private int mAnimStyle = AnimAction.DEFAULT;
        private boolean mBackgroundDimEnabled = true;
        private float mBackgroundDimAmount = 0.5f;
        /**
         * WRAP_CONTENT by default; setWidth takes MATCH_PARENT or a pixel size. The height is
         * always WRAP_CONTENT.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private final List<OnCancelListener> mOnCancelListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(int id) {
            // Inflated against a throwaway parent so the root keeps its layout attributes.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        public B setAnimStyle(int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            return (B) this;
        }

        public B setBackgroundDimAmount(float dimAmount) {
            mBackgroundDimAmount = dimAmount;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return (B) this;
        }

        public B addOnCancelListener(OnCancelListener listener) {
            mOnCancelListeners.add(listener);
            return (B) this;
        }

        @Override
        public <V extends View> V findViewById(int id) {
            // setContentView must be called first; before that, mContentView is null and this
            // lookup throws NullPointerException.
            return mContentView.findViewById(id);
        }

        @Override
        public void setOnClickListener(int... ids) {
            for (int id : ids) {
                // Clicks go to onClick below, which subclasses override. An id missing from the
                // layout gives null here and throws.
                findViewById(id).setOnClickListener(this);
            }
        }

        /**
         * Empty by default, so registered clicks do nothing until a subclass overrides this.
         */
        @Override
        public void onClick(View view) {
        }

        public String getString(int id) {
            return mContext.getString(id);
        }

        public BaseDialog create() {
            // Each call makes a new dialog and replaces mDialog; a dialog from an earlier create
            // is not dismissed.
            mDialog = new BaseDialog(mContext);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            // Listeners added to the builder after create never reach the dialog already made.
            for (OnCancelListener listener : mOnCancelListeners) {
                mDialog.addOnCancelListener(listener);
            }
            Window window = mDialog.getWindow();
            if (window != null) {
                // The transparent background lets the layout's own shape and corners show instead
                // of the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setWindowAnimations(mAnimStyle);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (mBackgroundDimEnabled) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // 0 leaves the background clear and 1 makes it fully dark; the default here is
                    // 0.5.
                    params.dimAmount = mBackgroundDimAmount;
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                // setAttributes applies the changed width, height and dim amount to the window.
                window.setAttributes(params);
            }
            return mDialog;
        }

        /**
         * Creates the dialog on the first call and shows it.
         */
        public BaseDialog show() {
            if (mDialog == null) {
                create();
            }
            mDialog.show();
            return mDialog;
        }

        public boolean isShowing() {
            // False before the first create or show.
            return mDialog != null && mDialog.isShowing();
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return mDialog;
        }
    }
}
