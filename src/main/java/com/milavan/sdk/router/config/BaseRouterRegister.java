/*
 * Pairs a route builder with a registerRoutes step; the builder is created once, in the
 * constructor.
 */
package com.milavan.sdk.router.config;

import com.milavan.phoenix.Target;

import java.util.Map;

public abstract class BaseRouterRegister<T extends BaseRouterBuider> {

    protected T builder = null;

    public BaseRouterRegister(Map<String, Target> targets) {
        // This runs before any subclass fields are initialized.
        builder = getBuider(targets);
    }

    protected abstract T getBuider(Map<String,Target>  targets);

    /**
     * 每个子模块实现这个函数
     */
    public abstract void registerRoutes();
}
