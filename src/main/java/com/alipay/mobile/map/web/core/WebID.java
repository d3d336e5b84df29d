package com.alipay.mobile.map.web.core;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out the ids of map elements and bridge messages; each call gives a new one.
 */
public enum WebID {
    INSTANCE;

    private final AtomicLong mNext = new AtomicLong();

    public String obtainID() {
        return String.valueOf(mNext.incrementAndGet());
    }
}
