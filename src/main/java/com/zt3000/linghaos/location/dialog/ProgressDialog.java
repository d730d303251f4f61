/*
 * Supplies a small loading dialog whose spinner is a frame-by-frame animation of ten bundled
 * images. The Builder sets up a non-dimmed dialog that can be cancelled but not by touching
 * outside, starts the animation in its constructor, relays cancel events to one caller-supplied
 * listener and stops the animation in dismiss.
 */
package com.zt3000.linghaos.location.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.zt3000.linghaos.location.R;

public final class ProgressDialog {
    /**
     * Frame order follows array order; the animation cycles through these ten entries.
     */
    private static int[] iconId = {R.mipmap.view_loading_icon_01,
            R.mipmap.view_loading_icon_02,
            R.mipmap.view_loading_icon_03,
            R.mipmap.view_loading_icon_04,
            R.mipmap.view_loading_icon_05,
            R.mipmap.view_loading_icon_06,
            R.mipmap.view_loading_icon_07,
            R.mipmap.view_loading_icon_08,
            R.mipmap.view_loading_icon_09,
            R.mipmap.view_loading_icon_10,};

    /**
     * 加载Dialog
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseDialog.OnCancelListener {

        private final ImageView mLoadingView;
        private final MyFrameAnimation loadingAnimation;
        private BaseDialog.OnCancelListener listener;
        private boolean isSupportManualLock = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_progress);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            // Registers the builder itself, so cancel events reach onCancel below, which relays
            // them to the listener given to setOnCancelListener.
            addOnCancelListener(this);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            mLoadingView = findViewById(R.id.loading_view);
            setBackgroundDimAmount(0);
            setWidth(150);
            loadingAnimation = new MyFrameAnimation();
            // Each frame is added with 90 as its second argument, so one pass over the ten frames
            // sums to 900 in addFrame's units, and setOneShot(false) makes the sequence repeat.
            for (int loadingZipIcon : iconId) {
                loadingAnimation.addFrame(context.getResources().getDrawable(loadingZipIcon), 90);
            }
            loadingAnimation.setOneShot(false);
            mLoadingView.setImageDrawable(loadingAnimation);
            // Started during construction, before the dialog is shown; only this builder's dismiss
            // stops it.
            loadingAnimation.start();
        }

        /**
         * Also passes the flag to setCancelable, so false undoes the true set in the constructor.
         */
        public Builder setReturnShutDown(boolean isSupport) {
            this.isSupportManualLock = isSupport;
            setCancelable(isSupport);
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(getString(resId));
        }

        public Builder setMessage(CharSequence text) {
            return this;
        }

        /**
         * Holds a single listener; a later call replaces an earlier one.
         */
        public Builder setOnCancelListener(BaseDialog.OnCancelListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            return super.create();
        }

        @Override
        public void onCancel(BaseDialog dialog) {
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }

        @Override
        public void dismiss() {
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }

            super.dismiss();
        }
    }
}
