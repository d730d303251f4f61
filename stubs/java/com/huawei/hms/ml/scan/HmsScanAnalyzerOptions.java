// Stand-in for HMS Scan Kit's analyzer options (com.huawei.hms.ml.scan: served only by Huawei's
// own repository, not Maven Central). The app uses the defaults (every code type), so the options
// carry nothing.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    private HmsScanAnalyzerOptions() {
    }

    public static class Creator {

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
