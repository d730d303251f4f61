// Stand-in for XToast (com.hjq.xtoast, served on JitPack only, not Maven Central). Shows the
// given layout as an Android Toast (Toast.setView) with the text set on the given view, and takes
// it down after the given duration (Toast.cancel). Under Robolectric the shown toast is
// ShadowToast.getLatestToast(); ShadowToast.showedCustomToast(text, viewId) checks its text.
package com.hjq.xtoast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

@SuppressWarnings({"unchecked", "deprecation"})
public class XToast<X extends XToast<?>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private View contentView;
    private int duration = 2000;
    private int animStyle = android.R.style.Animation_Toast;

    public XToast(Activity activity) {
        this.activity = activity;
    }

    /** How long the toast stays, in milliseconds. */
    public X setDuration(int duration) {
        this.duration = duration;
        return (X) this;
    }

    /** The layout to show. */
    public X setView(int layoutId) {
        this.contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        return (X) this;
    }

    /**
     * The window animation. A Toast window always animates with the system toast style
     * (android.R.style.Animation_Toast, which is what the app passes); the value is kept only.
     */
    public X setAnimStyle(int id) {
        this.animStyle = id;
        return (X) this;
    }

    /** Sets {@code text} on the TextView {@code viewId} of the layout given to setView. */
    public X setText(int viewId, CharSequence text) {
        if (contentView == null) {
            throw new IllegalStateException("XToast: call setView before setText");
        }
        View view = contentView.findViewById(viewId);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("XToast: no TextView with id " + viewId + " in the layout");
        }
        ((TextView) view).setText(text);
        return (X) this;
    }

    /** Shows the layout as a toast and cancels it after the duration. */
    public void show() {
        if (contentView == null) {
            throw new IllegalStateException("XToast: call setView before show");
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final Toast shown = new Toast(activity);
        shown.setView(contentView);
        // A Toast stays up at most its LENGTH_LONG time (about 3.5 seconds), so a longer duration
        // ends early in this stub, unlike XToast, whose window stays for the whole duration.
        shown.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        shown.show();
        MAIN.postDelayed(shown::cancel, Math.max(0, duration));
    }
}
