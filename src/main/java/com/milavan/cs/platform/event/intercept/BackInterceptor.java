package com.milavan.cs.platform.event.intercept;

/**
 * The back-navigation interceptor that CNEventController installs after the gateway one.
 */
public class BackInterceptor implements Interceptor {
}
