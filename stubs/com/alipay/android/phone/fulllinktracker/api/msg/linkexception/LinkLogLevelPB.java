package com.alipay.android.phone.fulllinktracker.api.msg.linkexception;

/** Stand-in for the log schema's record level of a linkexception record. */
public enum LinkLogLevelPB {
    Normal,
    High
}
