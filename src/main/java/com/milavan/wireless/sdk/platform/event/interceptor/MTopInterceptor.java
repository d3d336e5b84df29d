/*
 * Interceptor whose run ignores the event and returns false for every input.
 */
package com.milavan.wireless.sdk.platform.event.interceptor;

import com.milavan.wireless.sdk.platform.event.Event;

public class MTopInterceptor implements Interceptor {
    @Override
    public boolean run(Event event) {
        return false;
    }
}
