/*
 * Stands in for a resource package that holds nothing but the app id taken from its context. Every
 * lookup returns null, count is 0, keySet and version are null, and isPrepareDone is false. Setup,
 * reload, add, remove and teardown do nothing. A static exclusion set lets callers check, through
 * isAllowedAppId, whether an app id may use this package.
 */
package com.alipay.mobile.nebulax.resource.content;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;

import java.util.HashSet;
import java.util.Set;

/**
 * All methods are stateless apart from the app id read once in the constructor.
 */
public final class EmptyResourcePackage implements ResourcePackage {

    // appIds excluded from EmptyResourcePackage
    public static final Set<String> excludedAppIds = new HashSet<String>() {
        {
            // Listed ids make isAllowedAppId return false.
            add("20000067");
            add("20000095");
            add("20000096");
            add("20000097");
            add("20000098");
            add("20000099");
        }
    };

    /**
     * True for any id not in the set, including null, because HashSet.contains(null) is false when
     * null was never added.
     */
    public static boolean isAllowedAppId(String appId) {
        return !excludedAppIds.contains(appId);
    }

    private String appId;

    /**
     * The context is dereferenced at once, so it must not be null.
     */
    public EmptyResourcePackage(ResourceContext context) {
        appId = context.getAppId();
    }

    @Override
    public final String appId() {
        return appId;
    }

    @Override
    public final String version() {
        return null;
    }

    @Override
    public final void reload() {
        // do nothing.
    }

    @Override
    public final void setup(boolean preload) {
        // do nothing.
    }

    @Override
    public final boolean isPrepareDone() {
        return false;
    }

    @Override
    public final boolean needWaitForSetup() {
        return false;
    }

    @Override
    public final void waitForSetup() {
        // do nothing.
    }

    @Override
    public final void waitForParse() {
        // do nothing.
    }



    @Override
    public final Set<String> keySet() {
        // Returns null rather than an empty set, so callers that iterate keys must check for null.
        return null;
    }

    @Override
    public final Resource get(ResourceQuery resourceQuery) {
        return null;
    }

    @Override
    public final void add(Resource resource) {
        // do nothing.
    }

    @Override
    public final void remove(String url) {
        // do nothing.
    }

    @Override
    public final int count() {
        return 0;
    }

    @Override
    public final void teardown() {
        // do nothing.
    }
}
