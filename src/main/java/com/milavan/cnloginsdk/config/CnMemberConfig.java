/*
 * Holds process-wide settings for the login module: a handler for being signed out by another
 * device, a name-revision switch, a name-correction rule and the version string. Getters and
 * setters for the handler and the rule are synchronized on the class.
 */
package com.milavan.cnloginsdk.config;

import com.milavan.cnloginsdk.network.callback.CorrectNameCondition;
import com.milavan.cnloginsdk.network.callback.SeizeMobileLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;

public class CnMemberConfig {

    /**
     * 提供通话被顶线下异常返回error msg
     */
    private static SeizeMobileLogoutCallback seizeMobileLogoutCallback;

    private static volatile boolean enableReviseName = false;

    /**
     * Each dot-separated part must be below 10, as checkCnLoginVersion enforces.
     */
    public static final String CNLOGIN_SDK_VERSION = "2.3.7.8";

    public static synchronized SeizeMobileLogoutCallback getSeizeMobileLogoutCallback() {
        return seizeMobileLogoutCallback;
    }

    public static synchronized void setSeizeMobileLogoutCallback(SeizeMobileLogoutCallback callback) {
        seizeMobileLogoutCallback = callback;
    }

    public static synchronized void clearSeizeMobileLogoutCallback() {
        seizeMobileLogoutCallback = null;
    }

    public static boolean isEnableReviseName() {
        return enableReviseName;
    }

    public static void setEnableReviseName(boolean enableReviseName) {
        CnMemberConfig.enableReviseName = enableReviseName;
    }

    /**
     * Used when no rule has been set, so name correction is refused by default.
     */
    private static final CorrectNameCondition DEFAULT_CORRECT_NAME_CONDITION = new CorrectNameCondition() {
        @Override
        public boolean canCorrectName(CnFullInfo fullInfo) {
            return false;
        }
    };

    private static CorrectNameCondition correctNameCondition;

    public static synchronized CorrectNameCondition getCorrectNameCondition() {
        if (correctNameCondition == null) {
            return DEFAULT_CORRECT_NAME_CONDITION;
        }
        return correctNameCondition;
    }

    public static synchronized void setCorrectNameCondition(CorrectNameCondition correctNameCondition) {
        CnMemberConfig.correctNameCondition = correctNameCondition;
    }

    public static String getCnLoginSdkVersionNumber() {
        return CNLOGIN_SDK_VERSION.replaceAll("\\.", "");
    }

    public static void checkCnLoginVersion() {
        String[] ss = CnMemberConfig.CNLOGIN_SDK_VERSION.split("\\.");
        for (String s : ss) {
            // A non-numeric part makes Integer.valueOf throw NumberFormatException instead of this
            // IllegalStateException.
            if (Integer.valueOf(s) >= 10) {
                throw new IllegalStateException("CnLoginSdk version illegal, sub version must less than 10");
            }
        }
    }
}
