/*
 * Static string helpers: null-aware emptiness and blank checks, substring search, truncation with
 * an ellipsis, joining, stripping a marker from station addresses, and dotted version comparison.
 */
package com.milavan.sdk.common.util;

import java.util.Collection;

/**
 * 描述: 字符串常量的操作类
 */
public class StringUtil {
    /**
     * 用于表示站点显示地址： ^xxxx ^^^xxxx
     */
    public static final String THREE_ARRAW = "^^^";

    /**
     * Prints abc, abcd, abcd..., abcd... since lengths 5 and 6 reach maxSize.
     */
    public static void main(String[] args) {
        System.out.println(appendDot("abc", 5));
        System.out.println(appendDot("abcd", 5));
        System.out.println(appendDot("abcde", 5));
        System.out.println(appendDot("abcdef", 5));

    }

    /**
     * 超过maxSize的字符串后面加上...
     *
     * @param content
     * @param maxSize
     * @return
     */
    public static String appendDot(String content, int maxSize) {
        if (content == null) {
            return content;
        }
        // Truncation starts at length == maxSize: "abcde" with 5 keeps 4 characters plus "..."; a
        // maxSize of 0 makes substring throw.
        if (content.length() >= maxSize) {
            return content.substring(0, maxSize - 1) + "...";
        }
        return content;
    }

    public static boolean isEmpty(String val){
        // Only null and "" count as empty; "  " does not, unlike isBlank.
        return null == val?true:"".equals(val);
    }

    public static void replaceWithStar(String value, int startIndex, int endIndex){
        if(isEmpty(value)){
            return;
        }
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((Character.isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }

    public static boolean contains(String str, String searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        return str.indexOf(searchStr) >= 0;
    }

    public static boolean contains(String[] array, String item) {
        if (array == null || item == null) {
            return false;
        }

        for (String tmp : array) {
            // item.equals(tmp) tolerates null elements in the array, which never match.
            if (item.equals(tmp)) {
                return true;
            }
        }

        return false;
    }


    public static String join(Collection<?> coll, String sep) {
        StringBuffer buf = new StringBuffer();
        boolean f = true;
        // The flag suppresses the separator before the first element: [1, 2, 3] with "," gives
        // "1,2,3"; an empty collection gives "" and a null element throws.
        for (Object o : coll) {
            if (!f) {
                buf.append(sep);
            }
            buf.append(o.toString());
            f = false;
        }
        return buf.toString();
    }

    public static String replaceStationAddress(String address) {
        if (isEmpty(address)) {
            return address;
        }
        // Removes every "^^^" run but leaves lone carets: "^A^^^B" becomes "^AB".
        return address.replace(THREE_ARRAW, "");
    }


    /**
     * Compares dot-separated parts numerically, so "1.10" beats "1.9"; parts must parse as ints or
     * NumberFormatException is thrown.
     */
    public static boolean versionBiggerThan(String a, String b) {
        if (isBlank(a)) {
            return false;
        }

        if (isBlank(b)) {
            return true;
        }

        String[] bNumbs = b.split("\\.");
        String[] aNumbs = a.split("\\.");

        int len = Math.min(aNumbs.length, bNumbs.length);

        for (int i = 0; i < len; i++) {
            int aNumb = Integer.parseInt(aNumbs[i]);
            int bNumb = Integer.parseInt(bNumbs[i]);
            if (aNumb > bNumb) {
                return true;
            } else if (aNumb < bNumb) {
                return false;
            }
        }

        // With an equal common prefix the longer version wins, so "1.2.0" beats "1.2", and equal
        // versions return false.
        if (aNumbs.length > bNumbs.length) {
            return true;
        }

        return false;
    }


    /**
     * 安全设置字符串
     */
    public static String safeSetString(String text) {
        return text == null ? "" : text;
    }
}
