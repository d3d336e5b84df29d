/*
 * String helpers: emptiness and whitespace checks, substring and array membership, joining,
 * cutting a string to a length with an ellipsis, stripping a "^^^" marker from addresses,
 * comparing dotted version numbers and hex-encoding bytes. Most helpers treat null as empty or
 * absent rather than throwing.
 */
package com.milavan.one.hybrid.common.utils;

import java.util.Collection;

public class StringUtil {

    public static final String THREE_ARRAW = "^^^";

    public static String appendDot(String str, int num) {
        if (str != null && str.length() >= num) {
            // Keeps num - 1 characters and adds "...", so ("abcdef", 4) and ("abcd", 4) both give
            // "abc..."; shorter strings and null come back unchanged.
            return str.substring(0, num - 1) + "...";
        } else {
            return str;
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    public static void replaceWithStar(String str, int start, int end) {
        if (isEmpty(str) || end > str.length() || start >= end) {
            return;
        }
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isBlank(String str) {
        int strLen;
        // Null and "" are blank; any other string is blank only if every character passes
        // Character.isWhitespace.
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((!Character.isWhitespace(str.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    public static boolean contains(String haystack, String needle) {
        return haystack != null && needle != null && haystack.indexOf(needle) >= 0;
    }

    public static boolean contains(String[] arr, String target) {
        if (arr != null && target != null) {
            for (String obj : arr) {
                // Calling equals on target lets the array hold null entries without failing.
                if (target.equals(obj)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String join(Collection<?> col, String delim) {
        StringBuffer buf = new StringBuffer();
        boolean first = true;

        // col must not be null, and each element's toString is appended, so elements must be
        // non-null; an empty collection gives "".
        for (Object o : col) {
            if (!first) {
                buf.append(delim);
            } else {
                first = false;
            }

            buf.append(o.toString());
        }

        return buf.toString();
    }


    public static String replaceStationAddress(String address) {
        if (!StringUtil.isEmpty(address)) {
            // Removes every occurrence of "^^^", not just the first.
            return address.replace(THREE_ARRAW, "");
        }
        return address;
    }

    /**
     * version1是否大于version2
     */
    public static boolean versionBiggerThan(String version1, String version2) {
        if (isBlank(version1)) {
            return false;
        }
        if (isBlank(version2)) {
            return true;
        }
        // The arrays are swapped against their names: v1s holds version2 and v2s holds version1,
        // so n1 below comes from version1, and a larger n1 means version1 is bigger.
        String[] v1s = version2.split("\\.");
        String[] v2s = version1.split("\\.");
        final int checkCount = Math.min(v2s.length, v1s.length);
        // Segments compare as integers, so "1.10" beats "1.9"; a non-numeric segment throws
        // NumberFormatException.
        for (int i = 0; i < checkCount; i++) {
            final int n1 = Integer.parseInt(v2s[i]);
            final int n2 = Integer.parseInt(v1s[i]);
            if (n1 > n2) {
                return true;
            }

            if (n1 < n2) {
                return false;
            }
        }

        // When all shared segments are equal, version1 wins only if it has more of them, e.g.
        // "1.2.1" over "1.2", while "1.2" against "1.2" gives false.
        return (v2s.length > v1s.length);
    }

    public static String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255, so -1 gives "ff"; single-digit
            // values are zero-padded, so 10 gives "0a".
            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() == 1) {
                sb.append('0');
            }
            sb.append(sTemp);
        }
        return sb.toString();
    }

    public static String safeSetString(String content) {
        return content == null ? "" : content;
    }
}
