package com.alipay.mobile.common.logging.util;

/**
 * Stand-in for the mPaaS logging's judge of how the app was launched from outside (scheme
 * launches). No scheme launch asks for thread control to end at the second stage here.
 */
public class ExtSchemeJudge {
    private static final ExtSchemeJudge INSTANCE = new ExtSchemeJudge();

    public static ExtSchemeJudge getInstance() {
        return INSTANCE;
    }

    public boolean isThreadControlByT2() {
        return false;
    }

    /** The kind of outside link the app was launched from; no scheme launch is judged here, so none. */
    public String getLinkType() {
        return "";
    }
}
