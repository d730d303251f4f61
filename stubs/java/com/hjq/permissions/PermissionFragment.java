// Stand-in for XXPermissions' PermissionFragment (com.hjq.permissions, served on JitPack only,
// not Maven Central). A headless android.app.Fragment added to the activity: when the activity is
// resumed it asks Android for the permissions with Fragment.requestPermissions, and Android
// answers in onRequestPermissionsResult. The result goes to the interceptor: denied ->
// deniedPermissionRequest(doNotAskAgain), granted (all or some) -> grantedPermissionRequest, then
// finishPermissionRequest(skipRequest=false). doNotAskAgain is true when a denied permission may
// not be asked again (!shouldShowRequestPermissionRationale).
//
// How a result arrives, on a device and under Robolectric: the fragment is added with tag
// PermissionFragment.TAG (activity.getFragmentManager().findFragmentByTag(TAG)); its arguments hold
// the permissions (KEY_PERMISSIONS) and the request code (KEY_REQUEST_CODE). Fragment.requestPermissions
// starts the system's request intent (action android.content.pm.action.REQUEST_PERMISSIONS) for a
// result, and Android answers through the activity's result path into
// onRequestPermissionsResult. A test answers the same way:
//   IntentForResult req = shadowOf(activity).getNextStartedActivityForResult();
//   Intent data = new Intent()
//       .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
//       .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grantResults);
//   shadowOf(activity).receiveResult(req.intent, Activity.RESULT_OK, data);
// or calls fragment.onRequestPermissionsResult(requestCode, permissions, grantResults) itself. An
// empty grantResults (an interrupted request) makes the fragment read the current state with
// checkSelfPermission, so a test may also grant first (ShadowApplication.grantPermissions) and
// answer with empty arrays. Robolectric's shouldShowRequestPermissionRationale is false unless the
// test sets it (ShadowPackageManager.setShouldShowRequestPermissionRationale), so a denial there
// counts as "do not ask again". The request is made when the activity is resumed.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    public static final String TAG = "com.hjq.permissions.PermissionFragment";
    public static final String KEY_PERMISSIONS = "request_permissions";
    public static final String KEY_REQUEST_CODE = "request_code";

    private static final AtomicInteger NEXT_CODE = new AtomicInteger(0);

    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private boolean requested;
    private boolean reported;

    /**
     * Adds a fragment to {@code activity} that asks for {@code permissions} once the activity is
     * resumed and reports the answer to {@code interceptor} (see the file comment).
     */
    public static void launch(Activity activity, ArrayList<String> permissions,
                              IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_PERMISSIONS, new ArrayList<>(permissions));
        // 1..255: small positive codes, distinct for requests running at the same time
        args.putInt(KEY_REQUEST_CODE, NEXT_CODE.getAndIncrement() % 255 + 1);
        fragment.setArguments(args);
        fragment.interceptor = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        fragment.callback = callback;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // called while the manager runs its own transactions: ours runs right after them
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (interceptor == null) {
            // re-created by the system after the request's owner went away: nobody to report to
            detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested || interceptor == null) {
            return;
        }
        requested = true;
        List<String> permissions = getPermissions();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || XXPermissions.isGranted(getActivity(), permissions)) {
            onRequestPermissionsResult(getRequestCode(), permissions.toArray(new String[0]), new int[0]);
            return;
        }
        // Every permission goes through requestPermissions here; XXPermissions itself sends
        // special ones, such as SYSTEM_ALERT_WINDOW or MANAGE_EXTERNAL_STORAGE, to their settings
        // pages instead.
        requestPermissions(permissions.toArray(new String[0]), getRequestCode());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != getRequestCode() || reported) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        reported = true;
        List<String> all = getPermissions();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : all) {
            int index = indexOf(permissions, permission);
            boolean isGranted = index >= 0 && grantResults != null && index < grantResults.length
                    ? grantResults[index] == PackageManager.PERMISSION_GRANTED
                    : XXPermissions.isGranted(activity, permission);
            (isGranted ? granted : denied).add(permission);
        }
        IPermissionInterceptor target = interceptor;
        OnPermissionCallback cb = callback;
        detach();
        if (denied.isEmpty()) {
            target.grantedPermissionRequest(activity, all, granted, true, cb);
        } else {
            target.deniedPermissionRequest(activity, all, denied, isDoNotAskAgain(activity, denied), cb);
            if (!granted.isEmpty()) {
                target.grantedPermissionRequest(activity, all, granted, false, cb);
            }
        }
        target.finishPermissionRequest(activity, all, false, cb);
    }

    /** True when a denied permission will not be asked again by the system. */
    private static boolean isDoNotAskAgain(Activity activity, List<String> denied) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : denied) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getPermissions() {
        Bundle args = getArguments();
        ArrayList<String> list = args == null ? null : args.getStringArrayList(KEY_PERMISSIONS);
        return list == null ? new ArrayList<>() : list;
    }

    private int getRequestCode() {
        Bundle args = getArguments();
        return args == null ? -1 : args.getInt(KEY_REQUEST_CODE, -1);
    }

    private static int indexOf(String[] array, String value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (value.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void detach() {
        try {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.e("XXPermissions", "cannot remove the permission fragment", e);
        }
    }
}
