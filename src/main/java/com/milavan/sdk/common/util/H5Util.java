/*
 * Wraps a Nebula H5 container for the SDK. `init` stores the config, and the container is set up
 * lazily the first time `getH5Service` or `startPage` finds no service. Setup registers five JS
 * plugins, appends an app identifier and version to the WebView user agent, and hooks
 * `BaseFragmentActivity` `onResume`/`onDestroy` to track the top activity in `CourierSDK`. `init`
 * must run before those calls; otherwise `initNebula` logs an error and returns, and callers get
 * whatever `NebulaUtil` yields. `showTitleBar` reads a URL flag and installs a matching view
 * provider.
 */
package com.milavan.sdk.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.webview.CourierH5View;
import com.milavan.sdk.common.webview.plugin.AuthPlugin;
import com.milavan.sdk.common.webview.plugin.H5EventPlugin;
import com.milavan.sdk.common.webview.plugin.H5JsApiPlugin;
import com.milavan.sdk.common.webview.plugin.SharePlugin;
import com.milavan.sdk.common.webview.plugin.YiZhanBizPlugin;

import java.net.URLDecoder;

public class H5Util {

    /**
     * Set only by `init`. Read by `initNebula` and again by the user-agent provider on every
     * `getUa` call.
     */
    private static AbsConfig _config;

    public static void init(AbsConfig config) {
        _config = config;
    }

    /**
     * Defaults to "YES". For example, "page?x=1&showTitleBar=NO" splits into "page", "x=1" and
     * "showTitleBar=NO", which gives `btnShow` "NO".
     */
    public static void showTitleBar(String uri) {
        String btnShow = "YES";
        if (StringUtil.isNotBlank(uri) && uri.contains("showTitleBar")) {
            // Decoding before splitting means an encoded "&" or "=" inside a value also acts as a
            // separator.
            String url = URLDecoder.decode(uri);
            String[] toks = url.split("[?&]");
            for (String tok : toks) {
                String[] toks2 = tok.split("=");
                // The first showTitleBar pair wins; a pair with no "=" value keeps the default.
                if (toks2[0].equals("showTitleBar")) {
                    if (toks2.length > 1) {
                        btnShow = toks2[1];
                    }
                    break;
                }
            }
        }
        // Replaces the view provider on every call. This goes through `getH5Service`, so it may
        // trigger container setup.
        getH5Service().getProviderManager().setProvider(H5ViewProvider.class.getName(), new CourierH5View
                (btnShow));
    }

    public static void startPage(String targetUrl) {
        if (NebulaUtil.getH5Service() == null) {
            initNebula();
        }

        Bundle bundle = new Bundle();
        // The target page is passed to Nebula under the "url" key of the bundle params.
        bundle.putString("url", targetUrl);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        getH5Service().startPage(null, h5Bundle);
    }

    /**
     * Sets up the container when none exists. It can still return null if `init` was not called or
     * setup failed.
     */
    public static H5Service getH5Service() {
        if (NebulaUtil.getH5Service() == null) {
            initNebula();
        }
        return NebulaUtil.getH5Service();
    }

    /**
     * The method is synchronized, so concurrent callers run setup one after another.
     */
    private static synchronized void initNebula() {
        if (_config == null) {
            CNLog.e("nebula init error!");
            return;
        }
        try {
            NebulaUtil.initNebula(_config.application);
        } catch (Exception e) {
            // A failed `initNebula` is only printed. Plugin registration and the hooks below still
            // run.
            e.printStackTrace();
        }

        NebulaUtil.registerPlugin(new H5EventPlugin());
        NebulaUtil.registerPlugin(new H5JsApiPlugin());
        NebulaUtil.registerPlugin(new SharePlugin());
        NebulaUtil.registerPlugin(new AuthPlugin());
        NebulaUtil.registerPlugin(new YiZhanBizPlugin());

        final H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            h5Service.getProviderManager().setProvider(H5UaProvider.class.getName(), new H5UaProvider() {
                @Override
                public String getUa(String ua) {
                    // Example: a base UA "Mozilla/5.0" becomes "Mozilla/5.0 BaoGuoXia Android
                    // <package name> <appVersion>".
                    String uaAdd = " " + "BaoGuoXia Android " + _config.context.getPackageName() +
                            " " + _config
                            .appVersion;
                    return ua + uaAdd;
                }
            });
        }

        // After each resume, the resumed activity is recorded as the current top. The cast assumes
        // the hooked object is an `Activity`.
        FrameworkPointCutManager.getInstance().registerPointCutAdvice("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()",
                new Advice() {

                    @Override
                    public void onExecutionAfter(String target, Object thisObject, Object[] params) {
                        CourierSDK.instance().setCurrentTopActivity((Activity) thisObject);
                    }

                    public void onExecutionBefore(String target, Object thisObject, Object[] params) {
                    }

                    public void onCallAfter(String target, Object thisObject, Object[] params) {
                    }

                    public void onCallBefore(String target, Object thisObject, Object[] params) {
                    }

                    @Override
                    public Pair<Boolean, Object> onExecutionAround(String s, Object o, Object[] objects) {
                        return null;
                    }

                    @Override
                    public Pair<Boolean, Object> onCallAround(String s, Object o, Object[] objects) {
                        return null;
                    }
                });
        // On destroy, the top is cleared only if the destroyed activity is still the recorded top.
        // Destroying a background activity therefore leaves a newer top in place.
        FrameworkPointCutManager.getInstance().registerPointCutAdvice
                ("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onDestroy()", new Advice() {
                    @Override
                    public void onExecutionAfter(String methodKey, Object targetObj, Object[] args) {
                        if (targetObj == CourierSDK.instance().getCurrentTopActivity()) {
                            CourierSDK.instance().setCurrentTopActivity(null);
                        }
                    }

                    @Override
                    public void onExecutionBefore(String methodKey, Object targetObj, Object[] args) {

                    }

                    @Override
                    public void onCallBefore(String methodKey, Object targetObj, Object[] args) {

                    }

                    @Override
                    public void onCallAfter(String methodKey, Object targetObj, Object[] args) {

                    }

                    @Override
                    public Pair<Boolean, Object> onExecutionAround(String s, Object o, Object[] objects) {
                        return null;
                    }

                    @Override
                    public Pair<Boolean, Object> onCallAround(String s, Object o, Object[] objects) {
                        return null;
                    }
                });
    }
}
