/*
 * Null-tolerant string and array helpers: empty checks, a null-safe equals, conversions that map
 * null to "", and a linear search in an int array.
 */
package com.zt3000.linghaos.location;

/**
 * Null-safe string helpers used across the app: null values become "".
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal, but null and "" are not.
        return a == null ? b == null : a.equals(b);
    }

    public static String getValue(String str) {
        return str == null ? "" : str;
    }

    public static String getValue(Object obj) {
        // Any non-null object is converted with toString; a boxed 12, for example, becomes "12".
        return obj == null ? "" : obj.toString();
    }

    public static String getValue(boolean flag) {
        return String.valueOf(flag);
    }

    /**
     * 判断int数组中是否包含某个值
     */
    public static boolean arryAontainsInt(int[] arr, int value) {
        // A null array contains nothing; the scan stops at the first match.
        if (arr == null) {
            return false;
        }
        for (int i : arr) {
            if (i == value) {
                return true;
            }
        }
        return false;
    }
}
