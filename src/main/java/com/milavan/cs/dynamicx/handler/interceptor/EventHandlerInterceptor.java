/*
 * Pairs a test, match, with an action, run, that produces a result from the same input.
 */
package com.milavan.cs.dynamicx.handler.interceptor;

public interface EventHandlerInterceptor<T, R> {
    boolean match(T t);

    R run(T t);
}
