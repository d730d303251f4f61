// Stands in for AMap's map (renderer): keeps the privacy consent the app reports; the stand-in map needs no consent to work.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
