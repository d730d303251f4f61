/*
 * Opens the HMS scan screen as soon as the activity is created and hands the decoded text to a
 * listener. startActivitys stores the listener in a static field before launching this activity,
 * and onActivityResult reads that field when the scan screen returns.
 */
package com.pelmeria.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.zt3000.linghaos.location.ToastUtills;

public class ScannerActivitys extends Activity {
    // 声明扫码返回码。
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    /**
     * Static, so it outlives the activity; each startActivitys call replaces it, and the latest
     * listener receives the result.
     */
    private static ScannerResultListener resultListeners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_activitys);
        try {
            // The scan screen reports back through onActivityResult under REQUEST_CODE_SCAN_ONE;
            // if starting it throws, this activity closes and shows a toast instead.
            ScanUtil.startScan(ScannerActivitys.this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());
            Log.e("TAG", "扫一扫kaiqi : ");
        } catch (Exception e) {
            finish();
            Log.e("TAG", "扫一扫异常 : " + e.getMessage());
            ToastUtills.INSTANCE.showToast(ScannerActivitys.this, "系统异常，请稍后再尝试！", ToastUtills.ToastType.NROMAL);
        }
    }

    public interface ScannerResultListener {
        void onResult(String result);
    }

    public static void startActivitys(Context context, ScannerResultListener listeners) {
        resultListeners = listeners;
        Intent intent = new Intent(context, ScannerActivitys.class);
        context.startActivity(intent);
    }

    // 接收扫码返回值。
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 接收成功，解析ScanUtil.startScan的结果。
            if (requestCode == REQUEST_CODE_SCAN_ONE) {
                // A missing HmsScan still calls the listener, with an empty string, before the
                // activity finishes.
                HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
                if (hmsScan != null) {
                    if (resultListeners != null) {
                        // 返回扫码内容。
                        resultListeners.onResult(hmsScan.originalValue);
                    }
                } else {
                    if (resultListeners != null) {
                        resultListeners.onResult("");
                    }
                }
                finish();
            }
        } else {
            if (resultListeners != null) {
                finish();
            }
        }
    }
}
