/*
 * Callback type reporting a permission outcome, success or failure, with its Context.
 */
package com.pelmeria.camera;

import android.content.Context;

public class PermissionUtils {

    public interface PermissionListener {
        void onSuccess(Context context);

        void onFailed(Context context);
    }


}
