package com.milavan.cs.platform.event.intercept;

/**
 * An interceptor kept by CNEventController; the controller holds its interceptors in order and
 * asks nothing of them yet.
 */
public interface Interceptor {
}
