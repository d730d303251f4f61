// Stand-in for HMS Scan Kit's scanner screen (com.huawei.hms.hmsscankit: served only by Huawei's
// own repository, not Maven Central). The real screen reads codes through the camera, a device
// this stand-in does not have: it finishes at once with RESULT_CANCELED (no code seen). Whoever
// plays the camera delivers the scan to the caller instead, as the real screen would: a result
// Intent with RESULT_OK and new HmsScan(text) under "SCAN_RESULT" (under
// Robolectric: shadowOf(caller).receiveResult(startedIntent, RESULT_OK, data)).
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;

public class ScanKitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
