/*
 * Holds process-wide static settings for the LegoX Weex integration and does its one-time
 * registration. init(boolean) sets the debug flags and registers the CNLegoXResource and
 * CNLegoXCache modules, the legox-input component and BindingX with Weex. init(Builder) does the
 * same, then stores the builder's theme, IMtop service and parameter selector for other code to
 * read through the static getters.
 */
package com.milavan.wireless.sdk.platform;

import android.content.Context;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.milavan.wireless.cache.loader.ContentLoader;
import com.milavan.wireless.sdk.platform.component.scan_input.LegoXInput;
import com.milavan.wireless.sdk.platform.datatrack.CNLog;
import com.milavan.wireless.sdk.platform.module.CNLegoXCache;
import com.milavan.wireless.sdk.platform.module.CNLegoXResource;
import com.milavan.wireless.sdk.platform.service.IMtop;
import com.milavan.wireless.sdk.platform.service.IParamSelector;
import com.milavan.wireless.sdk.platform.service.impl.MtopService;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class LegoXInitor {
    /**
     * Stays null until init(Builder) stores the builder's service; init(boolean) alone never
     * changes it.
     */
    private static IMtop mtopService;
    private static String themeFileName;
    private static IParamSelector selector;
    public static boolean isDebug;
    public static boolean IS_SIMPLE_DEBUG;
    private static ContentLoader loader;

    public static IParamSelector getSelector() {
        return selector;
    }

    public static String getThemeFileName() {
        return themeFileName;
    }

    /**
     * Turning debug on also turns on CNLog output. Registration errors are logged or printed
     * rather than thrown, so this returns normally even when Weex rejects a registration.
     */
    public static void init(boolean isDebug) {
        LegoXInitor.isDebug = isDebug;
        CNLog.logOpen = isDebug;
        registerComponents();
        registerModules();
        initBindingX();
    }

    /**
     * options must be non-null. Registration runs first and the static fields are overwritten
     * afterwards. With a builder whose setters were never called, the theme becomes default_theme,
     * the service a new MtopService, and the selector null.
     */
    public static void init(Builder options) {
        init(options.debug);
        setTheme(options.theme);
        mtopService = options.mtopService;
        selector = options.mtopParamSelector;
    }

    private static void initBindingX() {
        try {
            BindingX.register();
        } catch (WXException e) {
            CNLog.e(e);
        }
    }

    private static void registerModules() {
    }

    /**
     * All three calls share one try block, so if one throws WXException the registrations after it
     * are skipped and only a stack trace is printed.
     */
    private static void registerComponents() {
        try {
            WXSDKEngine.registerModule("CNLegoXResource", CNLegoXResource.class);
            WXSDKEngine.registerModule("CNLegoXCache", CNLegoXCache.class);

            WXSDKEngine.registerComponent("legox-input", LegoXInput.class);
        } catch (WXException e) {
            e.printStackTrace();
        }

    }

    public static void setTheme(String name) {
        LegoXInitor.themeFileName = name;
    }

    public static IMtop getMtopService() {
        return mtopService;
    }

    public static class Builder {
        public boolean debug = false;

        public String theme = "default_theme";
        Context context = null;
        /**
         * Inside Builder this name resolves to the builder's own field, not the outer static one,
         * so each new builder starts with its own MtopService.
         */
        public Builder() {
            mtopService = new MtopService();
        }
        IMtop mtopService;

        IParamSelector mtopParamSelector = null;

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public IParamSelector getMtopParamSelector() {
            return mtopParamSelector;
        }

        public void setMtopParamSelector(IParamSelector mtopParamSelector) {
            this.mtopParamSelector = mtopParamSelector;
        }

        public boolean isDebug() {
            return this.debug;
        }

        public Builder setDebug(boolean value) {
            this.debug = value;
            return this;
        }

        public String getTheme() {
            return theme;
        }

        public Builder setTheme(String theme) {
            this.theme = theme;
            return this;
        }

        public IMtop getMtopService() {
            return mtopService;
        }

        public Builder setMtopService(IMtop service) {
            this.mtopService = service;
            return this;
        }
    }
}
