package com.milavan.pickview.city;

import java.util.Collection;

public class StringUtil {

    public static void main(String[] args) {
        System.out.println(appendDot("abc", 5));
        System.out.println(appendDot("abcd", 5));
        System.out.println(appendDot("abcde", 5));
        System.out.println(appendDot("abcdef", 5));
    }

    /**
     * 超过给定长度后用···
     */
    public static String appendDot(String str, int length) {
        // A string of exactly `length` characters is still truncated: appendDot("abcde", 5) gives
        // "abcd...", 7 characters. appendDot("abcd", 5) returns "abcd" unchanged.
        if (str == null || str.length() < length) {
            return str;
        }
        return str.substring(0, length - 1) + "...";
    }


    /**
     * Whitespace counts as non-empty here, unlike isBlank.
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    public static void replaceWithStar(String source, int start, int end) {
        if(isEmpty(source)) {
            return;
        }
    }

    /**
     * 判断字符串不为空(null 或是全部空白)
     */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * <p>Checks if a String is whitespace, empty ("") or null.</p>
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank("")        = true
     * StringUtils.isBlank(" ")       = true
     * StringUtils.isBlank("bob")     = false
     * StringUtils.isBlank("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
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




    /**
     * <p>Checks if a String contains a search character, handling <code>null</code>.
     * This method uses {@link String#indexOf(String)}.</p>
     * <pre>
     * StringUtils.contains(null, *)     = false
     * StringUtils.contains(*, null)     = false
     * StringUtils.contains("", "")      = true
     * StringUtils.contains("abc", "")   = true
     * StringUtils.contains("abc", "a")  = true
     * StringUtils.contains("abc", "z")  = false
     * </pre>
     *
     * @param str       the String to check, may be null
     * @return true if the String contains the search character,
     *         false if not or <code>null</code> string input
     */
    public static boolean contains(String str, String searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        return str.indexOf(searchStr) >= 0;
    }



    /**
     * <p>Checks if the String array contains a specified value.</p>
     *
     * @param array array be check
     * @param target a String value
     *
     * @return if existing specified value in array, return true. otherwise return false.
     */
    public static boolean contains(String[] array, String target) {
        if (array != null && target != null) {
            int count = array.length;

            for (int index = 0; index < count; ++index) {
                String element = array[index];
                if (target.equals(element)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 用分隔符连接集合中各元素的字符串形式
     */
    public static String join(Collection objects, String divider) {
        // Both a null collection and null elements throw a NullPointerException. An empty
        // collection gives "".
        StringBuffer buffer = new StringBuffer();
        boolean isFirst = true;
        for (Object obj : objects) {
            if (!isFirst) buffer.append(divider);
            buffer.append(obj.toString());
            isFirst = false;
        }
        return buffer.toString();
    }

    public static final String THREE_ARRAW = "^^^";

    /**
     * 替换站点地址中的分段符
     */
    public static String replaceStationAddress(String stationAddress) {
        if (StringUtil.isEmpty(stationAddress)) {
            return stationAddress;
        }
        return stationAddress.replace(THREE_ARRAW, "");
    }


    /**
     * Returns true if version1 is newer than version2, comparing numeric segments split on ".".
     * When one is a prefix of the other, the longer wins: "1.2.1" beats "1.2", while "1.2" vs
     * "1.2" is false. Non-numeric segments throw NumberFormatException. A blank version1 is never
     * bigger, and any non-blank version1 beats a blank version2.
     */
    public static boolean versionBiggerThan(String version1, String version2) {
        if (isBlank(version1)) {
            return false;
        } else if (isBlank(version2)) {
            return true;
        } else {
            boolean result = true;
            String[] currVersionNumArray = version2.split("\\.");
            String[] newVersionNumArray = version1.split("\\.");
            int compareLen = Math.min(newVersionNumArray.length, currVersionNumArray.length);

            for(int i = 0; i < compareLen; ++i) {
                int newSegment = Integer.parseInt(newVersionNumArray[i]);
                int currSegment = Integer.parseInt(currVersionNumArray[i]);
                if (newSegment > currSegment) {
                    return true;
                }

                if (newSegment < currSegment) {
                    return false;
                }
            }

            result = newVersionNumArray.length > currVersionNumArray.length;
            return result;
        }
    }

    public static String safeSetString(String str) {
        return str == null?"":str;
    }
}
