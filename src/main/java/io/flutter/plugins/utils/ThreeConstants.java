package io.flutter.plugins.utils;

/**
 * Constants shared with the manifest.
 */
public class ThreeConstants {
    /**
     * Authority of AppUpdateFileProvider, as declared in AndroidManifest.xml.
     */
    public static final String AUTHORITIES = "com.owner.linghao.fileProvider";
}
