// Stand-in for HMS Scan Kit's ScanUtil (com.huawei.hms.hmsscankit: served only by Huawei's own
// repository, not Maven Central). startScan starts the scanner activity (ScanKitActivity) for a
// result; a scan comes back as RESULT_OK with a Parcelable HmsScan under "SCAN_RESULT".
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public final class ScanUtil {

    /** startScan's return value when the scanner was started. */
    public static final int SUCCESS = 0;

    private ScanUtil() {
    }

    /**
     * Starts {@link ScanKitActivity} for a result under {@code requestCode} on {@code activity}.
     * Returns {@link #SUCCESS}; a failure to start throws, as Activity.startActivityForResult does.
     */
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        // options is ignored in this stub, unlike Scan Kit, where it selects which code types the
        // scanner reads.
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class), requestCode);
        return SUCCESS;
    }
}
