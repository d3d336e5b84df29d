package com.alipay.mobile.beehive.eventbus;

/**
 * Stand-in for the beehive event bus: the thread a subscriber is called on.
 */
public enum ThreadMode {
    CURRENT, UI, BACKGROUND
}
