/*
 * Summarizes string lists for memory reports. getMostPathPrefix picks the most frequent path or
 * parent path. getMostCommonDesc finds the largest group of similar descriptions and folds it into
 * one pattern: either a longest common substring or a mask with '*' wherever characters differ.
 * Similarity is one minus Levenshtein distance over the longer length, and all methods are static
 * and keep no state.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.base;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataUtil {
    /**
     * Counts each string and, when it has a '/', also the part before its last '/'; null or empty
     * input gives null. A key's first hit stores 2 and later hits add 1, so ranking still follows
     * occurrences. Example: ["a/b/x", "a/b/y"] stores a/b/x=2, a/b/y=2, a/b=3 and returns "a/b".
     * Ties go to HashMap iteration order, not list order.
     */
    public static String getMostPathPrefix(List<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            Map<String, Integer> prefixMap = new HashMap<String, Integer>();

            String prefix;
            for(int i = 0; i < paths.size(); ++i) {
                prefix = paths.get(i);
                String paren;
                if (prefix.contains("/")) {
                    paren = prefix.substring(0, prefix.lastIndexOf("/"));
                    // Checks the whole string, not the parent; an empty parent such as the one
                    // from "/x" is skipped by the check below.
                    if (!TextUtils.isEmpty(prefix)) {
                        Integer value2 = prefixMap.get(prefix);
                        if (value2 == null) {
                            value2 = 1;
                        }

                        prefixMap.put(prefix, value2 + 1);
                    }

                    prefix = paren;
                }

                if (!TextUtils.isEmpty(prefix)) {
                    Integer count = prefixMap.get(prefix);
                    if (count == null) {
                        count = 1;
                    }

                    prefixMap.put(prefix, count + 1);
                }
            }

            prefix = "";
            int max = 0;
            Iterator paren$iterator = prefixMap.entrySet().iterator();

            while(paren$iterator.hasNext()) {
                Map.Entry<String, Integer> entry = (Map.Entry)paren$iterator.next();
                // Strict greater-than keeps the first maximum met during iteration.
                if (entry.getValue() > max) {
                    max = entry.getValue().intValue();
                    prefix = entry.getKey();
                }
            }

            return prefix;
        } else {
            return null;
        }
    }

    public enum COMMON_TYPE {
        substring, sameChars
    }

    /**
     * Links each pair whose similarity reaches filter, then keeps the largest group made of one
     * string plus the strings linked to it; members need only be linked to that one string. The
     * group is folded in HashSet order according to type. Null or empty input, or no linked pair,
     * gives null.
     */
    public static String getMostCommonDesc(List<String> cells, double filter, COMMON_TYPE type) {
        String result = null;
        if (cells != null && !cells.isEmpty()) {
            Map<String, Set<String>> map = new HashMap<>();
            // the largest group of mutually similar descriptions found so far
            Set<String> largestGroup = null;

            for (int i = 0; i < cells.size(); ++i) {
                String cell = cells.get(i);

                for (int j = i + 1; j < cells.size(); ++j) {
                    String desc = cells.get(j);
                    if (similarity(cell, desc) >= filter) {
                        Set<String> set1 = map.get(cell);
                        Set<String> set2 = map.get(desc);
                        if (set1 == null) {
                            set1 = new HashSet<String>();
                            map.put(cell, set1);
                        }
                        if (set2 == null) {
                            set2 = new HashSet<String>();
                            map.put(desc, set2);
                        }
                        set1.add(desc);
                        set2.add(cell);
                    }
                }

                // Earlier cells linked to this one in their own loops, and the inner loop just
                // tested all later ones, so this set is complete when read here.
                if (map.containsKey(cell)) {
                    Set<String> group = new HashSet<String>(map.get(cell));
                    group.add(cell);
                    // A group holds a cell and its neighbours; ties keep the
                    // earlier cell's group, and equal strings share one map key.
                    if (largestGroup == null || group.size() > largestGroup.size()) {
                        largestGroup = group;
                    }
                }
            }

            if (largestGroup != null) {
                Iterator<String> iterator;
                switch (type) {
                    case substring:
                        iterator = largestGroup.iterator();

                        while (iterator.hasNext()) {
                            String desc = iterator.next();
                            if (result == null) {
                                result = desc;
                            } else {
                                result = commonSubstring(result, desc);
                            }
                        }
                        break;
                    case sameChars:
                        iterator = largestGroup.iterator();

                        while (iterator.hasNext()) {
                            String desc = iterator.next();
                            if (result == null) {
                                result = desc;
                            } else {
                                result = maskDifferences(result, desc);
                            }
                        }
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Tries every window of the shorter string from full length down to 1, left to right at each
     * length, and returns the first one found in the longer string. Example: "abcd" vs "xbcy"
     * (equal length, so "abcd" is searched) fails at lengths 4 and 3, then "ab" fails and "bc"
     * matches. No shared character gives "".
     */
    private static String commonSubstring(String s1, String s2) {
        String max = null;
        String min = null;
        if (s1.length() > s2.length()) {
            max = s1;
            min = s2;
        } else {
            max = s2;
            min = s1;
        }

        for(int i = 0; i < min.length(); ++i) {
            int start = 0;

            // Window length is min.length() - i; start and end advance together until end reaches
            // min.length().
            for(int end = min.length() - i; end != min.length() + 1; ++end) {
                String common = min.substring(start, end);
                if (max.contains(common)) {
                    return common;
                }

                ++start;
            }
        }

        return "";
    }

    /**
     * Output is as long as the longer input, keeping a character where both strings share it at
     * that position and '*' elsewhere; positions past the shorter string count as '*'. Example:
     * "abc1" and "abd" give "ab**".
     */
    private static String maskDifferences(String s1, String s2) {
        int ml = s1.length() > s2.length() ? s1.length() : s2.length();
        StringBuilder result = new StringBuilder(ml);

        for(int i = 0; i < ml; ++i) {
            char c1 = i < s1.length() ? s1.charAt(i) : 42;
            char c2 = i < s2.length() ? s2.charAt(i) : 42;
            if (c1 == c2) {
                result.append(c1);
            } else {
                result.append('*');
            }
        }

        return result.toString();
    }

    /**
     * Result lies between 0 and 1, with 1 for equal strings. Example: "kitten" vs "sitting" is 1 -
     * 3/7, about 0.571. Two empty strings give 0/0, which is NaN and fails every >= test.
     */
    private static double similarity(String s1, String s2) {
        double d = (double)levenshteinDistance(s1, s2);
        double ml = (double)Math.max(s1.length(), s2.length());
        return 1.0D - d / ml;
    }

    /**
     * dis[i][j] is the edit cost from the first i chars of s1 to the first j chars of s2, where
     * each insert, delete or substitution costs 1; time and memory grow with len1 * len2.
     */
    private static int levenshteinDistance(String s1, String s2) {
        int len1 = s1.length();
        int len2 = s2.length();
        if (len1 == 0) {
            return len2;
        } else if (len2 == 0) {
            return len1;
        } else {
            int[][] dis = (int[][])Array.newInstance(Integer.TYPE, len1 + 1, len2 + 1);

            int i;
            // Row and column 0 hold the cost of reaching an empty prefix: i deletions or j
            // insertions.
            for(i = 0; i <= len1; dis[i][0] = i++) {}

            int j;
            for(j = 0; j <= len2; dis[0][j] = j++) {}

            for(i = 1; i <= len1; ++i) {
                char c1 = s1.charAt(i - 1);

                for(j = 1; j <= len2; ++j) {
                    short temp = (short)(c1 == s2.charAt(j - 1) ? 0 : 1);
                    dis[i][j] = minOfThree(dis[i - 1][j] + 1, dis[i][j - 1] + 1, dis[i - 1][j - 1] + temp);
                }
            }

            return dis[len1][len2];
        }
    }

    private static int minOfThree(int a, int b, int c) {
        int min = a < b ? a : b;
        min = min < c ? min : c;
        return min;
    }
}
