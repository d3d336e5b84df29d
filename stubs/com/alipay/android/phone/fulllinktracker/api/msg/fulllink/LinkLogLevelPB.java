package com.alipay.android.phone.fulllinktracker.api.msg.fulllink;

/** Stand-in for the log schema's record level of a fulllink record. */
public enum LinkLogLevelPB {
    Normal,
    High
}
