/*
 * Contract for a check that takes an Event and answers with a boolean.
 */
package com.milavan.wireless.sdk.platform.event.interceptor;

import com.milavan.wireless.sdk.platform.event.Event;

/**
 * 拦截器
 */
public interface Interceptor {

    boolean run(Event event);
}
