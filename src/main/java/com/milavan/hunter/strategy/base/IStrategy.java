package com.milavan.hunter.strategy.base;

import java.util.Map;

/** A rule applied to each tracking hit before it is sent. */
public interface IStrategy {
    /** True when the hit must not be sent. */
    boolean filter(Map<String, String> hit);
}
