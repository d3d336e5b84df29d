package com.alibaba.ariver.kernel.common.utils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** Stand-in for the mini-app kernel's pattern helpers. */
public class PatternUtils {
    /** The compiled expression; null when it does not compile. */
    public static Pattern compile(String regex) {
        if (regex == null) {
            return null;
        }
        try {
            return Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            return null;
        }
    }

    /** Whether the text matches the whole regular expression; a bad expression matches nothing. */
    public static boolean matchRegex(String regex, String text) {
        if (regex == null || text == null) {
            return false;
        }
        try {
            return Pattern.compile(regex).matcher(text).matches();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
