package com.alipay.mobile.framework.msg;

/** Stand-in for the mPaaS framework's broadcast message codes. */
public class MsgCodeConstants {
    public static final String FRAMEWORK_ACTIVITY_USERLEAVEHINT = "com.alipay.mobile.framework.USERLEAVEHINT";
    public static final String FRAMEWORK_BROUGHT_TO_FOREGROUND = "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND";
}
