package com.alibaba.ariver.kernel.common.system;

/**
 * Stand-in for the mini-app kernel's system checks. isGenie says whether the container runs on a
 * smart-speaker build; this build is a phone app, so never.
 */
public class SystemUtils {
    public static boolean isGenie() {
        return false;
    }

    /** Whether the container runs on the in-car system of that maker; not here. */
    public static boolean isXiaoPeng() {
        return false;
    }
}
