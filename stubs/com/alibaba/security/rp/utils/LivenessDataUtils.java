// Stand-in for the real-person SDK's liveness data helper: the action type as the page reads it.
package com.alibaba.security.rp.utils;

public class LivenessDataUtils {
    public static String getActionType(int actionType) {
        return String.valueOf(actionType);
    }
}
