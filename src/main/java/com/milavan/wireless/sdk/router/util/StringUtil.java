/*
 * Null-tolerant string checks: blank-or-null detection and equality with optional case folding and
 * a choice of how two nulls compare.
 */
package com.milavan.wireless.sdk.router.util;

public class StringUtil {
    public static boolean isTrimEmptyOrNull(String s) {
        // Whitespace-only input such as "  " counts as empty.
        return (s == null) || s.trim().equals("");
    }
    public static boolean equalString(String s1, String s2) {
        return equalString(s1, s2, false, false);
    }

    public static boolean equalStringIgnoreCase(String s1, String s2) {
        return equalString(s1, s2, false, true);
    }

    /**
     * With two nulls the result is nullAsEqual. The two-argument forms pass false, so
     * equalString(null, null) is false. One null with one non-null is always false.
     */
    public static boolean equalString(String s1, String s2, boolean nullAsEqual,
        boolean ignoreCase) {
        if ((s1 == null) && (s2 == null)) {
            return nullAsEqual;
        }

        if ((s1 == null) || (s2 == null)) {
            return false;
        }

        return (ignoreCase ? s1.equalsIgnoreCase(s2) : s1.equals(s2));
    }

    public StringUtil() {
    }

}
