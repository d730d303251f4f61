/*
 * Lazily created singleton that Base64-encrypts a string with the JMEncryptBox library and reports
 * the outcome through one registered callback. Each encrypt method first sets the license key when
 * no status is held or the last status code is not 0, then encrypts only if the status code is 0
 * or 1. Results are delivered synchronously to the callback: true with the encrypted text, false
 * with an empty string when encryption throws, or false with "-1" when the license status is
 * refused. Callers register the callback with setCallback, which returns the instance for
 * chaining.
 */
package io.flutter.plugins.utils;

import com.ijiami.EncryptionMode;
import com.ijiami.JMEncryptBox;
import com.ijiami.JMEncryptBoxByUnidirectional;
import com.ijiami.StatusInfo;

public class AijiaMiUtils {
    private static AijiaMiUtils aijiaMiUtils;

    public static AijiaMiUtils getInstance() {
        if (aijiaMiUtils == null) {
            aijiaMiUtils = new AijiaMiUtils();
        }
        return aijiaMiUtils;
    }

    private final static String key = "YOUR_IJIAMI_LICENSE_KEY";

    /**
     * Cached license status: a code of 0 skips setting the key again on later calls, while 1 is
     * accepted for encrypting but causes the key to be set again each time.
     */
    private StatusInfo statusInfo; // 初始化状态

    /**
     * 加密结果回调
     */
    public interface Base64Callback {
        void onResultCallback(boolean success, String value);
    }

    /**
     * Only one callback is held; a later setCallback replaces it, and with none set the results
     * are dropped without notice.
     */
    private Base64Callback callback;

    public AijiaMiUtils setCallback(Base64Callback callback) {
        this.callback = callback;
        return this;
    }

    // 安全加密方式
    public void encryptToBase64(String value) {
        if (statusInfo == null || statusInfo.getStatusCode() != 0) {
            statusInfo = JMEncryptBox.setLicenseKey(key);
        }

        if (statusInfo != null && (statusInfo.getStatusCode() == 0 || statusInfo.getStatusCode() == 1)) {// 运行中
            try {
                String strResult = JMEncryptBox.encryptToBase64(value, 1);
                if (callback != null) {
                    callback.onResultCallback(true, strResult);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onResultCallback(false, "");
                }
                e.printStackTrace();
            }
        } else { //返回码错误，具体错误码请参考开发文档
            if (callback != null) {
                // Sending "-1" here lets the callback tell a refused license apart from an
                // encryption exception, which sends an empty string.
                callback.onResultCallback(false, "-1");
            }
        }
    }

    // 普通加密方式
    public void normalModeBase64(String value) {
        if (statusInfo == null || statusInfo.getStatusCode() != 0) {
            statusInfo = JMEncryptBox.setLicenseKey(key);
        }
        if (statusInfo != null && (statusInfo.getStatusCode() == 0 || statusInfo.getStatusCode() == 1)) {// 运行中
            try {
                // Uses JMEncryptBoxByUnidirectional with EncryptionMode.NormalMode, where
                // encryptToBase64 above calls JMEncryptBox instead; license handling and callback
                // replies are the same.
                String strResult = JMEncryptBoxByUnidirectional.encryptToBase64(value,
                        EncryptionMode.NormalMode);
                if (callback != null) {
                    callback.onResultCallback(true, strResult);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onResultCallback(false, "");
                }
                e.printStackTrace();
            }
        } else { //返回码错误，具体错误码请参考开发文档
            if (callback != null) {
                callback.onResultCallback(false, "-1");
            }
        }
    }


}
