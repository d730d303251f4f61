/*
 * Walks the app's cache directory recursively to sum its file sizes, format the total as a
 * readable string, or delete its contents. getCacheSize chains getFolderSize and getFormatSize,
 * and cleanInternalCache uses deleteFilesByDirectory.
 */
package io.flutter.plugins;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and clears the app's internal cache directory.
 */
public class FileCacheUtils {

    /**
     * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)。The directory itself stays; everything in it,
     * sub-directories included, is deleted.
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            // listFiles gives null on an I/O error, and then nothing is deleted.
            if (files == null) {
                return;
            }
            for (File item : files) {
                if (item.isDirectory()) {
                    // A directory is emptied first, since File.delete fails on a non-empty one; a
                    // failed delete is ignored.
                    deleteFilesByDirectory(item);
                }
                item.delete();
            }
        }
    }

    /**
     * 获取缓存大小. An empty directory gives "0.0"; see getFormatSize for the other forms.
     */
    public static String getCacheSize(File file) {
        return getFormatSize(getFolderSize(file));
    }

    // 获取文件夹大小（字节），子目录一并计算
    public static long getFolderSize(File file) {
        long size = 0;
        // A null file, a plain file or an unreadable directory all give null here and count as 0
        // bytes.
        File[] fileList = file == null ? null : file.listFiles();
        if (fileList == null) {
            return 0;
        }
        for (File item : fileList) {
            if (item.isDirectory()) {
                size = size + getFolderSize(item);
            } else {
                size = size + item.length();
            }
        }
        return size;
    }

    /**
     * 格式化单位. Below 1 KB the byte count is given as a plain number ("0.0", "512.0"); from 1 KB
     * up it has two decimals and a unit, e.g. "300.00KB", "1.50MB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return String.valueOf(size);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString keeps the short decimal form, so rounding works on the printed
            // digits. 307200 bytes is 300.0 KB, giving "300.00KB"; 1.005 rounds half up to 1.01.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            // 1572864 bytes is 1536 KB, which is 1.5 MB, giving "1.50MB".
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
