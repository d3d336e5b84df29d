package com.milavan.cs.platform.event.intercept;

/**
 * The gateway-request interceptor that CNEventController installs first.
 */
public class MtopInterceptor implements Interceptor {
}
