package com.alipay.android.phone.inside.log.api.behavior;

/** Stand-in for the inside SDK's behaviour kinds. */
public enum BehaviorType {
    OPENPAGE, CLICK, EVENT
}
