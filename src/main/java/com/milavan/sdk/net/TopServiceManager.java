/*
 * Gives out the HTTP engine of the ITopService that ServiceContainer resolves once, when this
 * class is first loaded.
 */
package com.milavan.sdk.net;

import com.milavan.bgx.net.ITopService;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.HttpEngine;

public class TopServiceManager {
    private static ITopService _service = ServiceContainer.getInstance().getService(ITopService.class);
    public static HttpEngine getHttpEngine(){
        return _service.getHttpEngine();
    }

}
