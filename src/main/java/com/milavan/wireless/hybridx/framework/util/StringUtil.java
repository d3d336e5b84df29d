/*
 * Helpers for strings that may be null: one checks for blank text after trimming, the others
 * compare two strings with options for two nulls and for letter case.
 */
package com.milavan.wireless.hybridx.framework.util;

public class StringUtil {
    public static boolean isTrimEmptyOrNull(String content) {
        // Text made only of whitespace counts as empty, so "  " gives true.
        if (content == null || content.trim().equals("")) {
            return true;
        }

        return false;
    }

    public static boolean equalString(String str1, String str2) {
        // Passes nullEqual as false, so two nulls compare unequal here.
        return equalString(str1, str2, false, false);
    }

    public static boolean equalStringIgnoreCase(String str1, String str2) {
        return equalString(str1, str2, false, true);
    }

    /**
     * 比较两个字符串
     *
     * @param str1
     * @param str2
     * @param nullEqual     如果都是null，相等不？
     * @param caseInsensive 是否大小写按忽略对待
     * @return
     */
    public static boolean equalString(String str1, String str2, boolean nullEqual, boolean caseInsensive) {
        if (str1 == null && str2 == null) {
            return nullEqual;
        } else if (str1 != null && str2 != null) {
            if (caseInsensive) {
                return str1.equalsIgnoreCase(str2);
            } else {
                return str1.equals(str2);
            }
        }
        // Reached only when exactly one side is null, which is always unequal.
        return false;
    }
}
