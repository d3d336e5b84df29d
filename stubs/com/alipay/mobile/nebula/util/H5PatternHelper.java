package com.alipay.mobile.nebula.util;

import com.alibaba.ariver.kernel.common.utils.PatternUtils;

/** Stand-in for the H5 container's pattern helper. */
public class H5PatternHelper {
    public static boolean matchRegex(String regex, String text) {
        return PatternUtils.matchRegex(regex, text);
    }
}
