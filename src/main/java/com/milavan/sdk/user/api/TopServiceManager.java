/*
 * Looks up the ITopService once, when the class is first used, and returns its HTTP engine on each
 * call. ApiAction sends every request through it.
 */
package com.milavan.sdk.user.api;

import com.milavan.bgx.net.ITopService;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.HttpEngine;

public class TopServiceManager {
    private static ITopService _service = ServiceContainer.getInstance().getService(ITopService.class);

    public static HttpEngine getHttpEngine() {
        return _service.getHttpEngine();
    }
}
