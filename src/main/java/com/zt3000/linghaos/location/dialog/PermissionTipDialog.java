/*
 * Builds a confirm-or-cancel prompt on top of BaseDialog.Builder: the constructor inflates the
 * layout, looks up its text views and registers both buttons for clicks, the setters fill the
 * title and message, and create refuses to build without a message. Either button dismisses the
 * dialog and then reports the choice to an optional OnPermissionMessageListener.
 */
package com.zt3000.linghaos.location.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zt3000.linghaos.location.R;
import com.zt3000.linghaos.location.StringUtil;

public final class PermissionTipDialog {
    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        private OnPermissionMessageListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.permission_tip_dialog);
            mMessageView = findViewById(R.id.tv_message_message);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_ui_confirm);
        }

        public Builder setMessage(int resId) {
            return setMessage(getString(resId));
        }

        public Builder setMessage(CharSequence text) {
            // The text must be non-null because toString is called on it; the result passes
            // through StringUtil.getValue before display.
            mMessageView.setText(StringUtil.getValue(text.toString()));
            return this;
        }

        public Builder setTitle(int resId) {
            return setTitle(getString(resId));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setListener(OnPermissionMessageListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            // The message view is read back here, so setMessage with non-empty text must run
            // before create, otherwise create throws IllegalArgumentException; the title has no
            // such check.
            if ("".equals(mMessageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                // Dismissal happens before the callback, so the listener receives a dialog that is
                // already closing; with no listener set, a tap only dismisses.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (id == R.id.tv_ui_cancel) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnPermissionMessageListener {
        void onCancel(BaseDialog dialog);
        void onConfirm(BaseDialog dialog);
    }
}
