/*
 * Startup task that sets up the router from the configuration service. doTask looks up the config,
 * and initRouter copies the user agent, debug flag and environment into Router.CONFIG, initializes
 * Router with its interceptors and observer, then listens for route changes to trigger an upload.
 */
package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.webview.interceptor.H5Interceptor;
import com.milavan.sdk.router.HttpTargetFoundObserver;
import com.milavan.sdk.router.Router;
import com.milavan.sdk.router.RouterRequestIntercepter;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.upload.Uploader;
import com.milavan.wireless.task.CNTask;

public class RouterTask extends CNTask {

    public RouterTask(String id, boolean isMain) {
        super(id, isMain);
    }

    @Override
    public void doTask() {
        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        // Without a registered config service, the router is never initialized.
        if (config == null) {
            return;
        }
        initRouter(config);
    }

    private void initRouter(BgxConfigService config) {
        // CONFIG is filled before Router.init; HostSwitcher later reads CONFIG.env when it
        // rewrites a route.
        Router.CONFIG.userAgent = Environment.getUserAgent(config.context);
        Router.CONFIG.debug = config.debug;
        Router.CONFIG.env = config.evn;

        Router.init(config.context, config.appVersion,
            new RouterRequestIntercepter(),
            new H5Interceptor("H5"),
            new HttpTargetFoundObserver());

        // Registered after Router.init because init clears the listener map, so an earlier
        // registration would be lost. The ALL key makes this fire on every non-empty change
        // broadcast.
        Router.registerRoutesChangedListener("ALL", new Router.IRoutesChangedListener() {
            @Override
            public void onChanged() {
                Uploader.doUpload(false, true);
            }
        });
    }
}
